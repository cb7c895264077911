/*
 * A SurfaceView that plays one URI through Android's MediaPlayer, behind the VideoPlayerControl
 * interface; many of the interface's other methods are empty or return fixed values. setVideoPath
 * stores the URI and calls openVideo, which proceeds only once surfaceCreated has supplied a
 * holder. openVideo releases any earlier player, wires internal listeners that update currentState
 * and targetState before forwarding to the caller's listeners, and prepares asynchronously.
 * targetState and seekWhenPrepared record a start or seek requested too early, and onPrepared
 * applies them. surfaceDestroyed releases the player.
 */
package org.velreren.android.coreplayer;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.iqiyi.player.nativemediaplayer.ADCommand;
import com.iqiyi.player.nativemediaplayer.AudioTrackLanguage;
import com.iqiyi.player.nativemediaplayer.BitStream;
import com.iqiyi.player.nativemediaplayer.MovieInitParams;
import com.iqiyi.player.nativemediaplayer.UserInfo;
import com.iqiyi.player.nativemediaplayer.VideoInfo;
import com.velreren.media.QYMediaPlayer$OnDoingPrepareAsyncListener;

import org.velreren.android.corejar.model.MovieSource;
import com.velreren.plugin.qimo.NetworkStatus;

public class LocalMP4OnlyVideoView extends SurfaceView implements
		VideoPlayerControl {

	/**
	 * Set by setVideoPath. openVideo does nothing until both this field and surfaceHolder are
	 * non-null.
	 */
	private Uri videoUri;

	/**
	 * A seek position requested before the player was playable; onPrepared applies it, and 0 means
	 * no seek is pending.
	 */
	int seekWhenPrepared;
	/**
	 * Set by setVideoViewSize. In an Activity context, when both sizes are positive, they replace
	 * the display size in updateLayout.
	 */
	private int targetWidth;
	private int targetHeight;
	private boolean keepAspectRatio;
	boolean canPause;
	boolean canSeekBackward;
	boolean canSeekForward;
	int videoWidth;
	int videoHeight;
	int reservedInt1;
	int reservedInt2;

	private Context context;
	String logTag = "TSVideoView";
	/**
	 * Cached length in milliseconds, where -1 means not yet known; getDuration fills it lazily.
	 */
	private int duration;

	private OnVideoSizeChangedListener videoSizeChangedListener;
	OnCompletionListener completionListener;
	OnPreparedListener preparedListener;
	OnErrorListener errorListener;
	OnSeekCompleteListener seekCompleteListener;
	OnBufferingUpdateListener bufferingUpdateListener;

	int bufferPercentage;
	// States: -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed
	int currentState = 0;
	/**
	 * The state the caller asked for, using the currentState codes. It lets a start or pause
	 * requested during preparing take effect in onPrepared.
	 */
	int targetState = 0;
	SurfaceHolder surfaceHolder = null;
	MediaPlayer mediaPlayer = null;
	boolean enabled = true;

	public LocalMP4OnlyVideoView(Context context) {
		super(context);
		this.context = context;
		initVideoView();
	}

	private void initVideoView() {
		videoWidth = 0;
		videoHeight = 0;
		// openVideo needs a surface, so the callback below is what opens the video once the
		// surface exists.
		getHolder().addCallback(surfaceCallback);
		// Newer Android versions ignore setType and choose the surface type automatically.
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		currentState = 0;
		targetState = 0;
	}

	@Override
	public void setVideoPath(String path) {
		videoUri = Uri.parse(path);
		// A new path discards any seek that was pending for the previous one.
		seekWhenPrepared = 0;
		openVideo();
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	public void stopPlayback( boolean stayInAnrInOnPause) {
		if(mediaPlayer != null) {
			mediaPlayer.stop();
			// When the flag is true, the surface callback is removed, so a later surfaceCreated no
			// longer reopens the video.
			if(stayInAnrInOnPause)
				getHolder().removeCallback(surfaceCallback);
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			targetState = 0;
		}
	}

	final void openVideo() {
		if(videoUri == null || surfaceHolder == null)
			return;
		// release(false) keeps targetState, so a start requested before the reopen still happens
		// once the new player is prepared.
		release(false);
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnPreparedListener(internalPreparedListener);
			mediaPlayer.setOnVideoSizeChangedListener(internalSizeChangedListener);
			// Resetting to -1 makes getDuration query the new player instead of reporting the old
			// length.
			duration = -1;
			mediaPlayer.setOnCompletionListener(internalCompletionListener);
			mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
			mediaPlayer.setOnErrorListener(internalErrorListener);
			mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
			bufferPercentage = 0;
			mediaPlayer.setDataSource(context, videoUri);
			mediaPlayer.setDisplay(surfaceHolder);
			mediaPlayer.setAudioStreamType(3);
			mediaPlayer.setScreenOnWhilePlaying(true);
			// prepareAsync returns at once. currentState stays 1 until internalPreparedListener
			// moves it to 2.
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnSeekCompleteListener(internalSeekListener);
			currentState = 1;
		} catch (Exception e) {
			Log.w(logTag, "Unable to open content: " + videoUri, e);
			currentState = -1;
			targetState = -1;
			// A setup failure goes through the same internal error path, so the caller's
			// errorListener is notified; the player passed in may be null if construction failed.
			internalErrorListener.onError(mediaPlayer, 1, 0);
			return;
		}
	}

	@Override
	public void setOnBufferingUpdateListener(
			OnBufferingUpdateListener onbufferingupdatelistener) {
		bufferingUpdateListener = onbufferingupdatelistener;
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener onpreparedlistener) {
		preparedListener = onpreparedlistener;
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener oncompletionlistener) {
		completionListener = oncompletionlistener;
	}

	@Override
	public void setOnErrorListener(OnErrorListener onerrorlistener) {
		errorListener = onerrorlistener;
	}
	
	@Override
	public void setOnInfoListener(OnInfoListener infoListener) {}

	@Override
	public void setOnSeekCompleteListener(
			OnSeekCompleteListener onseekcompletelistener) {
		seekCompleteListener = onseekcompletelistener;
	}

	OnVideoSizeChangedListener internalSizeChangedListener = new OnVideoSizeChangedListener() {

		public void onVideoSizeChanged(MediaPlayer mediaplayer, int width,
				int height) {
			// The size is read back from the player. The layout changes only when both dimensions
			// are nonzero, while the caller's listener receives the original arguments.
			videoWidth = mediaplayer.getVideoWidth();
			videoHeight = mediaplayer.getVideoHeight();
			if (videoWidth != 0 && videoHeight != 0)
				updateLayout(true);
			if (videoSizeChangedListener != null)
				videoSizeChangedListener.onVideoSizeChanged(mediaplayer, width,
						height);
		}
	};

	OnPreparedListener internalPreparedListener = new OnPreparedListener() {

		public void onPrepared(MediaPlayer mediaplayer) {
			currentState = 2;
			// These flags are set true on every prepare and are never set false in this class.
			canPause = canSeekBackward = canSeekForward = true;
			// The caller's listener runs before the pending seek and start, so it sees state 2 and
			// may call start itself.
			if (preparedListener != null)
				preparedListener.onPrepared(mediaplayer);
			videoWidth = mediaplayer.getVideoWidth();
			videoHeight = mediaplayer.getVideoHeight();
			
			// In state 2 seekTo reaches the player directly and clears seekWhenPrepared.
			int seekToPosition = seekWhenPrepared;
			if (seekToPosition != 0)
				seekTo(seekToPosition);
			
			// Both branches start playback if start was requested; only the layout update depends
			// on a known video size.
			if (videoWidth != 0 && videoHeight != 0) {
				updateLayout(true);
				if (targetState == 3)
					start();
				
			} else if (targetState == 3)
				start();
		}
	};

	private OnCompletionListener internalCompletionListener = new OnCompletionListener() {

		public void onCompletion(MediaPlayer mediaplayer) {
			// State 5 still counts as a playback state, so start() can play the finished video
			// again.
			currentState = 5;
			targetState = 5;
			if (completionListener != null)
				completionListener.onCompletion(mediaplayer);
		}
	};

	private OnErrorListener internalErrorListener = new OnErrorListener() {

		public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
			currentState = -1;
			targetState = -1;
			if (errorListener != null)
				errorListener.onError(mediaplayer, what, extra);
			// Returning true tells MediaPlayer that the error was handled, so it does not go on to
			// call the completion listener.
			return true;
		}
	};

	private OnBufferingUpdateListener internalBufferingListener = new OnBufferingUpdateListener() {

		public void onBufferingUpdate(MediaPlayer mediaplayer, int percent) {
			bufferPercentage = percent;
			if (bufferingUpdateListener != null)
				bufferingUpdateListener.onBufferingUpdate(mediaplayer, percent);
		}
	};

	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

		public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width,
				int height) {
		}

		public void surfaceCreated(SurfaceHolder surfaceholder) {
			surfaceHolder = surfaceholder;
			openVideo();
		}

		public void surfaceDestroyed(SurfaceHolder surfaceholder) {
			surfaceHolder = null;
			// release(true) clears targetState, so playback on a recreated surface needs another
			// start() call.
			release(true);
		}
	};

	private OnSeekCompleteListener internalSeekListener = new OnSeekCompleteListener() {

		public void onSeekComplete(MediaPlayer mediaplayer) {
			if (seekCompleteListener != null)
				seekCompleteListener.onSeekComplete(mediaplayer);
		}
	};

	@Override
	public void release(boolean cleartargetstate) {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			if (cleartargetstate)
				targetState = 0;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back, volume up/down, Menu, Call and End Call keys are passed straight to the
		// default handling.
		boolean flag = keyCode != 4 && keyCode != 24 && keyCode != 25
				&& keyCode != 82 && keyCode != 5 && keyCode != 6;

		if (isInPlaybackState() && flag) {
			// The headset hook and play/pause keys toggle playback and consume the event.
			if (keyCode == 79 || keyCode == 85) {
				if (mediaPlayer.isPlaying())
					pause();
				else
					start();
				return true;
			}
			// The media stop key only pauses, and the event still goes on to super.
			if (keyCode == 86 && mediaPlayer.isPlaying())
				pause();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void start() {
		// Before preparation, only targetState 3 is recorded, and onPrepared starts playback
		// later.
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = 3;
		}
		targetState = 3;
	}

	@Override
	public void pause() {
		// targetState becomes 4 even when nothing is playing, which cancels a pending start.
		if (isInPlaybackState() && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			currentState = 4;
		}
		targetState = 4;
	}
	
	@Override
	public void pause(boolean showBuffering) {
	}

	final void updateLayout(boolean keepAspectRatio) {
		this.keepAspectRatio = keepAspectRatio;
		int updateWidth;
		int updateHeight;
		// Outside an Activity, the target size is used as is; adjustLayoutSize then skips the
		// aspect math and may apply 0 if no size was set.
		if(!(context instanceof Activity)) {
			updateWidth = targetWidth;
			updateHeight = targetHeight;
			adjustLayoutSize(updateWidth, updateHeight);
		} else {
			Activity activity = (Activity)context;
			if(targetHeight > 0 && targetWidth > 0) {
				updateWidth = targetWidth;
				updateHeight = targetHeight;
			} else {
				// With no positive target size, the view is sized against the full display.
				Display display = activity.getWindowManager().getDefaultDisplay();
				updateWidth = display.getWidth();
				updateHeight = display.getHeight();
			}
			adjustLayoutSize(updateWidth, updateHeight);
		}
	}
	
	private void adjustLayoutSize(int updateWidth, int updateHeight) {
		boolean updating = true;
		if(!(context instanceof Activity))
			updating = false;
		// Without a known positive video size, the box size is applied unchanged.
		if(videoWidth <= 0 || videoHeight <= 0)
			updating = false;
		if(updating) {
			// Both branches keep the video's ratio. With true the view covers the box; with false
			// it fits inside. For a 1920x1080 video in a 1000x1000 box, true gives 1777x1000 and
			// false gives 1000x562, using integer division.
			if(keepAspectRatio) {
				if(videoWidth * updateHeight > videoHeight * updateWidth)
					updateWidth = (updateHeight * videoWidth) / videoHeight;
				else
					updateHeight = (updateWidth * videoHeight) / videoWidth;
			} else {
				if(videoWidth * updateHeight > videoHeight * updateWidth)
					updateHeight = (updateWidth * videoHeight) / videoWidth;
				else
					updateWidth = (updateHeight * videoWidth) / videoHeight;
			}
		}
		
		// The view must have RelativeLayout.LayoutParams already set, or this cast fails.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)getLayoutParams();
		params.height = updateHeight;
		params.width = updateWidth;
		setLayoutParams(params);
	}

	@Override
	public void setVideoViewSize(int width, int height, boolean keepAspectRatio) {
		targetHeight = height;
		targetWidth = width;
		this.keepAspectRatio = keepAspectRatio;
		// The new size is applied immediately, even before any video size is known.
		adjustLayoutSize(targetWidth, targetHeight);
	}

	@Override
	public void setVideoViewSize(int width, int height) {
		targetHeight = height;
		targetWidth = width;
		// Only stores the size, with no relayout; internal callers of updateLayout pass true,
		// which replaces this false on the next size change or prepare.
		keepAspectRatio = false;
	}

	@Override
	public void changeRate(int setRate) {
		
	}

	@Override
	public int getDuration() {
		int i;
		// A positive length is cached; outside a playback state the cache is reset and -1 is
		// returned.
		if (isInPlaybackState()) {
			if (duration > 0)
				i = duration;
			else {
				duration = mediaPlayer.getDuration();
				i = duration;
			}
		} else {
			duration = -1;
			i = duration;
		}
		return i;
	}

	@Override
	public int getCurrentPosition() {
		int i;
		if (isInPlaybackState())
			i = mediaPlayer.getCurrentPosition();
		else
			i = 0;
		return i;
	}

	@Override
	public void seekTo(int i) {
		// While the video is not playable, the position is stored and onPrepared applies it.
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(i);
			seekWhenPrepared = 0;
		} else
			seekWhenPrepared = i;
	}

	@Override
	public boolean isPlaying() {
		boolean flag;
		if (isInPlaybackState() && mediaPlayer.isPlaying())
			flag = true;
		else
			flag = false;
		return flag;
	}

	@Override
	public int getBufferPercentage() {
		int i;
		// Reports 0 once the player is released, even though bufferPercentage keeps its last
		// value.
		if (mediaPlayer != null)
			i = bufferPercentage;
		else
			i = 0;
		return i;
	}

	// Playable once past preparing and not in error
	private boolean isInPlaybackState() {
		return mediaPlayer != null && currentState != -1 && currentState != 0
				&& currentState != 1;
	}

	@Override
	public boolean canPause() {
		return canPause;
	}

	@Override
	public boolean canSeekBackward() {
		return canSeekBackward;
	}

	@Override
	public boolean canSeekForward() {
		return canSeekForward;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	@Override
	public View getVideoView() {
		return this;
	}

	@Override
	public void onNetworkChanged(NetworkStatus networkstatus) {
	}
	
	@Override
	public void setOnVideoSizeChangedListener(
			OnVideoSizeChangedListener onvideosizechangedlistener) {
		videoSizeChangedListener = onvideosizechangedlistener;
	}

	@Override
	public void SleepPlayer() {
	}

	@Override
	public void WakeupPlayer() {
	}
	
	@Override
	public void SetADSDKState(String arg) {}
	
	@Override
	public AudioTrackLanguage getCurrentAudioTrack() {
		return null;
	}
	  
	@Override
	public void startSeamless(int next_type, int clear_type, int play_time,
			String picUrl) {
	}
	
	@Override
	public void initData() {
	}

	@Override
	public void SetMute(boolean b) {
	}

	@Override
	public int getBufferLength() {
		return Integer.MAX_VALUE;
	}
	@Override
	public void setOnDoingPrepareAsyncListener(QYMediaPlayer$OnDoingPrepareAsyncListener doingprepareasynclistener) {}
	
	@Override
	public BitStream GetCurrentBitStream()
	{	
		return null;
	}
	@Override
	public VideoInfo getVideoInfo()
	{
		return null;
	}
	
	@Override
	public void setHWVideoRenderArea(Bundle bundle)
	{
	}
	@Override
	public void setHardWareFlag(boolean flag)
	{
	}
	@Override
	public void startVideo()
	{
	}
	
	@Override
	public void clear() {
		
	}
	@Override
	public void Login(UserInfo userinfo) {
		
	}
	
	@Override
	public void setNextMovieInfo(MovieInitParams movieinitparams) {
		
	}

	@Override
	public BitStream[] GetBitStreams(AudioTrackLanguage audiotracklanguage) {
		return null;
	}

	@Override
	public String adCommand(ADCommand ad_command, String plocation) {
		return null;
	}
	
	@Override
	public String GetMovieJSON() {
		return null;
	}
	
	@Override
	public long getEPGServerTime() {
		return 0;
	}
	
	@Override
	public void setVideoPath(MovieSource movieSource) {
		
	}

	@Override
	public void changeWindow(SurfaceView playerView, int left, int top) {
		
	}

	@Override
	public long getLiveCurrentTime() {
		return 0;
	}

	@Override
	public int getAdsTimeLength() {
		return 0;
	}

	@Override
	public void resetWindow() {
		
	}


	@Override
	public void setVideoPathForReplace(String urlString) {
		
	}

	@Override
	public int[] GetSubtitleLanguages() {
		// Returns an empty array rather than null, so callers can iterate over it directly.
		return new int[0];
	}

	@Override
	public int GetCurrentSubtitleLanguage() {
		return 0;
	}

	/**
	 * Does nothing; only the int overload seeks.
	 */
	@Override
	public void seekTo(long msec) {
		
	}
}
