/*
 * Shows the sort options held in a CategorySelectData as a single-choice list and applies a tapped
 * option at once, with no separate confirm step. setupList reads the options from the arguments.
 * The item listener writes the chosen position and its price sort number back into sortData, which
 * is public for the host to read, then calls the registered ConfirmCancelListener's onConfirm.
 * Tapping the background calls cancel instead.
 */
package com.zalnolix.egarage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import app.adapter.SortAdapter;
import app.callback.ConfirmCancelListener;

import com.belveno.eggstatistics.EggStatistics;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.model.CategorySelectData;
import com.zalnolix.egarage.view.MyListView;

import app.click.ClickBinder;

public class EggSortFragment extends BaseFragment {
    private MyListView listView;

    public CategorySelectData sortData;
    private SortAdapter adapter;

    private ConfirmCancelListener callback;

    /**
     * Set from the isOeIam argument; when true, the tapped position also decides the material
     * search type.
     */
    private boolean oeIam;

    private void setupList() {
        Bundle args = getArguments();
        sortData = args.getParcelable("sort");
        oeIam = args.getBoolean("isOeIam");
        if (sortData != null) {
            adapter = new SortAdapter(hostActivity, sortData.getChildList());
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After a tap exactly one child is flagged: the tapped one is set and
                // clearOtherSelections clears the rest.
                CategorySelectData.SelectChild child = sortData.getChildList().get(position);
                child.setSelect(true);
                clearOtherSelections(position);
                sortData.setSortPriceNumber(child.getSortPriceNumber());
                sortData.setSort(position);
                if (oeIam) {
                    // Position 0 gives OE, 1 gives IAM, and any later position gives OE_IAM.
                    if (position == 0) {
                        sortData.setMaterialSearchType("OE");
                    } else if (position == 1) {
                        sortData.setMaterialSearchType("IAM");
                    } else {
                        sortData.setMaterialSearchType("OE_IAM");
                    }
                }
                adapter.notifyDataSetChanged();
                if (callback != null) {
                    callback.onConfirm();
                }
            }
        });
    }

    private void clearOtherSelections(int selectedPos) {
        for (int i = 0; i < sortData.getChildList().size(); ++i) {
            if (i != selectedPos) {
                CategorySelectData.SelectChild child = sortData.getChildList().get(i);
                child.setSelect(false);
            }
        }
    }

    @Override
    public void initViews() {
        // 初始化控件
        listView = rootView.findViewById(R.id.sort_list_view);
        // 绑定点击事件
        ClickBinder.bind(rootView.findViewById(R.id.bg_layout), this);

        // Runs after listView is found, since setupList attaches the adapter and the item listener
        // to it.
        setupList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_eggsort;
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
    public void onNoFastClick(View view) {
        super.onNoFastClick(view);
        // The id is passed to EggStatistics for every clicked view before the switch, and only the
        // background id leads to cancel.
        EggStatistics.setIgnoreIds(view.getId());
        switch (view.getId()) {
            case R.id.bg_layout:
                if (callback != null) {
                    callback.cancel();
                }
            default:
                break;
        }
    }

    public void setCallback(ConfirmCancelListener callback) {
        this.callback = callback;
    }

}
