/*
 * Builds a RecyclerView list of coupons to pick from. setCoupons wraps each CouponBean in a
 * CouponItem of view type 0 and places one 1002 row before them and one 1006 blank row after them.
 * getItemViewType reads each row's viewType back, so onCreateViewHolder and onBindViewHolder pick
 * the matching holder. CouponHolder draws a coupon card from the bean's flags: whether it can be
 * used, can be selected, is selected, is special or is expiring. Clicks on coupon rows and on the
 * 1002 row's done text go through ClickBinder to the ItemClickListener given to the constructor.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.adapter.viewHolder.BlankBottomHolder;
import com.zalnolix.egarage.http.bean.CouponBean;
import com.zalnolix.egarage.http.bean.CouponTitleBean;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.DateFormatUtil;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;

import app.click.ClickBinder;
import com.bumptech.glide.Glide;
import app.listener.ItemClickListener;
import app.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponsAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SelectCouponsAdapter.CouponItem> {

    /**
     * Holds the last list passed to setCoupons and is read only by hasSpecialProductCoupon; it
     * stays null until setCoupons is first called.
     */
    private List<CouponBean> coupons;
    /**
     * Starts as an empty list, so it is non-null unless setSelectedIds is handed null.
     */
    private ArrayList<Long> selectedIds;
    private Context context;

    public SelectCouponsAdapter(Context context, ItemClickListener itemListener) {
        super(context, itemListener);
        this.context = context;
        selectedIds = new ArrayList<>();
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // Each row carries its own view type; when getItem yields null the base adapter decides
        // the type instead.
        SelectCouponsAdapter.CouponItem item = getItem(position);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull UltimateRecyclerviewViewHolder holder, int position) {
        SelectCouponsAdapter.CouponItem item = getItem(position);
        int viewtype = getItemViewType(position);
        // 0: 优惠券, 1002: 顶部标题, 1006: 底部空白
        switch (viewtype) {
            case 2:
            case 3:
            case 1002:
                setFullSpan(holder.itemView);
                break;
            case 1:
                setFullSpan(holder.itemView);
                onBindExtraItem(holder, position);
                break;
            case 0:
                ((SelectCouponsAdapter.CouponHolder) holder).bindData(position, item.coupon);
                break;
            case 1006:
                // The 1006 holder is the BlankBottomHolder made in onCreateViewHolder; it only
                // needs full span and binds no data.
                setFullSpan(((BlankBottomHolder) holder).itemView);
                break;
        }
    }

    /**
     * Empty hook that onBindViewHolder calls for type-1 rows; a subclass can override it to fill
     * that row.
     */
    public void onBindExtraItem(UltimateRecyclerviewViewHolder holder, int position) {

    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {

        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Only 1002 and 1006 get their own layouts here; every other view type is left to the base
        // adapter.
        if (viewType == 1002) {
            // The 1002 row is built from the footer layout and FooterHolder, even though
            // setCoupons puts it first in the list.
            View view = inflater.inflate(R.layout.item_coupon_footer, viewGroup, false);
            return new SelectCouponsAdapter.FooterHolder(view, this.itemListener);
        } else if (viewType == 1006) {
            View view = inflater.inflate(R.layout.fragment_basket_blank_bottom_layout, viewGroup, false);
            return new BlankBottomHolder(view, this.context);
        }

        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // CouponHolder looks up the card's child views in this layout by id, so the ids must stay
        // in step with it.
        View v = inflater.inflate(R.layout.item_choose_coupon, parent, false);
        UltimateRecyclerviewViewHolder vh = new SelectCouponsAdapter.CouponHolder(v, this.itemListener);
        return vh;
    }

    /**
     * Rows are appended to items and the list is not cleared first. With three coupons, five rows
     * are added: 1002, 0, 0, 0, 1006.
     */
    public void setCoupons(List<CouponBean> coupons, double totalAmount, double creditAmount,
            double shippingAmount, double pointAmount) {
        this.coupons = coupons;
        // A null or empty list is still stored, but no rows are added at all: no header row and no
        // blank row.
        if (GLListUtil.isEmpty(coupons)) {
            return;
        }
        CouponItem header = new CouponItem(1002);
        items.add(header);

        for (CouponBean coupon : coupons) {
            CouponItem couponItem = new CouponItem(0);
            couponItem.coupon = coupon;
            items.add(couponItem);
        }

        CouponItem blankItem = new CouponItem(1006);
        items.add(blankItem);
    }

    /**
     * Stores the given list reference as-is, replacing the empty list made in the constructor.
     */
    public void setSelectedIds(ArrayList<Long> selectedIds) {
        this.selectedIds = selectedIds;
    }

    @Override
    public long getHeaderId(int position) {
        // Every position reports header id 0.
        return 0;
    }

    /**
     * One list row. viewType picks the holder, and coupon is filled only for type-0 rows, so it
     * stays null for the 1002 and 1006 rows.
     */
    public class CouponItem {

        public int viewType;
        public CouponBean coupon;

        CouponItem(int viewType) {
            this.viewType = viewType;
        }

    }

    /**
     * Views are looked up once in the constructor and refilled on every bindData call, because
     * holders are reused for different coupons.
     */
    private class CouponHolder extends UltimateRecyclerviewViewHolder {
        private final RelativeLayout rootLayout;
        private final LinearLayout usableLayout;
        private final LinearLayout unusableLayout;
        private final TextView reasonView;

        private final TextView amountView;
        private final TextView titleView;
        private final TextView dateView;
        private final TextView typeView;
        private final TextView shopView;
        private final TextView ruleView;
        private final TextView expiringView;
        private final ImageView logoView;
        private final ImageView cardBackground;

        public void bindData(int position, CouponBean coupon) {
            this.position = position;
            String json = coupon.getJson();
            // The title is the sub field parsed from the coupon's JSON; when that JSON is blank,
            // titleView is not set and keeps any text a reused holder showed before.
            if (!StringUtils.isBlank(json)) {
                String brandName = JsonUtils.fromJson(json, CouponTitleBean.class).getSub();
                titleView.setText(brandName);
            }
            String couponRule = coupon.getUseRule();
            if (couponRule == null) {
                couponRule = "";
            }
            ruleView.setText(couponRule);  // 条款说明

            long useStart = coupon.getUseStartTime();
            long useEnd = coupon.getUseEndTime();
            // Both times are turned into strings and formatted as dd.MM.yyyy, then joined with a
            // hyphen, giving text of the form dd.MM.yyyy-dd.MM.yyyy after the label.
            String start = DateFormatUtil.parseFormatGMTDate(useStart + "", "dd.MM.yyyy");
            String end = DateFormatUtil.parseFormatGMTDate(useEnd + "", "dd.MM.yyyy");
            String date = start + "-" + end;
            dateView.setText(context.getString(R.string.coupon_valid_date) + ": " + date); // 有效期
            // amountView is given only the currency symbol; no amount number is set in this
            // method.
            amountView.setText(GLConstant.CURRENCY_SYMBOL);

            String couponType = coupon.getCouponType();
            // Without shop info the bundled global icon and the product_global_platform text are
            // shown. Otherwise the shop logo is loaded as a circle with a default icon, and the
            // shop name fills the coupon_brand_platform format string.
            if (coupon.getShopInfo() == null) {
                Glide.with(context).load(R.drawable.ic_global_blue_big).into(logoView);
                shopView.setText(context.getString(R.string.product_global_platform));
            } else {
                GlideUtils.loadImageCircle(context, logoView, coupon.getShopInfo().getShopLogo(), R.drawable.ic_default_icon, context.getResources().getColor(R.color.colorE7E7E7));
                shopView.setText(String.format(context.getString(R.string.coupon_brand_platform), coupon.getShopInfo().getShopName()));
            }
            if (coupon.isExpiring()) {
                expiringView.setVisibility(View.VISIBLE);
            } else {
                expiringView.setVisibility(View.GONE);
            }

            //设置背景
            if (coupon.getIsSpecialProductCoupon() == 1){
                cardBackground.setBackgroundResource(R.drawable.ic_red_coupon_bg);
            }else {
                //是否选中
                if (coupon.isSelected()){
                    cardBackground.setBackgroundResource(R.drawable.ic_red_coupon_bg);
                }else {
                    cardBackground.setBackgroundResource(R.drawable.ic_orange_coupon_bg);
                }
            }

            //是否能使用
            if (!coupon.isCanSelect() && !coupon.isSelected() || !coupon.isCanUse()) {
                amountView.setTextColor(context.getResources().getColor(R.color.color_959595));
                titleView.setTextColor(context.getResources().getColor(R.color.color_959595));
                typeView.setTextColor(context.getResources().getColor(R.color.color_959595));
                shopView.setTextColor(context.getResources().getColor(R.color.color_959595));
                shopView.setBackgroundResource(R.drawable.ic_coupon_info_bacground2);
                dateView.setTextColor(context.getResources().getColor(R.color.color_959595));

            } else {
                amountView.setTextColor(context.getResources().getColor(R.color.color_ec6d20));
                titleView.setTextColor(context.getResources().getColor(R.color.color_ec6d20));
                dateView.setTextColor(context.getResources().getColor(R.color.colorF99D56));
                shopView.setTextColor(context.getResources().getColor(R.color.color_ec6d20));
                shopView.setBackgroundResource(R.drawable.ic_coupon_info_bacground3);

                // In the active style, FULL_SUB_COUPON keeps the orange shop badge when the coupon
                // has shop info and switches to the 9D4E10 badge when it has none. Every other
                // coupon type always uses the 9D4E10 badge.
                if ("FULL_SUB_COUPON".equals(couponType)) {
                    if (coupon.getShopInfo() == null) {
                        shopView.setTextColor(context.getResources().getColor(R.color.color_9D4E10));
                        shopView.setBackgroundResource(R.drawable.ic_coupon_info_bacground5);
                    } else {
                        shopView.setTextColor(context.getResources().getColor(R.color.color_ec6d20));
                        shopView.setBackgroundResource(R.drawable.ic_coupon_info_bacground3);
                    }

                    typeView.setTextColor(context.getResources().getColor(R.color.color_EC6D20));

                } else {
                    shopView.setTextColor(context.getResources().getColor(R.color.color_9D4E10));
                    shopView.setBackgroundResource(R.drawable.ic_coupon_info_bacground5);

                    typeView.setTextColor(context.getResources().getColor(R.color.color_F99D56));

                }
            }

            // isCanUse alone picks the card frame and which of the usable and unusable layouts
            // shows; the reason text is filled only for unusable coupons.
            if (coupon.isCanUse()) {
                rootLayout.setBackgroundResource(R.drawable.bg_coupon_enable);
                usableLayout.setVisibility(View.VISIBLE);
                unusableLayout.setVisibility(View.GONE);
            } else {
                rootLayout.setBackgroundResource(R.drawable.bg_coupon_disable);
                usableLayout.setVisibility(View.GONE);
                unusableLayout.setVisibility(View.VISIBLE);
                reasonView.setText(coupon.getNotAvailableReason());
            }


            // Any type other than SHIPPING_COUPON, including null, gets the same label as
            // FULL_SUB_COUPON.
            if ("FULL_SUB_COUPON".equals(couponType)) {
                typeView.setText(context.getString(R.string.coupon_jian));
            } else if ("SHIPPING_COUPON".equals(couponType)) {
                typeView.setText(context.getString(R.string.coupon_yun));
            } else {
                typeView.setText(context.getString(R.string.coupon_jian));
            }
        }

        /**
         * Both the whole item layout and the rule layout are bound to this holder, so a tap on
         * either one reaches the adapter's listener.
         */
        private CouponHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);

            rootLayout = (RelativeLayout) itemView.findViewById(R.id.coupon_layout);
            usableLayout = (LinearLayout) itemView.findViewById(R.id.usable_layout);
            unusableLayout = (LinearLayout) itemView.findViewById(R.id.unusable_layout);
            reasonView = (TextView) itemView.findViewById(R.id.reason_text);

            amountView = (TextView) itemView.findViewById(R.id.amount_text);
            titleView = (TextView) itemView.findViewById(R.id.title_text);
            dateView = (TextView) itemView.findViewById(R.id.date_text);
            typeView = (TextView) itemView.findViewById(R.id.type_text);
            shopView = (TextView) itemView.findViewById(R.id.shop_text);
            ruleView = (TextView) itemView.findViewById(R.id.rule_text);
            expiringView = (TextView) itemView.findViewById(R.id.expiring_text);
            logoView = (ImageView) itemView.findViewById(R.id.logo_image);
            cardBackground = (ImageView) itemView.findViewById(R.id.card_background);

            LinearLayout itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            LinearLayout ruleLayout = (LinearLayout) itemView.findViewById(R.id.rule_layout);
            ClickBinder.bind(itemLayout, this);
            ClickBinder.bind(ruleLayout, this);
        }

    }

    /**
     * Holder for the 1002 row; only its done text is bound for clicks.
     */
    private class FooterHolder extends UltimateRecyclerviewViewHolder {

        private FooterHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);

            TextView doneText = (TextView) itemView.findViewById(R.id.done_text);
            ClickBinder.bind(doneText, this);
        }

    }

    /**
     * Scans the list last given to setCoupons. It returns false when that list is null or empty,
     * and true at the first coupon whose special-product flag equals 1.
     */
    public boolean hasSpecialProductCoupon(){
        if (GLListUtil.isEmpty(coupons)){
            return false;
        }

        for (CouponBean coupon : coupons) {
            if (coupon.getIsSpecialProductCoupon() == 1){
                return true;
            }
        }

        return false;
    }
}
