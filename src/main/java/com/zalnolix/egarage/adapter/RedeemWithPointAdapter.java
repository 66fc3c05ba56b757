/*
 * Feeds a staggered grid on the points redemption screen that can show a current-points card, a
 * blank spacer row, gift rows and an empty-state row. Every row is a RedeemItem whose viewType
 * drives both holder creation and binding. Callers append rows with addPointInfo, setData,
 * addGifts and addEmptyItem, and adapter positions follow that call order. The points card
 * measures a reference view once it has been laid out. It stores that width in the shared
 * contentWidth field and rebinds itself so its progress bar can be sized.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.PointsActivity;
import com.zalnolix.egarage.adapter.viewHolder.BlankBottomHolder;
import com.zalnolix.egarage.model.CurrentPointData;
import com.zalnolix.egarage.model.PointGiftListData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.DateForMateUtils;
import com.zalnolix.egarage.util.FireBaseStatisticUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.util.SystemUtil;

import java.util.List;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

public class RedeemWithPointAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, RedeemWithPointAdapter.RedeemItem> {

    /**
     * Adapter-wide context, used by the holders for resources, image loading and starting
     * activities.
     */
    private Context context;

    /**
     * Width in pixels of the points card's reference view. Zero means it has not been measured
     * yet. All PointCardHolder instances share it, and only refreshWidth sets it.
     */
    private int contentWidth = 0;

    public RedeemWithPointAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
        this.context = context;
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    public int getAdapterItemCount() {
        // Each appended RedeemItem becomes exactly one row. This count adds nothing for headers or
        // footers.
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the type stored on the row. The superclass decides only when getItem finds no
        // row.
        RedeemItem item = getItem(position);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        // Gift rows (type 0) are cast to GiftHolder, which onCreateItemViewHolder creates. The
        // point card (1002) and the footer, spacer and empty rows are stretched across every span.
        int viewType = getItemViewType(position);
        RedeemItem item = getItem(position);
        switch (viewType) {
            // The cast assumes a StaggeredGridLayoutManager. Full span is cleared explicitly so a
            // recycled holder cannot keep a full-span flag.
            case 0:
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(false);
                ((GiftHolder) holder).bindGift(position, item.item);
                break;
            case 1002:
                setFullSpan(holder.itemView);
                PointCardHolder cardHolder = (PointCardHolder) holder;
                cardHolder.bindData(position, item.pointData);
                break;
            case 1:
                setFullSpan(holder.itemView);
                bindFooter(holder, position);
                break;
            // These types have nothing to bind and only need to fill the whole width.
            case 2:
            case 3:
            case 1001:
            case 1003:
                setFullSpan(holder.itemView);
                break;
            default:
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Gift rows come from this layout. The special types are handled in onCreateViewHolder
        // below.
        View view = inflater.inflate(R.layout.item_redeem_with_point, parent, false);
        return new GiftHolder(view, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1001, 1002 and 1003 get their own holders. Any other type, including gift rows,
        // goes through the superclass.
        switch (viewType) {
            case 1001:
                View blankView = inflater.inflate(R.layout.item_blank_holder, parent, false);
                return new BlankBottomHolder(blankView, context);
            case 1002:
                View rootView = inflater.inflate(R.layout.current_point_card_layout, parent, false);
                return new PointCardHolder(rootView, itemClickListener);
            case 1003:
                View emptyView = inflater.inflate(R.layout.empty_for_data_layout, parent, false);
                return new EmptyHolder(emptyView);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Returns the same header id for every position.
        return 0;
    }

    /**
     * A row wrapper: gift rows (0) carry item, the points card (1002) carries pointData, and
     * spacer (1001) and empty (1003) rows carry neither.
     */
    public class RedeemItem {
        public int viewType;
        public PointGiftListData.ItemsDTO item;
        public CurrentPointData pointData;

        RedeemItem(int viewType) {
            this.viewType = viewType;
        }
    }

    private class GiftHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView thumbView;
        private final TextView nameText;
        private final TextView pointsText;
        private final LinearLayout container;

        /**
         * Clicks on the gift container are routed to this holder through ClickBinder. The
         * thumbnail height is half of the display width minus 48dp. For example, with a 1080px
         * display and dp2px(48) giving 144, the height is (1080 - 144) / 2 = 468px.
         */
        public GiftHolder(View v, ItemClickListener itemClickListener) {
            super(v, itemClickListener);
            this.thumbView = (ImageView) v.findViewById(R.id.iv_thumb);
            this.nameText = v.findViewById(R.id.product_name);
            this.pointsText = v.findViewById(R.id.tv_points);
            this.container = v.findViewById(R.id.gift_container);
            ClickBinder.bindClick(container, this);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) thumbView.getLayoutParams();
            layoutParams.height = (SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(48)) / 2;
            thumbView.setLayoutParams(layoutParams);
        }

        /**
         * The right margin follows the parity of the adapter position, which counts the rows
         * before the gifts. If the card and spacer sit at 0 and 1, the first gift at 2 gets margin
         * 0 and the next at 3 gets 16dp. The speed points must be a numeric string, or
         * Long.parseLong throws.
         */
        public void bindGift(int position, PointGiftListData.ItemsDTO item) {
            this.position = position;

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();
            if (position % 2 == 1) {
                layoutParams.rightMargin = SystemUtil.dp2px(16);
            } else {
                layoutParams.rightMargin = 0;
            }
            container.setLayoutParams(layoutParams);

            GlideUtils.loadImage(context, thumbView, item.getThumb(), R.drawable.ic_default);
            nameText.setText(item.getRedemptionName());
            pointsText.setText(ComponentUtil.getStringFormat(context, Long.parseLong(item.getSpeedPoints())) + " " + context.getString(R.string.points));
        }
    }

    private class PointCardHolder extends UltimateRecyclerviewViewHolder {
        private final LinearLayout levelLayout;
        private final TextView pointsText;
        private final TextView priceRangeText;
        private final TextView progressView;
        private final TextView levelText;
        private final TextView widthReferenceView;
        private final TextView detailButton;
        private final LinearLayout cartButton;
        private final TextView priceText;
        private final TextView promotionText;
        private final LinearLayout promotionLayout;

        public PointCardHolder(View v, ItemClickListener itemClickListener) {
            super(v, itemClickListener);
            this.levelLayout = (LinearLayout) v.findViewById(R.id.level_layout);
            this.pointsText = (TextView) v.findViewById(R.id.tv_points);
            this.priceRangeText = (TextView) v.findViewById(R.id.tv_price_range);
            this.progressView = (TextView) v.findViewById(R.id.progress_view);
            this.levelText = (TextView) v.findViewById(R.id.tv_level);
            this.widthReferenceView = (TextView) v.findViewById(R.id.width_reference_view);
            this.detailButton = (TextView) v.findViewById(R.id.tv_detail);
            this.cartButton = (LinearLayout) v.findViewById(R.id.start_next);
            this.priceText = (TextView) v.findViewById(R.id.tv_price);
            this.promotionText = (TextView) v.findViewById(R.id.tv_promotion_text);
            this.promotionLayout = (LinearLayout) v.findViewById(R.id.promotion_layout);
        }

        /**
         * Reads the width only after layout has run, then rebinds this row so bindData takes the
         * contentWidth > 0 branch. If the view still reports 0, the next bind posts again.
         */
        private void refreshWidth(int position) {
            contentWidth = widthReferenceView.getWidth();
            notifyItemChanged(position);
        }

        /**
         * Records the statistics event before RequestUtil navigates to the cart.
         */
        private void onCartClick(View v) {
            FireBaseStatisticUtils.getPoints("My points page");
            RequestUtil requestUtil = new RequestUtil(context);
            requestUtil.skipToCart();
        }

        private void onPointsClick(View view) {
            context.startActivity(new Intent(context, PointsActivity.class));
        }

        /**
         * When the level is null, both layouts are hidden, although the exclude-promotion check
         * below decides the promotion layout's final visibility. The level text is still set to
         * "LV. null" but stays hidden.
         */
        public void bindData(int position, CurrentPointData currentPointData) {
            this.position = position;

            if (currentPointData.getLevel() == null) {
                levelLayout.setVisibility(View.GONE);
                promotionLayout.setVisibility(View.GONE);
            } else {
                levelLayout.setVisibility(View.VISIBLE);
                promotionLayout.setVisibility(View.VISIBLE);
            }

            // Promotion visibility depends only on whether the exclude list is empty. This
            // overrides the level-based choice above.
            if (GLListUtil.isEmpty(currentPointData.getExcludePromotionList())) {
                promotionLayout.setVisibility(View.GONE);
            } else {
                promotionLayout.setVisibility(View.VISIBLE);
                String promotionString = String.format(context.getString(R.string.exclude_promotion_tip),
                        ComponentUtil.getPrice(context, currentPointData.getOrderAmount()), currentPointData.getExcludePromotionList().toString());
                promotionText.setText(promotionString);
            }

            // Points must parse as a long. The formatted value is shown without a unit.
            String point = ComponentUtil.getStringFormat(context, Long.parseLong(currentPointData.getPoints()));
            pointsText.setText(point);

            // The range start uses the end amount when it is positive and the begin amount
            // otherwise. For example, an end of 200 gives 200, and an end of 0 with a begin of 50
            // gives 50.
            final double price;
            if (currentPointData.getOrderAmountEnd() > 0) {
                price = currentPointData.getOrderAmountEnd();
            } else {
                price = currentPointData.getOrderAmountBegin();
            }

            // Shows only the order amount when the end amount is exactly 0, otherwise
            // "amount/end". A negative end takes the "/" branch even though the price above used
            // begin.
            if (currentPointData.getOrderAmountEnd() == 0) {
                priceText.setText(ComponentUtil.getPrice(context, currentPointData.getOrderAmount()) + " " + GLConstant.CURRENCY_SYMBOL);
            } else {
                priceText.setText(ComponentUtil.getPrice(context, currentPointData.getOrderAmount()) + "/" +
                        ComponentUtil.getPrice(context, currentPointData.getOrderAmountEnd()) + " " + GLConstant.CURRENCY_SYMBOL);
            }

            String start = ComponentUtil.getPrice(context, price);
            // The validity times are converted with String.valueOf and shown as dd/MM/yyyy dates
            // in the points description.
            String begin = DateForMateUtils.getTimeRule(String.valueOf(currentPointData.getValidBeginTime()), "dd/MM/yyyy");
            String end = DateForMateUtils.getTimeRule(String.valueOf(currentPointData.getValidEndTime()), "dd/MM/yyyy");
            priceRangeText.setText(String.format(context.getString(R.string.points_des), start, begin, end, currentPointData.getExtraPointsStr()));

            levelText.setText("LV. " + currentPointData.getLevel());

            // The bar width is the measured width times percent. For example, a width of 600 and a
            // percent of 0.25 give 150px.
            if (contentWidth > 0) {
                ViewGroup.LayoutParams layoutParams = progressView.getLayoutParams();
                layoutParams.width = (int) (contentWidth * currentPointData.getPercent());
                progressView.setLayoutParams(layoutParams);
            }

            // Width is not known before layout; measure it afterwards and rebind
            if (contentWidth == 0) {
                new Handler().post(() -> refreshWidth(position));
            }
            // Listeners are replaced on every bind so that they act on the current card.
            cartButton.setOnClickListener(view -> onCartClick(view));
            detailButton.setOnClickListener(view -> onPointsClick(view));

        }
    }

    private class EmptyHolder extends UltimateRecyclerviewViewHolder {

        /**
         * Fixed empty-state text and image, set once at creation because this row has no data to
         * bind.
         */
        public EmptyHolder(View v) {
            super(v);
            ImageView emptyImage = (ImageView) v.findViewById(R.id.no_data_image);
            TextView emptyTip = (TextView) v.findViewById(R.id.no_data_text);
            emptyTip.setText(context.getString(R.string.no_points_find));
            emptyImage.setBackgroundResource(R.drawable.ic_default_redemption);
        }
    }

    /**
     * Does nothing. Footer rows only get full span in onBindViewHolder.
     */
    public void bindFooter(UltimateRecyclerviewViewHolder holder, int position) {

    }

    /**
     * Null or empty input adds nothing, not even the spacer. Otherwise a 1001 spacer row goes
     * first, then one type-0 row per gift. dataList is not cleared and no notify call is made, so
     * repeated calls append more rows.
     */
    public void setData(List<PointGiftListData.ItemsDTO> gifts) {
        if (GLListUtil.isEmpty(gifts)) {
            return;
        }

        RedeemItem header = new RedeemItem(1001);
        dataList.add(header);

        for (final PointGiftListData.ItemsDTO gift : gifts) {
            RedeemItem info = new RedeemItem(0);
            info.item = gift;
            dataList.add(info);
        }
    }

    /**
     * Appends gift rows without a spacer, for later pages. The list must not be null, or the
     * for-each throws.
     */
    public void addGifts(List<PointGiftListData.ItemsDTO> gifts) {
        for (final PointGiftListData.ItemsDTO item : gifts) {
            RedeemItem info = new RedeemItem(0);
            info.item = item;
            dataList.add(info);
        }
    }

    /**
     * Appends the points card row. Callers that want it at the top must call this before setData.
     */
    public void addPointInfo(CurrentPointData pointData) {
        RedeemItem point = new RedeemItem(1002);
        point.pointData = pointData;
        dataList.add(point);
    }

    /**
     * Appends the empty-state row shown when there are no gifts.
     */
    public void addEmptyItem() {
        RedeemItem info = new RedeemItem(1003);
        dataList.add(info);
    }
}
