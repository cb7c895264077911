/*
 * Queued job that asks the owning helper's request object for the next page of preview episodes at
 * a given URL and passes the caller's callback through. onRun reads owner.requestMgr when the job
 * runs, not when it is built. It uses whatever request object the owner holds at that moment, and
 * if that is null it makes no request. Either way it returns null.
 */
package com.iqiyi.qyplayercardview.repositoryv3;

import org.teldetix.video.data.DataCallback;
import org.teldetix.video.jobmanager.PlayerJob;

public class PreviewEpisodeDataHelper$PreviewEpisodeNextPageJob extends PlayerJob {
    final PreviewEpisodeDataHelper owner;
    private DataCallback mCallback;
    private String next_url;

    protected PreviewEpisodeDataHelper$PreviewEpisodeNextPageJob(PreviewEpisodeDataHelper owner, int priority, String next_url, DataCallback _dataCallback) {
        super(priority);
        this.owner = owner;
        this.next_url = next_url;
        this.mCallback = _dataCallback;
    }

    @Override
    public Object onRun(Object[] objs) throws Throwable {
        if (this.owner.requestMgr != null) {
            this.owner.requestMgr.requestNextPage(this.next_url, this.mCallback);
            return null;
        }
        return null;
    }
}
