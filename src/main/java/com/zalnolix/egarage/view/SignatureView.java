/*
 * A freehand signature pad: touch events extend one Path, and each onDraw strokes that path both
 * on screen and onto an offscreen bitmap that getBitmap returns. onLayout sizes the bitmap to the
 * view minus bound pixels in each dimension and gives it its own Canvas, and clear resets the path
 * and the bitmap together. The listener receives "signature" on every drag and null on clear, and
 * signed records whether a drag has happened since the last clear.
 */
package com.zalnolix.egarage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import app.callback.TextSubmitListener;

public class SignatureView extends View implements View.OnTouchListener {

    /**
     * Holds every stroke since the last clear; it is redrawn whole on each onDraw.
     */
    Path path;
    Canvas canvas;
    Bitmap bitmap = null;
    boolean hasTouched;
    public int stroke;
    public int bound;
    private int viewWidth;
    private int viewHeight;
    private TextSubmitListener listener;
    private boolean signed = false;

    public SignatureView(Context context) {
        super(context);
        initialize();
    }

    public SignatureView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public SignatureView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        path = new Path();
        hasTouched = false;
        stroke = 8;
        bound = 8;
        setOnTouchListener(this);
    }

    public void clear() {
        path.reset();
        signed = false;
        // Needs a prior layout; before one, viewWidth and viewHeight are 0, and the negative size
        // makes Bitmap.createBitmap throw.
        bitmap = Bitmap.createBitmap(viewWidth - bound, viewHeight - bound, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
        invalidate();
        if (listener != null) {
            listener.onTextSubmit(null);
        }
    }

    public boolean isSigned() {
        return signed;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getBound() {
        return bound;
    }

    public float getStroke() {
        return stroke;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A new paint is built on every draw, so stroke changes apply at the next redraw.
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(stroke);
        canvas.drawPath(path, paint);
        // Repeats the stroke on the offscreen canvas created in onLayout, which runs before the
        // first onDraw.
        this.canvas.drawPath(path, paint);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        // A 400 × 200 view with bound 8 gets a 392 × 192 bitmap; strokes past that edge are
        // clipped. Each layout replaces the bitmap, but the path survives and is drawn onto the
        // new one at the next onDraw.
        bitmap = Bitmap.createBitmap(viewWidth - bound, viewHeight - bound, Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(bitmap);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        hasTouched = true;
        // Only down and move are handled. Returning true for every event, ACTION_DOWN included,
        // keeps the move events coming.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // moveTo starts a new sub-path, so separate strokes are not joined by a line.
                path.moveTo(event.getX(), event.getY());
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // A tap without a drag does not count as signed.
                signed = true;
                if (listener != null) {
                    listener.onTextSubmit("signature");
                }
                path.lineTo(event.getX(), event.getY());
                invalidate();
                break;
        }
        return true;
    }

    public void setBound(int bound) {
        // Takes effect at the next layout or clear, when the bitmap is rebuilt.
        this.bound = bound;
    }

    public void setListener(TextSubmitListener listener) {
        this.listener = listener;
    }

    public void setStroke(int stroke) {
        this.stroke = stroke;
    }

}
