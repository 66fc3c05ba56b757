/*
 * Shows payment instructions for a group of orders: bank transfer details, a payment QR code and
 * the receipt upload state. It also detects when the payment has gone through. initViews reads
 * order ids, order numbers, amount and pay type from the launching intent and binds views and
 * clicks. It then calls loadPaymentDetail, which fetches the bank details and, unless payType is
 * PAY_PRE, goes on to loadQrCode. The action button's text doubles as state: after a QR code loads
 * it means save to album, and after an expired response it means fetch a new code. From onResume,
 * payment status is polled every 3 seconds on a main-looper handler until the order is paid, a
 * reply fails or has a code other than "200", or onStop clears the handler.
 */
package com.zalnolix.egarage.activity;

import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.ActionCancelListener;
import app.callback.ConversionCallback;

import app.click.ClickBinder;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.PaymentDetailData;
import com.zalnolix.egarage.model.QrCodeData;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.CopyUtils;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.ImageUtil;
import com.zalnolix.egarage.util.PermissionUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.TextToolUtil;
import com.zalnolix.egarage.util.UIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import permission.StoragePermissionCallback;

import retrofit2.Call;
import retrofit2.Response;

import app.dialog2.MessageDialog2;

import app.model.ApiResponse;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import app.manager.ActivityStack;

/**
 * 支付页面
 */
@SuppressLint("SetTextI18n")
public class PaymentDetailActivity extends BaseActivity {

    /**
     * Loading placeholder; showQrContent hides it and shows contentLayout once a QR response,
     * valid or expired, arrives.
     */
    private LinearLayout placeholderLayout;
    private LinearLayout contentLayout;
    /**
     * On-screen QR image. It is decoded from the same Base64 data as qrCodeImage, or set to the
     * expired drawable.
     */
    private ImageView qrImage;
    private LinearLayout expiryLayout;
    private LinearLayout qrLayout;// 二维码界面
    private LinearLayout accountLayout;
    private LinearLayout backLayout;
    /**
     * Its text is compared with the save_to_album string on click to choose between saving the QR
     * code and requesting a new one.
     */
    private TextView actionButton;

    private TextView changeMethodText;//更换支付方式
    private TextView checkStatusText;//查看支付结果
    private TextView uploadReceiptText;//上传回单
    private TextView expiryText;
    private TextView amountText;
    private TextView bankNameLabel;
    private TextView bankNameText;
    private TextView accountNoLabel;
    private TextView branchCodeText;
    private TextView accountNoText;
    private TextView accountNameLabel;
    private TextView accountNameText;
    private TextView orderNumbersText;
    private TextView vatText;

    /**
     * Off-screen style card that fillQrDetails fills in and saveQrToAlbum renders to a bitmap, so
     * it must be filled before a save.
     */
    private LinearLayout qrCaptureLayout;//二维码截取的布局
    private ImageView qrLogoImage;//二维码的logo
    private ImageView qrCodeImage;//生成好的二维码
    private TextView qrAccountNameText;
    private TextView accountNameValueText;
    private TextView orderNumberText;
    private TextView priceText;
    private TextView vatAmountText;

    private LinearLayout orderCopyLayout;//二维码支付界面 中拼接了订单的拷贝按钮
    private TextView orderNumberValueText;

    private DecimalUtils decimalUtils;

    /**
     * Last successful detail response. It stays null until the first load succeeds, and the
     * receipt upload and contact actions check for that.
     */
    private PaymentDetailData paymentDetail;
    /**
     * Set only when a QR response carries data. scheduleSaveQr uses it as the gate that makes
     * saving possible.
     */
    private QrCodeData qrCodeData;

    /**
     * Gates both the visibility of the change-method link and its click handler.
     */
    private boolean canUpdatePaymentMethod;

    /**
     * Only forwarded to the change-payment-method flow, together with payType, sourceTag and
     * originalPaymentMethod.
     */
    private int payChannel;

    /**
     * Order numbers from the intent. They are used for the detail request, the receipt screen and
     * the copied or displayed order text, and must be non-null for joinOrderNumbers.
     */
    private ArrayList<String> orderNumberList;
    /**
     * Order ids used by the QR and payment result requests and passed on to the result screen.
     */
    private List<Long> orderIdList;
    private double paymentAmount;
    /**
     * Defaults to -1 when absent. When it equals GLConstant.PAY_PRE, the QR request is skipped and
     * the error layout is shown instead.
     */
    private int payType;

    private String sourceTag;
    private String originalPaymentMethod;

    /**
     * Kept so showPaymentDialog does not stack a second dialog while one is showing.
     */
    private MessageDialog2 dialog;

    /**
     * Shared by status polling and the dialog's confirm action. onStop removes all of its pending
     * callbacks at once, which stops polling while the screen is hidden.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void initViews() {
        ActivityStack.getInstance().addActivity(this);
        Intent intent = getIntent();
        canUpdatePaymentMethod = intent.getBooleanExtra("canUpdatePaymentMethod", false);
        payChannel = intent.getIntExtra("payChannel", 0);
        // Defaults to -1 rather than 0, so a missing extra can never match PAY_PRE unless that
        // constant is -1.
        payType = intent.getIntExtra("payType", -1);
        paymentAmount = intent.getDoubleExtra("payment", 0.0);
        orderNumberList = intent.getStringArrayListExtra("orderList");
        sourceTag = intent.getStringExtra("sourcePage");
        orderIdList = (List<Long>) intent.getSerializableExtra("orderIdList");
        //原先的支付方式
        originalPaymentMethod = intent.getStringExtra("originalPaymentMethod");
        decimalUtils = new DecimalUtils(GLConstant.DECIMAL_NONE);

        // Dark background with 4dp corners for the payment info block, applied once the views are
        // bound.
        GradientDrawable corner = CornerUtils.getShapeCorner(hostActivity.getResources().getColor(R.color.color_00162c), SystemUtil.dp2px(4f), 0);
        placeholderLayout = findViewById(R.id.layout_placeholder);
        contentLayout = findViewById(R.id.layout_content);
        qrImage = findViewById(R.id.qr_image);
        qrLayout = findViewById(R.id.layout_qr);
        actionButton = findViewById(R.id.button_action);
        expiryLayout = findViewById(R.id.layout_expiry);
        expiryText = findViewById(R.id.text_expiry);
        amountText = findViewById(R.id.tv_amount_total);
        TextView headerAmountText = findViewById(R.id.tv_amount_header);
        TextView uploadReceiptLegendText = findViewById(R.id.tv_for_full);
        LinearLayout paymentInfoLayout = findViewById(R.id.layout_payment);
        bankNameLabel = findViewById(R.id.tv_bank_name_label);
        bankNameText = findViewById(R.id.tv_bank_name);
        accountNoLabel = findViewById(R.id.tv_account_no_label);
        branchCodeText = findViewById(R.id.tv_branch_code);
        accountNoText = findViewById(R.id.tv_account_no);
        accountNameLabel = findViewById(R.id.tv_account_name_label);
        accountNameText = findViewById(R.id.tv_account_name);
        vatText = findViewById(R.id.tv_vat);

        backLayout = findViewById(R.id.back_layout);
        errorLayout = findViewById(R.id.layout_error);
        accountLayout = findViewById(R.id.layout_account);
        accountNumberText = findViewById(R.id.tv_account_number);
        orderNumbersText = findViewById(R.id.tv_order_number);
        orderCopyLayout = findViewById(R.id.layout_order_copy);
        qrAccountNameText = findViewById(R.id.tv_qr_account_name);
        checkStatusText = findViewById(R.id.tv_check_status);
        uploadReceiptText = findViewById(R.id.tv_upload_receipt);
        qrCaptureLayout = findViewById(R.id.qr_layout);
        qrImageHeader = findViewById(R.id.qr_image_header);
        priceText = findViewById(R.id.tv_price);
        qrCodeImage = findViewById(R.id.qr_code_image);
        orderNumberValueText = findViewById(R.id.tv_order_number_value);
        orderNumberText = findViewById(R.id.tv_qr_order_number);
        vatAmountText = findViewById(R.id.tv_vat_amount);
        accountNameValueText = findViewById(R.id.tv_account_name_value);
        qrLogoImage = findViewById(R.id.qr_logo_image);
        changeMethodText = findViewById(R.id.tv_change_method);

        uploadReceiptLegendText.setText(getString(R.string.tip_for_full) + ": ");
        headerAmountText.setText(hostActivity.getString(R.string.amount));
        paymentInfoLayout.setBackground(corner);
        // Runs before the first load so that every clickable view is bound and the label texts are
        // set before any data arrives.
        initListener();//初始化相关监听
        loadPaymentDetail();
        // The same flag is checked again in onNoFastClick, so hiding the link is not the only
        // guard.
        if (canUpdatePaymentMethod) {
            changeMethodText.setVisibility(View.VISIBLE);
        } else {
            changeMethodText.setVisibility(View.GONE);
        }
    }

    //对部分控件设置监听
    private void initListener() {
        //动态的修改上半部分背景图的高度，使之适配
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) qrImageHeader.getLayoutParams();
        // Keeps the header at a 375:138 width-to-height ratio using integer division. For example,
        // a width of 1080 px gives 1080*138/375 = 397 px.
        layoutParams.height = (SystemUtil.getDisplayAreaWidth() * 138) / 375;
        qrImageHeader.setLayoutParams(layoutParams);
        bankNameLabel.setText(hostActivity.getString(R.string.bank_name) + ":");
        accountNoLabel.setText(hostActivity.getString(R.string.account_no) + ":");
        accountNameLabel.setText(hostActivity.getString(R.string.account_name) + ":");
        // Each view is routed to onNoFastClick, which dispatches on the view id.
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(uploadReceiptText, this);
        ClickBinder.bind(accountLayout, this);
        ClickBinder.bind(actionButton, this);
        ClickBinder.bind(orderCopyLayout, this);
        ClickBinder.bind(checkStatusText, this);
        ClickBinder.bind(changeMethodText, this);
    }

    @Override
    public void initListeners() {
        // Supplies the layout whose view ids initViews looks up with findViewById.
        setContentView(R.layout.activity_payment_detail);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A non-null receipt extra marks the return from the receipt upload flow. The screen then
        // switches the upload button to its uploaded style and reloads the details, which also
        // requests the QR code again unless payType is PAY_PRE.
        String receipt = intent.getStringExtra("receipt");
        if (receipt != null) {
            showReceiptUploaded();//将自身上传回单的控件变为已上传
            ToastUtils.showSuccessToast(hostActivity, getString(R.string.receipt_uploaded_success));
            loadPaymentDetail();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout://返回
                finish();
                break;
            case R.id.layout_account://复制银行账号
                // Copies the account number from the most recently loaded payment detail.
                CopyUtils.toCopy(this, paymentDetail.getAccountNo());
                ToastUtils.showToastById(hostActivity, R.string.hastcopy);
                break;
            case R.id.button_action://保存二维码或重新获取二维码
                // The button text acts as a mode flag. After a successful QR load it reads
                // save_to_album and leads to the storage permission flow; otherwise, for example
                // after an expired response, it requests a fresh QR code.
                if (actionButton.getText().toString().equals(getString(R.string.save_to_album))) {
                    PermissionUtil.permissionStorage(this, new StoragePermissionCallback(this));
                } else
                    loadQrCode();
                break;
            case R.id.tv_check_status://查看状态
                // Passing true shows a loading dialog, and an unpaid result opens the dialog
                // rather than continuing to poll.
                checkPaymentResult(true);
                break;
            case R.id.layout_order_copy://复制订单
                CopyUtils.toCopy(this, joinOrderNumbers(orderNumberList).toString());
                ToastUtils.showToastById(hostActivity, R.string.hastcopy);
                break;
            case R.id.tv_upload_receipt://上传回单
                // The receipt screen needs the bank transfer image path from the loaded detail, so
                // nothing happens before the first successful load.
                if (paymentDetail == null) return;
                Intent uploadIntent = new Intent(hostActivity, ReceiptActivity.class);
                uploadIntent.putStringArrayListExtra("orderList", orderNumberList);//订单编号的集合
                uploadIntent.putExtra("imagePath", paymentDetail.getBankTransferImage());
                startActivity(uploadIntent);
                break;
            case R.id.tv_change_method://改变支付方式，根据orderIdList改变拼接一个字符串集合传过去
                if (!canUpdatePaymentMethod) return;
                ArrayList orderIdStringList = new ArrayList<>();
                // Converts each Long id to its decimal string, for example 1234 becomes "1234",
                // because the change-method flow takes a string list.
                for (Long oIdRelType : orderIdList) {
                    orderIdStringList.add(oIdRelType + "");
                }
                UIHelper.changePayMethod(hostActivity, orderIdStringList, payType, payChannel, sourceTag, originalPaymentMethod);
                break;
        }
    }

    //加载支付详情
    private void loadPaymentDetail() {
        // For PAY_PRE there is no QR code, so the QR section is replaced by the error layout
        // before the request is even sent.
        if (GLConstant.PAY_PRE == payType) {
            qrLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
        showLoadingDialog();
        ServiceProvider.getApiService().getPaymentDetail(orderNumberList, null).enqueue(new ApiCallback<ApiResponse<PaymentDetailData>>() {
            @Override
            public void onFailure(Call<ApiResponse<PaymentDetailData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<PaymentDetailData>> call, Response<ApiResponse<PaymentDetailData>> response) {
                // Success requires HTTP 200, a body, and a body code equal to "200"; anything else
                // only closes the loading dialog.
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    paymentDetail = response.body().getData();
                    if (paymentDetail != null) {
                        // Bank fields are filled only when data is present, but the amount and
                        // order numbers below are set even when it is null.
                        accountNumberText.setText(paymentDetail.getSimpleName());
                        bankNameText.setText(paymentDetail.getBankName());
                        accountNameText.setText(paymentDetail.getAccountName());
                        accountNoText.setText(paymentDetail.getAccountNo());
                        branchCodeText.setText(paymentDetail.getBranchCode());
                        if (paymentDetail.isShowVatIncl()) {
                            vatText.setText(getString(R.string.vat) + getString(R.string.vat_include));
                        } else {
                            vatText.setText(getString(R.string.vat));
                        }
                    }
                    // Shows the currency symbol, a space and the amount formatted with
                    // DecimalUtils set to GLConstant.DECIMAL_NONE.
                    amountText.setText(GLConstant.CURRENCY_SYMBOL + " " + decimalUtils.format(paymentAmount));
                    orderNumbersText.setText(joinOrderNumbers(orderNumberList).toString());
                    orderNumberText.setText(joinOrderNumbers(orderNumberList));
                    // A non-blank receipt image path from the server means a receipt was already
                    // uploaded, so the button takes the uploaded style.
                    if (paymentDetail != null && !StringUtils.isBlank(paymentDetail.getBankTransferImage()))
                        showReceiptUploaded();
                    // In the QR path the loading dialog is closed by loadQrCode's own callbacks;
                    // in the PAY_PRE path it has to be closed here.
                    if (GLConstant.PAY_PRE != payType) {
                        loadQrCode();//请求获取二维码
                    } else {
                        dismissLoading();
                    }
                } else {
                    dismissLoading();
                }
            }
        });
    }

    /**
     * Joins the numbers with the "、" separator and no trailing separator. For example,
     * ["A1","B2","C3"] gives "A1、B2、C3", a single item gives the item alone, and an empty list
     * gives an empty builder.
     */
    private StringBuilder joinOrderNumbers(ArrayList<String> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                stringBuilder.append(list.get(i));
            } else {
                stringBuilder.append(list.get(i)).append("、");
            }
        }
        return stringBuilder;
    }

    private LinearLayout errorLayout;
    private TextView accountNumberText;
    private ImageView qrImageHeader;

    //确认具体的支付结果
    private void checkPaymentResult(boolean needLoading) {
        if (needLoading) {
            showLoadingDialog();//第一次加载展示加载框，轮询的话不展示
        }
        ServiceProvider.getApiService().checkPayResult(orderIdList).enqueue(new ApiCallback<ApiResponse<Boolean>>() {
            @Override
            public void onFailure(Call<ApiResponse<Boolean>> call, Throwable t) {
                // A failed request does not reschedule, so polling stops until the next onResume.
                super.onFailure(call, t);
                if (needLoading) {
                    dismissLoading();
                }
            }

            @Override
            public void onResponse(Call<ApiResponse<Boolean>> call, Response<ApiResponse<Boolean>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    // When paid, the order ids are handed to the result screen and this screen
                    // finishes, which ends any further polling from here.
                    if (Boolean.TRUE.equals(response.body().getData())) {
                        ToastUtils.showMessageToast(hostActivity, getString(R.string.payment_result_paid));
                        Intent intent = new Intent(hostActivity, PlaceOrderResultActivity.class);
                        intent.putExtra("orderIds", (Serializable) orderIdList);
                        startActivity(intent);
                        finish();
                    } else {
                        // When unpaid, a manual check asks the user through the dialog, while
                        // polling simply tries again 3 seconds later on the shared handler.
                        if (needLoading) {
                            showPaymentDialog();
                        } else {
                            handler.postDelayed(() -> checkPaymentResult(false), 3000);//轮询支付结果
                        }
                    }
                }
                // Runs after both the paid and unpaid branches. The dialog only needs closing on
                // the manual path because polling never opened it.
                if (needLoading) {
                    dismissLoading();
                }
            }
        });
    }

    //二维码加载,并且显示
    private void loadQrCode() {
        showLoadingDialog();
        ServiceProvider.getApiService().getPaymentQrCode(orderIdList).enqueue(new ApiCallback<ApiResponse<QrCodeData>>() {

            @Override
            public void onFailure(Call<ApiResponse<QrCodeData>> call, Throwable t) {
                super.onFailure(call, t);
                qrLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<QrCodeData>> call, Response<ApiResponse<QrCodeData>> response) {
                // A "200" body with null data is treated like a failure: the QR section is hidden
                // and the error layout is shown.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    //请求到的数据为空，
                    if (response.body().getData() == null) {
                        qrLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    } else {
                        qrCodeData = response.body().getData();
                        qrLayout.setVisibility(View.VISIBLE);//二维码展示的父布局对象
                        errorLayout.setVisibility(View.GONE);
                        // Switches the action button into save mode, which onNoFastClick detects
                        // by comparing its text.
                        actionButton.setText(getString(R.string.save_to_album));
                        qrAccountNameText.setText(qrCodeData.getSimpleName());
                        //加载logo图标
                        GlideUtils.loadImage(hostActivity, qrLogoImage, qrCodeData.getLogo(), hostActivity.getResources().getColor(R.color.color_001A2C));
                        showQrContent();
                        //加载二维码
                        byte[] decode = Base64.decode(qrCodeData.getQrImage(), Base64.DEFAULT);
                        for (int i = 0; i < decode.length; i++) {
                            if (decode[i] < 0) {//调整异常数据
                                decode[i] += 256;
                            }
                        }
                        qrImage.setImageBitmap(BitmapFactory.decodeByteArray(decode, 0, decode.length));
                        expiryLayout.setVisibility(View.VISIBLE);
                        // Formats the expire_in string with the expiry value from the response.
                        expiryText.setText(String.format(getString(R.string.expire_in), qrCodeData.getExpiryIn()));//二维码过期时间
                        // Fills the capture card so that a later save to album renders complete
                        // data.
                        fillQrDetails();//填写二维码布局界面中 控件的信息
                    }
                } else if (response.body() != null && "20045103".equals(response.body().getCode())) {
                    //二维码已过期
                    qrImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.qr_code_expired));
                    actionButton.setText(getString(R.string.check_expired_qr_code));
                    expiryLayout.setVisibility(View.GONE);
                    showQrContent();
                } else {
                    qrLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
                dismissLoading();
            }
        });
    }

    //显示二维码的页面
    private void showQrContent() {
        // Called for both the valid and expired results so that the placeholder never stays
        // visible after a QR response.
        contentLayout.setVisibility(View.VISIBLE);
        placeholderLayout.setVisibility(View.GONE);
    }

    //显示回单已上传
    private void showReceiptUploaded() {
        // Light grey fill with an accent-coloured stroke and matching text, so the button reads as
        // already uploaded.
        uploadReceiptText.setBackground(CornerUtils.getShapeCorner(getResources().getColor(R.color.color_F5F5F5), SystemUtil.dp2px(4f), getResources().getColor(R.color.color_ec6d20)));
        uploadReceiptText.setTextColor(getResources().getColor(R.color.color_ec6d20));
        uploadReceiptText.setText(getString(R.string.receipt_uploaded));
    }

    //填写二维码布局界面中 控件的信息
    private void fillQrDetails() {
        // ArrayList.toString gives "[A1, B2]", and the substring drops the brackets to leave "A1,
        // B2"; an empty list gives "". This uses a ", " separator, unlike joinOrderNumbers.
        String orderNumbers = orderNumberList.toString();
        String numbers = orderNumbers.substring(1, orderNumbers.length() - 1);
        orderNumberValueText.setText(numbers);
        // Here the account name comes from the QR response, while the visible bank block uses the
        // payment detail.
        accountNameValueText.setText(getString(R.string.account_name) + " : " + qrCodeData.getAccountName());
        ComponentUtil.setPrice(priceText, this, paymentAmount);//显示总金额
        vatAmountText.setText(getString(R.string.vat) + getString(R.string.vat_include));//vat：包含VAT
        //显示二维码
        byte[] decode = Base64.decode(qrCodeData.getQrImage(), Base64.DEFAULT);//解码二维码图片数据
        for (int i = 0; i < decode.length; i++) {
            if (decode[i] < 0) {//调整异常数据
                decode[i] += 256;
            }
        }
        qrCodeImage.setImageBitmap(BitmapFactory.decodeByteArray(decode, 0, decode.length));
    }

    /**
     * Callback posted from onResume; it starts the silent polling chain.
     */
    private void pollPaymentStatus() {
        checkPaymentResult(false);//轮询，查询支付结果
    }

    /**
     * 保存二维码照片到本地
     */
    private void saveQrToAlbum() {
        // Renders the capture card instead of the on-screen view, so the saved image includes the
        // logo, order numbers, amount and VAT text set by fillQrDetails.
        Bitmap bitmap = ImageUtil.createBitmapFromView(qrCaptureLayout);//使用截屏布局的view对象来创建临时的bitmap对象
        // Saves as PNG at quality 100. The success toast is shown without checking the result of
        // the save.
        ImageUtil.saveAlbum(hostActivity, bitmap, Bitmap.CompressFormat.PNG, 100, true);
        ToastUtils.showMessageToast(hostActivity, getString(R.string.album_saved));
        if (bitmap != null) {
            // The bitmap is recycled right after saving because it is needed only for this one
            // write.
            bitmap.recycle();
        }
    }

    /**
     * 延迟保存二维码照片
     */
    private void scheduleSaveQr() {
        // Nothing can be saved until a QR response with data has set qrCodeData.
        if (qrCodeData == null) return;
        // Uses a new Handler rather than the shared one, so onStop's removeCallbacksAndMessages
        // does not cancel a save already scheduled.
        new Handler().postDelayed(this::saveQrToAlbum, 100);
    }

    private void showPaymentDialog() {
        TextToolUtil.Builder message = TextToolUtil.getBuilder(getString(R.string.checkPayResult)).setForegroundColor(getResources().getColor(R.color.color_DC6A05));
        // A new dialog is built only when none exists or the last one is no longer showing, so
        // repeated manual checks do not stack dialogs.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new MessageDialog2(hostActivity, null, message, getString(R.string.no_message), getString(R.string.contact_seller));
            dialog.setCancelable(false);
            if (!isFinishing()) dialog.show();
            dialog.setCallback(new ActionCancelListener() {
                @Override
                public void cancel() {
                    // The cancel action, labelled contact seller, opens a conversation using the
                    // loaded detail's id and does nothing before the details have loaded.
                    if (paymentDetail != null) gotoConversation(paymentDetail.getId());
                }

                @Override
                public void onConfirm() {
                    // Confirming resumes silent polling after 3 seconds on the shared handler.
                    handler.postDelayed(() -> checkPaymentResult(false), 3000);
                }
            });
        }
    }

    private void gotoConversation(long buyerId) {
        // Shows the loading dialog while the conversation screen is being prepared and closes it
        // on finish.
        UIHelper.gotoConversionActivityAttach(this, null, null, buyerId, new ConversionCallback() {
            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onFinish() {
                dismissLoading();
            }
        }, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen returns to the foreground, a new polling chain starts after 3
        // seconds; onStop cancels it.
        handler.postDelayed(this::pollPaymentStatus, 3000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Passing null clears every pending callback on the shared handler, including polling and
        // a resume scheduled by the dialog.
        handler.removeCallbacksAndMessages(null);
    }

    //供存储权限回调保存二维码
    public static void saveQrCode(PaymentDetailActivity activity) {
        activity.scheduleSaveQr();
    }
}
