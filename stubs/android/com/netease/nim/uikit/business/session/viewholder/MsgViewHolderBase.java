// Stand-in for NIM UIKit's MsgViewHolderBase: one message row (avatar, sender name, bubble) around the content a subclass inflates and binds.
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public abstract class MsgViewHolderBase {
    protected BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    /** The whole row; findViewById searches it. */
    protected View view;
    protected IMMessage message;
    protected FrameLayout contentContainer;
    private LinearLayout row;
    private HeadImageView avatarLeft;
    private HeadImageView avatarRight;
    private TextView nameText;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    /** The content layout; 0 when inflateContentView builds the content in code. */
    protected abstract int getContentResId();

    protected abstract void inflateContentView();

    protected abstract void bindContentView();

    protected void onItemClick() {
    }

    /** Long-pressing a message with text quotes it into the input box. */
    protected boolean onItemLongClick() {
        Container container = adapter == null ? null : adapter.getContainer();
        if (container == null || TextUtils.isEmpty(message.getContent()) || !container.proxy.isLongClickEnabled()) {
            return false;
        }
        container.proxy.replay(message.getContent());
        return true;
    }

    /** Bubble of received messages; 0 for none. */
    protected int leftBackground() {
        return drawable("nim_message_left_white_bg");
    }

    /** Bubble of sent messages; 0 for none. */
    protected int rightBackground() {
        return drawable("nim_message_right_blue_bg");
    }

    /** A middle item (a tip) has no avatar and no bubble. */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    public BaseMultiItemFetchLoadAdapter getMsgAdapter() {
        return adapter;
    }

    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    private int drawable(String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    /**
     * The row is built in code with only the avatars, a sender name in team chats and the bubble;
     * NIM UIKit inflates a row layout that also shows the message time, the send status and read
     * receipts.
     */
    public View createView(ViewGroup parent, BaseMultiItemFetchLoadAdapter owner) {
        adapter = owner;
        context = parent.getContext();
        int pad = CommonUtil.dp(context, 8);
        row = new LinearLayout(context);
        row.setPadding(pad, pad / 2, pad, pad / 2);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        avatarLeft = avatar();
        avatarRight = avatar();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, 0, pad, 0);
        nameText = new TextView(context);
        contentContainer = new FrameLayout(context);
        column.addView(nameText);
        column.addView(contentContainer);
        row.addView(avatarLeft);
        row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(avatarRight);
        view = row;
        if (getContentResId() != 0) {
            LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        }
        inflateContentView();
        contentContainer.setOnClickListener(v -> onItemClick());
        contentContainer.setOnLongClickListener(v -> onItemLongClick());
        return row;
    }

    private HeadImageView avatar() {
        HeadImageView v = new HeadImageView(context);
        int size = CommonUtil.dp(context, 40);
        v.setLayoutParams(new LinearLayout.LayoutParams(size, size));
        v.setOnClickListener(x -> {
            SessionEventListener l = NimUIKit.getSessionListener();
            if (l != null) {
                l.onAvatarClicked(context, message);
            }
        });
        v.setOnLongClickListener(x -> {
            SessionEventListener l = NimUIKit.getSessionListener();
            if (l != null) {
                l.onAvatarLongClicked(context, message);
            }
            return l != null;
        });
        return v;
    }

    public void bind(IMMessage m) {
        message = m;
        boolean in = isReceivedMessage();
        boolean middle = isMiddleItem();
        ((LinearLayout) contentContainer.getParent()).setGravity(middle ? Gravity.CENTER_HORIZONTAL : in ? Gravity.START : Gravity.END);
        avatarLeft.setVisibility(!middle && in ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(!middle && !in ? View.VISIBLE : View.GONE);
        (in ? avatarLeft : avatarRight).loadBuddyAvatar(m.getFromAccount());
        boolean showName = !middle && in && m.getSessionType() == SessionTypeEnum.Team;
        nameText.setVisibility(showName ? View.VISIBLE : View.GONE);
        if (showName) {
            nameText.setText(TeamHelper.getTeamMemberDisplayName(m.getSessionId(), m.getFromAccount()));
        }
        int background = middle ? 0 : in ? leftBackground() : rightBackground();
        if (background != 0) {
            contentContainer.setBackgroundResource(background);
        } else {
            contentContainer.setBackground(null);
        }
        bindContentView();
    }
}
