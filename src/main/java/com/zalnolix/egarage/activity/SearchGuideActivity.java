/*
 * Shows a guide overlay whose header row is pushed down by the "top" intent extra, used as a top
 * margin in pixels. The screen closes on any touch that reaches the activity. initListeners sets
 * the layout and a white status bar in dark mode, and initViews then positions the header.
 */
package com.zalnolix.egarage.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.util.StatusBarUtil;

public class SearchGuideActivity extends BaseActivity {

    @Override
    public void initViews() {
        // Defaults to 0, which leaves the header at the top edge.
        int top = getIntent().getIntExtra("top", 0);
        LinearLayout llHead = findViewById(R.id.ll_head);
        RelativeLayout rootView = findViewById(R.id.rl_root);
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        // The cast requires the header's parent to be a RelativeLayout. The params are set back on
        // the view so the new margin takes effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llHead.getLayoutParams();
        layoutParams.topMargin = top;
        llHead.setLayoutParams(layoutParams);
    }

    // Set the page content
    @Override
    public void initListeners() {
        setContentView(R.layout.activity_search_guide);
        int whiteColor = getResources().getColor(R.color.white);
        StatusBarUtil.setColor(this, whiteColor, 0);
        StatusBarUtil.setDarkMode(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Finishes on the first touch event that reaches the activity, whatever its action, so
        // even a down event closes it. The event is still passed on to the superclass.
        this.finish();
        return super.onTouchEvent(motionEvent);
    }
}
