package com.brasato.androidtv.data.repository.slides

import android.text.Html
import com.brasato.androidtv.app.App
import com.brasato.androidtv.data.app_models.Message
import com.brasato.androidtv.data.app_models.MessageAttachment
import com.brasato.androidtv.data.app_models.Module
import com.brasato.androidtv.data.app_models.PlaylistItem
import com.brasato.androidtv.data.app_models.PlaylistLoadResult
import com.brasato.androidtv.data.app_models.allLoaded
import com.brasato.androidtv.data.app_models.filterForMessage
import com.brasato.androidtv.data.app_models.findById
import com.brasato.androidtv.data.app_models.overrideDuration
import com.brasato.androidtv.data.models.InfoPostBody
import com.brasato.androidtv.data.models.PlaylistResponse
import com.brasato.androidtv.data.repository.PreferenceRepository
import com.brasato.androidtv.data.repository.player.local.PlayerLocalDataSource
import com.brasato.androidtv.data.repository.slides.remote.SlidesRemoteDataSource
import com.brasato.androidtv.utils.DateFormats
import com.brasato.androidtv.utils.Logger
import com.brasato.androidtv.utils.copyToWithPercents
import com.brasato.androidtv.utils.loadToFileAndClose
import com.brasato.androidtv.utils.parseToFormat
import com.brasato.androidtv.utils.putAllFilesToList
import com.brasato.androidtv.utils.sizeInMb
import com.brasato.androidtv.utils.unzipTo
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody

/**
 * Every path is resolved under App.instance.filesDir. slides/ holds libs/, the rewritten html
 * pages, the attachments and images/, while templates/ only holds raw downloads during one load.
 */
class SlidesDataRepository(
    private val remote: SlidesRemoteDataSource,
    private val preferenceRepository: PreferenceRepository,
    private val playerLocalDataSource: PlayerLocalDataSource,
    private val logger: Logger
) : SlidesRepository {

    /**
     * Wipes the slides folder, the local playlist database and the playlist preferences, and
     * clears the activation code only when cleanCode is true. With slides/ gone, the next
     * flowLoadOrUpdatePlaylist call reloads the libs archive before anything else.
     */
    override suspend fun cleanAll(cleanCode: Boolean) {
        logger.logTagThreaded(Logger.Tags.Maintaining, "cleanAll")

        App.instance.filesDir.resolve("slides").run {
            if (exists()) {
                deleteRecursively()
            }
        }

        playerLocalDataSource.cleanDB()

        if (cleanCode) {
            preferenceRepository.activationCode = ""
        }
        preferenceRepository.isDebug = false
        // A null date makes checkIfPlaylistIsNewer return true at its first parse.
        preferenceRepository.lastModifiedPlaylistDate = null
        preferenceRepository.playlistWasConfigured = false
    }

    override suspend fun isPlaylistNotEmptyInDb() =
        playerLocalDataSource.getPlaylist().isNotEmpty()

    /**
     * The run block makes the slides folder the receiver of putAllFilesToList, which fills the
     * list. The result is the sum of sizeInMb over that list, and 0.0 when the folder does not
     * exist.
     */
    override suspend fun getSlidesSizeMb() = App.instance.filesDir.resolve("slides").run {
        if (!exists()) {
            0.0
        } else {
            val files = ArrayList<File>()
            putAllFilesToList(files)
            files.sumOf { it.sizeInMb }
        }
    }

    override suspend fun postInfo(body: InfoPostBody) {
        remote.postToHook(body)
    }

    /**
     * Deletes slide files in filesDir/slides that are no longer referenced by the current playlist.
     */
    override suspend fun cleanUnusedPlaylistFiles() {
        logger.logTagThreaded(Logger.Tags.Maintaining, "cleanUnusedPlaylistFiles")
        val slidesFolder = App.instance.filesDir.resolve("slides")
        if (!slidesFolder.exists()) return
        // Membership is tested with each file's absolutePath, the same form that
        // configureAttachment and modifyAndSave return as the stored path.
        val currentPlaylist = playerLocalDataSource.getAllFilenames()
        // Only top-level files are candidates, so libs/ and images/ are skipped here. The html
        // files go first, so the atlas scan that follows sees only the pages that remain.
        slidesFolder.listFiles().orEmpty()
            .filter { !it.isDirectory && it.absolutePath !in currentPlaylist }
            .forEach { it.delete() }
        // Clean up unused atlas images in the images/ subfolder
        cleanUnusedAtlasImages(slidesFolder)
    }

    /**
     * Removes atlas images from slides/images/ that are not referenced in any current slide file.
     */
    private fun cleanUnusedAtlasImages(slidesFolder: File) {
        val imagesFolder = File(slidesFolder, "images")
        if (!imagesFolder.exists()) return

        // Collect all atlas image filenames referenced in current playlist files
        val referencedAtlasImages = collectReferencedAtlasFilenames(slidesFolder)

        // Delete atlas images not referenced by any current slide
        var deletedCount = 0
        // Matching is by bare file name. An image such as show_atlas_1.png is kept while any
        // remaining html page mentions it, whatever folder prefix the page uses.
        imagesFolder.listFiles().orEmpty()
            .filter { !it.isDirectory && it.name !in referencedAtlasImages }
            .forEach {
                // A failed delete is not counted and leaves the file for the next clean-up.
                if (it.delete()) deletedCount++
            }

        if (deletedCount > 0) {
            logger.logTagThreaded(Logger.Tags.Maintaining, "Deleted $deletedCount unreferenced atlas image(s)")
        }
    }

    /**
     * Scans current HTML files in slides/ for atlas image references.
     * Returns a set of atlas image filenames (e.g. "prefix_atlas_1.png") that are still in use.
     */
    private fun collectReferencedAtlasFilenames(slidesFolder: File): Set<String> {
        // The character class has no slash, so a reference like "images/show-2_atlas_1.png" yields
        // just "show-2_atlas_1.png". Atlases numbered other than 1 are matched too.
        val atlasRegex = """[A-Za-z0-9._-]+_atlas_\d+\.png""".toRegex()
        val referenced = mutableSetOf<String>()
        slidesFolder.listFiles().orEmpty()
            .filter { !it.isDirectory && it.name.endsWith(".html") }
            .forEach { htmlFile ->
                try {
                    // The whole page is read into memory. A file that throws is skipped, so images
                    // referenced only by it are not protected from deletion.
                    htmlFile.readText().let { text ->
                        for (match in atlasRegex.findAll(text)) {
                            referenced.add(match.value)
                        }
                    }
                } catch (_: Exception) {
                    // Skip unreadable files
                }
            }
        return referenced
    }

    /**
     * The flow is cold: nothing runs until it is collected. It emits any number of Loading values
     * from the nested steps and ends with exactly one Done or NotUpdated.
     */
    override suspend fun flowLoadOrUpdatePlaylist(
        playlist: PlaylistResponse,
        messages: List<Message>,
        publisherMessages: List<Message>
    ): Flow<PlaylistLoadResult> = flow {
        logger.logTagThreaded(Logger.Tags.PlayerConfiguration, "loadOrUpdatePlaylist")
        // Libs are reloaded whenever slides/ is missing or the stored word differs from this
        // literal; changing the literal forces one reload on every device. The word is stored
        // only once the libs are in place, so a failed load is tried again next time.
        if (!(App.instance.filesDir.resolve("slides").exists() && preferenceRepository.libsReloadWord == "blet")) {
            if (loadLibsToSlides()) preferenceRepository.libsReloadWord = "blet"
        }

        // The block yields the list to emit and whether it came from a fresh configuration.
        val (playlistCurrent: List<PlaylistItem>, isUpdated: Boolean) = run {
            val playlistCurrent = playerLocalDataSource.getPlaylist()
            // The checks short-circuit from left to right, so checkIfPlaylistIsNewer and its log
            // line only run when the stored playlist is present and fully loaded.
            if (playlistCurrent.isEmpty() || playerLocalDataSource.isAnyNotLoaded() || checkIfPlaylistIsNewer(
                    playlist
                )
            ) {
                // The flow builder's own collector is passed down, so the Loading emissions in the
                // nested steps happen in the collecting coroutine, as the flow builder requires.
                val configuredPlaylist = configurePlaylistAndSave(
                    collector = this,
                    playlist = playlist,
                    messages = messages,
                    publisherMessages = publisherMessages
                )
                logger.logTagThreaded(Logger.Tags.PlayerConfiguration, "playlist updated and replaced")
                configuredPlaylist to true
            }
            else {
                logger.logTagThreaded(Logger.Tags.PlayerConfiguration, "playlist not updated")
                // NotUpdated carries the list just read from the database.
                playlistCurrent to false
            }
        }

        // Clean-up previously cached templates
        App.instance.filesDir.resolve("templates").run {
            // Runs on both branches. configureModule and configureMessage recreate their
            // subfolders with mkdirs, so the next load starts with an empty templates/ tree.
            if (exists()) {
                deleteRecursively()
            }
        }

        // Stored on both branches, so the next comparison is made against this response's date.
        preferenceRepository.lastModifiedPlaylistDate = playlist.modified

        if (isUpdated) emit(PlaylistLoadResult.Done(playlistCurrent)) else emit(
            PlaylistLoadResult.NotUpdated(
                playlistCurrent
            )
        )
    }

    /**
     * Both dates are parsed with the playlist format. A missing or unparsable date on either side
     * returns true early, for example right after cleanAll has set the stored date to null.
     */
    private fun checkIfPlaylistIsNewer(playlist: PlaylistResponse): Boolean {
        val currentPlaylistDate = parseToFormat(
            preferenceRepository.lastModifiedPlaylistDate,
            DateFormats.getPlaylistDateFormat()
        ) ?: return true

        val newPlaylistDate = parseToFormat(
            playlist.modified,
            DateFormats.getPlaylistDateFormat()
        ) ?: return true

        // after() is strict, so equal dates give false.
        val isFresh = newPlaylistDate.after(currentPlaylistDate)

        logger.logTag(
            Logger.Tags.PlayerConfiguration,
            "playlist is fresher = $isFresh"
        )
        // The comparison is only logged; the playlist is always treated as newer
        return true
    }

    /**
     * The database is written only once, after every module, message and attachment step has
     * finished. A cancellation thrown earlier leaves the stored playlist unchanged, although files
     * already written to disk stay.
     */
    private suspend fun configurePlaylistAndSave(
        collector: FlowCollector<PlaylistLoadResult>,
        playlist: PlaylistResponse,
        messages: List<Message>,
        publisherMessages: List<Message>
    ): List<PlaylistItem> {
        logger.logTagThreaded(Logger.Tags.PlayerConfiguration, "configurePlaylistAndSave")
        val all = playlist.items
        // Playlist items without a messageCategory are modules. Each becomes a placeholder with
        // duration 10, no path and allLoaded false. Items with no module id get -1 and are
        // dropped, and distinctBy keeps one per id. For example, items [module 5, category 2,
        // module 5] give a single Module with id 5, downloaded once.
        val allModules = all
            ?.filter { it.messageCategory == null }
            ?.map {
                Module(
                    id = it.module?.id ?: -1,
                    hash = it.module?.hash ?: "",
                    filename = it.module?.filename ?: "",
                    duration = 10,
                    fullFilePath = "",
                    fileSize = 0,
                    allLoaded = false
                )
            }
            ?.filter { it.id != -1 }
            ?.distinctBy { it.id }
            .orEmpty()

        val configuredModules = saveOrModifyModules(collector, allModules)

        val messageConfiguration = saveOrModifyMessages(collector, messages, publisherMessages)

        // Unlike the module list, this keeps duplicates and the server's order. The id comes from
        // the module or from the category, playAll is always false for modules, and a missing
        // sortOrder becomes 0.
        val rawPlaylistItems = all?.map {
            val isModule = it.messageCategory == null
            val exactId = if (isModule) it.module?.id else it.messageCategory?.id
            PlaylistItem(
                id = exactId ?: -1,
                isModule = isModule,
                playAll = if (isModule) false else it.messageCategory?.playAllMessages ?: false,
                sortOrder = it.sortOrder ?: 0
            )
        }?.filter { it.id != -1 }
            .orEmpty()

        // The raw playlist items are saved alongside the configured modules, messages, publisher
        // messages and attachments.
        playerLocalDataSource.replaceAll(
            playlistItems = rawPlaylistItems,
            messageItems = messageConfiguration.toBeSavedMessages,
            pubMessageItems = messageConfiguration.toBeSavedPubMessages,
            moduleItems = configuredModules,
            attachmentItems = messageConfiguration.toBeSavedAttachments
        )
        logger.logTagThreaded(Logger.Tags.PlayerConfiguration, "playlist configured")

        // The caller receives the items built here, not a fresh read from the database.
        return rawPlaylistItems
    }


    /**
     * Progress labels use a zero-based index. With three modules the labels are "0 / 3; 1/4", "1 /
     * 3; 1/4" and "2 / 3; 1/4".
     */
    private suspend fun saveOrModifyModules(
        collector: FlowCollector<PlaylistLoadResult>,
        modules: List<Module>
    ): List<Module> {
        logger.logTagThreaded(Logger.Tags.PlayerConfiguration, "saveOrModifyModules")

        val currentModules = playerLocalDataSource.getModules().toMutableList()
        // mapIndexed is inline, so the suspending emit and configureModule calls are allowed
        // inside its lambda and run one module at a time.
        val configuredModules = modules.mapIndexed { index, module ->
            collector.emit(
                PlaylistLoadResult.Loading("$index / ${modules.size}; 1/4")
            )

            val (fullFilePath: String?, fileSize: Long, allFilesLoaded: Boolean) =
                configureModule(module, currentModules.findById(module.id))

            logger.logTagThreaded(
                Logger.Tags.PlayerConfiguration,
                "module ${module.id} configured and allLoaded($allFilesLoaded)"
            )

            // A failed module is still saved, with an empty path and allLoaded false.
            module.copy(
                fullFilePath = fullFilePath.orEmpty(),
                fileSize = fileSize,
                allLoaded = allFilesLoaded
            )
        }
        logger.logTagThreaded(Logger.Tags.PlayerConfiguration, "modules configured")

        // overrideDuration is applied to the configured copy rather than to the placeholder built
        // earlier with duration 10.
        return configuredModules.map {
            it.copy(
                duration = it.overrideDuration()
            )
        }
    }

    /**
     * Runs three passes in a fixed order: regular messages, then publisher messages, then the
     * attachments of both. It then marks each message with whether its own attachments all loaded.
     */
    private suspend fun saveOrModifyMessages(
        collector: FlowCollector<PlaylistLoadResult>,
        messages: List<Message>,
        publisherMessages: List<Message>
    ): MessagesSaveResult {
        logger.logTagThreaded(Logger.Tags.PlayerConfiguration, "saveOrModifyMessages")

        val allMessages = messages.toMutableList()
        val allPubMessages = publisherMessages.toMutableList()
        // Each regular message matched by SameMessageIdPredicate for a publisher message is
        // removed. That message is then configured once, in the publisher pass.
        allPubMessages.forEach { pubMessage ->
            val removalPredicate = SameMessageIdPredicate(pubMessage)
            allMessages.removeIf(removalPredicate)
        }

        // The stored copies let configureMessage skip the download when nothing changed.
        val currentMessages = playerLocalDataSource.getMessages().toMutableList()

        val configuredMessages = allMessages.mapIndexed { index, message ->
            collector.emit(
                PlaylistLoadResult.Loading("$index / ${allMessages.size}; 2/4")
            )

            val (fullFilePath: String?, fileSize: Long, allFilesLoaded: Boolean) =
                configureMessage(message, currentMessages.findById(message.id))

            logger.logTagThreaded(
                Logger.Tags.PlayerConfiguration,
                "message ${message.id} configured and allLoaded($allFilesLoaded)"
            )

            message.copy(
                fullFilePath = fullFilePath.orEmpty(),
                fileSize = fileSize,
                allLoaded = allFilesLoaded
            )
        }

        logger.logTagThreaded(Logger.Tags.PlayerConfiguration, "Messages configured")

        val currentPublisherMessages = playerLocalDataSource.getPublisherMessages().toMutableList()
        val configuredPubMessages = allPubMessages.mapIndexed { index, pubMessage ->
            collector.emit(
                PlaylistLoadResult.Loading("$index / ${allPubMessages.size}; 3/4")
            )

            val (fullFilePath: String?, fileSize: Long, allFilesLoaded: Boolean) =
                configureMessage(pubMessage, currentPublisherMessages.findById(pubMessage.id))

            logger.logTagThreaded(
                Logger.Tags.PlayerConfiguration,
                "pubMessage ${pubMessage.id} configured and allLoaded($allFilesLoaded)"
            )

            pubMessage.copy(
                fullFilePath = fullFilePath.orEmpty(),
                fileSize = fileSize,
                allLoaded = allFilesLoaded
            )
        }

        logger.logTagThreaded(Logger.Tags.PlayerConfiguration, "PubMessages configured")

        // Attachments described as IsSnapShot or IsOrigin are left out. The rest of both message
        // lists are merged into one list for a single download pass.
        val allAtt = (allMessages + allPubMessages)
            .map { message ->
                message.attachments.filter {
                    it.description !in listOf("IsSnapShot", "IsOrigin")
                }
            }
            .flatten()

        val currentAttachments: MutableList<MessageAttachment> =
            playerLocalDataSource.getAllMessageAttachments().toMutableList()

        // The same suffix goes to modifiedAttachmentProgress, so byte-level progress for an
        // attachment is reported under the same 4/4 label as its start.
        val configuredAttachments = allAtt.mapIndexed { index, attachment ->
            val progressSuffix = " / ${allAtt.size}; 4/4"
            collector.emit(PlaylistLoadResult.Loading("$index$progressSuffix"))

            val (fullFilePath: String?, fileSize: Long, allFilesLoaded: Boolean) =
                configureAttachment(
                    attachment,
                    currentAttachments.findById(attachment.id),
                    { progress -> collector.modifiedAttachmentProgress(index, progress, progressSuffix) }
                )

            logger.logTagThreaded(
                Logger.Tags.PlayerConfiguration,
                "attachment ${attachment.id} configured and allLoaded($allFilesLoaded)"
            )

            attachment.copy(
                fullFilePath = fullFilePath.orEmpty(),
                fileSize = fileSize,
                allLoaded = allFilesLoaded
            )
        }

        logger.logTagThreaded(Logger.Tags.PlayerConfiguration, "Attachments configured")

        // allAttachmentsLoaded is computed from the configured attachments belonging to this
        // message, not from the database.
        val toBeSavedMessages = configuredMessages.map {
            val attachments = configuredAttachments.filterForMessage(it)
            it.copy(
                duration = it.overrideDuration(),
                allAttachmentsLoaded = attachments.allLoaded()
            )
        }
        val toBeSavedPubMessages = configuredPubMessages.map {
            val attachments = configuredAttachments.filterForMessage(it)
            it.copy(
                duration = it.overrideDuration(),
                allAttachmentsLoaded = attachments.allLoaded()
            )
        }

        // The attachment list is shared by both message kinds and saved once.
        return MessagesSaveResult(
            toBeSavedMessages = toBeSavedMessages,
            toBeSavedPubMessages = toBeSavedPubMessages,
            toBeSavedAttachments = configuredAttachments
        )
    }

    data class MessagesSaveResult(
        val toBeSavedMessages: List<Message>,
        val toBeSavedPubMessages: List<Message>,
        val toBeSavedAttachments: List<MessageAttachment>
    )

    /**
     * Downloads the module file into templates/html-module and hands it to modifyAndSave, which
     * writes slides/module_<id>.html. For example, module 7 becomes module_7.html. The result is
     * (path, size, loaded); every failure other than cancellation yields (null, size known so far,
     * false).
     */
    private suspend fun configureModule(
        newModule: Module,
        currentModule: Module?
    ): Triple<String?, Long, Boolean> {
        var fileSize = 0L
        val id = newModule.id

        val templatesSlidesDir = App.instance.filesDir
            .resolve("templates${File.separator}html-module")
        if (!templatesSlidesDir.exists()) templatesSlidesDir.mkdirs()

        return try {
            val templateFile = App.instance.filesDir
                .resolve(
                    "templates${File.separator}html-module${File.separator}${newModule.filename}"
                )
            // A filename containing segments such as "../" that resolves outside html-module is
            // rejected before any request is made.
            if (!isInsideDir(templatesSlidesDir, templateFile)) return Triple(null, fileSize, false)

            val file: Pair<ResponseBody?, Long> = remote.getModule(newModule.filename)
            val body: ResponseBody? = file.first
            // A nonzero size from the remote is preferred. Otherwise OkHttp's contentLength() is
            // used, which is -1 when the length is unknown, and that value is kept as is.
            fileSize = if (file.second == 0L) body?.contentLength() ?: 0L else file.second
            // With a null body nothing is written. modifyAndSave's readText then throws unless a
            // file of that name already exists, and the catch handles it.
            body?.byteStream()?.use { input ->
                templateFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }

            modifyAndSave(
                fileToModify = templateFile,
                itemId = id,
                currentFileSize = fileSize
            )
        } catch (e: CancellationException) {
            // java.util.concurrent.CancellationException is the JVM type behind coroutine
            // cancellation, so rethrowing it lets cancellation stop the whole load instead of
            // turning into a failed item.
            throw e
        } catch (_: Exception) {
            // The elvis operator applies to the whole try expression. modifyAndSave never returns
            // null, so only the catch branch reaches the fallback.
            null
        } ?: Triple(null, fileSize, false)
    }

    /**
     * The stored copy is reused only when Message.equals matches, contentHash is the same and the
     * earlier load completed. Otherwise the template named by compositionFilename is fetched and
     * rewritten. For example, message 12 in category 3 becomes slides/message_12_3.html.
     */
    private suspend fun configureMessage(
        newMessage: Message,
        currentMessage: Message?
    ): Triple<String?, Long, Boolean> {
        var fileSize = 0L
        if (
            currentMessage != null &&
            currentMessage == newMessage &&
            currentMessage.contentHash == newMessage.contentHash &&
            currentMessage.allLoaded
        ) return Triple(
            currentMessage.fullFilePath,
            currentMessage.fileSize,
            currentMessage.allLoaded
        )

        val parentId = newMessage.messageCategoryId

        val templatesSlidesDir = App.instance.filesDir
            .resolve("templates${File.separator}html-template")
        if (!templatesSlidesDir.exists()) templatesSlidesDir.mkdirs()

        val filename = newMessage.compositionFilename

        return try {
            val htmlTemplateFile = App.instance.filesDir
                .resolve(
                    "templates${File.separator}html-template${File.separator}${filename}"
                )
            // As in configureModule, a composition filename that resolves outside html-template
            // ends the call with a failed result.
            if (!isInsideDir(templatesSlidesDir, htmlTemplateFile)) return Triple(null, fileSize, false)

            val file: Pair<ResponseBody?, Long> = remote.getTemplate(filename)
            val body: ResponseBody? = file.first
            fileSize = if (file.second == 0L) body?.contentLength() ?: 0L else file.second
            body?.byteStream()?.use { input ->
                htmlTemplateFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }

            modifyAndSave(
                fileToModify = htmlTemplateFile,
                parentMessage = newMessage,
                itemId = parentId,
                currentFileSize = fileSize
            )
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            null
        } ?: Triple(null, fileSize, false)
    }

    /**
     * The name is id-hash.extension, with the extension taken from the last dot segment of path.
     * For example, id 42, hash ab and path media/clip.mp4 give 42-ab.mp4. A null path makes
     * buildString append the text null.
     */
    private suspend fun configureAttachment(
        attachment: MessageAttachment,
        currentAttachment: MessageAttachment?,
        onPercentLoaded: suspend (Int) -> Unit
    ): Triple<String?, Long, Boolean> {
        val filename = buildString {
            append(attachment.id)
            append('-')
            append(attachment.hash)
            append('.')
            append(attachment.path?.split(".")?.lastOrNull())
        }

        // An id or hash that resolves outside slides/ ends the call with no download.
        if (!isInsideDir(
                App.instance.filesDir.resolve("slides"),
                App.instance.filesDir.resolve("slides${File.separator}${filename}")
            )
        ) return Triple(null, 0L, false)

        // Reuse needs a matching hash, a completed earlier load, and a file on disk whose length
        // equals the stored nonzero size. Anything else falls through to a resumed or fresh
        // download.
        if (
            currentAttachment != null &&
            currentAttachment.hash == attachment.hash &&
            currentAttachment.allLoaded
        ) {
            // Reuse the local copy only when it is complete and has the stored size
            val existingFile = App.instance.filesDir
                .resolve("slides${File.separator}${filename}")
            if (existingFile.exists() &&
                existingFile.length() == currentAttachment.fileSize &&
                currentAttachment.fileSize > 0L
            ) return Triple(
                currentAttachment.fullFilePath,
                currentAttachment.fileSize,
                true
            )
        }

        val slideFile = App.instance.filesDir
            .resolve("slides${File.separator}${filename}")

        // The current length of any partial file is the offset handed to getMedia.
        var existingSize = if (slideFile.exists()) slideFile.length() else 0L

        val download = try {
            remote.getMedia(filename, existingSize)
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // The partial file is kept and its size reported, so the next call offers the same
            // offset again.
            return Triple(null, existingSize, false)
        }

        if (download.rangeUnsatisfiable) {
            // Server says it has nothing at/after our offset — local copy is corrupt or stale; drop it so next poll starts fresh.
            slideFile.delete()
            return Triple(null, 0L, false)
        }

        // Append only when the server honored the resume; otherwise the file is rewritten from the start
        val append = download.append && existingSize > 0L
        // For example, with a 30 MB partial file and a server that ignored the offset, the file is
        // overwritten from byte 0 and the space check and progress both count from zero.
        if (!append) existingSize = 0L

        // Disk-space guard — but only when we know the full size up-front.
        if (download.totalSize > 0) {
            // needed = remaining (totalSize − offset). On resume this is the tail bytes; on fresh download it is the entire file.
            val needed = (download.totalSize - existingSize).coerceAtLeast(0L)
            // Without a parent folder the free space counts as unlimited and the check passes.
            // Worked example: totalSize 600 MB with 200 MB already on disk gives needed 400 MB, so
            // at least 500 MB must be free.
            val free = slideFile.parentFile?.usableSpace ?: Long.MAX_VALUE
            if (free < needed + DISK_SPACE_MARGIN_BYTES) {
                logger.logTagThreaded(
                    Logger.Tags.PlayerConfiguration,
                    "Not enough disk for $filename: need ${needed}B + margin, ${free}B free — skipping"
                )
                // The body is closed because it will not be read, and the total size is still
                // reported.
                download.body?.close()
                return Triple(null, download.totalSize, false)
            }
        }

        return try {
            // FileOutputStream on the resumed branch appends; fresh writes truncate.
            download.body?.byteStream()?.use { input ->
                FileOutputStream(slideFile, append).use { output ->
                    // Progress starts from the resume offset
                    input.copyToWithPercents(
                        out = output,
                        totalLength = download.totalSize,
                        startBytes = existingSize,
                        onPercentLoaded = onPercentLoaded,
                    )
                }
            }

            // The local file size is used when the total size is unknown
            val finalSize = slideFile.length()

            // If totalSize is known and local file <totalSize, the connection dropped mid-stream — mark as NOT-fully-loaded so next poll resumes via Range.
            when {
                // Example: a 100 MB file that stops at 70 MB returns its path with false. On the
                // next call the reuse test fails on allLoaded, existingSize is 70 MB, and the
                // download resumes from there.
                download.totalSize > 0 && finalSize < download.totalSize -> {
                    logger.logTagThreaded(
                        Logger.Tags.PlayerConfiguration,
                        "Partial download for $filename: $finalSize/${download.totalSize} bytes — will resume next poll"
                    )
                    Triple(slideFile.absolutePath, download.totalSize, false)
                }

                else -> Triple(
                    slideFile.absolutePath,
                    if (download.totalSize > 0) download.totalSize else finalSize,
                    true
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            // Bytes already written stay on disk, so their length becomes the resume offset on the
            // next call.
            Triple(null, download.totalSize, false)
        }
    }

    /**
     * canonicalPath resolves ".." segments and links before the prefix test. Requiring the
     * separator after dirPath means the folder itself and a sibling such as slides2/x do not count
     * as inside slides.
     */
    private fun isInsideDir(dir: File, file: File): Boolean {
        val dirPath = dir.canonicalPath
        return file.canonicalPath.startsWith(dirPath + File.separator)
    }

    /**
     * Rewrites a downloaded template into slides/<name>_<itemId>.html. It inserts the viewport tag
     * right after the exact charset tag and points ../libs/ to ./libs/, because the page now sits
     * next to the unzipped libs/. Message templates also pass through templateModifiedText. The
     * returned size is the download size plus any atlas size, and the loaded flag is the atlas
     * result alone.
     */
    private suspend fun modifyAndSave(
        fileToModify: File,
        parentMessage: Message? = null,
        itemId: Int,
        currentFileSize: Long
    ): Triple<String, Long, Boolean> {
        val fileText = fileToModify.readText()
            .replace(
                oldValue = HTML_UTF,
                newValue = "$HTML_UTF\n$HTML_VIEWPORT"
            )
            .replace(
                oldValue = "../libs/",
                newValue = "./libs/"
            )
            .let { if (parentMessage == null) it else templateModifiedText(it, parentMessage) }

        // Try to load atlas images - will be skipped if none found
        val (atlasSuccess, atlasSize) = tryLoadAtlasImages(fileText)

        // Modules are named by itemId alone, while message pages also carry the message id,
        // because the itemId of a message page is its category id.
        val filename = if (parentMessage == null) "module" else "message_${parentMessage.id}"

        val fullPath = App.instance.filesDir.resolve(
            "slides${File.separator}$filename".plus("_$itemId").plus(".html")
        )
        if (fullPath.exists()) fullPath.delete()

        fullPath.writeText(fileText)
        // Accumulate atlas size if any (0 if none)
        val totalSize = currentFileSize + atlasSize
        return Triple(fullPath.absolutePath, totalSize, atlasSuccess)
    }

    /**
     * Loads atlas images for the HTML content.
     * Returns Pair(success, fileSize) where:
     * - success: true if atlas loaded or not needed, false if a size was reported but the atlas was not saved
     * - fileSize: size of loaded atlas in bytes (0 if not needed)
     */
    private suspend fun tryLoadAtlasImages(fileText: String): Pair<Boolean, Long> {
        // Check if content has atlas references
        val atlasIndex = fileText.indexOf("_atlas_1.png")
        // -1 means no atlas. Index 0 is treated the same way, since no prefix text can precede it.
        if (atlasIndex <= 0) return true to 0L

        // Try to extract atlas prefix from the content
        val prefix = fileText.substring(maxOf(0, atlasIndex - 100), atlasIndex)
            .split("/").lastOrNull()?.takeIf { it.isNotEmpty() } ?: return true to 0L
        val filename = "${prefix}_atlas_1.png"

        // Check if already cached
        val imagesDir = App.instance.filesDir.resolve("slides${File.separator}images")
        if (!imagesDir.exists()) imagesDir.mkdirs()

        val imageFile = imagesDir.resolve(filename)
        // A cached image still adds its length to the total size returned by modifyAndSave.
        if (imageFile.exists() && imageFile.length() > 0) return true to imageFile.length()

        var atlasSize = 0L
        // Try to download atlas from either html-template or html-module directory
        for (folder in listOf("html-template", "html-module")) {
            try {
                val file = remote.getSlideImage(folder, filename)
                val body = file.first
                atlasSize = file.second.takeIf { it != 0L } ?: body?.contentLength() ?: 0L

                val stream = body?.byteStream() ?: continue
                stream.use { input ->
                    imageFile.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
                return true to atlasSize
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // Try next folder
            }
        }

        // Not saved: treated as failed only when a size was reported
        return if (atlasSize != 0L) false to atlasSize else true to atlasSize
    }

    /**
     * Runs on Dispatchers.Default. The this@ qualifier with the message first calls the other
     * templateModifiedText overload, not this function.
     */
    private suspend fun templateModifiedText(
        fileText: String,
        parentMessage: Message
    ): String = withContext(Dispatchers.Default) {
        this@SlidesDataRepository.templateModifiedText(parentMessage, fileText)
    }

    /**
     * Runs removeSlideFile on the IO dispatcher.
     */
    private suspend fun removeFileFromSlides(filename: String) {
        withContext(Dispatchers.IO) {
            removeSlideFile(filename)
        }
    }

    /**
     * Returns false when the remote has no archive or the unzip fails. The caller then leaves
     * libsReloadWord unset, so the next load tries again.
     */
    private suspend fun loadLibsToSlides(): Boolean {
        val libsZipBody = remote.getLibs() ?: return false
        val zipFile = App.instance.filesDir.resolve("zipFile.zip")
        val loadedZip = libsZipBody.loadToFileAndClose(zipFile)
        val target = App.instance.filesDir.resolve("slides")

        // Clean old libs folder if exists to avoid stale assets
        target.resolve("libs").run {
            // libs/ is removed before the unzip result is known, so after a failed unzip the
            // folder may be absent until the next attempt.
            if (exists()) {
                deleteRecursively()
            }
        }

        val libsSuccess = loadedZip != null && loadedZip.unzipTo(target)
        // The temporary zipFile.zip is removed whether or not the unzip worked.
        loadedZip?.deleteRecursively()

        return libsSuccess
    }


    /**
     * Returns the trimmed text between the first <tag> and the next </tag>, ignoring case, or ""
     * for a blank tag or a missing start or end tag. For example, "<b> Hi </B>".inTag("b") gives
     * "Hi". A start tag with attributes, such as <b class=x>, is not found.
     */
    internal fun String.inTag(xmlTag: String): String {
        if (xmlTag.isBlank()) return ""
        val startTag = "<$xmlTag>"
        val endTag = "</$xmlTag>"

        val startTagIndex = indexOf(startTag, ignoreCase = true)
        if (startTagIndex == -1) return ""

        val endTagIndex = indexOf(endTag, startIndex = startTagIndex, ignoreCase = true)
        if (endTagIndex == -1) return ""

        return substring(startTagIndex, endTagIndex)
            .replace(startTag, "", ignoreCase = true)
            .replace(endTag, "", ignoreCase = true)
            .trim()
    }

    /**
     * The value goes into a JavaScript template literal: a backslash is doubled, CR, LF and tab
     * become two-character escapes such as "\n", and spaces become &nbsp;, so the HTML parser keeps
     * them in place of collapsing them. After parsing, backticks become "%60" and "${" is escaped.
     */
    internal fun String.fromHtml(): String = Html.fromHtml(
        this.replace("\\", "\\\\")
            .replace("\r", "\\r")
            .replace("\n", "\\n")
            .replace("\t", "\\t")
            .replace(" ", "&nbsp;"), Html.FROM_HTML_MODE_COMPACT
    ).toString().replace("`", "%60").replace("\${", "\\\${")

    /**
     * Same escaping as fromHtml except that spaces are not turned into &nbsp;, so the HTML parser
     * collapses runs of whitespace.
     */
    internal fun String.fromHtmlPlain(): String = Html.fromHtml(
        this.replace("\\", "\\\\")
            .replace("\r", "\\r")
            .replace("\n", "\\n")
            .replace("\t", "\\t"),
        Html.FROM_HTML_MODE_COMPACT
    ).toString().replace("`", "%60").replace("\${", "\\\${")

    companion object {
        private const val DEFAULT_NEEDED_SIZE = 500L * 1024 * 1024

        // Free space kept in reserve beyond the bytes still to download
        private const val DISK_SPACE_MARGIN_BYTES = 100L * 1024 * 1024

        // The viewport tag is added only where the template contains this exact text, with the
        // same case and quotes.
        private const val HTML_UTF = "<meta charset=\"UTF-8\">"
        private const val HTML_VIEWPORT = "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
    }
}
