/*
 * Pages through a list of GuideData entries, each page showing an image, a title and a
 * description. instantiateItem inflates a page, sizes it from the display, adds it to the
 * container and returns the view itself as the page key. That is why isViewFromObject compares the
 * view with the key and destroyItem removes the key as a view.
 */
package com.zalnolix.egarage.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.zalnolix.egarage.R;
import com.zalnolix.egarage.model.GuideData;
import com.zalnolix.egarage.util.SystemUtil;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

    private Activity activity;

    private final LayoutInflater inflater;

    private List<GuideData> guides;

    public GuidePagerAdapter(Activity activity, List<GuideData> guides) {
        this.activity = activity;
        this.guides = guides;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return guides.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view.equals(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.item_guide_pager, container, false);
        GuideData data = guides.get(position);

        ImageView imageView = view.findViewById(R.id.image_view);
        TextView titleTv = view.findViewById(R.id.title_text);
        TextView descriptionTv = view.findViewById(R.id.choose_count_text);
        LinearLayout llGuideBack = view.findViewById(R.id.ll_guide_back);

        LinearLayout.LayoutParams imageViewParam = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // The image height is set to the display area width, so the image is as tall as the screen
        // is wide.
        imageViewParam.height = SystemUtil.getDisplayAreaWidth();
        imageView.setLayoutParams(imageViewParam);

        LinearLayout.LayoutParams llGuideBackParam = (LinearLayout.LayoutParams) llGuideBack.getLayoutParams();
        // A negative top margin of one fifth of the display height pulls the text block up over
        // the image; for a display area 1920 pixels tall the margin is -384.
        llGuideBackParam.topMargin = -SystemUtil.getDisplayAreaHeight()/5;
        llGuideBack.setLayoutParams(llGuideBackParam);

        imageView.setBackgroundResource(data.getDrable());
        titleTv.setText(data.getTitle());
        descriptionTv.setText(data.getDescription());

        // Inserted at index 0, in front of any pages already in the container.
        container.addView(view, 0);

        return view;
    }
}
