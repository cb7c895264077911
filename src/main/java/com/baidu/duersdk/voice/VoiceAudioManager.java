/*
 * Process-wide source of recognition audio, chosen by an input mode. In byte mode,
 * createAudioInputStream wraps the last array given to setAudioByte; in pipe mode it replaces the
 * shared DuerInputStream with a new one, which writeBytes then fills chunk by chunk from outside.
 * The default mode yields no stream. Stream creation, clearing and writes lock on the singleton,
 * and a registered callback learns whether creation produced a stream.
 */
package com.baidu.duersdk.voice;

import android.util.Log;
import android.webkit.ValueCallback;

import com.baidu.duersdk.utils.AppLogger;
import com.baidu.speech.MicrophoneInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class VoiceAudioManager {

	static VoiceAudioManager instance;
	private static final Object mCreateLock = new Object();
	private static final Object mByteLock = new Object();

	public final static int INPUT_MODE_BYTE = 0;
	public final static int INPUT_MODE_PIPOUTSTREM = 1;
	public final static int INPUT_MODE_DEFAULT = -1;
	private int curInputModeType = INPUT_MODE_DEFAULT;

	private DuerInputStream duerInputStream = null;

	private ValueCallback<Boolean> cb = null;
	
	private static int index = 0;
	// 录音数据
	byte[] audioBytesArray = new byte[0];
	
	static final String TAG = "AsrPcm";

	public static VoiceAudioManager getInstance() {
		synchronized (mCreateLock) {
			if (instance == null) {
				instance = new VoiceAudioManager();
			}
			return instance;
		}
	}
	
	public void registerStreamCreatedListener(ValueCallback<Boolean> callback) {
		this.cb = callback;
	}

	/**
	 * Any value other than the two known modes, e.g. 5, is stored as INPUT_MODE_DEFAULT, so later
	 * stream creation returns null.
	 */
	public void setInputModeType(int inputModeType) {
		if (inputModeType == INPUT_MODE_BYTE
				|| inputModeType == INPUT_MODE_PIPOUTSTREM) {
			this.curInputModeType = inputModeType;
		} else {
			this.curInputModeType = INPUT_MODE_DEFAULT;
		}
	}
	
	public int getCurInputModeType() {
		return this.curInputModeType;
	}

	public DuerInputStream getInputStream() {
		return duerInputStream;
	}
	
	public void createInputStream() {
		synchronized (this) {
		try {
			// Closing the old stream makes any read still waiting on it return -1 before it is
			// replaced.
			if (duerInputStream != null) {							
				duerInputStream.close();				
				duerInputStream = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		try {
			if (duerInputStream == null) {			
				duerInputStream = new DuerInputStream();
				AppLogger.w(TAG, "int create audio stream:" + duerInputStream);
			}
		} catch(Exception e) {
			e.printStackTrace();
			try {
				duerInputStream.close();
			} catch(Exception e1) {
				e1.printStackTrace();
			}
			duerInputStream = null;
		}
		}
		// Called outside the lock, with true only when a new stream is in place.
		if(cb != null) {
			cb.onReceiveValue((duerInputStream != null)?true:false);
		}

	}
	
	
	public void setAudioByte(byte[] byt){
		synchronized (mByteLock) {
			// A null array is replaced by an empty one, so byte mode then yields a stream already
			// at end of input rather than null.
			if (byt != null) {
				audioBytesArray = byt;
			} else {
				audioBytesArray = new byte[0];
			}
		}

	}
	public byte[] getAudioBytesArray(){
		synchronized (mByteLock) {
			return audioBytesArray;
		}
	}
	
	public static InputStream createAudioInputStream() {
		try {
			int modeType = getInstance().getCurInputModeType();
			switch (modeType) {
			case INPUT_MODE_DEFAULT:
				return null;
			case INPUT_MODE_BYTE: {
				byte[] data = getInstance().getAudioBytesArray();
				synchronized (mByteLock) {
					return new ByteArrayInputStream(data);
				}
			}

			case INPUT_MODE_PIPOUTSTREM: {
				// Restarts the per-write counter that writeBytes logs.
				index = 0;
				AppLogger.w(TAG, "before create audio stream");
				getInstance().createInputStream();
				DuerInputStream duerInputStream = getInstance().getInputStream();
				// If creation left no stream, this call throws and the catch below returns null.
				AppLogger.w(TAG, "after create audio stream:" + duerInputStream.available());
				Log.e(TAG, "after create audio stream:" + duerInputStream.available());
				return duerInputStream;
			}
			}
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
			e.printStackTrace();
			return null;
		}

		return null;

	}
	
	public synchronized void clearStream() {
		try {
			AppLogger.w(TAG, "voice clear audioStream");
			if (duerInputStream != null) {							
					duerInputStream.close();				
					duerInputStream = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public synchronized boolean writeBytes(byte[] byt, int len, int offset)
			throws Exception {
		// Rejects a chunk whose array length differs from len, e.g. len 640 with a 320-byte array;
		// the whole array is queued as one chunk.
		if (byt == null || byt.length <= 0 || byt.length != len) {
			throw new Exception(
					"audio data should not be null and length should be 640 bytes!");
		}

		// Writing before createAudioInputStream in pipe mode, or after clearStream, fails here.
		if (getInputStream() == null) {
			AppLogger.w(TAG, "input stream is null!");
			throw new Exception("audio input stream is null!");
		}
		getInputStream().addBytes(byt);
		AppLogger.w(TAG, "extern write audio bytes:"+System.currentTimeMillis()+", size=" + byt.length+", index="+index++);
		return true;
	}

	
	/**
	 * 获取麦克风数据流
	 */
	public static MicrophoneInputStream getMic() {
     
		// Returns null when the microphone stream cannot be opened.
		MicrophoneInputStream mic = null;
		try {
			mic = new MicrophoneInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return mic;
	}
}
