/*
 * Requests and gives up transient audio focus on the music stream, using a listener and
 * application context kept in static fields shared across the process. setApplicationContext must
 * come before requestAudioFocus or abandonAudioFocus; until then both skip the AudioManager calls.
 * Set the listener before requesting so focus changes reach it, and keep it until it has been
 * abandoned. The AudioManager is fetched on first use and cached.
 */
package org.teldetix.video.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.os.Build;

import logging.DebugLog;

/**
 * 音频控制类
 *
 */
public class PlayerAudioUtils{

	/**
	 * debug
	 */
	private static final String tag = PlayerAudioUtils.class.getSimpleName();

	/**
	 *audio焦点控制
	 */
	private static AudioManager audioManager;

	/**
	 *audio焦点监听
	 */
	private static OnAudioFocusChangeListener focusListener;

	/**
	 * context
	 */
	private static Context appContext;

	public static void setOnAudioFocusChangeListener(OnAudioFocusChangeListener _focusListener){
		DebugLog.i(tag, "setOnAudioFocusChangeListener to ", _focusListener);
		focusListener = _focusListener;
	}

	public static void setApplicationContext(Context ctx){
		DebugLog.i(tag, "setApplicationContext to ", ctx);
		// Keeps the application context rather than the given one; a null ctx throws here.
		appContext = ctx.getApplicationContext();
	}

	/**
	 * 请求音频焦点
	 */
	public static void requestAudioFocus() {
		try {
			DebugLog.i(tag, "requestAudioFocus with ", appContext, " and ", focusListener);
			// Focus APIs need API level 8 or later; on older systems, or with no context, the
			// request silently does nothing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && appContext!=null ) {
				if (audioManager == null) {
					audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
				}
				audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			}
		} catch (Exception e) {
			if (DebugLog.isDebug()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 放弃音频焦点
	 */
	public static void abandonAudioFocus() {
		// Defaults to also clearing the stored listener.
		abandonAudioFocus(true);
	}

	/**
	 * <br>abandon audio focus.
	 *
	 * @param enable :also clear the focus listener when true.
	 */
	public  static void abandonAudioFocus(boolean enable) {
		DebugLog.i(tag, "abandonAudioFocus with ", appContext, " and ", focusListener, " release ", enable);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO && appContext != null) {
			if (audioManager == null) {
				audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
			}
			// AudioManager matches a focus request by its listener, so this must run with the
			// listener used at request time, before it is cleared below.
			audioManager.abandonAudioFocus(focusListener);
		}
		// Passing false keeps the listener for a later requestAudioFocus.
		if (enable) {
			focusListener = null;
		}
	}
}
