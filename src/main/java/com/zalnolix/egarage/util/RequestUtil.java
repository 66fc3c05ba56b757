/*
 * Wraps a set of server calls made through the Retrofit service from ServiceProvider, each sent
 * asynchronously, and turns each reply into navigation, toasts, view visibility changes or a
 * listener call. The constructor chosen decides which order data the instance holds. The
 * order-list constructor feeds getPayInfo and getPriceInfo, the orderId constructor feeds
 * availableOrder and reOrder, and setOrderNoList must be called before getPriceInfo. A reply
 * counts as successful only when its body code is the string "200". Most calls show one lazily
 * built loading dialog shared by the instance, and some first send a logged-out user to the login
 * screen.
 */
package com.zalnolix.egarage.util;

import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.dialog.LoadingDialog;

import app.callback.DataCallback;
import app.callback.SuccessCallback;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.module.ExtensionMessageData;
import com.zalnolix.egarage.activity.OnlinePayActivity;
import com.zalnolix.egarage.activity.egg_search.SearchProductActivity;
import com.zalnolix.egarage.activity.login.LoginWordActivity;
import com.zalnolix.egarage.chat.model.NimUIKit;
import com.zalnolix.egarage.event.PriceChangeEvent;
import com.zalnolix.egarage.http.bean.CartQuantityBean;
import com.zalnolix.egarage.model.PaymentDetailData;
import com.zalnolix.egarage.model.YunCustomerData;
import com.zalnolix.egarage.model.request.CategoryCollectRequestParameter;
import com.zalnolix.egarage.model.request.PayParameter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.config.AppContextHolder;
import app.model.ApiResponse;
import app.cache.CacheUtil;

public class RequestUtil {
    /**
     * Used for every dialog, toast and activity start; it is fixed at construction.
     */
    private final Context mContext;
    /**
     * Set only by the String constructor. availableOrder parses it with Long.parseLong, so it must
     * hold a decimal number there, while reOrder sends it unchanged.
     */
    private String orderId;
    /**
     * Set only by the list constructor. getPayInfo sends it and writes it into the payment URL,
     * and getPriceInfo passes it on to the payment detail screen.
     */
    private List<Long> orderList;
    /**
     * Supplied only through setOrderNoList and sent by getPriceInfo; it stays null unless that
     * setter is called.
     */
    private ArrayList<String> orderNoList;
    /**
     * Set only by the list constructor; with the other two constructors it is sent as 0.0.
     */
    private double amount;
    /**
     * Filled by getVinSearchSupportBrandList with the server string, even when that string is
     * blank, and read back through getVinResult.
     */
    private String vinResult;
    /**
     * Created on the first showProgressDialog call and reused by every later request on this
     * instance.
     */
    private LoadingDialog mProgressDialog;
    /**
     * Becomes true once the share banner's cancel area is tapped, after which getShareUrl returns
     * at once; setClose can reset it.
     */
    private boolean isClose = false;

    public RequestUtil(Context mContext, List<Long> orderList, double amount) {
        this.orderList = orderList;
        this.mContext = mContext;
        this.amount = amount;
    }

    public RequestUtil(Context mContext) {
        this.mContext = mContext;
    }

    public RequestUtil(Context mContext, String orderId) {
        this.orderId = orderId;
        this.mContext = mContext;
    }

    /**
     * Dismisses only a dialog that exists and is showing; exceptions from dismiss are swallowed so
     * the callback still finishes.
     */
    private void hideProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the dialog once from mContext and the loading string; an exception from show is
     * printed and otherwise ignored.
     */
    private void showProgressDialog() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog.Builder(mContext)
                    .setMessage(mContext.getResources().getString(R.string.loading))
                    .build();
        }
        try {
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Confirm order status
    public void availableOrder() {
        // Needs the orderId constructor, because the request and the detail screen both use that
        // field.
        showProgressDialog();
        ServiceProvider.getApiService().availableOrder(orderId).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Code "200" opens the order detail screen, code "20040101" shows the
                // order_cancelled string, and any other code shows the server message. A null body
                // shows nothing.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    UIHelper.gotoOrderDetailActivity(mContext, Long.parseLong(orderId));
                } else if (response.body() != null && "20040101".equals(response.body().getCode())) {
                    ToastUtils.showWarnToast(mContext, mContext.getString(R.string.order_cancelled));
                } else if (response.body() != null) {
                    ToastUtils.showWarnToast(mContext, response.body().getMessage());
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                super.onFailure(call, t);
                hideProgressDialog();
            }
        });

    }

    //Cancel collection
    public void categoryCancelCollect(long categoryId, int isFastMoving, SuccessCallback listener) {
        // A logged-out user is sent to the login screen and no request is made, so the listener is
        // never called on that path.
        if (!LoginUtils.checkIsLogin()) {
            Intent loginIntent = new Intent(mContext, LoginWordActivity.class);
            mContext.startActivity(loginIntent);
        } else {
            showProgressDialog();
            CategoryCollectRequestParameter parameter = new CategoryCollectRequestParameter();
            parameter.setCategoryId(categoryId);
            parameter.setIsFastMoving(isFastMoving);
            ServiceProvider.getApiService().categoryCancelCollect(parameter).enqueue(new ApiCallback<ApiResponse<Object>>() {
                @Override
                public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                    // The listener runs only on a "200" code; other codes and failures end
                    // silently apart from hiding the dialog.
                    if (response.body() != null && "200".equals(response.body().getCode())) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                    hideProgressDialog();
                }

                @Override
                public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                    super.onFailure(call, t);
                    hideProgressDialog();
                }
            });
        }
    }

    //Collection
    public void categoryCollect(long categoryId, int isFastMoving, SuccessCallback listener) {
        if (!LoginUtils.checkIsLogin()) {
            Intent loginIntent = new Intent(mContext, LoginWordActivity.class);
            mContext.startActivity(loginIntent);
        } else {
            showProgressDialog();
            // Builds the same parameter as categoryCancelCollect; the two methods differ only in
            // the endpoint they call.
            CategoryCollectRequestParameter parameter = new CategoryCollectRequestParameter();
            parameter.setCategoryId(categoryId);
            parameter.setIsFastMoving(isFastMoving);
            ServiceProvider.getApiService().categoryCollect(parameter).enqueue(new ApiCallback<ApiResponse<Object>>() {
                @Override
                public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                    if (response.body() != null && "200".equals(response.body().getCode())) {
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }
                    hideProgressDialog();
                }

                @Override
                public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                    super.onFailure(call, t);
                    hideProgressDialog();
                }
            });
        }
    }

    /**
     * Must be called before getPriceInfo, which both sends this list and forwards it to the
     * payment detail screen.
     */
    public void setOrderNoList(ArrayList<String> orderNoList) {
        this.orderNoList = orderNoList;
    }

    //获取专属客服
    public void getConversionAccount(Long shopId, String productName, Long assignRecordId) {
        showProgressDialog();
        ServiceProvider.getApiService().getConversionAccount(shopId, assignRecordId).enqueue(new ApiCallback<ApiResponse<YunCustomerData>>() {
            @Override
            public void onResponse(Call<ApiResponse<YunCustomerData>> call, Response<ApiResponse<YunCustomerData>> response) {
                // Unlike the other calls here, success also needs an HTTP status of 200, not just
                // a body code of "200".
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    hideProgressDialog();
                    YunCustomerData data = response.body().getData();
                    // The staff account id becomes the chat target. The shop id is placed in the
                    // extension data and also passed as a string, so a shop id of 42 becomes "42".
                    String accId = data.getCustomerServiceStaffYunxinAccId();
                    ExtensionMessageData customMessageData = new ExtensionMessageData();
                    customMessageData.setShopId(data.getShopId());
                    customMessageData.setShopName(data.getShopName());
                    // The assign record id is copied only when the server sent one; otherwise it
                    // is left unset on the extension data.
                    if (data.getAssignRecordId() != null) {
                        customMessageData.setAssignRecordId(data.getAssignRecordId());
                    }
                    NimUIKit.startP2PActivity(mContext, accId, null, null, null, data.getCustomerServiceStaffAccIds(), data.getShopId() + "", customMessageData , null, productName,null);
                } else {
                    // A null body gives a toast with an empty message.
                    ToastUtils.showWarnToast(mContext, response.body() != null ? response.body().getMessage() : "");
                    hideProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<YunCustomerData>> call, Throwable t) {
                super.onFailure(call, t);
                hideProgressDialog();
            }
        });
    }

    /**
     * Logged-out users get no request and no callback. Unlike getUserPoint, this method shows no
     * dialog, and a failed call is ignored.
     */
    public void getInquirePoint(int type, DataCallback listener) {
        if (!LoginUtils.checkIsLogin()) {
            return;
        }
        ServiceProvider.getApiService().getUserPoint(type).enqueue(new ApiCallback<ApiResponse<String>>() {
            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    // The listener gets the raw point string only when the data is non-null; a
                    // null listener is allowed.
                    if (response.body().getData() != null) {
                        String data = response.body().getData();
                        if (listener != null) {
                            listener.onData(data);
                        }
                    }
                } else {
                    ToastUtils.showWarnToast(mContext, response.body() != null ? response.body().getMessage() : "");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {

            }
        });
    }

    /**
     * Needs the list constructor for orderList and amount; the remaining arguments only become
     * query parameters of the returned URL.
     */
    public void getPayInfo(boolean canUpdatePaymentMethod, String sourcePage, int orderType, int channelType) {
        showProgressDialog();
        PayParameter parameter = new PayParameter();
        parameter.setOrderIdList(orderList);
        parameter.setAmount(amount);
        ServiceProvider.getApiService().getPayUrl(parameter).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    Object data = response.body().getData();
                    if (data != null) {
                        String targetUrl = (String) data;
                        // Builds the shared query part from the cached user token, the saved
                        // countryId (default "1001"), the language code and the order ids. The ids
                        // come from List.toString with the brackets stripped, so [5, 7] becomes
                        // "5, 7", space included.
                        String commonParams = "token=" + CacheUtil.get("userToken") + "&countryId=" + PrefsUtils.getString("countryId", "1001") + "&langCode=" + PrefsUtils.getLanguageCode(AppContextHolder.getContext(),"langCode") + "&orderIdList=" + orderList.toString().replace("[", "").replace("]", "");

                        // Joins with "&" when the URL already has a query and with "?" otherwise,
                        // so "pay/x?a=1" gains "&token=..." and "pay/x" gains "?token=...".
                        // orderType is sent as paymentMethod and channelType as paymentChannel.
                        if (targetUrl.contains("?")) {
                            targetUrl += "&" + commonParams + "&canUpdatePaymentMethod=" + canUpdatePaymentMethod + "&sourcePage=" + sourcePage + "&paymentMethod=" + orderType + "&paymentChannel=" + channelType;
                        } else {
                            targetUrl += "?" + commonParams + "&canUpdatePaymentMethod=" + canUpdatePaymentMethod + "&sourcePage=" + sourcePage + "&paymentMethod=" + orderType + "&paymentChannel=" + channelType;
                        }
                        // The finished URL reaches OnlinePayActivity under the extra key "mUrl".
                        Intent intent = new Intent(mContext, OnlinePayActivity.class);
                        intent.putExtra("mUrl", targetUrl);
                        mContext.startActivity(intent);
                    }
                } else if(response.body() != null){
                    ToastUtils.showMessageToast(mContext, response.body().getMessage());
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                super.onFailure(call, t);
                hideProgressDialog();
            }
        });
    }

    /**
     * Sends orderNoList and amount for a payment detail check; on "200" every argument, plus
     * orderList, is forwarded to the payment detail screen.
     */
    public void getPriceInfo(int paymentMethod, int paymentChannel, String SourcePage, boolean canUpdatePaymentMethod, String originalPaymentMethod) {
        showProgressDialog();
        ServiceProvider.getApiService().getPaymentDetail(orderNoList,amount).enqueue(new ApiCallback<ApiResponse<PaymentDetailData>>() {
            @Override
            public void onResponse(Call<ApiResponse<PaymentDetailData>> call, Response<ApiResponse<PaymentDetailData>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    UIHelper.toPaymentDetail(mContext, orderNoList, amount, orderList, paymentMethod, paymentChannel, SourcePage, canUpdatePaymentMethod, originalPaymentMethod);
                } else if(response.body() != null && "20045102".equals(response.body().getCode())){
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PriceChangeEvent());
                    ToastUtils.showMessageToast(mContext, response.body().getMessage());
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<ApiResponse<PaymentDetailData>> call, Throwable t) {
                super.onFailure(call, t);
                hideProgressDialog();
            }
        });
    }

    public void getShareUrl(FrameLayout fl_share) {
        // Returns before any listener or request is set once the user has closed the banner.
        if (isClose) {
            return;
        }
        // Until a share URL arrives, a tap on the banner only sends logged-out users to the login
        // screen.
        fl_share.setOnClickListener(v -> {
            if (!LoginUtils.checkIsLogin()) {
                mContext.startActivity(new Intent(mContext, LoginWordActivity.class));
            }
        });
        // fl_share must contain a view with id cancel_share; tapping it hides the banner and sets
        // isClose.
        LinearLayout cancel_share = fl_share.findViewById(R.id.cancel_share);
        cancel_share.setOnClickListener(v -> {
            fl_share.setVisibility(View.GONE);
            isClose = true;
        });

        ServiceProvider.getApiService().getShareUrl().enqueue(new ApiCallback<ApiResponse<String>>() {
            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                // Non-blank data shows the banner and replaces the login-only click handler with
                // one that opens the share coupon screen. Blank data or a non-"200" code hides the
                // banner, and a failed call leaves its visibility unchanged.
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    if (!StringUtils.isBlank(response.body().getData())) {
                        fl_share.setVisibility(View.VISIBLE);
                        fl_share.setOnClickListener((view) -> UIHelper.toShareCoupon(mContext, response.body().getData()));
                    } else {
                        fl_share.setVisibility(View.GONE);
                    }
                } else {
                    fl_share.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                super.onFailure(call, t);
            }
        });
    }

    public void getUserPoint(int type, TextView tv_content, TextView mPoint2) {
        // Logged-out users get no request. mPoint2 is optional and, when present, mirrors every
        // change made to tv_content.
        if (!LoginUtils.checkIsLogin()) {
            return;
        }
        showProgressDialog();
        ServiceProvider.getApiService().getUserPoint(type).enqueue(new ApiCallback<ApiResponse<String>>() {
            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    if (response.body().getData() != null) {
                        String data = response.body().getData();
                        // Blank data hides both views. Otherwise they are shown, and the text
                        // depends on type: 11 uses get_point, 14 uses cost_point and 12 uses
                        // input_point, each formatted with the data. For example "30" fills the
                        // placeholder with 30, and any other type shows the views with their
                        // existing text.
                        if (StringUtils.isBlank(data)) {
                            tv_content.setVisibility(View.GONE);
                            if (mPoint2 != null) {
                                mPoint2.setVisibility(View.GONE);
                            }
                        } else {
                            tv_content.setVisibility(View.VISIBLE);
                            if (mPoint2 != null) {
                                mPoint2.setVisibility(View.VISIBLE);
                            }
                            if (type == 11) {
                                tv_content.setText(String.format(mContext.getString(R.string.get_point), data));
                                if (mPoint2 != null) {
                                    mPoint2.setText(String.format(mContext.getString(R.string.get_point), data));
                                }
                            } else if (type == 14) {
                                tv_content.setText(String.format(mContext.getString(R.string.cost_point), data));
                                if (mPoint2 != null) {
                                    mPoint2.setText(String.format(mContext.getString(R.string.cost_point), data));
                                }
                            } else if (type == 12) {
                                tv_content.setText(String.format(mContext.getString(R.string.input_point), data));
                                if (mPoint2 != null) {
                                    mPoint2.setText(String.format(mContext.getString(R.string.input_point), data));
                                }
                            }
                        }
                    } else {
                        tv_content.setVisibility(View.GONE);
                        if (mPoint2 != null) {
                            mPoint2.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A non-"200" code or a null body only shows a toast; the views keep their
                    // current visibility.
                    ToastUtils.showWarnToast(mContext, response.body() != null ? response.body().getMessage() : "");
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                super.onFailure(call, t);
                hideProgressDialog();
            }
        });
    }

    public String getVinResult() {
        return vinResult;
    }

    public void setVinResult(String vinResult) {
        this.vinResult = vinResult;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    public void getVinSearchSupportBrandList(ImageView ic_info) {
        // A "200" code with non-null data stores it in vinResult and shows ic_info only when the
        // string is non-blank.
        showProgressDialog();
        ServiceProvider.getApiService().getVinSearchSupportBrandList().enqueue(new ApiCallback<ApiResponse<String>>() {
            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    if (response.body().getData() != null) {
                        vinResult = response.body().getData();
                        if (StringUtils.isBlank(vinResult)) {
                            ic_info.setVisibility(View.GONE);
                        } else {
                            ic_info.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A non-"200" code hides ic_info but keeps the earlier vinResult. A "200" code
                    // with null data changes neither vinResult nor ic_info.
                    ic_info.setVisibility(View.GONE);
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                // A failed call also hides the info icon, the same as a non-"200" reply.
                hideProgressDialog();
                ic_info.setVisibility(View.GONE);
            }
        });
    }

    public void reOrder() {
        // Needs the orderId constructor, since the request sends that field.
        showProgressDialog();
        ServiceProvider.getApiService().reOrder(orderId).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                // The dialog is hidden first, so it is gone even when a null body returns early.
                hideProgressDialog();
                if (response.body() == null) {
                    return;
                }
                String code = response.body().getCode();
                // Code "200" switches the main screen to index "2". Codes 20049601 to 20049603
                // show the server message and still switch there, and any other code only shows
                // the message.
                if ("200".equals(code)) {
                    UIHelper.toMainActivityIndex(mContext,"2");
                } else if ("20049601".equals(code) || "20049602".equals(code) || "20049603".equals(code)) {
                    ToastUtils.showMessageToast(mContext, response.body().getMessage());
                    UIHelper.toMainActivityIndex(mContext,"2");
                } else {
                    ToastUtils.showMessageToast(mContext, response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                super.onFailure(call, t);
                hideProgressDialog();
            }
        });
    }

    public void skipToCart() {
        showProgressDialog();
        ServiceProvider.getApiService().getCartQuantity().enqueue(new ApiCallback<ApiResponse<CartQuantityBean>>() {
            @Override
            public void onResponse(Call<ApiResponse<CartQuantityBean>> call, Response<ApiResponse<CartQuantityBean>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    CartQuantityBean data = response.body().getData();
                    // A positive cart count opens main screen index "2"; a null payload or a count
                    // of zero or less opens product search instead. A non-"200" reply or a failure
                    // navigates nowhere.
                    if (data != null && data.getCartQuantity() > 0) {
                        UIHelper.toMainActivityIndex(mContext,"2");
                    } else {
                        mContext.startActivity(new Intent(mContext, SearchProductActivity.class));
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(Call<ApiResponse<CartQuantityBean>> call, Throwable t) {
                hideProgressDialog();
            }
        });
    }
}
