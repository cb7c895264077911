/*
 * Copy-link channel. Validation keeps the params URL as it is and always passes. share then
 * appends social_platform=link to the URL and puts the result on the system clipboard. The outcome
 * is shown as a toast and reported to ShareResultTransfer, with a success pingback only when the
 * clipboard then holds a clip. Afterwards the calling activity is finished only if the share came
 * from the panel activity.
 */
package com.velreren.share.model.factory;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

import com.velreren.share.R;
import com.velreren.share.deliver.IPingbackType;
import com.velreren.share.helper.ShareBizHelper;
import com.velreren.share.model.ShareResultTransfer;
import app.util6.ToastUtils;
import app.share7.ShareUtils;

import org.velreren.share.bean.ShareParams;

/**
 * Copy the link to clip board
 */
public class ShareLink extends AbsSharePlatform {
    @Override
    protected void share(Context context, ShareParams params) {
        shareAsLink(context, params);
    }

    @Override
    protected boolean checkAndSetArgs(Context context, ShareParams params) {
        params.setUrl(resolveUrl(params));
        return true;
    }

    private String resolveUrl(ShareParams params) {
        return params.getUrl();
    }

    private void shareAsLink(Context context, ShareParams params) {
        copyToClipboard(context, ShareUtils.append(params.getUrl(), "social_platform=link"));
        ShareBizHelper.finish(context);
    }

    private void copyToClipboard(Context context, String content) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData;
        // API 16 and lower get a plain-text clip. Newer releases get an HTML clip with the link as
        // both text and markup.
        if (Build.VERSION.SDK_INT <= 16) {
            clipData = ClipData.newPlainText("Html Text", content);
        } else {
            clipData = ClipData.newHtmlText("Html Text", content, content);
        }

        // Without a clipboard service the method returns with no toast and no result report.
        if (cmb == null) return;

        cmb.setPrimaryClip(clipData);

        if (cmb.hasPrimaryClip()) {
            ToastUtils.defaultToast(context.getString(R.string.sns_copy_success));
            ShareResultTransfer.getInstance().transforResult("success");
            ShareBizHelper.sendPingback(IPingbackType.PINGBACK_SHARE_SUCCESS, "share_link");
        } else {
            ToastUtils.defaultToast(context.getString(R.string.sns_copy_failed));
            ShareResultTransfer.getInstance().transforResult("failed");
        }
    }
}
