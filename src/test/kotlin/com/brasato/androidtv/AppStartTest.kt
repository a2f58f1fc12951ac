/*
 * Boots the App named in the manifest under Robolectric. The first test checks that its Koin graph
 * yields the main view models and the local player data source, and that MainActivity's nav host
 * starts on the splash destination. The second checks that the web player and dropdown layouts
 * inflate in the app theme.
 */
package com.brasato.androidtv

import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import androidx.navigation.fragment.NavHostFragment
import com.brasato.androidtv.app.App
import com.brasato.androidtv.data.repository.player.local.PlayerLocalDataSource
import com.brasato.androidtv.databinding.FragmentWebPlayerBinding
import com.brasato.androidtv.databinding.ItemDropdownBinding
import com.brasato.androidtv.ui.main.MainActivity
import com.brasato.androidtv.ui.main.MainViewModel
import com.brasato.androidtv.ui.splash.SplashFragment
import com.brasato.androidtv.ui.splash.SplashViewModel
import com.brasato.androidtv.ui.web.WebViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * The App starts Koin globally for each test, so stopping it here keeps one test's context
     * from clashing with the next one's start.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun appFromManifestResolvesEveryDefinitionAndMainActivityShowsTheSplash() {
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val koin = GlobalContext.get()
        // Each class is resolved by its KClass, and a missing definition fails the test with a
        // Koin error rather than a null.
        listOf(MainViewModel::class, SplashViewModel::class, WebViewModel::class, PlayerLocalDataSource::class)
            .forEach { assertNotNull(koin.get<Any>(it)) }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs the work posted to the main looper during setup, including fragment transactions,
        // before the nav host is inspected.
        shadowOf(Looper.getMainLooper()).idle()

        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container) as NavHostFragment
        assertEquals(R.id.navigation_splash, host.navController.currentDestination?.id)
        assertTrue(host.childFragmentManager.primaryNavigationFragment is SplashFragment)
        activity.finish()
    }

    @Test
    fun theOtherLayoutsInflateThroughTheirBindingsInTheAppTheme() {
        // The theme wrapper gives the inflater the app's theme attributes, which the plain
        // application context would not carry.
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_BrasaToTv))
        val web = FragmentWebPlayerBinding.inflate(inflater)
        // The two WebViews in the web player layout must be distinct views.
        assertTrue(web.web !== web.webSwitch)
        assertNotNull(ItemDropdownBinding.inflate(inflater).text1)
    }
}
