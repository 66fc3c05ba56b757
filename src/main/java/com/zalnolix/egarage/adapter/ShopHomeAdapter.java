/*
 * Shows a shop's promotions as a list of full-width rounded banner images followed by one blank
 * bottom row. setData turns each ShopPromotionsBean into a type 0 row and then appends a type 1001
 * row. onCreateItemViewHolder supplies the PromotionImageHolder that the type 0 bind branch casts
 * to, and onCreateViewHolder supplies the BlankBottomHolder for 1001. Each image holder is built
 * with the adapter's clickListener and binds taps on its image through ClickBinder.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.adapter.viewHolder.BlankBottomHolder;
import com.zalnolix.egarage.model.ShopPromotionData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.SystemUtil;

import app.click.ClickBinder;
import app.listener.ItemClickListener;
import transform.RoundedCornersTransform;

import java.util.List;

public class ShopHomeAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, ShopHomeAdapter.PromotionItem> {


    private Context context;

    public class PromotionItem {
        public int viewType;
        public ShopPromotionData.ShopPromotionsBean promotionData;

        PromotionItem(int viewType) {
            this.viewType = viewType;
        }
    }

    public ShopHomeAdapter(Context context, ItemClickListener onClickListener) {
        super(context, onClickListener);
        this.context = context;
    }

    public void setData(List<ShopPromotionData.ShopPromotionsBean> promotionDataList) {
        // Replaces the previous rows. A null or empty list leaves items empty, with no blank row.
        // Example: 3 promotions give 4 rows, with images at 0 to 2 and the blank row at 3.
        items.clear();
        if (GLListUtil.isEmpty(promotionDataList)) {
            return;
        }
        PromotionItem container = null;
        for (ShopPromotionData.ShopPromotionsBean data : promotionDataList) {
            container = new PromotionItem(0);
            container.promotionData = data;
            items.add(container);
        }
        //添加底部View高度
        PromotionItem blankItem = new PromotionItem(1001);
        items.add(blankItem);
    }

    @Override
    public int getAdapterItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getItem may return null, in which case the base adapter's type is used.
        PromotionItem shopItem = getItem(position);
        if (shopItem != null) {
            return shopItem.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int type) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int type = getItemViewType(position);
        PromotionItem shopItem = getItem(position);
        switch (type) {
            case 0: {
                PromotionImageHolder promotionImageHolder = (PromotionImageHolder) holder;
                promotionImageHolder.bindData(position, shopItem.promotionData);
            }
            break;
            // setData never produces types 1, 2 or 3; they only get full span.
            case 1:
                setFullSpan(holder.itemView);
                onBindExtraHolder(holder, position);
                break;
            case 2:

            case 3: {
                setFullSpan(holder.itemView);
            }
            break;
            case 1001:
                //添加底部View高度
                BlankBottomHolder blankBottomHolder = (BlankBottomHolder) holder;
                setFullSpan(blankBottomHolder.itemView);
                break;
            default:
                break;

        }
    }

    public void onBindExtraHolder(UltimateRecyclerviewViewHolder holder, int position) {
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_shop_home, parent, false);
        return new PromotionImageHolder(view, clickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view;
        switch (viewType) {
            // Only the blank row is handled here; other types go to the base adapter.
            case 1001:
                view = inflater.inflate(R.layout.item_egg_category_favorite, viewGroup, false);
                return new BlankBottomHolder(view, context);
        }
        return super.onCreateViewHolder(viewGroup, viewType);
    }

    @Override
    public long getHeaderId(int position) {
        return 0L;
    }

    private class PromotionImageHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView imageView;
        private int imageWidth;
        private int imageHeight;

        PromotionImageHolder(View view, ItemClickListener itemClickListener) {
            super(view, itemClickListener);
            imageView = view.findViewById(R.id.img_iv);
            // The width is the display width minus 16dp on each side, and the height keeps the
            // stated ratio. Example: a display 1080 wide with dp2px(16) giving 48 yields width 984
            // and height 984 / 2.08 ≈ 473.
            imageWidth = SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(16.0F) * 2;
            //设置比例为1：2.08
            imageHeight = (int) ((imageWidth) / 2.08);
            // The cast requires the image view's parent in the row layout to be a RelativeLayout.
            RelativeLayout.LayoutParams relLp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            relLp.width = imageWidth;
            relLp.height = imageHeight;
            imageView.setLayoutParams(relLp);
            ClickBinder.bind(imageView, this);
        }

        public void bindData(int position, ShopPromotionData.ShopPromotionsBean data) {
            // The row index is stored on the holder before loading the image, which is drawn at
            // the fixed size with 5dp rounding on all corners.
            this.position = position;
            GlideUtils.loadCustomRoundImage(ShopHomeAdapter.this.context, imageView, data.getImgUrl(), SystemUtil.dp2px(5.0F), imageWidth, imageHeight, RoundedCornersTransform.CornerType.ALL, R.drawable.ic_default);


        }
    }

}
