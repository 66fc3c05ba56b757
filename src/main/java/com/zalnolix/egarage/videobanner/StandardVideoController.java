/*
 * Extends the library's standard controller with its own layout and a setupLayers method. That
 * method adds the completion, error, prepare, title, bottom bar and gesture components in that
 * order. A single tap while not in fullscreen enters fullscreen through toggleFullScreen, which
 * finds the activity from the view's context. The cover URL for the prepare view comes only from
 * the constructor that takes it.
 */
package com.zalnolix.egarage.videobanner;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnolix.egarage.R;

import videoutil.VideoUtils;
import xyz.doikki.videocontroller.component.ErrorView;
import xyz.doikki.videocontroller.component.GestureView;
import xyz.doikki.videocontroller.component.LiveControlView;
import xyz.doikki.videocontroller.component.TitleView;

public class StandardVideoController extends xyz.doikki.videocontroller.StandardVideoController {

    /**
     * Null for the constructors without a URL, and passed to PrepareView as it is.
     */
    private String coverUrl;

    public StandardVideoController(@NonNull Context context) {
        super(context);
    }

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public StandardVideoController(@NonNull Context context, String url) {
        super(context);
        coverUrl = url;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_standard_video;
    }

    /**
     * Each call adds another full set of components. isLive picks LiveControlView or
     * VodControlView, and when true it turns off changing the position by swipe.
     */
    public void setupLayers(String title, boolean isLive) {
        //完成界面
        CompleteView completeView = new CompleteView(getContext());
        //错误界面
        ErrorView errorView = new ErrorView(getContext());
        //准备播放界面
        PrepareView prepareView = new PrepareView(getContext(), coverUrl);
        // The prepare view then starts playback on a tap anywhere on it, not only on its play
        // button.
        prepareView.enableClickToStart();
        //顶部栏
        TitleView titleView = new TitleView(getContext());
        titleView.setTitle(title);

        addControlComponent(completeView, errorView, prepareView, titleView);
        //底部栏
        if (isLive) {
            addControlComponent(new LiveControlView(getContext()));
        } else {
            addControlComponent(new VodControlView(getContext()));
        }
        addControlComponent(new GestureView(getContext()));
        //设置是否可以滑动调节进度
        setCanChangePosition(!isLive);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // A single tap toggles only while mControlWrapper.isFullScreen() is false. The superclass handles the tap either
        // way.
        if (!mControlWrapper.isFullScreen()) {
            toggleFullScreenFromContext();
        }
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return super.onDoubleTap(e);
    }

    private void toggleFullScreenFromContext() {
        Activity activity = VideoUtils.findActivity(getContext());
        toggleFullScreen(activity);
    }

    /**
     * Does nothing for a null or finishing activity. Otherwise it requests portrait orientation in
     * both branches, then stops or starts fullscreen depending on mControlWrapper.isFullScreen().
     */
    public void toggleFullScreen(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mControlWrapper.isFullScreen()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mControlWrapper.stopFullScreen();
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mControlWrapper.startFullScreen();
        }
    }
}
