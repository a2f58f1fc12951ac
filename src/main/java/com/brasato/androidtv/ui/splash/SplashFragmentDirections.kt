package com.brasato.androidtv.ui.splash

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.brasato.androidtv.R

/**
 * The splash's navigation action (res/navigation/bottom_nav.xml), written by hand in the form Safe
 * Args generates.
 */
class SplashFragmentDirections private constructor() {
    companion object {
        fun actionNavigationSplashToNavPlayer(): NavDirections =
            ActionOnlyNavDirections(R.id.action_navigation_splash_to_nav_player)
    }
}
