/*
 * Shows an overlay with a view whose click replays and a fullscreen button whose click leaves
 * fullscreen, on top of the player, only while the play state is 5; every other state hides it.
 * The player calls onPlayStateChanged and onPlayerStateChanged, and both use the ControlWrapper
 * stored by attach. attach must run before any click or callback, because controller is null until
 * then. The three constructors repeat the same setup, so a change to either button has to be made
 * in each one.
 */
package com.zalnolix.egarage.videobanner;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnolix.egarage.R;

import videoutil.VideoUtils;

public class CompleteView extends FrameLayout implements xyz.doikki.videoplayer.controller.IControlComponent {

    /**
     * Set only by attach; every click handler and state callback reads it without a null check.
     */
    private xyz.doikki.videoplayer.controller.ControlWrapper controller;
    private ImageView fullscreenButton;

    /**
     * Starts hidden, so nothing shows before the first state-5 callback. setClickable(true) makes
     * the overlay consume taps instead of letting them reach views beneath it.
     */
    public CompleteView(@NonNull Context context) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.view_complete, this, true);
        findViewById(2131296956).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.replay(true);
            }
        });
        // This button's visibility follows controller.isFullScreen() in a, and screen modes 10 and 11 in b.
        fullscreenButton = findViewById(2131297711);
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The orientation request and controller.stopFullScreen() run only when controller.isFullScreen() is true
                // and the activity is present and not finishing; otherwise the click does nothing.
                if (controller.isFullScreen()) {
                    Activity activity = VideoUtils.findActivity(getContext());
                    if (activity != null && !activity.isFinishing()) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        controller.stopFullScreen();
                    }
                }
            }
        });
        setClickable(true);
    }

    /**
     * Used when the view is inflated from XML; the setup matches the single-argument constructor,
     * including the hidden start and the clickable overlay.
     */
    public CompleteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.view_complete, this, true);
        findViewById(2131296956).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.replay(true);
            }
        });
        fullscreenButton = findViewById(2131297711);
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller.isFullScreen()) {
                    Activity activity = VideoUtils.findActivity(getContext());
                    if (activity != null && !activity.isFinishing()) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        controller.stopFullScreen();
                    }
                }
            }
        });
        setClickable(true);
    }

    /**
     * Same setup again, for inflation with a default style attribute.
     */
    public CompleteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(R.layout.view_complete, this, true);
        findViewById(2131296956).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.replay(true);
            }
        });
        fullscreenButton = findViewById(2131297711);
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (controller.isFullScreen()) {
                    Activity activity = VideoUtils.findActivity(getContext());
                    if (activity != null && !activity.isFinishing()) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        controller.stopFullScreen();
                    }
                }
            }
        });
        setClickable(true);
    }

    @Override
    public void attach(@NonNull xyz.doikki.videoplayer.controller.ControlWrapper controller) {
        // Keeps the wrapper for later clicks and callbacks; nothing else happens at attach time.
        this.controller = controller;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // Only play state 5 makes the overlay visible, and bringToFront then raises it above its
        // siblings in the parent. Any other state, including unknown ones, hides it.
        if (playState == 5) {
            setVisibility(VISIBLE);
            // Checked again on each entry to state 5, so the button matches controller.isFullScreen() at that
            // moment.
            fullscreenButton.setVisibility(controller.isFullScreen() ? VISIBLE : GONE);
            bringToFront();
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public void onPlayerStateChanged(int screenMode) {
        // Modes 11 and 10 set the button directly; any other mode leaves it as it was, and the
        // margin step below still runs.
        if (screenMode == 11) {
            fullscreenButton.setVisibility(VISIBLE);
        } else if (screenMode == 10) {
            fullscreenButton.setVisibility(GONE);
        }
        Activity activity = VideoUtils.findActivity(getContext());
        // Margins change only when controller.hasCutout() is true. The cutout offset goes to the left
        // margin in LANDSCAPE only; for example, a cutout of 80 gives margins (80, 0, 0, 0).
        if (activity != null && controller.hasCutout()) {
            // This is the orientation last requested from the activity, not the one currently on
            // screen, so the result depends on what was last requested, for example by the
            // fullscreen button's click above.
            int orientation = activity.getRequestedOrientation();
            int tempCutoutHeight = controller.getCutoutHeight();
            LayoutParams fullscreenLp = (LayoutParams) fullscreenButton.getLayoutParams();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                fullscreenLp.setMargins(0, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                fullscreenLp.setMargins(tempCutoutHeight, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                fullscreenLp.setMargins(0, 0, 0, 0);
            }
        }
    }

    /**
     * Lock, visibility and progress callbacks are ignored, so only onPlayStateChanged decides
     * whether the overlay shows.
     */
    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }
}
