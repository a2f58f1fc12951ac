/*
 * Runs the splash screen's startup: it seeds one SplashState from stored preferences, gets or
 * creates the player to obtain an activation code, and polls for a playlist until the slides
 * repository reports loaded items. Screen progress goes out through splashState, item names being
 * loaded go out on itemLoadingFlow, and failures go out on errorFlow. A failure in
 * getActivationCode or prepareFiles reaches exceptionHandler, which schedules a retry. A retry
 * emits on retryFlow, fetches the activation code again if it is still empty, and restarts
 * preparation.
 */
package com.brasato.androidtv.ui.splash

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brasato.androidtv.data.app_models.PlaylistLoadResult
import com.brasato.androidtv.data.models.ExceptionMM
import com.brasato.androidtv.data.repository.PreferenceRepository
import com.brasato.androidtv.data.repository.player.PlayerRepository
import com.brasato.androidtv.data.repository.slides.SlidesRepository
import com.brasato.androidtv.utils.Logger
import com.brasato.androidtv.utils.getExceptionInternal

import kotlin.time.Duration.Companion.seconds

import kotlinx.coroutines.*
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.*

class SplashViewModel(
    private val playerRepository: PlayerRepository,
    private val slidesRepository: SlidesRepository,
    private val preferenceRepository: PreferenceRepository,
    private val logger: Logger,
) : ViewModel() {

    // The handler itself cannot suspend, so the error is emitted from a new coroutine.
    // scheduleAutoRetry then replaces any retry that is already pending.
    private val exceptionHandler = CoroutineExceptionHandler { _, exception ->
        logger.logException(TAG, exception)
        viewModelScope.launch(Dispatchers.IO) {
            _errorFlow.emit(exception.getExceptionInternal())
        }
        scheduleAutoRetry()
    }

    // Failures of the general-functionality call are only logged and never trigger a retry.
    private val ignoreExceptionHandler = CoroutineExceptionHandler { _, exception ->
        logger.logTag(TAG, "Ignored $exception")
    }
    private val _errorFlow = MutableSharedFlow<ExceptionMM>()

    // The flow has no replay or buffer, so errors emitted while nothing collects are lost. Errors
    // less than 750 ms apart reach collectors only as the last one.
    val errorFlow: Flow<ExceptionMM> = _errorFlow.debounce(750)

    private val _retryFlow = MutableSharedFlow<Unit>()
    val retryFlow: SharedFlow<Unit> = _retryFlow.asSharedFlow()

    private var playlistPreparationJob: Job? = null
    private var retryJob: Job? = null

    private val _splashState = MutableStateFlow(SplashState())
    val splashState = _splashState.asStateFlow()

    // One slot with DROP_OLDEST means tryEmit never fails, and a slow collector sees only the most
    // recent item name.
    private val _itemLoadingFlow =
        MutableSharedFlow<String>(
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )
    val itemLoadingFlow = _itemLoadingFlow.asSharedFlow()

    // Becomes false once preparePlaylist receives a non-empty response and is never set back to
    // true. setActivated polls it.
    private var isPlaylistEmpty: Boolean = true

    init {
        _splashState.update {
            it.copy(
                activationCode = preferenceRepository.activationCode,
                isStaticLock = preferenceRepository.isStaticLock,
                animationStage =
                if (preferenceRepository.playlistWasConfigured) {
                    AnimationStage.ActivationDoneShowed
                } else {
                    AnimationStage.Default
                },
            )
        }
    }

    override fun onCleared() {
        super.onCleared()

        logger.logTag(TAG, "SplashViewModel cleared")
        playlistPreparationJob?.cancel()
        playlistPreparationJob = null
        retryJob?.cancel()
        retryJob = null
    }

    // Cancelling first collapses repeated errors into a single retry, ten seconds after the latest
    // one.
    private fun scheduleAutoRetry() {
        retryJob?.cancel()
        retryJob =
            viewModelScope.launch {
                delay(10.seconds)
                doRetry()
            }
    }

    // Runs at once and cancels any retry that is still waiting out its ten seconds.
    fun requestRetry() {
        retryJob?.cancel()
        retryJob =
            viewModelScope.launch {
                doRetry()
            }
    }

    private suspend fun doRetry() {
        logger.logTag(TAG, "Retrying after error")

        _retryFlow.emit(Unit)

        // getActivationCode launches its own coroutine, so prepareFiles below starts without
        // waiting for the code.
        if (_splashState.value.activationCode.isEmpty()) {
            getActivationCode()
        }

        prepareFiles()
    }

    fun setLogoSplashFinished() {
        // Skips the update when atLeast reports the current stage already at LogoShowed, such as
        // an ActivationDoneShowed stage set in init.
        if (!_splashState.value.animationStage.atLeast(AnimationStage.LogoShowed)) {
            _splashState.update {
                it.copy(animationStage = AnimationStage.LogoShowed)
            }
        }
    }

    fun getActivationCode() {
        viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
            val activationCode = playerRepository.getOrCreatePlayer()
            _splashState.update {
                it.copy(activationCode = activationCode)
            }
            // Runs only after getOrCreatePlayer returned without throwing.
            getGeneralFunctionality()
        }
    }

    private fun getGeneralFunctionality() {
        viewModelScope.launch(Dispatchers.IO + ignoreExceptionHandler) {
            playerRepository.getGeneralFunctionality()
        }
    }

    fun prepareFiles() {
        // A new preparation replaces a running one, so only one loop loads and cleans the files.
        playlistPreparationJob?.cancel()
        playlistPreparationJob =
            viewModelScope.launch(Dispatchers.IO + exceptionHandler) {
                // Shortcut: a playlist configured earlier that still has rows in the database goes
                // straight to ItemsLoaded with no network polling.
                if (preferenceRepository.playlistWasConfigured) {
                    if (slidesRepository.isPlaylistNotEmptyInDb()) {
                        _splashState.update {
                            it.copy(viewStage = ViewStage.ItemsLoaded)
                        }
                        return@launch
                    }
                }
                _splashState.update {
                    it.copy(viewStage = ViewStage.WaitingForPlaylist)
                }
                logger.logTag(TAG, "Started files preparation")
                var preparedFiles = false
                // When preparePlaylist returns false or throws NullPointerException, the loop
                // waits ten seconds and tries again. Any other exception ends the job and reaches
                // exceptionHandler, which schedules a retry. Cancellation is rethrown so that
                // cancel stops the loop.
                while (isActive && !preparedFiles) {
                    try {
                        preparedFiles = preparePlaylist()
                        if (preparedFiles) {
                            _splashState.update {
                                it.copy(viewStage = ViewStage.ItemsLoaded)
                            }
                            // Set only after items load, so the next start can take the shortcut
                            // above.
                            preferenceRepository.playlistWasConfigured = true
                            logger.logTag(TAG, "Playlist fully configured")
                        } else {
                            logger.logTag(TAG, "Delay on not prepared")
                            delay(10.seconds)
                        }
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: NullPointerException) {
                        logger.logTag(TAG, "Delay on null playlist")
                        delay(10.seconds)
                    } catch (e: Exception) {
                        throw e
                    }
                }
            }
        // Clears the field only if it still holds this job, so a newer job started by a later call
        // is not forgotten.
        val job = playlistPreparationJob
        job?.invokeOnCompletion {
            if (playlistPreparationJob === job) playlistPreparationJob = null
        }
    }

    private suspend fun preparePlaylist(): Boolean {
        val playlistResponse = playerRepository.getPlaylist()
        // A null or empty item list returns false, and the caller waits and retries.
        if (playlistResponse.items.isNullOrEmpty()) return false
        isPlaylistEmpty = false
        val messages = playerRepository.getMessages().toMutableList()
        val publisherMessages = playerRepository.getPublisherMessages()
        // Keeps only the flow's last value. Each distinct Loading value along the way forwards its
        // text to itemLoadingFlow.
        val result: PlaylistLoadResult? =
            slidesRepository
                .flowLoadOrUpdatePlaylist(
                    playlistResponse,
                    messages,
                    publisherMessages,
                )
                .distinctUntilChanged()
                .onEach { value ->
                    when (value) {
                        is PlaylistLoadResult.Loading -> {
                            logger.logTag(TAG, "loading ${value.value}")
                            _itemLoadingFlow.tryEmit(value.value)
                        }

                        else -> {}
                    }
                }.catch {
                    throw it
                }.flowOn(Dispatchers.IO)
                .lastOrNull()
        // Runs after the flow completes normally, whatever result it produced.
        slidesRepository.cleanUnusedPlaylistFiles()
        // True only for Done or NotUpdated with items. A flow that emits nothing gives null, which
        // returns false, and so does one ending on Loading.
        return when (result) {
            is PlaylistLoadResult.Done -> result.playlistItems.isNotEmpty()
            is PlaylistLoadResult.NotUpdated -> result.playlistItems.isNotEmpty()
            else -> false
        }
    }

    // Checks every five seconds until a non-empty playlist has been seen. It then shows
    // LoadingItems unless items are already loaded.
    fun setActivated() {
        viewModelScope.launch(Dispatchers.IO) {
            while (isPlaylistEmpty && this.isActive) {
                logger.logTag(TAG, "Waiting for something in playlist")
                delay(5.seconds.inWholeMilliseconds)
            }
            if (_splashState.value.viewStage != ViewStage.ItemsLoaded) {
                _splashState.update {
                    it.copy(viewStage = ViewStage.LoadingItems)
                }
            }
        }
    }

    // Marks the activation animation as shown. Init also starts at this stage when a playlist was
    // configured before.
    fun setActivationDone() {
        viewModelScope.launch(Dispatchers.IO) {
            _splashState.update {
                it.copy(animationStage = AnimationStage.ActivationDoneShowed)
            }
        }
    }

    companion object {
        private val TAG = Logger.Tags.SplashLoading
    }
}
