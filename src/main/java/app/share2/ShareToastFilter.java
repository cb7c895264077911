/*
 * Toast sink for the share plugin that drops share-success messages and shows the rest as short
 * toasts; resource ids and text go through separate checks.
 */
package app.share2;

import android.content.Context;

import app.globals.AppContext;
import com.velreren.video.child.R;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import sharesdk.ShareToast;

/**
 * 分享模块的toast处理，过滤分享成功的提示
 */
public class ShareToastFilter implements ShareToast {
    private void showToastById(int resId) {
        // Only this one resource id is suppressed; every other id is shown.
        if(resId == R.string.shareSuccessTip){
            return;
        }
        ToastUtils.showShortRes(resId);
    }

    private void showToast(String msg){
        if (isShareSuccessMessage(msg)) {
            return;
        }
        ToastUtils.showShortText(msg);
    }

    private boolean isShareSuccessMessage(String msg){
        // Text counts as a success message when it contains 分享成功 or equals the shareSuccessTip
        // string, so "分享成功啦" is hidden as well.
        return (!TextHelper.isNullString(msg) && msg.contains("分享成功"))
                || TextHelper.contentEquals(msg, AppContext.getContext().getResources().getString(R.string.shareSuccessTip));
    }

    @Override
    public void toastById(Context context, int messageId) {
        showToastById(messageId);
    }

    @Override
    public void toastText(String msg) {
        showToast(msg);
    }

    @Override
    public void toastTextInContext(Context context, String msg) {
        showToast(msg);
    }
}
