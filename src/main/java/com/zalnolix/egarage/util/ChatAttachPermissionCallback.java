/*
 * Keeps the arguments for UIHelper.checkLoginAndConvertAttach until a permission request reports
 * back, then passes them on unchanged.
 */
package com.zalnolix.egarage.util;

import android.app.Activity;

import com.zalnolix.egarage.chat.extensions.CustomerWithoutSkuAttachment;
import com.zalnolix.egarage.chat.extensions.GoodsAttachMent;
import com.zalnolix.egarage.chat.extensions.OrderAttachMent;

import app.callback.ConversionCallback;
import app.callback.PermissionListener;

/**
 * Opens the chat with the given attachments once the chat permissions are granted.
 */
public class ChatAttachPermissionCallback implements PermissionListener {
    private final Activity activity;
    private final GoodsAttachMent goods;
    private final OrderAttachMent order;
    private final long userId;
    private final ConversionCallback callback;
    private final CustomerWithoutSkuAttachment withoutSku;

    public ChatAttachPermissionCallback(Activity activity, GoodsAttachMent goods, OrderAttachMent order, long userId,
                                        ConversionCallback callback, CustomerWithoutSkuAttachment withoutSku) {
        this.activity = activity;
        this.goods = goods;
        this.order = order;
        this.userId = userId;
        this.callback = callback;
        this.withoutSku = withoutSku;
    }

    @Override
    public void onGranted() {
        // All six values were fixed at construction. The chat therefore opens with the goods,
        // order, user and attachment the caller had when it asked for permission.
        UIHelper.checkLoginAndConvertAttach(activity, goods, order, userId, callback, withoutSku);
    }

    @Override
    public void onDenied() {
    }
}
