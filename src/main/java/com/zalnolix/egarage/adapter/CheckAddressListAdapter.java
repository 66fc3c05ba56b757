/*
 * Shows the address choices, each with contact name and phone, the full address, a default tag and
 * an edit button. A tap on edit reaches the listener set via setOnEditClickListener only when a
 * listener is present and the address allows editing. The listener receives the row position, not
 * the address object.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.sudao.basemodule.common.listview.CommonAdapter;
import com.sudao.basemodule.common.listview.ViewHolder;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.DefaultAddressData;
import com.zalnolix.egarage.util.TextToolUtil;

import java.util.List;

public class CheckAddressListAdapter extends CommonAdapter<DefaultAddressData> {

    private OnEditClickListener listener;

    public CheckAddressListAdapter(Context context, int layoutId, List<DefaultAddressData> datas, String editTxt, String againBindTxt) {
        super(context, layoutId, datas);
    }

    @Override
    public void convert(final ViewHolder holder, final DefaultAddressData data) {
        TextView name = (TextView) holder.getView(R.id.name);
        TextView address = holder.getView(R.id.address);
        TextView tagDefault = holder.getView(R.id.tag_default);
        TextView edit = holder.getView(R.id.edit);

        // contact name bold
        name.setText(data.getContactName());
        // The name view is filled with the bold dark contact name, three spaces, then the phone at
        // 0.9 size in gray. The "" + concatenation turns a null name or phone into the text "null"
        // rather than throwing.
        TextToolUtil.getBuilder("" + data.getContactName())
                .setBold()
                .setForegroundColor(context.getResources().getColor(R.color.color_0a0a0a))
                .append("   ")
                .append("" + data.getCellphone())
                .setProportion(0.9f)
                .setForegroundColor(context.getResources().getColor(R.color.color_787878))
                .into(name);
        address.setText(data.getReceiveFullAddressShow());
        // The default tag is shown only for the default address and hidden otherwise, so reused
        // rows don't keep it.
        if (data.isDefault() == true) {
            tagDefault.setVisibility(View.VISIBLE);
            tagDefault.setText(R.string.text_default);
            tagDefault.setBackgroundColor(Color.parseColor("#FFEBDF"));
        } else {
            tagDefault.setVisibility(View.GONE);
        }

        // Non-editable addresses only get a different text color here; the click handler checks
        // isCanEdit again before calling the listener.
        if (data.isCanEdit() == true) { //渲染可编辑颜色
            edit.setTextColor(context.getResources().getColor(R.color.color_0a0a0a));
        } else { //渲染不可编辑颜色
            edit.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (!data.isCanEdit()) { //addr是否可编辑
                        return;
                    }
                    // The position is taken from the holder when the tap happens, not when the row
                    // is bound.
                    listener.onEditClick(getPosition(holder));
                }
            }
        });
    }

    /**
     * 按钮点击事件需要的方法写在接口中
     */
    public interface OnEditClickListener {
        void onEditClick(int position);
    }

    public void setOnEditClickListener(OnEditClickListener listener) {
        this.listener = listener;
    }
}
