/*
 * Starts the main activity for any broadcast it receives, whatever the intent's action, and does
 * nothing when the context is null. The new-task flag is needed because a receiver's context is
 * not an activity.
 */
package com.brasato.androidtv.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.brasato.androidtv.ui.main.MainActivity

class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Here, restart the main activity
        context?.let {
            val restartIntent = Intent(it, MainActivity::class.java)
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            it.startActivity(restartIntent)
        }
    }

}
