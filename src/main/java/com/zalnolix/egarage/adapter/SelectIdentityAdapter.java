/*
 * Shows a list of identities to choose from. setData wraps each IdentityIData in an IdentityItem
 * of view type 0 and appends it to items. IdentityHolder draws each row as checked or unchecked
 * from isLastCheck. setData also writes the priceId of a checked identity to preferences under
 * "priceId", and marks the only entry as checked when the list has exactly one. The click listener
 * is kept in a field and handed to each holder, because the base constructor here receives only
 * the context.
 */
package com.zalnolix.egarage.adapter;

import app.util.PrefsUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.IdentityIData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;
import com.zalnolix.egarage.recycleView.UltimateViewAdapter;

import app.click.ClickBinder;
import app.listener.ItemClickListener;

import java.util.List;

public class SelectIdentityAdapter extends UltimateViewAdapter<UltimateRecyclerviewViewHolder, SelectIdentityAdapter.IdentityItem> {

    /**
     * Given to every IdentityHolder so row taps reach the caller; the base adapter is built
     * without it.
     */
    ItemClickListener listener;
    private Context context;

    public SelectIdentityAdapter(Context context, ItemClickListener itemListener) {
        super(context);
        this.listener = itemListener;
        this.context = context;
    }

    @Override
    public int getAdapterItemCount() {
        return getDataSize();
    }

    @Override
    public UltimateRecyclerviewViewHolder onCreateItemViewHolder(ViewGroup parent) {
        View v = inflater.inflate(R.layout.item_car_identity, parent, false);
        UltimateRecyclerviewViewHolder vh = new SelectIdentityAdapter.IdentityHolder(v, listener);
        return vh;
    }

    @Override
    public UltimateRecyclerviewViewHolder newViewHolder(View view, int viewType) {
        return new UltimateRecyclerviewViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each row carries its own view type; when getItem yields null the base adapter decides
        // it.
        SelectIdentityAdapter.IdentityItem item = getItem(position);
        if (item != null) {
            return item.viewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(final UltimateRecyclerviewViewHolder holder, final int position) {
        SelectIdentityAdapter.IdentityItem item = getItem(position);
        int viewtype = getItemViewType(position);
        // Only type 0 carries an identity. Types 1, 2 and 3 are only stretched to full span, and
        // type 1 also goes through onBindExtraItem.
        switch (viewtype) {
            case 2:
            case 3:
                setFullSpan(holder.itemView);
                break;
            case 1:
                setFullSpan(holder.itemView);
                onBindExtraItem(holder, position);
                break;
            case 0:
                ((IdentityHolder) holder).bindData(position, item.identity);
                break;
        }
    }

    /**
     * Empty hook called for type-1 rows; a subclass can override it.
     */
    public void onBindExtraItem(UltimateRecyclerviewViewHolder holder, int position) {

    }

    /**
     * 绑定身份数据
     *
     * @param list 身份数据
     */
    public void setData(List<IdentityIData> list) {
        // The list must not be null, because size() is called first. A one-entry list gets its
        // entry marked checked on the caller's own object, so the loop below saves that entry's
        // priceId.
        if (list.size() == 1) {
            list.get(0).setLastCheck(true);
        }
        // Rows are appended without clearing items. If several entries are checked, each
        // preference write replaces the previous one, so the last checked entry's priceId remains.
        for (IdentityIData identity : list) {
            SelectIdentityAdapter.IdentityItem identityItem = new SelectIdentityAdapter.IdentityItem(0);
            identityItem.identity = identity;

            //保存默认选择的身份
            if (identity.isLastCheck()) {
                // The priceId is saved in its String.valueOf form under the key "priceId".
                PrefsUtils.saveString("priceId", String.valueOf(identity.getPriceId()));
            }
            items.add(identityItem);
        }
    }


    @Override
    public long getHeaderId(int position) {
        return 0;
    }

    /**
     * One list row; identity is filled for the type-0 rows that setData creates.
     */
    public class IdentityItem {

        public int viewType;
        public IdentityIData identity;

        IdentityItem(int viewType) {
            this.viewType = viewType;
        }

    }

    private class IdentityHolder extends UltimateRecyclerviewViewHolder {
        private final RelativeLayout rootLayout;

        private final TextView nameView;

        private final TextView remarkView;

        private final ImageView checkIcon;

        /**
         * Only the root layout is bound for clicks, so a tap anywhere on the row goes to the
         * listener.
         */
        public IdentityHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.coupon_layout);
            nameView = (TextView) itemView.findViewById(R.id.tv_identity_name);
            remarkView = (TextView) itemView.findViewById(R.id.tv_identity_remark);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_check);

            ClickBinder.bind(rootLayout, this);
        }

        /**
         * Both branches set the frame and the check icon, so a reused holder never keeps the
         * previous identity's checked look.
         */
        public void bindData(int position, IdentityIData identity) {
            this.position = position;
            if (identity.isLastCheck()) {
                rootLayout.setBackgroundResource(R.drawable.bg_usable_coupon_layout);
                checkIcon.setBackgroundResource(R.drawable.ic_check_select);
            } else {
                rootLayout.setBackgroundResource(R.drawable.bg_usable_coupon_layout_1);
                checkIcon.setBackgroundResource(R.drawable.ic_check_default);
            }
            nameView.setText(identity.getPriceIdentityName());
            remarkView.setText(identity.getPriceIdentityRemark());
        }
    }


}
