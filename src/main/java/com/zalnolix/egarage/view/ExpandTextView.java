/*
 * Shows a string cut to a set number of lines, ending in "···", and expands to the full text with
 * an animated height change when the text is tapped, drawing an arrow beside the last visible
 * line. setText stores the string and posts updateLayout, which measures the text with a
 * StaticLayout and sets the truncated text, both heights and the arrow position. onClick flips the
 * collapsed flag and animates the child TextView's height. Each animation step also moves iconY,
 * and onDraw paints the up or down arrow there only when the text overflows.
 */
package com.zalnolix.egarage.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.util.SystemUtil;

public class ExpandTextView extends RelativeLayout implements View.OnClickListener {

    private final TextPaint textPaint;
    private final int maxLines;
    private final TextView contentView;
    private String text;
    private String collapsedText;
    private int iconY;
    private int expandedHeight;
    private int collapsedHeight;
    /**
     * collapsed flips as soon as the view is tapped, while expanded flips when the animation
     * starts and only picks which arrow onDraw paints.
     */
    private boolean overflows = false;
    private boolean expanded;
    private boolean collapsed = true;
    private int lineHeight;
    private final Paint iconPaint;
    private final Bitmap collapseIcon;
    private final Bitmap expandIcon;
    private final int iconWidth;
    private final float iconMargin;
    private final int animDuration;

    public ExpandTextView(Context context) {
        this(context, null);
    }


    public ExpandTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index: 0 icon margin, 1 animation duration, 2 max lines, 3 text
        // color, 4 text size.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandTextview);
        animDuration = a.getInteger(1, 300);
        iconMargin = a.getDimension(0,
                SystemUtil.dp2px(10.0F));
        int textColor = a.getColor(3,
                Color.parseColor("#000000"));
        float textSize = a.getDimension(4,
                SystemUtil.dp2px(14.0F));
        maxLines = a.getInteger(2, 3);
        a.recycle();
        contentView = new TextView(getContext());
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        contentView.setTextColor(textColor);
        // The TextView's own paint is reused, so the StaticLayout breaks lines the same way the
        // TextView will.
        textPaint = contentView.getPaint();
        addView(contentView);
        contentView.setOnClickListener(this);
        iconPaint = new Paint();
        collapseIcon = BitmapFactory.decodeResource(getResources(),  R.drawable.img_arrow_down);
        expandIcon = BitmapFactory.decodeResource(getResources(), R.drawable.img_arrow_up);
        iconWidth = collapseIcon.getWidth();
        // A layout draws itself only when told to, and onDraw draws the arrow.
        setWillNotDraw(false);
    }

    private void updateLayout() {
        int textWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Padding wider than the view gives a negative width, and 200 px is used instead.
        if (textWidth < 0) {
            textWidth = 200;
        }
        StaticLayout layout = new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, true);
        int lines = layout.getLineCount();
        // Average line height, e.g. a 150 px layout of 3 lines gives 50 px.
        lineHeight = layout.getHeight() / lines;
        overflows = lines > maxLines;
        if (overflows) {
            int lineStart = layout.getLineStart(maxLines - 1);
            int lineEnd = layout.getLineEnd(maxLines - 1);
            String lastLine = text.substring(lineStart, lineEnd);
            // Characters are dropped to make room for the ellipsis: "abcdefgh" becomes "abcd···",
            // and a line of 4 or fewer characters loses one.
            int removeCharCount = lastLine.length() > 4 ? 4 : 1;
            String last;
            last = lastLine.substring(0, lastLine.length() - removeCharCount) + "···";
            collapsedText = text.substring(0, lineStart) + last;
            int lw = (int) layout.getLineWidth(lines - 1);
            boolean canFitIcon = getWidth() - lw - getPaddingLeft() - getPaddingRight()
                    > iconWidth + iconMargin;
            expandedHeight = layout.getHeight();
            if (!canFitIcon) {
                expandedHeight += lineHeight;
            }
            // The collapsed height uses the average line height, not the layout's actual line
            // positions.
            collapsedHeight = maxLines * lineHeight;
            if (collapsed) {
                // The bitmap's top sits half a line above the bottom, e.g. 150 - 50 / 2 = 125.
                iconY = collapsedHeight - lineHeight / 2;
                contentView.setText(collapsedText);
            } else {
                iconY = expandedHeight - lineHeight / 2;
                contentView.setText(text);
            }
        } else {
            contentView.setText(text);
        }
    }

    private void applyAnimatedHeight(ViewGroup.LayoutParams params, ValueAnimator animation) {
        params.height = (Integer) animation.getAnimatedValue();
        contentView.setLayoutParams(params);
        // Keeps the arrow following the bottom edge while the height animates.
        iconY = (Integer) animation.getAnimatedValue() - lineHeight / 2;
    }

    public void animateHeight(int start, int end, Animator.AnimatorListener listener) {
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(animation -> applyAnimatedHeight(params, animation));
        animator.addListener(listener);
        animator.setDuration(animDuration);
        animator.start();
    }


    @Override
    public void onClick(View v) {
        if (!overflows) {
            return;
        }
        if (collapsed) {
            collapsed = false;
            // The full text goes in before the view grows, so lines appear as the height
            // increases.
            contentView.setText(text);
            animateHeight(collapsedHeight, expandedHeight, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    expanded = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        } else {
            collapsed = true;
            animateHeight(expandedHeight, collapsedHeight, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    expanded = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The truncated text is set only after shrinking ends, so the text does not
                    // shorten before the height does.
                    contentView.setText(collapsedText);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!overflows) {
            return;
        }
        Bitmap icon = expanded ? expandIcon : collapseIcon;
        // x is measured from the right edge, leaving the icon width, margin and right padding.
        canvas.drawBitmap(icon, getWidth() - iconWidth - iconMargin - getPaddingRight(),
                iconY + getPaddingTop(), iconPaint);
    }

    public void setText(String text) {
        this.text = text;
        // Posting defers measurement until the view has been laid out and getWidth returns its
        // real width.
        post(this::updateLayout);
    }
}
