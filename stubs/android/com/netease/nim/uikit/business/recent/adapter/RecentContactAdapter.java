// Stand-in for NIM UIKit's RecentContactAdapter: the conversation list (avatar, title, latest message, time, unread count).
package com.netease.nim.uikit.business.recent.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.recent.TeamMemberAitHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class RecentContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<RecentContact> data;
    private RecentContactsCallback callback;

    public RecentContactAdapter(RecyclerView recyclerView, List<RecentContact> data) {
        this.data = data;
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (callback != null) {
                    int unread = 0;
                    for (RecentContact r : data) {
                        unread += r.getUnreadCount();
                    }
                    callback.onUnreadCountChange(unread);
                }
            }
        });
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    public RecentContact getItem(int position) {
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row is one code-built Item; NIM UIKit's adapter is a multi-type quick adapter with
        // separate holders for P2P and team conversations.
        return new Item(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Item) holder).bind(data.get(position));
    }

    /** The digest of the latest message: text, the callback's digest, or the message kind. */
    private String digest(RecentContact r) {
        String d = null;
        if (r.getMsgType() == MsgTypeEnum.tip && callback != null) {
            d = callback.getDigestOfTipMsg(r);
        } else if (r.getAttachment() != null && callback != null) {
            d = callback.getDigestOfAttachment(r, r.getAttachment());
        }
        if (d == null) {
            d = r.getMsgType() == MsgTypeEnum.text || r.getMsgType() == MsgTypeEnum.tip || r.getMsgType() == MsgTypeEnum.robot ? r.getContent()
                    : r.getMsgType() == MsgTypeEnum.image ? "[Picture]" : r.getMsgType() == MsgTypeEnum.file ? "[File]" : "[Message]";
        }
        boolean ait = r.getExtension() != null && Boolean.TRUE.equals(r.getExtension().get(TeamMemberAitHelper.AIT));
        return (ait ? "[@ you] " : "") + (d == null ? "" : d);
    }

    private class Item extends RecyclerView.ViewHolder {
        final HeadImageView avatar;
        final TextView title = new TextView(itemView.getContext());
        final TextView message = new TextView(itemView.getContext());
        final TextView time = new TextView(itemView.getContext());
        final TextView unread = new TextView(itemView.getContext());

        Item(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            LinearLayout row = (LinearLayout) itemView;
            int pad = CommonUtil.dp(row.getContext(), 12);
            int size = CommonUtil.dp(row.getContext(), 48);
            row.setPadding(pad, pad, pad, pad);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            avatar = new HeadImageView(row.getContext());
            LinearLayout middle = new LinearLayout(row.getContext());
            middle.setOrientation(LinearLayout.VERTICAL);
            middle.setPadding(pad, 0, pad, 0);
            LinearLayout right = new LinearLayout(row.getContext());
            right.setOrientation(LinearLayout.VERTICAL);
            right.setGravity(Gravity.END);
            title.setTypeface(Typeface.DEFAULT_BOLD);
            title.setSingleLine();
            message.setSingleLine();
            message.setEllipsize(TextUtils.TruncateAt.END);
            time.setTextSize(12);
            unread.setTextColor(Color.WHITE);
            unread.setBackgroundColor(Color.RED);
            unread.setGravity(Gravity.CENTER);
            middle.addView(title);
            middle.addView(message);
            right.addView(time);
            right.addView(unread);
            row.addView(avatar, new LinearLayout.LayoutParams(size, size));
            row.addView(middle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(right);
        }

        void bind(RecentContact r) {
            if (r.getSessionType() == SessionTypeEnum.Team) {
                avatar.loadTeamIconByTeam(NimUIKit.getTeamProvider().getTeamById(r.getContactId()));
            } else {
                avatar.loadBuddyAvatar(r.getContactId());
            }
            title.setText(UserInfoHelper.getUserTitleName(r.getContactId(), r.getSessionType()));
            message.setText(digest(r));
            time.setText(DateFormat.format(DateUtils.isToday(r.getTime()) ? "HH:mm" : "yyyy-MM-dd", r.getTime()));
            unread.setVisibility(r.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
            unread.setText(r.getUnreadCount() > 99 ? "99+" : String.valueOf(r.getUnreadCount()));
            itemView.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onItemClick(r);
                }
            });
            avatar.setOnClickListener(v -> {
                if (callback != null) {
                    callback.avaerClick(r);
                }
            });
        }
    }
}
