package com.velreren.share.model.factory;

import android.content.Context;
import android.content.DialogInterface;

import com.velreren.share.helper.ShareBizHelper;

/**
 * Called once a WeChat share has been handed over (or refused): closes the share panel activity
 * when the flow started there, as the QQ and Sina shares do after launching.
 */
class ShareDismissCallback implements DialogInterface.OnDismissListener {

    private final ShareWeiXin share;
    private final Context context;

    ShareDismissCallback(ShareWeiXin share, Context context) {
        this.share = share;
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ShareBizHelper.finish(context);
    }
}
