package com.brasato.androidtv.utils

import android.content.Context
import android.webkit.WebView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

@ColorInt
fun Context.color(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun WebView.loadEmpty() = loadUrl(BLANK_PAGE)

/**
 * Leaves the current page for a blank one and forgets the history, so an idle WebView holds no
 * slide.
 */
fun WebView.backAndClear() {
    stopLoading()
    loadEmpty()
    clearHistory()
}

private const val BLANK_PAGE = "about:blank"
