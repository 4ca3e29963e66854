/*
 * Gets the device's longitude and latitude as strings and reports them through a Callback.
 * getLocation first tries the last known fix from each provider. If there is none, it registers
 * one listener for GPS updates, or network updates if GPS is off. That listener reports through
 * the stored callback and clears it after the first fix unless isAlwaysFetch was set. The context
 * is held weakly, but the constructor dereferences it, so a null context throws. After destroy,
 * getLocation stores the callback and returns without reporting.
 */
package com.valvaza.news.mvvm.common.helper

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.util.Log
import com.valvaza.news.mctutils.AppUtils
import com.valvaza.newspro.R
import java.lang.ref.WeakReference

class LocationHelper(context: Context?) {
    private val contextWeakReference = WeakReference(context)
    private var callback: com.valvaza.news.mvvm.common.helper.LocationHelper.Callback? = null
    private var locationManager: LocationManager? = null
    private var isAlwaysFetch: Boolean = false
    private var requestLocationListener : LocationListener

    init {
        locationManager = contextWeakReference.get()!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        requestLocationListener=object :LocationListener{
            override fun onLocationChanged(location: Location) {
                callback?.run {
                    onSuccess(location.longitude.toString(),location.latitude.toString())
                    if (!isAlwaysFetch) {
                        // Clearing the callback silences later fixes, but the listener stays
                        // registered with the LocationManager until destroy removes it.
                        callback = null
                    }
                }
            }

            override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            }

            override fun onProviderEnabled(provider: String) {
            }

            override fun onProviderDisabled(provider: String) {
                Log.e("LocationHelper", "  request location provider disable: $provider")
            }
        }
    }

    fun destroy() {
        locationManager?.removeUpdates(requestLocationListener)
        callback = null
        locationManager = null
        contextWeakReference.clear()
    }

    interface Callback {
        fun onSuccess(longitude: String?, latitude: String?)
        fun onError()
    }

    fun getLocation(callback: com.valvaza.news.mvvm.common.helper.LocationHelper.Callback, isAlwaysFetch: Boolean) {
        // Both fields are set before the null check on locationManager, so the listener later
        // reports to this callback and honours this flag.
        this.isAlwaysFetch = isAlwaysFetch
        this.callback = callback
        val locationManager =locationManager?:return
        try {
            var location: Location? = null
            // Providers are tried in allProviders order, and the first non-null last-known
            // location is used, however old it is.
            for (provider in locationManager.allProviders) {
                location = locationManager.getLastKnownLocation(provider)
                if (location != null) {
                    Log.e("LocationHelper", "  getLastKnownLocation not null ")
                    break
                }
            }
            if (location == null) {
                val isGpsEnable: Boolean = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                val isNetworkEnable: Boolean = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                // GPS is preferred over network, and updates are requested at most every 5000 ms
                // and only for moves of at least 1 metre.
                when {
                    isGpsEnable ->
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000L, 1f, requestLocationListener)
                    isNetworkEnable ->
                        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5000L, 1f, requestLocationListener)
                    else -> {
                        Log.e("LocationHelper", "  isGpsEnable false, isNetworkEnable false ")
                        callback.onError()
                    }
                }
            } else {
                callback.onSuccess(location.longitude.toString(), location.latitude.toString())
            }
        } catch (e: SecurityException) {
            val message = e.message
            Log.e("LocationHelper", message ?: "")
            AppUtils.showToastResource(R.string.release_positioning_fail)
            callback.onError()
        } catch (e: Exception) {
            Log.e("LocationHelper", "获取定位异常")
            callback.onError()
        }
    }
}
