/*
 * Routes native server notifications to listeners on a Looper thread: each message posted by
 * EmsVodInterface.postEmsEvent is dispatched by its what code, and arg1 and arg2 are passed
 * through unchanged to the matching listener held by the owning EmsVodInterface.
 */
package tv.pps.jnimodule.localserver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import logging.DebugLog;

class EmsEventHandler extends Handler {
	/**
	 * Listeners are read from this object when a message is handled, not when it is posted, so a
	 * listener set or cleared in between decides who receives it.
	 */
	final EmsVodInterface vodInterface;

	public EmsEventHandler(EmsVodInterface vodInterface, Looper looper) {
		super(looper);
		this.vodInterface = vodInterface;

	}

	public void handleMessage(Message message) {
		// Code 2 goes to the event listener, 1 to the error listener and 3 to the local-server
		// listener; when the listener is missing the message is dropped, and only code 3 logs
		// that.
		switch (message.what) {
		case 2:
			if (vodInterface.emsEventListener != null) {
				vodInterface.emsEventListener.OnEmsEventNotify(message.arg1,
						message.arg2);
			}
			break;
		case 1:
			if (vodInterface.emsErrorListener != null) {
				vodInterface.emsErrorListener.OnEmsError(message.arg1,
						message.arg2);
			}
			break;
		case 3:
			DebugLog.info(EmsVodInterface.TAG,"EMS_LS_EVENT:Msg.arg1="+ message.arg1 + "Msg.arg2=" + message.arg2);
			if(vodInterface.mOnLsEventListener!=null){
				vodInterface.mOnLsEventListener.OnLocalSvEventNotify(
						message.arg1, message.arg2);}
			else{
				DebugLog.info(EmsVodInterface.TAG,"EMS_LS_EVENT listner is null");
			}
			break;
		default:
			DebugLog.info(EmsVodInterface.TAG,"Unkown Msg:msg.what="+message.what+"msg.arg1="+message.arg1);
		}
	}
}
