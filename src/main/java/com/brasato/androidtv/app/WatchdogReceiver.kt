package com.brasato.androidtv.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Process
import android.util.Log
import com.brasato.androidtv.ui.main.MainActivity
import com.brasato.androidtv.utils.LivenessWatchdog

/**
 * Fires every 2 minutes to check if the app is in zombie state (no foreground activity
 * for >2 min). When detected, kills the process to flush stuck state.
 */
class WatchdogReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "MM_App"
        const val ACTION = "com.brasato.androidtv.action.WATCHDOG_CHECK"
    }

    override fun onReceive(context: Context, intent: Intent) {
        val app = App.instance
        if (app.hasForegroundActivity()) {
            return
        }

        // Wall-clock based, so a clock set backwards can make this negative and delay the kill.
        val zombieDurationMs = app.millisWithoutForegroundActivity()
        // Strictly greater: exactly 120_000 ms does not kill; the next check will.
        if (zombieDurationMs > App.ZOMBIE_MAX_NO_ACTIVITY_MS) {
            Log.w(TAG, "No foreground activity for ${zombieDurationMs / 1000}s — killing zombie process so Wave can relaunch")
            Process.killProcess(Process.myPid())
            return
        }

        // If a process heartbeat has been recorded but no activity is in the
        // foreground, try to relaunch MainActivity.
        val prefs = context.getSharedPreferences(LivenessWatchdog.PREFS_NAME, Context.MODE_PRIVATE)
        val heartbeatMs = prefs.getLong(LivenessWatchdog.KEY_HEARTBEAT_WALL_MS, 0L)
        // 0 is the default when no heartbeat was ever stored, which skips the relaunch. Reached
        // only when no activity has been in the foreground for at most 2 min.
        if (heartbeatMs != 0L) {
            try {
                val mainIntent = Intent(context, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                }
                context.startActivity(mainIntent)
            } catch (e: Exception) {
                Log.e(TAG, "Watchdog failed to relaunch MainActivity", e)
            }
        }
    }
}
