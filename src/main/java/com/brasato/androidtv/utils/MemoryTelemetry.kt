/*
 * Collects Java heap, native heap, PSS, uptime and slide figures on a repeating main-looper tick,
 * pushes them to Crashlytics as custom keys plus one summary log line, and stores that summary in
 * private preferences. start() runs only once: it first replays the summary stored by an earlier
 * process, then posts the first tick, which snapshots and reschedules itself. recordSlide() feeds
 * the slide counter and current file name that each snapshot reads. Failures inside a snapshot, a
 * replay or the PSS lookup are swallowed rather than passed on.
 */
package com.brasato.androidtv.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Debug
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.brasato.androidtv.app.App

/**
 * Periodic memory telemetry reported to Firebase Crashlytics (custom keys and log breadcrumbs).
 *
 * The last snapshot is also persisted in SharedPreferences so that it survives process death
 * and is replayed to Crashlytics on the next launch via replayLastSnapshotIfAny().
 *
 * Fires every 5 minutes on the main looper.
 */
object MemoryTelemetry {

    /**
     * 5 * 60 * 1000 = 300000 ms between ticks.
     */
    private const val INTERVAL_MS       = 5L * 60L * 1000L
    private const val BYTES_PER_MB      = 1024L * 1024L
    private const val KB_PER_MB         = 1024L
    private const val MS_PER_MIN        = 60L * 1000L

    private const val PREFS_NAME                    = "MM_MemoryTelemetry"
    private const val KEY_LAST_SNAPSHOT             = "last_snapshot"
    private const val KEY_LAST_SNAPSHOT_REALTIME    = "last_snapshot_at_realtime"
    private const val KEY_LAST_SNAPSHOT_WALL_MS     = "last_snapshot_at_wall_ms"

    @Volatile private var started                       = false
    /**
     * Captured when the object is first initialized, so uptime counts from first access of
     * MemoryTelemetry, not from process start.
     */
    private val startedAtElapsed                        = SystemClock.elapsedRealtime()
    @Volatile private var slidesShown                   = 0
    @Volatile private var currentSlide                  = ""
    /**
     * Bound to the main looper, so every tick and snapshot runs on the main thread.
     */
    private val handler                                 = Handler(Looper.getMainLooper())

    fun start() {
        if (started) return
        started = true
        replayLastSnapshotIfAny()
        // The first tick runs as soon as the main looper reaches it, not after INTERVAL_MS.
        handler.post(tickRunnable)
    }

    /**
     * Keeps only the file name: "/data/x/slide3.html" becomes "slide3.html"; a path without '/' is
     * kept whole.
     */
    fun recordSlide(filePath: String) {
        slidesShown++
        currentSlide = filePath.substringAfterLast('/')
    }

    private val tickRunnable = object : Runnable {
        override fun run() {
            try {
                snapshot()
            } catch (_: Throwable) {
            }
            // Reschedule outside the catch — if a metric computation throws, we still want
            // the next tick to fire so we keep collecting diagnostic data on whatever does
            // succeed.
            handler.postDelayed(this, INTERVAL_MS)
        }
    }

    private fun snapshot() {
        val rt              = Runtime.getRuntime()
        // Used heap is total minus free; e.g. 96 MB total with 32 MB free gives 64.
        val javaUsedMb      = (rt.totalMemory() - rt.freeMemory()) / BYTES_PER_MB
        val javaMaxMb       = rt.maxMemory() / BYTES_PER_MB
        val nativeUsedMb    = Debug.getNativeHeapAllocatedSize() / BYTES_PER_MB
        val nativeMaxMb     = Debug.getNativeHeapSize() / BYTES_PER_MB
        val pssMb           = readPssMb()
        // Whole minutes since object init, truncated: 599999 ms gives 9.
        val uptimeMin       = (SystemClock.elapsedRealtime() - startedAtElapsed) / MS_PER_MIN

        val summary = "mem java=${javaUsedMb}/${javaMaxMb}MB native=${nativeUsedMb}/${nativeMaxMb}MB " +
            "pss=${pssMb}MB uptime=${uptimeMin}min slides=${slidesShown} current=${currentSlide}"

        FirebaseCrashlytics.getInstance().apply {
            setCustomKey("mem_java_used_mb",    javaUsedMb)
            setCustomKey("mem_java_max_mb",     javaMaxMb)
            setCustomKey("mem_native_used_mb",  nativeUsedMb)
            setCustomKey("mem_native_max_mb",   nativeMaxMb)
            setCustomKey("mem_pss_mb",          pssMb)
            setCustomKey("uptime_minutes",      uptimeMin)
            setCustomKey("slides_shown",        slidesShown)
            setCustomKey("current_slide",       currentSlide)
            log(summary)
        }

        // Runs after the Crashlytics keys are set, so a preferences failure leaves this tick's
        // report intact.
        try {
            App.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit()
                .putString(KEY_LAST_SNAPSHOT, summary)
                .putLong(KEY_LAST_SNAPSHOT_REALTIME, SystemClock.elapsedRealtime())
                .putLong(KEY_LAST_SNAPSHOT_WALL_MS, System.currentTimeMillis())
                .apply()
        } catch (_: Throwable) {
        }
    }

    private fun replayLastSnapshotIfAny() {
        try {
            val prefs = App.instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            // No stored summary, as on a first launch or after cleared data, means nothing to
            // replay.
            val last  = prefs.getString(KEY_LAST_SNAPSHOT, null) ?: return
            val wall  = prefs.getLong(KEY_LAST_SNAPSHOT_WALL_MS, 0L)
            // Wall-clock time is used because elapsedRealtime restarts at boot; e.g. a summary
            // stored 1800000 ms ago gives 30. A missing timestamp yields -1.
            val ageMin = if (wall > 0) (System.currentTimeMillis() - wall) / MS_PER_MIN else -1L

            FirebaseCrashlytics.getInstance().log("previous-run last snapshot (age=${ageMin}min): $last")
            FirebaseCrashlytics.getInstance().setCustomKey("prev_run_last_snapshot",         last)
            FirebaseCrashlytics.getInstance().setCustomKey("prev_run_last_snapshot_age_min", ageMin)
        } catch (_: Throwable) {
        }
    }

    /**
     * totalPss comes back in KB, so dividing by 1024 gives MB; no service, no info entry or any
     * exception yields 0.
     */
    private fun readPssMb(): Long {
        return try {
            val am = App.instance.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
                ?: return 0L
            val info = am.getProcessMemoryInfo(intArrayOf(Process.myPid())).firstOrNull()
            info?.totalPss?.toLong()?.div(KB_PER_MB) ?: 0L
        } catch (_: Throwable) {
            0L
        }
    }
}
