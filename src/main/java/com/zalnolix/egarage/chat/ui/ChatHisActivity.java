/*
 * Runs a live search over chat history: each edit of the search field triggers a server query once
 * the text reaches two characters, and shorter text clears and hides the results. Results are
 * cached in searchData and handed to the adapter with two flags. Tapping a "more" row clears one
 * flag and rebinds the cached data without a new request. Tapping a seller or conversation row
 * asks RequestUtil for that shop's conversation account. initListeners sets the content view, so
 * it must run before initViews looks up the views.
 */
package com.zalnolix.egarage.chat.ui;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.chat.adapter.ChatHisAdapter;
import com.zalnolix.egarage.model.ChatSearchData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.util.SoftInputEitextUtil;
import com.zalnolix.egarage.util.StringUtils;

import retrofit2.Call;
import retrofit2.Response;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.util.ToastUtils;
import app.model.ApiResponse;
import app.click.ClickBinder;
import app.listener.ItemClickListener;

@SuppressLint("NotifyDataSetChanged")
public class ChatHisActivity extends BaseActivity implements ItemClickListener, TextWatcher {

    private TextView cancelButton;
    private ImageView clearButton;
    private EditText searchInput;
    private UltimateRecyclerView recyclerView;
    public ChatHisAdapter adapter;
    /**
     * These two flags go to bindSearchResults. A new search, a clear and short input all reset
     * them to true, and only a "more" tap sets one to false.
     */
    private boolean showSellers =true;
    private boolean showConversations = true;
    /**
     * Holds the last successful result so that "more" taps can rebind locally.
     */
    private ChatSearchData searchData;

    private void initListener() {
        SoftInputEitextUtil.showSoftInputFromWindow(this,searchInput);
        ClickBinder.bind(cancelButton,this);
        ClickBinder.bind(clearButton,this);
        searchInput.addTextChangedListener(this);
    }


    private void searchChatHistory(String key) {
        // Resets the flags when the request is sent, not when the reply arrives, so every new
        // query starts with both flags true.
        showSellers =true;
        showConversations = true;
        ServiceProvider.getApiService().searchChat(key)
                .enqueue(new ApiCallback<ApiResponse<ChatSearchData>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<ChatSearchData>> call, Throwable t) {
                        super.onFailure(call, t);
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<ChatSearchData>> call,
                                           Response<ApiResponse<ChatSearchData>> response) {
                        // Drops stale replies. For example, typing "ab" then "abc" sends two
                        // requests. If the "ab" reply arrives while the field reads "abc", it
                        // fails this check and is ignored.
                        if (response.body() != null && key.equals(searchInput.getText().toString())) {
                            // Only code "200" updates the list; any other code shows the server's
                            // message as a toast and keeps the current results.
                            if (response.body().getCode().equals("200")) {
                                // The list stays hidden from setup until the first accepted result
                                // arrives.
                                recyclerView.setVisibility(View.VISIBLE);
                                searchData = response.body().getData();
                                adapter.bindSearchResults(response.body().getData(), showSellers, showConversations);
                                adapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                            }
                        }
                    }
                });
    }


    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        adapter = new ChatHisAdapter(hostActivity, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(hostActivity);

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Hidden until a search result is bound.
        recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onItemClick(int pos, View v) {

        // Which field of the item is read depends on the tapped view: more, seller or
        // conversation.
        ChatHisAdapter.ChatHisItem item = adapter.getItem(pos);

        switch (v.getId()) {
            case R.id.more:
                // Type 1 clears showSellers and any other type clears showConversations. The
                // cached searchData is then rebound with the new flags.
                if (item.more.getType() == 1) {
                    showSellers = false;
                } else {
                    showConversations = false;
                }
                adapter.bindSearchResults(searchData, showSellers, showConversations);
                adapter.notifyDataSetChanged();
                break;
            case R.id.seller_layout:
                ChatSearchData.SellerListBean seller = item.seller;
                new RequestUtil(hostActivity).getConversionAccount(seller.getShopId(), seller.getName(), null);
                break;
            case R.id.click_item:
                ChatSearchData.ConversationListBean conversation = item.conversation;
                new RequestUtil(hostActivity).getConversionAccount(conversation.getShopId(), conversation.getName(), null);
                break;
        }
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.recyclerview);
        searchInput = findViewById(R.id.etSearch);
        clearButton = findViewById(R.id.ivClear);
        cancelButton = findViewById(R.id.tvCancel);
        setupRecyclerView();
        initListener();
    }

    @Override
    public void initListeners() {
        // The content view is set here because initViews calls findViewById and needs the layout
        // already in place.
        setContentView(R.layout.activity_chat_his);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);
        switch (v.getId()) {
            case R.id.ivClear:
                // Clearing the text also fires afterTextChanged with an empty string, which resets
                // the same state. The steps below apply that reset directly as well.
                searchInput.setText("");
                clearButton.setVisibility(View.GONE);
                showSellers = true;
                showConversations = true;
                recyclerView.setVisibility(View.INVISIBLE);
                adapter.bindSearchResults(null, true, true);
                adapter.notifyDataSetChanged();
                break;
            case R.id.tvCancel:
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Visibility follows whether the text is blank, while the search below follows raw length.
        // So two spaces hide the clear button but still start a search.
        if (StringUtils.isBlank(s.toString())) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }

        String key = s.toString();
        // Two characters is the threshold: "a" clears and hides the results, while "ab" queries
        // the server.
        if (key.length() >= 2) {
            searchChatHistory(key);
        } else {
            showSellers = true;
            showConversations = true;
            recyclerView.setVisibility(View.INVISIBLE);
            adapter.bindSearchResults(null, true, true);
            adapter.notifyDataSetChanged();
        }

    }
}
