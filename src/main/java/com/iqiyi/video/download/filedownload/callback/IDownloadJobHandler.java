package com.iqiyi.video.download.filedownload.callback;

/**
 * Hands a download job's result back to the thread the handler belongs to.
 */
public interface IDownloadJobHandler {
    /** Posts the result with its message code; the job id travels with it. */
    void postResult(int what, Object object, int jobId);

    /** Called on the handler's thread with a successful job's result. */
    void postSuccess(Object object, int jobId);
}
