package com.iqiyi.video.download.filedownload.extern;

/**
 * Hooks the host gives the file download engine: the online switches and the state of the
 * user's data plan.
 */
public interface IFileDownloadInterceptor {

    /** The value of an online switch, or null; query tells which of the host's switch sets is read. */
    String getCommonSwitch(boolean query, String key);

    /** Whether the user's data plan still has traffic left. */
    boolean isTrafficSufficient();
}
