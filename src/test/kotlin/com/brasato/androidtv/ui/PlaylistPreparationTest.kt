package com.brasato.androidtv.ui

import android.os.Looper
import com.brasato.androidtv.FakeCms
import com.brasato.androidtv.app.App
import com.brasato.androidtv.data.models.ExceptionMM
import com.brasato.androidtv.data.repository.PreferenceRepository
import com.brasato.androidtv.data.repository.player.PlayerRepository
import com.brasato.androidtv.data.repository.player.local.PlayerLocalDataSource
import com.brasato.androidtv.pumpUntil
import com.brasato.androidtv.ui.splash.SplashViewModel
import com.brasato.androidtv.ui.splash.ViewStage
import java.io.File
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlaylistPreparationTest {
    private val cms = FakeCms()

    @get:Rule
    val server = cms.rule

    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private lateinit var viewModel: SplashViewModel
    private val slides get() = File(App.instance.filesDir, "slides")

    @Before
    fun setUp() {
        GlobalContext.get().get<PreferenceRepository>().activationCode = "ABCDEF123"
        viewModel = GlobalContext.get().get()
    }

    @After
    fun tearDown() {
        scope.cancel()
    }

    private fun stage() = viewModel.splashState.value.viewStage

    @Test
    fun thePlaylistIsDownloadedRewrittenAndSavedWithProgress() {
        val progress = CopyOnWriteArrayList<String>()
        val messages = File("stubs/cms/content/messages.json").readText()
            .replace("tomato<", """tomato, ${'$'}{price} at C:\\desk<""")
        cms.answers["/api/api/Player/GetMessagesHtmlByPlayer"] = { FakeCms.json(messages) }
        scope.launch { viewModel.itemLoadingFlow.collect { progress.add(it) } }
        viewModel.prepareFiles()
        assertTrue(pumpUntil({ null }, 20_000) { stage() == ViewStage.ItemsLoaded })

        val module = File(slides, "module_101.html").readText()
        assertTrue(module.contains("<meta charset=\"UTF-8\">\n<meta name=\"viewport\""))
        assertTrue(module.contains("src=\"./libs/slide.js\"") && !module.contains("../libs/"))
        val message = File(slides, "message_401_201.html").readText().replace('\u00a0', ' ')
        assertTrue(message.contains("replace_title(`Good morning`);"))
        assertTrue(message.contains("replace_textfield(0,`Coffee is served all day`);"))
        assertTrue(message.contains("replace_image('601-a601.png');"))
        // A value is escaped in the page's script literal, so it shows as typed.
        assertTrue(File(slides, "message_402_202.html").readText().replace('\u00a0', ' ')
            .contains("""replace_textfield(0,`Soup of the day: tomato, \${'$'}{price} at C:\\desk`);"""))
        assertTrue(File(slides, "libs/slide.js").isFile && File(slides, "images/welcome_atlas_1.png").isFile)
        assertTrue(File(slides, "601-a601.png").readBytes().contentEquals(File("stubs/cms/content/media/601-a601.png").readBytes()))

        val local: PlayerLocalDataSource = GlobalContext.get().get()
        runBlocking {
            assertEquals(listOf(101, 201, 102, 202), local.getPlaylist().map { it.id })
            assertEquals(setOf(401, 402, 403), local.getMessages().map { it.id }.toSet())
            assertEquals(listOf(501), local.getPublisherMessages().map { it.id })
            assertEquals(5, local.getModules().first { it.id == 101 }.duration)
            assertEquals(mapOf(601 to 401, 602 to 501), local.getAllMessageAttachments().associate { it.id to it.messageId })
            assertFalse(local.isAnyNotLoaded())
        }
        assertTrue(GlobalContext.get().get<PreferenceRepository>().playlistWasConfigured)
        listOf("0 / 2; 1/4", "0 / 3; 2/4", "0 / 1; 3/4", "0 / 2; 4/4").forEach { assertTrue(it, it in progress) }
    }

    @Test
    fun anEmptyPlaylistKeepsWaitingAndAServerErrorShowsAndRetriesAfterTenSeconds() {
        cms.answers["/api/api/Player/getPlaylistHtml"] = { FakeCms.json("""{"Id":1,"PlaylistItems":[]}""") }
        viewModel.prepareFiles()
        pumpUntil({ null }, 3_000) { false }
        assertEquals(ViewStage.WaitingForPlaylist, stage())
        assertFalse(cms.paths().any { it.startsWith("/v4/") })

        // A retry while that loop waits replaces it: within its ten seconds only the new loop asks again.
        viewModel.requestRetry()
        pumpUntil({ null }, 8_500) { false }
        assertEquals(2, cms.paths().count { it.endsWith("getPlaylistHtml") })

        val errors = CopyOnWriteArrayList<ExceptionMM>()
        scope.launch { viewModel.errorFlow.collect { errors.add(it) } }
        cms.answers["/api/api/Player/getPlaylistHtml"] = { MockResponse().setResponseCode(500) }
        viewModel.requestRetry()
        assertTrue(pumpUntil({ null }, 5_000) { errors.isNotEmpty() })
        assertEquals(500, errors.single().code)

        cms.answers.clear()
        val before = cms.paths().count { it.endsWith("getPlaylistHtml") }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(pumpUntil({ null }, 20_000) { stage() == ViewStage.ItemsLoaded })
        assertTrue(cms.paths().count { it.endsWith("getPlaylistHtml") } > before)
    }

    @Test
    fun aPlayerInfoReportAnsweredWithNoContentLeavesThePlaylistFetchWhole() {
        cms.answers["/api/api/Player/SavePlayerInfo"] = { MockResponse().setResponseCode(204) }
        val playlist = runBlocking { GlobalContext.get().get<PlayerRepository>().getPlaylist() }
        assertTrue(cms.paths().any { it.endsWith("SavePlayerInfo") })
        assertEquals(4, playlist.items?.size)
    }
}
