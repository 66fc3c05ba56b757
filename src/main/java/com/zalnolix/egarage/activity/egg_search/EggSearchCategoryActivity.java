/*
 * Lets the user pick a material category and reports the choice to other screens. It loads grouped
 * categories and "hot" categories from the API into an expandable list, with a tag header and a
 * letter side bar. Once the typed text reaches two non-blank characters, it switches to a keyword
 * search list instead. Picking a child row, hot tag or search result posts a
 * SearchBrandCategoryVehicleEvent on the default EventBus and finishes. A global layout listener
 * on the decor view keeps a feedback button above the soft keyboard; it is registered from
 * initViews and removed in onDestroy.
 */
package com.zalnolix.egarage.activity.egg_search;

import app.adapter.CategoryListAdapter;
import app.click.ClickBinder;
import app.config.AppContextHolder;
import org.greenrobot.eventbus.EventBus;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.listener.ItemClickListener;
import app.util.PrefsUtils;
import app.refresh.PtrCheckUtil;
import app.refresh.RefreshHandler;
import app.model.ApiResponse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.SearchCategoryFilterAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.SearchBrandCategoryVehicleEvent;
import com.zalnolix.egarage.flowtag.FlowLayout;
import com.zalnolix.egarage.flowtag.TagAdapter;
import com.zalnolix.egarage.flowtag.TagFlowLayout;
import com.zalnolix.egarage.model.CategoryListData;
import com.zalnolix.egarage.model.SearchCategoryData;
import com.zalnolix.egarage.model.VicBrandAndCategoryData;
import com.zalnolix.egarage.model.request.VicBrandAndCategoryParameter;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.weight.SideBar;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 品类搜索页
 */
@SuppressLint("NotifyDataSetChanged")
public class EggSearchCategoryActivity extends BaseActivity implements RefreshHandler, ItemClickListener {

    /**
     * Latest text from SearchTextWatcher; searchModels sends it as the third category name.
     */
    private String searchKeyword;

    private EditText searchEditText;
    private PtrFrameLayout refreshLayout;
    private UltimateRecyclerView recyclerView;
    private ExpandableListView expandableListView;
    /**
     * Side bar entries, index-aligned with scrollToLetter: an optional hot label first, then one
     * letter per category group.
     */
    private List<String> letters = null;
    private List<CategoryListData.CategoryData> categories;
    private List<SearchCategoryData> hotCategories;
    private SearchCategoryFilterAdapter filterAdapter;
    private TextView backButton;
    private ImageView clearButton;
    /**
     * Read from the intent with default 0; a value of 0 means no brand filter in both requests.
     */
    private long brandId;
    private TagFlowLayout tagFlowLayout;
    private TextView hotTitle;
    private TextView feedbackButton;
    /**
     * Kept in a field so onDestroy can remove the exact instance that registerLayoutListener
     * added.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private View decorView;
    private SideBar sideBar;
    /**
     * When this equals "KR", adjustFeedbackButton always hides the feedback button.
     */
    private String countryCode;

    @Override
    public void initListeners() {
        // The layout is inflated here, and the findViewById calls in initViews need it to have run
        // first.
        setContentView(R.layout.activity_egg_category_filter);
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        brandId = intent.getLongExtra("brandId", 0);
        String keyword = intent.getStringExtra("keyword");
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");

        letters = new ArrayList<>();
        refreshLayout = findViewById(R.id.ptr);
        recyclerView = findViewById(R.id.recyclerview);
        sideBar = findViewById(R.id.sidebar);
        expandableListView = findViewById(R.id.expandableListView);
        searchEditText = findViewById(R.id.search_et);
        backButton = findViewById(R.id.iv_left_text);
        clearButton = findViewById(R.id.iv_clear);
        feedbackButton = findViewById(R.id.search_feed_back_tv);

        // The request is asynchronous, and its callback uses hotTitle and tagFlowLayout. Those are
        // created by initRecyclerView below, so this relies on the callback arriving after
        // initViews returns.
        loadCategories();
        initListener();
        initRecyclerView();
        initRefreshHeader();

        // Setting the text fires the SearchTextWatcher added in initListener. A preset keyword of
        // two or more non-blank characters therefore starts a search at once.
        if (!StringUtils.isBlank(keyword)) {
            searchEditText.setText(keyword);
            clearButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 加载品类数据
     */
    private void loadCategories() {
        showLoadingDialog();
        // Any brandId of 0 or below is sent as null, so the whole category list is requested.
        ServiceProvider.getApiService().getMaterialCategories(brandId > 0 ? brandId : null)
                .enqueue(new ApiCallback<ApiResponse<CategoryListData>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<CategoryListData>> call, Throwable t) {
                        // On failure the spinner and pull-to-refresh end, and the lists keep
                        // whatever they showed before.
                        dismissLoading();
                        refreshLayout.refreshComplete();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<CategoryListData>> call, Response<ApiResponse<CategoryListData>> response) {
                        // Only a body whose code is the string "200" updates the views. Any other
                        // outcome still ends the refresh and the dialog below.
                        if (response.body() != null && "200".equals(response.body().getCode())) {
                            CategoryListData responseData = response.body().getData();
                            if (responseData != null) {
                                categories = responseData.getItems();
                                hotCategories = responseData.getHot();
                                // bindCategoryList iterates categories, so it needs this null
                                // check; bindHotTags handles a null hot list itself.
                                if (categories != null) {
                                    bindCategoryList();
                                }
                                bindHotTags();
                            }
                        }
                        refreshLayout.refreshComplete();
                        dismissLoading();
                    }
                });
    }

    private void initRefreshHeader() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        // The refresh header takes 500 ms to close after refreshComplete.
        refreshLayout.setDurationToCloseHeader(500);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }

    private void initRecyclerView() {
        // Added as an expandable list header, so the hot tags scroll with the list and take list
        // position 0. scrollToLetter adds 1 for this row.
        View headView = View.inflate(hostActivity, R.layout.view_common_tag, null);
        hotTitle = headView.findViewById(R.id.title);
        hotTitle.setText(getString(R.string.hot));
        tagFlowLayout = headView.findViewById(R.id.hotTagFlowLayout);
        expandableListView.addHeaderView(headView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        filterAdapter = new SearchCategoryFilterAdapter(hostActivity, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(filterAdapter);
        filterAdapter.notifyDataSetChanged();

        // searchModels shows this empty view when a search has no results; it gets a feedback icon
        // and a "no results" title.
        View emptyView = recyclerView.getEmptyView();
        if (emptyView != null) {
            TextView emptyTitle = emptyView.findViewById(R.id.refresh_title);
            ImageView emptyButton = emptyView.findViewById(R.id.refresh_confirm);
            emptyButton.setBackgroundResource(R.drawable.icon_feedback);
            emptyTitle.setText(getString(R.string.txt_no_meet_result));
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-to-refresh reloads the full category list, including the loading dialog and the
        // side bar letters.
        loadCategories();
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrCheckUtil.canPullDown(frame, content, header);
    }

    @Override
    protected void onDestroy() {
        // decorView is set only by registerLayoutListener, so this depends on initViews having
        // run.
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        super.onDestroy();
    }

    @Override
    public void onNoFastClick(View v) {
        // Dispatches by view id for the three views bound through ClickBinder in initListener.
        if (v.getId() == R.id.iv_left_text) {
            finish();
        } else if (v.getId() == R.id.iv_clear) {
            searchEditText.setText("");
            clearButton.setVisibility(View.GONE);
        } else if (v.getId() == R.id.search_feed_back_tv) {
            // May be null when there are no search results; otherwise it holds the names currently
            // in the search list.
            ArrayList<String> feedBackList = collectCategoryNames();
            Intent intent = new Intent(hostActivity, SearchFeedBackActivity.class);
            intent.putExtra("predictionsSource", 2);
            intent.putExtra("searchText", searchEditText.getText().toString());
            intent.putStringArrayListExtra("feedbackList", feedBackList);
            startActivity(intent);
        }
    }

    /**
     * 收集当前品类名称
     */
    private ArrayList<String> collectCategoryNames() {
        // Returns null, not an empty list, when there is no adapter or no items. Items without
        // data are skipped.
        if (filterAdapter == null) {
            return null;
        }
        List<SearchCategoryFilterAdapter.Item> groupData = filterAdapter.getItems();
        if (GLListUtil.isEmpty(groupData)) {
            return null;
        }
        ArrayList<String> categoryList = new ArrayList<>();
        for (SearchCategoryFilterAdapter.Item item : groupData) {
            if (item.data != null) {
                categoryList.add(item.data.getCategoryName());
            }
        }
        return categoryList;

    }

    @Override
    public void onItemClick(int position, View view) {
        // Only clicks reported from the view with id refresh_title select the item's category;
        // other views at that position do nothing.
        SearchCategoryFilterAdapter.Item item = filterAdapter.getItem(position);
        if (view.getId() == R.id.refresh_title) {
            selectCategory(item.data);
        }
    }

    /**
     * 按关键词搜索品类
     */
    public void searchModels() {
        // A brand is sent only when brandId is nonzero. Each qualifying keystroke sends its own
        // request, and each successful response replaces the list as it arrives.
        VicBrandAndCategoryParameter parameter = new VicBrandAndCategoryParameter();
        if (brandId != 0) {
            parameter.setBrandId(brandId);
        }
        parameter.setThirdCategoryName(searchKeyword);
        ServiceProvider.getApiService().searchBrandAndCategory(parameter).enqueue(new ApiCallback<ApiResponse<VicBrandAndCategoryData>>() {
            @Override
            public void onFailure(Call<ApiResponse<VicBrandAndCategoryData>> call, Throwable t) {
                // Failure is left to ApiCallback's handling; the current results stay on screen.
                super.onFailure(call, t);
            }

            @Override
            public void onResponse(Call<ApiResponse<VicBrandAndCategoryData>> call, Response<ApiResponse<VicBrandAndCategoryData>> response) {
                super.onResponse(call, response);
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    VicBrandAndCategoryData vicBrandAndCategoryData = response.body().getData();
                    // The adapter is cleared before filling, so a new result set never mixes with
                    // the previous one.
                    filterAdapter.clear();
                    if (vicBrandAndCategoryData != null) {
                        // A non-empty list replaces the results and hides the empty view. An empty
                        // or missing list leaves the adapter empty and shows the empty view.
                        if (!GLListUtil.isEmpty(vicBrandAndCategoryData.getCategorySearchParamList())) {
                            filterAdapter.setData(vicBrandAndCategoryData.getCategorySearchParamList());
                            recyclerView.hideEmptyView();
                        } else {
                            recyclerView.showEmptyView();
                        }
                        filterAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Drives the switch between browsing and searching on every edit, including programmatic
     * setText calls.
     */
    class SearchTextWatcher implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            searchKeyword = s.toString();
            // isBlank decides the clear button, so whitespace-only text hides it.
            if (!StringUtils.isBlank(searchKeyword)) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
            // The threshold uses trimmed length, e.g. "a " trims to length 1 and stays in browse
            // mode, while " ab" trims to 2 and searches.
            if (searchKeyword.trim().length() >= 2) {
                refreshLayout.setVisibility(View.GONE);
                // The side bar is toggled only when hot categories exist; otherwise its visibility
                // stays as bindCategoryList left it.
                if (!GLListUtil.isEmpty(hotCategories)) {
                    sideBar.setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.VISIBLE);
                searchModels();
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                if (!GLListUtil.isEmpty(hotCategories)) {
                    sideBar.setVisibility(View.VISIBLE);
                }
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        return false;
    }

    /**
     * 注册布局变化
     */
    private void registerLayoutListener() {
        decorView = getWindow().getDecorView();
        // Runs on every global layout of the window, including layouts caused by the keyboard
        // opening or closing.
        globalLayoutListener = this::adjustFeedbackButton;
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
    }

    private void initListener() {
        // Registered before the text watcher, so the listener is in place when a preset keyword
        // later changes visibility.
        registerLayoutListener();
        ClickBinder.bind(backButton, this);
        ClickBinder.bind(clearButton, this);
        ClickBinder.bind(feedbackButton, this);
        searchEditText.addTextChangedListener(new SearchTextWatcher());
    }

    /**
     * 根据软键盘的弹出或收起动态调整反馈按钮的显示状态。
     * 当软键盘弹出且触发条件满足时，显示反馈按钮并调整其边距；否则隐藏按钮。
     */
    private void adjustFeedbackButton() {
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // The visible display frame excludes the area covered by the soft keyboard. Screen height
        // minus this height therefore estimates the keyboard height.
        int visibleHeight = rect.bottom - rect.top;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) feedbackButton.getLayoutParams();
        // Saved so the layout params are re-applied only when the margin really changes.
        int oldMargin = params.bottomMargin;

        // 屏幕高度与可见区域高度之差大于100时视为软键盘已弹出
        if (recyclerView.getVisibility() == View.VISIBLE &&
                SystemUtil.getScreenHeight() - visibleHeight > 100 && !"KR".equals(countryCode)) {
            // First case: search results are showing. The next branch covers untrimmed text of two
            // or more characters, even while the result list is hidden.
            feedbackButton.setVisibility(View.VISIBLE);
            // Lifts the button above the keyboard. For example, screen 2340 px and visible 1500 px
            // give a margin of 840 px plus 16 dp.
            params.bottomMargin = SystemUtil.getScreenHeight() - visibleHeight + SystemUtil.dp2px(16);
        } else if (SystemUtil.getScreenHeight() - visibleHeight > 100 &&
                searchEditText.getText().toString().length() >= 2 && !"KR".equals(countryCode)) {
            feedbackButton.setVisibility(View.VISIBLE);
            params.bottomMargin = SystemUtil.getScreenHeight() - visibleHeight + SystemUtil.dp2px(16);
        } else {
            // Hiding leaves bottomMargin unchanged, so no new layout is requested.
            feedbackButton.setVisibility(View.GONE);
        }
        // Re-set only on a change: setLayoutParams lays out again, which calls this listener again.
        if (params.bottomMargin != oldMargin) feedbackButton.setLayoutParams(params);
    }


    /**
     * Maps a side bar index to an expandable list row; -1 is ignored. With hot categories present,
     * index 0 is the hot label and goes to the top; otherwise every index counts from group 0.
     */
    private void scrollToLetter(String s, int position) {
        if (position == -1) return;
        int scrollPosition = 0;
        //position 为0时，滚动到列表顶部
        if (position != 0) {
            //当前是否有热门品类
            boolean hasHotCategory = !GLListUtil.isEmpty(hotCategories);
            // Every group is expanded, so each earlier group takes one group row plus one row per
            // child. Example: hot present, position 3 gives index 2. Groups with 4 and 2 children
            // give 5 + 3 = 8, selected as 9 after the header row.
            int index = hasHotCategory ? position - 1 : position;
            for (int i = 0; i < index; i++) {
                if (categories.get(i).getCategoryList() != null) {
                    scrollPosition += categories.get(i).getCategoryList().size();
                }
                scrollPosition += 1;
            }
        }
        if (position == 0) {
            expandableListView.setSelection(scrollPosition);
        } else {
            expandableListView.setSelection(scrollPosition + 1);
        }
    }

    private void onCategoryChildClick(int groupPosition, int childPosition) {
        // Indices go straight into categories, because the adapter was built from this same list.
        selectCategory(categories.get(groupPosition).getCategoryList().get(childPosition));
    }

    private boolean onHotTagClick(View view, int position, FlowLayout parent) {
        SearchCategoryData data = hotCategories.get(position);
        selectCategory(data);
        // Returning true consumes the tag click.
        return true;
    }

    /**
     * The choice is passed back only through the posted event, not an activity result, and the
     * screen closes right after posting.
     */
    private void selectCategory(SearchCategoryData data) {
        SearchBrandCategoryVehicleEvent event = new SearchBrandCategoryVehicleEvent();
        event.setSearchType(2);
        event.setSourcePage(1);
        SearchBrandCategoryVehicleEvent.CategoryEvent categoryEvent = new SearchBrandCategoryVehicleEvent.CategoryEvent();
        categoryEvent.setThirdCategoryId(data.getThirdCategoryId());
        categoryEvent.setFourthCategoryId(data.getFourthCategoryId());
        categoryEvent.setCategoryName(data.getCategoryName());
        event.setCategory(categoryEvent);
        EventBus.getDefault().post(event);
        finish();
    }

    private void bindCategoryList() {
        // Rebuilt on each load, so a refresh does not add letters a second time.
        letters.clear();

        // The hot label is added only when both lists are non-empty, which matches the offset
        // scrollToLetter subtracts.
        if (!GLListUtil.isEmpty(hotCategories) && !GLListUtil.isEmpty(categories)) {
            letters.add(getString(R.string.txt_hot_category));
        }
        for (CategoryListData.CategoryData categoryData : categories) {
            letters.add(categoryData.getLetter());
        }
        if (letters.size() > 0) {
            sideBar.setVisibility(View.VISIBLE);
            sideBar.setLetterData(letters);
        } else {
            sideBar.setVisibility(View.GONE);
        }
        sideBar.setOnTouchingLetterChangedListener(this::scrollToLetter);

        CategoryListAdapter adapter = new CategoryListAdapter(this, categories);
        adapter.setChildClickListener(this::onCategoryChildClick);
        expandableListView.setAdapter(adapter);

        // Every group is expanded, so the row arithmetic in scrollToLetter matches what is drawn.
        for (int i = 0; i < categories.size(); i++) {
            expandableListView.expandGroup(i);
        }
        // Consuming group clicks keeps groups from collapsing, which would break the scroll
        // offsets.
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
    }


    private void bindHotTags() {
        // With no hot categories, the header view stays in the list but its title and tags are
        // hidden.
        if (GLListUtil.isEmpty(hotCategories)) {
            hotTitle.setVisibility(View.GONE);
            tagFlowLayout.setVisibility(View.GONE);
            return;
        }
        hotTitle.setVisibility(View.VISIBLE);
        tagFlowLayout.setVisibility(View.VISIBLE);
        // Built in the same order as hotCategories, so a tag position indexes directly into
        // hotCategories in onHotTagClick.
        List<String> categoryNameList = new ArrayList<>();
        for (SearchCategoryData data : hotCategories) {
            categoryNameList.add(data.getCategoryName());
        }
        tagFlowLayout.setAdapter(new TagAdapter<String>(categoryNameList) {
            @Override
            public View getView(FlowLayout parent, int position, String categoryName) {
                TextView tv = (TextView) LayoutInflater.from(hostActivity).inflate(R.layout.common_textview_tag_line,
                        tagFlowLayout, false);
                // Long category names are cut to one line with a trailing ellipsis.
                tv.setMaxLines(1);
                tv.setEllipsize(TextUtils.TruncateAt.END);
                tv.setText(categoryName);
                return tv;
            }
        });
        tagFlowLayout.setOnTagClickListener(this::onHotTagClick);
    }
}
