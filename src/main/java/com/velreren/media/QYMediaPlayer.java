/*
 * Wraps a native player behind the android.media.MediaPlayer API: playback calls are native
 * methods, and the constructor hands native code a weak reference to this object through
 * native_setup. Native code reports events through the static postEventFromNative, which posts
 * them as messages to an EventHandler bound to the creating thread's looper, or to the main looper
 * if that thread has none. The listener setters keep listeners in package-visible fields instead
 * of passing them to the base class. A size-change event holds the native caller until
 * mWaitForSizeChanged turns false or about half a second passes.
 */
package com.velreren.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class QYMediaPlayer extends MediaPlayer {

	private static final String TAG = "QYMediaPlayer";

	static {
		// Runs once at class load, before any instance calls native_setup, passing the API level
		// from getAndroidSDKVersion, or 0 if it could not be parsed.
		native_init(getAndroidSDKVersion());
	}

	/**
	 * Hides the static MediaPlayer.create so callers get a QYMediaPlayer, or null when creation
	 * fails.
	 */
	public static MediaPlayer create(Context context, Uri uri) {
		return create_2(context, uri);
	}

	/**
	 * Event codes passed as what by native code; MEDIA_DOING_PREPARE_ASYNC and
	 * MEDIA_SET_VIDEO_SIZE get special handling in postEventFromNative, and other codes are queued
	 * to the handler unchanged.
	 */
	private static final int MEDIA_BUFFERING_UPDATE = 3;
	private static final int MEDIA_DOING_PREPARE_ASYNC = 6000;
	private static final int MEDIA_ERROR = 100;
	private static final int MEDIA_INFO = 200;
	private static final int MEDIA_NOP = 0;
	private static final int MEDIA_PLAYBACK_COMPLETE = 2;
	private static final int MEDIA_PREPARED = 1;
	private static final int MEDIA_SEEK_COMPLETE = 4;

	private static final int MEDIA_SET_VIDEO_SIZE = 5;

	public static final int MEDIA_ERROR_TS_CONTEXT = 11;

	MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
	MediaPlayer.OnCompletionListener mOnCompletionListener;
	MediaPlayer.OnErrorListener mOnErrorListener;
	MediaPlayer.OnInfoListener mOnInfoListener;
	MediaPlayer.OnPreparedListener mOnPreparedListener;
	MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
	MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

	private OnDoingPrepareAsyncListener mDoingPrepareAsyncListener;

	int mNativeContext;

	/**
	 * Set true when a size-change event is posted; the native thread waits in postEventFromNative
	 * while it stays true, so unless the size message's handling sets it false the wait ends only
	 * by timeout.
	 */
	boolean mWaitForSizeChanged;

	/**
	 * Counts 10 ms sleeps in the current size-change wait and is reset to 0 by each new size
	 * event.
	 */
	private int mWaitForSizeChangedCount;

	private EventHandler mEventHandler;

	public QYMediaPlayer() {
		Looper looper;
		this.mNativeContext = 0;
		this.mWaitForSizeChanged = false;
		this.mWaitForSizeChangedCount = 0;
		// Prefer the calling thread's looper so events arrive on the creating thread; with no
		// looper at all mEventHandler is null and postEventFromNative drops every event.
		looper = Looper.myLooper();
		if (looper != null) {
			this.mEventHandler = new EventHandler(this, this, looper);
		} else {
			looper = Looper.getMainLooper();
			if (looper != null) {
				this.mEventHandler = new EventHandler(this, this, looper);
			} else {
				this.mEventHandler = null;
			}
		}

		// The weak reference lets native code point back without keeping this player reachable;
		// postEventFromNative dereferences it and ignores events once the player is collected.
		native_setup(new WeakReference<QYMediaPlayer>(this));
	}

	/**
	 * Constructs, sets the data source and prepares synchronously; on IOException,
	 * IllegalArgumentException or SecurityException it logs, releases the partly built player and
	 * returns null, while other exceptions such as IllegalStateException propagate without
	 * release.
	 */
	public static QYMediaPlayer create_2(Context context, Uri uri) {
		QYMediaPlayer mediaPlayer = null;
		try {
			mediaPlayer = new QYMediaPlayer();
			mediaPlayer.setDataSource(context, uri);
			mediaPlayer.prepare();
			return mediaPlayer;
		} catch (IOException ex) {
			Log.d(TAG, "create failed:", ex);
		} catch (IllegalArgumentException ex) {
			Log.d(TAG, "create failed:", ex);
		} catch (SecurityException ex) {
			Log.d(TAG, "create failed:", ex);
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		return null;
	}

	private native void _setVideoSurface(Surface s);

	public native void attachSurface(Surface s);

	public native void blockMessage(boolean enabled);

	public native void detachSurface();

	@Override
	public native int getCurrentPosition();

	@Override
	public native int getDuration();

	public static native Object getLocalVideoMetaData(String url);

	@Override
	public native int getVideoHeight();

	@Override
	public native int getVideoWidth();

	@Override
	public native boolean isPlaying();

	private static final native void native_init(int sdkVersion);

	private final native void native_set_hardware_decode_support(
			boolean enabled);

	private final native void native_setup(Object playerRef);

	@Override
	public native void pause();

	@Override
	public native void prepare() throws IllegalStateException, IOException;

	@Override
	public native void prepareAsync();

	public static native int produceAFrame(String url, String outFilePath,
			int frame_time, int format);

	public static native int produceGif(String url, String outFilePath);

	@Override
	public native void release();

	public native void resume();

	@Override
	public native void seekTo(int msec);

	@Override
	public void setDataSource(Context context, Uri uri) {
		// Uses only the URI's string form and ignores the Context; a null uri throws
		// NullPointerException here.
		setDataSource(uri.toString());
		return;
	}

	@Override
	public void setDisplay(SurfaceHolder sh) {
		// A null holder sends a null Surface to all three native calls below.
		Surface surface = null;
		if (sh != null) {
			surface = sh.getSurface();
		}

		// The old surface is detached first, then the new one is attached and also handed to
		// _setVideoSurface.
		detachSurface();
		attachSurface(surface);
		_setVideoSurface(surface);
	}

	@Override
	public native void setDataSource(String url) ;

	public native void setHeaders(String key, String value);

	public void setHardWareDecodeSupport(boolean enabled) {
		native_set_hardware_decode_support(enabled);
	}

	@Override
	public native void setVolume(float leftVolume, float rightVolume);

	@Override
	public native void start();

	public native void startSeamless(int audioBitrate, int audioSamplerate,
			int channelNumber, String startUrl);

	@Override
	public native void stop();

	private static int getAndroidSDKVersion() {
		int version = 0;
		try {
			// Build.VERSION.SDK is the API level as a string, for example "19" becomes 19; a value
			// that won't parse prints its stack trace and leaves 0.
			version = Integer.valueOf(Build.VERSION.SDK)
					.intValue();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

		return version;
	}

	/**
	 * Called from native code with the weak reference given to native_setup; events for a
	 * collected player or one without a handler are dropped.
	 */
	private static void postEventFromNative(Object mediaplayer_ref, int what,
			int arg1, int arg2, Object obj) {
		QYMediaPlayer mp = (QYMediaPlayer) ((WeakReference) mediaplayer_ref)
				.get();
		if (mp == null || mp.mEventHandler == null) {
			return;
		}

		Message m;
		switch (what) {
		// Handled on the native calling thread rather than through the handler, so the listener
		// runs off the looper thread.
		case MEDIA_DOING_PREPARE_ASYNC:
			Log.d(TAG, "what == MEDIA_DOING_PREPARE_ASYNC");
			if (mp.mDoingPrepareAsyncListener != null) {
				Log.d(TAG, "mDoingPrepareAsyncListener != null");
				mp.mDoingPrepareAsyncListener.OnDoingPrepareAsync();
			} else {
				Log.d(TAG, "mDoingPrepareAsyncListener == null");
			}
			break;
		case MEDIA_SET_VIDEO_SIZE:
			// Flag and counter are set before posting, so a handler that clears the flag quickly
			// is not overwritten afterwards.
			mp.mWaitForSizeChanged = true;
			mp.mWaitForSizeChangedCount = 0;

			m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
			mp.mEventHandler.sendMessage(m);

			// block the native thread until the size change is handled, at most ~50 polls
			while (mp.mWaitForSizeChanged) {
				try {
					Log.i(TAG, "#####wait");
					Thread.sleep(10L);
					mp.mWaitForSizeChangedCount++;
					// Times out after the 51st 10 ms sleep, about 0.5 s; an interrupted sleep
					// skips the increment, so interrupts stretch the wait.
					if (mp.mWaitForSizeChangedCount > 50) {
						Log.i(TAG, "#####wait timeout");
						return;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			// Every other code, such as MEDIA_PREPARED, MEDIA_ERROR or MEDIA_INFO, is queued
			// unchanged for the handler to dispatch.
			m = mp.mEventHandler.obtainMessage(what, arg1, arg2, obj);
			mp.mEventHandler.sendMessage(m);
		}

	}

	public void setOnDoingPrepareAsyncListener(
			OnDoingPrepareAsyncListener listener) {
		this.mDoingPrepareAsyncListener = listener;
	}

	@Override
	public void setOnPreparedListener(
			MediaPlayer.OnPreparedListener listener) {
		// Stores the listener here without calling super, so the base MediaPlayer never receives
		// it; the other listener setters below do the same.
		this.mOnPreparedListener = listener;
	}

	@Override
	public void setOnCompletionListener(
			MediaPlayer.OnCompletionListener listener) {
		this.mOnCompletionListener = listener;
	}

	@Override
	public void setOnBufferingUpdateListener(
			MediaPlayer.OnBufferingUpdateListener listener) {
		this.mOnBufferingUpdateListener = listener;
	}

	@Override
	public void setOnSeekCompleteListener(
			MediaPlayer.OnSeekCompleteListener listener) {
		this.mOnSeekCompleteListener = listener;
	}

	@Override
	public void setOnVideoSizeChangedListener(
			MediaPlayer.OnVideoSizeChangedListener listener) {
		this.mOnVideoSizeChangedListener = listener;
	}

	@Override
	public void setOnErrorListener(
			MediaPlayer.OnErrorListener listener) {
		this.mOnErrorListener = listener;
	}

	@Override
	public void setOnInfoListener(
			MediaPlayer.OnInfoListener listener) {
		this.mOnInfoListener = listener;
	}

}
