/*
 * Bottom control bar for on-demand playback: play/pause, a seek bar with time text, a thin bottom
 * progress bar shown while the controls are hidden, mute and fullscreen buttons, and a top
 * container. The controller drives it through onPlayStateChanged, onVisibilityChanged,
 * onLockStateChanged, setProgress and onPlayerStateChanged. Taps and seek bar drags go back to the
 * ControlWrapper stored by attach. The seeking flag links the seek bar callbacks to setProgress,
 * so timed updates do not move the thumb mid-drag. attach mutes the player, so playback starts
 * silent.
 */
package com.zalnolix.egarage.videobanner;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnolix.egarage.R;

import videoutil.VideoUtils;

/**
 * 点播底部控制栏
 */
public class VodControlView extends FrameLayout implements xyz.doikki.videoplayer.controller.IControlComponent, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Protected so subclasses can reach it; it is null until attach, and every callback below uses
     * it without a check.
     */
    protected xyz.doikki.videoplayer.controller.ControlWrapper controller;

    private final ImageView fullscreenButton;
    private final LinearLayout bottomContainer;
    private final SeekBar seekBar;
    private final TextView currentTime;
    private final TextView totalTime;
    private final ImageView muteButton;
    private final ProgressBar bottomProgressBar;
    private final LinearLayout topContainer;
    private final LinearLayout playButtonContainer;
    private final ImageView playButton;

    /**
     * When true, the thin bottom progress bar shows whenever the full bar is hidden, and the other
     * way round; it starts true and no method here changes it.
     */
    private boolean showBottomProgress = true;
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch; while it is set, setProgress
     * returns at once.
     */
    private boolean seeking;

    /**
     * Starts hidden, and the first state-3 callback makes it visible. The click and seek bar
     * listeners are wired to this view's own onClick and seek bar methods.
     */
    public VodControlView(@NonNull Context context) {
        super(context);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        fullscreenButton = findViewById(R.id.fullscreen_button);
        fullscreenButton.setOnClickListener(this);
        bottomContainer = findViewById(R.id.bottom_container);
        seekBar = findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        currentTime = findViewById(R.id.current_time);
        totalTime = findViewById(R.id.total_time);
        muteButton = findViewById(R.id.mute_button);
        muteButton.setOnClickListener(this);
        bottomProgressBar = findViewById(R.id.bottom_progress_bar);
        topContainer = findViewById(R.id.top_container);
        playButtonContainer = findViewById(R.id.play_button_container);
        // The play icon is found by a numeric id and gets no listener of its own here; clicks are
        // handled on playButtonContainer.
        playButton = findViewById(2131296762);
        topContainer.setOnClickListener(this);
        playButtonContainer.setOnClickListener(this);

        // On API level 22 and lower, the seek bar height from the layout is replaced with
        // WRAP_CONTENT.
        if (Build.VERSION.SDK_INT <= 22) {
            seekBar.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * XML inflation path; the setup repeats the first constructor, so a change has to be made in
     * all three.
     */
    public VodControlView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        fullscreenButton = findViewById(R.id.fullscreen_button);
        fullscreenButton.setOnClickListener(this);
        bottomContainer = findViewById(R.id.bottom_container);
        seekBar = findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        currentTime = findViewById(R.id.current_time);
        totalTime = findViewById(R.id.total_time);
        muteButton = findViewById(R.id.mute_button);
        muteButton.setOnClickListener(this);
        bottomProgressBar = findViewById(R.id.bottom_progress_bar);
        topContainer = findViewById(R.id.top_container);
        playButtonContainer = findViewById(R.id.play_button_container);
        playButton = findViewById(2131296762);
        topContainer.setOnClickListener(this);
        playButtonContainer.setOnClickListener(this);

        if (Build.VERSION.SDK_INT <= 22) {
            seekBar.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    public VodControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVisibility(GONE);
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        fullscreenButton = findViewById(R.id.fullscreen_button);
        fullscreenButton.setOnClickListener(this);
        bottomContainer = findViewById(R.id.bottom_container);
        seekBar = findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        currentTime = findViewById(R.id.current_time);
        totalTime = findViewById(R.id.total_time);
        muteButton = findViewById(R.id.mute_button);
        muteButton.setOnClickListener(this);
        bottomProgressBar = findViewById(R.id.bottom_progress_bar);
        topContainer = findViewById(R.id.top_container);
        playButtonContainer = findViewById(R.id.play_button_container);
        playButton = findViewById(2131296762);
        topContainer.setOnClickListener(this);
        playButtonContainer.setOnClickListener(this);

        if (Build.VERSION.SDK_INT <= 22) {
            seekBar.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
    }

    /**
     * Called from the constructors, so an override in a subclass runs before that subclass's own
     * fields are initialized.
     */
    protected int getLayoutId() {
        return R.layout.view_vod_control;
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
        // Forces the player muted on attach, then sets the mute button's selected state to the
        // opposite of isMute(). So selected means sound on, as it does in onClick.
        this.controller = controller;
        controller.setMute(true);
        muteButton.setSelected(!controller.isMute());
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // States not listed leave the bar unchanged.
        switch (playState) {
            // These states hide the whole bar without touching its children or progress values.
            case -1:
            case 1:
            case 2:
            case 8:
                setVisibility(GONE);
                break;
            // States 0 and 5 also clear both progress and buffer values, so the next playback
            // starts its bars at zero.
            case 0:
            case 5:
                setVisibility(GONE);
                bottomProgressBar.setProgress(0);
                bottomProgressBar.setSecondaryProgress(0);
                seekBar.setProgress(0);
                seekBar.setSecondaryProgress(0);
                break;
            // State 3 sets the same drawable the isPlaying() branches below use for a playing
            // player. It then chooses between the full controls and the thin bar by
            // controller.isShowing(), and calls startProgress to begin the controller's progress
            // updates.
            case 3:
                playButton.setBackgroundResource(2131231242);
                if (showBottomProgress) {
                    if (controller.isShowing()) {
                        bottomProgressBar.setVisibility(GONE);
                        playButtonContainer.setVisibility(VISIBLE);
                        bottomContainer.setVisibility(VISIBLE);
                    } else {
                        bottomContainer.setVisibility(GONE);
                        bottomProgressBar.setVisibility(VISIBLE);
                        playButtonContainer.setVisibility(GONE);
                    }
                } else {
                    bottomContainer.setVisibility(GONE);
                    playButtonContainer.setVisibility(GONE);
                }
                setVisibility(VISIBLE);
                controller.startProgress();
                break;
            // State 4 sets the other drawable and shows the play container without changing
            // anything else.
            case 4:
                playButton.setBackgroundResource(2131231141);
                playButtonContainer.setVisibility(VISIBLE);
                break;
            case 6:
            case 7:
                // States 6 and 7 only pick the play icon from controller.isPlaying(); visibility is
                // unchanged.
                if (controller.isPlaying()) {
                    playButton.setBackgroundResource(2131231242);
                } else {
                    playButton.setBackgroundResource(2131231141);
                }
                break;
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Showing the controls hides the thin bar and refreshes the icon from isPlaying(). Hiding
        // them brings the thin bar back with a 300 ms fade from transparent to opaque. A non-null
        // animation runs only on bottomContainer.
        if (isVisible) {
            bottomContainer.setVisibility(VISIBLE);
            playButtonContainer.setVisibility(VISIBLE);
            if (controller.isPlaying()) {
                playButton.setBackgroundResource(2131231242);
            } else {
                playButton.setBackgroundResource(2131231141);
            }
            if (anim != null) {
                bottomContainer.startAnimation(anim);
            }
            if (showBottomProgress) {
                bottomProgressBar.setVisibility(GONE);
            }
        } else {
            bottomContainer.setVisibility(GONE);
            playButtonContainer.setVisibility(GONE);
            if (anim != null) {
                bottomContainer.startAnimation(anim);
            }
            if (showBottomProgress) {
                bottomProgressBar.setVisibility(VISIBLE);
                AlphaAnimation animation = new AlphaAnimation(0f, 1f);
                animation.setDuration(300);
                bottomProgressBar.startAnimation(animation);
            }
        }
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking hides the controls and unlocking shows them, both without an animation.
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void setProgress(int duration, int position) {
        // Skipped while the user drags the thumb, so the drag position is not overwritten.
        if (seeking) return;
        if (seekBar != null) {
            // A duration of 0 or less disables the seek bar and leaves its progress as it was, so
            // no division by the duration happens.
            if (duration > 0) {
                seekBar.setEnabled(true);
                // The position is scaled to the bar's max in double arithmetic; with a max of
                // 1000, position 30000 of duration 120000 gives 250.
                int pos = (int) (position * 1.0 / duration * seekBar.getMax());
                seekBar.setProgress(pos);
                bottomProgressBar.setProgress(pos);
            } else {
                seekBar.setEnabled(false);
            }
            // Below 95, the buffered percent is multiplied by ten for both bars, so 40 gives a
            // secondary progress of 400.
            int percent = controller.getBufferedPercentage();
            if (percent >= 95) { //缓冲达到95%时直接显示为满
                seekBar.setSecondaryProgress(seekBar.getMax());
                bottomProgressBar.setSecondaryProgress(bottomProgressBar.getMax());
            } else {
                seekBar.setSecondaryProgress(percent * 10);
                bottomProgressBar.setSecondaryProgress(percent * 10);
            }
        }
        if (currentTime != null)
            currentTime.setText(VideoUtils.formatTime(duration));
        if (totalTime != null)
            totalTime.setText(VideoUtils.formatTime(position));
    }

    @Override
    public void onPlayerStateChanged(int screenMode) {
        // Mode 10 clears the fullscreen button's selected state and hides the top container, and
        // mode 11 does the reverse; other modes go straight to the padding step.
        switch (screenMode) {
            case 10:
                fullscreenButton.setSelected(false);
                topContainer.setVisibility(GONE);
                break;
            case 11:
                fullscreenButton.setSelected(true);
                topContainer.setVisibility(VISIBLE);
                break;
        }

        Activity activity = VideoUtils.findActivity(getContext());
        // Padding changes only when controller.hasCutout() is true. The cutout offset goes left in
        // LANDSCAPE and right in REVERSE_LANDSCAPE, so a cutout of 80 gives (80, 0, 0, 0) or (0,
        // 0, 80, 0). Other orientations keep the last padding.
        if (activity != null && controller.hasCutout()) {
            // This is the orientation last requested from the activity, not the one currently
            // shown.
            int orientation = activity.getRequestedOrientation();
            int tempCutoutHeight = controller.getCutoutHeight();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                bottomContainer.setPadding(0, 0, 0, 0);
                bottomProgressBar.setPadding(0, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                bottomContainer.setPadding(tempCutoutHeight, 0, 0, 0);
                bottomProgressBar.setPadding(tempCutoutHeight, 0, 0, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                bottomContainer.setPadding(0, 0, tempCutoutHeight, 0);
                bottomProgressBar.setPadding(0, 0, tempCutoutHeight, 0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the fullscreen button and the top container both
        // toggle fullscreen.
        int i = v.getId();
        if (i == R.id.fullscreen_button) {
            toggleFullScreenFromContext();

        } else if (i == R.id.mute_button) {
            // Flips mute, then reads isMute() back, so the button's selected state follows the
            // controller's actual state.
            controller.setMute(!controller.isMute());
            muteButton.setSelected(!controller.isMute());

        } else if (i == R.id.play_button_container) {
            // The icon is chosen from controller.isPlaying() before controller.togglePlay() is called.
            if (controller.isPlaying()) {
                playButton.setBackgroundResource(2131231141);
            } else {
                playButton.setBackgroundResource(2131231242);
            }
            controller.togglePlay();

        } else if (i == R.id.top_container) {
            toggleFullScreenFromContext();
        }
    }

    private void toggleFullScreenFromContext() {
        Activity activity = VideoUtils.findActivity(getContext());
        toggleFullScreen(activity);
    }

    /**
     * Returns early for a null or finishing activity. Otherwise it requests portrait in both
     * branches, then stops or starts fullscreen according to controller.isFullScreen().
     */
    public void toggleFullScreen(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (controller.isFullScreen()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            controller.stopFullScreen();
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            controller.startFullScreen();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress changes made from code, such as those from setProgress, are ignored; only drags
        // update the time text.
        if (!fromUser) {
            return;
        }
        long duration = controller.getDuration();
        // Long arithmetic keeps duration times progress from overflowing an int; duration 120000
        // with progress 250 of a 1000 max gives 30000. This only previews the time, and the seek
        // itself happens when the touch ends.
        long newPosition = (duration * progress) / this.seekBar.getMax();
        if (totalTime != null)
            totalTime.setText(VideoUtils.formatTime((int) newPosition));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Sets seeking, then stops the controller's progress updates and fade-out so neither
        // changes the bar during the drag.
        seeking = true;
        controller.stopProgress();
        controller.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        long duration = controller.getDuration();
        // The parameter shadows the field, so the max is read from this.seekBar while the progress
        // comes from the parameter.
        long newPosition = (duration * seekBar.getProgress()) / this.seekBar.getMax();
        // seeking is cleared only after seekTo is issued, and then progress updates and fade-out
        // restart.
        controller.seekTo((int) newPosition);
        seeking = false;
        controller.startProgress();
        controller.startFadeOut();
    }
}
