package com.brasato.androidtv.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Collects the flow while the fragment's view is at least started; collection stops with the view.
 */
fun <T> Fragment.collectLifecycleFlow(flow: Flow<T>, collect: suspend (T) -> Unit) =
    viewLifecycleOwner.collectStarted { flow.collect(collect) }

/**
 * Like collectLifecycleFlow, but a new value cancels the handling of the previous one.
 */
fun <T> Fragment.collectLatestLifecycleFlow(flow: Flow<T>, collect: suspend (T) -> Unit) =
    viewLifecycleOwner.collectStarted { flow.collectLatest(collect) }

fun <T> AppCompatActivity.collectLatestLifecycleFlow(flow: Flow<T>, collect: suspend (T) -> Unit) =
    collectStarted { flow.collectLatest(collect) }

private fun LifecycleOwner.collectStarted(block: suspend () -> Unit) {
    lifecycleScope.launch { repeatOnLifecycle(Lifecycle.State.STARTED) { block() } }
}
