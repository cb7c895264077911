/*
 * Queued job that loads one numbered part for an album id and tv id through its owner, in three
 * steps. It tries the disk cache, stores the hit flag for parts 1 to 3, then requests from the
 * network and passes that flag along. The cache step can hit only when the part is 1 and caching
 * is enabled on the owner. In that case a cached page is dispatched to the callback before the
 * network request is even sent.
 */
package com.iqiyi.qyplayercardview.repositoryv3;

import org.teldetix.video.jobmanager.PlayerJob;
import org.teldetix.video.request.PartRequestParams;

public class VideoContentPageV3DataMgr$PlayerPartRequestJob extends PlayerJob {
    private String mAid;
    private org.teldetix.video.data.DataCallback mCallBack;
    private PartRequestParams mRequestParams;
    private String mTvid;
    final VideoContentPageV3DataMgr owner;
    private int mPart = 0;

    private VideoContentPageV3DataMgr$PlayerPartRequestJob(VideoContentPageV3DataMgr owner, int priority, String aid, String tvid, int part, org.teldetix.video.data.DataCallback callback, PartRequestParams requestParams) {
        super(priority);
        this.owner = owner;
        this.mAid = aid;
        this.mTvid = tvid;
        this.mPart = part;
        this.mCallBack = callback;
        this.mRequestParams = requestParams;
    }

    @Override
    public Object onRun(Object... objs) throws Throwable {
        boolean isLoading = this.owner.tryLoadFromCache(this.mAid, this.mTvid, this.mPart, this.mCallBack);
        this.owner.setPartLoaded(this.mPart, isLoading);
        this.owner.requestPartData(this.mAid, this.mTvid, this.mPart, this.mCallBack, isLoading, this.mRequestParams);
        return null;
    }

    @Override
    public void onPostExecutor(Object obj) {
    }
}
