/*
 * Implements PlayerRepository by pairing remote data-source calls with values kept in
 * PreferenceRepository, and the stored activation code gates every remote request.
 * getOrCreatePlayer is the step that obtains or creates that code; until it is stored, the other
 * methods return an empty result or do nothing. Player info (OS, free storage, version, start
 * time) is reported after getOrCreatePlayer and again from getPlaylist. Both paths share one
 * timestamp that throttles these reports. All remote work runs on Dispatchers.IO.
 */
package com.brasato.androidtv.data.repository.player

import android.os.Build
import com.brasato.androidtv.data.app_models.Message
import com.brasato.androidtv.data.mappers.MapperMessageResponse
import com.brasato.androidtv.data.models.PlaylistResponse
import com.brasato.androidtv.data.repository.PreferenceRepository
import com.brasato.androidtv.data.repository.player.local.PlayerLocalDataSource
import com.brasato.androidtv.data.repository.player.remote.PlayerRemoteDataSource
import com.brasato.androidtv.utils.DateFormats
import com.brasato.androidtv.utils.Logger
import com.brasato.androidtv.utils.Memory
import com.brasato.androidtv.utils.externalTotalToFree
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlayerDataRepository(
    private val remote: PlayerRemoteDataSource,
    private val local: PlayerLocalDataSource,
    private val preferenceRepository: PreferenceRepository,
    private val mapperMessageResponse: MapperMessageResponse,
    private val logger: Logger,
) : PlayerRepository {

    /**
     * Time of the last player-info report. Starting at 0 makes the first getPlaylist call report.
     * It is shared by the getOrCreatePlayer and getPlaylist paths.
     */
    @Volatile
    private var lastSavePlayerInfoAtMs = 0L

    override suspend fun getOrCreatePlayer(): String = withContext(Dispatchers.IO) {
        logger.logTagThreaded(TAG, "getOrCreatePlayer")
        // getNewPlayer is called only when no code is stored. Its exceptions propagate because
        // this call is outside the try. A null code is stored and returned as an empty string.
        val code = preferenceRepository.activationCode.ifEmpty {
            remote.getNewPlayer().also { r ->
                preferenceRepository.activationCode = r.activationCode.orEmpty()
            }.activationCode.orEmpty()
        }

        // Reporting player info is best-effort; failures are only logged.
        try {
            val activationCode = preferenceRepository.activationCodeNoLock
            if (activationCode.isNotEmpty()) {
                // The timestamp is set before the call, so a later getPlaylist within 120 s skips
                // reporting even if this attempt failed.
                lastSavePlayerInfoAtMs = System.currentTimeMillis()
                savePlayerInfo(activationCode)
            }
        } catch (e: Exception) {
            logger.logTagThreaded(TAG, "launch player-info report failed: $e")
        }

        code
    }

    private suspend fun savePlayerInfo(activationCode: String) {
        logger.logTagThreaded(TAG, "savePlayerInfo")
        val androidVersion =
            "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"

        val dateVersion = DateFormats.getPlayerDateFormat().format(Date())

        val mbToGb = 1000F
        // The second value from externalTotalToFree is divided by 1000 and rounded to three
        // decimals, so 12345 yields 12.345.
        val memoryFreeGB = String.format(
            "%.3f",
            Memory.externalTotalToFree().second.toFloat() / mbToGb
        )

        val appVersion = "1.45.3"
        remote.savePlayerInfo(
            activationCode = activationCode,
            space = memoryFreeGB,
            os = androidVersion,
            playerVersion = appVersion,
            startedAt = dateVersion
        )
    }

    override suspend fun getGeneralFunctionality() {
        logger.logTagThreaded(TAG, "getGeneralFunctionality")
        withContext(Dispatchers.IO) {
            // A missing activation code skips both the name update and the settings fetch.
            if (preferenceRepository.activationCode.isEmpty()) return@withContext
            val response = remote.getPlayerByCode(preferenceRepository.activationCode)
            // A blank or null name leaves the stored player name unchanged.
            response.name?.takeIf { it.isNotBlank() }?.let { preferenceRepository.playerName = it }
            // pubFrequency is fetched once. After the flag is set, later calls only refresh the
            // name.
            if (preferenceRepository.isPubFrequencySet) return@withContext
            // The customer id comes from the player itself, or else from its first channel. If
            // neither has one, the method returns without marking pubFrequency as set, so a later
            // call retries.
            val customerId = (response.customerId
                ?: response.channels?.firstOrNull()?.customerId)
                ?: return@withContext

            val generalFunctionality = remote.getGeneralFunctionality(
                customerId
            )
            // A null value from the server falls back to 5.
            preferenceRepository.pubFrequency = generalFunctionality.pubFrequency ?: 5
            preferenceRepository.isPubFrequencySet = true
        }
    }

    override suspend fun getPlaylist(): PlaylistResponse = withContext(Dispatchers.IO) {
        logger.logTagThreaded(TAG, "getPlaylist")
        if (preferenceRepository.activationCode.isEmpty()) return@withContext PlaylistResponse()

        val playlistResponse = remote.getPlaylist(preferenceRepository.activationCode)

        // Report player info at most once per interval.
        val now = System.currentTimeMillis()
        // With a 120 000 ms interval, a call 90 s after the last report skips it and a call 130 s
        // after reports. An exception from savePlayerInfo propagates out of getPlaylist, but the
        // timestamp has already moved.
        if (now - lastSavePlayerInfoAtMs >= SAVE_PLAYER_INFO_MIN_INTERVAL_MS) {
            lastSavePlayerInfoAtMs = now
            savePlayerInfo(
                activationCode = preferenceRepository.activationCodeNoLock
            )
        }
        return@withContext playlistResponse
    }

    override suspend fun getMessages(): List<Message> {
        return withContext(Dispatchers.IO) {
            logger.logTagThreaded(TAG, "getMessages")
            if (preferenceRepository.activationCode.isEmpty()) return@withContext emptyList()
            val messages = remote.getMessages(preferenceRepository.activationCode)
            // Messages whose isPublished is null are kept; only an explicit false is dropped.
            messages
                .filter { m -> m.isPublished != false }
                .map { m -> mapperMessageResponse.mapFromApi(m) }
        }
    }

    override suspend fun getPublisherMessages(): List<Message> {
        return withContext(Dispatchers.IO) {
            logger.logTagThreaded(TAG, "getPublisherMessages")
            if (preferenceRepository.activationCode.isEmpty()) return@withContext emptyList()
            // A pubFrequency of 1 or less returns no publisher messages without making a remote
            // request.
            if (preferenceRepository.pubFrequency <= 1) return@withContext emptyList()

            val messages = remote.getPublisherMessages(preferenceRepository.activationCode)
            messages
                .filter { m -> m.isPublished != false }
                .map { m -> mapperMessageResponse.mapFromApi(m) }
        }
    }

    companion object {
        private val TAG = Logger.Tags.PlayerCreation
        private const val SAVE_PLAYER_INFO_MIN_INTERVAL_MS = 120_000L
    }
}
