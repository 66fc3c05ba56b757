/*
 * Base for fragments. onCreateView inflates the layout from getLayoutId, records the host activity
 * and a snapshot of the cached user token, then calls initViews, so subclasses can use rootView
 * and hostActivity there. The loading-dialog helpers mirror the activity's, and checkTokenChanged
 * compares the snapshot with the cache.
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

public abstract class BaseFragment extends LifecycleFragment implements ClickBinder.NoFastClickListener {

    public  static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Token snapshot taken in onCreateView and updated only by checkTokenChanged.
     */
    private String token;
    public Activity hostActivity;
    public LoadingDialog loadingDialog = null;
    public View rootView;

    /**
     * 隐藏Loading界面
     */
    public void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {

        }

    }

    /**
     * session是否已更新
     */
    public boolean checkTokenChanged() {
        // Same rule as the activity: only a flip between blank and non-blank counts, and the
        // snapshot is updated so each flip is reported once.
        if (StringUtils.isBlank(token)) {
            if (!StringUtils.isBlank(CacheUtil.get("userToken"))) {
                token = CacheUtil.get("userToken");
                return true;
            }
        } else {
            if (StringUtils.isBlank(CacheUtil.get("userToken"))) {
                token = CacheUtil.get("userToken");
                return true;
            }
        }
        return false;
    }

    /**
     * 显示loading
     */
    public void showLoading() {
        // Returns early when detached, since getString and hostActivity need an attached fragment.
        if (!isAdded()) {
            return;
        }
        if (loadingDialog == null) {
            LoadingDialog.Builder builder = new LoadingDialog.Builder(hostActivity);
            builder.setMessage(getString(R.string.loading));
            loadingDialog = builder.build();
        }
        try {
            // There is no finishing check here, unlike the activity; any exception from show is
            // swallowed.
            loadingDialog.show();
        } catch (Exception e) {

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        DebugLog.debug(TAG + "--创建了");
        hostActivity = getActivity();
        // 初始化token，用于判断session是否改变
        token = CacheUtil.get("userToken");

        // 初始化布局
        initViews();
        return rootView;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.debug(TAG + "--销毁了");
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    @Override
    public void onNoFastClick (View v) {
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super removes everything the superclass saved, so a recreated fragment
        // receives an empty saved state.
        outState.clear();
    }
}
