/*
 * Renders order line items. Each row shows a credit term, a brand SKU badge, up to three promotion
 * names, local or brand material labels, an OE or brand code line, the quantity, a formatted price
 * and an optional promotion frame image. Each row is inflated anew and filled from one
 * OrderItemBean. It also gets a click listener that opens the goods detail page, or shows a toast
 * instead when the adapter was built non-clickable. The clickable flag and a two-decimal
 * DecimalUtils are fixed at construction and shared by all rows.
 */
package app.adapter;

import app.util.ToastUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.http.bean.OrderItemBean;
import com.zalnolix.egarage.model.ActivityData;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;

import java.util.List;

public class OrderItemAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Created with 2 in the constructor and used for the standard price text.
     */
    private final DecimalUtils priceFormat;
    List<OrderItemBean> items;
    /**
     * This flag is read inside each row's click lambda when the tap happens, not when the row is
     * bound.
     */
    private boolean clickable;

    public OrderItemAdapter(Context context, List<OrderItemBean> items, String orderCreatedTime, boolean clickable) {
        this.context = context;
        this.items = items;
        this.clickable = clickable;
        priceFormat = new DecimalUtils(2);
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
        View view = View.inflate(context, R.layout.order_item_item, null);
        ImageView ivImage = view.findViewById(R.id.iv_image);
        TextView tvName = view.findViewById(2131298240);
        TextView tvPrice = view.findViewById(R.id.tv_price);
        TextView tvPrefix = view.findViewById(R.id.tv_prefix);
        ImageView promotionFrame = view.findViewById(R.id.v_border);
        RelativeLayout rlItem = view.findViewById(2131297581);
        TextView credit_term = view.findViewById(R.id.credit_term);
        TextView brand_sku = view.findViewById(R.id.brand_sku);

        TextView localTypeTx = view.findViewById(R.id.item_local_type);
        TextView materialNumberTx = view.findViewById(R.id.item_material_number);
        FrameLayout materialNumberLayout = view.findViewById(R.id.layout_material_number);
        ImageView materialNumberIcon = view.findViewById(R.id.icon_material_number);

        TextView oeLabel = view.findViewById(R.id.oe_label);
        TextView oeVal = view.findViewById(R.id.oe_number);

        LinearLayout promotionLayout = view.findViewById(R.id.layout_promotion);
        TextView promotionTx0 = view.findViewById(R.id.item_promotion0);
        TextView promotionTx1 = view.findViewById(R.id.item_promotion1);
        TextView promotionTx2 = view.findViewById(R.id.item_promotion2);

        OrderItemBean item = items.get(position);

        //设置内容
        if (item.getCreditTerm() == null) {
            // A null credit term hides the label entirely instead of formatting an empty value.
            credit_term.setVisibility(View.GONE);
        } else {
            credit_term.setVisibility(View.VISIBLE);
            // The egarage_i52 string serves as a format pattern, with the credit term as its
            // single argument.
            credit_term.setText(String.format(context.getString(R.string.egarage_i52), item.getCreditTerm()));
        }

        // Visibility depends only on isShowBrandSkuIcon; the badge text comes separately from
        // getBrandSku.
        if (item.isShowBrandSkuIcon()) {
            brand_sku.setVisibility(View.VISIBLE);
            brand_sku.setText(item.getBrandSku());
        } else {
            brand_sku.setVisibility(View.GONE);
        }

        List<ActivityData> promotionList = item.getPromotionList();
        // At most three promotions are shown. Five entries fill all three views and drop the last
        // two, while one entry shows only promotionTx0.
        if(GLListUtil.isEmpty(promotionList)){
            promotionLayout.setVisibility(View.GONE);
        } else {
            promotionLayout.setVisibility(View.VISIBLE);
            // The checks run size > 2, then > 1, then the rest. The final else covers exactly one
            // entry, because an empty or null list was handled above.
            if (promotionList.size() > 2) {
                promotionTx0.setVisibility(View.VISIBLE);
                promotionTx1.setVisibility(View.VISIBLE);
                promotionTx2.setVisibility(View.VISIBLE);
                promotionTx0.setText(promotionList.get(0).getActivityName());
                promotionTx1.setText(promotionList.get(1).getActivityName());
                promotionTx2.setText(promotionList.get(2).getActivityName());
            } else if(promotionList.size() > 1){
                promotionTx0.setVisibility(View.VISIBLE);
                promotionTx1.setVisibility(View.VISIBLE);
                promotionTx2.setVisibility(View.GONE);
                promotionTx0.setText(promotionList.get(0).getActivityName());
                promotionTx1.setText(promotionList.get(1).getActivityName());
            } else {
                promotionTx0.setVisibility(View.VISIBLE);
                promotionTx1.setVisibility(View.GONE);
                promotionTx2.setVisibility(View.GONE);
                promotionTx0.setText(promotionList.get(0).getActivityName());
            }
        }


        /**
         * 1、是否有本地化仓库标签以及物料编码
         * 2、物料编码前是否加图标
         * 3、是否需要展示OE品牌码
         */
        if(!StringUtils.isBlank(item.getLocalMaterialTypeLabel())){
            localTypeTx.setVisibility(View.VISIBLE);
            // A materialType of 1 picks the brand background and any other value picks the local
            // one. The material number icon below uses the same test.
            if(item.getMaterialType() == 1){
                localTypeTx.setBackgroundResource(R.drawable.shape_brand_bg);
            } else {
                localTypeTx.setBackgroundResource(R.drawable.shape_local_bg);
            }
            localTypeTx.setText(item.getLocalMaterialTypeLabel());
        } else {
            localTypeTx.setVisibility(View.GONE);
        }

        // The material number row is hidden as a whole layout, icon included, when its label is
        // blank.
        if(!StringUtils.isBlank(item.getMaterialNumberLabel())){
            materialNumberLayout.setVisibility(View.VISIBLE);
            if(item.getMaterialType() == 1){
                materialNumberIcon.setImageResource(R.drawable.icon_outlined_verify);
            } else {
                materialNumberIcon.setImageResource(R.drawable.icon_outlined_location);
            }
            materialNumberTx.setText(item.getMaterialNumberLabel());
        } else {
            materialNumberLayout.setVisibility(View.GONE);
        }

        // With an OE number, the label shows egarage_c7 and the value is that number. Otherwise
        // the label is egarage_b106 plus a colon, and the value falls back to the brand SKU.
        if(!StringUtils.isBlank(item.getOeNumber())){
            oeLabel.setText(context.getString(R.string.egarage_c7));
            oeVal.setText(item.getOeNumber());
        } else {
            oeLabel.setText(context.getString(R.string.egarage_b106) + ":");
            oeVal.setText(item.getBrandSku());
        }

        // The price text is this currency symbol, a space, then the standard price to two decimals
        // via priceFormat.
        String rightSymbol = GLConstant.CURRENCY_SYMBOL;

        String thumb = item.getThumb();

        GlideUtils.loadImage(context, ivImage, thumb, R.drawable.ic_default);
        tvName.setText(item.getGoodsName());
        tvPrefix.setText("x" + item.getQuantity());
        tvPrice.setText(rightSymbol + " " + priceFormat.format(item.getStandardPrice()));

        // The lambda captures this row's item, so a tap acts on the item bound when this view was
        // inflated.
        rlItem.setOnClickListener(v -> {
            if (!clickable) {
                ToastUtils.showMessageToast(context, context.getString(R.string.egarage_h22));

                return;
            }
            // skuOrgId is joined with an empty string to pass it as a String; the vehicle model id
            // and OE number go along unchanged.
            UIHelper.gotoGoodDetailActivity(context, item.getSkuOrgId() + "", item.getVehicleModelId(), item.getOeNumber());
        });

        // A blank frame URL hides the frame view; otherwise it is shown and loaded with a
        // color_fefbf0 value as the last argument.
        if (!StringUtils.isBlank(item.getPromotionFrameUrl())) {
            promotionFrame.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(context, promotionFrame, item.getPromotionFrameUrl(), context.getResources().getColor(R.color.color_fefbf0));
        } else {
            promotionFrame.setVisibility(View.GONE);
        }

        return view;
    }
}
