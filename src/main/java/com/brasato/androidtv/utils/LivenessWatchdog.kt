/*
 * Detects a stalled player and kills the process. start launches one daemon thread that waits 30
 * s, then every 20 s stores the wall-clock time in preferences as a heartbeat. Each recordTick
 * call refreshes a timestamp that is shared through volatile fields. After the first tick, a gap
 * longer than 60 s makes the thread report to Crashlytics and kill the process.
 */
package com.brasato.androidtv.utils

import android.content.Context
import android.os.SystemClock
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brasato.androidtv.app.App

object LivenessWatchdog {

    private const val TAG = "MM_Liveness"
    const val PREFS_NAME = "MM_Liveness"
    const val KEY_HEARTBEAT_WALL_MS = "process_heartbeat_wall_ms"

    private const val LOOP_MS = 20_000L
    private const val STARTUP_GRACE_MS = 30_000L
    private const val TICK_STALE_MS = 60_000L

    /**
     * Once set, later start calls return early, so only one loop thread is started.
     */
    @Volatile private var started = false
    @Volatile private var armed = false
    @Volatile private var lastTickElapsedMs = 0L

    fun start() {
        if (started) return
        started = true
        val thread = Thread({ loop() }, TAG)
        thread.isDaemon = true
        thread.start()
    }

    fun recordTick() {
        lastTickElapsedMs = SystemClock.elapsedRealtime()
        armed = true
    }

    private fun loop() {
        sleepQuietly(STARTUP_GRACE_MS)
        while (true) {
            persistHeartbeat()
            // armed stays false until the first recordTick, so nothing trips before a tick.
            // Example: last tick at 100,000 ms and a check at 161,000 ms gives 61,000 > 60,000,
            // which trips. Because checks run every 20 s, a stall is caught between 60 s and about
            // 80 s after it starts.
            if (armed && SystemClock.elapsedRealtime() - lastTickElapsedMs > TICK_STALE_MS) {
                reportAndDie()
                return
            }
            sleepQuietly(LOOP_MS)
        }
    }

    private fun persistHeartbeat() {
        try {
            App.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putLong(KEY_HEARTBEAT_WALL_MS, System.currentTimeMillis())
                .apply()
        } catch (_: Throwable) {
        }
    }

    private fun reportAndDie() {
        val staleMs = SystemClock.elapsedRealtime() - lastTickElapsedMs
        Log.w(TAG, "No slide tick for ${staleMs}ms — player appears frozen, killing process")
        try {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey("liveness_stall_ms", staleMs)
            crashlytics.log("Liveness watchdog tripped: no tick for ${staleMs}ms; killing process")
            crashlytics.recordException(LivenessStall(staleMs))
            // Holds the kill for 2 s after the report is recorded; Crashlytics errors are ignored
            // and the kill still happens.
            Thread.sleep(2_000)
        } catch (_: Throwable) {
        }
        android.os.Process.killProcess(android.os.Process.myPid())
    }

    private fun sleepQuietly(ms: Long) {
        try {
            Thread.sleep(ms)
        } catch (_: InterruptedException) {
        }
    }

    private class LivenessStall(staleMs: Long) :
        Throwable("Liveness watchdog: player produced no tick for ${staleMs}ms")
}
