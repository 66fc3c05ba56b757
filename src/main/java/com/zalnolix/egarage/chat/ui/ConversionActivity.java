/*
 * Shows the chat session list, with three notice entries above it, and keeps the list in step with
 * the IM SDK. initViews binds the views and builds the adapter over recentContacts. It then
 * schedules a delayed full query and registers the observers. RecentContactsQueryCallback stores
 * the query result in loadedRecentContacts, filters it and copies it into recentContacts. Later
 * SDK events either merge changed sessions in, patch one row or re-sort the list, and each of
 * these paths refreshes the adapter. The notice badges come from a separate HTTP summary that is
 * fetched on every onResume.
 */
package com.zalnolix.egarage.chat.ui;

import app.util.PrefsUtils;
import app.config.AppContextHolder;
import app.config.AppConfig;
import app.http.ApiCallback;
import app.http.ServiceProvider;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.TeamMemberAitHelper;
import com.netease.nim.uikit.business.recent.adapter.RecentContactAdapter;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.netease.nim.uikit.common.util.PathConstant;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.model.Team;
import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.activity.AdvPromoActivity;
import com.zalnolix.egarage.activity.NotifyActivity;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.chat.extensions.StickerAttachment;
import com.zalnolix.egarage.model.NotifyQuerySummary;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.util.StatisUtils;
import com.zalnolix.egarage.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

import app.model.ApiResponse;
import app.click.ClickBinder;

@SuppressLint("SetTextI18n")
public class ConversionActivity extends BaseActivity {

    private RelativeLayout additionalNoticeLayout;
    private RelativeLayout orderNoticeLayout;
    private LinearLayout backLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private TextView additionalNoticeBadge;
    private TextView orderNoticeBadge;
    private LinearLayout accountLayout;//对账说明
    private RelativeLayout headLayout;//聊天历史记录
    private TextView promotionBadge;
    private TextView chatHisText;
    private RelativeLayout advPromoLayout;
    /**
     * Time of the last onResume; onStop sends this same value with its LEAVE event, so both events
     * of one visit carry one timestamp.
     */
    private long enterTime;

    /**
     * Static, so every instance shares one handler; the removeCallbacksAndMessages(null) in
     * onDestroy therefore drops pending queries posted by any instance.
     */
    private static final Handler mainHandler = new Handler();
    /**
     * Stops recent-contact queries from overlapping: queryRecentContacts sets it and only
     * RecentContactsQueryCallback clears it, after a result with code 200 and a non-null list.
     */
    boolean querying = false;

    /**
     * Backing list of the adapter; null until setupAdapter runs. Later code always clears and
     * refills this one instance and never reassigns it.
     */
    private List<RecentContact> recentContacts;

    /**
     * All four handlers are empty, so this touch listener adds no behaviour of its own.
     */
    private final SimpleClickListener<RecentContactAdapter> itemClickListener = new SimpleClickListener<RecentContactAdapter>() {
        @Override
        public void onItemClick(RecentContactAdapter adapter, View view, int position) {}

        @Override
        public void onItemLongClick(RecentContactAdapter adapter, View view, int position) {}

        @Override
        public void onItemChildClick(RecentContactAdapter adapter, View view, int position) {}

        @Override
        public void onItemChildLongClick(RecentContactAdapter adapter, View view, int position) {}
    };

    /**
     * Created once by initCallback and handed to the adapter in setupAdapter.
     */
    private RecentContactsCallback recentContactsCallback;

    /**
     * Parks updates that arrive while DropManager is not touchable, keyed by contact id, so a
     * later update for the same contact replaces the earlier one.
     */
    private Map<String, RecentContact> recentContactMap;

    /**
     * At-mention messages grouped by session id, gathered from incoming messages;
     * handleRecentContacts applies them to matching team rows and then clears the whole map.
     */
    private final Map<String, Set<IMMessage>> aitMessages = new HashMap<>();

    private RecentContactAdapter adapter;

    private UserInfoObserver userInfoObserver;

    /**
     * Every received batch is only scanned for at-mentions; nothing is redrawn here.
     */
    private final Observer<List<IMMessage>> messageObserver = (final List<IMMessage> messages) -> {
        cacheAitMessages(messages);
    };

    Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(final List<RecentContact> messages) {
            // While DropManager is not touchable the visible list is left alone and changed
            // contacts are only parked; otherwise they are merged into the list at once.
            if (!DropManager.getInstance().isTouchable()) {
                for (RecentContact msg : messages) {
                    recentContactMap.put(msg.getContactId(), msg);
                }
            } else {
                handleRecentContacts(messages);
            }
        }
    };

    Observer<IMMessage> msgStatusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage msg) {
            // Rows are matched by the id of their latest message, so a status change for any older
            // message finds no row (index -1) and is ignored.
            int index = indexOfMessage(msg.getUuid());
            if (index >= 0 && index < recentContacts.size()) {
                RecentContact item = recentContacts.get(index);
                item.setMsgStatus(msg.getStatus());
                // Adapter notifications have to run on the UI thread, so the row refresh is posted
                // through runOnUiThread.
                notifyItemOnUiThread(index);
            }
        }
    };

    /**
     * Any friend or blacklist change re-sorts and redraws the whole list; the account lists passed
     * in are not used.
     */
    ContactChangedObserver contactChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            sortRecentContacts();
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            sortRecentContacts();
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            sortRecentContacts();
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            sortRecentContacts();
        }
    };

    Observer<List<Team>> teamObserver = (List<Team> teams) -> onTeamsUpdated(teams);

    /**
     * Order matters: the views must be found before listeners and the adapter use them, and
     * recentContacts must exist before the observers or the delayed query touch it.
     */
    @Override
    public void initViews() {
        findViews();
        initListener();
        initRecyclerView();
        setupAdapter();
        scheduleQueryRecent();
        registerObservers(true);
    }

    /**
     * Inflates the layout, which must already be in place when findViews runs its findViewById
     * lookups.
     */
    @Override
    public void initListeners() {
        setContentView(R.layout.recent_contacts_new);
    }

    private void loadNotifySummary() {
        // Badges update only for a body with code "200" and other responses leave them as they
        // were. A call failure hides the order and additional badges but leaves the promotion
        // badge unchanged.
        ServiceProvider.getApiService().queryNotifySummary().enqueue(new ApiCallback<ApiResponse<NotifyQuerySummary>>() {
            @Override
            public void onFailure(Call<ApiResponse<NotifyQuerySummary>> call, Throwable t) {
                super.onFailure(call, t);
                orderNoticeBadge.setVisibility(View.GONE);
                additionalNoticeBadge.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<ApiResponse<NotifyQuerySummary>> call, Response<ApiResponse<NotifyQuerySummary>> response) {
                super.onResponse(call, response);
                if (null != response.body() && "200".equals(response.body().getCode())) {
                    NotifyQuerySummary data = response.body().getData();
                    showNotifySummary(data);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the observers registered in initViews, then drops any delayed query still
        // queued on the shared handler.
        registerObservers(false);
        mainHandler.removeCallbacksAndMessages(null);
    }

    private void findViews() {
        additionalNoticeLayout = findViewById(R.id.rl_necessary_notice);
        orderNoticeLayout = findViewById(R.id.rl_order_notice);
        TextView title = findViewById(R.id.title);
        backLayout = findViewById(R.id.ll_back_temp);
        recyclerView = findViewById(R.id.messages_recycler_view);
        emptyView = findViewById(R.id.messages_empty_view);
        additionalNoticeBadge = findViewById(R.id.tv_necessary_notice_badge);
        orderNoticeBadge = findViewById(R.id.tv_order_notice_badge);
        ImageView imgLeft = findViewById(R.id.img_left);
        promotionBadge = findViewById(R.id.tv_adv_promo_badge);
        chatHisText = findViewById(R.id.tv_chatHis);
        advPromoLayout = findViewById(R.id.rl_adv_promo);
        accountLayout = findViewById(R.id.ll_account);
        headLayout = findViewById(R.id.rl_head);
        title.setText(getString(R.string.txy_sjnm_title_xx));
        imgLeft.setBackgroundResource(R.mipmap.btn_fh);
        //如果是韩国则隐藏对账说明
        if(PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(),"countryCode").equals("KR")) {
            accountLayout.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        // Rounded background for the chat-history header, with a 4dp radius converted to pixels.
        headLayout.setBackground(CornerUtils.getShapeCorner(getResources().getColor(R.color.c_213150), SystemUtil.dp2px(4.0F), 0));
        ClickBinder.bind(additionalNoticeLayout, this);
        ClickBinder.bind(orderNoticeLayout, this);
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(accountLayout, this);
        ClickBinder.bind(advPromoLayout, this);
        ClickBinder.bind(chatHisText, this);
        ClickBinder.bind(headLayout, this);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onNoFastClick(View v) {
        // NotifyActivity opens with type 1 for the additional-notice row and type 2 for the
        // order-notice row; the header and the history text both open ChatHisActivity.
        switch (v.getId()) {
            case R.id.rl_necessary_notice:
                startActivity(new Intent(hostActivity, NotifyActivity.class).putExtra("type", 1));
                break;
            case R.id.rl_order_notice:
                startActivity(new Intent(hostActivity, NotifyActivity.class).putExtra("type", 2));
                break;
            case R.id.ll_back_temp:
                finish();
                break;
            case R.id.ll_account://对账单
                // Passes no shop, name or team here, unlike the team-row tap in
                // recentContactsCallback, which passes all three.
                new RequestUtil(hostActivity).getConversionAccount(null, null, null);
                break;
            case R.id.rl_head:
            case R.id.tv_chatHis:
                startActivity(new Intent(hostActivity, ChatHisActivity.class));
                break;
            case R.id.rl_adv_promo://聊天促销
                startActivity(new Intent(hostActivity, AdvPromoActivity.class));
                break;
        }
    }

    private void initRecyclerView() {
        // 初始化消息列表
        LinearLayoutManager manager = new LinearLayoutManager(hostActivity);
        // setupAdapter later installs a new LinearLayoutManager that replaces this one; the item
        // touch listener added here stays.
        recyclerView.setLayoutManager(manager);
        recyclerView.addOnItemTouchListener(itemClickListener);
    }

    private void setupAdapter() {
        recentContacts = new ArrayList<>();
        recentContactMap = new HashMap<>(3);
        // The callback must exist before it is handed to the adapter below.
        initCallback();
        adapter = new RecentContactAdapter(recyclerView, recentContacts);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        adapter.setCallback(recentContactsCallback);
    }

    private void initCallback() {
        // Built only once; repeated calls keep the first instance.
        if (recentContactsCallback != null) {
            return;
        }
        recentContactsCallback = new RecentContactsCallback() {

            @Override
            public void onUnreadCountChange(int unreadCount) {
            }

            @Override
            public void onItemClick(RecentContact recent) {
                // Only team sessions react to a tap; P2P rows do nothing.
                if (recent.getSessionType() == SessionTypeEnum.Team) {
                    Team team = NIMClient.getService(TeamService.class).queryTeamBlock(recent.getContactId());
                    Long shopIdSnd = null;
                    if (team != null) {
                        String ext = team.getExtServer();
                        if (ext != null) {
                            // shopId comes from the team's server extension JSON; if the team, the
                            // extension or the key is missing, shopIdSnd stays null and is passed
                            // as null.
                            JSONObject exts = JSON.parseObject(ext);
                            if (exts != null) {
                                shopIdSnd = TypeUtils.castToLong(exts.getString("shopId"));
                            }
                        }
                    }
                    String shopName = UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType());
                    // The contact id is parsed as a long, so a non-numeric id throws
                    // NumberFormatException here.
                    new RequestUtil(ConversionActivity.this.hostActivity).getConversionAccount(shopIdSnd, shopName, Long.parseLong(recent.getContactId()));
                }
            }

            @Override
            public void avaerClick(RecentContact recent) {
                // imgHead is set only when the row has an extension; shopIcon is appended to
                // PATH_HEAD as is, so a missing key gives PATH_HEAD followed by the text null.
                String imgHead = null;
                if (recent.getExtension()!=null) {
                    Map<String, Object> extension = recent.getExtension();
                    String shopIcon = (String) extension.get("shopIcon");
                    imgHead = PathConstant.PATH_HEAD + shopIcon;
                }
                String avatar = "";
                boolean team = false;
                // P2P rows pass the contact id as avatar and team rows pass the team icon; any
                // other session type keeps the empty avatar and team false.
                if (recent.getSessionType() == SessionTypeEnum.P2P) {
                    avatar = recent.getContactId();
                    team = false;
                } else {
                    if (recent.getSessionType() == SessionTypeEnum.Team) {
                        Team team1 = NimUIKit.getTeamProvider().getTeamById(recent.getContactId());
                        avatar = team1.getIcon();
                        team = true;
                    }
                }
                Intent intent = new Intent(hostActivity, PersonCardActivity.class);
                intent.putExtra("shopName", UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType()));
                intent.putExtra("avatar", avatar);
                intent.putExtra("imgHead", imgHead);
                intent.putExtra("team", team);
                intent.putExtra("contactId", recent.getContactId());
                startActivity(intent);
            }

            @Override
            public String getDigestOfTipMsg(RecentContact recent) {
                return null;
            }

            @Override
            public String getDigestOfAttachment(RecentContact recent, MsgAttachment attachment) {
                // Stickers show as the sticker label in square brackets; every other attachment
                // returns null.
                if (attachment instanceof StickerAttachment) {
                    return "[" + getResources().getString(R.string.sticker) + "]";
                }
                return null;
            }

            @Override
            public void onRecentContactsLoaded() {
            }
        };
    }

    /**
     * Keeps only at-mention messages, added to a set per session id; null input is ignored.
     */
    private void cacheAitMessages(List<IMMessage> imMessages) {
        if (imMessages != null) {
            for (IMMessage message : imMessages) {
                if (!TeamMemberAitHelper.isAitMessage(message)) {
                    continue;
                }

                Set<IMMessage> set = aitMessages.get(message.getSessionId());
                if (set == null) {
                    set = new HashSet<>();
                    aitMessages.put(message.getSessionId(), set);
                }

                set.add(message);
            }
        }
    }


    /**
     * The team list is ignored; any team update triggers a full, delayed re-query.
     */
    private void onTeamsUpdated(List<Team> teams) {
        scheduleQueryRecent();
    }

    /**
     * Linear scan over the rows' latest message ids; returns the first matching index or -1.
     */
    private int indexOfMessage(String uuid) {
        for (int i = 0; i < recentContacts.size(); ++i) {
            String uuid2 = recentContacts.get(i).getRecentMessageId();
            if (TextUtils.equals(uuid, uuid2)) {
                return i;
            }
        }
        return -1;
    }

    protected void notifyItemOnUiThread(int index) {
        getBaseActivity().runOnUiThread(() -> refreshItem(index));
    }

    private void refreshItem(int index) {
        adapter.notifyItemChanged(index);
    }

    /**
     * The account list is ignored; any user info change re-sorts the whole list.
     */
    private void onUserInfoChanged(List<String> accounts) {
        // update user info changed
        sortRecentContacts();
    }

    /**
     * Nothing is posted while a query is in flight. Several calls within the 50 ms delay each post
     * a task, but the check in queryRecentContacts lets only the first one start a query.
     */
    private void scheduleQueryRecent() {
        if (querying) {
            return;
        }
        mainHandler.postDelayed(() -> queryRecentContacts(), 50L);
    }

    private void queryRecentContacts() {
        if (querying) {
            return;
        }
        // Set before the async call so later posted tasks return early until the callback clears
        // it.
        querying = true;
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RecentContactsQueryCallback(this));
    }

    @SuppressLint("NotifyDataSetChanged")
    private void refreshList() {
        adapter.notifyDataSetChanged();
        // The empty view shows exactly when the list has no rows after the refresh.
        boolean empty = recentContacts.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: with rows [A, B, C] and an update for C, C is removed and re-inserted at index 0,
     * giving [C, A, B]. sortRecentContacts then moves matching team rows to the front.
     */
    private void handleRecentContacts(List<RecentContact> msgs) {
        for (RecentContact msg : msgs) {

            int index = -1;

            // An existing row matches on both contact id and session type, so a P2P and a team
            // session with the same id stay separate rows.
            for (int i = 0; i < recentContacts.size(); ++i) {
                if (msg.getContactId().equals(recentContacts.get(i).getContactId())
                        && msg.getSessionType() == recentContacts.get(i).getSessionType()) {
                    index = i;
                    break;
                }
            }

            if (index >= 0) {
                recentContacts.remove(index);
            }
            //查询扩展项
            List<String> uuids = new ArrayList<String>(1);
            uuids.add(msg.getRecentMessageId());
            // Blocking SDK lookup of the latest message; its remote extension becomes the row's
            // extension, which avaerClick later reads shopIcon from.
            List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
            if (messages != null && messages.size() > 0) {
                msg.setExtension(messages.get(0).getRemoteExtension());
            }

            // Notification and failed messages are skipped after the old row was removed, so such
            // a session leaves the list until a later update adds it again.
            if (msg.getMsgType() == MsgTypeEnum.notification || msg.getMsgStatus() == MsgStatusEnum.fail) {
                continue;
            }
            recentContacts.add(0, msg);

            // Cached at-mentions for this team are applied before the cache is cleared below.
            if (msg.getSessionType() == SessionTypeEnum.Team) {
                if (aitMessages.get(msg.getContactId()) != null) {
                    TeamMemberAitHelper.setRecentContactAited(msg, aitMessages.get(msg.getContactId()));
                }
            }
        }

        // Cleared for all sessions, including those not in this batch, so their cached at-mentions
        // are dropped too.
        aitMessages.clear();
        sortRecentContacts();
    }

    final void loadAitMessagesFor(RecentContact r) {
        // Only team rows with unread messages are scanned; other rows get no at-mention marking.
        if (r != null && r.getSessionType() == SessionTypeEnum.Team && r.getUnreadCount() > 0) {
            List<String> uuids = new ArrayList<String>(1);
            uuids.add(r.getRecentMessageId());
            List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
            if (messages != null && messages.size() >= 1) {
                IMMessage anchor = messages.get(0);
                // Fetches unreadCount - 1 messages older than the latest one; with the anchor
                // prepended below, this covers every unread message, e.g. 3 unread gives the
                // anchor plus 2 older.
                NIMClient.getService(MsgService.class)
                        .queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, r.getUnreadCount() - 1, false)
                        .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                            @Override
                            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                                if (code == 200 && result != null) {
                                    result.add(0, anchor);
                                    Set<IMMessage> aitMsgs = null;
                                    for (IMMessage msg : result) {
                                        if (TeamMemberAitHelper.isAitMessage(msg)) {
                                            if (aitMsgs == null) {
                                                aitMsgs = new HashSet<IMMessage>();
                                            }
                                            aitMsgs.add(msg);
                                        }
                                    }
                                    if (aitMsgs != null) {
                                        TeamMemberAitHelper.setRecentContactAited(r, aitMsgs);
                                        // The result arrives asynchronously, so the list is
                                        // redrawn here; nothing is redrawn if no at-mention was
                                        // found or the code is not 200.
                                        refreshList();
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * Removes, in place, team entries whose server extension has status "0". Teams the SDK cannot
     * find, or that have no extension, are kept, and each team row costs one blocking SDK query.
     */
    final void removeDisbandedTeams(List<RecentContact> msgs) {
        if (GLListUtil.isEmpty(msgs)) {
            return;
        }

        Iterator<RecentContact> it = msgs.iterator();
        while (it.hasNext()) {
            RecentContact r = it.next();
            if (r.getSessionType() == SessionTypeEnum.Team) {
                Team team = NIMClient.getService(TeamService.class).queryTeamBlock(r.getContactId());
                if (team != null) {
                    String ext = team.getExtServer();
                    if (ext != null) {
                        JSONObject j = JSON.parseObject(ext);
                        if (j != null && "0".equals(j.getString("status"))) {
                            it.remove();
                        }
                    }
                }
            }
        }
    }

    final void reloadFromCache() {
        recentContacts.clear();
        // loadedRecentContacts must already be set by RecentContactsQueryCallback; rows merged
        // into recentContacts since then are discarded.
        recentContacts.addAll(loadedRecentContacts);
        sortRecentContacts();
    }

    /**
     * Last full query result, filtered in place by removeDisbandedTeams and written by
     * RecentContactsQueryCallback.
     */
    List<RecentContact> loadedRecentContacts;

    /**
     * Team rows whose extension shopId is missing, "0", "1" or "2" move to the front and all other
     * rows keep their order. Because the moved rows are inserted at index 0, their own order
     * reverses: [T1, P, T2] with both teams matching becomes [T2, T1, P].
     */
    private void sortRecentContacts() {
        List<RecentContact> x = new ArrayList<RecentContact>();
        for (RecentContact c : recentContacts) {
            if (c.getSessionType() == SessionTypeEnum.Team) {
                Team team = NIMClient.getService(TeamService.class).queryTeamBlock(c.getContactId());
                // A team row whose team the SDK cannot find is never copied into x, so it drops
                // out of the list.
                if (team != null) {
                    String ext = team.getExtServer();
                    if (ext != null) {
                        JSONObject j = JSON.parseObject(ext);
                        if (j != null) {
                            String shopId = j.getString("shopId");
                            if (shopId == null || "0".equals(shopId) || "1".equals(shopId) || "2".equals(shopId)) {
                                x.add(0, c);
                            } else
                                x.add(c);
                        } else
                            x.add(c);
                    } else
                        x.add(c);
                }
            } else
                x.add(c);
        }
        recentContacts.clear();
        recentContacts.addAll(x);
        refreshList();
    }

    /**
     * The same method registers (true) and unregisters (false) every observer, so a new observer
     * added here is handled in both directions.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeReceiveMessage(messageObserver, register);
        service.observeRecentContact(recentContactObserver, register);
        service.observeMsgStatus(msgStatusObserver, register);
        NIMClient.getService(TeamServiceObserver.class).observeTeamUpdate(teamObserver, register);
        com.zalnolix.egarage.chat.model.NimUIKit.getContactChangedObservable().registerObserver(contactChangedObserver, register);
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
    }

    /**
     * The observer is created once and reused, so the instance unregistered later is the same one
     * registered here.
     */
    private void registerUserInfoObserver() {
        if (userInfoObserver == null) {
            userInfoObserver = (list) -> onUserInfoChanged(list);
        }
        com.zalnolix.egarage.chat.model.NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, true);
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            com.zalnolix.egarage.chat.model.NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        enterTime = System.currentTimeMillis();
        StatisUtils.statisticPagers(MyApplication.getInstance(), "MESSAGE_LIST", 12L, 12L, "ENTER", enterTime);
        // The badges refresh each time the screen comes back to the foreground.
        loadNotifySummary();
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatisUtils.statisticPagers(MyApplication.getInstance(), "MESSAGE_LIST", 12L, 12L, "LEAVE", enterTime);
    }

    private void showNotifySummary(NotifyQuerySummary data) {
        // Stores the sum of the three unread counts in AppConfig.writeTimeout, e.g. 3 + 5 + 0 = 8.
        AppConfig.writeTimeout = data.getOrderNoticeUnReadCount() + data.getAdditionalNoticeUnReadCount() + data.getPromotionUnReadCount();
        orderNoticeBadge.setVisibility(View.VISIBLE);
        additionalNoticeBadge.setVisibility(View.VISIBLE);

        // Each badge shows "99+" above 99, hides at 0 and otherwise shows the count: 150 gives
        // "99+", 0 hides the badge, 7 gives "7".
        if (data.getAdditionalNoticeUnReadCount() > 99) {
            additionalNoticeBadge.setText("99+");
        } else {
            if (data.getAdditionalNoticeUnReadCount() == 0) {
                additionalNoticeBadge.setVisibility(View.GONE);
            } else {
                additionalNoticeBadge.setVisibility(View.VISIBLE);
                additionalNoticeBadge.setText("" + data.getAdditionalNoticeUnReadCount());
            }
        }
        if (data.getOrderNoticeUnReadCount() > 99) {
            orderNoticeBadge.setText("99+");
        } else {
            if (data.getOrderNoticeUnReadCount() == 0) {
                orderNoticeBadge.setVisibility(View.GONE);
            } else {
                orderNoticeBadge.setVisibility(View.VISIBLE);
                orderNoticeBadge.setText("" + data.getOrderNoticeUnReadCount());
            }
        }
        if (data.getPromotionUnReadCount() > 99) {
            promotionBadge.setVisibility(View.VISIBLE);
            promotionBadge.setText("99+");
        } else {
            if (data.getPromotionUnReadCount() == 0) {
                promotionBadge.setVisibility(View.GONE);
            } else {
                promotionBadge.setVisibility(View.VISIBLE);
                promotionBadge.setText("" + data.getPromotionUnReadCount());
            }
        }
    }
}
