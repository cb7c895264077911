/*
 * Finishes a GIF poster share once the GIF file has been rendered. A failure or an empty path
 * closes the activity's loading indicator and shows a failure toast. A non-empty path is stored in
 * the activity's gifPathCache under buildCacheKey(posterImage), so a later share or save of that
 * poster reuses the file. The platform share is then queued on the share queue with that path.
 */
package com.velreren.share.model;

import com.velreren.video.child.utils.StringUtils;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.module.icommunication.Callback;

import app.share7.ShareThreadUtils;
import app.share7.ShareUtils;

class PosterShareCallback extends Callback<String> {
    final SharePosterMoreImageActivity activity;
    final String posterImage;
    final ShareBean shareBean;

    PosterShareCallback(SharePosterMoreImageActivity activity, String posterImage, ShareBean shareBean) {
        this.activity = activity;
        this.posterImage = posterImage;
        this.shareBean = shareBean;
    }

    @Override
    public void onFail(Object error) {
        super.onFail(error);
        this.activity.dismissLoading();
        ShareUtils.showToastOnUi(activity.getActivity(), "分享失败");
    }

    @Override
    public void onSuccess(final String gifPath) {
        if (StringUtils.isEmpty(gifPath)) {
            this.activity.dismissLoading();
            ShareUtils.showToastOnUi(activity.getActivity(), "分享失败");
            return;
        }
        this.activity.gifPathCache.put(this.activity.buildCacheKey(posterImage), gifPath);
        ShareThreadUtils.runOnShareQueue(() -> {
            this.activity.shareToPlatform(this.activity.getActivity(), this.shareBean, null, true, gifPath);
        });
    }
}
