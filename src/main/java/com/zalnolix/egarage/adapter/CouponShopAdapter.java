/*
 * Shows one card per shop that holds coupons in a recycler list. The amount on each card is chosen
 * by the current coupon filter, and the selected shop is highlighted. setData wraps each bean as a
 * type-0 item in the inherited items list. onBindViewHolder dispatches on that type: cards are
 * bound through ShopCouponViewHolder, and other types span the full row width. Selection is stored
 * on the beans themselves: deselectOthers clears the flag on all items but one, and bindData reads
 * it to pick colours and background.
 */
package com.zalnolix.egarage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.ShopCouponDetailsBean;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;

import com.bumptech.glide.Glide;

import app.click.ClickBinder;

import app.listener.ItemClickListener;

import java.util.List;

public class CouponShopAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, CouponShopAdapter.ShopCouponItem> {
    private Context context;
    /**
     * Null selects the overall coupon total. Otherwise it holds one of the coupon type keys that
     * bindData maps to an amount.
     */
    private String filterType;

    public CouponShopAdapter(Context context, ItemClickListener clickListener) {
        super(context, clickListener);
        this.context = context;
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Every position shares header id 0.
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is the view type. A position for which getItem returns null falls
        // back to the base adapter's type.
        ShopCouponItem item = getItem(position);
        if (item != null) {
            return item.type;
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int itemType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Every holder created here is a ShopCouponViewHolder, which is what allows the cast in
        // the type-0 branch of onBindViewHolder.
        View view = inflater.inflate(R.layout.item_coupon_shop_new, parent, false);
        return new ShopCouponViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, final int position) {
        int type = getItemViewType(position);
        ShopCouponItem item = getItem(position);
        // Type 0 is a shop card. Types 1 to 3 span the full width, and only type 1 is also passed
        // to the onBindExtra hook.
        switch (type) {
            case 0:
                ((ShopCouponViewHolder)holder).bindData(position, item.data);
                break;
            case 1:
                setFullSpan(holder.itemView);
                onBindExtra(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    /**
     * Empty hook that subclasses can override. It is called only for type-1 rows.
     */
    public void onBindExtra(UltimateRecyclerviewViewHolder holder, final int position) {
    }

    /**
     * Clears the items first, so a null or empty list leaves no items. Each bean becomes a type-0
     * item, in the given order.
     */
    public void setData(List<ShopCouponDetailsBean> data) {
        items.clear();
        if (GLListUtil.isEmpty(data)) return;
        for (ShopCouponDetailsBean bean: data) {
            ShopCouponItem item = new ShopCouponItem(0);
            item.data = bean;
            items.add(item);
        }
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    /**
     * Clears the selected flag on every bean except the one at position, whose flag is not
     * touched. For example, with four items and position 2, items 0, 1 and 3 are cleared.
     */
    public void deselectOthers(int position) {
        for (int i = 0; i < items.size(); i++) {
            if (i != position) {
                items.get(i).data.setSelected(false);
            }
        }
    }

    /**
     * Pairs a view type with its bean. setData creates only type-0 items and always sets data.
     */
    public class ShopCouponItem {
        public int type;
        public ShopCouponDetailsBean data;

        ShopCouponItem(int type) {
            this.type = type;
        }
    }

    private class ShopCouponViewHolder extends UltimateRecyclerviewViewHolder {
        private final RelativeLayout container;
        private final ImageView logoView;
        private final TextView nameView;
        private final TextView priceView;

        ShopCouponViewHolder(View frameView, ItemClickListener clickListener) {
            super(frameView, clickListener);
            container = frameView.findViewById(R.id.sticker_container);
            logoView = frameView.findViewById(R.id.shop_image);
            nameView = frameView.findViewById(2131297990);
            priceView = frameView.findViewById(R.id.tv_title);
            ClickBinder.bind(container, this);
        }

        @SuppressLint("SetTextI18n")
        public void bindData(int pos, ShopCouponDetailsBean bean) {
            this.position = pos;
            double amount;
            // Maps the filter to an amount: null gives the total, EXPIRING_COUPON the expiring
            // total, FULL_SUB_COUPON the cash total, SHIPPING_COUPON the service total, and any
            // other value 0.
            if (filterType == null) {
                amount = bean.getTotalCouponAmount();
            } else if ("EXPIRING_COUPON".equals(filterType)) {
                amount = bean.getTotalExpiringCouponAmount();
            } else if ("FULL_SUB_COUPON".equals(filterType)) {
                amount = bean.getTotalCashCouponAmount();
            } else if ("SHIPPING_COUPON".equals(filterType)) {
                amount = bean.getTotalServiceCouponAmount();
            } else {
                amount = 0;
            }
            ComponentUtil.setCouponPrice(priceView, amount);

            // Shop id 0 stands for the official shop, shown with the default avatar and the
            // official shop label.
            if (bean.getShopId() == 0) {
                Glide.with(context).load(R.drawable.gl_default_avatar_new).into(logoView);
                nameView.setText(context.getString(R.string.official_shop));
            } else {
                nameView.setText(bean.getShopName());
                GlideUtils.loadImageCircle(context,logoView,bean.getShopLogo(),R.drawable.ic_default, context.getResources().getColor(R.color.login_check_code_bot_color));
            }

            // Selected cards use login_check_code_bot_color for both texts plus the selected
            // background. Unselected cards reset both colours and the background, so a recycled
            // card does not keep a previous highlight.
            if (bean.isSelected()) {
                nameView.setTextColor(context.getResources().getColor(R.color.login_check_code_bot_color));
                priceView.setTextColor(context.getResources().getColor(R.color.login_check_code_bot_color));
                container.setBackgroundResource(R.drawable.shop_selected_bg);
            } else {
                nameView.setTextColor(context.getResources().getColor(R.color.textColor252A33));
                priceView.setTextColor(context.getResources().getColor(R.color.text_color_EC5F1A));
                container.setBackgroundResource(R.drawable.shop_not_selected_bg);
            }
        }
    }
}
