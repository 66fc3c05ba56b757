/*
 * All price texts go through getPrice, which builds a new DecimalUtils from the precision in
 * GLConstant on each call. The TextView setters add the prefix and currency symbol around that
 * result.
 */
package com.zalnolix.egarage.util;

import android.content.Context;
import android.widget.TextView;

import com.zalnolix.egarage.R;

/**
 * Price texts: the currency symbol, a space, then the amount with thousands separators and
 * GLConstant.CURRENCY_PRECISION decimals, e.g. "฿ 1,234.50".
 */
public class ComponentUtil {

    public static String getPrice(Context context, double amount) {
        // CURRENCY_PRECISION is parsed as an int here, so a non-numeric value throws
        // NumberFormatException on every price.
        return new DecimalUtils(Integer.parseInt(GLConstant.CURRENCY_PRECISION)).format(amount);
    }

    /**
     * Whole numbers with thousands separators, e.g. points 12345 give "12,345".
     */
    public static String getStringFormat(Context context, long number) {
        // DECIMAL_NONE is the scale; a scale of 0 or less gives no decimal point.
        return new DecimalUtils(GLConstant.DECIMAL_NONE).format(number);
    }

    public static void setPrice(TextView textView, Context context, double amount) {
        setCusPrice("", textView, context, amount);
    }

    /**
     * The prefix goes before the symbol, e.g. "-" gives "-฿ 20.00".
     */
    public static void setCusPrice(String prefix, TextView textView, Context context, double amount) {
        textView.setText(prefix + GLConstant.CURRENCY_SYMBOL + " " + getPrice(context, amount));
    }

    public static void setCouponPrice(TextView textView, double amount) {
        // Takes the context from the view itself and is otherwise the same as setPrice.
        setPrice(textView, textView.getContext(), amount);
    }

    /**
     * For goods whose price is not shown: the text asks for a price instead of a number.
     */
    public static void setWithoutSkuPrice(TextView textView) {
        textView.setText(R.string.contact_custom_service);
    }
}
