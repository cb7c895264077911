/*
 * Receives JSON callbacks from the native live controller and passes them to the IMctoLiveHandler
 * given at construction. OnNativeCallback reads the "method" field and handles three names,
 * reading typed fields and calling the matching handler method. Any other name is ignored. A
 * missing or mistyped field throws a JSONException, which is printed and ends that callback
 * without calling the handler.
 */
package com.norvabex.player.livecontroller;

import android.util.Log;

import com.norvabex.player.mctoplayer.MctoPlayerError;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveControllerHandlerBridge {

	private IMctoLiveHandler livecontroller_handler;

	public LiveControllerHandlerBridge(IMctoLiveHandler livecontroller_handler) {
		this.livecontroller_handler = livecontroller_handler;
	}

	/**
	 * Called from native
	 */
	@SuppressWarnings("unused")
	public void OnNativeCallback(final String json_str) {

		Log.v("OnNativeCallback ",  json_str);
		try {

			// The getX readers throw when a key is absent, so a partial message never reaches the
			// handler.
			JSONObject obj = new JSONObject(json_str);
			String method = obj.getString("method");

			if(method.equals("OnEpisodeDataReady")){
				boolean can_play =  obj.getBoolean("can_play");
				long start_play_time = obj.getLong("start_play_time");
				long program_start_time = obj.getLong("program_start_time");
				// The key is spelled "proram_end_time" and must match the name the native side
				// sends.
				long proram_end_time = obj.getLong("proram_end_time");
				String vrs_vd_data = obj.getString("vrs_vd_data");

				livecontroller_handler.OnEpisodeDataReady( can_play, start_play_time, program_start_time, proram_end_time, vrs_vd_data);
			}
			else if(method.equals("OnError")){


				// Copies the four error fields into a new MctoPlayerError before handing it to the
				// handler.
				MctoPlayerError player_err_value = new MctoPlayerError();
				player_err_value.business = obj.getInt("business");
				player_err_value.extend_info = obj.getString("extend_info");
				player_err_value.type = obj.getInt("type");
				player_err_value.details = obj.getString("details");

				livecontroller_handler.OnError(player_err_value);
			}
			else if(method.equals("OnEpisodeMessage")){
				String data = obj.getString("data");
				livecontroller_handler.OnEpisodeMessage(data);
			}
		} catch (JSONException e){
			System.out.println("Jsons parse error !");
			e.printStackTrace();
		}
	}

}
