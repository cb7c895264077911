package com.iqiyi.pay.base;

import android.view.View;

/**
 * Something a pay page's header or action button hands its clicks to.
 */
public interface ClickAction {
    View.OnClickListener getClickListener();
}
