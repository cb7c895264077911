/*
 * Sends video or webpage share requests to the Weixin app through its open SDK. share is the entry
 * point: it checks the host package, whether Weixin is installed and whether its API level is high
 * enough, and shows a warning dialog for the first check that fails. Otherwise it fires the
 * caller's dismiss listener at once and dispatches on the bean's share type. The red-packet
 * methods turn WXHBData into a webpage ShareBean and go through the same share path. Every request
 * builds a fresh IWXAPI, registers the app id and sends a SendMessageToWX request;
 * sendShareMessage also hands a statistics record to the deliver module, while shareVideo sends
 * without one.
 */
package org.velreren.android.video.controllerlayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import logging.AppLogger;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.video.pay.models.WXHBData;
import app.share7.ShareUtils;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.utils.ResourceIdUtils;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.context.constants.AppConstants;
import org.velreren.context.constants.URLConstants;
import com.velreren.share.constant.ShareConstants;
import org.velreren.video.module.deliver.exbean.DeliverExBean;
import org.velreren.video.module.deliver.exbean.ShareStatisticsData;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.icommunication.ICommunication;

public class WeixinShareController
{
  /**
   * Set only by the constructor; when null, share returns before any check or callback.
   */
  Context context;
  
  public WeixinShareController(Context context)
  {
    this.context = context;
  }
  
  /**
   * Each failed check shows its dialog with the listener attached, so the listener runs when the
   * user dismisses that dialog. On success the listener is called at once with a null dialog
   * before the share starts. A null context returns without calling the listener at all.
   */
  public void share(DialogInterface.OnDismissListener listener, ShareBean bean)
  {
    if (this.context == null) {
      return;
    }
    // Only the two package names listed may share; any other host gets the not-main-package
    // dialog.
    if ((!this.context.getPackageName().equals("com.velreren.video.child")) && (!this.context.getPackageName().equals("tv.pps.mobile")))
    {
      showNotMainPackageDialog(listener);
      return;
    }
    if (!isWeixinInstalled(this.context))
    {
      showNoWeixinDialog(listener);
      return;
    }
    if (!isWeixinSupportApi(this.context))
    {
      showNotSupportDialog(listener);
      return;
    }
    if (listener != null) {
      listener.onDismiss(null);
    }
    // Share type 0 goes to shareVideo and 1 to shareWebpage; any other value does nothing, after
    // the listener has already fired.
    switch (bean.getShareType())
    {
    case 0:
      shareVideo(this.context, bean);
      break;
    case 1:
      shareWebpage(this.context, bean);
      break;
    default:
      break;
    }
  }
  
  /**
   * Needs a non-empty red url; builds a channel 1 webpage bean without description, which share
   * sends with scene 1.
   */
  public void shareRedPacket(WXHBData data)
  {
    if ((data == null) || (StringUtils.isEmpty(data.getRedUrl()))) {
      return;
    }
    share(null, buildRedPacketShareBean(data, 1));
  }
  
  /**
   * Same checks as shareRedPacket but with channel 0, which also copies the description and maps
   * to scene 0.
   */
  public void shareRedPacketToFriend(WXHBData data)
  {
    if ((data == null) || (StringUtils.isEmpty(data.getRedUrl()))) {
      return;
    }
    share(null, buildRedPacketShareBean(data, 0));
  }
  
  /**
   * Always sets share type 1, so share routes the bean to shareWebpage. Channel 0 copies icon,
   * url, description and title; channel 1 leaves the description out; any other channel keeps only
   * channel and share type. With null data nothing is set on the bean.
   */
  private ShareBean buildRedPacketShareBean(WXHBData data, int channelType)
  {
    ShareBean shareBean = new ShareBean();
    if (data != null)
    {
      shareBean.setChannelType(channelType);
      shareBean.setShareType(1);
      switch (channelType)
      {
      case 0:
        shareBean.setBitmapUrl(data.getRedIcon());
        shareBean.setUrl(data.getRedUrl());
        shareBean.setDes(data.getRedDesc());
        shareBean.setTitle(data.getRedTitle());
        break;
      case 1:
        shareBean.setBitmapUrl(data.getRedIcon());
        shareBean.setUrl(data.getRedUrl());
        shareBean.setTitle(data.getRedTitle());
        break;
      default:
        break;
      }
    }
    return shareBean;
  }
  
  /**
   * Information-only dialog with a single acknowledge button; the caller's listener runs when it
   * is dismissed.
   */
  private void showNotMainPackageDialog(DialogInterface.OnDismissListener listener)
  {
    new AlertDialog.Builder(this.context).setTitle(ResourceIdUtils.getStringId("weixin_dialog_title_warning")).setMessage(ResourceIdUtils.getStringId("weixin_dialog_msg_weixin_not_main_package_name")).setPositiveButton(ResourceIdUtils.getStringId("weixin_dialog_button_know"), null).setOnDismissListener(listener).create().show();
  }
  
  /**
   * The download button goes through a listener that holds this controller; cancel only closes the
   * dialog.
   */
  private void showNoWeixinDialog(DialogInterface.OnDismissListener listener)
  {
    new AlertDialog.Builder(this.context).setTitle(ResourceIdUtils.getStringId("weixin_dialog_title_warning")).setMessage(ResourceIdUtils.getStringId("weixin_dialog_msg_no_weixin_app")).setPositiveButton(ResourceIdUtils.getStringId("weixin_dialog_button_download"), new WeixinDownloadListener(this)).setNegativeButton(ResourceIdUtils.getStringId("weixin_dialog_button_cancel"), null).setOnDismissListener(listener).create().show();
  }
  
  /**
   * Same layout as the no-Weixin dialog, with its own download listener and message.
   */
  public void showNotSupportDialog(DialogInterface.OnDismissListener listener)
  {
    new AlertDialog.Builder(this.context).setTitle(ResourceIdUtils.getStringId("weixin_dialog_title_warning")).setMessage(ResourceIdUtils.getStringId("weixin_dialog_msg_weixin_not_support")).setPositiveButton(ResourceIdUtils.getStringId("weixin_dialog_button_download"), new WeixinNotSupportDownloadListener(this)).setNegativeButton(ResourceIdUtils.getStringId("weixin_dialog_button_cancel"), null).setOnDismissListener(listener).create().show();
  }
  
  /**
   * NEW_TASK is set because the given context need not be an Activity, and starting an activity
   * from a non-Activity context without it throws. If starting fails, for example when no app can
   * handle the URL, a short toast is shown instead.
   */
  public void openDownloadPage(Context context)
  {
    if (context == null) {
      return;
    }
    try
    {
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      intent.setData(Uri.parse(ShareConstants.WEIXIN_DOWNLOAD_URL));
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
    catch (Exception e)
    {
      Toast.makeText(context, "无应用程序可打开微信下载界面", Toast.LENGTH_SHORT).show();
    }
  }
  
  /**
   * Creates a throwaway IWXAPI for the app id; a null context or any SDK exception counts as not
   * installed.
   */
  public static boolean isWeixinInstalled(Context context)
  {
    if (context == null) {
      return false;
    }
    boolean installed = false;
    try
    {
      installed = WXAPIFactory.createWXAPI(context, AppConstants.WEIXIN_APP_ID, false).isWXAppInstalled();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return installed;
  }
  
  /**
   * Returns true only when the reported support level reaches the threshold below; a null context
   * or an SDK exception gives false.
   */
  public static boolean isWeixinSupportApi(Context context)
  {
    if (context == null) {
      return false;
    }
    boolean supported = false;
    try
    {
      // compare with the lowest Weixin API level accepted for sharing
      if (WXAPIFactory.createWXAPI(context, AppConstants.WEIXIN_APP_ID, false).getWXAppSupportAPI() >= 553779201) {
        supported = true;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return supported;
  }
  
  /**
   * Fills the thumbnail, sends the request, then reports statistics. Any null argument is logged
   * and returns before anything is sent or reported.
   */
  final void sendShareMessage(WXMediaMessage message, Bitmap bitmap, Context context, ShareBean bean)
  {
    if ((message == null) || (bitmap == null) || (context == null) || (bean == null))
    {
      AppLogger.log("weixin", (Object) "Param are not correct in onShareImagePrepared.");
      return;
    }
    int channelType = bean.getChannelType();
    // Compresses at quality 25 and measures the result in whole kilobytes by integer division, so
    // 10,239 bytes count as 9 KB and are used as they are.
    byte[] thumbBytes = ShareUtils.bitmapToBytes(bitmap, 25, false);
    int sizeKb = thumbBytes.length / 1024;
    if (sizeKb < 10.0) {
      message.thumbData = thumbBytes;
    }
    else
    {
      // scale the thumbnail down when it is 10 KB or more
      double ratio = sizeKb / 10.0D;
      // Dividing each side by the square root of the ratio divides the pixel count by the ratio: a
      // 40 KB first pass gives ratio 4, so a 200x100 bitmap is scaled to 100x50, a quarter of its
      // pixels.
      message.thumbData = ShareUtils.bitmapToBytes(ShareUtils.scaleBitmap(bitmap, bitmap.getWidth() / Math.sqrt(ratio), bitmap.getHeight() / Math.sqrt(ratio)), 25, true);
    }
    IWXAPI api = WXAPIFactory.createWXAPI(context, AppConstants.WEIXIN_APP_ID, false);
    // registerApp runs on every send, each time on a new IWXAPI instance.
    api.registerApp(AppConstants.WEIXIN_APP_ID);
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    // The transaction id is built by ShareUtils.appendTimestamp from a fixed tag.
    req.transaction = ShareUtils.appendTimestamp("webpage");
    req.message = message;
    // Channel type 0 maps to scene 0; every other value, including red-packet channel 1, maps to
    // scene 1.
    req.scene = channelType == 0 ? 0 : 1;
    req.toBundle(new Bundle());
    // The result of sendReq is only logged; the statistics below are sent either way.
    if (api.sendReq(req)) {
      AppLogger.log("weixin", (Object) "WXEntryActivityStart onCreate sendReq true");
    } else {
      AppLogger.log("weixin", (Object) "WXEntryActivityStart onCreate sendReq false");
    }
    // Copies the bean's tracking fields into a statistics record and hands it to the deliver
    // module as a DeliverExBean with code 2003 and this context.
    ShareStatisticsData statistics = new ShareStatisticsData();
    statistics.setRseat(bean.getRseat());
    statistics.setShareC1(bean.getShareC1());
    statistics.setShrtp(bean.getShrtp());
    statistics.setShrtgt(bean.getShrtgt());
    statistics.setShareLocation(bean.getShareLocation());
    statistics.setR1(bean.getR1());
    ICommunication deliverModule = ModuleManager.getInstance().getDeliverModule();
    DeliverExBean deliverBean = new DeliverExBean(2003, context);
    deliverBean.data = statistics;
    deliverModule.sendDataToModule(deliverBean);
  }
  
  /**
   * With an image URL the thumbnail arrives asynchronously through ImageLoader; without one the
   * bean's default picture resource becomes the bitmap and the message is sent at once.
   */
  public void shareWebpage(Context context, ShareBean bean)
  {
    if (context == null) {
      return;
    }
    WXWebpageObject webpageObject = new WXWebpageObject();
    webpageObject.webpageUrl = bean.getUrl();
    WXMediaMessage message = new WXMediaMessage(webpageObject);
    message.title = bean.getTitle();
    message.description = bean.getDes();
    String bitmapUrl = bean.getBitmapUrl();
    if ((bitmapUrl != null) && (!bitmapUrl.equals("")))
    {
      // The same handler goes to the load listener and also gets an empty message 0 after 1500 ms,
      // so it is reached even if the image load never calls back.
      Handler handler = new ShareFallbackHandler(this, context, message, bean);
      ImageLoader.loadUrl(context, bitmapUrl, new ShareImageLoadListener(this, handler));
      handler.sendEmptyMessageDelayed(0, 1500L);
    }
    else
    {
      // getDfPicId must name a valid drawable resource, or getDrawable throws.
      sendShareMessage(message, ShareUtils.drawableToBitmap(context.getResources().getDrawable(bean.getDfPicId())), context, bean);
    }
  }
  
  /**
   * Builds a video message and sends it directly, without the statistics record that
   * sendShareMessage reports.
   */
  public void shareVideo(Context context, ShareBean bean)
  {
    if (context == null) {
      return;
    }
    int channelType = bean.getChannelType();
    WXVideoObject videoObject = new WXVideoObject();
    // A null or empty URL falls back to the default video URL from URLConstants.
    if ((bean.getUrl() != null) && (!bean.getUrl().equals(""))) {
      videoObject.videoUrl = bean.getUrl();
    } else {
      videoObject.videoUrl = URLConstants.getDefaultVideoUrl();
    }
    WXMediaMessage message = new WXMediaMessage(videoObject);
    Bitmap bitmap = null;
    String bitmapUrl = bean.getBitmapUrl();
    if ((bitmapUrl != null) && (!bitmapUrl.equals("")))
    {
      // With bitmap still null, this branch takes the phone_album_default drawable as the
      // thumbnail source.
      if ((!StringUtils.isEmpty(bitmapUrl)) && (bitmap == null)) {
        bitmap = ShareUtils.drawableToBitmap(context.getResources().getDrawable(ResourceIdUtils.getDrawableId("phone_album_default")));
      }
      // Same 10 KB rule and square-root scaling as in sendShareMessage.
      byte[] thumbBytes = ShareUtils.bitmapToBytes(bitmap, 25, false);
      int sizeKb = thumbBytes.length / 1024;
      if (sizeKb < 10.0) {
        message.thumbData = thumbBytes;
      }
      else
      {
        // scale the thumbnail down when it is 10 KB or more
        double ratio = sizeKb / 10.0D;
        message.thumbData = ShareUtils.bitmapToBytes(ShareUtils.scaleBitmap(bitmap, bitmap.getWidth() / Math.sqrt(ratio), bitmap.getHeight() / Math.sqrt(ratio)), 25, true);
      }
    }
    else
    {
      // Decodes the same default resource and compresses it once, with no size check.
      message.thumbData = ShareUtils.bitmapToBytes(BitmapFactory.decodeResource(context.getResources(), ResourceIdUtils.getDrawableId("phone_album_default")), 25, true);
    }
    String title = bean.getTitle();
    if ((title != null) && (!title.equals(""))) {
      // Titles of 40 or more characters keep their first 39, so a 50-character title becomes 39; a
      // null or empty title gets the fixed placeholder.
      message.title = title.length() >= 40 ? title.substring(0, 39) : title;
    } else {
      message.title = "video title";
    }
    String description = bean.getDes();
    if ((description != null) && (!description.equals(""))) {
      // Same 39-character cut and placeholder rule as the title.
      message.description = description.length() >= 40 ? description.substring(0, 39) : description;
    } else {
      message.description = "video description";
    }
    IWXAPI api = WXAPIFactory.createWXAPI(context, AppConstants.WEIXIN_APP_ID, false);
    api.registerApp(AppConstants.WEIXIN_APP_ID);
    SendMessageToWX.Req req = new SendMessageToWX.Req();
    req.transaction = ShareUtils.appendTimestamp("video");
    req.message = message;
    req.scene = channelType == 0 ? 0 : 1;
    req.toBundle(new Bundle());
    if (api.sendReq(req)) {
      AppLogger.log("weixin", (Object) "WXEntryActivityStart onCreate sendReq true");
    } else {
      AppLogger.log("weixin", (Object) "WXEntryActivityStart onCreate sendReq false");
    }
  }
}
