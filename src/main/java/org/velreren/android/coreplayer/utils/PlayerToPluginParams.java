/*
 * Serializable holder for a Handler whose field is transient, so the Handler is left out of the
 * serialized form and reads back as null after standard deserialization.
 */
package org.velreren.android.coreplayer.utils;

import android.os.Handler;

import java.io.Serializable;

public class PlayerToPluginParams implements Serializable {
	private transient Handler mHandler; // Handler不能被序列化
	public void setHandler(Handler handler){
		mHandler = handler;
	}
	public Handler getHandler(){
		return mHandler;
	}
}
