package com.iqiyi.webview.core;

import android.view.View;

/**
 * Told each time the web view scrolls, with the new and the old scroll position.
 */
public interface IScrollChangeListener {
    void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
}
