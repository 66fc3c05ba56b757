/*
 * Shows shop categories as a two-column grid where the user toggles several of them, then commits
 * or discards the choice. initViews reads the categories and any preselected ids from the
 * arguments, marks matching items, builds the grid and hands the list to the adapter. Two id lists
 * are kept: selectedIds follows every tap, while confirmedIds changes only when confirm runs
 * confirmSelection, and reloadCategories copies confirmedIds back over the working selection.
 * Confirm or cancel reaches the host through the ConfirmCancelListener given to setCallback, and
 * the host can then read confirmedIds or getSelectedNames.
 */
package com.zalnolix.egarage.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.callback.ConfirmCancelListener;

import com.belveno.eggstatistics.EggStatistics;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.EggShopCategoryAdapter;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.model.EggSearchCategoryData;
import com.zalnolix.egarage.recycleView.StaggeredSpacesItemDecoration;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.SystemUtil;

import app.click.ClickBinder;

import java.util.ArrayList;
import java.util.List;

import app.listener.ItemClickListener;

public class EggShopCategoryFragment extends BaseFragment implements ItemClickListener {
    private UltimateRecyclerView recyclerView;

    public EggShopCategoryAdapter adapter;
    private List<EggSearchCategoryData> categoryList;
    /**
     * Working selection, changed by each item tap and by reset; onItemClick checks before adding,
     * so each id appears at most once.
     */
    private ArrayList<Long> selectedIds;
    /**
     * Committed selection; within this class only readArguments and confirmSelection write it, so
     * taps made before a cancel are not kept here.
     */
    public ArrayList<Long> confirmedIds;

    private ConfirmCancelListener callback;

    /**
     * Requires arguments holding a serializable categoryList. When categoryIdList is non-empty,
     * both id lists start as copies of it and each category whose id is in it is flagged, e.g. ids
     * [3, 7] select only the items with ids 3 and 7. An empty or absent id list leaves both lists
     * empty and the items' flags untouched.
     */
    private void readArguments() {
        Bundle args = getArguments();
        categoryList = (List<EggSearchCategoryData>) args.getSerializable("categoryList");
        ArrayList<Long> categories = (ArrayList<Long>) args.getSerializable("categoryIdList");
        confirmedIds = new ArrayList<>();
        selectedIds = new ArrayList<>();
        if (!GLListUtil.isEmpty(categories)) {
            selectedIds.addAll(categories);
            confirmedIds.addAll(categories);
            for (EggSearchCategoryData data : categoryList) {
                if (selectedIds.contains(data.getCategoryId())) {
                    data.setSelected(true);
                }
            }
        }

    }

    @SuppressLint("NotifyDataSetChanged")
    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        adapter = new EggShopCategoryAdapter(hostActivity, this);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);

        // This two-column staggered grid replaces the linear manager set just above, so it is the
        // layout in effect.
        StaggeredGridLayoutManager layoutManager2 = new StaggeredGridLayoutManager(2, LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager2);

        recyclerView.setAdapter(adapter);
        int spacing = SystemUtil.dp2px(10);
        recyclerView.addItemDecoration(new StaggeredSpacesItemDecoration(spacing, spacing));
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void loadCategories() {
        // Clearing first keeps a repeated load from adding categoryList twice.
        adapter.clear();
        adapter.addCategories(categoryList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initViews() {
        // 初始化控件
        recyclerView = rootView.findViewById(R.id.common_list);
        TextView reset = rootView.findViewById(R.id.category_reset);
        TextView confirm = rootView.findViewById(R.id.category_confirm);
        RelativeLayout container = rootView.findViewById(R.id.select_height_container);
        View cancel = rootView.findViewById(R.id.bg_layout);
        // 绑定点击事件
        ClickBinder.bind(reset, this);
        ClickBinder.bind(confirm, this);
        ClickBinder.bind(cancel, this);

        // The cast assumes the container sits in a LinearLayout. Its height becomes 60% of the
        // display area height, truncated, e.g. 2000 px gives 1200 px.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        params.height = (int) (SystemUtil.getDisplayAreaHeight() * 0.6);
        container.setLayoutParams(params);

        // Arguments are read before loadCategories, which passes categoryList to the adapter built
        // by setupRecyclerView.
        readArguments();

        setupRecyclerView();

        loadCategories();
    }

    /**
     * Reverts the item flags and selectedIds to the confirmed state; does nothing when there are
     * no categories.
     */
    public void reloadCategories() {
        if (GLListUtil.isEmpty(categoryList)) {
            return;
        }

         updateSelection(categoryList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_eggshop_category;
    }

    public void confirmSelection() {
        confirmedIds.clear();
        confirmedIds.addAll(selectedIds);
    }

    /**
     * Joins the names of flagged items with commas and drops the trailing comma, e.g. selected A
     * and C give "A,C"; no selection gives an empty string.
     */
    public String getSelectedNames() {
        StringBuilder sb = new StringBuilder();
        for (EggSearchCategoryData data : categoryList) {
            if (data.isSelected()) {
                sb.append(data.getCategoryName()).append(",");
            }
        }
        String result = sb.toString();
        return result.length() > 0 ? result.substring(0, result.length() - 1) : result;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onNoFastClick(View view) {
        super.onNoFastClick(view);
        switch (view.getId()) {
            // Reset clears only the working selection; confirmedIds stays as it was until confirm
            // is pressed.
            case R.id.category_reset://重置
                resetSelection(categoryList);
                break;
            case R.id.category_confirm://确定
                confirmSelection();
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
            // Tapping the background dismisses without committing; selectedIds keeps any taps made
            // since the last confirm.
            case R.id.bg_layout:
                EggStatistics.setIgnoreIds(view.getId());
                if (callback != null) {
                    callback.cancel();
                }
            default:
                break;
        }
    }

    /**
     * The null and emptiness checks use the field, while flags are set on the passed list. With no
     * confirmed ids every item is cleared. Otherwise the working ids become a copy of confirmedIds
     * and each item is flagged by whether its id is among them.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void updateSelection(List<EggSearchCategoryData> categoryList) {
        if (this.categoryList == null) {
            return;
        }
        if (GLListUtil.isEmpty(confirmedIds)) {
            resetSelection(this.categoryList);
        } else {
            selectedIds.clear();
            selectedIds.addAll(confirmedIds);
            for (EggSearchCategoryData data : categoryList) {
                data.setSelected(confirmedIds.contains(data.getCategoryId()));
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears every flag in the passed list and the working ids, but leaves confirmedIds alone.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void resetSelection(List<EggSearchCategoryData> categoryList) {
        for (EggSearchCategoryData data : categoryList) {
            data.setSelected(false);
        }
        selectedIds.clear();
        adapter.notifyDataSetChanged();
    }

    public void setCallback(ConfirmCancelListener callback) {
        this.callback = callback;
    }

    @Override
    public void onItemClick(int position, View childView) {
        // Only taps on the item root or its name toggle selection. The flag and selectedIds change
        // together so they stay in step, and only the tapped position is redrawn.
        EggShopCategoryAdapter.CategoryItem category_item = adapter.getItem(position);
        EggSearchCategoryData category = category_item.category;
        if (childView.getId() == R.id.shop_category_item || childView.getId() == R.id.tv_name) {
            if (category.isSelected()) {
                category.setSelected(false);
                selectedIds.remove(category.getCategoryId());
            } else {
                category.setSelected(true);
                if (!selectedIds.contains(category.getCategoryId())) {
                    selectedIds.add(category.getCategoryId());
                }
            }
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The base class writes its state into a fresh Bundle, so nothing is added to outState.
        super.onSaveInstanceState(new Bundle());
    }

}
