/*
 * Opens a one-to-one chat screen and passes it session data through a sticky EventBus event
 * instead of Intent extras. The static start method stores the shop id, posts a P2PMessageEvent
 * and launches the activity. Once onStart registers with EventBus, onEvent receives that event on
 * the main thread, sets the title and hands the session and any goods, order or SKU attachment to
 * the MessageFragment. SDK observers for custom notifications, user info and online state are
 * added in onCreate and removed in onDestroy, and each one acts only on the current contactId.
 * onResume and onStop toggle the resumed flag that gates notification toasts, and they send enter
 * and leave page statistics.
 */
package com.zalnolix.egarage.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.session.module.ExtensionMessageData;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.chat.extensions.CustomerWithoutSkuAttachment;
import com.zalnolix.egarage.chat.extensions.GoodsAttachMent;
import com.zalnolix.egarage.chat.extensions.OrderAttachMent;
import com.zalnolix.egarage.event.P2PMessageEvent;
import com.zalnolix.egarage.util.StatisUtils;
import com.zalnolix.egarage.util.StatusBarUtil;
import com.zalnolix.egarage.util.StringUtils;

import app.click.ClickBinder;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permission.PermissionListener;

/**
 * 描述：单聊界面
 */
public class P2PMessageActivity extends BaseMessageActivity implements ClickBinder.NoFastClickListener {

    /**
     * Assigned in initToolBar and written by onEvent, so onEvent relies on the toolbar having been
     * set up first.
     */
    public TextView titleView;
    private LinearLayout rightLayout;
    /**
     * Set in onResume and sent again with the leave record in onStop, so both statistics calls for
     * one visit carry the same timestamp.
     */
    private long enterTime;

    /**
     * Kept from createMessageFragment so that onEvent and dispatchAttachments forward session data
     * to the same fragment instance.
     */
    private MessageFragment messageFragment;
    /**
     * True only between onResume and onStop; showCommandMessage drops notifications while it is
     * false.
     */
    private boolean resumed = false;
    /**
     * Stops onStart from registering with EventBus a second time when a stopped activity starts
     * again, since onStop does not unregister.
     */
    private boolean subscribed = false;
    /**
     * Static, so the value from the latest start call is shared by every instance and read in
     * initToolBar when the toolbar is built.
     */
    private static String shopId;
    public String[] requiredPermissions = new String[]{"android.permission.READ_PHONE_STATE"};

    @Override
    protected int getContentViewId() {
        return R.layout.nim_message_activity;
    }

    @Override
    protected MessageFragment createMessageFragment() {
        messageFragment = new MessageFragment();
        messageFragment.setContainerId(R.id.message_fragment_container);
        return messageFragment;
    }

    @Override
    protected void initToolBar() {
        LinearLayout backIv = (LinearLayout) findViewById(R.id.ll_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightLayout = (LinearLayout) findViewById(R.id.ll_right);

        // Only shop ids 0, 1 and 2 show the right-hand settings button: for example "1" shows it,
        // while "5" or a null id hides it. Integer.parseInt throws NumberFormatException for a
        // non-numeric id.
        if (shopId != null && (Integer.parseInt(shopId) == 0 || Integer.parseInt(shopId) == 1 || Integer.parseInt(shopId) == 2)) {
            rightLayout.setVisibility(View.VISIBLE);
        } else {
            rightLayout.setVisibility(View.GONE);
        }

        // Both buttons are bound through ClickBinder so that their taps arrive in onNoFastClick.
        ClickBinder.bind(backIv, this);
        ClickBinder.bind(rightLayout, this);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, Color.parseColor("#FFFFFF"), 0);
        StatusBarUtil.setLightMode(this);

        // Fills the subtitle with the contact's online-state text before the observers start
        // sending updates.
        displayOnlineState();
        registerObservers(true);
    }

    @Override
    protected void onDestroy() {
        // EventBus is unregistered only here and not in onStop, so a stopped but living activity
        // still receives P2PMessageEvent posts.
        EventBus.getDefault().unregister(this);

        super.onDestroy();

        // Passing false removes the same observers that onCreate added, so the SDK stops calling
        // back into the destroyed activity.
        registerObservers(false);
    }

    /**
     * Because delivery is sticky, an event posted by start before this activity registered still
     * arrives as soon as onStart registers. It arrives on the main thread, so the views can be
     * changed directly.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(P2PMessageEvent event) {
        String title = event.getTitle();
        // A blank title from the caller falls back to the fixed text "Egg Mall".
        if (StringUtils.isBlank(title)) {
            titleView.setText("Egg Mall");
        } else {
            titleView.setText(title);
        }

        messageFragment.onSessionEvent(event);

        dispatchAttachments(event);
    }

    /**
     * Each attachment is forwarded only when present. A null one leads to no setter call, so the
     * fragment is not told to clear an earlier value.
     */
    private void dispatchAttachments(P2PMessageEvent event) {
        GoodsAttachMent goodsAttach = event.getGoodsAttach();
        OrderAttachMent orderAttach = event.getOrderAttach();
        CustomerWithoutSkuAttachment attachment = event.getSkuAttach();

        if (goodsAttach != null) {
            messageFragment.setGoodsAttach(goodsAttach);
        }

        if (attachment != null) {
            messageFragment.setCustomerWithoutSkuAttach(attachment);
        }

        if (orderAttach != null) {
            messageFragment.setOrderAttach(orderAttach);
        }
    }

    /**
     * Every parameter travels in the posted event rather than in the Intent, and the launch Intent
     * carries only the flags.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor, GoodsAttachMent goodsAttach, OrderAttachMent orderAttachMent
            , List<String> customerServiceStaffAccIds, String shopId1, ExtensionMessageData extensionMessageData, String supplierTeamId, String title, CustomerWithoutSkuAttachment skuAttach) {

        // Written before the launch so that initToolBar in a newly created instance sees this shop
        // id.
        shopId = shopId1;

        P2PMessageEvent event = new P2PMessageEvent();

        event.setContactId(contactId);
        event.setCustomization(customization);
        event.setCustomerServiceStaffAccIds(customerServiceStaffAccIds);
        event.setShopId(shopId1);
        event.setExtensionMessageData(extensionMessageData);
        event.setSupplierTeamId(supplierTeamId);
        event.setSkuAttach(skuAttach);
        event.setTitle(title);

        // anchor, goodsAttach and orderAttachMent are set only when non-null, while the other
        // fields are copied as given, including nulls.
        if (anchor != null) {
            event.setAnchor(anchor);
        }
        if (goodsAttach != null) {
            event.setGoodsAttach(goodsAttach);
        }
        if (orderAttachMent != null) {
            event.setOrderAttach(orderAttachMent);
        }
        // Posted before startActivity so the event is already waiting when the activity registers
        // in onStart; an instance that is already registered receives it at once.
        EventBus.getDefault().postSticky(event);

        Intent intent = new Intent();
        intent.setClass(context, P2PMessageActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses an existing instance in the task and clears
        // activities above it, instead of stacking a second chat screen. New session data then
        // reaches the reused instance only through the sticky event.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(intent);
    }

    private void displayOnlineState() {
        // When the UI kit has online state turned off, this returns early and leaves the subtitle
        // unchanged.
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        String detailContent = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(contactId);
        setSubTitle(detailContent);
    }

    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        // One boolean adds or removes every listener, which keeps registration and removal
        // symmetric.
        service.observeCustomNotification(commandObserver, register);

        if (register) {
            NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
        } else {
            NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        }

        // The online-state listener is touched only when the feature is on, which matches the
        // check in displayOnlineState.
        if (NimUIKit.enableOnlineState()) {
            if (register) {
                NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(reInforMessageObserver, true);
            } else {
                NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(reInforMessageObserver, false);
            }
        }

    }

    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Ignores notifications for any other session and for non-P2P sessions, so only
            // commands for the open conversation reach showCommandMessage.
            if (!P2PMessageActivity.this.contactId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }

            showCommandMessage(message);
        }
    };

    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            // The title is refreshed only when the changed accounts include this chat's contact.
            if (!accounts.contains(contactId)) {
                return;
            }
            requestBuddyInfo();
        }
    };

    private ContactChangedObserver contactChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddUserToBlackList(List<String> accounts) {
            P2PMessageActivity.this.setTitle(UserInfoHelper.getUserTitleName(contactId, SessionTypeEnum.Team));
        }

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            P2PMessageActivity.this.setTitle(UserInfoHelper.getUserTitleName(contactId, SessionTypeEnum.Team));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            P2PMessageActivity.this.setTitle(UserInfoHelper.getUserTitleName(contactId, SessionTypeEnum.Team));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> accounts) {
            P2PMessageActivity.this.setTitle(UserInfoHelper.getUserTitleName(contactId, SessionTypeEnum.Team));
        }
    };

    private void requestBuddyInfo() {
        setTitle(UserInfoHelper.getUserTitleName(contactId, SessionTypeEnum.Team));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!subscribed) {
            EventBus.getDefault().register(this);
            subscribed = true;
        }

        //设置android需要读取手机状态权限
        PermissionListener.with(this).permission("android.permission.READ_PHONE_STATE").request((permissions, all) -> {
        });

    }

    @Override
    protected boolean enableSensor() {
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        resumed = false;
        // Reports the leave event with the enterTime recorded by the matching onResume.
        StatisUtils.statisticPagers(MyApplication.getInstance(), "CHAT_PAGE", 12L,
                12L, "LEAVE", enterTime);

    }

    protected void showCommandMessage(CustomNotification message) {
        // Notifications that arrive while the screen is not in the foreground are dropped, not
        // queued.
        if (!resumed) {
            return;
        }
        String content = message.getContent();
        try {
            // The content is parsed as JSON with an integer id, and only id 1 shows the long
            // toast. A missing id reads as 0 through getIntValue and shows nothing, and content
            // that fails to parse is caught and ignored.
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                ToastHelper.showToastLong(this, "inComing...");
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onNoFastClick(View v) {
        // Back closes the chat. The right-hand button, visible only for shop ids 0 to 2, opens the
        // chat settings list.
        if (v.getId() == R.id.ll_back) {
            finish();
        } else if (v.getId() == R.id.ll_right) {
            startActivity(new Intent(this, ChatSettingListActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Each resume starts a new visit timestamp, which onStop later reports with the leave
        // record.
        enterTime = System.currentTimeMillis();
        StatisUtils.statisticPagers(MyApplication.getInstance(), "CHAT_PAGE", 12L,
                12L, "ENTER", enterTime);

    }

    public static void refreshList(List items, boolean forward) {
        doRefreshList(items, forward);
    }

    private static void doRefreshList(List items, boolean forward) {
    }


    private OnlineStateChangeObserver reInforMessageObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // Online-state changes for other accounts are ignored; a change for this contact
            // rewrites the subtitle through displayOnlineState.
            if (!accounts.contains(contactId)) {
                return;
            }

            displayOnlineState();
        }
    };
}
