/*
 * Renders a country pick list. The selected AddressData shows a check icon and dark text, and the
 * others show gray text without the icon. The divider is hidden under the last row.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sudao.basemodule.common.listview.CommonAdapter;
import com.sudao.basemodule.common.listview.ViewHolder;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.AddressData;

import java.util.List;

public class ChooseCountryListAdapter extends CommonAdapter<AddressData> {

    public ChooseCountryListAdapter(Context context, int layoutId, List<AddressData> datas) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(ViewHolder holder, AddressData data) {
        TextView areaName = (TextView) holder.getView(R.id.areaName);
        ImageView rightIcon = (ImageView) holder.getView(R.id.ivRightIcon);
        View viewLine = holder.getView(R.id.viewLine);
        areaName.setText(data.getName());
        if (data.isSelect() == true) {
            rightIcon.setVisibility(View.VISIBLE);
            areaName.setTextColor(context.getResources().getColor(R.color.color_0a0a0a));
        } else {
            rightIcon.setVisibility(View.GONE);
            areaName.setTextColor(context.getResources().getColor(R.color.color_787878));
        }
        // A row counts as last when its id equals the id of the list's final item, not by
        // position. If two items share that id, both rows lose their divider.
        if (getData().get(getData().size()-1).getId() == data.getId()){
            viewLine.setVisibility(View.GONE);
        }else {
            viewLine.setVisibility(View.VISIBLE);
        }
    }
}
