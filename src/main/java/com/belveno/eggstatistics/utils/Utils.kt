/*
 * Reads device, app, network and session attributes from Android system services and assembles
 * them into EventEntity records. setEventEntityData caches the slow-changing values in the
 * EventEntityData singleton, and each getEventEntity call later copies that snapshot and adds
 * per-event values: session ID, IPv4 address, network type, screen name and previous activity.
 * Session IDs depend on two module-level variables shared by every caller. getPath separately
 * builds a slash-separated locator for a view.
 */
package com.belveno.eggstatistics.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.belveno.eggstatistics.EggStatistics
import com.belveno.eggstatistics.db.EventEntity
import com.belveno.eggstatistics.utils.NetworkType.*
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.LinkedList
import java.util.TimeZone
import java.util.UUID

/**
 * 获取设备ID
 */
@SuppressLint("HardwareIds")
@JvmName("getDeviceId")
 fun getDeviceId():String{
     // Settings.Secure.getString may return null, and the elvis operator keeps the declared
     // non-null String return type.
     return Settings.Secure.getString(EggStatistics.application.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}

var sessionTime = 0L
var sessionId = ""
/**
 * A gap above 120000 since the previous call rolls a new random UUID. The gap is measured from the
 * last event, not from the session start, because sessionTime is updated on every call. Example:
 * calls at 1,000,000, 1,100,000 and 1,300,001 give a fresh ID, then the same ID (gap 100,000),
 * then a new one (gap 200,001).
 */
fun getSessionId(time: Long) :String {
    if ((time - sessionTime) > 120000) {
        sessionId = UUID.randomUUID().toString()
    }
    sessionTime = time
    return sessionId
}

/**
 * 获取当前活动的网络信息
 *
 * @return 网络信息对象
 */
private fun getActiveNetworkInfo(): NetworkInfo? {
    val cm = EggStatistics.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return cm.activeNetworkInfo
}

/**
 * 获取当前网络类型
 *
 * @return 网络类型，未联网时为 NETWORK_NO
 */
@JvmName("getNetworkType")
 fun getNetworkType(): NetworkType {
    var netType = NETWORK_NO
    val info = getActiveNetworkInfo()
    // No active network, or one reported as unavailable, yields NETWORK_NO.
    if (info == null || !info.isAvailable) return netType

    if (info.type == ConnectivityManager.TYPE_ETHERNET) {
        netType = NETWORK_ETHERNET
    } else if (info.type == ConnectivityManager.TYPE_WIFI) {
        netType = NETWORK_WIFI
    } else if (info.type == ConnectivityManager.TYPE_MOBILE) {
        // Mobile links are bucketed by TelephonyManager subtype: GSM, EDGE, GPRS, CDMA, 1xRTT and
        // iDEN map to 2G; the EVDO, UMTS and HSPA families, eHRPD and TD-SCDMA map to 3G; LTE and
        // IWLAN map to 4G.
        netType = when (info.subtype) {
            TelephonyManager.NETWORK_TYPE_GSM, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN -> NETWORK_2G
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NETWORK_3G
            TelephonyManager.NETWORK_TYPE_IWLAN, TelephonyManager.NETWORK_TYPE_LTE -> NETWORK_4G
            else -> {
                // Subtypes with no matching constant fall back to the reported subtype name, so a
                // modem naming itself "WCDMA" still counts as 3G, and any other name is
                // NETWORK_UNKNOWN.
                val subtypeName = info.subtypeName
                when {
                    subtypeName.equals("TD-SCDMA", ignoreCase = true) || subtypeName.equals("WCDMA", ignoreCase = true) || subtypeName.equals("CDMA2000", ignoreCase = true) -> NETWORK_3G
                    else -> NETWORK_UNKNOWN
                }
            }
        }
    } else {
        netType = NETWORK_UNKNOWN
    }
    return netType
}

/**
 * 获取操作系统
 */
@JvmName("getOperatingSystem")
fun getOperatingSystem():String{
    return "Android"
}

/**
 * 获取制造商信息
 */
@JvmName("getManufacturer")
 fun getManufacturer():String{
    return Build.MANUFACTURER
}

/**
 * 获取操作系统版本
 */
@JvmName("getOperatingSystemVersion")
 fun getOperatingSystemVersion():String{
    return Build.VERSION.RELEASE
}

/**
 * 获取手机SDK版本
 */
@JvmName("getLibVersion")
 fun getLibVersion():String{
    return "1.0"
}

/**
 * 获取手机型号
 */
@JvmName("getModel")
 fun getModel(): String {
    var model = Build.MODEL
    model = if (model != null) {
        // Strips leading and trailing characters up to space, then removes every whitespace run,
        // e.g. " Model X 2 " becomes "ModelX2".
        model.trim { it <= ' ' }.replace("\\s*".toRegex(), "")
    } else {
        ""
    }
    return model

}

/**
 * 获取当前手机所在时区
 */
@JvmName("geTimeZone")
 fun geTimeZone(): String {
     return TimeZone.getDefault().id
}

/**
 * 获取app包名
 */
@JvmName("getAppId")
 fun getAppId():String{
     return EggStatistics.application.packageName
}

/**
 * 获取app应用版本
 */
@JvmName("getAppVersion")
 fun getAppVersion():String?{
     // When the package lookup throws, the error is logged and null is returned, so appVersion can
     // be null.
     val versionInfo:String?
     versionInfo = try {
         EggStatistics.application.packageManager.getPackageInfo(EggStatistics.application.packageName,0).versionName
     }catch (e:Exception){
         Log.e("VersionInfo", "Exception", e)
         null
     }
    return versionInfo
}

/**
 * 获取app屏幕高度
 */
@JvmName("getScreenHeight")
 fun getScreenHeight():Int{
     val windowMetrics = EggStatistics.application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
     val outSize = Point()
     // From API 17 onwards getRealSize reports the full display including system bars, while older
     // releases use getSize, which excludes them. The two branches can therefore report different
     // heights for the same screen.
     if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
         windowMetrics.defaultDisplay.getRealSize(outSize)
     }else{
         windowMetrics.defaultDisplay.getSize(outSize)
     }

     return outSize.y
}

/**
 * 获取app屏幕宽度
 */
@JvmName("getScreenWidth")
 fun getScreenWidth():Int{
     val windowManager = EggStatistics.application.getSystemService(Context.WINDOW_SERVICE) as WindowManager
     val outSize =  Point()
     // Same API split as getScreenHeight, but returns the horizontal size.
     if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1){
         windowManager.defaultDisplay.getRealSize(outSize)
     }else{
         windowManager.defaultDisplay.getSize(outSize)
     }
    return outSize.x

}

/**
 * 屏幕方向：横屏返回1，否则返回2
 */
@JvmName("getScreenOrientation")
 fun getScreenOrientation():Int{
    // Portrait, square and undefined orientations all map to 2.
    return if(EggStatistics.application.resources.configuration.orientation== Configuration.ORIENTATION_LANDSCAPE){
        1
    }else{
        2
    }
}

/**
 * 获取运营商信息
 */
@JvmName("getCarrier")
 fun getCarrier():String{
    val carrier = EggStatistics.application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    return carrier.networkOperatorName
}


/**
 * 是否首次启动：首次返回1，之后返回2
 */
@JvmName("isFirstTime")
 fun isFirstTime():Int{
    // Reads the stored flag with default 1 and writes 2 when it sees 1. A second call in the same
    // launch therefore already returns 2.
    val isFirst = SPUtils.getInstance().getInt("isFirstTime",1)
    if(isFirst==1){
        SPUtils.getInstance().put("isFirstTime",2)
    }
    return isFirst
}

/**
 * 获取用户ID
 */
@JvmName("getUserId")
fun getUserId(): String {
    return ""
}

/**
 * 获取控件在界面中的路径
 * @param view
 * @return
 */
@JvmName("getPath")
fun getPath(view: View):String{
    val path = ArrayList<String>()
    try {
        // A view with no id, or an id with no resource entry name, throws here and is recorded as
        // a bare "#".
        path.add("#" + view.context.resources.getResourceEntryName(view.id))
    }catch (e: Exception){
        path.add("#")
    }

    // Walks upward, recording each view's class name and its index in its parent, and stops once
    // it reaches ContentFrameLayout, which is not itself recorded. Example: a Button with id name
    // ok at index 1 of a LinearLayout at index 0 in MainActivity gives
    // "MainActivity/ContentView/LinearLayout[0]/Button[1]/#ok".
    var rootView: View = view
    do{
        val parent = rootView.parent as ViewGroup
        path.add(rootView.javaClass.simpleName + "[" +parent.indexOfChild ( rootView) + "]")
        rootView = rootView.parent as ViewGroup
    }while (rootView.javaClass.simpleName!="ContentFrameLayout")
    path.add("ContentView")
    path.add(view.context.javaClass.simpleName)
    // Entries were collected from the leaf upward, so reversing them puts the context's class
    // first.
    path.reverse()
    return path.joinToString(separator = "/")
}

@JvmName("getIPAddress")
fun getIPAddress(useIPv4: Boolean): String {
    try {
        val interfaces = NetworkInterface.getNetworkInterfaces()
        // addFirst stores addresses in reverse enumeration order, so the last listed address is
        // checked first.
        val addrs = LinkedList<InetAddress>()
        while (interfaces.hasMoreElements()) {
            val intf = interfaces.nextElement()
            // 只收集已启用的非回环网卡地址
            if (intf.isUp && !intf.isLoopback) {
                val enumIpAddr = intf.inetAddresses
                while (enumIpAddr.hasMoreElements()) {
                    addrs.addFirst(enumIpAddr.nextElement())
                }
            }
        }
        for (addr in addrs) {
            if (!addr.isLoopbackAddress) {
                val sAddr = addr.hostAddress
                // A colon marks an IPv6 literal, and anything without one is treated as IPv4.
                val isIPv4 = sAddr.indexOf(':') < 0
                if (useIPv4) {
                    if (isIPv4) return sAddr
                } else {
                    if (!isIPv4) {
                        val delim = sAddr.indexOf('%') // drop ip6 zone suffix
                        // IPv6 results lose any zone suffix and are upper-cased, e.g.
                        // fe80::1%wlan0 becomes FE80::1.
                        return if (delim < 0) sAddr.uppercase() else sAddr.substring(0, delim).uppercase()
                    }
                }
            }
        }
    } catch (ex: SocketException) {
        ex.printStackTrace()
    }
    // Reached when no address matches the requested family or when enumerating the interfaces
    // throws SocketException.
    return ""
}

/**
 * 获取eventEntity基本信息
 */
@JvmName("setEventEntityData")
fun setEventEntityData():EventEntityData{
    // Overwrites the shared snapshot with current values. userId, latitude and longitude are not
    // set here. Because isFirstTime() updates its stored flag, a second call in the same launch
    // records 2.
    EventEntityData.deviceId = getDeviceId()
    EventEntityData.libVersion = getLibVersion()
    EventEntityData.timeZone = geTimeZone()
    EventEntityData.manufacturer = getManufacturer()
    EventEntityData.model = getModel()
    EventEntityData.operatingSystem = getOperatingSystem()
    EventEntityData.operatingSystemVersion = getOperatingSystemVersion()
    EventEntityData.appId = getAppId()
    EventEntityData.appVersion = getAppVersion()
    EventEntityData.screenHeight = getScreenHeight().toString()
    EventEntityData.screenWidth = getScreenWidth().toString()
    EventEntityData.carrier = getCarrier()
    EventEntityData.screenOrientation = getScreenOrientation()
    EventEntityData.isFirstTime = isFirstTime()
    return EventEntityData
}

/**
 * 构建eventEntity
 * @param eventTime 事件时间
 * @param context 上下文
 */
@JvmName("getEventEntity")
fun getEventEntity(eventTime:Long, context:Context):EventEntity{
    // Snapshot fields hold whatever setEventEntityData and GPSUtils last wrote, and are null until
    // those have run.
    val eventEntity = EventEntity()
    eventEntity.eventTime=eventTime
    // Session ID, IP address and network type are computed for each event rather than cached, so
    // they follow changes during the app's life.
    eventEntity.sessionId= getSessionId(eventTime)
    eventEntity.userId=EventEntityData.userId
    eventEntity.deviceId=EventEntityData.deviceId
    eventEntity.libVersion=EventEntityData.libVersion
    eventEntity.timeZone=EventEntityData.timeZone
    eventEntity.manufacturer=EventEntityData.manufacturer
    eventEntity.model=EventEntityData.model
    eventEntity.operatingSystem=EventEntityData.operatingSystem
    eventEntity.operatingSystemVersion=EventEntityData.operatingSystemVersion
    eventEntity.appId=EventEntityData.appId
    eventEntity.appVersion=EventEntityData.appVersion
    eventEntity.ip= getIPAddress(true)
    eventEntity.screenHeight=EventEntityData.screenHeight
    eventEntity.screenWidth=EventEntityData.screenWidth
    eventEntity.carrier=EventEntityData.carrier
    eventEntity.networkType=getNetworkType().toString()
    eventEntity.screenOrientation=EventEntityData.screenOrientation
    eventEntity.isFirstTime=EventEntityData.isFirstTime
    eventEntity.latitude = EventEntityData.latitude
    eventEntity.longitude = EventEntityData.longitude
    eventEntity.screenName = context.javaClass.canonicalName
    // referPage is the second-to-last entry of EggStatistics.activityManager, e.g. with
    // [MainActivity, DetailActivity] lastIndex is 1 and index 0 gives MainActivity. With fewer
    // than two entries referPage is left unset.
    if(EggStatistics.activityManager.size>=2){
        eventEntity.referPage = EggStatistics.activityManager[EggStatistics.activityManager.lastIndex - 1].javaClass.canonicalName
    }
    return eventEntity
}

/**
 * 构建eventEntity
 * @param eventTime 事件时间
 * @param fragment 碎片
 */
@JvmName("getEventEntity")
fun getEventEntity(eventTime:Long, fragment: Fragment):EventEntity{
    // Builds the same record as the Context overload, except that screenName is the fragment's
    // class, while referPage still comes from the activity list.
    val eventEntity = EventEntity()
    eventEntity.eventTime=eventTime
    eventEntity.sessionId= getSessionId(eventTime)
    eventEntity.userId=EventEntityData.userId
    eventEntity.deviceId=EventEntityData.deviceId
    eventEntity.libVersion=EventEntityData.libVersion
    eventEntity.timeZone=EventEntityData.timeZone
    eventEntity.manufacturer=EventEntityData.manufacturer
    eventEntity.model=EventEntityData.model
    eventEntity.operatingSystem=EventEntityData.operatingSystem
    eventEntity.operatingSystemVersion=EventEntityData.operatingSystemVersion
    eventEntity.appId=EventEntityData.appId
    eventEntity.appVersion=EventEntityData.appVersion
    eventEntity.ip= getIPAddress(true)
    eventEntity.screenHeight=EventEntityData.screenHeight
    eventEntity.screenWidth=EventEntityData.screenWidth
    eventEntity.carrier=EventEntityData.carrier
    eventEntity.networkType=getNetworkType().toString()
    eventEntity.screenOrientation=EventEntityData.screenOrientation
    eventEntity.isFirstTime=EventEntityData.isFirstTime
    eventEntity.latitude = EventEntityData.latitude
    eventEntity.longitude = EventEntityData.longitude
    eventEntity.screenName=fragment.javaClass.canonicalName
    if(EggStatistics.activityManager.size>=2){
        eventEntity.referPage = EggStatistics.activityManager[EggStatistics.activityManager.lastIndex - 1].javaClass.canonicalName
    }
    return eventEntity
}
