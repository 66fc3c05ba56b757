/*
 * setTagText builds one spannable text in which the tag is wrapped in TagSpan. TagSpan is a
 * ReplacementSpan that draws the tag at 0.8 of the text size, in white on an orange rounded
 * rectangle. One plain space separates tag and text. The tag goes before the text by default, or
 * after it when tagAfterText is true, and each call replaces the whole text.
 */
package com.zalnolix.egarage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text with a small label (a shop tag, a "copy" hint) drawn on a rounded background before or
 * after it. A blank tag shows the text alone.
 */
public class TagTextView extends AppCompatTextView {
    private static final int TAG_COLOR = 0xFFEC6D20;

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTagText(String tag, CharSequence text) {
        setTagText(tag, text, false);
    }

    public void setTagText(String tag, CharSequence text, boolean tagAfterText) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (tagAfterText) {
            builder.append(text);
        }
        // A null or whitespace-only tag adds no span and no space.
        if (tag != null && !tag.trim().isEmpty()) {
            int start = builder.length();
            builder.append(tag);
            builder.setSpan(new TagSpan(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The space stays outside the span. With the tag first, it is added at the end, after
            // the tag. With the tag last, it is inserted at start, between text and tag, and
            // because the span's start is exclusive the span moves one place right.
            builder.insert(tagAfterText ? start : builder.length(), " ");
        }
        if (!tagAfterText) {
            builder.append(text);
        }
        setText(builder);
    }

    private static class TagSpan extends ReplacementSpan {
        private static final float SCALE = 0.8f;

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            float size = paint.getTextSize();
            paint.setTextSize(size * SCALE);
            // The width is the scaled text plus one scaled size, which is the 2 * pad that draw
            // uses. For example, 20 px text scales to 16 px, so a tag measuring 40 px gives 56.
            int width = (int) (paint.measureText(text, start, end) + size * SCALE);
            // The paint is shared with the rest of the line, so its size must be restored before
            // returning.
            paint.setTextSize(size);
            return width;
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
            float size = paint.getTextSize();
            int color = paint.getColor();
            paint.setTextSize(size * SCALE);
            float pad = size * SCALE / 2;
            float width = paint.measureText(text, start, end) + 2 * pad;
            paint.setColor(TAG_COLOR);
            canvas.drawRoundRect(new RectF(x, top + 2, x + width, bottom - 2), pad, pad, paint);
            paint.setColor(Color.WHITE);
            // The baseline is raised by half the size difference; for 20 px text that is 2 px.
            canvas.drawText(text, start, end, x + pad, y - (size - size * SCALE) / 2, paint);
            paint.setTextSize(size);
            // Restoring the size and colour keeps the text after the tag drawn normally.
            paint.setColor(color);
        }
    }
}
