/*
 * Immutable snapshot that MainViewModel replaces through copy on each change.
 */
package com.brasato.androidtv.ui.main

data class ResourcesState(
    val slidesSize: Double = 0.0,
    val activationCode: String = "",
    val isDebug: Boolean = false,
    val isCleaned: Boolean = false
)
