/*
 * Provides a chat message row that inflates its own layout, finds the text body view and fills it
 * with one fixed string resource, so every message it binds shows the same text whatever the
 * message holds.
 */
package com.zalnolix.egarage.chat.session;

import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.zalnolix.egarage.R;

public class CustomMsgHolder extends MsgViewHolderBase {

    private TextView contentText;

    protected CustomMsgHolder() {
        super(null);
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_custom_msg;
    }

    @Override
    protected void inflateContentView() {
        contentText = findViewById(R.id.nim_message_item_text_body);
    }

    @Override
    protected void bindContentView() {
        // The text comes from a fixed resource id and nothing is read from the message or its
        // attachment.
        String content = context.getString(2131756375);
        contentText.setText(content);
    }
}
