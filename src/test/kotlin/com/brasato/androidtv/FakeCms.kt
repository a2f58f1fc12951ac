package com.brasato.androidtv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import java.io.File
import java.net.InetAddress
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/**
 * The CMS for the tests: a MockWebServer on the port BuildConfig.apiUrl names in the test run
 * (pom: test.port), answering from stubs/cms/content. A test may answer a path itself first; a
 * test class uses it through [rule].
 */
class FakeCms : Dispatcher() {
    val server = MockWebServer().apply { dispatcher = this@FakeCms }
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    val answers = mutableMapOf<String, (RecordedRequest) -> MockResponse>()
    private val content = File("stubs/cms/content")

    fun start() = server.start(InetAddress.getByName("127.0.0.1"), System.getProperty("apiUrl")!!.substringAfterLast(':').trimEnd('/').toInt())

    override fun shutdown() {
        runCatching { server.shutdown() }
    }

    /** Starts the server before each test; stops Koin (the App's) and the server after it. */
    val rule: TestRule = object : ExternalResource() {
        override fun before() = start()

        override fun after() {
            stopKoin()
            shutdown()
        }
    }

    fun paths() = requests.map { it.requestUrl!!.encodedPath }

    override fun dispatch(request: RecordedRequest): MockResponse {
        requests.add(request)
        val path = request.requestUrl!!.encodedPath
        answers[path]?.let { return it(request) }
        val file = when {
            path.endsWith("/GetNewPlayer") -> return json("""{"ActivationCode":"${CODES[paths().count { it.endsWith("/GetNewPlayer") } - 1]}"}""")
            path.endsWith("/SavePlayerInfo") || path.endsWith("/hook") -> return json("{}")
            path.endsWith("/GetPlayer") -> return json("""{"Id":1,"Name":"Lobby screen","CustomerId":1}""")
            path.endsWith("/GetCustomerGeneralFunctionalities") -> "customers/1.json"
            path.endsWith("/getPlaylistHtml") -> "playlist.json"
            path.endsWith("/GetMessagesHtmlByPlayer") -> "messages.json"
            path.endsWith("/GetPublisherMessagesHtmlByPlayer") -> "publisher-messages.json"
            path.startsWith("/v4/") -> path.removePrefix("/v4/")
            path.startsWith("/api/getfile/media/") -> "media/" + path.substringAfterLast('/')
            else -> ""
        }
        val f = File(content, file)
        return if (file.isNotEmpty() && f.isFile) MockResponse().setBody(Buffer().write(f.readBytes()))
        else MockResponse().setResponseCode(404)
    }

    companion object {
        val CODES = listOf("ABCDEF123", "GHJKLM456", "NPQRST789")

        fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)
    }
}

/**
 * Does the display's part for a started activity: keeps the main looper and clock going and draws
 * the window (MotionLayout advances only while drawn), until the condition holds or time runs out.
 */
fun pumpUntil(activity: () -> Activity?, timeoutMs: Long, condition: () -> Boolean): Boolean {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < deadline) {
        if (condition()) return true
        Thread.sleep(FRAME_MS)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS))
        activity()?.let { draw(it) }
    }
    return condition()
}

fun draw(activity: Activity): Bitmap? {
    val root = activity.window.decorView
    if (root.width == 0 || root.height == 0) return null
    return Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
}

const val FRAME_MS = 16L

/** Starts MainActivity (from [intent], if given) and plays until a slide is loaded into one of the two WebViews. */
fun startPlaying(intent: android.content.Intent? = null): org.robolectric.android.controller.ActivityController<com.brasato.androidtv.ui.main.MainActivity> {
    val controller = org.robolectric.Robolectric.buildActivity(com.brasato.androidtv.ui.main.MainActivity::class.java, intent).setup()
    check(pumpUntil({ controller.get() }, 40_000) { loadedPages(controller.get()).any { it.startsWith("file:") } })
    return controller
}

fun loadedPages(activity: Activity): List<String> = listOf(R.id.web, R.id.web_switch)
    .mapNotNull { activity.findViewById<android.webkit.WebView>(it) }
    .map { shadowOf(it).lastLoadedUrl.orEmpty() }
