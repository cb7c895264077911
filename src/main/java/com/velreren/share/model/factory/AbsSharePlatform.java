/*
 * Base of each share channel. sendShare runs the subclass's validation, which may also rewrite
 * params, and calls share only if it passes. On failure it toasts the fail message and reports
 * failed through ShareResultTransfer.
 */
package com.velreren.share.model.factory;

import android.content.Context;

import com.velreren.share.R;
import com.velreren.share.debug.DebugLog;
import com.velreren.share.model.ShareResultTransfer;
import app.util6.ToastUtils;

import org.velreren.share.bean.ShareParams;

abstract public class AbsSharePlatform {
    public static final String TAG = "AbsSharePlatform";
    public void sendShare(Context context, ShareParams params) {
        if(checkAndSetArgs(context, params)){
            share(context, params);
        }else {
            ToastUtils.defaultToast(context.getString(R.string.sns_share_fail));
            ShareResultTransfer.getInstance().transforResult("failed");
            DebugLog.log(TAG," check args failed");
        }
    }
    protected abstract void share(Context context, ShareParams params);
    protected abstract boolean checkAndSetArgs(Context context, ShareParams params);
}
