/*
 * Reports a page event when an app fragment becomes visible. Fragments are caught either when
 * resumed while visible, or, for LifecycleFragment subclasses, through the visibility callback
 * this listener installs on them. Both paths pass through one filter on package prefix and the
 * ignore list before an event is queued.
 */
package com.belveno.eggstatistics.listener

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.belveno.eggstatistics.EggStatistics
import com.belveno.eggstatistics.utils.getEventEntity

internal class FragmentLifecycleListener : FragmentManager.FragmentLifecycleCallbacks(),
    OnFragmentVisibleListener {

    override fun onFragmentViewCreated(
        fm: FragmentManager,
        f: Fragment,
        v: View,
        savedInstanceState: Bundle?
    ) {
        super.onFragmentViewCreated(fm, f, v, savedInstanceState)
        // Installing the listener here and on attach lets hide/show and hint changes reach this
        // object.
        if (f is LifecycleFragment) {
            f.listener = this
        }
    }


    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        super.onFragmentResumed(fm, f)
        // A resumed fragment that is hidden or not hinted visible, such as an off-screen pager
        // page, is skipped.
        if (!f.isHidden && f.userVisibleHint) {
            onFragmentChanged(f, true)
        }
    }


    private fun onFragmentChanged(fragment: Fragment, show: Boolean) {
        val fragmentName = fragment.javaClass.canonicalName
        // Only fragments whose class name starts with this package prefix are recorded.
        if (fragmentName != null && fragmentName.startsWith("com.zalnolix.egarage.fragment")) {
            if (!EggStatistics.ignoreFragments.contains(fragmentName)) {
                statistic(fragment)
            }
        }
    }

    private fun statistic(fragment: Fragment) {
        val entity = getEventEntity(System.currentTimeMillis(), fragment)
        entity.eventType = 2
        // For example "a.MainActivity->a.HomeFragment"; with no activity, the nullable
        // concatenation gives "null->a.HomeFragment".
        entity.screenName =
            fragment.activity?.javaClass?.canonicalName + "->" + fragment.javaClass.canonicalName
        EggStatistics.runTask(entity)
    }

    override fun onFragmentAttached(fm: FragmentManager, f: Fragment, context: Context) {
        super.onFragmentAttached(fm, f, f.activity!!)
        if (f is LifecycleFragment) {
            f.listener = this
        }
    }

    override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
        super.onFragmentStopped(fm, f)
    }


    /**
     * Only transitions to shown are recorded; hiding sends no event.
     */
    override fun onVisibleChanged(f: Fragment, show: Boolean) {
        if (f.userVisibleHint) {
            if (show) {
                onFragmentChanged(f, true)
            }
        }
    }
}
