/*
 * Holds process-wide settings read by the networking code: a weak context, trimmed version
 * strings, app credentials, the selected city and a shared map of request parameters. init must be
 * called with a context before other members rely on it. It records the context, derives the
 * version, then restores the saved city from SharedPreferences. Setting cityModel keeps city_id in
 * requestParams and the saved preferences in step with the new value. Network and version lookups
 * return fallbacks when the context is gone.
 */
package com.mimevex.xiangkucun.bean

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.provider.Settings
import android.telephony.TelephonyManager
import com.mimevex.xiangkucun.R
import java.lang.ref.WeakReference
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration

object ApiConfig {
    /**
     * Doubles as the SharedPreferences file name used by init and the cityModel setter.
     */
    private const val TAG = "ApiConfig"

    /**
     * Set true by init; nothing in this object resets it.
     */
    var isInit = false
        private set
    /**
     * Weak so this object does not keep the context alive; once it is collected, the members that
     * read it skip their work or return a fallback.
     */
    var weakContext: WeakReference<Context>? = null
        private set
    var version = ""
        private set
    var versionDisplay = ""
        private set
    var appKey = "android"
        private set
    var appSecret = "YOUR_APP_SECRET"
        private set
    /**
     * The setter writes city_id first, then persists ID and name, then stores the field; without a
     * live context only the map and the field change.
     */
    var cityModel = CityModel(1, "上海")
        set(value) {
            requestParams["city_id"] = value.ID.toString()
            weakContext?.get()?.let{
                it.getSharedPreferences(TAG, Context.MODE_PRIVATE)?.edit()?.putInt("cityId", value.ID)?.putString("cityName", value.name)?.apply()
            }
            field = value
        }

    /**
     * Shared mutable map; init and the cityModel setter both write city_id as a decimal string.
     */
    var requestParams : HashMap<String, String>  = HashMap()

    fun init (context: Context){
        // The context must be stored before getVersionName runs, since that lookup reads it.
        weakContext = WeakReference(context)
        // Takes the first two numbers, so "1.2.3_45" becomes "1.2" and "2.23.3_44" becomes "2.23".
        version = getVersionName().split(".").take(2).joinToString(".")
        isInit = true
        weakContext?.get()?.let{
            val preferences = it.getSharedPreferences(TAG, Context.MODE_PRIVATE)
            val id = preferences.getInt("cityId", 1)
            // getString may return null, so the name falls back too; with nothing saved the city
            // is ID 1, "上海".
            val name = preferences.getString("cityName", "上海") ?: "上海"
            // Going through the setter also writes city_id and saves the same values back, and the
            // next line writes city_id again.
            cityModel = CityModel(id, name)
            requestParams["city_id"] = id.toString()
        }
    }

    /**
     * Returns true only when a live context exists and the active network reports itself
     * available.
     */
    fun isNetworkAvailable() : Boolean {
        weakContext?.get()?.let{
            val connectivity = it.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo is null when no network is active, which gives false.
            val info = connectivity.activeNetworkInfo

            return if (info != null) {
                info.isAvailable
            } else {
                false
            }
        }
        return false
    }

    private fun getVersionName(): String {
        weakContext?.get()?.let { context ->
            try {
                val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
                // versionDisplay keeps the raw versionName, while the returned string appends the
                // version code, e.g. "1.2.3" with code 45 gives "1.2.3_45".
                versionDisplay = packageInfo.versionName ?: ""
                return packageInfo.versionName + "_" + packageInfo.versionCode
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                // On lookup failure the app name stands in, and init derives version from that
                // text instead.
                return context.getString(R.string.app_name)
            }

        }
        // Without a context version comes from this literal; it has no dot, so take(2) leaves it
        // unchanged.
        return "no version name"
    }

    @Throws(SocketException::class)
    private fun getLocalMac(context: Context): String {
        var mac: String? = null
        var mWifiMac: String? = null
        val interfaces: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()

        while (interfaces.hasMoreElements()) {
            val iF = interfaces.nextElement()
            val addr = iF.hardwareAddress ?: continue
            if (addr.size == 0) {
                continue
            }
            val buf = StringBuilder()
            for (b in addr) {
                buf.append(String.format("%02x:", b))
            }
            if (buf.isNotEmpty()) {
                buf.deleteCharAt(buf.length - 1)
            }
            val wifiMac = buf.toString()
            if (iF.name == "wlan0") {
                mWifiMac = wifiMac
            }
        }
        mac = mWifiMac
        // 如果mac为null
        if (mac == null) {
            mac = Settings.Secure.getString(context
                    .contentResolver, Settings.Secure.ANDROID_ID)
        }

        return mac ?: ""
    }

    /**
     * 获取当前网络类型
     */
    private fun getAPNType(context: Context): Int {
        var result = 0
        val connectivityManager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager
                .activeNetworkInfo ?: return result
        val nType = networkInfo.type
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            val nSubType = networkInfo.subtype
            val telephonyManager = context
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    && !telephonyManager.isNetworkRoaming) {
                // 3g
                result = 2
            } else {
                result = 3
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            // wifi
            result = 1
        } else {
            // other
            result = 4
        }
        return result
    }
}
