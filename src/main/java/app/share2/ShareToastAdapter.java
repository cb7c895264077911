/*
 * Shows every share-plugin toast as a short toast through ToastUtils, without filtering; the
 * Context arguments are not used.
 */
package app.share2;

import android.content.Context;

import app.util6.ToastUtils;

import sharesdk.ShareToast;

public class ShareToastAdapter implements ShareToast {
    @Override
    public void toastById(Context context, int resId) {
        ToastUtils.showShortRes(resId);
    }

    @Override
    public void toastText(final String msg) {
        ToastUtils.showShortText(msg);
    }

    @Override
    public void toastTextInContext(Context context, String msg) {
        ToastUtils.showShortText(msg);
    }
}
