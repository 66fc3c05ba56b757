/*
 * Hosts the order lists as tabs in a ViewPager: all, unpaid (left out when the country code is
 * "KR"), in process, completed, returns and cancelled. Intent extras give the starting tab and an
 * optional tip, which is shown once as a toast or as a dialog. The title bar buttons go back, open
 * conversations or go to the main screen. onResume and onStop report ENTER and LEAVE page
 * statistics with the same resume time, and each resume refreshes the unread chat badge.
 */
package com.zalnolix.egarage.activity;

import app.util.PrefsUtils;
import app.util.ToastUtils;
import app.config.AppContextHolder;
import app.callback.ActionCancelListener;
import app.callback.ConversionCallback;
import app.dialog2.MessageDialog2;
import app.click.ClickBinder;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.netease.nim.uikit.R;
import com.sudao.basemodule.common.viewpager.TabViewPagerAdapter;
import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivityAllOrderBinding;
import com.zalnolix.egarage.fragment.AllOrderFragment;
import com.zalnolix.egarage.fragment.CancelledFragment;
import com.zalnolix.egarage.fragment.CompletedFragment;
import com.zalnolix.egarage.fragment.InProcessFragment;
import com.zalnolix.egarage.fragment.ReturnOrderFragment;
import com.zalnolix.egarage.fragment.UnPaidFragment;
import com.zalnolix.egarage.util.ChatNumUtil;
import com.zalnolix.egarage.util.StatisUtils;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.TextToolUtil;
import com.zalnolix.egarage.util.UIHelper;

public class AllOrderActivity extends BaseActivity {

    private TextView unreadBadge;
    /**
     * initialTab, tips and reminderMethod are filled from intent extras in initListeners, before
     * initViews reads them.
     */
    private int initialTab; private String tips;
    private String reminderMethod;
    private String countryCode;
    private long resumeTime;
    private ActivityAllOrderBinding binding;

    @Override
    public void initViews() {

        // Read from preferences; setupTabs compares it with "KR" to decide whether the unpaid tab
        // exists.
        countryCode = PrefsUtils.getLanguageOrDefault(AppContextHolder.getContext(), "countryCode");
        TextView tvTabTitle = findViewById(R.id.title_text);
        LinearLayout ll_back = findViewById(R.id.ll_left);
        LinearLayout ll_right = findViewById(R.id.ll_right);
        unreadBadge = findViewById(R.id.text_good);
        LinearLayout llMain = findViewById(R.id.ll_first);
        tvTabTitle.setText(2131755783);

        setupTabs();
        ClickBinder.bind(ll_back, this);
        ClickBinder.bind(ll_right, this);
        ClickBinder.bind(llMain, this);

        showTips();
    }

    /**
     * Without the unpaid tab every later tab moves down one index, while initialTab is applied to
     * the list as built. For example, position 1 selects Unpaid normally but In process for "KR".
     */
    private void setupTabs(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        TabViewPagerAdapter mAdapter = new TabViewPagerAdapter(fragmentManager);

        AllOrderFragment allOrderFragment = AllOrderFragment.newInstance();
        InProcessFragment inProcessFragment = InProcessFragment.newInstance();
        UnPaidFragment unPaidFragment = UnPaidFragment.newInstance();
        CompletedFragment completedFragment = CompletedFragment.newInstance();
        ReturnOrderFragment returnOrderFragment = ReturnOrderFragment.newInstance();
        CancelledFragment cancelledFragment = CancelledFragment.newInstance();
        mAdapter.addTab(allOrderFragment, getString(2131755783));
        if (!countryCode.equals("KR")){
            mAdapter.addTab(unPaidFragment, getString(2131756370));
        }
        mAdapter.addTab(inProcessFragment, getString(2131755508));
        mAdapter.addTab(completedFragment, getString(2131755270));
        mAdapter.addTab(returnOrderFragment, getString(2131756144));
        mAdapter.addTab(cancelledFragment, getString(2131755622));

        binding.viewPager.setAdapter(mAdapter);
        binding.smartTabLayout.setupWithViewPager(binding.viewPager);
        binding.viewPager.setCurrentItem(initialTab);
        // The limit equals the tab count, so every tab's fragment stays alive while switching.
        binding.viewPager.setOffscreenPageLimit(mAdapter.getTabCount());

    }

    //展示提醒文案
    private void showTips() {
        // A blank tip shows nothing. For "TOAST" it is a toast; any other value, null included,
        // shows a dialog with a got-it button. The dialog is shown only while the activity is not
        // finishing, and both of its callbacks do nothing.
        if (StringUtils.isBlank(tips)) {
            return;
        }

        if ("TOAST".equals(reminderMethod)) {
            ToastUtils.showMessageToast(hostActivity, tips);
        } else {
            String msg = tips;
            TextToolUtil.Builder builder = TextToolUtil.getBuilder(msg);
            MessageDialog2 messageDialog = new MessageDialog2(hostActivity, "", builder, getString(R.string.got_it), null);
            if (!isFinishing()) {
                messageDialog.show();
            }
            messageDialog.setCallback(new ActionCancelListener() {
                @Override
                public void onConfirm() {

                }
                @Override
                public void cancel() {
                }
            });
        }

    }

    @Override
    public void initListeners() {
        binding =  ActivityAllOrderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // With no "position" extra the first tab is selected.
        initialTab = getIntent().getIntExtra("position", 0);
        tips = getIntent().getStringExtra("tips");
        reminderMethod = getIntent().getStringExtra("reminderMethod");
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View mView) {

        switch (mView.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_right:
                // The loading dialog shows while the conversation screen starts and is dismissed
                // when that finishes.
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
            case R.id.ll_first:

               UIHelper.toMainActivity(hostActivity);

                break;
        }
    }


    @Override
    protected void onResume() {
        // Stamped before the ENTER event, and the same value is sent again with LEAVE in onStop.
        resumeTime = System.currentTimeMillis();
        StatisUtils.statisticPagers(hostActivity, "ALL_ORDERS", 12L,12L, "ENTER", resumeTime);
        super.onResume();
        // The unread count badge is refreshed on every resume.
        ChatNumUtil.getChatNum(unreadBadge);
    }

    @Override
    protected void onStop() {

        super.onStop();
        StatisUtils.statisticPagers(MyApplication.getInstance(), "ALL_ORDERS", 12L, 12L, "LEAVE", resumeTime);
    }
}
