package com.velreren.financesdk.forpay.base;

import android.view.View;

/**
 * What every wallet presenter gives its page: the click listener of the page's views, and whether
 * the back key is handled by the page.
 */
public interface IBasePresenter {

    View.OnClickListener getClickListen();

    boolean isSupportKeyBack();
}
