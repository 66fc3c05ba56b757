/*
 * Creates its five ImageView stars on the first setRating call and after that only swaps their
 * images. The size, weight and spacing settings therefore take effect only if they are set before
 * that first call; later changes to them are ignored. Stars up to the rating show starOnResId and
 * the rest show starOffResId. Each star's click handler reads allowClickStar and the listener when
 * the tap happens, so those two can be changed at any time.
 */
package com.zalnolix.egarage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of five stars showing a rating; when clicks are allowed, tapping star n sets the rating
 * to n and reports it.
 */
public class StarGradeView extends LinearLayout {
    private static final int STAR_COUNT = 5;

    public interface StarRatingChangeListener {
        void onStarRatingChanged(int rating);
    }

    private int starOnResId;
    private int starOffResId;
    private boolean allowClickStar;
    private boolean weight;
    private int starWidth = LayoutParams.WRAP_CONTENT;
    private int starHeight = LayoutParams.WRAP_CONTENT;
    private StarRatingChangeListener listener;

    public StarGradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStarOnResId(int starOnResId) {
        this.starOnResId = starOnResId;
    }

    public void setStarOffResId(int starOffResId) {
        this.starOffResId = starOffResId;
    }

    public void setAllowClickStar(boolean allowClickStar) {
        this.allowClickStar = allowClickStar;
    }

    /**
     * True spreads the stars evenly over the width.
     */
    public void setWeight(boolean weight) {
        this.weight = weight;
    }

    public void setStarSize(int width, int height) {
        starWidth = width;
        starHeight = height;
    }

    public void setStarRatingChangeListener(StarRatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the rating, creating the stars first if the view has none.
     */
    public void setRating(int rating) {
        if (getChildCount() == 0) {
            for (int i = 0; i < STAR_COUNT; i++) {
                ImageView star = new ImageView(getContext());
                // With weight set, each star gets zero width and weight 1, so the five share the
                // width equally and starWidth is not used.
                LayoutParams lp = weight ? new LayoutParams(0, starHeight, 1) : new LayoutParams(starWidth, starHeight);
                star.setLayoutParams(lp);
                // Each star captures its own value, from 1 for the first star to 5 for the last.
                int value = i + 1;
                // A tap first redraws through setRating and only then tells the listener, so the
                // listener already sees the new stars.
                star.setOnClickListener(v -> {
                    if (allowClickStar) {
                        setRating(value);
                        if (listener != null) {
                            listener.onStarRatingChanged(value);
                        }
                    }
                });
                addView(star);
            }
        }
        // For example, rating 3 lights the stars at indices 0, 1 and 2. A rating of 0 or less
        // shows all stars off, and one above 5 shows all on.
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < rating ? starOnResId : starOffResId);
        }
    }
}
