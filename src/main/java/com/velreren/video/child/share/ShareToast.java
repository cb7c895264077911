package com.velreren.video.child.share;

import com.velreren.share.delegate.IToast;
import com.velreren.video.child.config.CartoonGlobalContext;
import com.velreren.video.child.utils.ToastUtil;

/**
 * Shows share-module messages as short toasts, always against the application context rather than
 * a caller's context.
 */
public class ShareToast implements IToast {
    @Override
    public void defaultToast(String msg) {

        ToastUtil.shortShow(CartoonGlobalContext.getAppContext(),msg);

    }
}
