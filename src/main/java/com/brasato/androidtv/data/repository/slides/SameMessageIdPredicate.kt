/*
 * Matches any message whose id equals the id of the message passed in, for use as a predicate.
 */
package com.brasato.androidtv.data.repository.slides

import com.brasato.androidtv.data.app_models.Message

internal class SameMessageIdPredicate(private val publisherMessage: Message) :
    (Message) -> Boolean {
    override fun invoke(it: Message): Boolean {
        return (it.id == publisherMessage.id)
    }
}
