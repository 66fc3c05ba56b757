/*
 * Shows a list of related goods in a RecyclerView built on UltimateViewAdapter. addGoods wraps
 * each GoodsListBean in a RelateGoodsItem of view type 0 and appends it to the shared items list.
 * getItemViewType reads that type back, and onBindViewHolder dispatches on it. Type 0 rows are
 * filled by GoodsViewHolder with price, struck-through list price and discount, brand SKU,
 * material labels, promotion frame and a tap handler that opens goods detail. Types 1 to 3 are
 * only stretched across the full row, and type 1 is also handed to the bindSpecialHolder hook.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.RelateGoodsData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;

import app.click.ClickBinder;

import java.util.List;

//相关商品adapter
public class RelateGoodsAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, RelateGoodsAdapter.RelateGoodsItem> {

    /**
     * Kept so the holders can format prices, load images and launch the detail screen, since
     * GoodsViewHolder is an inner class that reads this field.
     */
    private final Context context;

    public RelateGoodsAdapter(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int i) {
        // The type comes from the item itself, so every row added by addGoods reports 0; when
        // getItem yields null the base adapter's type is used instead.
        RelateGoodsItem item = getItem(i);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(i);
    }

    @Override
    public long getHeaderId(int position) {
        // Every position returns the same header id, so all rows fall in one group.
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UltimateRecyclerviewViewHolder holder, int position) {
        RelateGoodsItem item = getItem(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0://商品
                // The cast assumes the holder for type 0 was made by onCreateItemViewHolder; a
                // holder of any other class would throw ClassCastException here.
                GoodsViewHolder gHolder = (GoodsViewHolder) holder;
                gHolder.bind(position, item.goods);
                break;
            case 1://特殊页
                setFullSpan(holder.itemView);
                bindSpecialHolder(holder, position);
                break;
            // Types 2 and 3 get the full span but no data binding in this adapter.
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    /**
     * Empty here; being public and non-final, a subclass can override it to fill type 1 rows.
     */
    public void bindSpecialHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Only the goods card layout is inflated here, whatever type the row will have.
        View view = inflater.inflate(R.layout.layout_good_car, parent, false);
        return new GoodsViewHolder(view);
    }

    @NonNull
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    /**
     * Appends to the existing items without clearing them and does not notify the view itself; a
     * null or empty list adds nothing.
     */
    public void addGoods(List<RelateGoodsData.GoodsListBean> goodsList) {
        if (!GLListUtil.isEmpty(goodsList)) {
            for (RelateGoodsData.GoodsListBean goods : goodsList) {
                RelateGoodsItem item = new RelateGoodsItem(0);
                item.goods = goods;
                items.add(item);
            }
        }
    }

    /**
     * An inner (non-static) class, so it reaches the adapter's context for prices, images and
     * navigation.
     */
    private class GoodsViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView name;
        private final TextView price;
        private final ImageView image;

        private final ImageView promotionFrame;
        private final TextView brandSku;

        private final TextView materialTypeLabel;
        private final FrameLayout materialNumberLayout;
        private final ImageView materialIcon;
        private final TextView materialNumber;

        private final LinearLayout container;

        //有划线的价格
        private final TextView listPrice;
        private final TextView discount;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_good);
            name = itemView.findViewById(R.id.tv_good_name);
            price = itemView.findViewById(R.id.tv_good_price);
            listPrice = itemView.findViewById(R.id.tv_list_price);
            promotionFrame = itemView.findViewById(R.id.promotionFrame);
            brandSku = itemView.findViewById(R.id.tv_brand_sku);
            materialTypeLabel = itemView.findViewById(R.id.tv_material_type);
            materialIcon = itemView.findViewById(R.id.materialIcon);
            materialNumber = itemView.findViewById(R.id.tv_material_number);
            materialNumberLayout = itemView.findViewById(R.id.materialNumberLayout);
            container = itemView.findViewById(R.id.containerView);
            discount = itemView.findViewById(R.id.tv_discount);
        }


        private void gotoDetail(RelateGoodsData.GoodsListBean item, View v) {
            // When isFastClick reports a rapid repeat tap, nothing happens, which keeps one double
            // tap from opening the detail screen twice; the numeric skuOrgId is turned into text
            // by concatenating it with an empty string.
            if (!ClickBinder.isFastClick()) {
                UIHelper.gotoGoodDetailActivity(context, item.getSkuOrgId() + "", item.getVehicleModelId(), item.getOeNumber());
            }
        }

        public void bind(int position, RelateGoodsData.GoodsListBean item) {
            // Stored on the base holder so it knows which row it currently shows.
            this.position = position;
            if (item.isDisplayPrice()) {
                ComponentUtil.setPrice(price, context, item.getStandardPrice());

            } else {
                // Items that hide their price get the without-SKU price text from ComponentUtil
                // instead of the standard price.
                ComponentUtil.setWithoutSkuPrice(price);
            }
            // Reset on every bind so a recycled holder never keeps an old background.
            price.setBackgroundResource(R.color.transparent);
            name.setText(item.getGoodsName());
            GlideUtils.loadImage(context, image, item.getGoodsImg(), R.drawable.ic_default);
            //划线价和折扣
            if (item.getListPrice() != null) {
                // Each optional view is set to VISIBLE or GONE on both branches because a recycled
                // holder otherwise keeps the state of its previous item.
                listPrice.setVisibility(View.VISIBLE);
                TextPaint tp = listPrice.getPaint();
                tp.setAntiAlias(true);// 设置中划线并加清晰
                // setFlags replaces all paint flags, leaving only strike-through and anti-alias,
                // so the list price is drawn crossed out.
                tp.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                ComponentUtil.setPrice(listPrice, context, item.getListPrice());
                // Only a positive discount is shown; zero or negative hides the label.
                double discount1 = item.getShowDiscount();
                if (discount1 > 0) {
                    discount.setVisibility(View.VISIBLE);
                    DecimalUtils de = new DecimalUtils(2);
                    // The discount is a fraction scaled to a percentage, e.g. 0.15 becomes 15 and
                    // 0.125 becomes 12.5 before formatting.
                    String discountStr = de.format(discount1 * 100);
                    if (discountStr.endsWith(".00")) {
                        // If the formatted text ends in ".00", those three characters are dropped,
                        // so "15.00" shows as "-15%" while "12.50" stays "-12.50%".
                        discountStr = discountStr.substring(0, discountStr.length() - 3);
                    }
                    discount.setText("-" + discountStr + "%");
                } else {
                    discount.setVisibility(View.GONE);
                }

            } else {
                listPrice.setVisibility(View.GONE);
                discount.setVisibility(View.GONE);
            }
            //1、品牌SKU标签
            if (item.isShowBrandSkuIcon()) {
                brandSku.setVisibility(View.VISIBLE);
                brandSku.setText(item.getBrandSku());
            } else {
                brandSku.setVisibility(View.GONE);
            }

            //2、材料类型
            if (!StringUtils.isBlank(item.getLocalMaterialTypeLabel())) {
                //物料
                materialTypeLabel.setVisibility(View.VISIBLE);
                // Material type 1 gets the yellow badge; any other value gets the blue one.
                if (item.getMaterialType() == 1) {
                    materialTypeLabel.setBackgroundResource(R.drawable.bg_radius2_yellow_fcbb2b);
                } else {
                    materialTypeLabel.setBackgroundResource(R.drawable.bg_radius2_blue_66b3ff);
                }
                materialTypeLabel.setText(item.getLocalMaterialTypeLabel());
            } else {
                //不是物料
                materialTypeLabel.setVisibility(View.GONE);
            }

            //3、物料数量标签
            if (!StringUtils.isBlank(item.getMaterialNumberLabel())) {
                materialNumberLayout.setVisibility(View.VISIBLE);
                // The weight icon uses the same colour rule as the type badge: yellow for type 1,
                // blue otherwise.
                if (item.getMaterialType() == 1) {
                    materialIcon.setImageResource(R.mipmap.icon_weight_yellow);
                } else {
                    materialIcon.setImageResource(R.mipmap.icon_weight_blue);
                }
                materialNumber.setText(item.getMaterialNumberLabel());
            } else {
                materialNumberLayout.setVisibility(View.GONE);
            }

            // A new listener is set on each bind and captures this bind's item, so a recycled card
            // opens the goods it now shows.
            container.setOnClickListener(v -> {
                gotoDetail(item, v);
            });

            // The promotion frame overlay is shown and loaded only when its URL is non-blank.
            if (!StringUtils.isBlank(item.getPromotionFrameUrl())) {
                promotionFrame.setVisibility(View.VISIBLE);
                GlideUtils.loadImage(context, promotionFrame, item.getPromotionFrameUrl(), context.getResources().getColor(R.color.transparent));
            } else {
                promotionFrame.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Wraps one row: viewType drives getItemViewType, and goods is set only for type 0 rows.
     */
    public static class RelateGoodsItem {
        RelateGoodsItem(int viewType) {
            this.viewType = viewType;
        }

        public int viewType;
        public RelateGoodsData.GoodsListBean goods;
    }
}
