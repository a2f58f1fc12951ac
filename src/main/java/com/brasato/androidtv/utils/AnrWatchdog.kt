/*
 * Detects a blocked main thread. After a 30-second startup grace period, a daemon thread posts a
 * counter increment to the main looper and checks 8 seconds later whether the counter moved. If it
 * did not, the watchdog logs the main thread's top frames, records a Crashlytics exception
 * carrying the main thread's stack and kills the process. The loop ends quietly if it is
 * interrupted or if the main looper stops accepting messages.
 */
package com.brasato.androidtv.utils

import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

object AnrWatchdog {

    private const val THRESHOLD_MS = 8_000L
    private const val STARTUP_GRACE_MS = 30_000L
    private const val TAG = "AnrWatchdog"
    @Volatile private var started = false
    @Volatile private var counter = 0L
    private val mainHandler = Handler(Looper.getMainLooper())

    fun start() {
        // Calls after the first return at once, so normally only one watchdog thread runs.
        if (started) return
        started = true
        Thread(::loop, "AnrWatchdog").apply {
            isDaemon = true
            priority = Thread.MAX_PRIORITY
        }.start()
    }

    private fun loop() {
        try { Thread.sleep(STARTUP_GRACE_MS) } catch (_: InterruptedException) { return }
        while (true) {
            // If the main thread runs the increment during the sleep, counter no longer equals
            // this snapshot.
            val snapshot = counter
            val posted = mainHandler.post { counter += 1 }
            if (!posted) return // main looper no longer accepts messages
            try { Thread.sleep(THRESHOLD_MS) } catch (_: InterruptedException) { return }
            if (counter == snapshot) {
                reportAndDie()
                return
            }
        }
    }

    private fun reportAndDie() {
        val mainStack = Looper.getMainLooper().thread.stackTrace
        // Keeps the first five frames as SimpleClass.method, joined by " / ".
        val topFrames = mainStack.take(5).joinToString(" / ") { f ->
            "${f.className.substringAfterLast('.')}.${f.methodName}"
        }
        Log.w(TAG, "Main thread blocked >${THRESHOLD_MS}ms - top frames: $topFrames")

        try {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey("anr_detected", true)
            crashlytics.setCustomKey("anr_threshold_ms", THRESHOLD_MS)
            crashlytics.setCustomKey("anr_main_top_frames", topFrames)
            crashlytics.log("ANR watchdog tripped, main thread blocked >${THRESHOLD_MS}ms")
            crashlytics.recordException(WatchdogAnr(mainStack))
            Thread.sleep(2_000)
        } catch (_: Throwable) {
            // swallow; we'll still kill below
        }
        Process.killProcess(Process.myPid())
    }
    private class WatchdogAnr(stackTrace: Array<StackTraceElement>) :
        Throwable("ANR detected by watchdog: main thread blocked >${THRESHOLD_MS}ms") {
        /**
         * Uses the main thread's stack, so the report shows where the main thread was stuck rather
         * than the watchdog thread.
         */
        init { setStackTrace(stackTrace) }
    }
}
