/*
 * Builds the status query URL for a video capture task. The fixed endpoint gets common parameters
 * from UrlAppendCommonParamTool, then task_id from args[0] with no check, so args must hold at
 * least one element.
 */
package org.teldetix.video.playernetwork.httprequest.impl;

import android.content.Context;

import org.teldetix.video.playernetwork.httprequest.PlayerRequestImpl;
import logging.DebugLog;
import org.velreren.context.utils.UrlAppendCommonParamTool;

public class QueryCaptureVideoStatusTask extends PlayerRequestImpl {

	@Override
	public String buildRequestUrl(Context ctx, Object... args) {

		StringBuffer url = new StringBuffer("http://iface2.video.example/video/3.0/v_cut_query");
		
		UrlAppendCommonParamTool.appendCommonParams(url, ctx, 3);
		url.append('&').append("task_id").append('=').append(args[0]);
		
		
		String requestUrl = url.toString();
		DebugLog.d("QueryCaptureVideoStatusTask", "capture qurey url = ", requestUrl);
		return requestUrl;
	}
}
