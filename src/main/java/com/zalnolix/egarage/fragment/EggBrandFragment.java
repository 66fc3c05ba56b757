/*
 * Shows a three-column grid of brands the user can tick, and keeps two id lists beside each
 * brand's selected flag: selectedBrandIds holds the confirmed choice and initialBrandIds the
 * working one. Item taps and the clear button change only the flags and the working list. Confirm
 * copies the working list into the confirmed one and then calls the listener's onConfirm, while
 * cancel leaves both lists as they are. refreshSelection rolls the flags and the working list back
 * to the confirmed ids. initViews must run first, because it finds the views, reads the arguments,
 * builds the adapter and loads the brands, in that order.
 */
package com.zalnolix.egarage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.callback.ConfirmCancelListener;

import com.belveno.eggstatistics.EggStatistics;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.EggSearchBrandAdapter;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.model.BrandData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.SystemUtil;

import app.click.ClickBinder;

import java.util.ArrayList;
import java.util.List;

import app.listener.ItemClickListener;

/**
 * 品牌筛选页
 */
public class EggBrandFragment extends BaseFragment implements ItemClickListener {
    private UltimateRecyclerView recyclerView;
    public EggSearchBrandAdapter brandAdapter;
    private View bottomBar;
    private List<BrandData> brandList;
    /**
     * Confirmed brand ids. They are seeded from the brandIdList argument, replaced by the working
     * ids on confirm, and read by applySelection when it restores the flags.
     */
    public ArrayList<Long> selectedBrandIds;
    /**
     * Working brand ids, kept in step with the flags as items are tapped. The clear button empties
     * this list without touching the confirmed one.
     */
    private ArrayList<Long> initialBrandIds;
    /**
     * Optional single brand id from the arguments; 0 means none was passed.
     */
    private long brandId;
    private ConfirmCancelListener selectionListener;

    /**
     * Seeds both id lists and the flags from the arguments. It assumes the arguments bundle and
     * brandList are present, and it uses bottomBar, so the views must be found before this runs.
     */
    private void initArguments() {
        Bundle extras = getArguments();
        brandList = (List<BrandData>) extras.getSerializable("brandList");
        ArrayList<Long> brandIdList = (ArrayList<Long>) extras.getSerializable("brandIdList");

        brandId = extras.getLong("brandId", 0);
        selectedBrandIds = new ArrayList<>();
        initialBrandIds = new ArrayList<>();

        // The cast needs the bar's parent to be a LinearLayout. The height is a fifth of the
        // display area: for example, 2000 px gives (int)(2000 * 0.2) = 400 px.
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) bottomBar.getLayoutParams();
        int rate = (int) (SystemUtil.getDisplayAreaHeight() * 0.2);
        layoutParam.height = rate;
        bottomBar.setLayoutParams(layoutParam);

        // A brand whose id is in brandIdList starts out ticked. With no ids passed, every flag
        // keeps the value it had when brandList arrived.
        if (!GLListUtil.isEmpty(brandIdList)) {
            initialBrandIds.addAll(brandIdList);
            selectedBrandIds.addAll(brandIdList);
            for (BrandData brandData : brandList) {
                if (initialBrandIds.contains(brandData.getBrandId())) {
                    brandData.setSelected(true);
                }
            }
        }
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        // The adapter gets this fragment as its item click listener, which is how taps reach
        // onItemClick.
        brandAdapter = new EggSearchBrandAdapter(hostActivity, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        // This grid manager replaces the linear one set just above, so the list shows as three
        // vertical columns.
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(3, LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(brandAdapter);
    }

    /**
     * Fills the adapter from brandList. It must run after initRecyclerView, which creates
     * brandAdapter.
     */
    private void loadBrands() {
        brandAdapter.clear();
        brandAdapter.addBrands(brandList);
        brandAdapter.notifyDataSetChanged();
        // 0 is the default for a missing brandId. A passed id joins the confirmed and working
        // lists, and refreshSelection then marks it.
        if (brandId != 0) {
            selectedBrandIds.add(brandId);
            if (!initialBrandIds.contains(brandId)) {
                initialBrandIds.add(brandId);
            }
            refreshSelection();
        }
    }

    /**
     * 清除所有所选数据的操作封装
     * @param brands
     */
    private void clearSelection(List<BrandData> brands) {
        // Only the flags and the working ids are cleared. selectedBrandIds keeps the confirmed
        // choice, so a later refreshSelection brings it back.
        for (BrandData brand : brands) {
            brand.setSelected(false);
        }
        //保存品牌ID集合置空
        initialBrandIds.clear();
        brandAdapter.notifyDataSetChanged();
    }

    /**
     * 确认所选数据的操作封装
     */
    private void resetSelection() {
        // Runs on confirm. The working ids replace the confirmed ids rather than being merged with
        // them, so brands deselected since the last confirm drop out.
        selectedBrandIds.clear();
        selectedBrandIds.addAll(initialBrandIds);
    }
    /**
     * 刷新所选数据的操作封装
     */
    public void refreshSelection() {
        // Does nothing when brandList is null or empty.
        if (!GLListUtil.isEmpty(brandList)) {
            applySelection(brandList);
        }
    }

    /**
     *  获取已选择品牌字符串
     * @return
     */
    public String getSelectedBrandNames() {
        // Joins the names of flagged brands in list order with commas, then drops the final comma.
        // For example, flags on A and C give "A,C,", which is returned as "A,C"; no flags give an
        // empty string. It reads the flags, so unconfirmed taps show up in the result.
        StringBuilder chooseBrand = new StringBuilder();
        for (BrandData brandData : brandList) {
            //已选的品牌
            if (brandData.isSelected()) {
                chooseBrand.append(brandData.getBrandName()).append(",");
            }
        }
        String chooseBrandName = chooseBrand.toString();
        if (chooseBrandName.length() > 0) {
            return  chooseBrandName.substring(0, chooseBrandName.length() - 1);
        }
        return  chooseBrandName;
    }

    @Override
    public void initViews() {
        // Views are looked up before initArguments, which sizes bottomBar. The click bindings send
        // all three controls to onNoFastClick.
        recyclerView = (UltimateRecyclerView)rootView.findViewById(R.id.erv_result);
        TextView tvClear = (TextView)rootView.findViewById(R.id.tv_clear);
        TextView tvConfirm = (TextView)rootView.findViewById(R.id.tv_confirm);
        bottomBar = rootView.findViewById(R.id.bottom_bar);

        ClickBinder.bind(tvClear, this);
        ClickBinder.bind(tvConfirm, this);
        ClickBinder.bind(bottomBar, this);

        initArguments();
        initRecyclerView();
        loadBrands();
    }

    /**
     * 品牌列表Item的点击事件
     * @param position
     * @param childView
     */
    @Override
    public void onItemClick(int position, View childView) {
        EggSearchBrandAdapter.BrandItem brandItem = brandAdapter.getItem(position);
        BrandData data = brandItem.brand;
        // Only taps on the name view do anything. Such a tap toggles the brand's flag and adds or
        // removes its id in the working list, leaving the confirmed list alone.
        if (childView.getId() == R.id.tv_car_name) {
            if (data.isSelected()) {
                data.setSelected(false);
                //取消选择，移除此ID值
                if (initialBrandIds.contains(data.getBrandId())) {
                    // Boxing to Long makes remove drop the matching id instead of treating the
                    // value as an index.
                    initialBrandIds.remove(Long.valueOf(data.getBrandId()));
                }
            } else {
                data.setSelected(true);
                //将选中的品牌ID值保存
                if (!initialBrandIds.contains(data.getBrandId())) {
                    initialBrandIds.add(data.getBrandId());
                }
            }
            brandAdapter.notifyItemChanged(position);
        }
    }

    /**
     * 当前页面展示最新所选择数据的操作封装
     * @param brands
     */
    public void applySelection(List<BrandData> brands) {
        // Returns early while brandList is null. The brands parameter drives only the flag loop;
        // the empty case clears brandList itself.
        if(brandList == null){
            return;
        }

        // An empty confirmed list also empties the working ids. Otherwise the working ids are
        // reset to the confirmed ones, and each flag to whether its id is confirmed.
        if (GLListUtil.isEmpty(selectedBrandIds)) {
            //清除所选
            clearSelection(brandList);
        } else {
            //恢复所选
            initialBrandIds.clear();
            initialBrandIds.addAll(selectedBrandIds);
            for (BrandData brand : brands) {
                brand.setSelected(selectedBrandIds.contains(brand.getBrandId()));
            }
        }

        brandAdapter.notifyDataSetChanged();
    }
    /**
     * 清除、确认、取消按钮的点击事件
     */
    @Override
    public void onNoFastClick(View view) {
        super.onNoFastClick(view);
        switch (view.getId()){
            case R.id.tv_clear://清除所选
                clearSelection(brandList);
                break;
            case R.id.tv_confirm: //确认
                // The working ids are committed before the listener is called, so onConfirm
                // already sees the new selectedBrandIds.
                resetSelection();
                if(selectionListener != null){
                    selectionListener.onConfirm();
                }
                break;
            // Cancel leaves the flags and both id lists as they are; only the listener reacts.
            case R.id.bottom_bar://取消
                EggStatistics.setIgnoreIds(view.getId());
                if(selectionListener != null){
                    selectionListener.cancel();
                }
                break;
        }
    }

    /**
     * Set by the host. Without a listener, confirm and cancel change only local state.
     */
    public void setSelectionListener(ConfirmCancelListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_car_eggbrand;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Save Fragment State
     * 添加一个空的Bundle
     * @param outState 状态捆绑包
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // super writes into a fresh Bundle instead of outState, so none of the superclass's state
        // reaches outState. When the view is rebuilt, initViews reads the arguments again.
        super.onSaveInstanceState(new Bundle());
    }
}
