/*
 * Lists search recommendations, each showing a highlighted nickname and a standard name, with
 * every row spanning the full width. setData replaces the items list with one view type 0 Item per
 * RecommendationsBean. onBindViewHolder reads the type back through getItemViewType and hands
 * those rows to ItemHolder. Clicks go to the CartActionListener given to the constructor, which is
 * kept in a field and passed into each ItemHolder. The tappable area is the info layout rather
 * than the text views.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.SearchRecommendData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.StringUtils;

import java.util.List;

import app.click.ClickBinder;
import listener.CartActionListener;

public class SearchRecommendAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SearchRecommendAdapter.Item> {

    /**
     * Handed to each ItemHolder at creation, since the base constructor here is given no click
     * listener of its own.
     */
    CartActionListener listener;

    public SearchRecommendAdapter(Context context, CartActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        Item item = getItem(position);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        // The row count comes from the base class's getDataSize rather than from items.size()
        // directly.
        return getDataSize();
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        // Inflates the row from a numeric layout resource id. Every holder created here is an
        // ItemHolder, which the type 0 cast in onBindViewHolder relies on.
        View v = inflater.inflate(2131493284, parent, false);
        return new ItemHolder(v, listener);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View v, int itemViewType) {
        return new UltimateRecyclerviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull UltimateRecyclerviewViewHolder viewHolder, int position) {
        Item item = getItem(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                // Unlike the category filter list, data rows here are also set full span, so each
                // recommendation takes a whole row.
                setFullSpan(viewHolder.itemView);
                ((ItemHolder) viewHolder).bind(item.data, position);
                break;
            case 1:
                setFullSpan(viewHolder.itemView);
                onBindExtraItem(viewHolder,position);
                break;
            case 2:
            case 3:
                setFullSpan(viewHolder.itemView);
                break;
            default:
                break;
        }
    }

    public void setData(List<SearchRecommendData.RecommendationsBean> dataList) {
        // Clearing first makes this a replace. A list that GLListUtil.isEmpty reports as empty
        // leaves no rows.
        items.clear();
        if (GLListUtil.isEmpty(dataList)) {
            return;
        }
        for (SearchRecommendData.RecommendationsBean data : dataList) {
            Item item = new Item(0);
            item.data = data;
            items.add(item);
        }
    }

    /**
     * Binds rows of view type 1; does nothing by default.
     */
    public void onBindExtraItem(UltimateRecyclerviewViewHolder viewHolder, int position) {

    }

    public static class Item {
        public SearchRecommendData.RecommendationsBean data;
        public int viewType;

        Item(int viewType) {
            this.viewType = viewType;
        }
    }

    public static class ItemHolder extends UltimateRecyclerviewViewHolder {
        private final TextView nicknameView;
        private final TextView standardNameView;


        ItemHolder(View itemView, CartActionListener listener) {
            // The listener goes to the base holder, and ClickBinder then ties that holder to the
            // info layout below.
            super(itemView, listener);
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname);
            standardNameView = (TextView) itemView.findViewById(R.id.tv_model);

            RelativeLayout rlSearchRecommendInfo = itemView.findViewById(R.id.rl_search_recommend_info);
            ClickBinder.bindClick(rlSearchRecommendInfo, this);
        }

        public void bind(SearchRecommendData.RecommendationsBean data, int position) {
            // The position is stored on every bind because a recycled holder moves between rows.
            this.position = position;

            // The nickname is shown only when its highlight text is non-blank, and cleared
            // otherwise. That text is HTML markup rendered by Html.fromHtml.
            if (!StringUtils.isBlank(data.getNicknameHighlight())) {
                nicknameView.setText(Html.fromHtml(data.getNicknameHighlight()));
            } else {
                // Clearing matters on reuse: without it, a recycled holder would keep the previous
                // row's nickname.
                nicknameView.setText("");
            }

            // Unlike the nickname, the standard name is set as plain text, so any markup in it
            // shows as-is.
            standardNameView.setText(data.getStandardName());
        }
    }
}
