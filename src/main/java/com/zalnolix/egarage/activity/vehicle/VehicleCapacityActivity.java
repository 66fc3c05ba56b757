/*
 * Shows the year-and-capacity choices of one vehicle serial as an expandable list, with consult,
 * home, mail and quotation actions. initViews reads the serial id, the inquiry type and the title
 * from the launching Intent. It then binds the tap handlers and sends one capacity request, whose
 * callback stores the year list, the brand info and the quotation query string before building the
 * adapter. onResume re-reads the country code, re-applies which action rows are visible and
 * refreshes the chat count. initListeners sets the layout, so it has to run before initViews or
 * every findViewById there returns null.
 */
package com.zalnolix.egarage.activity.vehicle;

import adapter.YearCapacityAdapter;
import app.callback.ConversionCallback;
import app.config.AppContextHolder;
import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.util.PrefsUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.manager.ActivityStack;

import com.belveno.eggstatistics.EggStatistics;
import com.netease.nim.uikit.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.model.VicYearCapacityData;
import com.zalnolix.egarage.model.YearCapacityData;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.QuotationUtil;
import com.zalnolix.egarage.util.RequestUtil;
import com.zalnolix.egarage.util.UIHelper;

import app.model.ApiResponse;

import app.click.ClickBinder;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.HashMap;
import java.util.List;

import app.refresh.PtrCheckUtil;
import app.refresh.RefreshHandler;

import retrofit2.Call;
import retrofit2.Response;

public class VehicleCapacityActivity extends BaseActivity implements RefreshHandler {

    private PtrFrameLayout refreshLayout;

    private ExpandableListView yearExpandableList;

    private List<YearCapacityData> yearCapacityList;

    private VicYearCapacityData.BrandAndSerialInfo brandAndSerialInfo;

    /**
     * 车系id
     */
    private long vehicleSerialId;

    /**
     * Read only by onRefreshBegin; while it is false, a pull-to-refresh gesture is closed at once
     * without loading anything.
     */
    private boolean needReload;

    private LinearLayout inquiryLayout;

    private LinearLayout quotationLayout;

    /**
     * 询价类型，webViewInquire 时隐藏询价入口
     */
    private String requestType;

    private String countryCode;

    private LinearLayout mailLayout;

    private LinearLayout backLayout,consultLayout,homeLayout;
    private TextView chatNumView;

    /**
     * Query string for the quotation page, built in the capacity response; it stays null until a
     * reply carries brand info, so the quotation row does nothing before then.
     */
    private String quotationUrl;

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View view) {
        // Ids without a case here fall through and do nothing.
        switch (view.getId()){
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
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_home:
                UIHelper.toMainActivity(hostActivity);
                break;
            case R.id.mail_layout:
                ContactUtils.toMail(hostActivity);
                break;
            case R.id.quotation_layout:
                if (quotationUrl!=null){
                    QuotationUtil quotationUtil = new QuotationUtil();
                    quotationUtil.getQuotationUrl(hostActivity, 3,quotationUrl);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so a country change made while this screen was paused alters the
        // visible rows on return; initData below depends on this value.
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        // Only toggles the visibility of rows found in initViews; the capacity list itself is not
        // requested again here.
        initData();
        ChatNumUtil.getChatNum(chatNumView);
    }

    @Override
    public void initViews() {
        ActivityStack.getInstance().addActivity(this);
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        Intent intent = getIntent();
        // A missing extra gives 0, which is still sent to the server as the serial id.
        vehicleSerialId = intent.getLongExtra("vehicleSerialId", 0);
        requestType =  intent.getStringExtra("type");
        refreshLayout = findViewById(R.id.ptr_classic_layout);
        yearExpandableList = findViewById(R.id.vic_expandable_list);
        quotationLayout = findViewById(R.id.quotation_layout);
        TextView creditView = findViewById(R.id.integral_view);
        TextView mainTitle = findViewById(R.id.main_title);
        mailLayout = findViewById(R.id.mail_layout);
        backLayout=findViewById(R.id.ll_back);
        consultLayout=findViewById(R.id.ll_right);
        homeLayout=findViewById(R.id.ll_home);
        inquiryLayout=findViewById(R.id.ll_inquiry);
        chatNumView = findViewById(R.id.chat_num_view);
        String title = intent.getStringExtra("title");
        mainTitle.setText(title);
        bindClickListeners();
        // Sent once per activity instance; resuming does not repeat it.
        requestCapacityData();
        new RequestUtil(hostActivity).getUserPoint(12,creditView,null);
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_year_capacity);
    }

    private void bindClickListeners() {
        ClickBinder.bind(backLayout,this);
        ClickBinder.bind(consultLayout,this);
        ClickBinder.bind(homeLayout,this);
        ClickBinder.bind(quotationLayout,this);
        ClickBinder.bind(mailLayout,this);

    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrCheckUtil.canPullDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // The flag is cleared first so that the next pull takes the else branch.
        if (needReload) {
            needReload = false;
            showLoadingDialog();
        } else {
            refreshLayout.refreshComplete();
        }
    }

    private void requestCapacityData() {
        showLoadingDialog();
        ServiceProvider.getApiService().getYearCapacity(vehicleSerialId).enqueue(new ApiCallback<ApiResponse<VicYearCapacityData>>() {
            @Override
            public void onFailure(Call<ApiResponse<VicYearCapacityData>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<VicYearCapacityData>> call, Response<ApiResponse<VicYearCapacityData>> response) {
                // Only a non-null body with code "200" is used; any other reply, or null data,
                // leaves the screen unchanged, but the loading dialog is still dismissed below.
                if (response.body()!= null
                        && "200".equals(response.body().getCode())) {
                    VicYearCapacityData data = response.body().getData();
                    if (data != null) {
                        yearCapacityList = data.getYearCapacityList();
                        brandAndSerialInfo = data.getBrandAndSerialInfo();

                        if(brandAndSerialInfo!=null){
                            // Brand and serial names are joined with no separator: brand "A",
                            // serial "B" and id 7 give "?vehicleModelName=AB&vehicleSerialId=7".
                            quotationUrl = "?vehicleModelName=" + brandAndSerialInfo.getVehicleBrandName() + brandAndSerialInfo.getVehicleSerialName() + "&vehicleSerialId=" + brandAndSerialInfo.getVehicleSerialId();
                        }

                        // For an empty or null list no adapter is set, so the list view stays
                        // blank.
                        if (!GLListUtil.isEmpty(yearCapacityList)) {
                            bindAdapter();
                        }
                    }
                }
                dismissLoading();
            }
        });
    }

    private void trackYearExpanded(int groupPosition){
        HashMap hashMap = new HashMap();
        // groupPosition indexes yearCapacityList, the same list handed to the adapter, so the
        // tracked id belongs to the year group that was expanded.
        hashMap.put("vehicleYearCapacityId", yearCapacityList.get(groupPosition).getYearCapacityId());
        EggStatistics.setCustomEvent(3, "133",hashMap);
    }

    private void bindAdapter() {
        YearCapacityAdapter adapter = new YearCapacityAdapter(hostActivity, yearCapacityList);
        adapter.setRequestType(requestType);
        yearExpandableList.setAdapter(adapter);
        adapter.setBrandAndSerialInfo(brandAndSerialInfo);
        // Each expansion sends one statistics event, including re-expanding the same year.
        yearExpandableList.setOnGroupExpandListener(groupPosition -> {
            trackYearExpanded(groupPosition);
        });
    }

    private void initData() {
        // The inquiry row is hidden only for the exact type "webViewInquire"; a null or any other
        // type shows it.
        if ("webViewInquire".equals(requestType)){
            inquiryLayout.setVisibility(View.GONE);
        } else {
            inquiryLayout.setVisibility(View.VISIBLE);
        }
        // For country "KR" the mail row replaces the quotation row; any other code, including
        // null, shows quotation and hides mail.
        if ("KR".equals(countryCode)){
            quotationLayout.setVisibility(View.GONE);
            mailLayout.setVisibility(View.VISIBLE);
        } else {
            quotationLayout.setVisibility(View.VISIBLE);
            mailLayout.setVisibility(View.GONE);
        }
    }

}
