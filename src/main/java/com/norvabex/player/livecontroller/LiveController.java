/*
 * Wraps a native live-playback controller behind a JSON command channel. The static
 * InitializeLiveController starts one engine for the whole process, and it must run before
 * Initialize is called on any instance. Initialize wraps the caller's handler in a
 * LiveControllerHandlerBridge and creates a native instance; every later command sends that
 * instance's handle as "live_instance". Each operation builds a JSON object named by "method" and
 * passes it through InvokeNativeMethod to NativeInvokeMethod, parsing the returned string for
 * queries. Guarded operations lock on the instance and throw MctoLiveControllerInvalidException
 * once Release has cleared the valid flag.
 */
package com.norvabex.player.livecontroller;

import android.util.Log;

import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting;
import com.norvabex.player.mctoplayer.MctoPlayerUserInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;

import org.json.JSONObject;

public class LiveController implements IMctoLiveController {

	/**
	 * Bridge handed to native code. It is non-null from Initialize until Release, and Initialize
	 * uses it to reject a second call.
	 */
	private LiveControllerHandlerBridge live_controller_handler = null;
	/**
	 * Native handle from native_CreateLiveController, where 0 means no instance exists. Release
	 * destroys the instance only when this is nonzero.
	 */
	private long live_controller_instance = 0;
	/**
	 * Set after Initialize sends its native command and cleared by Release. Guarded methods read
	 * it while holding the instance lock.
	 */
	private volatile boolean livecontroller_valid = false;
	private long native_thread_id = 0;

	// whether the native livecontroller engine has been initialized
	private static boolean live_controller_initialized_ = false;
	//LiveController exception message
	static String livecontroller_state_error_msg = "LiveController has been Released";

	/**
	 * Initialize the livecontroller engine.
	 * 
	 * @param livecontroller_params
	 *            : LiveController runtime parameters.
	 */
	public static void InitializeLiveController(MctoLiveControllerParams livecontroller_params) {
		// A repeated call only logs. The flag is static, so all LiveController instances share the
		// one engine.
		if (!live_controller_initialized_){
			native_InitializeLiveController(livecontroller_params);
			live_controller_initialized_ = true;
		}
		else
			Log.v("CLog", "Error: LiveController has already initialized!");
	}

	/**
	 * Send a JSON command to the native layer and return its result
	 */
	private String InvokeNativeMethod(String json_str) {
		// Without the engine this returns "", so callers that parse the reply with Long.parseLong
		// hit a NumberFormatException. They catch it and end up with false or 0.
		if(!live_controller_initialized_){
			Log.v("CLog", "Error:InvokeNativeMethod InitializeLiveController failed!");
			return "";
		}
		// commands carrying login credentials are not logged
		if (!json_str.contains("\"passport_cookie\""))
			Log.v("InvokeNativeMethod",  json_str);
		// The reply string is passed back unchanged. Commands sent only for their effect ignore
		// it.
		return NativeInvokeMethod(json_str);
	}

	/**
	 * Uninitialize LiveController
	 */
	public static void UninitializeLiveController() {
		// Does nothing when the engine is not running, so repeated calls are harmless.
		if(live_controller_initialized_){
			native_UninitializeLiveController();
			live_controller_initialized_ = false;
		}
	}

	@Override
	public void Initialize(IMctoLiveHandler livecontroller_handler) {
		synchronized(this){
			// An instance cannot be initialized again until Release nulls the handler and clears
			// the flag.
			if (this.live_controller_handler != null || this.livecontroller_valid) {
				Log.v("CLog", "Error:LiveController has already Initialized, and return");
				return;
			}
			// If the engine is not running, the instance stays invalid, so every guarded method
			// throws.
			if(live_controller_initialized_){
				this.live_controller_handler = new LiveControllerHandlerBridge(livecontroller_handler);
				this.live_controller_instance = native_CreateLiveController(this.live_controller_handler);

				JSONObject param = new JSONObject();
				try {
					param.put("method", "Initialize");
					param.put("live_instance", this.live_controller_instance);
					InvokeNativeMethod(param.toString());
				} catch (Throwable e) {
					e.printStackTrace();
		        }
				// Set even when building or sending the Initialize command threw, because the
				// native instance already exists by then.
				this.livecontroller_valid = true;
			}
			else{
				Log.v("CLog", "Error:InitializeLiveController failed!");
			}
		}
	}

	/**
	 * Asks the native side whether the current thread is the player thread. Only a reply of "1"
	 * gives true; "0", "" or unparsable text give false.
	 */
	protected boolean IsCalledInPlayerThread(){
		boolean bTrue = false;
		JSONObject param = new JSONObject();
		try {
			param.put("method", "IsCalledInPlayerThread");
			param.put("live_instance", this.live_controller_instance);
			String jsonStr = InvokeNativeMethod(param.toString());
			bTrue = (Long.parseLong(jsonStr) == 1);
        } catch (Throwable e) {
			e.printStackTrace();
        }
		return bTrue;
	}

	@Override
	public long GetServerTime()throws MctoLiveControllerInvalidException {
		// On the player thread the call runs without taking the lock or checking the valid flag.
		if(IsCalledInPlayerThread())
			return GetServerTimeImp();

		synchronized(this){
			if(!livecontroller_valid)
				throw new MctoLiveControllerInvalidException(livecontroller_state_error_msg);

			return GetServerTimeImp();
		}
	}

	/**
	 * Returns 0 when the reply is not a number, for example the "" returned when the engine is not
	 * running.
	 */
	private long GetServerTimeImp(){
		long server_time = 0;
		JSONObject param = new JSONObject();
		try {
			param.put("method", "GetServerTime");
			param.put("live_instance", this.live_controller_instance);
			String jsonStr = InvokeNativeMethod(param.toString());

			try {
				server_time = Long.parseLong(jsonStr);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
        } catch (Throwable e) {
			e.printStackTrace();
        }
		return server_time;
	}

	@Override
	public void Prepare(MctoPlayerMovieParams mctoplayer_params,
			MctoPlayerUserInfo user_info) throws MctoLiveControllerInvalidException{
		// Flattens the movie parameters into one flat JSON object. Nested settings use dotted keys
		// such as "bitstream.frame_rate".
		synchronized(this){
			if(!livecontroller_valid)
				throw new MctoLiveControllerInvalidException(livecontroller_state_error_msg);

			JSONObject param = new JSONObject();
			try {
				param.put("method", "Prepare");
				param.put("live_instance", this.live_controller_instance);
				param.put("cupid_vvid", mctoplayer_params.cupid_vvid);
				param.put("is_charge", mctoplayer_params.is_charge);
				param.put("is_video_offline", mctoplayer_params.is_video_offline);
				param.put("start_time", mctoplayer_params.start_time);
				param.put("type", mctoplayer_params.type);
				param.put("extend_info", mctoplayer_params.extend_info);
				param.put("filename", mctoplayer_params.filename);
				param.put("tvid", mctoplayer_params.tvid);
				param.put("vid", mctoplayer_params.vid);
				param.put("vrs_vd_data", mctoplayer_params.vrs_vd_data);
				param.put("vrs_param", mctoplayer_params.vrs_param);
	            param.put("subtitle_lang_setting", mctoplayer_params.subtitle_lang_setting);

	            MctoPlayerMovieSetting movie_setting = mctoplayer_params.player_movie_setting;
	            // A null movie setting, bitstream or audio track simply leaves out the matching
	            // keys.
	            if (movie_setting != null) {
	                MctoPlayerVideostream videostream = movie_setting.bitstream;
	                if (videostream != null) {
	                    param.put("bitstream.bitstream", videostream.bitstream);
	                    param.put("bitstream.frame_rate", mctoplayer_params.player_movie_setting.bitstream.frame_rate);
	                    param.put("bitstream.hdr_type", mctoplayer_params.player_movie_setting.bitstream.hdr_type);
	                    param.put("bitstream.extend_info", mctoplayer_params.player_movie_setting.bitstream.extend_info);
	                }

	                MctoPlayerAudioTrackLanguage audiotrack_lang = movie_setting.audiotrack_lang;
	                if (audiotrack_lang != null) {
	                    param.put("audiotrack_lang.lang", audiotrack_lang.lang);
	                    param.put("audiotrack_lang.type", mctoplayer_params.player_movie_setting.audiotrack_lang.type);
	                    param.put("audiotrack_lang.channel_type", mctoplayer_params.player_movie_setting.audiotrack_lang.channel_type);
	                    param.put("audiotrack_lang.extend_info", mctoplayer_params.player_movie_setting.audiotrack_lang.extend_info);
	                }
	            }

	            // User fields are sent only for a non-null user_info. The "passport_cookie" key
	            // also keeps the whole command out of the log in InvokeNativeMethod.
	            if(user_info != null)
	            {
					param.put("user_type", user_info.user_type);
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
	}

	/**
	 * Sends the native player id as "player_id" under the same validity check as the other guarded
	 * commands.
	 */
	@Override
	public void RegisterPumaPlayer(long native_player_id) throws MctoLiveControllerInvalidException{
		synchronized(this){
			if(!livecontroller_valid)
				throw new MctoLiveControllerInvalidException(livecontroller_state_error_msg);

			JSONObject param = new JSONObject();
			try {
				param.put("method", "RegisterPumaPlayer");
				param.put("live_instance", this.live_controller_instance);
				param.put("player_id", native_player_id);
				InvokeNativeMethod(param.toString());
	    	} catch (Throwable e) {
				e.printStackTrace();
		    }
		}
	}

	@Override
	public void Release() {
		// Release does not check the valid flag, so it can run more than once. After the first
		// call the Release command carries a live_instance of 0.
		synchronized(this){
			JSONObject param = new JSONObject();
			try {
				param.put("method", "Release");
				param.put("live_instance", this.live_controller_instance);
				InvokeNativeMethod(param.toString());
	    	} catch (Throwable e) {
				e.printStackTrace();
		    }

			// After liveController Instance is destroyed, it can not be used
			if(this.live_controller_instance != 0  &&  live_controller_initialized_){
				// Skipped when the engine has already been uninitialized. In that case the handle
				// is left as it was.
				native_DestoryLiveController(live_controller_instance);
				this.live_controller_instance = 0;
			}

			// Cleared together under the lock, so a waiting guarded call sees the instance as
			// invalid and throws.
			this.livecontroller_valid = false;
			this.live_controller_handler = null;
		}
	}

	private void RequestLocalServerTimeImp(){
		JSONObject param = new JSONObject();
		try {
			param.put("method", "RequestLocalServerTime");
			param.put("live_instance", this.live_controller_instance);
			InvokeNativeMethod(param.toString());
    	} catch (Throwable e) {
			e.printStackTrace();
	    }
	}

	@Override
	public void RequestLocalServerTime() throws MctoLiveControllerInvalidException {
		// Bypasses the lock on the player thread in the same way as GetServerTime.
		if(IsCalledInPlayerThread()){
			RequestLocalServerTimeImp();
			return;
		}

		synchronized(this){
			if(!livecontroller_valid)
				throw new MctoLiveControllerInvalidException(livecontroller_state_error_msg);

			RequestLocalServerTimeImp();
		}
	}

	/**
	 * Passes msg_type and msg_param to native unchanged. A null msg_param is left out of the JSON,
	 * because JSONObject.put removes the key for null.
	 */
	private void SetLiveMessageImp(int msg_type, String msg_param){
		JSONObject param = new JSONObject();
		try {
			param.put("method", "SetLiveMessage");
			param.put("live_instance", this.live_controller_instance);
			param.put("msg_type", msg_type);
			param.put("msg_param", msg_param);
			InvokeNativeMethod(param.toString());
    	} catch (Throwable e) {
			e.printStackTrace();
	    }
	}

	@Override
	public void SetLiveMessage(int msg_type, String msg_param) throws MctoLiveControllerInvalidException {
		if(IsCalledInPlayerThread()){
			SetLiveMessageImp(msg_type, msg_param);
			return;
		}

		synchronized(this){
			if(!livecontroller_valid)
				throw new MctoLiveControllerInvalidException(livecontroller_state_error_msg);

			SetLiveMessageImp(msg_type, msg_param);
		}
	}



	@Override
	public void SetLiveStatus(int state) throws MctoLiveControllerInvalidException{
		synchronized(this){
			if(!livecontroller_valid)
				throw new MctoLiveControllerInvalidException(livecontroller_state_error_msg);

			JSONObject param = new JSONObject();
			try {
				param.put("method", "SetLiveStatus");
				param.put("live_instance", this.live_controller_instance);
				param.put("state", state);
				InvokeNativeMethod(param.toString());
	    	} catch (Throwable e) {
				e.printStackTrace();
		    }
		}
	}

	@Override
	public void Sleep() throws MctoLiveControllerInvalidException{
		synchronized(this){
			if(!livecontroller_valid)
				throw new MctoLiveControllerInvalidException(livecontroller_state_error_msg);

			JSONObject param = new JSONObject();
			try {
				param.put("method", "Sleep");
				param.put("live_instance", this.live_controller_instance);
				InvokeNativeMethod(param.toString());
	    	} catch (Throwable e) {
				e.printStackTrace();
		    }
		}
	}

	@Override
	public void Stop() throws MctoLiveControllerInvalidException {
		synchronized(this){
			if(!livecontroller_valid)
				throw new MctoLiveControllerInvalidException(livecontroller_state_error_msg);

			JSONObject param = new JSONObject();
			try {
				param.put("method", "Stop");
				param.put("live_instance", this.live_controller_instance);
				InvokeNativeMethod(param.toString());
	    	} catch (Throwable e) {
				e.printStackTrace();
		    }
		}
	}

	@Override
	public void Wakeup() throws MctoLiveControllerInvalidException {
		synchronized(this){
			if(!livecontroller_valid)
				throw new MctoLiveControllerInvalidException(livecontroller_state_error_msg);

			JSONObject param = new JSONObject();
			try {
				param.put("method", "Wakeup");
				param.put("live_instance", this.live_controller_instance);
				InvokeNativeMethod(param.toString());
	    	} catch (Throwable e) {
				e.printStackTrace();
		    }
		}
	}

	/**
	 * Native entry point taking a JSON command
	 */
	private native String NativeInvokeMethod(String json_str);

	/**
	 * Initialize livecontroller engine.
	 * 
	 * @param livecontroller_params
	 *            : LiveController runtime parameters.
	 */
	private native static void native_InitializeLiveController(MctoLiveControllerParams livecontroller_params);

	/**
	 * Uninitialize LiveController
	 */
	private native static long native_UninitializeLiveController();

	/**
	 * Creates the native instance, which keeps the bridge for its callbacks, and returns the
	 * handle stored in live_controller_instance.
	 */
	private native long native_CreateLiveController(LiveControllerHandlerBridge live_controller_handler_impl);
	private native void native_DestoryLiveController(long native_live_controller_id);
}
