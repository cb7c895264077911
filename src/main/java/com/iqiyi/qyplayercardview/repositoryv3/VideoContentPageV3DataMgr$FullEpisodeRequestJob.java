/*
 * Queued job, fixed at priority 1000, that forwards a full-episode request for one album id and tv
 * id to an EpisodeDataRepository along with the callback and params. cancel and onRun share the
 * mCanceled flag and the repository reference. A job cancelled before it runs therefore makes no
 * request, and its dropped callback is never handed on. onPostExecutor does nothing, so the result
 * reaches the caller only through the callback.
 */
package com.iqiyi.qyplayercardview.repositoryv3;

import org.teldetix.video.jobmanager.PlayerJob;

public class VideoContentPageV3DataMgr$FullEpisodeRequestJob extends PlayerJob {
    private boolean mCanceled;
    private org.teldetix.video.data.DataCallback mCallBack;
    private EpisodeDataRepository mEpisodeCardDataMgr;
    private org.teldetix.video.request.FullEpisodeRequestParams mRequestParams;
    final VideoContentPageV3DataMgr owner;
    private String mAid = "";
    private String mTvId = "";

    public VideoContentPageV3DataMgr$FullEpisodeRequestJob(VideoContentPageV3DataMgr owner, String _aid, String _tvid, org.teldetix.video.data.DataCallback dataCallback, org.teldetix.video.request.FullEpisodeRequestParams requestParams, EpisodeDataRepository episodeRepository) {
        super(1000);
        this.owner = owner;
        this.mAid = _aid;
        this.mTvId = _tvid;
        this.mCallBack = dataCallback;
        this.mRequestParams = requestParams;
        this.mEpisodeCardDataMgr = episodeRepository;
    }

    @Override
    public Object onRun(Object[] objs) throws Throwable {
        // Both checks are needed. cancel sets the flag and also nulls the repository, and a job
        // built with a null repository must skip the call as well.
        if (!this.mCanceled && this.mEpisodeCardDataMgr != null) {
            this.mEpisodeCardDataMgr.requestFullEpisode(this.mAid, this.mTvId, this.mCallBack, this.mRequestParams);
            return null;
        }
        return null;
    }

    @Override
    public void onPostExecutor(Object result) {
    }

    @Override
    public void cancel() {
        // Dropping the callback, params and repository releases them even if the job is never run.
        this.mCanceled = true;
        this.mEpisodeCardDataMgr = null;
        this.mCallBack = null;
        this.mRequestParams = null;
    }
}
