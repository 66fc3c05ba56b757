/*
 * A vertical letter index strip that draws its letters evenly spaced from top to bottom and turns
 * touches into letter picks. A touch's y position picks a row; when the row changes, the listener
 * is told, the optional hint TextView shows the letter and the letter is redrawn highlighted.
 * Lifting the finger restores the idle background, clears the highlight and hides the hint.
 * Nothing is drawn until setLetterData supplies a non-empty list.
 */
package com.zalnolix.egarage.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧边栏View
 */
public class SideBar extends View {

    /**
     * Highlighted row, or -1 for none; set by touch and reset to -1 when the finger lifts.
     */
    private int selectedIndex = -1;
    private TextView hintView;
    /**
     * Shared by every letter and reset after each one, so the style is set again on each pass of
     * the loop.
     */
    private Paint paint = new Paint();
    private LetterChangeListener listener;
    /**
     * Rows top to bottom; setLetterData swaps in the caller's list by reference.
     */
    private List<String> letters = new ArrayList<>();

    public interface LetterChangeListener {
        void onLetterChanged(String letter, int index);
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SideBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * 为SideBar设置显示字母的TextView
     */
    public void setTextView(TextView mTextView) {
        // May stay null, in which case touches only notify the listener and redraw.
        this.hintView = mTextView;
    }

    /**
     * 重写这个方法
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty list draws nothing, which also keeps the row height below from dividing by
        // zero.
        if (letters.size() <= 0) {
            return;
        }

        int height = getHeight();// 获取对应高度
        int width = getWidth(); // 获取对应宽度
        int leftOffset = SystemUtil.dp2px(8);
        // Row height is an even share of the view minus 2 px; for example a 1040 px view with 26
        // letters gives 40 - 2 = 38 px rows.
        int singleHeight = (height / letters.size()) - 2;// 获取每一个字母的高度

        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(Color.rgb(74, 74, 74));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(30);
            // 选中的状态
            if (i == selectedIndex) {
                // The selected row gets the resource colour and fake bold; paint.reset() below
                // keeps this from reaching later rows.
                paint.setColor(getResources().getColor(R.color.dbbdc1a1));
                paint.setFakeBoldText(true);
            }
            // x坐标等于中间-字符串宽度的一半.
            float xPos = width / 2 - paint.measureText(letters.get(i)) / 2;
            // Baseline is the row's top plus half a row plus an 8 dp offset; with 38 px rows, row
            // 2 sits at 76 + 19 px plus the offset.
            float yPos = singleHeight * i + singleHeight / 2 + leftOffset;
            canvas.drawText(letters.get(i), xPos, yPos, paint);
            paint.reset();// 重置画笔
        }

    }

    /**
     * 重写这个方法
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();// 点击y坐标
        int selectedIndex = this.selectedIndex;
        LetterChangeListener listener = this.listener;
        // Maps the touch's share of the height onto the list; for example y = 500 in a 1000 px
        // view with 26 letters gives index 13. Touches dragged above or below the view give
        // indices out of range, which the bounds check below ignores.
        int index = (int) ((y / getHeight()) * letters.size());// 点击y坐标所占总高度的比例*letters.size()
        // 就是点击字母的ID

        switch (action) {
            case MotionEvent.ACTION_UP:
                // Lifting the finger restores the idle background, clears the highlight and hides
                // the hint.
                setBackgroundResource(2131231607);
                this.selectedIndex = -1;
                invalidate();
                if (hintView != null) {
                    hintView.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                // Every other action, including down, move and cancel, shows the pressed
                // background and may change the selection.
                setBackgroundResource(R.drawable.shape_view_bg_solid_texter);
                // Reacts only when the row changes, so moving inside one row does not notify
                // again.
                if (selectedIndex != index) {
                    if (index >= 0 && index < letters.size()) {
                        if (listener != null) {
                            listener.onLetterChanged(letters.get(index), index);
                        }
                        if (hintView != null) {
                            hintView.setText(letters.get(index));
                            hintView.setVisibility(View.VISIBLE);
                        }
                        this.selectedIndex = index;
                        invalidate();
                    }
                }
                break;
        }
        // Always consumes the event so the view keeps getting the rest of the gesture.
        return true;
    }

    /**
     * 向外公开的设置字符串数组的方法
     */
    public void setLetterData(List<String> letters) {
        // No redraw is requested here; the new list shows on the next onDraw.
        this.letters = letters;
    }

    /**
     * 向外公开的方法
     */
    public void setOnTouchingLetterChangedListener(LetterChangeListener listener) {
        this.listener = listener;
    }
}
