/*
 * Connects the TCP server to the app: startServer opens a QiyiTCPServer on its default port,
 * starts its accept thread and registers this object, whose onReceiveSendMessage relays each UUID
 * and name to the ISmartConfigListener. A Handler on its own looper thread holds the timeout
 * runnable, which stopServer removes before stopping the server.
 */
package com.telledex.smartconfig;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

public class SmartConfig implements MessageReceivedListener {
	public static final int DEFAULT_TIMEOUT = 60 * 1000;
	private static SmartConfig instance = null;
	private QiyiTCPServer server = null;
	ISmartConfigListener callback = null;
	private int timeOut = DEFAULT_TIMEOUT;
	private Handler handler = null;
	Runnable timeoutRunnable = new ClubRequestCallback(this);
	public SmartConfig() {
		// The thread must be started before getLooper is called, since getLooper waits for that
		// thread's looper to be ready.
		HandlerThread mHandlerThread = new HandlerThread("ConnectionTimeout");
		mHandlerThread.start();
		handler = new Handler(mHandlerThread.getLooper());
	}

	@Override
	public void onReceiveSendMessage(String uuid, String sn) {
		// Messages that arrive before registerCallback has been called are dropped.
		if(callback != null){
			Log.w("SmartConfig", "onDongleAPConfig uuid: " + uuid + " name:" + sn);
			callback.onDongleAPConfig(uuid, sn);
		}
	}
	
	public Handler getHander(){
		return handler;
	}
	
	public int getTimeOut(){
		return timeOut;
	}
	
	public Runnable getRunnable(){
		return timeoutRunnable;
	}
	
	
	public static SmartConfig getInstance() {
		if (instance == null) {
			// Created lazily on the first getInstance call and reused afterwards.
			instance = new SmartConfig();
		}
		return instance;
	}
	
	public void setAPConfigTimeout(int timeOut) {
		Log.w("SmartConfig", "setAPConfigTimeout : " + timeOut);
		this.timeOut = timeOut;
	}
	
	public void registerCallback(ISmartConfigListener callback) {
		this.callback = callback;
	}
	
	public void startServer() {
		Log.w("SmartConfig", "startServer");
		server = new QiyiTCPServer();
		if (server.open()) {
			server.start();
			server.setMessageReceiveListener(this);
		}
	}
	
	public void stopServer() {
		Log.w("SmartConfig", "stopServer");
		if (this.server != null) {
			Log.w("SmartConfig", "stopServer==removeCallbacks");
			handler.removeCallbacks(this.timeoutRunnable);
			server.stop();
			server = null;
		}
	}
	
}
