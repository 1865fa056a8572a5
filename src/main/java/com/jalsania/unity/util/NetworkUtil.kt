/*
 * Keeps at most one ConnectivityManager callback registered, held in callback and guarded by the
 * object's lock. The callback only listens to networks that offer internet access. Both
 * onAvailable and onLost lead to notifyNetworkChanged, which builds the status map and hands its
 * JSON to NativeManager.sendMessage. The type sent is asked of NetworkTypeUtil at that moment, not
 * taken from the network that changed. unregisterNetworkCallback without an earlier register does
 * nothing.
 */
package com.jalsania.unity.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import com.jalsania.bridge.NativeManager
import com.garvobex.sdk.base.util.NetworkUtil as NetworkTypeUtil

/**
 * Watches the networks through ConnectivityManager while the main activity lives and tells the
 * engine each change: {"msgkey":"key_network_changed","statusCode":0,"networkType":"WIFI"}, the
 * type being the one the current network has now ("NONE" when there is none).
 */
object NetworkUtil {
    private const val TAG = "NetworkUtil"
    private const val KEY_NETWORK_CHANGED = "key_network_changed"

    private var callback: ConnectivityManager.NetworkCallback? = null

    /** A second call while registered does nothing. */
    @JvmStatic
    @Synchronized
    fun registerNetworkCallback(context: Context) {
        // A non-null callback means one is registered; registering again would add a second
        // callback and send every change twice.
        if (callback != null) {
            return
        }
        // The callback keeps the application context, so the context passed in is not held by it.
        val appContext = context.applicationContext
        val manager = appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                notifyNetworkChanged(appContext)
            }

            override fun onLost(network: Network) {
                notifyNetworkChanged(appContext)
            }
        }
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        manager.registerNetworkCallback(request, networkCallback)
        // Stored only after registerNetworkCallback returns, so if registration throws the field
        // stays null and a later call tries again.
        callback = networkCallback
    }

    @JvmStatic
    @Synchronized
    fun unregisterNetworkCallback(context: Context) {
        val networkCallback = callback ?: return
        // Cleared before unregistering, so a second call returns at once even if unregistering
        // throws.
        callback = null
        val manager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        manager.unregisterNetworkCallback(networkCallback)
    }

    private fun notifyNetworkChanged(context: Context) {
        // Read fresh at each event, so the message carries the state after the change rather than
        // the network that was gained or lost.
        val networkType = NetworkTypeUtil.getNetworkTypeName(context)
        Log.d(TAG, "network changed: $networkType")
        val result = mapOf<String, Any>(
            NativeManager.MESSAGE_KEY to KEY_NETWORK_CHANGED,
            "statusCode" to 0,
            "networkType" to networkType
        )
        NativeManager.sendMessage(NativeManager.convertToJsonString(result))
    }
}
