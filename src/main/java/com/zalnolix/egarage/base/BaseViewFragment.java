/*
 * Base for fragments that build their view through the abstract createView and then set it up in
 * initView, both called from onCreateView in that order after the host activity and the cached
 * user token are captured. Subclasses show and hide one shared loading dialog with showDialog and
 * dismissDialog, and can call syncUserToken to pick up a login or logout stored in CacheUtil under
 * the "userToken" key.
 */
package com.zalnolix.egarage.base;

import app.util.DebugLog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.LoadingDialog;
import com.belveno.eggstatistics.listener.LifecycleFragment;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.util.StringUtils;

import app.cache.CacheUtil;
import app.click.ClickBinder;

public abstract class BaseViewFragment extends LifecycleFragment implements ClickBinder.NoFastClickListener {
    public static final String TAG = BaseViewFragment.class.getSimpleName();
    public View rootView;
    public Activity activity;
    private String userToken;
    public LoadingDialog loadingDialog = null;

    protected abstract View createView(LayoutInflater inflater, ViewGroup container);

    public abstract void initView();


    /**
     * Does nothing when no dialog was built or it is already hidden, and any exception from
     * dismiss is swallowed.
     */
    public void dismissDialog() {
        try {
            Dialog dialog = this.loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Returns true only when the field and the cache differ in blankness, copying the cache value
     * over: a blank field with a cached token is a login, and a kept token with a blank cache is a
     * logout. Two different non-blank tokens return false and leave the field unchanged.
     */
    public boolean syncUserToken() {
        if (StringUtils.isBlank(userToken) && !StringUtils.isBlank(CacheUtil.get("userToken"))) {
            userToken = CacheUtil.get("userToken");
            return true;
        } else if (!StringUtils.isBlank(userToken) && StringUtils.isBlank(CacheUtil.get("userToken"))) {
            userToken = CacheUtil.get("userToken");
            return true;
        }
        return false;
    }

    public void showDialog() {
        // Returns early when detached, since getString needs the fragment to be attached.
        if (!isAdded()) {
            return;
        }
        // Built once and then reused, with the activity captured in onCreateView.
        if (loadingDialog == null) {
            LoadingDialog.Builder btn = new LoadingDialog.Builder(activity);
            btn.setMessage(getString(R.string.loading));
            loadingDialog = btn.build();
        }
        try {
            loadingDialog.show();
        } catch (Exception e) {
        }

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createView(inflater, container);
        DebugLog.debug(TAG + "--创建了");
        activity = getActivity();
        userToken = CacheUtil.get("userToken");
        initView();
        return rootView;
    }

    @Override
    public void onNoFastClick(View view) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.debug(TAG + "--销毁了");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops everything the framework and subclasses wrote, so nothing is
        // restored from this bundle.
        outState.clear();
    }


}
