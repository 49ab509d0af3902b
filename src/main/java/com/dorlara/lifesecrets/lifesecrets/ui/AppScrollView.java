/*
 * Extends ScrollView to pass each change of scroll position, with the new and old offsets, on to
 * one optional listener.
 */
package com.dorlara.lifesecrets.lifesecrets.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports every scroll change to its listener.
 */
public class AppScrollView extends ScrollView {
    private ScrollViewListener scrollViewListener;

    public AppScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Runs after super, so the view's own scroll handling is done first; with no listener set,
        // the change is ignored.
        if (scrollViewListener != null) scrollViewListener.onScrollChanged(l, t, oldl, oldt);
    }
}
