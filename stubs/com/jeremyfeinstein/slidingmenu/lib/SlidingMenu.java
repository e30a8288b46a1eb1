// Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu, not served): wraps the activity's content and shows the
// menu layout over it from the right or left side, leaving the behind offset of content visible.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface OnClosedListener {
        void onClosed();
    }

    private final View shade;
    private View menu;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset = 0;
    private float fadeDegree = 0f;
    private boolean slidingEnabled = true;
    private OnOpenedListener openedListener;
    private OnClosedListener closedListener;

    public SlidingMenu(Context context) {
        super(context);
        shade = new View(context);
        shade.setVisibility(GONE);
        shade.setOnClickListener(v -> showContent());
    }

    public void setMode(int mode) { this.mode = mode; }
    public int getMode() { return mode; }
    /**
     * Stored only: this stub has no swipe gestures, whereas SlidingMenu opens and closes the menu
     * by dragging in the chosen touch area.
     */
    public void setTouchModeAbove(int touchMode) { touchModeAbove = touchMode; }
    public int getTouchModeAbove() { return touchModeAbove; }
    public void setBehindOffsetRes(int resId) { behindOffset = getResources().getDimensionPixelSize(resId); }
    public void setFadeDegree(float degree) { fadeDegree = degree; }
    public void setSlidingEnabled(boolean enabled) { slidingEnabled = enabled; }
    public boolean isSlidingEnabled() { return slidingEnabled; }
    public void setOnOpenedListener(OnOpenedListener l) { openedListener = l; }
    public void setOnClosedListener(OnClosedListener l) { closedListener = l; }

    /** SLIDING_CONTENT: the content view moves into this layout, which takes its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup parent = slideStyle == SLIDING_CONTENT
                ? activity.findViewById(android.R.id.content)
                : (ViewGroup) activity.getWindow().getDecorView();
        View content = parent.getChildAt(0);
        parent.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int res) {
        if (menu != null) removeView(menu);
        menu = LayoutInflater.from(getContext()).inflate(res, this, false);
        // Mode and behind offset are read only here, so they must be set before setMenu;
        // SlidingMenu applies later changes too.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,
                mode == RIGHT ? Gravity.END : Gravity.START);
        if (mode == RIGHT) lp.leftMargin = behindOffset; else lp.rightMargin = behindOffset;
        menu.setClickable(true);
        menu.setVisibility(GONE);
        addView(menu, lp);
    }

    public boolean isMenuShowing() {
        return menu != null && menu.getVisibility() == VISIBLE;
    }

    public void showMenu() {
        if (menu == null || isMenuShowing()) return;
        // The menu appears at once and onOpened runs straight away, where SlidingMenu animates the
        // slide and reports opening when it ends.
        shade.setBackgroundColor(Color.argb((int) (255 * fadeDegree), 0, 0, 0));
        shade.setVisibility(VISIBLE);
        menu.setVisibility(VISIBLE);
        if (openedListener != null) openedListener.onOpened();
    }

    public void showContent() {
        if (!isMenuShowing()) return;
        menu.setVisibility(GONE);
        shade.setVisibility(GONE);
        if (closedListener != null) closedListener.onClosed();
    }

    public void toggle() {
        if (isMenuShowing()) showContent(); else showMenu();
    }
}
