/*
 * Draws an ImageSpan's drawable centred vertically on its line of text, in place of the
 * superclass's own placement.
 */
package app.order;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        // ascent is negative, so the average of y + descent and y + ascent is the middle of the
        // glyph band. Half of bounds.bottom is then subtracted, treating bottom as the height, so
        // the bounds must start at 0. Example: y 100, ascent -40, descent 10 and bottom 30 give 85
        // - 15 = 70.
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // 图片中心与文字中线对齐
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;

        // save and restore keep the translation from affecting later drawing on this canvas.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
