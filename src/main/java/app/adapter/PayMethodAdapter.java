/*
 * Lists payment options and highlights the single row whose method and channel both equal the pair
 * given to the constructor. Each row also shows its name, description and logo, plus any coupon
 * texts stored under its payment method in the coupon map. getView inflates and binds a new row on
 * every call, so no state carries over between rows.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.model.PayMethodItemData;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayMethodAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<PayMethodItemData> list;
    /**
     * The selected pair; a row counts as selected only when both its method and its channel match
     * these two values.
     */
    private final int payMethod;
    private final int paymentChannel;
    /**
     * Coupon texts keyed by payment method, not channel, so every channel of one method shows the
     * same hint; the map may be null.
     */
    private final HashMap<Integer, List<String>> channelCoupons;

    public PayMethodAdapter(final Context context, final ArrayList<PayMethodItemData> list, int payMethod, int paymentChannel, HashMap<Integer, List<String>> channelCoupons) {
        this.context = context;
        this.list = list;
        this.payMethod = payMethod;
        this.paymentChannel = paymentChannel;
        this.channelCoupons = channelCoupons;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row on every call and ignores convertView, so every field below is set
        // from scratch.
        View inflate = View.inflate(context, R.layout.item_pay_method, null);
        TextView pay_method_name = inflate.findViewById(R.id.pay_method_name);
        TextView pay_method_describe = inflate.findViewById(R.id.pay_method_describe);
        ImageView pay_method_select = inflate.findViewById(R.id.pay_method_select);
        TextView coupon_hint = inflate.findViewById(R.id.coupon_hint);
        ImageView pay_method_logo = inflate.findViewById(R.id.pay_method_logo);
        PayMethodItemData payMethodItemData = list.get(position);
        int paymentMethod = payMethodItemData.getPaymentMethod();
        // Example: a row with the same method but another channel gets the normal gray style.
        // Unselected rows make the check mark INVISIBLE rather than GONE, so it still takes its
        // space.
        if (paymentMethod == payMethod && payMethodItemData.getPaymentChannel() == paymentChannel) {
            pay_method_name.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            pay_method_name.setTextColor(context.getResources().getColor(R.color.color_ec6d20));
            pay_method_select.setVisibility(View.VISIBLE);
        } else {
            pay_method_name.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            pay_method_name.setTextColor(context.getResources().getColor(R.color.color_959595));
            pay_method_select.setVisibility(View.INVISIBLE);
        }
        // The hint is hidden when there is no map or no entry for this method.
        if (channelCoupons == null || channelCoupons.get(paymentMethod) == null) {
            coupon_hint.setVisibility(View.GONE);
        } else {
            List<String> couponInfo = channelCoupons.get(paymentMethod);
            if (couponInfo != null) {
                coupon_hint.setVisibility(View.VISIBLE);
                // Strips the brackets from the list's toString. Example: texts A and B give "[A,
                // B]", which is shown as "A, B".
                String str = couponInfo.toString();
                coupon_hint.setText(str.substring(1, str.length() - 1));
            } else {
                coupon_hint.setVisibility(View.GONE);
            }
        }
        // A blank logo URL hides the logo view; otherwise the image is loaded with the C6C6C6
        // color passed to the loader.
        if (StringUtils.isBlank(payMethodItemData.getLogo())) {
            pay_method_logo.setVisibility(View.GONE);
        } else {
            pay_method_logo.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(context, pay_method_logo, payMethodItemData.getLogo(), R.color.colorC6C6C6);
        }
        pay_method_name.setText(payMethodItemData.getName());
        pay_method_describe.setText(payMethodItemData.getDescribe());
        return inflate;
    }
}
