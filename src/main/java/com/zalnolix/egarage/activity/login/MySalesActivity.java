/*
 * Lists the user's sales contacts and offers ways to reach support: a phone call and copying a
 * fixed contact text. initViews sets up the toolbar and contact icons and starts loadSales, which
 * shows either the empty view or a RecyclerView filled by MySalesListAdapter.
 */
package com.zalnolix.egarage.activity.login;

import app.util.ToastUtils;
import app.util.ImageLoader;
import app.callback.ConversionCallback;
import app.http.ApiCallback;
import app.http.ServiceProvider;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.adapter.MySalesListAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivityMySalesBinding;
import com.zalnolix.egarage.http.response.MySalesResponse;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.GLListUtil;

import app.model.ApiResponse;
import app.click.ClickBinder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MySalesActivity extends BaseActivity{
    private ActivityMySalesBinding binding;

    public void setupPlaceholder() {

    }

    @Override
    public void initViews() {
        // These views are looked up by id rather than through binding, which works only because
        // initListeners has already set the content view.
        TextView toolbarTitle = findViewById(R.id.tv_toolbar_title);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView contact = findViewById(R.id.iv_contact);

        ContactUtils.setIcon(this, contact);
        ContactUtils.setChatHide(this, findViewById(R.id.iv_copy));
        setupPlaceholder();
        ((TextView) binding.headView).setText(getString(R.string.RP_HomePage_Profile_My_Sales));
        ImageLoader.initToolbar(hostActivity, toolbar, R.drawable.ic_back);
        toolbarTitle.setText(R.string.c_customerSupportTitle);
        initListener();
        loadSales();
    }

    @Override
    public void initListeners() {
        // Inflates the view binding and sets it as content; initViews reads binding.headView and
        // the list views, so this must run first.
        binding = ActivityMySalesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void initListener() {
        ClickBinder.bind(findViewById(R.id.iv_copy),this);
        ClickBinder.bind(findViewById(R.id.ll_call_phone),this);
    }

    private void loadSales() {
        // No loading dialog is shown and onFailure is not overridden, so a network error is left
        // to ApiCallback's own handling and the layout stays as inflated.
        ServiceProvider.getApiService().getMySales().enqueue(new ApiCallback<ApiResponse<List<MySalesResponse>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<MySalesResponse>>> call,
                                   Response<ApiResponse<List<MySalesResponse>>> response) {
                super.onResponse(call, response);
                ApiResponse<List<MySalesResponse>> body = response.body();
                // A missing body changes nothing on screen; a code other than "200" toasts the
                // server message.
                if (body != null) {
                    if (body.getCode().equals("200")) {
                        List<MySalesResponse> data = body.getData();
                        // An empty result shows the empty view and hides the list; e.g. three
                        // entries hide the empty view and pass all three to the adapter.
                        if (GLListUtil.isEmpty(data)) {
                            binding.emptyList.getRoot().setVisibility(View.VISIBLE);
                            binding.recyclerview.setVisibility(View.GONE);
                        } else {
                            binding.emptyList.getRoot().setVisibility(View.GONE);
                            binding.recyclerview.setVisibility(View.VISIBLE);
                            showSalesList(data);
                        }
                    } else {
                        ToastUtils.showMessageToast(hostActivity,body.getMessage());
                    }
                }

            }
        });
    }

    /**
     * A new layout manager and adapter are created on every call, replacing whatever the list
     * showed before.
     */
    private void showSalesList(List<MySalesResponse> data) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity);
        binding.recyclerview.setLayoutManager(linearLayoutManager);
        MySalesListAdapter adapter = new MySalesListAdapter(hostActivity, R.layout.list_item_my_sales, data);
        binding.recyclerview.setAdapter(adapter);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View view) {
        super.onNoFastClick(view);
        switch (view.getId()) {
            case R.id.ll_call_phone:
                ContactUtils.callPhoneDia(hostActivity);
                break;
            case R.id.iv_copy:
                // The loading dialog covers the copy: the callback's onStart shows it and onFinish
                // hides it.
                ContactUtils.toCopy("@demo_store", this, new ConversionCallback() {
                    @Override
                    public void onStart() {
                        showLoadingDialog();
                    }
                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
                break;
        }
    }
}
