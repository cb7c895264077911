package com.velreren.video.child.shortvideo;

import com.velreren.video.child.shortvideo.helper.MusicHelper;
import com.velreren.video.child.shortvideo.model.MusicModel;
import com.velreren.video.child.shortvideo.utils.ShortVideoFiles;
import com.velreren.video.child.shortvideo.utils.ShortVideoSession;

import java.io.File;

import app.util6.FileDownloader2;

/**
 * Fetches a track into the music folder (on the page's work thread). Downloaded (status 2), an
 * automatic fetch (play) plays it as the session's music, and a user's pick plays if it is still
 * the track picked last; failed, it can be asked for again (status 0).
 */
class MusicDownloadTask implements Runnable {
    final UGCRecordActivity activity;
    final MusicModel model;
    final boolean play;

    MusicDownloadTask(UGCRecordActivity activity, MusicModel model, boolean play) {
        this.activity = activity;
        this.model = model;
        this.play = play;
    }

    @Override
    public void run() {
        File file = new File(ShortVideoSession.getMusicPath(model));
        final boolean ok = FileDownloader2.download(model.getMusic_url(), ShortVideoFiles.getMusicDirectory(), file.getName(), 1) == 0;
        model.setStatus(ok ? 2 : 0);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                activity.ugc_tools_view.refreshMusicList();
                if (!ok) {
                    return;
                }
                if (play) {
                    ShortVideoSession.play(model);
                } else if (model.getMusic_key() != null && model.getMusic_key().equals(ShortVideoSession.selectedMusicKey)) {
                    MusicHelper.selectMusic(model);
                }
            }
        });
    }
}
