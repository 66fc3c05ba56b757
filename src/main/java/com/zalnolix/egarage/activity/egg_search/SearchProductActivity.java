/*
 * Runs a product search screen where the user combines a typed keyword with optional brand,
 * category and vehicle filters and opens a results list. Typing two or more characters fetches
 * suggestions into a panel. Filters are picked on other screens, which report back through
 * EventBus events that fill the id fields. Those ids, with 0 meaning "not set", are what
 * navigateToResults later puts into the results intent. A search runs performSearch, then
 * checkSearchTimesThenNavigate when searchTimesLimited is on, then goToResults and
 * checkSearchLimit, which asks the server whether the keyword is a VIN and either offers a VIN
 * lookup or opens the results. onResume resets searchTimesLimited and reloads the banner, the
 * search history tags and the remaining search count.
 */
package com.zalnolix.egarage.activity.egg_search;

import app.adapter.SearchFilterAdapter;
import app.model.ApiResponse;
import app.config.AppContextHolder;
import app.callback.ActionCancelListener;
import app.callback.ConversionCallback;
import app.click.ClickBinder;
import app.dialog2.MessageDialog2;
import org.greenrobot.eventbus.Subscribe;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.EggFrequencyActivity;
import com.zalnolix.egarage.activity.EggProductListActivity;
import com.zalnolix.egarage.activity.HisOEOrBrandActivity;
import com.zalnolix.egarage.activity.login.LoginWordActivity;
import com.zalnolix.egarage.activity.vehicle.VehicleBrandActivity;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.SearchBrandCategoryVehicleEvent;
import com.zalnolix.egarage.event.VehicleEvent;
import com.zalnolix.egarage.flowtag.FlowLayout;
import com.zalnolix.egarage.flowtag.TagAdapter;
import com.zalnolix.egarage.flowtag.TagFlowLayout;
import com.zalnolix.egarage.model.OeData;
import com.zalnolix.egarage.model.SearchByVinCodeData;
import com.zalnolix.egarage.model.SearchFilterData;
import com.zalnolix.egarage.model.SearchHistoryData;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.GlideUtils;
import com.zalnolix.egarage.util.KeyBordUtil;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.view.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The activity registers itself as the search field's TextWatcher in initListener; of the three
 * callbacks only afterTextChanged does any work.
 */
public class SearchProductActivity extends BaseActivity implements TextWatcher {
    /**
     * Kept as a field so onDestroy removes the same listener instance that registerLayoutListener
     * added; removing a freshly created method reference would not match it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;
    private LinearLayout backLayout, chatLayout, homeLayout;
    private TextView titleView, chatNumView, hisOeButton, brandNameView, categoryNameView, vehicleBrandButton, vehicleNameView, searchButton, searchTimesHint, feedbackButton;
    private ImageView clearSearchIcon, clearBrandIcon, clearCategoryIcon, clearVehicleIcon, brandIcon, categoryIcon, vehicleIcon, bannerImage;
    private EditText searchEditText;
    private LinearLayout brandFilterLayout, categoryFilterLayout, vehicleFilterLayout, keywordFilterLayout, suggestionLayout, historyLayout;
    private TagFlowLayout historyTagLayout;
    private View maskView, anchorView, decorView;
    private MyListView filterListView;
    /**
     * cellphone and prefix come from the launching intent and drive the login redirect;
     * countryCode "KR" switches VIN lookups to the list variant and keeps the feedback button
     * hidden.
     */
    private String brandName, cellphone, prefix, countryCode;
    private SearchFilterAdapter filterAdapter;
    /**
     * historyList is replaced by each successful history response. filterList is null until the
     * first non-empty suggestion response, and clearSuggestions relies on that null check.
     */
    private List<SearchHistoryData.VehicleTypeBean> historyList;
    private List<SearchFilterData> filterList;
    public NestedScrollView scrollView;
    /**
     * Zero means no vehicle filter. At most one of the two is non-zero after a pick, because each
     * event handler zeroes the other.
     */
    private long vehicleSerialId, vehicleModelId;
    /**
     * All three use 0 as "not set"; isSearchEmpty, navigateToResults and the tracking map all test
     * against 0.
     */
    public long brandId, thirdCategoryId, fourthCategoryId;
    /**
     * Reset to false on every onResume and set to true only by loadSearchTimes when the server
     * reports 0 to 2. While true, searches first fetch the used count through
     * checkSearchTimesThenNavigate.
     */
    private boolean searchTimesLimited = false;

    @Override
    public void initViews() {
        Intent intent = getIntent();
        // A missing extra gives 0, so the screen starts with no brand filter unless the caller
        // passed one.
        brandId = intent.getLongExtra("brandId", 0);
        brandName = intent.getStringExtra("brandName");
        cellphone = intent.getStringExtra("cellphone");
        prefix = intent.getStringExtra("prefix");

        // Read once here; later checks compare it against "KR".
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");

        backLayout = findViewById(R.id.ll_left);
        chatLayout = findViewById(R.id.ll_right);
        homeLayout = findViewById(R.id.ll_home);
        titleView = findViewById(R.id.tv_title);
        scrollView = findViewById(com.facebook.R.id.scrollView);
        searchEditText = findViewById(R.id.et_search);
        clearSearchIcon = findViewById(R.id.iv_clear_search_input);
        hisOeButton = findViewById(R.id.tv_history_oe);
        brandNameView = findViewById(R.id.tv_brand_name);
        clearBrandIcon = findViewById(R.id.iv_clear_brand);
        categoryNameView = findViewById(R.id.tv_category_name);
        clearCategoryIcon = findViewById(R.id.iv_clear_category);
        vehicleBrandButton = findViewById(R.id.tv_vehicle_brand);
        vehicleNameView = findViewById(R.id.tv_vehicle_name);
        clearVehicleIcon = findViewById(R.id.iv_clear_vehicle);
        vehicleFilterLayout = findViewById(R.id.ll_2_filter_4);
        keywordFilterLayout = findViewById(R.id.ll_1_filter_4);
        searchTimesHint = findViewById(R.id.tv_search_times);
        brandFilterLayout = findViewById(R.id.ll_1_filter_3);
        categoryFilterLayout = findViewById(R.id.ll_2_filter_3);
        searchButton = findViewById(R.id.tv_search);
        chatNumView = findViewById(R.id.tv_chat_num);

        brandIcon = findViewById(R.id.iv_filter_icon2);
        categoryIcon = findViewById(R.id.iv_filter_icon3);
        vehicleIcon = findViewById(R.id.iv_filter_icon4);

        historyTagLayout = findViewById(R.id.tfl_history_tags);
        anchorView = findViewById(R.id.anchor_view);
        feedbackButton = findViewById(R.id.tv_feedback);
        // The history tag area never grows beyond two rows of tags.
        historyTagLayout.setMaxLines(2);

        filterListView = findViewById(R.id.listview_search_suggestion);
        maskView = findViewById(R.id.ll_mask);
        suggestionLayout = findViewById(R.id.ll_suggestion);
        historyLayout = findViewById(R.id.ll_hot_search);

        bannerImage = findViewById(R.id.iv_banner_images);
        // Listeners and initial data need the views found above. The login check runs last, after
        // the screen is fully set up.
        initListener();
        initData();
        redirectToLoginIfNeeded();
    }

    @Override
    public void initListeners() {
        // Sets the layout. The findViewById calls in initViews return views only after this has
        // run.
        setContentView(R.layout.activity_search_product);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onNoFastClick(View view) {
        // Filled only by the feedback case; it stays null when no suggestions are showing (see
        // getFilterFields).
        ArrayList<String> keywordList;
        switch (view.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_right:
                // The loading dialog covers the time between the callback's start and finish.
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
            case R.id.iv_clear_search_input:
                // Emptying the field triggers afterTextChanged, which hides the clear icon and the
                // suggestion panel. clearSuggestions then also empties the list and its adapter.
                searchEditText.setText("");
                clearSuggestions();
                break;
            case R.id.tv_history_oe:
                clearSuggestions();
                Intent hisIntent = new Intent(hostActivity, HisOEOrBrandActivity.class);
                // Passes the current search-limit flag under the key "shareProduct".
                hisIntent.putExtra("shareProduct", searchTimesLimited);
                startActivity(hisIntent);
                break;
            case R.id.iv_clear_brand:
                brandNameView.setText("");
                // Resetting the id to 0 makes navigateToResults and the tracking map leave the
                // brand out. Every filter highlight is turned off, not only the brand's.
                brandId = 0;
                updateFilterBackgrounds(false, false, false, false);
                clearBrandIcon.setVisibility(View.GONE);
                break;
            case R.id.iv_clear_category:
                categoryNameView.setText("");
                // Both category levels are cleared together, because a category pick always sets
                // both.
                thirdCategoryId = 0;
                fourthCategoryId = 0;
                updateFilterBackgrounds(false, false, false, false);
                clearCategoryIcon.setVisibility(View.GONE);
                break;
            case R.id.tv_vehicle_brand:
                clearSuggestions();
                // The "searchProduct" type is the value vehicleSelect checks before it accepts the
                // resulting VehicleEvent.
                hostActivity.startActivity(new Intent(hostActivity, VehicleBrandActivity.class).putExtra("type", "searchProduct"));
                break;
            case R.id.iv_clear_vehicle:
                vehicleNameView.setText("");
                // Both vehicle ids are zeroed, whichever kind of pick set them.
                vehicleSerialId = 0;
                vehicleModelId = 0;
                updateFilterBackgrounds(false, false, false, false);
                clearVehicleIcon.setVisibility(View.GONE);
                break;
            case R.id.tv_search:
                EggStatistics.setIgnoreIds(view.getId());
                performSearch();
                break;
            case R.id.ll_mask:
                clearSuggestions();
                break;
            case R.id.tv_brand_name:
                // The brand picker receives the current category ids and the shown brand text as
                // its keyword. Its result comes back through searchResult with search type 1.
                Intent brandIntent = new Intent(hostActivity, EggSearchBrandActivity.class);
                brandIntent.putExtra("thirdCategoryId", thirdCategoryId);
                brandIntent.putExtra("fourthCategoryId", fourthCategoryId);
                brandIntent.putExtra("keyword", brandNameView.getText().toString());
                startActivity(brandIntent);
                break;
            case R.id.tv_category_name:
                Intent categoryIntent = new Intent(hostActivity, EggSearchCategoryActivity.class);
                // The category picker receives the current brandId. Its result comes back through
                // searchResult with search type 2.
                categoryIntent.putExtra("brandId", brandId);
                categoryIntent.putExtra("keyword", categoryNameView.getText().toString());
                startActivity(categoryIntent);
                break;
            case R.id.tv_vehicle_name:
                Intent vehicleIntent = new Intent(hostActivity, EggSearchVehicleActivity.class);
                // sourcePage 1 matters because searchResult ignores events whose source page is
                // not 1.
                vehicleIntent.putExtra("sourcePage", 1);
                vehicleIntent.putExtra("searchType", "searchProduct");
                vehicleIntent.putExtra("keyword", vehicleNameView.getText().toString());
                startActivity(vehicleIntent);
                break;
            case R.id.tv_feedback:
                // Sends the typed text and the visible suggestion fields, or null when none are
                // showing, to the feedback screen.
                keywordList = getFilterFields();
                Intent intent = new Intent(hostActivity, SearchFeedBackActivity.class);
                intent.putExtra("predictionsSource", 1);
                intent.putExtra("searchText", searchEditText.getText().toString());
                intent.putStringArrayListExtra("feedbackList", keywordList);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * filterList and filterAdapter are assigned together in loadSuggestions, so a non-null list
     * means an adapter exists. Before any suggestions have loaded this does nothing, not even hide
     * the panel.
     */
    private void clearSuggestions() {
        if (filterList != null) {
            suggestionLayout.setVisibility(View.GONE);
            filterList.clear();
            filterAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens login only when the launching intent carried both a non-blank cellphone and prefix and
     * no user is logged in; both values are forwarded to the login screen.
     */
    private void redirectToLoginIfNeeded() {
        if (!StringUtils.isBlank(cellphone) && !StringUtils.isBlank(prefix) && !LoginUtils.checkIsLogin()) {
            Intent loginIntent = new Intent(hostActivity, LoginWordActivity.class);
            loginIntent.putExtra("cellphone", cellphone);
            loginIntent.putExtra("prefix", prefix);
            startActivity(loginIntent);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Suggestions load only from two characters on, and the text is trimmed only after the
        // length check. For example "a" shows the clear icon and hides the panel, while "a "
        // (length 2) requests suggestions for "a".
        if (s.length() > 0) {
            clearSearchIcon.setVisibility(View.VISIBLE);
            if (s.length() >= 2) {
                loadSuggestions(s.toString().trim());
            } else {
                suggestionLayout.setVisibility(View.GONE);
            }
        } else {
            clearSearchIcon.setVisibility(View.GONE);
            suggestionLayout.setVisibility(View.GONE);
        }
        // Any edit removes every filter highlight, including that of a filter still selected.
        updateFilterBackgrounds(false, false, false, false);
    }

    /**
     * Stores the decor view and the listener so onDestroy can unregister the exact pair.
     * adjustKeyboardLayout then runs on every global layout of the window.
     */
    private void registerLayoutListener() {
        decorView = getWindow().getDecorView();
        keyboardLayoutListener = this::adjustKeyboardLayout;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    private void loadBannerData() {
            // Loads the banner image only for a body with code "200" and non-null data. Failures
            // go to the base callback and leave the banner unchanged.
            ServiceProvider.getApiService().getOeData().enqueue(new ApiCallback<ApiResponse<OeData>>() {
                @Override
                public void onFailure(Call<ApiResponse<OeData>> call, Throwable t) { super.onFailure(call, t); }
                @Override
                public void onResponse(Call<ApiResponse<OeData>> call, Response<ApiResponse<OeData>> response) {
                    if (response.body() != null && "200".equals(response.body().getCode())) {
                        OeData data = response.body().getData();
                        if (data != null) {
                            GlideUtils.loadImage(hostActivity, bannerImage, data.getBannerUrl(), hostActivity.getResources().getColor(2131099810));
                        }
                    }
                }
            });
        }

    private void loadSearchTimes() {
            // Logged-out users make no request, so searchTimesLimited stays false as onResume left
            // it.
            if (!LoginUtils.checkIsLogin()) return;
            ServiceProvider.getApiService().getSearchTimes().enqueue(new ApiCallback<ApiResponse<String>>() {
                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) { super.onFailure(call, t); }
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    if (response.body() != null && "200".equals(response.body().getCode())) {
                        String times = response.body().getData();
                        // Only a count from 0 to 2 turns on the limit and shows the hint. For
                        // example "5" or "-1" hides the hint and leaves the flag false.
                        if (times != null && Integer.parseInt(times) < 3 && Integer.parseInt(times) >= 0) {
                            searchTimesHint.setVisibility(View.VISIBLE);
                            searchTimesLimited = true;
                            // One of three strings is chosen by count, filled with remaining (3 -
                            // t) and used t. For example t = 1 gives "2" and "1", t = 2 gives "1"
                            // and "2", and t = 0 gives the fixed "3" and "0".
                            int t = Integer.parseInt(times);
                            if (t == 0) searchTimesHint.setText(String.format(getString(2131756174), "3", "0"));
                            else if (t == 1) searchTimesHint.setText(String.format(getString(2131756172), "" + (3 - t), "" + t));
                            else searchTimesHint.setText(String.format(getString(2131756173), "" + (3 - t), "" + t));
                        } else {
                            searchTimesHint.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

    /**
     * Returns true only when no filter id is set and the text is blank or shorter than two
     * characters. For example "a" with brandId 5 is not empty, and "a" alone is.
     */
    private boolean isSearchEmpty() {
            return vehicleModelId == 0 && vehicleSerialId == 0 && thirdCategoryId == 0 && fourthCategoryId == 0 && brandId == 0
                    && (StringUtils.isBlank(searchEditText.getText().toString()) || searchEditText.getText().toString().length() < 2);
        }

    // Shows the feedback button above the soft keyboard while it is open
    private void adjustKeyboardLayout() {
            // The visible frame shrinks while the soft keyboard is open. A gap of more than 100 px
            // between screen height and visible height counts as the keyboard being up.
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            int screenHeight = rect.bottom - rect.top;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) feedbackButton.getLayoutParams();
            int oldMargin = params.bottomMargin;
            // Both branches place the button the same way. The first needs the suggestion panel
            // visible, the second needs two or more typed characters, and both exclude "KR".
            // Example: with a 2000 px screen and a 1200 px visible frame the gap is 800, so the
            // bottom margin becomes 800 plus 16 dp in pixels.
            if (suggestionLayout.getVisibility() == View.VISIBLE && SystemUtil.getScreenHeight() - screenHeight > 100 && !"KR".equals(countryCode)) {
                feedbackButton.setVisibility(View.VISIBLE);
                params.bottomMargin = SystemUtil.getScreenHeight() - screenHeight + SystemUtil.dp2px(16.0F);
            } else if (SystemUtil.getScreenHeight() - screenHeight > 100 && searchEditText.getText().toString().length() >= 2 && !"KR".equals(countryCode)) {
                feedbackButton.setVisibility(View.VISIBLE);
                params.bottomMargin = SystemUtil.getScreenHeight() - screenHeight + SystemUtil.dp2px(16.0F);
            } else {
                feedbackButton.setVisibility(View.GONE);
            }
            // Re-set only on a change: setLayoutParams lays out again, which calls this listener again.
            if (params.bottomMargin != oldMargin) feedbackButton.setLayoutParams(params);
        }

    /**
     * Choosing a suggestion copies its field into the search box and puts the cursor at the end.
     * The setText call also fires afterTextChanged, which requests suggestions for that text again
     * before the search starts.
     */
    private void onFilterItemClick(AdapterView<?> parent, View view, int position, long id) {
            searchEditText.setText(filterList.get(position).getField());
            searchEditText.setSelection(filterList.get(position).getField().length());
            performSearch();
        }

    /**
     * Runs on each global layout of historyLayout and keeps the suggestion panel's top margin
     * equal to anchorView's current top. The early return skips setLayoutParams when nothing
     * changed, which would otherwise trigger another layout pass.
     */
    private void adjustSuggestionTop() {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) suggestionLayout.getLayoutParams();
            if (params.topMargin == anchorView.getTop()) return;
            params.topMargin = anchorView.getTop();
            suggestionLayout.setLayoutParams(params);
        }

    /**
     * The Done key only closes suggestions and the keyboard and consumes the action; it does not
     * start a search. Any other action returns false so default handling continues.
     */
    private boolean onSearchEditorAction(TextView view, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                clearSuggestions();
                KeyBordUtil.hideSoftKey(hostActivity, searchEditText);
                return true;
            }
            return false;
        }

    /**
     * Unlike afterTextChanged, a touch requests suggestions even for empty or one-character text.
     * Returning false lets the EditText still handle the touch for focus and cursor placement.
     */
    private boolean onSearchTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                loadSuggestions(searchEditText.getText().toString().trim());
            }
            return false;
        }

    /**
     * Follows the same path as performSearch but skips the isSearchEmpty check, since a history
     * tag always supplies a keyword. Returning true marks the click as handled.
     */
    private boolean onHistoryTagClick(ArrayList list, View view, int position, FlowLayout parent) {
            Intent intent = new Intent(hostActivity, EggProductListActivity.class);
            intent.putExtra("keyWords", (String) list.get(position));
            if (searchTimesLimited) {
                checkSearchTimesThenNavigate(intent, (String) list.get(position));
            } else {
                goToResults(intent, (String) list.get(position));
            }
            return true;
        }

    /**
     * A non-empty "200" response replaces filterList and creates a new adapter each time. An empty
     * list only hides the panel and keeps the previous filterList. Failures and other codes change
     * nothing.
     */
    private void loadSuggestions(String keyword) {
            ServiceProvider.getApiService().getSearchSuggestions(keyword).enqueue(new ApiCallback<ApiResponse<List<SearchFilterData>>>() {
                @Override
                public void onFailure(Call<ApiResponse<List<SearchFilterData>>> call, Throwable t) { super.onFailure(call, t); }
                @Override
                public void onResponse(Call<ApiResponse<List<SearchFilterData>>> call, Response<ApiResponse<List<SearchFilterData>>> response) {
                    if (response.body() != null && "200".equals(response.body().getCode())) {
                        if (GLListUtil.isEmpty(response.body().getData())) {
                            suggestionLayout.setVisibility(View.GONE);
                        } else {
                            suggestionLayout.setVisibility(View.VISIBLE);
                            filterList = response.body().getData();
                            filterAdapter = new SearchFilterAdapter(filterList);
                            filterListView.setAdapter(filterAdapter);
                            filterAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

    /**
     * For "KR" the list endpoint is used instead. Otherwise a single result opens
     * EggFrequencyActivity, and any failure, non-200 reply or null data opens the vehicle brand
     * page with the not-found message.
     */
    private void searchByVin(String vin) {
            if ("KR".equals(countryCode)) {
                searchByVinList(vin);
                return;
            }
            showLoadingDialog();
            ServiceProvider.getApiService().searchByVinCode(vin).enqueue(new ApiCallback<ApiResponse<SearchByVinCodeData>>() {
                @Override
                public void onFailure(Call<ApiResponse<SearchByVinCodeData>> call, Throwable t) {
                    super.onFailure(call, t);
                    dismissLoading();
                    openVehicleBrandPage();
                }
                @Override
                public void onResponse(Call<ApiResponse<SearchByVinCodeData>> call, Response<ApiResponse<SearchByVinCodeData>> response) {
                    if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                        SearchByVinCodeData data = response.body().getData();
                        if (data != null) {
                            Intent intent = new Intent(hostActivity, EggFrequencyActivity.class);
                            // The model id is sent as a String, whereas navigateToResults sends
                            // vehicleSerialId as a long, so receivers must read each key with the
                            // matching type.
                            intent.putExtra("vehicleModelId", "" + data.getVehicleModelId());
                            intent.putExtra("vehicleName", data.getEggVehicleKeyDescription());
                            intent.putExtra("matchingDuration", data.getMatchingDuration());
                            if (data.getVehicleAdditionalData() != null) {
                                intent.putExtra("vehicleAdditionalData", data.getVehicleAdditionalData());
                            }
                            intent.putExtra("vinCode", vin);
                            startActivity(intent);
                        } else {
                            openVehicleBrandPage();
                        }
                    } else {
                        openVehicleBrandPage();
                    }
                    // Dismissed after the navigation for every response outcome; onFailure
                    // dismisses on its own path.
                    dismissLoading();
                }
            });
        }

    /**
     * Same extras and fallback as searchByVin, but the endpoint returns a list of matches.
     */
    private void searchByVinList(String vin) {
            showLoadingDialog();
            ServiceProvider.getApiService().searchByVinCodeList(vin).enqueue(new ApiCallback<ApiResponse<List<SearchByVinCodeData>>>() {
                @Override
                public void onFailure(Call<ApiResponse<List<SearchByVinCodeData>>> call, Throwable t) {
                    super.onFailure(call, t);
                    dismissLoading();
                    openVehicleBrandPage();
                }
                @Override
                public void onResponse(Call<ApiResponse<List<SearchByVinCodeData>>> call, Response<ApiResponse<List<SearchByVinCodeData>>> response) {
                    if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                        List<SearchByVinCodeData> list = response.body().getData();
                        if (!GLListUtil.isEmpty(list)) {
                            // Only a single match opens EggFrequencyActivity. An empty list or
                            // several matches fall back to the vehicle brand page.
                            if (list.size() == 1) {
                                SearchByVinCodeData data = list.get(0);
                                Intent intent = new Intent(hostActivity, EggFrequencyActivity.class);
                                intent.putExtra("vehicleModelId", "" + data.getVehicleModelId());
                                intent.putExtra("vehicleName", data.getEggVehicleKeyDescription());
                                intent.putExtra("matchingDuration", data.getMatchingDuration());
                                if (data.getVehicleAdditionalData() != null) {
                                    intent.putExtra("vehicleAdditionalData", data.getVehicleAdditionalData());
                                }
                                intent.putExtra("vinCode", vin);
                                startActivity(intent);
                            } else {
                                openVehicleBrandPage();
                            }
                        } else {
                            openVehicleBrandPage();
                        }
                    } else {
                        openVehicleBrandPage();
                    }
                    dismissLoading();
                }
            });
        }

    /**
     * Rebuilds the tags from historyList; a null list gives an empty tag area. The click listener
     * captures this same list, so a tag position indexes the value the adapter displayed.
     */
    private void renderHistoryTags() {
            ArrayList<String> list = new ArrayList<>();
            if (historyList != null) {
                for (SearchHistoryData.VehicleTypeBean bean : historyList) {
                    list.add(bean.getSearchValue());
                }
            }
            historyTagLayout.setAdapter(new TagAdapter<String>(list) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    // Each tag is inflated from a layout resource and limited to one line ending
                    // in an ellipsis.
                    TextView tv = (TextView) LayoutInflater.from(hostActivity).inflate(2131493187, historyTagLayout, false);
                    tv.setMaxLines(1);
                    tv.setEllipsize(TextUtils.TruncateAt.END);
                    tv.setText(s);
                    return tv;
                }
            });
            historyTagLayout.setOnTagClickListener((view, position, parent) -> onHistoryTagClick(list, view, position, parent));
        }

    /**
     * Each flag picks between a selected and an unselected background, and for brand, category and
     * vehicle also an icon; the keyword row has no icon. Every call in this class passes at most
     * one true, so highlighting one filter clears the others.
     */
    private void updateFilterBackgrounds(boolean keyword, boolean brand, boolean category, boolean vehicle) {
            if (brand) {
                brandFilterLayout.setBackgroundResource(2131231085);
                brandIcon.setBackgroundResource(2131230987);
            } else {
                brandFilterLayout.setBackgroundResource(2131231579);
                brandIcon.setBackgroundResource(2131230986);
            }
            if (category) {
                categoryFilterLayout.setBackgroundResource(2131231085);
                categoryIcon.setBackgroundResource(2131230987);
            } else {
                categoryFilterLayout.setBackgroundResource(2131231579);
                categoryIcon.setBackgroundResource(2131230986);
            }
            if (keyword) {
                keywordFilterLayout.setBackgroundResource(2131231085);
            } else {
                keywordFilterLayout.setBackgroundResource(2131231579);
            }
            if (vehicle) {
                vehicleFilterLayout.setBackgroundResource(2131231085);
                vehicleIcon.setBackgroundResource(2131230987);
            } else {
                vehicleFilterLayout.setBackgroundResource(2131231579);
                vehicleIcon.setBackgroundResource(2131230986);
            }
        }

    private void performSearch() {
            if (isSearchEmpty()) {
                // Reached only when the text is blank or shorter than two characters. Blank text,
                // including spaces only such as "   " whose length is 3, gets the first message,
                // and a single character such as "a" gets the second.
                if (StringUtils.isBlank(searchEditText.getText().toString()) || searchEditText.getText().toString().length() >= 2) {
                    ToastUtils.showMessageToast(hostActivity, getString(2131755933));
                } else {
                    ToastUtils.showMessageToast(hostActivity, getString(2131755907));
                }
                return;
            }
            Intent intent = new Intent(hostActivity, EggProductListActivity.class);
            // The keyword is sent untrimmed, unlike the trimmed text used for suggestions.
            intent.putExtra("keyWords", searchEditText.getText().toString());
            if (searchTimesLimited) {
                checkSearchTimesThenNavigate(intent, searchEditText.getText().toString());
            } else {
                goToResults(intent, searchEditText.getText().toString());
            }
        }

    // Adds the remaining search count to the intent before continuing to the results
    private void checkSearchTimesThenNavigate(Intent intent, String keyword) {
            // Logged-out users skip the count lookup. A failed request also proceeds without the
            // extra, so the count never blocks a search.
            if (!LoginUtils.checkIsLogin()) {
                goToResults(intent, keyword);
                return;
            }
            showLoadingDialog();
            ServiceProvider.getApiService().getUsedSearchTimes().enqueue(new ApiCallback<ApiResponse<String>>() {
                @Override
                public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                    super.onFailure(call, t);
                    dismissLoading();
                    goToResults(intent, keyword);
                }
                @Override
                public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                    String times;
                    if (response.body() != null && "200".equals(response.body().getCode())) {
                        times = response.body().getData();
                    } else {
                        times = null;
                    }
                    // Only counts from 0 to 3 are attached, a wider range than the 0 to 2 that
                    // turns the limit on in loadSearchTimes. For example "3" is attached here but
                    // would not have set searchTimesLimited.
                    if (times != null && Integer.parseInt(times) >= 0 && Integer.parseInt(times) < 4) {
                        intent.putExtra("searchTimes", times);
                    }
                    goToResults(intent, keyword);
                    dismissLoading();
                }
            });
        }

    /**
     * Adds only the ids that are non-zero, then always adds the vehicle name text (possibly empty)
     * and fixed flags. vehicleModelId and fourCategoryId go in as Strings, while vehicleSerialId,
     * thirdEggCategoryId and brandId go in as longs.
     */
    private void navigateToResults(Intent intent) {
            if (vehicleModelId != 0) {
                intent.putExtra("vehicleModelId", "" + vehicleModelId);
            }
            if (vehicleSerialId != 0) {
                intent.putExtra("vehicleSerialId", vehicleSerialId);
            }
            if (thirdCategoryId != 0) {
                intent.putExtra("thirdEggCategoryId", thirdCategoryId);
            }
            if (fourthCategoryId != 0) {
                intent.putExtra("fourCategoryId", "" + fourthCategoryId);
            }
            intent.putExtra("correctWord", true);
            if (brandId != 0) {
                intent.putExtra("brandId", brandId);
            }
            intent.putExtra("vehicleName", vehicleNameView.getText().toString());
            intent.putExtra("showVehicle", true);
            intent.putExtra("sourcePage", "Search Product");
            hostActivity.startActivity(intent);

            // The tracking event repeats the typed text and the same non-zero ids, all as Strings,
            // and is sent after the results screen has been started.
            HashMap<String, String> trackData = new HashMap<>();
            trackData.put("searchProductText", searchEditText.getText().toString());
            if (brandId != 0) {
                trackData.put("brandId", String.valueOf(brandId));
            }
            if (thirdCategoryId != 0) {
                trackData.put("thirdEggCategoryId", String.valueOf(thirdCategoryId));
            }
            if (fourthCategoryId != 0) {
                trackData.put("fourCategoryId", String.valueOf(fourthCategoryId));
            }
            if (vehicleModelId != 0) {
                trackData.put("vehicleModelId", "" + vehicleModelId);
            }
            if (vehicleSerialId != 0) {
                trackData.put("vehicleSerialId", String.valueOf(vehicleSerialId));
            }
            EggStatistics.setCustomEvent(2, "12", trackData);
        }

    private void initData() {
            // All filters start unhighlighted. A brand name passed by the caller is shown with its
            // clear icon, while brandId was already read in initViews.
            titleView.setText(getString(2131756170));
            updateFilterBackgrounds(false, false, false, false);
            if (!StringUtils.isBlank(brandName)) {
                brandNameView.setText(brandName);
                clearBrandIcon.setVisibility(View.VISIBLE);
            }
        }

    private void initListener() {
            registerLayoutListener();
            ClickBinder.bind(backLayout, this);
            ClickBinder.bind(chatLayout, this);
            ClickBinder.bind(homeLayout, this);
            ClickBinder.bind(hisOeButton, this);
            ClickBinder.bind(clearSearchIcon, this);
            ClickBinder.bind(vehicleBrandButton, this);
            ClickBinder.bind(searchButton, this);
            ClickBinder.bind(maskView, this);
            ClickBinder.bind(categoryNameView, this);
            ClickBinder.bind(vehicleNameView, this);
            ClickBinder.bind(clearBrandIcon, this);
            ClickBinder.bind(clearCategoryIcon, this);
            ClickBinder.bind(clearVehicleIcon, this);
            ClickBinder.bind(brandNameView, this);
            ClickBinder.bind(feedbackButton, this);

            // The banner height follows the display width, for example a width of 1080 px gives
            // 1080 / 2.8846153846153846 = 374.4, truncated to 374 px.
            int bannerHeight = (int) (SystemUtil.getDisplayAreaWidth() / 2.8846153846153846);
            LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) bannerImage.getLayoutParams();
            bannerParams.height = bannerHeight;
            bannerImage.setLayoutParams(bannerParams);

            searchEditText.addTextChangedListener(this);
            filterListView.setOnItemClickListener((parent, view, position, id) -> onFilterItemClick(parent, view, position, id));

            // The suggestion panel is realigned to anchorView each time historyLayout lays out,
            // for example after the history tags change.
            historyLayout.getViewTreeObserver().addOnGlobalLayoutListener(this::adjustSuggestionTop);
            searchEditText.setOnEditorActionListener((v, actionId, event) -> onSearchEditorAction(v, actionId, event));
            searchEditText.setOnTouchListener((v, event) -> onSearchTouch(v, event));
        }

    /**
     * Every search path passes through here, so the VIN check in checkSearchLimit always runs
     * before the results open.
     */
    private void goToResults(Intent intent, String keyword) {
            checkSearchLimit(intent, keyword);
        }

    // Asks the server whether the keyword looks like a VIN before opening the results
    private void checkSearchLimit(Intent intent, String keyword) {
            showLoadingDialog();
            // Only a "200" reply whose data is true opens the VIN dialog. A false or null value,
            // another code or a network failure opens the results directly.
            ServiceProvider.getApiService().checkVinCode(keyword).enqueue(new ApiCallback<ApiResponse<Boolean>>() {
                @Override
                public void onFailure(Call<ApiResponse<Boolean>> call, Throwable t) {
                    dismissLoading();
                    navigateToResults(intent);
                }
                @Override
                public void onResponse(Call<ApiResponse<Boolean>> call, Response<ApiResponse<Boolean>> response) {
                    if (response.body() != null && "200".equals(response.body().getCode())) {
                        if (response.body().getData() != null && response.body().getData()) {
                            showVinConfirmDialog(intent, keyword);
                        } else {
                            navigateToResults(intent);
                        }
                    } else {
                        navigateToResults(intent);
                    }
                    dismissLoading();
                }
            });
        }

    /**
     * The dialog cannot be dismissed by back or outside taps and is not shown while the activity
     * is finishing. Confirming runs the VIN lookup, which leads to EggFrequencyActivity or the
     * vehicle brand page, never the results. Cancelling opens the normal results.
     */
    private void showVinConfirmDialog(Intent intent, String vin) {
            MessageDialog2 dialog = new MessageDialog2(hostActivity, getString(2131756469), null, getString(2131755151), getString(2131755134));
            dialog.setCancelable(false);
            if (!isFinishing()) {
                dialog.show();
            }
            dialog.setCallback(new ActionCancelListener() {
                @Override
                public void onConfirm() {
                    searchByVin(vin);
                }
                @Override
                public void cancel() {
                    navigateToResults(intent);
                }
            });
        }

    /**
     * Used as the fallback for every unsuccessful VIN lookup; the not-found text travels as the
     * "message" extra.
     */
    private void openVehicleBrandPage() {
            Intent intent = new Intent(hostActivity, VehicleBrandActivity.class);
            intent.putExtra("message", getString(R.string.vin_not_found));
            startActivity(intent);
        }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the login fields are refreshed from a new intent; brandId and brandName keep their
        // first values.
        cellphone = intent.getStringExtra("cellphone");
        prefix = intent.getStringExtra("prefix");
        redirectToLoginIfNeeded();
    }

    @Override
    public boolean isTouchOutsideEditText(View view, MotionEvent event) { return false; }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before loadSearchTimes runs, so it is true only if the latest count
        // reply turns it on.
        searchTimesLimited = false;
        ChatNumUtil.getChatNum(chatNumView);
        clearSuggestions();
        // The history reply arrives after the login check below and sets the history visibility
        // again from the list it returns.
        loadVehicleHistory();
        loadBannerData();

        if (LoginUtils.checkIsLogin()) {
            historyLayout.setVisibility(View.VISIBLE);
            historyTagLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
            historyTagLayout.setVisibility(View.GONE);
        }
        loadSearchTimes();
    }

    @Override
    protected void onDestroy() {
        // Must use the stored listener; see keyboardLayoutListener.
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
        super.onDestroy();
    }

    /**
     * Only events with source page 1, the value this screen sends to its pickers, are applied.
     * Type 1 sets the brand, type 2 sets both category levels, and type 3 sets a vehicle serial;
     * each updates its text, clear icon and highlight.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchResult(SearchBrandCategoryVehicleEvent event) {
        if (event.getSearchType() == 1 && event.getSourcePage() == 1) {
            brandId = event.getBrand().getBrandId();
            brandNameView.setText(event.getBrand().getBrandName());
            clearBrandIcon.setVisibility(View.VISIBLE);
            updateFilterBackgrounds(false, true, false, false);
        }
        if (event.getSearchType() == 2 && event.getSourcePage() == 1) {
            thirdCategoryId = event.getCategory().getThirdCategoryId();
            fourthCategoryId = event.getCategory().getFourthCategoryId();
            categoryNameView.setText(event.getCategory().getCategoryName());
            clearCategoryIcon.setVisibility(View.VISIBLE);
            updateFilterBackgrounds(false, false, true, false);
        }
        if (event.getSearchType() == 3 && event.getSourcePage() == 1) {
            // A serial pick sets the serial id and clears any vehicleModelId from an earlier model
            // pick.
            vehicleSerialId = event.getVehicle().getVehicleSerialId();
            vehicleModelId = 0;
            vehicleNameView.setText(event.getVehicle().getVehicleSerialName());
            clearVehicleIcon.setVisibility(View.VISIBLE);
            updateFilterBackgrounds(false, false, false, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vehicleSelect(VehicleEvent event) {
        // Accepts only events tagged "searchProduct", the type sent when the vehicle brand picker
        // is opened from this screen. A model pick zeroes any earlier serial id.
        if (!"searchProduct".equals(event.getType())) return;
        String vehicleName = event.getVehicleName();
        vehicleModelId = event.getVehicleModelId();
        vehicleSerialId = 0;
        updateFilterBackgrounds(false, false, false, true);
        vehicleNameView.setText(vehicleName);
        clearVehicleIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Returns null when no adapter exists yet, the suggestion panel is hidden or the adapter's
     * list is empty. Otherwise it returns the field text of each suggestion in order.
     */
    private ArrayList<String> getFilterFields() {
        if (filterAdapter == null) return null;
        if (suggestionLayout.getVisibility() == View.GONE) return null;
        List<SearchFilterData> list = filterAdapter.getFilters();
        if (GLListUtil.isEmpty(list)) return null;
        ArrayList<String> result = new ArrayList<>();
        for (SearchFilterData data : list) {
            result.add(data.getField());
        }
        return result;
    }

    private void loadVehicleHistory() {
        showLoadingDialog();
        // A loading dialog covers the request and is dismissed on every path. A non-200 reply
        // keeps the previous historyList and does not re-render the tags.
        ServiceProvider.getApiService().getSearchHistory(3, null).enqueue(new ApiCallback<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }
            @Override
            public void onResponse(Call<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>> call, Response<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>> response) {
                if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                    historyList = response.body().getData();
                    if (!GLListUtil.isEmpty(historyList)) {
                        historyLayout.setVisibility(View.VISIBLE);
                        historyTagLayout.setVisibility(View.VISIBLE);
                    } else {
                        historyLayout.setVisibility(View.GONE);
                        historyTagLayout.setVisibility(View.GONE);
                    }
                    renderHistoryTags();
                }
                dismissLoading();
            }
        });
    }
}
