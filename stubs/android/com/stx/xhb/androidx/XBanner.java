// Stand-in for XBanner's com.stx.xhb.androidx.XBanner (not served): a pager of banner pages that turns by itself, builds each page from a layout or a holder, and reports clicks.
package com.stx.xhb.androidx;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import banner.BannerHolder;
import banner.HolderCreator;
import bannermodel.BannerModel;

public class XBanner extends FrameLayout {
    private static final long INTERVAL = 5000;
    private final ViewPager pager;
    private final Runnable turn = this::turnPage;
    private List<?> data = new ArrayList<>();
    private int layoutResId;
    private HolderCreator<? extends BannerHolder> holderCreator;
    private XBannerAdapter imageLoader;
    private OnItemClickListener onItemClickListener;
    private boolean autoPlay = true;

    /**
     * Styled attributes reach only FrameLayout here, so the stub always waits 5000 ms between
     * pages and draws no indicator dots, whereas XBanner reads its play interval and indicator
     * settings from the layout.
     */
    public XBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new Pages());
    }

    /** Each page inflates layoutResId and is handed to the loadImage adapter to fill. */
    public void setBannerData(int layoutResId, List<? extends BannerModel> models) {
        this.layoutResId = layoutResId;
        holderCreator = null;
        show(models);
    }

    /** Each page is built by the holder that holderCreator picks for its position. */
    public void setBannerData(List<? extends BannerModel> models, HolderCreator<? extends BannerHolder> holderCreator) {
        this.holderCreator = holderCreator;
        show(models);
    }

    public void loadImage(XBannerAdapter adapter) {
        imageLoader = adapter;
        show(data);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(listener);
    }

    public void setAutoPlayAble(boolean autoPlay) {
        this.autoPlay = autoPlay;
        schedule();
    }

    private void show(List<?> models) {
        data = models == null ? new ArrayList<>() : models;
        pager.getAdapter().notifyDataSetChanged();
        schedule();
    }

    private void schedule() {
        removeCallbacks(turn);
        if (autoPlay && data.size() > 1 && isAttachedToWindow()) postDelayed(turn, INTERVAL);
    }

    private void turnPage() {
        if (data.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % data.size(), true);
        schedule();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /** Pages are rebuilt whenever the data or the loader changes. */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Object model = data.get(position);
            BannerHolder<Object> holder = holderCreator == null ? null : holderCreator.createHolder(holderCreator.getViewType(position));
            View page = LayoutInflater.from(getContext()).inflate(holder == null ? layoutResId : holder.getLayoutId(), container, false);
            if (holder != null) holder.bindData(page, model, position);
            else if (imageLoader != null) imageLoader.loadBanner(XBanner.this, model, page, position);
            page.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(XBanner.this, model, v, position);
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(XBanner banner, Object model, View view, int position);
    }

    public interface XBannerAdapter {
        void loadBanner(XBanner banner, Object model, View view, int position);
    }
}
