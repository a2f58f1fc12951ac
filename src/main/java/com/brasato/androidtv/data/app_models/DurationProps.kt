/*
 * Exposes a duration value as an interface that Message implements.
 */
package com.brasato.androidtv.data.app_models

interface DurationProps {
    val duration: Int
}
