/*
 * Keeps and shows keyword history for searches inside one shop, whose shop id and source page come
 * from the launching intent. Each onResume reloads the history through SPManage.getShopInnerList
 * and draws it as tags. A keyword typed and submitted with the search action, or a tapped tag,
 * opens the shop result page with the shop id and source page, and is moved to the front of the
 * saved list. The clear-all control empties and saves the list, and the clear icon beside the
 * input shows only while it holds text.
 */
package com.zalnolix.egarage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ToastUtils;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.flowtag.FlowLayout;
import com.zalnolix.egarage.flowtag.TagAdapter;
import com.zalnolix.egarage.flowtag.TagFlowLayout;
import com.zalnolix.egarage.model.SearchShopListData;
import com.zalnolix.egarage.util.GLListUtil;
import com.zalnolix.egarage.util.KeyBordUtil;
import com.zalnolix.egarage.util.SPManage;
import com.zalnolix.egarage.util.UIHelper;

import app.click.ClickBinder;

import java.util.ArrayList;
import java.util.Set;

/**
 * Description:商品搜索历史
 */

public class HisShopDetailSearchActivity extends BaseActivity implements TextView.OnEditorActionListener, TextWatcher {


    private TagFlowLayout tagLayout;

    private LayoutInflater inflater;
    private EditText searchInput;
    private LinearLayout backView;
    private LinearLayout clearAllView;
    private ImageView clearInputView;
    private LinearLayout searchView;

    private TagAdapter<String> tagAdapter;
    private SearchShopListData shopList;
    private LinearLayout historyContainer;

    /**
     * Read from the "shopId" extra, defaulting to 0 when that extra is missing; passed unchanged,
     * with sourcePage, to every result-page call.
     */
    private long shopId;

    private String sourcePage;


    private void initListener() {
        searchInput.setOnEditorActionListener(this);
        searchInput.addTextChangedListener(this);
        ClickBinder.bind(backView, this);
        ClickBinder.bind(clearAllView, this);
        ClickBinder.bind(clearInputView, this);
        ClickBinder.bind(searchView, this);
    }


    private void loadHistory() {
        SearchShopListData shopListData = SPManage.getShopInnerList();
        // When nothing is stored, an empty list is created, so later code can add to
        // shopList.getKeyWords without a null check.
        if (shopListData == null) {
            shopList = new SearchShopListData();
            shopList.setKeyWords(new ArrayList<>());
        } else {
            shopList = shopListData;
        }
        if (GLListUtil.isEmpty(shopList.getKeyWords())) {
            historyContainer.setVisibility(View.GONE);
        } else {
            historyContainer.setVisibility(View.VISIBLE);
            // tagAdapter is assigned only here, so it exists only after a load that found at least
            // one keyword.
            setupTags();
        }

    }

    /**
     * Opens the result page for the tapped keyword, then moves that keyword to the front of
     * history; returning true marks the tap as handled.
     */
    private boolean onTagClick(View view, int position, FlowLayout parent) {
        UIHelper.toSearchShopResult(hostActivity, shopList.getKeyWords().get(position), shopId, sourcePage);
        saveKeyword(shopList.getKeyWords().get(position));
        return true;
    }

    private void onTagSelected(Set<Integer> selectPosSet) {
        getBaseActivity().setTitle("choose:" + selectPosSet.toString());
    }

    /**
     * Keeps keywords newest first with no duplicates. A new word goes to index 0, and once that
     * makes 11 entries the one at index 10 is dropped: saving k into a..j gives k,a..i. A word
     * already present is moved to the front, so saving c into a,b,c gives c,a,b. Both branches
     * persist the list through saveShopInnerList.
     */
    private void saveKeyword(String value) {
        ArrayList<String> list = shopList.getKeyWords();
        if (!list.contains(value)) {
            list.add(0, value);
            if (list.size() == 11) {
                list.remove(10);
            }
            shopList.setKeyWords(list);
            SPManage.saveShopInnerList(shopList);
        } else {
            list.remove(value);
            list.add(0, value);
            shopList.setKeyWords(list);
            SPManage.saveShopInnerList(shopList);
        }
    }

    /**
     * 设置标签
     */
    private void setupTags() {
        tagAdapter = new TagAdapter<String>(shopList.getKeyWords()) {
            @Override
            public View getView(FlowLayout parent, int position, String keyWord) {
                TextView tagView = (TextView) inflater.inflate(R.layout.item_tag_layout,
                        tagLayout, false);
                tagView.setText(keyWord);
                return tagView;
            }
        };
        tagLayout.setAdapter(tagAdapter);
        tagLayout.setOnTagClickListener((view, position, parent) -> onTagClick(view, position, parent));
        tagLayout.setOnSelectListener(selectPosSet -> onTagSelected(selectPosSet));

    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        shopId = intent.getLongExtra("shopId", 0l);
        sourcePage = intent.getStringExtra("sourcePage");
        inflater = LayoutInflater.from(getBaseActivity());
        tagLayout = findViewById(R.id.tag_layout);
        searchInput = findViewById(R.id.search_input);
        backView = findViewById(R.id.back_view);
        clearAllView = findViewById(R.id.clear_all_view);
        clearInputView = findViewById(R.id.clear_input_view);
        searchView = findViewById(R.id.ll_right);
        historyContainer = findViewById(R.id.ll_history);
        searchInput.setHint(hostActivity.getString(R.string.shop_detail_search_hint));
        initListener();
    }

    @Override
    public void initListeners() {
        setContentView(R.layout.activity_recent_clear);

    }

    @Override
    public boolean onEditorAction(TextView tv, int index, KeyEvent key) {
        if (index == EditorInfo.IME_ACTION_SEARCH) {
            String inputKeyword = tv.getText().toString();
            // Input shorter than two characters is neither searched nor saved and shows the
            // ret_toast message instead, so "a" is rejected and "ab" accepted.
            if (inputKeyword.length() >= 2) {
                UIHelper.toSearchShopResult(hostActivity, inputKeyword, shopId, sourcePage);
                saveKeyword(inputKeyword);
                KeyBordUtil.hideSoftKey(hostActivity, searchInput);
            } else {
                ToastUtils.showMessageToast(hostActivity, getString(R.string.ret_toast));
            }
        }
        // Returning false leaves the editor action unconsumed, so the framework's default handling
        // still runs.
        return false;
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onNoFastClick(View view) {
        switch (view.getId()) {
            case R.id.back_view:
            // The back control and the right-hand control both just close the screen.
            case R.id.ll_right:
                finish();
                break;
            case R.id.clear_all_view:
                // The list is cleared in place and saved, then the adapter is told to redraw and
                // the history block is hidden.
                shopList.getKeyWords().clear();
                SPManage.saveShopInnerList(shopList);
                tagAdapter.notifyDataChanged();
                historyContainer.setVisibility(View.GONE);
                break;
            case R.id.clear_input_view:
                searchInput.setText("");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume rebuilds the tags from storage, so the order saved by saveKeyword
        // before opening a result page shows on return.
        loadHistory();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon is visible exactly while the input holds at least one character.
        if (s.length() > 0) {
            clearInputView.setVisibility(View.VISIBLE);
        } else {
            clearInputView.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
