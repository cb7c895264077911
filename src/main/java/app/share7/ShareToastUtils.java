package app.share7;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.R;

import org.velreren.android.corejar.deliver.share.ShareBean;

import app.toast.ToastHelper;

/**
 * The toasts of the share channels, shown through the toast delegate the app installs
 * (ToastHelper). Result codes: 1 shared, 2 failed, 3 canceled, 4 handed to a WeChat build that
 * reports success whether or not the user shared.
 */
public class ShareToastUtils {

    private ShareToastUtils() {
    }

    /**
     * A bean that turns off its success toast gets none; failures and cancels always show.
     */
    public static void showShareToast(Context context, ShareBean shareBean, int result) {
        switch (result) {
            case 1:
                if (shareBean == null || shareBean.isShowSuccessResultToast()) {
                    ToastHelper.showToastRes(context, R.string.shareSuccessTip);
                }
                break;
            case 2:
                ToastHelper.showToastRes(context, R.string.SHARE_FAILED);
                break;
            case 3:
                ToastHelper.showToastRes(context, R.string.SHARE_CANCELED);
                break;
            default:
                // Code 4: the WeChat result is not known, so nothing is claimed.
                break;
        }
    }

    /**
     * Shows the given tip for a share that ended with result; extra, when not empty, follows the
     * tip's text.
     */
    public static void showToastForResult(Context context, ShareBean shareBean, int result, int resId, String extra) {
        if (context == null) {
            return;
        }
        String text = context.getString(resId);
        if (!TextUtils.isEmpty(extra)) {
            text = text + extra;
        }
        ToastHelper.showToastWithContext(context, text);
    }

    public static void showToastText(Context context, String text) {
        ToastHelper.showToastWithContext(context, text);
    }
}
