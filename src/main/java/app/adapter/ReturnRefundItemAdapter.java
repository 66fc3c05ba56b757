/*
 * Shows the items of a return or refund as a plain list, one row per detail bean with its
 * thumbnail, name, price and quantity. getView inflates a new row on every call and reads the bean
 * at that position, and the row count is the size of the list given to the constructor.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.http.bean.ReturnOrRefundDetailItemBean;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.GlideUtils;

import java.util.List;

public class ReturnRefundItemAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Held by reference and read on every getCount and getView call, so changes the caller makes
     * appear on the next redraw.
     */
    List<ReturnOrRefundDetailItemBean> details;

    public ReturnRefundItemAdapter(final Context context, List<ReturnOrRefundDetailItemBean> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call instead of reusing convertView, so every view below is
        // set again.
        View inflate = View.inflate(context, R.layout.item_return_refund_items, null);
        ImageView imageView = inflate.findViewById(R.id.iv_return_goods_img);
        TextView tv_sku_name = inflate.findViewById(R.id.tv_return_goods_name);
        TextView tv_new_item_price = inflate.findViewById(R.id.tv_return_price);
        RelativeLayout item_lay = inflate.findViewById(R.id.rl_return_item_lay);
        TextView tv_number = inflate.findViewById(R.id.tv_return_number);
        View divider = inflate.findViewById(R.id.divider1);
        ReturnOrRefundDetailItemBean returnOrderDetailItemBeanx = details.get(position);
        // The divider is hidden above the first row only and shown on every later row.
        if (position == 0) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        int num = returnOrderDetailItemBeanx.getQuantity();
        // Quantity is shown with an "x" prefix, for example 3 becomes "x3".
        tv_number.setText("x" + num);
        // Price text and formatting are left to ComponentUtil.setPrice.
        ComponentUtil.setPrice(tv_new_item_price, context, returnOrderDetailItemBeanx.getPrice());
        String goodName = returnOrderDetailItemBeanx.getGoodsName();
        tv_sku_name.setText(goodName);
        GlideUtils.loadImage(context, imageView, returnOrderDetailItemBeanx.getThumb(), R.drawable.ic_default);
        return inflate;
    }
}
