/*
 * Shows categories with their second-level children in an expandable list and lets the user tick
 * children. The ticks are stored on the child objects, along with a selected count for each
 * category. Children of categories whose type is 1 are tracked apart from all others. On confirm,
 * the ticked ids are split into selectedCategoryIds for other types and initialTypeOneIds for type
 * 1, and then the listener's onConfirm is called. applySelection, reached through
 * refreshSelection, rebuilds the ticks and counts from those two confirmed lists and sets a new
 * adapter so the list redraws.
 */
package com.zalnolix.egarage.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import adapter.EggSearchCategoryAdapter;
import app.callback.ConfirmCancelListener;

import com.belveno.eggstatistics.EggStatistics;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.model.EggSearchCategoryData;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.SystemUtil;

import app.click.ClickBinder;

import java.util.ArrayList;
import java.util.List;

public class EggCategoryFragment extends BaseFragment{

    private ExpandableListView expandableList;
    private EggSearchCategoryAdapter categoryAdapter;
    private View bottomBar;
    private List<EggSearchCategoryData> categoryList;
    /**
     * Confirmed ids of ticked children whose category type is not 1 or is null; applySelection
     * ticks those children from this list.
     */
    public ArrayList<Long> selectedCategoryIds;
    /**
     * Scratch list that collectSelectedIds fills with the ids of ticked type-1 children.
     */
    private ArrayList<Long> selectedTypeOneIds;
    /**
     * Scratch list that collectSelectedIds fills with the ids of ticked children of other types;
     * the clear button empties it.
     */
    private ArrayList<Long> initialCategoryIds;
    /**
     * Confirmed ids of ticked type-1 children, seeded by the thirdCategoryId argument.
     */
    public ArrayList<Long> initialTypeOneIds;
    private ConfirmCancelListener selectionListener;

    /**
     * 清除所有所选数据的操作封装
     * @param categoryList
     */
    private void clearSelection(List<EggSearchCategoryData> categoryList) {
        // Resets every tick and count, then sets a new adapter on the same list. The confirmed
        // lists are untouched, so refreshSelection can bring back the last confirmed ticks.
        for (EggSearchCategoryData category : categoryList) {
            category.setSelectCount(0);
            List<EggSearchCategoryData.ChildBean> secondCategory = category.getSecondCategoryList();
            for (EggSearchCategoryData.ChildBean child : secondCategory) {
                child.setSelect(false);
            }
        }
        //保存分类ID集合置空
        initialCategoryIds.clear();
        categoryAdapter = new EggSearchCategoryAdapter(hostActivity, this.categoryList);
        expandableList.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * 确认所选数据的操作封装
     */
    private void applySelectedIds() {
        // First confirm step. It collects the ticks and copies the ids of other types into
        // selectedCategoryIds; with no categories, both lists end up empty.
        selectedCategoryIds.clear();
        initialCategoryIds.clear();
        if(GLListUtil.isEmpty(categoryList)){
            return;
        }
        collectSelectedIds(categoryList);
        selectedCategoryIds.addAll(initialCategoryIds);
    }

    private void collectSelectedIds(List<EggSearchCategoryData> categories) {
        // Appends rather than replaces, so callers clear the target lists first. A null category
        // type counts as not 1. The null check comes first because comparing the type with 1
        // unboxes it.
        for (EggSearchCategoryData category : categories) {
            for (EggSearchCategoryData.ChildBean childBean : category.getSecondCategoryList()) {
                if(childBean.isSelect()){
                    if(category.getCategoryType()!=null){
                        if(category.getCategoryType() == 1){
                            selectedTypeOneIds.add(childBean.getCategoryId());
                        }else{
                            initialCategoryIds.add(childBean.getCategoryId());
                        }
                    }else{
                        initialCategoryIds.add(childBean.getCategoryId());
                    }
                }
            }
        }
    }

    /**
     * 确认类型为1的分类所选数据的操作封装
     *
     */
    private void applyTypeOneSelection() {
        // Second confirm step, run after applySelectedIds. Clearing selectedTypeOneIds first drops
        // the type-1 ids gathered by the first pass, so initialTypeOneIds ends up holding only the
        // type-1 ids ticked in this pass.
        initialTypeOneIds.clear();
        selectedTypeOneIds.clear();
        if(GLListUtil.isEmpty(categoryList)){
            return;
        }
        collectSelectedIds(categoryList);
        initialTypeOneIds.addAll(selectedTypeOneIds);
    }

    /**
     * 刷新所选数据的操作封装
     *
     */
    public void refreshSelection() {
        // Does nothing when categoryList is null or empty.
        if (!GLListUtil.isEmpty(categoryList)) {
            applySelection(categoryList);
        }
    }

    /**
     * Needs expandableList and bottomBar to be found already, and assumes the arguments bundle is
     * present. The footer view is added before setAdapter is called on the list.
     */
    private void initArguments() {
        Bundle extras = getArguments();
        categoryList = (List<EggSearchCategoryData>) extras.getSerializable("categoryList");
        long thirdCategoryId = extras.getLong("thirdCategoryId", 0);

        selectedCategoryIds = new ArrayList<>();
        initialCategoryIds = new ArrayList<>();
        selectedTypeOneIds = new ArrayList<>();
        initialTypeOneIds = new ArrayList<>();

        // The adapter is built here only if none exists yet.
        if (categoryAdapter == null) {
            categoryAdapter = new EggSearchCategoryAdapter(hostActivity, categoryList);
        }
        View footerView = View.inflate(hostActivity, R.layout.layout_car_list_footview, null);
        expandableList.addFooterView(footerView);
        expandableList.setAdapter(categoryAdapter);

        // The bar's height is a fifth of the display area: for example, 1500 px gives 300 px. The
        // cast needs the bar's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) bottomBar.getLayoutParams();
        int rate = (int) (SystemUtil.getDisplayAreaHeight() * 0.2);
        layoutParam.height = rate;
        bottomBar.setLayoutParams(layoutParam);

        // 0 means no id was preselected. A given id goes only into the type-1 list, so it shows as
        // ticked only if a type-1 category holds that child.
        if (thirdCategoryId != 0) {
            initialTypeOneIds.add(thirdCategoryId);
            refreshSelection();
        }
    }

    /**
     * 当前页面展示最新所选择数据的操作封装
     * @param categoryList
     */
    private void applySelection(List<EggSearchCategoryData> categoryList) {
        // Each child's tick comes from the confirmed list that matches its category's type, and
        // continue skips the count for unticked children. For example, a type-1 category with
        // children 11 and 12 and initialTypeOneIds [12] ends with 11 unticked, 12 ticked and a
        // count of 1.
        for (EggSearchCategoryData category : categoryList) {
            int selectCount = 0;
            List<EggSearchCategoryData.ChildBean> secondCategory = category.getSecondCategoryList();
            for (EggSearchCategoryData.ChildBean child : secondCategory) {
                if(category.getCategoryType()!=null){
                    if(category.getCategoryType() == 1){
                        if(initialTypeOneIds.contains(child.getCategoryId())){
                            child.setSelect(true);
                        }else{
                            child.setSelect(false);
                            continue;
                        }
                    }else{
                        if(selectedCategoryIds.contains(child.getCategoryId())){
                            child.setSelect(true);
                        }else{
                            child.setSelect(false);
                            continue;
                        }
                    }
                }else{
                    if(selectedCategoryIds.contains(child.getCategoryId())){
                        child.setSelect(true);
                    }else{
                        child.setSelect(false);
                        continue;
                    }
                }
                selectCount++;
            }
            category.setSelectCount(selectCount);
        }
        // The new adapter is built from the field rather than the parameter, and setting it makes
        // the list redraw with the new ticks and counts.
        categoryAdapter = new EggSearchCategoryAdapter(hostActivity, this.categoryList);
        expandableList.setAdapter(categoryAdapter);
        categoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void initViews() {
        // The views must be found before initArguments uses them. All three controls send their
        // clicks to onNoFastClick.
        expandableList = rootView.findViewById(R.id.expandable_list);
        bottomBar = rootView.findViewById(R.id.bottom_bar);
        TextView tvClear = (TextView)rootView.findViewById(R.id.tv_clear);
        TextView tvConfirm = (TextView)rootView.findViewById(R.id.tv_confirm);

        ClickBinder.bind(tvClear, this);
        ClickBinder.bind(tvConfirm, this);
        ClickBinder.bind(bottomBar, this);

        initArguments();
    }

    public void setSelectionListener(ConfirmCancelListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_car_eggcategory;
    }

    /**
     * 清除、确认、取消按钮的点击事件
     */
    @Override
    public void onNoFastClick(View view) {
        super.onNoFastClick(view);
        switch (view.getId()){
            case R.id.tv_clear://清除所选
                clearSelection(categoryList);
                break;
            case R.id.tv_confirm: //确认
                // Both steps run in this order before onConfirm, so the listener sees the new
                // confirmed lists.
                applySelectedIds();
                applyTypeOneSelection();
                if(selectionListener != null){
                    selectionListener.onConfirm();
                }
                break;
            // Cancel leaves the ticks and all id lists as they are.
            case R.id.bottom_bar://取消
                EggStatistics.setIgnoreIds(view.getId());
                if(selectionListener != null){
                    selectionListener.cancel();
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Save Fragment State
     * 添加一个空的Bundle
     * @param outState 状态捆绑包
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // super gets a fresh Bundle, so none of the superclass's state is written to outState.
        super.onSaveInstanceState(new Bundle());
    }
}
