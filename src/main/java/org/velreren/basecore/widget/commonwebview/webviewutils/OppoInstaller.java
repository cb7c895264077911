/*
 * Opens an app-store listing or a caller-given URI through ACTION_VIEW intents, ignoring any
 * failure such as no app handling the URI. NEW_TASK is added when the context is an Application,
 * because starting an activity from a non-activity context requires it.
 */
package org.velreren.basecore.widget.commonwebview.webviewutils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OppoInstaller {
	public static void startDownload(Context context) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("oppomarket://details?packagename=com.iqiyi.news"));
			intent.putExtra("extra.key.productdetail_start_with_download", true);
			if (context instanceof Application)
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
		}
	}

	public static void startDownload(Context context, String url, String packageName, int callType) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			if (context instanceof Application)
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setPackage(packageName);
			// Type 0 starts a service and 1 an activity, both limited to the given package; any
			// other value sends nothing.
			if (callType == 0)
				context.startService(intent);
			else if (callType == 1)
				context.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
