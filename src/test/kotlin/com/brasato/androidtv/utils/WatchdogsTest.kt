/*
 * Exercises MemoryTelemetry, AnrWatchdog and LivenessWatchdog under Robolectric. Their effects are
 * read from the FirebaseCrashlytics singleton's in-memory keys and exceptions, from shared
 * preferences and from Robolectric's record of killed processes. restart clears each object's
 * private started flag by reflection, so start() runs again as in a new process. waitFor polls on
 * the test thread while the watchdogs' own threads work. The Crashlytics instance is one static
 * object, so keys set by one test stay visible in the next.
 */
package com.brasato.androidtv.utils

import android.content.Context
import android.os.Looper
import android.os.Process
import com.brasato.androidtv.app.App
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowSystemClock

@RunWith(RobolectricTestRunner::class)
class WatchdogsTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val crashlytics = FirebaseCrashlytics.getInstance()

    @After
    fun tearDown() = stopKoin()

    /** As in a new process: the watchdog or telemetry object starts afresh. */
    private fun restart(watchdog: Any, start: () -> Unit) {
        // Needs a boolean field named started declared on the object's class; getDeclaredField
        // throws otherwise.
        watchdog.javaClass.getDeclaredField("started").apply { isAccessible = true }.setBoolean(watchdog, false)
        start()
    }

    private fun running(thread: String) = Thread.getAllStackTraces().keys.any { it.name == thread && it.isAlive }

    /**
     * Checks every 100 ms for seconds times ten tries, plus one last check, so 50 gives up to 501
     * checks over about 50 s.
     */
    private fun waitFor(seconds: Int, condition: () -> Boolean): Boolean {
        repeat(seconds * 10) { if (condition()) return true else Thread.sleep(100) }
        return condition()
    }

    @Test
    fun memorySnapshotsAreKeptAndReplayedOnTheNextStart() {
        val prefs = app.getSharedPreferences("MM_MemoryTelemetry", Context.MODE_PRIVATE)
        // Seeds the snapshot a previous run would have left, stamped with the current wall time.
        prefs.edit().putString("last_snapshot", "mem java=1/2MB previous").putLong("last_snapshot_at_wall_ms", System.currentTimeMillis()).commit()
        restart(MemoryTelemetry) { MemoryTelemetry.start() }
        assertEquals("mem java=1/2MB previous", crashlytics.customKeys["prev_run_last_snapshot"])

        MemoryTelemetry.recordSlide("/data/slides/module_7.html")
        // Runs what recordSlide posted to the main looper before the results are read.
        shadowOf(Looper.getMainLooper()).idle()
        // Only the file name of the slide path is expected in the key.
        assertEquals("module_7.html", crashlytics.customKeys["current_slide"])
        assertTrue(prefs.getString("last_snapshot", "")!!.startsWith("mem java="))
        assertTrue(prefs.getString("last_snapshot", "")!!.endsWith("current=module_7.html"))
        assertTrue(crashlytics.customKeys.containsKey("mem_pss_mb"))
    }

    @Test
    fun aBlockedMainThreadAndThenAStalledPlayerAreReportedAndTheProcessKilled() {
        // One thread each: the one an earlier test's App started, or a new one.
        if (!running("AnrWatchdog")) restart(AnrWatchdog) { AnrWatchdog.start() }
        if (!running("MM_Liveness")) restart(LivenessWatchdog) { LivenessWatchdog.start() }
        // The main looper is not run from here on, as if the main thread were blocked.
        assertTrue(waitFor(50) { ShadowProcess.wasKilled(Process.myPid()) })
        assertEquals(true, crashlytics.customKeys["anr_detected"])
        assertTrue(crashlytics.recordedExceptions.any { it.message!!.startsWith("ANR detected") })

        // Cleared so that the next wait sees only a kill caused after this point.
        ShadowProcess.clearKilledProcesses()
        LivenessWatchdog.recordTick()
        // Moves Robolectric's SystemClock 61 s past the tick, beyond the 60,000 ms the reported
        // stall is expected to exceed.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61))
        assertTrue(waitFor(45) { crashlytics.customKeys.containsKey("liveness_stall_ms") })
        assertTrue((crashlytics.customKeys["liveness_stall_ms"] as Long) > 60_000)
        assertTrue(waitFor(5) { ShadowProcess.wasKilled(Process.myPid()) })
        assertTrue(app.getSharedPreferences("MM_Liveness", Context.MODE_PRIVATE).getLong("process_heartbeat_wall_ms", 0) > 0)
    }
}
