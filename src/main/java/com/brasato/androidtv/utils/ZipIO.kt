/*
 * Pairs a zip entry with an output File as one value.
 */
package com.brasato.androidtv.utils

import java.io.File
import java.util.zip.ZipEntry

data class ZipIO(
    val entry: ZipEntry,
    val output: File
)
