/*
 * Module id, duration and file path, marked fully loaded unless told otherwise.
 */
package com.brasato.androidtv.ui.models

data class UiModule(
    val id: Int,
    val duration: Int,
    val fullFilePath: String,
    val isFullyLoaded: Boolean = true
)
