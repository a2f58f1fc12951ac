/*
 * Contract for fetching slide assets: a bundled library stream, module, template and slide-image
 * bodies paired with their byte size, resumable media downloads, and posting info to a hook.
 */
package com.brasato.androidtv.data.repository.slides.remote

import com.brasato.androidtv.data.models.InfoPostBody
import okhttp3.ResponseBody
import java.io.InputStream

interface SlidesRemoteDataSource {
    suspend fun getLibs(): InputStream
    suspend fun getModule(filename: String): Pair<ResponseBody?, Long>
    suspend fun getTemplate(filename: String): Pair<ResponseBody?, Long>
    suspend fun getMedia(filename: String, rangeFrom: Long = 0): MediaDownload
    suspend fun getSlideImage(path: String, filename: String): Pair<ResponseBody?, Long>
    suspend fun postToHook(body: InfoPostBody)
}
