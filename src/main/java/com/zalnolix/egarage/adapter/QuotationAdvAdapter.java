/*
 * Shows promotion entries as cards, each with a rounded-top image, a text and a formatted push
 * time. setData and appendData wrap every PromotionData in an AdvItem of type 0 and add it to the
 * end of the inherited dataList. getItemViewType reads that type back, and onBindViewHolder sends
 * type 0 rows to an AdvViewHolder made by onCreateItemViewHolder. Neither fill method removes
 * earlier rows, so call clear first when replacing the list.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.PromotionData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.DateForMateUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.LanguageUtils;
import com.zalnolix.egarage.util.SystemUtil;

import app.click.ClickBinder;
import app.listener.ItemClickListener;
import transform.RoundedCornersTransform;

import java.util.List;

public class QuotationAdvAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, QuotationAdvAdapter.AdvItem> {
    /**
     * Kept for the Glide image load and the language check in AdvViewHolder.bindData.
     */
    private Context context;

    public QuotationAdvAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
        this.context = context;
    }

    @Override
    public int getAdapterItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        AdvItem adv = getItem(position);
        // A position with no AdvItem falls back to the base class view type.
        return adv != null ? adv.type : super.getItemViewType(position);
    }

    @Override
    public long getHeaderId(int position) {
        // Every position reports the same header id, 0.
        return 0;
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        AdvItem itemData = getItem(position);
        // Type 0 is a promotion card. Types 1 to 3 are all given a full span, and only type 1 also
        // goes to the bindExtra hook.
        switch (itemViewType) {
            case 0:
                // The cast relies on type 0 holders coming from onCreateItemViewHolder, which only
                // ever returns an AdvViewHolder.
                AdvViewHolder advViewHolder = (AdvViewHolder) holder;
                advViewHolder.bindData(position, itemData.data);
                break;
            case 1:
                setFullSpan(holder.itemView);
                bindExtra(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.adapter_quotation_adv, parent, false);
        return new AdvViewHolder(v, itemClickListener);
    }

    /**
     * Empty hook for type 1 rows; a subclass can override it to fill those rows.
     */
    public void bindExtra(UltimateRecyclerviewViewHolder holder, int position) {
    }

    public class AdvItem {
        public int type;
        public PromotionData data;

        AdvItem(int type) {
            this.type = type;
        }
    }

    public void setData(List<PromotionData> datas) {
        // A null or empty list adds nothing. Otherwise the new items go after any rows already
        // present.
        if (GLListUtil.isEmpty(datas))
            return;
        for (PromotionData data : datas) {
            AdvItem item = new AdvItem(0);
            item.data = data;
            dataList.add(item);
        }
    }

    public void appendData(List<PromotionData> datas) {
        // Unlike setData there is no empty check here, so callers must pass a non-null list.
        for (PromotionData data : datas) {
            AdvItem item = new AdvItem(0);
            item.data = data;
            dataList.add(item);
        }
    }

    @Override
    public void clear() {
        super.clear();
    }

    private class AdvViewHolder extends UltimateRecyclerviewViewHolder {
        private final ImageView image;
        private final TextView content;
        private final TextView time;
        private final LinearLayout container;

        AdvViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            image = itemView.findViewById(R.id.im_icon);
            content = itemView.findViewById(R.id.tv_content);
            time = itemView.findViewById(R.id.tv_time);
            container = itemView.findViewById(R.id.root_container);
            // The image spans the display width less 16 dp on each side.
            int width = SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(16)*2;
            LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) image.getLayoutParams();
            layoutParam.width = width;
            // The height keeps a 343:162 ratio, and multiplying before dividing keeps integer
            // precision. For example, with a width of 984 and the dp values at 486 and 1029, the
            // height is 984*486/1029 = 464.
            layoutParam.height = width* SystemUtil.dp2px(162)/SystemUtil.dp2px(343);
            image.setLayoutParams(layoutParam);
            // Binds clicks on the root container to this holder and its listener.
            ClickBinder.bind(container, this);
        }

        public void bindData(int pos, PromotionData data) {
            this.position = pos;
            content.setText(data.getContent());
            // Loads the image rounded by 8 dp on the top corners only, at a 264 by 123 dp target
            // size, with R.drawable.ic_default passed as the default drawable.
            GlideUtils.loadCustomRoundImage(context, image, data.getImgUrl(), SystemUtil.dp2px(8), SystemUtil.dp2px(264), SystemUtil.dp2px(123), RoundedCornersTransform.CornerType.TOP, R.drawable.ic_default);
            // The push time is turned into a string before formatting, and the language check
            // chooses the format variant.
            String dateTimeStr = DateForMateUtils.getDateFormat(String.valueOf(data.getPushTime()), LanguageUtils.isTai(context));
            time.setText(dateTimeStr);
        }
    }
}
