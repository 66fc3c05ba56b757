/*
 * Shows a searchable, expandable list of category filter data fetched from the API, with
 * pull-to-refresh and contact and call shortcuts. initViews finds the views, wires the search box,
 * clear button and click targets, then starts the first load. Every load goes through
 * loadCategories. It sends the shared keyword field, and on a successful reply it either installs
 * a fresh EggCategoryAdapter or shows the empty layout. The loaded flag is cleared when a request
 * starts and set again by either callback, so onRefresh skips a pull while a request is still
 * pending.
 */
package com.zalnolix.egarage.fragment;

import app.util.ToastUtils;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.callback.ConversionCallback;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseFragment;
import com.zalnolix.egarage.model.EggCategoryFilterData;
import com.zalnolix.egarage.util.ContactUtils;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.KeyBordUtil;
import com.zalnolix.egarage.util.StringUtils;

import app.http.ApiCallback;
import app.http.ServiceProvider;
import app.model.ApiResponse;
import app.adapter.EggCategoryAdapter;

import com.aspsine.swipetoloadlayout.OnRefreshListener;

import app.click.ClickBinder;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 分类Fragment
 */

public class CategoryFragment extends BaseFragment implements OnRefreshListener {
    private SwipeToLoadLayout swipeLayout;
    private ExpandableListView expandableListView;
    private EditText searchInput;
    private ImageView clearButton;
    private LinearLayout contactLayout;
    private LinearLayout callLayout;
    private LinearLayout emptyLayout;

    /**
     * False while a request is in flight. onResponse and onFailure set it back to true, so a pull
     * after either outcome starts a new load.
     */
    private boolean loaded = false;

    /**
     * Search text sent with every request, and null once the box is emptied. The Search key stores
     * it even when it is shorter than two characters, so a later pull-to-refresh sends that short
     * value.
     */
    private String keyword;

    private void bindListeners() {
        swipeLayout.setOnRefreshListener(this);

        ClickBinder.bind(clearButton, this);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // The clear button follows blankness, while loading follows raw length. A box
                // holding only two spaces therefore hides the button but still counts as long
                // enough to load.
                int length = arg0.toString().length();
                if (StringUtils.isBlank(arg0.toString())) {
                    clearButton.setVisibility(View.GONE);
                }else{
                    clearButton.setVisibility(View.VISIBLE);
                }
                // Emptying the box reloads with no keyword. Otherwise a request goes out on every
                // edit once the text has two or more characters. Typing "ab" sends nothing after
                // "a" and one request for "ab", and a third letter sends another.
                if (length == 0) {
                    keyword = null;
                    loadCategories();
                } else {
                    keyword = arg0.toString();
                    if (keyword.length() >= 2) {
                        loadCategories();
                    }
                }
            }
        });

        // The Search key applies the same two-character rule. It also hides the keyboard when it
        // loads, and shows a hint toast instead when the text is too short.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = v.getText().toString();
                if (keyword.length() >= 2) {
                    loadCategories();
                    KeyBordUtil.hideSoftKey(this.hostActivity, searchInput);
                } else {
                    ToastUtils.showMessageToast(hostActivity, getString(R.string.search_tag_name_hint));
                }
            }
            // Returning false leaves the action unconsumed, so the editor's default handling still
            // runs.
            return false;
        });
    }

    public static CategoryFragment newInstance() {
        return new CategoryFragment();
    }

    private void loadCategories() {
        // Cleared before enqueueing, so onRefresh ignores pulls until one of the callbacks below
        // sets it back.
        loaded = false;
        ServiceProvider.getApiService().getCategoryFilter(this.keyword).enqueue(new ApiCallback<ApiResponse<List<EggCategoryFilterData>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<EggCategoryFilterData>>> call, Throwable t) {
                super.onFailure(call, t);
                // A failure stops the spinner and marks loading finished; the current list stays
                // on screen.
                loaded = true;
                CategoryFragment.this.swipeLayout.setRefreshing(false);
            }

            @Override
            public void onResponse(Call<ApiResponse<List<EggCategoryFilterData>>> call, Response<ApiResponse<List<EggCategoryFilterData>>> response) {
                super.onResponse(call, response);
                // The list changes only when the HTTP status is 200 and the body's code is the
                // string "200". Any other reply falls through to the end-of-loading lines.
                if(response.code() == 200) {
                    if(response.body() != null) {
                        if("200".equals(response.body().getCode())) {
                            //get the window width
                            DisplayMetrics dm = new DisplayMetrics();
                            CategoryFragment.this.hostActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                            int width = dm.widthPixels;
                            // The group indicator is drawn in a 20-pixel band ending 20 pixels
                            // from the right edge. On a 1080-pixel-wide screen that band runs from
                            // 1040 to 1060.
                            expandableListView.setIndicatorBounds(width - 40, width - 20);
                            List<EggCategoryFilterData> filterData = response.body().getData();
                            // An empty result shows the empty layout but keeps the old adapter, so
                            // earlier rows remain underneath. A non-empty result replaces the
                            // adapter outright instead of updating it.
                            if (GLListUtil.isEmpty(filterData)) {
                                emptyLayout.setVisibility(View.VISIBLE);
                            }else {
                                emptyLayout.setVisibility(View.GONE);
                                EggCategoryAdapter adapter = new EggCategoryAdapter(CategoryFragment.this.hostActivity, filterData);
                                expandableListView.setAdapter(adapter);
                            }
                        }
                    }
                }
                loaded = true;
                CategoryFragment.this.swipeLayout.setRefreshing(false);
            }
        });
    }

    private void bindClickListeners(){
        ClickBinder.bind(contactLayout, this);
        ClickBinder.bind(callLayout, this);
    }

    @Override
    public void initViews() {//view init
        swipeLayout = rootView.findViewById(R.id.swipeLayout);
        expandableListView = rootView.findViewById(com.netease.nim.uikit.R.id.swipe_target);
        searchInput = rootView.findViewById(R.id.search_input);
        clearButton = rootView.findViewById(R.id.clear_button);
        contactLayout = rootView.findViewById(R.id.contact_layout);
        callLayout = rootView.findViewById(R.id.call_layout);
        ImageView callIcon = rootView.findViewById(R.id.call_icon);
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        ContactUtils.setIcon(getActivity(), callIcon);
        ContactUtils.setChatHide(getActivity(), contactLayout);
        // Listeners are bound only after every view they touch has been looked up above, and
        // before the first load.
        bindListeners();
        bindClickListeners();
        loadCategories();
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onNoFastClick(View v) {//click events
        switch (v.getId()) {
            case R.id.clear_button:
                // Setting empty text fires afterTextChanged, which clears the keyword and reloads
                // the unfiltered list, so no explicit load is needed here.
                searchInput.setText("");
                break;
            case R.id.call_layout:// call phone
                ContactUtils.callPhoneDia(getActivity());
                break;
            case R.id.contact_layout:// copy contact id
                // Copies a fixed contact id. The loading dialog is shown and dismissed through the
                // callback's start and finish hooks.
                ContactUtils.toCopy("@examplestore" ,getActivity(), new ConversionCallback() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoading();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category;
    }

    @Override
    public void onRefresh() {
        // A pull during an in-flight request only stops the spinner; the pending request's
        // callback will update the list.
        if (loaded) {
            loadCategories();
        } else {
            swipeLayout.setRefreshing(false);
        }
    }
}
