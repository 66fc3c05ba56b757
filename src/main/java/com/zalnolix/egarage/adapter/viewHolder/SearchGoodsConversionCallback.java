/*
 * Ties the loading dialog of the holder's activity to a conversation call: it is shown on start
 * and dismissed on finish.
 */
package com.zalnolix.egarage.adapter.viewHolder;

import app.callback.ConversionCallback;

class SearchGoodsConversionCallback implements ConversionCallback {
    final SearchGoodsViewHolder holder;

    SearchGoodsConversionCallback(SearchGoodsViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onStart() {
        holder.activity.showLoadingDialog();
    }

    @Override
    public void onFinish() {
        holder.activity.dismissLoading();
    }
}
