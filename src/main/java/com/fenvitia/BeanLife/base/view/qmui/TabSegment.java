/*
 * Tab objects hold text and sizes, and notifyDataChanged turns them into TextViews inside the
 * private TabContainer. It reuses existing views, adds or removes views to match, and restyles
 * each one from the selection, colours, typeface and mode. A tap goes through onTabViewClick to
 * the click listener, the double-tap check and selectTab. selectTab updates selectedIndex,
 * rebuilds the views, moves a linked ViewPager and tells the selected listeners, and a page change
 * from the pager comes back into selectTab through its listener. The container draws the indicator
 * in dispatchDraw from selectedIndex, so each change of it must be followed by a redraw of the
 * container.
 */
package com.fenvitia.BeanLife.base.view.qmui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of text tabs with a line under the selected one. In mode 1 (fixed) the tabs share the width
 * equally; in mode 0 (scrollable) each tab is as wide as its text and the row scrolls. A tap on a
 * tab tells the click listener and selects it (unless setNeedSelectedTab(false)); selection tells
 * the selected listeners (unselected / selected / reselected, double tap on a quick second tap).
 * setupWithViewPager keeps the tabs and the pager's page in step.
 */
public class TabSegment extends HorizontalScrollView {

    /**
     * Values for setMode; notifyDataChanged treats any value other than MODE_FIXED as scrollable.
     */
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    public static class Tab {
        private CharSequence text;
        /**
         * -1 means the tab has no size of its own: notifyDataChanged uses tabTextSize for any
         * value not above 0.
         */
        private int textSize = -1;
        /**
         * Left padding of the tab view in pixels.
         */
        private int contentLeft;
        /**
         * Minimum width of the tab view in pixels; 0 leaves the width to the text.
         */
        private int contentWidth;

        public Tab(CharSequence text) {
            this.text = text;
        }

        public void setText(CharSequence text) {
            this.text = text;
        }

        public CharSequence getText() {
            return text;
        }

        public int getTextSize() {
            return textSize;
        }

        /** In pixels. */
        public void setTextSize(int textSize) {
            this.textSize = textSize;
        }

        public void setContentLeft(int contentLeft) {
            this.contentLeft = contentLeft;
        }

        public int getContentWidth() {
            return contentWidth;
        }

        public void setContentWidth(int contentWidth) {
            this.contentWidth = contentWidth;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onDoubleTap(int index);
    }

    public interface OnTabClickListener {
        void onTabClick(int index);
    }

    public interface TypefaceProvider {
        boolean isNormalTabBold();

        boolean isSelectedTabBold();

        Typeface getTypeface();
    }

    /**
     * An index into tabs equals the child index in container; notifyDataChanged keeps the two the
     * same length.
     */
    private final List<Tab> tabs = new ArrayList<>();
    /**
     * Copied before each dispatch, so a listener may add or clear listeners in its callback
     * without breaking the loop.
     */
    private final List<OnTabSelectedListener> selectedListeners = new ArrayList<>();
    private final TabContainer container;
    private OnTabClickListener onTabClickListener;
    private TypefaceProvider typefaceProvider;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageListener;
    /**
     * -1 while nothing is selected; dispatchDraw then draws no indicator.
     */
    private int selectedIndex = -1;
    private int mode = MODE_FIXED;
    private boolean hasIndicator = true;
    private boolean indicatorWidthAdjustContent = true;
    /**
     * Used only when indicatorWidthAdjustContent is false and the value is above 0; otherwise the
     * indicator takes the tab's width.
     */
    private int indicatorWidth;
    /**
     * 2dp by default, set in the constructor.
     */
    private int indicatorHeight;
    private int normalColor = Color.GRAY;
    private int selectedColor = Color.BLACK;
    private int tabTextSize;
    private int itemSpaceInScrollMode;
    private boolean needSelectedTab = true;
    private boolean isScale;
    /**
     * Time of the previous tap on any tab, for the 300ms double-tap window.
     */
    private long lastClickTime;

    public TabSegment(Context context) {
        this(context, null);
    }

    public TabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Lets the container stretch to the full width, which fixed mode needs to split it.
        setFillViewport(true);
        container = new TabContainer(context);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (2 * density);
        // 14sp converted to pixels, because notifyDataChanged applies every size as pixels.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    public void setIndicatorWidthAdjustContent(boolean adjust) {
        indicatorWidthAdjustContent = adjust;
        container.invalidate();
    }

    public void setHasIndicator(boolean hasIndicator) {
        this.hasIndicator = hasIndicator;
        container.invalidate();
    }

    public void setIndicatorColor(int color) {
        // The container draws with this paint, so the colour takes effect on the next indicator
        // draw.
        container.indicatorPaint.setColor(color);
        container.invalidate();
    }

    public void setIndicatorWidthAndHeight(int width, int height) {
        indicatorWidth = width;
        indicatorHeight = height;
        container.invalidate();
    }

    public void setDefaultNormalColor(int color) {
        normalColor = color;
        notifyDataChanged();
    }

    public void setDefaultSelectedColor(int color) {
        selectedColor = color;
        notifyDataChanged();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataChanged();
    }

    public void setIsScale(boolean isScale) {
        this.isScale = isScale;
    }

    /** Text size in pixels for tabs that set none. */
    public void setTabTextSize(int size) {
        tabTextSize = size;
        notifyDataChanged();
    }

    public void setItemSpaceInScrollMode(int space) {
        itemSpaceInScrollMode = space;
        notifyDataChanged();
    }

    public void setTypefaceProvider(TypefaceProvider provider) {
        typefaceProvider = provider;
        notifyDataChanged();
    }

    public void setNeedSelectedTab(boolean need) {
        needSelectedTab = need;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        selectedListeners.add(listener);
    }

    public void clearOnTabSelectedListeners() {
        selectedListeners.clear();
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
        notifyDataChanged();
    }

    public Tab getTab(int index) {
        return tabs.get(index);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * An index outside the tab list throws, as List.get does.
     */
    public void updateTabText(int index, String text) {
        tabs.get(index).setText(text);
        notifyDataChanged();
    }

    /** Removes every tab and the selection. */
    public void reset() {
        // Clearing selectedIndex too stops the indicator from pointing at a tab that no longer
        // exists; no listener is told.
        tabs.clear();
        selectedIndex = -1;
        notifyDataChanged();
    }

    /** Redraws the tab views from the Tab objects (after their text or size changed). */
    public void notifyDataChanged() {
        while (container.getChildCount() > tabs.size()) container.removeViewAt(container.getChildCount() - 1);
        // Existing views are reused in order and only missing ones are created, each with a click
        // listener bound to its position; that position stays right because views are removed only
        // from the end.
        for (int i = 0; i < tabs.size(); i++) {
            TextView view;
            if (i < container.getChildCount()) {
                view = (TextView) container.getChildAt(i);
            } else {
                view = new TextView(getContext());
                view.setGravity(Gravity.CENTER);
                view.setSingleLine();
                final int index = i;
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onTabViewClick(index);
                    }
                });
                container.addView(view);
            }
            Tab tab = tabs.get(i);
            boolean selected = i == selectedIndex;
            view.setText(tab.text);
            // The tab's own size wins when it is above 0; both values are pixels.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, tab.textSize > 0 ? tab.textSize : tabTextSize);
            view.setTextColor(selected ? selectedColor : normalColor);
            // Without a provider, every tab has normal weight and the default typeface.
            boolean bold = typefaceProvider != null && (selected ? typefaceProvider.isSelectedTabBold() : typefaceProvider.isNormalTabBold());
            Typeface typeface = typefaceProvider != null ? typefaceProvider.getTypeface() : null;
            view.setTypeface(typeface, bold ? Typeface.BOLD : Typeface.NORMAL);
            // Padding and minimum width come from the tab and start at 0.
            view.setPadding(tab.contentLeft, 0, 0, 0);
            view.setMinWidth(tab.contentWidth);
            LinearLayout.LayoutParams params;
            if (mode == MODE_FIXED) {
                // Zero width with weight 1 shares the row equally: four tabs on a 1080px row get
                // 270px each.
                params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            } else {
                params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                // Space goes between tabs only, not before the first.
                params.leftMargin = i == 0 ? 0 : itemSpaceInScrollMode;
            }
            view.setLayoutParams(params);
        }
        // Redraws the container so the indicator follows the current selection.
        container.invalidate();
    }

    private void onTabViewClick(int index) {
        if (onTabClickListener != null) onTabClickListener.onTabClick(index);
        long now = System.currentTimeMillis();
        // A double tap counts only on the tab already selected, within 300ms of the previous tap
        // on any tab: taps at 1000ms and 1250ms fire onDoubleTap, taps at 1000ms and 1350ms do
        // not.
        if (index == selectedIndex && now - lastClickTime < 300) {
            for (OnTabSelectedListener l : new ArrayList<>(selectedListeners)) l.onDoubleTap(index);
        }
        lastClickTime = now;
        // With selection turned off, a tap reaches only the click and double-tap listeners.
        if (needSelectedTab) selectTab(index);
    }

    public void selectTab(int index) {
        selectTab(index, false);
    }

    /** Selects the tab at index (and the pager's page, when linked); noAnimation is accepted for the callers' sake. */
    public void selectTab(int index, boolean noAnimation) {
        // An out-of-range index is ignored and nobody is notified.
        if (index < 0 || index >= tabs.size()) return;
        List<OnTabSelectedListener> listeners = new ArrayList<>(selectedListeners);
        // The same tab again fires only onTabReselected, and nothing is rebuilt.
        if (index == selectedIndex) {
            for (OnTabSelectedListener l : listeners) l.onTabReselected(index);
            return;
        }
        // Order of events: unselected for the old tab, views restyled, pager moved, then selected
        // for the new tab.
        int old = selectedIndex;
        selectedIndex = index;
        if (old >= 0) {
            for (OnTabSelectedListener l : listeners) l.onTabUnselected(old);
        }
        notifyDataChanged();
        // The pager's callback returns with a position that already equals selectedIndex, so
        // onPageSelected stops there instead of looping.
        if (viewPager != null && viewPager.getCurrentItem() != index) viewPager.setCurrentItem(index, !noAnimation);
        for (OnTabSelectedListener l : listeners) l.onTabSelected(index);
        final View tabView = container.getChildAt(index);
        if (tabView != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    // Posted so it runs after the restyled views are laid out; it scrolls to
                    // centre the tab in the segment, with 0 as the lowest scroll.
                    smoothScrollTo(Math.max(0, tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2), 0);
                }
            });
        }
    }

    /**
     * Links the tabs to the pager: choosing a tab shows its page and turning a page selects its
     * tab. With useAdapterTitle the tabs are made from the adapter's page titles.
     */
    public void setupWithViewPager(ViewPager pager, boolean useAdapterTitle) {
        // Detaches from the previous pager first, so that pager no longer drives this segment.
        if (viewPager != null && pageListener != null) viewPager.removeOnPageChangeListener(pageListener);
        viewPager = pager;
        // Passing null only unlinks.
        if (pager == null) return;
        if (useAdapterTitle && pager.getAdapter() != null) {
            // Replaces all tabs with one per page and leaves selectedIndex as it was.
            tabs.clear();
            for (int i = 0; i < pager.getAdapter().getCount(); i++) tabs.add(new Tab(pager.getAdapter().getPageTitle(i)));
            notifyDataChanged();
        }
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Turning the page selects the matching tab, so the tab listeners are told as
                // well.
                if (position != selectedIndex) selectTab(position, false);
            }
        };
        pager.addOnPageChangeListener(pageListener);
    }

    /** Holds the tab views and draws the indicator under the selected one. */
    private class TabContainer extends LinearLayout {
        final Paint indicatorPaint = new Paint();

        TabContainer(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            indicatorPaint.setColor(Color.BLACK);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            // Nothing is drawn before a selection or while the selected index has no view.
            if (!hasIndicator || selectedIndex < 0 || selectedIndex >= getChildCount()) return;
            View tab = getChildAt(selectedIndex);
            // The width is the tab's own, or indicatorWidth when adjusting is off and a width was
            // set; a 60px indicator in a 270px tab starts 105px from the tab's left, centred.
            int width = indicatorWidthAdjustContent || indicatorWidth <= 0 ? tab.getWidth() : indicatorWidth;
            int left = tab.getLeft() + (tab.getWidth() - width) / 2;
            // Drawn along the container's bottom edge, indicatorHeight tall, over the children.
            canvas.drawRect(left, getHeight() - indicatorHeight, left + width, getHeight(), indicatorPaint);
        }
    }
}
