/*
 * Wraps a native live-stream controller behind a Java interface. A process-wide step must come
 * first: InitializeLiveController loads two native libraries and then sets up the native side,
 * after which each object's Initialize creates its own native instance bound to a handler bridge.
 * Almost every later call builds a JSON request holding a "method" name and the instance handle,
 * and InvokeNativeMethod passes it to one native entry point that returns a string. Exceptions are
 * printed rather than thrown, so a failed step shows up only as a skipped action or a default
 * value.
 */
package com.iqiyi.player.livecontroller;

import android.util.Log;

import com.norvabex.player.livecontroller.IMctoLiveController;
import com.norvabex.player.livecontroller.IMctoLiveHandler;
import com.norvabex.player.livecontroller.LiveControllerHandlerBridge;
import com.norvabex.player.livecontroller.MctoLiveControllerParams;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;

import org.json.JSONObject;

public class LiveController implements IMctoLiveController {
	public static void InitializeLiveController(MctoLiveControllerParams params) {
		// A second call returns here, so the libraries are loaded and the native side set up at
		// most once until UninitializeLiveController clears the flag.
		if (live_controller_initialized_) {
			Log.v("CLog", "Error: LiveController has already initialized!");
			return;
		}
		String extend_info = params.extend_info;
		// Empty extend_info loads both libraries by name from the app's library path. A null
		// extend_info throws NullPointerException here, because this check sits outside the try.
		if (extend_info.length() == 0 || extend_info.equals("")) {
			System.loadLibrary("qycurl");
			System.loadLibrary("qyclient_common");
			live_controller_initialized_ = true;
		} else {
			try {
				// Otherwise extend_info is parsed as JSON, and the keys "libcurl.so" and
				// "libqyclient_common.so" may each give a full file path for System.load; a
				// missing key falls back to loading by name.
				JSONObject settings = new JSONObject(extend_info);
				if (settings.has("libcurl.so")) {
					System.load(settings.getString("libcurl.so"));
				} else {
					System.loadLibrary("qycurl");
				}
				if (settings.has("libqyclient_common.so")) {
					System.load(settings.getString("libqyclient_common.so"));
				} else {
					System.loadLibrary("qyclient_common");
				}
				live_controller_initialized_ = true;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if (live_controller_initialized_) {
			native_InitializeLiveController(params);
		}
	}

	/**
	 * Clearing the flag makes later requests return "" and stops Release from destroying
	 * instances.
	 */
	public static void UninitializeLiveController() {
		if (live_controller_initialized_) {
			native_UninitializeLiveController();
			live_controller_initialized_ = false;
		}
	}

	@Override
	public void Initialize(IMctoLiveHandler handler) {
		// A non-null bridge marks this object as already initialized. Release does not clear it,
		// so calling Initialize again on the same object returns here.
		if (live_controller_handler != null) {
			Log.v("CLog", "Error:LiveController has already Initialized, and return");
			return;
		}
		if (!live_controller_initialized_) {
			Log.v("CLog", "Error:InitializeLiveController failed!");
			return;
		}
		// Native code receives the bridge that wraps the caller's handler, not the handler itself.
		live_controller_handler = new LiveControllerHandlerBridge(handler);
		// The returned handle is sent as "live_instance" in every request this object makes; 0
		// means no native instance.
		live_controller_instance = native_CreateLiveController(live_controller_handler);
		JSONObject param = new JSONObject();
		try {
			param.put("method", "Initialize");
			param.put("live_instance", live_controller_instance);
			InvokeNativeMethod(param.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Release() {
		JSONObject param = new JSONObject();
		try {
			param.put("method", "Release");
			param.put("live_instance", live_controller_instance);
			InvokeNativeMethod(param.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// The Release request is sent before the instance is destroyed. The handle is then reset
		// to 0, so a second Release sends instance 0 and skips the destroy.
		if (live_controller_instance != 0 && live_controller_initialized_) {
			native_DestoryLiveController(live_controller_instance);
			live_controller_instance = 0;
		}
	}

	@Override
	public void Prepare(MctoPlayerMovieParams params, MctoPlayerUserInfo user_info) {
		JSONObject param = new JSONObject();
		try {
			param.put("method", "Prepare");
			param.put("live_instance", live_controller_instance);
			param.put("cupid_vvid", params.cupid_vvid);
			param.put("is_charge", params.is_charge);
			param.put("is_video_offline", params.is_video_offline);
			param.put("start_time", params.start_time);
			param.put("type", params.type);
			param.put("extend_info", params.extend_info);
			param.put("filename", params.filename);
			param.put("tvid", params.tvid);
			param.put("vid", params.vid);
			param.put("vrs_vd_data", params.vrs_vd_data);
			param.put("vrs_param", params.vrs_param);
			// user_info is optional; when it is null the user keys are left out of the request,
			// and user_type travels under the key "user_state".
			if (user_info != null) {
				param.put("user_state", user_info.user_type);
				param.put("user_extend_info", user_info.extend_info);
				param.put("passport_cookie", user_info.passport_cookie);
				param.put("passport_id", user_info.passport_id);
				param.put("user_mail", user_info.user_mail);
			}
			InvokeNativeMethod(param.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Stop() {
		JSONObject param = new JSONObject();
		try {
			param.put("method", "Stop");
			param.put("live_instance", live_controller_instance);
			InvokeNativeMethod(param.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void SetLiveStatus(int state) {
		JSONObject param = new JSONObject();
		try {
			param.put("method", "SetLiveStatus");
			param.put("live_instance", live_controller_instance);
			param.put("state", state);
			InvokeNativeMethod(param.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void Wakeup() {
		JSONObject param = new JSONObject();
		try {
			param.put("method", "Wakeup");
			param.put("live_instance", live_controller_instance);
			InvokeNativeMethod(param.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void Sleep() {
		JSONObject param = new JSONObject();
		try {
			param.put("method", "Sleep");
			param.put("live_instance", live_controller_instance);
			InvokeNativeMethod(param.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void RequestLocalServerTime() {
		JSONObject param = new JSONObject();
		try {
			param.put("method", "RequestLocalServerTime");
			param.put("live_instance", live_controller_instance);
			InvokeNativeMethod(param.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public long GetServerTime() {
		// Stays 0 on any failure. For example, with the libraries not loaded InvokeNativeMethod
		// returns "", parseLong("") throws NumberFormatException, and 0 is returned.
		long server_time = 0;
		JSONObject param = new JSONObject();
		try {
			param.put("method", "GetServerTime");
			param.put("live_instance", live_controller_instance);
			String server_time_string = InvokeNativeMethod(param.toString());
			try {
				server_time = Long.parseLong(server_time_string);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return server_time;
	}

	@Override
	public void RegisterPumaPlayer(long player_id) {
		JSONObject param = new JSONObject();
		try {
			param.put("method", "RegisterPumaPlayer");
			param.put("live_instance", live_controller_instance);
			param.put("player_id", player_id);
			InvokeNativeMethod(param.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public void SetLiveMessage(int msg_type, String msg_param) {
		JSONObject param = new JSONObject();
		try {
			param.put("method", "SetLiveMessage");
			param.put("live_instance", live_controller_instance);
			param.put("msg_type", msg_type);
			param.put("msg_param", msg_param);
			InvokeNativeMethod(param.toString());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Static, so one flag covers every instance and the process-wide init and uninit steps.
	 */
	private static boolean live_controller_initialized_ = false;
	private LiveControllerHandlerBridge live_controller_handler = null;
	private long live_controller_instance = 0;

	private static native void native_InitializeLiveController(MctoLiveControllerParams params);
	private static native long native_UninitializeLiveController();

	private native long native_CreateLiveController(
			LiveControllerHandlerBridge handler);
	private native void native_DestoryLiveController(long live_controller_instance);
	/**
	 * Single path to native code for all request methods. It returns "" without calling native
	 * code when the libraries are not initialized.
	 */
	private String InvokeNativeMethod(String parameter) {
		if (!live_controller_initialized_) {
			Log.v("CLog", "Error:InvokeNativeMethod InitializeLiveController failed!");
			return "";
		}
		// mask the login cookie before logging the request
		Log.v("InvokeNativeMethod", parameter.replaceAll(
				"\"passport_cookie\":\"(?:[^\"\\\\]|\\\\.)*\"", "\"passport_cookie\":\"***\""));
		return NativeInvokeMethod(parameter);
	}
	private native String NativeInvokeMethod(String parameter);
}
