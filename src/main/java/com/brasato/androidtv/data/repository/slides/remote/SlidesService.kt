/*
 * Retrofit endpoints for slide assets, each returning the raw Response so that callers can branch
 * on the status code.
 */
package com.brasato.androidtv.data.repository.slides.remote

import com.brasato.androidtv.data.models.InfoPostBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

interface SlidesService {

    @GET("v4/html-module/{filename}")
    suspend fun getModuleFile(@Path("filename") filename: String): Response<ResponseBody>

    @GET("v4/html-template/{filename}")
    suspend fun getTemplateFile(@Path("filename") filename: String): Response<ResponseBody>

    @Streaming
    @GET("api/getfile/media/{filename}")
    suspend fun getMediaFile(
        @Path("filename") filename: String,
        @Header("Range") range: String? = null
    ): Response<ResponseBody>


    @GET("v4/{path}/images/{filename}")
    suspend fun getSlideImage(
        @Path("path") path: String,
        @Path("filename") filename: String
    ): Response<ResponseBody>


    /**
     * Has no fixed path: the request goes entirely to the url argument.
     */
    @POST
    suspend fun postToHook(@Url url: String, @Body body: InfoPostBody): Response<Any>
}
