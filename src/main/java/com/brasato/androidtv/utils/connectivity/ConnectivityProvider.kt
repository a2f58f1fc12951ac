/*
 * Wraps the ConnectivityManager default-network callback as a listener set. The callback is
 * registered when the first listener arrives and unregistered when the last one leaves, so the
 * system reports changes only while someone listens. Callback events become a NetworkState and are
 * posted to the main looper, where a snapshot of the listeners is notified.
 */
package com.brasato.androidtv.utils.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper

/**
 * Tells its listeners, on the main thread, whether the device has internet, from the
 * ConnectivityManager's default network. A new listener gets the current state at once.
 */
class ConnectivityProvider private constructor(private val manager: ConnectivityManager) {

    interface ConnectivityStateListener {
        fun onStateChange(state: NetworkState)
    }

    data class NetworkState(val hasInternet: Boolean)

    /**
     * A set, so adding the same listener twice keeps one entry, though that listener is told the
     * state again.
     */
    private val listeners = mutableSetOf<ConnectivityStateListener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) =
            dispatch(NetworkState(capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)))

        override fun onLost(network: Network) = dispatch(NetworkState(hasInternet = false))
    }

    fun addListener(listener: ConnectivityStateListener) {
        if (listeners.isEmpty()) manager.registerDefaultNetworkCallback(callback)
        listeners.add(listener)
        // This first answer runs on the caller's thread and is not posted.
        listener.onStateChange(currentState())
    }

    fun removeListener(listener: ConnectivityStateListener) {
        // Removing a listener that was never added does nothing, and the callback stays
        // registered.
        if (listeners.remove(listener) && listeners.isEmpty()) manager.unregisterNetworkCallback(callback)
    }

    private fun currentState(): NetworkState {
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        // Null capabilities count as no internet.
        return NetworkState(capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true)
    }

    private fun dispatch(state: NetworkState) {
        // Iterates a copy, so a listener may remove itself while being notified.
        mainHandler.post { listeners.toList().forEach { it.onStateChange(state) } }
    }

    companion object {
        fun createProvider(context: Context) =
            ConnectivityProvider(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
    }
}
