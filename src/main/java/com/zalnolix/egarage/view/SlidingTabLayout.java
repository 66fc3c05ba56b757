/*
 * Builds a horizontally scrolling tab bar whose tabs mirror the pages of a ViewPager and follow
 * its scrolling. setViewPager clears the strip, installs a PageChangeListener on the pager and
 * calls populateTabStrip, which creates one tab view per adapter page and applies the width,
 * padding, margin and background settings held in this class's fields. Those fields are read only
 * while tabs are built, so they must be set before setViewPager. After that, pager callbacks move
 * the strip's indicator, recolor titles and scroll the bar, while tab clicks go back to the pager
 * through setCurrentItem.
 */
package com.zalnolix.egarage.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalnolix.egarage.adapter.BasePagerAdapter;

public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Both shorter constructors chain to the three-argument one, so tabStrip is always created and
     * added.
     */
    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * A value of 0 makes populateTabStrip use createDefaultTabView; otherwise each tab is inflated
     * from this layout and tabTitleId and tabIconId are looked up inside it.
     */
    private int tabViewResId;
    /**
     * The PageChangeListener handlers also compare child ids against this value to find the one
     * TextView to recolor inside a tab layout.
     */
    private int tabTitleId;
    private int tabIconId;
    /**
     * TabClickListener notifies this listener only when the tab that was clicked is already the
     * pager's current item.
     */
    private OnTabClickListener tabClickListener = null;

    /**
     * Size in sp; createDefaultTabView uses 12 whenever this is 0 or negative.
     */
    private int tabTextSize = 12;
    /**
     * In the PageChangeListener handlers, a color of 0 means the text color is left unchanged.
     */
    private int tabTextColor = 0;
    private int selectedTabTextColor = 0;
    /**
     * Equal widths are used when this is true and either distributeEvenly is set or there are at
     * most four tabs.
     */
    private boolean weighted = true;//是否均分宽度
    /**
     * When true, leftMargin and rightMargin go on every tab; when false, only the first tab gets
     * leftMargin and only the last gets rightMargin.
     */
    private boolean margin = false;//是否外边距
    /**
     * Both arrays are keyed by page position; tabTitles may store null when a tab has no title
     * view.
     */
    private SparseArray<TextView> tabTitles = new SparseArray<TextView>();
    private SparseArray<ImageView> tabIcons = new SparseArray<ImageView>();

    //外边距统一设置
    private int leftMargin = -1;
    /**
     * Each margin field uses -1 to mean unset, and in that case populateTabStrip leaves the tab's
     * existing margin alone.
     */
    private int rightMargin = -1;
    private int topMargin = -1;
    private int bottomMargin = -1;
    /**
     * When margin is true, these override leftMargin and rightMargin for the first and last tab
     * only.
     */
    private int firstLeftMargin = -1;
    private int lastRightMargin = -1;

    /**
     * These edge paddings, and the four below, are applied only to tabs in the wrap-content width
     * branch.
     */
    private int firstPaddingLeft = -1;
    private int lastPaddingRight = -1;

    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    private int paddingBottom = 0;

    /**
     * Drawable resource ids chosen by tab position; 0 means no background is set.
     */
    private int firstTabBackground = 0;
    private int middleTabBackground = 0;
    private int lastTabBackground = 0;

    /**
     * setSelectedBgStyle does nothing unless all three of these and all three unselected
     * backgrounds are non-zero.
     */
    private int selectedFirstTabBackground = 0;
    private int selectedMiddleTabBackground = 0;
    private int selectedLastTabBackground = 0;

    /*
    * 是否显示水平滚动条
    * */
    private boolean horizontalScrollBarEnabled = false;

    /*
     * 记录触摸位置
     */
    private int downX = 0;
    private int downY = 0;
    private int moveX = 0;
    private int moveY = 0;
    private boolean touching = false;
    /**
     * 选中tab的滚动距离
     */
    private int scrollOffset;
    /**
     * The scroll view's only child; tab views are added to it and it receives the indicator
     * position updates.
     */
    private final SlidingTabStrip tabStrip;
    /* ViewPager 选择改变监听器 */
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Stays null until setViewPager is called, and setSelectedBgStyle and TabClickListener read
     * its adapter and current item.
     */
    private ViewPager viewPager;

    /**
     * setFillViewport(true) stretches the strip to at least the scroll view's width, so weighted
     * tabs can share the full width.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 不显示水平滚动条
        setHorizontalScrollBarEnabled(false);
        // 平铺无边缘
        setFillViewport(true);
        scrollOffset = (int) (24 * getResources().getDisplayMetrics().density);
        tabStrip = new SlidingTabStrip(context);
        // The strip fills the width and wraps its height to the tallest tab.
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets a tab click listener.
     */
    public void setTabItemClickListener(OnTabClickListener tabClickListener){
        this.tabClickListener = tabClickListener;
    }
    /**
     * 设置Tab间分割线
     */
    public void setCustomTabDivider(TabDivider tabDivider) {
        tabStrip.setCustomTabDivider(tabDivider);
    }

    /**
     * Sets the color of the vertical separators between tabs.
     */
    public void setDividerColors(int... colors) {
        tabStrip.setDividerColors(colors);
    }

    /**
     * 设置选中指示器的颜色
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * 是否显示水平滚动条
     */
    public void setIsHorizontalScrollBarEnabled(boolean enabled) {
        // The field and the view's own scroll bar setting are updated together.
        horizontalScrollBarEnabled = enabled;
        setHorizontalScrollBarEnabled(enabled);
    }

    /**
     * 是否均分Tab的宽度
     * 否则自适应Title的宽度
     */
    public void setIsWeight(boolean weight) {
        // Only populateTabStrip reads this, so changing it after setViewPager has no effect until
        // the tabs are rebuilt.
        this.weighted = weight;
    }

    /**
     * 是否均匀分配Tab的宽度
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * 是否设置外边距
     */
    public void setMargin(boolean margin) {
        this.margin = margin;
    }

    /**
     * 设置选中tab的文字颜色和背景
     */
    public void setSelectedBgStyle(int selectedPosition) {
        // Example with 3 tabs and selectedPosition 1: tab 0 gets firstTabBackground, tab 1 gets
        // selectedMiddleTabBackground, tab 2 gets lastTabBackground. Position 0 is checked before
        // the last position, so a single tab uses the first-tab drawables. Requires setViewPager
        // to have been called.
        if (this.selectedFirstTabBackground != 0 && this.selectedLastTabBackground != 0 && this.selectedMiddleTabBackground != 0 &&
                this.firstTabBackground != 0 && this.lastTabBackground != 0 && this.middleTabBackground != 0) {
            final PagerAdapter adapter = viewPager.getAdapter();
            int tabCount = adapter.getCount();
            for (int i = 0; i < tabCount; i++) {
                TextView textView = tabTitles.get(i);

                if (selectedPosition == i) {
                    textView.setTextColor(selectedTabTextColor);
                    if (i == 0) {
                        textView.setBackgroundResource(this.selectedFirstTabBackground);
                    } else if (i == tabCount - 1) {
                        textView.setBackgroundResource(this.selectedLastTabBackground);
                    } else {
                        textView.setBackgroundResource(this.selectedMiddleTabBackground);
                    }
                } else {
                    textView.setTextColor(tabTextColor);
                    if (i == 0) {
                        textView.setBackgroundResource(this.firstTabBackground);
                    } else if (i == tabCount - 1) {
                        textView.setBackgroundResource(this.lastTabBackground);
                    } else {
                        textView.setBackgroundResource(this.middleTabBackground);
                    }
                }

                // Forces a redraw after the color and background change.
                textView.invalidate();
            }
        }
    }

    /**
     * 设置Tab颜色
     */
    public void setCustomTabColorizer(TabColorizer customTabColorizer) {
        tabStrip.setCustomTabColorizer(customTabColorizer);
    }

    /**
     * setViewPager puts its own listener on the pager, so callers get pager events through this
     * listener instead; calls are forwarded after the tab bar has updated.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tab views are dropped before rebuilding; populateTabStrip then overwrites the
        // tabTitles and tabIcons entries by position.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            // The pager keeps one listener set through this method, so any listener it had before
            // is replaced.
            viewPager.setOnPageChangeListener(new PageChangeListener());
            populateTabStrip();
        }
    }

    /**
     * Returns null when no icon view was registered for that position.
     */
    public ImageView getTabIcon(int index) {
        if (tabIcons != null) {
            return tabIcons.get(index);
        }
        return null;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only records raw coordinates and always hands the event to super, so scrolling and child
        // clicks behave as in a plain HorizontalScrollView.
        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawX();
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) ev.getRawX();
                moveY = (int) ev.getRawX();
                int deltaX = downX - moveX;
                int deltaY = downY - moveY;
                if (Math.abs(deltaX) > 8 ||
                        Math.abs(deltaY) > 8) {
                }
            break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Updates the touch bookkeeping and then always defers to super for the scroll handling.
        if (touching) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touching = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = (int) ev.getRawX();
                    moveY = (int) ev.getRawX();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    touching = false;
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The background goes on the inner strip, not on this scroll view.
     */
    public void setBackgroundStyle(int backgroundStyle) {
        tabStrip.setBackgroundResource(backgroundStyle);
    }


    /**
     * Expects viewPager to have a non-null adapter; builds one tab per page, in page order, and
     * adds each tab to tabStrip at the index equal to its page position.
     */
    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        // One listener is shared by every tab, and it finds the clicked position by comparing view
        // identity.
        final OnClickListener tabClickListener = new TabClickListener();
        int tabCount = adapter.getCount();
        for (int i = 0; i < tabCount; i++) {
            View tabView = null;
            TextView tabTitleView = null;

            // Inflated with tabStrip as parent but not attached, so the view gets layout params
            // from the strip and is added below.
            if (tabViewResId != 0) {
                // If there is a custom tab view layout id set, try and inflate it
                tabView = LayoutInflater.from(getContext()).inflate(tabViewResId, tabStrip, false);

                //TextView中的ID不能少，否则是空指针
                tabTitleView = (TextView) tabView.findViewById(tabTitleId);
                // The icon is made visible only when a BasePagerAdapter supplies non-empty icon
                // text; it is stored in tabIcons either way so getTabIcon can return it.
                if (this.tabIconId != 0) {
                    ImageView iv = (ImageView) tabView.findViewById(this.tabIconId);
                    if (iv != null) {
                        if (adapter instanceof BasePagerAdapter) {
                            BasePagerAdapter ba = (BasePagerAdapter) adapter;
                            updateIconVisibility(i, iv, ba.getIconText(i));
                        }

                        tabIcons.put(i, iv);
                    }
                }
            }

            // Reached when no custom layout is set.
            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // Default tabs are themselves TextViews, so the tab view doubles as its title view.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            // Example with weighted true and distributeEvenly false: 3 tabs share the width with
            // weight 1 each, while 6 tabs take the wrap-content branch with explicit padding.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            if (distributeEvenly && weighted) {
                lp.width = 0;
                lp.weight = 1;
            } else if (tabCount <= 4 && weighted) {
                lp.width = 0;
                lp.weight = 1;
            } else {
                lp.width = LayoutParams.WRAP_CONTENT;

                int pl = paddingLeft;
                int pr = paddingRight;
                // The first tab may use its own left padding and the last tab its own right
                // padding instead of the shared values.
                if (i == 0 && firstPaddingLeft != -1) {
                    pl = firstPaddingLeft;
                }
                if (i == tabCount - 1 && lastRightMargin != -1) {
                    pr = lastPaddingRight;
                }

                tabView.setPadding(pl, paddingTop, pr, paddingBottom);
            }

            // Example: with margin false and leftMargin 10, only tab 0 gets a 10 px left margin;
            // with margin true, every tab does unless firstLeftMargin overrides it for tab 0.
            if (margin) {
                if (i == 0 && firstLeftMargin != -1) {
                    lp.leftMargin = firstLeftMargin;
                } else if (leftMargin != -1) {
                    lp.leftMargin = leftMargin;
                }

                if (i == tabCount - 1 && lastRightMargin != -1) {
                    lp.rightMargin = lastRightMargin;
                } else if (rightMargin != -1) {
                    lp.rightMargin = rightMargin;
                }

                if (topMargin != -1) {
                    lp.topMargin = topMargin;
                }

                if (bottomMargin != -1) {
                    lp.bottomMargin = bottomMargin;
                }
            } else {
                if (leftMargin != -1 && i == 0) {
                    lp.leftMargin = leftMargin;
                }

                if (rightMargin != -1 && i == tabCount - 1) {
                    lp.rightMargin = rightMargin;
                }

                if (topMargin != -1) {
                    lp.topMargin = topMargin;
                }

                if (bottomMargin != -1) {
                    lp.bottomMargin = bottomMargin;
                }
            }

            // Setting the params again makes the width, weight and margin changes take effect
            // before the view is added.
            tabView.setLayoutParams(lp);

            // Position 0 is tested first, so a single tab gets the first-tab background.
            if (i == 0) {
                if (firstTabBackground != 0) {
                    tabView.setBackgroundResource(firstTabBackground);
                }
            } else if (i == tabCount - 1) {
                if (lastTabBackground != 0) {
                    tabView.setBackgroundResource(lastTabBackground);
                }
            } else if (middleTabBackground != 0) {
                tabView.setBackgroundResource(middleTabBackground);
            }

            // Titles come from the adapter's getPageTitle and start in the unselected color.
            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
                tabTitleView.setTextColor(tabTextColor);
            }

            tabView.setOnClickListener(tabClickListener);
            tabStrip.addView(tabView);
            // The pager's current page is marked selected and the indicator is placed on it with
            // no offset.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
                tabStrip.onViewPagerPageChanged(i, 0);
            }
            // Stored even when null, so tabTitles.get(i) can return null for tabs without a title
            // view.
            tabTitles.put(i, tabTitleView);
        }
    }

    /**
     * Default tab: centered bold text, size from tabTextSize, all caps and 16dp padding on every
     * side, e.g. 48 px at density 3.0.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize > 0 ? tabTextSize : 12);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // setAllCaps exists only from API 14, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            textView.setAllCaps(true);
        }
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * Scroll position can be set only after attachment, so the bar jumps to the pager's current
     * tab here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * Out-of-range indices are ignored. The target is the tab's left edge plus the offset, minus
     * scrollOffset unless it is tab 0 at offset 0. Example: tab 2 with left 300, offset 0 and
     * scrollOffset 48 scrolls to 252. HorizontalScrollView clamps the value to the valid scroll
     * range.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= scrollOffset;
            }
            scrollTo(targetScrollX, 0);
        }
    }

    //根据文字是否为空 控制显示图片
    private void updateIconVisibility(int index, ImageView iv, CharSequence title) {
        // Falls back to the registered icon when none is passed. It only ever shows the icon and
        // never hides it.
        if (iv == null) {
            iv = getTabIcon(index);
        }

        if (iv != null && !TextUtils.isEmpty(title)) {
            iv.setVisibility(View.VISIBLE);
        }
    }

    // 设置Tab间分割线类
    public interface TabDivider {

        /**
         * Values are handed to tabStrip through setCustomTabDivider.
         */
        int getDividerWidth();

        int getDividerPadding();
    }

    // 设置Tab分割线颜色类
    public interface TabColorizer {

        /**
         * @return 返回选中Tab下指示器的颜色
         */
        int getIndicatorColor(int position);

        /**
         * @return 返回分割线的高度值(像素)
         */
        int getDividerHeight(int position);

        /**
         * @return 返回选中Tab下指示器的宽度值(像素)
         */
        int getIndicatorWidth(int position);

        /**
         * @return 返回Tab间分割线颜色
         */
        int getDividerColor(int position);

        /**
         * @return 是否显示Tab下的指示器
         */
        boolean isIndicatorVisible();
    }

    /**
     * Tab点击事件
     */
    public interface OnTabClickListener {
        /**
         * Receives the page position of a tab that was clicked while already current.
         */
        public void onTabClick(int position);
    }

    /**
     * Defaults to false; it equalizes widths only together with weighted.
     */
    private boolean distributeEvenly;
    /**
     * Turns pager callbacks into indicator movement, title recoloring and bar scrolling, then
     * forwards each callback to pageChangeListener.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The last state from onPageScrollStateChanged; onPageSelected snaps the bar only when
         * this is idle.
         */
        private int scrollState;

        /**
         * Is -1 until a page has been highlighted; onPageSelected uses it to restore the previous
         * tab's color.
         */
        private int previousPosition = -1;


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            final int tabStripChildCount = tabStrip.getChildCount();
            if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
                return;
            }

            View v = tabStrip.getChildAt(position);
            // The pager's initial page 0 gets no onPageSelected, so the first scroll callback at
            // position 0 highlights tab 0 once and sets previousPosition.
            if (position == 0 && previousPosition == -1) {
                if (v != null) {
                    if (v instanceof TextView) {
                        if (selectedTabTextColor != 0) {
                            ((TextView) v).setTextColor(selectedTabTextColor);
                        }
                    } else if (v instanceof ViewGroup) {
                        ViewGroup vg = (ViewGroup) v;
                        for (int i = 0; i < vg.getChildCount(); i++) {
                            View cv = vg.getChildAt(i);
                            if (cv != null && cv instanceof TextView) {
                                // Inside a tab layout, only the TextView whose id equals
                                // tabTitleId is recolored.
                                if (cv.getId() != tabTitleId) {
                                    continue;
                                }
                                if (selectedTabTextColor != 0) {
                                    ((TextView) cv).setTextColor(selectedTabTextColor);
                                    cv.invalidate();
                                }

                                if (selectedTabTextColor != 0) {
                                    ((TextView) cv).setTextColor(selectedTabTextColor);
                                }

                                break;
                            }
                        }

                    }

                    if (selectedFirstTabBackground != 0) {
                        v.setBackgroundResource(selectedFirstTabBackground);
                    }
                }

                previousPosition = position;
            }

            // Moves the indicator fractionally between position and the next tab.
            tabStrip.onViewPagerPageChanged(position, positionOffset);

            int scrollOffset = 0;
            if (v != null) {
                // Example: a 200 px wide tab with positionOffset 0.25 gives a 50 px scroll offset.
                scrollOffset = (int) (v.getWidth() * positionOffset);
            }

            scrollToTab(position, scrollOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Remembered so onPageSelected can tell a settled selection from one made mid-swipe.
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Colors the new tab as selected, then restores the previous tab's color; getChildAt
            // returns null for -1, so the restore is skipped on the first call.
            View v = tabStrip.getChildAt(position);
            if (v != null) {
                if (v instanceof TextView) {
                    if (selectedTabTextColor != 0) {
                        ((TextView) v).setTextColor(selectedTabTextColor);
                    }

                } else if (v instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) v;
                    for (int i = 0; i < vg.getChildCount(); i++) {
                        View cv = vg.getChildAt(i);
                        if (cv != null && cv instanceof TextView) {
                            if (cv.getId() != tabTitleId) {
                                continue;
                            }

                            if (selectedTabTextColor != 0) {
                                ((TextView) cv).setTextColor(selectedTabTextColor);
                                cv.invalidate();
                            }
                            break;
                        }
                    }
                }
            }

            View pv = tabStrip.getChildAt(previousPosition);
            if (pv != null) {
                if (pv instanceof TextView) {
                    if (tabTextColor != 0) {
                        ((TextView) pv).setTextColor(tabTextColor);
                    }

                } else if (pv instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) pv;
                    for (int i = 0; i < vg.getChildCount(); i++) {
                        View cv = vg.getChildAt(i);
                        if (cv != null && cv instanceof TextView) {
                            if (cv.getId() != tabTitleId) {
                                continue;
                            }

                            if (tabTextColor != 0) {
                                ((TextView) cv).setTextColor(tabTextColor);
                                cv.invalidate();
                            }


                            break;
                        }
                    }
                }
            }

            previousPosition = position;

            final int tabStripChildCount = tabStrip.getChildCount();
            // Updates the selected state on every tab so state-list drawables follow the current
            // page.
            for (int i = 0; i < tabStripChildCount; i++) {
                View child = tabStrip.getChildAt(i);
                child.setSelected(position == i);
            }

            // While a swipe or settle is running, onPageScrolled already moves the indicator and
            // scroll position, so the snap happens only when idle.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0);
                scrollToTab(position, 0);
            }

            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

    /**
     * Finds the clicked tab's position by identity; clicking the current tab first notifies
     * tabClickListener, and every click then sets the pager's current item, which for the current
     * page changes nothing.
     */
    private class TabClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            final int tabStripChildCount = tabStrip.getChildCount();
            for (int i = 0; i < tabStripChildCount; i++) {
                if (v == tabStrip.getChildAt(i)) {
                    if(viewPager.getCurrentItem() == i){
                        if(tabClickListener != null){
                            tabClickListener.onTabClick(i);
                        }
                    }
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }
}
