/*
 * Receives a scroll view's new (l, t) and previous (oldl, oldt) offsets.
 */
package com.dorlara.lifesecrets.lifesecrets.ui;

public interface ScrollViewListener {
    void onScrollChanged(int l, int t, int oldl, int oldt);
}
