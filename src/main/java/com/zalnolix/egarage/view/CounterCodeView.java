/*
 * A six-box verification code input with one character per EditText. This view handles text, focus
 * and key events for all six boxes. After any edit it recolours all six underlines, dark when the
 * first box has text and light otherwise. A non-empty edit moves focus to the first empty box, and
 * once every box is filled the digits are joined in order and passed to OnCodeFinishListener.
 * Delete clears the last filled box, at most once per 100 ms, and calls OnEditeListener.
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

import com.netease.nim.uikit.R;

public class CounterCodeView extends LinearLayout implements View.OnFocusChangeListener, View.OnKeyListener, TextWatcher {
    public interface OnCodeFinishListener {

        /**
         * @param content 输入的内容
         */
        public void onCodeComplete(String content);
    }
    /**
     * 输入框编辑监听器
     */
    public interface OnEditeListener {

        public void onEdit();
    }
    private OnCodeFinishListener codeFinishListener;

    private OnEditeListener editListener;

    /**
     * Holds the six boxes in order, etCode1 to etCode6. This order is the order of the characters
     * in the submitted code.
     */
    public EditText[] codeInputs;

    public View line1;

    public View line2;

    public View line3;

    public View line4;

    public View line5;

    public View line6;

    //上次删除时间
    private long lastBackspaceTime=0;

    public CounterCodeView(Context context) {
        this(context,null);
    }

    public CounterCodeView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CounterCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        codeInputs=new EditText[6];
        // Passing this as the root attaches the layout's views to this LinearLayout, so the
        // findViewById calls below can find them.
        inflate(context, R.layout.view_counter_code,this);
        codeInputs[0]=(EditText) findViewById(R.id.etCode1);
        codeInputs[1]=findViewById(R.id.etCode2);
        codeInputs[2]=findViewById(R.id.etCode3);
        codeInputs[3]=findViewById(R.id.etCode4);
        codeInputs[4]=findViewById(R.id.etCode5);
        codeInputs[5]=findViewById(R.id.etCode6);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);
        line5 = findViewById(R.id.line5);
        line6 = findViewById(R.id.line6);

        //每个输入框只能输入一位
        codeInputs[0].setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        codeInputs[1].setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        codeInputs[2].setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        codeInputs[3].setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        codeInputs[4].setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        codeInputs[5].setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});

        // Must run after the array is filled, because it registers listeners on every element of
        // codeInputs.
        bindTextWatchers();

        codeInputs[0].setCursorVisible(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The colour depends only on the first box, whichever box actually changed. As soon as box
        // 1 has a character, all six lines turn dark together.
        if (codeInputs[0].getText().length()>0){
            line1.setBackgroundColor(Color.parseColor("#222222"));
            line2.setBackgroundColor(Color.parseColor("#222222"));
            line3.setBackgroundColor(Color.parseColor("#222222"));
            line4.setBackgroundColor(Color.parseColor("#222222"));
            line5.setBackgroundColor(Color.parseColor("#222222"));
            line6.setBackgroundColor(Color.parseColor("#222222"));
        }else {
            line1.setBackgroundColor(Color.parseColor("#CCCCCC"));
            line2.setBackgroundColor(Color.parseColor("#CCCCCC"));
            line3.setBackgroundColor(Color.parseColor("#CCCCCC"));
            line4.setBackgroundColor(Color.parseColor("#CCCCCC"));
            line5.setBackgroundColor(Color.parseColor("#CCCCCC"));
            line6.setBackgroundColor(Color.parseColor("#CCCCCC"));
        }

        // Only non-empty edits move focus. When clearLastDigit empties a box, afterTextChanged
        // sees an empty s, so focus stays on the box that was just cleared.
        if (s.length() != 0) {
            moveFocusOrSubmit();
        }
    }

    public OnCodeFinishListener getOnCodeFinishListener() {
        return codeFinishListener;
    }

    public OnEditeListener getOnEditeListener() {
        return editListener;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Any box that gains focus sends focus on to the first empty box, or submits if all six
        // are full. For example, tapping box 5 while only boxes 1 and 2 are filled moves focus to
        // box 3.
        if(b) moveFocusOrSubmit();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false lets the EditText still handle the key. Only the down action clears a
        // digit, so one press erases one box.
        if (keyCode==KeyEvent.KEYCODE_DEL && event.getAction()==KeyEvent.ACTION_DOWN) clearLastDigit();
        // The layout's own enabled state is not changed: the loop below passes the flag to each
        // direct child and never calls super.
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        int count=getChildCount();
        for (int i=0;i<count;i++) getChildAt(i).setEnabled(enabled);
    }

    public void setOnCodeFinishListener(OnCodeFinishListener codeFinishListener) {
        this.codeFinishListener = codeFinishListener;
    }

    public void setOnEditeListener(OnEditeListener editListener) {
        this.editListener = editListener;
    }

    /**
     * 删除最后一位
     */
    private void clearLastDigit() {
        // Scans from the last box backwards and clears only the first filled box it finds. For
        // example, with boxes 1 to 3 filled, box 3 is emptied and focused. Within 100 ms of the
        // previous clear nothing is cleared but the scan still stops. If every box is empty,
        // nothing happens.
        long currentTimeMillis = System.currentTimeMillis();
        for (int i = codeInputs.length -1; i >=0; i--) {
            if (codeInputs[i].getText().length()>=1) {
                //这里限制两次删除的时间避免连续删除
                if (currentTimeMillis - lastBackspaceTime > 100) {
                    codeInputs[i].setText("");
                    codeInputs[i].setCursorVisible(true);
                    codeInputs[i].requestFocus();
                    lastBackspaceTime=currentTimeMillis;
                    if (editListener!=null) editListener.onEdit();
                }
                break;
            }
        }
    }

    /**
     * 找到第一个没填的输入框跳转，如果都填了就提交结果
     */
    private void moveFocusOrSubmit() {
        // Filled boxes before the first empty one lose their cursor. The first empty box gets the
        // cursor and focus, and submit resets to false. Submit stays true only if the loop
        // finishes without finding an empty box.
        boolean submit=false;
        for (int i=0;i<codeInputs.length;i++) {
           if (codeInputs[i].getText().length()<1) {
                codeInputs[i].setCursorVisible(true);
                codeInputs[i].requestFocus();
                submit=false;
                break;
            } else {
                codeInputs[i].setCursorVisible(false);
                submit=true;
            }
        }
        if (submit && codeInputs[codeInputs.length -1].getText().length() >0) getResult();
    }

    /**
     * 绑定文本的内容监听器
     */
    private void bindTextWatchers() {
        // The same instance is registered as listener on all six boxes, so the callbacks must work
        // out which box changed from the arguments or by scanning codeInputs.
        for (int i=0;i<codeInputs.length;i++) {
            codeInputs[i].addTextChangedListener(this);
            codeInputs[i].setOnFocusChangeListener(this);
            codeInputs[i].setOnKeyListener(this);
        }
    }

    private void getResult() {
        // Joins the boxes from index 0 to 5. For example, boxes holding "1" to "6" give "123456".
        // With no listener set, the result is discarded.
        StringBuffer result=new StringBuffer();
        for (int i=0;i<codeInputs.length;i++) result.append(codeInputs[i].getText());
        if (codeFinishListener!=null) codeFinishListener.onCodeComplete(result.toString());
    }

}
