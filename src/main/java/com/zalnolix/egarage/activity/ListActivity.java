/*
 * Abstract base for list screens built on a view binding with a swipe-to-load layout.
 * initListeners inflates the binding and makes its root the content view. initViews then finds the
 * toolbar, loads its background and gives the list a vertical layout manager.
 */
package com.zalnolix.egarage.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivityListBinding;

import app.util.ImageLoader;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;

public abstract class ListActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Null until initListeners runs, so initViews and subclasses need that call to come first.
     */
    public ActivityListBinding binding;

    public Toolbar toolbar;
    public TextView titleView;

    @Override
    public void initViews() {
        toolbar = findViewById(R.id.toolbar);
        titleView = findViewById(R.id.tv_toolbar_title);

        ImageLoader.loadToolbarBackground(hostActivity, toolbar, R.drawable.toolbar_bg);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.recyclerView.setLayoutManager(linearLayoutManager);

        // Only the refresh listener is registered here. onLoadMore from OnLoadMoreListener is not
        // attached to the layout in this class.
        binding.swipeToLoadLayout.setOnRefreshListener(this);
    }

    @Override
    public void initListeners() {
        binding = ActivityListBinding.inflate(getLayoutInflater());
        View rootView = binding.getRoot();
        setContentView(rootView);
    }
}
