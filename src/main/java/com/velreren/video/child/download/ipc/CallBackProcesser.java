/*
 * Singleton that takes download-service callback beans and turns them into UI work according to
 * their action code. processCallback guards against null and swallows exceptions, then
 * dispatchCallback switches on getAction(). Some codes only log, 101 and 112 update or trim the
 * download module's local cache, and the rest pass the bean to VideoCallbackProcesser together
 * with the video UI handler or the main UI handler. Callers install those handlers through the
 * setters before callbacks arrive.
 */
package com.velreren.video.child.download.ipc;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.video.download.controller.VideoDownloadController;
import com.iqiyi.video.download.utils.ExceptionHelper;
import com.velreren.video.child.download.module.VideoCallbackProcesser;

import logging.DebugLog;
import org.velreren.video.module.download.exbean.DownloadExBean;

/**
* 视频下载结果回调，主要用于UI的更新：设置Handler，通过Handler通知UI更新
*/
public class CallBackProcesser
{
  // 日志前缀  
  public static final String	TAG						= "Downloader:CallBackProcesser";
  /**
   * Created lazily in getInstance, which is synchronized so that two threads cannot create
   * separate instances.
   */
  private static CallBackProcesser	sharedInstance			= null;

  /**
   * Handler bound to the main looper; getVideoHandler returns it whenever no video UI handler is
   * set.
   */
  private static Handler mainLooperHandler = new Handler(Looper.getMainLooper());        //主线程Handler！
  /**
   * Target for most list and network callbacks; stays null until setVideoUIHandler is called.
   */
  private Handler			videoUIHandler							        					  = null;
  /**
   * Used for the traffic and offline dialog callbacks (codes 400 and 207).
   */
  private Handler mainUIHandler = null;
  /**
   * Public and never assigned in this class; getAddDownloadTaskCallback only reads it.
   */
  public VideoDownloadController.IAddDownloadTaskAsycCallback mAddDownloadTaskCallback = null;

  /**
   * 实现单例化的全局管理对象；
   * 构造函数；
   */
  private CallBackProcesser()
  {

  }

  /**
   * 获取视频下载服务和UI交互的关键的类实例；
   * 只实现一个实例，使用同步锁synchronized；
   */
  public static synchronized CallBackProcesser getInstance()
  {
    if (sharedInstance == null)
    {
      sharedInstance = new CallBackProcesser();
    }
    return sharedInstance;
  }

  /** 
  * 设置视频UI Handler; 
  */
  public void setVideoUIHandler(Handler handler)
  {
    // Any different reference is stored, including null, which clears the handler so that
    // getVideoHandler falls back to the main looper handler.
    if (videoUIHandler != handler)
    {
      videoUIHandler = handler;
    }
  }
  
  /** 
  * 获取视频UI Handler; 
  */
  public Handler getVideoHandler()
  {
    // Never returns null, unlike getMainUIHandler, which returns its field as it is.
    return videoUIHandler == null ? mainLooperHandler : videoUIHandler;
  }

  public void setMainUIHandler(Handler handler)
  {
    if (mainUIHandler != handler)
    {
      mainUIHandler = handler;
    }
  }

  public synchronized VideoDownloadController.IAddDownloadTaskAsycCallback getAddDownloadTaskCallback()
  {
    return mAddDownloadTaskCallback;
  }

  public Handler getMainUIHandler()
  {
    return mainUIHandler;
  }

  /* 
   * 处理下载回调；
   */
  public DownloadExBean processCallback(final DownloadExBean msg)
  {
		
    // Null for a null message, null when dispatch throws, and otherwise whatever dispatchCallback
    // returns, which is null in every branch.
    DownloadExBean result = null;
		
    if (msg == null)
    {
      DebugLog.log(TAG,"CallBackProcesser-->processCallback->message is null!");
    }
    else
    {
      // Exceptions from dispatch, including those from the UI helpers, are printed and swallowed,
      // so the caller of processCallback is never interrupted.
      try
      {
        result = dispatchCallback(msg);
      }
      catch (Exception e)
      {
        ExceptionHelper.printStackTrace(e);
      }
    }
		
    return result;
  }
	
  /*
   *后端实现的各种数据回调到UI层的具体实现
   */
  private DownloadExBean dispatchCallback(DownloadExBean msg)
  {
    if (msg == null)
    {
      DebugLog.log(TAG,"CallBackProcesser->processVideoCallback ->message is null!");
      return null;
    }
    // The action code picks the branch; a code that no case matches does nothing.
    int actionType = msg.getAction();
    DebugLog.log(TAG,"CallBackProcesser>>processVideoCallback actionType:", actionType);
		
    switch (actionType)
    {
    // Codes 103, 115, 114, 134 and 137 only log their name and change no state.
    case 103:
    {
      DebugLog.log(TAG,"ACTION_DOWNLOAD_UPDATE_RED_SP");
      break;
    }
    case 115:
    {
      DebugLog.log(TAG,"ACTION_DOWNLOAD_UPDATE_MY_TAB_REDDOT_SP");
      break;
    }
    case 114:
    {
      DebugLog.log(TAG,"ACTION_DOWNLOAD_SAVE_MY_MAIN_REDDOT");
      break;
    }
    case 134:
    {
      DebugLog.log(TAG,"MSG_DOWNLOAD_CALLBACK_SHOW_CONTINUE_DIALOG");
      break;
    }
    case 101:
    {
      DebugLog.log(TAG,"ACTION_DOWNLOAD_UPDATE_LOCAL_CACHE");
      // The local cache is the registered download module's (the one its queries read).
      org.velreren.video.module.icommunication.ModuleManager.getInstance().getDownloadApiModule().updateLocalDataCache(msg.mVideoList);
      break;
    }
    case 112:
    {
      DebugLog.log(TAG,"ACTION_DOWNLOAD_REMOVE_LOCAL_CACHE");
      
      // Removes cached entries by the keys in mDownloadKeyList; this is the counterpart of the 101
      // update above.
      org.velreren.video.module.icommunication.ModuleManager.getInstance().getDownloadApiModule().removeLocalDataCache(msg.mDownloadKeyList);
      break;
    }
    case 108:
    {
      DebugLog.log(TAG,"ACTION_DOWNLOAD_SET_DOWNLOAD_VIP_TIPS_TIME");
      VideoCallbackProcesser.setVipTipTime(msg);
      break;
    }
    case 400:
    {
      DebugLog.log(TAG,"MSG_DOWNLOAD_CALLBACK_SHOW_TRAFFIC_DIALOG");
      // The dialog callbacks get mainUIHandler and the list and network updates get
      // videoUIHandler, each passed as the field holds it, without getVideoHandler's main looper
      // fallback.
      VideoCallbackProcesser.showTrafficDialog(mainUIHandler);
      break;
    }
    case 137:
    {
      DebugLog.log(TAG,"MSG_DOWNLOAD_CALLBACK_SHOW_TRAFFIC_CONTINUE_DIALOG");
      break;
    }

    case 202:
    {
      DebugLog.log(TAG,"MSG_DOWNLOAD_CALLBACK_ON_NETWORK_OFF");
      VideoCallbackProcesser.onNetworkOff(videoUIHandler);
      break;
    }

    case 203://NETWORK_3G
    {
      DebugLog.log(TAG,"MSG_DOWNLOAD_CALLBACK_ON_NOT_NETWORK_WIFI");
      VideoCallbackProcesser.onNotWifi(videoUIHandler);
      break;
    }

    case 204:
    {
      DebugLog.log(TAG,"MSG_DOWNLOAD_CALLBACK_ON_NETWORK_WIFI");
      VideoCallbackProcesser.onNetworkWifi(videoUIHandler);
      break;
    }

    case 208:
    {
      DebugLog.log(TAG,"MSG_DOWNLOAD_CALLBACK_ON_SDCARD_FULL");
      VideoCallbackProcesser.onSdcardFull(videoUIHandler);
      break;
    }

    case 207:
    {
      DebugLog.log(TAG,"MSG_DOWNLOAD_CALLBACK_SHOW_OFFLINE_DIALOG");
      VideoCallbackProcesser.showOfflineDialog(mainUIHandler,msg);
      break;
    }
    case 206:
    {
      DebugLog.log(TAG,"MSG_DOWNLOAD_CALLBACK_DELETE_SUCCESS");
      VideoCallbackProcesser.callbackOnDeleteComplete(videoUIHandler,msg);
      break;
    }
    case 200:
    {
      DebugLog.log(TAG,"MSG_DOWNLOAD_CALLBACK_DATASET_CHANGE");
      VideoCallbackProcesser.notifyDataSetChanged(videoUIHandler);
      break;
    }

    case 209:
    {
      DebugLog.log(TAG,"MSG_DOWNLOAD_CALLBACK_ON_PREPARE");
      // Codes 209, 210 and 211 all call notifyDataSetUpdated with their own code; only 211 passes
      // the bean's video list, and the others pass null.
      VideoCallbackProcesser.notifyDataSetUpdated(videoUIHandler,209,null);
      break;
    }
        
    case 210:
    {
      DebugLog.log(TAG,"MSG_DOWNLOAD_CALLBACK_ON_PAUSE_ALL");
      VideoCallbackProcesser.notifyDataSetUpdated(videoUIHandler,210,null);
      break;
    }
        
    case 211:
    {
      DebugLog.log(TAG,"MSG_DOWNLOAD_CALLBACK_DATASET_CHANGE");
      VideoCallbackProcesser.notifyDataSetUpdated(videoUIHandler,211,msg.mVideoList);
      break;
    }

    case 212:
    {
      DebugLog.log(TAG,"MSG_DOWNLOAD_PARALLEL_LIST_CHANGE");
      VideoCallbackProcesser.notifyDataListChange(videoUIHandler, msg);
      break;
    }
        
    case 201:
    {
      DebugLog.log(TAG,"MSG_DOWNLOAD_CALLBACK_DATA_STATUS_CHANGE");
      VideoCallbackProcesser.notifyDataStatusChange(videoUIHandler,msg);
      break;
    }
    }
    
    // Every case breaks to here, so dispatch never returns a bean.
    return null;
  }
}
