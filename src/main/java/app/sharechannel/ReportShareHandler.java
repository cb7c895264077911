package app.sharechannel;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;

import app.share3.ShareBizHelper;
import app.share5.ShareDataManager;
import app.share7.ShareUtils;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.module.api.qypage.IQYPageApi;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;
import share2.ShareQualityDeliver;
import sharelog.ShareLogger;

/**
 * Handler for the "report" share channel. Shows the negative feedback dialog when a report target is set.
 */
public class ReportShareHandler extends ShareHandler {

    /**
     * A report target comes from a report URL in the bundle, pending negative feedback data, or the bean's
     * tvid. Only the last is rejected when empty.
     */
    @Override
    protected boolean isShareable(Context context, ShareBean shareBean) {
        BaseBundle bundle = shareBean.getShareBundle();
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("key_report_url"))) {
            return true;
        } else if (ShareDataManager.getInstance().getNegativeFeedbackParams() != null) {
            return true;
        } else if (TextUtils.isEmpty(shareBean.getTvid())) {
            ShareLogger.log("ShareReport--->", "tvid is Null, so return false");
            return false;
        }
        return true;
    }

    @Override
    protected void doShare(final Context context, ShareBean shareBean) {
        // Pending negative feedback data shows the negative feedback dialog and resets the share on
        // success; otherwise the login-gated share flow runs.
        if (ShareDataManager.getInstance().getNegativeFeedbackParams() != null) {
            ModuleManager.getModule("qypage", IQYPageApi.class)
                    .showNegativeDialogWithListener(context,
                            ShareDataManager.getInstance().getNegativeFeedbackParams(),
                            ShareDataManager.getInstance().getNegativeFeedbackCallback(),
                            new Callback<Object>() {
                                @Override
                                public void onSuccess(Object o) {
                                    ShareBizHelper.resetShare(context);
                                }
                            });
        } else {
            ShareUtils.ensureLoginThenShare(context, shareBean);
        }

        // Status 1 is sent right after the dialog or flow starts, not after the user finishes.
        ShareQualityDeliver.sendShareStatus(shareBean, 1, "report", "");
    }
}
