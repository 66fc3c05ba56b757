/*
 * Lets a web page pick and upload photos, and submits orders. showSourceDialog opens a source
 * sheet, and the choice arrives in onCountChanged, which requests a permission. That permission's
 * listener calls startCamera or startGallery to open the picker, and the picker's listener passes
 * file paths to uploadImages. The list the upload returns goes back to the page through
 * JSBridgePhotoUploaded, together with the container id. The two order methods request a sub-order
 * and hand the result to SubmitShopCartOrderActivity through a sticky event.
 */
package app.entry;

import app.base.BasePresenter;
import app.model.ApiResponse;
import app.callback.CountListener;
import app.dialog2.ActionSheetDialog;
import org.greenrobot.eventbus.EventBus;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.lifecycle.BaseView;
import app.util.ToastUtils;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.zalnolix.egarage.activity.SubmitShopCartOrderActivity;
import com.zalnolix.egarage.event.SubmitEvent;
import com.zalnolix.egarage.model.OrderTranserData;
import com.zalnolix.egarage.model.SubOrderData;
import com.zalnolix.egarage.model.WebViewUploadData;
import com.zalnolix.egarage.model.request.PlaceOrderParams;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideEngine;
import com.zalnolix.egarage.util.PermissionUtil;
import com.zalnolix.egarage.util.UploadImageUtils;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class WebViewPhotoHandler extends BasePresenter implements CountListener {
    private final BaseView loading;
    private final WebView webView;
    private final Activity activity;
    private final String containerId;
    /**
     * Defaults to 1 and is replaced by the constructor argument when one is given.
     */
    private int maxSelectNum = 1;
    private ActionSheetDialog sourceDialog;

    public WebViewPhotoHandler(WebView webView, BaseView loading,
                               Activity activity, String maxSelectNum, String containerId) {
        super(loading);
        this.loading = loading;
        this.webView = webView;
        this.activity = activity;
        this.containerId = containerId;
        // A null count keeps 1; a non-numeric string makes Integer.parseInt throw
        // NumberFormatException.
        if (maxSelectNum != null) {
            this.maxSelectNum = Integer.parseInt(maxSelectNum);
        }
    }

    private void openCamera4() {
        PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofImage())
                .forResult(new CameraResultListener(this));
    }

    /**
     * Caps the selection at the given count and loads thumbnails through GlideEngine.
     */
    private void openGallery4(int maxSelectNum) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(maxSelectNum)
                .setImageEngine(GlideEngine.createGlideEngine())
                .forResult(new GalleryResultListener(this));
    }

    private void requestCameraPermission() {
        PermissionUtil.permissionCamera(activity, new OpenCameraOnGrant(this));
    }

    private void requestGalleryPermission(int maxCount) {
        PermissionUtil.permissionCamera(activity, new OpenGalleryOnGrant(this, maxCount));
    }

    @Override
    public void onCountChanged(int count) {
        // 0 means the camera entry was chosen and any other value means the gallery.
        // showSourceDialog must have run first, because sourceDialog is dismissed here.
        if (count == 0) {
            requestCameraPermission();
        } else {
            requestGalleryPermission(maxSelectNum);
        }
        sourceDialog.dismiss();
    }

    /**
     * On a "200" reply with a non-empty shop list, wraps the sub-order and the request params in a
     * sticky SubmitEvent, then opens SubmitShopCartOrderActivity. An empty list shows nothing, and
     * an error reply shows its message as a warning.
     */
    public void submitShopCartOrder(final PlaceOrderParams orderParams) {
        loading.onShowLoading();
        ServiceProvider.getApi().getSubOrder(orderParams).enqueue(new ApiCallback<ApiResponse<SubOrderData>>() {
            @Override
            public void onFailure(Call<ApiResponse<SubOrderData>> call, Throwable t) {
                super.onFailure(call, t);
                loading.onDismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<SubOrderData>> call, Response<ApiResponse<SubOrderData>> response) {
                loading.onDismissLoading();
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    SubOrderData data1 = response.body().getData();
                    if (data1 != null && !GLListUtil.isEmpty(data1.getShopList())) {
                        OrderTranserData data = new OrderTranserData();
                        data.setSubOrderData(data1);
                        data.setShopcarIds(orderParams);
                        SubmitEvent submitEvent = new SubmitEvent();
                        submitEvent.setData(data);
                        // Posted sticky before the activity starts, so the event is still
                        // delivered when that screen registers with EventBus.
                        EventBus.getDefault().postSticky(submitEvent);
                        Intent intent = new Intent(activity, SubmitShopCartOrderActivity.class);
                        activity.startActivity(intent);
                    }
                } else if (response.body() != null) {
                    ToastUtils.showWarnToast(activity, response.body().getMessage());
                }
            }
        });
    }

    public void showSourceDialog() {
        // Passes this handler as the listener, so the sheet's choice arrives in onCountChanged.
        sourceDialog = new ActionSheetDialog(activity, ActionSheetDialog.DialogStyle.TITLE, this);
        sourceDialog.show();
    }

    public void submitDirectOrder(final PlaceOrderParams orderParams) {
        loading.onShowLoading();
        // Sets entrance to "4" on the caller's params object, which then also travels inside the
        // event; otherwise this matches submitShopCartOrder.
        orderParams.setEntrance(String.valueOf(4));
        ServiceProvider.getApi().getSubOrder(orderParams).enqueue(new ApiCallback<ApiResponse<SubOrderData>>() {
            @Override
            public void onFailure(Call<ApiResponse<SubOrderData>> call, Throwable t) {
                super.onFailure(call, t);
                loading.onDismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<SubOrderData>> call, Response<ApiResponse<SubOrderData>> response) {
                loading.onDismissLoading();
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    SubOrderData data1 = response.body().getData();
                    if (data1 != null && !GLListUtil.isEmpty(data1.getShopList())) {
                        OrderTranserData data = new OrderTranserData();
                        data.setSubOrderData(data1);
                        data.setShopcarIds(orderParams);
                        SubmitEvent submitEvent = new SubmitEvent();
                        submitEvent.setData(data);
                        EventBus.getDefault().postSticky(submitEvent);
                        Intent intent = new Intent(activity, SubmitShopCartOrderActivity.class);
                        activity.startActivity(intent);
                    }
                } else if (response.body() != null) {
                    ToastUtils.showWarnToast(activity, response.body().getMessage());
                }
            }
        });
    }

    /**
     * Shows loading, uploads every path under UploadImageUtils.getRemotePath(), and hides loading
     * on both success and failure. An empty returned list sends nothing to the page.
     */
    public void uploadImages(ArrayList<String> selectedImages) {
        loading.onShowLoading();
        UploadImageUtils.OssUploadCallback callback = new UploadImageUtils.OssUploadCallback() {
            @Override
            public void onSuccess(final ArrayList<String> imageList) {
                loading.onDismissLoading();
                if (GLListUtil.isEmpty(imageList)) {
                    return;
                }
                // WebView calls must run on the UI thread, so the script call is posted there.
                activity.runOnUiThread(() -> loadUploadedImages(imageList));
            }

            private void loadUploadedImages(ArrayList<String> imageList) {
                WebViewUploadData viewUploadData = new WebViewUploadData();
                viewUploadData.setImageArray(imageList);
                viewUploadData.setContainerId(containerId);
                String json = JSON.toJSONString(viewUploadData);
                // Calls the page's JSBridgePhotoUploaded with the JSON of a WebViewUploadData
                // holding the list and containerId, so the page can tell which element the images
                // belong to.
                webView.loadUrl("javascript:JSBridgePhotoUploaded(" + json + ")");
            }

            @Override
            public void onFailure() {
                loading.onDismissLoading();
            }
        };
        UploadImageUtils.UploadMultiImages(selectedImages, UploadImageUtils.getRemotePath(), false, callback);
    }

    /**
     * Static entry points that let the permission listeners reach the private picker methods.
     */
    public static void startCamera(WebViewPhotoHandler handler) {
        handler.openCamera4();
    }

    public static void startGallery(WebViewPhotoHandler handler, int maxCount) {
        handler.openGallery4(maxCount);
    }

}
