/*
 * Runs a dance-along recording screen. A reference video plays in a VideoView while an ARSession
 * renders the camera into a GLSurfaceView and captures to an .mp4 file. onCreate reads the video
 * path, score JSON path and DanceModel from the Intent, sizes capture from the GPU renderer and
 * sets up the score manager. onResume resumes preview and posts both a countdown start and a
 * five-minute inactivity timeout. startRecording starts playback and capture together, and
 * stopRecording undoes both. The activity passes itself to separate runnable, listener and
 * callback classes, which is why many of its flags and methods are package-private.
 */
package com.velreren.video.child.shortvideo;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.videoar.dance.score.DanceScoreManager;
import com.iqiyi.videoar.video_ar_sdk.ARSession;
import com.velreren.baselib.net.NetworkChangeReceiver;
import com.velreren.cartoon.ai.engine.VoiceEngine;
import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewActivity;
import app.globals.AppContext;
import com.iqiyi.nle_editengine.utils.EglCore;
import com.velreren.video.child.shortvideo.ugctools.GPUUtils;
import com.velreren.video.child.shortvideo.ugctools.OffscreenSurface;
import com.velreren.video.child.shortvideo.ugctools.UGCMbwUtils;
import com.velreren.video.child.shortvideo.utils.ShortVideoFiles;
import com.velreren.video.child.shortvideo.model.DanceModel;
import com.velreren.video.child.utils.ScreenInfo;
import com.velreren.video.upload.data.UploadParamData;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Timer;

import cartoon.score.ScoreTaskRequests;
import score.SignProcessParser;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.cartoon.view.PlayerToastDialog;
import org.teldetix.video.view.FontTextView;
import logging.Logger2;

public class UGCMbwActivity extends BaseNewActivity {
    static final String TAG = "UGCMbwActivity";
    @BindView(R.id.ugc_mbw_close)
    ImageView ugc_mbw_close;
    @BindView(R.id.ugc_mbw_decrease)
    ImageView ugc_mbw_decrease;
    @BindView(R.id.ugc_mbw_template)
    ImageView ugc_mbw_template;
    @BindView(R.id.ugc_mbw_title)
    FontTextView ugc_mbw_title;
    @BindView(R.id.ugc_mbw_hint)
    FontTextView ugc_mbw_hint;
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.ugc_mbw_star)
    LottieAnimationView ugc_mbw_star;
    @BindView(R.id.ugc_mbw_star_bg)
    View ugc_mbw_star_bg;
    @BindView(R.id.container)
    RelativeLayout container;

    /**
     * videoPath is both played in the VideoView and passed to startCapture; jsonPath goes to the
     * score manager in initDanceScore. Either is null if the Intent lacks that extra.
     */
    private String videoPath, jsonPath;
    private NetworkChangeReceiver networkReceiver;
    private GLSurfaceView glSurfaceView;
    /**
     * Recreated on each playback in startVideoPlayback and cancelled in stopRecording and
     * onDestroy. Its task runs on the Timer's own background thread, not the UI thread.
     */
    private Timer timer;
    PlayerToastDialog toastDialog;
    long startTime;
    boolean personDetected = false;
    /**
     * Created on the UI thread, so posted runnables run there. onDestroy sets it to null, which is
     * why every use checks for null first.
     */
    Handler handler = new Handler();


    /**
     * True only between startRecording and stopRecording. It decides whether close and back ask
     * for confirmation and whether onPause must stop the capture.
     */
    private boolean recording = false;
    private String outputPath = "";
    private float volume = 1.0f;
    /**
     * Scale factor taken from the GPU renderer name. It is applied to the session's camera
     * rendering and multiplies the 720x1280 capture size in startRecording.
     */
    private float renderRatio = 1.0f;
    int countdownIndex = 0;
    /**
     * Parallel arrays: entry i of each describes the same step, six steps from 5 down to go.
     * onPause resets countdownIndex to 0.
     */
    static final String[] countdownLabels = new String[]{"5", "4", "3", "2", "1", "go"};
    static final int[] countdownImages = new int[]{R.drawable.ugc_mbw_5,
            R.drawable.ugc_mbw_4, R.drawable.ugc_mbw_3,
            R.drawable.ugc_mbw_2, R.drawable.ugc_mbw_1,
            R.drawable.ugc_mbw_go};

    boolean hasPlayed = false;
    int tabIndex = 0;
    List<String> filterNames;
    /**
     * Stays 0 when no DanceModel was passed; it chooses which animation file paths fill
     * filterNames.
     */
    private int tab = 0;
    private String lastMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_ugc_mbw);
        // Binding must come before the uses of container and videoView below.
        ButterKnife.bind(this);
        ShortVideoFiles.init(this);
        initAiEngine();
        videoPath = getIntent().getStringExtra("videoPath");
        jsonPath = getIntent().getStringExtra("jsonPath");
        // The model is optional; when it is absent, openPublish adds no effect extras.
        danceModel = ((DanceModel) getIntent().getSerializableExtra("model"));
        if (danceModel != null) {
            tab = danceModel.getTab();
        }
        filterNames = UGCMbwUtils.getAnimFilePaths(tab);
        Logger2.d("CARTOON_SHORT_VIDEO", TAG, "videopath=", videoPath, " jsonPath=", jsonPath);
        arSession.setModelDirectoryPath(UGCMbwUtils.getModelDir());

        // a temporary GL context is needed to read the renderer name
        EglCore callbackHelper = new EglCore();
        OffscreenSurface recorder = new OffscreenSurface(callbackHelper, 1, 1);
        recorder.makeCurrent();
        // The renderer string is read while the 1x1 offscreen surface is current, and the ratio
        // computed from it is reused for every capture.
        renderRatio = GPUUtils.getSuitableRenderRate(GLES20.glGetString(GLES20.GL_RENDERER));
        arSession.setCameraRenderRatio(renderRatio);
        // The surface is released before the EglCore it was created on.
        recorder.release();
        //销毁buffer
        callbackHelper.release();

        glSurfaceView = new GLSurfaceView(getApplicationContext());
        arSession.setRenderView(glSurfaceView);
        // Index 0 puts the GL view beneath container's other children, so the bound overlay views
        // draw over the camera image.
        container.addView(glSurfaceView, 0);

        // Runs after jsonPath is read, since that path is passed to the score manager.
        initDanceScore();
        adjustVideoSize();
    }

    private void adjustVideoSize() {
        // Applies only to screens whose aspect ratio is at most 1.5. The video width becomes 9/16
        // of the screen height using integer math; for example, a height of 1080 gives 1080*9/16 =
        // 607.
        if (ScreenInfo.getInstance().getAspectRatio() <= 1.5) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            params.width = ScreenInfo.getInstance().getScreenHeight() * 9 / 16;
            videoView.setLayoutParams(params);
        }
    }

    private void initAiEngine() {
        VoiceEngine.getInstance().init();
    }

    private void initDanceScore() {
        DanceScoreManager.y().E(true);
        DanceScoreManager.y().H(getApplicationContext(), jsonPath);
        DanceScoreManager.y().G(new UGCMbwScoreCallback(this));

    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            arSession.stopPreview();
            arSession.close();
        } catch (Exception e) {
        }
        // Drops the countdown, the inactivity timeout and any other pending posts before the
        // handler itself is discarded.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        // The score manager was given objects holding this activity in startVideoPlayback and
        // initDanceScore; the same two calls receive null here.
        DanceScoreManager.y().F((DanceScoreManager.IDetectedPerson) null);
        DanceScoreManager.y().G(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            arSession.resumePreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each resume restarts the countdown, which pairs with onPause resetting countdownIndex
        // and clearing pending posts.
        startCountdown();
        if (handler != null) {
            // 5 minutes
            handler.postDelayed(inactivityRunnable, 300000);
        }
        // Registered under TAG and unregistered with the same tag in onPause, so registration
        // stays paired per resume.
        registerNetworkReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            arSession.pausePreview();
        } catch (Exception e) {
        }
        scoringActive = false;
        personDetected = false;
        if (handler != null) {
            // Clearing every message also cancels the inactivity timeout that onResume posted.
            handler.removeCallbacksAndMessages(null);
        }
        ugc_mbw_decrease.setVisibility(View.GONE);
        countdownIndex = 0;
        paused = true;
        VoiceEngine.getInstance().stop();
        // Capture is not left running while the activity is hidden. stopRecording also stops
        // playback and the Timer.
        if (recording) {
            stopRecording();
        }
        if (networkReceiver != null) {
            networkReceiver.unregister(TAG);
        }
    }


    @OnClick(R.id.ugc_mbw_close)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ugc_mbw_close:
                if (recording) {
                    showExitDialog();
                } else {
                    finish();
                }
                break;
        }
    }


    public void startCountdown() {
        if (handler != null) {
            // Skipped once onDestroy has discarded the handler; otherwise the start runnable runs
            // 200 ms later on the UI thread.
            handler.postDelayed(new UGCMbwStartRunnable(this), 200);
        }

    }

    public void startPreview() {
        try {
            // The camera is opened only when the session is not already open. A failure is printed
            // and the preview does not start.
            if (!arSession.isOpen()) {
                ShortVideoFiles.openCamera(arSession, this, true);
            }
            arSession.setSmoothSkinLevel(0);
            // The 1280x720 preset matches the 720x1280 capture size used when renderRatio is 1.
            arSession.startPreview(ARSession.PreviewPresets.PreviewPreset_1280x720);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    final void startRecording() {
        arSession.SetCallback(new UGCMbwSessionCallback(this));
        startVideoPlayback(videoPath);
        volume = 1.0f;
        int Width = (int) (renderRatio * 720.0f);
        int Height = (int) (renderRatio * 1280.0f);
        int Fps = 30;
        // Bit rate is pixels per frame times frame rate. A ratio of 1.0 gives 720*1280*30 =
        // 27,648,000, and a ratio of 0.5 gives 360*640*30 = 6,912,000.
        int bitRate = Width * Height * Fps;
        boolean stereo = true;
        // The millisecond timestamp keeps separate recordings from sharing one path.
        outputPath = ShortVideoFiles.getRecordDirectory() + File.separator + System.currentTimeMillis() + ".mp4";
        //开始录制
        arSession.startCapture(outputPath, stereo, volume, bitRate, Width, Height, 0, Fps, false, videoPath, 1);
        ///动态调整预览区域
        RectF normalRect = new RectF(0.8f, 0.0f, 1.0f, 0.2f);
        // While recording, the camera frame fills the region from 0.8 to 1.0 horizontally and 0.0
        // to 0.2 vertically; stopRecording restores 0..1 on both axes.
        arSession.setCamFrameFillRegion(normalRect);
        recording = true;
    }


    private void startVideoPlayback(String videoPath) {
        videoView.setOnCompletionListener(new UGCMbwCompletionListener(this));
        videoView.setOnPreparedListener(new UGCMbwPreparedListener(this));
        videoView.setVideoPath(videoPath);
        videoView.start();
        DanceScoreManager.y().F(new UGCMbwDetectedPerson(this));

        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new UGCMbwTimerTask(this), 5000, 5000);
    }

    boolean scoringActive = false;
    public ARSession arSession = new ARSession();
    boolean paused = false;


    final void showStartAnimation() {
        // Both animation helpers post to the UI thread, so they can be called from Timer or
        // callback threads.
        runOnUiThread(new UGCMbwShowRunnable(this));
    }

    final void hideStartAnimation() {
        runOnUiThread(new UGCMbwHideRunnable(this));
    }

    final void submitScore() {
        SignProcessParser param = new SignProcessParser();
        ScoreTaskRequests.INSTANCE.completeTask(hashCode(), "point_6", "ugc_1", 0, new UGCMbwScoreRewardCallback(this), param);
    }

    /**
     * Posted with a 300000 ms delay in onResume and removed by onPause, onDestroy and
     * showDetectFail.
     */
    Runnable inactivityRunnable = new UGCMbwTimeoutRunnable(this);

    final void openPublish() {
        UploadParamData item = new UploadParamData();
        item.fileAbsPath = outputPath;
        Intent intent = new Intent(this, ShortVideoPublishActivity.class);
        intent.putExtra("data", item);
        if (danceModel != null) {
            intent.putExtra("effect_topic", danceModel.getEffect_topic());
            intent.putExtra("effect_tab", danceModel.getEffect_tab());
        }
        startActivity(intent);
        // Finishing here means that pressing back on the publish screen does not return to this
        // recorder.
        finish();
    }

    public void stopRecording() {
        arSession.stopCapture();
        videoView.stopPlayback();
        RectF normalRect = new RectF(0.0f, 0.0f, 1.0f, 1.0f);
        arSession.setCamFrameFillRegion(normalRect);

        recording = false;
        // Asks the media scanner to index the new file at outputPath.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outputPath))));
        if (timer != null) {
            timer.cancel();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While recording, back is consumed and routed to the confirmation dialog; other keys and
        // states get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && recording) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showExitDialog() {
        // No dialog is built once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        new CartoonCommonDialog.Builder(context).setMessage("还没有跳完，确定退出么？")
                .setNegativeButton("取消", new UGCMbwExitCancelListener(this))
                .setPositiveButton("确定", new UGCMbwExitConfirmListener(this)).build().show();
    }


    final void startDetection(String videoPath) {
        try {
            paused = false;
            VoiceEngine.getInstance().speak(videoPath, new UGCMbwDetectionCallback(this, videoPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void showDetectFail() {
        // Acts only when no person was detected. It removes the timeout and the detected-person
        // listener, then shows a failure toast whose dismissal UGCMbwDetectFailDismissListener
        // handles.
        if (!personDetected) {
            if (handler != null) {
                handler.removeCallbacks(inactivityRunnable);
            }
            DanceScoreManager.y().F((DanceScoreManager.IDetectedPerson) null);
            toastDialog = new PlayerToastDialog(context, null);
            toastDialog.setContent(R.drawable.ugc_mbw_detect_fail, "识别失败");
            toastDialog.setOnDismissListener(new UGCMbwDetectFailDismissListener(this));
            toastDialog.show();
        }
    }

    Runnable detectRunnable = new UGCMbwDetectRunnable(this);

    private DanceModel danceModel;

    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = NetworkChangeReceiver.getInstance(AppContext.get());
        }
        networkReceiver.register(TAG, new UGCMbwNetworkListener(this));
    }

    /**
     * player is expected to be a VideoView. Its private mMediaPlayer field is read by reflection
     * so that both channels get the same fraction. A missing field, a null player or a null media
     * player is printed, and the volume is left unchanged.
     */
    final void setVideoVolume(float fraction, Object player) {
        try {
            Class cl = Class.forName("android.widget.VideoView");
            Field field = cl.getDeclaredField("mMediaPlayer");
            field.setAccessible(true);
            MediaPlayer mp = (MediaPlayer) field.get(player);
            mp.setVolume(fraction, fraction);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
