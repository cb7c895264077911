/*
 * Runs a full-screen music-room screen that either records a singing video with the front camera
 * or replays a finished recording, chosen by the "startMediaRecorderModel" intent extra. The
 * activity is a thin view layer: lifecycle callbacks and status requests go to a
 * RecordPresenterImpl, which calls back through onUiStatusChanged, onTimeChanged,
 * setIndicatorVisible and onCountChanged. The current UI status integer and the accompaniment flag
 * live in the RecordStateManager singleton, which this screen and the presenter share. onClick
 * reads that status to choose the next one, and onUiStatusChanged stores it before redrawing.
 * Sound-effect buttons play looping frame animations beside this status flow.
 */
package org.teldetix.video.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.video.ppq.camcorder.CameraGLView;
import com.velreren.baselib.utils.resource.ResourceHelper;
import app.globals.AppContext;
import com.velreren.video.child.customdialog.DialogManager;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.user.UserInfoManager;
import com.velreren.video.child.utils.ClickPingback;
import com.velreren.video.child.utils.ScreenInfo;
import com.velreren.video.child.utils.StringUtils;
import org.cocos2dx.lib.ppq.encoder.EglObject;
import org.teldetix.video.R;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.guide.RecordGuide;
import org.teldetix.video.record.listener.RecordUiCallback;
import org.teldetix.video.record.model.RecordSongInfo;
import org.teldetix.video.record.presenter.RecordContract;
import org.teldetix.video.record.presenter.RecordPresenterImpl;
import org.teldetix.video.record.state.RecordStateManager;
import org.teldetix.video.view.FontTextView;
import logging.Logger2;

/**
 * 音乐室录像页面：录制演唱视频以及回放已录制的视频
 */
public class MediaRecordActivity extends Activity implements View.OnClickListener, RecordContract.RecordView, RecordUiCallback {
    /**
     * Log tag for the lifecycle and status traces written through Logger2.
     */
    private final static String TAG = "MusicRoom.MediaRecordActivity";

    // 界面状态
    private static final int RECORD_PLAY_ORIGINAL_STATUS = 1;
    /**
     * These status codes are stored in RecordStateManager and passed to presenter.setStatus;
     * onClick picks transitions among them and onUiStatusChanged maps each one to a layout.
     */
    private static final int RECORD_PRE_STATUS = 2;
    private static final int RECORD_READY_STATUS = 3;
    private static final int RECORD_CONTINUE_STATUS = 4;
    private static final int RECORD_STOP_STATUS = 5;
    /**
     * The pair used when recording has no accompaniment: 6 is the start screen and 7 is requested
     * when recording begins.
     */
    private static final int RECORD_WITHOUT_BGM_STATUS = 6;
    private static final int RECORD_WITHOUT_BGM_START_STATUS = 7;
    /**
     * Requested by tapping the loop counter: 8 when it switches into the selected state and 9 when
     * it switches back.
     */
    private static final int RECORD_REPEAT_SINGLE_STATUS = 8;
    private static final int RECORD_REPEAT_ALL_STATUS = 9;
    /**
     * Used only when the screen is opened in replay mode. Its params carry a title, a time text
     * and an optional author instead of recording data.
     */
    private static final int REPLAY_MODEL = 32;

    //record
    RecordContract.RecordPresenter presenter;

    /**
     * Passed to requestPermissions when the camera is not yet granted.
     */
    private static final int CAMERA_PERMISSION_REQUEST_CODE = 6;

    //setting
    int defaultRotation = 270;

    /**
     * Created in initOrientation and disabled again in onDestroy.
     */
    private OrientationEventListener orientationListener;

    /**
     * Prefix text for the current status, set by onUiStatusChanged. onTimeChanged appends the
     * formatted time to it for the play, record and playback statuses.
     */
    private String statusMessage;
    //views
    private CameraGLView cameraView;
    private ImageView backButton, reRecordButton, recordActionButton;
    private ImageView bgmToggleButton, recordIndicator;
    private FontTextView statusText, authorText, timeText, loopCountText;
    /**
     * Handed to the presenter in onCreate and resized to a 16:9 box in initViews.
     */
    private RelativeLayout videoContainer;

    //state
    private UserInfoManager dataManager;

    /**
     * Number shown on the loop counter. onCountChanged sets it from the presenter and each tap on
     * the counter moves it by one.
     */
    private int loopCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Replay mode needs no camera, so the permission check runs only for recording.
        if (!getIntent().getStringExtra("startMediaRecorderModel").equals("media_replay_model")) {
            // When permission is missing, checkCameraPermission only starts an asynchronous
            // request and returns false. finish() does not leave onCreate, so the views and
            // presenter below are still built before the activity closes.
            if (!checkCameraPermission(this)) {
                finish();
            }
        }
        Logger2.log(TAG, "LifeCercle #", "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_record);

        // 加载so库
        try {
            // Loads the native filter library and EGL helpers. Both kinds of failure are only
            // printed, so the screen still opens without them.
            System.loadLibrary("framefilter");
            EglObject.eglUtilInit();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        dataManager = UserInfoManager.getInstance();
        // Order matters: the views must exist before initUiMode, which calls onUiStatusChanged,
        // and before the presenter, which receives videoContainer.
        initViews();
        initTitle();
        initUiMode();
        initOrientation();
        presenter = new RecordPresenterImpl(this, videoContainer);  //初始化presenter
        presenter.attach(this);
    }


    private void initViews() {
        // A transparent window format, full screen, and keep-screen-on so the display does not
        // sleep during a take.
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        cameraView = (CameraGLView) findViewById(R.id.camera_view);

        backButton = (ImageView) findViewById(R.id.back_button);
        reRecordButton = (ImageView) findViewById(R.id.re_record_button);
        recordActionButton = (ImageView) findViewById(R.id.record_action_button);
        bgmToggleButton = (ImageView) findViewById(R.id.bgm_toggle_button);
        recordIndicator = (ImageView) findViewById(R.id.record_indicator);

        statusText = (FontTextView) findViewById(R.id.status_text);
        authorText = (FontTextView) findViewById(R.id.author_text);
        timeText = (FontTextView) findViewById(R.id.time_text);
        loopCountText = (FontTextView) findViewById(R.id.loop_count_text);

        videoContainer = (RelativeLayout) findViewById(R.id.video_container);

        // Example: a screen height of 720 px gives a container width of 720 * 16 / 9 = 1280 px.
        // Integer division truncates any remainder.
        ViewGroup.LayoutParams lp = videoContainer.getLayoutParams();
        lp.height = ScreenInfo.getInstance().getScreenHeight();  // 布局中高度设为match_parent,定不了宽度,所以只需要设置高度
        lp.width = lp.height * 16 / 9;
        videoContainer.setLayoutParams(lp);

        // The four sound-effect buttons share onClick with the recording controls.
        findViewById(R.id.drum_button).setOnClickListener(this);
        findViewById(R.id.hammer_button).setOnClickListener(this);
        findViewById(R.id.clap_button).setOnClickListener(this);
        findViewById(R.id.horn_button).setOnClickListener(this);


        backButton.setOnClickListener(this);
        recordActionButton.setOnClickListener(this);
        bgmToggleButton.setOnClickListener(this);
        reRecordButton.setOnClickListener(this);
        loopCountText.setOnClickListener(this);
    }

    /**
     * Builds the title from the child's nickname. It falls back to "我" when there is no child data
     * or the nickname is empty.
     */
    private void initTitle() {
        UsercontrolDataNew.ChildData data = UserInfoManager.getInstance().getChildData();
        String nickname = data != null ? data.nickname : "";
        ((TextView) findViewById(R.id.title_text)).setText((StringUtils.isEmpty(nickname) ? "我" : nickname) + "的音乐室");
    }

    /**
     * The listener is enabled only when the device can detect orientation; otherwise it is
     * explicitly disabled.
     */
    private void initOrientation() {
        orientationListener = new OrientationHelper(this, this, SensorManager.SENSOR_DELAY_NORMAL);

        if (orientationListener.canDetectOrientation()) {
            Logger2.log(TAG, "Can detect orientation");
            orientationListener.enable();
        } else {
            Logger2.log(TAG, "Cannot detect orientation");
            orientationListener.disable();
        }
    }

    /**
     * Sets the click-tracking page name, sends a page pingback and chooses the first UI status
     * from the launch mode.
     */
    private void initUiMode() {
        Intent intent = getIntent();
        ClickPingback.rpage = "rpage_dhw_sing";
        if (intent.getStringExtra("startMediaRecorderModel").equals("media_replay_model")) {
            ClickPingback.sendPingback(22, null, "dhw_player", null, null);
            Logger2.log(TAG, "checkUIStatus #", "media_replay_model");
            // Replay turns the accompaniment flag off. With no song info no status is set, and the
            // screen keeps its layout defaults.
            RecordStateManager.getInstance().setWithBgm(false);
            RecordSongInfo songInfo = RecordStateManager.getInstance().getSongInfo();
            findViewById(R.id.title_text).setVisibility(View.INVISIBLE);
            if (songInfo != null) {
                String title = RecordStateManager.getInstance().getSongInfo().title;
                // The author comes from the "user_name" extra. When that is empty it falls back to
                // the child's nickname, which can still be missing if no child data exists.
                String author = intent.getStringExtra("user_name");
                if (TextUtils.isEmpty(author)) {
                    UsercontrolDataNew.ChildData data = UserInfoManager.getInstance().getChildData();
                    if (data != null)
                    author = data.nickname;
                }
                // "00:00/01:00" is a placeholder time; onTimeChanged replaces it in timeText once
                // the presenter reports progress.
                onUiStatusChanged(REPLAY_MODEL, title, "00:00/01:00", "作者：" + author);
            }
        } else {
            ClickPingback.sendPingback(22, null, "rpage_dhw_sing", null, null);
            Logger2.log(TAG, "checkUIStatus #", "media_record_model");
            // Recording mode turns the flag on, then hasBgm chooses between the no-accompaniment
            // start screen and playing the original song.
            RecordStateManager.getInstance().setWithBgm(true);
            if (!RecordStateManager.getInstance().hasBgm()) {
                Logger2.log(TAG, "checkUIStatus #", "RECORD_WITHOUT_BGM_STATUS");
                onUiStatusChanged(RECORD_WITHOUT_BGM_STATUS);
            } else {
                Logger2.log(TAG, "checkUIStatus #", "RECORD_PLAY_ORIGINAL_STATUS");
                onUiStatusChanged(RECORD_PLAY_ORIGINAL_STATUS);
            }
        }
    }

    @Override
    protected void onResume() {
        Logger2.log(TAG, "LifeCercle #", "onResume");
        super.onResume();

        // A guide that is still needed is dismissed here before the presenter resumes.
        if (RecordGuide.isNeeded()) {
            RecordGuide.dismiss();
        }

        presenter.onResume(this);
    }

    @Override
    protected void onPause() {

        Logger2.log(TAG, "LifeCercle #", "onPause");
        super.onPause();

        presenter.onPause(this);

    }

    @Override
    protected void onStop() {
        Logger2.log(TAG, "LifeCercle #", "onStop");
        super.onStop();

        presenter.onStop(this);

    }

    @Override
    protected void onDestroy() {
        Logger2.log(TAG, "LifeCercle #", "onDestroy");
        super.onDestroy();
        // The presenter is torn down first, then orientation callbacks are stopped.
        presenter.onDestroy(this);

        orientationListener.disable();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        Logger2.log(TAG, "LifeCercle #", "onNewIntent");
        super.onNewIntent(intent);
        presenter.onNewIntent(this, intent);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is routed to showExitDialog and consumed. Other keys return false without
            // calling super.
            case KeyEvent.KEYCODE_BACK:
                showExitDialog();
                return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // -1 means no transition was chosen. It is still handed to presenter.setStatus at the end
        // for clicks that picked nothing, such as the sound buttons.
        int nextStatus = -1;
        // Read once up front; both the record button and the toggle branch depend on it.
        boolean withBgm = RecordStateManager.getInstance().hasBgm();
        if (id == R.id.record_action_button) {
            int currStatus = RecordStateManager.getInstance().getUiStatus();

            // Without accompaniment, tapping during recording (4) or playback (5) goes back to the
            // countdown (3), and the start screen (6) starts recording (7). Other statuses leave
            // -1.
            if (!withBgm) {
                switch (currStatus) {
                    case RECORD_CONTINUE_STATUS:
                    case RECORD_STOP_STATUS:
                        nextStatus = RECORD_READY_STATUS;
                        ClickPingback.sendPingback(0, null, null, null, "dhw_Sing_sav"); //点击pingback
                        break;
                    case RECORD_WITHOUT_BGM_STATUS:
                        nextStatus = RECORD_WITHOUT_BGM_START_STATUS;
                        ClickPingback.sendPingback(0, null, null, null, "dhw_Sing_sind"); //点击pingback
                        break;
                }
            } else {
                // With accompaniment, tapping while the original plays asks for the same status
                // again, and recording or playback goes back to the countdown. The presenter
                // decides what a repeated status means.
                switch (currStatus) {
                    case RECORD_PLAY_ORIGINAL_STATUS:
                        nextStatus = RECORD_PLAY_ORIGINAL_STATUS;
                        break;
                    case RECORD_CONTINUE_STATUS:
                    case RECORD_STOP_STATUS:
                        nextStatus = RECORD_READY_STATUS;
                        break;
                }
            }
        } else if (id == R.id.bgm_toggle_button) {
            ClickPingback.sendPingback(0, null, null, null, "dhw_Sing_lsin"); //点击pingback
            // 有背景音乐时才切换模式
            if (withBgm) {
                nextStatus = RECORD_STOP_STATUS;
            }
        } else if (id == R.id.re_record_button) {
            ClickPingback.sendPingback(0, null, null, null, "dhw_Sing_rrec"); //点击pingback
            // Re-record asks for status 4 whatever the current status is.
            nextStatus = RECORD_CONTINUE_STATUS;

        } else if (id == R.id.back_button) {
            // Returns early so presenter.setStatus is not called for the back button.
            showExitDialog();
            return;

        } else if (id == R.id.drum_button) {
            ClickPingback.sendPingback(0, null, null, null, "dhw_Sing_dru"); //点击pingback
            // Each sound button shows dialog 5 to 8 and animates the matching view "MP3_1" to
            // "MP3_4".
            DialogManager.getInstance().show(5);
            startMp3Animation(1);

        } else if (id == R.id.hammer_button) {
            ClickPingback.sendPingback(0, null, null, null, "dhw_Sing_ham"); //点击pingback
            DialogManager.getInstance().show(6);
            startMp3Animation(2);
        } else if (id == R.id.clap_button) {
            ClickPingback.sendPingback(0, null, null, null, "dhw_Sing_cla"); //点击pingback
            DialogManager.getInstance().show(7);
            startMp3Animation(3);
        } else if (id == R.id.horn_button) {
            ClickPingback.sendPingback(0, null, null, null, "dhw_Sing_hor"); //点击pingback
            DialogManager.getInstance().show(8);
            startMp3Animation(4);
        } else if (id == R.id.loop_count_text) {
            // Both lines read the selection before it flips below, so the order matters. Example:
            // count 3, not selected, gives status 8 and count 4, then the counter becomes
            // selected; the next tap gives status 9 and count 3.
            nextStatus = loopCountText.isSelected() ? RECORD_REPEAT_ALL_STATUS : RECORD_REPEAT_SINGLE_STATUS;
            loopCount = loopCountText.isSelected() ? loopCount - 1 : loopCount + 1;
            loopCountText.setText(loopCount + "");
            loopCountText.setSelected(!loopCountText.isSelected());
        }

        // Starting original playback or accompaniment-free recording first shows the guide when it
        // is needed. In that case no status is sent, and the user must tap again.
        if ((nextStatus == RECORD_PLAY_ORIGINAL_STATUS || nextStatus == RECORD_WITHOUT_BGM_START_STATUS)
                && RecordGuide.isNeeded()) {
            RecordGuide.show(this);
        } else {
            presenter.setStatus(nextStatus);
        }
    }

    private void startMp3Animation(int i) {
        // The view is looked up by resource name, and its drawable must be an AnimationDrawable
        // for the cast to work.
        ImageView iv = (ImageView) findViewById(ResourceHelper.getIdByName("MP3_" + i));
        iv.clearAnimation();
        AnimationDrawable anim = (AnimationDrawable) iv.getDrawable();
        anim.start();
        // Set after start, so the animation keeps looping until the Mp3AnimationStopTask, posted
        // with this activity and the animation, runs 5000 ms later.
        anim.setOneShot(false);
        iv.postDelayed(new Mp3AnimationStopTask(this, anim), 5000);
    }


    @Override
    public void onUiStatusChanged(int uiStatus, Object... params) {
        // 根据是否有伴奏设置切换按钮的图标
        if (RecordStateManager.getInstance().hasBgm()) {
            bgmToggleButton.setImageResource(R.drawable.mediarecord_gosolo_button_selector);
        } else {
            bgmToggleButton.setImageResource(R.drawable.mediarecord_goaccompany_button_selector);
        }

        Logger2.log(TAG, "onUIStatusChanged #", "current Stauts = " + uiStatus);
        // Stored before redrawing so later onClick and onTimeChanged calls see the new status.
        RecordStateManager.getInstance().setUiStatus(uiStatus);

        // The indicator is hidden on every change; only RECORD_CONTINUE_STATUS starts it blinking
        // again.
        stopBlink(recordIndicator);

        switch (uiStatus) {
            case RECORD_PLAY_ORIGINAL_STATUS:
                statusMessage = "正在播放原唱...";
                cameraView.setVisibility(View.VISIBLE);
                findViewById(R.id.countdown_image).setVisibility(View.INVISIBLE);
                findViewById(R.id.replay_info_layout).setVisibility(View.INVISIBLE);
                findViewById(R.id.record_control_layout).setVisibility(View.VISIBLE);

                reRecordButton.setVisibility(View.INVISIBLE);
                bgmToggleButton.setVisibility(View.INVISIBLE);
                recordActionButton.setVisibility(View.VISIBLE);
                recordActionButton.setEnabled(true);
                recordActionButton.setImageResource(R.drawable.mediarecord_play_button_selector);
                break;

            case RECORD_PRE_STATUS:
                cameraView.setVisibility(View.VISIBLE);
                statusMessage = "正在缓存伴奏歌曲...";
                // Callers must pass a String in params[0]; it is appended to the caching message.
                statusMessage += (String) params[0];
                recordActionButton.setEnabled(false);
                recordActionButton.setImageResource(R.drawable.mediarecord_start_button_unavailable);

                break;

            case RECORD_READY_STATUS:
                cameraView.setVisibility(View.GONE);
                statusMessage = "正在准备录制...";
                recordActionButton.setEnabled(false);
                recordActionButton.setImageResource(R.drawable.mediarecord_start_button_unavailable);

                // params[0] picks the countdown frame. Example: "3" loads the drawable named
                // "cartoon_record_countdown_3".
                String countdownName = "cartoon_record_countdown_" + (String) params[0];
                findViewById(R.id.countdown_image).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.countdown_image)).setImageResource(ResourceHelper.getDrawableIdByName(countdownName));
                break;

            case RECORD_CONTINUE_STATUS:
                statusMessage = "正在录像...";
                reRecordButton.setVisibility(View.VISIBLE);
                bgmToggleButton.setVisibility(View.VISIBLE);
                startBlink(recordIndicator);

                findViewById(R.id.countdown_image).setVisibility(View.INVISIBLE);
                cameraView.setVisibility(View.VISIBLE);
                recordActionButton.setEnabled(true);
                recordActionButton.setImageResource(R.drawable.mediarecord_stop_button_selector);
                break;

            // Only the message, the button's enabled state and the camera change; the button icon
            // and the other controls keep their previous state.
            case RECORD_STOP_STATUS:
                statusMessage = "正在回放录制视频...";
                recordActionButton.setEnabled(true);
                cameraView.setVisibility(View.GONE);
                break;

            case RECORD_WITHOUT_BGM_STATUS:
                cameraView.setVisibility(View.VISIBLE);
                findViewById(R.id.countdown_image).setVisibility(View.INVISIBLE);
                findViewById(R.id.replay_info_layout).setVisibility(View.INVISIBLE);
                findViewById(R.id.record_control_layout).setVisibility(View.VISIBLE);

                reRecordButton.setVisibility(View.INVISIBLE);
                bgmToggleButton.setVisibility(View.INVISIBLE);
                recordActionButton.setVisibility(View.VISIBLE);
                recordActionButton.setEnabled(true);
                recordActionButton.setImageResource(R.drawable.mediarecord_play_button_selector);
                break;

            case REPLAY_MODEL:
                // params[0] is the title, params[1] the time text and params[2] an optional author
                // line.
                statusMessage = (String) params[0];
                statusText.setTextColor(getResources().getColor(R.color.replay_status_text_color));
                statusText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                cameraView.setVisibility(View.GONE);
                findViewById(R.id.record_control_layout).setVisibility(View.INVISIBLE);
                findViewById(R.id.replay_info_layout).setVisibility(View.VISIBLE);

                // The author is written only when a third parameter is present; otherwise the
                // previous author text stays.
                if (params.length > 2) {
                    authorText.setText((String) params[2]);
                }
                timeText.setText((String) params[1]);
                break;
        }

        // Runs for every status. Statuses without a case, such as 7, 8 or 9, reuse the last
        // statusMessage.
        statusText.setText(statusMessage);
    }


    @Override
    public void onTimeChanged(int leftTime, int totalTime) {
        // Example: with formatTime giving "00:12" and "01:00", the text is "00:12/01:00". A total
        // of zero or less shows only the left time.
        String time = StringUtils.formatTime(leftTime) + (totalTime <= 0 ? "" : ("/" + StringUtils.formatTime(totalTime)));
        // 按当前状态显示播放或录制时间
        int currentStatus = RecordStateManager.getInstance().getUiStatus();
        switch (currentStatus) {
            case RECORD_PLAY_ORIGINAL_STATUS:
                statusText.setText(statusMessage + time);
                break;
            // Ticks are ignored while caching or counting down, so the caching and countdown texts
            // stay in place.
            case RECORD_PRE_STATUS:
            case RECORD_READY_STATUS:
                break;
            case RECORD_CONTINUE_STATUS:
                statusText.setText(statusMessage + time);
                break;
            case RECORD_STOP_STATUS:
                statusText.setText(statusMessage + time);
                break;
            case REPLAY_MODEL:
                // Replay writes the time to its own field instead of the status line.
                timeText.setText(time);
                break;
        }
    }

    @Override
    public void setIndicatorVisible(boolean visible) {
        // visible=true starts blinking and shows the indicator, while false stops blinking and
        // hides it.
        if (visible) {
            startBlink(recordIndicator);
        } else {
            stopBlink(recordIndicator);
        }
    }

    @Override
    public void onCountChanged(String loopType, boolean isAll) {
        // loopType must be a numeric string; anything unparseable counts as 0 while the text still
        // shows loopType as given.
        loopCount = StringUtils.toInt((Object) loopType, 0);
        // Selected means single repeat, matching onClick, where the counter becomes selected when
        // status 8 is requested.
        loopCountText.setSelected(!isAll);
        loopCountText.setText(loopType);
    }

    /**
     * 开始闪烁动画
     */
    private void startBlink(View v) {
        // A null view is ignored by both blink helpers.
        if (v == null) {
            return;
        }

        v.setVisibility(View.VISIBLE);
        // Fades from opaque to clear over 800 ms and back, forever, so one full blink takes 1600
        // ms.
        AlphaAnimation alphaAnim = new AlphaAnimation(1.0f, 0.0f);
        alphaAnim.setDuration(800);
        alphaAnim.setInterpolator(new LinearInterpolator());
        alphaAnim.setRepeatCount(Animation.INFINITE);
        alphaAnim.setRepeatMode(Animation.REVERSE);

        v.startAnimation(alphaAnim);
    }

    /**
     * 停止闪烁动画
     */
    private void stopBlink(View v) {
        if (v == null) {
            return;
        }

        // GONE also removes the indicator from layout, and clearing stops any running blink.
        v.setVisibility(View.GONE);
        v.clearAnimation();
    }

    private boolean checkCameraPermission(Context context) {
        // Only the camera grant is checked, though the request below asks for both camera and
        // microphone.
        int nHasPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        if (nHasPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                    CAMERA_PERMISSION_REQUEST_CODE);
        } else {
            try {
                // Even with the grant, the front camera is opened once and released at once to
                // prove it is usable. A RuntimeException here shows a toast pointing to the app's
                // camera permission setting and returns false.
                Camera cameraOb = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                cameraOb.release();
                return true;
            } catch (RuntimeException e) {
                Toast.makeText(AppContext.getContext(), "哎呀，没法录像啦！请到系统设置-应用管理-示例应用-权限管理中开启\"相机\"权限", Toast.LENGTH_SHORT).show();
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows the denial toast only for request code 501 when the first result is not granted.
        if (requestCode == 501 && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Logger2.print("VoiceEngine", "onRequestPermissionsResult requestCode=", requestCode);
            Toast.makeText(AppContext.getContext(), R.string.permission_denied_tip, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean showExitDialog() {
        int currentStatus = RecordStateManager.getInstance().getUiStatus();
        // During recording or playback of a take, leaving needs confirmation. ExitConfirmListener
        // handles confirm, and cancel only dismisses.
        switch (currentStatus) {
            case RECORD_CONTINUE_STATUS:
            case RECORD_STOP_STATUS:
                CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(this);
                builder.setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                        .setPositiveButton("确认", new ExitConfirmListener(this))
                        .setNegativeButton("取消", null)
                        .setMessage("视频录制到一半，退出后录制内容将无效，确定退出吗？")
                        .create().show();
                return true;
            default:
                // In any other status, leaving asks the presenter for RECORD_PRE_STATUS and
                // returns false; true means the dialog was shown.
                presenter.setStatus(RECORD_PRE_STATUS);
        }

        return false;
    }

    @Override
    public void finish() {
        // Only delegates to the platform.
        super.finish();
    }
}
