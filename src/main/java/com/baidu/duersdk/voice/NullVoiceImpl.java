/*
 * Do-nothing VoiceInterface: it reports itself unavailable and ignores recognition, wake-up and
 * engine-reload calls, and every boolean method returns false, so callers see each write or
 * registration as refused without any exception.
 */
package com.baidu.duersdk.voice;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONArray;

public class NullVoiceImpl implements VoiceInterface {

	public NullVoiceImpl(Context context) {
	}

	@Override
	public boolean isAvailable() {
		return false;
	}

	@Override
	public void startRecognition(Context context, VoiceParam param,
			IVoiceEventListener listener) {

	}

	@Override
	public void recognitionFinish(Context context) {

	}

	@Override
	public void cancelRecognition(Context context) {

	}

	/**
	 * Returning false tells the caller the audio bytes were not accepted; nothing is kept.
	 */
	@Override
	public boolean writeAudioByte(byte[] byt, int startIndex, int len) {
		return false;
	}

	@Override
	public boolean writeWakeByte(byte[] byt, int startIndex, int len) {
		return false;
	}

	@Override
	public void destory() {

	}

	@Override
	public boolean startWakeUp(Context context, VoiceParam param) {
		return false;
	}

	@Override
	public boolean stopWakeUp() {
		return false;
	}

	@Override
	public boolean registerWpEventManagerListener(Context context,
			IWakeUpEventListener listener) {
		return false;
	}

	@Override
	public boolean unRegisterWpEventManagerListener(
			IWakeUpEventListener listener) {
		return false;
	}

	@Override
	public void reloadOfflineEngine(Context context,
			HashMap<String, JSONArray> wordsMap) {
	}

}
