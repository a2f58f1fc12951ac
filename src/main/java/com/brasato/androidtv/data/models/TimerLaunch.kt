package com.brasato.androidtv.data.models

sealed interface TimerLaunch {
    /**
     * This is for skip processing altogether
     */
    data object Skip: TimerLaunch

    /**
     * This is for launching a simple timer with one fixed time.
     */
    class Launch(val secondsToCount: Int): TimerLaunch {
        /**
         * Plain class, so two Launch(30) are unequal; toString keeps logs readable.
         */
        override fun toString() = "TimerLaunch.Launch($secondsToCount)"
    }

    /**
     * This is used to trigger multiple launch triggers.
     */
    class LaunchMultiplied(val secondsToCount: Int, val multi: Int): TimerLaunch {
        /**
         * Prints the factors, e.g. (30 * 3), not their product.
         */
        override fun toString() = "TimerLaunch.LaunchMultiplied($secondsToCount * $multi)"
    }
}
