/*
 * Fills one coupon row per CouponBean: type label, a title taken from the coupon's JSON payload,
 * use rule, validity range, issuing shop or the official-shop fallback, and a u2v view shown only
 * under the last row. Tapping the row body opens CouponDetailActivity with the whole coupon as an
 * intent extra.
 */
package com.zalnolix.egarage.adapter;

import app.util.JsonUtils;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.sudao.basemodule.common.listview.CommonAdapter;
import com.sudao.basemodule.common.listview.ViewHolder;
import com.zalnolix.egarage.activity.CouponDetailActivity;
import com.zalnolix.egarage.http.bean.CouponBean;
import com.zalnolix.egarage.http.bean.CouponTitleBean;
import com.zalnolix.egarage.util.DateFormatUtil;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class CouponExpireAdapter extends CommonAdapter<CouponBean> {
    private Context context;

    /**
     * The caller supplies the row layout, which must contain every view id read in convert.
     */
    public CouponExpireAdapter(Context context, int layoutResId, List<CouponBean> data, String fromType) {
        super(context, layoutResId, data);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, final CouponBean coupon) {
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvVoucherTimeExpDs = holder.getView(R.id.tv_voucher_time_exp_ds);
        TextView tvVoucherTime = holder.getView(R.id.tv_tail_content);
        LinearLayout llContent = holder.getView(R.id.ll_content);
        TextView type = holder.getView(R.id.tv_type);
        ImageView shop_image = holder.getView(R.id.shop_image);
        TextView unit_tv = holder.getView(R.id.unit_tv);
        unit_tv.setText(GLConstant.CURRENCY_SYMBOL);
        TextView tv_shop_name = holder.getView(R.id.tv_shop_name);
        View u2v  = holder.getView(R.id.u2v);

        String couponType = coupon.getCouponType();
        // FULL_SUB_COUPON and any other or null type show the cash voucher label. Only
        // SHIPPING_COUPON shows the discount voucher label.
        if ("FULL_SUB_COUPON".equals(couponType)) {
            type.setText(context.getString(R.string.cash_voucher));
        } else if ("SHIPPING_COUPON".equals(couponType)) {
            type.setText(context.getString(R.string.discount_voucher));
        } else {
            type.setText(context.getString(R.string.cash_voucher));
        }

        // u2v is visible only on the final row of dataList; in a five-item list that is position
        // 4.
        int position = getPosition(holder);
        if (position == dataList.size()-1) {
            u2v.setVisibility(View.VISIBLE);
        } else {
            u2v.setVisibility(View.GONE);
        }

        String json = coupon.getJson();
        // The title is the sub field of the JSON payload, parsed again on each bind. A blank
        // payload leaves the title view as it is.
        if (!StringUtils.isBlank(json)){
            CouponTitleBean couponTitleBean = JsonUtils.fromJson(json, CouponTitleBean.class);
            tvTitle.setText(couponTitleBean.getSub());
        }

        String useRule = coupon.getUseRule();
        // A null use rule is shown as empty text.
        tvVoucherTimeExpDs.setText(null == useRule ? "" : useRule);
        long useStartTime = coupon.getUseStartTime();
        long useEndTime = coupon.getUseEndTime();
        // Both timestamps are passed as decimal strings, formatted as day.month.year and joined by
        // a hyphen into one validity range.
        String useTime = DateFormatUtil.parseFormatGMTDate(""+useStartTime, "dd.MM.yyyy") + "-" + DateFormatUtil.parseFormatGMTDate(""+useEndTime, "dd.MM.yyyy");
        tvVoucherTime.setText(context.getString(R.string.votes_validity) + ": " + useTime);

        // No shop info means an official coupon, shown with the default avatar and the official
        // shop label. Otherwise the shop logo is loaded as a blurred circle and the shop name is
        // inserted into the who_voucher format string.
        if (coupon.getShopInfo() == null) {
            Glide.with(context).load(R.drawable.gl_default_avatar).into(shop_image);
            tv_shop_name.setText(context.getString(R.string.official_shop));
        } else {
            GlideUtils.loadImageCircleBlur(context,shop_image,coupon.getShopInfo().getShopLogo(),R.drawable.ic_default, context.getResources().getColor(R.color.colorE7E7E7));
            tv_shop_name.setText(String.format(context.getString(R.string.who_voucher),coupon.getShopInfo().getShopName()));
        }

        llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CouponDetailActivity.class);
                // putExtra accepts the coupon only because CouponBean is Serializable or
                // Parcelable, so the detail screen gets the full object.
                intent.putExtra("coupon", coupon);
                context.startActivity(intent);
            }
        });
    }
}
