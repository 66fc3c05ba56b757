/*
 * Shows a list of gift SKUs, each row with an image, a name and a price, and tapping a row opens
 * the goods detail page. setGifts wraps every GiftSkuData in a GiftItem of view type 0 and appends
 * it to the inherited items list. getItemViewType reads that type back, and onBindViewHolder
 * routes type 0 rows to GiftViewHolder.bind while types 1 to 3 only get a full-span layout.
 * GiftViewHolder instances come from onCreateItemViewHolder and use the adapter's context for
 * price formatting, image loading and navigation.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.GiftSkuData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.UIHelper;

import java.util.List;

import app.click.ClickBinder;

public class GiftsListAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, GiftsListAdapter.GiftItem> {

    /**
     * Row wrapper pairing a SKU with the view type that onBindViewHolder switches on; setGifts
     * only creates type 0 items.
     */
    public static class GiftItem {
        public GiftSkuData sku;
        public int viewType;

        GiftItem(int viewType) {
            this.viewType = viewType;
        }
    }

    private final Context context;

    public GiftsListAdapter(Context context) {
        super(context);

        this.context = context;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        GiftItem item = getItem(position);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @NonNull
    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull UltimateRecyclerviewViewHolder holder, int position) {
        GiftItem item = getItem(position);
        int type = getItemViewType(position);
        // Types 1, 2 and 3 take the full row width, type 1 also goes through the overridable
        // onBindCustomItem hook, and any other type is left unbound.
        switch (type) {
            case 0:
                // The cast relies on type 0 holders having been built by onCreateItemViewHolder as
                // GiftViewHolder.
                GiftViewHolder giftViewHolder = (GiftViewHolder) holder;
                giftViewHolder.bind(position, item.sku);
                break;
            case 1:
                setFullSpan(holder.itemView);
                onBindCustomItem(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_gifts_list, parent, false);

        return new GiftViewHolder(view);
    }

    /**
     * Empty hook that subclasses can override to fill type 1 rows.
     */
    public void onBindCustomItem(UltimateRecyclerviewViewHolder holder, int position) {}

    /**
     * Every position reports the same header id 0, so all rows fall in one header group.
     */
    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    private class GiftViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView image;
        private final TextView name;
        private final TextView price;
        private final LinearLayout container;

        public GiftViewHolder(View holder) {
            super(holder);

            this.image = holder.findViewById(R.id.icon);
            this.name = holder.findViewById(R.id.title_text);
            this.price = holder.findViewById(R.id.standard_price_text);
            this.container = holder.findViewById(R.id.container);
        }

        private void openDetail(GiftSkuData sku, View v) {
            // Taps that ClickBinder judges too quick after the previous one are dropped, so rapid
            // taps open the page once; the SKU org id is passed as a decimal string.
            if (!ClickBinder.isFastClick()) {
                UIHelper.toGoodsDetailPage(context, "" + sku.getSkuOrgId());
            }
        }

        public void bind(int position, GiftSkuData sku) {
            // Stores the position in the holder's inherited field before filling the views.
            this.position = position;

            // When the price is not to be shown, setWithoutSkuPrice fills the field instead, so a
            // recycled row never keeps an earlier SKU's price.
            if (sku.isDisplayPrice()) {
                ComponentUtil.setPrice(price, context, sku.getListPrice());
            } else {
                ComponentUtil.setWithoutSkuPrice(price);
            }

            name.setText(sku.getGoodsName());

            GlideUtils.loadImage(context, image, sku.getGoodsImg(), R.drawable.ic_default);

            // The listener is replaced on every bind so a recycled row opens the SKU it now shows
            // rather than the one it showed before.
            container.setOnClickListener((v) -> openDetail(sku, v));
        }
    }

    public void setGifts(List<GiftSkuData> gifts) {
        // Gifts are appended after any existing items instead of replacing them, an empty list
        // adds nothing, and no change notification is issued here.
        if (!GLListUtil.isEmpty(gifts)) {
            for (GiftSkuData gift : gifts) {
                GiftItem gitem = new GiftItem(0);
                gitem.sku = gift;
                items.add(gitem);
            }
        }
    }

}
