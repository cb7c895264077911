package app.sharechannel;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.R;

import org.velreren.android.corejar.deliver.share.ShareBean;

import app.share3.ShareBizHelper;
import app.share5.ShareDataManager;
import app.share7.ShareToastUtils;
import app.share7.ShareUtils;
import sharelog.ShareLogger;

/**
 * Copies the share's link, tagged with its source, to the clipboard.
 */
public class LinkShare extends ShareHandler {

    @Override
    protected boolean isShareable(Context context, ShareBean shareBean) {
        return !TextUtils.isEmpty(shareBean.getUrl());
    }

    @Override
    protected void doShare(Context context, ShareBean shareBean) {
        ShareLogger.log("ShareLink--->", "enter share");
        String link = ShareUtils.appendUrlParams(shareBean.getUrl(), "social_platform=link", shareBean.isChargeUrlAnchor());
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        boolean copied = false;
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("share link", link));
            copied = clipboard.hasPrimaryClip();
        }
        if (copied) {
            ShareToastUtils.showToastText(context, context.getString(R.string.sns_copy_success));
            ShareDataManager.getInstance().onResult(1);
        } else {
            ShareToastUtils.showToastText(context, context.getString(R.string.sns_copy_failed));
            ShareDataManager.getInstance().onResult(2);
        }
        ShareBizHelper.resetShare(context);
    }
}
