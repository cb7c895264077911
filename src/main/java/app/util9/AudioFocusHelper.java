/*
 * Requests and gives up media audio focus through static state that all methods share.
 * setApplicationContext must run first, because request and abandon do nothing while appContext is
 * null. setOnAudioFocusChangeListener2 stores the listener that the next request registers. On API
 * 26 and later, a granted or delayed AudioFocusRequest is kept so that abandonAudioFocus can
 * release it; on older versions abandon goes through the stored listener. releaseAudioFocus
 * abandons focus and also forgets both the listener and the request.
 */
package app.util9;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import app.media.AudioFocusRequestCompat;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

public class AudioFocusHelper {
	private static final String TAG = "lpt5";


	/**
	 * Fetched on first use by whichever method runs first, then reused, so the first AudioManager
	 * obtained is kept.
	 */
	private static AudioManager audioManager = null;

	private static AudioManager.OnAudioFocusChangeListener focusChangeListener = null;
	/**
	 * Set only on API 26+ when a request is granted or delayed; it is cleared only by an abandon
	 * with shouldClear true.
	 */
	private static AudioFocusRequest focusRequest = null;
	private static Context appContext = null;

	public static void releaseAudioFocus() {
		abandonAudioFocus(true);
	}

	public static void abandonAudioFocus(boolean shouldClear) {
		PlayerSdkLog.i(TAG, "abandonAudioFocus with ", appContext, " and ", focusChangeListener, " release ", shouldClear);
		if (appContext == null)
			return;
		if (audioManager == null)
			audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		// If no request was ever granted or delayed, focusRequest is null and nothing is abandoned
		// on this branch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (focusRequest != null)
				audioManager.abandonAudioFocusRequest(focusRequest);
		} else {
			if (focusChangeListener != null) {
				audioManager.abandonAudioFocus(focusChangeListener);
			}
		}
		// With shouldClear false, the listener stays for the next request and focusRequest stays
		// for another abandon.
		if (shouldClear) {
			focusChangeListener = null;
			focusRequest = null;
		}
	}

	@Deprecated
	public static void requestFocusDeprecated() {
		// Same request, but the granted or not result is dropped.
		requestAudioFocus();
	}

	public static boolean requestAudioFocus() {
		PlayerSdkLog.i(TAG, "requestAudioFocus with ", appContext, " and ", focusChangeListener);
		if (appContext == null)
			return false;
		if (audioManager == null)
			audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
		// Any exception from building or sending the request is caught and reported as false, so
		// callers see the same answer as a refusal.
		try {                                   
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				// Media usage with STREAM_MUSIC as the legacy type matches the stream that the
				// pre-26 branch requests.
				AudioAttributes attr = new AudioAttributes.Builder()
						.setUsage(AudioAttributes.USAGE_MEDIA)
						.setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
						.setLegacyStreamType(AudioManager.STREAM_MUSIC)
						.build();

				AudioCompat.prepare();
				// Accepting delayed gain lets the system answer DELAYED and grant focus later
				// through the listener.
				AudioFocusRequest afRequest = AudioFocusRequestCompat.createBuilder(AudioManager.AUDIOFOCUS_GAIN)
						.setAudioAttributes(attr)
						.setAcceptsDelayedFocusGain(true)
						.setOnAudioFocusChangeListener(focusChangeListener)
						.build();

				int requestFocusResult = audioManager.requestAudioFocus(afRequest);
				if (requestFocusResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
					focusRequest = afRequest;
					return true;
				} else if (requestFocusResult == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
					focusRequest = afRequest;
					return false;
				} else {
					return false;
				}
			} else {
				// Below API 26 nothing is stored besides the listener, which abandonAudioFocus
				// later passes back to the AudioManager.
				int result = audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
			}
		} catch (Exception ex) {
			if (PlayerSdkLog.isDebug())
				ex.printStackTrace();
			return false;
		}
	}

	public static void setApplicationContext(Context context) {
		PlayerSdkLog.v(TAG, "setApplicationContext to ", context);
		// The context must not be null; its application context is stored rather than the
		// argument, while audioManager is taken from the argument only if none is cached yet.
		appContext = context.getApplicationContext();
		if (audioManager == null) {
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		}
	}

	public static void setOnAudioFocusChangeListener2(AudioManager.OnAudioFocusChangeListener listener) {
		PlayerSdkLog.i(TAG, "setOnAudioFocusChangeListener to ", listener);
		// Takes effect on the next requestAudioFocus; on API 26+ an already stored request keeps
		// the listener it was built with.
		focusChangeListener = listener;
	}
}
