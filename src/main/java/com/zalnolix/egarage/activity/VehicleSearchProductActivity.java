/*
 * Lets the user search parts for one vehicle. Typing two or more characters fetches
 * recommendations into a list, and the keyboard search key opens a product search. Tags built from
 * search history open either a product search or a category page. Vehicle context (model id, name,
 * VIN, matching method, extra data) is read from the launching intent in setData and passed
 * unchanged to every page opened from here. A global layout listener on the window keeps the
 * feedback link above the soft keyboard, history is reloaded on each resume, and each accepted
 * recommendation reply is also reported as a statistics event.
 */
package com.zalnolix.egarage.activity;

import app.util.PrefsUtils;
import app.config.AppContextHolder;
import app.http.ApiCallback;
import app.http.ServiceProvider;

import app.model.ApiResponse;

import app.click.ClickBinder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.belveno.eggstatistics.EggStatistics;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.egg_search.SearchFeedBackActivity;
import com.zalnolix.egarage.adapter.SearchRecommendAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.flowtag.FlowLayout;
import com.zalnolix.egarage.flowtag.TagAdapter;
import com.zalnolix.egarage.flowtag.TagFlowLayout;
import com.zalnolix.egarage.model.SearchHistoryData;
import com.zalnolix.egarage.model.SearchRecommendData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.KeyBordUtil;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

import listener.CartActionListener;

/**
 * EGG-搜产品，页面
 *
 */
@SuppressLint("NotifyDataSetChanged")
public class VehicleSearchProductActivity extends BaseActivity implements TextView.OnEditorActionListener
        , TextWatcher,
        CartActionListener {

    /**
     * Recommendation rows. Its visibility also decides whether the feedback link shows and whether
     * collectRecommendationNames returns anything.
     */
    private UltimateRecyclerView recommendList;

    private TagFlowLayout tagLayout;
    private EditText searchInputText;
    private ImageView searchClearIm;
    private TextView cancelButton;
    private ImageView searchIm;

    /**
     * History entries from loadVehicleTypes. Tag positions index straight into this list, so
     * onTagClick reads the entry at the clicked position.
     */
    private List<SearchHistoryData.VehicleTypeBean> searchHistoryDataList;
    private LinearLayout searchLayout;

    private SearchRecommendAdapter searchRecommendAdapter;
    /**
     * Kept as a string from the intent. requestRecommendations skips the request while it is null
     * and otherwise parses it with Long.parseLong.
     */
    private String vehicleModelId;
    private String vehicleName;

    private String searchParams;
    /**
     * 来源页面
     */
    private String sourcePage;
    private LayoutInflater mInflater;
    /**
     * Trimmed input used by the next recommendation request; it is set only when the raw text has
     * at least two characters.
     */
    private String keyword;
    private String materialName;
    /**
     * 车型下扩展属性
     */
    private HashMap<String, String> vehicleAdditionalData;
    private String vinCode;
    private String matchingMethod;
    /**
     * Taken from the productionDate key of vehicleAdditionalData, so it stays null when that map
     * is absent; it is sent with each recommendation request.
     */
    private String productionDate;
    /**
     * Kept so that onDestroy can remove this same listener instance from rootView's tree observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;
    private View rootView;
    private TextView textFeedBack;
    /**
     * Country read from preferences; the value "KR" keeps the feedback link hidden in
     * adjustFeedbackPosition.
     */
    private String countryCode;

    @SuppressLint("NonConstantResourceId")
    @Override

    public void onNoFastClick(View v) {
        super.onNoFastClick(v);

        switch (v.getId()) {
            case R.id.iv_search_product_delete:
                recommendList.setVisibility(View.GONE);
                // Clearing the text also fires afterTextChanged with length zero, which hides this
                // clear icon.
                searchInputText.setText("");
                break;
            case R.id.tv_search_cancel:
                finish();
                break;
            case R.id.tv_feed_back:
                // This is null when no recommendation list is showing, and the feedback page then
                // receives null for feedbackList.
                ArrayList<String> feedbackList = collectRecommendationNames();
                Intent intent = new Intent(hostActivity, SearchFeedBackActivity.class);
                // The fixed value 3 is sent together with the current raw input text.
                intent.putExtra("predictionsSource", 3);
                intent.putExtra("searchText", searchInputText.getText().toString());
                intent.putStringArrayListExtra("feedbackList", feedbackList);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    private void registerLayoutListener() {
        rootView = getWindow().getDecorView();
        // Runs on every layout pass of the window's decor view, including passes caused by the
        // keyboard opening or closing.
        keyboardListener = () -> {
            adjustFeedbackPosition();
        };
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    @Override
    public boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        // Returns false for every view and every touch.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length is checked on the raw text but keyword is trimmed, so "a " passes the check and
        // searches for "a". Each qualifying edit starts a new request.
        if (s.length() >= 2) {
            keyword = s.toString().trim();
            searchClearIm.setVisibility(View.VISIBLE);
            recommendList.setVisibility(View.VISIBLE);
            requestRecommendations();
        } else {
            searchClearIm.setVisibility(View.GONE);
            recommendList.setVisibility(View.GONE);
        }
    }

    private void requestRecommendations() {
        // No model id means no request is made; a non-numeric id would make Long.parseLong throw.
        if (vehicleModelId == null) {
            return;
        }
        ServiceProvider.getApiService().getSearchRecommendations(keyword, Long.parseLong(vehicleModelId), productionDate).enqueue(new ApiCallback<ApiResponse<SearchRecommendData>>() {
            @Override
            public void onFailure(Call<ApiResponse<SearchRecommendData>> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ApiResponse<SearchRecommendData>> call,
                                   Response<ApiResponse<SearchRecommendData>> response) {
                // A null body, or any code other than the string "200", drops the reply and leaves
                // the list as it was.
                if (response.body() == null || !"200".equals(response.body().getCode())) {
                    return;
                }

                SearchRecommendData recommendData = response.body().getData();
                // The list is made visible again on each accepted reply, and the adapter's rows
                // are replaced.
                recommendList.setVisibility(View.VISIBLE);
                searchRecommendAdapter.setData(recommendData.getRecommendations());
                searchRecommendAdapter.notifyDataSetChanged();
                // total is the number of recommendations, or 0 when that list is null or empty. It
                // is reported along with the server's keywords and duration.
                int total = 0;
                if (!GLListUtil.isEmpty(recommendData.getRecommendations())) {
                    total = recommendData.getRecommendations().size();
                }
                reportSearchEvent(recommendData.getKeywords(), recommendData.getDuration(), total);
            }
        });
    }

    @Override
    public void initViews() {
        // setData must run first, because initData and requestRecommendations depend on the intent
        // values it stores.
        setData();
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        recommendList = this.findViewById(R.id.products_recycler_view);
        mInflater = LayoutInflater.from(getBaseActivity());
        tagLayout = this.findViewById(R.id.id_flowlayout);
        searchInputText = this.findViewById(R.id.et_input_search);
        searchClearIm = this.findViewById(R.id.iv_search_product_delete);
        cancelButton = this.findViewById(R.id.tv_search_cancel);
        searchIm = this.findViewById(R.id.iv_search_product);
        searchLayout = this.findViewById(R.id.ll_layout_search);
        textFeedBack = this.findViewById(R.id.tv_feed_back);
        // The adapter must exist and the text watcher must be attached before initData. initData's
        // setText already fires afterTextChanged, and any reply fills searchRecommendAdapter.
        initRecyclerView();
        initListener();
        initData();
    }

    private void initData() {
        // Prefills the input from the intent's materialName, then shows the list and requests
        // recommendations.
        if (materialName != null) {
            searchInputText.setText(materialName);
            searchClearIm.setVisibility(View.VISIBLE);
            recommendList.setVisibility(View.VISIBLE);
            requestRecommendations();
        }
    }

    private void initListener() {
        registerLayoutListener();
        searchInputText.setOnEditorActionListener(this);
        searchInputText.addTextChangedListener(this);
        ClickBinder.bind(searchClearIm, this);
        ClickBinder.bind(cancelButton, this);
        ClickBinder.bind(searchIm, this);
        ClickBinder.bind(textFeedBack, this);
    }

    /**
     * Copies the launching intent's extras into fields. The vehicleAdditionalData cast is
     * unchecked because getSerializableExtra returns a plain Serializable.
     */
    @SuppressWarnings("unchecked")
    private void setData() {
        Intent intent = getIntent();
        vehicleModelId = intent.getStringExtra("vehicleModelId");
        materialName = intent.getStringExtra("materialName");
        vehicleName = intent.getStringExtra("vehicleName");
        sourcePage = intent.getStringExtra("sourcePage");
        searchParams = intent.getStringExtra("params");
        vinCode = intent.getStringExtra("vinCode");
        matchingMethod = intent.getStringExtra("matchingMethod");
        vehicleAdditionalData = (HashMap<String, String>) intent.getSerializableExtra("vehicleAdditionalData");
        if (vehicleAdditionalData != null) {
            productionDate = vehicleAdditionalData.get("productionDate");
        }
    }

    private void initRecyclerView() {
        recommendList.setHasFixedSize(true);
        recommendList.setSaveEnabled(true);
        recommendList.setClipToPadding(false);
        searchRecommendAdapter = new SearchRecommendAdapter(hostActivity, this);
        recommendList.setLayoutManager(new LinearLayoutManager(hostActivity));
        recommendList.setAdapter(searchRecommendAdapter);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action is handled, and text shorter than two characters does
        // nothing. Returning false in every case leaves the key event to default handling as well.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String search = v.getText().toString();
            if (search.length() >= 2) {
                UIHelper.toSearchProducts(hostActivity, search, vehicleModelId, vehicleName, searchParams, vehicleAdditionalData, sourcePage, vinCode, matchingMethod);
                KeyBordUtil.hideSoftKey(hostActivity, searchInputText);
            }
            return false;
        }
        return false;
    }

    private void refreshTags() {
        setupTagFlow();
    }

    private void adjustFeedbackPosition() {
        // r receives the part of the window that is currently visible.
        Rect r = new Rect();
        // 获取当前页面窗口的显示范围
        rootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = SystemUtil.getScreenHeight();
        // Despite its name, keyboardHeight is the visible frame's height, so screenHeight -
        // keyboardHeight is the height hidden below it. Example: screen 2400 and frame 80..1400
        // give 2400 - 1320 = 1080, so the link is placed 1080 px plus 16 dp above the bottom.
        int keyboardHeight = r.bottom - r.top;
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) textFeedBack.getLayoutParams();
        int oldMargin = layoutParams.bottomMargin;
        // The link shows only when more than 100 px are hidden, the country is not "KR", and
        // either the list is visible or the input has at least two characters. Otherwise the link
        // is hidden and its margin is left as it was.
        if (recommendList.getVisibility() == View.VISIBLE && screenHeight - keyboardHeight > 100 && !"KR".equals(countryCode)) {
            textFeedBack.setVisibility(View.VISIBLE);
            layoutParams.bottomMargin = screenHeight - keyboardHeight + SystemUtil.dp2px(16.0F);
        } else if (screenHeight - keyboardHeight > 100 && searchInputText.getText().toString().length() >= 2 && !"KR".equals(countryCode)) {
            textFeedBack.setVisibility(View.VISIBLE);
            layoutParams.bottomMargin = screenHeight - keyboardHeight + SystemUtil.dp2px(16.0F);
        } else {
            textFeedBack.setVisibility(View.GONE);
        }
        // Re-set only on a change: setLayoutParams lays out again, which calls this listener again.
        if (layoutParams.bottomMargin != oldMargin) textFeedBack.setLayoutParams(layoutParams);
    }

    /**
     * Called from every onResume. dismissLoading runs on the failure, rejected and accepted paths,
     * so the dialog opened here closes in each of them.
     */
    private void loadVehicleTypes() {
        showLoadingDialog();
        // The request passes a null first argument and the fixed type list 5 and 6.
        List<Integer> vehicleTypes = Arrays.asList(5, 6);
        ServiceProvider.getApiService().getSearchHistory(null, vehicleTypes).enqueue(new ApiCallback<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>> call,
                                   Response<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>> response) {
                if (response.body() == null || !"200".equals(response.body().getCode())) {
                    dismissLoading();
                    return;
                }
                searchHistoryDataList = response.body().getData();
                // An empty or null reply hides the tag area without rebuilding the tags.
                if (GLListUtil.isEmpty(searchHistoryDataList)) {
                    searchLayout.setVisibility(View.GONE);
                } else {
                    searchLayout.setVisibility(View.VISIBLE);
                    refreshTags();
                }
                dismissLoading();
            }
        });
    }


    /**
     * A tag with a positive third- or fourth-level category id opens the precise page, and any
     * other tag runs a plain product search with the tag text. Ids that are zero or below are
     * passed as null; for example, third 12 and four 0 give "12" and null. Returning true marks
     * the click as handled.
     */
    private boolean onTagClick(View view, int position, FlowLayout parent) {
        if (searchHistoryDataList.get(position).getThirdCategoryId() > 0L || searchHistoryDataList.get(position).getFourCategoryId() > 0L) {
            SearchHistoryData.VehicleTypeBean vehicleTypeBean = searchHistoryDataList.get(position);
            String fourCategoryId = null;
            if (vehicleTypeBean.getFourCategoryId() > 0L) {
                fourCategoryId = vehicleTypeBean.getFourCategoryId() + "";
            }
            String thirdCategoryId = null;
            if (vehicleTypeBean.getThirdCategoryId() > 0L) {
                thirdCategoryId = vehicleTypeBean.getThirdCategoryId() + "";
            }
            UIHelper.toPrecisePage(hostActivity, vehicleTypeBean.getSearchValue(), vehicleModelId, vehicleName, searchParams, vehicleAdditionalData, sourcePage, vinCode, matchingMethod, thirdCategoryId, fourCategoryId);
        } else {
            UIHelper.toSearchProducts(hostActivity, searchHistoryDataList.get(position).getSearchValue(), vehicleModelId, vehicleName, searchParams, vehicleAdditionalData, sourcePage, vinCode, matchingMethod);
        }
        return true;

    }

    /**
     * Sets the activity title to "choose:" followed by the set's text, for example "choose:[0,
     * 2]".
     */
    private void onTagSelect(Set selectPosSet) {
        getBaseActivity().setTitle("choose:" + selectPosSet.toString());
    }

    private void setupTagFlow() {
        // Builds a new adapter over the current history list on each refresh, inflating one
        // tv_flow_text view per entry and labelling it with the entry's search value.
        tagLayout.setAdapter(new TagAdapter<SearchHistoryData.VehicleTypeBean>(searchHistoryDataList) {
            @Override
            public View getView(FlowLayout parent, int position, SearchHistoryData.VehicleTypeBean datas) {
                TextView tv = (TextView) mInflater.inflate(R.layout.tv_flow_text,
                        tagLayout, false);
                tv.setText(datas.getSearchValue());
                return tv;
            }

        });

        tagLayout.setOnTagClickListener(this::onTagClick);
        tagLayout.setOnSelectListener(this::onTagSelect);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads history on every resume, not only on the first start.
        loadVehicleTypes();
    }


    @Override
    public void onItemClick(int pos, View v) {
        // Uses the row's standardName as the search text, with the same rule as onTagClick:
        // category ids that are not positive become null. Unlike tags, every recommendation opens
        // the precise page.
        SearchRecommendData.RecommendationsBean recommendationsBean = searchRecommendAdapter.getItem(pos).data;
        String fourCategoryId = null;
        if (recommendationsBean.getFourCategoryId() > 0L) {
            fourCategoryId = recommendationsBean.getFourCategoryId() + "";
        }
        String thirdCategoryId = null;
        if (recommendationsBean.getThirdCategoryId() > 0L) {
            thirdCategoryId = recommendationsBean.getThirdCategoryId() + "";
        }
        UIHelper.toPrecisePage(hostActivity, recommendationsBean.getStandardName(), vehicleModelId, vehicleName, searchParams, vehicleAdditionalData, sourcePage, vinCode, matchingMethod, thirdCategoryId, fourCategoryId);
    }


    @Override
    public void onChildClick(int pos, int amount, View v) {
    }

    @Override
    public void initListeners() {
        // Only inflates the layout; the findViewById calls in initViews need it to be set
        // beforehand.
        setContentView(R.layout.activity_search_products);
    }


    @Override
    protected void onDestroy() {
        // Removes the listener added in registerLayoutListener before the base class tears down.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        super.onDestroy();
    }

    /**
     * Records a custom statistics event with the fixed arguments 2 and "135", carrying the
     * server's keywords, the result count, the query duration, the model id and the source page.
     * The user id is set from preferences first, using 0 when none is stored.
     */
    private void reportSearchEvent(String keywords, long duration, int total) {
        HashMap<String, String> customValue = new HashMap<>();
        EggStatistics.setUserID(PrefsUtils.getLong("userId", 0L));
        customValue.put("inputName", keywords);
        customValue.put("total", String.valueOf(total));
        customValue.put("inquiryDuration", String.valueOf(duration));
        customValue.put("vehicleModelId", vehicleModelId);
        customValue.put("sourcePage", sourcePage);
        EggStatistics.setCustomEvent(2, "135", customValue);

    }

    /**
     * Returns null when the adapter is missing, the list is hidden or the adapter has no items.
     * Otherwise it returns the nickname of each item and skips items whose data is null.
     */
    private ArrayList<String> collectRecommendationNames() {
        if (searchRecommendAdapter == null) {
            return null;
        }
        if (recommendList.getVisibility() == View.GONE) {
            return null;
        }
        List<SearchRecommendAdapter.Item> items = searchRecommendAdapter.getItems();
        if (GLListUtil.isEmpty(items)) {
            return null;
        }
        ArrayList<String> names = new ArrayList<>();
        for (SearchRecommendAdapter.Item item : items) {
            SearchRecommendData.RecommendationsBean data = item.data;
            if (data != null) {
                names.add(data.getNickname());
            }
        }
        return names;
    }
}
