package com.velreren.video.child.shortvideo;

import com.velreren.video.child.shortvideo.model.DanceModel;
import com.velreren.video.child.shortvideo.ugctools.UGCMbwUtils;
import com.velreren.video.child.shortvideo.utils.ShortVideoFiles;

import java.io.File;

import app.util6.FileDownloader2;

/**
 * Fetches a same-screen template's zip into its tab's effect folder and unpacks its video into
 * the same-screen folder (on the page's work thread). Ready, the template is taken up if it is
 * still the one chosen last; failed, it can be asked for again.
 */
class DanceTemplateDownloadTask implements Runnable {
    final UGCRecordActivity activity;
    final DanceModel model;
    final String url;
    final String zipName;
    final int position;

    DanceTemplateDownloadTask(UGCRecordActivity activity, DanceModel model, String url, String zipName, int position) {
        this.activity = activity;
        this.model = model;
        this.url = url;
        this.zipName = zipName;
        this.position = position;
    }

    @Override
    public void run() {
        String dir = ShortVideoFiles.getEffectDirectory() + "/" + model.getTab();
        boolean ok = FileDownloader2.download(url, dir, zipName, 1) == 0;
        if (ok) {
            try {
                // the template's video lands under the name the same-screen page looks for
                UGCMbwUtils.upZipFile(new File(dir, zipName), ShortVideoFiles.getSameScreenDirectory(),
                        ShortVideoFiles.getFileName(model.getEffect_video_id(), ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            ok = !ShortVideoFiles.needDownloadSameScreenVideo(model.getEffect_video_id());
        }
        model.setStatus(ok ? 2 : 0);
        final boolean ready = ok;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                if (ready && model.getEffect_video_key() != null
                        && model.getEffect_video_key().equals(activity.selectedEffectKey)) {
                    activity.selectDanceTemplate(model);
                }
                activity.ugc_tools_view.refreshFragments();
            }
        });
    }
}
