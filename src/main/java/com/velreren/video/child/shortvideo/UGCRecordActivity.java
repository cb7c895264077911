/*
 * Runs the short-video capture screen: an AR camera preview drawn into a GLSurfaceView, timed
 * recording to an mp4, and hand-off of the result to ShortVideoPlayActivity. In template
 * (same-screen) mode, a pooled QYVideoView plays a downloaded template clip beside or above the
 * camera. When recording stops in that mode, the NLE edit engine composites template and recording
 * and encodes a new file. Dance effects, filters and music are listed by two HTTP endpoints and
 * downloaded on the workHandler thread by task objects that take this activity. Lifecycle methods
 * pause, resume and release the AR session, player, engine, handlers and network receiver, and
 * pausing mid-recording stops the capture without leaving the screen.
 */
package com.velreren.video.child.shortvideo;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.nle_editengine.editengine.EventListener2;
import com.iqiyi.nle_editengine.editengine.EditEngine_Enum;
import com.iqiyi.nle_editengine.editengine.EditEngine_Struct;
import com.iqiyi.nle_editengine.editengine.NLEEditEngine;
import com.iqiyi.nle_editengine.editengine.NLEGlobal;
import com.iqiyi.nle_editengine.utils.EglCore;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoar.video_ar_sdk.ARSession;
import com.velreren.baselib.net.NetworkChangeReceiver;
import com.velreren.cartoon.ai.engine.VoiceEngine;
import com.velreren.cartoon.ai.engine.VoiceException;
import com.velreren.video.child.R;
import app.globals.AppContext;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.common.AppFlags;
import com.velreren.video.child.common.DataUsageGuard;
import com.velreren.video.child.cocosar.view.CiclePercentView;
import com.velreren.video.child.httpmanager.HttpManager;
import com.velreren.video.child.httpmanager.request.HttpRequest;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.shortvideo.utils.ArCameraHelper;
import com.velreren.video.child.shortvideo.utils.AssetCopier;
import com.velreren.video.child.shortvideo.utils.ShortVideoFiles;
import com.velreren.video.child.shortvideo.utils.ShortVideoHelper;
import com.velreren.video.child.shortvideo.utils.ShortVideoSession;
import com.velreren.video.child.shortvideo.model.DanceInfo;
import com.velreren.video.child.shortvideo.model.DanceModel;
import com.velreren.video.child.shortvideo.model.FilterModel;
import com.velreren.video.child.shortvideo.model.MusicModel;
import com.velreren.video.child.shortvideo.ugctools.GPUUtils;
import com.velreren.video.child.shortvideo.ugctools.OffscreenSurface;
import com.velreren.video.child.shortvideo.ugctools.UGCMbwUtils;
import com.velreren.video.child.shortvideo.view.UGCToolsView;
import com.velreren.video.child.utils.NetworkUtils;
import com.velreren.video.child.utils.ResourceUtil;
import com.velreren.video.child.utils.ScreenInfo;
import com.velreren.video.child.utils.StringUtils;
import app.util6.ToastUtils;
import com.velreren.video.child.view.CommonAnimLoadingView;
import com.velreren.video.upload.data.UploadParamData;
import com.velreren.video.upload.util.SystemCameraUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.teldetix.video.cartoon.router.CartoonRouter;
import cartoon.score.ScoreTaskRequests;
import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.teldetix.video.mode.PlayData;
import org.json.JSONArray;
import org.json.JSONObject;
import logging.Logger2;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.tools.CartoonUrlParamTools;

import app.club.parser.ClubFileHelper;
import app.security.HashUtils;
import player.QYVideoViewFactory;

/**
 * 用于短视频录制入口
 */
public class UGCRecordActivity extends BaseNewActivity {
    /**
     * Doubles as the worker thread's name and as the key under which the network listener is
     * registered and unregistered.
     */
    static final String TAG = "UGCRecordActivity";
    /**
     * Requested together with request code 2 on API 23 and up; onRequestPermissionsResult closes
     * the screen if any one of them is refused.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
    };

    /**
     * Posts the preview start, the delayed init and the filter-label restore; it is set to null in
     * onDestroy, which is why startPreviewDelayed and onFilterSelected check it first.
     */
    private Handler mainHandler = new Handler();

    /**
     * Fires RecordProgressTask every 250 ms during a capture; it is cancelled and replaced on each
     * startRecording and cancelled on stop and destroy.
     */
    private Timer timer;
    /**
     * Wall-clock start of the current capture, or 0 when idle; the stop tap and the progress ring
     * both measure elapsed time from it.
     */
    private long recordStartTime = 0;

    /**
     * Checked by the shutter toggle, the back key, the template play button and onPause, which
     * stops a running capture.
     */
    boolean recording = false;
    /**
     * Path of the last capture, named by the current time in the record directory;
     * exportEditedVideo does nothing while it is empty.
     */
    String recordPath = "";

    /**
     * True only between onResume and onPause; stopRecording and showVoiceTip check it, so a
     * capture stopped by onPause neither opens the next screen nor speaks.
     */
    private boolean resumed = false;

    /**
     * Volume passed to startCapture, reset to 1 on each recording.
     */
    private float recordVolume = 1f;
    /**
     * Scale applied to the 720x1280 capture size; it is chosen in onCreate from the GPU renderer
     * string and also handed to the AR session.
     */
    private float cameraRenderRatio = 1f;

    /**
     * These lists are read by the tool buttons; an empty list makes the matching button send a new
     * request instead of opening its panel.
     */
    List<DanceInfo> danceInfos = new ArrayList<>();
    List<FilterModel> filterModels = new ArrayList<>();
    List<MusicModel> musicModels = new ArrayList<>();

    /**
     * Created at construction, so the preview-size fields below, which are initialised after it in
     * declaration order, can read its clip aspect ratio.
     */
    public ARSession arSession = new ARSession();
    boolean fromClassify = false;

    @BindView(R.id.ugc_record_layout)
    RelativeLayout ugc_record_layout;

    @BindView(R.id.ugc_record_close)
    ImageView ugc_record_close;

    /**
     * Created in onCreate and moved in and out of container by the same-screen layout methods,
     * always at child index 0 so it stays beneath the controls.
     */
    private GLSurfaceView glSurfaceView;
    private NetworkChangeReceiver networkReceiver;

    /**
     * Topic and tab name of the effect in use; they start from the intent, are replaced by
     * onDanceSelected and are forwarded to ShortVideoPlayActivity.
     */
    String effectTopic;
    String effectTab;
    @BindView(R.id.h2v_anim)
    LottieAnimationView h2v_anim;
    /**
     * Set on the first registerSensor call, so the accelerometer listener is registered at most
     * once.
     */
    private boolean sensorRegistered = false;
    /**
     * Layout sizes for the two same-screen arrangements, computed once when the activity object is
     * built. previewHeight is the screen width times the clip ratio, previewWidth is half the
     * screen width by integer division, and sameScreenHeight is previewWidth divided by the ratio.
     * The two offsets centre the content vertically. With a 1080x1920 screen and a ratio of 9/16:
     * previewHeight is 607.5, previewWidth 540, sameScreenHeight 960, sameScreenTopMargin 480, and
     * previewTopOffset is (1920 - 1215) / 2 = 352.5.
     */
    private float previewHeight = (float) (ScreenInfo.getInstance().getScreenWidth() * arSession.getClipAspectRatio());
    private float previewWidth = ScreenInfo.getInstance().getScreenWidth() / 2;
    private float sameScreenHeight = (float) (previewWidth / arSession.getClipAspectRatio());
    private float sameScreenTopMargin = (ScreenInfo.getInstance().getScreenHeight() - sameScreenHeight) / 2f;
    private float previewTopOffset = (ScreenInfo.getInstance().getScreenHeight() - previewHeight * 2f) / 2f;
    /**
     * Built by loadScreenProp from the local template file and replayed by the play button and by
     * startRecording.
     */
    private PlayData playData;
    /**
     * Player settings from initVideoPlayer, passed to every doPlay call.
     */
    private QYPlayerConfig playerConfig;

    /**
     * Created lazily by showEncodeProgressDialog and reused; encodeProgressText is its message
     * view, looked up once.
     */
    CartoonCommonDialog encodeDialog;
    TextView encodeProgressText;
    /**
     * True while a template clip is laid out with the camera. It makes stopRecording export a
     * composite and keeps the music button hidden, and in full-width layout it also swaps the
     * capture to landscape.
     */
    boolean isTemplateMode;
    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.play_click)
    View play_click;
    @BindView(R.id.loading_view)
    CommonAnimLoadingView loading_view;
    @BindView(R.id.album_play_icon)
    ImageView album_play_icon;
    @BindView(R.id.rl_same_screen_play)
    RelativeLayout rl_same_screen_play;
    @BindView(R.id.tv_same_screen_tip)
    TextView tv_same_screen_tip;
    /**
     * Pooled player for the template clip, created by initVideoPlayer and set back to null when it
     * is returned to the pool; onResume, onPause and the play button check for null.
     */
    QYVideoView videoView;
    @BindView(R.id.ugc_record_tools)
    LinearLayout ugc_record_tools;
    /**
     * Pool handle paired with videoView; QYVideoViewFactory.destroy needs it to release that
     * player.
     */
    private int playerHandle;

    @BindView(R.id.ugc_record_music)
    LinearLayout ugc_record_music;
    @BindView(R.id.ugc_record_filter)
    LinearLayout ugc_record_filter;
    @BindView(R.id.ugc_record_beauty)
    LinearLayout ugc_record_beauty;
    @BindView(R.id.ugc_record_prop)
    LinearLayout ugc_record_prop;
    @BindView(R.id.ugc_record_upload)
    LinearLayout ugc_record_upload;
    @BindView(R.id.ugc_record_switch)
    LinearLayout ugc_record_switch;

    @BindView(R.id.ugc_record_take)
    ImageView ugc_record_take;
    @BindView(R.id.ugc_record_take_mask)
    CiclePercentView ugc_record_take_mask;



    ShortVideoHelper shortVideoHelper;

    @BindView(R.id.iv_same_screen_play)
    FrescoImageView iv_same_screen_play;

    @BindView(R.id.ugc_tools_view)
    UGCToolsView ugc_tools_view;

    /**
     * currentEffectKey is the effect actually applied. selectedEffectKey is the one last chosen;
     * it is set before a download is posted and compared with the model's key in
     * applyTemplateDance before the template is loaded.
     */
    public String currentEffectKey;
    public String selectedEffectKey;
    /**
     * Chosen from play_mode "2". When true, camera and template sit side by side in portrait
     * halves; otherwise they are stacked at full width.
     */
    private boolean isHalfScreenMode = false;
    /**
     * Encoding settings built once by buildMediaInfo and shared by engine initialisation and
     * export.
     */
    private EditEngine_Struct.MediaInfo mediaInfo;
    boolean isBusy;
    /**
     * Local file of the current template clip, named from its video id in the same-screen
     * directory.
     */
    private String sameScreenPath;
    /**
     * Optional item passed in the intent; when it marks a video template, the screen opens
     * directly in same-screen mode.
     */
    private _B sameScreenItem = null;
    /**
     * From the intent; in dispatchPostRecord it chooses between completing the score task and
     * speaking the voice tip.
     */
    private boolean isRequestProcess;
    @BindView(R.id.ugc_filter_txt)
    TextView ugc_filter_txt;
    /**
     * Background thread for all downloads; the download methods return without work once onDestroy
     * has set workHandler to null.
     */
    private HandlerThread handlerThread;
    Handler workHandler;
    /**
     * Created on entering same-screen mode or lazily by loadScreenProp; it is uninitialised and
     * then destroyed in onDestroy.
     */
    public NLEEditEngine editEngine;
    /**
     * The one listener instance handed to every engine this activity initialises.
     */
    private EventListener2 editEngineCallback = new RecordEditEngineListener(this);

    /**
     * Video id of the template in use, forwarded to ShortVideoPlayActivity; exitSameScreenMode
     * clears it to empty.
     */
    String templateVideoId;


    /**
     * Sets up the window and views, the AR session's model, filter and whitening-table paths, the
     * worker thread and the preview surface, then enters same-screen mode if the intent asked for
     * it. The camera preview starts 200 ms later: at once if permissions are already held,
     * otherwise after the runtime request succeeds. The dance list and both common resources are
     * fetched without waiting, and DelayedInitTask runs after 500 ms.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.bottom_in, 0);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_ugc_record);
        ButterKnife.bind(this);
        // Initialised before any ShortVideoFiles directory getter below is used.
        ShortVideoFiles.init(this);
        VoiceEngine.getInstance().init();
        // The shutter ring's stroke width comes from dimen_5dp; updateRecordProgress later drives
        // its sweep angle.
        ugc_record_take_mask.setStroke(getResources()
                .getDimension(R.dimen.dimen_5dp), Color.parseColor("#00d059"));
        ugc_record_take_mask.setDrawMode(2);
        isRequestProcess = false;
        // Every extra has a default or may be null; a missing same_screen_item keeps the normal
        // full-screen camera.
        if (getIntent() != null) {
            fromClassify = getIntent().getBooleanExtra("fromClassify", false);
            effectTopic = getIntent().getStringExtra("effect_topic");
            effectTab = getIntent().getStringExtra("effect_tab");
            isRequestProcess = getIntent().getBooleanExtra("isRequestProcess", false);
            sameScreenItem = (_B) getIntent().getSerializableExtra("same_screen_item");
        }

        // The worker thread must be running before any download method posts to workHandler.
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
        arSession.setModelDirectoryPath(UGCMbwUtils.getModelDir());

        arSession.setFilterDirectoryPath(ShortVideoFiles.getFilterDirectory());

        // The whitening lookup table ships as an asset and is copied into the filter directory, so
        // the AR session can load it from a file path.
        String whitenLutPath = arSession.getFilterDirectoryPath() + "/lut_whiten.png";
        AssetCopier.copy(getApplicationContext(), "lut_whiten.png", whitenLutPath);
        arSession.setWhitenLutPath(whitenLutPath);

        // A throw-away 1x1 offscreen EGL context is made current only to read the GL_RENDERER
        // string, which GPUUtils maps to a render ratio. Both EGL objects are released before the
        // real GLSurfaceView is created.
        EglCore eglCore = new EglCore();
        OffscreenSurface eglSurface = new OffscreenSurface(eglCore, 1, 1);
        eglSurface.makeCurrent();
        cameraRenderRatio = GPUUtils.getSuitableRenderRate(GLES20.glGetString(GLES20.GL_RENDERER));
        arSession.setCameraRenderRatio(cameraRenderRatio);
        eglSurface.release();
        eglCore.release();

        // Created with the application context, given to the AR session as its render target, and
        // inserted at index 0 behind the other children.
        glSurfaceView = new GLSurfaceView(getApplicationContext());
        arSession.setRenderView(glSurfaceView);
        container.addView(glSurfaceView, 0);

        // Runs after the surface is in the container, because the same-screen layout removes it
        // and re-adds it with new layout params.
        initSameScreenMode();
        updateSameScreenTip();

        shortVideoHelper = new ShortVideoHelper(this);
        glSurfaceView.setOnTouchListener(new PreviewTouchListener(this));

        // Below API 23, permissions are granted at install, so the preview is scheduled straight
        // away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startPreviewDelayed();
        } else if (hasAllPermissions()) {
            startPreviewDelayed();
        } else {
            requestPermissions(REQUIRED_PERMISSIONS, 2);
        }

        // Filters use location type 13 and music uses 12, matching the retries issued from the
        // filter and music buttons.
        setupToolsListener();
        requestDanceInfo(false);
        requestCommonResource("13");
        requestCommonResource("12");

        // Page and block exposure pingbacks for the camera page; ugc_tools_view gets the same
        // statics object, so its own events share them.
        putPingbackParam("rpage", "dhw_sv_camera");
        PingbackSender.sendBlockShow("dhw_sv_camera", "dhw_sv_camera_effect", 0);
        PingbackSender.sendBlockShow("dhw_sv_camera", "dhw_sv_camera_shoot", 0);
        PingbackSender.sendBlockShow("dhw_sv_camera", "dhw_sv_camera_upload", 0);
        PingbackSender.sendBlockShow(getBabelStatics3(), "dhw_sv_camera_djan");
        PingbackSender.sendBlockShow(getBabelStatics3(), "dhw_sv_camera_shoot");
        PingbackSender.sendBlockShow(getBabelStatics3(), "dhw_sv_camera_upload");
        ugc_tools_view.setPingbackStatics(getBabelStatics3());

        // The remaining initialisation is deferred for half a second after creation.
        mainHandler.postDelayed(new DelayedInitTask(this), 500);
    }

    /**
     * The tip shows until the prop button is tapped once, which stores false under the same key.
     */
    private void updateSameScreenTip() {
        if (DataUsageGuard.getBoolean(AppContext.getContext(), "KEY_SAME_SCREEN_TIP_SHOW2", true)) {
            tv_same_screen_tip.setVisibility(View.VISIBLE);
        } else {
            tv_same_screen_tip.setVisibility(View.GONE);
        }
    }

    /**
     * Enters same-screen mode only when the intent item has is_video_template "1"; play_mode "2"
     * picks half-screen. The layout is applied before the engine and player are created, and the
     * template file itself is loaded later by loadScreenProp.
     */
    private void initSameScreenMode() {
        if (sameScreenItem == null) {
            return;
        }
        //是否同屏模板
        String isVideoTemplate = sameScreenItem.getStrOtherInfo("is_video_template");
        isTemplateMode = StringUtils.isEqual(isVideoTemplate, "1");
        if (!isTemplateMode) {
            return;
        }
        //是否半屏模式
        String playMode = sameScreenItem.getStrOtherInfo("play_mode");
        isHalfScreenMode = StringUtils.isEqual(playMode, "2");
        //模板视频ID
        templateVideoId = sameScreenItem.getStrOtherInfo("template_video_id");
        //设置SDK相机拍摄参数
        applySameScreenLayout();
        //初始化编辑引擎
        initEditEngine();
        //初始化视频播放器
        initVideoPlayer();
    }

    /**
     * Rearranges the preview for same-screen recording and sets the matching clip ratio. In
     * half-screen, the camera fills the left half and the template box the right, both
     * previewWidth by sameScreenHeight and centred vertically. In full-width, the template sits on
     * top at previewTopOffset and the camera directly below it; with the sizes in the field
     * example, the camera's top margin is (int)(352.5 + 607.5) = 960. The loading view shown at
     * the end blocks every button except close until loadScreenProp hides it.
     */
    private void applySameScreenLayout() {
        // Removed first, because adding a view that already has a parent throws.
        container.removeView(glSurfaceView);
        rl_same_screen_play.setVisibility(View.VISIBLE);
        // setRecordControlsVisible leaves this button alone while isTemplateMode is true, so it
        // stays hidden through recording.
        ugc_record_music.setVisibility(View.INVISIBLE);
        if (isHalfScreenMode) {
            arSession.setClipAspectRatio(9.0 / 16);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) previewWidth, (int) sameScreenHeight);
            lp.topMargin = (int) sameScreenTopMargin;

            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) rl_same_screen_play.getLayoutParams();
            lp2.topMargin = (int) sameScreenTopMargin;
            lp2.leftMargin = (int) previewWidth;
            lp2.width = (int) previewWidth;
            lp2.height = (int) sameScreenHeight;

            container.addView(glSurfaceView, 0, lp);
            rl_same_screen_play.setLayoutParams(lp2);
        } else {
            arSession.setClipAspectRatio(16.0F / 9);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ScreenInfo.getInstance().getScreenWidth(), (int) previewHeight);
            lp.topMargin = (int) (previewTopOffset + previewHeight);

            RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) rl_same_screen_play.getLayoutParams();
            lp2.width = ScreenInfo.getInstance().getScreenWidth();
            lp2.leftMargin = 0;
            lp2.height = (int) previewHeight;
            lp2.topMargin = (int) previewTopOffset;
            container.addView(glSurfaceView, 0, lp);
            rl_same_screen_play.setLayoutParams(lp2);
        }
        loading_view.setVisibility(View.VISIBLE);
    }

    /**
     * Returns to ordinary full-screen recording. It restores the 9/16 clip ratio, clears template
     * state, gives the surface MATCH_PARENT params and gives the player back to the pool. It does
     * nothing outside template mode, and the edit engine is kept.
     */
    final void exitSameScreenMode() {
        if (!isTemplateMode) return;
        arSession.setClipAspectRatio(9.0 / 16);
        ugc_record_music.setVisibility(View.VISIBLE);

        isTemplateMode = false;
        isHalfScreenMode = false;
        templateVideoId = "";
        rl_same_screen_play.setVisibility(View.GONE);
        container.removeView(glSurfaceView);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.topMargin = 0;
        container.addView(glSurfaceView, 0, lp);
        loading_view.setVisibility(View.GONE);
        // The player is fully stopped and returned to the pool here. loadScreenProp creates a new
        // one if it is needed again.
        videoView.setOnCompletionListener(null);
        videoView.setOnErrorListener(null);
        videoView.setPlayStateListener(null);
        videoView.setOnMovieStartListener(null);
        // stopPlayback(true) is used here and in onDestroy, where the player is given back;
        // elsewhere false is passed and the player is kept.
        videoView.stopPlayback(true);
        QYVideoViewFactory.destroy(playerHandle);
        videoView = null;
    }

    /**
     * Points the player at the downloaded template for videoId and shows its poster frame;
     * playback waits for the play button or startRecording. When the screen was opened with an
     * intent item, the matching dance model is also marked. The engine and player are created here
     * if they do not exist yet, for example after exitSameScreenMode released the player.
     */
    public void loadScreenProp(String videoId) {
        if (sameScreenItem != null) {
            markDanceModelSelected(videoId);
        }
        templateVideoId = videoId;
        ugc_tools_view.refreshFragments();
        sameScreenPath = ShortVideoFiles.getSameScreenDirectory() + "/" + ShortVideoFiles.getFileName(videoId, ".mp4");
        Logger2.info("same_screen", "loadScreenProp mSameScreenPath = " + sameScreenPath);
        loading_view.setVisibility(View.GONE);
        if (editEngine == null) {
            initEditEngine();
        }
        if (videoView == null) {
            initVideoPlayer();
        }
        videoView.stopPlayback(false);
        videoView.setParentAnchor(rl_same_screen_play);
        playData = (new PlayData.PlayDataBuilder())
                .setPlayAddress(sameScreenPath)
                .setPlayAddressType(6)
                .setSaveRc(false)
                .build();
        iv_same_screen_play.setVisibility(View.VISIBLE);
        album_play_icon.setVisibility(View.VISIBLE);
        iv_same_screen_play.setImageURI(Uri.parse("file://" + sameScreenPath));
    }

    /**
     * Scans only dance groups with effect type "3" and gives every model whose video id matches
     * status 2, the value applyTemplateDance also sets when a clip is already local. It does not
     * stop at the first hit, so with duplicates the last match sets the keys.
     */
    private void markDanceModelSelected(String videoId) {
        if (CollectionUtils.isNullOrEmpty(danceInfos)) {
            return;
        }
        for (DanceInfo info : danceInfos) {
            if (StringUtils.isEqual(info.getEffect_type(), "3")) {
                List<DanceModel> modelList = info.getDanceModelList();
                for (DanceModel danceModel : modelList) {
                    if (StringUtils.isEqual(danceModel.getEffect_video_id(), videoId)) {
                        currentEffectKey = danceModel.getEffect_video_key();
                        selectedEffectKey = currentEffectKey;
                        danceModel.setStatus(2);
                    }
                }
            }
        }
    }

    /**
     * Prepares the edit directory, then creates and initialises the engine with the shared
     * listener, the cached media info and a pingback tag; exportEditedVideo relies on this having
     * run.
     */
    private void initEditEngine() {
        ShortVideoFiles.prepareEditDirectory();
        editEngine = NLEGlobal.createEditEngine();
        EditEngine_Struct.PingbackInfo pingback = new EditEngine_Struct.PingbackInfo();
        pingback.UseInBusiness = "NLE_UseIn_Qibabu";
        editEngine.initialize(editEngineCallback, buildMediaInfo(), pingback);

    }

    /**
     * Built once and cached, so later calls and the encoder all see the same 720x1280, 30 fps,
     * two-channel settings.
     */
    private EditEngine_Struct.MediaInfo buildMediaInfo() {
        if (mediaInfo != null) {
            return mediaInfo;
        }
        mediaInfo = new EditEngine_Struct.MediaInfo();
        mediaInfo.Audio_Info = new EditEngine_Struct.AudioInfo();
        mediaInfo.Video_Info = new EditEngine_Struct.VideoInfo();

        mediaInfo.Audio_Info.Channels = 2;
        mediaInfo.Video_Info.FrameRate = 30f;
        mediaInfo.Video_Info.Width = 720;
        mediaInfo.Video_Info.Height = 1280;
        mediaInfo.Video_Info.Bitrate = 2621440;
        mediaInfo.Video_Info.ScaleMode = EditEngine_Enum.PictureScaleMode.KeepRatio;
        mediaInfo.Video_Info.OnlyIntraFrame = 0;
        mediaInfo.Video_Info.HighQualityEncoder = 0;
        return mediaInfo;
    }

    /**
     * Composites the template (index 0) and the new recording (index 1) into one file. Both are
     * cut to the shorter clip less 50 ms: a 10000 ms recording and a 15000 ms template give 9950
     * and 14950, so 9950 ms of each is used, with audio taken from the template only.
     * buildEditProperties places the two, and the encoder writes a fresh time-stamped mp4,
     * reporting through ExportCallback. Nothing happens when no recording path exists.
     */
    private void exportEditedVideo() {
        if (StringUtils.isEmpty(recordPath)) {
            return;
        }
        // The storyboard is cleared first, so materials from an earlier export are not stacked
        // with these.
        editEngine.getEditor().resetStoryboard();
        //将相机特效与模板视频播放器进行拼接
        int duration0 = (int) ClubFileHelper.getDuration(recordPath) - 50;
        int duration1 = (int) ClubFileHelper.getDuration(sameScreenPath) - 50;
        int duration2 = Math.min(duration0, duration1);
        editEngine.getEditor().addVideoMaterialEx(sameScreenPath, 0, 0, duration2, 0, duration2);
        editEngine.getEditor().addAudioMaterial(sameScreenPath, 0, 0, duration2, 0, duration2);

        editEngine.getEditor().addVideoMaterialEx(recordPath, 1, 0, duration2, 0, duration2);
        Logger2.info("same_screen", "editEngine.GetEditor() mRecordPath = " + recordPath + "----"
                + duration0 + "," + duration1);

        String nleOutputVideo = ShortVideoFiles.getRecordDirectory() + File.separator +
                System.currentTimeMillis() + ".mp4";

        editEngine.getEditor().addCompositeEffect(0, duration2, 0, buildEditProperties());

        Logger2.info("same_screen", "editEngine.GetEditor() nleOutputVideo = " + nleOutputVideo);

        editEngine.getEncoder().encode(nleOutputVideo, buildMediaInfo(), new ExportCallback(this, nleOutputVideo));
    }

    /**
     * Builds the cancelable progress dialog once and reuses it; each show resets the message to 0.
     * It is not shown while the activity is finishing, so no window is added to a closing
     * activity.
     */
    final void showEncodeProgressDialog() {
        if (encodeDialog == null) {
            encodeDialog = new CartoonCommonDialog.Builder(this)
                    .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                    .setCancelable(true)
                    .setMessage(ResourceUtil.getString(R.string.tips_message_encode_progress, 1))
                    .setPositiveButton("取消", new EncodeCancelListener(this))
                    .build();
            encodeProgressText = (TextView) encodeDialog.findViewById(R.id.dialog_msg);
        }
        if (!isFinishing()) {
            encodeDialog.show();
            encodeProgressText.setText(ResourceUtil.getString(R.string.tips_message_encode_progress, 0));
        }
    }

    /**
     * Returns the JSON layout for the composite effect: one rect per material id, with left, top,
     * width and height as fractions of the output, plus KeepRatioClipped scaling for both. The
     * variable named scWidth holds the screen height. For a 1920 px tall screen, mainWidth is
     * 1080, subWidth 540 and subHeight 960, so ratioY = (1920 - 960) / 2 / 1920 = 0.25 and ratioX0
     * = (1920 - 1080 * 9/16 * 2) / 2 / 1920 ≈ 0.184. Half-screen puts id 0 on the right and id 1
     * on the left, both at top ratioY with size 0.5; full-width stacks id 0 above id 1, each
     * 0.3164 tall.
     */
    public String buildEditProperties() {
        JSONObject properties = new JSONObject();
        float ratioY;
        float ratioX0;
        try {
            float scWidth = ScreenInfo.getInstance().getScreenHeight();
            float mainWidth = scWidth * (9f / 16);
            float subWidth = mainWidth / 2;
            float subHeight = subWidth * (16f / 9f);
            ratioY = (scWidth - subHeight) / 2f / scWidth;
            ratioX0 = (scWidth - mainWidth * (9f / 16) * 2f) / 2f / scWidth;

            JSONArray rects = new JSONArray();
            JSONObject rect0 = new JSONObject();
            rect0.put("id", 0);
            if (isHalfScreenMode) {
                Logger2.info("same_screen", "portRatio = " + ratioY);
                rect0.put("left", 0.5);
                rect0.put("top", ratioY);
                rect0.put("width", 0.5);
                rect0.put("height", 0.5);
            } else {
                Logger2.info("same_screen", "landRatio = " + ratioX0);
                rect0.put("left", 0.0);
                rect0.put("top", ratioX0);
                rect0.put("width", 1.0);
                rect0.put("height", 0.3164f);
            }
            rects.put(rect0);

            JSONObject rect1 = new JSONObject();
            rect1.put("id", 1);
            if (isHalfScreenMode) {
                rect1.put("left", 0.0);
                rect1.put("top", ratioY);
                rect1.put("width", 0.5);
                rect1.put("height", 0.5);
            } else {
                rect1.put("left", 0.0);
                rect1.put("top", ratioX0 + 0.3164);
                rect1.put("width", 1.0);
                rect1.put("height", 0.3164);
            }
            rects.put(rect1);
            properties.put("rects", rects);

            JSONArray scaleModes = new JSONArray();
            JSONObject scaleMode0 = new JSONObject();
            scaleMode0.put("id", 0);
            scaleMode0.put("mode", "KeepRatioClipped");
            scaleModes.put(scaleMode0);

            JSONObject scaleMode1 = new JSONObject();
            scaleMode1.put("id", 1);
            scaleMode1.put("mode", "KeepRatioClipped");
            scaleModes.put(scaleMode1);
            properties.put("scale_mode", scaleModes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger2.info("same_screen", "properties = " + properties.toString());
        return properties.toString();
    }

    /**
     * Takes a player from QYVideoViewFactory's pool and keeps its handle for release. It selects
     * surface type 1 below API 21 and 2 from 21 on, and wires the four listeners to this activity.
     * Playback is not started here.
     */
    private void initVideoPlayer() {
        int surfaceType;
        if (Build.VERSION.SDK_INT < 21) {
            surfaceType = 1;
        } else {
            surfaceType = 2;
        }
        Pair<Integer, QYVideoView> videoViewPair = QYVideoViewFactory.create(AppContext.getContext());
        videoView = videoViewPair.second;
        playerHandle = videoViewPair.first;

        QYPlayerControlConfig controlConfig = (new QYPlayerControlConfig.Builder())
                .videoScaleType(200)
                .surfaceType(surfaceType)
                .errorCodeVersion(2)
                .build();
        playerConfig = (new QYPlayerConfig.Builder())
                .controlConfig(controlConfig)
                .build();
        videoView.setOnErrorListener(new PlayerErrorListener(this));
        videoView.setOnMovieStartListener(new PlayerMovieStartListener(this));
        videoView.setPlayStateListener(new PlayerStateListener(this));
        videoView.setOnCompletionListener(new PlayerCompletionListener(this));
    }

    /**
     * Chooses the follow-up: with isRequestProcess the score task is completed, otherwise the
     * reward voice tip may be spoken.
     */
    final void dispatchPostRecord() {
        if (isRequestProcess) {
            requestScore();
        } else {
            showVoiceTip();
        }
    }

    /**
     * Registers one accelerometer listener at UI rate. The flag is set before the SensorManager
     * null check, so a device without the service is not tried again. RecordSensorListener is
     * given the manager.
     */
    final void registerSensor() {
        if (sensorRegistered) {
            return;
        }
        sensorRegistered = true;
        SensorManager mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager == null)
            return;
        Sensor mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        SensorEventListener mSensorEventListener = new RecordSensorListener(this, mSensorManager);
        mSensorManager.registerListener(mSensorEventListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * Reports task point_6 / ugc_2 under this activity's request tag; the result goes to
     * ScoreTaskCallback.
     */
    private void requestScore() {
        ScoreTaskRequests.INSTANCE.completeTask(getRequestTag(), "point_6", "ugc_2", 0, new ScoreTaskCallback(this), null);
    }

    /**
     * Speaks only while the activity is in the foreground and AppFlags.promptCount is under 5;
     * speech errors are logged and ignored.
     */
    final void showVoiceTip() {
        if (!resumed) {
            return;
        }
        if (AppFlags.promptCount < 5) {
            try {
                VoiceEngine.getInstance().speak("上传视频即可获得星星奖励哦", (ValueCallback) null);
            } catch (VoiceException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles only request code 2. If any result is not granted, the screen closes, with an extra
     * toast when it is the microphone; if all are granted, the preview is scheduled. Empty or
     * mismatched arrays, as returned when the request is interrupted, lead to no action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        if (requestCode == 2) {
            if (permission != null && permission.length > 0 &&
                    grantResults != null && permission.length == grantResults.length) {
                for (int i = 0; i < grantResults.length; i++) {
                    // 0 is PackageManager.PERMISSION_GRANTED.
                    if (grantResults[i] != 0) {
                        if (Manifest.permission.RECORD_AUDIO.equals(permission[i])) {
                            ToastUtils.show(AppContext.getContext(), R.string.toast_upload_record_permission);
                        }
                        finish();
                        return;
                    }
                }
                //所有权限申请通过
                startPreviewDelayed();
                return;
            }
        }
    }

    /**
     * Collects the permissions not yet granted and returns true only when none are missing; below
     * API 23 nothing is checked, so the result is true.
     */
    private boolean hasAllPermissions() {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : REQUIRED_PERMISSIONS) {
                int state = checkSelfPermission(permission);
                if (state != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(permission);
                }
            }
        }
        return permissions.size() == 0;
    }

    /**
     * The exit animation is set right after super.finish() so it replaces the default transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.bottom_out);
    }

    /**
     * Releases in this order: the AR session (errors ignored), the progress timer, both handlers'
     * pending work, the worker looper, the shared session, the edit engine, and then the player
     * with its listeners detached. Both handlers are nulled, so later posts are skipped by the
     * null checks elsewhere.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            arSession.stopPreview();
            arSession.close();
        } catch (Exception e) {
        }
        if (timer != null) {
            timer.cancel();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        mainHandler = null;
        if (workHandler != null) {
            workHandler.removeCallbacksAndMessages(null);
        }
        workHandler = null;
        if (handlerThread != null) {
            handlerThread.quit();
        }
        ShortVideoSession.release();

        // The engine is released before it is destroyed.
        if (editEngine != null) {
            editEngine.uninitialize();
            NLEGlobal.destroyEditEngine(editEngine);
            editEngine = null;
        }
        if (videoView != null) {
            videoView.setOnCompletionListener(null);
            videoView.setOnErrorListener(null);
            videoView.setPlayStateListener(null);
            videoView.setOnMovieStartListener(null);
            videoView.stopPlayback(true);
            // onActivityDestroyed is called only on this path; exitSameScreenMode returns the
            // player without it.
            videoView.onActivityDestroyed();
            QYVideoViewFactory.destroy(playerHandle);
            videoView = null;
        }
    }

    /**
     * Resumes the AR preview, resets the shutter ring, re-registers the network listener and
     * restarts any template player. A failing preview resume is only logged, and resumed is still
     * set.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            arSession.resumePreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        resumed = true;
        ugc_record_take_mask.setSweepAngle(0);
        registerNetworkReceiver();
        ShortVideoSession.resume();
        if (videoView != null) {
            videoView.start();
        }
    }

    /**
     * resumed is cleared before stopRecording runs, so a capture interrupted by leaving the screen
     * is finalised and scanned but neither exported nor opened for playback.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            arSession.pausePreview();
        } catch (Exception e) {
        }
        resumed = false;
        if (recording) {
            stopRecording();
        }
        if (networkReceiver != null) {
            networkReceiver.unregister(TAG);
        }
        VoiceEngine.getInstance().stop();
        ShortVideoSession.pause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * While loading_view is visible, every button except close is ignored. A shutter tap starts a
     * capture, or stops one only after more than 4000 ms have passed; earlier taps do nothing. The
     * prop, filter and music buttons open their panel when data is present and otherwise request
     * it again; when offline, prop goes to CartoonRouter instead.
     */
    @OnClick
    public void onClick(View view) {
        if (view.getId() != R.id.ugc_record_close &&
                loading_view.getVisibility() == View.VISIBLE) {
            return;
        }
        hideGuideAnimation();
        switch (view.getId()) {
            case R.id.ugc_record_take_mask:

                PingbackSender.sendClick("dhw_sv_camera", "dhw_sv_camera_shoot", "dhw_sv_camera_shoot");
                if (AppFlags.promptCount < 5) {
                    VoiceEngine.getInstance().stopSpeaking();
                }
                if (!recording) {
                    PingbackSender.send(PingbackSender.buildClick(getBabelStatics3(), "dhw_sv_camera_shoot", "dhw_sv_camera_ksps"));
                    startRecording();
                } else {
                    boolean max = recordStartTime > 0 && (System.currentTimeMillis() - recordStartTime > 4000);
                    if (max) {
                        PingbackSender.send(PingbackSender.buildClick(getBabelStatics3(), "dhw_sv_camera_shoot", "dhw_sv_camera_tzps"));
                        stopRecording();
                    }
                }
                break;
            case R.id.ugc_record_upload:
                PingbackSender.sendClick("dhw_sv_camera", "dhw_sv_camera_upload", "dhw_sv_camera_upload");
                PingbackSender.send(PingbackSender.buildClick(getBabelStatics3(), "dhw_sv_camera_upload"));
                pickVideoFromGallery();
                break;
            case R.id.ugc_record_close:
                finish();
                break;
            case R.id.ugc_record_switch:
                PingbackSender.send(PingbackSender.buildClick(getBabelStatics3(), "dhw_sv_switch"));

                if (arSession != null)
                    arSession.switchCamera();
                break;
            case R.id.ugc_record_beauty:
                PingbackSender.sendBlockShow(getBabelStatics3(), "dhw_sv_beauty");
                PingbackSender.send(PingbackSender.buildClick(getBabelStatics3(), "dhw_sv_beauty"));

                ugc_tools_view.showPanel(4);
                break;
            case R.id.rl_same_screen_play:
            case R.id.album_play_icon:
                if (videoView != null && !recording) {
                    // State type 7 resumes with start, state type 6 pauses, and any other state
                    // starts playData with doPlay; the button is ignored while recording.
                    if (7 == videoView.getCurrentState().getStateType()) {
                        videoView.start();
                    } else if (6 == videoView.getCurrentState().getStateType()) {
                        videoView.pause();
                    } else {
                        videoView.doPlay(playData, playerConfig);
                    }
                }
                break;
            case R.id.ugc_record_prop:
                PingbackSender.sendClick("dhw_sv_camera", "dhw_sv_camera_effect", "dhw_sv_camera_effect");
                PingbackSender.send(PingbackSender.buildClick(getBabelStatics3(), "dhw_sv_camera_djan"));
                // Stores false, so updateSameScreenTip keeps the tip hidden from now on.
                DataUsageGuard.put(AppContext.getContext(), "KEY_SAME_SCREEN_TIP_SHOW2", Boolean.valueOf(false));
                tv_same_screen_tip.setVisibility(View.GONE);
                if (NetworkUtils.isOffline()) {
                    CartoonRouter.open(this, getBabelStatics3());
                } else {
                    if (danceInfos == null || danceInfos.size() <= 0) {
                        requestDanceInfo(true);
                    } else {
                        showDanceTools();
                    }
                }
                break;
            case R.id.ugc_record_filter:
                if (filterModels == null || filterModels.size() <= 0) {
                    requestCommonResource("13");
                } else {
                    PingbackSender.sendBlockShow(getBabelStatics3(), "dhw_sv_filter");
                    PingbackSender.send(PingbackSender.buildClick(getBabelStatics3(), "dhw_sv_filter"));

                    ugc_tools_view.showPanel(3);
                }
                break;
            case R.id.ugc_record_music:
                if (musicModels == null || musicModels.size() <= 0) {
                    requestCommonResource("12");
                } else {
                    PingbackSender.sendBlockShow(getBabelStatics3(), "dhw_sv_ugcmusic");
                    PingbackSender.send(PingbackSender.buildClick(getBabelStatics3(), "dhw_sv_ugcmusic", "dhw_sv_music"));

                    ugc_tools_view.showPanel(2);
                }
                break;
        }
    }

    final void hideGuideAnimation() {
        h2v_anim.cancelAnimation();
        h2v_anim.setVisibility(View.GONE);
    }

    final void showDanceTools() {
        ugc_tools_view.showPanel(1);
        PingbackSender.sendBlockShow(getBabelStatics3(), "dhw_sv_camera_djfc");
    }

    /**
     * Opens any app that can return a video; the result arrives in onActivityResult with request
     * code 1. If no picker is installed, the error is logged and ignored.
     */
    private void pickVideoFromGallery() {
        Intent pickVideoIntent = new Intent();
        pickVideoIntent.setType("video/*");
        pickVideoIntent.setAction(Intent.ACTION_GET_CONTENT);
        pickVideoIntent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(pickVideoIntent, 1);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resolves the picked video to a file path and opens the playback screen with fromCamera set
     * to false. Exceptions and OutOfMemoryError are swallowed, leaving the user on this screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                String localPath;
                // If the picker returns no URI, the path is resolved from
                // SystemCameraUtils.mCameraVideoUri (the camera's capture) instead.
                if (data != null && data.getData() != null) {
                    localPath = SystemCameraUtils.getPath2(this, data.getData());
                } else {
                    localPath = SystemCameraUtils.getPath2(this, SystemCameraUtils.mCameraVideoUri);
                }
                startShortVideoPlay(localPath, false);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError error) {
            }
        }
    }

    /**
     * Passes the file plus the current effect and template context to ShortVideoPlayActivity; an
     * empty path does nothing.
     */
    void startShortVideoPlay(String path, boolean fromCamera) {
        if (StringUtils.isEmpty(path)) {
            return;
        }
        UploadParamData d = new UploadParamData();
        d.fileAbsPath = path;
        Intent intent = new Intent(UGCRecordActivity.this, ShortVideoPlayActivity.class);
        intent.putExtra("path", d.fileAbsPath);
        intent.putExtra("effect_topic", effectTopic);
        intent.putExtra("effect_tab", effectTab);
        intent.putExtra("isPreview", false);
        intent.putExtra("fromCamera", fromCamera);
        intent.putExtra("template_video_id", templateVideoId);
        startActivity(intent);
    }

    /**
     * Waits 200 ms before calling startPreview; nothing is posted once onDestroy has nulled
     * mainHandler.
     */
    public void startPreviewDelayed() {
        if (mainHandler != null) {
            mainHandler.postDelayed(new StartPreviewTask(this), 200);
        }
    }

    /**
     * Opens the camera only if the session is not open yet, so a repeated call does not open it
     * twice. It then starts a 1280x720 preview with smoothing 0 and scale mode 2. Any failure is
     * treated as a missing camera permission: a toast is shown, then the screen finishes.
     */
    public void startPreview() {
        try {
            if (!arSession.isOpen()) {
                ShortVideoFiles.openCamera(arSession, UGCRecordActivity.this, false);
            }
            arSession.setSmoothSkinLevel(0);
            ARSession.PreviewPresets presets = ARSession.PreviewPresets.PreviewPreset_1280x720;
            arSession.startPreview(presets);
            arSession.setDisplayScaleMode(2);
            ArCameraHelper.setScaleMode(arSession, 2);
        } catch (Exception e) {
            ToastUtils.show(AppContext.getContext(), R.string.toast_upload_camera_permission);
            finish();
        }
    }

    /**
     * Starts a capture into a new time-stamped mp4. The size is 720x1280 scaled by
     * cameraRenderRatio, swapped to 1280x720 in full-width template mode. The bitrate is width *
     * height * 30, so a ratio of 1 gives 921600 * 30 = 27648000. A 250 ms timer updates progress,
     * most controls are hidden, and in template mode the template clip starts together with the
     * capture.
     */
    public void startRecording() {
        arSession.SetCallback(new CaptureCallback(this));
        recordVolume = 1.0f;
        int videoRecordWidth = (int) (cameraRenderRatio * 720);
        int videoRecordHeight = (int) (cameraRenderRatio * 1280);
        if (isTemplateMode && !isHalfScreenMode) {
            videoRecordWidth = (int) (cameraRenderRatio * 1280);
            videoRecordHeight = (int) (cameraRenderRatio * 720);
        }
        recordPath = ShortVideoFiles.getRecordDirectory() + File.separator + System.currentTimeMillis() + ".mp4";
        String bgMusipPath = null;
        // bgMusipPath stays null when no music is chosen or its URL is empty; otherwise the music
        // file is named by the md5 of its URL.
        if (ShortVideoSession.currentMusic != null && !TextUtils.isEmpty(ShortVideoSession.currentMusic.getMusic_url())) {
            bgMusipPath = ShortVideoFiles.getMusicDirectory() + "/" + HashUtils.md5Hex(ShortVideoSession.currentMusic.getMusic_url()) + ".mp4";
        }
        int bitrate = videoRecordWidth * videoRecordHeight;
        arSession.startCapture(recordPath, true, recordVolume,
                bitrate * 30,
                videoRecordWidth, videoRecordHeight, 0, 30,
                false, bgMusipPath, 1);
        recording = true;
        recordStartTime = System.currentTimeMillis();
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new RecordProgressTask(this), 250, 250);
        // Hidden while recording; stopRecording shows them again.
        setRecordControlsVisible(false);
        if (isTemplateMode) {
            videoView.doPlay(playData, playerConfig);
        }
    }

    /**
     * Ends the capture, restores the controls and the shutter image, and asks the media scanner to
     * index the file. It continues only when resumed: in template mode it stops the template and
     * exports the composite, otherwise the raw recording opens in ShortVideoPlayActivity.
     */
    public void stopRecording() {
        // The timer is cancelled first, so no progress tick runs after the state below is cleared.
        if (timer != null) {
            timer.cancel();
        }
        recording = false;
        recordStartTime = 0;

        setRecordControlsVisible(true);
        ugc_record_take_mask.setSweepAngle(0);
        ugc_record_take.setImageResource(R.drawable.ugc_record_take1);

        arSession.stopCapture();
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(recordPath))));
        if (!resumed) {
            return;
        }
        if (isTemplateMode) {
            videoView.stopPlayback(false);
            exportEditedVideo();
        } else {
            startShortVideoPlay(recordPath, true);
        }

    }

    /**
     * The music button is toggled only outside template mode, because applySameScreenLayout has
     * made it invisible there; in template mode the tip follows its stored flag instead.
     */
    private void setRecordControlsVisible(boolean visible) {
        ugc_record_close.setVisibility(visible ? View.VISIBLE : View.GONE);
        ugc_record_filter.setVisibility(visible ? View.VISIBLE : View.GONE);
        ugc_record_beauty.setVisibility(visible ? View.VISIBLE : View.GONE);
        ugc_record_prop.setVisibility(visible ? View.VISIBLE : View.GONE);
        ugc_record_upload.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (isTemplateMode) {
            if (visible) {
                updateSameScreenTip();
            } else {
                tv_same_screen_tip.setVisibility(View.GONE);
            }
        } else {
            ugc_record_music.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open tools panel before leaving the screen.
        if (ugc_tools_view.getVisibility() == View.VISIBLE) {
            ugc_tools_view.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed during a capture, so the capture must be stopped with the shutter or
        // by leaving the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && recording) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The shutter image changes once 4000 ms have passed, near the point where a stop tap is
     * accepted. The ring sweeps duration * 360 / 60000 degrees, so 15000 ms gives 90. At 60000 ms
     * the ring fills and the capture stops itself.
     */
    final void updateRecordProgress() {
        if (!recording) return;
        long duration = System.currentTimeMillis() - recordStartTime;
        if (duration < 4000) {
            ugc_record_take.setImageResource(R.drawable.ugc_record_take2);
        } else {
            ugc_record_take.setImageResource(R.drawable.ugc_record_take3);
        }
        if (duration < 60 * 1000) {
            ugc_record_take_mask.setSweepAngle(duration * 360 / (60 * 1000));
        } else {
            ugc_record_take_mask.setSweepAngle(360);
            stopRecording();
        }
    }

    private void setupToolsListener() {
        ugc_tools_view.setListener(new ToolsViewListener(this));
    }

    /**
     * Fetches the dance groups. With showProgress, setStatusBarEnabled(true) is called before
     * sending, and DanceInfoCallback receives the same flag.
     */
    private void requestDanceInfo(boolean showProgress) {
        if (showProgress) {
            setStatusBarEnabled(true);
        }
        HttpRequest request = new HttpRequest<>();
        StringBuffer stringBuffer = new StringBuffer("http://kids-api.example/");
        stringBuffer.append("views_bus/cartoon/mshow/dance_info");
        CartoonUrlParamTools.appendCommonParams(stringBuffer, AppContext.getContext(), 3);
        request.setUrl(stringBuffer.toString());
        request.prepare();
        HttpManager.getInstance().sendRequest(getRequestTag(), request, new DanceInfoCallback(this, showProgress), new Object[]{});
    }

    /**
     * Fetches the resource list for one location type, appended after the common parameters; the
     * callback is told which type it answers.
     */
    private void requestCommonResource(String location_type) {
        HttpRequest<JSONObject> request = new HttpRequest<>();
        StringBuffer stringBuffer = new StringBuffer("http://kids-api.example/");
        stringBuffer.append("views_bus/3.0/cartoon/common_resource");
        CartoonUrlParamTools.appendCommonParams(stringBuffer, AppContext.getContext(), 3);
        stringBuffer.append("&").append("location_type").append("=").append(location_type);
        request.setUrl(stringBuffer.toString());
        request.setResponseClass(JSONObject.class);
        request.prepare();
        HttpManager.getInstance().sendRequest(getRequestTag(), request, new CommonResourceCallback(this, location_type), new Object[]{});
    }

    /**
     * Opens the dance panel when any loaded group has the topic the screen was opened with;
     * nothing happens if the topic is empty or the list has not loaded.
     */
    final void showDanceForTopic() {
        if (TextUtils.isEmpty(effectTopic)) {
            return;
        }
        if (danceInfos != null && danceInfos.size() > 0) {
            for (int i = 0; i < danceInfos.size(); i++) {
                DanceInfo info = danceInfos.get(i);
                if (info != null && effectTopic.equals(info.getEffect_topic())) {
                    showDanceTools();
                    break;
                }
            }
        }
    }

    /**
     * Applies a downloaded effect. It updates the keys and topic, refreshes the panels, and points
     * the AR session at the zip cached under the model's tab, named by UGCMbwUtils.getFileName
     * from the URL and position just as in downloadDanceEffect.
     */
    public void onDanceSelected(int position, DanceModel model) {
        if (model == null) return;
        currentEffectKey = model.getEffect_video_key();
        selectedEffectKey = currentEffectKey;
        effectTopic = model.getEffect_topic();
        effectTab = model.getEffect_topic_name();
        ugc_tools_view.refreshFragments();

        String path = ShortVideoFiles.getEffectDirectory() + "/" + model.getTab();
        String cacheZipFile = path + "/" + UGCMbwUtils.getFileName(model.getEffect_video_url(), position, ".zip");

        arSession.changeEffectContent(cacheZipFile);
    }

    /**
     * Position 0 or an empty URL clears the filter and its label. Otherwise the zip named by the
     * md5 of the URL is applied, its name is shown, and filterRestoreTask is rescheduled 2 s out;
     * removing the pending post first means rapid changes restart the 2 s instead of stacking.
     */
    public void onFilterSelected(int position, FilterModel model) {
        if (model != null && arSession != null) {
            if (TextUtils.isEmpty(model.getFilter_url()) ||
                    position == 0) {
                arSession.setDisplayFilter(null);
                ugc_filter_txt.setText("");
            } else {
                // Uses the same md5 naming that downloadFilters uses to check for an existing
                // file.
                String cacheZipFile = ShortVideoFiles.getFilterDirectory() + "/" + HashUtils.md5Hex(model.getFilter_url()) + ".zip";
                arSession.setDisplayFilter(cacheZipFile);
                if (mainHandler != null) {
                    mainHandler.removeCallbacks(filterRestoreTask);
                    mainHandler.postDelayed(filterRestoreTask, 2000);
                }
                ugc_filter_txt.setText(model.getFilter_name());
            }
        }
    }

    /**
     * A single shared instance, so removeCallbacks in onFilterSelected can cancel the pending
     * post.
     */
    private Runnable filterRestoreTask = new FilterRestoreTask(this);

    /**
     * Gives the model status 1, the value resetSelectionStatus returns to 0, and posts the zip
     * download to the worker thread.
     */
    public void downloadDanceEffect(int position, DanceModel model) {
        if (model == null || workHandler == null) return;
        model.setStatus(1);
        String url = model.getEffect_video_url();
        String safeZipName = UGCMbwUtils.getFileName(url, position, ".zip");
        if (TextUtils.isEmpty(safeZipName)) {
            return;
        }
        workHandler.post(new DanceEffectDownloadTask(this, model, url, safeZipName, position));
    }

    /**
     * Works like downloadDanceEffect, but also records the model as the chosen one before the
     * download is posted.
     */
    public void downloadDanceTemplate(int position, DanceModel model) {
        if (model == null || workHandler == null) return;
        model.setStatus(1);
        String url = model.getEffect_video_url();
        String safeZipName = UGCMbwUtils.getFileName(url, position, ".zip");
        if (TextUtils.isEmpty(safeZipName)) {
            return;
        }
        selectedEffectKey = model.getEffect_video_key();
        workHandler.post(new DanceTemplateDownloadTask(this, model, url, safeZipName, position));
    }

    /**
     * Switches to same-screen mode for a template model and lays it out at once. If the clip is
     * already on disk, the model gets status 2 and the clip is loaded immediately; otherwise
     * SameScreenVideoDownloadTask fetches it on the worker thread, with tips passed along.
     */
    public void applyTemplateDance(DanceModel model, String tips) {
        if (model == null || workHandler == null) return;
        model.setStatus(1);
        selectedEffectKey = model.getEffect_video_key();
        isTemplateMode = true;
        String play_mode = model.getEffect_video_play_mode();
        isHalfScreenMode = StringUtils.isEqual(play_mode, "2");
        applySameScreenLayout();
        if (!ShortVideoFiles.needDownloadSameScreenVideo(model.getEffect_video_id())) {
            model.setStatus(2);
            if (StringUtils.isEqual(selectedEffectKey, model.getEffect_video_key())) {
                currentEffectKey = model.getEffect_video_key();
                selectedEffectKey = currentEffectKey;
                loadScreenProp(model.getEffect_video_id());
            }
            ugc_tools_view.refreshFragments();
        } else {
            workHandler.post(new SameScreenVideoDownloadTask(this, tips, model));
        }
    }

    /**
     * Enters same-screen mode for a model and loads its clip directly, without a download check or
     * a status change.
     */
    public void selectDanceTemplate(DanceModel model) {
        isTemplateMode = true;
        String play_mode = model.getEffect_video_play_mode();
        isHalfScreenMode = StringUtils.isEqual(play_mode, "2");
        currentEffectKey = model.getEffect_video_key();
        selectedEffectKey = currentEffectKey;
        applySameScreenLayout();
        loadScreenProp(model.getEffect_video_id());
    }

    /**
     * Downloads and plays the first music entry only when its status is still 0.
     */
    public void playFirstMusic() {
        if (musicModels != null && musicModels.size() > 0) {
            MusicModel model = musicModels.get(0);
            if (model != null && model.getStatus() == 0) {
                downloadMusic(model, true);
            }
        }
    }

    /**
     * Sets status 1 and downloads on the worker thread; when play is false, the model is also
     * recorded as the session's selected music.
     */
    public void downloadMusic(MusicModel model, boolean play) {
        if (model == null || workHandler == null) return;
        model.setStatus(1);
        if (!play) {
            ShortVideoSession.selectedMusicKey = model.getMusic_key();
        }
        workHandler.post(new MusicDownloadTask(this, model, play));

    }

    /**
     * Starts a download for each filter whose md5-named zip is not yet in the filter directory;
     * files already present are not fetched again.
     */
    final void downloadFilters() {
        if (filterModels == null || filterModels.size() <= 0) {
            return;
        }
        for (FilterModel model : filterModels) {
            if (model != null) {
                String cacheZipFile = ShortVideoFiles.getFilterDirectory() + "/" + HashUtils.md5Hex(model.getFilter_url()) + ".zip";
                if (!new File(cacheZipFile).exists()) {
                    downloadFilter(model.getFilter_url());
                }
            }
        }
    }

    /**
     * Empty URLs and calls after onDestroy are ignored.
     */
    public void downloadFilter(String url) {
        if (TextUtils.isEmpty(url) || workHandler == null) return;
        workHandler.post(new FilterDownloadTask(this, url));
    }


    /**
     * The receiver is an app-wide singleton; registering under TAG on each resume pairs with
     * unregister(TAG) in onPause.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver == null) {
            networkReceiver = NetworkChangeReceiver.getInstance(AppContext.getContext());
        }
        networkReceiver.register(TAG, new RecordNetworkStateListener(this));
    }

    /**
     * Returns every dance and music entry left at status 1 to 0 and refreshes the matching list;
     * entries at status 2 are untouched.
     */
    final void resetSelectionStatus() {
        if (danceInfos != null && danceInfos.size() > 0) {
            for (DanceInfo o : danceInfos) {
                if (o == null || o.getDanceModelList() == null || o.getDanceModelList().size() <= 0) {
                    continue;
                }
                for (DanceModel m : o.getDanceModelList()) {
                    if (m != null && m.getStatus() == 1) {
                        m.setStatus(0);
                    }
                }
            }
            ugc_tools_view.refreshFragments();
        }
        if (musicModels != null && musicModels.size() > 0) {
            for (MusicModel o : musicModels) {
                if (o == null) {
                    continue;
                }
                if (o.getStatus() == 1) {
                    o.setStatus(0);
                }
            }
            ugc_tools_view.refreshMusicList();
        }
    }

}
