package com.brasato.androidtv.ui

import android.widget.TextView
import com.brasato.androidtv.FakeCms
import com.brasato.androidtv.R
import com.brasato.androidtv.data.repository.PreferenceRepository
import com.brasato.androidtv.pumpUntil
import com.brasato.androidtv.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land")
class ActivationTest {
    private val cms = FakeCms()

    @get:Rule
    val server = cms.rule

    @Test
    fun theCodeFromTheCmsIsStoredShownInThreesReportedAndReusedOnTheNextStart() {
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        val shown = { first.get().findViewById<TextView>(R.id.tv_site_link).text.toString() }
        assertTrue(pumpUntil({ first.get() }, 20_000) { shown() == "ABC - DEF - 123" })

        val prefs: PreferenceRepository = GlobalContext.get().get()
        assertEquals("ABCDEF123", prefs.activationCode)
        assertTrue(pumpUntil({ first.get() }, 5_000) { prefs.playerName == "Lobby screen" && prefs.isPubFrequencySet })
        assertEquals(3, prefs.pubFrequency)
        val info = cms.requests.first { it.path!!.contains("SavePlayerInfo") }
        assertEquals("ABCDEF123", info.getHeader("ActivationCode"))
        listOf("space", "os", "playerVersion", "startedAt").forEach { assertTrue(it, info.requestUrl!!.queryParameter(it)!!.isNotEmpty()) }
        first.pause().stop().destroy()

        val reports = cms.paths().count { it.endsWith("SavePlayerInfo") }
        val second = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(pumpUntil({ second.get() }, 5_000) { cms.paths().count { it.endsWith("SavePlayerInfo") } > reports })
        assertEquals(1, cms.paths().count { it.endsWith("GetNewPlayer") })
    }
}
