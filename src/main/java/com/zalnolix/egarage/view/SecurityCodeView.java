/*
 * A four-box code entry that inflates a layout with four single-character EditTexts and four
 * underline views, and handles their text, focus and key events itself. Typing fires
 * afterTextChanged, which recolors all underlines by whether the first box has text, then calls
 * updateFocus to move the cursor to the first empty box. Once the last box is filled, getResult
 * joins the four characters and gives them to CodeFinishListener. The delete key runs
 * clearLastInput, which empties the last filled box, focuses it and notifies EditListener.
 */
package com.zalnolix.egarage.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalnolix.egarage.R;

public class SecurityCodeView extends LinearLayout implements TextWatcher,
        android.view.View.OnKeyListener, android.view.View.OnFocusChangeListener {

    /**
     * 文本框
     */
    public EditText[] codeInputs = new EditText[4];
    /**
     * Line views under the boxes, recolored together in afterTextChanged.
     */
    public View underline1, underline2, underline3, underline4;

    /**
     * 输入完成监听
     */
    private CodeFinishListener codeFinishListener;

    /**
     * 上次删除操作的时间
     */
    private long lastBackspaceTime = 0L;

    private EditListener editListener;

    public SecurityCodeView(Context context) {
        this(context, null);
    }

    public SecurityCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecurityCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, R.layout.view_security_code, this);

        codeInputs[0] = (EditText) findViewById(R.id.code01);
        codeInputs[1] = (EditText) findViewById(R.id.code02);
        codeInputs[2] = (EditText) findViewById(R.id.code03);
        codeInputs[3] = (EditText) findViewById(R.id.code04);
        underline1 = findViewById(R.id.underline_1);
        underline2 = findViewById(R.id.underline_2);
        underline3 = findViewById(R.id.underline_3);
        underline4 = findViewById(R.id.underline_4);

        // Each box holds at most one character, so the joined code is at most four characters
        // long.
        codeInputs[0].setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        codeInputs[1].setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        codeInputs[2].setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        codeInputs[3].setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});

        // Listeners are bound only after all four boxes have been found.
        bindInputs();

        // 初始沟槽焦点
        codeInputs[0].setCursorVisible(true);
    }

    /**
     * 删除最后一个已输入的码
     *
     */
    private void clearLastInput() {
        long now = System.currentTimeMillis();
        //从后往前判断4个EditText
        for(int i=codeInputs.length-1;i>=0;i--){
            if(codeInputs[i].getText().length() >=1) {
                //防止重复
                if(now - lastBackspaceTime > 100){
                    codeInputs[i].setText("");
                    codeInputs[i].setCursorVisible(true);
                    codeInputs[i].requestFocus();
                    //重置上次删除时间
                    lastBackspaceTime = now;
                    if (editListener != null) {
                        editListener.onCodeEdited();
                    }
                }
                // Returns at the first filled box even when the window blocks the clear, so one
                // call clears at most one box.
                return;
            }
        }
    }

    /**
     * 调整焦点到最前面的一个空白编辑框
     *
     */
    private void updateFocus() {
        // With boxes "7", "", "", "" the first box loses its cursor and the second takes focus.
        for(int i=0;i<codeInputs.length;i++){
            if(codeInputs[i].getText().length() < 1){
                codeInputs[i].setCursorVisible(true);
                codeInputs[i].requestFocus();
                return;
            } else {
                codeInputs[i].setCursorVisible(false);//去掉已经码的编辑框的沟槽
            }

        }
        // Reached only when no box is empty.
        if(codeInputs[codeInputs.length-1].getText().length() > 0 ){
            //已经输入完成，获取结果
            getResult();
        }
    }

    /**
     * 给每个文本框绑定监听和键盘触摸监听
     */
    private void bindInputs(){
        for(int i=0;i<codeInputs.length;i++){
            codeInputs[i].addTextChangedListener(this);
            codeInputs[i].setOnFocusChangeListener(this);
            codeInputs[i].setOnKeyListener(this);
        }
    }

    /**
     * 获取结果
     *
     */
    private void getResult(){
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < codeInputs.length; i++) {
            sb.append(codeInputs[i].getText());
        }
        if (codeFinishListener != null) {
            codeFinishListener.onCodeFinished(sb.toString());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The color depends only on the first box, and all four lines change together.
        if (codeInputs[0].getText().length() > 0) {
            underline1.setBackgroundColor(Color.parseColor("#222222"));
            underline2.setBackgroundColor(Color.parseColor("#222222"));
            underline3.setBackgroundColor(Color.parseColor("#222222"));
            underline4.setBackgroundColor(Color.parseColor("#222222"));
        }
        else {
            underline1.setBackgroundColor(Color.parseColor("#CCCCCC"));
            underline2.setBackgroundColor(Color.parseColor("#CCCCCC"));
            underline3.setBackgroundColor(Color.parseColor("#CCCCCC"));
            underline4.setBackgroundColor(Color.parseColor("#CCCCCC"));
        }
        // Emptying a box gives a zero-length text, so deleting does not move focus here;
        // clearLastInput does that itself.
        if(s.length()!=0){
            //调整焦点
            updateFocus();
        }
    }

    /**
     * 输入完成监听接口
     *
     */
    public interface CodeFinishListener {
        public void onCodeFinished(String code);
    }

    public CodeFinishListener getOnCodeFinishListener() {
        return codeFinishListener;
    }

    public EditListener getOnEditeListener() {
        return editListener;
    }

    public void setOnCodeFinishListener(CodeFinishListener onCodeFinishListener) {
        this.codeFinishListener = onCodeFinishListener;
    }

    public void setOnEditeListener(EditListener editListener) {
        this.editListener = editListener;
    }

    public interface EditListener {
        public void onCodeEdited();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The flag goes to each direct child of this view, that is, the root children of the
        // inflated layout.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //获取焦点时
        if(hasFocus){
            // Focusing any box sends focus on to the first empty one, so a tap on a later box
            // lands there instead. When all boxes are filled, this also calls getResult again.
            updateFocus();
        }
    }

    /**
     * 删除键
     *
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_DEL){
            clearLastInput();
        }
        // Returning false lets the EditText handle the key as well.
        return false;
    }
}
