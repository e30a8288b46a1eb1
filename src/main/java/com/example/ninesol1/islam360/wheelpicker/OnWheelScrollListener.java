/*
 * WheelView sends these in pairs: each start is followed by one finish when the gesture ends.
 */
package com.example.ninesol1.islam360.wheelpicker;

/**
 * Told when the user starts and stops scrolling a WheelView (setting currentItem in code does not
 * count as scrolling).
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
