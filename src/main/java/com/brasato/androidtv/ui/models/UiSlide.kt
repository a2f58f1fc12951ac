/*
 * Closed set of slide kinds, each exposing a position index, a duration and an optional file path.
 * Every variant forwards duration and path to the module or message it wraps instead of storing
 * them, so those values always follow the wrapped object. The three message-based variants add a
 * time-bounds flag, and each toString prints only ids instead of the whole wrapped object.
 */
package com.brasato.androidtv.ui.models

sealed interface UiSlide {
    val index: Int
    val duration: Int
    val filePath: String?

    data class Module(
        val module: UiModule,
        override val index: Int
    ) : UiSlide {
        override val duration: Int
            get() = module.duration

        // The module's path is a non-null String, so a Module slide never yields null here even
        // though the property type allows it.
        override val filePath: String?
            get() = module.fullFilePath

        override fun toString(): String {
            return "Module(${module.id})"
        }
    }

    data class MessageSingle(
        val message: UiMessage,
        val isInTimeBounds: Boolean,
        override val index: Int
    ) : UiSlide {
        /**
         * Exposes the wrapped message's category id directly; MessageAll does the same, but
         * Publisher has no such property.
         */
        val categoryId: Int
            get() = message.messageCategoryId

        override val duration: Int
            get() = message.duration

        override val filePath: String?
            get() = message.fullFilePath

        override fun toString(): String {
            return "MessageSingle(${message.messageCategoryId} -> ${message.id})"
        }
    }

    data class MessageAll(
        val message: UiMessage,
        val isInTimeBounds: Boolean,
        override val index: Int
    ) : UiSlide {
        val categoryId: Int
            get() = message.messageCategoryId

        override val duration: Int
            get() = message.duration

        override val filePath: String?
            get() = message.fullFilePath

        override fun toString(): String {
            return "MessageAll(${message.messageCategoryId} -> ${message.id})"
        }
    }

    data class Publisher(
        val message: UiMessage,
        val isInTimeBounds: Boolean,
        override val index: Int = -1
    ) : UiSlide {
        override val duration: Int
            get() = message.duration

        override val filePath: String?
            get() = message.fullFilePath

        override fun toString(): String {
            return "Publisher(${message.messageCategoryId} -> ${message.id})"
        }
    }
}
