/*
 * Wires the chat SDK and UI kit for this app through one static init call. It registers the custom
 * attachment parser, binds each attachment class to the view holder that draws it, installs an
 * avatar-click listener and a revoke observer, and sets a shared one-to-one session customization.
 * That customization is built once and cached in a static field. Before a message is sent it runs
 * through a local sensitive-word check, which may pass it, rewrite it or block it. Avatar clicks
 * open a person card built from the message's sender.
 */
package com.zalnolix.egarage.chat.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.api.wrapper.NimMessageRevokeObserver;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderTip;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.zalnolix.egarage.chat.extensions.CancelClientQuoAttachMent;
import com.zalnolix.egarage.chat.extensions.ClientQuoAttachment;
import com.zalnolix.egarage.chat.extensions.ConvertOrderAttachment;
import com.zalnolix.egarage.chat.extensions.CustomAttachParser;
import com.zalnolix.egarage.chat.extensions.CustomAttachment;
import com.zalnolix.egarage.chat.extensions.CustomerCreateQuoAttachment;
import com.zalnolix.egarage.chat.extensions.CustomerWithoutSkuAttachment;
import com.zalnolix.egarage.chat.extensions.DefaultCustomAttachment;
import com.zalnolix.egarage.chat.extensions.GoodsAttachMent;
import com.zalnolix.egarage.chat.extensions.OrderAttachMent;
import com.zalnolix.egarage.chat.extensions.QuotationPointAttachMent;
import com.zalnolix.egarage.chat.extensions.RecommendProductAttachment;
import com.zalnolix.egarage.chat.extensions.RecommendPromotionAttachment;
import com.zalnolix.egarage.chat.extensions.StickerAttachment;
import com.zalnolix.egarage.chat.extensions.SuccessSupQuoOrderAttachMent;
import com.zalnolix.egarage.chat.extensions.SucessClientQuoAttachMent;
import com.zalnolix.egarage.chat.extensions.SupQuoOrderAttachment;
import com.zalnolix.egarage.chat.extensions.SysCancelQuoAttachMent;
import com.zalnolix.egarage.chat.model.NimUIKit;
import com.zalnolix.egarage.chat.ui.PersonCardActivity;
import com.zalnolix.egarage.chat.viewholder.CancelClientQuoHolder;
import com.zalnolix.egarage.chat.viewholder.ClientQuoHolder;
import com.zalnolix.egarage.chat.viewholder.CustomerCreateQuoHolder;
import com.zalnolix.egarage.chat.viewholder.DefaultMsgHolder;
import com.zalnolix.egarage.chat.viewholder.GoodsLinkHolder;
import com.zalnolix.egarage.chat.viewholder.MsgViewHolderFile;
import com.zalnolix.egarage.chat.viewholder.MsgViewHolderSticker;
import com.zalnolix.egarage.chat.viewholder.OrderCovertHolder;
import com.zalnolix.egarage.chat.viewholder.OrderLinkHolder;
import com.zalnolix.egarage.chat.viewholder.QuotationGetPointHolder;
import com.zalnolix.egarage.chat.viewholder.RecommendProductHolder;
import com.zalnolix.egarage.chat.viewholder.RecommendPromotionHolder;
import com.zalnolix.egarage.chat.viewholder.SucessClientQuoHolder;
import com.zalnolix.egarage.chat.viewholder.SucessSupQuoOrderHolder;
import com.zalnolix.egarage.chat.viewholder.SupQuoOrderHolder;
import com.zalnolix.egarage.chat.viewholder.SysCancelQuoHolder;
import com.zalnolix.egarage.chat.viewholder.WithoutSkuHolder;

import java.util.ArrayList;
import java.util.List;

public class SessionInitializer {
    /**
     * Null until the first getSessionCustomization call, then the same instance is returned on
     * every later call.
     */
    private static SessionCustomization customization ;
    private static boolean isMessageAllowed(IMMessage message) {
        // The SDK checks the message text locally and reports an operator code. Case 1 copies the
        // SDK's returned content back onto the message, so the filtered text is what gets sent.
        LocalAntiSpamResult result = NIMClient.getService(MsgService.class).checkLocalAntiSpam(message.getContent(), "**");
        // A null result counts as code 0, so the message passes unchanged. A code other than 0 to
        // 3 skips every case and also reaches the final return true, so only code 2 blocks a send.
        int action = result == null ? 0 : result.getOperator();
        switch (action) {
            case 1:
                // 替换敏感词
                message.setContent(result.getContent());
                return true;
            case 3:
                // 通过自定义，直接发送
                message.setClientAntiSpam(true);
                return true;
            case 0:
                // 通过
                return true;
            case 2:
                // 拦截
                return false;
        }
        return true;
    }

    /**
     * 获取群成员昵称。
     */
    protected static String getTeamSenderName(IMMessage message) {
        // Only team sessions have a member display name. For one-to-one and other session types
        // the empty string is returned, so the avatar click sends an empty "shopName" there.
        if (message.getSessionType() == SessionTypeEnum.Team) {
            return TeamHelper.getTeamMemberDisplayName(message.getSessionId(), message.getFromAccount());
        } else {
            return "";
        }
    }

    /**
     * Builds the anonymous customization on first use. Stickers are wrapped in StickerAttachment,
     * which registerMsgViewHolders maps to MsgViewHolderSticker. The send decision goes to
     * isMessageAllowed, and onActivityResult only defers to the base class.
     */
    private static SessionCustomization getSessionCustomization() {
        if (customization == null) {
            customization = new SessionCustomization() {
                @Override
                public MsgAttachment createStickerAttachment(String sticker) {
                    return new StickerAttachment(sticker);
                }
                @Override
                public boolean isAllowSendMessage(final IMMessage message) {
                    // isMessageAllowed may change the message before it leaves, either by
                    // replacing its content or by setting the client anti-spam flag, as well as
                    // deciding whether it is sent.
                    return isMessageAllowed(message);
                }

                @Override
                public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(activity, requestCode, resultCode, data);
                }
            };

            // 定制加号点击后可以出现的操作选项。
            List<BaseAction> actions = new ArrayList<>();
            // The list stays empty, so this customization adds no custom actions of its own.
            customization.actions = actions;
            // Goes with createStickerAttachment above, which supplies the attachment for a chosen
            // sticker.
            customization.withSticker = true;
        }
        return customization;
    }
    /**
     * 注册消息解析器、ViewHolder、会话监听、撤回观察者及单聊定制
     */
    public static void init() {
        // 注册自定义消息附件解析器
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());

        // 注册各种扩展消息类型的展示ViewHolder
        registerMsgViewHolders();

        // 注册会话事件监听
        registerSessionListener();

        // 注册消息撤回观察者
        registerRevokeObserver();
        // The parser is registered first so that incoming custom payloads become the attachment
        // classes that the view holder registrations are keyed on. The customization is the cached
        // instance, so a repeated init reuses it.
        NimUIKit.setCommonP2PSessionCustomization(getSessionCustomization());
    }



    /**
     * 注册消息撤回观察者
     */
    private static void registerRevokeObserver() {
        // 注册
        NimMessageRevokeObserver messageRevokeObserver = new NimMessageRevokeObserver();
        // The true flag registers the observer. The instance lives only in a local variable, so
        // this class keeps no reference to it after the call.
        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(messageRevokeObserver, true);
    }

    /**
     * Each call pairs an attachment class with the holder class that renders messages carrying it.
     * Tip messages get their own holder through a separate registration.
     */
    private static void registerMsgViewHolders() {
        // 自定义附件样式
        NimUIKit.registerMsgItemViewHolder(FileAttachment.class, MsgViewHolderFile.class);
        // CustomAttachment messages use CustomMsgHolder, which shows a fixed string and not the
        // attachment's data.
        NimUIKit.registerMsgItemViewHolder(CustomAttachment.class, CustomMsgHolder.class);
        NimUIKit.registerMsgItemViewHolder(GoodsAttachMent.class, GoodsLinkHolder.class);
        NimUIKit.registerMsgItemViewHolder(OrderAttachMent.class, OrderLinkHolder.class);
        NimUIKit.registerMsgItemViewHolder(StickerAttachment.class, MsgViewHolderSticker.class);
        NimUIKit.registerMsgItemViewHolder(ClientQuoAttachment.class, ClientQuoHolder.class);
        NimUIKit.registerMsgItemViewHolder(SucessClientQuoAttachMent.class, SucessClientQuoHolder.class);
        NimUIKit.registerMsgItemViewHolder(CancelClientQuoAttachMent.class, CancelClientQuoHolder.class);
        NimUIKit.registerMsgItemViewHolder(SysCancelQuoAttachMent.class, SysCancelQuoHolder.class);
        NimUIKit.registerMsgItemViewHolder(ConvertOrderAttachment.class, OrderCovertHolder.class);
        NimUIKit.registerMsgItemViewHolder(SupQuoOrderAttachment.class, SupQuoOrderHolder.class);
        NimUIKit.registerMsgItemViewHolder(SuccessSupQuoOrderAttachMent.class, SucessSupQuoOrderHolder.class);
        // DefaultCustomAttachment has its own holder, DefaultMsgHolder.
        NimUIKit.registerMsgItemViewHolder(DefaultCustomAttachment.class, DefaultMsgHolder.class);
        //tips
        NimUIKit.registerTipMsgViewHolder(MsgViewHolderTip.class);
        //发报价没找到商品的附件
        NimUIKit.registerMsgItemViewHolder(CustomerCreateQuoAttachment.class, CustomerCreateQuoHolder.class);
        //客户无库存搜索定制附件
        NimUIKit.registerMsgItemViewHolder(CustomerWithoutSkuAttachment.class, WithoutSkuHolder.class);
        //客户求点Item
        NimUIKit.registerMsgItemViewHolder(QuotationPointAttachMent.class, QuotationGetPointHolder.class);
        //推荐优惠活动item
        NimUIKit.registerMsgItemViewHolder(RecommendPromotionAttachment.class, RecommendPromotionHolder.class);
        //推荐商品item
        NimUIKit.registerMsgItemViewHolder(RecommendProductAttachment.class, RecommendProductHolder.class);
    }

    private static void registerSessionListener() {
        // Only avatar taps do anything here; long-press and read-receipt clicks are left empty.
        NimUIKit.setSessionListener(new SessionEventListener() {

            @Override
            public void onAvatarClicked(Context context, IMMessage message) {
                boolean aiChat = false;
                if (message.getMsgType() == MsgTypeEnum.robot) {
                    if (message.getDirect() == MsgDirectionEnum.In) {
                        aiChat = true;
                    }
                }

                // The card gets the team display name as "shopName", which is empty outside team
                // sessions, and the sender's account id under "avatar" rather than an image.
                Intent intent = new Intent(context, PersonCardActivity.class);
                intent.putExtra("shopName", getTeamSenderName(message));
                intent.putExtra("avatar",message.getFromAccount());
                context.startActivity(intent);
            }

            @Override
            public void onAvatarLongClicked(Context context, IMMessage message) {
            }

            @Override
            public void onAckMsgClicked(Context context, IMMessage message) {

            }
        });
    }

}
