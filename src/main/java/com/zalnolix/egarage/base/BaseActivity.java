/*
 * Base for the app's screens that ties lifecycle callbacks to session, language, terms, promotion
 * and push handling. onCreate reads the cached token, then runs initListeners, initViews and
 * initData2 in order before initPresenter. For MainActivity only, initPresenter builds a
 * StartupPresenter and fetches terms (when logged in), config and promotion. Each onResume makes
 * the screen the push listener, creates the presenter if it is missing, rechecks token and
 * language, and handles the password, verification and promotion prompts. The presenter reports
 * back through the implemented view interfaces; for example, showTermsAndPolicy opens the terms
 * dialog, whose callbacks send agreement for all collected term ids.
 */
package com.zalnolix.egarage.base;

import app.util.PrefsUtils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import app.callback.DismissListener;
import app.callback.PageStateListener;
import app.callback.ScrollStateListener;
import app.callback.VisibilityListener;
import app.config.AppConfig;
import app.dialog.LoadingDialog;
import app.dialog2.ConfirmDialog;
import app.dialog2.SetPassDialog;
import app.dialog2.TermsDialog;
import app.entry.StartupPresenter;
import app.lifecycle.PromotionTermsView;

import com.netease.nim.uikit.R;
import com.zalnolix.egarage.MyApplication;
import com.zalnolix.egarage.activity.ChangeNetActivity;
import com.zalnolix.egarage.activity.MainActivity;
import com.zalnolix.egarage.activity.PushAdvActivity;
import com.zalnolix.egarage.activity.ShopVerificationActivity;
import com.zalnolix.egarage.activity.SplashActivity;
import com.zalnolix.egarage.alipush.AliPushReceiver;
import com.zalnolix.egarage.event.LoginStateChangeEvent;
import com.zalnolix.egarage.model.PromotionData;
import com.zalnolix.egarage.model.TermsAndPolicyData;
import com.zalnolix.egarage.util.GLConstant;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.LanguageUtils;
import com.zalnolix.egarage.util.LoginInitSetting;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.MMKVUtils;
import com.zalnolix.egarage.util.SoftInputEitextUtil;
import com.zalnolix.egarage.util.StatusBarUtil;
import com.zalnolix.egarage.util.StringUtils;
import com.zalnolix.egarage.util.UIHelper;

import app.cache.CacheUtil;

import app.click.ClickBinder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 基础activity
 */

public abstract class BaseActivity extends AppCompatActivity implements ClickBinder.NoFastClickListener,
        SensorEventListener, PageStateListener, VisibilityListener, PromotionTermsView, ScrollStateListener, DismissListener {

    public String logTag = BaseActivity.class.getSimpleName();
    public LoadingDialog loadingDialog = null;
    public AppCompatActivity hostActivity;
    public StartupPresenter presenter;
    /**
     * The last list delivered by showTermsAndPolicy; it is null until then and is read by the
     * terms dialog callbacks.
     */
    private List<TermsAndPolicyData> termsList;
    SetPassDialog passwordDialog;
    private SensorManager sensorManager;
    /**
     * Milliseconds timestamp of the last handled shake; it enforces a 2000 ms gap between
     * ChangeNetActivity launches.
     */
    private long lastShakeTime;
    /**
     * Token snapshot that checkTokenChanged compares with the cache to detect login or logout.
     */
    private String token;
    public final int resultCode = 100;
    private boolean shaking = false;

    private InputMethodManager inputMethodManager;

    private void showTermsDialog() {
        if (GLListUtil.isEmpty(termsList)) {
            return;
        }
        Dialog termsDialog = new TermsDialog(hostActivity, termsList, this);
        // Nothing is shown once the activity is finishing, because showing a dialog on a finishing
        // activity can fail.
        if (!isFinishing() && !termsDialog.isShowing()) {
            termsDialog.show();
        }
    }

    /**
     * Flattens the condition ids of every terms entry in order; for example, two entries with 2
     * and 3 conditions give 5 ids. termsList must be non-null, so callers check it with isEmpty
     * first.
     */
    private List<Long> collectTermsIds() {
        List<Long> termsIds = new ArrayList<>();
        for (int i = 0; i < termsList.size(); i++) {
            for (TermsAndPolicyData.TermsConditionListBean bean : termsList.get(i).getTermsConditionList()) {
                termsIds.add(bean.getTermsConditionsId());
            }
        }
        return termsIds;
    }


    private void initPresenter() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
        }

        boolean ifMainActivity = this instanceof MainActivity;
        if (ifMainActivity) {
            presenter = new StartupPresenter(this, this);
            // Terms are fetched only for a logged-in user, while config and promotion are fetched
            // regardless; other activities get their presenter later, in onResume.
            if (LoginUtils.checkIsLogin()) {
                presenter.fetchTermsAndPolicy();
            }
            presenter.fetchConfig();
        }

        if (ifMainActivity) {
            presenter.fetchPromotion();
        }
    }

    /**
     * Reports a change only when the cached token flips between blank and non-blank, and updates
     * the snapshot so the same flip is reported once. For example, snapshot null with cache "abc"
     * stores "abc" and returns true; snapshot "abc" with cache "xyz" returns false.
     */
    private boolean checkTokenChanged() {
        if (StringUtils.isBlank(token)) {
            if (!StringUtils.isBlank(CacheUtil.get("userToken"))) {
                token = CacheUtil.get("userToken");
                return true;
            }
        } else {
            if (StringUtils.isBlank(CacheUtil.get("userToken"))) {
                token = CacheUtil.get("userToken");
                return true;
            }
        }
        return false;

    }

    private void checkLanguageChanged() {
        String lang;
        // From Android N on, the configuration holds a locale list whose first entry is the
        // primary locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            lang = hostActivity.getResources().getConfiguration().getLocales().get(0).getLanguage();
        } else {
            lang = hostActivity.getResources().getConfiguration().locale.getLanguage();
        }
        //获取缓存的语种
        String langFromCache = PrefsUtils.getLanguageOrEnglish(hostActivity, "language");

        //如果缓存的语种与当前语种不一致，则切换语言并刷新应用
        if (!langFromCache.equals(lang)) {
            // Reapplies the stored language (default English) and recreates the activity so its
            // resources reload in that locale; when the two languages match, nothing happens.
            LanguageUtils.changeAppLanguage(hostActivity, PrefsUtils.getLanguageOrEnglish(hostActivity, "language"));
            getBaseActivity().recreate();
        }
    }

    /**
     * Showing with no focused view uses toggleSoftInput because showSoftInput needs a view. Hiding
     * needs a focused view's window token, so with no focus nothing is hidden.
     */
    protected void toggleKeyboard(boolean show) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        View currentFocus = getCurrentFocus();
        if (show) {
            if (currentFocus == null) {
                inputMethodManager.toggleSoftInput(InputMethodManager.HIDE_NOT_ALWAYS,0);
            } else {
                inputMethodManager.showSoftInput(currentFocus,0);
            }
        } else {
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 重置登录设置并跳转到登录页
     */
    public void toLogin() {
        LoginInitSetting.initSetting(hostActivity);
        // Re-reading the token after the reset keeps the snapshot in step with the cache, so the
        // next checkTokenChanged does not count this reset.
        token = CacheUtil.get("userToken");
        UIHelper.toLoginBackHomeActivity(this);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoading();
    }

    /**
     * 显示loading
     */
    public void showLoadingDialog() {
        // The dialog is built once and reused; show is skipped while finishing, and any exception
        // it throws is caught and printed.
        if (loadingDialog == null) {
            LoadingDialog.Builder builder = new LoadingDialog.Builder(hostActivity);
            builder.setMessage(getResources().getString(R.string.loading));
            loadingDialog = builder.build();
        }
        try {
            if (!isFinishing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏Loading界面
     */
    public void dismissLoading() {
        // Exceptions from dismiss are ignored, so hiding never breaks the caller.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    // 设置状态栏颜色
    protected void setupStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.BG_blue), 0);
        StatusBarUtil.setLightMode(this);
    }

    public void initData2(Bundle savedInstanceState) {
    }

    public abstract void initViews();

    public void initListeners() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = CacheUtil.get("userToken");
        // hostActivity is set before setupStatusBar and the init hooks, so subclass code and later
        // dialogs can use it.
        hostActivity = this;
        setupStatusBar();
        initListeners(); // 加载监听器
        initViews(); // 加载布局
        initData2(savedInstanceState); //处理数据
        initPresenter();    // 根据情况自动加载数据
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the stored language before the activity is created, so
        // resources load in that locale from the start.
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase, PrefsUtils.getLanguageOrEnglish(newBase, "language")));
    }

    @Override
    protected void onDestroy() {
        // Registration happens in onStart and lasts until destroy.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen that resumed last receives the push receiver's promotion and update
        // callbacks.
        AliPushReceiver.pushListener = this;

        if (presenter == null) {
            presenter = new StartupPresenter(this, this);
        }

        // checkPasswordStatus can call presenter.fetchPromotion, so the presenter must exist
        // beforehand, which the lines above ensure.
        refreshSession();
        checkPasswordStatus();

        // Config is refetched when notifications are enabled and the receiver's update flag is
        // stored, or when notifications are off and the "activity_app_update" key is present.
        if(NotificationManagerCompat.from(hostActivity).areNotificationsEnabled() && MMKVUtils.getString("APPLICATION_UPDATE") != null) {
            presenter.fetchConfig();
        } else if(!NotificationManagerCompat.from(hostActivity).areNotificationsEnabled() && MMKVUtils.getString("activity_app_update") != null){
            presenter.fetchConfig();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onNoFastClick(View v) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int sensorType = event.sensor.getType();
        float[] values = event.values;

        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Any axis past its threshold counts as a shake. A launch needs more than 2000 ms
            // since the last one; for example, shakes at 0 s and 1.5 s open the screen once.
            if ((Math.abs(values[0]) > 60 || Math.abs(values[1]) > 16 || Math.abs(values[2]) > 500)) {
                if (!shaking) {
                    shaking = true;
                    if (System.currentTimeMillis() - lastShakeTime > 2000) {
                        // ChangeNetActivity is opened only when the configured root URL differs
                        // from the fixed one compared here; the timestamp is updated either way.
                        if(!AppConfig.rootUrl.equals("https://www.main-site.example")) {
                            new Intent(this, ChangeNetActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(new Intent(this, ChangeNetActivity.class));
                        }
                        lastShakeTime = System.currentTimeMillis();
                    }
                    shaking = false;
                }
            }
        }
    }

    // 注册震动传感器监听
    public void registerShakeSensor() {
        // Resetting to 0 lets the first shake after each onStart pass the cooldown.
        lastShakeTime = 0;
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void unregisterShakeSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shake listening runs only between onStart and onStop. The EventBus registration check is
        // needed because onStart runs again while the registration from an earlier start is still
        // active.
        registerShakeSensor();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterShakeSensor();
    }

    /**
     * Delivered on the main thread; subclasses react by overriding onLoginStateChanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStateChange(LoginStateChangeEvent event) {
        onLoginStateChanged();
    }

    public void onLoginStateChanged() {

    }

    public void onAfterLogin() {

    }

    @Override
    public void onRetry() {
        // Sends agreement with the value 1 for every collected id, the same request that onHide
        // sends.
        if (!GLListUtil.isEmpty(termsList)) {
            List<Long> termIdList = collectTermsIds();
            presenter.agreeToTerms(termIdList, 1);
        }
    }

    @Override
    public void onDataChanged() {
        Dialog confirmDialog = new ConfirmDialog(hostActivity, this);
        confirmDialog.show();
    }

    @Override
    public void close() {
        // Opens ShopVerificationActivity only when the stored certificate state equals CUSTOMER.
        if (PrefsUtils.getInt(GLConstant.APPLAY_CERTIFICATE, 0) == GLConstant.CUSTOMER) {
            startActivity(new Intent(hostActivity, ShopVerificationActivity.class));
        }
    }

    @Override
    public void onScrollEnd() {
        if (presenter == null) {
            presenter = new StartupPresenter(this, this);
        }
        // Only the activity currently on top refetches config, so background screens ignore the
        // push.
        if (isTopActivity(this, getClass().getName())) {
            presenter.fetchConfig();
        }
    }

    @Override
    public void onScrollStart() {
        if (presenter == null) {
            presenter = new StartupPresenter(this, this);
        }
        if (isTopActivity(this, getClass().getName())) {
            // Promotion is fetched only when the password state is not 2, the certificate state is
            // not CUSTOMER and the screen is not the splash. A screen that is not on top sets the
            // application's ready flag instead, so checkPasswordStatus fetches promotion on a
            // later resume.
            if (PrefsUtils.getInt(GLConstant.PASSWORDSTATUS, 0) != 2 && PrefsUtils.getInt(GLConstant.APPLAY_CERTIFICATE, 0) != GLConstant.CUSTOMER && !(this instanceof SplashActivity)) {
                presenter.fetchPromotion();
            }
        } else {
            MyApplication.getInstance().ready = true;
        }
    }

    @Override
    public void onDismissLoading() {
        dismissLoading();
    }

    @Override
    public void onShowLoading() {
        showLoadingDialog();
    }

    @Override
    public void showTermsAndPolicy(List<TermsAndPolicyData> termsList) {
        this.termsList = termsList;
        showTermsDialog();
    }

    @Override
    public void onShow() {
        if (presenter != null) {
            if (!GLListUtil.isEmpty(termsList)) {
                List<Long> termIdList = collectTermsIds();
                // Sends agreement with the value 0 for every collected id.
                presenter.agreeToTerms(termIdList, 0);
            }
        }
    }

    @Override
    public void onHide() {
        if (presenter != null) {
            if (!GLListUtil.isEmpty(termsList)) {
                List<Long> termIdList = collectTermsIds();
                presenter.agreeToTerms(termIdList, 1);
            }
        }
    }

    @Override
    public void showPromotion(PromotionData promotionData) {
        if (!isFinishing()) {
            Intent intent = new Intent(hostActivity, PushAdvActivity.class);
            intent.putExtra("advData", promotionData);
            startActivity(intent);
        }
    }

    /**
     * Checks in priority order. Password state 2 shows SetPassDialog; otherwise the CUSTOMER state
     * opens verification; otherwise, once the ready flag is set, promotion is fetched. A password
     * dialog that is already showing blocks all three.
     */
    public void checkPasswordStatus() {
        if (PrefsUtils.getInt(GLConstant.PASSWORDSTATUS, 0) == 2) {
            if (passwordDialog == null || !passwordDialog.isShowing()) {
                passwordDialog = new SetPassDialog(hostActivity, this, getString(R.string.please_use_AD));
                if (!isFinishing()) passwordDialog.show();
            }
        } else if (PrefsUtils.getInt(GLConstant.APPLAY_CERTIFICATE, 0) == GLConstant.CUSTOMER) {
            if (passwordDialog == null || !passwordDialog.isShowing()) {
                startActivity(new Intent(hostActivity, ShopVerificationActivity.class));
            }

        } else if (MyApplication.getInstance().ready) {
            if (passwordDialog == null || !passwordDialog.isShowing()) {
                presenter.fetchPromotion();
            }
        }
    }

    /**
     * After a login or logout, debug builds recreate the screen and other builds refetch terms.
     * The language is checked only when the token is unchanged.
     */
    public void refreshSession() {
        if (checkTokenChanged()) {
            if (AppConfig.debugMode) {
                getBaseActivity().recreate();
            } else {
                presenter.fetchTermsAndPolicy();
            }
        } else {
            checkLanguageChanged();
        }
    }


    /**
     * Compares class names with the top activity of the most recent running task. Callers pass
     * getClass().getName(), so the match uses the concrete subclass. getRunningTasks is deprecated
     * and, from Android 5.0, limited to the caller's own tasks.
     */
    public static boolean isTopActivity(Activity activity, String cmdName) {
        if (activity == null || TextUtils.isEmpty(cmdName)) return false;
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            ComponentName component = runningTaskInfos.get(0).topActivity;
            return cmdName.equals(component.getClassName());
        } else return false;
    }


    /**
     * Returns true only when the focused view is an EditText and the touch lies strictly outside
     * its window bounds; null or non-EditText focus gives false. For example, with left 100 and
     * width 200, x of 100 or 300 counts as outside.
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent ev) {
        if (v instanceof EditText) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                // 点击EditText的事件，忽略它。
                return false;
            } else {
                return true;
            }
        }
        // 如果焦点不是EditText则忽略
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and every event is still passed to super, so the touched
        // view gets it as well.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                SoftInputEitextUtil.hideKeyboard(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
