/*
 * Pre-playback overlay that stacks a cover image, a play button, a loading spinner and a retry
 * layout, and switches among them in onPlayStateChanged as the play state moves from 0 to 1 and on
 * to later states. The retry click and the optional click-to-start listener both call
 * controller.start() on the ControlWrapper stored by attach, so attach has to run before either
 * can be tapped. Only the constructor that takes a cover URL loads a cover image; the others leave
 * whatever the layout shows.
 */
package com.zalnolix.egarage.videobanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luck.picture.lib.R;
import com.zalnolix.egarage.util.GlideUtils;

import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * 准备界面
 */
public class PrepareView extends FrameLayout implements xyz.doikki.videoplayer.controller.IControlComponent {

    private final ImageView coverImage;
    private final ImageView playButton;
    private final ProgressBar loadingBar;
    private final FrameLayout retryLayout;

    /**
     * Null until attach; the click handlers use it without a check.
     */
    private xyz.doikki.videoplayer.controller.ControlWrapper controller;

    public PrepareView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(com.zalnolix.egarage.R.layout.view_prepare, this, true);
        coverImage = findViewById(com.zalnolix.egarage.R.id.cover_image);
        playButton = findViewById(com.zalnolix.egarage.R.id.play_button);
        // The spinner id comes from the imported library R class, while the other ids come from
        // the app's R, so that id has to exist in the inflated layout.
        loadingBar = findViewById(R.id.loading);
        retryLayout = findViewById(com.zalnolix.egarage.R.id.retry_layout);
        // The retry click first hides the retry layout. It then turns on playback over a mobile
        // network on the shared VideoViewManager instance, so the setting outlives this view, and
        // finally starts playback.
        findViewById(2131297703).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLayout.setVisibility(GONE);
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                controller.start();
            }
        });
    }

    /**
     * Same setup as the first constructor, plus a Glide load of coverUrl into the cover image,
     * with a default drawable from the uikit resources.
     */
    public PrepareView(@NonNull Context context, String coverUrl) {
        super(context);
        LayoutInflater.from(getContext()).inflate(com.zalnolix.egarage.R.layout.view_prepare, this, true);
        coverImage = findViewById(com.zalnolix.egarage.R.id.cover_image);
        playButton = findViewById(com.zalnolix.egarage.R.id.play_button);
        loadingBar = findViewById(R.id.loading);
        retryLayout = findViewById(com.zalnolix.egarage.R.id.retry_layout);
        findViewById(2131297703).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLayout.setVisibility(GONE);
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                controller.start();
            }
        });
        GlideUtils.loadImage(getContext(), coverImage, coverUrl, com.netease.nim.uikit.R.drawable.ic_default);
    }

    /**
     * The constructors used for XML inflation do not load a cover.
     */
    public PrepareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(com.zalnolix.egarage.R.layout.view_prepare, this, true);
        coverImage = findViewById(com.zalnolix.egarage.R.id.cover_image);
        playButton = findViewById(com.zalnolix.egarage.R.id.play_button);
        loadingBar = findViewById(R.id.loading);
        retryLayout = findViewById(com.zalnolix.egarage.R.id.retry_layout);
        findViewById(2131297703).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLayout.setVisibility(GONE);
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                controller.start();
            }
        });
    }

    public PrepareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(com.zalnolix.egarage.R.layout.view_prepare, this, true);
        coverImage = findViewById(com.zalnolix.egarage.R.id.cover_image);
        playButton = findViewById(com.zalnolix.egarage.R.id.play_button);
        loadingBar = findViewById(R.id.loading);
        retryLayout = findViewById(com.zalnolix.egarage.R.id.retry_layout);
        findViewById(2131297703).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLayout.setVisibility(GONE);
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                controller.start();
            }
        });
    }

    /**
     * Makes a tap anywhere on the overlay start playback. StandardVideoController.setupLayers
     * calls it after construction, and it replaces any click listener set on the view before.
     */
    public void enableClickToStart() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.start();
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * 设置控制器
     */
    @Override
    public void attach(@NonNull xyz.doikki.videoplayer.controller.ControlWrapper controller) {
        this.controller = controller;
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // A state without a case (anything outside -1 to 8) changes nothing, and state 2 also
        // leaves the view as it was.
        switch (playState) {
            case -1:
                setVisibility(GONE);
                break;
            // State 0 restores the idle look: the overlay on top with the cover and play button,
            // and the spinner and retry layout hidden.
            case 0:
                setVisibility(VISIBLE);
                bringToFront();
                loadingBar.setVisibility(GONE);
                retryLayout.setVisibility(GONE);
                playButton.setVisibility(VISIBLE);
                coverImage.setVisibility(VISIBLE);
                break;
            // State 1 swaps the play button for the spinner; the cover image is not touched, so it
            // stays as state 0 left it.
            case 1:
                bringToFront();
                setVisibility(VISIBLE);
                playButton.setVisibility(GONE);
                retryLayout.setVisibility(GONE);
                loadingBar.setVisibility(VISIBLE);
                break;
            case 2:
                break;
            // States 3 to 7 hide the whole overlay; its children keep their own visibility for the
            // next time it is shown.
            case 3:
                setVisibility(GONE);
                break;
            case 4:
                setVisibility(GONE);
                break;
            case 5:
                setVisibility(GONE);
                break;
            case 6:
                setVisibility(GONE);
                break;
            case 7:
                setVisibility(GONE);
                break;
            // State 8 shows the retry layout above the other children but leaves the play button,
            // spinner and cover as they were.
            case 8:
                setVisibility(VISIBLE);
                retryLayout.setVisibility(VISIBLE);
                retryLayout.bringToFront();
                break;
        }
    }

    /**
     * Lock, screen-mode, visibility and progress callbacks are ignored here.
     */
    @Override
    public void onLockStateChanged(boolean isLocked) {

    }

    @Override
    public void onPlayerStateChanged(int screenMode) {

    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }
}
