/*
 * Shows three adapter rows centred on currentItem and turns touches into index changes. Drags move
 * by whole rows and short taps on the outer rows move by one. Every change goes through
 * setCurrentItem, which clamps the index and rebuilds the rows. The scrolling flag keeps listener
 * notices paired: one start before the first change of a gesture and one finish when it ends.
 */
package com.example.ninesol1.islam360.wheelpicker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain scrolling picker: shows the item before, the current item (highlighted) and the item
 * after. Dragging up or down moves one item per row height; tapping the upper or lower row moves
 * one item. Scroll listeners hear each drag or tap as one start and one finish.
 */
public class WheelView extends LinearLayout {
    private static final int VISIBLE_ITEMS = 3;

    private AbstractWheelTextAdapter viewAdapter;
    private int currentItem;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private boolean scrolling;
    private float downY;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

    public AbstractWheelTextAdapter getViewAdapter() {
        return viewAdapter;
    }

    /** Keeps the current index, moved into the new adapter's range. */
    public void setViewAdapter(AbstractWheelTextAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        setCurrentItem(currentItem);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // Clamps to 0..count-1: with 5 items, 7 becomes 4 and -2 becomes 0; with no adapter or no
        // items the index is 0.
        currentItem = Math.max(0, Math.min(index, count - 1));
        showItems();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private void showItems() {
        // Rows are rebuilt from scratch on every change, and no old view is passed back for reuse.
        removeAllViews();
        if (viewAdapter == null) return;
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            // For currentItem 4 this asks for 3, 4 and 5; index -1 above the first item comes back
            // as an empty row.
            int index = currentItem - VISIBLE_ITEMS / 2 + i;
            View row = viewAdapter.getItem(index, null, this);
            if (i == VISIBLE_ITEMS / 2) {
                row.setBackgroundColor(0x22000000);
                if (row instanceof TextView) ((TextView) row).setTypeface(Typeface.DEFAULT_BOLD);
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void startScrolling() {
        if (scrolling) return;
        scrolling = true;
        // Iterates over a copy, so a listener may add listeners during its callback.
        for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) l.onScrollingStarted(this);
    }

    private void finishScrolling() {
        if (!scrolling) return;
        scrolling = false;
        for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) l.onScrollingFinished(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once an adapter is set, takes every touch away from the child rows, so all touches reach
        // onTouchEvent.
        return viewAdapter != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewAdapter == null || !isEnabled()) return false;
        // A third of the height, at least 1 so the divisions stay finite before layout has given
        // the view a height.
        float rowHeight = Math.max(1f, getHeight() / (float) VISIBLE_ITEMS);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Truncates toward zero: with rows of 60 px, lastY 200 and y 70 give 130 / 60, so
                // 2 steps forward; dragging down gives negative steps.
                int steps = (int) ((lastY - event.getY()) / rowHeight);
                if (steps != 0) {
                    startScrolling();
                    // Moves lastY only by the whole rows taken, here to 80, so the 10 px left over
                    // count toward the next step.
                    lastY -= steps * rowHeight;
                    setCurrentItem(currentItem + steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A tap is an up with no step taken and less than half a row of travel.
                if (!scrolling && Math.abs(event.getY() - downY) < rowHeight / 2) {
                    // With rows of 60 px, a y below 60 steps back, a y above 120 steps forward,
                    // and the middle row does nothing.
                    int step = event.getY() < rowHeight ? -1 : event.getY() > 2 * rowHeight ? 1 : 0;
                    if (step != 0) {
                        startScrolling();
                        setCurrentItem(currentItem + step);
                    }
                }
                finishScrolling();
                return true;
            case MotionEvent.ACTION_CANCEL:
                finishScrolling();
                return true;
            default:
                return true;
        }
    }
}
