/*
 * Holds the splash screen state; code hides the activation code behind asterisks while the static
 * lock is on.
 */
package com.brasato.androidtv.ui.splash

data class SplashState(
    val activationCode: String = "",
    val isStaticLock: Boolean = false,
    val viewStage: ViewStage = ViewStage.Default,
    val animationStage: AnimationStage = AnimationStage.Default
) {
    val code: String get() = if (isStaticLock) "*********" else activationCode
}
