/*
 * Shows the second-level categories for one vehicle model and first-level category in a two-column
 * grid, fetched from the API and optionally filtered by a search keyword. initViews reads the
 * Intent extras and finds the views, then sets up the refresh header, the grid with its empty
 * view, and the listeners, and sends one statistic event. The content view is set in
 * initListeners, so the findViewById calls in initViews depend on that having run first. A resume,
 * a pull-to-refresh or a search each calls requestCategoryList, which reads the shared
 * searchKeyword and replaces the adapter's contents. Item taps either toggle the collected state,
 * which needs a login, or open the detail screen with the vehicle extras passed along.
 */
package com.zalnolix.egarage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.callback.ConversionCallback;
import app.click.ClickBinder;
import app.config.AppContextHolder;
import app.util.PrefsUtils;
import app.util.ToastUtils;
import app.listener.ItemClickListener;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.refresh.RefreshHandler;
import app.model.ApiResponse;

import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.adapter.EngineSystemAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.EggCollectData;
import com.zalnolix.egarage.model.SecondOeCategoryData;
import com.zalnolix.egarage.model.UpdateCategoryData;
import com.zalnolix.egarage.model.request.SecondCategoryParameter;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.KeyBordUtil;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.QuotationUtil;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.util.StatisticUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Receives adapter item clicks through ItemClickListener and the pull-to-refresh callbacks through
 * RefreshHandler. Clicks bound with ClickBinder are handled in onNoFastClick.
 */
public class EggCategoryListActivity extends BaseActivity implements ItemClickListener, RefreshHandler {

    private LinearLayout backLayout;
    private LinearLayout rightLayout;
    private TextView chatNumView;
    private PtrFrameLayout refreshLayout;
    private UltimateRecyclerView recyclerView;
    private LinearLayout homeLayout;
    private EditText searchEditText;
    private ImageView clearButton;
    private RelativeLayout headLayout;

    /**
     * Created in initRecyclerView. Each successful list response clears it and refills it.
     */
    private EngineSystemAdapter adapter;
    /**
     * After every list request ends, its loading flag is set back to false. While it reports
     * loading, onRefreshBegin closes the header without starting a request.
     */
    private LoadMoreScrollListener scrollListener;

    // parameters passed via Intent
    private String vehicleModelId;
    /**
     * Parsed with Long.parseLong for every list request, so it must hold a numeric id.
     */
    private String goodsCategoryId;
    private String vinCode;
    private String matchingMethod;
    private String sourcePage;
    /**
     * Sent with every list request and passed on to the detail screen. productionDate is read from
     * its "productionDate" key. It is null when the extra is absent.
     */
    private HashMap<String, String> vehicleAdditionalData;
    /**
     * Passed unchanged to the detail screen and to the quotation request.
     */
    private String extraParams;
    private String productionDate;
    /**
     * When it is "KR", the empty view shows the mail option in place of the call and contact
     * options.
     */
    private String countryCode;

    /**
     * Holds the last list the server accepted. It may be null or empty.
     */
    private List<SecondOeCategoryData> categoryList;

    /**
     * Sent as the second category name filter. Null means no filter and loads the full list.
     */
    private String searchKeyword;
    // statistic params
    private HashMap<String, String> statisticParams;

    // true until the first non-empty category list has been loaded
    private boolean isFirstLoad = true;

    /**
     * Builds a request from the current fields. Long.parseLong throws NumberFormatException if
     * either id extra was missing or not numeric. The call is asynchronous, and every outcome ends
     * the refresh animation and clears the loading flag.
     */
    private void requestCategoryList() {
        SecondCategoryParameter parameter = new SecondCategoryParameter();
        parameter.setFirstGoodsCategoryId(Long.parseLong(this.goodsCategoryId));
        parameter.setVehicleModelId(Long.parseLong(this.vehicleModelId));
        parameter.setProductionDate(this.productionDate);
        parameter.setSecondOeCategoryName(this.searchKeyword);
        parameter.setVehicleAdditionalData(this.vehicleAdditionalData);

        ServiceProvider.getApiService().getSecondCategoryList(parameter).enqueue(new ApiCallback<ApiResponse<List<SecondOeCategoryData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<SecondOeCategoryData>>> call, Throwable throwable) {
                super.onFailure(call, throwable);
                // Without this on failure, the pull header would stay open and later refreshes
                // would be skipped.
                refreshLayout.refreshComplete();
                scrollListener.setLoading(false);
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResponse(Call<ApiResponse<List<SecondOeCategoryData>>> call, Response<ApiResponse<List<SecondOeCategoryData>>> response) {
                // The list is replaced only when the HTTP status is 200 and the body code is the
                // string "200". Any other reply leaves the old rows on screen.
                if (response.code() == 200 && response.body() != null) {
                    if ("200".equals(response.body().getCode())) {
                        // Clearing first means an empty result shows the empty view rather than
                        // stale rows.
                        adapter.clear();
                        categoryList = response.body().getData();
                        if (GLListUtil.isEmpty(categoryList)) {
                            // hide the header while no category has ever been loaded
                            if (isFirstLoad) {
                                headLayout.setVisibility(View.GONE);
                            }
                            recyclerView.showEmptyView();
                        } else {
                            isFirstLoad = false;
                            recyclerView.hideEmptyView();
                            adapter.setData(categoryList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                // Reached for every response, including rejected ones, so the refresh state is
                // always reset.
                refreshLayout.refreshComplete();
                scrollListener.setLoading(false);
            }
        });
    }

    /**
     * Adds only non-blank values. For example, with a model id, a category id and a matching
     * method set, but a null sourcePage and an empty vinCode, the map holds three keys. The
     * category id is stored under "eggCategoryId".
     */
    private void buildStatisticParams() {
        statisticParams = new HashMap<>();
        if (!StringUtils.isBlank(vehicleModelId)) {
            statisticParams.put("vehicleModelId", vehicleModelId);
        }
        if (!StringUtils.isBlank(goodsCategoryId)) {
            statisticParams.put("eggCategoryId", goodsCategoryId);
        }
        if (!StringUtils.isBlank(sourcePage)) {
            statisticParams.put("sourcePage", sourcePage);
        }
        if (!StringUtils.isBlank(matchingMethod)) {
            statisticParams.put("matchingMethod", matchingMethod);
        }
        if (!StringUtils.isBlank(vinCode)) {
            statisticParams.put("vinCode", vinCode);
        }
    }

    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);

        // Setup empty view
        View emptyView = recyclerView.getEmptyView();
        // With no empty view, only the adapter, grid and scroll listener are set up.
        if (emptyView != null) {
            LinearLayout background = emptyView.findViewById(R.id.ll_quotation);
            LinearLayout contactUsLayout = emptyView.findViewById(R.id.ll_contact_us);
            TextView tvMyGlPoints = emptyView.findViewById(R.id.tv_my_gl_points);
            TextView tvKrDesc = emptyView.findViewById(R.id.tv_kr_desc);
            LinearLayout llCall = emptyView.findViewById(R.id.ll_call);
            TextView tvContactUs = emptyView.findViewById(R.id.tv_contact_us);
            LinearLayout llMail = emptyView.findViewById(R.id.ll_mail);
            LinearLayout llCopy = emptyView.findViewById(R.id.ll_copy);

            // countryCode must already be read, so initViews loads it before calling this method.
            if ("KR".equals(countryCode)) {
                llCall.setVisibility(View.GONE);
                contactUsLayout.setVisibility(View.GONE);
                llMail.setVisibility(View.VISIBLE);
                tvKrDesc.setVisibility(View.VISIBLE);
            } else {
                llCall.setVisibility(View.VISIBLE);
                contactUsLayout.setVisibility(View.VISIBLE);
                llMail.setVisibility(View.GONE);
                tvKrDesc.setVisibility(View.GONE);
            }
            tvContactUs.setText(GLConstant.CONTACT_US);
            new RequestUtil(hostActivity).getUserPoint(12, tvMyGlPoints, null);

            // The quotation and copy views go through ClickBinder, so their clicks reach
            // onNoFastClick. The call and mail views use plain listeners.
            ClickBinder.bind(background, EggCategoryListActivity.this);
            ClickBinder.bind(llCopy, EggCategoryListActivity.this);
            llCall.setOnClickListener(this::onCallPhoneClick);
            llMail.setOnClickListener(this::onMailClick);
        }

        adapter = new EngineSystemAdapter(hostActivity, this);
        // Two columns stacked vertically, so items of different heights fill each column
        // independently.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Kept hidden until the first response decides between rows and the empty view.
        recyclerView.hideEmptyView();

        // Load-more is switched on, but onLoadMore does nothing. The listener is used for its
        // loading flag and for the refresh layout it is given.
        scrollListener = new LoadMoreScrollListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(true);
        scrollListener.setPinned(true);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * This activity is the handler, so a pull calls onRefreshBegin. The header is added both as
     * the view and as a UI handler so it follows the pull states, and it closes over 500 ms.
     */
    private void initRefreshLayout() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }

    // Empty view "Contact us" call
    private void onCallPhoneClick(View view) {
        ContactUtils.callPhoneDia(hostActivity);
    }

    // Empty view "Contact us" mail
    private void onMailClick(View view) {
        ContactUtils.toMail(hostActivity);
    }

    // Search action on the keyboard triggers search
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchKeyword = v.getText().toString();
            if (searchKeyword.length() >= 2) {
                requestCategoryList();
                KeyBordUtil.hideSoftKey(hostActivity, searchEditText);
            } else {
                ToastUtils.showMessageToast(hostActivity, getString(R.string.search_at_least_2_characters));
            }
        }
        return false;
    }

    private void bindListeners() {
        ClickBinder.bind(backLayout, this);
        ClickBinder.bind(rightLayout, this);
        ClickBinder.bind(homeLayout, this);
        ClickBinder.bind(clearButton, this);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button follows blankness, but the request logic uses raw length. Empty
                // text resets the keyword to null and reloads the full list. One character is
                // stored but sends nothing. Two or more characters log a statistic and request. So
                // "  " hides the clear button yet still searches for two spaces.
                int textLength = s.toString().length();
                if (StringUtils.isBlank(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                if (textLength == 0) {
                    searchKeyword = null;
                    requestCategoryList();
                } else {
                    searchKeyword = s.toString();
                    if (searchKeyword.length() >= 2) {
                        StatisticUtil.single("searchCategoryName", "" + searchKeyword, "191", 3);
                        requestCategoryList();
                    }
                }
            }
        });
        // The keyboard search action repeats the request that typing may already have sent.
        searchEditText.setOnEditorActionListener(this::onSearchEditorAction);
    }

    /**
     * Shows the loading dialog and flips the item's collected state on the server. Removing a
     * collection sends the existing collectId, and adding one sends the image URL. The position is
     * used again when the response arrives, so it assumes the row has not moved.
     */
    private void toggleCollect(int position) {
        showLoadingDialog();
        SecondOeCategoryData oeCategory = adapter.getItem(position).category;

        UpdateCategoryData requestData = new UpdateCategoryData();
        if ("YES".equals(oeCategory.getIsCollect())) {
            requestData.setIsCollect("NO");
            requestData.setCollectId(oeCategory.getCollectId());
        } else {
            requestData.setIsCollect("YES");
            requestData.setImageUrl(oeCategory.getImageUrl());
        }
        requestData.setOeCategoryId(oeCategory.getOeCategoryId());
        requestData.setVehicleModelId(Long.parseLong(vehicleModelId));
        ServiceProvider.getApiService().updateCategoryCollect(requestData).enqueue(new ApiCallback<ApiResponse<EggCollectData>>() {
            @Override
            public void onFailure(Call<ApiResponse<EggCollectData>> call, Throwable throwable) {
                super.onFailure(call, throwable);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<EggCollectData>> call, Response<ApiResponse<EggCollectData>> response) {
                super.onResponse(call, response);
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    // The local flag still holds its value from before the request, so this flips
                    // it to match what was sent.
                    if ("YES".equals(oeCategory.getIsCollect())) {
                        adapter.getItem(position).category.setIsCollect("NO");
                    } else {
                        adapter.getItem(position).category.setIsCollect("YES");
                    }
                    // On success the returned collectId is stored, which means getData() must be
                    // non-null for an accepted reply.
                    adapter.getItem(position).category.setCollectId(response.body().getData().getCollectId());
                    adapter.notifyItemChanged(position);
                }
                // Dismissed for both accepted and rejected replies, and in onFailure for network
                // errors.
                dismissLoading();
            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onItemClick(int pos, View view) {
        // Rows without a category are ignored. Otherwise the clicked child view's id picks the
        // action.
        SecondOeCategoryData category = adapter.getItem(pos).category;
        if (category == null) {
            return;
        }
        switch (view.getId()) {
            // Toggling the collected state happens only when checkLogin reports a logged-in user.
            case R.id.click_layout:
                if (LoginUtils.checkLogin(hostActivity)) {
                    toggleCollect(pos);
                }
                break;
            case R.id.root_layout_052d:
                EggStatistics.setIgnoreIds(view.getId());
                StatisticUtil.single("categoryDetailNameId", category.getOeCategoryId() + "", "193", 3);
                Intent intent = new Intent(hostActivity, EggSearchDetailActivity.class);
                intent.putExtra("vehicleModelId", EggCategoryListActivity.this.vehicleModelId);
                // Numeric ids are turned into strings with + "" so the detail screen reads every
                // id as a string extra.
                intent.putExtra("secondOeCategoryId", category.getOeCategoryId() + "");
                intent.putExtra("goodsCategoryId", EggCategoryListActivity.this.goodsCategoryId);
                intent.putExtra("oeCategoryName", category.getOeCategoryName());
                intent.putExtra("vinCode", vinCode);
                intent.putExtra("matchingMethod", matchingMethod);
                intent.putExtra("sourcePage", sourcePage);
                // The optional maps are added only when present, so the detail screen sees no
                // extra at all rather than a null one.
                if (category.getCategoryAdditionalData() != null) {
                    intent.putExtra("categoryAdditionalData", category.getCategoryAdditionalData());
                }
                if (vehicleAdditionalData != null) {
                    intent.putExtra("vehicleAdditionalData", vehicleAdditionalData);
                }
                intent.putExtra("oeImg", category.getImageUrl());
                intent.putExtra("params", extraParams);
                startActivity(intent);
                break;
            default:
        }
    }

    /**
     * Fields are read before the views are set up because they feed them. initRefreshLayout runs
     * before initRecyclerView, which hands refreshLayout to the scroll listener. initRecyclerView
     * runs before bindListeners, because typing can call requestCategoryList, which uses the
     * adapter and the scroll listener.
     */
    @Override
    public void initViews() {
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        Intent intent = getIntent();
        vehicleModelId = intent.getStringExtra("vehicleModelId");
        goodsCategoryId = intent.getStringExtra("goodsCategoryId");
        String categoryName = intent.getStringExtra("categoryName");
        vinCode = intent.getStringExtra("vinCode");
        matchingMethod = intent.getStringExtra("matchingMethod");
        sourcePage = intent.getStringExtra("sourcePage");
        // Unchecked cast. The result is null when the extra is absent.
        vehicleAdditionalData = (HashMap<String, String>) intent.getSerializableExtra("vehicleAdditionalData");
        if (vehicleAdditionalData != null) {
            productionDate = vehicleAdditionalData.get("productionDate");
        }
        extraParams = intent.getStringExtra("params");
        TextView titleView = findViewById(R.id.tv_common_title);
        backLayout = findViewById(R.id.ll_back);
        rightLayout = findViewById(R.id.ll_right);
        chatNumView = findViewById(R.id.tv_chat_num);
        refreshLayout = findViewById(R.id.ptr_frame);
        recyclerView = findViewById(R.id.recycler_view);
        homeLayout = findViewById(R.id.ll_home);
        searchEditText = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_clear);
        headLayout = findViewById(R.id.rl_head);
        titleView.setText(categoryName);
        initRefreshLayout();
        initRecyclerView();
        bindListeners();
        buildStatisticParams();
        StatisticUtil.vehicleSearch(statisticParams, "241");
    }

    @Override
    public void initListeners() {
        // Sets the layout whose views initViews looks up.
        setContentView(R.layout.activity_engine_category_list);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Avoids a second request while one is marked as loading, and closes the header at once.
        if (!scrollListener.isLoading()) {
            requestCategoryList();
        } else {
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View view) {
        // Handles the views bound through ClickBinder, dispatching on the view id.
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_quotation:
                new QuotationUtil().getQuotationUrl(hostActivity, 3, extraParams);
                break;
            case R.id.ll_copy:
                ContactUtils.toCopy("@eggmall", getBaseActivity(), new ConversionCallback() {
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
            case R.id.ll_right:
                UIHelper.gotoConversionActivity(hostActivity, new ConversionCallback() {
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
            case R.id.ll_home:
                UIHelper.toMainActivity(hostActivity);
                break;
            case R.id.iv_clear:
                // Clearing the text fires afterTextChanged with length 0, which nulls the keyword
                // and reloads the full list.
                searchEditText.setText("");
                break;
            default:
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the list, with the current keyword, each time the screen resumes, and updates
        // the chat count view.
        requestCategoryList();
        ChatNumUtil.getChatNum(chatNumView);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling is never blocked here, and onRefreshBegin decides whether a request is sent.
        return true;
    }

    /**
     * A static class, so it holds no reference to the activity, only the refresh layout passed to
     * the base listener.
     */
    private static class LoadMoreScrollListener extends BaseRecyclerViewScrollListener {

        LoadMoreScrollListener(ViewGroup ptrFrameLayout) {
            super(ptrFrameLayout);
        }
        @Override
        public void onLoadMore() {
            // the whole list comes in one request, nothing to page
        }
    }
}
