/*
 * Callback fired when a fragment is shown or hidden, with the new state in show.
 */
package com.belveno.eggstatistics.listener

import androidx.fragment.app.Fragment

internal interface OnFragmentVisibleListener {
    fun onVisibleChanged(f: Fragment, show: Boolean)
}
