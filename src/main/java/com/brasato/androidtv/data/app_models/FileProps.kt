/*
 * Groups a file path, size and load flag; Message implements all three.
 */
package com.brasato.androidtv.data.app_models

interface FileProps {
    val fullFilePath: String
    val fileSize: Long
    val allLoaded: Boolean
}
