/*
 * Shows a screen for choosing a vehicle: a pull-to-refresh expandable list of brands grouped by
 * letter, with a VIN search header, history and favorite shortcuts, and a letter side bar.
 * initViews finds the views, builds the header and footer views, binds clicks and then calls
 * loadBrandList, which fetches the groups and hands them to setupBrandList to fill the adapter and
 * the side bar. Typing and pressing search sends the VIN to one of two endpoints, chosen by the
 * stored country code. A match is either posted as a VehicleEvent when a type was passed in, or
 * opened in a detail screen. A later intent can switch the screen into or out of recognition mode,
 * which changes what the back action does and which shortcuts are visible.
 */
package com.zalnolix.egarage.activity.vehicle;

import app.adapter.BrandListAdapter2;
import app.callback.ActionCancelListener;
import app.callback.ConversionCallback;
import app.config.AppContextHolder;
import app.dialog2.MessageDialog2;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.permission.ActivityPermissionListener;
import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.activity.EggFrequencyActivity;
import com.zalnolix.egarage.activity.FavoriteCarTypeActivity;
import com.zalnolix.egarage.activity.HisVehicleTypeActivity;
import com.zalnolix.egarage.activity.VinCodeResultActivity;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.VehicleEvent;
import com.zalnolix.egarage.event.VinCodeResultEvent;
import com.zalnolix.egarage.model.SearchByVinCodeData;
import com.zalnolix.egarage.model.VehicleBrandData;
import com.zalnolix.egarage.photo.CameraActivity;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.PermissionUtil;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.util.StatisticUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.SystemUtil;
import com.zalnolix.egarage.util.UIHelper;
import com.zalnolix.egarage.weight.SideBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.refresh.PtrCheckUtil;
import app.refresh.RefreshHandler;

import app.manager.ActivityStack;

import app.model.ApiResponse;

import app.click.ClickBinder;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

public class VehicleBrandActivity extends BaseActivity implements RefreshHandler, TextWatcher {
    private ExpandableListView brandListView;
    private SideBar sideBar;
    private PtrFrameLayout refreshLayout;
    private LinearLayout inquiryLayout;
    private LinearLayout backLayout;
    private List<VehicleBrandData> brandList;
    private BrandListAdapter2 brandAdapter;
    /**
     * Read only from the intent passed to onNewIntent. While true, the back key and the back
     * button relaunch this activity instead of finishing it.
     */
    private boolean recognitionMode;
    /**
     * Caller-supplied mode string. The value "webViewInquire" hides the shortcuts. When not null,
     * a VIN match is posted as an event instead of opening the detail screen, and it is forwarded
     * to the adapter and to the history and favorite screens.
     */
    private String type;
    private TextView recognitionTipView;
    private TextView letterHintView;
    private LinearLayout historyLayout;
    private LinearLayout favoriteLayout;
    private LinearLayout homeLayout;
    private String countryCode;
    private LinearLayout rightLayout;
    private MessageDialog2 resultDialog;
    private RequestUtil requestUtil;
    private TextView chatNumView;
    private String initialMessage;
    /**
     * One entry per brand group, in group order, so a side bar index equals a group position. It
     * is created in initListener and refilled by setupBrandList.
     */
    private List<String> letters = null;
    private ImageView clearImage;
    private EditText vinEditText;
    private TextView searchButton;
    /**
     * Starts true. This class only ever sets it to false, when type is "webViewInquire".
     */
    private boolean historyVisible = true;

    /**
     * Turns a side bar index into a flat list position. It adds the child count plus one for the
     * group row of every earlier group. This is correct only because setupBrandList expands every
     * group and blocks collapsing. Example: with 3 brands in group 0 and 4 in group 1, position 2
     * gives (3+1)+(4+1)=9.
     */
    private void scrollToLetter(String s, int position) {

        // -1 means the touch matched no letter, so the list is left where it is.
        if (position == -1) return;
        int pos = 0;
        if (position != 0) {
            int totle = 0;
            for (int i = 0; i < position; i++) {
                if (brandList.get(i).getVehicleBrandList() != null) {
                    totle += brandList.get(i).getVehicleBrandList().size();
                }
                totle++;
            }
            pos = totle;
        }

        // The offset of 2 skips the two header views added in initHeaderViews, which come before
        // the first group row. The example above therefore selects flat position 11.
        brandListView.setSelection(pos + 2);
    }

    @Override
    public void initViews() {

        // Registers the activity so that a successful VIN match can close it with finishAll.
        ActivityStack.getInstance().addActivity(this);
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        initialMessage = intent.getStringExtra("message");
        // The hidden-shortcut rule is applied before initHeaderViews, which reads historyVisible
        // to set the initial visibility.
        if ("webViewInquire".equals(type)) {
            historyVisible = false;
        }
        backLayout = findViewById(R.id.ll_back);
        rightLayout = findViewById(R.id.ll_right);
        homeLayout = findViewById(R.id.ll_home);
        TextView vehicleBrandText = findViewById(R.id.tv_title);
        chatNumView = findViewById(R.id.tv_chat_num);
        brandListView = findViewById(R.id.listview);
        refreshLayout = findViewById(R.id.store_refresh_view);
        sideBar = findViewById(R.id.index_bar);
        inquiryLayout = findViewById(R.id.ll_inquery);
        recognitionTipView = findViewById(R.id.tv_menu_title);
        letterHintView = findViewById(R.id.tv_index_letter);
        vehicleBrandText.setText(getString(R.string.select_vehicle_type));

        // Must exist before initHeaderViews, which uses it to request the VIN-supported brand
        // list.
        requestUtil = new RequestUtil(hostActivity);

        // Runs before initListener because searchButton is only assigned inside initHeaderViews.
        // Binding it earlier would pass null.
        initHeaderViews();

        // Also creates the letters list, which setupBrandList clears when the brand request
        // returns.
        initListener();

        initData();

        // Sends the first brand request. Pull-to-refresh sends it again through onRefreshBegin.
        loadBrandList();


    }

    /**
     * Shows the clear icon only while the VIN field holds at least one character, and hides it
     * again when the field becomes empty.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            clearImage.setVisibility(View.VISIBLE);
        } else {
            clearImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void initListeners() {

        // Inflates the layout. The findViewById calls in initViews need it in place, so this must
        // run first.
        setContentView(R.layout.activity_vehicle_brand);


    }


    private void initListener() {
        letters = new ArrayList<>();
        ClickBinder.bindClick(backLayout, this);
        ClickBinder.bindClick(rightLayout, this);
        ClickBinder.bindClick(homeLayout, this);
        ClickBinder.bindClick(inquiryLayout, this);
        // searchButton is also bound in initHeaderViews, so this is a second binding of the same
        // view.
        ClickBinder.bindClick(searchButton, this);
    }

    /**
     * Adds one footer and two headers to the list. The two headers, the VIN input and the history
     * row, make up the offset of 2 used in scrollToLetter.
     */
    private void initHeaderViews() {
        View bottomLayout = View.inflate(hostActivity, R.layout.layout_contact_service, null);
        brandListView.addFooterView(bottomLayout);

        //headView
        View headView = View.inflate(hostActivity, R.layout.lyt_manual_vin_input_new, null);
        View historyView = View.inflate(hostActivity, R.layout.layout_history_vehicle_new, null);
        historyLayout = historyView.findViewById(R.id.history_ll);
        brandListView.addHeaderView(headView);
        brandListView.addHeaderView(historyView);
        searchButton = headView.findViewById(R.id.vin_search_tv);
        clearImage = headView.findViewById(R.id.iv_clear);
        vinEditText = headView.findViewById(R.id.et_input_vin);
        ImageView vinRecognitionIv = headView.findViewById(R.id.iv_vin_recognition);
        ImageView vinRecognitionSupportIv = headView.findViewById(R.id.iv_vin_recognition_support);
        TextView vinRecognitionTip = headView.findViewById(R.id.tv_recognition_number);
        LinearLayout vinResultLayout = headView.findViewById(R.id.ll_result);
        favoriteLayout = headView.findViewById(R.id.favorite_ll);
        // The tip text wraps its content but is capped at the display width minus 56 dp, so it
        // cannot run past the screen edge.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) vinRecognitionTip.getLayoutParams();
        layoutParams1.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        requestUtil.getVinSearchSupportBrandList(vinRecognitionSupportIv);
        vinRecognitionTip.setMaxWidth(SystemUtil.getDisplayAreaWidth() - SystemUtil.dp2px(56));
        vinRecognitionTip.setLayoutParams(layoutParams1);
        // Applies the initial shortcut visibility. The field historyLayout here is the container
        // inside the history header view.
        if(!historyVisible) {
            favoriteLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
        } else {
            favoriteLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
        }

        // These locals shadow the fields. They are the clickable rows (ll_history, ll_favorite)
        // inside the history header that lead to the history and favorite screens.
        LinearLayout historyLayout = historyView.findViewById(R.id.ll_history);
        LinearLayout favoriteLayout = historyView.findViewById(R.id.ll_favorite);

        LinearLayout textLayout = bottomLayout.findViewById(R.id.contact_call_ll);
        ImageView contactImageView = bottomLayout.findViewById(R.id.iv_icon_contact);
        LinearLayout chatLayout = bottomLayout.findViewById(R.id.ll_chat);

        ClickBinder.bindClick(textLayout, this);
        ClickBinder.bindClick(chatLayout, this);
        ClickBinder.bindClick(historyLayout, this);
        ClickBinder.bindClick(favoriteLayout, this);
        ClickBinder.bindClick(searchButton, this);
        ClickBinder.bindClick(clearImage, this);
        ClickBinder.bindClick(vinRecognitionIv, this);
        ClickBinder.bindClick(vinResultLayout, this);
        vinEditText.addTextChangedListener(this);
        // ContactUtils sets the contact icon and may hide the chat entry in the footer.
        ContactUtils.setIcon(this, contactImageView);
        ContactUtils.setChatHide(this, chatLayout);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        loadBrandList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In recognition mode, back starts this activity again with a plain intent and consumes
        // the key. That intent carries no extras, so whichever instance receives it reads
        // recognition as false and type as null.
        if (keyCode == KeyEvent.KEYCODE_BACK && recognitionMode) {

            startActivity(new Intent(hostActivity, VehicleBrandActivity.class));

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent replaces the mode and the type. A missing "recognition" extra reads as
        // false.
        recognitionMode = intent.getBooleanExtra("recognition", false);
        type = intent.getStringExtra("type");
        if ("webViewInquire".equals(type)) {
            historyVisible = false;
        }

        // This block applies the history rule, but the recognition block below sets the same two
        // views again. Because it runs last, its result is what stays on screen.
        if(!historyVisible) {
            favoriteLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
        } else {
            favoriteLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
        }

        // Recognition mode hides both shortcuts and shows the recognition tip. Otherwise both
        // shortcuts are shown and the tip is hidden.
        if (recognitionMode) {
            favoriteLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
            recognitionTipView.setVisibility(View.VISIBLE);
        } else {
            favoriteLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
            recognitionTipView.setVisibility(View.GONE);
        }

        // the adapter exists only once the brand list has loaded
        if (brandAdapter != null) {
            // Redraws the rows after the mode or type changes. The adapter keeps the type it was
            // given in setupBrandList.
            brandAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        switch (v.getId()) {
            case R.id.iv_vin_recognition://VIN识别度
                // Passes 1 as the camera type. Permission handling goes through
                // ActivityPermissionListener.
                requestCameraPermission(getBaseActivity(), 1);
                break;
            case R.id.ll_favorite:
                Intent intent2 = new Intent(hostActivity, FavoriteCarTypeActivity.class);
                // Forwards the current type so the favorite screen can follow the same selection
                // mode.
                intent2.putExtra("type", type);
                hostActivity.startActivity(intent2);
                break;
            case R.id.ll_history:
                Intent intent1 = new Intent(hostActivity, HisVehicleTypeActivity.class);
                intent1.putExtra("type", type);
                hostActivity.startActivity(intent1);
                break;
            case R.id.ll_back:
                // Mirrors onKeyDown: in recognition mode the screen is relaunched instead of
                // finished.
                if (recognitionMode) {
                    startActivity(new Intent(hostActivity, VehicleBrandActivity.class));
                    return;
                }
                finish();
                break;
            case R.id.ll_right:
                // The callback shows a loading dialog while the conversion screen is being
                // prepared and dismisses it when done.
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
            case R.id.contact_call_ll:
                EggStatistics.setIgnoreIds(v.getId());
                ContactUtils.callPhoneDia(hostActivity);
                break;
            case R.id.ll_chat:
                EggStatistics.setIgnoreIds(v.getId());
                ContactUtils.toCopy("@sampleshop", hostActivity, new ConversionCallback() {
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
            case R.id.vin_search_tv:
                EggStatistics.setIgnoreIds(v.getId());
                // Requires at least 7 characters after trimming. The search is sent in upper case.
                // Example: " abc1234 " is sent as "ABC1234".
                if (vinEditText.getText().toString().trim().length() >= 7) {
                    searchByVinCode(vinEditText.getText().toString().trim().toUpperCase());
                    HashMap<String, String> map = new HashMap<>();
                    // The statistics event records the raw field text, untrimmed and in its
                    // original case, not the string that was searched.
                    map.put("vinCodeText", vinEditText.getText().toString());
                    EggStatistics.setCustomEvent(2, "11", map);
                } else {
                    ToastUtils.showMessageToast(hostActivity, getString(R.string.car_number_too_short));
                }
                break;
            case R.id.iv_clear:
                vinEditText.setText("");
                clearImage.setVisibility(View.GONE);
                break;
            case R.id.ll_result:
                // Shows the dialog only once requestUtil holds a non-blank VIN result.
                if (!StringUtils.isBlank(requestUtil.getVinResult())) {
                    showVinResultDialog(requestUtil.getVinResult());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the unread chat count every time the screen returns to the foreground.
        ChatNumUtil.getChatNum(chatNumView);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down is allowed only when PtrCheckUtil reports the list content can be pulled.
        return PtrCheckUtil.canPullDown(frame, content, header);
    }

    /**
     * 加载品牌及车型列表
     */
    public void loadBrandList() {
        // Both callbacks below dismiss the loading dialog and stop the refresh animation, so
        // neither a failure nor a success leaves the spinner running.
        showLoadingDialog();
        ServiceProvider.getApiService().getVehicleBrandList()
                .enqueue(new ApiCallback<ApiResponse<List<VehicleBrandData>>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<List<VehicleBrandData>>> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissLoading();
                        refreshLayout.refreshComplete();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<List<VehicleBrandData>>> call, Response<ApiResponse<List<VehicleBrandData>>> response) {
                        super.onResponse(call, response);
                        dismissLoading();
                        refreshLayout.refreshComplete();
                        ApiResponse<List<VehicleBrandData>> response2 = response.body();
                        // Only a body with code "200" and non-null data replaces the list. Any
                        // other result keeps the list and adapter from the previous load.
                        if (response2 != null && "200".equals(response2.getCode())) {
                            brandList = response2.getData();
                            if (brandList != null) {
                                setupBrandList();
                            }
                        }

                    }
                });
    }



    /**
     * Rebuilds the letter index and a new adapter from brandList every time it is called, so a
     * refresh fully replaces the old rows.
     */
    private void setupBrandList() {

        letters.clear();
        for (VehicleBrandData vehicleLetterData : brandList) {
            // Group labels longer than one character are stored as "" rather than skipped, which
            // keeps each letters index equal to its group position.
            if (vehicleLetterData.getLetter().length() > 1) {
                letters.add("");
            } else {
                letters.add(vehicleLetterData.getLetter());
            }
        }

        // The side bar and letter hint are shown only when there are at least 5 groups. Below that
        // they keep their layout visibility.
        if (letters.size() > 0 && letters.size() >= 5) {
            sideBar.setVisibility(View.VISIBLE);
            letterHintView.setVisibility(View.VISIBLE);
            sideBar.setLetterData(letters);
        }
        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener((s, position) -> scrollToLetter(s, position));

        brandAdapter = new BrandListAdapter2(hostActivity, brandList);
        brandAdapter.setType(type);
        brandListView.setAdapter(brandAdapter);

        // Every group is expanded so the flat position arithmetic in scrollToLetter holds.
        for (int i = 0; i < brandList.size(); i++) {
            brandListView.expandGroup(i);
        }

        /**
         * 一级列表的点击事件，拦截后分组保持展开
         */
        brandListView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);


    }


    //搜索按钮回调

    private void searchByVinCode(String vinCode) {
        // For the country code "KR", the list endpoint is used, which can return several matches.
        if ("KR".equals(countryCode)) {
            searchByVinCodeList(vinCode);
            return;
        }
        // The start time is passed to each failure statistic in this request.
        long startTime = System.currentTimeMillis();
        showLoadingDialog();
        ServiceProvider.getApiService().searchByVinCode(vinCode)
                .enqueue(new ApiCallback<ApiResponse<SearchByVinCodeData>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<SearchByVinCodeData>> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<SearchByVinCodeData>> call, Response<ApiResponse<SearchByVinCodeData>> response) {
                        // Success requires HTTP status 200, a body, and a body code of "200".
                        // Anything else falls to the final else, which logs a failure and shows a
                        // generic match error.
                        if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                            SearchByVinCodeData resultData = response.body().getData();
                            if (resultData != null) {
                                // When a type was passed in, the match is posted as a VehicleEvent
                                // and every activity registered in ActivityStack is finished.
                                // Without a type, the detail screen opens.
                                if (type != null) {
                                    VehicleEvent vehicleEvent = new VehicleEvent();
                                    vehicleEvent.setVehicleModelId(resultData.getVehicleModelId());
                                    vehicleEvent.setVehicleName(resultData.getEggVehicleKeyDescription());
                                    vehicleEvent.setType(type);
                                    EventBus.getDefault().post(vehicleEvent);
                                    ActivityStack.getInstance().finishAll();
                                } else {
                                    Intent intent = new Intent(hostActivity, EggFrequencyActivity.class);
                                    // The model id is turned into a String by concatenating it
                                    // with an empty string.
                                    intent.putExtra("vehicleModelId", "" + resultData.getVehicleModelId());
                                    intent.putExtra("vehicleName", resultData.getEggVehicleKeyDescription());
                                    intent.putExtra("matchingDuration", resultData.getMatchingDuration());
                                    if (resultData.getVehicleAdditionalData() != null) {
                                        intent.putExtra("vehicleAdditionalData", resultData.getVehicleAdditionalData());
                                    }
                                    intent.putExtra("vinCode", vinCode);
                                    startActivity(intent);
                                }
                            } else {
                                // Success with no data shows the server's own message and logs a
                                // failure.
                                if (response.body() != null) {
                                    ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                                    StatisticUtil.vinCodeStatisticFail(startTime, vinCode, response.body().getMessage(), "Manual input");
                                }
                            }
                        } else {
                            if (response.body() != null) {
                                StatisticUtil.vinCodeStatisticFail(startTime, vinCode, response.body().getMessage(), "Manual input");
                                ToastUtils.showWarnToast(hostActivity, getString(R.string.vin_code_vehicle_match_error));
                            }
                        }
                        // Reached on every response path, so the loading dialog closes whether or
                        // not a match was found.
                        dismissLoading();
                    }
                });
    }


    private void searchByVinCodeList(String vinCode) {
        long startTime = System.currentTimeMillis();
        showLoadingDialog();
        ServiceProvider.getApiService().searchByVinCodeList(vinCode)
                .enqueue(new ApiCallback<ApiResponse<List<SearchByVinCodeData>>>() {
                    @Override
                    public void onFailure(Call<ApiResponse<List<SearchByVinCodeData>>> call, Throwable t) {
                        super.onFailure(call, t);
                        dismissLoading();
                    }

                    @Override
                    public void onResponse(Call<ApiResponse<List<SearchByVinCodeData>>> call, Response<ApiResponse<List<SearchByVinCodeData>>> response) {
                        // Uses the same success test as searchByVinCode. The failure branch here
                        // shows the server message instead of the generic match error.
                        if (response.code() == 200 && response.body() != null && "200".equals(response.body().getCode())) {
                            List<SearchByVinCodeData> vinCodeList = response.body().getData();
                            if (!GLListUtil.isEmpty(vinCodeList)) {
                                // A single match is handled exactly like the single-result
                                // endpoint: it is posted as an event or the detail screen opens,
                                // depending on type.
                                if (vinCodeList.size() == 1) {
                                    SearchByVinCodeData resultData = vinCodeList.get(0);
                                    if (type != null) {
                                        VehicleEvent vehicleEvent = new VehicleEvent();
                                        vehicleEvent.setVehicleModelId(resultData.getVehicleModelId());
                                        vehicleEvent.setVehicleName(resultData.getEggVehicleKeyDescription());
                                        vehicleEvent.setType(type);
                                        EventBus.getDefault().post(vehicleEvent);
                                        ActivityStack.getInstance().finishAll();
                                    } else {
                                        Intent intent = new Intent(hostActivity, EggFrequencyActivity.class);
                                        intent.putExtra("vehicleModelId", "" + resultData.getVehicleModelId());
                                        intent.putExtra("vehicleName", resultData.getEggVehicleKeyDescription());
                                        intent.putExtra("matchingDuration", resultData.getMatchingDuration());
                                        if (resultData.getVehicleAdditionalData() != null) {
                                            intent.putExtra("vehicleAdditionalData", resultData.getVehicleAdditionalData());
                                        }
                                        intent.putExtra("vinCode", vinCode);
                                        startActivity(intent);
                                    }
                                } else {
                                    // Several matches are posted as a sticky event, so
                                    // VinCodeResultActivity can still receive the list after it
                                    // starts and subscribes. The "method" extra marks the search
                                    // as manual input.
                                    VinCodeResultEvent resultEvent = new VinCodeResultEvent();
                                    resultEvent.setListData(vinCodeList);
                                    resultEvent.setType(type);
                                    EventBus.getDefault().postSticky(resultEvent);
                                    Intent intent = new Intent(hostActivity, VinCodeResultActivity.class);
                                    intent.putExtra("method", "Manual input");
                                    startActivity(intent);
                                }
                            } else {
                                if (response.body() != null) {
                                    ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                                    StatisticUtil.vinCodeStatisticFail(startTime, vinCode, response.body().getMessage(), "Manual input");
                                }
                            }
                        } else {
                            if (response.body() != null) {
                                StatisticUtil.vinCodeStatisticFail(startTime, vinCode, response.body().getMessage(), "Manual input");
                                ToastUtils.showWarnToast(hostActivity, response.body().getMessage());
                            }
                        }
                        dismissLoading();
                    }
                });
    }


    private void initData() {
        //vin识别弹窗
        if (!StringUtils.isBlank(initialMessage)) {

            // Waits 500 ms on the main thread before showing the message passed in the launch
            // intent. Nothing is posted when the message is blank.
            new Handler(Looper.getMainLooper()).postDelayed(this::showInitialMessage, 500);
        }
    }

    private void showInitialMessage() {
        ToastUtils.showWarnToast(hostActivity, initialMessage);
    }

    private void showVinResultDialog(String vin) {
        // The VIN is inserted into the vin_code_num string resource as a format argument.
        String msg = String.format(getString(R.string.vin_code_num), vin);
        // A new dialog is built only when none exists or the last one is closed, so repeated taps
        // do not stack dialogs.
        if (resultDialog == null || !resultDialog.isShowing()) {

            resultDialog = new MessageDialog2(hostActivity, msg, null, getString(R.string.companyName_ok), null);
            resultDialog.setConfirmColor(hostActivity.getResources().getColor(R.color.color0076FF));
            // Not cancelable, so only the confirm action, through onConfirm, dismisses it.
            resultDialog.setCancelable(false);
            // show is skipped while the activity is finishing, but the callback is still attached
            // to the new dialog.
            if (!isFinishing()) {
                resultDialog.show();
            }

            resultDialog.setCallback(new ActionCancelListener() {

                @Override
                public void onConfirm() {
                    resultDialog.dismiss();
                }


                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * The type parameter shadows the field of the same name and carries the camera type passed by
     * the caller.
     */
    private void requestCameraPermission(Activity activity, int type) {

        PermissionUtil.permissionCamera(this, new ActivityPermissionListener(activity, type));
    }

    /**
     * Launches the camera with the type as the "take_type" extra and 17 as the request code, which
     * the launching activity receives in its result callback.
     */
    private static void startCameraActivity(Activity activity, int type) {

        Intent intent = new Intent(activity, CameraActivity.class);

        intent.putExtra("take_type", type);
        activity.startActivityForResult(intent, 17);
    }

    /**
     * Public static entry point that forwards to the private starter. It takes the launching
     * activity as an argument, so it does not need an instance of this class.
     */
    public static void startCameraFrom(Activity activity, int type) {

        startCameraActivity(activity, type);
    }
}
