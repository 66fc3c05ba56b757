/*
 * Fetches the user's favourite cars and shows them in an expandable list that keeps at most one
 * group open. A swipe refresh reruns the same fetch. The "type" intent extra is read once and
 * passed unchanged to every adapter the list gets. The empty layout and the list swap visibility
 * based on whether the reply holds any items.
 */
package com.zalnolix.egarage.activity;

import adapter.FavoriteCarAdapter;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.FavoriteCarData;
import com.zalnolix.egarage.util.GLListUtil;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import java.util.List;

import app.manager.ActivityStack;

import com.aspsine.swipetoloadlayout.OnRefreshListener;

import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Response;

import app.util.ImageLoader;

public class FavoriteCarTypeActivity extends BaseActivity implements OnRefreshListener {
    private SwipeToLoadLayout swipeLayout;
    private ExpandableListView listView;
    private LinearLayout emptyLayout;
    private String type;
    private FavoriteCarAdapter adapter;

    @Override
    public void initViews() {
        // Registers the screen in the shared activity stack so that it can be closed from
        // elsewhere.
        ActivityStack.getInstance().addActivity(this);
        emptyLayout = findViewById(R.id.ll_empty);
        ImageView imageView = findViewById(R.id.iv_empty);
        imageView.setBackgroundResource(R.drawable.empty_fcollected);
        TextView titleView = findViewById(R.id.tv_title);
        // The empty message is hidden until a reply shows the list is empty.
        emptyLayout.setVisibility(View.GONE);
        titleView.setText(getString(R.string.activity_favorite_car_empty));

        Toolbar mToolbar = findViewById(R.id.toolbar);
        TextView tvTitle = findViewById(R.id.tv_toolbar_title);
        ImageLoader.initToolbar(hostActivity, mToolbar, R.mipmap.icon_back);
        listView = findViewById(R.id.swipe_target);
        swipeLayout = findViewById(R.id.swipeToLoadLayout);
        tvTitle.setText(getString(R.string.activity_favorite_car_title));
        // The value is null if the caller did not supply the extra, and it is passed to the
        // adapter as it is.
        type = getIntent().getStringExtra("type");
        initSwipeLayout();
        loadFavoriteCars();
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_favorite_car_type);
    }

    private void loadFavoriteCars() {
        showLoadingDialog();
        ServiceProvider.getApiService().getFavoriteCars().enqueue(new ApiCallback<ApiResponse<List<FavoriteCarData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<FavoriteCarData>>> call, Throwable throwable) {
                super.onFailure(call, throwable);
                dismissLoading();
                swipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Call<ApiResponse<List<FavoriteCarData>>> call, Response<ApiResponse<List<FavoriteCarData>>> response) {
                super.onResponse(call, response);
                // Both the HTTP status and the body code must be 200 and "200". In any other case
                // the views keep whatever they showed before, and only the dialog and spinner are
                // cleared.
                if (response.code() == 200 && ("200".equals(response.body().getCode()))) {
                    List<FavoriteCarData> result = response.body().getData();
                    if (!GLListUtil.isEmpty(result)) {
                        emptyLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // Each successful load builds a new adapter and rebinds the expand
                        // listener, replacing the previous list.
                        adapter = new FavoriteCarAdapter(hostActivity, result,type);
                        listView.setAdapter(adapter);
                        bindGroupExpandListener();
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                }
                dismissLoading();
                // The swipe spinner stops on every path, so a refresh never stays stuck open.
                swipeLayout.setRefreshing(false);
            }
        });
    }

    private void bindGroupExpandListener() {
        listView.setOnGroupExpandListener(groupPosition -> collapseOtherGroups(groupPosition));
    }
    /**
     * Collapses every group except the one just expanded; with four groups, expanding group 2
     * collapses groups 0, 1 and 3.
     */
    private void collapseOtherGroups(int groupPosition) {
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (groupPosition != i) {
                listView.collapseGroup(i);
            }
        }
    }

    private void initSwipeLayout() {
        swipeLayout.setOnRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // A swipe shows the loading dialog too, because it reuses the same load method.
        loadFavoriteCars();
    }
}
