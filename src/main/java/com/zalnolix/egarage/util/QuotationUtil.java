/*
 * Routes a quotation request: for the stored country code "KR" it opens the phone dialer through
 * ContactUtils. For any other country it requires a login and then asks the server, through
 * Retrofit, for a quotation URL for the country. On success the URL goes to
 * UIHelper.toQuotationDetail with the search key, and an analytics click is logged whose label
 * depends on that key. The instance keeps the last context and one lazily built loading dialog, so
 * getQuotationUrl stores the context before showProgressDialog builds the dialog from it, and both
 * callbacks end by hiding it.
 */
package com.zalnolix.egarage.util;

import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.content.Context;
import android.content.Intent;

import app.dialog.LoadingDialog;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.login.LoginWordActivity;

import retrofit2.Call;
import retrofit2.Response;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.config.AppContextHolder;
import app.model.ApiResponse;

public class QuotationUtil {

    /**
     * Read only by showProgressDialog; the callbacks below use the method parameter of the same
     * name, which shadows this field.
     */
    private Context mContext;
    /**
     * Built from the context held at the first show and then reused by every later call on the
     * same instance.
     */
    private LoadingDialog mProgressDialog;

    public void getQuotationUrl(Context mContext, int countryId, String searchKey) {
        // Only an exact "KR" match takes the dialer branch, which skips both the login check and
        // the network call.
        String countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(),"countryCode");
        if (countryCode.equals("KR")){
            ContactUtils.callPhoneDia(mContext);
        }else {
            if(!LoginUtils.checkIsLogin()) {
                mContext.startActivity(new Intent(mContext, LoginWordActivity.class));
            }else {
                // Must be stored before showProgressDialog, which reads the field when it builds
                // the dialog for the first time.
                this.mContext = mContext;
                showProgressDialog();
                ServiceProvider.getApiService().getQuotationUrl(countryId).enqueue(new ApiCallback<ApiResponse<Object>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                        // Success needs a body whose code string is "200". A body with any other
                        // code shows its message as a toast, and a null body shows nothing, but
                        // both still reach the dialog hide below.
                        if (response.body() != null && "200".equals(response.body().getCode())) {
                            Object data = response.body().getData();
                            if (data != null) {
                                // The data payload is treated as the quotation URL string.
                                String targetUrl = (String) data;
                                UIHelper.toQuotationDetail(mContext, searchKey, targetUrl);
                                // A blank key logs "search no result page" and a key containing
                                // "vehicleModelName=" logs "vehicle model page". Any other key
                                // logs nothing, so "vehicleModelName=X" gets the second label and
                                // "brake pad" gets none.
                                if (StringUtils.isBlank(searchKey)) {
                                    FireBaseStatisticUtils.clickInquire("search no result page");
                                } else {
                                    if (!StringUtils.isBlank(searchKey)) {
                                        if (searchKey.contains("vehicleModelName=")) {
                                            FireBaseStatisticUtils.clickInquire("vehicle model page");
                                        }
                                    }
                                }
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
        }
    }


    /**
     * Dismisses only a dialog that exists and is showing; any exception from dismiss is swallowed,
     * so the callback still completes.
     */
    public void hideProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The first call builds the dialog from mContext, so that field must already be set; an
     * exception from show is printed and otherwise ignored.
     */
    public void showProgressDialog() {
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

}
