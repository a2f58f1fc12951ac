/*
 * Holds the main screen's state in two StateFlows: a connectivity flag that callers set directly,
 * and a ResourcesState snapshot built from slide storage size, preferences and the clean result.
 * Repository work runs on the IO dispatcher inside viewModelScope, so it is cancelled when the
 * ViewModel is cleared.
 */
package com.brasato.androidtv.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.brasato.androidtv.data.models.InfoPostBody
import com.brasato.androidtv.data.repository.PreferenceRepository
import com.brasato.androidtv.data.repository.player.PlayerRepository
import com.brasato.androidtv.data.repository.slides.SlidesRepository

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MainViewModel(
    private val playerRepository: PlayerRepository,
    private val slidesRepository: SlidesRepository,
    private val preferenceRepository: PreferenceRepository
) : ViewModel() {
    /**
     * Starts false, so observers see no connection until setConnectivity is first called.
     */
    private val _connectionAvailable = MutableStateFlow(false)
    val connectionAvailable: StateFlow<Boolean> = _connectionAvailable
    private val _resState = MutableStateFlow(ResourcesState())
    val resState: StateFlow<ResourcesState> = _resState

    fun setConnectivity(hasInternet: Boolean) {
        _connectionAvailable.update { hasInternet }
    }

    // Update slides size
    fun loadSlidesSize() {
        viewModelScope.launch(Dispatchers.IO) {
            // The size is read off the main thread, and the preference values are read in the same
            // update so the snapshot matches the current preferences.
            val slidesSize = slidesRepository.getSlidesSizeMb()
            _resState.update {
                it.copy(slidesSize = slidesSize,
                        activationCode = preferenceRepository.activationCode,
                        isDebug = preferenceRepository.isDebug)
            }
        }
    }

    // Set debug
    fun setIsDebug(isDebug: Boolean) {
        // The value is saved before state is updated, so a later loadSlidesSize reads the same
        // flag.
        preferenceRepository.isDebug = isDebug
        _resState.update { it.copy(isDebug = isDebug) }
    }

    fun postInfo(infoPostBody: InfoPostBody) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                slidesRepository.postInfo(infoPostBody)
            }catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
            }
        }
    }

    fun cleanApp(isClean: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
            slidesRepository.cleanAll(isClean)
            // Set only after cleanAll returns, and it is true whatever isClean was.
            _resState.update { it.copy(isCleaned = true) }
        }
    }
}
