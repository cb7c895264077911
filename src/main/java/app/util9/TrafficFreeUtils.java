/*
 * Wraps the traffic module's free-traffic status for mobile networks and shows matching toasts
 * plus a dialog for when the month's quota is used up. The three boolean queries each ask the
 * communication module with a different TrafficExBean code, and they treat a missing module or a
 * non-Boolean answer as false. The public static flags record that the one-time tip was shown, the
 * dialog was shown, or the user agreed to keep downloading; only showUsingFreeTrafficTip reads one
 * of them.
 */
package app.util9;

import android.content.Context;
import android.content.DialogInterface;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.velreren.video.module.api.traffic.ITrafficApi;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.traffic.exbean.TrafficExBean;
import org.velreren.video.module.v2.ModuleManager;

import app.globals.AppContext;
import app.network4.NetworkTypeUtils;
import app.util6.ToastUtils;

public class TrafficFreeUtils {
	public static boolean tipShown = false;
	public static boolean dialogShown = false;
	public static boolean downloadAgreed = false;

	private static String getOperatorName() {
		String operatorName = "";
		// Maps the module's operator code to a Chinese carrier name for the toast text; an unknown
		// code leaves the name empty, which shows as "[]".
		switch (ModuleManager.getModule("traffic", ITrafficApi.class).getOperator()) {
			case "cmcc":
				operatorName = "中国移动";
				break;
			case "cucc":
				operatorName = "中国联通";
				break;
			case "ctcc":
				operatorName = "中国电信";
				break;
		}
		return operatorName;
	}

	public static boolean isFreeTrafficOrdered() {
		ICommunication iCommunication = org.velreren.video.module.icommunication.ModuleManager.getInstance()
				.getTrafficModule();
		if (iCommunication != null) {
			Object object = iCommunication.getDataFromModule(new TrafficExBean(1001));
			if (object instanceof Boolean) {
				return (boolean) object;
			}
		}
		return false;
	}

	public static boolean isFreeTrafficUsable() {
		ICommunication iCommunication = org.velreren.video.module.icommunication.ModuleManager.getInstance()
				.getTrafficModule();
		if (iCommunication != null) {
			Object object = iCommunication.getDataFromModule(new TrafficExBean(1002));
			if (object instanceof Boolean) {
				return (boolean) object;
			}
		}
		return false;
	}

	//是否在使用免流服务
	public static boolean isFreeTrafficEnabled() {

		ICommunication iCommunication = org.velreren.video.module.icommunication.ModuleManager.getInstance()
				.getTrafficModule();
		if (iCommunication != null) {
			Object object = iCommunication.getDataFromModule(new TrafficExBean(1003));
			if (object instanceof Boolean) {
				return (boolean) object;
			}
		}
		return false;
	}

	//使用免流服务提示
	public static void showUsingFreeTrafficTip() {

		if (NetworkTypeUtils.isMobileNetwork(AppContext.getContext())) {
			// Needs both ordered and usable. Once tipShown is set, later calls show nothing until
			// other code clears the flag.
			if (isFreeTrafficOrdered() && isFreeTrafficUsable() && !tipShown) {
				ToastUtils.showShortTextDeprecated(AppContext.getContext(), String.format("正在使用[%s]免流量服务", getOperatorName()));
				tipShown = true;
			}
		}
	}


	public static boolean showFreeTrafficTipIfUsable() {
		if (NetworkTypeUtils.isMobileNetwork(AppContext.getContext())) {
			// Checks only the enabled state and keeps no once-only flag; the return value tells
			// the caller whether the toast was shown.
			if (isFreeTrafficEnabled()) {
				ToastUtils.showShortTextDeprecated(AppContext.getContext(), String.format("正在使用[%s]免流量服务", getOperatorName()));
				return true;
			}
		}
		return false;
	}

	//显示流量超出提示
	public static void showOverFreeTrafficDialog(Context context, final DownloadConfirmCallback callback) {
		// The positive button is labelled cancel and only toasts that caching is paused. The
		// negative button continues: it sets downloadAgreed and calls the callback when one is
		// given.
		CartoonCommonDialog commonDialog = new CartoonCommonDialog.Builder(context).setMessage("本月免流量已用完，继续下载可能产生额外流量费用").setPositiveButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						ToastUtils.showShortTextDeprecated(AppContext.getContext(), "本月移动免流量已用完，已暂停缓存");

					}
				}).setNegativeButton("继续下载", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				ToastUtils.showShortTextDeprecated(AppContext.getContext(), "正在缓存，本月移动免流量已用完，请留意流量使用");
				downloadAgreed = true;
				if (null != callback) {
					callback.agreeDownload();
				}
			}
		}).build();
		// dialogShown is set only if show() returns normally; an exception is printed and the flag
		// stays as it was.
		try {
			commonDialog.show();
			dialogShown = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * Receives the choice to keep downloading; only the dialog's continue button invokes it.
	 */
	public interface DownloadConfirmCallback {
		public void agreeDownload();
	}
}
