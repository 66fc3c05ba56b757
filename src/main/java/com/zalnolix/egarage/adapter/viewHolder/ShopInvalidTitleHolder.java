/*
 * Holds the title row of the invalid goods section. Its one action is the clear text, which sends
 * the stored position and the tapped view to the CartActionListener. bind only records the
 * position that the click handler later passes on.
 */
package com.zalnolix.egarage.adapter.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.recycleView.UltimateRecyclerviewViewHolder;

import app.click.ClickBinder;

import listener.CartActionListener;

/**
 * 失效title
 */
public class ShopInvalidTitleHolder extends UltimateRecyclerviewViewHolder {
    private Context context;
    private CartActionListener listener;
    private final TextView titleView;

    public ShopInvalidTitleHolder(View itemView,Context context, CartActionListener listener) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        titleView = itemView.findViewById(R.id.tv_clear);
        ClickBinder.bindClick(titleView, this);
    }

    public void bind(int position) {
        this.position = position;
    }

    @Override
    public void onNoFastClick(View v) {
        // Only the clear text is bound in the constructor, so it is the one id handled here.
        switch (v.getId()) {
            case R.id.tv_clear:
                listener.onItemClick(position, titleView);
                break;

        }
    }
}
