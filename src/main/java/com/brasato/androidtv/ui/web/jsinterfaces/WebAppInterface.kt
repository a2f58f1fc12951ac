/*
 * Connects a WebView page with native code: the page calls the bridge methods on the AndroidBridge
 * object, and native code calls setDuration, resetPages and triggerNext. When the page reports a
 * new page count, the timer callback gets the stored duration and that count.
 */
package com.brasato.androidtv.ui.web.jsinterfaces

import android.webkit.JavascriptInterface
import android.webkit.WebView

class WebAppInterface(private val forWebView: WebView, private val timerLaunch: (Int, Int) -> Unit, private val onContentVisible: () -> Unit = {}) {

    private var currentDuration: Int = 0
    private var lastPages: Int = 0

    companion object {
        fun buildFor(webView: WebView, timerLaunch: (Int, Int) -> Unit, onContentVisible: () -> Unit = {}): WebAppInterface {
            return WebAppInterface(webView, timerLaunch, onContentVisible).apply {
                // Registers this instance so the page's JavaScript can call its annotated methods.
                webView.addJavascriptInterface(this, "AndroidBridge")
            }
        }
    }

    fun resetPages() {
        lastPages = 0
    }

    fun setDuration(dur: Int) {
        currentDuration = dur
    }

    fun triggerNext() {
        forWebView.evaluateJavascript("window.parent.dispatchEvent(new Event('nextPage'));", null)
    }

    @JavascriptInterface fun processNumberOfPages(numberOfPages: Int) {
        println("HUI - received pages - $numberOfPages")
        // Launches only for a changed count above one: receiving 3 twice launches once, and 1
        // never launches.
        if (lastPages != numberOfPages && numberOfPages > 1) timerLaunch(currentDuration, numberOfPages)
        lastPages = numberOfPages
    }

    @JavascriptInterface fun ping() {
        println("HUI - ping received")
    }

    @JavascriptInterface
    fun contentVisible() {
        // Bridge calls arrive on a background thread, so the callback is posted to the WebView's
        // UI thread.
        forWebView.post { onContentVisible() }
    }
}
