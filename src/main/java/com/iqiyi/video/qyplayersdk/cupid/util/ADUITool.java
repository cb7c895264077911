/*
 * Opens ad web pages and shares their content. The jump2ADActivity overloads build an intent and
 * choose its target: ADActivity when isInnerHost accepts the URL or the web-view config asks for
 * the inner view, otherwise ADIndependentActivity. They fill in the extra keys that the activity
 * reads. showShare copies a page's share request into a ShareBean, sends it to the share module
 * and then reports a click pingback.
 */
package com.iqiyi.video.qyplayersdk.cupid.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

import com.iqiyi.video.qyplayersdk.cupid.activity.ADActivity;
import com.iqiyi.video.qyplayersdk.cupid.activity.ADIndependentActivity;

import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.corejar.deliver.MessageDelivery;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.widget.commonwebview.WebViewShareItem;
import org.velreren.context.config.WebViewConfig;
import org.velreren.context.config.WebViewConfigManager;
import org.velreren.video.module.deliver.exbean.ClickPingbackStatistics;
import org.velreren.video.module.icommunication.ModuleManager;

public class ADUITool {

	/**
	 * 跳转到webview, 类型为AD
	 * @param context
	 * @param url
	 * @param title
     */
	public static void jump2ADActivity(Context context, String url, String title) {
		// The Integer.MIN_VALUE values leave out the adid and deliver_type extras. Because newTask
		// is false, a context that is not an Activity starts nothing.
		jump2ADActivity(context, url, title, Integer.MIN_VALUE, Integer.MIN_VALUE, false,false, "");
	}


	/**
	 * Starts ADActivity only from an Activity context and stores the type argument as the URL
	 * extra. Other contexts are ignored, and exceptions are printed.
	 */
	public static void jump2ADActivity(Context context, String type, Intent intent) {
		try {
			if (context instanceof Activity) {
				intent.setClass(context, ADActivity.class);
				intent.putExtra("WEBVIEW_DISPLAY_CONTENT_URL", type);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * A title of "share_award_flag" sets a no-share flag instead of a title. Integer.MIN_VALUE for
	 * adid or deliverType leaves that extra out.
	 */
	@Deprecated
	/**
	 * 跳转到webview
	 * @param context 
	 * @param url
	 * @param title
	 * @param adid
	 * @param deliverType 投放类型
     */
	public static void jump2ADActivity(Context context, String url, String title, int adid, int deliverType, boolean newTask,boolean isShouldWithFilter,String source) {
		//爱奇艺内链或配置开启时跳转到ADActivity
		Intent intent = new Intent();
		final WebViewConfig webviewConfig=WebViewConfigManager.getInstance().getConfig();
		if (isInnerHost(url) || (webviewConfig!=null&&webviewConfig.useInnerWebView())) {
			intent.setClass(context, ADActivity.class);
		} else {
			intent.setClass(context, ADIndependentActivity.class);
		}
		
		intent.putExtra("WEBVIEW_DISPLAY_CONTENT_URL", url);
		if (title != null) {
			if (title.equals("share_award_flag")) {
				intent.putExtra("WEBVIEW_DISPLAY_CONTENT_NO_SHARE", 1);
			} else {
				intent.putExtra("WEBVIEW_DISPLAY_CONTENT_TITLE", title);
			}
		}
		if (adid != Integer.MIN_VALUE) {
			intent.putExtra("adid", adid);
		}
		if (deliverType != Integer.MIN_VALUE) {
			intent.putExtra(ADIndependentActivity.DELIVER_TYPE, deliverType);
		}
			// The source is put even when it is null or empty; the activity sets it on the wrapper
			// only when it is non-empty.
			intent.putExtra("WEBVIEW_DISPLAY_CONTENT_PLAYSOURCE", source);
		intent.putExtra("WEBVIEW_DISPLAY_CONTENT_WITH_FILTER", isShouldWithFilter);

		// From a non-Activity context the intent starts only when newTask is true, with
		// FLAG_ACTIVITY_NEW_TASK; otherwise nothing happens.
		try {
			if (context instanceof Activity) {
				context.startActivity(intent);
			} else if (newTask) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void jump2ADActivity(Context context, String url, CupidTransmitData transmitData) {
		// Does nothing without transmit data or with an empty URL.
		if(transmitData!=null&&!TextUtils.isEmpty(url)) {
			//爱奇艺内链或配置开启时跳转到ADActivity
			Intent intent = new Intent();
			final WebViewConfig webviewConfig = WebViewConfigManager.getInstance().getConfig();
			if ((isInnerHost(url) || (webviewConfig != null && webviewConfig.useInnerWebView()))) {
				intent.setClass(context, ADActivity.class);
			} else {
				intent.setClass(context, ADIndependentActivity.class);
			}

			intent.putExtra("WEBVIEW_DISPLAY_CONTENT_URL", url);
			if (!TextUtils.isEmpty(transmitData.getTitle())) {
				if (transmitData.getTitle().equals("share_award_flag")) {
					intent.putExtra("WEBVIEW_DISPLAY_CONTENT_NO_SHARE", 1);
				} else {
					intent.putExtra("WEBVIEW_DISPLAY_CONTENT_TITLE", transmitData.getTitle());
				}
			}
			// Integer.MIN_VALUE means no deliver type, so the activity falls back to -1.
			if (transmitData.getDeliverType() != Integer.MIN_VALUE) {
				intent.putExtra(ADIndependentActivity.DELIVER_TYPE, transmitData.getDeliverType());
			}
			if (!TextUtils.isEmpty(transmitData.getAdTunnel())) {
				intent.putExtra(ADIndependentActivity.AD_EXTRA, transmitData.getAdTunnel());
			}
			intent.putExtra("WEBVIEW_DISPLAY_CONTENT_PLAYSOURCE", transmitData.getPlaySource());
			intent.putExtra("WEBVIEW_DISPLAY_CONTENT_WITH_FILTER", transmitData.isLoadFilter());


			intent.putExtra("WEBVIEW_APPNAME", transmitData.getAppName());

			try {
				if (context instanceof Activity) {
					context.startActivity(intent);
				} else {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Accepts either of two fixed domains or any subdomain of them. The ".suffix" check rejects
	 * hosts that only end in the same letters without a dot.
	 */
	private static boolean isInnerHost(String url) {
		Uri uri = Uri.parse(url);
		if (uri.getScheme() == null) {
			uri = Uri.parse("http://" + url);
		}
		String host = uri.getHost();
		if (host == null) {
			return false;
		}
		// Locale.US keeps lowercasing independent of the device language.
		host = host.toLowerCase(Locale.US);
		return host.equals("iqiyi.com") || host.endsWith(".iqiyi.com")
				|| host.equals("pps.tv") || host.endsWith(".pps.tv");
	}

	public static void showShare(final Context cxt, WebViewShareItem bean, String from) {
		ShareBean shareBean = new ShareBean();
		shareBean.setTitle(bean.getTitle());
		shareBean.setUrl(bean.getLink());
		shareBean.setDes(bean.getDesc());
		shareBean.setPlatform(bean.getPlatform());
		shareBean.setShareType(bean.getShareType());
		// The listener on the page bean is carried over to the new bean.
		shareBean.setShareResultListener(bean.getIonShareResultListener());
		// The custom platform list and the image URL are copied only when present, leaving the
		// ShareBean defaults otherwise.
		if (bean.getLastSharePlatforms() != null) {
			shareBean.setCustomizedSharedItems(bean.getLastSharePlatforms());
		}

		if (!StringUtils.isEmpty(bean.getImgUrl()))
			shareBean.setBitmapUrl(bean.getImgUrl());

		shareBean.context = cxt;

		ModuleManager.getInstance().getShareModule().sendDataToModule(shareBean);

		// The click pingback is sent after the share data is handed to the module, with from as
		// its s2 field.
		ClickPingbackStatistics clickData = new ClickPingbackStatistics();
		clickData.rpage = "webview";
		clickData.rseat = "share_click";
		clickData.s2 = from;
		MessageDelivery.getInstance().deliverClickPingback(cxt, clickData);
	}

}
