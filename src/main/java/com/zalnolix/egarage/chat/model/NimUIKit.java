/*
 * Gives the app its own class with the UIKit's simple name. Fully qualified names reach past that
 * name clash to the UIKit class. Every method except startP2PActivity passes its arguments
 * straight through. startP2PActivity fills in the common customization when none is given, then
 * starts P2PMessageActivity itself.
 */
package com.zalnolix.egarage.chat.model;

import android.content.Context;

import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.module.ExtensionMessageData;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.impl.ObserverList;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.zalnolix.egarage.chat.extensions.CustomerWithoutSkuAttachment;
import com.zalnolix.egarage.chat.extensions.GoodsAttachMent;
import com.zalnolix.egarage.chat.extensions.OrderAttachMent;
import com.zalnolix.egarage.chat.ui.P2PMessageActivity;

import java.util.List;

/**
 * The app's chat facade over the UIKit: login, message view holders, session settings, and
 * opening a chat with the shop's cards.
 */
public class NimUIKit {

    /**
     * The returned future can abort the pending login; the result goes to callback.
     */
    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        return com.netease.nim.uikit.api.NimUIKit.login(loginInfo, callback);
    }

    /**
     * Maps an attachment class to the view holder class used for messages carrying it.
     */
    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach, Class<? extends MsgViewHolderBase> viewHolder) {
        com.netease.nim.uikit.api.NimUIKit.registerMsgItemViewHolder(attach, viewHolder);
    }

    /**
     * Sets the view holder class used for tip messages.
     */
    public static void registerTipMsgViewHolder(Class<? extends MsgViewHolderBase> viewHolder) {
        com.netease.nim.uikit.api.NimUIKit.registerTipMsgViewHolder(viewHolder);
    }

    /**
     * What is stored here is what startP2PActivity falls back to when given a null customization,
     * so set it before opening a chat without one.
     */
    public static void setCommonP2PSessionCustomization(SessionCustomization customization) {
        com.netease.nim.uikit.api.NimUIKit.setCommonP2PSessionCustomization(customization);
    }

    /**
     * The listener is handed to the UIKit unchanged.
     */
    public static void setSessionListener(SessionEventListener listener) {
        com.netease.nim.uikit.api.NimUIKit.setSessionListener(listener);
    }

    /**
     * Returns the UIKit's observer list itself, so observers registered on it receive contact
     * changes.
     */
    public static ObserverList<ContactChangedObserver> getContactChangedObservable() {
        return com.netease.nim.uikit.api.NimUIKit.getContactChangedObservable();
    }

    /**
     * Also the UIKit's own list; observers added here receive user info changes.
     */
    public static ObserverList<UserInfoObserver> getUserInfoObservable() {
        return com.netease.nim.uikit.api.NimUIKit.getUserInfoObservable();
    }

    /**
     * Opens the chat. A team chat passes its id as contactId; a one-to-one chat (supplier side)
     * passes null there and the peer account as supplierTeamId. Without a customization the common
     * one-to-one customization applies.
     */
    public static void startP2PActivity(Context context, String contactId, SessionCustomization customization, GoodsAttachMent goodsAttach,
                                        OrderAttachMent orderAttach, List<String> customerServiceStaffAccIds, String shopId,
                                        ExtensionMessageData extensionMessageData, String supplierTeamId, String title,
                                        CustomerWithoutSkuAttachment skuAttach) {
        if (customization == null) {
            customization = com.netease.nim.uikit.api.NimUIKit.getCommonP2PSessionCustomization();
        }
        // The anchor argument is always null from here, so a chat opened this way has no anchor
        // message; the remaining arguments keep the order of this method's parameters.
        P2PMessageActivity.start(context, contactId, customization, null, goodsAttach, orderAttach, customerServiceStaffAccIds, shopId,
                extensionMessageData, supplierTeamId, title, skuAttach);
    }
}
