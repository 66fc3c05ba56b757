/*
 * Runs one chat session screen inside P2PMessageActivity. It hosts a message list panel and an
 * input panel, and shows preview cards for a goods item, an order or a goods entry without SKU,
 * which the user can confirm to send as custom messages. Outgoing messages that the customization
 * allows pass through a robot step and a push-content step before going to the IM SDK.
 * onCreateView must inflate and bind the views before onSessionEvent arrives, because setupSession
 * writes into them; setupSession then builds the Container both panels share and registers message
 * observers, which onDestroy removes. onPause and onResume keep the SDK's current chatting account
 * in step with the visible session.
 */
package com.zalnolix.egarage.chat.ui;

import app.util.PrefsUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.ait.AitManager;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.business.session.actions.ImageAction;
import com.netease.nim.uikit.business.session.actions.ImagePicAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ExtensionMessageData;
import com.netease.nim.uikit.business.session.module.ExtensionMessageUtil;
import com.netease.nim.uikit.business.session.module.ExtensionMessageUtils;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nim.uikit.business.session.module.input.InputPanel;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.robot.model.RobotAttachment;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.zalnolix.egarage.chat.extensions.CustomerWithoutSkuAttachment;
import com.zalnolix.egarage.chat.extensions.GoodsAttachMent;
import com.zalnolix.egarage.chat.extensions.OrderAttachMent;
import com.zalnolix.egarage.chat.model.MessageListPanelEx;
import com.zalnolix.egarage.event.P2PMessageEvent;
import com.zalnolix.egarage.util.ComponentUtil;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;

import app.click.ClickBinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 会话窗口<br>
 * 包括：消息列表、消息收发等。
 */

@SuppressLint("SetTextI18n")
public class MessageFragment extends TFragment implements ModuleProxy,
        ClickBinder.NoFastClickListener {
    // 聊天类型，单聊或群聊
    private SessionTypeEnum sessionType = SessionTypeEnum.Team;

    // modules

    private InputPanel inputPanel;

    /**
     * Created once in setupSession and reused through reload on later sessions; while it is still
     * null, onResume treats the fragment as having no session.
     */
    private MessageListPanelEx messageListPanel;

    /**
     * Contact id from the event, or the supplier team id when the contact id is null; it is the
     * target of every message built here and the key for robot lookups.
     */
    private String sessionId;

    /**
     * Replaced from the event on each setupSession and may be null; getActionList and the chat
     * background step check for that.
     */
    private SessionCustomization customization;

    /**
     * Created only when the UI kit options enable it, so every later use checks for null and skips
     * its step.
     */
    private AitManager aitManager;

    /**
     * Kept so setupSession can hand the inflated layout to both panels when they are first
     * created.
     */
    private View rootView;

    /**
     * Host activity cast, assigned in initViews and again in setupSession; used for strings, the
     * title view and the volume stream.
     */
    private P2PMessageActivity activity;

    /**
     * The public no-argument constructor lets the framework recreate the fragment.
     */
    public MessageFragment() {
    }

    /**
     * Preview card shared by goods and goods-without-SKU attachments; both refresh methods fill
     * it, and the later call in setupSession wins for the fields both set.
     */
    private View goodsLinkItem;
    private TextView materialNumberLabel;
    private TextView materialTypeLabel;
    private FrameLayout materialNumberContainer;
    private ImageView materialTypeIcon;
    private TextView priceText;
    private TextView goodsNameText;
    private TextView brandText;
    private TextView oeNumberText;
    private TextView brandSkuText;
    private TextView orderNumText;
    /**
     * Order preview card, shown only by refreshOrderView and hidden again by either of its
     * buttons.
     */
    private View orderLinkItem;
    private TextView orderTypeText;
    private ImageView goodsImage;
    /**
     * Rebuilt on every setupSession for the current session id and type, with this fragment passed
     * in as the proxy.
     */
    private Container container;
    private GoodsAttachMent goodsAttach;
    private OrderAttachMent orderAttach;
    /**
     * Used as the payload of the goods message when goodsAttach is null.
     */
    private CustomerWithoutSkuAttachment customerWithoutSkuAttach;
    private ImageView orderGoodsImage;
    /**
     * Business data from the event; it is also stored through ExtensionMessageUtils and turned
     * into the remote extension of each custom message.
     */
    private ExtensionMessageData extensionMessageData;
    private TextView brandSkuLabel;
    private LinearLayout supplierLayout;

    /**
     * Looks up the card views; the confirm and cancel labels stay local because they are only
     * needed to bind clicks to onNoFastClick, which tells them apart by view id.
     */
    private void initViews(View root) {
        activity = ((P2PMessageActivity)getActivity());
        goodsLinkItem = root.findViewById(R.id.item_goods_link);
        TextView goodsCancelText = root.findViewById(R.id.tv_goods_cancel);
        TextView goodsSureText = root.findViewById(R.id.tv_goods_sure);
        goodsImage = root.findViewById(R.id.goods_image);
        brandSkuLabel = root.findViewById(R.id.tv_brand_sku_label);
        materialTypeLabel = root.findViewById(R.id.tv_material_type);
        materialNumberLabel = root.findViewById(R.id.tv_material_number);
        materialNumberContainer = root.findViewById(R.id.fl_material_number);
        materialTypeIcon = root.findViewById(R.id.iv_material_type);
        goodsNameText = root.findViewById(R.id.tv_goods_name);
        priceText = root.findViewById(R.id.tv_price);
        orderLinkItem = root.findViewById(R.id.item_order_link);
        supplierLayout = root.findViewById(R.id.ll_supplier_layout);
        TextView orderCancelText = root.findViewById(R.id.tv_order_cancel);
        TextView orderSureText = root.findViewById(R.id.tv_order_sure);
        orderNumText = root.findViewById(R.id.tv_order_num);
        orderGoodsImage = root.findViewById(R.id.img_order_goods);
        orderTypeText = root.findViewById(R.id.tv_order_type);
        brandText = root.findViewById(R.id.tv_brand);
        oeNumberText = root.findViewById(R.id.tv_oenumber);
        brandSkuText = root.findViewById(R.id.tv_brand_sku);
        ClickBinder.bindClick(goodsCancelText,this);
        ClickBinder.bindClick(goodsSureText,this);
        ClickBinder.bindClick(orderCancelText,this);
        ClickBinder.bindClick(orderSureText,this);
    }

    /**
     * Entry point for a new or changed session; call it only after onCreateView, because
     * setupSession writes to views and passes rootView to the panels.
     */
    public void onSessionEvent(P2PMessageEvent event) {
        setupSession(event);
    }

    /**
     * Applies a session event in a fixed order: session type and id, supplier list, attachments
     * and cards, then container, panels, AitManager and observers. The panels need the final
     * sessionId and container, and initAitManager needs inputPanel, so none of those steps can
     * move earlier.
     */
    private void setupSession(P2PMessageEvent event) {
        // 有供应商群ID时为单聊，否则为群聊
        if(event.getSupplierTeamId()!=null){
            sessionType = SessionTypeEnum.P2P;
        } else {
            sessionType = SessionTypeEnum.Team;
        }

        // The contact id wins, and the team id only fills in below when it is null. With contact
        // id null and team id "T1", the type becomes P2P, the supplier list stays visible and
        // sessionId ends as "T1".
        sessionId = event.getContactId();
        String supplier = PrefsUtils.getString("supplier", null);

        // Checked before the team-id fallback, so a session reached only through the team id keeps
        // the list visible.
        if(supplier!=null && sessionId!=null){
             //从供应商过来，隐藏供应商列表
            supplierLayout.setVisibility(View.GONE);
        } else {
            supplierLayout.setVisibility(View.VISIBLE);
        }

        if(sessionId==null) {
            sessionId = event.getSupplierTeamId();
        }
        IMMessage anchor = event.getAnchor();
        goodsAttach = event.getGoodsAttach();
        orderAttach = event.getOrderAttach();
        extensionMessageData = event.getExtensionMessageData();
        customerWithoutSkuAttach = event.getSkuAttach();
        String shopId = event.getShopId();
        //保存扩展业务数据
        ExtensionMessageUtils.setExtensionData(extensionMessageData);

        activity = ((P2PMessageActivity)getActivity());

        // The title changes only when extension data exists; otherwise the activity keeps its
        // current title.
        if(extensionMessageData!=null){
            activity.titleView.setText(extensionMessageData.getShopName());
        }

        // Each refresh method does nothing for a null attachment, so a session without a card
        // leaves those views as they were.
        refreshGoodsView();
        refreshOrderView();
        // Runs after refreshGoodsView, so when both goods attachments are present the without-SKU
        // values overwrite the name, price and brand text and hide the image.
        refreshCustomerWithoutSkuView();
        customization = event.getCustomization();

        // Built from the sessionId and type chosen above; both panels get this container.
        container = new Container(getActivity(), sessionId, sessionType, this);

        // The first session creates the panel over rootView; later sessions reload it with the new
        // container and anchor message instead of building another.
        if (messageListPanel == null) {
            messageListPanel = new MessageListPanelEx(container, rootView, anchor, false,true,shopId,sessionId);
        } else {
            messageListPanel.reload(container, anchor);
        }
        if (inputPanel == null) {
            // Created with the two image actions plus any customization actions from
            // getActionList.
            inputPanel = new InputPanel(container, rootView, getActionList());
            inputPanel.setCustomization(customization);
        } else {
            inputPanel.reload(container, customization);
        }
        // Must follow the input panel's creation, because initAitManager registers the manager as
        // the panel's text watcher.
        initAitManager();
        // 根据是否与机器人聊天切换输入模式
        inputPanel.switchRobotMode((NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(sessionId) != null));

        // The same observer field instances are removed in onDestroy, which is why they are held
        // as fields.
        registerObservers(true);

        if (customization != null) {
            messageListPanel.setChattingBackground(customization.backgroundUri, customization.backgroundColor);
        }

    }

    /**
     * Replaces the goods attachment and redraws the card; a null argument leaves the card's
     * contents and visibility unchanged.
     */
    void setGoodsAttach(GoodsAttachMent attach) {
        this.goodsAttach = attach;
        refreshGoodsView();
    }

    /**
     * Replaces the order attachment and redraws the order card; null leaves the card as it is.
     */
    void setOrderAttach(OrderAttachMent attach) {
        this.orderAttach = attach;
        refreshOrderView();
    }

    /**
     * Replaces the without-SKU attachment and redraws the shared goods card; null leaves it as it
     * is.
     */
    public void setCustomerWithoutSkuAttach(CustomerWithoutSkuAttachment attach) {
        this.customerWithoutSkuAttach = attach;
        refreshCustomerWithoutSkuView();
    }

    /**
     * Builds one custom message for the goods card, preferring goodsAttach and falling back to
     * customerWithoutSkuAttach; it reads container.sessionType, so it needs a prior setupSession.
     */
    private void sendGoodsMessage() {
        IMMessage message = null;
        if (goodsAttach != null) {
            message = MessageBuilder.createCustomMessage(sessionId, container.sessionType, goodsAttach);
        } else {
            message = MessageBuilder.createCustomMessage(sessionId, container.sessionType, customerWithoutSkuAttach);
        }
        sendCustomMessage(message);
    }

    /**
     * Wraps orderAttach in a custom message for the current session and sends it the same way as
     * the goods card.
     */
    private void sendOrderMessage() {
        IMMessage message = MessageBuilder.createCustomMessage(sessionId, container.sessionType, orderAttach);
        sendCustomMessage(message);
    }

    /**
     * Fills the goods card from goodsAttach; each optional part (brand SKU badge, material type
     * label, material number) is shown or hidden explicitly so values from an earlier attachment
     * do not linger.
     */
    private void refreshGoodsView() {
        if (goodsAttach != null) {
            goodsLinkItem.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(this.getContext(),goodsImage,goodsAttach.getImgs(),R.color.grey);

            // A blank price, or one of 0 or below, shows the no-price text; "12.5" is parsed and
            // passed to setPrice. Text that is not a number makes parseDouble throw
            // NumberFormatException.
            if(!StringUtils.isBlank(goodsAttach.getPrice()) && Double.parseDouble(goodsAttach.getPrice())>0){
                ComponentUtil.setPrice(priceText,activity,Double.parseDouble(goodsAttach.getPrice()));
            } else {
                ComponentUtil.setWithoutSkuPrice(priceText);
            }

            goodsNameText.setText(goodsAttach.getGoodsName());

            // The flag is a Boolean object; null counts as false and hides the badge.
            if(goodsAttach.getShowBrandSkuIcon()!=null && goodsAttach.getShowBrandSkuIcon()){
                brandSkuLabel.setVisibility(View.VISIBLE);
                brandSkuLabel.setText(goodsAttach.getBrandSku());
            } else {
                brandSkuLabel.setVisibility(View.GONE);
            }

            if(!StringUtils.isBlank(goodsAttach.getLocalMaterialTypeLabel())) {
                materialTypeLabel.setVisibility(View.VISIBLE);

                // Material type 1 picks orange styling and any other value green; the same test
                // picks the arrow icon below.
                if(goodsAttach.getMaterialType()==1){
                    materialTypeLabel.setBackgroundResource(R.drawable.corners_bg_8_orange);
                } else {
                    materialTypeLabel.setBackgroundResource(R.drawable.corners_bg_8_green);
                }

                materialTypeLabel.setText(goodsAttach.getLocalMaterialTypeLabel());
            } else {
                materialTypeLabel.setVisibility(View.GONE);
            }

            if(!StringUtils.isBlank(goodsAttach.getMaterialNumberLabel())){
                materialNumberContainer.setVisibility(View.VISIBLE);

                if(goodsAttach.getMaterialType()==1){
                    materialTypeIcon.setImageResource(R.drawable.material_right_orange_icon);
                } else {
                    materialTypeIcon.setImageResource(R.drawable.material_right_green_icon);
                }

                materialNumberLabel.setText(goodsAttach.getMaterialNumberLabel());
            } else {
                materialNumberContainer.setVisibility(View.GONE);
            }

            brandText.setText(activity.getString(R.string.label_brand)+": "+goodsAttach.getBrandName());

            // For MATERIALTYPE_OE the brand SKU line is hidden and the OE number shows under
            // label_oenumber; for other types the brand SKU line shows and the OE number appears
            // with oe_label_prefix only when it is not blank.
            if(goodsAttach.getMaterialType()==GLConstant.MATERIALTYPE_OE){
                brandSkuText.setVisibility(View.GONE);
                oeNumberText.setVisibility(View.VISIBLE);
                oeNumberText.setText(activity.getString(R.string.label_oenumber)+": "+goodsAttach.getOeNumber());
            } else {
                brandSkuText.setVisibility(View.VISIBLE);
                if(!StringUtils.isBlank(goodsAttach.getOeNumber())) {
                    oeNumberText.setVisibility(View.VISIBLE);
                    oeNumberText.setText(activity.getString(R.string.oe_label_prefix)+" "+goodsAttach.getOeNumber());
                } else {
                    oeNumberText.setVisibility(View.GONE);
                }
                brandSkuText.setText(activity.getString(R.string.label_number)+": "+goodsAttach.getBrandSku());
            }
        }
    }

    /**
     * Shows the order card with its image, and the order number is appended directly after the
     * label string with no separator added here.
     */
    private void refreshOrderView() {
        if (orderAttach != null) {
            orderLinkItem.setVisibility(View.VISIBLE);
            GlideUtils.loadImage(this.getContext(),orderGoodsImage,orderAttach.getOrderImg(), R.color.grey);
            orderNumText.setText(activity.getString(R.string.label_order_num)+orderAttach.getOrderNum());
        }
    }

    /**
     * Fills the shared goods card for an entry without SKU: the image is hidden, the price always
     * shows the no-price text, and the number lines follow the same OE rule as refreshGoodsView.
     */
    private void refreshCustomerWithoutSkuView() {
        if (customerWithoutSkuAttach != null) {
            goodsLinkItem.setVisibility(View.VISIBLE);
            goodsImage.setVisibility(View.GONE);
            ComponentUtil.setWithoutSkuPrice(priceText);
            goodsNameText.setText(customerWithoutSkuAttach.getGoodsName());
            brandText.setText(activity.getString(R.string.label_brand)+": "+customerWithoutSkuAttach.getBrandName());

            if(customerWithoutSkuAttach.getMaterialType()==GLConstant.MATERIALTYPE_OE){
                brandSkuText.setVisibility(View.GONE);
                oeNumberText.setVisibility(View.VISIBLE);
                oeNumberText.setText(activity.getString(R.string.label_oenumber)+": "+customerWithoutSkuAttach.getOeNumber());
            } else {
                brandSkuText.setVisibility(View.VISIBLE);
                if(!StringUtils.isBlank(customerWithoutSkuAttach.getOeNumber())) {
                    oeNumberText.setVisibility(View.VISIBLE);
                    oeNumberText.setText(activity.getString(R.string.oe_label_prefix)+" "+customerWithoutSkuAttach.getOeNumber());
                } else {
                    oeNumberText.setVisibility(View.GONE);
                }
                brandSkuText.setText(activity.getString(R.string.label_number)+": "+customerWithoutSkuAttach.getBrandSku());
            }
        }
    }

    /**
     * Marks the message as needing an ack and attaches remote extension data built from
     * extensionMessageData, then hands it to container.proxy for sending.
     */
    private void sendCustomMessage(IMMessage msg) {
        msg.setMsgAck();
        msg.setRemoteExtension(ExtensionMessageUtil.getExtensionMessage(activity,extensionMessageData));
        container.proxy.sendMessage(msg);
    }

    /**
     * Asks the kit's optional push content provider for push text and payload; empty text or a
     * null payload leaves the message's own value, and with no provider the message is untouched.
     */
    private void appendPushConfig(IMMessage message) {
        CustomPushContentProvider customConfig = NimUIKitImpl.getCustomPushContentProvider();
        if (customConfig == null) {
            return;
        }
        String content = customConfig.getPushContent(message);
        Map<String, Object> payload = customConfig.getPushPayload(message);
        if (!TextUtils.isEmpty(content)) {
            message.setPushContent(content);
        }
        if (payload != null) {
            message.setPushPayload(payload);
        }
    }

    /**
     * Returns the message that should actually go out. It is unchanged when AitManager is off or
     * the message is already a robot message. In a one-to-one robot chat, text becomes a robot
     * message addressed to sessionId; in other chats it becomes one only when AitManager reports a
     * mentioned robot.
     */
    private IMMessage changeToRobotMsg(IMMessage message) {
        if (aitManager == null) {
            return message;
        }

        // 1.是否有过@
        if ((message.getMsgType()) == MsgTypeEnum.robot) {
            return message;
        }
        // 2.是否是与机器人单聊
        if (isChatWithRobot()) {
            // 单聊所有的文本消息
            if(message.getMsgType()==MsgTypeEnum.text && message.getContent()!=null){
                // Empty content is replaced by a single space, so "" is sent as " " in both
                // content arguments.
                String content ="";

                if(!message.getContent().equals("")){
                    content = message.getContent();
                } else {
                    content = " ";
                }

                // The robot account is sessionId itself, because this branch runs only when
                // sessionId belongs to a robot.
                message = MessageBuilder.createRobotMessage(message.getSessionId(), message.getSessionType(), message.getSessionId(), content, "01", content, null, null);
            }
        } else {
            // 3.群@消息，是否@的是智能机器人
            String robotAccount = aitManager.getAitRobot();
            if (TextUtils.isEmpty(robotAccount)) {
                return message;
            }

            // 4.格式化消息，去掉@机器人的文本
            String orgContent = message.getContent();
            String content = aitManager.removeRobotAitString(orgContent, robotAccount);
            // Removing the mention can leave "", which becomes a single space; orgContent is still
            // passed unchanged alongside it.
            content = content.equals("") ? " " : content;
            message = MessageBuilder.createRobotMessage(message.getSessionId(), message.getSessionType(), robotAccount,
                    orgContent, "01", content, null, null);
        }
        return message;
    }

    // 实现发送消息的接口
    @Override
    public boolean sendMessage(IMMessage msg) {
        // Messages the customization rejects are never sent; a local tip with fixed text and
        // success status is saved in their place. Both branches then show the resulting message,
        // reset the mention state and return true.
        if (isAllowSendMessage(msg)) {
            // 这里只拦截发出去的消息,接收的消息不拦截
            msg = changeToRobotMsg(msg);
            appendPushConfig(msg);

            // A final copy is needed for the anonymous callback; it holds the converted message,
            // so failure handling works on what was actually sent.
            final IMMessage message = msg;
            NIMClient.getService(MsgService.class).sendMessage(msg, false).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                }

                @Override
                public void onFailed(int code) {
                    // Only failures are acted on; success and exceptions have no handling here.
                    sendFailWithBlackList(code, message);
                }

                @Override
                public void onException(Throwable exception) {
                }
            });
        } else {
            msg = MessageBuilder.createTipMessage(msg.getSessionId(), msg.getSessionType());
            msg.setContent("\u8be5\u6d88\u606f\u65e0\u6cd5\u53d1\u9001");
            msg.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).saveMessageToLocal(msg, false);
        }

        // Runs after either branch, so the list shows the sent message or the replacement tip.
        messageListPanel.onMsgSend(msg);
        if (aitManager != null) {
            aitManager.reset();
        }
        return true;
    }

    /**
     * For that code, the failed message is set to success status and updated, and a tip is saved
     * locally with unread counting turned off; other codes are left as the SDK reported them.
     */
    private void sendFailWithBlackList(int code, IMMessage msg) {
        // 7101：被对方拉入黑名单
        if (code == 7101) {
            // 消息被对方拒收，则在会话历史中给出提醒
            msg.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(msg);
            messageListPanel.refreshMessageList();
            // 同时给出黑名单提示
            IMMessage tip = MessageBuilder.createTipMessage(msg.getSessionId(), msg.getSessionType());
            tip.setContent(activity.getString(R.string.black_list_tips));
            tip.setStatus(MsgStatusEnum.success);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enableUnreadCount = false;
            tip.setConfig(config);
            NIMClient.getService(MsgService.class).saveMessageToLocal(tip, true);
        }
    }

    @Override
    public void onInputPanelExpand() {
        messageListPanel.scrollToBottom();
    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
    }

    /**
     * Long clicks on messages are refused while the input panel reports that it is recording.
     */
    @Override
    public boolean isLongClickEnabled() {
        return !inputPanel.isRecording();
    }

    /**
     * In session mode, a footer click inserts a mention of the robot that sent the message at the
     * caret; the attachment is cast to RobotAttachment, so only robot replies are expected here.
     */
    @Override
    public void onItemFooterClick(IMMessage message) {
        if (aitManager == null) {
            return;
        }
        if (messageListPanel.isSessionMode()) {
            RobotAttachment attachment = (RobotAttachment) message.getAttachment();
            UserInfo robot = NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(attachment.getFromRobotAccount());
            aitManager.insertAitRobot(robot.getAccount(), robot.getName(), inputPanel.getEditSelectionStart());
        }
    }

    /**
     * Confirm buttons send the card's message and then hide the card, while cancel only hides it;
     * the attachment fields stay set.
     */
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goods_cancel:
                goodsLinkItem.setVisibility(View.GONE);
                break;
            case R.id.tv_goods_sure:
                sendGoodsMessage();
                goodsLinkItem.setVisibility(View.GONE);
                break;
            case R.id.tv_order_cancel:
                orderLinkItem.setVisibility(View.GONE);
                break;
            case R.id.tv_order_sure:
                sendOrderMessage();
                orderLinkItem.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Team member mentions get the session id only in team sessions with aitTeamMember on;
     * otherwise null is passed. The panel feeds text changes to the manager, and the manager
     * reports changes back to the panel.
     */
    private void initAitManager() {
        UIKitOptions options = NimUIKitImpl.getOptions();
        if (options.aitEnable) {
            aitManager = new AitManager(getContext(), options.aitTeamMember && sessionType == SessionTypeEnum.Team ? sessionId : null, options.aitIMRobot);
            inputPanel.addAitTextWatcher(aitManager);
            aitManager.setTextChangeListener(inputPanel);
        }
    }

    /**
     * The image and image-pick actions always come first, followed by any customization actions in
     * their given order.
     */
    private List<BaseAction> getActionList() {
        List<BaseAction> actions = new ArrayList<>();

        actions.add(new ImageAction());
        actions.add(new ImagePicAction());
        if (customization != null && customization.actions != null) {
            actions.addAll(customization.actions);
        }

        return actions;
    }

    private boolean isAllowSendMessage(final IMMessage message) {

        return customization.isAllowSendMessage(message);
    }

    /**
     * True when the current session id is a robot account known to the kit's robot provider;
     * setupSession makes the same lookup to switch the input mode.
     */
    private boolean isChatWithRobot() {
        return NimUIKitImpl.getRobotInfoProvider().getRobotByAccount(sessionId) != null;
    }

    /**
     * The input panel gets the first chance to consume the back press, then the message list;
     * false leaves it to the host.
     */
    boolean onBackPressed() {
        if (inputPanel.collapse(true)) {
            return true;
        }

        if (messageListPanel.onBackPressed()) {
            return true;
        }

        return false;
    }

    /**
     * Forwards the result to each module that exists, so a result reaches whichever one started
     * the request.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (aitManager != null) {
            aitManager.onActivityResult(requestCode, resultCode, data);
        }
        if (inputPanel != null) {
            inputPanel.onActivityResult(requestCode, resultCode, data);
        }
        if(messageListPanel!=null){
            messageListPanel.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Null or empty batches are ignored; otherwise the new messages are added to the list and a
     * receipt is sent.
     */
    private void onMessageIncoming(List<IMMessage> messages) {
        if (!CommonUtil.isEmpty(messages)) {
            messageListPanel.onIncomingMessage(messages);
            messageListPanel.sendReceipt();
        }
    }

    /**
     * Held as fields so registerObservers(false) removes the same instances it added.
     */
    private Observer<List<IMMessage>> incomingMessageObserver = messages -> onMessageIncoming(messages);
    /**
     * Ignores the receipt list itself and has the panel re-read receipt state.
     */
    private Observer<List<MessageReceipt>> receiptObserver = new Observer<List<MessageReceipt>>() {
        @Override
        public void onEvent(List<MessageReceipt> messageReceipts) {

            messageListPanel.receiveReceipt();
        }
    };

    /**
     * True subscribes and false unsubscribes. Receipts are observed only when shouldHandleReceipt
     * is on, and the same check on removal keeps both sides matched while that option stays
     * unchanged.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve msgServiceObserve = NIMClient.getService(MsgServiceObserve.class);
        msgServiceObserve.observeReceiveMessage(incomingMessageObserver, register);

        if (NimUIKitImpl.getOptions().shouldHandleReceipt) {
            msgServiceObserve.observeMessageReceipt(receiptObserver, register);
        }
    }

    // FRAGMENT LIFECYCLE
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view itself; initViews
        // must run here, before any session event.
        rootView = inflater.inflate(R.layout.nim_message_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Clears the SDK's chatting account while the screen is hidden; onResume sets it back to
        // this session.
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);

        // kit level
        if (inputPanel != null) {
            inputPanel.onPause();
        }
        if (messageListPanel != null) {
            messageListPanel.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // No list panel means no session event was applied before the fragment became visible; the
        // user goes to the supplier chat screen when the supplier preference is set, otherwise to
        // the main screen, and the rest of onResume is skipped.
        if(messageListPanel==null){
            String supplier = PrefsUtils.getString("supplier",null);
            if(supplier!=null){
                startActivity(new Intent(activity,SupplierChatActivity.class));
            } else {
                //回到主界面
                UIHelper.toMainActivity(activity);
            }

            return;
        }

        // kit level
        messageListPanel.onResume();
        NIMClient.getService(MsgService.class).setChattingAccount(sessionId, sessionType);
        activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL); // 默认使用听筒播放
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The base class writes into a new Bundle instead of outState, so whatever it saves never
        // reaches outState.
        super.onSaveInstanceState(new Bundle());
    }

    /**
     * Releases the modules and removes the observers; each module is checked for null because the
     * fragment can be destroyed before any session was set up.
     */
    @Override
    public void onDestroy() {
        if (messageListPanel != null) {
            messageListPanel.onDestroy();
        }
        registerObservers(false);

        // kit level
        if (inputPanel != null) {
            inputPanel.onDestroy();
        }
        if (aitManager != null) {
            aitManager.reset();
        }
        super.onDestroy();
    }

    /**
     * Prefills the input box as a quote. Text without the opening bracket marker is wrapped in
     * brackets, and text that already has it is kept as is; a dashed separator line follows. For
     * "hi", the box holds the bracketed hi, a newline and the dashes, the caret moves to the end,
     * and the panel switches to the text layout.
     */
    @Override
    public void replay(String text) {
        String sub ="";
        if(!text.contains("「 ")){
            sub ="「 "+text+"」\n - - - - - - - - - - - - - - -\n";
        } else {
            sub = text + "\n - - - - - - - - - - - - - - -\n";
        }
        inputPanel.messageEditText.setText(sub);
        inputPanel.messageEditText.setSelection(sub.length());
        inputPanel.switchToTextLayout(true);
    }
}
