/*
 * Queued job that loads part 4 for an album id and tv id through its owner. onRun first tries the
 * owner's disk cache, then records the result with setPartLoaded, then always sends the network
 * request, passing along whether the cache answered. The whole sequence sits inside one PerfTrace
 * section. tryLoadFromCache reads the cache only for part 1, so for part 4 it returns false.
 * setPartLoaded ignores 4, so the request always goes out with fromCache false.
 */
package com.iqiyi.qyplayercardview.repositoryv3;

import org.teldetix.video.jobmanager.PlayerJob;
import org.teldetix.video.request.PaoPaoRequestParams;
import org.velreren.android.coreplayer.utils.PerfTrace;

public class VideoContentPageV3DataMgr$PaoPaoPartRequestJob extends PlayerJob {
    private String mAid;
    private org.teldetix.video.data.DataCallback mCallBack;
    private PaoPaoRequestParams mRequestParams;
    private String mTvid;
    final VideoContentPageV3DataMgr owner;

    public VideoContentPageV3DataMgr$PaoPaoPartRequestJob(VideoContentPageV3DataMgr owner, int priority, String aid, String tvid, org.teldetix.video.data.DataCallback callback, PaoPaoRequestParams requestParams) {
        super(priority);
        this.owner = owner;
        this.mAid = aid;
        this.mTvid = tvid;
        this.mCallBack = callback;
        this.mRequestParams = requestParams;
    }

    @Override
    public Object onRun(Object... objs) throws Throwable {
        PerfTrace.begin("requestPart_4");
        boolean isLoading = this.owner.tryLoadFromCache(this.mAid, this.mTvid, 4, this.mCallBack);
        this.owner.setPartLoaded(4, isLoading);
        this.owner.requestPaoPaoPartData(this.mAid, this.mTvid, 4, this.mCallBack, isLoading, this.mRequestParams);
        PerfTrace.end();
        return null;
    }

    @Override
    public void onPostExecutor(Object obj) {
    }
}
