/*
 * Ranks splash animation stages by number for progress checks.
 */
package com.brasato.androidtv.ui.splash

enum class AnimationStage(private val stageNum: Int) {
    Default(0),
    LogoShowed(1),
    ActivationDoneShowed(2);

    fun atLeast(stage: AnimationStage): Boolean {
        // True for the same or a later stage, e.g. LogoShowed.atLeast(Default).
        return stage.stageNum <= stageNum
    }
}
