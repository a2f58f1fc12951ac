/*
 * Emits a Loading result reading index, progress in parentheses with a percent sign, then the
 * postfix: index 3, progress 40 and an empty postfix give "3 (40 %)".
 */
package com.brasato.androidtv.data.repository.slides

import com.brasato.androidtv.data.app_models.PlaylistLoadResult
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<PlaylistLoadResult>.modifiedAttachmentProgress(
    index: Int,
    progress: Int,
    infoStringPostfix: String
) {
    emit(PlaylistLoadResult.Loading("$index ($progress %)$infoStringPostfix"))
}
