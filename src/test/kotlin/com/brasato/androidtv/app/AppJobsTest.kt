/*
 * Exercises the App's background jobs under Robolectric: the two one-shot daily restart alarms and
 * the repeating watchdog alarm set up at start, the stored unique id, and the delayed launch of
 * MainActivity with a later process kill when no activity appears. It also covers the boot,
 * restart and watchdog receivers. Time is advanced on the paused main looper's clock, and private
 * members are reached by reflection to set up the cases.
 */
package com.brasato.androidtv.app

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Process
import com.brasato.androidtv.ui.main.MainActivity
import java.time.Duration
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class AppJobsTest {
    /**
     * Robolectric creates the App before each test, so its start-up scheduling has already run
     * when a test body begins.
     */
    private val app = RuntimeEnvironment.getApplication() as App
    /**
     * A getter, so each use reads the alarms scheduled so far.
     */
    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

    @After
    fun tearDown() = stopKoin()

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun hourOf(ms: Long) = Calendar.getInstance().apply { timeInMillis = ms }.let { it[Calendar.HOUR_OF_DAY] to it[Calendar.MINUTE] }

    private fun broadcast(action: String) {
        app.sendBroadcast(Intent(action).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun startSchedulesBothDailyRestartsAndTheWatchdogAndKeepsTheUniqueId() {
        val now = System.currentTimeMillis()
        // Restarts are told apart from the watchdog by a zero repeat interval.
        val restarts = alarms.filter { it.intervalMs == 0L }
        assertEquals(setOf(6 to 0, 17 to 0), restarts.map { hourOf(it.triggerAtMs) }.toSet())
        // Each restart falls within the next 24 hours.
        assertTrue(restarts.all { it.triggerAtMs in now..now + 86_400_000 })
        // 120,000 ms is the two-minute watchdog period.
        assertEquals(120_000L, alarms.single { it.intervalMs != 0L }.intervalMs)

        val id = App.id()
        assertEquals(id, app.getSharedPreferences("PREF_UNIQUE_ID", Context.MODE_PRIVATE).getString("PREF_UNIQUE_ID", ""))
        assertEquals(id, App.id())
    }

    @Test
    fun aRestartHourAlreadyReachedTodayRollsToTomorrow() {
        val schedule = App::class.java.getDeclaredMethod("scheduleDailyRestart", Int::class.java, Int::class.java)
            .apply { isAccessible = true }
        val hour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]
        val now = System.currentTimeMillis()
        // Minute 0 of the current hour has already been reached, so this alarm moves to tomorrow,
        // 23 to 24 hours ahead (82,800,000 to 86,400,000 ms). The next hour stays within 3,600,000
        // ms.
        schedule.invoke(app, hour, 7001)
        schedule.invoke(app, hour + 1, 7002)
        // Alarms are picked out by the request code of their PendingIntent.
        fun delay(requestCode: Int) = alarms.single { shadowOf(it.operation).requestCode == requestCode }.triggerAtMs - now
        val (reached, ahead) = delay(7001) to delay(7002)
        assertTrue(reached in 82_800_000..86_400_000)
        assertTrue(ahead in 0..3_600_000)
    }

    @Test
    fun withoutAnActivityTheAppLaunchesMainActivityAfterFiveSecondsAndKillsItselfTenLater() {
        idle(5)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        idle(10)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }

    @Test
    fun bootStartsMainActivityAndTheScheduledRestartRecreatesTheForegroundActivityOrSkips() {
        broadcast(Intent.ACTION_BOOT_COMPLETED)
        val boot = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, boot.component!!.className)
        assertTrue(boot.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        broadcast(RestartReceiver.ACTION)
        assertFalse(app.hasForegroundActivity())

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val first = controller.get()
        broadcast(RestartReceiver.ACTION)
        // The restart recreates the foreground activity, so the controller now holds a new
        // instance and the old one is destroyed.
        assertNotSame(first, controller.get())
        assertTrue(first.isDestroyed)
    }

    @Test
    fun theWatchdogKillsAfterTwoMinutesWithoutAnActivityElseRelaunchesOnAHeartbeat() {
        val lastForeground = App::class.java.getDeclaredField("lastForegroundActivityAtMs").apply { isAccessible = true }
        app.getSharedPreferences("MM_Liveness", Context.MODE_PRIVATE).edit().putLong("process_heartbeat_wall_ms", 1L).commit()

        // 110 seconds without an activity is under the two-minute limit, so the watchdog
        // relaunches MainActivity instead of killing the process.
        lastForeground.setLong(app, System.currentTimeMillis() - 110_000)
        broadcast(WatchdogReceiver.ACTION)
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // 121 seconds is over the limit: the process is killed and no activity is started.
        lastForeground.setLong(app, System.currentTimeMillis() - 121_000)
        broadcast(WatchdogReceiver.ACTION)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
