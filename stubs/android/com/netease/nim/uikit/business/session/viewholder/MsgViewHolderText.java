// Stand-in for NIM UIKit's MsgViewHolderText: a text message, and the fallback for messages no holder is registered for.
package com.netease.nim.uikit.business.session.viewholder;

import android.text.TextUtils;
import android.widget.TextView;

import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderText extends MsgViewHolderBase {
    protected TextView bodyText;

    public MsgViewHolderText(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        // No layout resource here: the TextView is built in code, where NIM UIKit inflates a text
        // layout.
        return 0;
    }

    @Override
    protected void inflateContentView() {
        bodyText = new TextView(context);
        int pad = CommonUtil.dp(context, 10);
        bodyText.setPadding(pad, pad, pad, pad);
        contentContainer.addView(bodyText);
    }

    @Override
    protected void bindContentView() {
        bodyText.setText(TextUtils.isEmpty(message.getContent()) ? "[Unsupported message]" : message.getContent());
    }
}
