/*
 * Shows the gift SKUs of an order, one freshly inflated row per item, each with a quantity prefix,
 * name, image and struck-through list price. The list is held by reference with package
 * visibility, so code in the same package can replace it and then call notifyDataSetChanged.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.GiftSkuData;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.GlideUtils;

import java.util.List;

public class GiftSkuAdapter extends BaseAdapter {
    private final Context context;
    List<GiftSkuData> items;

    public GiftSkuAdapter(Context context, List<GiftSkuData> items) {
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
        View view = View.inflate(context, R.layout.gift_sku_item, null);
        ImageView ivImage = view.findViewById(R.id.iv_image);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvPrice = view.findViewById(R.id.tv_price);
        RelativeLayout rlItem = view.findViewById(R.id.rl_item);
        TextView tvPrefix = view.findViewById(R.id.tv_prefix);

        // For example, a quantity of 3 renders as "x3" in tvPrefix.
        GiftSkuData giftSkuData = items.get(position);

        //设置内容
        tvPrefix.setText("x" + giftSkuData.getQty());

        // ComponentUtil.setPrice fills the price text first; the strike-through flag is set on the
        // same TextView's paint afterwards.
        ComponentUtil.setPrice(tvPrice, context, giftSkuData.getListPrice());
        tvName.setText(giftSkuData.getGoodsName());

        // R.drawable.ic_default is passed as the drawable argument of GlideUtils.loadImage
        // alongside the goods image URL.
        GlideUtils.loadImage(context, ivImage, giftSkuData.getGoodsImg(), R.drawable.ic_default);

        //划线
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        return view;
    }
}
