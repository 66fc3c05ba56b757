/*
 * One shared instance; setting activityTracker moves click tracking to that activity's window.
 * hook walks the view tree and installs this delegate on every view that has a click listener. A
 * global layout listener repeats the walk after each layout. Clicks then reach
 * sendAccessibilityEvent, which builds an event and passes it to EggStatistics.runTask.
 */
package com.belveno.eggstatistics.listener

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityEvent
import com.belveno.eggstatistics.EggStatistics
import com.belveno.eggstatistics.utils.getEventEntity
import com.belveno.eggstatistics.utils.getPath
import java.util.Collections
import java.util.WeakHashMap

/**
 * Records clicks (eventType 1) on the tracked activity: every clickable view gets this delegate,
 * which View.performClick notifies; the tree is walked again after each layout to catch new views.
 */
internal class ViewClickedEventListener private constructor() : View.AccessibilityDelegate() {
    /**
     * Weak keys let detached views be collected, and the set ensures each view is hooked only
     * once.
     */
    private val hooked = Collections.newSetFromMap(WeakHashMap<View, Boolean>())
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { activityTracker?.let { hook(it.window.decorView) } }

    var activityTracker: Activity? = null
        set(value) {
            // The old window's listener is removed first, so only one activity's tree is walked at
            // a time; null stops tracking.
            field?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(layoutListener)
            field = value
            value?.window?.decorView?.let {
                hook(it)
                it.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            }
        }

    private fun hook(view: View) {
        // Installing the delegate replaces any accessibility delegate the view already had. Views
        // without a listener are not recorded, so a later walk can still hook them once a listener
        // is added.
        if (view.hasOnClickListeners() && hooked.add(view)) view.accessibilityDelegate = this
        if (view is ViewGroup) for (i in 0 until view.childCount) hook(view.getChildAt(i))
    }

    override fun sendAccessibilityEvent(host: View, eventType: Int) {
        // The default handling runs first, so normal accessibility events still go out.
        super.sendAccessibilityEvent(host, eventType)
        if (eventType != AccessibilityEvent.TYPE_VIEW_CLICKED || EggStatistics.ignoreIds.contains(host.id)) return
        val entity = getEventEntity(System.currentTimeMillis(), activityTracker ?: host.context)
        entity.eventType = 1
        // A failing path lookup leaves elementId null instead of dropping the event.
        entity.elementId = runCatching { getPath(host) }.getOrNull()
        EggStatistics.runTask(entity)
    }

    companion object {
        val instance = ViewClickedEventListener()
    }
}
