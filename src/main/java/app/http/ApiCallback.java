/*
 * Base Retrofit callback that logs each response and, on failure, prints the stack trace and shows
 * a network-error toast.
 */
package app.http;

import app.util.DebugLog;
import app.util.ToastUtils;

import android.content.Context;

import app.dialog.LoadingDialog;

import com.netease.nim.uikit.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.config.AppContextHolder;

public class ApiCallback<T> implements Callback<T> {

    public ApiCallback() {}

    public ApiCallback(Context context) {}

    /**
     * Builds, but does not show, a loading dialog whose message is the localized loading string.
     */
    private LoadingDialog buildProgressDialog(Context context) {
        LoadingDialog.Builder builder = new LoadingDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.loading));
        return builder.build();
    }


    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // Retrofit leaves the body null for non-2xx or empty responses, so the raw response is
        // logged instead of calling toString on null.
        if (response.body() == null) {
            DebugLog.debug(call.request().toString() + " ---响应--- " + response.raw().toString());
        } else {
            DebugLog.debug(call.request().toString() + " ---响应--- " + response.body().toString());
        }
    }


    @Override
    public void onFailure(Call<T> call, Throwable t) {
        t.printStackTrace();
        // Uses the application-wide context, so the toast does not depend on a context passed to
        // the constructor.
        ToastUtils.showToastById(AppContextHolder.instance, R.string.hint_net_error);
    }
}
