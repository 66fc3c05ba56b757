/*
 * Lets the user pick a vehicle series, either by browsing or by typing. On start, one request
 * loads letter groups of series plus a hot list. The hot names become tags in a header above an
 * always-expanded grouped list. The group letters, with a hot entry first when both lists have
 * items, feed a side bar that scrolls that list. Typing two or more non-blank characters hides the
 * browse view and searches series by name into a separate result list. Picking any series posts a
 * selection event on the default EventBus and closes the screen.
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

import app.adapter.VehicleListAdapter;
import app.click.ClickBinder;
import org.greenrobot.eventbus.EventBus;
import app.http.ApiCallback;
import app.model.ApiResponse;
import app.http.ServiceProvider;
import app.listener.ItemClickListener;
import app.refresh.PtrCheckUtil;
import app.refresh.RefreshHandler;
import app.manager.ActivityStack;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.activity.vehicle.VehicleBrandActivity;
import com.zalnolix.egarage.activity.vehicle.VehicleCapacityActivity;
import com.zalnolix.egarage.activity.vehicle.VehicleSerialActivity;
import com.zalnolix.egarage.adapter.SearchVehicleFilterAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.SearchBrandCategoryVehicleEvent;
import com.zalnolix.egarage.flowtag.FlowLayout;
import com.zalnolix.egarage.flowtag.TagAdapter;
import com.zalnolix.egarage.flowtag.TagFlowLayout;
import com.zalnolix.egarage.model.SearchVehicleData;
import com.zalnolix.egarage.model.VehicleListData;
import com.zalnolix.egarage.model.VehicleSerialData;
import com.zalnolix.egarage.model.VicSpecificData;
import com.zalnolix.egarage.model.request.SpecificParameter;
import com.zalnolix.egarage.model.request.VehicleSerialParameter;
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
public class EggSearchVehicleActivity extends BaseActivity implements RefreshHandler, ItemClickListener {
    private ImageView clearButton;
    private EditText searchInput;
    private TextView backView;
    /**
     * Hot series from the latest list load; whether it is empty decides the hot tags, the hot
     * entry in the side bar and the offset used in scrollToLetter.
     */
    private List<SearchVehicleData> hotVehicles;
    /**
     * Letter groups from the latest list load, in the same order as the side bar letters and the
     * expandable list groups.
     */
    private List<VehicleListData.VehicleData> vehicleGroups;
    private TagFlowLayout hotTagLayout;
    private TextView headerTitle;
    private SideBar sideBar;
    private ExpandableListView expandableList;
    private PtrFrameLayout refreshLayout;
    private UltimateRecyclerView resultList;
    private SearchVehicleFilterAdapter filterAdapter;
    /**
     * Current search text, set on every edit and sent by both the name search and the
     * specific-vehicle lookup.
     */
    private String keyword;
    /**
     * Passed on unchanged as the "type" extra of every page opened by jumpByData.
     */
    private String searchType;
    /**
     * Copied into each selection event; 0 when the intent has no "sourcePage" extra.
     */
    private int sourcePage;
    /**
     * Side bar labels; created in initViews and cleared and refilled on every successful list
     * load.
     */
    private List<String> letters = null;

    /**
     * Asks the server which vehicle page matches the current keyword. A 200 response with data
     * opens that page through jumpByData; any other result only closes the loading dialog.
     */
    private void loadSpecific() {
        showLoadingDialog();
        SpecificParameter parameter = new SpecificParameter();
        parameter.setVehicleSerialName(keyword);

        ServiceProvider.getApiService().getSpecificVehicle(parameter).enqueue(new ApiCallback<ApiResponse<VicSpecificData>>() {
            @Override
            public void onFailure(Call<ApiResponse<VicSpecificData>> call, Throwable throwable) {
                super.onFailure(call, throwable);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<VicSpecificData>> call, Response<ApiResponse<VicSpecificData>> response) {
                super.onResponse(call, response);
                if(response.body() != null && "200".equals(response.body().getCode())) {
                    VicSpecificData data = response.body().getData();
                    if(data != null) {
                        jumpByData(data);
                    }
                }
                dismissLoading();
            }
        });
    }

    /**
     * Loads the grouped series list and the hot series, at start and on every pull-to-refresh, and
     * ends the refresh animation on both success and failure.
     */
    private void loadVehicleList() {
        showLoadingDialog();
        ServiceProvider.getApiService().getVehicleList().enqueue(new ApiCallback<ApiResponse<VehicleListData>>() {
            @Override
            public void onFailure(Call<ApiResponse<VehicleListData>> call, Throwable throwable) {
                dismissLoading();
                refreshLayout.refreshComplete();
            }

            @Override
            public void onResponse(Call<ApiResponse<VehicleListData>> call, Response<ApiResponse<VehicleListData>> response) {
                if(response.body() != null && "200".equals(response.body().getCode())) {
                    VehicleListData data = response.body().getData();
                    if(data != null) {
                        vehicleGroups = data.getItems();
                        hotVehicles = data.getHot();
                        // The letter list and group setup need groups, but the hot tags are
                        // updated either way, and are hidden when the hot list is empty.
                        if(vehicleGroups != null) {
                            setupLetterList();
                        }
                        setupHotTags();
                    }
                }
                refreshLayout.refreshComplete();
                dismissLoading();
            }
        });
    }

    private void setupHeaderAndAdapter() {
        // The hot tags live in a list header, so they scroll with the groups and take flat
        // position 0, which scrollToLetter allows for.
        View headerView = View.inflate(hostActivity, R.layout.egg_search_header_hot_layout, null);
        headerTitle = headerView.findViewById(R.id.tvHeaderTitle);
        headerTitle.setText(getString(R.string.str_popular_vehicle));
        hotTagLayout = headerView.findViewById(R.id.tag_flow_layout);
        expandableList.addHeaderView(headerView);

        resultList.setHasFixedSize(true);
        resultList.setSaveEnabled(true);
        resultList.setClipToPadding(false);
        filterAdapter = new SearchVehicleFilterAdapter(hostActivity, this);
        resultList.setLayoutManager(new LinearLayoutManager(hostActivity));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(hostActivity);
        resultList.setLayoutManager(linearLayoutManager);
        resultList.setAdapter(filterAdapter);
        filterAdapter.notifyDataSetChanged();

        // The empty view is restyled only when the recycler view provides one;
        // searchVehicleSerials shows or hides it.
        View customEmptyView = resultList.getEmptyView();
        if (customEmptyView != null) {
            ((ImageView) customEmptyView.findViewById(R.id.ivEmpty)).setBackgroundResource(R.drawable.empty_fg_icon);
            ((TextView) customEmptyView.findViewById(R.id.tvEmptyTxt)).setText(getString(R.string.str_empty_result));
        }
    }

    private void setupRefresh() {
        refreshLayout.setPtrHandler(this);
        refreshLayout.disableWhenHorizontalMove(true);
        refreshLayout.setDurationToCloseHeader(500);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
    }

    /**
     * Opens the page named by the server: 1 the brand list, 2 a brand's series list, 3 a series'
     * capacity list. Any other value opens nothing and the screen stays.
     */
    private void jumpByData(VicSpecificData data) {
        switch (data.getJumpToVehicleTypePage()) {
            case 1:
                hostActivity.startActivity(new Intent(hostActivity, VehicleBrandActivity.class).putExtra("type",searchType));
                break;
            case 2: // 车系列表
                Intent vehicleSerialIntent = new Intent(hostActivity, VehicleSerialActivity.class);
                vehicleSerialIntent.putExtra("vehicleBrandId",data.getVehicleBrandId());
                vehicleSerialIntent.putExtra("title",data.getVehicleBrandName());
                vehicleSerialIntent.putExtra("type",searchType);
                hostActivity.startActivity(vehicleSerialIntent);
                break;
            case 3:
                Intent vehicleCapacityIntent = new Intent(hostActivity, VehicleCapacityActivity.class);
                vehicleCapacityIntent.putExtra("vehicleSerialId",data.getVehicleSerialId());
                vehicleCapacityIntent.putExtra("type",searchType);
                vehicleCapacityIntent.putExtra("title",data.getVehicleSerialName());
                hostActivity.startActivity(vehicleCapacityIntent);
                break;
        }
    }

    private void scrollToLetter(String letter,int position) {
        if(position == -1) {
            return;
        }
        // Position 0 is the first side bar entry, so the list jumps to its very top, the hot
        // header.
        if(position == 0) {
            expandableList.setSelection(0);
        } else {
            int index = 0;
            // When hot series exist, side bar position 0 is the hot entry, so letter positions are
            // shifted down by one to get the group index.
            int positionTmp = GLListUtil.isEmpty(hotVehicles) ? position : position - 1;
            // Counts the flat list rows before the target group: one row per group plus one per
            // child. This is valid only because every group is kept expanded.
            for(int i = 0; i < positionTmp; i++) {
                if(vehicleGroups.get(i).getVehicleSerialList() != null) {
                    index += vehicleGroups.get(i).getVehicleSerialList().size();
                }
                index++;
            }
            // The extra 1 skips the hot header view. Example: hot list present, groups A with 3
            // series, B with 2, then C; tapping C at position 3 counts groups 0..1, index
            // (1+3)+(1+2)=7, selection 8, which is C's group row.
            expandableList.setSelection(index + 1);
        }
    }

    /**
     * Child positions come from the adapter built on vehicleGroups, so they index straight into
     * that group's series list.
     */
    private void onSerialClick(int groupPosition,int childPosition) {
        SearchVehicleData data = vehicleGroups.get(groupPosition).getVehicleSerialList().get(childPosition);
        selectVehicle(data);
    }

    /**
     * Tag positions follow hotVehicles because the tag list was built from it in the same order;
     * returning true marks the click as handled.
     */
    private boolean onHotTagClick(View view,int position,FlowLayout parent) {
        SearchVehicleData data = hotVehicles.get(position);
        selectVehicle(data);
        return true;
    }

    /**
     * Every pick path ends here. It posts a series event with search type 3 and the source page,
     * then closes this screen, so a receiver must already be registered on the default bus to get
     * it.
     */
    private void selectVehicle(SearchVehicleData data) {
        SearchBrandCategoryVehicleEvent event = new SearchBrandCategoryVehicleEvent();
        event.setSearchType(3);
        event.setSourcePage(sourcePage);
        SearchBrandCategoryVehicleEvent.VehicleEvent vehicle = new SearchBrandCategoryVehicleEvent.VehicleEvent();
        vehicle.setVehicleSerialId(data.getVehicleSerialId());
        vehicle.setVehicleSerialName(data.getVehicleSerialName());
        event.setVehicle(vehicle);
        EventBus.getDefault().post(event);
        finish();
    }

    private void setupLetterList() {
        // Clearing first keeps a refresh from appending a second copy of the letters.
        letters.clear();
        // The hot label takes side bar position 0 only when both lists have items.
        if (!GLListUtil.isEmpty(hotVehicles) && !GLListUtil.isEmpty(vehicleGroups)) {
            letters.add(getString(R.string.hot_flag_str));
        }
        for (VehicleListData.VehicleData data : vehicleGroups) {
            letters.add(data.getLetter());
        }

        if(letters.size() > 0) {
            sideBar.setVisibility(View.VISIBLE);
            sideBar.setLetterData(letters);
        } else {
            sideBar.setVisibility(View.GONE);
        }

        // The listener is set again on each load; the side bar passes the tapped letter and its
        // index in letters.
        sideBar.setOnTouchingLetterChangedListener((letter, position) -> scrollToLetter(letter,position));

        VehicleListAdapter adapter = new VehicleListAdapter(this, vehicleGroups);
        adapter.setChildClickListener((groupPosition, childPosition) -> onSerialClick(groupPosition,childPosition));
        expandableList.setAdapter(adapter);
        // All groups are expanded so the row counting in scrollToLetter matches what is on screen.
        for (int i = 0; i < vehicleGroups.size(); i++) {
            expandableList.expandGroup(i);
        }

        // Consuming group clicks keeps groups from collapsing, which would break that row
        // counting.
        expandableList.setOnGroupClickListener((parent,v,groupPosition,id) -> true);

    }

    private void setupHotTags() {
        // With no hot series the title and tags are hidden, while the header view itself stays in
        // the list.
        if (GLListUtil.isEmpty(hotVehicles)) {
            headerTitle.setVisibility(View.GONE);
            hotTagLayout.setVisibility(View.GONE);
        } else {
            headerTitle.setVisibility(View.VISIBLE);
            hotTagLayout.setVisibility(View.VISIBLE);
            List<String> tags = new ArrayList<>();
            for (SearchVehicleData data : hotVehicles) {
                tags.add(data.getVehicleSerialName());
            }
            hotTagLayout.setAdapter(new TagAdapter<String>(tags) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView textView = (TextView) LayoutInflater.from(hostActivity).inflate(R.layout.flowlayout_text_item, hotTagLayout, false);
                    textView.setMaxLines(1);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setText(s);
                    return textView;
                }
            });

            hotTagLayout.setOnTagClickListener((view,position,parent) -> onHotTagClick(view,position,parent));
        }
    }

    private void initListener() {
        ClickBinder.bind(backView, this);
        ClickBinder.bind(clearButton, this);
        searchInput.addTextChangedListener(new SearchTextWatcher());
    }

    /**
     * Searches series by the current keyword. A 200 response clears the result list, then, when
     * data is present, refills it or shows the empty view if it has no series. Non-200 responses
     * and failures leave the list as it was.
     */
    public void searchVehicleSerials() {
        VehicleSerialParameter request = new VehicleSerialParameter();
        request.setVehicleSerialName(keyword);
        ServiceProvider.getApiService().searchVehicleSerial(request).enqueue(new ApiCallback<ApiResponse<VehicleSerialData>>() {
            @Override
            public void onFailure(Call<ApiResponse<VehicleSerialData>> call, Throwable throwable) {
                super.onFailure(call, throwable);
            }

            @Override
            public void onResponse(Call<ApiResponse<VehicleSerialData>> call, Response<ApiResponse<VehicleSerialData>> response) {
                super.onResponse(call, response);
                if(response.body() != null && "200".equals(response.body().getCode())) {
                    VehicleSerialData data = response.body().getData();

                    filterAdapter.clear();
                    if(data!=null) {
                        if(!GLListUtil.isEmpty(data.getVehicleSerialBOList())) {
                            filterAdapter.setData(data.getVehicleSerialBOList());
                            resultList.hideEmptyView();
                        } else {
                            resultList.showEmptyView();
                        }
                        filterAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Result row clicks arrive with the clicked child view. The tvEmptyTxt view selects that row's
     * series and closes the screen. The description view registers this screen with the activity
     * stack and asks the server which page to open. Other ids are ignored.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onItemClick(int position, View view) {
        SearchVehicleFilterAdapter.Item item = filterAdapter.getItem(position);

        switch (view.getId()) {
            case R.id.tvEmptyTxt:  // 选择车系
                selectVehicle(item.data);
                break;
            case R.id.tv_description:
                ActivityStack.getInstance().addActivity(this);
                loadSpecific();
                break;
            default:
                break;
        }
    }

    /**
     * Only afterTextChanged acts. It runs for typed edits, for the clear button and for the
     * prefilled keyword set in initViews.
     */
    class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable editable) {
            keyword = editable.toString();
            if(!StringUtils.isBlank(keyword)) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.GONE);
            }
            // A trimmed length of 2 switches to search mode: " ab" searches, while "a " shows the
            // browse list again. A search request is sent on every edit while this holds.
            if(keyword.trim().length() >= 2) {
                refreshLayout.setVisibility(View.GONE);
                // The side bar is toggled only when hot series exist; otherwise its visibility
                // stays as setupLetterList left it.
                if(!GLListUtil.isEmpty(hotVehicles)) {
                    sideBar.setVisibility(View.GONE);
                }
                resultList.setVisibility(View.VISIBLE);
                searchVehicleSerials();
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                if(!GLListUtil.isEmpty(hotVehicles)) {
                    sideBar.setVisibility(View.VISIBLE);
                }
                resultList.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reads the source page, search type and an optional starting keyword from the intent, finds
     * the views and starts the list load. The text watcher is attached before the keyword is put
     * into the field, so a prefilled keyword of two or more characters starts a search at once.
     */
    @Override
    public void initViews() {
        Intent intent = getIntent();
        sourcePage = intent.getIntExtra("sourcePage",0);
        searchType = intent.getStringExtra("searchType");
        String keywordTmp = intent.getStringExtra("keyword");
        // Created before any load so setupLetterList always has a list to clear.
        letters = new ArrayList<>();
        refreshLayout = findViewById(R.id.pfl_refresh);
        resultList = findViewById(R.id.rcl_result);
        sideBar = findViewById(R.id.side_bar);
        expandableList = findViewById(R.id.expandableList);
        searchInput = findViewById(R.id.et_search);
        backView = findViewById(R.id.tv_name);
        clearButton = findViewById(R.id.ivClear);
        loadVehicleList();
        initListener();
        setupHeaderAndAdapter();
        setupRefresh();
        if(!StringUtils.isBlank(keywordTmp)) {
            searchInput.setText(keywordTmp);
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the screen layout, which must be in place before initViews looks up its views.
     */
    @Override
    public void initListeners() {
        setContentView(R.layout.egg_search_vehicle_layout);
    }

    /**
     * A pull reloads both the groups and the hot tags.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        loadVehicleList();
    }

    @Override
    public void onNoFastClick(View v) {
        if(v.getId() == R.id.tv_name) {
            finish();
        } else if(v.getId() == R.id.ivClear) {
            // Emptying the field goes through the watcher, which switches back to the browse list.
            searchInput.setText("");
            clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrCheckUtil.canPullDown(frame, content, header);
    }
}
