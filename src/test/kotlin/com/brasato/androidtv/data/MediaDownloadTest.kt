package com.brasato.androidtv.data

import com.brasato.androidtv.FakeCms
import com.brasato.androidtv.app.App
import com.brasato.androidtv.data.app_models.Message
import com.brasato.androidtv.data.app_models.MessageAttachment
import com.brasato.androidtv.data.models.PlaylistResponse
import com.brasato.androidtv.data.repository.player.local.PlayerLocalDataSource
import com.brasato.androidtv.data.repository.slides.SlidesRepository
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.File
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MediaDownloadTest {
    private val cms = FakeCms()

    @get:Rule
    val server = cms.rule

    private val media = File("stubs/cms/content/media/601-a601.png").readBytes()
    private val slides: SlidesRepository = GlobalContext.get().get()
    private val local: PlayerLocalDataSource = GlobalContext.get().get()
    private val playlist = GlobalContext.get().get<ObjectMapper>().readValue(
        """{"PlaylistItems":[{"SortOrder":1,"MessageCategory":{"Id":201}}]}""", PlaylistResponse::class.java)
    private val message = Message(
        id = 401, messageCategoryId = 201, compositionFilename = "news.html",
        attachments = listOf(MessageAttachment(id = 601, messageId = 401, hash = "a601", path = "coffee.png"))
    )
    private val file get() = File(App.instance.filesDir, "slides/601-a601.png")

    /** Leaves the first [partial] bytes on disk, as an interrupted download would, then loads the playlist. */
    private fun loadWithPartialFile(partial: Int, answer: MockResponse): Boolean = runBlocking {
        slides.cleanAll(false)
        file.parentFile!!.mkdirs()
        file.writeBytes(media.copyOf(partial))
        cms.answers["/api/getfile/media/601-a601.png"] = { answer }
        slides.flowLoadOrUpdatePlaylist(playlist, listOf(message), emptyList()).lastOrNull()
        local.getAllMessageAttachments().single().allLoaded
    }

    @Test
    fun aResumedDownloadAppendsOn206DropsTheFileOn416AndOverwritesOn200() {
        val tail = media.copyOfRange(10, media.size)
        val resumed = MockResponse().setResponseCode(206)
            .setHeader("Content-Range", "bytes 10-${media.size - 1}/${media.size}").setBody(Buffer().write(tail))
        assertTrue(loadWithPartialFile(10, resumed))
        assertEquals("bytes=10-", cms.requests.last { it.path!!.startsWith("/api/getfile") }.getHeader("Range"))
        assertArrayEquals(media, file.readBytes())

        assertFalse(loadWithPartialFile(media.size, MockResponse().setResponseCode(416)))
        assertFalse(file.exists())

        assertTrue(loadWithPartialFile(10, MockResponse().setBody(Buffer().write(media))))
        assertArrayEquals(media, file.readBytes())
    }
}
