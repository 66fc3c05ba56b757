/*
 * Shows the customer-service list and opens a chat with the tapped entry. initViews sets up the
 * recycler view and adapter, binds the back button and starts one API request whose data replaces
 * the adapter contents. onItemClick then starts the chat screen with either a team id or an
 * account id, taken from the tapped row's data.
 */
package com.zalnolix.egarage.chat.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.http.ApiCallback;
import app.http.ServiceProvider;

import app.util.ToastUtils;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.chat.adapter.SupplierListAdapter;
import com.zalnolix.egarage.chat.model.CSListData;
import com.zalnolix.egarage.chat.model.NimUIKit;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.model.ApiResponse;

import app.click.ClickBinder;

import app.listener.ItemClickListener;

/**
 * @describe 客服列表
 **/
public class SupplierListActivity extends BaseActivity implements ItemClickListener {

    private UltimateRecyclerView recyclerView;
    private SupplierListAdapter adapter;
    private LinearLayout backButton;

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.ultimate_recyclerview);
        TextView textView = findViewById(R.id.titleTextView);
        backButton = findViewById(R.id.backButton);

        textView.setText(getString(R.string.supplier_list_activity_title));
        initRecyclerView();
        setClickListeners();
        loadSupplierList();
    }

    /**
     * The loading dialog is hidden before the body is checked, so it closes on every response.
     * Code "200" replaces the adapter data, any other code shows the server message, and a null
     * body shows nothing.
     */
    private void loadSupplierList(){
        //显示load
        showLoadingDialog();
        ServiceProvider.getApiService().getCSList().enqueue(new ApiCallback<ApiResponse<List<CSListData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<CSListData>>> call, Throwable t) {
                super.onFailure(call, t);
                //隐藏load
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<CSListData>>> call, Response<ApiResponse<List<CSListData>>> response) {
                super.onResponse(call, response);
                //隐藏load
                dismissLoading();
                if(response.body() != null && "200".equals(response.body().getCode())){
                    List<CSListData> data = response.body().getData();
                    adapter.setData(data);
                    adapter.notifyDataSetChanged();
                }else if(response.body() != null){
                    ToastUtils.showMessageToast(hostActivity,response.body().getMessage());
                }
            }
        });
    }

    private void initRecyclerView(){
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);

        // The adapter gets this activity as its ItemClickListener, so row taps arrive in
        // onItemClick. It stays empty until loadSupplierList returns.
        adapter = new SupplierListAdapter(hostActivity,this);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void setClickListeners() {
        ClickBinder.bind(backButton, this);
    }

    @Override
    public void onNoFastClick(View v) {
        // This class does not override finish, so back closes the screen without the logout dialog
        // used by the chat list.
        if (v.getId() == R.id.backButton) {
            finish();
        }
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.act_supplier_list);
    }

    @Override
    public void onItemClick(int position, View v) {
        SupplierListAdapter.SupplierItem item = adapter.getItem(position);
        // A null team id opens a one-to-one chat with the entry's yunxin account. Otherwise the
        // team id is made a string by concatenating it with "" and passed in the team slot. Both
        // use the nickname as the title.
        CSListData data = item.data;
        //打开消息页面
        if(data.getTeamId() == null){
            NimUIKit.startP2PActivity(getBaseActivity(), null, null,
                    null, null, null, null,
                    null, data.getYunxinAccId(), data.getNickname(), null);
        }else {
            NimUIKit.startP2PActivity(getBaseActivity(), "" + data.getTeamId(), null,
                    null, null, null, null,
                    null, null, data.getNickname(), null);
        }
    }

    @Override
    public void registerShakeSensor() {

    }

    @Override
    public void unregisterShakeSensor() {

    }
}
