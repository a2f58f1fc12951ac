package com.brasato.androidtv.ui.models

import java.util.concurrent.atomic.AtomicInteger

/**
 * Index that wraps back to 0 on reaching top; a start value at or past top starts at 0. When top
 * is 1 or less, get always reports 0.
 */
class CircularInt(value: Int, private val top: Int) {
    private val atomicValue = AtomicInteger(if (value < top) value else 0)

    fun get(): Int {
        if (top <= 1) {
            return 0
        }

        return atomicValue.get()
    }

    /**
     * Method to return current value and increment indexer
     */
    fun getAndIncrement(): Int {
        val value = get()
        incrementCheckTop()

        return value
    }

    /**
     * Method returns true when top has been reached and indexer is reset back to 0,
     * otherwise returns false
     */
    fun incrementCheckTop(): Boolean {
        // Example with top 3: the index goes 0, 1, 2, then wraps to 0 and returns true.
        if (atomicValue.incrementAndGet() >= top) {
            atomicValue.set(0)

            return true
        }

        return false
    }
}
