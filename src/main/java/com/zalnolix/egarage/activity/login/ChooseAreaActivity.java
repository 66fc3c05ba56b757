/*
 * Lists the areas of one city fetched from the server, with an optional name filter driven by the
 * search box. When the listed city is the one previously chosen, the area chosen before is marked
 * as selected. Tapping an area posts a SelectAddressEvent to EventBus that carries the area plus
 * the city and province received in the Intent. It then opens the next screen according to `type`.
 * The view binding is created in initListeners, which must run before initViews uses `binding`.
 */
package com.zalnolix.egarage.activity.login;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.util.ImageLoader;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.AddAddressActivity;
import com.zalnolix.egarage.activity.CertificateActivity;
import com.zalnolix.egarage.adapter.ChooseCountryListAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivityChooseCountryBinding;
import com.zalnolix.egarage.event.SelectAddressEvent;
import com.zalnolix.egarage.model.AddressData;
import com.zalnolix.egarage.model.SelectAddressData;
import com.zalnolix.egarage.util.GLListUtil;

import java.util.ArrayList;
import java.util.List;

import app.model.ApiResponse;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

import app.ui.callback.ItemClickCallback;

public class ChooseAreaActivity extends BaseActivity implements TextWatcher {
    private EditText searchInput;
    private ImageView clearButton;
    private LinearLayout emptyView;
    private ChooseCountryListAdapter adapter;
    private String provinceName;
    private String cityName;
    /**
     * The IDs default to 0 when missing from the Intent. `oriCityId` and `oriAreaId` identify the
     * earlier choice that markSelectedArea highlights.
     */
    private long cityId, provinceId, oriCityId, oriAreaId;
    /**
     * The list is final and shared with the adapter, so loads change its contents in place instead
     * of replacing it.
     */
    private final List<AddressData> addressList = new ArrayList<>();
    private ActivityChooseCountryBinding binding;
    private String type;
    private String countryId;

    @Override
    public void initViews() {
        Intent intent = getIntent();
        provinceName = intent.getStringExtra("provinceName");
        cityName = intent.getStringExtra("cityName");
        cityId = intent.getLongExtra("cityId", 0);
        oriCityId = intent.getLongExtra("oriCityId", 0);
        oriAreaId = intent.getLongExtra("oriAreaId", 0);
        provinceId = intent.getLongExtra("provinceId", 0);
        countryId = intent.getStringExtra("countryId");
        type = intent.getStringExtra("type");
        searchInput = findViewById(R.id.edt_search);
        clearButton = findViewById(R.id.img_clear);
        emptyView = findViewById(R.id.linear_empty);

        ImageLoader.loadImage(hostActivity, binding.leftImage, R.mipmap.iv_back_arrow);
        binding.toolbar.titleText.setText(getString(R.string.select_area));
        searchInput.setHint(getString(R.string.choose_area));
        initListener();
        loadAreas(cityId, null);
    }

    private void initListener() {
        searchInput.addTextChangedListener(this);
        clearButton.setOnClickListener(this::onNoFastClick);
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        adapter = new ChooseCountryListAdapter(hostActivity, R.layout.list_item_choose_country, addressList);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new ItemClickCallback() {
            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object o, int position) {
                return false;
            }

            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object o, int position) {
                // The event is posted before the next screen starts. A plain EventBus post reaches
                // only subscribers that are already registered, so the receiving screen must be
                // listening by then.
                AddressData addressData = adapter.getItem(position);
                SelectAddressEvent event = new SelectAddressEvent();
                SelectAddressData selectAddressData = new SelectAddressData();
                selectAddressData.setAreaId(addressData.getId());
                selectAddressData.setAreaName(addressData.getName());
                selectAddressData.setCityId(cityId);
                selectAddressData.setCityName(cityName);
                selectAddressData.setProvinceId(provinceId);
                selectAddressData.setProvinceName(provinceName);
                event.setData(selectAddressData);
                EventBus.getDefault().post(event);
                // A null type opens AddAddressActivity, "orderAddAddress" and "registerAccount"
                // open their own screens, and any other value opens CertificateActivity.
                if (type == null) {
                    startActivity(new Intent(hostActivity, AddAddressActivity.class));
                } else if ("orderAddAddress".equals(type)) {
                    startActivity(new Intent(hostActivity, LoginAddressStepTwoActivity.class));
                } else if ("registerAccount".equals(type)) {
                    startActivity(new Intent(hostActivity, KoreaRegisterAccountActivity.class));
                } else {
                    startActivity(new Intent(hostActivity, CertificateActivity.class));
                }

            }
        });

    }

    /**
     * A null name asks for the unfiltered list. The list is replaced only when both the HTTP
     * status and the body code are 200, so on failure the previous items stay on screen.
     */
    private void loadAreas(long cityId, String name) {
        Call<ApiResponse<List<AddressData>>> call = ServiceProvider.getApiService().getAreaList(cityId, name, countryId);
        call.enqueue(new ApiCallback<ApiResponse<List<AddressData>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<AddressData>>> call, Response<ApiResponse<List<AddressData>>> response) {
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    addressList.clear();
                    List<AddressData> datas = response.body().getData();
                    if (!GLListUtil.isEmpty(datas)) {
                        binding.recyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        addressList.addAll(datas);
                    } else {
                        binding.recyclerView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    refreshList();

                }
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshList() {
        markSelectedArea(addressList);
        adapter.notifyDataSetChanged();
    }

    private void markSelectedArea(List<AddressData> addressList) {
        // Marking happens only when the listed city is the original one. For example, with cityId
        // 5, oriCityId 5 and oriAreaId 12, the item with id 12 gets setSelect(true). If neither
        // city ID was passed, both are 0 and items are compared against an oriAreaId of 0.
        if (cityId == oriCityId) {
            for (AddressData addressData : addressList) {
                if (addressData.getId() == oriAreaId) {
                    addressData.setSelect(true);
                }
            }

        }
    }

    @Override
    public void initListeners() {
        binding = ActivityChooseCountryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public  void  onNoFastClick(View v){
        super.onNoFastClick(v);
        if (v.getId() == R.id.img_clear){
            // Clearing the text also fires afterTextChanged, which issues the same unfiltered
            // load.
            searchInput.setText("");
            clearButton.setVisibility(View.GONE);
            loadAreas(cityId,null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any non-empty text triggers a filtered request on each edit, using the trimmed text.
        // Input of only spaces therefore sends "" instead of null, while truly empty text sends
        // null.
        if (editable.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
            if (editable.length() >= 1) {
                loadAreas(cityId, editable.toString().trim());
            }
        } else {
            clearButton.setVisibility(View.GONE);
            loadAreas(cityId, null);
        }
    }
}
