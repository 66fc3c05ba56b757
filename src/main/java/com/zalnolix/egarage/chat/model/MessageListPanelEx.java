/*
 * Keeps items, the one list the adapter renders, in time order: load inserts history pages at the
 * front, add appends live messages at the end, and status updates are swapped in by uuid. The
 * loading and noMore flags allow one history query at a time and stop paging at the end; reload
 * resets both. The status observer registered in the constructor must be removed through
 * onDestroy.
 */
package com.zalnolix.egarage.chat.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The message list of a chat (the RecyclerView messageListView of the root): loads the session's
 * history page by page, adds sent and incoming messages and shows each with its registered holder.
 */
public class MessageListPanelEx {
    /**
     * A reply shorter than this marks the end of history.
     */
    private static final int PAGE = 20;

    private final boolean recordOnly;
    private final RecyclerView listView;
    /**
     * The adapter renders this same list, so every change must be followed by a notify call.
     */
    private final List<IMMessage> items = new ArrayList<>();
    private BaseMultiItemFetchLoadAdapter adapter;
    private Container container;
    private boolean loading;
    private boolean noMore;

    private final Observer<IMMessage> statusObserver = message -> {
        // Messages not in the list, such as other sessions or unloaded history, are ignored.
        int index = indexOf(message.getUuid());
        if (index >= 0) {
            items.set(index, message);
            adapter.notifyItemChanged(index);
        }
    };

    /** remote, shopId and sessionId are not needed: history is local and the container holds the session. */
    public MessageListPanelEx(Container container, View rootView, IMMessage anchor, boolean recordOnly, boolean remote, String shopId,
                              String sessionId) {
        this.recordOnly = recordOnly;
        listView = rootView.findViewById(R.id.messageListView);
        listView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        adapter = new BaseMultiItemFetchLoadAdapter(items, container);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Loads the next older page only on an upward scroll that has reached the top,
                // using the oldest message as anchor.
                if (dy < 0 && !recyclerView.canScrollVertically(-1) && !items.isEmpty()) {
                    load(items.get(0), false);
                }
            }
        });
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
        reload(container, anchor);
    }

    /** Shows another session (or the same one from the anchor): the list starts again. */
    public void reload(Container container, IMMessage anchor) {
        this.container = container;
        adapter.setContainer(container);
        items.clear();
        noMore = false;
        // Cleared so the new session's first load is not blocked by a query still running for the
        // old one, whose reply is dropped at the container check.
        loading = false;
        if (anchor != null) {
            items.add(anchor);
        }
        adapter.notifyDataSetChanged();
        // With no anchor, an empty message for the session's account and type serves as the query
        // anchor.
        load(anchor != null ? anchor : MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0), true);
    }

    /** Adds the page of older messages before the anchor; the first page scrolls to the bottom. */
    private void load(IMMessage anchor, boolean first) {
        if (loading || noMore) {
            return;
        }
        loading = true;
        // The container at request time; compared by identity in the reply, so a late reply for an
        // earlier session is thrown away without touching loading.
        Container forContainer = container;
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, PAGE, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        if (forContainer != container) {
                            return;
                        }
                        loading = false;
                        // A failure clears loading but not noMore, so the next scroll to the top
                        // tries again.
                        if (code != ResponseCode.RES_SUCCESS || result == null) {
                            return;
                        }
                        // Judged on the raw count before duplicates are removed, e.g. 20 results
                        // keep paging even if some were already shown, while 7 end it.
                        noMore = result.size() < PAGE;
                        // Drops messages already in the list, such as ones that arrived live
                        // during the query, so none show twice.
                        result.removeIf(m -> indexOf(m.getUuid()) >= 0);
                        items.addAll(0, result);
                        adapter.notifyItemRangeInserted(0, result.size());
                        if (first) {
                            scrollToBottom();
                        }
                    }
                });
    }

    private int indexOf(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            // Every stored message must have a non-null uuid, since equals is called on it.
            if (items.get(i).getUuid().equals(uuid)) {
                return i;
            }
        }
        return -1;
    }

    private boolean isMyMessage(IMMessage message) {
        // A message belongs here only when both its session type and its session id match the open
        // container.
        return message.getSessionType() == container.sessionType && TextUtils.equals(message.getSessionId(), container.account);
    }

    private void add(IMMessage message) {
        // New messages go to the end, the newest position; a uuid already present is skipped.
        if (isMyMessage(message) && indexOf(message.getUuid()) < 0) {
            items.add(message);
            adapter.notifyItemInserted(items.size() - 1);
        }
    }

    public void onIncomingMessage(List<IMMessage> messages) {
        for (IMMessage m : messages) {
            add(m);
        }
        scrollToBottom();
    }

    public void onMsgSend(IMMessage message) {
        add(message);
        scrollToBottom();
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    public void scrollToBottom() {
        if (!items.isEmpty()) {
            listView.scrollToPosition(items.size() - 1);
        }
    }

    /** The local IM keeps no read receipts, so there is nothing to send. */
    public void sendReceipt() {
    }

    public void receiveReceipt() {
        refreshMessageList();
    }

    public boolean isSessionMode() {
        return !recordOnly;
    }

    public void setChattingBackground(String uri, int color) {
        // uri is read as a file path; if it gives no drawable, a non-zero colour is used instead,
        // and colour 0 leaves the background unchanged.
        Drawable background = uri == null ? null : Drawable.createFromPath(Uri.parse(uri).getPath());
        if (background != null) {
            listView.setBackground(background);
        } else if (color != 0) {
            listView.setBackgroundColor(color);
        }
    }

    public void onResume() {
        refreshMessageList();
    }

    public void onPause() {
        // Nothing plays or loads in the background while paused.
    }

    public void onDestroy() {
        // Undoes the registration made in the constructor; until then the observer keeps a
        // reference to this panel.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
    }

    public boolean onBackPressed() {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list starts no activity for a result.
    }
}
