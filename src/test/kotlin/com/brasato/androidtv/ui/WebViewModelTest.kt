/*
 * Tests WebViewModel under Robolectric, taking the model from the global Koin context. They cover
 * three things: the timer states recorded for three kinds of launch, the recreate requests after
 * repeated empty slide or playlist loads, and that clearing the model's store cancels its playlist
 * poll. The field initializer resolves the model when each test instance is built, so a started
 * Koin context is needed at that point. After each test, tearDown cancels the collecting scope and
 * stops Koin.
 */
package com.brasato.androidtv.ui

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.brasato.androidtv.data.models.TimerLaunch
import com.brasato.androidtv.data.models.TimerState
import com.brasato.androidtv.data.repository.PreferenceRepository
import com.brasato.androidtv.pumpUntil
import com.brasato.androidtv.ui.web.PlayerDisplayState
import com.brasato.androidtv.ui.web.WebViewModel
import com.brasato.androidtv.utils.Logger
import com.brasato.androidtv.utils.LoggerImpl
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class WebViewModelTest {
    private val viewModel: WebViewModel = GlobalContext.get().get()
    /**
     * Unconfined runs a launched collector at once on the calling thread until it first suspends,
     * so the recreate collector in the second test is subscribed before the first loadNextSlide
     * call.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)

    @After
    fun tearDown() {
        // Cancelling ends the recreate collector, which would otherwise stay subscribed past the
        // test.
        scope.cancel()
        stopKoin()
    }

    /**
     * Records each emitted TimerState as its toString, launches with the switch selected, then
     * waits until the newest record is AlmostFinished; for example, Launch(3) yields Started,
     * Tick(2), AlmostFinished.
     */
    private fun timerStates(launch: TimerLaunch): List<String> {
        val states = CopyOnWriteArrayList<String>()
        val observer = androidx.lifecycle.Observer<TimerState> { states.add(it.toString()) }
        viewModel.timerState.observeForever(observer)
        // LiveData hands a new observer its current value straight away, so that replayed value is
        // dropped before launching.
        states.clear() // the state the last launch left
        viewModel.launchTimer(launch, isSwitchSelected = true)
        pumpUntil({ null }, 10_000) { states.lastOrNull() == TimerState.AlmostFinished.toString() }
        // Detached so that the next call's launch does not also add to this list.
        viewModel.timerState.removeObserver(observer)
        return states
    }

    @Test
    fun theTimerCountsALaunchAMultipliedLaunchAndASkip() {
        // All three launches run on one model in order, so each starts from the state the previous
        // one ended in; Skip records nothing but AlmostFinished.
        assertEquals(listOf("Started(isSwitchSelected=true)", "TimerState.Tick(2)", "AlmostFinished"), timerStates(TimerLaunch.Launch(3)))
        assertEquals(
            listOf("TimerState.Tick(3)", "TimerState.MultiTriggerTick(2)", "AlmostFinished"),
            timerStates(TimerLaunch.LaunchMultiplied(2, 2))
        )
        assertEquals(listOf("AlmostFinished"), timerStates(TimerLaunch.Skip))
    }

    @Test
    fun nothingPlayableShowsThePlayerNameAndThreeEmptyLoadsOrFailedNextSlidesAskForARecreate() {
        // Set first so the final NoContent state can be checked against this name.
        GlobalContext.get().get<PreferenceRepository>().playerName = "Lobby screen"
        // Logs on, so that each call's log line shows that it has run.
        loadKoinModules(module { single<Logger> { LoggerImpl(true) } })
        val viewModel: WebViewModel = GlobalContext.get().get()
        val recreates = CopyOnWriteArrayList<String>()
        scope.launch { viewModel.recreateActivityFlow.collect { recreates.add(it) } }

        // As in the player, each call starts after the one before has run.
        repeat(3) { call ->
            viewModel.loadNextSlide()
            pumpUntil({ null }, 2_000) {
                ShadowLog.getLogsForTag("BrasaTo_WebModel").count { it.msg.startsWith("loadNextSlide produced null") } > call
            }
        }
        pumpUntil({ null }, 2_000) { recreates.isNotEmpty() }
        // Three null slides in a row give exactly one recreate, tagged with this reason.
        assertEquals(listOf("loadNextSlide stuck"), recreates)

        repeat(3) {
            viewModel.loadPlaylist(isFirstLoad = false)
            pumpUntil({ null }, 2_000) { viewModel.displayState.value != null }
        }
        pumpUntil({ null }, 2_000) { recreates.size == 2 }
        // Runs the main looper's queued tasks so that any pending update to displayState lands
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(PlayerDisplayState.NoContent("Lobby screen"), viewModel.displayState.value)
        assertEquals("empty playlist persists", recreates.last())
    }

    @Test
    fun clearingTheModelStopsThePlaylistPoll() {
        // The store clears its models as a fragment's does when the screen goes for good.
        val store = ViewModelStore()
        // The factory hands back the Koin-resolved model, so the store holds that same instance
        // and clearing the store clears it.
        ViewModelProvider(store, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = viewModel as T
        })[WebViewModel::class.java]
        viewModel.updatePlaylistPoll()
        // Captured before clearing so the assertion checks the job that was actually running.
        val poll = viewModel.jobUpdatePlaylist!!
        store.clear()
        assertTrue(poll.isCancelled)
    }
}
