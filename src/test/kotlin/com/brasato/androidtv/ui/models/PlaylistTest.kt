/*
 * Checks the slide order that Playlist produces from its items, category messages, modules and
 * publisher messages, and when UiMessageDate counts a message as shown now. Messages get a
 * sortOrder equal to their id. The next helper draws n slides through getNext and turns each into
 * a short label, so a whole run of slides is compared in one assertion. Each case builds a
 * Playlist from items, messages, modules, publisher messages and a publisher frequency. In one
 * test the new playlist is also given an older one, whose positions it takes over. Dates are set
 * relative to the real clock.
 */
package com.brasato.androidtv.ui.models

import java.util.Calendar
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PlaylistTest {
    /**
     * Default bounds; the sequences below expect messages with this date to be played.
     */
    private val always = UiMessageDate()
    /**
     * Ended 86,400,000 ms, one day, before the test object was made, so it is out of bounds in
     * every test.
     */
    private val expired = UiMessageDate(endOn = Date(System.currentTimeMillis() - 86_400_000))

    /**
     * sortOrder follows id, so within a category the expected order is the order of the ids.
     */
    private fun message(id: Int, category: Int, date: UiMessageDate = always) =
        UiMessage(id = id, messageCategoryId = category, sortOrder = id, date = date, fullFilePath = "m$id")

    private fun module(id: Int) = UiModule(id = id, duration = 5, fullFilePath = "mod$id")

    /**
     * Single and play-all message slides both print as "m" plus the id, so the assertions check
     * order and not slide kind; publisher slides print with "p", and a null slide prints as
     * "none".
     */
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
        // All three messages of category 1 come in sortOrder before module 10, and the next turn
        // on the category starts again at m1.
        assertEquals(listOf("m1", "m2", "m3", "mod10", "m1"), playAll.next(5))

        val single = Playlist(
            listOf(UiPlaylistItem.Category(1, false, 1), UiPlaylistItem.Module(10, 2)),
            listOf(message(1, 1), message(2, 1)), listOf(module(10)), emptyList(), 0
        )
        // With false, each turn on the category gives one message and the next turn goes on from
        // there, wrapping back to m1 after the second.
        assertEquals(listOf("m1", "mod10", "m2", "mod10", "m1"), single.next(5))
    }

    @Test
    fun aPublisherMessageFollowsEveryPubFrequencyItemsAndAFrequencyOfOneTurnsThemOff() {
        val items = listOf(UiPlaylistItem.Module(10, 1), UiPlaylistItem.Module(11, 2))
        val publishers = listOf(message(1, 9), message(2, 9))
        // With frequency 2 a publisher slide comes after every two item slides, and the publishers
        // take turns: p1, then p2.
        assertEquals(
            listOf("mod10", "mod11", "p1", "mod10", "mod11", "p2", "mod10"),
            Playlist(items, emptyList(), listOf(module(10), module(11)), publishers, 2).next(7)
        )
        // A frequency of 1 gives no publisher slides at all.
        assertEquals(listOf("mod10", "mod11", "mod10"), Playlist(items, emptyList(), listOf(module(10), module(11)), publishers, 1).next(3))
    }

    @Test
    fun messagesOutOfTheirTimeBoundsAndItemsWithNothingLoadedAreSkipped() {
        val playlist = Playlist(
            listOf(UiPlaylistItem.Category(1, false, 1), UiPlaylistItem.Module(10, 2), UiPlaylistItem.Module(11, 3)),
            listOf(message(1, 1, expired), message(2, 1)), listOf(module(10), module(11).copy(isFullyLoaded = false)),
            emptyList(), 0
        )
        // The item for module 11, whose module is not fully loaded, is expected to be dropped; the
        // category and module 10 stay.
        assertEquals(2, playlist.getItems().size)
        // Message 1 has ended, so each turn on the category gives m2.
        assertEquals(listOf("m2", "mod10", "m2", "mod10"), playlist.next(4))

        // Nothing in bounds, publishers included: no slide, rather than a search without end.
        val expiredOnly = Playlist(
            listOf(UiPlaylistItem.Category(1, false, 1)), listOf(message(1, 1, expired), message(2, 1, expired)),
            emptyList(), listOf(message(3, 9, expired)), 2
        )
        assertEquals(listOf("none"), expiredOnly.next(1))
    }

    @Test
    fun aPlaylistRebuiltShorterThanThePositionsItCarriesOverStartsThoseListsAgain() {
        // Each old playlist stops on a publisher slide, which leaves the item and category positions as they are.
        val pub = listOf(message(4, 9))
        val modules = listOf(module(10), module(11), module(12))
        val items = modules.map { UiPlaylistItem.Module(it.id, it.id) }
        val old = Playlist(items, emptyList(), modules, pub, 2)
        assertEquals(listOf("mod10", "mod11", "p4"), old.next(3))
        // The old playlist stopped with mod12 next, a position the two-item list lacks, so the new
        // one starts again at mod10.
        assertEquals(listOf("mod10", "mod11", "p4"), Playlist(items.take(2), emptyList(), modules, pub, 2, old).next(3))

        val category = listOf(UiPlaylistItem.Category(1, true, 1))
        val oldCategory = Playlist(category, listOf(message(1, 1), message(2, 1), message(3, 1)), emptyList(), pub, 2)
        assertEquals(listOf("m1", "m2", "p4"), oldCategory.next(3))
        // The old category stopped with m3 next; with only two messages the new one starts again
        // at m1.
        assertEquals(listOf("m1", "m2"), Playlist(category, listOf(message(1, 1), message(2, 1)), emptyList(), pub, 2, oldCategory).next(2))

        val oldPublishers = Playlist(items.take(1), emptyList(), modules, listOf(message(4, 9), message(5, 9), message(6, 9)), 2)
        // With one item and frequency 2, mod10 plays twice before each publisher slide.
        assertEquals(listOf("mod10", "mod10", "p4", "mod10", "mod10", "p5"), oldPublishers.next(6))
        // The old playlist would show its third publisher next; the new one has two, so it starts
        // again with p4.
        assertEquals(
            listOf("mod10", "mod10", "p4"),
            Playlist(items.take(1), emptyList(), modules, listOf(message(4, 9), message(5, 9)), 2, oldPublishers).next(3)
        )
    }

    @Test
    fun timeBoundsFollowDatesDaysAndInclusiveStartAndEndMinutesAndMalformedInputShows() {
        val now = Calendar.getInstance()
        // Calendar numbers days from 1 for Sunday to 7 for Saturday, and this maps them to 0 to 6
        // from Sunday, so Monday (2) gives 1; the test expects publishDays to use this numbering.
        val today = ((now[Calendar.DAY_OF_WEEK] + 6) % 7).toString()
        // The following day in the same numbering: Monday (2) gives 2, Tuesday, and Saturday (7)
        // gives 0, Sunday, so it never equals today.
        val otherDay = ((now[Calendar.DAY_OF_WEEK]) % 7).toString()
        // Minutes since midnight, so 9:05 gives 545.
        val minutes = now[Calendar.HOUR_OF_DAY] * 60 + now[Calendar.MINUTE]
        // No zero padding: 545 gives "9:5".
        fun at(total: Int) = "${total / 60}:${total % 60}"

        assertTrue(UiMessageDate(publishDays = "$otherDay,$today").isInTimeBounds())
        assertFalse(UiMessageDate(publishDays = otherDay).isInTimeBounds())
        // A start and an end both equal to the current minute still count as in bounds, so both
        // ends are inclusive.
        assertTrue(UiMessageDate(publishDays = today, publishStart = at(minutes), publishEnd = at(minutes)).isInTimeBounds())
        // A start one minute ahead, or an end one minute behind, puts the message out of bounds.
        assertFalse(UiMessageDate(publishDays = today, publishStart = at(minutes + 1)).isInTimeBounds())
        assertFalse(UiMessageDate(publishDays = today, publishEnd = at(minutes - 1)).isInTimeBounds())
        assertFalse(UiMessageDate(startOn = Date(System.currentTimeMillis() + 86_400_000)).isInTimeBounds())
        assertFalse(expired.isInTimeBounds())
        // A start that does not read as a time is expected to leave the message shown.
        assertTrue(UiMessageDate(publishDays = today, publishStart = "9h").isInTimeBounds())
    }
}
