package com.brasato.androidtv.data

import com.brasato.androidtv.data.app_models.Message
import com.brasato.androidtv.data.app_models.MessageAttachment
import com.brasato.androidtv.data.app_models.Module
import com.brasato.androidtv.data.app_models.PlaylistItem
import com.brasato.androidtv.data.repository.player.local.PlayerLocalDataSource
import java.util.Date
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlayerLocalRepositoryTest {

    private val local: PlayerLocalDataSource = GlobalContext.get().get()

    @After
    fun tearDown() = stopKoin()

    private fun message(id: Int, category: Int, sortOrder: Int) = Message(
        id = id, messageCategoryId = category, sortOrder = sortOrder, textXml = "<Title>t$id</Title>",
        contentType = "Image", compositionFilename = "tpl.html", compositionHash = "h$id",
        startOn = Date(1_700_000_000_000), endOn = Date(1_800_000_000_000), publishDays = "1,2",
        fullFilePath = "/slides/message_$id.html", fileSize = 10, allLoaded = true, allAttachmentsLoaded = true
    )

    @Test
    fun replaceAllRoundTripsEveryKindAndASecondCallReplaces() = runBlocking {
        // A module and a category may share an id; the playlist comes back in its sortOrder.
        val playlist = listOf(
            PlaylistItem(id = 7, isModule = false, playAll = true, sortOrder = 2),
            PlaylistItem(id = 7, isModule = true, sortOrder = 1),
            PlaylistItem(id = 3, isModule = false, sortOrder = 3),
        )
        val messages = listOf(message(11, 7, 2), message(12, 7, 1))
        val publisher = listOf(message(21, 9, 1))
        val modules = listOf(Module(7, "mh", "m.html", 15, "/slides/module_7.html", 20, true))
        val attachments = listOf(
            MessageAttachment(31, 11, "", "a", "img.png", "/slides/31-a.png", 5, true),
            MessageAttachment(32, 21, "", "b", "pub.mp4", "/slides/32-b.mp4", 6, false),
        )
        local.replaceAll(playlist, messages, publisher, modules, attachments)

        assertEquals(playlist.sortedBy { it.sortOrder }, local.getPlaylist())
        assertEquals(listOf(12, 11), local.getMessages().map { it.id })
        assertEquals(messages.first().startOn, local.getMessages().last().startOn)
        assertEquals(publisher, local.getPublisherMessages())
        assertEquals(modules, local.getModules())
        assertEquals(attachments.toSet(), local.getAllMessageAttachments().toSet())
        assertTrue(local.isAnyNotLoaded())

        local.replaceAll(listOf(PlaylistItem(5, true, false, 0)), emptyList(), emptyList(), emptyList(), emptyList())
        assertEquals(listOf(PlaylistItem(5, true, false, 0)), local.getPlaylist())
        assertTrue(local.getMessages().isEmpty() && local.getAllMessageAttachments().isEmpty())
        assertTrue(local.getModules().isEmpty() && local.getPublisherMessages().isEmpty())
    }
}
