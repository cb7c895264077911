/*
 * Runs a full-screen screen that records or replays a song, turning button and back-key presses
 * into numeric events for a controller and redrawing its views for numeric status codes. onCreate
 * loads the native frame filter, builds the views, draws the first status from the launching
 * intent, then creates the controller and forwards resume, pause, stop, destroy and new-intent
 * calls to it. The current status lives in the TvAdapter singleton: onUIStatusChanged writes it,
 * and onClick and onProgressChanged read it to pick an event or a place for progress text.
 */
package org.teldetix.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.video.ppq.camcorder.CameraGLView;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.customdialog.DialogHelper;

import org.cocos2dx.lib.ppq.encoder.EglObject;
import org.teldetix.video.recorder.DongleAdapter;
import org.teldetix.video.recorder.QimoLog;
import org.teldetix.video.recorder.RouterAdapter;
import org.teldetix.video.recorder.SearchClickListener;
import org.teldetix.video.recorder.TvAdapter;
import org.teldetix.video.ui.QIYIVideoView;
import org.velreren.android.resource.DrawableIds;
import org.velreren.android.resource.IdRes;
import org.velreren.android.resource.LayoutIds;
import logging.DebugLog;
import org.velreren.basecore.utils.ResourceUtils;
import org.velreren.basecore.utils.StringUtils2;

public class MediaRecoderActivity extends Activity implements View.OnClickListener,SearchClickListener,RouterAdapter{
    private static final String TAG = "MediaRecoderActivity";

    private TextView statusText= null;
    
    private TextView musicTitleText=null;
    private TextView timeText=null;
    private ImageView recordButton=null;
    private ImageView startButton=null;
    private ImageView mainButton=null;
    private ImageView bgmButton=null;
    private QIYIVideoView videoView=null;
    private RelativeLayout videoContainer=null;
    private CameraGLView cameraView=null;
    
    /**
     * Prefix set by onUIStatusChanged; onProgressChanged appends time text to it, and statuses
     * that set no message keep the previous one.
     */
    private String statusMessage=null;
    
    private OrientationEventListener orientationListener = null;
	
	
    /**
     * Receives the lifecycle calls and every click or back-key event; it is null until onCreate
     * assigns it.
     */
    DongleAdapter controller=null;
	
    /**
     * 屏幕方向
     */
    int defaultOrientation = 270;
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	DebugLog.log(TAG, "LifeCercle #", (Object) "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.media_recorder_activity);
        // A missing library or a failure in EglObject.eglUtilInit is only printed, so onCreate
        // continues either way.
        try {
			System.loadLibrary("framefilter");
			EglObject.eglUtilInit();
	} catch (UnsatisfiedLinkError e) {
		e.printStackTrace();
	} catch (Exception e) {
		e.printStackTrace();
	}
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // 全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // initViews must run before initUIModel, which calls onUIStatusChanged and touches the
        // views; the first status is therefore drawn before the controller exists.
        initViews();
        initUIModel();
        controller=new QimoLog(this);
        controller.onCreate(this);
        controller.setVideoView(videoView,videoContainer);

        // The listener is enabled only when the device can report orientation, and onDestroy
        // disables it.
        orientationListener = new PopupCallback(this, this, SensorManager.SENSOR_DELAY_NORMAL);
		/* 屏幕方向监控 */
		if (orientationListener.canDetectOrientation()) {
			DebugLog.log(TAG, "Can detect orientation");
			orientationListener.enable();
		} else {
			DebugLog.log(TAG, "Cannot detect orientation");
			orientationListener.disable();
		}
    }
    
    private void initViews(){
    	cameraView= (CameraGLView) findViewById(IdRes.camera_view);
        startButton=(ImageView) findViewById(IdRes.start_button);
        recordButton=(ImageView) findViewById(IdRes.record_button);
        mainButton=(ImageView) findViewById(IdRes.main_button);
        bgmButton=(ImageView) findViewById(IdRes.bgm_button);
        statusText=(TextView) findViewById(IdRes.status_text);
        musicTitleText=(TextView) findViewById(IdRes.music_title_text);
        timeText=(TextView) findViewById(IdRes.time_text);
        videoView=(QIYIVideoView) findViewById(IdRes.video_view);
        videoContainer = (RelativeLayout) findViewById(IdRes.video_container);
        
        findViewById(IdRes.title_tip_one).setOnClickListener(this);
        findViewById(IdRes.title_tip_two).setOnClickListener(this);
        findViewById(IdRes.title_tip_three).setOnClickListener(this);
        findViewById(IdRes.title_tip_four).setOnClickListener(this);
        
        // An empty saved name falls back to the fixed word in the room title.
        String babyName = (String)PreferenceUtils.get(this, "baby_name", "");
        ((TextView)findViewById(IdRes.room_title_text)).setText((StringUtils2.isEmpty(babyName)?"我":babyName)+ "的音乐室");
        startButton.setOnClickListener(this);
        mainButton.setOnClickListener(this);
        bgmButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
    }
    

    private void initUIModel() {
    	// The intent must carry this extra, since a missing one gives null and equals would throw;
    	// any value other than media_replay_model selects record mode.
    	if(getIntent().getStringExtra("startMediaRecorderModel").equals("media_replay_model")){
    		DebugLog.log(TAG, "initUIModel #", (Object) "media_replay_model");
    		TvAdapter.getInstance().setRecordModel(false);
    		if(TvAdapter.getInstance().getCurrentSong() != null){
    			// Status 32 takes the song title as msg[0] and the starting time text as msg[1];
    			// with no current song nothing is drawn.
    			this.onUIStatusChanged(32, TvAdapter.getInstance().getCurrentSong().title, "00:00/01:00");
    		}
    	}else{
    		DebugLog.log(TAG, "initUIModel #", (Object) "media_record_model");
    		TvAdapter.getInstance().setRecordModel(true);
    		// Record mode starts at status 1 when the original song is to play and status 6
    		// otherwise, the two starting states onClick accepts for the main button.
    		if (!TvAdapter.getInstance().isPlayOriginalSong()) {
    			DebugLog.log(TAG, "initUIModel #", (Object) "RECORD_WITHOUT_BGM_STATUS");
    			this.onUIStatusChanged(6);
    		} else {
    			DebugLog.log(TAG, "initUIModel #", (Object) "RECORD_PLAY_ORIGINAL_STATUS");
    			this.onUIStatusChanged(1);
    		}
    	}
    
    }    
   
   
    @Override
    protected void onResume() {
    	DebugLog.log(TAG,"LifeCercle #", (Object) "onResume");
        super.onResume();
        controller.onResume(this);
    }

    @Override
    protected void onPause() {
    	DebugLog.log(TAG,"LifeCercle #", (Object) "onPause");
        super.onPause();
        controller.onPause(this);
    }

	@Override
	protected void onStop() {
		DebugLog.log(TAG, "LifeCercle #", (Object) "onStop");
		super.onStop();
        controller.onStop(this);
	}

	@Override
    protected void onDestroy() {
    	DebugLog.log(TAG, "LifeCercle #", (Object) "onDestroy");
		super.onDestroy();
        controller.onDestroy(this);
        orientationListener.disable();
    }

	@Override
	protected void onNewIntent(Intent intent) {
		DebugLog.log(TAG,"LifeCercle #", (Object) "onNewIntent");
		super.onNewIntent(intent);
		controller.onNewIntent(this,intent);
	}
    
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }
    

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is forwarded as event 2 and consumed; other keys return false without reaching the
		// superclass.
		case KeyEvent.KEYCODE_BACK:
			controller.handleEvent(2);
			return true;
		default:
			return false;
		}
	}
	
	@Override
	public void onClick(View v) {
		// -1 stays when a click maps to nothing, and it is still passed to handleEvent at the end.
		int event = -1;
		int id = v.getId();
		
		boolean willPlayOriginalSong=TvAdapter.getInstance().isPlayOriginalSong();
		// The main button's event depends on the mode and the stored status: status 4 or 5 gives
		// event 3 in either mode, status 6 gives 7 only without the original song, and status 1
		// gives 1 only with it; any other status leaves -1.
		if(id == IdRes.main_button){
			int mainButtonStatus = TvAdapter.getInstance().getStatus();
			if(!willPlayOriginalSong){
				switch (mainButtonStatus) {
				case 6:
					event = 7;
					break;
				case 4:
					event = 3;
					break;
				case 5:
					event = 3;
					break;
				default:
					break;
				}
			}else{
				switch (mainButtonStatus) {
				case 1:
					event = 1;
					break;
				case 4:
					event = 3;
					break;
				case 5:
					event = 3;
					break;
				default:
					break;
				}
			}
		}else if(id == IdRes.bgm_button){
			// This button sends event 5 only in original-song mode; otherwise the click leaves -1.
			if(willPlayOriginalSong){
				event = 5;
			}
		}else if(id == IdRes.record_button){
			event = 4;
		}else if(id == IdRes.start_button){
			event = 2;
		}else if(id == IdRes.title_tip_one){
			DialogHelper.getInstance(getBaseContext()).show(6);
		} else if (id == IdRes.title_tip_two) {
			DialogHelper.getInstance(getBaseContext()).show(7);
		} else if (id == IdRes.title_tip_three) {
			DialogHelper.getInstance(getBaseContext()).show(8);
		} else if (id == IdRes.title_tip_four) {
			DialogHelper.getInstance(getBaseContext()).show(9);
		}
		controller.handleEvent(event);
	}

	@Override
	public void onUIStatusChanged(int status,Object... msg) {
		/* set original sound button */
		boolean willPlayOriginalSong=TvAdapter.getInstance().isPlayOriginalSong();
		// The original-song icon is refreshed on every status change, before the status switch.
		if(willPlayOriginalSong){
			bgmButton.setImageResource(DrawableIds.original_song_on);
		}else{
			bgmButton.setImageResource(DrawableIds.original_song_off);
		}
		
		/* set UI status */
		DebugLog.log(TAG, "onUIStatusChanged #", (Object) ("current Stauts = "+status));
		// Storing the status here is what onClick and onProgressChanged later read.
		TvAdapter.getInstance().setStatus(status);
		
		switch (status) {
		// Needs a String in msg[0], appended to the buffering message.
		case 2: // buffering accompaniment
			cameraView.setVisibility(View.VISIBLE);
			statusMessage="正在缓存伴奏歌曲...";
			statusMessage+=(String)msg[0];
			mainButton.setEnabled(false);
			mainButton.setImageResource(DrawableIds.main_button_disabled);
			break;
		case 4: // recording
			statusMessage="正在录像...";
			recordButton.setVisibility(View.VISIBLE);
			bgmButton.setVisibility(View.VISIBLE);
			findViewById(IdRes.countdown_image).setVisibility(View.INVISIBLE);
			cameraView.setVisibility(View.VISIBLE);
			mainButton.setEnabled(true);
			mainButton.setImageResource(DrawableIds.main_button_stop);
			break;
		case 3: // countdown before recording
			cameraView.setVisibility(View.GONE);
			statusMessage="正在准备录制...";
			mainButton.setEnabled(false);
			mainButton.setImageResource(DrawableIds.main_button_disabled);
			// msg[0] must be a String; for "3" the drawable named cartoon_record_countdown_3 is
			// looked up by name.
			String cDownAnimationName="cartoon_record_countdown_"+(String)msg[0];
			findViewById(IdRes.countdown_image).setVisibility(View.VISIBLE);
			((ImageView)findViewById(IdRes.countdown_image)).setImageResource(ResourceUtils.getDrawableId(cDownAnimationName));
			
			break;
		// Sets no status message, so the text from the previous status stays.
		case 6: // record without background music
			cameraView.setVisibility(View.VISIBLE);
			findViewById(IdRes.countdown_image).setVisibility(View.INVISIBLE);
			findViewById(IdRes.replay_layout).setVisibility(View.INVISIBLE);
			findViewById(IdRes.record_layout).setVisibility(View.VISIBLE);
			recordButton.setVisibility(View.INVISIBLE);
			bgmButton.setVisibility(View.INVISIBLE);
			mainButton.setVisibility(View.VISIBLE);
			mainButton.setEnabled(true);
			mainButton.setImageResource(DrawableIds.main_button_start);
			break;
		case 1: // playing the original song
			statusMessage="正在播放原唱...";
			cameraView.setVisibility(View.VISIBLE);
			findViewById(IdRes.countdown_image).setVisibility(View.INVISIBLE);
			findViewById(IdRes.replay_layout).setVisibility(View.INVISIBLE);
			findViewById(IdRes.record_layout).setVisibility(View.VISIBLE);
			recordButton.setVisibility(View.INVISIBLE);
			bgmButton.setVisibility(View.INVISIBLE);
			mainButton.setVisibility(View.VISIBLE);
			mainButton.setEnabled(true);
			mainButton.setImageResource(DrawableIds.main_button_start);
			break;
		case 32: // replaying a saved song
			findViewById(IdRes.record_layout).setVisibility(View.INVISIBLE);
			findViewById(IdRes.replay_layout).setVisibility(View.VISIBLE);
			cameraView.setVisibility(View.GONE);
			musicTitleText.setText((String)msg[0]);
			timeText.setText((String)msg[1]);
			statusMessage="正在播放我唱的歌...";
			break;
		case 5: // replaying the recorded video
			mainButton.setEnabled(true);
			statusMessage="正在回放录制视频...";
			cameraView.setVisibility(View.GONE);
			break;
		// Unknown codes are still stored above and leave statusMessage as it was.
		default:
			break;
		}
		statusText.setText(statusMessage);
	}
	
	
	@Override
	public void onProgressChanged(int position, int duration) {
		// With a duration of 0 or less only the position is shown; otherwise position and duration
		// are joined by a slash.
		String text=StringUtils2.formatTime(position)+( duration > 0 ?"/"+ StringUtils2.formatTime(duration): "");
		// Statuses 1, 4 and 5 append the time to the status message, 32 writes it to the separate
		// time text, and any other status ignores the update.
		switch (TvAdapter.getInstance().getStatus()) {
		case 1:
			statusText.setText(statusMessage+text);
			break;
		case 5:
			statusText.setText(statusMessage+text);
			break;
		case 4:
			statusText.setText(statusMessage+text);
			break;
		case 32:
			timeText.setText(text);
			break;
		default:
			break;
		}
	}
}
