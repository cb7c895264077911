/*
 * Runs a full-screen camera page for short videos and photos, with effects, same-screen templates,
 * filters, beauty settings, background music and, when a resource id arrives in the intent, a
 * horizontal list of photo props. onCreate reads the intent to choose the shoot mode, builds a
 * GLSurfaceView and a MusesCamera on it, and attaches messageHandler to ClubMediaManager so that
 * download and list updates return as numbered messages on the main thread. Recording starts in
 * startRecording, where a Timer drives updateRecordProgress, and ends in stopRecording. From there
 * a template clip goes through VideoExportHelper and a plain clip goes straight to
 * ClubShortVideoPlayActivity. Mode flags and the current effect and music are shared by most
 * methods, and the static helpers expose them to other classes in the package.
 */
package com.velreren.video.child.elrenia.ugc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.iqiyi.muses.camera.core.MusesCamera;
import com.iqiyi.muses.camera.core.PreviewSize;
import com.iqiyi.muses.camera.data.entity.CaptureEvent;
import com.iqiyi.muses.camera.data.entity.DetectEvent;
import com.iqiyi.muses.camera.data.entity.BriberixEvent;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerStatisticsConfig;
import com.iqiyi.video.qyplayersdk.player.listener.IOnCompletionListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnErrorListener;
import com.iqiyi.video.qyplayersdk.player.listener.IOnMovieStartListener;
import com.iqiyi.video.qyplayersdk.player.listener.IPlayStateListener;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.velreren.baselib.net.NetworkChangeReceiver;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.elrenia.entities.UgcClubEntity;
import com.velreren.video.child.elrenia.ugc.model.ClubAnswerGameData;
import com.velreren.video.child.elrenia.ugc.model.ClubDanceInfo;
import com.velreren.video.child.elrenia.ugc.model.ClubDanceModel;
import com.velreren.video.child.elrenia.ugc.model.ClubFilterModel;
import com.velreren.video.child.elrenia.ugc.model.ClubMusicModel;
import com.velreren.video.child.elrenia.ugc.ugctools.ClubUGCScreenUtil;
import com.velreren.video.child.elrenia.view.ClubAnswerGameView;
import com.velreren.video.child.elrenia.view.PhotoManager;
import com.velreren.video.child.baseview.BaseNewActivity;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UploadParamData;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.CommonAnimLoadingView;

import kotlin.Unit;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import muses.camera.model.CapturingState;
import muses.camera.model.ClipAction;
import muses.camera.model.GenderAction;
import model.LuaResult;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.camera.CirclePercentView;
import org.teldetix.video.camera.ICameraSelector;
import org.teldetix.video.mode.PlayData;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._B;

import app.ui.ClickThrottle;
import app.util6.DeviceUtils2;
import app.util6.ImmersionHelper;
import app.util6.MediaPickerUtils;
import app.util6.NetworkUtils2;
import app.util6.ParamBuilder;
import app.util6.PermissionHelper;
import app.util6.ScreenUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import app.club.parser.BeautyPresets;
import app.club.parser.CameraGestureDetector;
import app.club.parser.ClubFileHelper;
import app.club.parser.ClubMediaManager;
import ugcrecord.ClubMusicPlayer;
import app.club.parser.ImageUtils2;
import ugcrecord.RecordPathUtils;
import app.club.parser.VideoExportHelper;

import app.callbacks3.DanceListener;
import app.callbacks3.PropDownloadManager;

import logging.Logger2;

import app.player8.CameraItem;
import ai.AiProcessor;
import app.globals.AppContext;
import app.clubdata.DanceManager;
import clubprop.FailCallback;
import club.zenvodex.PropRepository;
import com.velreren.video.child.R;
import app.log5.ListUtils;
import app.resources7.ResourceIdTable;
import app.player.dialog.LoginChecker;
import com.velreren.video.upload.util.SystemCameraUtils;
import app.security.HashUtils;
import musesinit.MusesInitializer;
import network.BizWhitelist;
import app.brateno.BrateNoAdapter;
import app.pingback3.PingbackHelper;
import app.merch.PlayerError;
import app.merch.PlayerErrorV2;
import player.QYVideoViewFactory;
import propapi.BrateNoRequest;
import app.webbridge.WebBridge;
import app.voice.VoiceEngineManager;

public class ClubUGCRecordActivity extends BaseNewActivity {
    private static final String LOG_TAG = "ClubUGCRecordActivity";
    /**
     * Static weak reference to the most recently created instance, set in onCreate before the
     * network check, so it can also point at an instance that finishes right away.
     */
    public static WeakReference<Activity> activityRef;
    /**
     * Permissions that hasAllPermissions checks. Audio permission is checked separately in
     * onClick, and only in video mode.
     */
    private static final String[] CAMERA_PERMISSIONS = new String[]{"android.permission.CAMERA"};
    LinearLayout switchCameraLayout;
    LinearLayout filterLayout;
    public MusesCamera musesCamera;
    LinearLayout beautyLayout;
    private NetworkChangeReceiver networkReceiver;
    LinearLayout musicLayout;
    /**
     * True when the intent carried no effect topic. While true, startRecording may fill the topic
     * from the chosen effect, and resetPendingEffectFields may clear it again outside template
     * mode.
     */
    private boolean topicEmpty;
    ImageView recordIcon;
    private String effectTopic;
    CirclePercentView recordProgress;
    private String effectTab;
    LinearLayout propLayout;
    /**
     * Key of the effect or template the user chose last. Download messages compare against it, so
     * only a finished download that is still selected is applied.
     */
    public String currentEffectKey;
    LinearLayout ratioLayout;
    private _B itemData;
    LinearLayout albumLayout;
    /**
     * Local template video and optional mute-track video, both set in prepareEffectPlayback.
     * muteVideoPath is empty when the template has no mute id, and prepareEffectLoader then falls
     * back to templateVideoPath.
     */
    private String templateVideoPath;
    ClubUGCToolsView toolsView;
    private String muteVideoPath;
    TextView filterNameText;
    TextView ratioText;
    LottieAnimationView lottieView;
    RelativeLayout playerContainer;
    private String activityGameId;
    FrescoImageView coverImage;
    private String propType;
    CommonAnimLoadingView loadingView;
    private String musicKey;
    ImageView playButton;
    private ClubDanceModel currentEffect;
    View bottomPanel;
    /**
     * Template model set by applyTemplateEffect and cleared with template mode. When it is
     * non-null in template mode, openShortVideoPlay and startRecording use template ids instead of
     * effect and topic metadata.
     */
    private ClubDanceModel sameScreenEffect;
    ImageView toolsArrow;
    /**
     * Dance model passed in the intent. findCurrentEffect prefers its tab and key over anything
     * read from itemData.
     */
    private ClubDanceModel intentDanceModel;
    ImageView ratioIcon;
    private ClubMusicModel currentMusic;
    FrescoImageView gestureImage;
    private String performItemId;
    FrescoImageView gameButton;
    private String performSubject;
    FrescoImageView gameBackground;
    /**
     * Position of the current effect. The close button's tag 10 and tag 11 branches pass it back
     * into startEffectPreview to restart the preview.
     */
    private int currentIndex;
    ClubAnswerGameView answerGameView;
    /**
     * Cached layout params for the camera surface. Both are created on first use with their
     * alignment rules, but only the photo params have their size recomputed on later calls.
     */
    private RelativeLayout.LayoutParams fullLayoutParams;
    ImageView musicPlaceholder;
    private RelativeLayout.LayoutParams padLayoutParams;
    TextView musicPlaceholderText;
    private ClubUGCScreenUtil screenUtil;
    FrescoImageView musicCover;
    ICameraSelector cameraSelector;
    private BrateNoAdapter brateNoAdapter;
    private ClubDanceModel selectedBrateNo;
    LinearLayout brateNoContainer;
    RecyclerView brateNoRecycler;
    private QYVideoView videoView;
    /**
     * Id returned by QYVideoViewFactory together with the view. releasePlayer hands it back to
     * QYVideoViewFactory.destroy.
     */
    private int playerViewId;
    /**
     * Last media handed to the player. The completion listener and the play button replay it, and
     * prepareMuteVideo and stopRecording replace it.
     */
    private PlayData playData;
    private QYPlayerConfig playerConfig;
    private Timer progressTimer;
    private VideoExportHelper effectLoader;
    /**
     * 1 selects photo capture in the record button handler and the photo surface size in
     * updatePreviewLayout. Any other value is treated as video.
     */
    private int shootMode;
    private String photoOutputPath;
    RelativeLayout cameraContainer;
    RelativeLayout toolsContainer;
    ImageView closeButton;
    private GLSurfaceView glSurfaceView;
    LinearLayout topBar;
    private CameraGestureDetector gestureDetector;
    /**
     * Stays ALL unless the intent fixes photo or video. setCameraSelectorVisible shows the
     * photo/video selector only for ALL.
     */
    private ShootType shootType = ShootType.ALL;
    /**
     * Set to null in onDestroy, which is why every post through it first checks for null.
     */
    private Handler mainHandler = new Handler();
    /**
     * Zero whenever no clip is being recorded. The stop branch in onClick requires it to be
     * positive before the 4000 ms check.
     */
    private long recordStartTime = 0L;
    private boolean recording = false;
    private String videoOutputPath = "";
    /**
     * Cleared in onPause and set at the end of onResume. stopRecording only exports or opens the
     * clip while it is true, so a clip stopped by onPause is not opened.
     */
    private boolean resumed = false;
    /**
     * Both start at 1.0 and scale the recording size in startRecording, for example 720 by 1280 at
     * zoom 1.0.
     */
    private float previewScale = 1.0F;
    private float zoomLevel = 1.0F;
    private List<ClubDanceInfo> danceInfoList = new ArrayList<>();
    private boolean templateMode = false;
    private boolean effectMode = false;
    /**
     * Set from the template's play mode in applyTemplateEffect. It picks the clip aspect ratio and
     * the export layout, and is passed to the exporter.
     */
    private boolean loopPlayMode = false;
    /**
     * Makes onResume request camera permission only on the first resume that finds it missing.
     * Later resumes without permission skip the request.
     */
    private boolean firstResume = true;
    /**
     * True only when the intent has a non-empty res_id. It switches the page to the photo-prop
     * list, top-aligned surfaces and camera position 1.
     */
    private boolean photoTemplateMode = false;
    private String resId = "";
    /**
     * Backing list for brateNoAdapter. It is cleared and refilled in place by parseBrateNoData,
     * and download messages index into it by position.
     */
    private List<ClubDanceModel> brateNoModels = new ArrayList<>();
    /**
     * Index of the selected photo prop, or -1 before any selection. Download messages check it to
     * decide whether a finished prop is applied immediately.
     */
    private int selectedPropIndex = -1;

    @SuppressLint("HandlerLeak")
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            if (data != null) {
                // Every branch reads its model from the same "DanceModel" key. When the message
                // did not carry one it is null, and branches that need a model then break without
                // doing anything.
                ClubDanceModel danceModel = (ClubDanceModel) data.getSerializable("DanceModel");
                int index = data.getInt("position");
                int what = msg.what;
                // The value 16 is posted only by downloadBrateNo. It is handled in the else
                // branch and only while in photo-prop mode.
                if (what != 16) {
                    switch (what) {
                        // Case 1 only forwards the model and its position to the tools view.
                        case 1:
                            toolsView.playDanceModel((ClubDanceModel) data.getSerializable("DanceModel"),
                                    data.getInt("position"));
                            return;
                        // Case 2 handles a change in an effect's download status. Status 1 records
                        // the effect as current and may request its linked music, status 2 applies
                        // the effect if it is still the selected one, and any other status only
                        // refreshes the tools view.
                        case 2:
                            if (danceModel == null) {
                                break;
                            }
                            if (danceModel.getStatus() == 1) {
                                ClubUGCRecordActivity.applyEffectStateFor(ClubUGCRecordActivity.this, danceModel);
                                // Linked music is requested only outside template mode, only when
                                // the model names a music key, and only when notEffect_music_limit
                                // allows it. In that case the method returns before the tools view
                                // is refreshed.
                                if (!ClubUGCRecordActivity.isTemplateMode(ClubUGCRecordActivity.this)
                                        && !TextHelper.isNullString(danceModel.getMusic_key())
                                        && danceModel.notEffect_music_limit()) {
                                    ClubMediaManager.getInstance().selectMusicById(danceModel.getMusic_key(),
                                            ClubUGCRecordActivity.isEffectMode(ClubUGCRecordActivity.this),
                                            currentEffectKey);
                                    return;
                                }
                                break;
                            }
                            if (danceModel.getStatus() == 2) {
                                // The key check keeps a download that finishes late from replacing
                                // an effect the user has since switched away from. The tools view
                                // is refreshed either way.
                                if ((currentEffectKey != null)
                                        && (currentEffectKey.equals(danceModel.getEffect_video_key()))) {
                                    selectEffect(index, danceModel);
                                }
                                toolsView.playDanceModel(danceModel, index);
                                return;
                            }
                            toolsView.playDanceModel(danceModel, index);
                            return;
                        // Case 3 is the template counterpart. Status 1 sets template state, shows
                        // the loading view and resizes the preview, status 2 starts the template
                        // if it is still selected, and other statuses only refresh the dance
                        // pages.
                        case 3:
                            if (danceModel == null) {
                                break;
                            }
                            if (danceModel.getStatus() == 1) {
                                ClubUGCRecordActivity.applyTemplateEffectFor(ClubUGCRecordActivity.this, danceModel);
                                setLoadingVisible(true);
                                ClubUGCRecordActivity.resetPreviewLayoutFor(ClubUGCRecordActivity.this);
                                return;
                            }
                            if (danceModel.getStatus() == 2) {
                                if (TextHelper.contentEquals(currentEffectKey, danceModel.getEffect_video_key())) {
                                    startTemplateEffect(danceModel);
                                    return;
                                }
                                break;
                            }
                            toolsView.refreshDancePages();
                            return;
                        // Case 4 reports a music status change. An empty prop_key means music the
                        // user picked, and a non-empty one means music linked to an effect.
                        case 4: {
                            ClubMusicModel musicModel = (ClubMusicModel) data.getSerializable("MusicModel");
                            if (musicModel == null) {
                                break;
                            }
                            boolean isAuto = data.getBoolean("isAuto");
                            String propKey = data.getString("prop_key");
                            Logger2.debug(LOG_TAG, propKey + "," + musicModel);
                            if (TextHelper.isNullString(propKey)) {
                                // For user music, a finished download is played only on a manual
                                // pick (not isAuto), and only when ClubMusicPlayer already holds
                                // this same music key as the playing one.
                                if ((musicModel.getStatus() == 2) && (!isAuto)
                                        && (!TextUtils.isEmpty(ClubMusicPlayer.playingMusicKey))
                                        && (TextUtils.equals(ClubMusicPlayer.playingMusicKey, musicModel.getMusic_key()))) {
                                    toolsView.restartHideTimer();
                                    ClubMediaManager.getInstance().playMusic(musicModel);
                                }
                                toolsView.refreshMusicAdapter();
                                return;
                            }
                            // Linked music is kept only for the effect that is still current. It
                            // plays on status 2 unless ClubMediaManager.isSpecialType reports the
                            // current effect's type as special.
                            if (TextHelper.contentEquals(currentEffectKey, propKey)) {
                                ClubUGCRecordActivity.setCurrentMusic(ClubUGCRecordActivity.this, musicModel);
                                if ((musicModel.getStatus() == 2) && (!ClubMediaManager.isSpecialType(
                                        ClubUGCRecordActivity.getCurrentEffect(ClubUGCRecordActivity.this).getEffect_type()))) {
                                    ClubMediaManager.getInstance().playMusic(musicModel);
                                    return;
                                }
                            }
                            break;
                        }
                        // Case 5 only records the model as the current effect. Cases 6 and 7 push
                        // the lists already cached in ClubMediaManager into the tools view.
                        case 5:
                            if (danceModel == null) {
                                break;
                            }
                            ClubUGCRecordActivity.setCurrentEffect(ClubUGCRecordActivity.this, danceModel);
                            return;
                        case 6:
                            toolsView.setFilterList(ClubMediaManager.getInstance().getFilterModels());
                            return;
                        case 7:
                            toolsView.setMusicList(ClubMediaManager.getInstance().getMusicList());
                            return;
                        // Case 8 shows the given music on the music button, and case 9 clears it
                        // back to the placeholder.
                        case 8: {
                            ClubMusicModel musicModel = (ClubMusicModel) data.getSerializable("MusicModel");
                            if (musicModel == null) {
                                break;
                            }
                            ClubUGCRecordActivity.setMusicModelFor(ClubUGCRecordActivity.this, musicModel);
                            return;
                        }
                        case 9:
                            ClubUGCRecordActivity.setMusicModelFor(ClubUGCRecordActivity.this, null);
                            return;
                        default:
                            break;
                    }
                } else if (danceModel != null && ClubUGCRecordActivity.isPhotoTemplateMode(ClubUGCRecordActivity.this)) {
                    // Photo prop download status changed
                    Logger2.debug(LOG_TAG, "NOTIFY_PHOTO_PROP_DATA_CHANGED: pos=" + index + ", status=" + danceModel.getStatus());
                    // Status 2 marks the prop in the shared list. The selected row is refreshed
                    // through setSelectedPosition and any other row through notifyItemChanged, and
                    // the prop is applied only if it is still the selected one. The bounds check
                    // covers a list that parseBrateNoData refilled while the download ran.
                    if (danceModel.getStatus() == 2) {
                        if (index >= 0 && index < brateNoModels.size()) {
                            brateNoModels.get(index).setStatus(2);
                            if (brateNoAdapter != null) {
                                if (selectedPropIndex == index) {
                                    brateNoAdapter.setSelectedPosition(index);
                                } else {
                                    brateNoAdapter.notifyItemChanged(index);
                                }
                            }
                            if (selectedPropIndex == index) {
                                applyBrateNo(brateNoModels.get(index));
                                return;
                            }
                        }
                    } else if (danceModel.getStatus() == 0 && index >= 0 && index < brateNoModels.size()) {
                        // Status 0 after a download marks the prop as failed and shows a toast.
                        // onBrateNoClick then lets the user tap the same prop again to retry.
                        brateNoModels.get(index).setStatus(0);
                        if (brateNoAdapter != null) {
                            if (selectedPropIndex == index) {
                                brateNoAdapter.setSelectedPosition(index);
                            } else {
                                brateNoAdapter.notifyItemChanged(index);
                            }
                        }
                        ToastUtils.showShortText("道具下载失败");
                    }
                }
            }
        }
    };

    /**
     * Clears the filter name shown by applyFilter. applyFilter removes any pending post before
     * posting it again, so the name stays for 2000 ms after the most recent change.
     */
    private Runnable clearFilterRunnable = new Runnable() {
        public void run() {
            filterNameText.setText("");
        }
    };

    /**
     * Static accessors like this one give other classes in the package read or write access to
     * private state, or a way to call private methods, without a reference to the fields
     * themselves.
     */
    static List getBrateNoModels(ClubUGCRecordActivity activity) {
        return activity.brateNoModels;
    }

    /**
     * Returns preview height over width: 1.0 when the ratio icon is selected (labelled 1:1),
     * otherwise 4/3 (labelled 3:4). The photo surface size and the photo crop both use it.
     */
    private double computePreviewRatio() {
        if (this.ratioIcon.isSelected()) {
            return 1.0D;
        }
        return 1.3333333333333333D;
    }

    static String getPhotoOutputPath(ClubUGCRecordActivity activity) {
        return activity.photoOutputPath;
    }

    /**
     * Looks up the game id in three places, in order: effect_game_id, then activity_game_id, then
     * effect_video_key. It returns an empty string for a null item.
     */
    private String getGameIdFromItem(_B item) {
        if (item == null) return "";
        String gameId = item.getStrOtherInfo("effect_game_id");
        if (TextHelper.isNullString(gameId))
            gameId = item.getStrOtherInfo("activity_game_id");
        if (TextHelper.isNullString(gameId))
            return item.getStrOtherInfo("effect_video_key");
        return gameId;
    }

    static PlayData getPlayData(ClubUGCRecordActivity activity) {
        return activity.playData;
    }

    /**
     * The alignment rules are added only once, when the params are first created, because the
     * object is cached. The size is recomputed on every call.
     */
    private RelativeLayout.LayoutParams getPhotoSurfaceParams() {
        if (padLayoutParams == null) {
            padLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
            if (photoTemplateMode) {
                if (DeviceUtils2.isLargeScreen()) {
                    padLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    padLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                } else {
                    padLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
            } else {
                padLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
        }

        // On a large screen in photo-prop mode, a 3:4 portrait area is fitted into the screen
        // minus the prop bar. If the bar has not been laid out yet, getHeight is 0 and a dimension
        // resource stands in for it. Example: a 1600 by 2560 screen with a 200 px bar gives maxH
        // 2360 and targetH 2133, so the size is 1600 by 2133. A 2560 by 1600 screen gives maxH
        // 1400, so the size becomes 1050 by 1400.
        if (photoTemplateMode && DeviceUtils2.isLargeScreen()) {
            int maxW = ScreenUtils.getInstance().getScreenWidth();
            View container = brateNoContainer;
            int titleBarH;
            if (container != null) {
                titleBarH = container.getHeight();
                if (titleBarH == 0) {
                    titleBarH = AppContext.get().getResources()
                            .getDimensionPixelOffset(R.dimen.brateNoBarHeight);
                }
            } else {
                titleBarH = 0;
            }
            int maxH = ScreenUtils.getInstance().getScreenHeight() - titleBarH;
            int targetH = (int) (maxW * 1.3333333333333333);
            int targetW;
            if (targetH > maxH) {
                targetW = (int) (maxH / 1.3333333333333333);
                targetH = maxH;
            } else {
                targetW = maxW;
            }
            padLayoutParams.width = targetW;
            padLayoutParams.height = targetH;
            Logger2.debug(LOG_TAG, "getPhotoSurfaceParams Pad: maxW=" + maxW + ", maxH=" + maxH + ", targetW=" + targetW + ", targetH=" + targetH);
        } else {
            // Otherwise the surface takes the full width at the chosen ratio and shrinks if it
            // would be taller than the screen. Example: 1080 by 1920 at 4/3 gives 1080 by 1440. At
            // 1.0 it gives 1080 by 1080.
            double ratio = computePreviewRatio();
            padLayoutParams.width = ScreenUtils.getInstance().getScreenWidth();
            padLayoutParams.height = (int) (ScreenUtils.getInstance().getScreenWidth() * ratio);
            if (padLayoutParams.height > ScreenUtils.getInstance().getScreenHeight()) {
                padLayoutParams.height = ScreenUtils.getInstance().getScreenHeight();
                padLayoutParams.width = (int) (padLayoutParams.height / ratio);
            }
        }
        return padLayoutParams;
    }

    static QYPlayerConfig getPlayerConfig(ClubUGCRecordActivity activity) {
        return activity.playerConfig;
    }

    /**
     * Builds a 9:16 portrait surface once and reuses it. Example: width 1080 gives height 1920. On
     * a 1080 by 1800 screen the height is capped at 1800 and the width becomes 1800 * 9 / 16 =
     * 1012 in integer math.
     */
    private RelativeLayout.LayoutParams getFullSurfaceParams() {
        if (fullLayoutParams == null) {
            fullLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
            fullLayoutParams.width = ScreenUtils.getInstance().getScreenWidth();
            fullLayoutParams.height = (fullLayoutParams.width * 16 / 9);

            if (fullLayoutParams.height > ScreenUtils.getInstance().getScreenHeight()) {
                fullLayoutParams.height = ScreenUtils.getInstance().getScreenHeight();
                fullLayoutParams.width = (fullLayoutParams.height * 9 / 16);
            }
            if (photoTemplateMode) {
                fullLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            } else {
                fullLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
        }
        return fullLayoutParams;
    }

    static QYVideoView getVideoView(ClubUGCRecordActivity activity) {
        return activity.videoView;
    }

    /**
     * Opens the review page for a recorded or picked clip and does nothing for an empty path.
     * Camera clips also carry music, prop or template metadata. All extras are read from the
     * fields before the three reset calls clear them, so that order has to stay.
     */
    private void openShortVideoPlay(String path, boolean fromCamera) {
        if (TextHelper.isNullString(path)) {
            return;
        }
        UploadParamData uploadParamData = new UploadParamData();
        uploadParamData.fileAbsPath = path;

        Intent intent = new Intent(this, ClubShortVideoPlayActivity.class);
        intent.putExtra("DELETE_AFTER_UPLOAD", true);
        intent.putExtra("path", uploadParamData.fileAbsPath);
        intent.putExtra("effect_topic", this.effectTopic);
        intent.putExtra("effect_tab", this.effectTab);
        intent.putExtra("isPreview", false);
        intent.putExtra("fromCamera", fromCamera);

        if (fromCamera) {
            if (!TextHelper.isNullString(this.musicKey)) {
                intent.putExtra("music_key", this.musicKey);
            }
            // The effect branch applies when the page is not in template mode or has no template
            // model. Otherwise only the two template ids are passed.
            if ((!this.templateMode) || (this.sameScreenEffect == null)) {
                Logger2.debug(LOG_TAG, "not same screen = " + this.performItemId + "," + this.performSubject + "," + this.musicKey + ", activity_game_id = " + this.activityGameId + ", prop_type = " + this.propType + "，mEffectTopic = " + this.effectTopic + "，mEffectTab = " + this.effectTab);
                if (!TextHelper.isNullString(this.activityGameId)) {
                    // Prop types "4" and "5" send the game id as sv_game_id, type "2" sends it as
                    // effect_video_key, and any other type sends neither.
                    if ((TextHelper.contentEquals(this.propType, "4")) || (TextHelper.contentEquals(this.propType, "5"))) {
                        intent.putExtra("sv_game_id", this.activityGameId);
                    } else if (TextHelper.contentEquals(this.propType, "2")) {
                        intent.putExtra("effect_video_key", this.activityGameId);
                    }
                }
                if (!TextHelper.isNullString(this.performSubject)) {
                    intent.putExtra("perform_subject", this.performSubject);
                }
                if (!TextHelper.isNullString(this.performItemId)) {
                    intent.putExtra("perform_item_id", this.performItemId);
                }
            } else {
                Logger2.debug(LOG_TAG, "SameScreen template_video_id = " + this.sameScreenEffect.getEffect_video_id() + "," + this.sameScreenEffect.getVideo_template_mute_id() + "，mEffectTopic = " + this.effectTopic + "，mEffectTab = " + this.effectTab);
                intent.putExtra("template_video_id", this.sameScreenEffect.getEffect_video_id());
                intent.putExtra("video_template_mute_id", this.sameScreenEffect.getVideo_template_mute_id());
            }
        }
        // This order (effect, then pending fields, then template) differs from cancelEffect. Here
        // template mode is still set when resetPendingEffectFields runs, so a topic taken from a
        // template survives into the next recording.
        resetEffectState();
        resetPendingEffectFields();
        resetTemplateState();
        startActivity(intent);
        Logger2.debug(LOG_TAG, "perform_item_id 2 = " + this.performItemId + "," + this.performSubject + ", activity_game_id = " + this.activityGameId + ", prop_type = " + this.propType + "，mEffectTopic = " + this.effectTopic + "，mEffectTab = " + this.effectTab);
    }

    static Timer getProgressTimer(ClubUGCRecordActivity activity) {
        return activity.progressTimer;
    }

    /**
     * Returns true when the list of missing permissions is empty. Below API 23 the loop is
     * skipped, so the result is always true there.
     */
    private boolean hasAllPermissions() {
        List<String> missingPermissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23) {
            for (String perm : CAMERA_PERMISSIONS) {
                if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    missingPermissions.add(perm);
                }
            }
        }
        return missingPermissions.size() == 0;
    }

    static ClubUGCScreenUtil getScreenUtil(ClubUGCRecordActivity activity) {
        return activity.screenUtil;
    }

    /**
     * Leaves effect mode and restores the normal recording controls. The player stays visible in
     * template mode and is stopped otherwise. The close button is tagged 12, which onClick's close
     * branch handles by finishing the activity, and progress goes back to 0.
     */
    private void resetPlayerState() {
        if (this.templateMode) {
            this.playerContainer.setVisibility(View.VISIBLE);
        } else {
            this.playerContainer.setVisibility(View.GONE);
            if (this.videoView != null) {
                this.videoView.stopPlayback(false);
            }
        }
        this.effectMode = false;
        this.gameBackground.setVisibility(View.GONE);
        this.gameButton.setVisibility(View.GONE);
        WebBridge.releaseBridge();
        this.musicLayout.setVisibility(View.VISIBLE);
        showRecordIcons();
        this.closeButton.setImageResource(R.drawable.recordClose);
        this.closeButton.setTag(Integer.valueOf(12));
        this.recordProgress.setProgress(0.0F);
    }

    static VideoExportHelper getEffectLoader(ClubUGCRecordActivity activity) {
        return activity.effectLoader;
    }

    private void hideRecordIcons() {
        this.recordIcon.setVisibility(View.INVISIBLE);
        this.recordProgress.setVisibility(View.INVISIBLE);
    }

    static void setShootMode(ClubUGCRecordActivity activity, int shootMode) {
        activity.shootMode = shootMode;
    }

    /**
     * Adds the camera surface at index 0 so it sits below every other child of cameraContainer.
     * Photo-prop mode uses camera position 1 and all other modes use 0.
     */
    private void initCamera() {
        cameraContainer.addView(this.glSurfaceView, 0, getFullSurfaceParams());

        if (photoTemplateMode) {
            this.musesCamera.setCameraPosition(1);
        } else {
            this.musesCamera.setCameraPosition(0);
        }
        this.musesCamera.setEventListener(new MusesCamera.CameraEventListener() {
            @Override
            public void onCameraStart() {}

            @Override
            public void onCameraStateChanged(boolean ready) {
                if (ready) {
                    ImageUtils2.INSTANCE.cropAndCompress(photoOutputPath, computePreviewRatio());
                    PhotoManager manager = PhotoManager.INSTANCE;
                    manager.toImagePreview(ClubUGCRecordActivity.this,
                            MediaPickerUtils.getFileUri(ClubUGCRecordActivity.this, photoOutputPath),
                            photoTemplateMode);
                }
            }

            @Override
            public void onLuaResult(LuaResult lua) {
                ClubUGCRecordActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (ClubUGCRecordActivity.this.recording) {
                            ClubUGCRecordActivity.this.stopRecording();
                        }
                    }
                });
            }

            @Override
            public void onCameraStop() {}

            @Override
            public void onDetectEvent(DetectEvent detectEvent, GenderAction genderAction) {}

            @Override
            public void onBriberixEvent(BriberixEvent briberixEvent, ClipAction clipAction) {}

            @Override
            public void onCaptureEvent(CaptureEvent captureEvent, CapturingState capturingState) {}
        });
        this.gestureDetector = new CameraGestureDetector(this);
        // Every touch on the surface goes to the gesture detector and also stops the guide
        // animation. Returning true means the surface consumes all touches.
        this.glSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ClubUGCRecordActivity.this.gestureDetector.onTouchEvent(event);
                ClubUGCRecordActivity.this.screenUtil.stopAnimation(ClubUGCRecordActivity.this.lottieView);
                return true;
            }
        });
    }

    static void setEffectMode(ClubUGCRecordActivity activity, boolean effectMode) {
        activity.effectMode = effectMode;
    }

    /**
     * Video mode (0) shows the music and prop entries. The ratio entry shows only in photo mode
     * and is always hidden in photo-prop mode. The literals 0 and 8 are View.VISIBLE and
     * View.GONE.
     */
    private void updateModeViews() {
        this.musicLayout.setVisibility(this.shootMode == 0 ? 0 : 8);
        this.propLayout.setVisibility(this.shootMode == 0 ? 0 : 8);
        if (photoTemplateMode) {
            this.ratioLayout.setVisibility(View.GONE);
            return;
        }
        this.ratioLayout.setVisibility(this.shootMode == 0 ? 8 : 0);
    }

    static void setCurrentEffect(ClubUGCRecordActivity activity, ClubDanceModel model) {
        activity.currentEffect = model;
    }

    /**
     * Registers under LOG_TAG in onResume, and onPause unregisters the same tag. The shared
     * receiver instance is fetched once and reused.
     */
    private void registerNetworkReceiver() {
        if (this.networkReceiver == null) {
            this.networkReceiver = NetworkChangeReceiver.getInstance(AppContext.get());
        }
        this.networkReceiver.register(LOG_TAG, new BizWhitelist() {
            @Override
            public void onNetworkChange(NetworkStatus status) {
                Logger2.log(getLogTag(), "NetworkStatus", status.name());
                switch (status) {
                    // On loss of network the page shows the network dialog and resets every dance
                    // and music entry left at status 1 back to 0, through resetDanceStatus.
                    case OFF:
                        LoginChecker.showNetworkDialog(ClubUGCRecordActivity.this.context, getBabelStatics3(), false);
                        resetDanceStatus();
                        return;
                    default:
                        return;
                }
            }
        });
    }

    static void setCurrentIndex(ClubUGCRecordActivity activity, int index) {
        activity.currentIndex = index;
    }

    /**
     * The list scrolls horizontally. Each tap goes through onBrateNoClick, and the lambda returns
     * Unit because the adapter takes a Kotlin function.
     */
    private void initBrateNoList() {
        Logger2.debug(LOG_TAG, "initBrateNoList: 初始化道具列表");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        this.brateNoRecycler.setLayoutManager(layoutManager);

        // The adapter is given the same list instance that parseBrateNoData clears and refills,
        // so later notifies reflect the new contents.
        brateNoAdapter = new BrateNoAdapter(brateNoModels, position -> {
            Logger2.debug(LOG_TAG, "initBrateNoList: 道具点击 position=" + position);
            onBrateNoClick(position);
            return Unit.INSTANCE;
        });
        this.brateNoRecycler.setAdapter(brateNoAdapter);
    }

    static void setCurrentMusic(ClubUGCRecordActivity activity, ClubMusicModel music) {
        activity.currentMusic = music;
    }

    /**
     * Sets up photo-prop mode: the ratio is forced back to 4:3, the camera selector and all other
     * tool entries are hidden, and the prop bar is shown. Prop data is then requested, and the
     * first prop is picked automatically once it has been parsed.
     */
    private void initBrateNoMode() {
        Logger2.debug(LOG_TAG, "initBrateNoMode: 初始化拍照道具模式");
        this.ratioIcon.setSelected(false);
        updatePreviewLayout();
        setCameraSelectorVisible(false);

        this.propLayout.setVisibility(View.GONE);
        this.ratioLayout.setVisibility(View.GONE);
        this.albumLayout.setVisibility(View.GONE);
        this.filterLayout.setVisibility(View.GONE);
        this.beautyLayout.setVisibility(View.GONE);
        this.musicLayout.setVisibility(View.GONE);

        this.brateNoContainer.setVisibility(View.VISIBLE);

        initBrateNoList();
        requestBrateNoData();

        PingbackHelper.sendBlock(getBabelStatics3(), "club_shoot_daoju");
        PingbackHelper.sendBlock(getBabelStatics3(), "take_picture");
    }

    static void setEffectLoader(ClubUGCRecordActivity activity, VideoExportHelper loader) {
        activity.effectLoader = loader;
    }

    /**
     * Creates the player view through the factory and keeps its id for destroy. The config uses a
     * fixed scale type, surface type and system core, with VV upload turned off in both the
     * control and statistics configs.
     */
    private void initPlayer() {
        Pair pair = QYVideoViewFactory.create(AppContext.get());
        this.videoView = ((QYVideoView) pair.second);
        this.playerViewId = (Integer) pair.first;
        QYPlayerControlConfig.Builder controlBuilder = new QYPlayerControlConfig.Builder()
                .videoScaleType(200)
                .surfaceType(2)
                .forceUseSystemCore(true)
                .errorCodeVersion(2);
        controlBuilder.zOrderMediaOverlay(false);
        QYPlayerControlConfig controlConfig = controlBuilder.build();
        QYPlayerStatisticsConfig statisticsConfig = new QYPlayerStatisticsConfig.Builder()
                .isNeedUploadVV(false)
                .build();
        this.playerConfig = new QYPlayerConfig.Builder().controlConfig(controlConfig).statisticsConfig(statisticsConfig).build();

        this.videoView.setParentAnchor(this.playerContainer);
        this.videoView.setOnErrorListener(new IOnErrorListener() {
            @Override
            public void onError(PlayerError error) {
            }

            // Only the V2 error callback shows anything to the user: a toast with the error's
            // description, skipped when the error is null.
            @Override
            public void onErrorV2(PlayerErrorV2 error) {
                if (error != null)
                    ToastUtils.showShortTextDeprecated(AppContext.get(), error.getDesc());
            }

            @Override
            public void onErrorV2WithoutIntercept(PlayerErrorV2 error) {
            }
        });
        this.videoView.setOnMovieStartListener(new IOnMovieStartListener() {
            @Override
            public void onMovieStart() {
                coverImage.setVisibility(View.GONE);
                playButton.setVisibility(View.GONE);
            }
        });
        this.videoView.setPlayStateListener(new IPlayStateListener() {
            @Override
            public void onMoviePlayingAfterAd() {
            }

            @Override
            public void onPaused() {
                playButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPlaying() {
                playButton.setVisibility(View.GONE);
                coverImage.setVisibility(View.GONE);
            }

            // In effect mode the cover and play button stay hidden when playback stops, so the
            // game overlay is not covered.
            @Override
            public void onStopped() {
                if (effectMode) {
                    return;
                }
                coverImage.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
            }
        });
        this.videoView.setOnCompletionListener(new IOnCompletionListener() {
            @Override
            public void onCompletion() {
                // Loop the template video while not recording
                if ((videoView != null) && (!recording) && (playData != null)) {
                    videoView.doPlay(playData, playerConfig);
                }
                // Runs after the loop replay above. During a recording this means the clip ends
                // when the template or preview video ends.
                if (recording) {
                    stopRecording();
                }
            }
        });
    }

    static void applyBrateNoFor(ClubUGCRecordActivity activity, ClubDanceModel model) {
        activity.applyBrateNo(model);
    }

    /**
     * Connects tool panel actions to the camera, to ClubMediaManager and to the activity's own
     * applyFilter and cancelEffect.
     */
    private void initToolsView() {
        this.toolsView.setListener(new ClubUGCToolsView.ToolsListener() {
            @Override
            public void onMusicSelected(ClubMusicModel music) {
                ClubMediaManager.getInstance().selectMusic(music, false);
            }

            @Override
            public void onBeautyProgressChanged(int type, int value) {
                BeautyPresets.setBeautyValue(ClubUGCRecordActivity.this.musesCamera, type, value);
            }

            @Override
            public int getBeautyProgress(int type) {
                return BeautyPresets.getBeautyValue(ClubUGCRecordActivity.this.musesCamera, type);
            }

            @Override
            public void applyFilter(int position, ClubFilterModel filter) {
                ClubUGCRecordActivity.this.applyFilter(position, filter);
            }

            @Override
            public void onCloseClicked() {
                cancelEffect();
            }

            @Override
            public void onBeautyTypeChanged(int type) {
                BeautyPresets.applyBeautyPreset(ClubUGCRecordActivity.this.musesCamera, type);
            }

            @Override
            public void onFilterModelRequested(String url) {
                ClubMediaManager.getInstance().clearDance(url);
            }

            @Override
            public void setVisible(boolean visible) {
                // toolsContainer's visibility is set before setCameraSelectorVisible runs, because
                // that method reads it. Swapping the two lines would make the selector follow the
                // old state.
                ClubUGCRecordActivity.this.closeButton.setVisibility(visible ? 0 : 8);
                ClubUGCRecordActivity.this.topBar.setVisibility(visible ? 0 : 8);
                ClubUGCRecordActivity.this.toolsContainer.setVisibility(visible ? 0 : 8);
                setCameraSelectorVisible(visible);
            }
        });
    }

    static void cancelEffectFor(ClubUGCRecordActivity activity) {
        activity.cancelEffect();
    }

    static void updatePreviewLayoutFor(ClubUGCRecordActivity activity) {
        activity.updatePreviewLayout();
    }

    static void requestCameraPermissionFor(ClubUGCRecordActivity activity) {
        activity.requestCameraPermission();
    }

    static double computePreviewRatioFor(ClubUGCRecordActivity activity) {
        return activity.computePreviewRatio();
    }

    static void openShortVideoPlayFor(ClubUGCRecordActivity activity, String path, boolean fromCamera) {
        activity.openShortVideoPlay(path, fromCamera);
    }

    /**
     * Updates the label to match the ratio icon's selected state, then resizes the preview, which
     * reads the same state through computePreviewRatio.
     */
    private void updateRatioText() {
        if (this.ratioIcon.isSelected()) {
            this.ratioText.setText("1:1");
        } else {
            this.ratioText.setText("3:4");
        }
        updatePreviewLayout();
    }

    static boolean hasAllPermissionsFor(ClubUGCRecordActivity activity) {
        return activity.hasAllPermissions();
    }

    /**
     * Returns true when recording has to wait for the music. Status 0 starts a download tagged
     * with the current effect, status 1 only shows a toast, and any other status returns false so
     * recording goes ahead.
     */
    private boolean downloadMusicIfNeeded() {
        if (currentMusic.getStatus() == 0) {
            ToastUtils.showShortText("音乐下载中...");
            ClubMediaManager.getInstance().selectMusicWithTag(currentMusic, effectMode, currentEffectKey);
            return true;
        } else if (currentMusic.getStatus() == 1) {
            ToastUtils.showShortText("音乐下载中...");
            return true;
        }
        return false;
    }

    static void updateModeViewsFor(ClubUGCRecordActivity activity) {
        activity.updateModeViews();
    }

    /**
     * Exports the recorded clip together with the template: the mute-track video when
     * muteVideoPath is set, the template video otherwise, and looping if loopPlayMode is set. When
     * export finishes, the result opens as a camera clip and the loader is released and cleared.
     */
    private void prepareEffectLoader() {
        effectLoader = new VideoExportHelper(this);
        boolean muteAudio = !TextHelper.isNullString(muteVideoPath);
        String audioSource = muteAudio ? muteVideoPath : templateVideoPath;
        effectLoader.exportVideo(muteAudio, videoOutputPath, audioSource, loopPlayMode, new VideoExportHelper.ExportCallback() {
            @Override
            public void onExportFinished() {
                if (effectLoader != null) {
                    openShortVideoPlay(effectLoader.getOutputPath(), true);
                    effectLoader.release();
                    effectLoader = null;
                }
            }
        });
    }

    static boolean downloadMusicIfNeededFor(ClubUGCRecordActivity activity) {
        return activity.downloadMusicIfNeeded();
    }

    /**
     * Handles a prop tap. Out-of-range positions are logged and ignored. A tap on the prop that is
     * already selected is ignored unless its status is 0, so a failed download can be retried.
     * Otherwise the prop becomes selected and is applied (status 2), downloaded (status 0) or left
     * alone while it is still downloading (status 1).
     */
    private void onBrateNoClick(int position) {
        if (position < 0 || position >= brateNoModels.size()) {
            Logger2.error(LOG_TAG, "onBrateNoClick: 无效位置 position=" + position);
            return;
        }
        PingbackHelper.sendEventWithRandom(
                PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "club_shoot_daoju",
                        brateNoModels.get(position).getEffect_video_key()));

        if (position == selectedPropIndex && brateNoModels.get(position).getStatus() != 0) {
            Logger2.debug(LOG_TAG, "onBrateNoClick: 点击的是当前已选中的道具，忽略");
            return;
        }
        ClubDanceModel model = brateNoModels.get(position);
        Logger2.debug(LOG_TAG, "onBrateNoClick: 点击道具 pos=" + position + ", key=" + model.getEffect_video_key() + ", status=" + model.getStatus());
        selectedBrateNo = model;
        selectedPropIndex = position;

        if (brateNoAdapter != null) {
            brateNoAdapter.setSelectedPosition(position);
        }

        int status = model.getStatus();
        if (status == 2) {
            applyBrateNo(model);
        } else if (status == 0) {
            downloadBrateNo(position, model);
        } else if (status == 1) {
            Logger2.debug(LOG_TAG, "onBrateNoClick: 道具下载中，忽略点击");
        }
    }

    static void onBrateNoClickFor(ClubUGCRecordActivity activity, int position) {
        activity.onBrateNoClick(position);
    }

    /**
     * Rebuilds the prop list from a JSON response. The list is cleared first, so a response with
     * another code, with no data array, or one that fails to parse leaves it empty. Each item
     * starts at status 0 and is then checked against the prop directory on disk.
     */
    private void parseBrateNoData(String jsonData) {
        Logger2.debug(LOG_TAG, "parseBrateNoList: 解析道具数据");
        brateNoModels.clear();

        try {
            JSONObject root = new JSONObject(jsonData);
            if ("A00000".equals(root.optString("code"))) {
                JSONArray dataArray = root.optJSONArray("data");
                if (dataArray != null) {
                    String propDir = ClubFileHelper.getBrateNoDir();
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject item = dataArray.optJSONObject(i);
                        if (item != null) {
                            ClubDanceModel model = new ClubDanceModel();
                            model.setEffect_video_key(item.optString("effect_video_key"));
                            model.setEffect_video_name(item.optString("effect_video_name"));
                            model.setEffect_video_cover(item.optString("effect_video_cover"));
                            model.setEffect_video_url(item.optString("effect_video_url"));
                            model.setEffect_vip(item.optString("effect_vip"));
                            model.setStatus(0);
                            checkLocalPropStatus(model, propDir);
                            brateNoModels.add(model);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "parseBrateNoList: 解析异常 " + e.getMessage());
        }
        Logger2.debug(LOG_TAG, "parseBrateNoList: 解析完成, 道具数量=" + brateNoModels.size());
        if (brateNoAdapter != null) {
            brateNoAdapter.notifyDataSetChanged();
        }

        // After a non-empty parse, the first prop is selected 500 ms later, unless the activity is
        // finishing or destroyed by then.
        if (!brateNoModels.isEmpty() && mainHandler != null) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing() && !isDestroyed()) {
                        onBrateNoClick(0);
                    }
                }
            }, 500L);
        }
    }

    static void parseBrateNoDataFor(ClubUGCRecordActivity activity, String json) {
        activity.parseBrateNoData(json);
    }

    /**
     * Plays a local file with address type 6 and no VV or record saving. The cover image shows the
     * file until the player's movie-start or playing callback hides it.
     */
    private void playLocalEffectVideo(String path) {
        this.playerContainer.setVisibility(View.VISIBLE);
        this.playButton.setVisibility(View.GONE);
        this.playData = new PlayData.PlayDataBuilder()
                .setPlayAddress(path)
                .setPlayAddressType(6)
                .setUploadVV(false)
                .setSaveRc(false)
                .build();
        this.coverImage.setVisibility(View.VISIBLE);
        this.coverImage.setImageURI(Uri.parse("file://" + path));
        this.videoView.doPlay(this.playData, this.playerConfig);
    }

    static void releasePlayerFor(ClubUGCRecordActivity activity) {
        activity.releasePlayer();
    }

    /**
     * Hides the player and detaches all four listeners before stopping it, so none of this page's
     * player callbacks run during the stop. The view is then destroyed through the factory and set
     * to null, and the next effect or template preview builds a new one with initPlayer.
     */
    private void releasePlayer() {
        this.playerContainer.setVisibility(View.GONE);
        setLoadingVisible(false);
        if (this.videoView != null) {
            this.videoView.setOnCompletionListener(null);
            this.videoView.setOnErrorListener(null);
            this.videoView.setPlayStateListener(null);
            this.videoView.setOnMovieStartListener(null);
            this.videoView.stopPlayback(true);
            this.videoView.onActivityDestroyed();
            QYVideoViewFactory.destroy(this.playerViewId);
            this.videoView = null;
        }
    }

    static void resetDanceStatusFor(ClubUGCRecordActivity activity) {
        activity.resetDanceStatus();
    }

    /**
     * Requests the dance list for this activity. force is true for a user tap: it turns on the
     * status-bar state and shows a toast on failure. While the request runs, the record button is
     * not clickable, and its icons are hidden when the intent item carries a game id. The failure
     * callback undoes all of this.
     */
    private void loadDanceData(boolean force) {
        if (force) {
            setStatusBarEnabled(true);
        }
        if ((this.itemData != null) && (!TextHelper.isNullString(getGameIdFromItem(itemData)))) {
            hideRecordIcons();
        }
        this.recordProgress.setClickable(false);
        PropRepository.INSTANCE.requestDanceData(getActivityId(), new RecordDanceDataCallback(this, force), new FailCallback() {
            @Override
            public void onFail() {
                showRecordIcons();
                recordProgress.setClickable(true);
                setStatusBarEnabled(false);
                if (force)
                    ToastUtils.showShortText("网络异常，请稍后重试！");
            }
        });
    }

    static void applyEffectStateFor(ClubUGCRecordActivity activity, ClubDanceModel model) {
        activity.applyEffectState(model);
    }

    /**
     * The success callback posts parsing to the UI thread, because parseBrateNoData changes the
     * adapter's list and notifies the adapter. The failure callback only logs and shows a toast.
     */
    private void requestBrateNoData() {
        Logger2.debug(LOG_TAG, "requestBrateNoData: 请求道具数据 res_id=" + resId);
        new BrateNoRequest().request(resId, new BrateNoRequest.Callback() {
            @Override
            public void onFail(String error) {
                Logger2.error(getLogTag(), "requestBrateNoData: 请求失败 error=" + error);
                ToastUtils.showShortText("加载道具失败");
            }

            @Override
            public void onSuccess(String data) {
                Logger2.debug(getLogTag(), "requestBrateNoData: 请求成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        parseBrateNoData(data);
                    }
                });
            }
        });
    }

    static void applyTemplateEffectFor(ClubUGCRecordActivity activity, ClubDanceModel model) {
        activity.applyTemplateEffect(model);
    }

    /**
     * Resets every dance model left at status 1 back to 0 and refreshes the pages. Music is reset
     * only when ClubMediaManager already holds a music list.
     */
    private void resetDanceStatus() {
        if ((this.danceInfoList != null) && (this.danceInfoList.size() > 0)) {
            for (ClubDanceInfo danceInfo : this.danceInfoList) {
                if ((danceInfo == null)
                        || (danceInfo.getDanceModelList() == null)
                        || (danceInfo.getDanceModelList().size() <= 0)) {
                    continue;
                }
                for (ClubDanceModel danceModel : danceInfo.getDanceModelList())
                    if ((danceModel != null) && (danceModel.getStatus() == 1)) {
                        danceModel.setStatus(0);
                    }
            }
            this.toolsView.refreshDancePages();
        }

        if (!ListUtils.isEmpty(ClubMediaManager.getInstance().getMusicList())) {
            ClubMediaManager.getInstance().resetMusic();
            this.toolsView.refreshMusicAdapter();
        }
    }

    static void resetPreviewLayoutFor(ClubUGCRecordActivity activity) {
        activity.resetPreviewLayout();
    }

    /**
     * Clears the metadata a recording collected for the review page. musicKey is kept while a
     * music is still selected. The topic is cleared only when the intent gave none and template
     * mode is already off.
     */
    private void resetPendingEffectFields() {
        this.activityGameId = "";
        this.propType = "";
        this.performItemId = "";
        this.performSubject = "";
        if (this.currentMusic == null) {
            this.musicKey = "";
        }
        if ((this.topicEmpty) && (!this.templateMode)) {
            this.effectTopic = null;
            this.effectTab = null;
        }
    }

    static void setCameraSelectorVisibleFor(ClubUGCRecordActivity activity, boolean show) {
        activity.setCameraSelectorVisible(show);
    }

    static void openPropPanelFor(ClubUGCRecordActivity activity) {
        activity.openPropPanel();
    }

    /**
     * A prop counts as local (status 2) only when both its unpacked directory and its .zip exist
     * under the prop directory. In every other case, including a missing key, nothing is set or
     * status 0 is set.
     */
    private void checkLocalPropStatus(ClubDanceModel model, String localDir) {
        if ((model == null) || (TextUtils.isEmpty(model.getEffect_video_key())))
            return;
        String effectPath = ClubFileHelper.getBrateNoName(model.getEffect_video_key(), model.getEffect_video_url());
        File effectDir = new File(localDir, effectPath);
        File effectZip = new File(localDir, effectPath + ".zip");
        if ((effectDir.exists()) && (effectDir.isDirectory()) && (effectZip.exists())) {
            model.setStatus(2);
            Logger2.debug(LOG_TAG, "setBrateNoStatus: 本地已存在 " + effectPath);
            return;
        }
        model.setStatus(0);
        Logger2.debug(LOG_TAG, "setBrateNoStatus: 本地不存在 " + model.getEffect_video_key());
    }

    static ClubDanceModel findCurrentEffectFor(ClubUGCRecordActivity activity) {
        return activity.findCurrentEffect();
    }

    /**
     * Effect types "4" and "5" turn on effect mode, the game-style preview with its own player.
     * Any other type turns it off.
     */
    private void applyEffectState(ClubDanceModel model) {
        this.currentEffectKey = model.getEffect_video_key();
        this.effectMode = ("4".equals(model.getEffect_type()))
                || ("5".equals(model.getEffect_type()));
        this.currentEffect = model;
    }

    static void showRecordIconsFor(ClubUGCRecordActivity activity) {
        activity.showRecordIcons();
    }

    /**
     * Shows or hides the recording tools as a group. The music entry is touched only outside
     * template and effect mode, and only when the current effect is absent or allows music.
     * Otherwise its visibility is left unchanged.
     */
    private void setRecordControlsVisible(boolean show) {
        this.closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
        this.filterLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        this.beautyLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        this.propLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        this.albumLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if ((!this.templateMode) && (!this.effectMode) && ((this.currentEffect == null) || (this.currentEffect.notEffect_music_limit())))
            this.musicLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    static void setMusicModelFor(ClubUGCRecordActivity activity, ClubMusicModel music) {
        activity.setMusicModel(music);
    }

    /**
     * Enters template mode. Play mode "2" turns on looping, and the template becomes the current
     * effect as well as the template model.
     */
    private void applyTemplateEffect(ClubDanceModel model) {
        if (model == null) {
            return;
        }
        this.templateMode = true;
        this.sameScreenEffect = model;
        this.loopPlayMode = TextHelper.contentEquals(model.getEffect_video_play_mode(), "2");
        this.currentEffectKey = model.getEffect_video_key();
        this.currentEffect = model;
    }

    static void updateRecordProgressFor(ClubUGCRecordActivity activity) {
        activity.updateRecordProgress();
    }

    private void setPlayerLayout(RelativeLayout.LayoutParams params) {
        if (this.videoView != null) {
            this.videoView.stopPlayback(false);
        }
        this.playerContainer.setVisibility(View.VISIBLE);
        this.playerContainer.setLayoutParams(params);
    }

    static String getLogTag() {
        return LOG_TAG;
    }

    /**
     * Hides the music entry and sizes the preview and player for a template. The clip ratio is
     * 0.5625 (9/16) when looping and 16/9 otherwise.
     */
    private void resetPreviewLayout() {
        this.musicLayout.setVisibility(View.INVISIBLE);
        this.musesCamera.setClipAspectRatio(this.loopPlayMode ? 0.5625D : 1.7777777910232544D);
        this.glSurfaceView.setLayoutParams(VideoExportHelper.createPreviewParams(this.loopPlayMode));
        setPlayerLayout(VideoExportHelper.createExportParams(this.loopPlayMode));
    }

    /**
     * Shows an effect's preview video in a centered player at half the screen width, with the game
     * background and game button on top. Template mode is left first. Example: a 1080 px wide
     * screen gives a 540 by 960 player. If the preview file is missing, the player and cover stay
     * hidden.
     */
    private void startEffectPreview(int position, ClubDanceModel danceModel) {
        if (danceModel == null) {
            return;
        }
        if (this.templateMode) {
            this.musesCamera.setClipAspectRatio(0.5625D);
            this.templateMode = false;
            this.loopPlayMode = false;
            this.sameScreenEffect = null;
            this.glSurfaceView.setLayoutParams(getFullSurfaceParams());
        }
        ClubMediaManager.getInstance().stopMusic();
        this.toolsView.refreshMusicAdapter();
        String tabDir = ClubFileHelper.getEffectDir() + "/" + danceModel.getTab();
        hideRecordIcons();
        this.closeButton.setImageResource(R.drawable.recordClose);
        this.closeButton.setTag(Integer.valueOf(12));
        WebBridge.releaseBridge();
        String localVideoPath = tabDir + "/" + ClubFileHelper.getEffectFileName(danceModel.getEffect_video_url(), position, ".mp4");
        if (this.videoView == null) {
            initPlayer();
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
        params.width = (ScreenUtils.getInstance().getScreenWidth() / 2);
        params.height = (int) (params.width * 16 / 9.0F);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        setPlayerLayout(params);
        if (new File(localVideoPath).exists()) {
            this.playerContainer.setVisibility(View.VISIBLE);
            playLocalEffectVideo(localVideoPath);
        } else {
            this.playerContainer.setVisibility(View.GONE);
            this.coverImage.setVisibility(View.GONE);
        }
        this.musicLayout.setVisibility(View.GONE);
        this.gameBackground.setVisibility(View.VISIBLE);
        this.gameButton.setVisibility(View.VISIBLE);
        this.gameBackground.setImageUrl(danceModel.getEffect_game_background());
        this.gameButton.setImageUrl(danceModel.getEffect_game_button());
        WebBridge.evaluateJs(danceModel.getEffect_tts());
        // The game button gets the path of the effect's type-"4" zip in the same tab directory,
        // together with the model and its position.
        String gameZipPath = tabDir + "/" + ClubFileHelper.getTypedEffectFileName("4", danceModel.getEffect_video_url(), position, ".zip");
        this.gameButton.setOnClickListener(new RecordGameButtonClickListener(this, danceModel, gameZipPath, position));
    }

    /**
     * The selector shows only when the page allows both shoot types, the caller asks for it, no
     * effect or template is active (or there is no current effect), and toolsContainer is visible.
     */
    private void setCameraSelectorVisible(boolean show) {
        cameraSelector.setVisibility(
                shootType == ShootType.ALL && show
                && (currentEffect == null || (!effectMode && !templateMode))
                && toolsContainer.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.GONE);
    }

    private void openPropPanel() {
        this.toolsView.showPanel(1);
        PingbackHelper.sendBlock(getBabelStatics3(), "club_shoot_daoju");
    }

    static List getDanceInfoList(ClubUGCRecordActivity activity) {
        return activity.danceInfoList;
    }

    /**
     * Finds the effect the page was opened for. The intent's dance model is tried first, then the
     * item's game id with its tab, then the item's template_video_id with an empty tab. It returns
     * null when the dance list is empty or no key is found.
     */
    private ClubDanceModel findCurrentEffect() {
        if (ListUtils.isEmpty(this.danceInfoList))
            return null;
        String tab = "";
        String key = "";
        if (this.intentDanceModel != null) {
            tab = this.intentDanceModel.getTab_effect_key();
            key = this.intentDanceModel.getEffect_video_key();
        } else if ((this.itemData != null) && (!TextHelper.isNullString(getGameIdFromItem(this.itemData)))) {
            tab = this.itemData.getStrOtherInfo("tab_effect_key");
            key = getGameIdFromItem(this.itemData);
        } else if ((this.itemData != null) && (!TextHelper.isNullString(this.itemData.getStrOtherInfo("template_video_id")))) {
            key = this.itemData.getStrOtherInfo("template_video_id");
        }
        Logger2.debug(LOG_TAG, "tab = " + tab + "," + key);
        if (!TextHelper.isNullString(key)) {
            return this.toolsView.selectDanceByKey(tab, key);
        }
        return null;
    }

    static boolean isPhotoTemplateMode(ClubUGCRecordActivity activity) {
        return activity.photoTemplateMode;
    }

    private void showRecordIcons() {
        this.recordIcon.setVisibility(View.VISIBLE);
        this.recordProgress.setVisibility(View.VISIBLE);
    }

    static boolean isRecording(ClubUGCRecordActivity activity) {
        return activity.recording;
    }

    static boolean isTemplateMode(ClubUGCRecordActivity activity) {
        return activity.templateMode;
    }

    /**
     * Loads a photo prop by passing its .zip path to the camera. A missing key or camera is logged
     * and ignored, and exceptions from startCapture are logged.
     */
    private void applyBrateNo(ClubDanceModel model) {
        if (model == null || TextUtils.isEmpty(model.getEffect_video_key())) {
            Logger2.error(LOG_TAG, "applyBrateNo: 道具 key 为空");
            return;
        }
        String propDir = ClubFileHelper.getBrateNoDir();
        String effectPath = ClubFileHelper.getBrateNoName(model.getEffect_video_key(), model.getEffect_video_url());
        String zipPath = new File(propDir, effectPath + ".zip").getAbsolutePath();
        Logger2.debug(LOG_TAG, "applyBrateNo: 应用道具 path=" + zipPath);

        if (this.musesCamera == null) {
            Logger2.error(LOG_TAG, "applyBrateNo: MusesCamera 为空");
            return;
        }
        try {
            this.musesCamera.startCapture(zipPath, null);
            Logger2.debug(LOG_TAG, "applyBrateNo: 应用成功");
        } catch (Exception e) {
            Logger2.error(LOG_TAG, "applyBrateNo: 应用异常 " + e.getMessage());
        }
    }

    static boolean isEffectMode(ClubUGCRecordActivity activity) {
        return activity.effectMode;
    }

    private void bindViews() {
        this.cameraContainer = (RelativeLayout) findViewById(R.id.cameraContainer);
        this.toolsContainer = (RelativeLayout) findViewById(R.id.toolsContainer);
        this.closeButton = ((ImageView) findViewById(R.id.closeButton));
        this.topBar = ((LinearLayout) findViewById(R.id.topBar));
        this.switchCameraLayout = ((LinearLayout) findViewById(R.id.switchCameraLayout));
        this.filterLayout = ((LinearLayout) findViewById(R.id.filterLayout));
        this.beautyLayout = ((LinearLayout) findViewById(R.id.beautyLayout));
        this.musicLayout = ((LinearLayout) findViewById(R.id.musicLayout));
        this.recordIcon = ((ImageView) findViewById(R.id.recordIcon));
        this.recordProgress = ((CirclePercentView) findViewById(R.id.recordProgress));
        this.propLayout = ((LinearLayout) findViewById(R.id.propLayout));
        this.ratioLayout = ((LinearLayout) findViewById(R.id.ratioLayout));
        this.albumLayout = ((LinearLayout) findViewById(R.id.albumLayout));
        this.toolsView = ((ClubUGCToolsView) findViewById(R.id.toolsView));
        this.filterNameText = ((TextView) findViewById(R.id.filterNameText));
        this.ratioText = ((TextView) findViewById(R.id.ratioText));
        this.lottieView = ((LottieAnimationView) findViewById(R.id.lottieView));
        this.playerContainer = (RelativeLayout) findViewById(R.id.playerContainer);
        this.coverImage = ((FrescoImageView) findViewById(R.id.coverImage));
        this.loadingView = ((CommonAnimLoadingView) findViewById(R.id.loadingView));
        this.playButton = ((ImageView) findViewById(R.id.playButton));
        this.bottomPanel = findViewById(R.id.bottomPanel);
        this.toolsArrow = ((ImageView) findViewById(R.id.toolsArrow));
        this.ratioIcon = ((ImageView) findViewById(R.id.ratioIcon));
        this.gestureImage = ((FrescoImageView) findViewById(R.id.gestureImage));
        this.gameButton = ((FrescoImageView) findViewById(R.id.gameButton));
        this.gameBackground = ((FrescoImageView) findViewById(R.id.gameBackground));
        this.answerGameView = ((ClubAnswerGameView) findViewById(R.id.answerGameView));
        this.musicPlaceholder = ((ImageView) findViewById(R.id.musicPlaceholder));
        this.musicPlaceholderText = ((TextView) findViewById(R.id.musicPlaceholderText));
        this.musicCover = ((FrescoImageView) findViewById(R.id.musicCover));
        this.cameraSelector = ((ICameraSelector) findViewById(R.id.cameraSelector));
        this.brateNoContainer = ((LinearLayout) findViewById(R.id.brateNoContainer));
        this.brateNoRecycler = ((RecyclerView) findViewById(R.id.brateNoRecycler));

        // Every clickable control goes to onClick, which tells them apart by view id.
        this.closeButton.setOnClickListener(this::onClick);
        this.switchCameraLayout.setOnClickListener(this::onClick);
        this.propLayout.setOnClickListener(this::onClick);
        this.albumLayout.setOnClickListener(this::onClick);
        this.recordProgress.setOnClickListener(this::onClick);
        this.filterLayout.setOnClickListener(this::onClick);
        this.beautyLayout.setOnClickListener(this::onClick);
        this.musicLayout.setOnClickListener(this::onClick);
        this.playButton.setOnClickListener(this::onClick);
        this.playerContainer.setOnClickListener(this::onClick);
        this.ratioLayout.setOnClickListener(this::onClick);
    }

    static ClubDanceModel getCurrentEffect(ClubUGCRecordActivity activity) {
        return activity.currentEffect;
    }

    /**
     * Drops any effect or template. Template state is reset first so that templateMode is already
     * false when resetPendingEffectFields decides whether to clear the topic.
     */
    private void cancelEffect() {
        Logger2.debug(LOG_TAG, "cancelEffect");
        resetTemplateState();
        resetEffectState();
        resetPendingEffectFields();
    }

    /**
     * Spins the view around its center once every 4000 ms with no easing, repeating until another
     * animation replaces it.
     */
    private void startRotateAnimation(View view) {
        RotateAnimation rotateAnimation = new RotateAnimation(0.0F, 360.0F,
                Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(4000L);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(rotateAnimation);
    }

    static ClubMusicModel getCurrentMusic(ClubUGCRecordActivity activity) {
        return activity.currentMusic;
    }

    /**
     * startCapture with an empty path clears the camera effect. The effect-mode teardown runs only
     * when a camera exists, and the selector is shown again once currentEffect is null.
     */
    private void resetEffectState() {
        this.currentEffect = null;
        setCameraSelectorVisible(true);

        if (this.musesCamera != null) {
            this.musesCamera.startCapture("", null);
            this.currentEffectKey = null;
            this.toolsView.refreshDancePages();

            if (this.effectMode) {
                resetPlayerState();
                ClubMediaManager.getInstance().stopMusic();
                this.toolsView.refreshMusicAdapter();
                this.answerGameView.setVisibility(View.GONE);
            }
        }
    }

    static int getSelectedPropIndex(ClubUGCRecordActivity activity) {
        return activity.selectedPropIndex;
    }

    /**
     * Hides the surface while its size changes and shows it again from a post, so it reappears
     * only after the new layout params have been applied. Photo mode (1) uses the ratio-based size
     * and video mode uses 9:16.
     */
    private void updatePreviewLayout() {
        this.glSurfaceView.setVisibility(View.INVISIBLE);
        if (this.shootMode == 1) {
            this.glSurfaceView.setLayoutParams(getPhotoSurfaceParams());
        } else {
            this.glSurfaceView.setLayoutParams(getFullSurfaceParams());
        }
        this.glSurfaceView.post(new Runnable() {
            @Override
            public void run() {
                ClubUGCRecordActivity.this.glSurfaceView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Shows the cover with a spinning animation, or the placeholder when music is null. Storing
     * the model as the button's tag lets onClick select it again when the music panel opens.
     */
    private void setMusicModel(ClubMusicModel music) {
        if (music == null) {
            this.musicPlaceholder.setVisibility(View.VISIBLE);
            this.musicPlaceholderText.setVisibility(View.VISIBLE);
            this.musicCover.setVisibility(View.GONE);
        } else {
            this.musicPlaceholder.setVisibility(View.GONE);
            this.musicPlaceholderText.setVisibility(View.GONE);
            this.musicCover.setVisibility(View.VISIBLE);
            this.musicCover.setImageUrl(music.getMusic_cover());
            startRotateAnimation(this.musicCover);
        }
        this.currentMusic = music;
        this.musicLayout.setTag(music);
    }

    static String getEffectTopic(ClubUGCRecordActivity activity) {
        return activity.effectTopic;
    }

    /**
     * Requests only when the helper reports the permission as denied. 769 is the request code for
     * this request.
     */
    private void requestCameraPermission() {
        if (PermissionHelper.isPermissionDenied(this, "android.permission.CAMERA")) {
            PermissionHelper.requestPermission(this, 769, "android.permission.CAMERA", getBabelStatics3());
        }
    }

    /**
     * Ticks every 250 ms while recording. Before 4000 ms the icon shows the recording image and
     * the stop branch in onClick ignores taps. Progress runs 0 to 360 over 60000 ms, and recording
     * stops when that limit is reached. Example: 15000 ms elapsed gives 15000 * 360 / 60000 = 90.
     */
    private void updateRecordProgress() {
        if (!this.recording) return;
        long elapsed = System.currentTimeMillis() - this.recordStartTime;
        if (elapsed < 4000L) {
            this.recordIcon.setImageResource(R.drawable.recordRecording);
        } else {
            this.recordIcon.setImageResource(R.drawable.recordStop);
        }
        if (elapsed < 60000L) {
            long progress = elapsed * 360L / 60000L;
            this.recordProgress.setProgress((float) progress);
        } else {
            this.recordProgress.setProgress(360.0F);
            stopRecording();
        }
    }

    static CameraGestureDetector getGestureDetector(ClubUGCRecordActivity activity) {
        return activity.gestureDetector;
    }

    /**
     * Does nothing outside template mode. Otherwise it restores the 0.5625 clip ratio, the full
     * surface and the music entry, and releases the template player.
     */
    private void resetTemplateState() {
        if (!this.templateMode) return;

        this.musesCamera.setClipAspectRatio(0.5625D);
        this.musicLayout.setVisibility(View.VISIBLE);
        this.templateMode = false;
        this.loopPlayMode = false;
        this.currentEffect = null;
        this.sameScreenEffect = null;
        this.glSurfaceView.setLayoutParams(getFullSurfaceParams());
        releasePlayer();
    }

    static Handler getMainHandler(ClubUGCRecordActivity activity) {
        return activity.mainHandler;
    }

    /**
     * Returns true when recording has to wait for the mute-track template. It returns false when
     * there is no mute id, or when the file is ready and playData has been pointed at it. Status 1
     * only shows a toast, and status 0 also asks ClubMediaManager to download it. A missing file
     * with any other status still continues to set the path.
     */
    private boolean prepareMuteVideo() {
        if (currentEffect == null || TextHelper.isNullString(currentEffect.getVideo_template_mute_id()))
            return false;
        File muteFile = new File(ClubFileHelper.getTemplateDir() + "/"
                + ClubFileHelper.getTemplateFileName(currentEffect.getVideo_template_mute_id(), ".mp4"));
        if (!muteFile.exists()) {
            if (currentEffect.getMute_id_status() == 1) {
                ToastUtils.showShortText("模板下载中");
                return true;
            }
            if (currentEffect.getMute_id_status() == 0) {
                ToastUtils.showShortText("模板下载中");
                ClubMediaManager.getInstance().applyDance(currentEffect);
                return true;
            }
        }
        muteVideoPath = ClubFileHelper.getTemplateDir() + "/" + ClubFileHelper.getTemplateFileName(currentEffect.getVideo_template_mute_id(), ".mp4");
        Logger2.debug(LOG_TAG, "mute video path = " + muteVideoPath);
        playData = new PlayData.PlayDataBuilder()
                .setPlayAddress(muteVideoPath)
                .setPlayAddressType(6)
                .setUploadVV(false)
                .setSaveRc(false)
                .build();
        return false;
    }

    static BrateNoAdapter getBrateNoAdapter(ClubUGCRecordActivity activity) {
        return activity.brateNoAdapter;
    }

    /**
     * Marks the prop as downloading (status 1) and refreshes its row. The added and removed
     * callbacks both post message 16 with the position and model, and messageHandler uses the
     * model's status to tell success from failure.
     */
    private void downloadBrateNo(int position, ClubDanceModel model) {
        Logger2.debug(LOG_TAG, "downloadBrateNo: 开始下载道具 " + model.getEffect_video_key());
        model.setStatus(1);
        if (brateNoAdapter != null) {
            brateNoAdapter.setSelectedPosition(position);
        }
        PropDownloadManager.INSTANCE.downloadProp(position, model, new DanceListener() {
            @Override
            public void onDanceAdded(int pos, ClubDanceModel danceModel) {
                if (messageHandler != null) {
                    Message msg = Message.obtain(messageHandler, 16);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", pos);
                    bundle.putSerializable("DanceModel", danceModel);
                    msg.setData(bundle);
                    messageHandler.sendMessage(msg);
                }
            }

            @Override
            public void onDanceRemoved(int pos, ClubDanceModel danceModel) {
                if (messageHandler != null) {
                    Message msg = Message.obtain(messageHandler, 16);
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", pos);
                    bundle.putSerializable("DanceModel", danceModel);
                    msg.setData(bundle);
                    messageHandler.sendMessage(msg);
                }
            }
        });
    }

    @Override
    protected boolean shouldRegisterBusOnStart() {
        return true;
    }

    @Override
    protected boolean isTimingEnabled() {
        return true;
    }

    public boolean isFloatingViewEnabled() {
        return false;
    }

    /**
     * Starts a template that has already downloaded. The selector is hidden and template state is
     * set first. If an effect preview is active, the player and controls go back to normal mode,
     * and then the preview is resized and the template video played.
     */
    public void startTemplateEffect(ClubDanceModel danceModel) {
        setCameraSelectorVisible(false);
        applyTemplateEffect(danceModel);
        if (this.effectMode) {
            resetPlayerState();
        }
        resetPreviewLayout();
        prepareEffectPlayback(danceModel);
    }

    /**
     * Applies a filter from its cached .zip. The file name is the MD5 hex of the filter URL,
     * inside the filter directory. Position 0 or an empty URL clears the filter and its name. The
     * name is otherwise shown for 2000 ms.
     */
    public void applyFilter(int position, ClubFilterModel filterModel) {
        if ((filterModel == null) || (this.musesCamera == null)) {
            return;
        }
        if ((TextUtils.isEmpty(filterModel.getFilter_url())) || (position == 0)) {
            this.musesCamera.setEffect("");
            this.filterNameText.setText("");
        } else {
            String effectPath = ClubFileHelper.getFilterDir() + "/" + HashUtils.md5Hex(filterModel.getFilter_url()) + ".zip";
            this.musesCamera.setEffect(effectPath);
            if (this.mainHandler != null) {
                this.mainHandler.removeCallbacks(this.clearFilterRunnable);
                this.mainHandler.postDelayed(this.clearFilterRunnable, 2000L);
            }
            this.filterNameText.setText(filterModel.getFilter_name());
            this.toolsView.restartHideTimer();
        }
    }

    /**
     * Applies an effect that has already downloaded. Effect mode (types "4" and "5") switches to
     * the preview player and returns. Other types reset the player, handle linked music and
     * gesture hints, and load the effect into the camera.
     */
    public void selectEffect(int position, ClubDanceModel danceModel) {
        if (danceModel == null) {
            return;
        }
        this.recordProgress.setTag(null);
        applyEffectState(danceModel);
        this.toolsView.refreshDancePages();
        Logger2.debug(LOG_TAG, "prop name = " + danceModel.getEffect_video_key());

        if (this.effectMode) {
            setCameraSelectorVisible(false);
            startEffectPreview(position, danceModel);
            return;
        }

        resetPlayerState();
        // Linked music plays at once only if it is already downloaded (status 2). Otherwise it is
        // still stored as currentMusic, and startRecording waits for it through
        // downloadMusicIfNeeded.
        if ((!this.templateMode) && (!TextHelper.isNullString(danceModel.getMusic_key())) && (danceModel.notEffect_music_limit())) {
            this.currentMusic = ClubMediaManager.getInstance().findMusic(danceModel.getMusic_key());
            if ((this.currentMusic != null) && (this.currentMusic.getStatus() == 2)) {
                ClubMediaManager.getInstance().playMusic(this.currentMusic);
            }
        }
        // In template mode, or when the effect does not allow music, music stops and the entry is
        // hidden.
        if (this.templateMode || !danceModel.notEffect_music_limit()) {
            ClubMediaManager.getInstance().stopMusic();
            this.musicLayout.setVisibility(View.GONE);
        }
        // A gesture image, when present, replaces the guide and hides itself after 3000 ms.
        // Without one, the tools view restarts its hide timer.
        if (TextHelper.isNullString(danceModel.getGesture())) {
            this.gestureImage.setVisibility(View.GONE);
            this.toolsView.restartHideTimer();
        } else {
            this.toolsView.hideGuide();
            this.gestureImage.setImageUrl(danceModel.getGesture());
            this.gestureImage.setVisibility(View.VISIBLE);
            if (this.mainHandler != null) {
                this.mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        ClubUGCRecordActivity.this.gestureImage.setVisibility(View.GONE);
                    }
                }, 3000L);
            }
        }

        // Type "6" effects are loaded with an AI processor built from the cached camera item, and
        // only when its zip list and local path are both present. All other effects load their zip
        // from the tab directory, named by URL and position.
        if ("6".equals(danceModel.getEffect_type())) {
            CameraItem cameraItem = DanceManager.INSTANCE.getEffect(danceModel.getEffect_ai_id());
            if ((cameraItem != null) && (cameraItem.getAiZipLocalPathList() != null) && (!TextUtils.isEmpty(cameraItem.getLocalPath()))) {
                String effectId = String.valueOf(cameraItem.getItemId());
                AiProcessor aiProcessor = new AiProcessor(
                        this,
                        effectId,
                        cameraItem.getAiZipLocalPathList(),
                        cameraItem.getAiConfigJson() != null ? cameraItem.getAiConfigJson() : "",
                        null);
                this.musesCamera.startCaptureWithCallback(
                        cameraItem.getLocalPath(),
                        effectId,
                        cameraItem.getAbilities(),
                        aiProcessor);
            }
        } else {
            String tabDir = ClubFileHelper.getEffectDir() + "/" + danceModel.getTab();
            String effectPath = tabDir + "/" + ClubFileHelper.getEffectFileName(danceModel.getEffect_video_url(), position, ".zip");
            this.musesCamera.startCapture(effectPath, null);
        }
    }

    /**
     * Plays a downloaded template and sets the paths stopRecording and the exporter will need.
     * When the template has a mute id, the screen hint and a spoken prompt are posted 50 ms later.
     * Music stops because the template's own audio is used.
     */
    public void prepareEffectPlayback(final ClubDanceModel danceModel) {
        if (danceModel == null) {
            return;
        }
        if (this.mainHandler != null) {
            this.mainHandler.postDelayed(new Runnable() {
                public void run() {
                    if (!TextHelper.isNullString(danceModel.getVideo_template_mute_id())) {
                        if (ClubUGCRecordActivity.this.screenUtil != null) {
                            ClubUGCRecordActivity.this.screenUtil.setShown(true);
                        }
                        WebBridge.evaluateJs("快来给这段视频配音吧");
                    }
                }
            }, 50L);
        }
        this.recordProgress.setTag(null);
        ClubMediaManager.getInstance().stopMusic();
        this.toolsView.restartHideTimer();
        this.toolsView.refreshMusicAdapter();
        this.currentEffectKey = danceModel.getEffect_video_key();
        this.currentEffect = danceModel;
        this.toolsView.refreshDancePages();
        this.templateVideoPath = ClubFileHelper.getTemplateDir() + "/" + ClubFileHelper.getTemplateFileName(danceModel.getEffect_video_id(), ".mp4");
        if (TextHelper.isNullString(danceModel.getVideo_template_mute_id())) {
            this.muteVideoPath = "";
        } else {
            this.muteVideoPath = ClubFileHelper.getTemplateDir() + "/" + ClubFileHelper.getTemplateFileName(danceModel.getVideo_template_mute_id(), ".mp4");
        }
        setLoadingVisible(false);
        if (this.videoView == null) {
            initPlayer();
        }
        playLocalEffectVideo(this.templateVideoPath);
    }

    @Override
    protected void applyStatusBarLayout() {
        super.applyStatusBarLayout();
        // The base calls this hook from its onCreate once the cutout is known, before this page
        // has set its content: then only the bars are laid out, and the page's views keep their
        // margins until the hook runs again (on a system UI change).
        if (this.closeButton == null) {
            return;
        }
        // Both top margins are the topMargin dimension plus the status bar height, so the close
        // button and top bar sit below the bar on full-screen windows.
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) this.closeButton.getLayoutParams();
        Resources resources = getResources();
        int topMarginRes = R.dimen.topMargin;
        closeParams.topMargin = resources.getDimensionPixelOffset(topMarginRes) + ImmersionHelper.getStatusBarHeight(this);
        this.closeButton.setLayoutParams(closeParams);
        RelativeLayout.LayoutParams topBarParams = (RelativeLayout.LayoutParams) this.topBar.getLayoutParams();
        topBarParams.topMargin = getResources().getDimensionPixelOffset(topMarginRes) + ImmersionHelper.getStatusBarHeight(this);
        this.topBar.setLayoutParams(topBarParams);
        // In photo-prop mode the surface is top-aligned, so it gets the same offset as the bars.
        if (photoTemplateMode) {
            ViewGroup.MarginLayoutParams surfaceParams = (ViewGroup.MarginLayoutParams) this.glSurfaceView.getLayoutParams();
            surfaceParams.topMargin = getResources().getDimensionPixelOffset(topMarginRes) + ImmersionHelper.getStatusBarHeight(this);
            this.glSurfaceView.setLayoutParams(surfaceParams);
        }
    }

    public void setLoadingVisible(boolean visible) {
        if (visible) {
            this.loadingView.setVisibility(View.VISIBLE);
            return;
        }
        this.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.exitAnim);
    }

    /**
     * Only events whose limit is 4274 are handled. The event's value goes back to the caller as
     * RESULT_OK under "myWork", and the page finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventMessage(ParamBuilder<UgcClubEntity> event) {
        if (event.getLimit() == 4274) {
            Intent intent = new Intent();
            intent.putExtra("myWork", event.getValue());
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * For request code 1 with RESULT_OK, the clip's path comes from the returned URI, or from the
     * camera URI stored in SystemCameraUtils when no data came back. It opens without camera
     * metadata. Exceptions and OutOfMemoryError are swallowed, so the page stays open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1 && resultCode == -1) {
            try {
                openShortVideoPlay(intent != null && intent.getData() != null
                        ? SystemCameraUtils.getPath2(this, intent.getData())
                        : SystemCameraUtils.getPath2(this, SystemCameraUtils.mCameraVideoUri), false);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                // ignored
            }
        }
    }

    /**
     * A visible tools view is hidden first, and only a second back press reaches the default
     * handling.
     */
    @Override
    public void onBackPressed() {
        if (this.toolsView.getVisibility() == View.VISIBLE) {
            this.toolsView.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    public void onClick(View v) {
        // While the current effect is type "3" with status 1, every control except close is
        // ignored.
        if (v.getId() != R.id.closeButton) {
            if ((this.currentEffect != null) && ("3".equals(this.currentEffect.getEffect_type()))
                    && (this.currentEffect.getStatus() == 1)) {
                return;
            }
        }
        this.screenUtil.stopAnimation(this.lottieView);
        int viewId = v.getId();
        if (viewId == R.id.closeButton) {
            PingbackHelper.sendEventWithRandom(
                    PingbackHelper.cloneWithPage(getBabelStatics3(), "close"));
            // The close button's tag picks the action. Tag 10 abandons the current take and
            // restarts the effect preview. Tag 11 restarts the preview and hides the answer game.
            // Any other value, or no Integer tag at all, finishes the page.
            if ((this.closeButton.getTag() instanceof Integer)) {
                int tag = ((Integer) this.closeButton.getTag()).intValue();
                setCameraSelectorVisible(true);
                if (tag == 10) {
                    // The recording is abandoned without stopRecording. The flags and UI are reset
                    // by hand and the camera's capture effect is cleared, so nothing is exported
                    // or opened.
                    this.recordStartTime = 0L;
                    setRecordControlsVisible(true);
                    this.recordProgress.setProgress(0.0F);
                    this.recordIcon.setImageResource(R.drawable.recordStart);
                    this.recording = false;
                    this.musesCamera.stopPreview();
                    this.musesCamera.startCapture("", null);
                    startEffectPreview(this.currentIndex, this.currentEffect);
                } else if (tag == 11) {
                    setRecordControlsVisible(true);
                    startEffectPreview(this.currentIndex, this.currentEffect);
                    this.answerGameView.setVisibility(View.GONE);
                } else {
                    finish();
                }
            } else {
                finish();
            }
            return;
        }
        if (viewId == R.id.switchCameraLayout) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "back"));
            if (this.musesCamera != null) {
                this.musesCamera.switchCamera();
            }
            return;
        }
        if (viewId == R.id.propLayout) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "daoju"));
            // The offline tip is shown when the network is off, and the panel opens
            // only with a network.
            if (NetworkUtils2.isOffline()) {
                LoginChecker.showNetworkDialog(this, getBabelStatics3(), false);
                return;
            }
            // An already loaded list opens the prop panel directly. An empty one is requested with
            // force set, which shows a toast if the request fails.
            if ((this.danceInfoList != null) && (this.danceInfoList.size() > 0)) {
                openPropPanel();
                return;
            }
            loadDanceData(true);
            return;
        }
        if (viewId == R.id.albumLayout) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "album"));
            if (!ClickThrottle.isRapidClickWithin(500)) {
                PhotoManager.INSTANCE.takePhotoFromGallery(this, null);
            }
            return;
        }
        if (viewId == R.id.recordProgress) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "take_picture"));
            // Voice input is stopped only while the public process counter is below 5.
            if ((CartoonConstants.sSvPublicProcessCount < 5)) {
                VoiceEngineManager.getInstance().stopVoiceInput();
            }
            if (ClickThrottle.isRapidClickWithin(1000)) {
                return;
            }
            if (!hasAllPermissions()) {
                requestCameraPermission();
                return;
            }
            // Photo mode takes a picture into photoOutputPath and does nothing when no path came
            // in the intent. The result is handled in onCameraStateChanged.
            if (this.shootMode == 1) {
                if (!TextUtils.isEmpty(this.photoOutputPath)) {
                    this.musesCamera.takePicture(new File(this.photoOutputPath));
                }
                return;
            }
            if (PermissionHelper.isPermissionDenied(this, "android.permission.RECORD_AUDIO")) {
                PermissionHelper.requestPermission(this, 772, "android.permission.RECORD_AUDIO", getBabelStatics3());
                return;
            }
            if (!this.recording) {
                Logger2.debug(LOG_TAG, "startRecord");
                // A record button tagged 11 starts the answer game instead. Controls are hidden,
                // the button is disabled, and recording begins only after the spoken prompt's
                // callback, which re-enables the button.
                if ((this.recordProgress.getTag() instanceof Integer)) {
                    if (((Integer) this.recordProgress.getTag()).intValue() == 11) {
                        this.answerGameView.startRecord();
                        setRecordControlsVisible(false);
                        WebBridge.releaseBridge();
                        this.recordProgress.setClickable(false);
                        WebBridge.evaluateJsWithCallback("准备开始了，千万不要说出答案哦", new ValueCallback<Boolean>() {
                            @Override
                            public void onReceiveValue(Boolean value) {
                                ClubUGCRecordActivity.this.startRecording();
                                ClubUGCRecordActivity.this.recordProgress.setClickable(true);
                            }
                        });
                        return;
                    }
                    startRecording();
                } else {
                    startRecording();
                }
            } else {
                // A tap while recording stops it only after 4000 ms, the same threshold at which
                // the icon switches to the stop image.
                if ((this.recordStartTime > 0L) && (System.currentTimeMillis() - this.recordStartTime > 4000L)) {
                    Logger2.debug(LOG_TAG, "stopRecord");
                    stopRecording();
                }
            }
            return;
        }
        if (viewId == R.id.filterLayout) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "filter", "filter"));
            // Empty filter or music lists are requested from ClubMediaManager first, and the panel
            // is not opened on that tap. The lists reach the tools view later through messages 6
            // and 7.
            if (ListUtils.isEmpty(ClubMediaManager.getInstance().getFilterModels())) {
                ClubMediaManager.getInstance().handleType("13");
            } else {
                PingbackHelper.sendBlock(getBabelStatics3(), "club_shoot_filter");
                this.toolsView.showPanel(3);
            }
            return;
        }
        if (viewId == R.id.beautyLayout) {
            PingbackHelper.sendBlock(getBabelStatics3(), "club_shoot_beauty");
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPage(getBabelStatics3(), "beauty"));
            this.toolsView.showPanel(4);
            return;
        }
        if (viewId == R.id.musicLayout) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "music", "music"));
            if (ListUtils.isEmpty(ClubMediaManager.getInstance().getMusicList())) {
                ClubMediaManager.getInstance().handleType("12");
            } else {
                PingbackHelper.sendBlock(getBabelStatics3(), "club_shoot_music");
                this.toolsView.showPanel(2);
                if ((this.musicLayout.getTag() instanceof ClubMusicModel))
                    this.toolsView.selectMusic((ClubMusicModel) this.musicLayout.getTag());
                else {
                    this.toolsView.autoPlayFirstMusic();
                }
            }
            return;
        }
        if ((viewId == R.id.playButton) || (viewId == R.id.playerContainer)) {
            // The player is controlled only when not recording and when in template mode or not in
            // effect mode. State type 7 calls start, 6 calls pause, and any other state replays
            // playData from the beginning.
            if ((this.videoView != null) && (!this.recording) && (this.templateMode || !this.effectMode)) {
                if (7 == this.videoView.getCurrentState().getStateType()) {
                    this.videoView.start();
                } else if (6 == this.videoView.getCurrentState().getStateType()) {
                    this.videoView.pause();
                } else if (this.playData != null) {
                    this.videoView.doPlay(this.playData, this.playerConfig);
                }
            }
            return;
        }
        if (viewId == R.id.ratioLayout) {
            // Toggles between 1:1 and 3:4 and resizes the preview to match.
            this.ratioIcon.setSelected(!this.ratioIcon.isSelected());
            updateRatioText();
        }
    }

    /**
     * Sets up the window and views, then leaves at once without network. Otherwise the intent
     * decides the shoot mode: 2192 fixes photo, 2195 fixes video, and a non-empty res_id switches
     * on photo-prop mode after that. The camera is created only after this, and the page finishes
     * if it fails to initialize.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enterAnim, 0);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activityClubUgcRecord);
        bindViews();
        activityRef = new WeakReference<>(this);

        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showShortText("网络异常，请稍后再试");
            finish();
            return;
        }

        this.recordProgress.setStrokeAndColor(getResources().getDimension(R.dimen.recordStrokeWidth), Color.parseColor("#00d059"));
        this.recordProgress.setDrawMode(2);
        if (getIntent() != null) {
            this.effectTopic = getIntent().getStringExtra("effect_topic");
            this.effectTab = getIntent().getStringExtra("effect_tab");
            this.itemData = ((_B) getIntent().getSerializableExtra("item_data"));
            this.intentDanceModel = ((ClubDanceModel) getIntent().getSerializableExtra("DanceModel"));
            int mode = getIntent().getIntExtra("CAMERA_TYPE", 0);
            switch (mode) {
                case 2192:
                    this.shootMode = 1;
                    this.shootType = ShootType.PHOTO;
                    setCameraSelectorVisible(false);
                    break;
                case 2195:
                    this.shootMode = 0;
                    this.shootType = ShootType.VIDEO;
                    setCameraSelectorVisible(false);
                    break;
                default:
                    setCameraSelectorVisible(true);
            }
            this.photoOutputPath = getIntent().getStringExtra("PIC_OUTPUT_PATH");
            this.resId = getIntent().getStringExtra("res_id");
            if (!TextUtils.isEmpty(this.resId)) {
                Logger2.debug(LOG_TAG, "onCreate: 进入拍照道具模式, res_id=" + this.resId);
                this.photoTemplateMode = true;
                this.shootMode = 1;
                this.shootType = ShootType.PHOTO;
            }
        }
        updateModeViews();

        putGameId("dhw_club");

        // The selector callback switches between photo (1) and video, stops music when photo is
        // picked, and updates the page name, preview size and visible entries.
        this.cameraSelector.setOnCameraTypeChangedListener(new kotlin.jvm.functions.Function1<Integer, Unit>() {
            @Override
            public Unit invoke(Integer type) {
                ClubUGCRecordActivity.setShootMode(ClubUGCRecordActivity.this, type);
                if (type.intValue() == 1) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "shoot_tab", "photo"));
                    onPageChange("club_shoot_photo");
                    ClubMediaManager.getInstance().stopMusic();
                } else {
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(getBabelStatics3(), "shoot_tab", "video"));
                    onPageChange("club_shoot_video");
                }
                updatePreviewLayout();
                sendPageStat();
                updateModeViews();
                return null;
            }
        });

        // Computed after the intent is read, so it reflects only the topic the caller passed.
        this.topicEmpty = TextHelper.isNullString(this.effectTopic);
        MusesInitializer.INSTANCE.init(ClubMediaManager.SDK_ID, ClubMediaManager.SDK_KEY);
        this.glSurfaceView = new GLSurfaceView(getApplicationContext());
        this.glSurfaceView.setPreserveEGLContextOnPause(true);
        this.musesCamera = new MusesCamera(this, this.glSurfaceView);
        if (!this.musesCamera.isInitialized()) {
            finish();
            return;
        }
        // The handler is attached before the first loads, so list and download messages from those
        // requests reach it.
        ClubMediaManager.getInstance().attachHandler(this.messageHandler);
        initCamera();
        initToolsView();
        loadDanceData(false);
        ClubMediaManager.getInstance().handleType("13");
        ClubMediaManager.getInstance().handleType("12");
        putPingbackParam("rpage", this.shootMode == 1 ? "club_shoot_photo" : "club_shoot_video");
        this.toolsView.setStatics(getBabelStatics3());
        this.toolsView.setGuideArrow(this.toolsArrow);
        this.screenUtil = new ClubUGCScreenUtil(this);
        this.screenUtil.scheduleShow(this.lottieView);

        // Photo-prop setup runs last because it needs the bound views, the camera surface and the
        // tools view already in place.
        if (photoTemplateMode) {
            initBrateNoMode();
        }
    }

    /**
     * Camera release errors are ignored so the rest of the cleanup still runs. Pending posts are
     * removed and mainHandler is set to null, so later callbacks that check it post nothing. An
     * unfinished dance data request is reset.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            this.musesCamera.stopPreview();
            this.musesCamera.release();
        } catch (Exception e) {
            // ignored
        }
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
        }
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
        }
        this.mainHandler = null;
        if (this.effectLoader != null) {
            this.effectLoader.release();
        }
        releasePlayer();
        ClubAnswerGameView.releaseData();
        ClubMediaManager.getInstance().release();
        PropRepository repository = PropRepository.INSTANCE;
        if (repository.isLoading()) {
            repository.reset();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed during recording so a clip cannot be abandoned mid-write.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.recording) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Pausing stops any running recording. Because resumed is already false by then, stopRecording
     * neither exports nor opens the clip. Music, the player and the JS bridge are paused or
     * released, and the network receiver is unregistered.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            this.musesCamera.pause();
        } catch (Exception e) {
            // ignored
        }
        this.resumed = false;
        if (this.recording) {
            stopRecording();
        }
        if (this.networkReceiver != null) {
            this.networkReceiver.unregister(LOG_TAG);
        }
        WebBridge.releaseBridge();
        ClubMusicPlayer.pauseMusic();
        if (this.videoView != null) {
            this.videoView.pause();
        }
    }

    /**
     * Below API 23, or when permissions are granted, the camera opens 200 ms later. The first
     * resume without permission only requests it and returns early. Later resumes without
     * permission skip the request and the camera open, but still run the rest.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT < 23) {
            scheduleCameraStart();
        } else if (hasAllPermissions()) {
            scheduleCameraStart();
        } else if (this.firstResume) {
            this.firstResume = false;
            requestCameraPermission();
            return;
        }
        try {
            this.musesCamera.resume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.resumed = true;
        this.recordProgress.setProgress(0.0F);
        registerNetworkReceiver();
        ClubMusicPlayer.resumeMusic();
        if (this.videoView != null) {
            this.videoView.start();
        }
    }

    /**
     * Opens the camera 200 ms after the call, and only while mainHandler still exists.
     */
    public void scheduleCameraStart() {
        if (this.mainHandler != null) {
            this.mainHandler.postDelayed(new Runnable() {
                public void run() {
                    ClubUGCRecordActivity.this.startCamera();
                }
            }, 200L);
        }
    }

    /**
     * Opens the camera at 1280 by 720 preview size with smoothing first set to 0 and then beauty
     * preset 2. Any exception shows a toast and finishes the page.
     */
    public void startCamera() {
        try {
            this.musesCamera.setBeautyValue(MusesCamera.BeautyType.SMOOTH_SKIN, 0);
            this.musesCamera.openCamera(this, PreviewSize.H1280_W720);
            this.musesCamera.setDisplayScaleMode(2);
            BeautyPresets.applyBeautyPreset(this.musesCamera, 2);
        } catch (Exception e) {
            ToastUtils.showShortResDeprecated(AppContext.get(), ResourceIdTable.cameraOpenFailed);
            finish();
        }
    }

    /**
     * Starts a clip at 720 by 1280 times the zoom level, or 1280 by 720 for a template that does
     * not loop. Template mode may wait for the mute track and replays the template alongside the
     * recording. Other modes may wait for linked music before continuing.
     */
    public void startRecording() {
        WebBridge.releaseBridge();
        this.previewScale = 1.0F;
        int width = (int) (720.0F * this.zoomLevel);
        int height = (int) (1280.0F * this.zoomLevel);
        if (this.templateMode && !this.loopPlayMode) {
            width = (int) (1280.0F * this.zoomLevel);
            height = (int) (720.0F * this.zoomLevel);
        }
        String musicPath;
        if (this.templateMode) {
            if (prepareMuteVideo())
                return;
            if ((this.videoView != null) && (this.playData != null))
                this.videoView.doPlay(this.playData, this.playerConfig);
            musicPath = null;
        } else {
            if ((this.currentEffect != null) && (!TextHelper.isNullString(this.currentEffect.getMusic_key()))
                    && (this.currentEffect.notEffect_music_limit()) && (this.currentMusic != null)) {
                if (downloadMusicIfNeeded())
                    return;
                musicPath = ClubFileHelper.getMusicDir() + "/" + HashUtils.md5Hex(this.currentMusic.getMusic_url()) + ".mp4";
            } else {
                musicPath = null;
            }
            // Effect mode plays the effect's music aloud. Otherwise the music already playing
            // becomes the recorded track and playback stops, so it is not picked up as sound.
            if (this.effectMode) {
                ClubMusicPlayer.playMusic(musicPath);
            } else {
                ClubMusicModel playingMusic = ClubMusicPlayer.playingMusic;
                if ((playingMusic != null) && (!TextUtils.isEmpty(playingMusic.getMusic_url()))) {
                    musicPath = ClubFileHelper.getMusicDir() + "/" + HashUtils.md5Hex(ClubMusicPlayer.playingMusic.getMusic_url()) + ".mp4";
                }
                ClubMusicPlayer.stopMusic();
            }
            Logger2.info(LOG_TAG, "music_path 1 = " + musicPath);
        }
        this.recording = true;
        // A music path whose file does not exist is dropped, so the camera records without a track
        // rather than with a missing file.
        if (!TextHelper.isNullString(musicPath) && !new File(musicPath).exists()) {
            musicPath = null;
        }
        Logger2.info(LOG_TAG, "music_path 2 = " + musicPath + "," + this.templateMode);
        setCameraSelectorVisible(false);
        // The camera writes to a fresh output path. The progress timer restarts at a 250 ms
        // period, and each tick runs on the UI thread.
        this.videoOutputPath = RecordPathUtils.createVideoPath(this);
        this.musesCamera.configure(this.videoOutputPath, musicPath, true, this.previewScale, 6291456, width, height, this.templateMode);
        this.recordStartTime = System.currentTimeMillis();
        if (this.progressTimer != null) this.progressTimer.cancel();
        this.progressTimer = new Timer();
        this.progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateRecordProgress();
                    }
                });
            }
        }, 250L, 250L);
        setRecordControlsVisible(false);
        // Collects the metadata openShortVideoPlay will send. With no effect only the music key is
        // kept. An effect adds its key, type, music and topic. A template model sets topic, key,
        // type and music only when the topic is empty.
        if ((!this.templateMode) || (this.sameScreenEffect == null)) {
            if (this.currentEffect == null) {
                this.musicKey = "";
                if (this.currentMusic != null) this.musicKey = this.currentMusic.getMusic_key();
            } else {
                // Answer-game effects (effect mode, type "5") also record the current question's
                // item id and subject.
                if ((this.effectMode) && (TextHelper.contentEquals("5", this.currentEffect.getEffect_type()))) {
                    ClubAnswerGameData.GameResData gameResData = this.answerGameView.getCurrentResData();
                    if (gameResData != null) {
                        this.performItemId = gameResData.getPerform_item_id();
                        this.performSubject = gameResData.getPerform_subject();
                    }
                }
                if (this.currentEffect.notEffect_music_limit() && this.currentMusic != null)
                    this.musicKey = this.currentMusic.getMusic_key();
                this.activityGameId = this.currentEffect.getEffect_video_key();
                this.propType = this.currentEffect.getEffect_type();
                if ((TextHelper.isNullString(this.effectTopic)) || (this.topicEmpty)) {
                    this.effectTopic = this.currentEffect.getEffect_topic();
                    this.effectTab = this.currentEffect.getEffect_topic_name();
                }
            }
        } else if ((TextHelper.isNullString(this.effectTopic)) || (this.topicEmpty)) {
            this.effectTopic = this.sameScreenEffect.getEffect_topic();
            this.effectTab = this.sameScreenEffect.getEffect_topic_name();
            this.activityGameId = this.sameScreenEffect.getEffect_video_key();
            this.propType = this.sameScreenEffect.getEffect_type();
            if ((this.sameScreenEffect.notEffect_music_limit()) && (this.currentMusic != null))
                this.musicKey = this.currentMusic.getMusic_key();
        }
    }

    /**
     * Ends a clip and resets the controls. When resumed, a template clip is exported after
     * playData is pointed back at the template video, and a plain clip opens directly. When not
     * resumed, effect mode is reset and the clip is not opened.
     */
    public void stopRecording() {
        if (this.progressTimer != null) {
            this.progressTimer.cancel();
        }
        this.recording = false;
        this.recordStartTime = 0L;

        setRecordControlsVisible(true);

        this.recordProgress.setProgress(0.0F);
        this.recordProgress.setTag(null);
        this.recordIcon.setImageResource(R.drawable.recordStart);
        this.musesCamera.stopPreview();

        if (this.resumed) {
            if (this.templateMode) {
                if (this.videoView != null) {
                    if ((this.playData == null) || (!TextHelper.contentEquals(this.templateVideoPath, this.playData.getPlayAddr()))) {
                        this.playData = new PlayData.PlayDataBuilder()
                                .setPlayAddress(this.templateVideoPath)
                                .setPlayAddressType(6)
                                .setUploadVV(false)
                                .setSaveRc(false)
                                .build();
                    }
                    this.videoView.stopPlayback(false);
                }
                prepareEffectLoader();
                return;
            }
            openShortVideoPlay(this.videoOutputPath, true);
            return;
        }
        if (this.effectMode) {
            resetEffectState();
        }
    }

    /**
     * ALL lets the user switch between photo and video with the selector, while PHOTO and VIDEO
     * come from the intent and keep the selector hidden.
     */
    enum ShootType {
        PHOTO, VIDEO, ALL
    }
}
