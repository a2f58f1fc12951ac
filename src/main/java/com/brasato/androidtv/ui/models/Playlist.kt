/*
 * Chooses, one call at a time, the next slide from modules, category messages and interleaved
 * publisher messages. The constructor keeps only fully loaded entries and items with something to
 * show, and can take over the cursors of a previous Playlist to resume where it stopped. Each
 * getNext call first moves the cursors for the slide it returned last time, kept in givenItem,
 * then picks a slide, retrying while the pick is null or out of time bounds.
 */
package com.brasato.androidtv.ui.models

import com.brasato.androidtv.utils.Logger

internal class Playlist(
    items: List<UiPlaylistItem>,
    messages: List<UiMessage>,
    modules: List<UiModule>,
    publishers: List<UiMessage>,
    private val publisherFrequency: Int,
    playlist: Playlist? = null,
    private val logger: Logger? = null
) {
    private val modulesLoaded: List<UiModule>
    private val messagesLoaded: List<UiMessage>
    private val publishers: List<UiMessage>
    private val publisherIndex: CircularInt
    private var publisherCounter: Int = 0
    private val modulesMap: Map<Int, UiModule>
    private val messageToCategoryMap: Map<Int, List<UiMessage>>
    private val messageToCategoryIndexMap: MutableMap<Int, CircularInt>
    private val itemsLocal: List<UiPlaylistItem>
    private val playlistIndex: CircularInt
    private var givenItem: UiSlide? = null

    init {
        modulesLoaded = modules.filter { it.isFullyLoaded == true }
        messagesLoaded = messages.filter { it.isFullyLoaded == true }
        this.publishers = publishers.filter { it.isFullyLoaded == true }
        // Carried cursors restart at 0 when they are not below the new size, e.g. publisher index
        // 4 with 3 publishers starts at 0.
        publisherIndex = CircularInt(playlist?.publisherIndex?.get() ?: 0, this.publishers.size)
        publisherCounter = playlist?.publisherCounter ?: 0

        modulesMap = modulesLoaded.associateBy { it.id }
        messageToCategoryMap = messagesLoaded.groupBy { it.messageCategoryId }
        // One cursor per category, so each category resumes at its own message; a category the
        // previous playlist lacked starts at 0.
        messageToCategoryIndexMap = messageToCategoryMap.mapValues {
            CircularInt(
                playlist?.messageToCategoryIndexMap
                    ?.get(it.key)?.get() ?: 0
                , it.value.size
            )
        }.toMutableMap()

        // Items whose module is missing or whose category has no loaded messages are dropped, so
        // indexes into itemsLocal always find data.
        itemsLocal = items.filter {
            when (it) {
                is UiPlaylistItem.Module -> modulesMap[it.id] != null
                is UiPlaylistItem.Category -> {
                    messageToCategoryMap[it.id]?.isNotEmpty() == true
                }
            }
        }
        playlistIndex = CircularInt(playlist?.playlistIndex?.get() ?: 0, itemsLocal.size)

        givenItem = playlist?.givenItem
        logger?.logTag(Logger.Tags.Playlist, "Playlist init")
    }

    fun isEmpty() = itemsLocal.isEmpty()

    fun getItems() = itemsLocal

    fun getNext(): UiSlide? {
        logger?.logTag(
            Logger.Tags.NextSlide,
            ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
        )
        givenItem?.let { logger?.logTag(Logger.Tags.NextSlide, "step1 getNext givenItem is $it") }
        logger?.logTag(Logger.Tags.NextSlide, "step2 getNext called")

        // The cursors move only now, for the previous slide, because how far they move depends on
        // that slide's kind and its time-bounds result.
        givenItem?.let { modifyIndexesForGivenItem(it) }

        // With no module and no category message in its time bounds there is nothing to choose;
        // publishers only follow shown items.
        if (itemsLocal.none { it is UiPlaylistItem.Module || it is UiPlaylistItem.Category && !noneInBounds(messageToCategoryMap, it.id) })
            return null

        givenItem = if (isTimeForPublisher(givenItem)) {
            // The publisher cursor moves at once, unlike the playlist and category cursors, which
            // wait for the next call.
            val publisher = publishers[publisherIndex.getAndIncrement()]
            UiSlide.Publisher(publisher, publisher.date.isInTimeBounds())
        } else {
            when (val slide = itemsLocal[playlistIndex.get()]) {
                is UiPlaylistItem.Category -> {
                    val message = messageToCategoryIndexMap[slide.id]?.let { circularInt ->
                        messageToCategoryMap[slide.id]?.let { it[circularInt.get()] }
                    }

                    message?.let {
                        if (slide.playAll)
                            UiSlide.MessageAll(
                                it,
                                it.date.isInTimeBounds(),
                                playlistIndex.get()
                            )
                        else
                            UiSlide.MessageSingle(
                                it,
                                it.date.isInTimeBounds(),
                                playlistIndex.get()
                            )
                    }
                }

                is UiPlaylistItem.Module -> modulesMap[slide.id]?.let {
                    UiSlide.Module(
                        it,
                        playlistIndex.get()
                    )
                }
            }
        }

        // Each recursive call sets givenItem itself and its return value is dropped; the later
        // checks read that newer givenItem, so an out-of-bounds pick is replaced only after its
        // cursors have moved.
        if (givenItem == null)
            getNext()
        if (givenItem is UiSlide.MessageSingle && !(givenItem as UiSlide.MessageSingle).isInTimeBounds)
            getNext()
        if (givenItem is UiSlide.MessageAll && !(givenItem as UiSlide.MessageAll).isInTimeBounds)
            getNext()
        if (givenItem is UiSlide.Publisher && !(givenItem as UiSlide.Publisher).isInTimeBounds)
            getNext()

        givenItem?.let {
            logger?.logTag(
                Logger.Tags.NextSlide,
                "step3 getNext return givenItem is $it"
            )
        }

        return givenItem
    }

    /**
     * A playAll category holds the playlist until its message cursor wraps, e.g. with 3 messages
     * it moves on after the third. A single-message category steps its cursor once and moves the
     * playlist when the message was in bounds. An out-of-bounds message keeps the playlist on its
     * category while another of its messages is in bounds. publisherCounter rises only for
     * in-bounds messages and for modules.
     */
    private fun modifyIndexesForGivenItem(slide: UiSlide) {
        if (slide is UiSlide.MessageAll) {
            val resetNext = messageToCategoryIndexMap[slide.categoryId]?.incrementCheckTop() == true
            if (resetNext) {
                if (slide.isInTimeBounds)
                    publisherCounter++
                playlistIndex.incrementCheckTop()
            } else {
                if (slide.isInTimeBounds)
                    publisherCounter++
                else if (noneInBounds(messageToCategoryMap, slide.categoryId))
                    playlistIndex.incrementCheckTop()
            }
        } else if (slide is UiSlide.MessageSingle) {
            messageToCategoryIndexMap[slide.categoryId]?.incrementCheckTop()

            if (slide.isInTimeBounds) {
                publisherCounter++
                playlistIndex.incrementCheckTop()
            } else if (noneInBounds(messageToCategoryMap, slide.categoryId))
                playlistIndex.incrementCheckTop()
        } else if (slide is UiSlide.Module) {
            publisherCounter++
            playlistIndex.incrementCheckTop()
        } else if (slide is UiSlide.Publisher) {
            // A publisher never changes publisherCounter and moves the playlist only when no
            // publisher is in bounds.
            if (!publishers.any { it.date.isInTimeBounds() }) {
                playlistIndex.incrementCheckTop()
            }
        } else if (slide == null) {
            playlistIndex.incrementCheckTop()
        }
    }

    /**
     * True when the category is unknown, empty, or has no message in time bounds right now.
     */
    private fun noneInBounds(
        messageToCategoryMap: Map<Int, List<UiMessage>>,
        categoryId: Int
    ): Boolean {
        messageToCategoryMap[categoryId]?.let { messages ->
            if (messages.isEmpty()) return true
            return !messages.any { it.date.isInTimeBounds() }
        }
        return true
    }

    /**
     * After a publisher, another is picked only if that one was out of bounds while some publisher
     * is in bounds. Otherwise a publisher is due when publisherCounter is a non-zero multiple of
     * publisherFrequency, e.g. 3 fires at counts 3, 6 and 9; a frequency of 1 or less never fires.
     */
    private fun isTimeForPublisher(slide: UiSlide?): Boolean {
        if (slide is UiSlide.Publisher) {
            for (pub in publishers) {
                if (pub.date.isInTimeBounds()) {
                    return !slide.isInTimeBounds
                }
            }

            return false
        } else {
            return publisherCounter != 0 && publisherFrequency > 1 && publishers.isNotEmpty() && publisherCounter % publisherFrequency == 0
        }
    }
}
