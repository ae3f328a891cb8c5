/*
 * setItems pads the list with offset blank strings on each side, builds one fixed-height TextView
 * per entry and selects the first real item. onMeasure forces the height to 2*offset+1 rows, so
 * the middle row shows the item whose top matches the scroll position. Scrolling recolours the
 * item nearest the middle. On release, a settle task polls the scroll position every 50ms until it
 * stops, and then snap aligns to a whole row and reports the choice. selectedIndex, an index into
 * the padded list, is shared by refreshColors and the listener.
 */
package com.fenvitia.BeanLife.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: the items scroll past a middle row, with offset empty rows above and below
 * the list so the first and last items can reach the middle. When scrolling stops the wheel snaps
 * to the nearest item and reports it; the reported index counts the offset rows, so the first
 * item is index offset.
 */
public class WheelView extends ScrollView {

    /**
     * A class with a no-op method; a subclass overrides onSelected.
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, String item) {
        }
    }

    private final LinearLayout container;
    private final int itemHeight;
    private List<String> items = new ArrayList<>();
    /**
     * Count of blank rows above and below; it must be set before setItems, which reads it to build
     * the padding.
     */
    private int offset = 1;
    private int selectedIndex = 1;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Returns the padded list, blanks included, so real items start at index offset.
     */
    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> list) {
        items = new ArrayList<>();
        for (int i = 0; i < offset; i++) items.add("");
        items.addAll(list);
        for (int i = 0; i < offset; i++) items.add("");
        container.removeAllViews();
        for (String item : items) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            tv.setText(item);
            container.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        }
        setMinimumHeight(itemHeight * (offset * 2 + 1));
        selectedIndex = offset;
        refreshColors();
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return onWheelViewListener;
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.onWheelViewListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to 2*offset+1 rows whatever the parent asks: offset 1 with 40dp rows
        // gives 120dp, three rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scroll position t puts row t/itemHeight in the middle: with 100px rows, t=130 rounds to
        // 1, plus offset 1 gives index 2.
        int index = Math.round(t / (float) itemHeight) + offset;
        // Indexes that land on the blank padding are ignored, so the highlight stays on a real
        // item.
        if (index != selectedIndex && index >= offset && index < items.size() - offset) {
            selectedIndex = index;
            refreshColors();
        }
    }

    /** Waits until the scroll has come to rest, then snaps to the nearest item. */
    private final Runnable settle = new Runnable() {
        // -1 means no reading yet, so the first run always schedules a second check.
        private int lastY = -1;

        @Override
        public void run() {
            // A position that changed since the last check means a fling is still running, so it
            // checks again in 50ms.
            if (getScrollY() != lastY) {
                lastY = getScrollY();
                postDelayed(this, 50);
            } else {
                lastY = -1;
                snap();
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // Removing first keeps a single settle task pending when touches end in quick
            // succession.
            removeCallbacks(settle);
            postDelayed(settle, 50);
        }
        return handled;
    }

    private void snap() {
        // Nearest whole row to the scroll position; the scroll to it is animated, but the
        // selection is taken from the target row at once.
        int index = Math.round(getScrollY() / (float) itemHeight);
        smoothScrollTo(0, index * itemHeight);
        selectedIndex = index + offset;
        refreshColors();
        // The largest snap row plus offset is the last real item, and the size check stops any
        // index past the padded list.
        if (onWheelViewListener != null && selectedIndex < items.size()) {
            onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
        }
    }

    private void refreshColors() {
        // Only the selected row is black; every other row, blanks included, is grey.
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(i == selectedIndex ? Color.BLACK : Color.parseColor("#BBBBBB"));
        }
    }
}
