/*
 * A scanning screen that reads codes from the live camera or from one gallery image and sends the
 * decoded text to the server to resolve a jump link. A camera hit arrives in onScanSuccess; a
 * gallery image goes through BarcodeDecoder. Both lead to handleScannedUrl, which opens the
 * returned link or shows the failure dialog. The camera opens in onResume through startPreview, at
 * once if the surface exists or else once it is created, and is released in onPause. The failure
 * dialog also stops the camera and the scan line, and onComplete, the dialog's CompletionListener
 * callback, starts both again.
 */
package com.zalnolix.egarage.zing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.callback.CompletionListener;

import app.click.ClickBinder;

import app.dialog2.ConfirmDialog3;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import app.model.ApiResponse;

import app.scan.CameraManager;
import app.scan.CaptureHandler;

import timer.InactivityTimer;

import com.google.zxing.Result;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.request.BrowserData;
import com.zalnolix.egarage.model.request.BrowserParameter;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideEngine;
import com.zalnolix.egarage.util.SchemeUtils;
import com.zalnolix.egarage.util.StatisticUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class ScanCodeActivity extends BaseActivity implements CompletionListener {

    /**
     * Built with this activity once the camera opens, exposed through getHandler, and dropped on
     * pause or scan failure.
     */
    private CaptureHandler decodeHandler;
    private InactivityTimer scanHelper;
    private SurfaceHolder surfaceHolder;
    /**
     * True only between surfaceCreated and surfaceDestroyed; startPreview branches on it.
     */
    private boolean surfaceReady;
    private ImageView scanLine;
    private Animation scanLineAnimation;
    private LinearLayout backLayout;
    private RelativeLayout scanFrame;
    private ImageView albumButton, flashButton;
    private ConfirmDialog3 failDialog;
    /**
     * When true, the next toggle turns the torch on; the two flip together.
     */
    private boolean flashOn = true;

    private void openGalleryForScan() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // An empty pick or a blank path ends the flow quietly, with no dialog.
                        if (GLListUtil.isEmpty(result)) {
                            return;
                        }

                        String realPath = result.get(0).getRealPath();
                        if (StringUtils.isBlank(realPath)) {
                            return;
                        }

                        // A decoded image goes through the same server lookup as a camera scan; no
                        // code found shows the failure dialog.
                        Result scanResult = BarcodeDecoder.decodeFromFile(realPath);
                        if (scanResult != null) {
                            handleScannedUrl(scanResult.getText());
                        } else {
                            showScanFailedDialog();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Writes CameraManager's static frameHeight, while setPreviewHeight writes frameWidth;
     * startCamera passes both the same value, so the frame is square.
     */
    public void setPreviewWidth(int i) {
        CameraManager.frameHeight = i;
    }

    public void setPreviewHeight(int i) {
        CameraManager.frameWidth = i;
    }

    private void startScanLineAnimation(View scanLine) {
        // The line travels the screen width minus 10 dp on each side, restarting from the top
        // every 1.2 s with no end.
        int scanLineMaxMoveLength = SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(10) * 2;
        scanLineAnimation = new TranslateAnimation(0, 0, 0, scanLineMaxMoveLength);
        scanLineAnimation.setRepeatCount(Animation.INFINITE);
        scanLineAnimation.setRepeatMode(Animation.RESTART);
        scanLineAnimation.setInterpolator(new LinearInterpolator());
        scanLineAnimation.setDuration(1200);
        scanLine.startAnimation(scanLineAnimation);
    }

    /**
     * 初始化界面数据
     */
    private void initData() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scanFrame.getLayoutParams();
        // Frame height is the screen width minus 20 dp, close to the square size that startCamera
        // sets from the smaller display side.
        layoutParams.height = SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(20f);
        scanFrame.setLayoutParams(layoutParams);

        startScanLineAnimation(scanLine);

        // CameraManager must be set up here before startCamera calls getInstance; the surface
        // counts as not ready until its callback fires.
        CameraManager.init(hostActivity);
        surfaceReady = false;
        scanHelper = new InactivityTimer(this);
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(albumButton, this);
        ClickBinder.bind(flashButton, this);
    }

    private void handleScannedUrl(final String url) {

        // Both callbacks below dismiss this loading dialog.
        showLoadingDialog();

        BrowserParameter parameter = new BrowserParameter();
        parameter.setUrl(url);

        ServiceProvider.getApiService().parseBrowserUrl(parameter).enqueue(new ApiCallback<ApiResponse<BrowserData>>() {
            @Override
            public void onFailure(Call<ApiResponse<BrowserData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<BrowserData>> call, Response<ApiResponse<BrowserData>> response) {
                // Success needs a body whose code is the string "200"; a blank jump link then does
                // nothing except close the loading dialog.
                if (response.body() != null && response.body().getCode().equals("200")) {
                    BrowserData data = response.body().getData();
                    if (!StringUtils.isBlank(data.getJumpLink())) {
                        SchemeUtils.parseScanLink(hostActivity, data.getJumpLink());
                        StatisticUtil.ScanCodeStatistic("231", data.getJumpLink(), "EGG Mall", null);
                    }
                } else {
                    // Any other response, including a missing body, records the raw scanned text
                    // and shows the failure dialog, which stops the camera.
                    StatisticUtil.ScanCodeStatistic("230", null, null, url);

                    showScanFailedDialog();
                }
                dismissLoading();
            }
        });
    }

    private void startCamera(SurfaceHolder holder) {
        try {
            // If opening fails with an IOException or a RuntimeException, the method returns
            // without a handler, so nothing is decoded until startPreview runs again.
            CameraManager.getInstance().open(holder);
            // Both frame sides become the smaller display side minus 20 dp; for example 1080 px
            // wide with 20 dp equal to 60 px gives 1020.
            int min = Math.min(SystemUtil.getDisplayAreaHeight(), SystemUtil.getDisplayAreaWidth());
            setPreviewWidth(min - SystemUtil.dp2px(20));
            setPreviewHeight(min - SystemUtil.dp2px(20));
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // An existing handler is kept rather than replaced.
        if (decodeHandler == null) {
            decodeHandler = new CaptureHandler(this);
        }
    }

    private void startPreview() {
        // With a live surface the camera opens now; otherwise a callback opens it on creation.
        // Each call in that branch adds another callback, but the check in surfaceCreated opens
        // the camera only once.
        if (surfaceReady) {
            startCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {

                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                public void surfaceCreated(SurfaceHolder holder) {
                    if (!surfaceReady) {
                        surfaceReady = true;
                        startCamera(holder);
                    }
                }

                public void surfaceDestroyed(SurfaceHolder holder) {
                    // Clearing the flag makes the next startPreview wait for a new surface.
                    surfaceReady = false;
                }
            });
        }
    }

    private void toggleFlashlight() {
        // The icon is chosen from the flag before it flips.
        flashButton.setImageResource(flashOn ? R.drawable. ic_flash_on : R.drawable. ic_flash_off);
        if (flashOn) {
            flashOn = false;
            CameraManager.getInstance().turnOnTorch();
        } else {
            flashOn = true;
            CameraManager.getInstance().turnOffTorch();
        }
    }

    private void showScanFailedDialog() {
        // Stops decoding, frees the camera and halts the scan line before the dialog appears;
        // onComplete later restarts the line and the preview.
        if (decodeHandler != null) {
            decodeHandler.quitSynchronously();
            decodeHandler = null;
        }
        CameraManager.getInstance().release();

        if (scanLineAnimation != null) {
            scanLineAnimation.cancel();
            scanLineAnimation = null;
        }

        // show failure dialog
        if (failDialog != null && failDialog.isShowing()) {
            failDialog.show();
        } else {
            failDialog = new ConfirmDialog3(hostActivity, this);
            failDialog.show();
        }
    }

    @Override
    public void initViews() {
        scanFrame = findViewById(R.id.scan_frame);
        backLayout = findViewById(R.id.backLayout);
        albumButton = findViewById(R.id.album_button);
        flashButton = findViewById(R.id.flash_button);
        surfaceHolder = ((SurfaceView) findViewById(R.id.capture_surface)).getHolder();
        scanLine = findViewById(R.id.capture_anim_line);

        initData();
        initListener();
    }

    @Override
    public void onComplete() {
        startScanLineAnimation(scanLine);
        startPreview();
    }

    @Override
    public void initListeners() {
        // Sets the layout that initViews searches with findViewById.
        setContentView(R.layout.activity_scan_code);

    }

    /**
     * Null whenever the camera is not running.
     */
    public Handler getHandler() {
        return decodeHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = getWindow();
        // The translucent status flag is added before super.onCreate runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // scanHelper is created in initData.
        scanHelper.shutdown();

        if (scanLineAnimation != null) {
            scanLineAnimation.cancel();
            scanLineAnimation = null;
        }
        super.onDestroy();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.backLayout:
                finish();
                break;

            case R.id. album_button:
                openGalleryForScan();
                break;

            case R.id. flash_button:
                toggleFlashlight();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The camera is released on every pause; onResume reopens it through startPreview.
        if (decodeHandler != null) {
            decodeHandler.quitSynchronously();
            decodeHandler = null;
        }
        CameraManager.getInstance().release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPreview();
    }

    public void onScanSuccess(Result result) {
        // Records scan activity and vibrates for 200 ms before sending the text to the server.
        scanHelper.onActivity();
        VibratorHelper.vibrateIfEnabled(this, true);
        handleScannedUrl(result.getText());
    }

    @Override
    protected void setupStatusBar() {
    }
}
