/*
 * Shows a searchable list of the cities of one province, fetched from the server, and passes a
 * tapped city on to ChooseAreaActivity. initViews reads the province, country, flow type and the
 * earlier province, city and area ids from the launching intent, sets up the search box and list,
 * then loads every city of the province. Each text change, and the clear button, calls loadCities
 * again. Its callback refills the shared addresses list in place, and refreshList then tells the
 * adapter, which holds that same list. binding is assigned only in initListeners, so that method
 * must run before initViews uses binding.
 */
package com.zalnolix.egarage.activity.login;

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

import app.model.ApiResponse;
import app.click.ClickBinder;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.ui.callback.ItemClickCallback;
import app.util.ImageLoader;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.ChooseCountryListAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivityChooseCountryBinding;
import com.zalnolix.egarage.model.AddressData;
import com.zalnolix.egarage.util.GLListUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ChooseCityActivity extends BaseActivity implements TextWatcher {

    /**
     * Assigned in initListeners when the layout is inflated, and null before that.
     */
    private ActivityChooseCountryBinding binding;
    private String countryId;
    /**
     * Province whose cities are listed. It is read from the intent with 0 as the default and
     * passed unchanged on every reload.
     */
    private long provinceId;
    private String provinceName;
    private EditText searchEdit;
    private LinearLayout emptyView;
    private ImageView clearButton;
    private ChooseCountryListAdapter adapter;
    /**
     * The one list instance shared with the adapter. It is cleared and refilled rather than
     * replaced, so the adapter keeps seeing the current rows.
     */
    private List<AddressData> addresses = new ArrayList<>();
    /**
     * Ids of the region chosen before this flow started, each 0 when the extra is absent.
     * oriCityId and oriAreaId are forwarded to the area screen.
     */
    private long oriProvinceId, oriCityId, oriAreaId;
    private String type;

    @Override
    public void initViews() {
        Intent intent = getIntent();
        provinceName = intent.getStringExtra("provinceName");
        provinceId = intent.getLongExtra("provinceId", 0);
        oriProvinceId = intent.getLongExtra("oriProvinceId", 0);
        oriCityId = intent.getLongExtra("oriCityId", 0);
        oriAreaId = intent.getLongExtra("oriAreaId", 0);
        countryId = intent.getStringExtra("countryId");
        type = intent.getStringExtra("type");

        ImageLoader.load(hostActivity, binding.leftImage, 2131230976);
        binding.toolbar.titleText.setText(2131756187);

        searchEdit = findViewById(R.id.search_input);
        clearButton = findViewById(R.id.clearButton);
        emptyView = findViewById(R.id.empty_view);
        searchEdit.setHint(getString(2131755939));

        initListener();

        // A null name asks for the unfiltered list of the province's cities.
        loadCities(provinceId, null);
    }

    private void initListener() {
        searchEdit.addTextChangedListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        // The adapter receives the addresses list itself, which is why loadCities changes that
        // list instead of assigning a new one.
        adapter = new ChooseCountryListAdapter(hostActivity, R.layout.item_choose_country_list, addresses);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                // The row is taken from the adapter by position, not from the item argument.
                AddressData addressData = adapter.getItem(position);
                // Marking the tapped row and then clearing every row with a different id leaves
                // only this city selected if the user comes back to this screen.
                addressData.setSelect(true);
                deselectOthers(addresses, addressData.getId());

                // The chosen province and city are sent with the original city and area ids, the
                // country and the flow type.
                Intent intent = new Intent(hostActivity, ChooseAreaActivity.class);
                intent.putExtra("provinceName", provinceName);
                intent.putExtra("provinceId", provinceId);
                intent.putExtra("cityName", addressData.getName());
                intent.putExtra("cityId", addressData.getId());
                intent.putExtra("oriCityId", oriCityId);
                intent.putExtra("oriAreaId", oriAreaId);
                intent.putExtra("countryId", countryId);
                intent.putExtra("type", type);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                return false;
            }
        });

        // Clear-button clicks are delivered to onNoFastClick below.
        ClickBinder.bind(clearButton, this);
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);

        if (v.getId() == R.id.clearButton) {
            // setText("") also passes through afterTextChanged, whose empty branch hides the
            // button and reloads as well.
            searchEdit.setText("");
            clearButton.setVisibility(View.GONE);
            loadCities(provinceId, null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        // A non-empty field sends its trimmed text as the filter, while an emptied field goes back
        // to the null, unfiltered query. For example, typing " Se" sends "Se".
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
            if (s.length() >= 1) {
                String content = s.toString().trim();
                loadCities(provinceId, content);
            }

        } else {
            clearButton.setVisibility(View.GONE);
            loadCities(provinceId, null);
        }
    }

    private void loadCities(long provinceId, String name) {
        // getCities takes the province id, an optional name filter and the country id. Only
        // onResponse is overridden here, so a failed call leaves the screen unchanged.
        ServiceProvider.getApiService().getCities(provinceId, name, countryId).enqueue(new ApiCallback<ApiResponse<List<AddressData>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<AddressData>>> call, Response<ApiResponse<List<AddressData>>> response) {
                // Both the HTTP status and the body's own code must be 200. Any other reply leaves
                // the list and views as they were.
                if (response.code() == 200) {
                    ApiResponse<List<AddressData>> body = response.body();
                    if (body != null && "200".equals(body.getCode())) {
                        // Clearing first means an empty result shows no stale rows from an earlier
                        // search.
                        addresses.clear();

                        List<AddressData> cities = body.getData();
                        // A null or empty result switches to the empty view. Otherwise the list is
                        // shown and filled.
                        if (!GLListUtil.isEmpty(cities)) {
                            binding.recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            addresses.addAll(cities);
                        } else {
                            binding.recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        // Runs on both branches, so the adapter is notified even when the list has
                        // just been emptied.
                        refreshList();
                    }
                }
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshList() {
        // selectOriginal only sets flags and never clears them.
        selectOriginal(addresses);
        adapter.notifyDataSetChanged();
    }

    // Marks the originally chosen city only while browsing the originally chosen province
    private void selectOriginal(List<AddressData> list) {
        // For example, with oriProvinceId 5 and oriCityId 12, browsing province 5 marks city 12,
        // while browsing province 7 marks nothing.
        if (provinceId == oriProvinceId) {
            for (AddressData item : list) {
                if (item.getId() == oriCityId) {
                    item.setSelect(true);
                }
            }
        }
    }

    /**
     * The row with targetId keeps its flag, and every other row has its flag cleared.
     */
    private void deselectOthers(List<AddressData> list, long targetId) {
        for (AddressData item : list) {
            if (item.getId() != targetId) {
                item.setSelect(false);
            }
        }
    }

    @Override
    public void initListeners() {
        // Inflates the layout and stores the binding that initViews and initListener depend on.
        setContentView((binding = ActivityChooseCountryBinding.inflate(getLayoutInflater())).getRoot());
    }

}
