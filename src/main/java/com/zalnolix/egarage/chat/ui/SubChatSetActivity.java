/*
 * Lists the sub-settings of one chat setting handed over in the starting intent, titles the screen
 * with that setting's button name, and closes when the title bar's left area is tapped.
 */
package com.zalnolix.egarage.chat.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.chat.adapter.SubChatSettingListAdapter;
import com.zalnolix.egarage.databinding.ActivitySubChatSetBinding;
import com.zalnolix.egarage.model.ChatSettingData;

public class SubChatSetActivity extends BaseActivity {
    private ActivitySubChatSetBinding binding;


    @Override
    public void initViews() {
        // The starting intent must carry a ChatSettingData under the key "data", since the next
        // lines read from it directly.
        ChatSettingData serializableExtra = (ChatSettingData) getIntent().getSerializableExtra("data");

        binding.titleBar.tvTitle.setText(serializableExtra.getButtonName());
        SubChatSettingListAdapter adapter = new SubChatSettingListAdapter(R.layout.item_sub_chat_set,serializableExtra.getSubList());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        binding.recyclerView.setAdapter(adapter);

        initListener();
    }

    private void initListener() {
        binding.titleBar.llLeft.setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View view) {
        finish();
    }


    @Override
    public void initListeners() {
        // The binding is created and set as the content here, and initViews reads it, so this must
        // run before initViews.
        binding = ActivitySubChatSetBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }
}
