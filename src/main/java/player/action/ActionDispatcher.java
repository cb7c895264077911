/*
 * Turns an integer action code plus optional ActionData into one navigation step, such as a login
 * page, a payment URL, a plain URL or a VIP page. Codes 1 to 9 and 11 act, and any other code is
 * ignored. Branches that need an Activity skip silently for other contexts.
 */
package player.action;

import android.app.Activity;
import android.content.Context;

import app.util8.AppUtils;
import app.util8.NavigationHelper;
import vip.cashier.PageLauncher;
import app.user2.LoginHelper;
import pay.info.PayBaseInfoUtils;
import pay.info.VipInfoUtils;
import pay.registered.PayRegisteredTask;

public class ActionDispatcher
{
	public static void dispatch(Context context, int action, ActionData data) {
		switch (action) {
			case 1:
				if (data != null && context instanceof Activity) {
					LoginHelper.openLoginPage((Activity) context, data.target);
				}
				break;
			case 2:
				if (context instanceof Activity) {
					LoginHelper.openAccountPage((Activity) context);
				}
				break;
			case 3:
				if (data != null && context instanceof Activity) {
					LoginHelper.openPageWithSource((Activity) context, data.target);
				}
				break;
			case 4:
				// Like most cases, nothing happens when data is null.
				if (data != null) {
					PayRegisteredTask.getInstance().handleUrl(context, data.url, -1);
				}
				break;
			case 5:
				if (context instanceof Activity) {
					// A null data or an empty url falls back to a fixed service page.
					String url = (data == null || AppUtils.isNullOrEmpty(data.url))
							? "https://service.example/mobile/app.html?app=video&bu=vip&entry=vip_cashier"
							: data.url;
					VipInfoUtils.toOnlineService((Activity) context, url);
				}
				break;
			case 6:
				if (data != null) {
					NavigationHelper.openUrl(context, data.url);
				}
				break;
			case 7:
				if (data == null) {
					break;
				}
				// Logged-in users open the URL; others get the login page for data.target, and
				// only from an Activity.
				if (PayBaseInfoUtils.isLogin()) {
					NavigationHelper.openUrl(context, data.url);
				} else if (context instanceof Activity) {
					LoginHelper.openLoginPage((Activity) context, data.target);
				}
				break;
			case 8:
				if (data != null && !AppUtils.isNullOrEmpty(data.url)) {
					PageLauncher.openPage(context, data.url);
				}
				break;
			case 9: {
				if (data == null) {
					break;
				}
				// Type "1" uses the payment URL handler, "2" opens a plain URL, and any other
				// type, including null, does nothing.
				if ("1".equals(data.type)) {
					PayRegisteredTask.getInstance().handleUrl(context, data.url, -1);
				} else if ("2".equals(data.type)) {
					NavigationHelper.openUrl(context, data.url);
				}
				break;
			}
			case 11:
				if (context instanceof Activity) {
					// A null data still opens the page, with an empty target.
					VipInfoUtils.openVipPage((Activity) context, data != null ? data.target : "");
				}
				break;
			default:
				break;
		}
	}
}
