// Stand-in for NIM's MsgService: every session's messages and the recent contacts, kept in memory and delivered locally.
package com.netease.nimlib.sdk.msg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.LocalAntiSpamResult;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Here MsgService is a stateful class, while in the SDK it is an interface whose calls go to the
 * server and its local database. The state here lasts only until NIMClient.init clears the
 * services.
 */
public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = null;
    public static final String NOTIFY_CONTENT = "com.netease.nim.EXTRA.NOTIFY_CONTENT";

    private final Map<String, List<IMMessage>> sessions = new HashMap<>();
    private final Map<String, RecentContact> recents = new HashMap<>();
    private MsgAttachmentParser parser;
    private IMMessageFilter filter;
    private String chatting;
    private long lastTime;

    private static String key(String sessionId, SessionTypeEnum type) {
        return type + "/" + sessionId;
    }

    private static String key(IMMessage m) {
        return key(m.getSessionId(), m.getSessionType());
    }

    private static MsgServiceObserve observe() {
        return NIMClient.getService(MsgServiceObserve.class);
    }

    private static <T> ArrayList<T> listOf(T item) {
        return new ArrayList<>(Collections.singletonList(item));
    }

    /**
     * Stores the message as sending and reports it sent (or failed: not logged in, or a team the IM
     * does not know) on the main thread, first to the status and recent-contact observers, then to
     * the callback.
     */
    public synchronized InvocationFuture<Void> sendMessage(IMMessage msg, boolean resend) {
        String me = NIMClient.getCurrentAccount();
        int code = me == null ? ResponseCode.RES_EXCEPTION
                : msg.getSessionType() == SessionTypeEnum.Team && NIMClient.getService(TeamService.class).queryTeamBlock(msg.getSessionId()) == null
                ? ResponseCode.RES_ENONEXIST : ResponseCode.RES_SUCCESS;
        msg.setFromAccount(me);
        msg.setDirect(MsgDirectionEnum.Out);
        msg.setStatus(MsgStatusEnum.sending);
        save(msg, false);
        NIMClient.runOnMain(() -> {
            synchronized (this) {
                msg.setStatus(code == ResponseCode.RES_SUCCESS ? MsgStatusEnum.success : MsgStatusEnum.fail);
                if (code == ResponseCode.RES_SUCCESS && msg.getAttachment() instanceof FileAttachment) {
                    msg.setAttachStatus(AttachStatusEnum.transferred);
                }
                updateIMMessageStatus(msg);
                observe().notify(MsgServiceObserve.STATUS, msg);
                observe().notify(MsgServiceObserve.RECENT, listOf(recents.get(key(msg)).copy()));
            }
        });
        return new LocalFuture<>(code, null);
    }

    /**
     * The receive path: delivers a message that another account (a local peer, or a test posting as
     * that account) sent to this client. A custom attachment travels as its JSON and is rebuilt by
     * the registered parser, as on the wire. In a P2P session the session is the sender.
     */
    public synchronized void receiveMessage(String fromAccount, IMMessage msg) {
        msg.setFromAccount(fromAccount);
        msg.setDirect(MsgDirectionEnum.In);
        msg.setStatus(MsgStatusEnum.success);
        if (msg.getSessionType() == SessionTypeEnum.P2P) {
            msg.setSessionId(fromAccount);
        }
        if (parser != null && msg.getMsgType() == MsgTypeEnum.custom && msg.getAttachment() != null) {
            msg.setAttachment(parser.parse(msg.getAttachment().toJson(false)));
        }
        if (filter != null && filter.shouldIgnore(msg)) {
            return;
        }
        boolean chattingHere = key(msg).equals(chatting);
        save(msg, !chattingHere && countsUnread(msg));
        observe().notify(MsgServiceObserve.RECEIVE, listOf(msg));
        if (!chattingHere) {
            notifyStatusBar(msg);
        }
    }

    /** The receive path of a custom notification (a command, not stored). */
    public void receiveCustomNotification(CustomNotification notification) {
        observe().notify(MsgServiceObserve.NOTIFICATION, notification);
    }

    /** The receive path of a message broadcast to every user. */
    public void receiveBroadcastMessage(BroadcastMessage message) {
        observe().notify(MsgServiceObserve.BROADCAST, message);
    }

    /** Stores a message made on this device; notify=true also hands it to the receive observers. */
    public synchronized InvocationFuture<Void> saveMessageToLocal(IMMessage msg, boolean notify) {
        save(msg, msg.getDirect() == MsgDirectionEnum.In && countsUnread(msg) && !key(msg).equals(chatting));
        if (notify) {
            observe().notify(MsgServiceObserve.RECEIVE, listOf(msg));
        }
        return new LocalFuture<>(ResponseCode.RES_SUCCESS, null);
    }

    public synchronized void updateIMMessageStatus(IMMessage msg) {
        IMMessage stored = find(msg.getUuid());
        if (stored == null) {
            return;
        }
        stored.setStatus(msg.getStatus());
        RecentContact r = recents.get(key(stored));
        if (r != null && stored.getUuid().equals(r.getRecentMessageId())) {
            r.setLastMessage(stored);
        }
    }

    /** Newest conversation first. */
    public synchronized InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> list = new ArrayList<>();
        for (RecentContact r : recents.values()) {
            list.add(r.copy());
        }
        list.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return new LocalFuture<>(ResponseCode.RES_SUCCESS, list);
    }

    /**
     * Up to limit messages of the anchor's session older (or newer) than the anchor, without it;
     * ascending or descending by time. An anchor with time 0 stands for "now".
     */
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor, QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> session = sessions.get(key(anchor));
        List<IMMessage> result = new ArrayList<>();
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        long t = anchor.getTime() == 0 && old ? Long.MAX_VALUE : anchor.getTime();
        for (int i = 0, n = session == null ? 0 : session.size(); i < n && result.size() < limit; i++) {
            IMMessage m = session.get(old ? n - 1 - i : i);
            if (old ? m.getTime() < t : m.getTime() > t) {
                result.add(m);
            }
        }
        if (old == asc) {
            Collections.reverse(result);
        }
        return new LocalFuture<>(ResponseCode.RES_SUCCESS, result);
    }

    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        for (String uuid : uuids) {
            IMMessage m = find(uuid);
            if (m != null) {
                result.add(m);
            }
        }
        return result;
    }

    /**
     * The session on screen: its unread count is cleared, and its incoming messages neither count
     * as unread nor raise a notification. MSG_CHATTING_ACCOUNT_NONE for none.
     */
    public synchronized void setChattingAccount(String account, SessionTypeEnum sessionType) {
        // Only null means no session here. The SDK's MSG_CHATTING_ACCOUNT_ALL value would be
        // stored as an ordinary account key instead of muting every session.
        chatting = account == null ? null : key(account, sessionType);
        if (account != null) {
            clearUnreadCount(account, sessionType);
        }
    }

    public synchronized void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        RecentContact r = recents.get(key(account, sessionType));
        if (r != null && r.getUnreadCount() > 0) {
            r.setUnreadCount(0);
            observe().notify(MsgServiceObserve.RECENT, listOf(r.copy()));
        }
    }

    public synchronized int getTotalUnreadCount() {
        int total = 0;
        for (RecentContact r : recents.values()) {
            total += r.getUnreadCount();
        }
        return total;
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        this.parser = parser;
    }

    public void registerIMMessageFilter(IMMessageFilter filter) {
        this.filter = filter;
    }

    /** The local IM has no word list, so every text passes unchanged. */
    public LocalAntiSpamResult checkLocalAntiSpam(String content, String replacement) {
        return new LocalAntiSpamResult(0, content);
    }

    private IMMessage find(String uuid) {
        for (List<IMMessage> session : sessions.values()) {
            for (IMMessage m : session) {
                if (m.getUuid().equals(uuid)) {
                    return m;
                }
            }
        }
        return null;
    }

    private static boolean countsUnread(IMMessage m) {
        return m.getConfig() == null || m.getConfig().enableUnreadCount;
    }

    /** Adds the message to its session (once, with a unique time) and makes it the conversation's latest. */
    private void save(IMMessage m, boolean unread) {
        List<IMMessage> session = sessions.get(key(m));
        if (session == null) {
            sessions.put(key(m), session = new ArrayList<>());
        }
        if (!session.contains(m)) {
            // Times are local clock values that rise by at least 1 ms per stored message, whereas
            // the SDK uses the server's time. For example, two sends in the same millisecond t get
            // t and t+1.
            lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
            m.setTime(lastTime);
            session.add(m);
        }
        RecentContact r = recents.get(key(m));
        if (r == null) {
            recents.put(key(m), r = new RecentContact(m.getSessionId(), m.getSessionType()));
        }
        r.setLastMessage(session.get(session.size() - 1));
        if (unread) {
            r.setUnreadCount(r.getUnreadCount() + 1);
        }
        observe().notify(MsgServiceObserve.RECENT, listOf(r.copy()));
    }

    private void notifyStatusBar(IMMessage m) {
        Context c = NIMClient.getContext();
        StatusBarNotificationConfig config = NIMClient.getNotificationConfig();
        if (c == null || config == null || config.notificationEntrance == null) {
            return;
        }
        MessageNotifierCustomization custom = NIMClient.getOptions().messageNotifierCustomization;
        NimStrings strings = NIMClient.getStrings();
        String nick = m.getFromNick();
        // Without a customization, only a text message shows its content, and other types fall
        // back to status_bar_hidden_message_content. The SDK fills in type labels such as
        // status_bar_image_message instead.
        String text = custom != null ? custom.makeNotifyContent(nick, m) : m.getMsgType() == MsgTypeEnum.text ? m.getContent() : null;
        String ticker = custom != null ? custom.makeTicker(nick, m) : null;
        NotificationManager nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("nim_message", strings.status_bar_ticker_text, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(c, config.notificationEntrance).putExtra(NOTIFY_CONTENT, listOf(m))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Of the config, only the entrance, small icon, color and titleOnlyShowAppName are
        // applied. Vibrate, the LED fields and showBadge are ignored here, though the SDK's own
        // notifications honour them.
        Notification n = new NotificationCompat.Builder(c, "nim_message")
                .setSmallIcon(config.notificationSmallIconId != 0 ? config.notificationSmallIconId : android.R.drawable.stat_notify_chat)
                .setContentTitle(config.titleOnlyShowAppName ? c.getApplicationInfo().loadLabel(c.getPackageManager()) : nick)
                .setContentText(text != null ? text : strings.status_bar_hidden_message_content)
                .setTicker(ticker != null ? ticker : strings.status_bar_ticker_text)
                .setColor(config.notificationColor)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(c, key(m).hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build();
        // Each session keeps one notification, which the next message replaces, so
        // status_bar_multi_messages_incoming is never used. The SDK can fold several messages into
        // one such summary.
        nm.notify(key(m).hashCode(), n);
    }
}
