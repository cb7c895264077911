/*
 * Entry point for bridge calls from page JavaScript. The string form is exposed to script; it
 * parses the message and passes it on to the object form, which pulls out func, callback_handle
 * and arguments and records the call. That form then applies the game-sandbox check and a
 * container check on unregistered actions, and calls each handler that QYWebviewCoreBridgerAgent
 * holds for the name. Every handler receives the host activity, the panel, the arguments and one
 * shared callback, which is a compat callback when a PluginCall is present.
 */
package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.PluginCall;
import com.velreren.video.child.utils.StringUtils;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import jsbridge.JsBridgeActions;
import debugtools.BridgeCallRecorder;
import app.calendar.JsItem;
import logging.Logger;

public class QYWebviewCoreNativeCall {
	private static String TAG = "QYWebviewCoreNativeCall";
	private Context context = null;
	private QYWebviewCore webCore = null;
	private QYWebviewCoreBridgerBundle bridgerBundle = null;
	/**
	 * The fields are set before the check, and QYWebviewCore catches the exception and logs it.
	 */
	public QYWebviewCoreNativeCall(Context context, QYWebviewCore webCore) throws Exception {
		this.context = context;
		this.webCore = webCore;
		if (context == null || webCore == null) {
			throw new Exception("null arguments!!!");
		}
	}

	@JavascriptInterface
	public void invoke(String message){
		if(message!=null&&webCore!=null){
			JSObject json = null;
			try {
				// A message that is not valid JSON leaves json null; the call is still recorded,
				// then dropped because it has no func.
				json = new JSObject(message);
			} catch (JSONException e) {
			}
			invoke(json,null);
		}
	}

	public void setBridgerBundle(QYWebviewCoreBridgerBundle bridgerBundle) {
		this.bridgerBundle = bridgerBundle;
	}

	public void invoke(JSObject json, PluginCall call) {
		if (webCore == null) {
			return;
		}

		String func = null;
		int callbackHandle = 0;
		JSONObject arguments = null;
		if (json != null) {
			func = json.optString("func");

			if (webCore.mHostPanel != null) {
				String lastUrl = webCore.mHostPanel.getCurrentPagerUrl();
				// The current page's JsItem collects the names of the functions it has called.
				JsItem curPageJsItem = DelegateUtil.getInstance().getJsItemFromMap(lastUrl);
				if (!StringUtils.isEmpty(func) && curPageJsItem != null) {
					curPageJsItem.invokedFuncs.add(func);
				}
			}

			// optInt returns 0 when callback_handle is missing, so such calls answer to handle 0.
			callbackHandle = json.optInt("callback_handle");
			arguments = json.optJSONObject("arguments");
		}

		BridgeCallRecorder.recordCall(func, callbackHandle, String.valueOf(arguments));
		Logger.log(TAG, "func =", func, ", callback_handle = ", callbackHandle, ", arguments", String.valueOf(arguments));

		if (func == null || func.length() <= 0) {
			return;
		}

		// A denied call is answered only on the PluginCall path; a string-path call is dropped
		// without reaching the page callback.
		if (webCore.mHostPanel != null && webCore.mHostPanel.isGameSandbox() && !webCore.mHostPanel.isGameBridgeAllowed(func)) {
			Logger.error(TAG, "game bridge call denied, func=", func, ", callback_handle=", String.valueOf(callbackHandle));
			if (call != null) {
				call.reject("Not allowed to call game bridge: " + func, "UNAUTHORIZED");
			}
			return;
		}

		// Applies only to string-path calls from a QYWebContainer host where neither the panel nor
		// its configuration enables JS addition. In that case a function that is not a registered
		// action passes only if the panel lists it as a host-specific API.
		if (call == null && webCore != null
				&& webCore.mHostPanel != null
				&& webCore.mHostPanel.mHostActivity != null
				&& webCore.mHostPanel.mHostActivity instanceof QYWebContainer
				&& !webCore.mHostPanel.isIsShouldAddJs()
				&& !webCore.mHostPanel.getWebViewConfiguration().mIsShouldAddJs
				&& !isValidFunc(json)) {
			if (!webCore.mHostPanel.isWhileHostSpecialApi(func)) {
				return;
			}
		}
		Set<QYWebviewCoreBridgerAgent.Callback> function = QYWebviewCoreBridgerAgent.shareIntance().getCallbackSet(func);
		// Names with no registry entry are dropped without any reply to the page.
		if (function == null) {
			return;
		}
		// One callback is shared by all handlers, so each of them answers the same page handle.
		QYWebviewCoreCallback callback = (call == null) ? //
				(new QYWebviewCoreCallback(webCore, callbackHandle, func)) :  //
				(new QYWebviewCoreCallbackBridgeCompat(webCore, callbackHandle, func, call));
		for(QYWebviewCoreBridgerAgent.Callback fun:function){
			// With no host panel, handlers receive a null activity and a null panel.
			fun.invoke(webCore.mHostPanel != null ? webCore.mHostPanel.mHostActivity : null, webCore.mHostPanel, arguments, callback);
		}
	}

	/**
	 * A null object counts as invalid; otherwise the func value is checked against
	 * JsBridgeActions.
	 */
	private boolean isValidFunc(JSONObject obj) {
		if (obj == null) {
			return false;
		}
		String func = obj.optString("func");
		return JsBridgeActions.isRegisteredAction(func);
	}
}
