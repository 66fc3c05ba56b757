/*
 * Adapter for the top-level chat setting list: each ChatSettingData row shows its button name in
 * the title_text view of the given layout, and the starting list may be null.
 */
package com.zalnolix.egarage.chat.adapter;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.ChatSettingData;

import java.util.List;

public class ChatSettingListAdapter extends BaseQuickAdapter<ChatSettingData, BaseViewHolder> {
    public ChatSettingListAdapter(int layoutResId, @Nullable List<ChatSettingData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, ChatSettingData chatSettingData) {
        TextView view = baseViewHolder.getView(R.id.title_text);
        view.setText(chatSettingData.getButtonName());
    }



}
