/*
 * Exposes an integer id as an interface that Message implements.
 */
package com.brasato.androidtv.data.app_models

interface IdProps {
    val id: Int
}
