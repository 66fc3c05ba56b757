/*
 * Shows a compact list of order items. Each row gets a quantity, a price set through
 * ComponentUtil.setPrice, a name and a thumbnail, and opens the goods detail page on tap. The
 * divider line is hidden on the first row only, so separators fall between items but not above the
 * first. Rows are inflated fresh on each getView.
 */
package app.adapter;

import app.click.ClickBinder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.http.bean.OrderItemBean;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.UIHelper;

import java.util.List;

public class OrderSimpleItemAdapter extends BaseAdapter {
    private final Context context;
    List<OrderItemBean> items;

    public OrderSimpleItemAdapter(Context context, List<OrderItemBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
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
        View view = View.inflate(context, R.layout.simple_order_item_item, null);
        ImageView ivImage = view.findViewById(R.id.iv_image);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvPrice = view.findViewById(R.id.tv_price);
        RelativeLayout rlItem = view.findViewById(R.id.rl_item);
        TextView tvPrefix = view.findViewById(R.id.tv_prefix);
        View line = view.findViewById(R.id.line);

        // The divider rule depends on position alone. With three items, rows 1 and 2 show a line
        // and row 0 does not.
        OrderItemBean item = items.get(position);

        //设置内容
        if (position == 0) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }

        //设置内容
        tvPrefix.setText("x" + item.getQuantity());
        // Unlike OrderItemAdapter, the price goes through ComponentUtil.setPrice rather than a
        // local DecimalUtils with a currency prefix.
        ComponentUtil.setPrice(tvPrice, context, item.getStandardPrice());
        tvName.setText(item.getGoodsName());
        GlideUtils.loadImage(context, ivImage, item.getThumb(), R.drawable.ic_default);

        rlItem.setOnClickListener(v -> {
            // When ClickBinder.isFastClick returns true, the tap is dropped before any navigation.
            if (ClickBinder.isFastClick()) {
                return;
            }

            // Only skuOrgId is passed, converted to a String, whereas OrderItemAdapter also passes
            // the vehicle model id and the OE number.
            UIHelper.toGoodsDetailPage(context, item.getSkuOrgId() + "");
        });

        return view;
    }
}
