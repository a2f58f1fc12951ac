package com.brasato.androidtv.app

import android.app.Activity
import android.app.ActivityManager
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.Log
import androidx.core.content.edit
import com.brasato.androidtv.app.koin.app
import com.brasato.androidtv.ui.main.MainActivity
import com.brasato.androidtv.utils.AnrWatchdog
import com.brasato.androidtv.utils.LivenessWatchdog
import com.brasato.androidtv.utils.LocaleManager
import com.brasato.androidtv.utils.MemoryTelemetry
import java.util.Calendar
import java.util.UUID
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

@Suppress("unused")
class App : Application() {

    // True once any activity has been created in this process. Used to detect
    // a process that was started without any activity coming up ("zombie").
    @Volatile
    private var activitySeen = false

    // Current foreground Activity reference, maintained by the lifecycle
    // callbacks registered in onCreate. Used by RestartReceiver to call
    // activity.recreate() for a clean restart.
    @Volatile
    private var resumedActivity: Activity? = null

    // Wall-clock timestamp of when we last had a foreground Activity
    // (initialised to process start).
    @Volatile
    private var lastForegroundActivityAtMs: Long = System.currentTimeMillis()

    override fun onCreate() {
        super.onCreate()
        // Set before the main-process check so that App.instance and id() work in every process;
        // receivers read it without a null check.
        instance = this

        // Only the main process hosts the UI; other processes skip Koin and
        // watchdog setup.
        if (!isMainProcess()) return

        startKoin {
            androidLogger(Level.NONE)
            androidContext(this@App)
            modules(app)
        }

        // Registered before the delayed check below, so any activity created in the first 5 s sets
        // activitySeen first.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { activitySeen = true }
            override fun onActivityResumed(activity: Activity) {
                activitySeen = true
                resumedActivity = activity
                lastForegroundActivityAtMs = System.currentTimeMillis()
            }
            override fun onActivityPaused(activity: Activity) {
                // Clear only if the paused activity is the one tracked; a late callback from an
                // older activity must not wipe a newer resumed one.
                if (resumedActivity === activity) {
                    lastForegroundActivityAtMs = System.currentTimeMillis()
                    resumedActivity = null
                }
            }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            // Also handles an activity destroyed without a matching pause clearing
            // resumedActivity.
            override fun onActivityDestroyed(activity: Activity) {
                if (resumedActivity === activity) {
                    lastForegroundActivityAtMs = System.currentTimeMillis()
                    resumedActivity = null
                }
            }
        })

        // Runs once, 5 s after process start, on the main thread; activitySeen never resets, so it
        // never fires again in this process.
        Handler(Looper.getMainLooper()).postDelayed({
            if (!activitySeen) {
                Log.w("MM_App", "No activity created within 5s of process start — likely zombie resurrection, launching MainActivity")
                val intent = Intent(this@App, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                try {
                    startActivity(intent)
                } catch (e: Exception) {
                    Log.e("MM_App", "Watchdog failed to start MainActivity", e)
                }

                // Second-stage zombie handler: if we just tried to launch MainActivity but it
                // still isn't alive after this grace period, the startActivity was blocked
                // (background-activity-start restriction). Kill the process so Wave can
                // relaunch it cleanly.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!activitySeen) {
                        Log.w("MM_App", "MainActivity never started (background-activity-start blocked) — killing zombie process so Wave can relaunch")
                        // Reached only if no activity was created during the 5 s wait plus the 10
                        // s grace, about 15 s after start.
                        Process.killProcess(Process.myPid())
                    }
                }, ZOMBIE_KILL_GRACE_MS)
            }
        }, 5000L)

        // ANR watchdog
        AnrWatchdog.start()

        // Liveness watchdog
        LivenessWatchdog.start()

        // Memory telemetry
        MemoryTelemetry.start()

        // Daily restart at 06:00 and 17:00. Uses two separate alarms
        // (requestCode differs) so both times are scheduled.
        scheduleDailyRestart(hour = 6,  requestCode = RESTART_REQUEST_CODE_06)
        scheduleDailyRestart(hour = 17, requestCode = RESTART_REQUEST_CODE_17)

        // Watchdog alarm — fires every 2min to detect zombie state (no activity
        // for >2min). When a zombie is detected, it kills the process so
        // Wave can relaunch with MainActivity that has a foreground window token.
        scheduleWatchdogAlarm()
    }

    /**
     * True if any activity in the app is currently resumed in the foreground.
     * Used by WatchdogReceiver to detect zombie state.
     */
    fun hasForegroundActivity(): Boolean = resumedActivity != null

    /**
     * Returns the number of milliseconds since we last had a foreground activity,
     * or 0 if we currently have one. Used by WatchdogReceiver to detect zombie state.
     */
    fun millisWithoutForegroundActivity(): Long {
        // Returning 0 while an activity is resumed means WatchdogReceiver never kills with UI up.
        // This is wall-clock time, so moving the clock back can make the result negative.
        if (resumedActivity != null) return 0L
        return System.currentTimeMillis() - lastForegroundActivityAtMs
    }

    /**
     * Recreates the foreground activity on the main thread via activity.recreate()
     * — destroys and re-instantiates the current Activity without starting a fresh
     * process or launching a new activity via startActivity.
     *
     * No-op if no foreground activity is tracked. Returns true if a recreate was
     * initiated, false otherwise.
     */
    fun recreateForegroundActivity(): Boolean {
        val activity = resumedActivity ?: return false
        // true only means a recreate was posted; a failure inside recreate() is logged, not
        // reported to the caller.
        if (activity.isFinishing || activity.isDestroyed) return false
        Handler(Looper.getMainLooper()).post {
            try {
                activity.recreate()
            } catch (e: Exception) {
                Log.e("MM_App", "Foreground recreate failed", e)
            }
        }
        return true
    }

    private fun isMainProcess(): Boolean {
        val pkg = packageName
        val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName()
        } else {
            val am = getSystemService(ACTIVITY_SERVICE) as? ActivityManager
            am?.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        }
        // On pre-P, a failed process lookup yields null and the process is treated as non-main,
        // skipping all setup.
        return processName == pkg
    }

    private fun scheduleDailyRestart(hour: Int, requestCode: Int) {
        val now = Calendar.getInstance()
        val target = now.clone() as Calendar
        target.set(Calendar.HOUR_OF_DAY, hour)
        target.set(Calendar.MINUTE, 0)
        target.set(Calendar.SECOND, 0)
        target.set(Calendar.MILLISECOND, 0)
        // Using <= rolls a target equal to now to tomorrow, so the alarm never fires immediately;
        // e.g. at 17:30 the 17:00 restart goes to 17:00 the next day.
        if (target.timeInMillis <= now.timeInMillis) {
            target.add(Calendar.DAY_OF_MONTH, 1)
        }
        val delayMs = target.timeInMillis - now.timeInMillis
        val receiverIntent = Intent(this, RestartReceiver::class.java).apply {
            action = RestartReceiver.ACTION
        }
        // With equal request codes and the same intent, FLAG_UPDATE_CURRENT would hand back one
        // PendingIntent and the second alarm would replace the first.
        val pendingIntent = PendingIntent.getBroadcast(
            this, requestCode, receiverIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val am = getSystemService(ALARM_SERVICE) as? AlarmManager
        if (am == null) {
            // Fallback to Handler — only works while the process is alive, but
            // better to warn than silently no-op.
            Log.e("MM_App", "AlarmManager unavailable, falling back to Handler-based restart")
            // The kill happens only if this process is still alive at the target time.
            Handler(Looper.getMainLooper()).postDelayed({
                Log.w("MM_App", "Daily restart firing (fallback) — killing process")
                Process.killProcess(Process.myPid())
            }, delayMs)
            return
        }
        // One-shot alarm.
        am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, target.timeInMillis, pendingIntent)
        // Integer division truncates, e.g. 5_399_000 ms logs "89min".
        Log.i("MM_App", "Scheduled daily restart in ${delayMs / 60_000}min at ${target.time}")
    }

    private fun scheduleWatchdogAlarm() {
        val intent = Intent(this, WatchdogReceiver::class.java).apply {
            action = WatchdogReceiver.ACTION
        }
        // A fixed request code reuses the same PendingIntent on every process start, so the
        // repeating alarm is replaced rather than stacked.
        val pendingIntent = PendingIntent.getBroadcast(
            this, WATCHDOG_REQUEST_CODE, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val am = getSystemService(ALARM_SERVICE) as? AlarmManager ?: return
        // Inexact: the system may batch deliveries, so the gap between checks can exceed 2 min.
        am.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis() + WATCHDOG_INTERVAL_MS,
            WATCHDOG_INTERVAL_MS,
            pendingIntent
        )
        Log.i("MM_App", "Scheduled watchdog alarm every ${WATCHDOG_INTERVAL_MS / 60_000}min")
    }

    // ── Locale ──

    override fun attachBaseContext(base: Context) {
        // The locale is applied to the base context before attaching, so the Application's
        // resources use it from the start.
        super.attachBaseContext(LocaleManager.setLocale(base))
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Re-applied because a configuration change can reset the Application's locale.
        LocaleManager.setLocale(this)
    }

    companion object {
        lateinit var instance: App

        /** Max time without a foreground activity before zombie detection triggers (2 min). */
        const val ZOMBIE_MAX_NO_ACTIVITY_MS: Long = 120_000L

        private const val RESTART_REQUEST_CODE_06 = 1001
        private const val RESTART_REQUEST_CODE_17 = 1002
        private const val WATCHDOG_REQUEST_CODE = 1003
        /**
         * Equal to ZOMBIE_MAX_NO_ACTIVITY_MS. A kill therefore usually lands on the check after
         * the 2-min limit passes, roughly 2 to 4 min or more without an activity.
         */
        private const val WATCHDOG_INTERVAL_MS = 120_000L
        // After a zombie relaunch fails (background-activity-start blocked — MainActivity
        // never creates a window), kill the process after this grace period.
        private const val ZOMBIE_KILL_GRACE_MS = 10_000L

        @Volatile
        private var uniqueID: String = ""

        /**
         * Synchronized so concurrent first calls cannot create and store two different UUIDs.
         */
        @Synchronized
        fun id(): String {
            // Order: in-memory cache, then stored value, then a new UUID that is persisted. Needs
            // instance to be set, or the lateinit access throws.
            if (uniqueID.isBlank()) {
                val sharedPrefs = instance.applicationContext
                    .getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE)
                uniqueID = sharedPrefs.getString("PREF_UNIQUE_ID", "") ?: ""
                // A blank stored value counts as missing and is replaced.
                if (uniqueID.isBlank()) {
                    uniqueID = UUID.randomUUID().toString()
                    sharedPrefs.edit { putString("PREF_UNIQUE_ID", uniqueID) }
                }
            }
            return uniqueID
        }
    }
}
