/*
 * Fills an HTML slide template for one message by generating JavaScript calls and inserting them
 * at the functions placeholder. It picks attachment file names, cuts out the global scripts
 * section and runs five parsers on it in parallel, each giving elements with a type, label and
 * index. For each element it reads the matching tag from textXml and appends a replace call, in
 * parser order: title, text, video, image, then default settings.
 */
package com.brasato.androidtv.data.repository.slides

import com.brasato.androidtv.data.app_models.Message
import com.brasato.androidtv.data.app_models.MessageAttachment
import com.brasato.androidtv.utils.SlidesRegex
import com.brasato.androidtv.utils.isImage
import com.brasato.androidtv.utils.isVideo
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun SlidesDataRepository.templateModifiedText(parentMessage: Message, fileText: String): String =
    coroutineScope {
        // Builds the stored name from id, hash and the last dot-separated part of the path, e.g.
        // id 7, hash ab, path media/clip.mp4 gives 7-ab.mp4.
        fun formattedName(attachment: MessageAttachment) =
            "${attachment.id}-${attachment.hash}.${attachment.path?.split(".")?.lastOrNull()}"

        // Snapshot and origin attachments are skipped, and the first remaining one serves both
        // image and video elements unless the content type is Video-Image.
        val attachmentFileName =
            parentMessage.attachments?.firstOrNull { it.description != "IsSnapShot" && it.description != "IsOrigin" }
                ?.let {
                    formattedName(it)
                }

        var videoAttachmentFileName = ""
        var imageAttachmentFileName = ""

        // A Video-Image message carries both media, so each kind gets its own attachment chosen by
        // file extension, and the name stays empty when none matches.
        if (parentMessage.contentType == "Video-Image") {
            videoAttachmentFileName =
                parentMessage.attachments?.firstOrNull { it.description != "IsSnapShot" && it.description != "IsOrigin" && it.path.isVideo() }
                    ?.let {
                        formattedName(it)
                    } ?: ""
            imageAttachmentFileName =
                parentMessage.attachments?.firstOrNull { it.description != "IsSnapShot" && it.description != "IsOrigin" && it.path.isImage() }
                    ?.let {
                        formattedName(it)
                    } ?: ""
        }

        // Only the global scripts part of the template is parsed; falls back to the second half of the file
        val scriptStartIndex = fileText.indexOf("// Global Scripts")
        val scriptEndIndex = fileText.indexOf("</script>", scriptStartIndex)
        // A missing marker makes the start -1 and substring throws, as it also does when no
        // closing script tag follows, so the catch uses the second half of the file instead.
        val scriptTextFile = try {
            fileText.substring(scriptStartIndex, scriptEndIndex)
        } catch (e: Exception) {
            fileText.substring(fileText.length / 2, fileText.length - 1)
        }

        //Parsing the template to get functions, mapping them to HtmlElement & invoke it

        val contents = listOf(
            async { templateTitleElements(scriptTextFile) },
            async { templateTextElements(scriptTextFile) },
            async { templateVideoElements(scriptTextFile) },
            async { templateImageElements(scriptTextFile) },
            async {
                // Default settings come from a regex over the same script text, with each match
                // mapped into an element by TableElementMapper.
                SlidesRegex.regexDefaultSettings
                    .findAll(scriptTextFile)
                    .map(TableElementMapper)
            }).awaitAll()

        val textXml = parentMessage.textXml?.trim()

        val functionsText = buildString {
            contents
                .forEach { sequence ->
                    sequence.forEach { htmlElement ->
                        val value = textXml?.inTag(htmlElement.label)?.fromHtml() ?: ""
                        when (htmlElement.type) {
                            "textinput" -> {

                                // A text input with index -1 stands for the title and is filled
                                // from the Title tag rather than from its own label.
                                if (htmlElement.index > -1) {
                                    appendLine("replace_textfield(${htmlElement.index},`$value`);")
                                } else {
                                    val titleText = textXml?.inTag("Title")?.fromHtml() ?: ""
                                    appendLine("replace_title(`$titleText`);")
                                }
                            }
                            "combobox" -> {
                                // Combobox values use the plain conversion instead of fromHtml.
                                val comboboxValue =
                                    (textXml?.inTag(htmlElement.label)?.fromHtmlPlain())
                                        ?: ""
                                appendLine("replace_textfield(${htmlElement.index},`$comboboxValue`);")
                            }
                            "checkbox","textarea","datefield","datetimefield","slider","stepper" ->
                                appendLine("replace_textfield(${htmlElement.index},`$value`);")

                            "image" -> {
                                val imageFileName =
                                    if (parentMessage.contentType == "Video-Image") imageAttachmentFileName else attachmentFileName
                                appendLine(
                                    "replace_image('$imageFileName');"
                                )
                            }

                            "video" -> {
                                val videoFileName =
                                    if (parentMessage.contentType == "Video-Image") videoAttachmentFileName else attachmentFileName
                                // Sound is off only when the Sound tag reads exactly false, and a
                                // missing tag or any value other than true or false gives true.
                                val soundEnabled = textXml?.inTag("Sound")?.toBooleanStrictOrNull() ?: true
                                appendLine("replace_video('$videoFileName', $soundEnabled, true);")
                            }
                        }
                    }
                }
        }
        // If the template lacks the placeholder comment, the text comes back unchanged.
        fileText.replace(
            "//{{FUNCTIONS_PLACEHOLDER}}",
            functionsText,
        )
    }
