/*
 * Lets a game page read and write string values in GameLocalStorage, keyed by the panel's sandbox
 * game id and stored under the "GameLocalStorage" name. Both methods reject when the game id or
 * key is empty.
 */
package com.iqiyi.webview.plugins;

import android.text.TextUtils;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;

import app.cupid.GameLocalStorage;

/**
 * Stores key/value pairs for the current sandbox game.
 * {@link GameLocalStorage#getInstance()}
 */
@WebViewPlugin(name = "Storage")
public class StoragePlugin extends Plugin {

	private final QYWebviewCorePanel webcore;

	public StoragePlugin(QYWebviewCorePanel webcore) {
		this.webcore = webcore;
	}

	@PluginMethod
	public void get(PluginCall call) {
		// A null panel gives an empty id, which leads to rejection rather than a crash.
		String appId = null != webcore ? webcore.getSandboxGameId() : "";
		String key = null != call.getData() ? call.getData().getString("key", "") : "";
		if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(key)) {
			call.reject("参数不合法");
			return;
		}
		String value = GameLocalStorage.getInstance().getItem(appId, "GameLocalStorage", key);
		JSObject ret = new JSObject();
		// A missing item resolves as an empty string, the same as a stored empty value.
		ret.put("value", value != null ? value : "");
		call.resolve(ret);
	}

	@PluginMethod
	public void set(PluginCall call) {
		String appId = null != webcore ? webcore.getSandboxGameId() : "";
		String key = null != call.getData() ? call.getData().getString("key", "") : "";
		// A missing value is stored as an empty string instead of being rejected.
		String value = null != call.getData() ? call.getData().getString("value", "") : "";
		if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(key)) {
			call.reject("参数不合法");
			return;
		}
		boolean wres = GameLocalStorage.getInstance().setItem(appId, "GameLocalStorage", key, value);
		// A false result from setItem is sent back as a rejection so the page knows the write
		// failed.
		if (!wres) {
			call.reject("写入失败");
			return;
		}
		call.resolve();
	}
}
