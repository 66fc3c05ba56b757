/*
 * Base ViewPager adapter over a list of items whose pages are built by subclasses in createPage,
 * to which instantiateItem delegates. createPage must return the page View itself: destroyItem
 * casts the returned object to View and removes it from the container, and isViewFromObject
 * matches a view to its object with equals. An optional ItemClickListener is stored for subclasses
 * and can be replaced later through setListItemClickListener.
 */
package com.zalnolix.egarage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import app.listener.ItemClickListener;

public abstract class BasePagerAdapter<E> extends PagerAdapter {

    protected Context context;
    protected List<E> items;
    protected LayoutInflater inflater;
    protected ItemClickListener itemClickListener;

    public BasePagerAdapter(Context context, List<E> items) {
        this(context, items, null);
    }

    public BasePagerAdapter(Context context, List<E> items,
                            ItemClickListener itemClickListener) {
        this.context = context;
        // A null list is replaced by an empty one, so getCount returns 0 and getItem returns null
        // instead of failing.
        this.items = (items == null) ? new ArrayList<E>() : items;
        this.inflater = LayoutInflater.from(this.context);
        this.itemClickListener = itemClickListener;
    }



    /**
     * An out-of-range position, such as 3 or -1 in a three-item list, gives null rather than an
     * exception.
     */
    public E getItem(int position) {
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }

        return items.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0.equals(arg1);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // No page titles by default; subclasses override this to label tabs.
        return null;
    }

    /**
     * Text that shows the tab's icon in {@link com.zalnolix.egarage.view.SlidingTabLayout}; none by default.
     */
    public CharSequence getIconText(int position) {
        return null;
    }

    /**
     * 设置各个点击事件
     */
    public void setListItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 创建指定位置的页面
     */
    public abstract Object createPage(ViewGroup container, int position);

}
