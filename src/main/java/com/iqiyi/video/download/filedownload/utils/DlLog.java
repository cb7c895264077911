package com.iqiyi.video.download.filedownload.utils;

/**
 * The download log under the name DlLog: the same static calls and the same debug flag as
 * {@link logging.Logger2} (as {@link logging.DebugLog} is).
 */
public class DlLog extends logging.Logger2 {
}
