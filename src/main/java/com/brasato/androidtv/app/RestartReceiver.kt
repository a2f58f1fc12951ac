package com.brasato.androidtv.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * Fires on the daily 06:00 and 17:00 alarms scheduled in App.onCreate.
 *
 * Instead of killing the process (which would strand a zombie when there is
 * no foreground activity), if we have a foreground activity we call
 * activity.recreate() — the activity destroys and re-instantiates itself.
 * If there is no foreground activity, we just skip.
 */
class RestartReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // App.onCreate assigns this before any receiver runs in the process.
        val app = App.instance
        // true means a recreate was posted to the main thread, not that it completed.
        if (app.recreateForegroundActivity()) {
            Log.i(TAG, "Scheduled restart — recreating foreground activity for clean recycle")
        } else {
            Log.i(TAG, "Scheduled restart — no foreground activity, skipping (kill would strand a zombie)")
        }
    }

    companion object {
        private const val TAG = "MM_App"
        const val ACTION = "com.brasato.androidtv.action.SCHEDULED_RESTART"
    }
}
