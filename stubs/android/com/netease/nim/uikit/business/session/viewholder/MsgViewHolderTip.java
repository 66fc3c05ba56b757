// Stand-in for NIM UIKit's MsgViewHolderTip: a tip line in the middle of the list.
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderTip extends MsgViewHolderText {
    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void inflateContentView() {
        super.inflateContentView();
        bodyText.setTextColor(Color.GRAY);
        bodyText.setTextSize(12);
    }
}
