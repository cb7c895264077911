/*
 * Carries a page-side callback handle and the function name for one bridge call, and sends the
 * native result back to the page. invoke wraps the result as status, handle and result, records it
 * for debug tools and the call recorder, and posts a script that calls QIYI.invoke on the web
 * view's UI thread. The web view is held only weakly, so once it has been collected invoke returns
 * false and nothing is sent.
 */
package com.iqiyi.webcontainer.webview;

import com.velreren.video.child.utils.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import debugtools.BridgeCallRecorder;
import debugtools.DebugToolsClient;
import passport.util.ExceptionLogger;
import logging.Logger;

public class QYWebviewCoreCallback {
	private int handle = 0;
	private String funcName = null;
	private WeakReference<QYWebviewCore> coreRef = null;
	public QYWebviewCoreCallback(QYWebviewCore core,int handle,String funcName) {
		this.handle = handle;
		this.funcName = funcName;
		if(core != null){
			this.coreRef = new WeakReference<QYWebviewCore>(core);
		}
	}
	protected void dispatchToJs(final QYWebviewCore core, JSONObject result) {
		// The script checks that QIYI.invoke exists before calling it, so a page without it just
		// ignores the result.
		final String script = "if (QIYI&&QIYI.invoke) QIYI.invoke(" + result.toString() + ");";
		// View.post runs the script on the view's UI thread, whatever thread invoke was called
		// from.
		core.post(new Runnable() {
			@Override
			public void run() {
				try {
					core.callJs(script);
				} catch (Exception e) {
					ExceptionLogger.print(e);
				}
			}
		});
	}
	/**
	 * Returns false when no core was given or the core has been collected; otherwise true once the
	 * script is posted. Example: handle 7, success true and result {"a":1} produce a payload with
	 * status true, handle 7 and result {"a":1}.
	 */
	public boolean invoke(JSONObject result, boolean success) {
		if(coreRef == null) {
			return false;
		}
		QYWebviewCore core = coreRef.get();
		if(core == null) {
			return false;
		}
		JSONObject resultObj = new JSONObject();
		try {
			resultObj.put("status", success);
			resultObj.put("handle", handle);
			resultObj.put("result", result);
			if (DebugToolsClient.getInstance().isConnected()) {
				DebugToolsClient.getInstance().sendResult(resultObj.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BridgeCallRecorder.recordResult(funcName + "_RESULT", resultObj.toString());
		// An empty function name logs an empty string instead of the payload.
		Logger.debug("QYWebviewCoreCallback", StringUtils.isEmpty(funcName) ? "" : funcName + ",    " + resultObj.toString());
		dispatchToJs(core, resultObj);
		return true;
	}

	/**
	 * The map goes through JSONObject's map constructor and then follows the JSONObject path.
	 */
	public boolean invoke(HashMap result, boolean success) {
		JSONObject resultObj = new JSONObject(result);
		return invoke(resultObj, success);
	}
}
