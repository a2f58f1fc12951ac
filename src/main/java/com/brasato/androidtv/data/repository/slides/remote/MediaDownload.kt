/*
 * Holds one media response: body, full size, append mode, and a range-rejected flag.
 */
package com.brasato.androidtv.data.repository.slides.remote

import okhttp3.ResponseBody

data class MediaDownload(
    val body: ResponseBody?,
    val totalSize: Long,
    val append: Boolean,
    val rangeUnsatisfiable: Boolean = false
)
