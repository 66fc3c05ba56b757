/*
 * Shows the user's saved credit cards in a RecyclerView built on UltimateViewAdapter. setData
 * wraps every CreditCardListBean in a type-0 CreditCardItem, and getItemViewType reports that type
 * back. onBindViewHolder then hands type-0 rows to the CreditCardViewHolder made in
 * onCreateItemViewHolder. That holder fills in the logo, default tag, number, holder name and a
 * month/year expiry. It also starts a Glide load for the card background, which replaces a gray
 * placeholder when it arrives. The adapter builds two rounded backgrounds once and sets them on
 * every holder it creates.
 */
package com.zalnolix.egarage.adapter;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.AppConfig;
import app.config.AppContextHolder;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.CreditData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import app.click.ClickBinder;
import com.bumptech.glide.Glide;
import app.listener.ItemClickListener;

import java.text.SimpleDateFormat;
import java.util.List;

public class CreditCardAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, CreditCardAdapter.CreditCardItem> {

    private Context context;

    ItemClickListener listener;

    /**
     * One formatter serves all rows; the pattern prints a two-digit month, a slash and a
     * four-digit year.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yyyy");

    /**
     * Built once in the constructor and then set on every holder. The tag uses
     * highlightBackground; grayBackground is the card's placeholder until its image loads.
     */
    private final GradientDrawable highlightBackground;
    private final GradientDrawable grayBackground;

    public CreditCardAdapter(Context context, ItemClickListener clickListener) {
        super(context);
        this.listener = clickListener;
        this.context = context;

        // Corner radii of 2dp for the tag and 8dp for the card are converted to pixels with
        // SystemUtil.dp2px.
        highlightBackground = CornerUtils.getShapeCorner(Color.parseColor("#FFE9DB"), SystemUtil.dp2px(2), 0);
        grayBackground = CornerUtils.getShapeCorner(Color.parseColor("#A1A1A1"), SystemUtil.dp2px(8), 0);
    }

    @Override
    public int getAdapterItemCount() {
        // The count comes from the base class's getDataSize rather than reading dataList directly.
        return getDataSize();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type field decides the view type; when getItem returns null, the base
        // class picks the type.
        CreditCardItem creditcardItem = getItem(position);

        if (creditcardItem != null) {
            return creditcardItem.type;
        }

        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View v, int viewType) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        CreditCardItem item = getItem(position);

        // Type 0 is a card row and is made full-span before binding. Types 2 and 3 are only made
        // full-span, and any other type gets no binding here.
        switch (viewType) {
            case 0:
                setFullSpan(holder.itemView);
                // The cast relies on type-0 holders having come from onCreateItemViewHolder.
                CreditCardViewHolder creditcardViewHolder = (CreditCardViewHolder) holder;
                creditcardViewHolder.bind(position, item.bean);
                break;

            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }


    public void setData(List<CreditData.CreditCardListBean> watchListBeanList) {

        // Clears dataList first, so each call replaces the card list instead of appending. No
        // notify call is made here.
        dataList.clear();

        for (CreditData.CreditCardListBean bean : watchListBeanList) {
            CreditCardItem item = new CreditCardItem(0);
            item.bean = bean;
            dataList.add(item);
        }

    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_creditcard_selected, parent, false);
        return new CreditCardViewHolder(itemView, listener); // 自定义的 ViewHolder
    }


    /**
     * Non-static, so every item keeps a reference to its adapter. type selects the binding path in
     * onBindViewHolder, and bean is read only for type 0.
     */
    public class CreditCardItem {
        public int type;
        public CreditData.CreditCardListBean bean;

        CreditCardItem(int type) {
            this.type = type;
        }
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    /**
     * An inner class so it can use the adapter's context, shared formatter and drawables.
     */
    private class CreditCardViewHolder extends UltimateRecyclerviewViewHolder {

        private final ImageView logoView;
        private final TextView defaultTag;
        private final TextView cardNoView;
        private final TextView holderNameView;
        private final TextView expiryView;
        private final RelativeLayout backgroundLayout;
        /**
         * Keeps the last Glide target so the next bind can cancel it before starting a new load.
         */
        private SimpleTarget<Drawable> backgroundTarget;

        CreditCardViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            logoView = itemView.findViewById(R.id.cardsLogo);
            defaultTag = itemView.findViewById(R.id.defaultTag);
            LinearLayout selectedLayout = itemView.findViewById(R.id.selectedLayout);
            cardNoView = itemView.findViewById(R.id.cardNoTxt);
            holderNameView = itemView.findViewById(R.id.cardholderNameTxt);
            expiryView = itemView.findViewById(R.id.validdateTxt);
            backgroundLayout = itemView.findViewById(R.id.rlContent);

            // Clicks on the selection area are routed through ClickBinder to this holder, which
            // was given the adapter's listener.
            ClickBinder.bind(selectedLayout, this);

            defaultTag.setBackground(highlightBackground);
            backgroundLayout.setBackground(grayBackground);
        }

        @SuppressLint("SetTextI18n")
        public void bind(int position, CreditData.CreditCardListBean item) {
            // Records which row this recycled holder now shows.
            this.position = position;

            // The logo load falls back to a color resource instead of an image.
            GlideUtils.loadImage(context, logoView, item.getLogoImg(), context.getResources().getColor(R.color.colorB));

            if (item.isSelectDefault()) {
                defaultTag.setVisibility(View.VISIBLE);
            } else {
                defaultTag.setVisibility(View.GONE);
            }

            cardNoView.setText(item.getCreditCardNo());
            holderNameView.setText(item.getCardHolderName());
            expiryView.setText(dateFormat.format(item.getExpiryDate()));

            String backGroundImg = item.getBackGroundImg();

            // Relative paths get AppConfig.imageHeadUrl prepended, so "cards/a.png" becomes
            // imageHeadUrl + "cards/a.png". Anything starting with "http", including "https", is
            // used as is. A null or blank value becomes "".
            if (!StringUtils.isBlank(backGroundImg)) {
                if (!backGroundImg.startsWith("http")) {
                    backGroundImg = AppConfig.imageHeadUrl + backGroundImg;
                }
            } else {
                backGroundImg = "";
            }

            // Until this load delivers, the card shows the gray background.
            Glide.with(AppContextHolder.getContext()).clear(backgroundTarget);
            // Together with the clear above, resetting to gray drops the previously bound card's
            // image. This way a recycled row never briefly shows another card's background.
            backgroundLayout.setBackground(grayBackground);
            // The returned target is stored for the next bind's clear. Only onResourceReady is
            // overridden, so when a load fails, including for "", the gray background stays.
            backgroundTarget = Glide.with(AppContextHolder.getContext())
                    .load(backGroundImg)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            backgroundLayout.setBackground(resource);
                        }
                    });
        }
    }
}
