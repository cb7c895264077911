/*
 * Static helpers turn download service events into Handler messages for a UI handler and keep the
 * local download cache and the red-dot preferences up to date. Each UI helper checks the handler
 * for null. It then either sends a message whose what code and payload come from the
 * DownloadExBean, or, in most helpers, logs. Cache entries live under "DOWNLOAD", keyed by album
 * id and TV id joined with "~".
 */
package com.velreren.video.child.download.ipc;

import android.os.Handler;
import android.os.Message;

import com.iqiyi.video.download.utils.ReddotUtils;
import com.velreren.video.child.download.module.DownloadDataCache;

import java.util.LinkedHashMap;
import java.util.List;

import logging.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;

public class VideoCallbackProcesser {

    public static void notifyDataSetChanged(Handler videoUIHandler) {
        if (videoUIHandler != null) {
            videoUIHandler.sendEmptyMessage(6);
        } else {
            DebugLog.log("VideoCallbackProcesser", "CALLBACK_DATA_SET_CHANGE>>mVideoUIHandler!=null");
        }
    }


    /**
     * The changed object goes as obj and iValue as arg1. message itself must be non-null, because
     * its fields are read even when the handler is null.
     */
    public static void notifyDataStatusChange(Handler videoUIHandler, DownloadExBean message) {
        if (videoUIHandler != null && message.mVideoObj != null) {
            Message msg = videoUIHandler.obtainMessage();
            msg.what = 5;
            msg.obj = message.mVideoObj;
            msg.arg1 = message.iValue;
            videoUIHandler.sendMessage(msg);
        } else {
            if (videoUIHandler == null) {
                DebugLog.log("VideoCallbackProcesser", "CALLBACK_DATA_STATUS_CHANGE>>mVideoUIHandler==null");
            }
            if (message.mVideoObj == null) {
                DebugLog.log("VideoCallbackProcesser", "CALLBACK_DATA_STATUS_CHANGE>>message.mVideoObj==null");
            }
        }
    }

    public static void notifyDataListChange(Handler videoUIHandler, DownloadExBean message) {
        // The gate and the null-branch log below both check mVideoList.
        if (videoUIHandler != null && message.mVideoList != null) {
            // Only the list is sent as obj; unlike the status-change path, iValue is not
            // forwarded.
            Message msg = videoUIHandler.obtainMessage();
            msg.what = 28;
            msg.obj = message.mVideoList;
            videoUIHandler.sendMessage(msg);
        } else {
            if (videoUIHandler == null) {
                DebugLog.log("VideoCallbackProcesser", "CALLBACK_DATA_STATUS_CHANGE>>mVideoUIHandler==null");
            }
            if (message.mVideoList == null) {
                DebugLog.log("VideoCallbackProcesser", "CALLBACK_DATA_STATUS_CHANGE>>message.mVideoList==null");
            }
        }
    }

    /**
     * Each of the three network helpers sends its own empty code and drops the event silently when
     * there is no handler.
     */
    public static void onNetworkOff(Handler videoUIHandler) {
        if (videoUIHandler != null) {
            videoUIHandler.sendEmptyMessage(11);
        }
    }

    public static void onNotWifi(Handler videoUIHandler) {
        if (videoUIHandler != null) {
            videoUIHandler.sendEmptyMessage(10);
        }
    }

    public static void onNetworkWifi(Handler videoUIHandler) {
        if (videoUIHandler != null) {
            videoUIHandler.sendEmptyMessage(9);
        }
    }

    /**
     * iValue goes as arg1 and mVideoList as obj; a null list is forwarded as it is.
     */
    public static void callbackOnDeleteComplete(Handler videoUIHandler,DownloadExBean message) {
        if (videoUIHandler == null) {
            DebugLog.log("VideoCallbackProcesser", "CALLBACK_DELETE_SUCCESS>>mVideoUIHandler==null");
        }else{
            Message msg=videoUIHandler.obtainMessage(8);
            msg.arg1=message.iValue;
            msg.obj=message.mVideoList;
            videoUIHandler.sendMessage(msg);
        }
    }

    /**
     * Each red-dot helper maps exactly 1 to true and any other value, e.g. 0 or 2, to false.
     */
    public static void updateReddotSp(DownloadExBean message) {
        ReddotUtils.setVideoReddotSp(message.iValue == 1);
    }

    public static void updateMyMainReddotSp(int value) {
        ReddotUtils.setMyMainReddotSp(value == 1);
    }

    public static void updateMyTabReddotSp(int value) {
        ReddotUtils.setMyTabReddotList(value == 1);
    }

    @Deprecated
    public static void resetLocalDataCache(DownloadExBean message) {
        DebugLog.log("VideoCallbackProcesser", "clearLocaldataCache");
        // The copy keeps the source's iteration order; a null mVideoCache makes the LinkedHashMap
        // copy constructor throw NullPointerException.
        LinkedHashMap<String,Object> videoInfoMap = new LinkedHashMap<>(message.mVideoCache);
        DownloadDataCache.getInstance().putDownloadList(videoInfoMap);
    }

    public static void removeLocalDataCache(List<String> list) {
        final long start = System.currentTimeMillis();
        // A null or empty list only logs the elapsed time; each entry is used directly as a key in
        // the "DOWNLOAD" cache.
        if (list != null && !list.isEmpty()) {
            for (String item : list) {
                DownloadDataCache.getInstance().removeCache("DOWNLOAD", item);
                DebugLog.log("VideoCallbackProcesser", "remove local cache:", item);
            }
        }
        DebugLog.log("VideoCallbackProcesser", "remove local cache cost:", System.currentTimeMillis() - start);
    }

    public static void updateLocalDataCache(DownloadExBean message) {
        try {
            List<DownloadObject> videoObjectList = message.mVideoList;

            final long start = System.currentTimeMillis();
            if (videoObjectList != null) {
                for (DownloadObject videoObject : videoObjectList) {
                    // Album 100 and TV 200 give the key "100~200"; keys passed to
                    // removeLocalDataCache must have this form to match.
                    DownloadDataCache.getInstance().updateCache("DOWNLOAD", videoObject.getAlbumId() + "~" + videoObject.getTVId(), videoObject);
                    DebugLog.log("VideoCallbackProcesser", "update local cache = ", videoObject.getFullName());
                }
            }
            DebugLog.log("VideoCallbackProcesser", "update local cache cost = ", System.currentTimeMillis() - start);

        } catch (Throwable e) {
            ExceptionUtils.printStackTrace(e);
        }
    }

    public static void showOfflineDialog(Handler videoUIHandler,DownloadExBean message) {
        if (videoUIHandler == null) {
            DebugLog.log("VideoCallbackProcesser", "MSG_DOWNLOAD_CALLBACK_SHOW_OFFLINE_DIALOG>>mVideoUIHandler==null");
        } else {
            int taskId = message.iValue;
            // Built with new Message() rather than obtainMessage; sendMessage still sets this
            // handler as the target.
            Message msg = new Message();
            msg.arg1 = taskId;
            msg.what = 4;
            videoUIHandler.sendMessage(msg);
        }
    }

    public static void showContinueDialog(Handler videoUIHandler) {
        if (videoUIHandler == null) {
            DebugLog.log("VideoCallbackProcesser", "MSG_DOWNLOAD_CALLBACK_SHOW_CONTINUE_DIALOG>>mVideoUIHandler==null");
        } else {
            Message msg = new Message();
            msg.what = 30;
            videoUIHandler.sendMessage(msg);
        }
    }

    public static void showTrafficContinueDialog(Handler videoUIHandler){
        if(videoUIHandler!=null){
            Message message=new Message();
            message.what=31;
            videoUIHandler.sendMessage(message);
        }
    }

    public static void onSdcardFull(Handler videoUIHandler){
        if(videoUIHandler!=null){
            videoUIHandler.sendEmptyMessage(208);
        }else{
            DebugLog.log("VideoCallbackProcesser","mVideoUIHandler==null");
        }
    }

    public static void notifyDataSetUpdated(Handler videoUIHandler,int type,List<DownloadObject> downloadingList){
        DebugLog.log("VideoCallbackProcesser", "notifyDataSetUpdated:",type);
        if(videoUIHandler!=null){
            // type is used directly as the what code; a null list sends an empty message,
            // otherwise the list goes as obj.
            if (downloadingList == null) {
                videoUIHandler.sendEmptyMessage(type);
            }else{
                Message msg=new Message();
                msg.what=type;
                msg.obj= downloadingList;
                videoUIHandler.sendMessage(msg);
            }
        }else{
            DebugLog.log("VideoCallbackProcesser","mVideoUIHandler==null");
        }
    }

    public static void showTrafficDialog(Handler videoUIHandler) {
        if (videoUIHandler != null) {
            DebugLog.log("VideoCallbackProcesser", "send msg:MSG_DOWNLOAD_CALLBACK_SHOW_TRAFFIC_DIALOG");
            videoUIHandler.sendEmptyMessage(400);
        } else {
            DebugLog.log("VideoCallbackProcesser", "mVideoUIHandler==null");
        }
    }
}
