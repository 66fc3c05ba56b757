/*
 * Runs the shop certification screen, which shows either a pending-review status section or a
 * form, chosen by the status passed in the intent. The form takes a shop name, a region, a street
 * address and two photos. Each photo slot sets photoType and opens an action sheet whose choice
 * reaches onCountChanged. That starts a camera-permission request, while openCamera2 and
 * openGallery2, reachable through launchCamera and launchGallery, open pickers whose listeners
 * hand the file to uploadImage. Region ids arrive through selectAddress. submit checks every field
 * and sends one request, and on success the form is swapped for the status section.
 */
package com.zalnolix.egarage.activity;

import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.ConversionCallback;
import app.callback.CountListener;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.login.ChooseProvinceActivity;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.SelectAddressEvent;
import com.zalnolix.egarage.model.SelectAddressData;
import com.zalnolix.egarage.model.request.VertifyParameter;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideEngine;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.PermissionUtil;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UploadImageUtils;

import app.model.ApiResponse;

import transform.RoundedCornersTransform;

import java.util.ArrayList;

import camera.PickCameraCallback;
import camera.RequestCameraCallback;

import retrofit2.Call;
import retrofit2.Response;

import app.dialog2.ActionSheetDialog;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import org.greenrobot.eventbus.Subscribe;

import app.click.ClickBinder;

public class CertificateActivity extends BaseActivity implements CountListener {

    /**
     * Review state from the intent extra "status", defaulting to 0; initData reacts only to
     * APPLAYING and CUSTOMER.
     */
    private int status;
    private LinearLayout formLayout;
    private FrameLayout shopDoorLayout;
    private FrameLayout businessLicenseLayout;
    private TextView submitText;
    private TextView copyWechatText;
    private EditText shopNameEdit;
    private TextView addressText;
    private EditText addressEdit;
    private LinearLayout backLayout;
    private LinearLayout addressLayout;
    private TextView callPhoneText;
    private LinearLayout statusLayout;
    private ImageView shopDoorImage;
    private ImageView businessLicenseImage;
    /**
     * Remote URL of the uploaded shop-door photo; it stays null until an upload succeeds, and
     * submit refuses to send while it is blank.
     */
    private String shopDoorPhotoUrl;
    /**
     * Remote URL of the uploaded business-license photo, with the same rules as shopDoorPhotoUrl.
     */
    private String businessLicensePhotoUrl;
    private ImageView shopDoorBackground;
    private ImageView businessLicenseBackground;
    /**
     * Read when an upload finishes rather than when it starts, so the slot tapped last before the
     * upload returns receives the URL.
     */
    private int photoType = 0;//0:shopDoor 1:busineseLicense
    /**
     * Region ids are set only by selectAddress and stay 0 until a region is picked; they are also
     * passed to the picker as its starting selection.
     */
    private long stateId;
    private long cityId;
    private long districtId;
    private TextView backText;
    private LinearLayout resultLayout;

    @Override
    public void initViews() {
        status = getIntent().getIntExtra("status", 0);
        formLayout = findViewById(R.id.form_layout);
        TextView title = findViewById(R.id.title_text);
        shopNameEdit = findViewById(R.id.shop_name_edit);
        addressText = findViewById(R.id.address_name_text);
        addressEdit = findViewById(R.id.address_edit);
        shopDoorLayout = findViewById(R.id.shop_door_layout);
        businessLicenseLayout = findViewById(R.id.business_license_layout);
        addressLayout = findViewById(R.id.address_layout);
        backLayout = findViewById(R.id.back);
        submitText = findViewById(R.id.submit_text);
        copyWechatText = findViewById(R.id.copy_wechat_text);
        businessLicenseBackground = findViewById(R.id.business_license_background);
        shopDoorBackground = findViewById(R.id.shop_door_background);
        callPhoneText = findViewById(R.id.call_phone_text);
        statusLayout = findViewById(R.id.status_layout);
        shopDoorImage = findViewById(R.id.shop_door_image);
        businessLicenseImage = findViewById(R.id.business_license_image);
        resultLayout = findViewById(R.id.result_layout);
        backText = findViewById(R.id.back_text);
        TextView pointsText = findViewById(R.id.points_text);
        title.setText(getString(R.string.privacy_agreement_tip5));
        ContactUtils.setChatHide(this, copyWechatText);
        // These calls use the views looked up above, so they must stay after the findViewById
        // lines.
        initSubmitButtonStyle();
        initListener();
        initData();
        new RequestUtil(hostActivity).getUserPoint(11, pointsText,null);
    }

    @Override
    public void initListeners() {
        // initViews looks up its views in this layout, so its lookups only find them if this has
        // already run.
        setContentView(R.layout.activity_certificate);
    }

    private void initData() {
        // APPLAYING shows only the status section and CUSTOMER shows the form and result sections;
        // any other status leaves all three as the layout defines them.
        if (status == GLConstant.APPLAYING) {
            statusLayout.setVisibility(View.VISIBLE);
            formLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.GONE);
        } else if (status == GLConstant.CUSTOMER) {
            statusLayout.setVisibility(View.GONE);
            formLayout.setVisibility(View.VISIBLE);
            resultLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * onNoFastClick below dispatches on the ids of these views, so a view added here also needs a
     * case there.
     */
    private void initListener() {
        ClickBinder.bind(copyWechatText, this);
        ClickBinder.bind(callPhoneText, this);
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(submitText, this);
        ClickBinder.bind(shopDoorLayout, this);
        ClickBinder.bind(businessLicenseLayout, this);
        ClickBinder.bind(addressText, this);
        ClickBinder.bind(addressLayout, this);
        ClickBinder.bind(backText, this);
    }

    private void initSubmitButtonStyle() {
        // Orange background whose 4 dp corner radius is converted to pixels before building the
        // shape.
        GradientDrawable shadowCorner = CornerUtils.getShapeCorner(getResources().getColor(R.color.color_ec6d20), SystemUtil.dp2px(4.0F), 0);
        submitText.setBackground(shadowCorner);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        switch (v.getId()) {
            case R.id.copy_wechat_text:
                ContactUtils.toCopy("@example_store", this, new ConversionCallback() {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
                break;
            case R.id.call_phone_text:
                ContactUtils.callPhoneDia(getBaseActivity());
                break;
            case R.id.back:
            case R.id.back_text:
                finish();
                break;
            case R.id.submit_text:
                submit();
                break;
            case R.id.shop_door_layout:
                // photoType is set before the sheet opens so the later upload lands in the
                // shop-door slot; the sheet receives this activity as its CountListener.
                photoType = 0;
                new ActionSheetDialog(hostActivity, ActionSheetDialog.DialogStyle.TITLE, this).show();
                break;
            case R.id.business_license_layout:
                // Same flow as the shop-door slot, but photoType 1 sends the uploaded URL to the
                // business-license slot.
                photoType = 1;
                new ActionSheetDialog(hostActivity, ActionSheetDialog.DialogStyle.TITLE, this).show();
                break;
            case R.id.address_name_text:
            case R.id.address_layout:
                // The current ids (0 before any pick) go along as the starting selection;
                // startActivity returns no result here, and the ids change only in selectAddress.
                Intent intent = new Intent(hostActivity, ChooseProvinceActivity.class);
                intent.putExtra("oriProvinceId", stateId);
                intent.putExtra("oriCityId", cityId);
                intent.putExtra("oriAreaId", districtId);
                intent.putExtra("type", "vertify");
                startActivity(intent);
                break;
        }
    }

    /**
     * Checks run in form order and stop at the first failure with its own toast, e.g. a filled
     * name with an empty region label shows only the region prompt. addressText is the region
     * label filled by selectAddress, while addressEdit is the typed street address.
     */
    private void submit() {
        if (StringUtils.isBlank(shopNameEdit.getText().toString())) {
            ToastUtils.showMessageToast(hostActivity, getString(R.string.store_name_tip));
            return;
        }
        if (StringUtils.isBlank(addressText.getText().toString())) {
            ToastUtils.showMessageToast(hostActivity, getString(R.string.store_address_location));
            return;
        }
        if (StringUtils.isBlank(addressEdit.getText().toString())) {
            ToastUtils.showMessageToast(hostActivity, getString(R.string.openacc_address_tips));
            return;
        }

        if (StringUtils.isBlank(shopDoorPhotoUrl)) {
            ToastUtils.showMessageToast(hostActivity, getString(R.string.store_gate_tip));
            return;
        }

        if (StringUtils.isBlank(businessLicensePhotoUrl)) {
            ToastUtils.showMessageToast(hostActivity, getString(R.string.business_license_photo_hint));
            return;
        }

        // The request carries the raw text of both edits, the region ids as last set by
        // selectAddress, and the two remote photo URLs.
        VertifyParameter vertifyParameter = new VertifyParameter();
        vertifyParameter.setAddress(addressEdit.getText().toString());
        vertifyParameter.setCityId(cityId);
        vertifyParameter.setStateId(stateId);
        vertifyParameter.setDistrictId(districtId);
        vertifyParameter.setShopName(shopNameEdit.getText().toString());
        vertifyParameter.setBusinessLicensePhoto(businessLicensePhotoUrl);
        vertifyParameter.setShopDoorPhoto(shopDoorPhotoUrl);
        submitVerify(vertifyParameter);
    }

    private void submitVerify(VertifyParameter vertifyParameter) {
        // The loading dialog is dismissed on both the failure and the response path.
        showLoadingDialog();
        ServiceProvider.getApiService().applyCertificate(vertifyParameter)
                .enqueue(new ApiCallback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        // Success needs HTTP 200, a body and a body code of "200", and then shows
                        // the same status-only layout as an APPLAYING entry. Any other non-null
                        // body shows the server message and leaves the form open for another try.
                        if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                            statusLayout.setVisibility(View.VISIBLE);
                            formLayout.setVisibility(View.GONE);
                            resultLayout.setVisibility(View.GONE);
                        } else if (response.body() != null) {
                            ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                        }
                        dismissLoading();
                    }
                });
    }

    private void openCamera2() {
        // The listener holds this activity so it can call uploadImage with the captured file path.
        PictureSelector.create(hostActivity)
                .openCamera(SelectMimeType.ofImage()).forResult(new CameraResultListener(this));
    }

    private void openGallery2() {
        PictureSelector.create(hostActivity)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(1)
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(new GalleryResultListener(this));
    }

    private void pickFromCamera() {
        // pickFromCamera and requestCameraPermission both request camera permission and differ
        // only in the callback given the outcome.
        PermissionUtil.permissionCamera(this, new PickCameraCallback(this));
    }

    private void requestCameraPermission() {
        PermissionUtil.permissionCamera(this, new RequestCameraCallback(this));
    }

    /**
     * Package-private so the picker listeners can call it. The single path is wrapped in a list
     * for the multi-image uploader, and only the first returned URL is used.
     */
    final void uploadImage(String path) {
        ArrayList<String> pathArrayList = new ArrayList<>();
        pathArrayList.add(path);
        showLoadingDialog();
        UploadImageUtils.UploadMultiImages(pathArrayList, UploadImageUtils.getRemotePath(), false,
                new UploadImageUtils.OssUploadCallback() {
                    @Override
                    public void onSuccess(ArrayList<String> result) {
                        dismissLoading();
                        // An empty success result closes the dialog but changes nothing, so the
                        // slot keeps its earlier URL.
                        if (GLListUtil.isEmpty(result)) return;
                        // showPhoto changes views, so it is posted to the UI thread.
                        runOnUiThread(() -> showPhoto(result));
                    }

                    @Override
                    public void onFailure() {
                        dismissLoading();
                        ToastUtils.showMessageToast(hostActivity, "fail");
                    }

                    private void showPhoto(ArrayList<String> remoteImageUrls) {
                        // Any photoType other than 0 goes to the business-license slot. Either
                        // slot gets the highlighted background and a 78 by 78 dp image with 4 dp
                        // rounded corners on all sides.
                        if (photoType == 0) {
                            shopDoorPhotoUrl = remoteImageUrls.get(0);
                            shopDoorBackground.setBackgroundResource(R.drawable.bg_ec6d20_8dp);
                            GlideUtils.loadCustomRoundImage(hostActivity, shopDoorImage, shopDoorPhotoUrl, SystemUtil.dp2px(4.0F), SystemUtil.dp2px(78.0F), SystemUtil.dp2px(78.0F), RoundedCornersTransform.CornerType.ALL, R.drawable.ic_default);
                        } else {
                            businessLicensePhotoUrl = remoteImageUrls.get(0);
                            businessLicenseBackground.setBackgroundResource(R.drawable.bg_ec6d20_8dp);
                            GlideUtils.loadCustomRoundImage(hostActivity, businessLicenseImage, businessLicensePhotoUrl, SystemUtil.dp2px(4.0F), SystemUtil.dp2px(78.0F), SystemUtil.dp2px(78.0F), RoundedCornersTransform.CornerType.ALL, R.drawable.ic_default);
                        }
                    }
                });
    }

    @Override
    public void onCountChanged(int camera) {
        // photoType was already set by the tap that opened the sheet; a choice of 0 goes through
        // pickFromCamera and any other value through requestCameraPermission.
        if (camera == 0) {
            pickFromCamera();
        } else {
            requestCameraPermission();
        }
    }

    @Override
    public void checkPasswordStatus() {

    }

    /**
     * Stores the province, city and area ids used by submit and shows the names joined by " / ",
     * so names A, B and C read "A / B / C". A null event is ignored.
     */
    @Subscribe
    public void selectAddress(SelectAddressEvent event) {
        if (event != null) {
            SelectAddressData addressData = event.getData();
            stateId = addressData.getProvinceId();
            cityId = addressData.getCityId();
            districtId = addressData.getAreaId();
            addressText.setText(addressData.getProvinceName() + " / " + addressData.getCityName() + " / " + addressData.getAreaName());
        }
    }

    /**
     * Static entry points that let code outside this class reach the private openCamera2 and
     * openGallery2 on a given activity.
     */
    public static void launchCamera(CertificateActivity certificateActivity){
        certificateActivity.openCamera2();
    }

    public static void launchGallery(CertificateActivity certificateActivity) {
        certificateActivity.openGallery2();
    }
}
