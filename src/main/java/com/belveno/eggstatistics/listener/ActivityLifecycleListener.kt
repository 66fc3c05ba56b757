/*
 * Android activity callbacks drive automatic page statistics. On create, the activity is added to
 * the shared activity manager, and a fragment listener is attached when it is a FragmentActivity.
 * On resume it becomes the click tracker's current activity and a page event goes to
 * EggStatistics.runTask. On destroy, both steps are undone. The onlyCustomStatistics flag switches
 * off the fragment, click and page parts.
 */
package com.belveno.eggstatistics.listener

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.belveno.eggstatistics.EggStatistics
import com.belveno.eggstatistics.utils.GPSUtils
import com.belveno.eggstatistics.utils.getEventEntity
import java.util.WeakHashMap

internal class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {

    /**
     * Weak keys keep the map from holding activities alive; each entry pairs an activity with its
     * own fragment listener so it can be unregistered on destroy.
     */
    private val listenerMap = WeakHashMap<Activity, FragmentLifecycleListener>()

    private fun registerFragmentLifecycleListener(activity: Activity) {
        if (EggStatistics.onlyCustomStatistics) return
        if (activity !is FragmentActivity) return
        val supportFragmentManager = activity.supportFragmentManager
        val listener = FragmentLifecycleListener()
        listenerMap[activity] = listener
        // True registers the callbacks for nested child fragments as well.
        supportFragmentManager.registerFragmentLifecycleCallbacks(listener, true)
    }

    private fun unregisterFragmentLifecycleListener(activity: Activity) {
        if (EggStatistics.onlyCustomStatistics) return
        val listener = listenerMap[activity]
        // The cast holds because only FragmentActivity instances are ever put in the map.
        if (listener != null) {
            (activity as FragmentActivity).supportFragmentManager
                .unregisterFragmentLifecycleCallbacks(listener)
            listenerMap.remove(activity)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        EggStatistics.activityManager.add(activity)
        registerFragmentLifecycleListener(activity)
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

        if (!EggStatistics.onlyCustomStatistics) {
            ViewClickedEventListener.instance.activityTracker = activity;
        }
        val activityName = activity.javaClass.canonicalName
        // An activity without a canonical name, such as an anonymous class, can never be in the
        // ignore list, so it is always recorded.
        if (activityName == null || !EggStatistics.ignoreActivitys.contains(activityName)) {

            // The location is read before the custom-only check, so it still runs when automatic
            // events are off.
            val gpsUtils = GPSUtils.getInstance(EggStatistics.application)
            val latLngEntity = gpsUtils.getLngAndLat() // 保证onResume的时候调用一次
            if (EggStatistics.onlyCustomStatistics) return
            val entity = getEventEntity(System.currentTimeMillis(), activity)
            // Page views from activities and fragments both use type 2.
            entity.eventType = 2
            EggStatistics.runTask(entity)

        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        EggStatistics.activityManager.remove(activity)
        unregisterFragmentLifecycleListener(activity)
    }
}
