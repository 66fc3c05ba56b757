/*
 * Shows terms-and-policy entries as rows in a recycler view. setData wraps each TermsAndPolicyData
 * in a TermsItem with view type 0 and appends it to the inherited dataList. getItemViewType reads
 * that type back, and onBindViewHolder casts type-0 holders to TermsItemHolder, which
 * onCreateItemViewHolder builds from the terms item layout. Types 1 to 3 only get a full-span
 * layout. The country code is read once, when the adapter is built, and decides which rows are
 * drawn bold.
 */
package com.zalnolix.egarage.adapter.viewHolder;

import app.config.AppContextHolder;
import app.util.PrefsUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.TermsAndPolicyData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;
import com.zalnolix.egarage.util.GLListUtil;

import app.click.ClickBinder;

import java.util.List;

import app.listener.ItemClickListener;

public class TermsAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, TermsAdapter.TermsItem> {

    /**
     * Read once at construction, so a later change of the stored country code only takes effect in
     * a newly built adapter.
     */
    private final String countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");

    public TermsAdapter(Context context, ItemClickListener itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int getAdapterItemCount() {
        // Equals the number of entries appended through setData, counting all earlier calls,
        // because setData never clears the list.
        return getDataSize();
    }

    @Override
    public long getHeaderId(int position) {
        // Every position shares header id 0.
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        TermsItem item = getItem(position);
        // Falls back to the parent's type when getItem returns null for the position.
        return item != null ? item.viewType : super.getItemViewType(position);
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UltimateRecyclerviewViewHolder holder, int position) {
        TermsItem item = getItem(position);
        // Uses getItemViewType rather than item.viewType so a null item still gets a type; the
        // type-0 branch dereferences the item, so it must be non-null there.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case 0:
                // The cast holds because onCreateItemViewHolder returns TermsItemHolder; a plain
                // holder from newViewHolder would fail it.
                TermsItemHolder termsItemHolder = (TermsItemHolder) holder;
                termsItemHolder.bindData(position, item.terms);
                break;
            case 1:
                setFullSpan(holder.itemView);
                bindSpecialRow(holder, position);
                break;
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            default:
        }
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.activity_terms_item, parent, false);
        return new TermsItemHolder(view, itemClickListener);
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void clear() {
        super.clear();
    }

    /**
     * Appends and does not clear, so call clear first to replace the list. Null or empty input
     * leaves the data unchanged, and no change notification is sent here.
     */
    public void setData(List<TermsAndPolicyData> termsList) {
        if (!GLListUtil.isEmpty(termsList)) {
            //初始化数据
            for (TermsAndPolicyData terms : termsList) {
                // Each wrapped entry gets view type 0, which is the only type bound with data.
                TermsItem item = new TermsItem(0);
                item.terms = terms;
                dataList.add(item);
            }

        }
    }

    public void bindSpecialRow(UltimateRecyclerviewViewHolder holder, int position) {

    }

    /**
     * Holds the name text and the clickable root layout, which ClickBinder registers against this
     * holder.
     */
    private class TermsItemHolder extends UltimateRecyclerviewViewHolder {
        private final TextView nameView;
        private final LinearLayout rootLayout;

        public TermsItemHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            nameView = itemView.findViewById(R.id.item_terms_name);
            rootLayout = itemView.findViewById(R.id.item_terms_root);
            ClickBinder.bind(rootLayout, this);
        }

        public void bindData(int position, TermsAndPolicyData data) {

            // Stores the row position in the inherited field so the holder knows which row it
            // currently shows.
            this.position = position;
            nameView.setText(data.getTermsName());
            // Bold is used only when the country code is "KR" and the terms type is 6. Normal is
            // set explicitly in every other case because recycled holders can still carry bold
            // from an earlier row.
            if ("KR".equals(countryCode) && data.getTermsType() == 6) {
                nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }


    /**
     * Pairs one terms entry with the view type that getItemViewType reports for it.
     */
    public class TermsItem {
        public TermsAndPolicyData terms;
        public int viewType;

        TermsItem(int viewType) {
            this.viewType = viewType;
        }
    }

}
