/*
 * Lets the user create or edit an address: when the intent carries extras the form is filled from
 * the "ShopAddress" extra, the region is picked in ChooseProvinceActivity and arrives back as a
 * SelectAddressEvent, and the post code is chosen from a server list for the picked district. On
 * start the server is asked whether a post code is required, and that flag decides whether the
 * post code row shows, whether the list is fetched and whether saving demands and sends a post
 * code. Saving marks every invalid field in the error colour, stops silently on the first failing
 * check, and otherwise submits a SubAddressParameter. A successful submit closes the screen, and
 * finish reports result 200 or 800 to the caller.
 */
package com.zalnolix.egarage.activity;

import app.util.ImageLoader;
import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.login.ChooseProvinceActivity;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivityAddAddressBinding;
import com.zalnolix.egarage.event.SelectAddressEvent;
import com.zalnolix.egarage.model.DefaultAddressData;
import com.zalnolix.egarage.model.SelectAddressData;
import com.zalnolix.egarage.model.request.SubAddressParameter;
import com.zalnolix.egarage.util.CommonUtil;
import com.zalnolix.egarage.util.CornerUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.dialog2.SelectDialog;

import org.greenrobot.eventbus.Subscribe;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;
import app.click.ClickBinder;

@SuppressLint("NonConstantResourceId")
public class AddAddressActivity extends BaseActivity {

    private ActivityAddAddressBinding binding;

    /**
     * Set only by a successful submit in edit mode; finish reads it to choose the result code.
     */
    private boolean addressSaved = false;

    /**
     * Stays 0 for a new address; the save click passes it on, and saveAddress sends it as the id
     * only when it is non-zero.
     */
    private long addressId;
    // 省市区（街道）编号
    protected long stateId, cityId, districtId;
    // 省市区名字
    private String stateName, cityName, areaName;
    /**
     * Non-null when the intent has an "edit" extra. In that case the post code list is fetched
     * once the required flag arrives, and a successful save sets addressSaved.
     */
    private String editFlag;
    /**
     * When non-blank, finish reports 800 even after a save.
     */
    private String addressSource;

    /**
     * Starts as true and changes only on a successful check, so a failed request leaves the post
     * code mandatory.
     */
    private Boolean postCodeRequired = true;
    /**
     * Post codes for the current district; null until loaded, and the picker does nothing while
     * this is empty.
     */
    private List<String> postCodes;

    /**
     * Reads binding, which initListeners assigns, so that method has to run first.
     */
    @Override
    public void initViews() {

        // Rounded 4dp rectangle in color_ec6d20, used as the background of tv03, the view whose
        // click saves.
        GradientDrawable shape = CornerUtils.getShapeCorner(hostActivity.getResources().getColor(R.color.color_ec6d20), SystemUtil.dp2px(4.0F), 0);
        ImageLoader.loadImage(hostActivity, binding.img01, 2131230976);
        Bundle b = getIntent().getExtras();
        editFlag = getIntent().getStringExtra("edit");
        addressSource = getIntent().getStringExtra("addressSource");
        // getExtras is non-null whenever any extra exists, "edit" alone included; then
        // "ShopAddress" may be missing, bindAddress returns early, and only the title switches.
        if (b != null) {
            DefaultAddressData addressData = (DefaultAddressData) b.get("ShopAddress");
            bindAddress(addressData);
            binding.layTool.titleText.setText(getString(2131755395));
        } else {
            binding.layTool.titleText.setText(getString(2131755043));
            // For a new address the phone field starts with the number stored under
            // GLConstant.MOBILE, or empty when nothing is stored.
            binding.etAddNumber07.setText(PrefsUtils.getString(GLConstant.MOBILE,""));
        }
        binding.tv03.setBackground(shape);
        initListener();
        loadPostCodeRequired();
    }

    /**
     * Creates the view binding and sets it as content; every other method reaches its views
     * through binding.
     */
    @Override
    public void initListeners() {
        binding = ActivityAddAddressBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /**
     * 绑定地址数据
     */
    private void bindAddress(DefaultAddressData shopAddressMode) {
        // A null address leaves the form and every id and name unchanged.
        if (shopAddressMode == null)
            return;
        addressId = shopAddressMode.getId();
        stateId = shopAddressMode.getStateId();
        cityId = shopAddressMode.getCityId();
        districtId = shopAddressMode.getDistrictId();
        binding.etAddName.setText(CommonUtil.checkNull(shopAddressMode.getContactName()));
        binding.etAddAddressInfo.setText(CommonUtil.checkNull(shopAddressMode.getDetailAddress()));
        binding.tv02.setText(CommonUtil.checkNull(shopAddressMode.getPostCode()));
        stateName = shopAddressMode.getState() == null ? "" : shopAddressMode.getState();
        cityName = shopAddressMode.getCity() == null ? "" : shopAddressMode.getCity();
        areaName = shopAddressMode.getArea() == null ? "" : shopAddressMode.getArea();
        stateId = shopAddressMode.getStateId();
        cityId = shopAddressMode.getCityId();
        districtId = shopAddressMode.getDistrictId();
        // Example: with all three names empty this gives " /  / ", which becomes "//" once spaces
        // are removed, so the field is cleared instead of showing bare slashes.
        String address = stateName + " / " + cityName + " / " + areaName;
        if (address.replaceAll(" ", "").equals("//")) {
            address = "";
        }
        binding.tv01.setText(address);
        binding.etAddNumber07.setText(shopAddressMode.getCellphone());
        // Marks any field that arrived empty right away, before the user touches it.
        showInputErrors();
    }

    /**
     * 检查地址邮编是否必填
     */
    private void loadPostCodeRequired() {
        // The loading dialog is dismissed in both callbacks. Only a body with code "200" updates
        // the flag; in edit mode a required post code then loads the list with isDtChange false,
        // so a code that is already bound is kept.
        showLoadingDialog();
        ServiceProvider.getApiService()
                .getPostCodeEnabled()
                .enqueue(new ApiCallback<ApiResponse<Boolean>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<Boolean>> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<Boolean>> call, Response<ApiResponse<Boolean>> response) {
                        if (response.body() != null) {
                            if ("200".equals(response.body().getCode())) {
                                postCodeRequired = response.body().getData();
                                if (postCodeRequired) {
                                    binding.etAddNumber06.setVisibility(View.VISIBLE);
                                } else {
                                    binding.etAddNumber06.setVisibility(View.GONE);
                                }
                                if (editFlag != null) { //编辑
                                    if (postCodeRequired) { //查询邮编列表
                                        loadPostCodes(false);
                                    }
                                }
                            }
                        }
                        dismissLoading();
                    }
                });
    }

    @Override
    public void finish() {

        // Example: saving a new address (no "edit" extra) never sets addressSaved, so the result
        // is 800; an edit saved with a blank addressSource gives 200.
        if (addressSaved && StringUtils.isBlank(addressSource)) {
            setResult(200);
        } else {
            setResult(800);
        }
        super.finish();

    }

    /**
     * 点击事件初始化
     */
    public void initListener() {
        // The five views below route their clicks to onNoFastClick; each input then gets a watcher
        // that clears its own error mark.
        ClickBinder.bind(binding.tv03, this);
        ClickBinder.bind(binding.llAddAddress01, this);
        ClickBinder.bind(binding.tv01, this);
        ClickBinder.bind(binding.llAddAddress02, this);
        ClickBinder.bind(binding.tv02, this);
        binding.etAddName.addTextChangedListener(new AddressTextWatcher(binding.etAddNumber01, binding.viewLine01));
        binding.etAddAddressInfo.addTextChangedListener(new AddressTextWatcher(binding.etAddNumber02, binding.viewLine02));
        binding.tv01.addTextChangedListener(new AddressTextWatcher(binding.etAddNumber03, binding.viewLine03));
        binding.tv02.addTextChangedListener(new AddressTextWatcher(binding.etAddNumber04, binding.viewLine04));
        binding.etAddNumber07.addTextChangedListener(new AddressTextWatcher(binding.etAddNumber05, binding.viewLine05));
    }

    /**
     * Clears one field's error state: after any change it hides the paired error label and resets
     * the underline to colorE7E7E7. It does not recheck the value, so even emptying a field hides
     * its error until showInputErrors runs again.
     */
    private class AddressTextWatcher implements TextWatcher {
        private final TextView ew;
        private final View view;

        AddressTextWatcher(TextView e, View v) {
            this.ew = e;
            this.view = v;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            ew.setVisibility(View.GONE);
            view.setBackgroundColor(hostActivity.getResources().getColor(R.color.colorE7E7E7));
        }
    }

    @Override
    public void onNoFastClick(View mView) {
        Intent intent;
        switch (mView.getId()) {
            case R.id.ll_add_address01:
            case R.id.tv_01:
                // The current ids go to the picker as its starting point; the choice comes back
                // through selectAddress.
                intent = new Intent(hostActivity, ChooseProvinceActivity.class);
                intent.putExtra("oriProvinceId",stateId);
                intent.putExtra("oriCityId",cityId);
                intent.putExtra("oriAreaId",districtId);
                startActivity(intent);
                break;

            case R.id.ll_add_address02:
            case R.id.tv_02:
                // With no district chosen a post code list cannot exist, so only a toast is shown.
                if (districtId == 0) {
                    ToastUtils.showMessageToast(hostActivity, getString(2131755949));
                    return;
                }
                // The click does nothing while the list is unloaded or empty.
                if (GLListUtil.isEmpty(postCodes)) {
                    return;
                }
                // The dialog preselects the current post code, and its choice is written to tv02
                // through setPostCode.
                SelectDialog dialog = new SelectDialog(hostActivity, binding.tv02.getText().toString(), postCodes);
                if (!isFinishing()) {
                    dialog.show();
                }
                dialog.setListener(postCode -> setPostCode(postCode));
                break;

            case R.id.tv_03:
                if(addressId != 0L){
                    saveAddress(addressId);
                }else{
                    saveAddress(0);
                }
                break;
        }
    }

    /**
     * 选择实际开营地址
     */
    @Subscribe
    public void selectAddress(SelectAddressEvent selectAddressEvent) {
        // Replaces the ids and names with the event's region and shows them joined by " / ". The
        // post codes are then reloaded with isDtChange true, so the old code is replaced for the
        // new district.
        if (selectAddressEvent != null) {
            SelectAddressData sectedAddress = selectAddressEvent.getData();
            stateId = sectedAddress.getProvinceId();
            cityId = sectedAddress.getCityId();
            districtId = sectedAddress.getAreaId();
            stateName = sectedAddress.getProvinceName();
            cityName = sectedAddress.getCityName();
            areaName = sectedAddress.getAreaName();
            binding.tv01.setText(sectedAddress.getProvinceName() + " / " + sectedAddress.getCityName() + " / " + sectedAddress.getAreaName());
            loadPostCodes(true);
        }
    }

    /**
     * 保存地址
     */
    public void saveAddress(long addressId) {
        // Calls showInputErrors first so that every invalid field is marked. It then returns
        // silently at the first failing check, in this order: post code (only when required),
        // phone, region text, detail address, name, region names. Only when all of them pass is
        // the parameter built and submitted.
        String name = binding.etAddName.getText().toString();
        String shopAddress = binding.etAddAddressInfo.getText().toString();
        String employment = binding.tv01.getText().toString();
        showInputErrors();

        if (postCodeRequired) {//需要填写邮编
            if (TextUtils.isEmpty(binding.tv02.getText().toString())) {
                return;
            }
        }

        // The phone rule is a regex stored in preferences; matches requires the whole number to
        // fit it.
        String telephoneRule = PrefsUtils.getString(GLConstant.TELEPHONE_RULE,"");
        if(!binding.etAddNumber07.getText().toString().matches(telephoneRule)){
            return;
        }

        if (TextUtils.isEmpty(employment)) {
            return;
        }
        if (TextUtils.isEmpty(shopAddress)) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (TextUtils.isEmpty(stateName) || TextUtils.isEmpty(cityName) || TextUtils.isEmpty(areaName)) {
            return;
        }
        SubAddressParameter parameter = new SubAddressParameter();
        parameter.setContactName(name);
        parameter.setCellphone(binding.etAddNumber07.getText().toString());
        parameter.setDetailAddress(shopAddress);
        // The id is set only for an existing address.
        if (addressId != 0L) {
            parameter.setId(addressId);
        }
        parameter.setStateId(stateId);
        parameter.setCityId(cityId);
        parameter.setDistrictId(districtId);
        // 邮编必填
        if (postCodeRequired) {
            parameter.setPostCode(binding.tv02.getText().toString());
        }
        submitAddress(parameter);
    }

    /**
     * 提交地址信息
     */
    protected void submitAddress(SubAddressParameter parameter) {
        // Success needs HTTP 200 and body code "200". In edit mode it then marks addressSaved, and
        // in every case it finishes. Any other body shows the server message, and a network
        // failure only dismisses the loading dialog.
        showLoadingDialog();
        ServiceProvider.getApiService()
                .addAddress(parameter)
                .enqueue(new ApiCallback<ApiResponse>() {
                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                            if (editFlag != null) {
                                addressSaved = true;
                            }
                            finish();
                        } else if (response.body() != null) {
                            ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * 查询邮编
     */
    private void loadPostCodes(boolean isDtChange) {
        // Skipped when no post code is required or no district is set.
        if (!postCodeRequired) return;
        if (districtId == 0) {
            return;
        }

        showLoadingDialog();
        ServiceProvider.getApiService()
                .getPostCodes("" + districtId)
                .enqueue(new ApiCallback<ApiResponse<List<String>>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<List<String>>> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<List<String>>> call, Response<ApiResponse<List<String>>> response) {
                        if (response.code() == 200 && response.body() != null) {
                            if ("200".equals(response.body().getCode())) {
                                postCodes = response.body().getData();

                                // When the district changed, a list of exactly one code fills the
                                // field and any other list clears it. For example, two codes leave
                                // the field empty so the user has to pick one.
                                if (isDtChange) {//切换区域
                                    if (!GLListUtil.isEmpty(postCodes) && postCodes.size() == 1) {
                                        binding.tv02.setText(postCodes.get(0));
                                    } else {
                                        binding.tv02.setText("");
                                    }
                                } else {//默认选择邮编
                                    // On the initial edit load a non-blank bound code is kept, and
                                    // the list only fills a blank field. The field is marked as an
                                    // error if it is still empty afterwards.
                                    if (StringUtils.isBlank(binding.tv02.getText().toString())) {
                                        if (!GLListUtil.isEmpty(postCodes) && postCodes.size() == 1) {
                                            binding.tv02.setText(postCodes.get(0));
                                        } else {
                                            binding.tv02.setText("");
                                        }
                                    }
                                    if (TextUtils.isEmpty(binding.tv02.getText().toString())) {
                                        binding.viewLine04.setBackgroundColor(hostActivity.getResources().getColor(2131099823));
                                        binding.etAddNumber04.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        dismissLoading();
                    }
                });
    }

    /**
     * 设置选择邮编
     */
    private void setPostCode(String postCode) {
        // Setting the text triggers tv02's watcher, which clears its error mark.
        binding.tv02.setText(postCode);
    }

    /**
     * Only sets error marks and never clears them; clearing is done by the text watchers. Its
     * checks are the same as saveAddress's, so after a failed save the user can see why.
     */
    private void showInputErrors() {
        String name = binding.etAddName.getText().toString();
        String shopAddress = binding.etAddAddressInfo.getText().toString();
        if (TextUtils.isEmpty(name)) {
            binding.viewLine01.setBackgroundColor(hostActivity.getResources().getColor(2131099823));
            binding.etAddNumber01.setVisibility(View.VISIBLE);
        }

        String contactPhone= binding.etAddNumber07.getText().toString();
        String telephoneRule = PrefsUtils.getString(GLConstant.TELEPHONE_RULE,"");
        if(!contactPhone.matches(telephoneRule)){
            binding.viewLine05.setBackgroundColor(hostActivity.getResources().getColor(2131099823));
            binding.etAddNumber05.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(shopAddress)) {
            binding.viewLine02.setBackgroundColor(hostActivity.getResources().getColor(2131099823));
            binding.etAddNumber02.setVisibility(View.VISIBLE);
        }

        if(TextUtils.isEmpty(stateName) ||  TextUtils.isEmpty(cityName) || TextUtils.isEmpty(areaName)) {
            binding.viewLine03.setBackgroundColor(hostActivity.getResources().getColor(2131099823));
            binding.etAddNumber03.setVisibility(View.VISIBLE);
        }

        if (postCodeRequired) {
            if (TextUtils.isEmpty(binding.tv02.getText().toString())) {
                binding.viewLine04.setBackgroundColor(hostActivity.getResources().getColor(2131099823));
                binding.etAddNumber04.setVisibility(View.VISIBLE);
            }
        }
    }

}
