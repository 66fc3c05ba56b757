/*
 * Shows the chat settings list fetched from the server and opens a detail screen for the tapped
 * entry. A loading dialog covers each request and is dismissed on both success and failure. The
 * list is fetched again on every resume, so returning from the detail screen shows fresh data.
 * initListeners inflates the view binding that initViews relies on, so it must run first.
 */
package com.zalnolix.egarage.chat.ui;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.chat.adapter.ChatSettingListAdapter;
import com.zalnolix.egarage.databinding.ActivityChatSettingListBinding;
import com.zalnolix.egarage.model.ChatSettingData;
import com.zalnolix.egarage.util.GLListUtil;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;

public class ChatSettingListActivity extends BaseActivity {
    private ActivityChatSettingListBinding binding;
    private ChatSettingListAdapter adapter;


    private void initListener() {
        binding.titleHead.llLeft.setOnClickListener(this::onBackClicked);
    }

    private void openSubSettings(List<ChatSettingData> data, BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(hostActivity, SubChatSetActivity.class);
        // The entry is cast to Serializable for the "data" extra, so each ChatSettingData must be
        // Serializable at runtime. The position indexes the same list that built the adapter, so
        // it matches the tapped row.
        intent.putExtra("data", (Serializable) data.get(position));
        startActivity(intent);

    }

    private void loadSettings() {
        showLoadingDialog();
        ServiceProvider.getApiService().getChatSettings()
                .enqueue(new ApiCallback<ApiResponse<List<ChatSettingData>>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<List<ChatSettingData>>> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<List<ChatSettingData>>> call,
                                           Response<ApiResponse<List<ChatSettingData>>> response) {
                        // A failed call, a non-"200" code or an empty list leaves the adapter
                        // already shown untouched.
                        if (response.body() != null && "200".equals(response.body().getCode())) {
                            if (!GLListUtil.isEmpty(response.body().getData())) {
                                List<ChatSettingData> data = response.body().getData();

                                // Every successful load builds a new adapter and item listener,
                                // replacing the previous ones.
                                adapter = new ChatSettingListAdapter(R.layout.item_chat_setting_list, data);
                                binding.recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
                                binding.recyclerView.setAdapter(adapter);
                                adapter.setOnItemClickListener((adapter, view, position) -> openSubSettings(data, adapter, view, position));
                            }
                        }
                        // Runs on every response path, just as onFailure dismisses the dialog, so
                        // it never stays open after a request.
                        dismissLoading();
                    }
                });
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    public void initViews() {

        binding.titleHead.tvTitle.setText(getString(2131755985));

        initListener();
    }

    @Override
    public void initListeners() {
        // The binding must exist before initViews, which reads the title and back views through
        // it.
        binding =  ActivityChatSettingListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads each time the screen resumes, including the first time it is shown.
        loadSettings();
    }
}
