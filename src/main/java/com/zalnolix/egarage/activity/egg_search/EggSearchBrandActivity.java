/*
 * Lets the user pick a vehicle brand, then reports the choice to the rest of the app. On start and
 * on each pull-to-refresh, loadBrandList fetches letter-grouped brands plus a hot list. It shows
 * them in an expandable list with a hot-tag header and an alphabet side bar that jumps through the
 * list. Typing at least two trimmed characters hides that list and shows server-side search
 * results instead. A tap on a list child, a hot tag or a search row goes through selectBrand,
 * which posts an EventBus event and closes the screen; brandGroups and hotBrands, set by the last
 * load, are read by every jump and click handler.
 */
package com.zalnolix.egarage.activity.egg_search;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.BrandListAdapter;
import app.click.ClickBinder;
import org.greenrobot.eventbus.EventBus;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.listener.ItemClickListener;
import app.model.ApiResponse;
import app.refresh.PtrCheckUtil;
import app.refresh.RefreshHandler;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.SearchBrandFilterAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.SearchBrandCategoryVehicleEvent;
import com.zalnolix.egarage.flowtag.FlowLayout;
import com.zalnolix.egarage.flowtag.TagAdapter;
import com.zalnolix.egarage.flowtag.TagFlowLayout;
import com.zalnolix.egarage.model.BrandListData;
import com.zalnolix.egarage.model.SearchBrandData;
import com.zalnolix.egarage.model.VicBrandAndCategoryData;
import com.zalnolix.egarage.model.request.VicBrandAndCategoryParameter;
import com.zalnolix.egarage.recycleView.UltimateRecyclerView;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.weight.SideBar;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint("NotifyDataSetChanged")
public class EggSearchBrandActivity extends BaseActivity implements RefreshHandler, ItemClickListener {

    private PtrFrameLayout refreshLayout;
    private UltimateRecyclerView recyclerView;
    private SideBar sideBar;
    private ExpandableListView listView;

    private List<SearchBrandData> hotBrands;
    private List<BrandListData.BrandData> brandGroups;
    /**
     * Category filters taken from the intent; 0 means none given.
     */
    private long thirdCategoryId;
    private long fourthCategoryId;
    /**
     * Latest raw text of the search box, rewritten on every edit and sent untrimmed as the brand
     * name in searchBrands.
     */
    private String keyword;

    private EditText searchInput;
    private TextView backButton;
    private ImageView clearButton;
    private TextView hotTitleView;
    private TagFlowLayout hotTagLayout;
    private SearchBrandFilterAdapter filterAdapter;

    /**
     * Side-bar entries, created in initViews and rebuilt by bindBrandList; when hot brands and
     * groups both exist, entry 0 is the hot label and the rest are the group letters in order.
     */
    private List<String> letters = null;


    /**
     * Category ids are sent only when positive, otherwise null. Both callbacks end the refresh and
     * dismiss the loading dialog, so the pull-to-refresh header closes on failure or on a
     * non-"200" reply too.
     */
    private void loadBrandList() {
        showLoadingDialog();
        ServiceProvider.getApiService().searchBrandByCategory(
                thirdCategoryId > 0 ? thirdCategoryId : null,
                fourthCategoryId > 0 ? fourthCategoryId : null
        ).enqueue(new ApiCallback<ApiResponse<BrandListData>>() {
            @Override
            public void onFailure(Call<ApiResponse<BrandListData>> call, Throwable t) {
                dismissLoading();
                refreshLayout.refreshComplete();
            }

            @Override
            public void onResponse(Call<ApiResponse<BrandListData>> call, Response<ApiResponse<BrandListData>> response) {
                if (response.body() != null && "200".equals(response.body().getCode())) {
                    BrandListData data = response.body().getData();
                    if (data != null) {
                        brandGroups = data.getItems();
                        hotBrands = data.getHot();
                        // The hot tags are bound even when the grouped list is null, so the header
                        // still reflects the new hot list.
                        if (brandGroups != null) {
                            bindBrandList();
                        }
                        bindHotBrands();
                    }
                }
                refreshLayout.refreshComplete();
                dismissLoading();
            }
        });
    }

    /**
     * The hot-tag header is added to the expandable list, so it sits at flat position 0 ahead of
     * every group; scrollToLetter relies on this offset. The filter adapter reports row clicks to
     * onItemClick.
     */
    private void initRecyclerView() {
        // add the header view
        View header = View.inflate(hostActivity, R.layout.brand_list_hot_tags, null);
        hotTitleView = header.findViewById(R.id.hot_tags_title_tv);
        hotTitleView.setText(getString(R.string.hot_brands));
        hotTagLayout = header.findViewById(R.id.tags_layout);
        listView.addHeaderView(header);

        recyclerView.setHasFixedSize(true);
        recyclerView.setSaveEnabled(true);
        recyclerView.setClipToPadding(false);
        filterAdapter = new SearchBrandFilterAdapter(hostActivity, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(filterAdapter);
        filterAdapter.notifyDataSetChanged();
        View emptyView = recyclerView.getEmptyView();
        if (emptyView != null) {
            ImageView imageView = emptyView.findViewById(R.id.img_empty_image);
            imageView.setBackgroundResource(R.drawable.icon_search_no_vehicle);
            TextView txtEmptyInfo = emptyView.findViewById(R.id.txt_empty_info);
            txtEmptyInfo.setText(getString(R.string.unable_to_recognise_vehicle));
        }
    }

    /**
     * Registering this activity as handler makes checkCanDoRefresh decide when a pull may start
     * and onRefreshBegin reload the list; the header takes 500 ms to close.
     */
    private void initRefresh() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }

    /**
     * Converts a side-bar index into a flat list position; -1 is ignored. Every group is expanded,
     * so each one takes one group row plus one row per brand. The hot entry, when present, shifts
     * indexes by one. Example with hot brands, group A of 3 brands and group B of 2, touching B
     * (index 2): groupCount is 1, positionIndex becomes 3 + 1 = 4, and the selection is 5. That
     * counts the header as 0, A's row as 1 and its children as 2 to 4, landing on B's row.
     */
    private void scrollToLetter(String letter, int position) {
        if (position == -1) {
            return;
        }
        int positionIndex = 0;
        if (position != 0) {
            // when hot brands exist, the first letter entry stands for them
            int groupCount = GLListUtil.isEmpty(hotBrands) ? position : position - 1;
            for (int i = 0; i < groupCount; i++) {
                if (brandGroups.get(i).getBrandList() != null) {
                    positionIndex += brandGroups.get(i).getBrandList().size();
                }
                positionIndex += 1;
            }
        }
        // Index 0 goes to the top: the hot header when hot brands exist, otherwise just above the
        // first group.
        if (position == 0) {
            listView.setSelection(0);
        } else {
            listView.setSelection(positionIndex + 1);
        }
    }

    private void onBrandChildClick(int groupPosition, int childPosition) {
        SearchBrandData brand = brandGroups.get(groupPosition).getBrandList().get(childPosition);

        selectBrand(brand);
    }

    /**
     * Tag positions follow hotBrands order because bindHotBrands builds the labels in that order;
     * returning true marks the tap as handled.
     */
    private boolean onHotTagClick(View view, int position, FlowLayout parent) {
        SearchBrandData brand = hotBrands.get(position);
        selectBrand(brand);
        return true;
    }

    /**
     * Each selection path ends here. It posts a brand event carrying id and name to the default
     * EventBus, then finishes, so the chosen brand reaches subscribers only through that event.
     */
    private void selectBrand(SearchBrandData brand) {
        SearchBrandCategoryVehicleEvent event = new SearchBrandCategoryVehicleEvent();
        event.setSearchType(1);
        event.setSourcePage(1);
        SearchBrandCategoryVehicleEvent.BrandEvent brandEvent = new SearchBrandCategoryVehicleEvent.BrandEvent();
        brandEvent.setBrandId(brand.getBrandId());
        brandEvent.setBrandName(brand.getBrandName());
        event.setBrand(brandEvent);

        EventBus.getDefault().post(event);
        finish();
    }

    /**
     * Returning true consumes group clicks, so ExpandableListView never collapses a group and the
     * row counts in scrollToLetter stay valid.
     */
    private static boolean onBrandGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    /**
     * Rebuilds the side bar and a fresh adapter on each successful load; the side bar is hidden
     * when there are no letters. Every group is expanded so its children occupy flat positions.
     */
    private void bindBrandList() {
        letters.clear();
        if (!GLListUtil.isEmpty(hotBrands) && !GLListUtil.isEmpty(brandGroups)) {
            letters.add(getString(R.string.hot));
        }
        for (BrandListData.BrandData data : brandGroups) {
            letters.add(data.getLetter());
        }
        if (letters.size() > 0) {
            sideBar.setVisibility(View.VISIBLE);
            sideBar.setLetterData(letters);
        } else {
            sideBar.setVisibility(View.GONE);
        }

        sideBar.setOnTouchingLetterChangedListener(this::scrollToLetter);
        BrandListAdapter adapter = new BrandListAdapter(this, brandGroups);
        adapter.setListener(this::onBrandChildClick);
        listView.setAdapter(adapter);
        for (int i=0;i<brandGroups.size();i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(EggSearchBrandActivity::onBrandGroupClick);
    }

    /**
     * With no hot brands, the header's title and tags are hidden but the header row stays in the
     * list.
     */
    private void bindHotBrands() {
        if (GLListUtil.isEmpty(hotBrands)) {
            hotTitleView.setVisibility(View.GONE);
            hotTagLayout.setVisibility(View.GONE);
        } else {
            hotTitleView.setVisibility(View.VISIBLE);
            hotTagLayout.setVisibility(View.VISIBLE);
            List<String> items = new ArrayList<>();
            // get brand names
            for (SearchBrandData data : hotBrands) {
                items.add(data.getBrandName());
            }
            hotTagLayout.setAdapter(new TagAdapter<String>(items) {
                @Override
                public View getView(FlowLayout parent, int position, String code) {
                    // Inflated without attaching, because TagFlowLayout adds the view itself; long
                    // names are cut to one line with an ellipsis.
                    TextView item = (TextView) LayoutInflater.from(hostActivity).inflate(R.layout.layout_item_hot_tag, hotTagLayout, false);
                    item.setMaxLines(1);
                    item.setEllipsize(TextUtils.TruncateAt.END);
                    item.setText(code);
                    return item;
                }
            });
            hotTagLayout.setOnTagClickListener(this::onHotTagClick);
        }
    }

    /**
     * Back and clear clicks arrive in onNoFastClick through ClickBinder; text edits go to
     * SearchTextWatcher.
     */
    private void initListener() {
        ClickBinder.bind(backButton, this);
        ClickBinder.bind(clearButton, this);
        searchInput.addTextChangedListener(new SearchTextWatcher());
    }

    /**
     * Acts only when the clicked view inside the result row is txt_empty_info, selecting that
     * row's brand.
     */
    @Override
    public void onItemClick(int position, View view) {
        SearchBrandFilterAdapter.BrandItem item = filterAdapter.getItem(position);
        int id = view.getId();
        if (id == R.id.txt_empty_info) {
            selectBrand(item.brand);

        }
    }

    /**
     * Switches between browsing and search modes; only afterTextChanged does work.
     */
    class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            keyword = editable.toString();
            if (!StringUtils.isBlank(keyword)) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
            // Trimming sets the threshold: "a " stays in browse mode (length 1), while "bm" starts
            // a request. The side bar is toggled only when hot brands exist.
            if (keyword.trim().length() >= 2) {
                refreshLayout.setVisibility(View.GONE);
                if (!GLListUtil.isEmpty(hotBrands)) {
                    sideBar.setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.VISIBLE);
                searchBrands();
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                if (!GLListUtil.isEmpty(hotBrands)) {
                    sideBar.setVisibility(View.VISIBLE);
                }
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sends one request per qualifying edit. Ids are set only when non-zero. On a "200" reply the
     * adapter is cleared first. Results then refill it; a non-null but empty result list shows the
     * empty view instead.
     */
    public void searchBrands() {
        VicBrandAndCategoryParameter parameter = new VicBrandAndCategoryParameter();
        if (thirdCategoryId != 0) {
            parameter.setThirdCategoryId(thirdCategoryId);
        }

        if (fourthCategoryId != 0) {
            parameter.setFourthCategoryId(fourthCategoryId);
        }
        parameter.setBrandName(keyword);
        ServiceProvider.getApiService().searchBrandAndCategory(parameter)
                .enqueue(new ApiCallback<ApiResponse<VicBrandAndCategoryData>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<VicBrandAndCategoryData>> call, Throwable t) {
                        super.onFailure(call, t);
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<VicBrandAndCategoryData>> call, Response<ApiResponse<VicBrandAndCategoryData>> response) {
                        super.onResponse(call, response);
                        if (response.body() != null && "200".equals(response.body().getCode())) {
                            VicBrandAndCategoryData data = response.body().getData();
                            filterAdapter.clear();
                            if (data != null) {
                                if (!GLListUtil.isEmpty(data.getBrandSearchParamList())) {
                                    recyclerView.hideEmptyView();
                                    filterAdapter.setData(data.getBrandSearchParamList());
                                } else {
                                    recyclerView.showEmptyView();
                                }
                                // notify data set changed
                                filterAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * letters must exist before loadBrandList, whose reply fills it. Setting the passed keyword
     * after initListener fires the watcher, so a keyword of two or more trimmed characters starts
     * a search at once.
     */
    @Override
    public void initViews() {
        Intent intent = getIntent();
        thirdCategoryId = intent.getLongExtra("thirdCategoryId", 0);
        fourthCategoryId = intent.getLongExtra("fourthCategoryId", 0);
        String keywordExtra = intent.getStringExtra("keyword");
        letters = new ArrayList<>();

        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recycler_view);
        sideBar = findViewById(R.id.side_bar);
        listView = findViewById(R.id.list_view);

        searchInput = findViewById(R.id.search_input);
        backButton = findViewById(R.id.back_button);
        clearButton = findViewById(R.id.clear_button);

        loadBrandList();

        initListener();
        initRecyclerView();
        initRefresh();

        if (!StringUtils.isBlank(keywordExtra)) {
            searchInput.setText(keywordExtra);
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Calls setContentView here; every findViewById in initViews needs this layout in place first.
     */
    @Override
    public void initListeners() {
        setContentView(R.layout.activity_eggsearch_brand);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadBrandList();
    }

    @Override
    public void onNoFastClick(View v) {
        if (v.getId() == R.id.back_button) {
            this.finish();
        } else if (v.getId() == R.id.clear_button) {
            // Clearing the text runs the watcher, which returns the screen to browse mode.
            searchInput.setText("");
            clearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Whether a pull may start depends only on PtrCheckUtil.canPullDown for the content view.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrCheckUtil.canPullDown(frame, content, header);
    }
}
