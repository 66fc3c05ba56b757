/*
 * Reads the device's last known location and stores its latitude and longitude as strings in
 * EventEntityData. A single GPSUtils instance keeps the first Context it is given, and each
 * getLngAndLat call fetches LocationManager again from that Context. The result is never passed
 * back through the return value, which is null on every path, so callers read the coordinates from
 * EventEntityData afterwards.
 */
package com.belveno.eggstatistics.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

class GPSUtils private constructor(private val mContext: Context) {

    private var locationManager: LocationManager? = null

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: GPSUtils? = null
        /**
         * The first Context passed in is kept for the life of the process, and later arguments are
         * ignored.
         */
        fun getInstance(context: Context): GPSUtils {
            if (instance == null) {
                instance = GPSUtils(context)
            }
            return instance!!
        }
    }

    /**
     * The lint check is suppressed, so callers must already hold a location permission, or the
     * platform throws SecurityException when reading the location.
     */
    @SuppressLint("MissingPermission")
    fun getLngAndLat(): String? {
        locationManager =
            mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val enabledProviders = locationManager!!.getProviders(true)
        val locationProvider: String
        // GPS wins whenever it is enabled, and the network provider is used only when GPS is off.
        // With neither enabled the method returns before touching EventEntityData.
        locationProvider = when {
            enabledProviders.contains(LocationManager.GPS_PROVIDER) -> {
                LocationManager.GPS_PROVIDER
            }else -> {
                if(enabledProviders.contains(LocationManager.NETWORK_PROVIDER)){LocationManager.NETWORK_PROVIDER}
                else return null
            }

        }

        // getLastKnownLocation can return null when the provider has no cached fix, and in that
        // case the previous coordinates in EventEntityData stay unchanged.
        val lastKnownLocation = if(locationManager ==null) null else locationManager!!.getLastKnownLocation(locationProvider)
        if(lastKnownLocation !=null){
            val locationLng = lastKnownLocation.latitude
            val locationLat = lastKnownLocation.longitude
            EventEntityData.latitude=locationLng.toString()
            EventEntityData.longitude=locationLat.toString()
            return null

        }
        return null
    }

    var locationListener: LocationListener = object : LocationListener {
        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}
        override fun onProviderEnabled(provider: String) {}
        override fun onProviderDisabled(provider: String) {}
        override fun onLocationChanged(location: Location) {}
    }
}
