/*
 * Lists the languages returned by the server and applies the one the user taps. The tap stores the
 * locale through LanguageUtils and then restarts the app: MainActivity is launched in a fresh task
 * and this process is killed. For a logged-in user, the identity list is fetched first so that the
 * name of the item flagged as last checked is re-saved under "selectIdentity" before the restart.
 * binding is created in initListeners and used by initViews and showLanguageList, so initListeners
 * must run first.
 */
package com.zalnolix.egarage.activity;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.ui.callback.ItemClickCallback;
import app.util.PrefsUtils;
import app.util.ToastUtils;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.adapter.SelectLanguageAdapter;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.databinding.ActivitySelectLanguageBinding;
import com.zalnolix.egarage.model.IdentityIData;
import com.zalnolix.egarage.model.SelectLanguageData;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.LanguageUtils;
import com.zalnolix.egarage.util.LoginUtils;
import com.zalnolix.egarage.util.StringUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import app.model.ApiResponse;

import app.click.ClickBinder;

/**
 * change language
 */
public class SelectLanguageActivity extends BaseActivity {

    /**
     * View binding for the screen. It is inflated in initListeners and stays null until then.
     */
    private ActivitySelectLanguageBinding binding;

    /**
     * finish() closes this screen. NEW_TASK plus CLEAR_TASK starts MainActivity with the current
     * task's activities cleared, and killing the process makes the new locale load on a fresh
     * start. Statements after a call to this method are not expected to run, because the process
     * ends here.
     */
    private void restartApp() {
        finish();
        Intent restartApp = new Intent(this, MainActivity.class);
        restartApp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(restartApp);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Reaches restartApp on every outcome: request failure, a non-200 reply, no flagged item, or a
     * flagged item whose name has just been saved.
     */
    private void loadIdentityThenRestart() {
        showLoadingDialog();
        ServiceProvider.getApiService().getIdentityList().enqueue(new ApiCallback<ApiResponse<List<IdentityIData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<IdentityIData>>> call, Throwable t) {
                super.onFailure(call, t);
                restartApp();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<IdentityIData>>> call, Response<ApiResponse<List<IdentityIData>>> response) {
                super.onResponse(call, response);
                List<IdentityIData> list = null;
                if (response.code() == 200){
                    if (response.body() != null){
                        if ("200".equals(response.body().getCode())){
                            list = response.body().getData();
                            if (!GLListUtil.isEmpty(list)) {
                                for (IdentityIData identityIData : list) {
                                    // The first flagged item has its name saved and triggers the
                                    // restart, which ends the process before the loop continues.
                                    if (identityIData.isLastCheck()) {
                                        PrefsUtils.saveString("selectIdentity", identityIData.getPriceIdentityName());
                                        restartApp();
                                    }
                                }
                            }
                        }
                    }
                }
                restartApp();
            }
        });
    }

    /**
     * Reduces regional codes to a base language and maps blanks to English. For example, null or
     * "" becomes "en", "en_GB" becomes "en", "th-TH" becomes "th", and "in" is returned unchanged.
     */
    private String normalizeLangCode(String langCode) {
        if (StringUtils.isBlank(langCode)) {
            return "en";
        }
        if (langCode.startsWith("en")) {
            return "en";
        }
        if (langCode.startsWith("th")) {
            return "th";
        }
        return langCode;
    }

    /**
     * Success is judged only by the body code, not by the HTTP status. A non-empty list is
     * displayed. A body with a non-"200" code shows its message and closes the screen. A missing
     * body leaves the screen open with an empty list.
     */
    private void loadLanguageList() {
        showLoadingDialog();
        ServiceProvider.getApiService().getLanguageList().enqueue(new ApiCallback<ApiResponse<List<SelectLanguageData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<SelectLanguageData>>> call, Throwable t) {
                super.onFailure(call, t);
                dismissLoading();
            }

            @Override
            public void onResponse(Call<ApiResponse<List<SelectLanguageData>>> call, Response<ApiResponse<List<SelectLanguageData>>> response) {
                super.onResponse(call, response);
                if (response.body() != null && "200".equals(response.body().getCode())){
                    if (!GLListUtil.isEmpty(response.body().getData())){
                        showLanguageList(response.body().getData());
                    }
                }else {
                    if (response.body() != null){
                        ToastUtils.showMessageToast(hostActivity, response.body().getMessage());
                        finish();
                    }
                }
                dismissLoading();
            }
        });
    }

    /**
     * Uses the adapter's own item at the tapped position rather than the Object passed to the
     * callback.
     */
    private void setItemClickListener(SelectLanguageAdapter adapter) {
        adapter.setOnItemClickListener(new ItemClickCallback() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object item, int position) {
                String langCode = adapter.getItem(position).getLangCode();
                String lang = langCode;
                // Java's Locale uses the legacy code "in" for Indonesian, so the server's "id" is
                // rewritten before normalization and the rewrite survives it unchanged.
                if ("id".equals(lang)) lang = "in";
                LanguageUtils.setLanguageSetting(getBaseActivity(), normalizeLangCode(lang));
                // Only logged-in users need the identity name refreshed, so others restart
                // immediately.
                if (LoginUtils.checkIsLogin()) {
                    loadIdentityThenRestart();
                } else {
                    restartApp();
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, Object data, int position) {
                return false;
            }
        });
    }

    /**
     * A new adapter and click listener are built for each successful load.
     */
    private void showLanguageList(List<SelectLanguageData> dataList) {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(hostActivity));
        SelectLanguageAdapter adapter = new SelectLanguageAdapter(hostActivity, R.layout.language_list_item, dataList);
        binding.recyclerView.setAdapter(adapter);
        setItemClickListener(adapter);
    }

    @Override
    public void initViews() {
        binding.titleBar.tvTitle.setText(R.string.title_select_language);
        binding.titleBar.getRoot().setBackgroundResource(R.drawable.base_top_res_default);
        // The title bar's left area acts as back; ClickBinder sends its taps to onNoFastClick.
        ClickBinder.bind(binding.titleBar.llLeft, this);

        loadLanguageList();
    }

    @Override
    public void initListeners() {
        binding = ActivitySelectLanguageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onNoFastClick(View view) {
        if (view.getId() == R.id.ll_left) {
            finish();
        }
    }
}
