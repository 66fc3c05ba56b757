/*
 * Search screen that edits a keyword and hands it back through EventBus. It opens with any
 * "keyword" and "type" extras from the intent. Pressing the keyboard's search action posts a
 * SearchKeywordEvent carrying the text and type, then closes the screen. The clear button empties
 * the field, and cancel closes without posting.
 */
package com.zalnolix.egarage.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import app.click.ClickBinder;

import com.netease.nim.uikit.common.ToastHelper;
import com.zalnolix.egarage.R;
import com.zalnolix.egarage.base.BaseActivity;
import com.zalnolix.egarage.event.SearchKeywordEvent;
import com.zalnolix.egarage.util.StringUtils;

public class KeyWordSearchActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener {



    private EditText keywordEdit;
    private ImageView clearButton;

    /**
     * Copied unchanged into the posted event, and 0 when the intent has no "type" extra.
     */
    private int searchType;

    @Override
    public void initViews() {
        Intent intent = getIntent();
        String keyword = intent.getStringExtra("keyword");
        searchType = intent.getIntExtra("type", 0);

        keywordEdit = (EditText) findViewById(R.id.et_keyword);
     TextView   cancelButton = findViewById(R.id.tv_cancel);
        clearButton = (ImageView) findViewById(R.id.iv_clear);

        if (!StringUtils.isBlank(keyword)) {
            // The text is set before the watcher is added, so afterTextChanged does not run for it
            // and the clear button has to be shown here.
            keywordEdit.setText(keyword);
            clearButton.setVisibility(View.VISIBLE);
        }

        ClickBinder.bind(clearButton, this);
        ClickBinder.bind(cancelButton, this);
        keywordEdit.addTextChangedListener(this);
        keywordEdit.setOnEditorActionListener(this);
    }

    @Override
    public void initListeners() {

        setContentView(R.layout.search);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onNoFastClick(View v) {
        int i = v.getId();
        if ( i == R.id.tv_cancel) {
            finish();
        } else if (i ==R.id.iv_clear) {
            // Emptying the field also triggers afterTextChanged, which hides the button as well.
            keywordEdit.setText("");
            clearButton.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword = v.getText().toString();
            // The raw text is counted, spaces included. "a " passes, while "a" gets the toast and
            // keeps the screen open.
            if (keyword.length() >= 2) {
                SearchKeywordEvent searchKeywordEvent = new SearchKeywordEvent();
                searchKeywordEvent.setKeyword(keyword);
                searchKeywordEvent.setType(searchType);
                EventBus.getDefault().post(searchKeywordEvent);
                finish();
            } else {
                ToastHelper.showToast(hostActivity, getString(R.string.at_least_2_letters_));
            }
        }
        // Returns false in every case, so the editor action is not reported as handled.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Keeps the clear button shown only while the field has text.
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }
}
