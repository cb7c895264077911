/*
 * Presents the landscape full-screen bottom seek-bar panel by linking a PlayerController, a
 * PlayerSeekBarContract view and a FullPlayerCallback data source, mostly forwarding calls between
 * them. Its main logic picks a seek-bar display mode from view points, hot-point data, the
 * hot-curve setting and title/tail times, and loads a hot curve over the network. An `alive` flag
 * guards most calls, and release clears it together with the player, activity and view, so later
 * calls mostly do nothing. A main-looper handler delays a full panel refresh briefly after the
 * viewport changes to full screen. refreshSeekBarPoints reads the data source without a null
 * check, so setDataSource must run before any path that reaches it.
 */
package player.landscape;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.video.qyplayersdk.adapter.PlayerDownloadHelper;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.model.VideoHotInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.SubtitleInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.TitleTailInfo;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;
import com.iqiyi.videoview.viewcomponent.BaseComponentHelper;
import com.iqiyi.videoview.widgets.MultiModeSeekBar;
import com.iqiyi.videoview.widgets.MultiModeSeekBar.MultiModePoint;

import com.velreren.baselib.utils.CollectionUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import logging.DebugLog;
import app.player4.PlayerAdapter;
import app.player4.PlayerController;
import app.player4.ScaleTypeState;
import app.player4.ViewportChangeInfo;
import app.player9.FullPlayerCallback;
import app.landscape.LandscapeViewPresenter;
import app.player.capability.PassportHelper2;
import app.pingback.PlyModes;
import app.brivolio.BrivoLioUtils;
import app.screen.ScreenUtil;
import app.player11.PlayTools;
import app.player11.RequestParamFactory;
import app.pelravo.ComponentMasks;
import app.trace4.PerformanceTracer;
import talvetra.TalveTraRequester;
import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import player.component.DataListener;
import player.state.ExtraInfo;
import player.state.RateSettings;

import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.mode.StarInfo;
import org.teldetix.video.mode.ViewPoint;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/*
* Landscape full-screen base bottom panel presenter
* */
public class LandscapePanelPresenter implements PlayerComponent<PlayerSeekBarContract> {
    /**
     * Used to open the login route, check tablet and landscape state, change the screen flag and
     * request the hot curve; release sets it to null.
     */
    private Activity activity;

    /**
     * Source of playback state and seek, play and pause commands. release nulls it at the same
     * time it clears `alive`, which is why many methods check only `alive` before using it.
     */
    private PlayerController player;

    private LandscapeViewPresenter callback;

    /**
     * Read by showVipTip to decide the screen flag, and returned as is by getViewConfig.
     */
    private VideoViewConfig viewConfig;

    /**
     * Data source set through setDataSource; many calls are forwarded to it. It is null until set,
     * and several methods (refreshSeekBarPoints, playOrPause) read it without checking.
     */
    private FullPlayerCallback controlPanel;

    /**
     * Seek-bar component chosen in the constructor; release calls its release and sets it to null.
     */
    private PlayerSeekBarContract view;

    /**
     * Takes the defaultFunctionConfig value passed to initVideo; release sets it back to 0.
     */
    private long position;

    /**
     * Cleared only by release. It is volatile so that a thread reading it, such as one running a
     * hot-curve callback, sees the write made in release.
     */
    private volatile boolean alive = true;

    // whether the hot points still need to be loaded
    private boolean hotCurveDirty = true;

    /**
     * DelayedUpdateHandler on the main looper. It holds the presenter weakly, and release clears
     * its queue.
     */
    private Handler handler;

    /**
     * Message code for the delayed refreshPanel. onVideoChanged removes any pending copy before
     * posting, so only one is ever queued.
     */
    private static final int REFRESH_PANEL = 99;

    /**
     * Only acts when the scale-type mode is still 0. It then picks 3 when star points exist and 4
     * otherwise, so a video with star info and view points ends in mode 3. A mode that is already
     * non-zero is left untouched.
     */
    private void syncPlayMode() {
        PlayerController playerController = player;
        if (playerController != null) {
            ScaleTypeState ctx = playerController.getScaleTypeState();
            if (ctx.getMode() == 0) {
                if (!hasStarPoints()) {
                    ctx.setMode(4);
                } else {
                    ctx.setMode(3);
                }
            }
        }
    }

    /**
     * Settles the play mode before the view is told the movie started, so the view can read a mode
     * that is no longer 0.
     */
    @Override
    public void onMovieStart() {
        syncPlayMode();

        getBitRateInfo();

        if (view != null) {
            view.onMovieStart();
        }
    }

    /**
     * Chooses the seek-bar mode by priority. Audio mode gives 0. View points for the current video
     * id give 2. Hot points to show give 3 or 1. An enabled hot curve gives 4 or 1. Sourced hot
     * points give 4, title/tail times give 5, and anything else gives 0. When alive, player,
     * controlPanel and view must all be non-null.
     */
    public void refreshSeekBarPoints() {
        if (!alive) {
            return;
        }
        TitleTailInfo titleTailInfo = this.player.getTitleTailInfo();

        boolean hasTitleTails = false;

        if (null != titleTailInfo) {
            // A missing title or tail block counts as 0 here, so only a positive time marks the
            // video as having title/tail points.
            int titleStart = titleTailInfo.titleInfo == null ? 0 : titleTailInfo.titleInfo.startTime;
            int titleEnd = titleTailInfo.titleInfo == null ? 0 : titleTailInfo.titleInfo.endTime;

            int tailStart = titleTailInfo.tailInfo == null ? 0 : titleTailInfo.tailInfo.startTime;
            int tailEnd = titleTailInfo.tailInfo == null ? 0 : titleTailInfo.tailInfo.endTime;

            // For example, a title end of 90000 with every other time 0 still sets hasTitleTails,
            // which later leads to mode 5 if no hot data applies.
            if (titleStart > 0 || titleEnd > 0 || tailStart > 0 || tailEnd > 0) {
                hasTitleTails = true;
            }
        }

        // audio mode or exclude situation not show hot points
        if (controlPanel.isAudioMode() || isHotCurveDisabled()) {
            view.setSeekBarMode(0);
            return;
        }

        ExtraInfo extraInfo = player.getExtraInfo();
        if (null != extraInfo) {
            String tvId = extraInfo.getVideoId();
            Map<String, List<ViewPoint>> viewPoints = extraInfo.getViewPoints();

            if (!TextUtils.isEmpty(tvId) && !CollectionUtils2.isNullOrEmpty(viewPoints)) {
                // The map is non-empty, but it may hold no entry for this tv id. In that case the
                // hot-point modes below are used instead.
                List<ViewPoint> viewPointSet = viewPoints.get(tvId);

                if (viewPointSet != null) {
                    view.setViewPoints(viewPointSet);
                    view.setSeekBarMode(2);
                    return;
                }
            }
        }

        VideoHotInfo videoHotInfo = PlayerInfoUtils.getVideoHotInfo(getPlayerInfo());

        // Mode 3 is the default. An enabled hot curve raises it to 1, unless the device was
        // flagged as low performance in initVideo, in which case it stays 3.
        if (hasHotPointToShow(videoHotInfo)) {
            int flag = 3;
            if (videoHotInfo != null && videoHotInfo.isEnableHotCurve()) {
                flag = (lowPerformance) ? 3 : 1;
            }
            view.setSeekBarMode(flag);

        } else if (videoHotInfo != null && videoHotInfo.isEnableHotCurve()) {
            view.setSeekBarMode(lowPerformance ? 4 : 1);

        } else {
            // Checked only when the curve is off. Any hot with showHotPoint 1 and fromSource other
            // than -1 qualifies, so a fromSource 0 point also leads to mode 4 here.
            boolean hasHotFromSource = hasSourcedHotPoint(videoHotInfo);
            if (hasHotFromSource) {
                view.setSeekBarMode(4);

            } else if (hasTitleTails) {
                view.setSeekBarMode(5);

            } else {
                view.setSeekBarMode(0);
            }
        }
    }

    /**
     * Runs only from DelayedUpdateHandler. It moves the seek bar to the current position and
     * updates visibility and buffer lengths before refreshLayout. Seek-bar points are recomputed
     * last so the chosen mode applies to the laid-out view.
     */
    private void refreshPanel() {
        view.seekTo(getCurrentPosition());
        view.onPlayEnd();
        view.setControlsVisible(isPlaying(), false);

        view.setBufferLength(ComponentMasks.build(17179869184L));
        view.setBufferLength(ComponentMasks.build(16777216L));
        view.setBufferLength(ComponentMasks.build(67108864L));
        view.refreshLayout();
        refreshSeekBarPoints();
    }

    /**
     * Returns false in this class. It is protected, so a subclass can override it and so force
     * hasHotPointToShow to return true.
     */
    protected boolean isAdMode() {
        return false;
    }

    /**
     * Only marks hot data as stale; the reload happens on the next hideAll call.
     */
    @Override
    public void refresh() {
        hotCurveDirty = true;
    }

    /**
     * Returns true at once in live mode, ad mode, or when the panel is ready; all three are false
     * in this class. Otherwise it needs a hot with fromSource 1 and showHotPoint 1. A list holding
     * only fromSource 0 hots gives false here, even though hasSourcedHotPoint accepts them.
     */
    private boolean hasHotPointToShow(VideoHotInfo videoHotInfo) {
        if (isLiveMode() || isAdMode() || isPanelReady()) {
            return true;
        }

        if (null == videoHotInfo) {
            return false;
        }

        List<VideoHotInfo.VideoHot> videoHots = videoHotInfo.getVideoHots();

        if (null == videoHots || videoHots.isEmpty()) {
            return false;
        }

        for (VideoHotInfo.VideoHot videoHot : videoHots) {
            boolean showHotPoint = videoHot.showHotPoint == 1;
            if (videoHot.fromSource == 1 && showHotPoint) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false after release, without a data source, when the DLNA check fails, in audio
     * mode, or for segment videos. It then applies download or markShow rules and finally requires
     * both star info and view points.
     */
    public boolean hasStarPoints() {
        if (!alive || null == controlPanel || !controlPanel.isDlnaShowing() || isAudioMode()) {
            return false;
        }

        PlayerInfo playerInfo = getPlayerInfo();

        if (PlayerInfoUtils.isSegmentVideo(playerInfo)) {
            return false;
        }

        // In restricted mode only downloaded videos are checked, and they need a cached finished
        // download that supports star. Otherwise the video info, when present, must have markShow
        // equal to 1.
        if (!PlayTools.isPlayerNotRestricted()) {
            if (PlayerInfoUtils.isDownLoadVideo(playerInfo)) {
                String currentTvId = PlayerInfoUtils.getTvId(playerInfo);
                String albumId = PlayerInfoUtils.getAlbumId(playerInfo);
                DownloadObject downloadObject = PlayerDownloadHelper.getFinishedDownloadObjectFromCache(albumId, currentTvId);
                if (null == downloadObject || !downloadObject.supportStar) {
                    return false;
                }
            }
        } else {
            if (null != playerInfo) {
                PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
                if (null != videoInfo && videoInfo.getMarkShow() != 1) {
                    return false;
                }
            }
        }

        // Without extra info there are no star points.
        ExtraInfo extraInfo = player.getExtraInfo();
        if (null == extraInfo) {
            return false;
        }
        Map<String, StarInfo> starInfos = extraInfo.getStarInfos();
        Map<String, List<ViewPoint>> viewPoints = extraInfo.getViewPoints();

        // Both maps must be non-empty. For example, star info with no view points still returns
        // false.
        if (CollectionUtils2.isNullOrEmpty(starInfos) || CollectionUtils2.isNullOrEmpty(viewPoints)) {
            return false;
        }

        return true;
    }

    /**
     * Looser than hasHotPointToShow: any fromSource except -1 counts, provided showHotPoint is 1.
     */
    private boolean hasSourcedHotPoint(VideoHotInfo videoHotInfo) {
        if (null == videoHotInfo) {
            return false;
        }

        List<VideoHotInfo.VideoHot> videoHots = videoHotInfo.getVideoHots();

        if (null == videoHots || videoHots.isEmpty()) {
            return false;
        }

        for (VideoHotInfo.VideoHot videoHot : videoHots) {
            boolean showHotPoint = videoHot.showHotPoint == 1;
            if (videoHot.fromSource != -1 && showHotPoint) {
                return true;
            }
        }

        return false;
    }

    /**
     * False in this class because isLandscape and isFullMode both return false here. Both are
     * public, so an override can change it.
     */
    private boolean isPanelReady() {
        return isLandscape() && isFullMode();
    }

    /**
     * Only hots whose fromSource is 1 can be interactive, and then only with one of the two
     * subtype strings. hideAll gives such points type 1.
     */
    private boolean isInteractiveHot(VideoHotInfo.VideoHot videoHot) {
        if (videoHot.fromSource == 1) {
            return TextUtils.equals(videoHot.interactSubType, "BULLETTIME")
                    || TextUtils.equals(videoHot.interactSubType, "PERSPECTIVES_SYNC");
        }

        return false;
    }

    /**
     * Set only to true, in initVideo, so once set it stays true for the presenter's lifetime. It
     * lowers the hot-curve mode from 1 to 3 or 4 in refreshSeekBarPoints.
     */
    private boolean lowPerformance = false;

    /**
     * The view is created or cast before the presenter is linked to it both ways. The callback
     * argument is stored but is not read by the code here.
     */
    public LandscapePanelPresenter(Activity activity, RelativeLayout bottomPanel, PlayerController player, ComponentView v, VideoViewConfig viewConfig, LandscapeViewPresenter callback) {
        this.activity = activity;
        this.player = player;
        this.handler = new DelayedUpdateHandler(this);
        this.viewConfig = viewConfig;
        this.callback = callback;

        PlayerSeekBarContract contract;

        // A null or default component builds the standard bottom component inside bottomPanel. Any
        // other component is cast, which throws ClassCastException if it does not implement
        // PlayerSeekBarContract.
        if (v == null || BaseComponentHelper.isDefault(v)) {
            contract = new LandscapeBaseBottomComponent(activity, bottomPanel);
        } else {
            contract = (PlayerSeekBarContract) v;
        }

        contract.setPresenter(this);
        setView(contract);
    }

    @Override
    public boolean isLoading() {
        return player != null && player.isLoading();
    }

    @Override
    public boolean isOnline() {
        return controlPanel != null && controlPanel.isCompleted();
    }

    @Override
    public void onAttached() {}

    @Override
    public void setTopVisible(boolean visible) {
        if (alive) {
            view.setTopVisible(visible);
        }
    }

    /**
     * Clears `alive` first, so hot-curve callbacks and handler-driven calls that come later return
     * early. After that it drops references, empties the handler queue and releases the view.
     */
    @Override
    public void release() {
        alive = false;
        activity = null;
        player = null;

        // Removes any queued REFRESH_PANEL so that refreshPanel does not later run against a null
        // view.
        handler.removeCallbacksAndMessages(null);

        if (view != null) {
            view.release();
            view = null;
        }

        position = 0;
    }

    public boolean isLiveMode() {
        return false;
    }

    @Override
    public void updateControls(boolean b1, boolean b2, boolean b3, boolean b4) {
        if (alive && controlPanel != null) {
            controlPanel.updateControls(b1, b2, b3, b4);
        }
    }

    /**
     * The view may handle the seek itself through handleSeek. The player seeks to the converted
     * time only when it does not. A paused player is restarted, and the data source receives the
     * converted time, not the raw progress.
     */
    @Override
    public void updateProgress(int progress, boolean fromUser) {
        if (alive) {
            boolean hasSwitch = false;
            if (view != null) {
                hasSwitch = view.handleSeek(progress);
            }

            int time = player.getSeekPosition(progress);

            if (!hasSwitch) {
                player.seekTo(time);
            }

            // Assumes the current state is a BaseState; any other state type throws
            // ClassCastException.
            if (((BaseState) player.getCurrentState()).isOnPaused()) {
                player.start();
            }

            if (controlPanel != null) {
                controlPanel.updateState(time, fromUser);
            }
        }
    }

    @Override
    public void updateTime(long time) {
        if (alive) {
            view.modifyConfig(time);
        }
    }

    @Override
    public void onPlayEnd() {
        if (view != null) {
            view.onPlayEnd();
        }
    }

    /**
     * The low-performance flag is only ever turned on here, never off, so a later config without
     * the flag keeps it set.
     */
    @Override
    public void initVideo(long defaultFunctionConfig, Long seekPosition, VideoViewPropertyConfig propertyConfig) {
        if (alive) {
            if (propertyConfig != null && propertyConfig.isLowPerformanceDevice()) {
                lowPerformance = true;
            }
            position = defaultFunctionConfig;
            view.initComponent(defaultFunctionConfig);
            view.setFunctionConfig(seekPosition);
            view.setPropertyConfig(propertyConfig);
        }
    }

    /**
     * Collects up to four points of type 0 from the title and tail start and end times, keeping
     * only positive values. For example, a title end of 90000 and a tail start of 2400000 give two
     * points. The view is updated, and the mode recomputed, only when at least one point exists.
     */
    @Override
    public void reset() {
        if (player != null) {
            TitleTailInfo titleTailInfo = player.getTitleTailInfo();

            if (titleTailInfo != null) {
                List<Point> points = new ArrayList<Point>();

                if (null != titleTailInfo.titleInfo) {
                    if (titleTailInfo.titleInfo.startTime > 0) {
                        MultiModePoint modePoint = new MultiModePoint(0);
                        modePoint.set((int) (titleTailInfo.titleInfo.startTime), 0);

                        points.add(modePoint);
                    }
                    if (titleTailInfo.titleInfo.endTime > 0) {
                        MultiModePoint modePoint = new MultiModePoint(0);
                        modePoint.set((int) (titleTailInfo.titleInfo.endTime), 0);

                        points.add(modePoint);
                    }
                }
                if (null != titleTailInfo.tailInfo) {
                    if (titleTailInfo.tailInfo.startTime > 0) {
                        MultiModePoint modePoint = new MultiModePoint(0);
                        modePoint.set((int) (titleTailInfo.tailInfo.startTime), 0);

                        points.add(modePoint);
                    }
                    if (titleTailInfo.tailInfo.endTime > 0) {
                        MultiModePoint modePoint = new MultiModePoint(0);
                        modePoint.set((int) (titleTailInfo.tailInfo.endTime), 0);

                        points.add(modePoint);
                    }
                }
                // With no positive times the view keeps its earlier title/tail points and the mode
                // is not recomputed.
                if (points.size() > 0) {
                    view.setTitleTailPoints(points);
                    refreshSeekBarPoints();
                }
            }
        }
    }

    @Override
    public boolean isShowing() {
        if (alive) {
            return view.isShowing();
        }
        return false;
    }

    @Override
    public void setControlsVisible(boolean visible, boolean autoHide) {
        if (alive) {
            view.setControlsVisible(visible, autoHide);
        }
    }

    @Override
    public void setLocked(boolean lock) {
        if (controlPanel != null) {
            controlPanel.setFullscreenLock(lock);
        }
    }

    @Override
    public void setOrientationLocked(boolean lock) {
        if (view != null) {
            view.setOrientationLocked(lock);
        }
    }

    @Override
    public void setVolume(int volume) {
        if (controlPanel != null) {
            controlPanel.setProgress(volume);
        }

        if (view != null) {
            view.setVolume(volume);
        }
    }

    @Override
    public void setFullScreenMode(boolean full) {
        if (alive) {
            view.setFullScreenMode(full);
        }
    }

    @Override
    public void dismissTips() {
        if (alive && view != null) {
            view.dismissTips();
        }
    }

    @Override
    public void setDefinition(int position) {
        if (view != null) {
            view.setDefinition(position);
        }
    }

    /**
     * Pushes the data source's value into the view's definition, or 0 when there is no data
     * source.
     */
    public void syncProgressFromPlayer() {
        if (view != null) {
            view.setDefinition(getDefinition());
        }
    }

    /**
     * The flag is true only when the config, its function config and the screen-flag setting are
     * all present and enabled. Any missing link gives false.
     */
    @Override
    public void showVipTip() {
        boolean hasFlag = (viewConfig != null
                && viewConfig.getPlayerFunctionConfig() != null
                && viewConfig.getPlayerFunctionConfig().isScreenFlagEnabled());

        PlayTools.changeScreenAndFlag(activity, false, hasFlag);
    }

    /**
     * With a data source, the panel is shown only when the caller asks for it and the data source
     * reports completed. Without one, the call changes nothing.
     */
    @Override
    public void setPanelVisible(boolean visible) {
        if (alive) {
            if (controlPanel != null) {
                view.setPanelVisible(visible && controlPanel.isCompleted());
            }
        }
    }

    @Override
    public void setSpeed(int speed) {
        if (controlPanel != null) {
            controlPanel.setStatus(speed);
        }
    }

    @Override
    public void setBuffering(boolean show) {
        if (alive) {
            view.setBuffering(show);
        }
    }

    /**
     * refreshSeekBarPoints checks `alive` itself, so it can be called before the guard.
     */
    @Override
    public void onRenderEffectChanged(boolean is3DImpl) {
        refreshSeekBarPoints();
        if (alive) {
            view.refreshLayout();
        }
    }

    /**
     * Changes are debounced. Each call cancels the pending refresh, and only a full-screen change
     * posts a new one after 10 ms. Two full-screen changes 5 ms apart therefore trigger one
     * refreshPanel, while a change to non-full-screen cancels any pending refresh.
     */
    @Override
    public void onVideoChanged(ViewportChangeInfo playerVideoViewTypeEntity) {
        if (alive) {
            syncPlayMode();

            handler.removeMessages(REFRESH_PANEL);
            if (PlayTools.isFullScreenInfo(playerVideoViewTypeEntity)) {
                handler.sendEmptyMessageDelayed(REFRESH_PANEL, 10);
            }
        }
    }

    @Override
    public boolean isFullScreen() {
        if (controlPanel != null) {
            return controlPanel.isLoadingShown();
        }
        return false;
    }

    /**
     * Returns false in this class; it is public, so an override can make isPanelReady true when
     * isLandscape also returns true.
     */
    public boolean isFullMode() {
        return false;
    }

    @Override
    public boolean isVipShowing() {
        return controlPanel != null && controlPanel.isTouchEnabled();
    }

    @Override
    public void setProgressValue(int progress) {
        if (controlPanel != null) {
            controlPanel.showPanel(progress);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        if (controlPanel != null) {
            controlPanel.setBufferVisible(visible);
        }
    }

    @Override
    public AudioTrackInfo getAudioTrackInfo() {
        if (alive) {
            return player.getAudioTrackInfo();
        }
        return null;
    }

    @Override
    public AudioTrack getCurrentAudioTrack() {
        if (player == null) {
            return null;
        }
        return player.getCurrentAudioTrack();
    }

    @Override
    public SubtitleInfo getSubtitleInfo() {
        if (alive) {
            return player.getSubtitleInfo();
        }
        return null;
    }

    @Override
    public void setMuted(boolean mute) {
        if (view != null) {
            view.setMuted(mute);
        }
    }

    /**
     * Returns false here and is private, so the hot-curve gates in refreshSeekBarPoints and
     * hideAll never block.
     */
    private boolean isHotCurveDisabled() {
        return false;
    }

    /**
     * Returns null when there is no player or no rate settings.
     */
    @Override
    public FenleNex getFenleNex() {
        if (player != null) {
            RateSettings rateSettings = player.getRateSettings();
            if (rateSettings != null) {
                return rateSettings.getCurrentRate();
            }
        }
        return null;
    }

    @Override
    public void updateVisibility(boolean b1, boolean b2, boolean b3, boolean b4) {
        if (alive && controlPanel != null) {
            controlPanel.setLayoutState(b1, b2, b3, b4);
        }
    }

    // highlight points taken from the start times of the highlight reasons
    private List<MultiModeSeekBar.MultiModePoint> buildHotPoints(VideoHotInfo videoHotInfo) {
        List<MultiModeSeekBar.MultiModePoint> hotPoints = new ArrayList<>();
        if (videoHotInfo != null && CollectionUtils2.isNotEmpty(videoHotInfo.getHighLightDataList())) {
            for (VideoHotInfo.HighLightData highLightData : videoHotInfo.getHighLightDataList()) {
                // A null entry or an empty reason list is skipped instead of ending the loop.
                if (highLightData == null || !CollectionUtils2.isNotEmpty(highLightData.reasonList)) continue;
                for (VideoHotInfo.HighLightData.Reason reason : highLightData.reasonList) {
                    MultiModePoint point = new MultiModePoint(0);
                    // Seconds become milliseconds and are truncated toward zero by the int cast,
                    // so 12.5 s becomes 12500 and 0.0004 s becomes 0.
                    point.set((int) (reason.startTimeSeconds * 1000.0), 0);
                    hotPoints.add(point);
                }
            }
        }
        return hotPoints;
    }

    /**
     * Does its work only while hot data is stale. When the data source is paused and hot info
     * exists, it starts the curve load and builds the hot points. Otherwise it clears the curve
     * and the points but leaves the stale flag set, so the next call tries again.
     */
    @Override
    public void hideAll() {
        if (hotCurveDirty) {
            VideoHotInfo videoHotInfo = PlayerInfoUtils.getVideoHotInfo(getPlayerInfo());
            if (videoHotInfo != null && view != null && controlPanel != null
                    && controlPanel.isPaused() && !isHotCurveDisabled() && !controlPanel.isAudioMode()) {
                if (videoHotInfo.isEnableHotCurve()) {
                    // The request runs on its own, and its result reaches the view later through
                    // the callbacks in loadHotCurve.
                    loadHotCurve(videoHotInfo.getHotCdnUrl());
                }
                // Checked again because release may already have run, in which case the view must
                // not be touched.
                if (alive) {
                    List<VideoHotInfo.VideoHot> source = videoHotInfo.getVideoHots();
                    List<VideoHotInfo.VideoHot> videoHotList = new ArrayList<>();
                    if (source != null) {

                        for (VideoHotInfo.VideoHot videoHot : source) {
                            // Keeps hots marked for display, plus any hot whose fromSource is -1
                            // whatever its showHotPoint value.
                            if (videoHot.showHotPoint == 1 || videoHot.fromSource == -1) {
                                videoHotList.add(videoHot);
                            }
                        }
                    }

                    List<MultiModeSeekBar.MultiModePoint> states = new ArrayList<>();
                    if (!videoHotList.isEmpty()) {
                        for (VideoHotInfo.VideoHot videoHot : videoHotList) {
                            boolean isInteractiveHot = isInteractiveHot(videoHot);
                            // Interactive hots get point type 1 and others type 0, each placed at
                            // the hot's own point value.
                            MultiModePoint point = new MultiModePoint(isInteractiveHot ? 1 : 0);
                            point.set(videoHot.point, 0);
                            states.add(point);
                        }
                    }

                    List<MultiModePoint> points = buildHotPoints(videoHotInfo);
                    // When both lists are empty the view keeps whatever hot points it had, and the
                    // mode is not recomputed.
                    if (CollectionUtils2.isNotEmpty(states) || CollectionUtils2.isNotEmpty(points)) {
                        view.setHotPoints(states, points);
                        refreshSeekBarPoints();
                    }
                }
                // Cleared even when nothing was pushed or `alive` was false, so hot data is not
                // rebuilt again until refresh is called.
                hotCurveDirty = false;
            } else if (alive) {
                if (view != null) {
                    List<MultiModePoint> states = Collections.emptyList();
                    List<MultiModePoint> points = Collections.emptyList();
                    view.setHotCurve(Collections.<Point>emptyList());
                    view.setHotPoints(states, points);
                }
            }
            DebugLog.log("{LandscapeBaseBottomPresenter}", "refresh hot curve , videoHot = " + videoHotInfo);
        }
    }

    /**
     * The seek-bar mode is recomputed first. Hiding the title also copies the data source's value
     * into the view's definition.
     */
    @Override
    public void setTitleVisible(boolean visible) {
        refreshSeekBarPoints();

        if (alive) {
            view.setTitleVisible(visible);
        }
        if (!visible) {
            syncProgressFromPlayer();
        }
    }

    @Override
    public void hideLoading() {
        if (alive && view != null) {
            view.hideLoading();
        }
    }

    @Override
    public MultiModeSeekBar getSeekBar() {
        if (view != null) {
            return view.getSeekBar();
        }
        return null;
    }

    @Override
    public void seekTo(long time) {
        if (alive) {
            view.seekTo(time);
        }
    }

    @Override
    public void setTitle(String title, String subTitle) {
        if (player != null) {
            player.setTitle(title, subTitle);
        }
    }

    @Override
    public boolean isPreviewing() {
        if (alive && controlPanel != null) {
            return controlPanel.isPanelShown();
        }
        return false;
    }

    @Override
    public boolean isAutoRate() {
        if (player != null) {
            return player.isAutoRate();
        }
        return false;
    }

    @Override
    public void setView(PlayerSeekBarContract view) {
        this.view = view;
    }

    @Override
    public void setBufferLength(long bufferLength) {
        if (alive) {
            view.setBufferLength(bufferLength);
        }
    }

    @Override
    public void setPlaybackListener(PlayerAdapter listener) {
    }

    @Override
    public boolean isInited() {
        if (player != null) {
            return player.isInited();
        }
        return false;
    }

    @Override
    public void showComponent(boolean show) {
        if (alive) {
            view.show(show);
            if (controlPanel != null) {
                controlPanel.setShowDanmaku(show);
            }
        }
    }

    @Override
    public void hideComponent(boolean hide) {
        if (alive) {
            view.hide(hide);
            if (controlPanel != null) {
                controlPanel.setAudioMode(hide);
            }
        }
    }

    @Override
    public long getBufferLength() {
        if (alive) {
            return player.getBufferLength();
        }
        return 0;
    }

    @Override
    public BitRateInfo getBitRateInfo() {
        if (alive) {
            return player.getBitRateInfo();
        }
        return null;
    }

    @Override
    public BitRateInfo getAllBitRateInfo() {
        if (alive) {
            return player.getAllBitRateInfo();
        }
        return null;
    }

    @Override
    public void updateBitRate(int newBitRateID, long newBitRateSize) {
        if (alive) {
            view.updateBitRate(newBitRateID, newBitRateSize);
        }
    }

    /**
     * True only with a player that is in audio play mode and not playing in the background.
     */
    @Override
    public boolean isAudioMode() {
        return player != null && player.isAudioPlayMode() && !player.isPlayBackground();
    }

    @Override
    public VideoViewConfig getViewConfig() {
        return viewConfig;
    }

    @Override
    public boolean isPlaying() {
        if (alive) {
            return player.isPlaying();
        }
        return false;
    }

    @Override
    public boolean isBitRateSupported() {
        return view != null && view.isBitRateSupported();
    }

    @Override
    public FullPlayerCallback getDataSource() {
        return controlPanel;
    }

    @Override
    public void setDataSource(FullPlayerCallback controlPanel) {
        this.controlPanel = controlPanel;
    }

    @Override
    public void setProgress(int value) {
        if (view != null) {
            view.setProgress(value);
        }
    }

    @Override
    public void setPlayerComponentClickListener(DataListener playerComponentClickListener) {
        if (null != view) {
            view.setPlayerComponentClickListener(playerComponentClickListener);
        }
    }

    /**
     * Bound to the main looper, so refreshPanel runs on the UI thread. The weak reference lets a
     * queued message outlive a presenter that is otherwise unreachable without keeping it in
     * memory.
     */
    private static class DelayedUpdateHandler extends Handler {
        private final WeakReference<LandscapePanelPresenter> presenterRef;

        public DelayedUpdateHandler(LandscapePanelPresenter presenter) {
            super(Looper.getMainLooper());
            this.presenterRef = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            LandscapePanelPresenter presenter = presenterRef.get();

            if (presenter != null) {
                if (msg.what == REFRESH_PANEL) {
                    // The trace is started and ended around the refresh so its duration is
                    // recorded under one name.
                    PerformanceTracer.getDefault().startTrace("panel delayed update");

                    presenterRef.get().refreshPanel();
                    PerformanceTracer.getDefault().endCurrent();
                }
            }
        }
    }

    /**
     * Returns 100 when there is no player.
     */
    @Override
    public int getCurrentMode() {
        if (player != null) {
            return player.getCurrentMode();
        }
        return 100;
    }

    @Override
    public boolean isCompleted() {
        return controlPanel != null && controlPanel.isPortrait();
    }

    /**
     * Only recomputes the seek-bar mode, and nothing happens after release.
     */
    @Override
    public void onBackPressed() {
        if (!alive) {
            return;
        }

        refreshSeekBarPoints();
    }

    @Override
    public void onVideoSizeChanged() {
        if (alive) {
            view.onVideoSizeChanged();
        }
    }

    @Override
    public void onTouchEvent(MotionEvent event) {
        if (controlPanel != null) {
            controlPanel.onMotionEvent(event);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (controlPanel != null) {
            controlPanel.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    @Override
    public void setKeepSize(boolean keepSize) {
        if (view != null) {
            view.setKeepSize(keepSize);
        }
    }

    @Override
    public boolean isSubtitleOn() {
        if (view != null) {
            return view.isSubtitleOn();
        }
        return false;
    }

    /**
     * Returns 0 after release, because the player is null by then.
     */
    @Override
    public long getCurrentPosition() {
        if (alive) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public long getDuration() {
        if (alive && player != null) {
            return player.getDuration();
        }
        return 0;
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        if (player != null) {
            return player.getCurrentPlayerInfo();
        }
        return null;
    }

    /**
     * Starting hides the data source's menu and pausing hides its loading view. Both paths need a
     * non-null data source once `alive` is true.
     */
    @Override
    public void playOrPause(boolean start) {
        if (!alive) {
            return;
        }

        if (start) {
            player.startPlay(RequestParamFactory.createUserRequest("lbbp.start"));
            controlPanel.hideMenu();
        } else {
            player.pausePlay(RequestParamFactory.createUserRequest("lbbp.pause"));
            controlPanel.hideLoading();
        }
    }

    /**
     * A user who is not logged in triggers a passport module notification and opens the login
     * route, and the danmaku input is not opened. The landscape flag is added only on tablets
     * currently in landscape.
     */
    @Override
    public void onDanmakuSendClick(boolean fromUser) {
        if (!PassportHelper2.isLogin()) {
            ModuleManager.getInstance().getPassportModule().sendDataToModule(PassportExBean.obtain(220), null);
            QYIntent intent = new QYIntent("iqiyi://router/passport/lite");
            intent.withParams("actionid", 17);
            if (BrivoLioUtils.isTabletMode(activity) && ScreenUtil.isLandscape(activity)) {
                intent.withParams("key_landscape", true);
            }
            intent.withParams("rpage", PlyModes.rpage);
            intent.withParams("block", "danmu");
            intent.withParams("rseat", "danmu");
            ActivityRouter.getInstance().start(activity, intent);
            return;
        }
        if (controlPanel != null) {
            controlPanel.openDanmakuInput(0);
        }
    }

    public boolean isLandscape() {
        return false;
    }

    /**
     * A new requester is built for each call. A successful response sets the curve, and a failure
     * sets an empty curve so any earlier curve is cleared. Both callbacks check `alive` first
     * because they may arrive after release.
     */
    private void loadHotCurve(String url) {
        TalveTraRequester requester = new TalveTraRequester();
        RequestCallback<List<Point>> callback = new RequestCallback<List<Point>>() {
            @Override
            public void onSuccess(int code, List<Point> points) {
                if (alive) {
                    view.setHotCurve(points);
                }
            }

            @Override
            public void onFail(int code, Object content) {
                if (alive) {
                    view.setHotCurve(Collections.<Point>emptyList());
                }
            }
        };
        requester.requestCurve(activity, url, callback);
    }

    @Override
    public int getCurrentIndex() {
        if (controlPanel != null) {
            return controlPanel.getDuration();
        }
        return 0;
    }

    /**
     * Reads the data source's current position as the definition value, or 0 without a data
     * source.
     */
    @Override
    public int getDefinition() {
        if (controlPanel != null) {
            return controlPanel.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public boolean isVerticalVideo() {
        return controlPanel != null && controlPanel.isTrial();
    }

    @Override
    public boolean isInteractionEnabled() {
        return controlPanel != null && controlPanel.isInteractionEnabled();
    }
}
