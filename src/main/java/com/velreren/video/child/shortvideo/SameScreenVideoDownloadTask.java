package com.velreren.video.child.shortvideo;

import android.text.TextUtils;
import android.view.View;

import com.velreren.video.child.shortvideo.model.DanceModel;
import com.velreren.video.child.shortvideo.utils.ShortVideoFiles;

import app.globals.AppContext;
import app.util6.FileDownloader2;
import app.util6.ToastUtils;

/**
 * Fetches the video of a same-screen template into the same-screen folder (on the page's work
 * thread) while the split layout waits. Ready, it is loaded if it is still the one chosen last;
 * failed, the page leaves the same-screen layout and tells so with the given tips.
 */
class SameScreenVideoDownloadTask implements Runnable {
    final UGCRecordActivity activity;
    final String tips;
    final DanceModel model;

    SameScreenVideoDownloadTask(UGCRecordActivity activity, String tips, DanceModel model) {
        this.activity = activity;
        this.tips = tips;
        this.model = model;
    }

    @Override
    public void run() {
        final boolean ok = FileDownloader2.download(model.getEffect_video_url(), ShortVideoFiles.getSameScreenDirectory(),
                ShortVideoFiles.getFileName(model.getEffect_video_id(), ".mp4"), 1) == 0;
        model.setStatus(ok ? 2 : 0);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (!ok) {
                    activity.loading_view.setVisibility(View.GONE);
                    activity.exitSameScreenMode();
                    if (!TextUtils.isEmpty(tips)) {
                        ToastUtils.show(AppContext.getContext(), tips);
                    }
                } else if (model.getEffect_video_key() != null
                        && model.getEffect_video_key().equals(activity.selectedEffectKey)) {
                    activity.currentEffectKey = model.getEffect_video_key();
                    activity.loadScreenProp(model.getEffect_video_id());
                }
                activity.ugc_tools_view.refreshFragments();
            }
        });
    }
}
