package com.brasato.androidtv.ui

import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.brasato.androidtv.FakeCms
import com.brasato.androidtv.R
import com.brasato.androidtv.loadedPages
import com.brasato.androidtv.pumpUntil
import com.brasato.androidtv.startPlaying
import com.brasato.androidtv.ui.web.jsinterfaces.WebAppInterface
import com.brasato.androidtv.utils.connectivity.ConnectivityProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class PlaybackTest {
    private val cms = FakeCms()

    @get:Rule
    val server = cms.rule

    @Test
    fun slidesAlternateBetweenTheWebViewsOnTheTimerWithTheDebugOverlayAndMultiPageTimer() {
        val controller = startPlaying()
        val activity = controller.get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertTrue(loadedPages(activity)[0].endsWith("/slides/module_101.html"))

        // Debug on: the overlay shows the current item and the playlist with the current item.
        activity.findViewById<android.widget.Switch>(R.id.switch_debug).isChecked = true
        assertTrue(pumpUntil({ activity }, 3_000) { activity.findViewById<View>(R.id.debug_view).isShown })

        // The timer counts the module's 5 s, then the next slide goes to the other WebView.
        assertTrue(pumpUntil({ activity }, 5_000) { text(R.id.timer_value).toIntOrNull() in 2..4 })
        assertTrue(pumpUntil({ activity }, 10_000) { loadedPages(activity)[1].endsWith("/slides/message_401_201.html") })
        assertEquals("Current: message_401_201.html", text(R.id.current_item))
        assertTrue(text(R.id.playlist_items).startsWith("Module 101 → Message 201 (all: false) → "))

        // A page reporting 3 pages through the bridge multiplies the 4 s message timer.
        val bridge = shadowOf(activity.findViewById<WebView>(R.id.web_switch)).getJavascriptInterface("AndroidBridge") as WebAppInterface
        bridge.processNumberOfPages(3)
        assertTrue(pumpUntil({ activity }, 4_000) { (text(R.id.timer_value).toIntOrNull() ?: 0) > 5 })

        // The WebViews' cache mode follows connectivity.
        val web = activity.findViewById<WebView>(R.id.web)
        activity.onStateChange(ConnectivityProvider.NetworkState(hasInternet = false))
        assertTrue(pumpUntil({ activity }, 1_000) { web.settings.cacheMode == WebSettings.LOAD_CACHE_ELSE_NETWORK })
        activity.onStateChange(ConnectivityProvider.NetworkState(hasInternet = true))
        assertTrue(pumpUntil({ activity }, 1_000) { web.settings.cacheMode == WebSettings.LOAD_NO_CACHE })

        // Every 20 swaps the idle WebView is rebuilt, in turn in both slots. Skip (debug) moves on at once.
        val slots = listOf(R.id.web, R.id.web_switch)
        val first = slots.map { activity.findViewById<WebView>(it) }
        fun rebuilt() = slots.map { activity.findViewById<WebView>(it) }.zip(first).count { (now, was) -> now !== was }
        repeat(22) {
            if (rebuilt() == 2) return@repeat
            assertTrue(pumpUntil({ activity }, 5_000) { text(R.id.timer_value) != "1" })
            pumpUntil({ activity }, 500) { false }
            activity.findViewById<View>(R.id.btn_skip).performClick()
            pumpUntil({ activity }, 1_000) { text(R.id.timer_value) == "1" }
        }
        assertEquals(2, rebuilt())
    }
}
