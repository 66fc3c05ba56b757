/*
 * Shows a searchable list of a country's provinces and sends the tapped province on to
 * ChooseCityActivity. It works like the city screen: intent extras supply the country, the flow
 * type and the earlier province, city and area ids. Each search edit or clear requests the list
 * again, and the reply refills the provinces list that the adapter shares. Unlike the city screen,
 * the original province is marked wherever it appears, with no further condition. binding is set
 * only in initListeners, which must run before initViews.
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

public class ChooseProvinceActivity extends BaseActivity implements TextWatcher {

    private ActivityChooseCountryBinding binding;
    private String countryId;
    private EditText searchEdit;
    private LinearLayout emptyView;
    private ImageView clearButton;
    private ChooseCountryListAdapter adapter;
    /**
     * Package-private, unlike the other fields. The adapter holds this same instance, so it is
     * cleared and refilled in place.
     */
    List<AddressData> provinces = new ArrayList<>();
    /**
     * Earlier selection ids, each 0 when the extra is missing. All three are forwarded unchanged
     * to the city screen.
     */
    private long oriProvinceId, oriCityId, oriAreaId;
    private String type;

    @Override
    public void initViews() {
        Intent intent = getIntent();
        oriProvinceId = intent.getLongExtra("oriProvinceId", 0);
        oriCityId = intent.getLongExtra("oriCityId", 0);
        oriAreaId = intent.getLongExtra("oriAreaId", 0);
        countryId = intent.getStringExtra("countryId");
        type = intent.getStringExtra("type");

        ImageLoader.load(hostActivity, binding.leftImage, 2131230976);
        binding.toolbar.titleText.setText(2131756186);

        searchEdit = findViewById(R.id.search_input);
        clearButton = findViewById(R.id.clearButton);
        emptyView = findViewById(R.id.empty_view);
        searchEdit.setHint(getString(2131755944));

        initListener();

        // A null name requests every province of the country.
        loadProvinces(null);
    }

    private void initListener() {
        searchEdit.addTextChangedListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        adapter = new ChooseCountryListAdapter(hostActivity, R.layout.item_choose_country_list, provinces);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                // Marks the tapped row and clears every other row's flag, so a single province
                // shows as selected when the user returns.
                AddressData addressData = adapter.getItem(position);
                addressData.setSelect(true);
                deselectOthers(provinces, addressData.getId());

                // The chosen province becomes the city screen's provinceId. oriProvinceId goes
                // along so that screen can tell whether it is showing the originally chosen
                // province.
                Intent intent = new Intent(hostActivity, ChooseCityActivity.class);
                intent.putExtra("provinceName", addressData.getName());
                intent.putExtra("provinceId", addressData.getId());
                intent.putExtra("oriCityId", oriCityId);
                intent.putExtra("oriAreaId", oriAreaId);
                intent.putExtra("countryId", countryId);
                intent.putExtra("type", type);
                intent.putExtra("oriProvinceId", oriProvinceId);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object item, int position) {
                return false;
            }
        });

        ClickBinder.bind(clearButton, this);
    }

    @Override
    public void onNoFastClick(View v) {
        super.onNoFastClick(v);

        if (v.getId() == R.id.clearButton) {
            // setText("") also triggers afterTextChanged, whose empty branch reloads as well.
            searchEdit.setText("");
            clearButton.setVisibility(View.GONE);
            loadProvinces(null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }

    @Override
    public void afterTextChanged(Editable s) {
        // Non-empty text is trimmed and used as the filter. An empty field falls back to the null
        // query.
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
            if (s.length() >= 1) {
                String content = s.toString().trim();
                loadProvinces(content);
            }

        } else {
            clearButton.setVisibility(View.GONE);
            loadProvinces(null);
        }
    }

    private void loadProvinces(String name) {
        // getProvinces takes an optional name and the country id, which arrives here as a string.
        // Failures are not handled here.
        ServiceProvider.getApiService().getProvinces(name, countryId).enqueue(new ApiCallback<ApiResponse<List<AddressData>>>() {
            @Override
            public void onResponse(Call<ApiResponse<List<AddressData>>> call, Response<ApiResponse<List<AddressData>>> response) {
                // Requires HTTP 200 and a body code of 200. Any other outcome leaves the list as
                // it was.
                if (response.code() == 200) {
                    ApiResponse<List<AddressData>> body = response.body();
                    if (body != null && "200".equals(body.getCode())) {
                        // Cleared first so an empty result shows no stale provinces.
                        provinces.clear();

                        List<AddressData> states = body.getData();
                        if (!GLListUtil.isEmpty(states)) {
                            binding.recyclerView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            provinces.addAll(states);
                        } else {
                            binding.recyclerView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }

                        // Notifies the adapter on both the filled path and the empty path.
                        refreshList();
                    }
                }
            }
        });
    }

    @SuppressLint("NotifyDataSetChanged")
    private void refreshList() {
        selectOriginal(provinces);
        adapter.notifyDataSetChanged();
    }

    /**
     * For example, with oriProvinceId 3, the row with id 3 is marked whatever the current search
     * text is.
     */
    private void selectOriginal(List<AddressData> list) {
        for (AddressData item : list) {
            if (item.getId() == oriProvinceId) {
                item.setSelect(true);
            }
        }
    }

    /**
     * The row with targetId is left untouched, and every other row is cleared.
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
        // Stores the binding that initViews and initListener read.
        setContentView((binding = ActivityChooseCountryBinding.inflate(getLayoutInflater())).getRoot());
    }

}
