/*
 * Empty interface whose companion object is the receiver for the storage and RAM extension
 * functions.
 */
package com.brasato.androidtv.utils

interface Memory {
    companion object
}
