/*
 * Drives a DLNA media renderer without blocking the caller. Each public command method updates the
 * shared url, metadata and mediaDuration fields where needed, wraps its arguments in a Message
 * with a what code from 101 to 109, and posts it to the supplied Handler. handleMessage takes
 * those codes and makes the matching blocking call on the controller picked by
 * setCurrentDlnaDevice. It then converts the result, turning time strings into milliseconds and
 * transport states into int codes, updates the service's play state and answers through the
 * request's listener. If no device has been set, handleMessage does nothing and returns false.
 */
package com.velreren.video.cartoon.qimo;

import android.os.Handler;
import android.os.Message;

import com.iqiyi.android.dlna.sdk.controlpoint.MediaType;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.StdDmrController;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.StdDmrControllerFactory;
import com.iqiyi.android.dlna.sdk.stddmrcontroller.data.ActionResult;

import org.cybergarage.upnp.Device;
import logging.DebugLog;

public class MDlnaService{

	/**
	 * Null when no device is selected or the selected device is not a DLNA device; in that case
	 * handleMessage drops every message.
	 */
	private StdDmrController dmrController;

	private Handler handler;
	private MQimoService service;

	/**
	 * url, metadata and mediaDuration hold the last pushed media. stop resets them to "", "" and
	 * -1, seek and setVolume copy url and metadata into their requests, and getState reports all
	 * three.
	 */
	private String url;
	private String metadata;
	private int mediaDuration;
	
	public MDlnaService(MQimoService service, Handler handler){
		this.handler = handler;
		this.service = service;
	}
	
	/**
	 * The controller is replaced even when the new device is not DLNA, so switching to such a
	 * device clears the previous one.
	 */
	public void setCurrentDlnaDevice(Device device){
		if(MQimoService.isDlnaDevice(device)){
			this.dmrController = StdDmrControllerFactory.getStdDmrControllerByDevice(device);
		}
		else{
			this.dmrController = null;
		}
		DebugLog.i("Qimo.Service.dlna", "setCurrentDlnaDevice # DMR=" + this.dmrController + ", dev=" + device);
	}

	/**
	 * Stores url, cookie and position in the shared fields, then posts code 101 carrying the
	 * listener and the optional progress callback. The result arrives later through the listener,
	 * not as a return value.
	 */
	public void pushUrl(String url, String cookie, int position, MQimoService.PlayerListener listener, MQimoService.PlayStateListener callBack){

		DebugLog.i("Qimo.Service.dlna", "pushUrl # " + url + ", " + cookie + ", " + position);

		this.url = url;
		metadata = cookie;
		mediaDuration = position;

		DlnaRequest msgVal = new DlnaRequest(this.url, this.metadata, "", listener, callBack);
		// Message.obtain takes a message from the platform pool, and sendMessage only queues it,
		// so the controller call runs whenever the handler's looper reaches it.
		Message msg = Message.obtain(handler, 101, msgVal);
		handler.sendMessage(msg);
		
	}
	
	public void play(MQimoService.PlayerListener listener){
		DebugLog.i("Qimo.Service.dlna", "play # ");

		DlnaRequest msgVal = new DlnaRequest("", "", "", listener, null);
		Message msg = Message.obtain(handler, 102, msgVal);
		handler.sendMessage(msg);
	}
	
	public void pause(MQimoService.PlayerListener listener){
		DebugLog.i("Qimo.Service.dlna", "pause # ");

		DlnaRequest msgVal = new DlnaRequest("", "", "", listener, null);
		Message msg = Message.obtain(handler, 103, msgVal);
		handler.sendMessage(msg);
	}
	
	public void stop(MQimoService.PlayerListener listener){
		DebugLog.i("Qimo.Service.dlna", "stop # ");

		url = "";
		metadata = "";
		// -1 stands for "no known duration" until getState reads one back from the renderer.
		mediaDuration = -1;

		DlnaRequest msgVal = new DlnaRequest(url, metadata, "", listener, null);
		Message msg = Message.obtain(handler, 104, msgVal);
		handler.sendMessage(msg);
	}
	
	public void seek(int position, MQimoService.PlayerListener listener){
		DebugLog.i("Qimo.Service.dlna", "seek # " + position);

		// The position is sent as an HH:MM:SS string in the value field; the 105 case reads only
		// that value.
		DlnaRequest msgVal = new DlnaRequest(url, metadata, formatTime(position), listener, null);
		Message msg = Message.obtain(handler, 105, msgVal);
		handler.sendMessage(msg);
	}
	
	public void getPosition(MQimoService.PlayerListener listener){
		DebugLog.i("Qimo.Service.dlna", "getPosition # ");

		// Codes 106, 108 and 109 carry the listener itself as msg.obj rather than a DlnaRequest,
		// and handleMessage casts each one to match.
		Message msg = Message.obtain(handler, 106, listener);
		handler.sendMessage(msg);
	}
	
	public void setVolume(int vol, MQimoService.PlayerListener listener){
		DebugLog.i("Qimo.Service.dlna", "setVolume # " + vol);

		// The volume travels as a string and is turned back into an int with Integer.valueOf in
		// the 107 case.
		DlnaRequest msgVal = new DlnaRequest(url, metadata, String.valueOf(vol), listener, null);
		Message msg = Message.obtain(handler, 107, msgVal);
		handler.sendMessage(msg);
	}
	
	public void getVolume(MQimoService.PlayerListener listener){
		DebugLog.i("Qimo.Service.dlna", "getVolume # ");

		Message msg = Message.obtain(handler, 108, listener);
		handler.sendMessage(msg);
	}
	
	public void getState(MQimoService.PlayerListener listener){
		DebugLog.i("Qimo.Service.dlna", "getState # ");

		Message msg = Message.obtain(handler, 109, listener);
		handler.sendMessage(msg);
	}
	
	/**
	 * Builds "success/resultString/errorCode" for log lines, for example "true/…/0".
	 */
	private String describeResult(ActionResult res){
		StringBuilder b = new StringBuilder();
		b.append(res.isSuccessful()).append("/").append(res.getResultString()).append("/").append(res.getErrorCode());
		return b.toString();
	}
	
	/**
	 * Listeners receive the renderer's error code (as QimoDlnaController reports it), which the
	 * command listeners read as the result.
	 */
	private int resultCode(ActionResult res){
		
		return res.getErrorCode();
	}
	
	/**
	 * Converts milliseconds to HH:MM:SS. For example, 3725000 ms becomes 3725 s, giving seconds 5,
	 * then 62 min giving minutes 2, then hours 1, so "01:02:05". Negative input gives "00:00:00",
	 * and hours are also taken modulo 60.
	 */
	private String formatTime(long ms){
		
		String sT = null;
		
		if (ms < 0){
			DebugLog.w("Qimo.Service.dlna", "ms2str # " + ms);
			sT = "00:00:00";
		}
		else{
			ms /= 1000;
			
			int[] t = {0, 0, 0};
			
			// Fills t from the right: the first pass gives seconds, the second minutes, the third
			// hours.
			for(int i = 3; i > 0; i--){
				t[i - 1] = (int)(ms % 60);
				ms /= 60;
			}
			
			sT = String.format("%02d:%02d:%02d", t[0], t[1], t[2]);
		}
		
		return sT;
	}
	
	/**
	 * Reads colon-separated parts in base 60 and returns milliseconds. For example, "01:02:05.5"
	 * accumulates 1, then 62, then 3725.5, which is truncated to 3725, giving 3725000. A part that
	 * is not a number, including the single empty part of "", makes it return -1.
	 */
	private long parseTime(String sT){
		
		String[] sTs = sT.split(":");
		
		try{
			long t = 0;
			
			for(String p : sTs){
				// The cast truncates after each step, so fractional parts are dropped rather than
				// carried.
				t = (long) (t * 60 + Float.valueOf(p));
			}
			
			t *= 1000;
			
			return t;
		}
		catch(Exception e){
			DebugLog.w("Qimo.Service.dlna", "str2ms # " + sT + ", catch EXCEPTION: " + e.toString());
		}
		return -1;
	}
	
	/**
	 * Maps transport states to 1 playing, 2 paused, 3 no media, 4 stopped and 5 transitioning. Any
	 * other string, or null, gives 0, because equals is called on the literal.
	 */
	private int toStateCode(String dlnaState){
		
		int stateCode = 0;
		
		if ("PLAYING".equals(dlnaState)){
			stateCode = 1;
		}
		else if ("PAUSED_PLAYBACK".equals(dlnaState)){
			stateCode = 2;
		}
		else if ("NO_MEDIA_PRESENT".equals(dlnaState)){
			stateCode = 3;
		}
		else if ("STOPPED".equals(dlnaState)){
			stateCode = 4;
		}
		else if ("TRANSITIONING".equals(dlnaState)){
			stateCode = 5;
		}
		DebugLog.i("Qimo.Service.dlna", "toState # " + dlnaState + " -> " + stateCode);
		
		return stateCode;
	}

	/**
	 * Bundles one command's arguments. value holds the seek time or the volume string and is empty
	 * otherwise; callback is set only by pushUrl.
	 */
	class DlnaRequest {
		public DlnaRequest(String url, String metadata, String value, MQimoService.PlayerListener listener, MQimoService.PlayStateListener callBack) {
			super();
			this.url = url;
			this.metadata = metadata;
			this.value = value;
			this.listener = listener;
			this.callback = callBack;
		}
		String url;
		String metadata;
		String value;
		MQimoService.PlayerListener listener;
		MQimoService.PlayStateListener callback;
	}

	/**
	 * Returns true only when a controller call produced a result. It returns false with no
	 * controller or for an unknown code. Every controller call runs synchronously on the handler's
	 * thread.
	 */
	public boolean handleMessage(Message msg){
		
		
		ActionResult res = null;
		
		DebugLog.i("Qimo.Service.dlna", "handleMessage # DMR=" + dmrController + ", msg.what=" + msg.what);

		if (dmrController == null){
			return false;
		}

		switch(msg.what){
		case 101:{
			MQimoService.PlayerListener listener;
			if(dmrController != null && msg.obj instanceof DlnaRequest) {
				final DlnaRequest request = (DlnaRequest) msg.obj;
				listener = request.listener;

				DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.pushUrl begin");
				// The time is measured only around pushUrl, so the callback gets the renderer
				// round-trip in milliseconds.
				final long begin = System.currentTimeMillis();
				res = dmrController.pushUrl(request.url, request.metadata, MediaType.VIDEO);
				final long end = System.currentTimeMillis();
				DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.pushUrl done, " + describeResult(res));
				listener.onEvent(resultCode(res));
				final int time = (int)(end - begin);
				final boolean isSuccess = res.isSuccessful();
				DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.pushUrl, pingback, ok=" + isSuccess + ", spentMS=" + time);
				// On success the callback gets the elapsed time; on failure it gets 0.
				if (request.callback != null) {
					if (isSuccess) {
						request.callback.onProgress(1, 7, time);
					} else {
						request.callback.onProgress(2, 7, 0);
					}
				}
				break;
			}
			if(msg.obj instanceof DlnaRequest) {
				MQimoService.PlayStateListener deliverQosPushCallBack = ((DlnaRequest)msg.obj).callback;
				if(deliverQosPushCallBack != null){
					deliverQosPushCallBack.onProgress(3, 7, 0);
				}
			}
			break;
		}
		case 102:{
			
			DlnaRequest request = (DlnaRequest)msg.obj;
			
			DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.play begin");
			res = dmrController.play();
			
			boolean ret = res.isSuccessful();
			if (ret) {
				DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.play setCurVideoState=1");
				// The play state is updated only on success. 1 here, 2 for pause and 4 for stop
				// match the codes from toStateCode.
				service.setPlayState(1);
			}

			DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.play done, " + describeResult(res));
			request.listener.onEvent(resultCode(res));
			break;
		}
		case 103:{
			
			DlnaRequest request = (DlnaRequest)msg.obj;
			
			DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.pause begin");
			res = dmrController.pause();
			
			if (res.isSuccessful()) {
				DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.pause setCurVideoState=2");
				service.setPlayState(2);
			}
			
			DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.pause done, " + describeResult(res));
			request.listener.onEvent(resultCode(res));
			break;
		}
		case 104:{
			
			DlnaRequest request = (DlnaRequest)msg.obj;
			
			DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.stop begin");
			res = dmrController.stop();
			
			boolean ret = res.isSuccessful();
			if (ret) {
				DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.stop setCurVideoState=4");
				service.setPlayState(4);
			}

			DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.stop done, " + describeResult(res));
			request.listener.onEvent(resultCode(res));
			break;
		}
		case 105: {
			DlnaRequest request = (DlnaRequest) msg.obj;
			// Only seek catches exceptions, and it answers the listener with -1 so the caller
			// still gets a reply.
			try {
				String time = request.value;
				DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.seek begin, " + time);
				res = dmrController.seek(time);
				DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.seek done, " + describeResult(res));
				request.listener.onEvent(resultCode(res));
			} catch (Exception e) {
				DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.seek, catch EXCEPTION: " + e.toString());
				request.listener.onEvent(-1);
			}
			break;
		}
		case 106: {
			
			MQimoService.PlayerListener listener;
			
			listener = (MQimoService.PlayerListener)msg.obj;
			DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.getPosition begin");
			res = dmrController.getPosition();
			DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.getPosition done, " + describeResult(res));
			// The position string is parsed to milliseconds and becomes -1 when it cannot be
			// parsed. The result code still comes from the getPosition call.
			listener.onEvent(resultCode(res), parseTime(res.getResultString()));
			break;
		}
		case 107: {
			DlnaRequest request = (DlnaRequest) msg.obj;
			// request.value is the string setVolume built, so it parses as an int.
			DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.setVolume begin, " + Integer.valueOf(request.value));
			res = dmrController.setVolume(Integer.valueOf(request.value));
			DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.setVolume done, " + describeResult(res));
			request.listener.onEvent(resultCode(res));
			break;
		}
		case 108: {
			MQimoService.PlayerListener listener = (MQimoService.PlayerListener) msg.obj;
			DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.setVolume begin");
			res = dmrController.getVolume();
			DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.setVolume done, " + describeResult(res));
			int volume;
			String str = res.getResultString();
			try{
				volume = Integer.valueOf(str);
			}
			catch (NumberFormatException e){
				// A volume result that is not an integer is reported as -1, alongside the real
				// result code.
				volume = -1;
				DebugLog.w("Qimo.Service.dlna", "handleMessage # dlna.setVolume done, catch EXCEPTION: " + e.toString());
			}
			listener.onEvent(resultCode(res), volume);
			break;
		}
		case 109: {
			MQimoService.PlayerListener listener;
			listener = (MQimoService.PlayerListener)msg.obj;
			
			if (dmrController != null){
				
				int state;

				DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.getTransportState begin");
				res = dmrController.getTransportState();
				DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.getTransportState done, " + describeResult(res));
				
				// The state is worked out even when the call failed, but it is written to the
				// service only on success. It is still reported in the description either way.
				state = toStateCode(res.getResultString());
				
				boolean ret = res.isSuccessful();
				if (ret) {
					DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.getTransportState setCurVideoState=" + state);
					service.setPlayState(state);
				}
				
				DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.getMediaDuration begin, " + mediaDuration);
				ActionResult dres = dmrController.getMediaDuration();
				// Replaces the stored duration with the renderer's, or with -1 when the duration
				// string cannot be parsed.
				mediaDuration = (int)parseTime(dres.getResultString());
				DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.getMediaDuration done, " + mediaDuration);

				// A third controller call fetches the current position, while the code passed to
				// the listener comes from the transport-state call alone.
				MQimoService.DlnaVideoDesc vd = new MQimoService.DlnaVideoDesc(this.url, this.metadata, state, this.mediaDuration,
						parseTime(dmrController.getPosition().getResultString()));
				
				listener.onEvent(resultCode(res), vd);
			}
			else{
				DebugLog.i("Qimo.Service.dlna", "handleMessage # dlna.getTransportState failed, with DMR=null");
				listener.onEvent(-1);
			}
			
			break;
		}
		default:
			break;
		}

		return (res == null)? false : true;
	}

}
