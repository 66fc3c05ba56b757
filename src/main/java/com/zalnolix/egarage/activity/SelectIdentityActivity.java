/*
 * Shows the identities the server offers and lets the user pick one, storing the pick in the
 * "priceId" and "selectIdentity" preferences and then handing off to ActivityStack.finishAll.
 * initListeners sets the layout, and initViews then finds the views, builds the adapter and starts
 * the list request, so the adapter already exists when the response arrives. Row taps come back
 * through onItemClick. A pick not flagged as last checked is first sent to the server, which must
 * accept it; a flagged pick is saved locally without a request. Key presses never reach the base
 * class handling.
 */
package com.zalnolix.egarage.activity;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.SelectIdentityAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.IdentifyEvent;
import com.zalnolix.egarage.model.IdentityIData;
import com.zalnolix.egarage.model.PriceIdData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLListUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.manager.ActivityStack;

import app.model.ApiResponse;

import app.click.ClickBinder;

import app.listener.ItemClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ItemClickListener because the adapter is built with this activity as its listener and
 * reports row taps to onItemClick.
 */
public class SelectIdentityActivity extends BaseActivity implements ItemClickListener {
    private UltimateRecyclerView recyclerView;
    private LinearLayout loadingLayout;
    private SelectIdentityAdapter adapter;


    /**
     * Replaces the adapter rows only when every check passes: HTTP 200, a non-null body, a body
     * code equal to the string "200", and a non-empty list. On any other outcome the rows already
     * shown stay. The loading dialog is dismissed on both the failure and the response path.
     */
    private void loadIdentityList() {
        showLoadingDialog();
        ServiceProvider.getApiService().getIdentityList().enqueue(new ApiCallback<ApiResponse<List<IdentityIData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<IdentityIData>>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<IdentityIData>>> call, Response<ApiResponse<List<IdentityIData>>> response) {
                super.onResponse(call, response);
                if (response.code() == 200){
                    if (response.body() != null){
                        if ("200".equals(response.body().getCode())){
                            List<IdentityIData> list = response.body().getData();
                            // An empty or null list is skipped, so the previous rows are kept
                            // rather than cleared.
                            if (!GLListUtil.isEmpty(list)) {
                                adapter.setData(list);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
                dismissLoading();
            }
        });
    }

    /**
     * Must run before loadIdentityList, because the response callback writes into the adapter
     * created here.
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        adapter = new SelectIdentityAdapter(hostActivity, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Sends the chosen price id to the server. On full success both preferences are written as
     * strings, an IdentifyEvent is posted, and backToMain runs. If the server returns a body with
     * a non-"200" code, its message is shown as a toast and the screen stays open; with no body,
     * nothing is shown.
     */
    private void saveSelectedIdentity(long priceId, String priceIdentityName) {
        showLoadingDialog();
        PriceIdData priceIdData = new PriceIdData();
        priceIdData.setPriceId(priceId);
        ServiceProvider.getApiService().changePriceIdentity(priceIdData).enqueue(new ApiCallback<ApiResponse<Object>>() {
            @Override
            public void onFailure(Call<ApiResponse<Object>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<Object>> call, Response<ApiResponse<Object>> response) {
                super.onResponse(call, response);
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())){
                    // The id is stored as decimal text, so a priceId of 42 is saved as "42".
                    PrefsUtils.saveString("priceId", String.valueOf(priceId));
                    PrefsUtils.saveString("selectIdentity", priceIdentityName);
                    EventBus.getDefault().post(new IdentifyEvent());
                    backToMain();
                } else if (response.body() != null) {
                    ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                }
                dismissLoading();
            }
        });
    }

    /**
     * The loading_back_layout view serves as the back control; its taps reach onNoFastClick, which
     * checks for this view's id.
     */
    private void initClickListener() {
        ClickBinder.bind(loadingLayout, this);
    }

    @Override
    public void onItemClick(int position, View v) {
        IdentityIData identityData = adapter.getItem(position).identity;
        // A false isLastCheck means the server must confirm the change first. A true one saves the
        // same two preferences directly and posts no IdentifyEvent.
        if (!identityData.isLastCheck()) {
            saveSelectedIdentity(identityData.getPriceId(), identityData.getPriceIdentityName());
        } else {
            PrefsUtils.saveString("priceId", String.valueOf(identityData.getPriceId()));
            PrefsUtils.saveString("selectIdentity", identityData.getPriceIdentityName());
            backToMain();
        }
    }

    @Override
    public void initViews() {
        // Registering here puts this activity in the stack that backToMain later hands to
        // finishAll.
        ActivityStack.getInstance().addActivity(this);
        recyclerView = findViewById(R.id.id_select_identity_list);
        loadingLayout = (LinearLayout)findViewById(R.id.loading_back_layout);
        ((TextView)findViewById(R.id.title_text)).setText(getString(R.string.selected_position));

        // The back layout starts hidden, so its click binding has no effect until something makes
        // it visible.
        loadingLayout.setVisibility(View.GONE);

        initRecyclerView();
        initClickListener();
        loadIdentityList();
    }

    /**
     * findViewById in initViews only finds these views once this layout is set, so initListeners
     * has to run first.
     */
    @Override
    public void initListeners() {
        setContentView(R.layout.activity_select_identity);
    }

    @Override
    public void onNoFastClick(View view) {
        if (view.getId() == R.id.loading_back_layout) {
            backToMain();
        }
    }

    /**
     * Leaves through ActivityStack.finishAll instead of finish(), and this activity is in that
     * stack because initViews added it.
     */
    public void backToMain() {
        ActivityStack.getInstance().finishAll();
    }

    /**
     * Does not call super.onKeyDown, so the base Activity handling is skipped for every key. The
     * back key returns false, meaning not handled, and every other key returns true, meaning
     * consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return true;
    }
}
