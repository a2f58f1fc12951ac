/*
 * Fetches slide assets through Retrofit on the IO dispatcher and maps HTTP status codes to results
 * or exceptions. Module, template and image calls return the body with its Content-Length and
 * throw on any status other than 200. Media downloads can resume from a byte offset and tell the
 * caller whether to append and the full file size. Library data is read from a raw app resource,
 * not the network.
 */
package com.brasato.androidtv.data.repository.slides.remote

import android.util.Log
import com.brasato.androidtv.BuildConfig
import com.brasato.androidtv.R
import com.brasato.androidtv.app.App
import com.brasato.androidtv.data.models.InfoPostBody
import com.brasato.androidtv.data.repository.BaseRemote
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.InputStream

class SlidesRetrofitRemote(
    private val service: SlidesService
) : BaseRemote(), SlidesRemoteDataSource {
    /**
     * Read from the bundled raw resource rather than the service; the returned stream is the
     * caller's to close.
     */
    override suspend fun getLibs(): InputStream =
        App.instance.resources.openRawResource(R.raw.libs2)

    override suspend fun getModule(filename: String): Pair<ResponseBody?, Long> =
        withContext(Dispatchers.IO) {
            val response = service.getModuleFile(filename)
            if (response.code() == 200) {
                Pair(response.body(), retrieveFileSize(response))
            } else if (response.code() == 404) {
                throw Exception("Not found")
            } else throw Exception("Some error")
        }

    override suspend fun getTemplate(filename: String): Pair<ResponseBody?, Long> =
        withContext(Dispatchers.IO) {
            val response = service.getTemplateFile(filename)
            if (response.code() == 200) {
                Pair(response.body(), retrieveFileSize(response))
            } else if (response.code() == 404) {
                throw Exception("Not found")
            } else throw Exception("Some error")
        }

    override suspend fun getMedia(filename: String, rangeFrom: Long): MediaDownload =
        withContext(Dispatchers.IO) {
            // Offset 0 sends no Range header, so the server returns the whole file; an offset of
            // 1000 sends bytes=1000-.
            val rangeHeader = if (rangeFrom > 0) "bytes=$rangeFrom-" else null
            val response = service.getMediaFile(filename, rangeHeader)
            when (response.code()) {
                200 -> MediaDownload(
                    body = response.body(),
                    totalSize = retrieveFileSize(response),
                    append = false
                )
                206 -> MediaDownload(
                    body = response.body(),
                    totalSize = contentRangeTotal(response) ?: (rangeFrom + (response.body()?.contentLength() ?: 0L)),
                    append = true
                )
                404 -> throw Exception("Not found")
                416 -> {
                    // The requested range starts beyond the end of the file.
                    response.body()?.close()
                    // Reports the rejected range through a flag instead of throwing, with no body
                    // to read.
                    MediaDownload(body = null, totalSize = 0, append = false, rangeUnsatisfiable = true)
                }
                else -> throw Exception("Some error")
            }
        }

    /** Total size from a `Content-Range: bytes a-b/total` header. */
    private fun contentRangeTotal(response: retrofit2.Response<ResponseBody>): Long? =
        response.headers()["Content-Range"]?.substringAfterLast('/', "")?.toLongOrNull()

    override suspend fun getSlideImage(path: String, filename: String): Pair<ResponseBody?, Long> =
        withContext(Dispatchers.IO) {
            val response = service.getSlideImage(path, filename)
            if (response.code() == 200) {
                Pair(response.body(), retrieveFileSize(response))
            } else if (response.code() == 404) {
                throw Exception("Not found")
            } else throw Exception("Some error")
        }


    override suspend fun postToHook(body: InfoPostBody) {
        // The target URL is BuildConfig.hookUrl, passed through @Url; the call runs inside
        // BaseRemote's deliverErrorCall.
        deliverErrorCall {
            service.postToHook(
                BuildConfig.hookUrl,
                body
            )

        }
    }

    /**
     * Reads Content-Length straight from the headers; a missing or non-numeric value yields 0, so
     * 0 means unknown as well as empty.
     */
    private fun retrieveFileSize(response: retrofit2.Response<ResponseBody>): Long {
        val length = response.headers()["Content-Length"]?.toLongOrNull()
        length?.let {
            Log.d("DEV", "SIZE of file  in bytes - $length")
        }
        return length ?: 0
    }

}
