package com.velreren.video.child.shortvideo;

import com.velreren.video.child.shortvideo.model.DanceModel;
import com.velreren.video.child.shortvideo.utils.ShortVideoFiles;

import app.util6.FileDownloader2;

/**
 * Fetches a dance prop's effect zip into its tab's effect folder (on the page's work thread).
 * Downloaded, the prop counts as ready (status 2) and is applied if it is still the one chosen
 * last; failed, it can be asked for again (status 0).
 */
class DanceEffectDownloadTask implements Runnable {
    final UGCRecordActivity activity;
    final DanceModel model;
    final String url;
    final String zipName;
    final int position;

    DanceEffectDownloadTask(UGCRecordActivity activity, DanceModel model, String url, String zipName, int position) {
        this.activity = activity;
        this.model = model;
        this.url = url;
        this.zipName = zipName;
        this.position = position;
    }

    @Override
    public void run() {
        String dir = ShortVideoFiles.getEffectDirectory() + "/" + model.getTab();
        final boolean ok = FileDownloader2.download(url, dir, zipName, 1) == 0;
        model.setStatus(ok ? 2 : 0);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (ok && model.getEffect_video_key() != null
                        && model.getEffect_video_key().equals(activity.selectedEffectKey)) {
                    activity.onDanceSelected(position, model);
                } else {
                    activity.ugc_tools_view.refreshFragments();
                }
            }
        });
    }
}
