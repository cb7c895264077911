/*
 * Turns download-service results carried in DownloadExBean, or plain event codes, into Android
 * Handler messages for the video UI, and keeps DownloadCache in step with them. Each notify method
 * posts a message with a fixed what code; some carry the video list or object in obj and an int
 * from the bean in arg1. A null handler drops the message, usually with a warning log.
 * updateLocalCache and removeLocalCache write to the "DOWNLOAD" category of DownloadCache, and
 * saveVipTipsTime persists a timestamp in default shared preferences.
 */
package app.download;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;

import passport.util.ExceptionLogger;
import app.utils.SharedPrefs;
import app.globals.AppContext;
import logging.Logger2;

public class VideoCallbackHelper {

    public static void notifyDeleteSuccess(Handler VideoUIHandler, DownloadExBean message) {
        if (VideoUIHandler != null) {
            // what is 8, arg1 carries the bean's iValue and obj the video list. message must be
            // non-null here, since its fields are read without a check.
            Message msg = VideoUIHandler.obtainMessage(8);
            msg.arg1 = message.iValue;
            msg.obj = message.mVideoList;
            VideoUIHandler.sendMessage(msg);
        } else {
            Logger2.warn("VideoCallbackProcesser", "CALLBACK_DELETE_SUCCESS>>mVideoUIHandler==null");
        }
    }

    public static void notifyVideoList(Handler VideoUIHandler, DownloadExBean message) {
        // Both the handler and the list must be present; otherwise nothing is sent and each
        // missing part is logged separately.
        if (VideoUIHandler != null && message.mVideoList != null) {
            Message msg = VideoUIHandler.obtainMessage();
            msg.what = 28;
            msg.obj = message.mVideoList;
            VideoUIHandler.sendMessage(msg);
        } else {
            if (VideoUIHandler == null) {
                Logger2.warn("VideoCallbackProcesser", "CALLBACK_DATA_STATUS_CHANGE>>mVideoUIHandler==null");
            }
            if (message.mVideoList == null) {
                Logger2.warn("VideoCallbackProcesser", "CALLBACK_DATA_STATUS_CHANGE>>message.mVideoList==null");
            }
        }
    }

    /**
     * what is 6 with no payload.
     */
    public static void notifyDataSetChanged(Handler VideoUIHandler) {
        if (VideoUIHandler != null)
            VideoUIHandler.sendEmptyMessage(6);
        else
            Logger2.warn("VideoCallbackProcesser", "CALLBACK_DATA_SET_CHANGE>>mVideoUIHandler!=null");
    }

    public static void notifyDataSetUpdated(Handler VideoUIHandler, int iEvent, List<DownloadObject> videoList) {
        Logger2.debug("VideoCallbackProcesser", "notifyDataSetUpdated:", iEvent);
        if (VideoUIHandler != null) {
            // A null list sends an empty message whose what is iEvent; otherwise the list goes in
            // obj with the same what code.
            if (videoList == null)
                VideoUIHandler.sendEmptyMessage(iEvent);
            else {
                Message msg = new Message();
                msg.what = iEvent;
                msg.obj = videoList;
                VideoUIHandler.sendMessage(msg);
            }
        } else
            Logger2.warn("VideoCallbackProcesser", "mVideoUIHandler==null");
    }

    public static void notifyVideoObjStatus(Handler VideoUIHandler, DownloadExBean message) {
        // what is 5, obj is the single video object and arg1 the bean's iValue. Nothing is sent if
        // either the handler or the object is missing.
        if (VideoUIHandler != null && message.mVideoObj != null) {
            Message msg = VideoUIHandler.obtainMessage();
            msg.what = 5;
            msg.obj = message.mVideoObj;
            msg.arg1 = message.iValue;
            VideoUIHandler.sendMessage(msg);
        } else {
            if (VideoUIHandler == null) {
                Logger2.warn("VideoCallbackProcesser", "CALLBACK_DATA_STATUS_CHANGE>>mVideoUIHandler==null");
            }
            if (message.mVideoObj == null) {
                Logger2.warn("VideoCallbackProcesser", "CALLBACK_DATA_STATUS_CHANGE>>message.mVideoObj==null");
            }
        }
    }

    /**
     * The event-only methods for codes 9, 10 and 11 drop the message silently when the handler is
     * null, with no warning logged.
     */
    public static void notifyEvent11(Handler VideoUIHandler) {
        if (VideoUIHandler != null)
            VideoUIHandler.sendEmptyMessage(11);
    }

    public static void notifyEvent9(Handler VideoUIHandler) {
        if (VideoUIHandler != null)
            VideoUIHandler.sendEmptyMessage(9);
    }

    public static void notifyEvent10(Handler VideoUIHandler) {
        if (VideoUIHandler != null)
           VideoUIHandler.sendEmptyMessage(10);
    }

    public static void notifyEvent208(Handler VideoUIHandler) {
        if (VideoUIHandler != null)
            VideoUIHandler.sendEmptyMessage(208);
        else
            Logger2.warn("VideoCallbackProcesser", "mVideoUIHandler==null");
    }

    /**
     * Each string is used as the whole key inside the "DOWNLOAD" category. A null or empty list
     * only logs the elapsed time.
     */
    public static void removeLocalCache(java.util.List<String> lstTvIds) {
        long start = System.currentTimeMillis();
        if (lstTvIds != null && !lstTvIds.isEmpty()) {
            for (String tvId : lstTvIds) {
                DownloadCache.getInstance().removeCachedObject("DOWNLOAD", tvId);
                Logger2.debug("VideoCallbackProcesser", "remove local cache:", tvId);
            }
        }
        Logger2.debug("VideoCallbackProcesser", "remove local cache cost:", System.currentTimeMillis() - start);
    }

    public static void saveVipTipsTime(DownloadExBean message) {
        // The bean's lValue is stored unchanged under "KEY_DOWNLOAD_VIP_TIPS".
        long vipTipsSavedTime = message.lValue;
        SharedPrefs.putDefaultLong(AppContext.getContext(), "KEY_DOWNLOAD_VIP_TIPS", vipTipsSavedTime);
    }

    public static void notifyShowOfflineDialog(Handler VideoUIHandler, DownloadExBean message) {
        if (VideoUIHandler != null) {
            // Reuses what code 11, the same code as notifyEvent11, but adds the bean's iValue in
            // arg1 so a receiver can tell the two apart.
            int downloadurlCode = message.iValue;
            Message msg = new Message();
            msg.arg1 = downloadurlCode;
            msg.what = 11;
            VideoUIHandler.sendMessage(msg);
        } else
            Logger2.warn("VideoCallbackProcesser", "MSG_DOWNLOAD_CALLBACK_SHOW_OFFLINE_DIALOG>>mVideoUIHandler==null");
    }

    public static void notifyShowTrafficDialog(Handler VideoUIHandler) {
        if (VideoUIHandler != null) {
            Logger2.warn("VideoCallbackProcesser", "send msg:MSG_DOWNLOAD_CALLBACK_SHOW_TRAFFIC_DIALOG");
            // what is 400 with no payload.
            VideoUIHandler.sendEmptyMessage(400);
        } else
            Logger2.warn("VideoCallbackProcesser", "mVideoUIHandler==null");
    }

    public static void updateLocalCache(DownloadExBean message) {
        try {
            List<DownloadObject> finishedVideos = message.mVideoList;
            long start = System.currentTimeMillis();
            if (finishedVideos != null) {
                for (DownloadObject finishedVideo : finishedVideos) {
                    // Keyed as albumId~tvId, the format DownloadCache's scans expect; an existing
                    // entry for the same video is overwritten.
                    DownloadCache.getInstance().putCachedObject("DOWNLOAD", finishedVideo.getAlbumId() + "~" + finishedVideo.getTVId(), finishedVideo);
                    Logger2.debug("VideoCallbackProcesser", "update local cache = ", finishedVideo.getFullName());
                }
            }
            Logger2.debug("VideoCallbackProcesser", "update local cache cost = ", System.currentTimeMillis() - start);
        } catch (Throwable t) {
            ExceptionLogger.printStackTrace(t);
        }
    }
}
