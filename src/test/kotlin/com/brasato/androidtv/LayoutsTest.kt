package com.brasato.androidtv

import android.view.LayoutInflater
import android.view.ContextThemeWrapper
import com.brasato.androidtv.app.App
import com.brasato.androidtv.databinding.ActivityMainBinding
import com.brasato.androidtv.databinding.FragmentSplashBinding
import com.brasato.androidtv.databinding.FragmentWebPlayerBinding
import com.brasato.androidtv.databinding.ItemDropdownBinding
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LayoutsTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun eachLayoutInflatesThroughItsBindingInTheAppTheme() {
        val app = RuntimeEnvironment.getApplication() as App
        val inflater = LayoutInflater.from(ContextThemeWrapper(app, R.style.Theme_BrasaToTv))

        val main = ActivityMainBinding.inflate(inflater)
        assertTrue(main.btnReset.text.isNotEmpty())
        val splash = FragmentSplashBinding.inflate(inflater)
        assertTrue(splash.root.id != splash.containerMain.id)
        val web = FragmentWebPlayerBinding.inflate(inflater)
        assertTrue(web.web !== web.webSwitch)
        ItemDropdownBinding.inflate(inflater).text1.text = "x"
    }
}
