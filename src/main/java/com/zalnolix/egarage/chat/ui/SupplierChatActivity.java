/*
 * Shows the recent-conversation list of the chat screen and keeps it current through NIM SDK
 * observers. initViews builds the adapter over the recentContacts list, schedules a one-time
 * delayed query of recent contacts and registers the observers. Incoming contact updates are
 * merged by updateRecentContacts, status changes patch single rows, and @ messages collected from
 * received batches are applied to team rows. refreshView redraws the adapter and shows the empty
 * view only after the query has completed. Leaving is gated by finishAllowed: until it is set,
 * finish shows a dialog whose cancel callback unbinds push, calls the logout API and, on code
 * "200", exits to the main activity.
 */
package com.zalnolix.egarage.chat.ui;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.ActionCancelListener;

import app.dialog2.MessageDialog2;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import app.util.ToastUtils;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.TeamMemberAitHelper;
import com.netease.nim.uikit.business.recent.adapter.RecentContactAdapter;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.chat.extensions.StickerAttachment;
import com.zalnolix.egarage.chat.model.NimUIKit;
import com.zalnolix.egarage.util.LoginInitSetting;
import com.zalnolix.egarage.util.PushUtil;
import com.zalnolix.egarage.util.TextToolUtil;
import com.zalnolix.egarage.util.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

import app.model.ApiResponse;

import app.click.ClickBinder;

/**
 * @describe  聊天界面
 **/
public class SupplierChatActivity extends BaseActivity implements ActionCancelListener {

    private RecyclerView recyclerView;
    private ImageView supplierListButton;
    private RecentContactAdapter adapter;
    private LinearLayout backButton;

    /**
     * Filled only while DropManager reports the list as not touchable; holds the latest contact
     * per contact id, so a later event for the same id overwrites the earlier one.
     */
    private Map<String,RecentContact> recentContactMap;

    // 最近联系人列表snapshot
    private List<RecentContact> recentContacts;
    private ImageView emptyView;
    /**
     * Set only by SupplierRecentContactsQueryCallback after a successful query. Once true it blocks
     * further queries, and it is also the condition for showing the empty view.
     */
    boolean queried = false;
    /**
     * Static, so one handler is shared by every instance of this activity; onDestroy's
     * removeCallbacksAndMessages(null) clears everything posted to it, including posts made by
     * other instances.
     */
    private static final Handler handler = new Handler();

    /**
     * Read by the finish override: while false, finish shows the logout dialog instead of closing;
     * exitToMain sets it to true just before calling finish.
     */
    private boolean finishAllowed = false;
    /**
     * 与消息列表的每一项对应，记录每一项@我的消息. Map<SessionId, Set<IMMessage>>
     */
    private Map<String, Set<IMMessage>> aitMessages = new HashMap<>();

    private RecentContactsCallback contactsCallback;
    private UserInfoObserver userInfoObserver;
    /**
     * Receives every incoming message batch but keeps only @ messages, grouped by session, until
     * the next updateRecentContacts applies and clears them.
     */
    private Observer<List<IMMessage>> messageObserver = list -> addAitMessages(list);
    /**
     * Consumed once by showPendingContacts, which copies it into recentContacts and sets it back
     * to null.
     */
    List<RecentContact> pendingContacts;

    /**
     * Any friend add, update, delete or blacklist change redraws the whole list; the account lists
     * passed in are ignored.
     */
    ContactChangedObserver contactChangedObserver = new ContactChangedObserver() {

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            notifyDataChanged();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            notifyDataChanged();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            notifyDataChanged();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            notifyDataChanged();
        }
    };

    Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            // While DropManager is not touchable, updates are parked in recentContactMap instead
            // of being merged into the displayed list.
            if (!DropManager.getInstance().isTouchable()) {
                for(RecentContact r: recentContacts){
                    recentContactMap.put( r.getContactId(),r);
                }
                return;
            }
            updateRecentContacts(recentContacts);
        }
    };

    /**
     * Matches the uuid against each row's recent message id and returns the first match or -1, so
     * only the row whose latest message changed can be found.
     */
    private int indexOfRecentMessage(String uuid) {
        for (int i = 0; i < recentContacts.size(); i++) {
            if (TextUtils.equals(recentContacts.get(i).getRecentMessageId(), uuid)) {
                return i;
            }
        }
        return -1;
    }

    Observer<IMMessage> msgStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            // A status change for a message that is not the latest of any row gives -1 and is
            // ignored.
            int index = indexOfRecentMessage(message.getUuid());
            if (index >= 0 && index < recentContacts.size()) {
                RecentContact r = recentContacts.get(index);
                r.setMsgStatus(message.getStatus());
                notifyItemChangedOnUi(index);
            }
        }
    };

    private void initContactsCallback() {
        if (contactsCallback != null) {
            return;
        } // 设置回调，定制化调整
        contactsCallback = new RecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {
                // 最近联系人列表加载完毕
            }

            @Override
            public void onUnreadCountChange(int unreadCount) {

            }

            @Override
            public void onItemClick(RecentContact recent) {
                // P2P rows pass the contact id in the account slot; every other session type
                // passes it in the first slot, as the team id. Both take the title from
                // UserInfoHelper.
                if(recent.getSessionType()== SessionTypeEnum.P2P){
                    NimUIKit.startP2PActivity(getBaseActivity(), null, null,
                            null, null, null, null,
                            null, recent.getContactId(), UserInfoHelper.getUserTitleName(recent.getContactId(),recent.getSessionType()),null);

                }else{
                    NimUIKit.startP2PActivity(getBaseActivity(), recent.getContactId(), null,
                            null, null, null, null,
                            null, null, UserInfoHelper.getUserTitleName(recent.getContactId(),recent.getSessionType()),null);
                }
            }

            @Override
            public void avaerClick(RecentContact recent) {
                // 头像点击
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }

            @Override
            public String getDigestOfAttachment(RecentContact recentContact, MsgAttachment attachment) {
                // Stickers show as the localized sticker word in brackets; null is returned for
                // every other attachment type.
                if (attachment instanceof StickerAttachment) {
                    return  "[" + getResources().getString(R.string.sticker) + "]";
                }
                return null;
            }
        };
    }

    private void initLayoutManager(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initAdapter(){
        // The same list instance is handed to the adapter, so later updates must change it in
        // place (clear, add, remove) rather than replace it.
        recentContacts = new ArrayList<>();
        recentContactMap = new HashMap<String,RecentContact>(3);

        initContactsCallback();
        adapter = new RecentContactAdapter(recyclerView, recentContacts);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        adapter.setCallback(contactsCallback);
    }

    /**
     * Example: a batch with two @ messages for session t1 and one plain message gives aitMessages
     * {t1: {both @ messages}}; a later batch adds to the same set, and duplicates collapse in the
     * HashSet.
     */
    private void addAitMessages(List<IMMessage> messages) {
        if (messages == null) return;
        for (IMMessage msg : messages) {
            if (TeamMemberAitHelper.isAitMessage(msg)) {
                Set<IMMessage> set = aitMessages.get(msg.getSessionId());
                if (set == null) {
                    set = new HashSet<>();
                    aitMessages.put(msg.getSessionId(), set);
                }
                set.add(msg);
            }
        }
    }

    protected void notifyItemChangedOnUi(final  int index) {
        // 回调可能在非主线程，切换到主线程更新
        getBaseActivity().runOnUiThread(() -> {notifyItemChangedAt(index);});
    }

    private void notifyItemChangedAt(final int index) {
        adapter.notifyItemChanged(index);
    }

    private void onUserInfoChanged(List<String> accounts) {
        notifyDataChanged();
    }

    /**
     * Replaces the displayed rows with pendingContacts; with none pending the list ends up empty,
     * and the empty view appears only if queried is already true.
     */
    final void showPendingContacts() {
        recentContacts.clear();
        if (pendingContacts != null) {
            recentContacts.addAll(pendingContacts);
            pendingContacts = null;
        }
        notifyDataChanged();
        if (contactsCallback != null) {
            contactsCallback.onRecentContactsLoaded();
        }
    }

    private void notifyDataChanged() {
        refreshView();
    }

    /**
     * Runs from the handler post, so queried is checked again: it may have become true after
     * scheduleQuery posted. The result goes to SupplierRecentContactsQueryCallback along with this
     * activity.
     */
    private void queryRecentContacts() {
        if (queried) {
            return;
        }

        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new SupplierRecentContactsQueryCallback(this));
    }

    /**
     * Sends the push device id to the logout endpoint. Only a body with code "200" leads to
     * exitToMain; any other code shows the server message, and a null body or a failure only hides
     * the loading dialog.
     */
    private void bindDevice(){
        //显示load
        showLoadingDialog();

        ServiceProvider.getApiService().logout(PushServiceFactory.getCloudPushService().getDeviceId()).enqueue(new ApiCallback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                super.onResponse(call, response);
                if(response.body()!=null){
                    if("200".equals(response.body().getCode())) {
                        exitToMain();
                    }else {
                        ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                    }
                }
                //隐藏load
                dismissLoading();
            }
        });
    }

    private void refreshView() {
        adapter.notifyDataSetChanged();
        // Example: before the query returns, queried is false and an empty list keeps the empty
        // view hidden; once queried is true, an empty list shows it.
        boolean showEmpty = recentContacts.isEmpty() && queried;
        emptyView.setVisibility(showEmpty ? View.VISIBLE : View.GONE);
    }

    /**
     * For each incoming contact: the old entry with the same id and session type is removed, the
     * extension is refreshed from its latest message, notifications and failed messages are
     * dropped, and the contact is re-added at the top. Pending @ marks are then applied.
     */
    private void updateRecentContacts(List<RecentContact> messages) {
        // Example: rows [A, B, C] and an update for B remove B and re-add it at index 0, giving
        // [B, A, C]; if B's latest message is a notification or failed, the result is [A, C].
        for (RecentContact r : messages) {
            int index = -1;
            for (int i = 0; i < recentContacts.size(); i++) {
                // Rows match only when both contact id and session type are equal, so a P2P and a
                // team session with the same id stay separate rows.
                if (r.getContactId().equals(recentContacts.get(i).getContactId())
                        && r.getSessionType() == (recentContacts.get(i).getSessionType())) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                recentContacts.remove(index);
            }

            List<String> uuid = new ArrayList<>(1);
            uuid.add(r.getRecentMessageId());
            // Blocking local lookup of the latest message, run on whichever thread delivers the
            // observer event; its remote extension replaces the contact's extension.
            List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuid);
            if(msgs != null && msgs.size()>0){
                r.setExtension(msgs.get(0).getRemoteExtension());
            }

            if (r.getMsgType() == MsgTypeEnum.notification || r.getMsgStatus() == MsgStatusEnum.fail) {
                // 丢弃通知
                continue;
            }
            recentContacts.add(0, r);

            if (r.getSessionType() == SessionTypeEnum.Team && aitMessages.get(r.getContactId()) != null) {
                TeamMemberAitHelper.setRecentContactAited(r, aitMessages.get(r.getContactId()));
            }
        }
        // Cleared after the whole batch, so @ messages whose session did not come in as a team row
        // in this batch are dropped.
        aitMessages.clear();
        notifyDataChanged();

    }

    private void registerUserInfoObserver() {
        // The lambda is created once and reused, so unregisterUserInfoObserver detaches the same
        // instance that was registered.
        if (userInfoObserver == null) {
            userInfoObserver = accounts -> {
                onUserInfoChanged(accounts);
            };
        }

        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        }
    }

    /**
     * Loads the latest message plus unreadCount-1 older ones so that every unread message is
     * checked for @ marks: 3 unread means the anchor and 2 older messages. Returns early for null,
     * non-team or zero-unread contacts, and when the anchor is not found locally.
     */
    final void loadTeamAitMessages(final RecentContact r) {
        if (r == null || r.getSessionType() != SessionTypeEnum.Team || r.getUnreadCount() <= 0) {
            return;
        }
        List<String> uuid = new ArrayList<>(1);
        uuid.add(r.getRecentMessageId());
        List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuid);
        if (msgs == null || msgs.size() < 1) {
            return;
        }
        final IMMessage a = msgs.get(0);
        NIMClient.getService(MsgService.class).queryMessageListEx(a, QueryDirectionEnum.QUERY_OLD, r.getUnreadCount() - 1, false).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> messages, Throwable exception) {
                if (code != ResponseCode.RES_SUCCESS || messages == null) {
                    return;
                }
                // The anchor goes to the front so it is checked along with the older messages.
                messages.add(0, a);
                Set<IMMessage> aitMsgs = null;
                for (IMMessage msg : messages) {
                    if (TeamMemberAitHelper.isAitMessage(msg)) {
                        if (aitMsgs == null) {
                            aitMsgs = new HashSet<>();
                        }
                        aitMsgs.add(msg);
                    }
                }
                // The row is marked and redrawn only when at least one @ message was found.
                if (aitMsgs != null) {
                    TeamMemberAitHelper.setRecentContactAited(r, aitMsgs);
                    refreshView();
                }
            }
        });
    }

    private void scheduleQuery(boolean delay) {
        if (queried) {
            return;
        }
        // A true flag delays the query by 50 ms and false posts it at once; initViews passes true.
        handler.postDelayed(() -> {queryRecentContacts();}, delay ? 50 : 0);
    }

    /**
     * One method covers both directions, so onDestroy can pass false and detach exactly the
     * observers that initViews attached.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class); //消息接受者观察者
        service.observeReceiveMessage(messageObserver, register);
        service.observeRecentContact(recentContactObserver, register); //最近联系人列表变化观察者
        service.observeMsgStatus(msgStatusObserver, register); //消息状态变化
        NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, register); //联系人资料改变
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
    }

    public void exitToMain() {
        // finishAllowed must be set before finish, or the override would show the dialog again
        // instead of closing.
        finishAllowed = true;
        LoginInitSetting.initSetting(hostActivity);
        finish();
        // 跳转到Main
        UIHelper.gotoMainActivity(hostActivity);
    }

    @Override
    public void initViews(){
        // Relies on initListeners having set the layout first. The adapter is built before the
        // query and observers start because their callbacks write to recentContacts and the
        // adapter.
        recyclerView = findViewById(R.id.recyclerview);
        TextView textView = findViewById(R.id.titleTextView);
        backButton = findViewById(R.id.backButton);
        supplierListButton = findViewById(R.id.csButton);
        emptyView = findViewById(R.id.message_vb_empty);

        textView.setText(getString(R.string.chat_message_title));
        initLayoutManager();
        initAdapter();
        setClickListeners();
        scheduleQuery(true);
        registerObservers(true);
    }

    @Override
    public void initListeners() {
        // The layout is set here, and the findViewById calls in initViews depend on it.
        setContentView(R.layout.act_supplier_chat);
    }

    @Override
    public void registerShakeSensor() {

    }

    @Override
    public void unregisterShakeSensor() {

    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void cancel() {
        // doNothing is passed as the unbinding callback, and bindDevice starts right away without
        // waiting for it.
        releaseBindTagPush();
        bindDevice();
    }

    private static void doNothing(){

    }
    private void releaseBindTagPush() {
        PushUtil.releaseBindTagPushService(SupplierChatActivity::doNothing);
    }

    @Override
    public void finish() {
        // Every finish path, including the back button, comes here; until exitToMain sets
        // finishAllowed, a dialog built from the chat_logout text is shown instead of closing.
        if(finishAllowed){
            super.finish();
        }else{
            TextToolUtil.Builder spannableStringBuilder = TextToolUtil.getBuilder(getString(R.string.chat_logout))
                    .setForegroundColor(getResources().getColor(R.color.black));
            new MessageDialog2(hostActivity,this,null,spannableStringBuilder,getString(R.string.cancel),getString(R.string.ok)).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the observers and drops pending handler posts, so no query runs after the
        // activity is destroyed.
        super.onDestroy();
        registerObservers(false);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onNoFastClick(View v) {
        int viewId = v.getId();
        // The back button goes through the finish override and so gets the dialog; the csButton
        // opens the supplier list screen.
        if (viewId == R.id.backButton) {
            finish();
        } else if (viewId == R.id.csButton) {
            // 跳转到客服列表页面
            startActivity(new Intent(hostActivity, SupplierListActivity.class));
        }
    }

    private void setClickListeners() {
        ClickBinder.bind(backButton, this);
        ClickBinder.bind(supplierListButton, this);
    }
}
