/*
 * Lists the user's saved addresses and, when opened with flag "select", lets the user pick one to
 * return to the caller. Each onResume runs loadAddresses, which fetches the list, works out
 * whether any entry is the default, toggles the empty and "Add new" containers, and rebuilds the
 * adapter in onAfterLogin. Picking a complete address returns it with result 600. An incomplete
 * address opens a dialog that leads to the edit page. Editing goes through resultLauncher, and a
 * 200 result from that page sets edited, which makes finish report result 700. Adding in select
 * mode records the list size so the next reload can return the new entry.
 */
package com.zalnolix.egarage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.callback.ActionCancelListener;
import app.dialog2.MessageDialog2;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.ui.callback.ItemClickCallback;

import com.netease.nim.uikit.common.ToastHelper;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.CheckAddressListAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivityManageAddressBinding;
import com.zalnolix.egarage.model.DefaultAddressData;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.TextToolUtil;

import app.model.ApiResponse;

import app.click.ClickBinder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Expects initListeners to run before initViews, because initViews looks its views up by id in the
 * content view that initListeners sets.
 */
public class CheckAddressActivity extends BaseActivity {

    private ActivityManageAddressBinding binding;

    private LinearLayout backLayout,emptyLayout,addNewLayout;

    private TextView addButton,addTextButton;

    private List<DefaultAddressData> addresses;

    /**
     * "select" turns item clicks into address selection; any other value, or none, makes item
     * clicks do nothing here.
     */
    private String flag;
    /**
     * Passed to the adapter together with flag, taken from the "AddressId" extra.
     */
    private String addressId;
    /**
     * Cached result of hasDefaultAddress(), recomputed on every successful load before setData
     * reads it.
     */
    private boolean hasDefaultAddress;
    /**
     * Kept so a second incomplete-address tap while the dialog is up does not stack another
     * dialog.
     */
    private MessageDialog2 selectDialog;
    private boolean pendingAutoSelect = false; // auto-return after adding in select mode
    private int addressCountBeforeAdd = 0; // list size when the add page was opened
    private boolean edited = false; // whether an address was edited, reported to the caller on finish
    private ActivityResultLauncher<Intent> resultLauncher; // launches the address edit page

    /**
     * Only result code 200 from the edit page counts as an edit; any other code, including a back
     * press, leaves edited unchanged.
     */
    private void onAddressResult(ActivityResult result) {
        if (result.getResultCode() == 200) {
            edited = true;
        }
    }

    /**
     * A blank message shows nothing. The message is coloured first, and the method then returns
     * early if a dialog is already showing, so only one prompt exists at a time.
     */
    private void showIncompleteDialog(String content, int position) {
        if (StringUtils.isBlank(content)) {
            return;
        }
        TextToolUtil.Builder contentBuilder = TextToolUtil.getBuilder(content).setForegroundColor(getResources().getColor(2131099843));
        if (selectDialog != null && selectDialog.isShowing()) {
            return;
        }
        selectDialog = new MessageDialog2(hostActivity, null, contentBuilder, getString(2131755454), getString(2131755158));
        selectDialog.setCancelable(false);
        // The dialog is created and its callback set even while finishing, but it is only shown if
        // the activity is still alive.
        if (!isFinishing()) {
            selectDialog.show();
        }
        // The callback is attached after show(); confirming opens the edit page for the same list
        // position that was tapped.
        selectDialog.setCallback(new ActionCancelListener() {
            @Override
            public void onConfirm() {
                // Edit button: open the address edit page
                openEditAddress(position);
            }

            @Override
            public void cancel() {
            }
        });
    }

    // Open the address edit page
    private void openEditAddress(int position) {
        Intent intent = new Intent(hostActivity, AddAddressActivity.class);
        Bundle bundle = new Bundle();
        // Sends the DefaultAddressData at this position under "ShopAddress". The position indexes
        // the current addresses list, so it must come from the adapter built on that same list.
        bundle.putSerializable("ShopAddress", addresses.get(position));
        // Opens the page in edit mode
        bundle.putString("edit", "edit");
        intent.putExtras(bundle);
        // Uses resultLauncher rather than startActivity, so the edit page's result reaches
        // onAddressResult.
        resultLauncher.launch(intent);
    }

    // Returns the chosen address to the caller
    private void returnSelectedAddress(int position) {
        DefaultAddressData selectedAddress = addresses.get(position);
        // Reuses the activity's own launch intent as the result, so the caller's original extras
        // go back along with "shopAddressBean".
        Intent returnIntent = getIntent();
        returnIntent.putExtra("shopAddressBean", selectedAddress);
        // Callers must clear edited first, otherwise the finish override replaces this 600 result
        // with 700.
        setResult(600, returnIntent);
        finish();
    }

    private void initListener() {
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(addButton, this);
        ClickBinder.bind(addTextButton, this);
    }

    private void setData(){
        // When the list is not empty and there is no default address, show the "Add new" container
        if (GLListUtil.isEmpty(addresses) || hasDefaultAddress) {
            // For example, two addresses with none marked default show the container, while an
            // empty list or a list with a default hides it; the empty list is covered by
            // emptyLayout instead.
            addNewLayout.setVisibility(View.GONE);
        } else {
            addNewLayout.setVisibility(View.VISIBLE);
        }
    }

    // check whether any address is the default address
    private boolean hasDefaultAddress() {
        // Returns true on the first entry marked default; a null or empty list counts as having no
        // default.
        if (GLListUtil.isEmpty(addresses)) {
            return false;
        }
        for (DefaultAddressData addressData : addresses) {
            if (addressData.isDefault()) {
                return true;
            }
        }
        return false;
    }

    /**
     * On failure only the loading dialog is closed and the old list stays. Success requires both
     * HTTP 200 and body code "200"; any other response shows the server message when a body
     * exists.
     */
    public void loadAddresses() {
        showLoadingDialog();

        ServiceProvider.getApiService().getAddressList().enqueue(new ApiCallback<ApiResponse<List<DefaultAddressData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<DefaultAddressData>>> call, Throwable t) {
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<DefaultAddressData>>> call, Response<ApiResponse<List<DefaultAddressData>>> response) {
                ApiResponse<List<DefaultAddressData>> response2 = response.body();
                if (response.code() == 200 && response2 != null && "200".equals(response2.getCode())) {
                    addresses = response2.getData();
                    // Must run before setData, which reads the cached flag to decide the "Add new"
                    // visibility.
                    hasDefaultAddress = hasDefaultAddress();
                    setData();

                    if (GLListUtil.isEmpty(addresses)){
                        emptyLayout.setVisibility(View.VISIBLE);
                    }else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    // Rebuilds the adapter on every successful load, which is also where a pending
                    // auto-select is checked against the new list size.
                    onAfterLogin();
                } else {
                    if (response.body() != null)
                        ToastHelper.showToast(hostActivity, response.body().getMessage());
                }
                dismissLoading();
            }
        });
    }

    @Override
    public void initViews() {
        // Registered in initViews so the launcher exists before any edit click can call
        // openEditAddress.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onAddressResult);

        GradientDrawable CommitButtonShape = CornerUtils.getShapeCorner(hostActivity.getResources().getColor(com.netease.nim.uikit.R.color.color_ec6d20), SystemUtil.dp2px(4.0F), 0);

        Intent intent = getIntent();
        flag = intent.getStringExtra("flag");
        addressId = intent.getStringExtra("AddressId");

        backLayout = findViewById(R.id.ll_back_btn);
        emptyLayout = findViewById(R.id.ll_empty);
        ImageView imgLeft = findViewById(com.netease.nim.uikit.R.id.img_left);
        TextView title =findViewById(R.id.txt_header);

        imgLeft.setBackgroundResource(2131230976);

        addButton = findViewById(R.id.btn_add_step_1);
        addNewLayout = findViewById(R.id.ll_add_new);
        addTextButton = findViewById(R.id.btn_add_step);
        addButton.setBackground(CommitButtonShape);

        title.setText(getString(2131755665));

        initListener();

    }

    @Override
    public void initListeners() {
        binding = ActivityManageAddressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void finish() {
        if (edited) {
            Intent returnIntent = getIntent();
            returnIntent.putExtra("edit", "edit");
            setResult(700, returnIntent);
        }
        super.finish();
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onAfterLogin() {
        // A fresh adapter is created on each load with the latest list, the flag and the current
        // address id.
        CheckAddressListAdapter addressAdapter = new CheckAddressListAdapter(hostActivity, R.layout.item_check_address_list, addresses, flag,addressId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        binding.recyclerview.setLayoutManager(layoutManager);
        binding.recyclerview.setAdapter(addressAdapter);
        addressAdapter.notifyDataSetChanged();

        // After adding an address in select mode, return the first address of the list
        if (pendingAutoSelect && !GLListUtil.isEmpty(addresses) && addresses.size() > addressCountBeforeAdd) {
            // Cleared so finish keeps result 600. For example, if 3 addresses existed when "Add"
            // was tapped and the reload returns 4, the entry at index 0 is returned automatically.
            edited = false;
            returnSelectedAddress(0);
        }

        addressAdapter.setOnItemClickListener(new ItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                // Outside select mode an item tap does nothing; only the adapter's edit button
                // reacts.
                if ("select".equals(flag)) {
                    // An incomplete address cannot be returned, so the user is offered the edit
                    // page instead.
                    if (!addresses.get(position).isReceiveAddressIsCompleted()) {
                        showIncompleteDialog(getString(2131756472), position);
                    } else {
                        // Address complete: return it to the caller
                        edited = false;
                        returnSelectedAddress(position);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                return false;
            }
        });

        addressAdapter.setOnEditClickListener(new CheckAddressListAdapter.OnEditClickListener() {
            @Override
            public void onEditClick(int position) {
                openEditAddress(position);
            }
        });

    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_step:
            case R.id.btn_add_step_1:
                // In select mode, return the first address once the list reloads
                if ("select".equals(flag)) {
                    pendingAutoSelect = true;
                    // Stores the count before the add page opens, for example 3. The reload in
                    // onResume only auto-returns if the list has grown past this, so cancelling
                    // the add page returns nothing.
                    addressCountBeforeAdd = addresses == null ? 0 : addresses.size();
                }
                // Opened without a result launcher; the list refresh depends on onResume calling
                // loadAddresses when this page comes back.
                startActivity(new Intent(hostActivity, AddAddressActivity.class));
                break;
            case R.id.ll_back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the page, which picks up both added and edited addresses.
        loadAddresses();
    }
}
