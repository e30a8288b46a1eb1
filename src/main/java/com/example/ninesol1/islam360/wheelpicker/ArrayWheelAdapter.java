/*
 * Adapts an array for WheelView. The array is held by reference, so later changes to its elements
 * show when rows are next built.
 */
package com.example.ninesol1.islam360.wheelpicker;

import android.content.Context;

/**
 * The given items, shown by their toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    protected CharSequence getItemText(int index) {
        return items[index].toString();
    }
}
