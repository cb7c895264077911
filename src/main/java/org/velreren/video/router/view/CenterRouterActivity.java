/*
 * Rewrites an incoming "qycenter" link whose host equals this app's package name into the router's
 * default scheme, starts it through ActivityRouter, and closes without showing any UI. Links with
 * another scheme or host are routed unchanged. After a link is routed, a business exception
 * holding both the original URI and the final URL is sent whenever ErrorReporter is enabled. The
 * activity calls finish() in onCreate on every path, including when the intent carries no data.
 */
package org.velreren.video.router.view;

import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;
import org.velreren.video.router.router.ActivityRouter;
import org.velreren.video.router.utils.ErrorReporter;
import org.velreren.video.router.utils.IntentUtils;
import org.velreren.video.router.utils.Logger2;
import org.velreren.video.router.utils.RouterLog;

/**
 * QYCenter入口：将 qycenter 链接转换为默认 scheme 后交给路由
 */
public class CenterRouterActivity extends FragmentActivity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	IntentUtils.guardIntent(getIntent());
		super.onCreate(savedInstanceState);

		Uri uri = getIntent().getData();
		if (uri != null) {
			String url = getIntent().getDataString();
			String applicationId = getApplication().getPackageName();
			Logger2.debug("CenterRouterActivity", "qycenter origin url : " + url);
			Logger2.debug("CenterRouterActivity", "Application id : " + applicationId);
			if (url != null && uri.getScheme() != null) {
				if (uri.getScheme().equals("qycenter") && applicationId.equals(uri.getHost())) {
					url = url.replaceFirst("qycenter", ActivityRouter.DEFAULT_SCHEME)
							.replaceFirst(Pattern.quote(applicationId + "/"), "");
				}

				Logger2.debug("CenterRouterActivity", "qycenter start url : " + url);
				ActivityRouter.getInstance().start(CenterRouterActivity.this, url);

				// This report is built after every routed URL while reporting is enabled, whatever
				// the result of start().
				if (ErrorReporter.isEnabled()) {
					Logger2.debug("CenterRouterActivity", "enableCrashReport: APMUtils.reportBizException");
					String headInfo = applicationId + "_CenterRouterActivity: ";
					RuntimeException routeNotFoundException = new RuntimeException(headInfo + "uri = " + uri + "; url = " + url);
					JSONObject extInfo = new JSONObject();
					try {
						extInfo.put("level", 3);
						extInfo.put("BizType", "QYRouter");
						extInfo.put("BizSubType", "CenterRouterActivity");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ErrorReporter.report(routeNotFoundException, extInfo.toString());
				}
			} else {
				Logger2.debug("CenterRouterActivity", "qycenter url or data.getScheme() is null !!!");
			}
		}
		// Reached for a null URI too, so this activity never stays on screen.
		finish();
		RouterLog.error("CenterRouterActivity onCreate....");
	}
}
