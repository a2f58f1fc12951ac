package com.brasato.androidtv

import android.app.Activity
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.brasato.androidtv.ui.main.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app the way Android does, with Robolectric as the host: the launcher activity from the
 * manifest, App first. The loop only does the host's part: it keeps the main looper and clock going
 * and draws the window as a display would, prints what the screen shows whenever it changes and
 * saves the screen as target/screen-activation.png when the code shows and target/screen.png at
 * the end. It stops after the first slides have played or after
 * -Drunner.seconds (default 180). Not part of the test run: see README for the command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class StartRunner {

    @Test
    fun run() {
        val seconds = System.getProperty("runner.seconds", "180").toLong()
        val slidesToPlay = System.getProperty("runner.slides", "4").toInt()
        val deadline = System.currentTimeMillis() + seconds * 1000
        var activity: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var lastScreen = ""
        val pages = mutableListOf<String>()
        val lastUrls = mutableMapOf<Int, String?>()
        while (System.currentTimeMillis() < deadline && pages.size < slidesToPlay) {
            pumpUntil({ activity }, FRAME_MS) { false }
            // An activity that finished and started another (reset, static lock) hands over to it.
            shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.let { intent ->
                if (intent.component?.className == MainActivity::class.java.name) {
                    activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
                }
            }
            val screen = describe(activity)
            if (screen != lastScreen) {
                println("[screen] $screen")
                if ("code:" in screen && "code:" !in lastScreen) save(activity, "screen-activation.png")
                lastScreen = screen
            }
            // A page newly loaded into either WebView is the next slide.
            listOf(R.id.web, R.id.web_switch).forEach { id ->
                val url = activity.findViewById<WebView>(id)?.let { shadowOf(it).lastLoadedUrl }
                if (url != lastUrls.put(id, url) && url?.startsWith("file:") == true) {
                    pages.add(url)
                    println("[slide ${pages.size}] $url")
                }
            }
        }
        save(activity, "screen.png")
        println("[runner] stopped after ${pages.size} slide(s)")
    }

    private fun describe(activity: Activity): String {
        fun text(id: Int) = activity.findViewById<View>(id)
            ?.takeIf { it.isShown }?.let { (it as? TextView)?.text?.toString() }
        return listOfNotNull(
            text(R.id.tv_scan_to_pair)?.let { "pair: $it" },
            text(R.id.tv_site_link)?.let { "code: $it" },
            text(R.id.tv_activated)?.let { "activated: $it" },
            text(R.id.tv_loading_item)?.let { "loading: $it" },
            text(R.id.tv_error)?.let { "error: $it" },
            text(R.id.status_overlay)?.let { "status: $it" },
            text(R.id.timer_value)?.let { "timer: $it" },
            text(R.id.current_item)?.let { "debug: $it" },
            activity.findViewById<WebView>(R.id.web)?.let { "web: ${shadowOf(it).lastLoadedUrl}" },
            activity.findViewById<WebView>(R.id.web_switch)?.let { "web_switch: ${shadowOf(it).lastLoadedUrl}" },
        ).joinToString(" | ")
    }

    private fun save(activity: Activity, name: String) {
        val bitmap = draw(activity) ?: return
        val file = File("target", name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[runner] screen saved to ${file.absolutePath}")
    }
}
