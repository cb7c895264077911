/*
 * Queued job that requests preview episodes for an album id, tv id and block through the owner's
 * requestMgr, forwarding the callback. The ids are copied into the job when it is built, so a
 * later switch of the current player does not change this request. onRun reads requestMgr only
 * when it runs and skips the request if it is null. It returns null either way.
 */
package com.iqiyi.qyplayercardview.repositoryv3;

import org.teldetix.video.data.DataCallback;
import org.teldetix.video.jobmanager.PlayerJob;

public class PreviewEpisodeDataHelper$PreviewEpisodeRequerstJob extends PlayerJob {
    final PreviewEpisodeDataHelper owner;
    private String mAid;
    private String mBlock;
    private DataCallback mCallback;
    private String mTid;

    protected PreviewEpisodeDataHelper$PreviewEpisodeRequerstJob(PreviewEpisodeDataHelper owner, int priority, String aid, String tid, String block, DataCallback _dataCallback) {
        super(priority);
        this.owner = owner;
        this.mAid = aid;
        this.mTid = tid;
        this.mBlock = block;
        this.mCallback = _dataCallback;
    }

    @Override
    public Object onRun(Object[] objs) throws Throwable {
        if (this.owner.requestMgr != null) {
            this.owner.requestMgr.requestEpisodes(this.mAid, this.mTid, this.mBlock, this.mCallback);
            return null;
        }
        return null;
    }
}
