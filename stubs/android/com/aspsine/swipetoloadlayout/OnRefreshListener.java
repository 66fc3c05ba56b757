// Stand-in for SwipeToLoadLayout's com.aspsine.swipetoloadlayout.OnRefreshListener (not served): told when a refresh starts.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
