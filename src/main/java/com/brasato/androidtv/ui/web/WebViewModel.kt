/*
 * Drives a slide player screen. It builds an in-memory playlist from local storage, hands the next
 * slide to the UI through LiveData, runs a countdown timer and polls the remote playlist every
 * three minutes. Data moves from the poll to a repository update, then to loadPlaylist, which
 * replaces the playlist field, and then to loadNextSlide, which posts to itemToShow. The playlist
 * field, the content flag and two failure counters are shared by coroutines on background
 * dispatchers. A recreate request is sent to the Activity when empty playlists or null slides keep
 * repeating.
 */
package com.brasato.androidtv.ui.web

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brasato.androidtv.data.app_models.PlaylistLoadResult
import com.brasato.androidtv.data.models.TimerLaunch
import com.brasato.androidtv.data.models.TimerState
import com.brasato.androidtv.data.repository.PreferenceRepository
import com.brasato.androidtv.data.repository.player.PlayerRepository
import com.brasato.androidtv.data.repository.player.local.PlayerLocalDataSource
import com.brasato.androidtv.data.repository.slides.SlidesRepository
import com.brasato.androidtv.ui.models.Playlist
import com.brasato.androidtv.ui.models.UiPlaylistItem
import com.brasato.androidtv.ui.models.UiSlide
import com.brasato.androidtv.utils.LivenessWatchdog
import com.brasato.androidtv.utils.Logger

import java.util.concurrent.CancellationException

import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class WebViewModel(
    private val slidesRepository: SlidesRepository,
    private val playerRepository: PlayerRepository,
    private val preferenceRepository: PreferenceRepository,
    private val playerLocalDataSource: PlayerLocalDataSource,
    internal val logger: Logger
) : ViewModel() {
    // Consecutive null results from loadNextSlide(). After MAX_CONSECUTIVE_FAILURES
    // of them the Activity is asked to recreate via a one-shot SharedFlow.
    @Volatile
    private var consecutiveLoadNextSlideFailures = 0

    companion object {
        /**
         * Both failure counters use this limit. On the third consecutive failure the counter is
         * reset to 0 and a recreate request is sent, so another request needs three more failures.
         */
        private const val MAX_CONSECUTIVE_FAILURES = 3
        internal val TAG = Logger.Tags.WebModel
    }

    /**
     * Added to the poll, loadPlaylist and loadNextSlide coroutines so that their uncaught
     * exceptions are logged.
     */
    private val handlerException = CoroutineExceptionHandler { _, exception ->
        logger.logException(TAG, exception)
    }

    /**
     * Replaced as a whole by loadPlaylist and read by loadNextSlide and playlistItems. The
     * previous instance is passed into the constructor of the next one.
     */
    private var playlist: Playlist? = null
    /**
     * Starts true, so the first non-empty load kicks loadNextSlide even when isFirstLoad is false.
     */
    @Volatile
    private var hadNoPlayableContent = true

    /**
     * With no replay, a request emitted while nobody collects is lost. The single buffer slot lets
     * tryEmit succeed without waiting for a slow collector, but a second request made before the
     * first is taken makes tryEmit return false.
     */
    private val _recreateActivityFlow = MutableSharedFlow<String>(extraBufferCapacity = 1)
    val recreateActivityFlow: SharedFlow<String> = _recreateActivityFlow.asSharedFlow()

    private val _itemToShow = MutableLiveData<UiSlide>()
    val itemToShow: LiveData<UiSlide> = _itemToShow

    private val _displayState = MutableLiveData<PlayerDisplayState>()
    val displayState: LiveData<PlayerDisplayState> = _displayState

    /**
     * Reads the current playlist on each access and is null until the first loadPlaylist has
     * finished.
     */
    val playlistItems: List<UiPlaylistItem>? get() = playlist?.getItems()

    private val _timerState = MutableLiveData<TimerState>()
    val timerState: LiveData<TimerState> = _timerState

    /**
     * Has no buffer, so emit suspends until the collector started in init takes the value.
     */
    internal val timerLaunchSharedFlow = MutableSharedFlow<TimerLaunch>()

    init {
        launchTimerFlow()
    }

    private fun launchTimerFlow() {
        timerLaunchSharedFlow
            .transformLatest { // Sending a new timer launch cancels the previous counting.
                logger.logTag(TAG, "timer flow started with $it")
                emitAll(flow {
                    when (it) {
                        is TimerLaunch.Launch -> {
                            // Counting pauses while there are no UI observers.
                            for (i in it.secondsToCount - 1 downTo 0) {
                                // A newer launch cancels this block through transformLatest, and
                                // this check stops the loop at the next step.
                                currentCoroutineContext().ensureActive()
                                while (!_timerState.hasActiveObservers()) {
                                    logger.logTag(TAG, "timer no observers delay")
                                    delay(1.seconds)
                                }
                                if (i > 1) emit(TimerState.Tick(i))
                                else if (i == 1) emit(TimerState.AlmostFinished)
                                delay(1.seconds)
                            }
                        }
                        is TimerLaunch.LaunchMultiplied -> {
                            // Example: secondsToCount 3 and multi 2 give i from 5 down to 0. The
                            // emissions are Tick(5), Tick(4), MultiTriggerTick(3), Tick(2), then
                            // AlmostFinished at 1. Each multiple of secondsToCount marks a
                            // boundary.
                            for (i in (it.secondsToCount * it.multi - 1) downTo 0) {
                                currentCoroutineContext().ensureActive()
                                while (!_timerState.hasActiveObservers()) {
                                    logger.logTag(TAG, "timer no observers delay")
                                    delay(1.seconds)
                                }
                                if (i > 1) {
                                    if (i % it.secondsToCount == 0) emit(TimerState.MultiTriggerTick(i))
                                    else emit(TimerState.Tick(i))
                                } else if (i == 1) emit(TimerState.AlmostFinished)
                                delay(1.seconds)
                            }
                        }
                        // Skip does no counting and goes straight to the final state.
                        TimerLaunch.Skip -> {
                            emit(TimerState.AlmostFinished)
                            delay(1.seconds)
                        }
                        else -> {}
                    }
                })
            }
            .flowOn(Dispatchers.IO)
            .catch { e -> "timer error $e".also { logger.logException(TAG, it) } }
            .onEach {
                logger.logTag(TAG, "timer state emit($it)")
                // Each emitted timer state is recorded as a liveness tick.
                LivenessWatchdog.recordTick()
                _timerState.postValue(it)
            }
            .launchIn(viewModelScope)
    }

    fun launchTimer(launch: TimerLaunch, isSwitchSelected: Boolean) {
        // Runs on IO because emit can suspend until the timer collector receives the launch.
        viewModelScope.launch(Dispatchers.IO) {
            when (launch) {
                is TimerLaunch.Launch -> {
                    // For Launch, the Started state is posted a second before counting begins, and
                    // it carries whether the switch was selected. LaunchMultiplied waits the same
                    // second but posts no Started state.
                    delay(1.seconds)
                    _timerState.postValue(TimerState.Started(isSwitchSelected))
                }
                is TimerLaunch.LaunchMultiplied -> {
                    delay(1.seconds)
                }
                TimerLaunch.Skip -> {}
            }
            timerLaunchSharedFlow.emit(launch)
        }
    }

    var jobUpdatePlaylist: Job? = null

    /**
     * Starts at most one poll loop. While jobUpdatePlaylist is set, further calls do nothing.
     */
    fun updatePlaylistPoll() {
        if (jobUpdatePlaylist == null) {
            // A child of viewModelScope, so clearing the model stops the loop.
            val job = viewModelScope.launch(Dispatchers.IO + handlerException) {
                while (isActive) {
                    logger.logTag(TAG, "Waiting to fetch playlist")
                    // The first remote fetch comes only after this wait. Until then, the screen
                    // shows what loadPlaylist reads from local storage.
                    delay(3.minutes)
                    try {
                        logger.logTag(TAG, "Loading new playlist info")
                        val playlist = playerRepository.getPlaylist()
                        val playlistMeta = playerRepository.getMessages().toMutableList()
                        val publisherMessages = playerRepository.getPublisherMessages()
                        // Unused files are cleared before the new playlist is loaded.
                        slidesRepository.cleanUnusedPlaylistFiles()
                        // The isActive check skips the load if the job was cancelled during the
                        // fetches. Only the last emitted result matters, and an error from the
                        // flow is rethrown to the catch blocks below.
                        if (isActive) slidesRepository.flowLoadOrUpdatePlaylist(playlist, playlistMeta, publisherMessages)
                            .flowOn(Dispatchers.Default)
                            .onEach { logger.logTag(TAG, "loading $it") }
                            .catch { throw it }
                            .lastOrNull()
                            .also { result ->
                                // A Done result means new slides landed: rebuild the
                                // in-memory playlist so loadNextSlide() picks them up.
                                when (result) {
                                    is PlaylistLoadResult.Done -> {
                                        logger.logTag(TAG, "Playlist update finished with Done (size=${result.playlistItems.size}); refreshing in-memory playlist")
                                        loadPlaylist(false)
                                    }
                                    is PlaylistLoadResult.NotUpdated -> {
                                        logger.logTag(TAG, "Playlist update finished with NotUpdated (size=${result.playlistItems.size}); keeping in-memory playlist")
                                    }
                                    else -> {
                                        // Null or any other result: the in-memory playlist is left as is.
                                        logger.logTag(TAG, "Playlist update finished without a terminal result; in-memory playlist not refreshed this cycle")
                                    }
                                }
                            }
                    } catch (e: CancellationException) {
                        logger.logTag(TAG, "CancellationException exception in playlist polling $e")
                        // Rethrown so the coroutine finishes cancelling. On the JVM this is the
                        // same type that coroutines use for cancellation.
                        throw e
                    } catch (e: Exception) {
                        // Any other failure skips only this cycle, and the loop goes on after the
                        // next three-minute wait.
                        logger.logException(TAG, e)
                        logger.logTag(TAG, "Poll cycle aborted by exception; in-memory playlist not refreshed this cycle")
                    }
                }
            }
            jobUpdatePlaylist = job
            // Clears the guard when the loop ends, including when viewModelScope is cleared, so a
            // later call can start a new loop.
            job.invokeOnCompletion { jobUpdatePlaylist = null }
        }
    }

    // isFirstLoad is just to load first slide if it's really first load, not polling.
    // After MAX_CONSECUTIVE_FAILURES consecutive empty loads the Activity is asked to recreate.
    fun loadPlaylist(isFirstLoad: Boolean) {
        // Reads playlist items, messages, modules and publisher messages from local storage, maps
        // each to its UI model, and combines them with the stored publisher frequency.
        viewModelScope.launch(Dispatchers.Default + handlerException) {
            val rawPlaylist = playerLocalDataSource.getPlaylist().map { it.toUi() }
            val playerMessages = playerLocalDataSource.getMessages().map { it.toUi() }
            val modules = playerLocalDataSource.getModules().map { it.toUi() }
            val publisherMessages = playerLocalDataSource.getPublisherMessages().map { it.toUi() }
            val pubFrequency = preferenceRepository.pubFrequency
            val newPlaylist =
                Playlist(rawPlaylist, playerMessages, modules, publisherMessages, pubFrequency, playlist, logger)
            playlist = newPlaylist

            // An empty playlist shows the NoContent state with the player name and counts toward a
            // recreate request. It returns without touching the slide pipeline.
            if (newPlaylist.isEmpty()) {
                hadNoPlayableContent = true
                _displayState.postValue(PlayerDisplayState.NoContent(resolvePlayerName()))
                // Example: three loads in a row come back empty. At the third, the counter reaches
                // 3, is reset to 0, and a recreate request is sent.
                consecutiveEmptyPlaylistLoads++
                logger.logTag(TAG, "loadPlaylist produced an empty playlist (consecutive=$consecutiveEmptyPlaylistLoads, rawAssigned=${rawPlaylist.size}, isFirstLoad=$isFirstLoad)")
                if (consecutiveEmptyPlaylistLoads >= MAX_CONSECUTIVE_FAILURES) {
                    logger.logTag(TAG, "Empty playlist persists after $consecutiveEmptyPlaylistLoads polls — requesting activity recreate")
                    consecutiveEmptyPlaylistLoads = 0
                    _recreateActivityFlow.tryEmit("empty playlist persists")
                }
                return@launch
            }

            // Any non-empty load breaks the streak of empty loads.
            consecutiveEmptyPlaylistLoads = 0
            _displayState.postValue(PlayerDisplayState.Content)
            // On the first load, or when nothing was playable before, kick
            // loadNextSlide() so the slide pipeline restarts.
            val shouldKick = isFirstLoad || hadNoPlayableContent
            hadNoPlayableContent = false
            if (shouldKick) loadNextSlide()
        }
    }

    @Volatile
    private var consecutiveEmptyPlaylistLoads = 0

    private fun resolvePlayerName(): String {
        val name = preferenceRepository.playerName
        // Falls back to the activation code when the configured player name is blank.
        return if (name.isBlank()) preferenceRepository.activationCodeNoLock else name
    }

    fun loadNextSlide() {
        // Passing a new SupervisorJob replaces the scope's job as parent, so this coroutine is not
        // cancelled along with viewModelScope.
        viewModelScope.launch(Dispatchers.Default + handlerException + SupervisorJob()) {
            val next = playlist?.getNext()
            if (next != null) {
                // A slide was found, so the streak of null results ends here.
                consecutiveLoadNextSlideFailures = 0
                _itemToShow.postValue(next)
            } else {
                // Counts null results, which includes the case where no playlist has been loaded
                // yet. Example: three null results in a row reach the limit, reset the counter and
                // send a recreate request.
                consecutiveLoadNextSlideFailures++
                logger.logTag(TAG, "loadNextSlide produced null (consecutive=$consecutiveLoadNextSlideFailures)")
                if (consecutiveLoadNextSlideFailures >= MAX_CONSECUTIVE_FAILURES) {
                    logger.logTag(TAG, "loadNextSlide stuck after $consecutiveLoadNextSlideFailures attempts — requesting activity recreate")
                    consecutiveLoadNextSlideFailures = 0
                    _recreateActivityFlow.tryEmit("loadNextSlide stuck")
                }
            }
        }
    }

    // Called when the current slide has been rendered; resets the failure counter.
    fun onSlideRendered() {
        // Resets only the null-slide counter. The empty-playlist counter is left as it is.
        consecutiveLoadNextSlideFailures = 0
    }
}
