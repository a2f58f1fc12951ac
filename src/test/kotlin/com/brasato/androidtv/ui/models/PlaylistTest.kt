package com.brasato.androidtv.ui.models

import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaylistTest {
    private val always = UiMessageDate()
    private val expired = UiMessageDate(endOn = Date(System.currentTimeMillis() - 86_400_000))

    private fun message(id: Int, category: Int, date: UiMessageDate = always) =
        UiMessage(id = id, messageCategoryId = category, sortOrder = id, date = date, fullFilePath = "m$id")

    private fun module(id: Int) = UiModule(id = id, duration = 5, fullFilePath = "mod$id")

    private fun Playlist.next(n: Int) = List(n) {
        when (val slide = getNext()) {
            is UiSlide.Module -> "mod${slide.module.id}"
            is UiSlide.MessageSingle -> "m${slide.message.id}"
            is UiSlide.MessageAll -> "m${slide.message.id}"
            is UiSlide.Publisher -> "p${slide.message.id}"
            null -> "none"
        }
    }

    @Test
    fun aPlayAllCategoryPlaysEveryMessageBeforeMovingOnAndASingleOnePlaysOneATurn() {
        val playAll = Playlist(
            listOf(UiPlaylistItem.Category(1, true, 1), UiPlaylistItem.Module(10, 2)),
            listOf(message(1, 1), message(2, 1), message(3, 1)), listOf(module(10)), emptyList(), 0
        )
        assertEquals(listOf("m1", "m2", "m3", "mod10", "m1"), playAll.next(5))

        val single = Playlist(
            listOf(UiPlaylistItem.Category(1, false, 1), UiPlaylistItem.Module(10, 2)),
            listOf(message(1, 1), message(2, 1)), listOf(module(10)), emptyList(), 0
        )
        assertEquals(listOf("m1", "mod10", "m2", "mod10", "m1"), single.next(5))
    }

    @Test
    fun aPublisherMessageFollowsEveryPubFrequencyItemsAndAFrequencyOfOneTurnsThemOff() {
        val items = listOf(UiPlaylistItem.Module(10, 1), UiPlaylistItem.Module(11, 2))
        val publishers = listOf(message(1, 9), message(2, 9))
        assertEquals(
            listOf("mod10", "mod11", "p1", "mod10", "mod11", "p2", "mod10"),
            Playlist(items, emptyList(), listOf(module(10), module(11)), publishers, 2).next(7)
        )
        assertEquals(listOf("mod10", "mod11", "mod10"), Playlist(items, emptyList(), listOf(module(10), module(11)), publishers, 1).next(3))
    }

    @Test
    fun messagesOutOfTheirTimeBoundsAndItemsWithNothingLoadedAreSkipped() {
        val playlist = Playlist(
            listOf(UiPlaylistItem.Category(1, false, 1), UiPlaylistItem.Module(10, 2), UiPlaylistItem.Module(11, 3)),
            listOf(message(1, 1, expired), message(2, 1)), listOf(module(10), module(11).copy(isFullyLoaded = false)),
            emptyList(), 0
        )
        assertEquals(2, playlist.getItems().size)
        assertEquals(listOf("m2", "mod10", "m2", "mod10"), playlist.next(4))
    }

    @Test
    fun timeBoundsFollowDatesDaysAndInclusiveStartAndEndMinutesAndMalformedInputShows() {
        val now = Calendar.getInstance()
        val today = ((now[Calendar.DAY_OF_WEEK] + 6) % 7).toString()
        val otherDay = ((now[Calendar.DAY_OF_WEEK]) % 7).toString()
        val minutes = now[Calendar.HOUR_OF_DAY] * 60 + now[Calendar.MINUTE]
        fun at(total: Int) = "${total / 60}:${total % 60}"

        assertTrue(UiMessageDate(publishDays = "$otherDay,$today").isInTimeBounds())
        assertFalse(UiMessageDate(publishDays = otherDay).isInTimeBounds())
        assertTrue(UiMessageDate(publishDays = today, publishStart = at(minutes), publishEnd = at(minutes)).isInTimeBounds())
        assertFalse(UiMessageDate(publishDays = today, publishStart = at(minutes + 1)).isInTimeBounds())
        assertFalse(UiMessageDate(publishDays = today, publishEnd = at(minutes - 1)).isInTimeBounds())
        assertFalse(UiMessageDate(startOn = Date(System.currentTimeMillis() + 86_400_000)).isInTimeBounds())
        assertFalse(expired.isInTimeBounds())
        assertTrue(UiMessageDate(publishDays = today, publishStart = "9h").isInTimeBounds())
    }
}
