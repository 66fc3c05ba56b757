/*
 * Lets the user attach one bank-transfer receipt image to a list of orders and submit it. The
 * image either arrives as a URL in the intent or is taken from a camera or gallery pick, which
 * uploadReceiptImage sends to remote storage. The first returned URL becomes imagePath and sets
 * uploaded. Submit is gated on uploaded; it posts the order numbers with imagePath and opens the
 * payment detail screen on a 200 code. Deleting clears the path and the flag and restores the
 * empty placeholder.
 */
package com.zalnolix.egarage.activity;

import app.callback.CountListener;
import app.dialog2.ActionSheetDialog;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;
import app.click.ClickBinder;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.request.UploadReceiptParameter;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideEngine;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.PermissionUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.TextToolUtil;
import com.zalnolix.egarage.util.UploadImageUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class ReceiptActivity extends BaseActivity implements CountListener {

    private TextView hintText;
    private RelativeLayout imageContainer;
    private ImageView receiptImage;
    private ImageView addIcon;
    private TextView submitButton;
    private LinearLayout deleteLayout;
    private TextView statusText;
    private LinearLayout backLayout;
    private ImageView demoImage;

    /**
     * Order numbers from the intent's orderList extra, sent unchanged with the upload request.
     */
    private ArrayList<String> orderNoList;
    /**
     * Receipt image URL. When blank, a tap on the image area offers the source picker instead of
     * the full-screen viewer.
     */
    private String imagePath;
    /**
     * Set only after an upload in this screen succeeds; submit taps are ignored while it is false.
     */
    private boolean uploaded;

    private void checkCameraPermission() {
        // Waits for camera permission, then opens the single-image gallery.
        PermissionUtil.permissionCamera(this, () -> openGalleryFromCallback(this));
    }

    private void submitReceipt() {
        showLoadingDialog();
        UploadReceiptParameter uploadReceiptParameter = new UploadReceiptParameter();
        uploadReceiptParameter.setOrderNoList(orderNoList);
        uploadReceiptParameter.setBankTransferImage(imagePath);

        ServiceProvider.getApiService().uploadReceipt(uploadReceiptParameter)
                .enqueue(new ApiCallback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // A transport failure only hides the loading dialog and shows no message.
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // On success the payment detail screen opens with the receipt URL, and
                        // this screen stays open. A non-200 body shows the server message, and a
                        // null body shows nothing.
                        if (response.body() != null && "200".equals(response.body().getCode())) {
                            Intent intent = new Intent(hostActivity, PaymentDetailActivity.class);
                            intent.putExtra("receipt", imagePath);
                            startActivity(intent);
                        } else if (response.body() != null) {
                            ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                        }
                        dismissLoading();
                    }
                });
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        imagePath = intent.getStringExtra("imagePath");
        orderNoList = intent.getStringArrayListExtra("orderList");

        hintText = findViewById(R.id.tv_hint);
        imageContainer = findViewById(R.id.rl_image);
        receiptImage = findViewById(R.id.iv_receipt);
        submitButton = findViewById(R.id.tv_submit);
        deleteLayout = findViewById(R.id.ll_delete);
        statusText = findViewById(R.id.tv_status);
        backLayout = findViewById(R.id.ll_back);
        demoImage = findViewById(R.id.iv_demo);
        addIcon = findViewById(R.id.iv_add);

        bindClickListeners();
        initData();
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_receipt);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.rl_image:
                if (StringUtils.isBlank(imagePath)) {
                    // The action sheet reports the row the user chose back through onCountChanged.
                    ActionSheetDialog actionSheetDialog = new ActionSheetDialog(hostActivity, ActionSheetDialog.DialogStyle.TITLE, this);
                    actionSheetDialog.show();
                } else {
                    // An image already exists, so it opens full screen instead of the picker.
                    Intent intent = new Intent(hostActivity, ReviewImageActivity.class);
                    intent.putExtra("imgs", imagePath);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_share_alpha_in, R.anim.anim_share_alpha_out);
                }
                break;
            case R.id.iv_demo:
                Intent intent = new Intent(hostActivity, ReviewImageActivity.class);
                String transferCompetedDemo = "http://images.example/mall/demo/transferCompletedDemo.png";
                intent.putExtra("imgs", transferCompetedDemo);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_share_alpha_in, R.anim.anim_share_alpha_out);
                break;
            case R.id.ll_delete:
                // Returns to the empty state: delete hidden, placeholder image, blue submit
                // background, add icon visible and submit disabled.
                deleteLayout.setVisibility(View.GONE);
                imagePath = "";
                GlideUtils.loadTopRoundImage(hostActivity, receiptImage, "", SystemUtil.dp2px(8), SystemUtil.dp2px(327), SystemUtil.dp2px(180));
                submitButton.setBackgroundResource(R.drawable.ic_blue_submit);
                addIcon.setVisibility(View.VISIBLE);
                uploaded = false;
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_submit:
                // Ignore the tap until an upload has succeeded.
                if (!uploaded) return;
                submitReceipt();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCountChanged(int count) {
        // The action sheet index picks the source: 0 opens the camera and any other value opens
        // the gallery, and both wait for camera permission.
        if (count == 0) { //camera
            pickFromCamera();
        } else { //mobile phone album
            checkCameraPermission();
        }
    }

    private void pickFromCamera() {
        PermissionUtil.permissionCamera(this, () -> openCameraFromCallback(this));
    }

    /**
     * View changes are posted with runOnUiThread so that they run on the main thread, whatever
     * thread the upload callback uses.
     */
    final void uploadReceiptImage(final String path) {
        ArrayList<String> imgList = new ArrayList<>();
        imgList.add(path);
        showLoadingDialog();
        UploadImageUtils.UploadMultiImages(imgList, UploadImageUtils.getRemotePath(), false, new UploadImageUtils.OssUploadCallback() {
            @Override
            public void onSuccess(ArrayList<String> remoteImg) {
                dismissLoading();
                // An empty result leaves the previous image, button state and flag unchanged.
                if (GLListUtil.isEmpty(remoteImg)) return;
                runOnUiThread(() -> showUploadedImage(remoteImg));
            }

            @Override
            public void onFailure() {
                dismissLoading();
                ToastUtils.showMessageToast(hostActivity, "fail");
            }

            private void showUploadedImage(ArrayList<String> remoteImg) {
                // Only the first URL is kept, matching the single path uploaded.
                imagePath = remoteImg.get(0);
                GlideUtils.loadTopRoundImage(hostActivity, receiptImage, imagePath, SystemUtil.dp2px(8), SystemUtil.dp2px(327), SystemUtil.dp2px(180));
                submitButton.setBackgroundResource(R.drawable.ic_pay_submit);
                deleteLayout.setVisibility(View.VISIBLE);
                addIcon.setVisibility(View.GONE);
                uploaded = true;
            }
        });
    }


    private void initData() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) receiptImage.getLayoutParams();
        // Width is the display width less 24 dp on each side, and height keeps the 327:180 ratio.
        // At density 3 on a 1080 px display, 1080 − 144 = 936 px wide and 936 × 180 / 327 = 515 px
        // high after integer division.
        int width = SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(24) * 2;
        layoutParams.width = width;
        layoutParams.height = width * 180 / 327;
        receiptImage.setLayoutParams(layoutParams);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageContainer.getLayoutParams();
        // The container is 2 dp larger in each direction, giving 942 by 521 px in the same
        // example.
        params.width = width + SystemUtil.dp2px(2);
        params.height = layoutParams.height + SystemUtil.dp2px(2);
        imageContainer.setLayoutParams(params);

        submitButton.setBackgroundResource(R.drawable.ic_blue_submit);
        // The flag starts false even for an image passed in, so submitting that image needs a
        // fresh upload.
        uploaded = false;
        if (!StringUtils.isBlank(imagePath)) {
            deleteLayout.setVisibility(View.VISIBLE);
            statusText.setText(getString(R.string.delete_receipt_hint));
            addIcon.setVisibility(View.GONE);
            GlideUtils.loadTopRoundImage(hostActivity, receiptImage, imagePath, SystemUtil.dp2px(8), SystemUtil.dp2px(327), SystemUtil.dp2px(180));
        } else {
            deleteLayout.setVisibility(View.GONE);
            statusText.setText(getString(R.string.add_receipt_photo));
            addIcon.setVisibility(View.VISIBLE);
        }

        // Builds a two-coloured hint: the asterisk in the selected colour, then the payment tip in
        // dark pink.
        TextToolUtil.getBuilder("* ")
                .setForegroundColor(hostActivity.getResources().getColor(R.color.bottom_selected))
                .append(hostActivity.getString(R.string.payment_tip))
                .setForegroundColor(hostActivity.getResources().getColor(R.color.color_darkpink))
                .into(hintText);
    }

    private void openCamera3() {
        // The captured photo is delivered to ReceiptImageResultListener.
        PictureSelector.create(hostActivity).openCamera(SelectMimeType.ofImage()).forResult(new ReceiptImageResultListener(this));
    }

    private void openGallery3() {
        // Limited to one image. The pick is delivered to ReceiptImageResultListener.
        PictureSelector.create(hostActivity)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(new ReceiptImageResultListener(this));
    }

    private void bindClickListeners() {
        ClickBinder.bind(imageContainer, this);
        ClickBinder.bind(submitButton, this);
        ClickBinder.bind(deleteLayout, this);
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(demoImage, this);
    }

    // Run from the camera permission callbacks
    public static void openGalleryFromCallback(ReceiptActivity activity) {
        activity.openGallery3();
    }

    public static void openCameraFromCallback(ReceiptActivity activity) {
        activity.openCamera3();
    }
}
