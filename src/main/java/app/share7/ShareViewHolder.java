package app.share7;

import android.app.Activity;

import com.velreren.share.view.SnsSharePopWindow;

import org.velreren.android.corejar.deliver.share.ShareBean;

import sharelog.ShareLogger;

/**
 * Holds the share panel shown over a page for one bean: opens a SnsSharePopWindow over the bean's
 * activity and closes it again when the module is asked to dismiss the panel.
 */
public class ShareViewHolder {
    private static final String TAG = "ShareViewHolder";

    private SnsSharePopWindow popWindow;

    /** Shows the panel over bean.context, which must be an Activity; an earlier panel is closed first. */
    public void showShareView(ShareBean bean) {
        if (bean == null || !(bean.context instanceof Activity)) {
            ShareLogger.log(TAG, "no activity to show the share panel over");
            return;
        }
        Activity activity = (Activity) bean.context;
        dismissShareView();
        popWindow = new SnsSharePopWindow();
        popWindow.show(activity, bean);
    }

    /** Closes the panel as cancelled (reason 3, as a pull-down does) and forgets it. */
    public void dismissShareView() {
        if (popWindow != null) {
            popWindow.onShareError(3);
            popWindow = null;
        }
    }
}
