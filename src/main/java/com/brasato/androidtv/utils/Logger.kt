package com.brasato.androidtv.utils

/**
 * Contract for logging exceptions and messages under fixed Tags, plus untagged dev messages.
 */
interface Logger {
    enum class Tags {
        PlayerCreation, Maintaining, PlayerConfiguration, SplashLoading, Web, WebModel, Playlist, NextSlide
    }

    fun logException(tag: Tags, ex: Any)
    fun logTag(tag: Tags, msg: Any)
    fun logTagThreaded(tag: Tags, msg: Any)
    fun logDev(msg: Any)
}
