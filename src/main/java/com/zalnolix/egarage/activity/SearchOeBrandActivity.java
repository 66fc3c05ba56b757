/*
 * Shows the user's OE brand search history and live keyword suggestions, and opens the precise
 * search page for a chosen term. initViews finds the views, sets up refresh, the history list and
 * the input listeners, then calls loadHistory. A pull goes through onRefreshBegin and the inner
 * scroll listener back into loadHistory. Typing fetches suggestions through afterTextChanged, and
 * the suppressSuggest flag lets one text change made in code skip that fetch. A keyboard search, a
 * tapped suggestion or a tapped history row each passes a term and searchType to
 * UIHelper.homeToPrecisePage.
 */
package com.zalnolix.egarage.activity;

import app.adapter.SearchFilterAdapter;
import app.click.ClickBinder;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.listener.ItemClickListener;
import app.refresh.RefreshHandler;
import app.model.ApiResponse;
import app.util.ToastUtils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.HisOeBrandAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.SearchFilterData;
import com.zalnolix.egarage.model.SearchHistoryData;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.KeyBordUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.view.BaseRecyclerViewScrollListener;
import com.zalnolix.egarage.view.MyListView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SearchOeBrandActivity extends BaseActivity implements TextWatcher, ItemClickListener, RefreshHandler {

    private UltimateRecyclerView historyRecyclerView;

    private PtrFrameLayout refreshLayout;

    private EditText searchInput;

    private TextView backButton;

    private TextView historyTitleView;

    private MyListView suggestionListView;

    private LinearLayout resultLayout;

    private ImageView clearButton;

    private HisOeBrandAdapter historyAdapter;

    private OeBrandScrollListener scrollListener;

    private List<SearchFilterData> filterList;

    private SearchFilterAdapter suggestionAdapter;

    private String keyword;

    private View maskView;

    /**
     * Every navigation to the precise page sends this one search type, whether the term came from
     * the keyboard, a suggestion or history.
     */
    private final String searchType = GLConstant.OE_BRAND_SKU;

    /**
     * When false, the next afterTextChanged skips the suggestion request and sets it back to true,
     * so exactly one text change is skipped.
     */
    private boolean suppressSuggest = true;

    /**
     * filterList stays null until the first suggestion response, which also creates
     * suggestionAdapter, so the null check keeps the adapter from being used before it exists.
     * onResume calls this, so suggestions are hidden whenever the screen resumes.
     */
    private void clearSuggestions() {
        if(filterList != null) {
            resultLayout.setVisibility(View.GONE);
            suppressSuggest = false;
            filterList.clear();
            suggestionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * This is also the pull-to-refresh path. Both callbacks call scrollListener.setLoading(false),
     * which releases the guard that onRefreshBegin sets, so the next pull can start a new load.
     */
    private void loadHistory() {
        showLoadingDialog();
        // Every outcome ends the loading dialog and calls refreshLayout.refreshComplete(). A response without
        // code "200" leaves the shown history as it was.
        ServiceProvider.getApiService().getSearchHistory(4, null).enqueue(new ApiCallback<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>>(){

            @Override
            public void onFailure(Call<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>> call, Throwable t) {
                super.onFailure(call, t);
                scrollListener.setLoading(false);
                dismissLoading();
                refreshLayout.refreshComplete();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>> call, Response<ApiResponse<List<SearchHistoryData.VehicleTypeBean>>> response) {
                scrollListener.setLoading(false);
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    List<SearchHistoryData.VehicleTypeBean> data = response.body().getData();
                    if (GLListUtil.isEmpty(data)) {
                        historyTitleView.setVisibility(View.GONE);
                        historyRecyclerView.showEmptyView();
                    } else {
                        historyRecyclerView.hideEmptyView();
                        historyTitleView.setVisibility(View.VISIBLE);
                        historyAdapter.setData(data);
                    }
                    historyAdapter.notifyDataSetChanged();
                }
                refreshLayout.refreshComplete();
                dismissLoading();
            }
        });
    }

    private void initRecyclerView() {
        // The empty view may be absent, so its icon and text are replaced with the no-history ones
        // only when it exists.
        View emptyView = historyRecyclerView.getEmptyView();
        if (emptyView != null) {
            ImageView emptyIcon = emptyView.findViewById(R.id.empty_view_icon);
            TextView emptyTextView = emptyView.findViewById(R.id.empty_view_text);
            emptyTextView.setText(getString(R.string.no_history));
            emptyIcon.setBackgroundResource(R.drawable.img_no_history);
        }
        historyRecyclerView.setHasFixedSize(true);
        historyRecyclerView.setSaveEnabled(true);
        historyRecyclerView.setClipToPadding(false);

        historyAdapter = new HisOeBrandAdapter(hostActivity, this);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));

        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        historyRecyclerView.setLayoutManager(layoutManager);
        historyRecyclerView.setAdapter(historyAdapter);
        historyAdapter.notifyDataSetChanged();

        // The listener is built around refreshLayout and has load-more turned off, so its
        // onLoadMore only serves refreshes with loadState 1.
        scrollListener = new OeBrandScrollListener(refreshLayout);
        scrollListener.setLoadMoreEnabled(false);
        scrollListener.setPinned(true);
        historyRecyclerView.addOnScrollListener(scrollListener);
    }

    private void initRefresh() {

        // checkCanDoRefresh always allows a pull; overlapping loads are filtered in onRefreshBegin
        // instead.
        refreshLayout.setPtrHandler(this);

        refreshLayout.disableWhenHorizontalMove(true);

        refreshLayout.setDurationToCloseHeader(500);
        // header
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(hostActivity);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }

    @Override
    public void initViews() {
        historyRecyclerView = findViewById(R.id.ultimate_list_view);
        refreshLayout = findViewById(R.id.ptr_frame_layout);
        searchInput = findViewById(R.id.et_search);
        clearButton = findViewById(R.id.iv_clear);
        backButton = findViewById(R.id.tv_back);
        historyTitleView = findViewById(R.id.tv_history_title);
        suggestionListView = findViewById(R.id.my_list_view);
        maskView = findViewById(R.id.mask_view);
        resultLayout = findViewById(R.id.ll_result_list);
        initRefresh();
        initRecyclerView();
        initListener();
        // This call comes last because its callbacks use scrollListener, which initRecyclerView
        // creates.
        loadHistory();
    }

    /**
     * Only the search action is handled. The untrimmed text must have at least two characters. For
     * example, "a" shows a toast, while "ab" hides the keyboard and navigates. Returning false
     * leaves the event unconsumed.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_SEARCH)) {
            keyword = v.getText().toString();
            if (keyword.length() >= 2){
                KeyBordUtil.hideSoftKey(hostActivity, searchInput);
                // 进行搜索操作的方法，当导航键的时候执行
                UIHelper.homeToPrecisePage(hostActivity, keyword, searchType);
            } else {
                ToastUtils.showMessageToast(hostActivity, getString(R.string.keywords_no_shorter));
            }
        }
        return false;
    }

    /**
     * suppressSuggest is cleared first so that the setText below skips its suggestion request. The
     * cursor is then placed at the end of the inserted term before navigating.
     */
    private void onSuggestionClick(AdapterView parent, View view, int position, long id) {
        suppressSuggest = false;
        searchInput.setText(filterList.get(position).getField());
        searchInput.setSelection(filterList.get(position).getField().length());
        UIHelper.homeToPrecisePage(hostActivity, filterList.get(position).getField(), searchType);
        filterList.clear();
        resultLayout.setVisibility(View.GONE);
    }

    /**
     * Each successful response replaces filterList, gives the list view a new adapter and shows
     * the result layout. A failure or a code other than "200" leaves the previous suggestions in
     * place.
     */
    private void loadSuggestions(String param) {

        ServiceProvider.getApiService().getSearchFilter(param).enqueue(new ApiCallback<ApiResponse<List<SearchFilterData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<SearchFilterData>>> call, Throwable t) {
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ApiResponse<List<SearchFilterData>>> call, Response<ApiResponse<List<SearchFilterData>>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    resultLayout.setVisibility(View.VISIBLE);
                    filterList = response.body().getData();
                    suggestionAdapter = new SearchFilterAdapter(filterList);
                    suggestionListView.setAdapter(suggestionAdapter);
                    suggestionAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initListener() {

        searchInput.addTextChangedListener(this);
        ClickBinder.bind(backButton, this);
        ClickBinder.bind(clearButton, this);
        ClickBinder.bind(maskView, this);
        searchInput.setOnEditorActionListener((TextView.OnEditorActionListener) (v, actionId, event) -> {
            return onSearchAction(v, actionId, event);
        });
        // Each touch on the input with two or more characters requests suggestions again for the
        // current untrimmed text. Returning false lets the EditText still handle the touch.
        searchInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (searchInput.getText().toString().length() >= 2) {
                    loadSuggestions(searchInput.getText().toString());
                }
                return false;
            }
        });
        suggestionListView.setOnItemClickListener((parent, view, position, id) -> {
            onSuggestionClick(parent, view, position, id);
        });
    }

    /**
     * The tapped history row's search value becomes the term for the precise page.
     */
    @Override
    public void onItemClick(int position, View itemView) {
        HisOeBrandAdapter.BrandItem brandItem = historyAdapter.getItem(position);
        UIHelper.homeToPrecisePage(hostActivity, brandItem.data.getSearchValue(), searchType);
    }

    /**
     * Only sets the content layout that the ids looked up in initViews belong to.
     */
    @Override
    public void initListeners() {
        setContentView(R.layout.activity_search_oe_brand);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return true;
    }

    /**
     * If a load is already running, the refresh is completed at once so the header does not stay
     * open. Otherwise loadState 1 and the loading flag are set before onLoadMore calls
     * loadHistory.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if(!scrollListener.isLoading()) {
            scrollListener.loadState = 1;
            scrollListener.setLoading(true);
            scrollListener.onLoadMore();
        } else {
            if (refreshLayout != null) {
                refreshLayout.refreshComplete();
            }
        }
    }

    /**
     * Only loadState 1, which onRefreshBegin sets, reloads history; any other state does nothing.
     */
    private class OeBrandScrollListener extends BaseRecyclerViewScrollListener {

        OeBrandScrollListener(ViewGroup container) {
            super(container);
        }

        @Override
        public void onLoadMore() {
            if (loadState == 1) {
                loadHistory();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * The clear button is visible for any non-empty text. The length check uses the raw text, but
     * the request uses the trimmed text. For example, "a " passes the two-character check and
     * requests "a". After a suggestion tap, setText runs this method with the full term, skips the
     * request and resets the flag.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
            if (suppressSuggest && s.length() >= 2) {
                loadSuggestions(s.toString().trim());
            }
        } else {
            clearButton.setVisibility(View.GONE);
        }
        suppressSuggest = true;
    }


    /**
     * The ids are checked independently. Clearing the text runs afterTextChanged, which resets
     * suppressSuggest; clearSuggestions then sets it false again if suggestions have been loaded.
     */
    @Override
    public void onNoFastClick(View view) {
        if (view.getId() == R.id.tv_back) {
            finish();
        }
        if (view.getId() == R.id.iv_clear) {
            searchInput.setText("");
            clearButton.setVisibility(View.GONE);
            clearSuggestions();
        }
        // Tapping the mask hides the suggestions and keeps the typed text.
        if (view.getId() == R.id.mask_view) {
            clearSuggestions();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        clearSuggestions();
    }
}
