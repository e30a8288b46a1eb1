/*
 * Builds one styled TextView per row for WheelView. getItem reuses a passed TextView or makes a
 * new one, fills it from getItemText when the index lies in 0..getItemsCount()-1, and then applies
 * the shared styling.
 */
package com.example.ninesol1.islam360.wheelpicker;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The rows of a WheelView, one TextView per item; subclasses give the count and the texts.
 */
public abstract class AbstractWheelTextAdapter {
    protected final Context context;
    /** In sp. */
    private int textSize = 18;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public int getTextSize() {
        return textSize;
    }

    /**
     * A new size applies only to rows built afterwards.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    protected void configureTextView(TextView view) {
        view.setTextColor(0xFF555555);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setGravity(Gravity.CENTER);
        view.setLines(1);
        view.setTypeface(Typeface.SANS_SERIF);
        // 6 dp converted to pixels, e.g. 12 px at density 2.
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView view = cachedView instanceof TextView ? (TextView) cachedView : new TextView(context);
        // Out-of-range indices, which WheelView asks for above the first and below the last item,
        // get an empty row, so getItemText never sees them.
        view.setText(index >= 0 && index < getItemsCount() ? getItemText(index) : "");
        configureTextView(view);
        return view;
    }
}
