/*
 * Fragment base class that forwards hide/show and user-visible-hint changes to a listener, which
 * FragmentLifecycleListener sets on view creation or attach.
 */
package com.belveno.eggstatistics.listener

import androidx.fragment.app.Fragment

internal open class LifecycleFragment : Fragment() {

    var listener: OnFragmentVisibleListener? = null

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        listener?.onVisibleChanged(this, !hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only a change to visible is forwarded; a false hint sends nothing.
        if (listener != null && isVisibleToUser) {
            listener?.onVisibleChanged(this, isVisibleToUser)
        }
    }

}
