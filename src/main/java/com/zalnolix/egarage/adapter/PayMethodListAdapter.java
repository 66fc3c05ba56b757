/*
 * Renders payment options and highlights the one whose method and channel both equal the selected
 * pair. The selection lives in two int fields set by the constructor and by setSelectedPayment,
 * which redraws all rows so the old highlight clears and the new one appears. Each bind styles the
 * name bold with a highlight color and a visible check mark for the match, otherwise normal weight
 * with the check hidden, and shows the logo only when its URL is not blank.
 */
package com.zalnolix.egarage.adapter;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.PayMethodItemData;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;

public class PayMethodListAdapter extends BaseQuickAdapter<PayMethodItemData, BaseViewHolder> {

    /**
     * Together with paymentChannel identifies the selected option; a row matches only when both
     * values agree.
     */
    private int paymentMethod;
    private int paymentChannel;

    public PayMethodListAdapter(@LayoutRes int layoutResId, int paymentMethod, int paymentChannel) {
        super(layoutResId);
        this.paymentChannel = paymentChannel;
        this.paymentMethod = paymentMethod;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSelectedPayment(int paymentMethod, int paymentChannel){
        this.paymentChannel = paymentChannel;
        this.paymentMethod = paymentMethod;
        // A full refresh is needed because both the previously and the newly selected rows change
        // appearance.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, PayMethodItemData item) {
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvDescribe = helper.getView(R.id.tv_describe);
        ImageView ivSelect = helper.getView(R.id.iv_select);
        ImageView ivLogo = helper.getView(R.id.iv_logo);
        if(item.getPaymentMethod()==paymentMethod && item.getPaymentChannel() == paymentChannel){
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvName.setTextColor(getContext().getResources().getColor(R.color.color_ec6d20));
            ivSelect.setVisibility(View.VISIBLE);
        }else{
            tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tvName.setTextColor(getContext().getResources().getColor(R.color.color_666666));
            // INVISIBLE rather than GONE keeps the check mark's space, so the row layout does not
            // shift between states.
            ivSelect.setVisibility(View.INVISIBLE);
        }
        // A blank logo hides the image view entirely; otherwise color_cccccc is passed to
        // GlideUtils as the fallback resource.
        if(StringUtils.isBlank(item.getLogo())){
            ivLogo.setVisibility(View.GONE);
        }else{
            ivLogo.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(getContext(), ivLogo, item.getLogo(), R.color.color_cccccc);
        }
        tvName.setText(item.getName());
        tvDescribe.setText(item.getDescribe());
    }
}
