/*
 * Lists the products found for an OE search, grouped under picture-number heads that can be
 * collapsed. setData flattens the groups into one list of OeItem rows. Each group becomes a head
 * of type 1001 holding the picture number and child count, one row of type 0 per product, and a
 * blank row of type 1002. setChildrenExpend changes the expend flag of the product rows that
 * follow a head. OeProductHolder.bind then shows or hides each product row, and OeHeadHolder.bind
 * turns the arrow from the head's own flag. Rows of type 1004 show a TotalData through
 * TotalResultHolder. Product rows without a thumbnail fall back to the hosting activity's oeImg.
 */
package com.zalnolix.egarage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.click.ClickBinder;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.EggSearchDetailActivity;
import com.zalnolix.egarage.adapter.viewHolder.BlankBottomHolder;
import com.zalnolix.egarage.adapter.viewHolder.TotalResultHolder;
import com.zalnolix.egarage.model.MaterialListOeData;
import com.zalnolix.egarage.model.OeItemHeadData;
import com.zalnolix.egarage.model.TotalData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.DecimalUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.view.TagTextView;
import app.listener.ItemClickListener;

import java.util.List;

public class EggOeProductListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, EggOeProductListAdapter.OeItem> {

    private Context context;
    /**
     * The activity is kept to read its oeImg when a product has no thumbnail of its own.
     */
    private EggSearchDetailActivity activity;
    /**
     * A second inflater, used only by OeProductHolder to add one view per activity name.
     */
    private final LayoutInflater inflater;

    public EggOeProductListAdapter(Context context, ItemClickListener itemClickListener, EggSearchDetailActivity activity) {
        super(context, itemClickListener);
        this.context = context;
        this.activity = activity;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getAdapterItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The OeItem's viewType picks the row kind. When getItem returns null, the base class
        // decides.
        final OeItem item = getItem(position);
        if (item != null) {
            return item.viewType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View v, int viewType) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Each case casts the holder to the class that onCreateViewHolder or
        // onCreateItemViewHolder made for that type, so the type read here and the type used at
        // creation must match.
        int baseItemViewType = getItemViewType(position);
        final OeItem item = getItem(position);
        switch (baseItemViewType) {
            // footer
            case 1:
                setFullSpan(holder.itemView);
                bindFooter(holder, position);
                break;

            // product item
            case 0:
                OeProductHolder normalHolder = (OeProductHolder) holder;

                // item.item is set only on type 0 rows. setData gives every group its own rows, so
                // this is never another group's product.
                normalHolder.bind(position, item.item);
                setFullSpan(normalHolder.itemView);
                break;

            // picture number head
            case 1001:
                OeHeadHolder headHolder = (OeHeadHolder) holder;
                // Head rows carry an OeItemHeadData built in setData. The head holder reads only
                // the picture number and the expend flag from it.
                headHolder.bind(position, item.head);
                setFullSpan(headHolder.itemView);
                break;

            // total result
            case 1004:
                TotalResultHolder totalHolder = (TotalResultHolder) holder;

                setFullSpan(totalHolder.itemView);
                // item.total must be set on type 1004 rows. setData here never fills it, so such
                // rows have to be queued elsewhere.
                totalHolder.bindTotal(item.total);
                break;

            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            // blank bottom
            case 1002:
                BlankBottomHolder blankBottomHolder = (BlankBottomHolder) holder;
                setFullSpan(blankBottomHolder.itemView);
                break;
        }
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Product rows (type 0) are built here with OeProductHolder and the adapter's
        // clickListener.
        View v = layoutInflater.inflate(2131493295, parent, false);
        return new OeProductHolder(v, clickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The head, the blank row and the total row are built here. Any other type goes to the
        // base class.
        if (viewType == 1001) {
            View layoutView = layoutInflater.inflate(2131493231, parent, false);
            OeHeadHolder oeHeadHolder = new OeHeadHolder(layoutView, clickListener);
            return oeHeadHolder;
        } else if (viewType == 1002) {
            View layoutView = layoutInflater.inflate(R.layout.item_egg_oe_product_list, parent, false);
            BlankBottomHolder holder = new BlankBottomHolder(layoutView, context);
            return holder;
        } else if (viewType == 1004) {
            View layoutView = layoutInflater.inflate(2131493270, parent, false);
            TotalResultHolder totalResultHolder = new TotalResultHolder(layoutView, context);
            return totalResultHolder;
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    public void bindFooter(UltimateRecyclerviewViewHolder viewHolder, int pos) {
    }

    /**
     * Replaces the whole list; a null or empty input leaves it empty, and a group with a null item
     * list is left out. Every head and every item starts expanded.
     */
    public void setData(List<MaterialListOeData.MaterialListBean> data) {
        // Clearing first makes the call a full replacement, so positions from an earlier result
        // never mix with the new groups.
        this.dataList.clear();

        if (!GLListUtil.isEmpty(data)) {
            for (MaterialListOeData.MaterialListBean bean : data) {
                // A group whose item list is null adds no head and no blank row, so it takes no
                // positions at all.
                if (bean.getItemList() == null) continue;
                OeItem itemHead = new OeItem(1001);
                OeItemHeadData head = new OeItemHeadData();
                head.setPictureNo(bean.getPictureNo());
                // The child count stored on the head equals the number of product rows that follow
                // it. setChildrenExpend relies on this to find the group's rows.
                head.setChildCount(bean.getItemList().size());
                head.setExpend(true);
                itemHead.head = head;

                this.dataList.add(itemHead);

                for (MaterialListOeData.MaterialListBean.ItemListBean item : bean.getItemList()) {
                    OeItem oeProduct = new OeItem(0);
                    oeProduct.item = item;
                    // The expend flag is written on the shared data object, so every later bind of
                    // this product reads it.
                    item.setExpend(true);
                    this.dataList.add(oeProduct);
                }

                // Each group ends with its own blank row. Two groups of two products give eight
                // rows, with types 1001, 0, 0, 1002, 1001, 0, 0, 1002.
                OeItem footerBlank = new OeItem(1002);
                this.dataList.add(footerBlank);
            }
        }
    }

    /**
     * pos is the head's index and count the number of rows after it. Rows pos+1 through pos+count
     * are changed, and pos+count must be below the list size or get throws. For a head at 0 with
     * two products, rows 1 and 2 are set. The method changes neither the head's flag nor the
     * views; nothing shows until the adapter is notified.
     */
    public void setChildrenExpend(int pos, int count, boolean expand) {
        for (int i = 1; i <= count; i++) {
            MaterialListOeData.MaterialListBean.ItemListBean item = dataList.get(pos + i).item;
            // Rows without product data, such as the blank row or another head, are skipped, so a
            // count running past the group's products changes nothing for them.
            if (item != null) {
                item.setExpend(expand);
            }
        }
    }


    /**
     * One flat row. Only the field matching viewType is filled: head for 1001, item for 0, total
     * for 1004, none for 1002.
     */
    public static class OeItem {
        public TotalData total;
        public OeItemHeadData head;
        public MaterialListOeData.MaterialListBean.ItemListBean item;
        public int viewType;

        OeItem(int type) {
            this.viewType = type;
        }
    }

    private class OeHeadHolder extends UltimateRecyclerviewViewHolder {
        private final LinearLayout rootLayout;
        private final TextView pictureNoText;
        private final ImageView arrowIcon;

        /**
         * The arrow is turned 180 degrees while the group is expanded and returns to 0 when it is
         * collapsed.
         */
        public void bind(int position, OeItemHeadData bean) {
            this.position = position;
            pictureNoText.setText(bean.getPictureNo());
            if (bean.isExpend()) {
                arrowIcon.setRotation(180);
            } else {
                arrowIcon.setRotation(0);
            }
        }

        private OeHeadHolder(View itemView, ItemClickListener ultimateRecycleviewViewHolder) {
            super(itemView, ultimateRecycleviewViewHolder);
            arrowIcon = itemView.findViewById(R.id.arrow_icon);
            pictureNoText = itemView.findViewById(R.id.first_text);
            rootLayout = itemView.findViewById(R.id.filter_layout_three);

            // Only the head's outer layout is registered with ClickBinder, so a tap anywhere on
            // the head is tied to this holder and its stored position.
            ClickBinder.bind(rootLayout, this);
        }

    }

    private class OeProductHolder extends UltimateRecyclerviewViewHolder {
        private final RelativeLayout rootLayout;
        private final TextView priceView;
        private final ImageView thumbImage;
        private final TagTextView tagText;
        private final TextView oeNumberText;
        private final TextView standardPriceText;
        private final TextView shopNameText;
        private final ImageView shopTypeIcon;
        private final LinearLayout extraLayout;
        private final TextView listPriceText;
        private final TextView discountText;
        private final LinearLayout activityContainer;
        private final View divider;
        private final TextView brandText;
        private final TextView noPriceText;

        @SuppressLint("SetTextI18n")
        public void bind(int position, MaterialListOeData.MaterialListBean.ItemListBean bean) {
            // A collapsed product hides its whole content and shows only the divider, so the group
            // shrinks to thin lines without removing any rows.
            this.position = position;
            if (bean.isExpend()) {
                divider.setVisibility(View.GONE);
                rootLayout.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
                rootLayout.setVisibility(View.GONE);
            }

            //没有sku或需人工报价时不显示价格
            if (bean.isOeSkuWithoutPrice() || "CONTACT_US".equals(bean.getOperationButton())) {
                noPriceText.setVisibility(View.VISIBLE);
                priceView.setVisibility(View.GONE);
                ComponentUtil.setWithoutSkuPrice(standardPriceText);
                listPriceText.setVisibility(View.GONE);
            } else {
                noPriceText.setVisibility(View.GONE);
                priceView.setVisibility(View.VISIBLE);
                // The priced branch sets the visibility of the no-price text, the price view, the
                // list price and the discount again, because a recycled holder may last have shown
                // an unpriced product.
                ComponentUtil.setPrice(standardPriceText, context, bean.getStandardPrice());
                if (bean.getListPrice() != null) {
                    listPriceText.setVisibility(View.VISIBLE);
                    TextPaint mPaint = listPriceText.getPaint();
                    mPaint.setAntiAlias(true);
                    // setFlags replaces all paint flags with strike-through and anti-alias, so the
                    // list price is shown crossed out next to the standard price.
                    mPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    ComponentUtil.setPrice(listPriceText, context, bean.getListPrice());
                    double discount = bean.getShowDiscount();
                    // A discount of zero or below hides the label. Otherwise it is shown as a
                    // percentage with two decimals. For example, 0.15 formats as 15.00 and loses
                    // its ".00", giving "-15%". 0.125 formats as 12.50 and stays "-12.50%".
                    if (discount > 0) {
                        discountText.setVisibility(View.VISIBLE);
                        String discountStr = new DecimalUtils(2).format(discount * 100);
                        if (discountStr.endsWith(".00")) {
                            discountStr = discountStr.substring(0, discountStr.length() - 3);
                        }
                        discountText.setText("-" + discountStr + "%");
                    } else {
                        discountText.setVisibility(View.GONE);
                    }
                } else {
                    listPriceText.setVisibility(View.GONE);
                    discountText.setVisibility(View.GONE);
                }
            }

            // A product without its own thumbnail shows the activity's oeImg. Either way, the
            // default drawable is passed as the fallback image.
            if (bean.getThumb() == null) {
                GlideUtils.loadSearchCompressImage(context, thumbImage, activity.oeImg, R.drawable.ic_default);
            } else {
                GlideUtils.loadSearchCompressImage(context, thumbImage, bean.getThumb(), R.drawable.ic_default);
            }
            if (!StringUtils.isBlank(bean.getBrandName())) {
                brandText.setVisibility(View.VISIBLE);
                brandText.setText(context.getString(2131755112) + ": " + bean.getBrandName());
            } else {
                brandText.setVisibility(View.GONE);
            }
            // A blank highlight shows the plain goods name. Otherwise the highlighted name is
            // parsed as HTML so its markup is rendered. A blank shop label is passed as an empty
            // string in both cases.
            if (StringUtils.isBlank(bean.getGoodsNameHighlight())) {
                tagText.setTagText(StringUtils.isBlank(bean.getOfficialShopLabel()) ? "" : bean.getOfficialShopLabel(), bean.getGoodsName());
            } else {
                String highLightStr = bean.getGoodsNameHighlight();
                tagText.setTagText(StringUtils.isBlank(bean.getOfficialShopLabel()) ? "" : bean.getOfficialShopLabel(), Html.fromHtml(highLightStr));
            }
            List<String> activities = bean.getActivityName();
            if (GLListUtil.isEmpty(activities)) {
                activityContainer.setVisibility(View.GONE);
            } else {
                activityContainer.setVisibility(View.VISIBLE);
                // Old activity views are removed before adding new ones, so a recycled holder
                // never keeps another product's labels. All the added views share one params
                // object with weight 1.
                activityContainer.removeAllViews();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                for (int i = 0; i < activities.size(); i++) {
                    String activity = activities.get(i);
                    View activityView = inflater.inflate(R.layout.item_oe_product, activityContainer, false);
                    TextView activityText = activityView.findViewById(R.id.activity_text);
                    activityText.setText(activity);
                    activityView.setLayoutParams(params);
                    activityContainer.addView(activityView);
                }
            }

            // A missing OE number clears the text so a recycled row shows none. A non-blank
            // highlight is rendered as HTML after the same prefix the plain number uses.
            if (bean.getOeNumber() != null) {
                if(StringUtils.isBlank(bean.getOeNumberHighlight())) {
                    oeNumberText.setText(context.getString(2131755735) + ": " + bean.getOeNumber());
                } else {
                    String oeStr = context.getString(2131755735) + ": " +  bean.getOeNumberHighlight();
                    oeNumberText.setText(Html.fromHtml(oeStr));
                }
            } else {
                oeNumberText.setText("");
            }
            shopNameText.setText(String.format(context.getString(2131755441), " " + bean.getShopName()));
            // Only the two known shop types change the icon. Any other value leaves it as it was.
            if (bean.getShopType() == GLConstant.OWN_SHOP) {
                shopTypeIcon.setVisibility(View.GONE);
            } else if (bean.getShopType() == GLConstant.OTHER_SHOP) {
                shopTypeIcon.setVisibility(View.VISIBLE);
            }
        }

        private OeProductHolder(View itemView, ItemClickListener ultimateRecycleviewViewHolder) {
            super(itemView, ultimateRecycleviewViewHolder);
            rootLayout = itemView.findViewById(2131297581);
            priceView = itemView.findViewById(R.id.price_view);
            thumbImage = itemView.findViewById(R.id.icon);
            tagText = itemView.findViewById(R.id.tag_text);
            oeNumberText = itemView.findViewById(R.id.oe_number_text);
            standardPriceText = itemView.findViewById(R.id.standard_price_text);
            shopNameText = itemView.findViewById(R.id.sixth_text);
            shopTypeIcon = itemView.findViewById(R.id.shop_type_icon);
            extraLayout = itemView.findViewById(R.id.extra_layout);
            listPriceText = itemView.findViewById(R.id.list_price_text);
            activityContainer = itemView.findViewById(R.id.root_layout);
            divider = itemView.findViewById(2131298485);
            brandText = itemView.findViewById(R.id.brand_text);
            noPriceText = itemView.findViewById(R.id.no_price_text);
            discountText = itemView.findViewById(R.id.discount_text);

            // The root layout, the price view, the extra layout and the no-price text are each
            // registered with ClickBinder for this holder. A tap on any of them is tied to the
            // product at the stored position.
            ClickBinder.bind(rootLayout, this);
            ClickBinder.bind(priceView, this);
            ClickBinder.bind(extraLayout, this);
            ClickBinder.bind(noPriceText, this);
        }
    }
}
