/*
 * Collects a hand-drawn signature for a sell order, uploads it as an image and then submits the
 * uploaded image's URL against that order. initViews reads the order id and number from the
 * launching intent and looks up views in the layout that initListeners installs, then initViews2
 * fills the order label and binds clicks. Pressing next takes the pad's bitmap, writes it to a
 * temp file, uploads it through UploadImageUtils and passes the first returned URL to
 * submitSignature. On a "200" code the pad is cleared and OrderReceiveActivity opens with the same
 * sellOrderId. The pad reports through onTextSubmit, which switches the next button's background.
 */
package com.zalnolix.egarage.activity;

import app.util.BitmapSaver;
import app.util.ToastUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.ConversionCallback;
import app.callback.TextSubmitListener;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.request.SignatureParameter;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.TextToolUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.util.UploadImageUtils;
import com.zalnolix.egarage.view.SignatureView;

import app.model.ApiResponse;

import app.click.ClickBinder;

import java.util.ArrayList;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import retrofit2.Call;
import retrofit2.Response;

public class SignatureActivity extends BaseActivity implements TextSubmitListener {
    private LinearLayout llRight;
    private LinearLayout llBack;
    private LinearLayout llHome;
    private TextView tvNext;
    private SignatureView signatureView;
    private TextView tvClear;
    private TextView tvChatNum;
    private TextView tvOrderCode;
    /**
     * Must hold a decimal number, because submitSignature parses it with Long.parseLong.
     */
    private String sellOrderId;
    private String orderNo;

    /**
     * 提交签名
     */
    private void submitSignature(String signatureUrl) {
        // The loading dialog opened here is dismissed in both the failure and the response
        // callback.
        showLoadingDialog();
        SignatureParameter parameter = new SignatureParameter();
        // A missing extra (null) or a non-numeric id throws NumberFormatException here, before any
        // request is sent.
        parameter.setOrderId(Long.parseLong(this.sellOrderId));
        parameter.setSignatureUrl(signatureUrl);
        ServiceProvider.getApiService().submitSignature(parameter).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                super.onResponse(call, response);
                dismissLoading();
                // Success is judged by the body's code string "200", not by the HTTP status. A
                // null body only dismisses the loading dialog and shows no message.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    // The pad is cleared before the next screen opens, so coming back shows an
                    // empty pad.
                    signatureView.clear();
                    Intent intent = new Intent(hostActivity, OrderReceiveActivity.class);
                    intent.putExtra("sellOrderId", sellOrderId);
                    startActivity(intent);
                } else if (response.body() != null) {
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                }
            }
        });
    }

    private String saveBitmapToFile(Bitmap bitmap) {
        // The absolute path of the temp file is what the uploader receives as its local source.
        return BitmapSaver.saveBitmapToTempFile(this.hostActivity, bitmap).getAbsolutePath();
    }

    private void initViews2() {
        // Builds the order label as an asterisk in a resource colour, followed by a formatted
        // resource string that contains orderNo.
        TextToolUtil.getBuilder("*").setForegroundColor(this.hostActivity.getResources().getColor(2131099823)).append(String.format(this.getString(2131755277), this.orderNo)).into(this.tvOrderCode);
        // Registers this activity as the pad's TextSubmitListener, so onTextSubmit drives the next
        // button's look.
        signatureView.setListener(this);

        // The ids of these five views are exactly the cases that onNoFastClick dispatches on.
        ClickBinder.bind(tvClear, this);
        ClickBinder.bind(llRight, this);
        ClickBinder.bind(llBack, this);
        ClickBinder.bind(tvNext, this);
        ClickBinder.bind(llHome, this);
    }

    @Override
    public void onTextSubmit(String content) {
        // Any non-null content, including an empty string, selects the first background; only null
        // selects the other.
        if (content != null) {
            tvNext.setBackgroundResource(2131231580);
        } else {
            tvNext.setBackgroundResource(2131231582);
        }
    }

    /**
     * 上传图片
     */
    private void uploadSignatureImage(Bitmap bitmap) {
        // With an unsigned pad, nothing is saved or uploaded and no message is shown.
        if (!signatureView.isSigned()) {
            return;
        }
        String path = saveBitmapToFile(bitmap);
        if (StringUtils.isBlank(path)) {
            return;
        }
        if (StringUtils.isBlank(path)) {
            return;
        }
        // Only one path is uploaded, so the first entry of the returned list is this signature's
        // URL.
        ArrayList<String> images = new ArrayList<>();
        images.add(path);
        showLoadingDialog();
        UploadImageUtils.UploadMultiImages(images, UploadImageUtils.getRemotePath(), true, new UploadImageUtils.OssUploadCallback() {
            @Override
            public void onSuccess(ArrayList<String> imageList) {
                dismissLoading();
                // An empty result list dismisses the loading dialog and submits nothing.
                if (GLListUtil.isEmpty(imageList)) {
                    return;
                }
                // Posting to the UI thread keeps submitSignature's dialog and view work on the
                // main thread, whichever thread the upload callback arrives on.
                hostActivity.runOnUiThread(() -> onUploaded(imageList));
            }

            @Override
            public void onFailure() {
                // A failed upload only hides the loading dialog. The user gets no message and can
                // press next again.
                dismissLoading();
            }

            private void onUploaded(ArrayList<String> imageList) {
                // The pad is checked again because it can be cleared while the upload is running.
                // A cleared pad then drops the uploaded URL.
                if (!signatureView.isSigned()) {
                    return;
                }
                submitSignature(imageList.get(0));
            }
        });
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // The order id and number come only from these extras. orderNo is formatted into the label
        // later, in initViews2.
        sellOrderId = intent.getStringExtra("sellOrderId");
        orderNo = intent.getStringExtra("orderNo");

        TextView titleActivityName = (TextView) findViewById(R.id.title_text);
        llRight = (LinearLayout) findViewById(R.id.ll_right);
        llBack = (LinearLayout) findViewById(R.id.ll_left);
        llHome = (LinearLayout) findViewById(R.id.ll_first);
        tvClear = (TextView) findViewById(R.id.tv_clear);
        signatureView = (SignatureView) findViewById(R.id.signature_view);
        tvNext = (TextView) findViewById(R.id.pay_button);
        tvChatNum = (TextView) findViewById(R.id.text_good);
        tvOrderCode = (TextView) findViewById(R.id.tv_order_code);

        // Gives the clear button a rounded background with 4 dp corners and two resource colours.
        tvClear.setBackground(CornerUtils.getShapeCorner(this.hostActivity.getResources().getColor(R.color.colorE7E7E7), SystemUtil.dp2px(4.0F), this.hostActivity.getResources().getColor(2131099741)));

        titleActivityName.setText(getString(2131756225));

        initViews2();
    }

    @Override
    public void initListeners() {
        // The layout is set here, and every findViewById call in initViews depends on it.
        setContentView(R.layout.activity_signature);
    }

    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear:
                signatureView.clear();
                break;
            case R.id.pay_button:
                // The bitmap is taken whether or not anything was drawn; uploadSignatureImage does
                // the signed check.
                Bitmap bitmap = signatureView.getBitmap();
                uploadSignatureImage(bitmap);
                break;
            case R.id.ll_right:
                // The loading dialog stays up between the conversion callback's onStart and
                // onFinish.
                UIHelper.gotoConversionActivity(hostActivity, new ConversionCallback() {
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
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_first:
                // Opens the main screen without finishing this activity.
                UIHelper.gotoMainActivity(hostActivity);
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes tvChatNum on every resume, so the count updates on return from other screens.
        ChatNumUtil.getChatNum(tvChatNum);
    }
}
