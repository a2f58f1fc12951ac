/*
 * Models the states a timer reports as sealed variants, so callers can match on them exhaustively
 * with when.
 */
package com.brasato.androidtv.data.models

sealed interface TimerState {
    data object Idle : TimerState
    data object AlmostFinished : TimerState
    data class Started(val isSwitchSelected: Boolean) : TimerState
    /**
     * Without data, equality is by identity, so two Tick objects with the same secondsLeft compare
     * unequal.
     */
    class Tick(val secondsLeft: Int) : TimerState {
        override fun toString() = "TimerState.Tick($secondsLeft)"
    }

    class MultiTriggerTick(val secondsLeft: Int): TimerState {
        override fun toString() = "TimerState.MultiTriggerTick($secondsLeft)"
    }
}
