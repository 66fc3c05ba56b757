/*
 * Turns a list of PointRuleData into a flat RecyclerView list of numbered titles, each followed by
 * its description lines. setData appends a type-1001 title for each rule, then one type-0 item for
 * each of that rule's method strings. onCreateViewHolder builds a PointHeaderViewHolder for type
 * 1001 and leaves every other type to the base class. The base obtains PointViewHolder rows from
 * onCreateItemViewHolder. In onBindViewHolder, each holder writes either the item's title or its
 * text into a TextView.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.PointRuleData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;

import java.util.List;

public class EarnPointAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, EarnPointAdapter.PointItem> {

    private final Context context;

    public EarnPointAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getAdapterItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type field decides the view type; a null item lets the base class choose.
        PointItem messageItem = getItem(position);

        if (messageItem != null) {
            return messageItem.type;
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

        PointItem messageItem = getItem(position);

        switch (viewType) {
            case 0:
                // The cast relies on type-0 holders coming from onCreateItemViewHolder.
                PointViewHolder pointViewHolder = (PointViewHolder) holder;
                pointViewHolder.bind(position, messageItem.text);
                break;

            // Type 1 is made full-span and passed to bindFooter, whose body is empty.
            case 1:
                setFullSpan(holder.itemView);
                bindFooter(holder, position);
                break;

            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;

            // Title rows, type 1001, are bound without setFullSpan and read the title field, not
            // text.
            case 1001:
                PointHeaderViewHolder pointHeaderViewHolder = (PointHeaderViewHolder) holder;
                pointHeaderViewHolder.bind(position, messageItem.title);
                break;
        }
    }


    public void setData(List<PointRuleData> messageResponse) {
        // Null or empty input returns early and leaves dataList untouched. Otherwise rows are
        // appended without clearing.
        if (GLListUtil.isEmpty(messageResponse)) return;

        for (int index = 0; index < messageResponse.size(); index++) {
            PointItem titleItem = new PointItem(1001);
            // Numbering comes from the index within this call, so the second rule named "Sign in"
            // gives "2.Sign in". A later call starts again at 1.
            titleItem.title = (index + 1) + "." + messageResponse.get(index).getPointsRuleName();
            dataList.add(titleItem);
            // Each string gets its own row. A rule with three strings adds four rows: its title
            // and three lines.
            List<String> stringList = messageResponse.get(index).getObtainPointsMethodStr();
            for (String str : stringList) {
                PointItem subItem = new PointItem(0);
                subItem.text = str;
                dataList.add(subItem);
            }
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_sub_desc, parent, false);
        return new PointViewHolder(itemView);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1001 is handled here before the base class sees it, with the item_title layout.
        if (viewType == 1001) {
            View itemView = inflater.inflate(R.layout.item_title, parent, false);
            return new PointHeaderViewHolder(itemView);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }


    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    public void bindFooter(UltimateRecyclerviewViewHolder holder, int position) {

    }


    /**
     * Static, with public fields. Only one of text or title is filled, depending on type.
     */
    public static class PointItem {
        public int type;
        public String text;
        public String title;

        PointItem(int type) {
            this.type = type;
        }
    }

    /**
     * Binds type-0 lines from the item_sub_desc layout.
     */
    private static class PointViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView textView;

        public PointViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.descTxt);
        }

        public void bind(int position, String text) {
            this.position = position;
            textView.setText(text);
        }
    }

    /**
     * Looks up descTxt like the line holder, but from the item_title layout inflated for type
     * 1001.
     */
    private static class PointHeaderViewHolder extends UltimateRecyclerviewViewHolder {
        private final TextView textView;

        public PointHeaderViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.descTxt);
        }

        public void bind(int position, String text) {
            this.position = position;
            textView.setText(text);
        }
    }
}
