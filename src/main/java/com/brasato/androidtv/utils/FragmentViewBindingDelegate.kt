/*
 * Fragments get a FragmentViewBindingDelegate built from the factory; activities inflate their
 * binding lazily, exactly once, from layoutInflater.
 */
package com.brasato.androidtv.utils

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

fun <T : ViewBinding> Fragment.viewBinding(
    viewBindingFactory: (View) -> T
) = FragmentViewBindingDelegate(this, viewBindingFactory)

fun <T : ViewBinding> FragmentActivity.viewBinding(bindingInflater: (LayoutInflater) -> T) =
    lazy(LazyThreadSafetyMode.SYNCHRONIZED) { bindingInflater.invoke(layoutInflater) }
