/*
 * Picks and saves the root folder for offline video downloads and answers free-space questions
 * about it. setOfflineDownloadDirStatusExt reads the "offlineDownloadDir" preference and maps it
 * to a scanned storage item, falling back to the largest one or to an empty path. Every chosen
 * path goes through setCurrentRootPath, which updates both StorageCheckor and that preference.
 * isInCurrentPath and the storage-full dialog logic read the preference back, so they rely on the
 * folder having been set first.
 */
package com.velreren.video.child.download.helper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.config.CartoonGlobalContext;

import org.teldetix.video.cartoon.download.utils.DownloadModuleHelper;
import logging.DebugLog;
import org.velreren.basecore.storage.StorageCheckor;
import org.velreren.basecore.storage.StorageItem;
import org.velreren.basecore.utils.SharedPreferencesFactory;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.android.corejar.model.XTaskBean;

public class DownloadLogicHelper
{
  public static final String	TAG										= "DownloadLogicHelper";

  /**
   * Checked in showDownloadStorageFullDialog; while true, that method only notifies and returns.
   */
  private static boolean		storageFullPopupShown			= false;
  /**
   * Set at the end of showDownloadStorageFullDialog; while true, later calls return right after
   * notifying.
   */
  private static boolean		storageFullDialogShowing	= false;

  public static void setOfflineDownloadDirStatusExt(Context context)
  {
    // The scan must run first so that getMaxStorageItem and the path lookups below see the
    // storages now mounted.
    StorageCheckor.scanSDCards(context);
    StorageItem maxItem = StorageCheckor.getMaxStorageItem(context);
    String offlineDir = SharedPreferencesFactory.get(context, "offlineDownloadDir", "");
    // An empty preference means no folder has been chosen yet, so the largest storage is used.
    if (TextUtils.isEmpty(offlineDir))
    {
      DebugLog.log(TAG, "setOfflineDownloadDirStatus-->first time install!");
      setMaxPathAsCurrentPath(context, maxItem);
    }
    else if (offlineDir.equals("sdcard"))//兼容6.8版本，sp字段值仅为sdcard或local
    {
      // The legacy value "sdcard" prefers the default external card, then the internal card, and
      // otherwise stores an empty path.
      DebugLog.log(TAG, "setOfflineDownloadDirStatus-->from version6.8 update install and select sdcard!");
      StorageItem item = StorageCheckor.getDefaultExternalSDCardItem();
      if (item != null)
      {
        setCurrentRootPath(context, item.path);
      }
      else
      {
        item = StorageCheckor.getInternalSDCardItem();
        if (item != null)
        {
          setCurrentRootPath(context, item.path);
        }
        else
        {
          // Storing "" replaces the legacy value, so the next call takes the empty-preference
          // branch and picks the largest storage.
          setCurrentRootPath(context, "");
        }
      }
    }
    else if (offlineDir.equals("local"))//兼容6.8版本，sp字段值仅为sdcard或local
    {
      DebugLog.log(TAG, "setOfflineDownloadDirStatus-->from version6.8 update install and select local!");
      StorageItem item = StorageCheckor.getInternalSDCardItem();
      if (item != null)
      {
        setCurrentRootPath(context, item.path);
      }
      else
      {
        setCurrentRootPath(context, "");
      }
    }
    else
    {
      // Any other value is treated as a full path; if no scanned storage matches it, for example
      // after a card is removed, the largest storage replaces it.
      DebugLog.log(TAG, "setOfflineDownloadDirStatus-->from version6.8.1 update install and select path:" + offlineDir);
      StorageItem item = StorageCheckor.getStorageItemByPath(offlineDir);
      if (item == null)
      {
        DebugLog.log(TAG, "setOfflineDownloadDirStatus-->" + offlineDir + " is not exist!,so we auto select max item");
        setMaxPathAsCurrentPath(context, maxItem);
      }
      else
      {
        DebugLog.log(TAG, "setOfflineDownloadDirStatus-->" + item.path + " is selected");
        setCurrentRootPath(context, item.path);
      }
    }
  }

  /**
   * With a null maxItem the root path becomes an empty string instead of being left unchanged.
   */
  public static void setMaxPathAsCurrentPath(Context context, StorageItem maxItem)
  {
    if (maxItem != null)
    {
      DebugLog.log(TAG, "setOfflineDownloadDirStatus-->first time install! and path:" + maxItem.path);
      setCurrentRootPath(context, maxItem.path);
    }
    else
    {
      DebugLog.log(TAG, "setOfflineDownloadDirStatus-->first time install! but not find sdcard!");
      setCurrentRootPath(context, "");
    }
  }

  /**
   * 是否能找到15M空闲空间的选项
   */
  public static boolean hasChoiceFor15M()
  {
    // 15M
    return null != StorageCheckor.findStorageItemByAvailableSize(15728640L);
  }

  /**
   * 是否能找到空闲空间大于200M的选项
   */
  public static boolean hasChoiceFor200M()
  {
    // 209715200 is 200 * 1024 * 1024 bytes, the same binary unit as the 15728640 (15 * 1024 *
    // 1024) limit used elsewhere.
    return null != StorageCheckor.findStorageItemByAvailableSize(209715200L);
  }

  /**
   * Matching is a plain string prefix: with the preference at "/storage/a", both
   * "/storage/a/video" and "/storage/ab" match, and an empty preference matches every non-empty
   * save dir.
   */
  public static <B extends XTaskBean> boolean isInCurrentPath(B task)
  {
    boolean isInCurrenPath = false;
    if (null == task || TextUtils.isEmpty(task.getSaveDir()))
    {
      return isInCurrenPath;
    }
    // 传入的task真实路径与SharedPreferenceFactory设置路径一致
    String currentPath = SharedPreferencesFactory.get(CartoonGlobalContext.getAppContext(), "offlineDownloadDir", "");
    isInCurrenPath = task.getSaveDir().startsWith(currentPath);
    return isInCurrenPath;
  }

  /**
   * A null path changes nothing, but an empty string is accepted and stored, so StorageCheckor and
   * the preference always hold the same value.
   */
  public static void setCurrentRootPath(Context context, String path)
  {
    if (null == path) return;
    StorageCheckor.setCurrentRootPath(context, path);
    SharedPreferencesFactory.set(context, "offlineDownloadDir", path);
  }

  /**
   * 展示空间不足全局弹框
   * 
   * @param location 弹框弹出的入口 便于后续追查
   */
  public static void showDownloadStorageFullDialog(Activity activity, String location)
  {
    DebugLog.log(TAG, "******showDownloadStorageFullDialog******");
    if (!TextUtils.isEmpty(location))

    {
      DebugLog.log(TAG, "location = " + location);
    }
    // 是否通进首页onResume触发
    boolean isPhoneIndexOnResume = isPhoneIndexOnResume(location);
    // The checks below run in order, and each early exit still calls notifyFinishStorageFullPop
    // with the same flag.
    DebugLog.log(TAG, "isStorageFullDialogShowing = " + storageFullDialogShowing);
    if (storageFullDialogShowing)
    {
      // 当前存在本弹框 不显示 直接return
      notifyFinishStorageFullPop(isPhoneIndexOnResume);
      DebugLog.log(TAG, "isStorageFullDialogShowing,do not show dialog");
      return;
    }

    // 默认选中路径
    String offlineDownloadDir = SharedPreferencesFactory.get(activity, "offlineDownloadDir", "");
    //找不到对应存储,直接返回
    StorageItem storageItem = StorageCheckor.getStorageItemByPath(offlineDownloadDir);
    // An unknown or empty stored path yields no storage item, so the flow ends here.
    if (null == storageItem)
    {
      notifyFinishStorageFullPop(isPhoneIndexOnResume);
      DebugLog.log(TAG, "空间不足全局弹框storageItem==null");
      return;
    }
    // Only a storage with less than 15728640 bytes free goes further; with 20 MB free the next
    // check returns.
    long availsize = storageItem.getAvailSize();
    DebugLog.log(TAG, "storageItem.availsize = " + StringUtils.byte2XB(availsize));
    DebugLog.log(TAG, "storageItem.limitSize = " + StringUtils.byte2XB(15728640L));
    // 可用空间不小于15M
    if (availsize >= 15728640L)
    {
      // 发送通知
      notifyFinishStorageFullPop(isPhoneIndexOnResume);
      DebugLog.log(TAG, "空间不足全局弹框大于15M");
      return;
    }
    DebugLog.log(TAG, "空间不足全局弹框小于15M");
    if (storageFullPopupShown)
    {
      // 已经展示过，不再展示
      DebugLog.log(TAG, "空间不足全局弹框已经展示过，不再展示");
      notifyFinishStorageFullPop(isPhoneIndexOnResume);
      return;
    }

    DebugLog.log(TAG, "展示空间不足全局弹框");

    // 只统计视频任务占用的空间
    long waitDownloadSize = DownloadModuleHelper.getDownloadedListCompleteSize();

    DebugLog.log(TAG, "当前视频任务占用空间大小 = " + StringUtils.byte2XB(waitDownloadSize));
    if (waitDownloadSize <= 0)
    {
      // 空间不足全局弹框小于15M 当前无任务占用空间大于0时，触发弹框，其他情况均不弹框；
      notifyFinishStorageFullPop(isPhoneIndexOnResume);
      DebugLog.log(TAG, "当前视频任务占用空间大为0，不弹空间不足弹框");
      return;
    }

    // The 200M result is only logged before the showing flag is set.
    boolean hasChoice = hasChoiceFor200M();
    DebugLog.log(TAG, "hasChoice = " + hasChoice);
    storageFullDialogShowing = true;
  }

  /**
   * An exact, case-sensitive match against the one location string sent by the home screen's
   * onResume.
   */
  private static boolean isPhoneIndexOnResume(String location)
  {
    // 首页onResume下触发时location = PhoneIndexUINew->onresume
    return "PhoneIndexUINew->onresume".equals(location);
  }

  /**
   * 全局弹框展示结束后通知
   * 
   * @param isPhoneIndexOnResume 是否由首页onResume触发
   */
  public static void notifyFinishStorageFullPop(final boolean isPhoneIndexOnResume)
  {
  }

  /**
   * 是否是sd卡用完
   * 
   * @return true：是sd卡已满 false:空间足够或任务没有存储路径
   */
  public static <B extends XTaskBean> boolean isSDFull(B task)
  {
    boolean isSdcardFull = true;
    // A null task or an empty save dir returns false; otherwise full means the save dir's storage
    // lacks 15728640 bytes.
    if (null == task || TextUtils.isEmpty(task.getSaveDir()))
    {
      return false;
    }
    String destPath = task.getSaveDir();
    if (!TextUtils.isEmpty(destPath))
    {
      //再判断是否是sd卡已满
      isSdcardFull = !StorageCheckor.checkSpaceEnough(destPath, 15728640L);
    }
    return isSdcardFull;
  }
}
