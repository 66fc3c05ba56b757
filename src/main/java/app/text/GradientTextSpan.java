/*
 * Draws a span's text with a linear gradient shader in place of a solid colour. applyGradient
 * wraps the whole text in one span. getSize measures the text, stores the width in textWidth and
 * copies the paint's font metrics. draw builds the gradient from that stored width, so getSize
 * must run before draw, as Android's text layout does. Orientation 1 gives a vertical gradient,
 * and any other value a horizontal one. Alpha is forced to 255 while drawing and then restored.
 */
package app.text;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;

/**
 * Colors, positions and orientation are set through chained setters, and textWidth only through
 * getSize.
 */
public class GradientTextSpan extends ReplacementSpan {
    //渐变颜色
    private int[] colors;
    //渐变对应位置
    private float[] positions;
    //渐变方向
    private int orientation; // 0: 横向，1: 纵向
    //文本宽度
    private float textWidth;

    /**
     * 给文字渐变颜色
     *
     * @param text        文本
     * @param colors      渐变颜色
     * @param positions   渐变颜色位置
     * @param orientation 渐变方式
     */
    public static SpannableStringBuilder applyGradient(CharSequence text, int[] colors, float[] positions, int orientation) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        GradientTextSpan gradientTextSpan = new GradientTextSpan();
        // LinearGradient accepts null positions and then spaces the colours evenly.
        gradientTextSpan.setColors(colors).setOrientation(orientation).setPositions(positions);
        // Exclusive-exclusive flags mean text inserted at either edge later is not covered by the
        // gradient.
        spannableString.setSpan(gradientTextSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public GradientTextSpan setColors(int[] colors) {
        this.colors = colors;
        return this;
    }

    public GradientTextSpan setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    public GradientTextSpan setPositions(float[] positions) {
        this.positions = positions;
        return this;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Shader textShader;
        if (orientation == 1) {
            // The vertical gradient runs from canvas y = 0 over descent minus ascent. For example,
            // ascent -30 and descent 8 span 38 pixels.
            textShader = new LinearGradient(0, 0, 0, paint.descent() - paint.ascent(), colors,
                    positions, Shader.TileMode.REPEAT);
        } else {
            // The horizontal gradient starts at the span's x and ends after the measured width,
            // and REPEAT tiles it beyond those ends.
            textShader = new LinearGradient(x, 0, x + textWidth, 0, colors,
                    positions, Shader.TileMode.REPEAT);
        }
        paint.setShader(textShader);
        int alpha = paint.getAlpha();
        if (alpha != 255) {
            //透明度不为255时重置
            paint.setAlpha(255);
        }
        //绘制出一个text
        canvas.drawText(text, start, end, x, y, paint);
        //恢复原先透明度，如果不写可能会影响之后文字
        paint.setAlpha(alpha);

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Stored for draw, which reads it for the horizontal gradient's end point.
        textWidth = paint.measureText(text, start, end);
        Paint.FontMetricsInt p = paint.getFontMetricsInt();
        // fm is null when the caller asks only for the width.
        if (fm != null) {
            fm.top = p.top;
            fm.ascent = p.ascent;
            fm.descent = p.descent;
            fm.bottom = p.bottom;
        }
        // The width is truncated, so 120.7 becomes 120.
        return (int) textWidth;
    }
}
