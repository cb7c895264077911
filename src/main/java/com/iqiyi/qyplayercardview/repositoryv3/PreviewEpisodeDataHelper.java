/*
 * Entry point for preview-episode loading. Each public method first creates the shared
 * PreviewEpisodeRequest if none exists, then queues a job with priority 1000 on JobDispatcher.
 * That job later calls into the request object. requestEpisode looks up the current player index
 * and takes the album and tv ids from that player's instance at call time. requestNextPage needs
 * only the URL. Results reach the caller through the DataCallback, not through a return value.
 */
package com.iqiyi.qyplayercardview.repositoryv3;

import org.teldetix.video.data.DataCallback;
import org.teldetix.video.player.PlayerIndexHolder;
import org.teldetix.video.player.PlayerInstanceManager;
import org.teldetix.video.request.PreviewEpisodeRequest;
import org.velreren.basecore.jobquequ.JobDispatcher;

public class PreviewEpisodeDataHelper {
    /**
     * Package-private so both job classes can read it in onRun. It is created on the first request
     * and reused after that.
     */
    PreviewEpisodeRequest requestMgr;

    public void requestEpisode(String block, DataCallback _dataCallback) {
        if (this.requestMgr == null) {
            this.requestMgr = new PreviewEpisodeRequest();
        }
        int _playerIdex = PlayerIndexHolder.getInstance().getCurrentIndex();
        String mAid = PlayerInstanceManager.getInstance(_playerIdex).getAlbumId();
        String mTvId = PlayerInstanceManager.getInstance(_playerIdex).getTvId();
        JobDispatcher.addJob(new PreviewEpisodeDataHelper$PreviewEpisodeRequerstJob(this, 1000, mAid, mTvId, block, _dataCallback));
    }

    public void requestNextPage(String next_url, DataCallback _dataCallback) {
        if (this.requestMgr == null) {
            this.requestMgr = new PreviewEpisodeRequest();
        }
        JobDispatcher.addJob(new PreviewEpisodeDataHelper$PreviewEpisodeNextPageJob(this, 1000, next_url, _dataCallback));
    }
}
