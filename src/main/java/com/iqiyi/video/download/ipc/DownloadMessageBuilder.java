/*
 * Creates request beans: each static method builds a DownloadExBean with a fixed numeric type code
 * and copies its argument, if any, into one payload field. Booleans become 1 or 0 in iValue,
 * strings go to sValue1, and lists and maps go to their typed fields. No state is kept and nothing
 * is sent here; the caller owns and forwards the returned bean.
 */
package com.iqiyi.video.download.ipc;

import java.util.List;
import java.util.Map;

import logging.Logger2;
import org.velreren.video.module.download.exbean.DownloadExBean;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.ParamBean;
import org.velreren.video.module.download.exbean._SD;
import org.velreren.video.module.download.exbean._SSD;

public class DownloadMessageBuilder
{
  public static final String TAG = "DownloadMessageBuilder";

  /**
   * A null or empty list is only logged; the bean is still built and returned carrying that same
   * list, so whoever handles it must cope with null or no items.
   */
  public static DownloadExBean buildAddVideoDownloadAsyncMessage(List<_SD> bList)
  {
    if ((bList == null) || (bList.size() == 0))
    {
      Logger2.log("DownloadMessageBuilder", (Object) "buildAddVideoDownloadAsyncMessage-->bList is null or no item！");
    }
    DownloadExBean localDownloadExBean = new DownloadExBean(1);
    localDownloadExBean.mBList = bList;
    return localDownloadExBean;
  }

  /**
   * Same log-and-continue handling as the async add message, but the list is stored in mSSDList
   * under a different type code.
   */
  public static DownloadExBean buildAddVideoSuccessDownloadMessage(List<_SSD> mVideoList)
  {
    if( mVideoList == null || mVideoList.size() == 0)
    {
      Logger2.log("DownloadMessageBuilder", (Object) "buildAddVideoSuccessDownloadMessage-->mVideoList is null or no item！");
    }
    DownloadExBean localDownloadExBean = new DownloadExBean(28);
    localDownloadExBean.mSSDList = mVideoList;
    return localDownloadExBean;
  }

  /**
   * status is stored unconverted in iValue, beside the object in mVideoObj.
   */
  public static DownloadExBean buildDataStatusChangeMessage(DownloadObject object,int status)
  {
	 DownloadExBean dataExBean = new DownloadExBean(31);
	 dataExBean.iValue = status;
	 dataExBean.mVideoObj = object;
	 return dataExBean;
  }
  
  public static DownloadExBean buildStartOrPauseTaskMessage(DownloadObject object)
  {
	 DownloadExBean dataExBean = new DownloadExBean(12);
	 dataExBean.mVideoObj = object;
	 return dataExBean;
  }
  
  /**
   * The key is the only payload and travels in sValue1.
   */
  public static DownloadExBean buildGetDownloadObjectByKeyMessage(String key)
  {
	 DownloadExBean dataExBean = new DownloadExBean(17);
	 dataExBean.sValue1 = key;
	 return dataExBean;
  }
  
  /**
   * For example, false yields type 18 with iValue 0, and true yields iValue 1.
   */
  public static DownloadExBean buildSetAutoRunningMessage(boolean autoRunning)
  {
	 DownloadExBean dataExBean = new DownloadExBean(18);
	 dataExBean.iValue = autoRunning?1:0;
	 return dataExBean;
  }
  
  /**
   * Like the other no-argument builders, this sets no payload field; only the type code differs
   * among them.
   */
  public static DownloadExBean buildHasTaskRunningMessage()
  {
	 DownloadExBean dataExBean = new DownloadExBean(21);
	 return dataExBean;
  }
  
  public static DownloadExBean buildNotifyLoginMessage()
  {
	 DownloadExBean dataExBean = new DownloadExBean(22);
	 return dataExBean;
  }
  
  public static DownloadExBean buildNotifyLoginOutMessage()
  {
	 DownloadExBean dataExBean = new DownloadExBean(23);
	 return dataExBean;
  }
  
  public static DownloadExBean buildGetAutoRunningMessage()
  {
	 DownloadExBean dataExBean = new DownloadExBean(24);
	 return dataExBean;
  }
  
  public static DownloadExBean buildStartAllWaitMessage()
  {
	 DownloadExBean dataExBean = new DownloadExBean(36);
	 return dataExBean;
  }
  
  public static DownloadExBean buildStopALLRunningAndWaitMessage()
  {
	 DownloadExBean dataExBean = new DownloadExBean(38);
	 return dataExBean;
  }
  
  public static DownloadExBean buildGetDownloadingObjectMessage()
  {
	 DownloadExBean dataExBean = new DownloadExBean(40);
	 return dataExBean;
  }
  
  /**
   * The map reference is stored as given in mVideoCache.
   */
  public static DownloadExBean buildResetLocalCacheMessage(Map<String,Object> params)
  {
	 DownloadExBean dataExBean = new DownloadExBean(44);
	 dataExBean.mVideoCache = params;
	 return dataExBean;
  }
  
  /**
   * Differs from buildUpdateLocalCacheMessage only in its type code; both carry the list in
   * mVideoList.
   */
  public static DownloadExBean buildRemoveLocalCacheMessage(List<DownloadObject> objects)
  {
	 DownloadExBean dataExBean = new DownloadExBean(105);
	 dataExBean.mVideoList = objects;
	 return dataExBean;
  }
  
  public static DownloadExBean buildUpdateLocalCacheMessage(List<DownloadObject> objects)
  {
	 DownloadExBean dataExBean = new DownloadExBean(45);
	 dataExBean.mVideoList = objects;
	 return dataExBean;
  }
  
  /**
   * sValue1 is shared by the key, path, play core and SD path messages, so its meaning depends on
   * the type code.
   */
  public static DownloadExBean buildGetDownloadPathMessage(String offsetPath)
  {
	 DownloadExBean dataExBean = new DownloadExBean(46);
	 dataExBean.sValue1 = offsetPath;
	 return dataExBean;
  }
  
  public static DownloadExBean buildDeleteVideoSuccessMessage()
  {
	 DownloadExBean dataExBean = new DownloadExBean(47);
	 return dataExBean;
  }
  
  /**
   * hasNew is encoded the same 1-or-0 way as in the other boolean builders.
   */
  public static DownloadExBean buildUpdateRedSPMessage(boolean hasNew)
  {
	DownloadExBean dataExBean = new DownloadExBean(55);
	dataExBean.iValue = hasNew?1:0;
	return dataExBean;
  }
  
  public static DownloadExBean buildGetIsVipMessage(boolean isVip)
  {
	DownloadExBean dataExBean = new DownloadExBean(62);
	dataExBean.iValue = isVip?1:0;
	return dataExBean;
  }
  
  /**
   * Uses the same 1-or-0 encoding as buildGetIsVipMessage, under its own type code.
   */
  public static DownloadExBean buildGetIsVipSuspendMessage(boolean isVip)
  {
	DownloadExBean dataExBean = new DownloadExBean(107);
	dataExBean.iValue = isVip?1:0;
	return dataExBean;
  }
  
  /**
   * This is the only builder that uses lValue; the long is passed through unchanged.
   */
  public static DownloadExBean buildSetDownloadTipTimeMessage(long downTipTime)
  {
	 DownloadExBean dataExBean = new DownloadExBean(69);
	 dataExBean.lValue = downTipTime;
	 return dataExBean;
  }
  
  public static DownloadExBean buildSetPlayCoreMessage(String playCore)
  {
	 DownloadExBean dataExBean = new DownloadExBean(74);
	 dataExBean.sValue1 = playCore;
	 return dataExBean;
  }
  
  public static DownloadExBean buildSetSDPathMessage(String sdPath)
  {
	 DownloadExBean dataExBean = new DownloadExBean(78);
	 dataExBean.sValue1 = sdPath;
	 return dataExBean;
  }
  
  /**
   * The whole ParamBean is carried in mParamBean.
   */
  public static DownloadExBean buildSDKAddDownloadTaskMessage(ParamBean pb)
  {
	 DownloadExBean dataExBean = new DownloadExBean(84);
	 dataExBean.mParamBean = pb;
	 return dataExBean;
  }
}
