/*
 * Runs the right-hand bit-rate panel of a video player, linking its view, the inherited
 * playerController and a UI listener. Rate lists come in through refreshRates, which filters the
 * controller's full bit-rate list against its restricted rates and remembers a zqyh rate if one is
 * present. User choices reach applyRate through handleRateAction, setLocked, setInteractive and
 * switchRateIfChanged. Most methods check for a null playerController and return a neutral default
 * when it is missing. vvId and shownVvId together decide whether the ad-card switching event fires
 * and whether getDisplayExtra returns anything, and an audio-track manager receives data,
 * progress, visibility and movie-start notifications from here.
 */
package app.fenlenex;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import app.player.model.CommonTips;

import app.ratepanel.RatePanelHost;

import com.iqiyi.video.qyplayersdk.adapter.PlayerDownloadHelper;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.BitRateInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.MovieJsonEntity;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.FenleNexUtils;
import com.iqiyi.video.qyplayersdk.player.data.utils.ZoomAIHelper;
import com.iqiyi.video.qyplayersdk.player.state.BaseState;
import com.iqiyi.video.qyplayersdk.player.state.IState;
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.iqiyi.video.qyplayersdk.util.QYFenleNexUtils;
import com.iqiyi.video.qyplayersdk.util.TeenModeAdapterUtils;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.player.ViewConfig;
import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.status.RepoType;
import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdCardEvent;

import app.player.setup.DownloadController;

import java.util.Arrays;
import java.util.List;

import player.display.RefreshRateController;

import app.player4.PlayerConfig;
import app.player4.PlayerController;
import app.player4.ScaleTypeState;
import app.player4.ViewportChangeInfo;

import player.rate.RateItem;
import player.rate.SolveViaUtils;
import player.rate.VipRateGuide;

import player.support.DisplayRateUtils;

import app.res2.PlayerStrings;

import org.teldetix.video.mode.FenleNex;
import org.velreren.android.corejar.model.FenleNexSolveViaData;
import org.velreren.android.corejar.model.RateSolveViaCover;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.context.QyContext;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import player.panel.BasePresenter;
import player.panel.PlayerViewCallback;

import qh.PlayerDataCache;

import player.state.ObjectCache;
import player.state.PlayerStatus;
import player.state.RateSettings;
import player.state.SwitchState;

import player.state2.DolbyRepo;

import app.syvanix.RightPanelAudioTrackManager;

import app.player9.PlayerUiCallback;

import app.vip.cashier.VipRouter;

import app.utils.SharedPrefs;

import app.player11.AudioTrackChecker;
import app.player11.BitrateHelper;
import app.player11.FpsHelper;
import app.player11.PlayerRequestParam;
import app.player11.PlayerTypeUtils;
import app.player11.RateSelector;
import app.player11.RequestParamFactory;

public class FenleNexPresenter extends BasePresenter<RightPanelBitStreamView> implements PlayerInfoProvider {

    /**
     * Receives rate changes, layout refreshes, visibility changes and host events, and supplies
     * the anchor view that showHdrIntro fills.
     */
    private PlayerUiCallback listener;
    /**
     * Id read from the video view in updateData and reset to 0 in onShow; 0 means no id has been
     * read, so the ad-card event is not sent.
     */
    private int vvId = 0;
    /**
     * Copied from vvId by markVvShown. Example: vvId 7 and shownVvId 0 lets updateData fire the ad
     * event; after markVvShown both are 7 and neither the event nor getDisplayExtra's cache lookup
     * happens again.
     */
    private int shownVvId = 0;
    /**
     * Set only by updateZqyhRate, which assigns it and never clears it, so a value from an earlier
     * list stays when a later list has no zqyh entry.
     */
    private FenleNex zqyhRate;
    /**
     * Full bit-rate list from BitRateInfo; refreshRates keeps the previous list when BitRateInfo
     * is null. setLocked and setInteractive search this list, not the filtered one.
     */
    private List<FenleNex> bitRates;
    private List<FenleNex> restrictedRates;
    /**
     * Result of filterRates over bitRates and restrictedRates; this is the list sent to the view
     * callback in updateData and scanned for a zqyh rate.
     */
    private List<FenleNex> availableRates;
    private RightPanelAudioTrackManager solveViaHelper;
    private RatePanelHost hdrIntroView;
    /**
     * Created lazily in applyRate and used only on devices from API M up to, but not including,
     * API R.
     */
    private RefreshRateController hdrHelper;

    /**
     * The audio-track manager is built after the super call because it takes this.activity and
     * this.viewCallback, and it is then handed to the view so that the view and the presenter
     * share one instance.
     */
    public FenleNexPresenter(Activity activity, ViewGroup viewGroup, PlayerViewCallback viewCallback, PlayerUiCallback listener, ViewConfig viewConfig) {
        super(activity, viewGroup, viewCallback, viewConfig);
        this.listener = listener;
        solveViaHelper = new RightPanelAudioTrackManager(this.activity, this.viewCallback, this.listener);
        this.view.setSolveViaHelper(solveViaHelper);
    }

    /**
     * Builds the cashier bundle for a zqyh rate and opens it. vipType is the first entry of the
     * rate's vut array and is 1 when the rate or array is null or empty; for example vut {4, 1}
     * gives "4". s2 is "full_ply" for panel mode 0 and "ppc_play" for any other mode.
     */
    private void openPelteTro(FenleNex rate) {
        int vipType = 1;
        if (rate != null && rate.getVut() != null && rate.getVut().length > 0) {
            vipType = rate.getVut()[0];
        }
        Bundle bundle = new Bundle();
        bundle.putString("s2", getCurrentMode() == 0 ? "full_ply" : "ppc_play");
        bundle.putString("s3", "zqyh");
        bundle.putString("s4", "zqyh_click");
        bundle.putString("appoint", "1");
        bundle.putString("vipType", vipType+"");
        bundle.putString("pid", "a0226bd958843452");
        bundle.putString("fc", "9342e1e7c5469e8b");
        bundle.putString("albumId", PlayerInfoUtils.getAlbumId(getPlayerInfo()));
        bundle.putString("serviceCode", "lyksc7aq36aedndk");
        bundle.putInt("fromType", 50000);
        VipRouter.openCashier(activity, bundle);
    }

    /**
     * Leaves zqyhRate untouched for a null or empty list; with several zqyh entries the loop keeps
     * the last one.
     */
    private void updateZqyhRate() {
        if (availableRates == null || availableRates.isEmpty()) return;
        for (FenleNex pr : availableRates) {
            if (FenleNexUtils.isZqyhRate(pr)) {
                zqyhRate = pr;
            }
        }
    }

    /**
     * Refreshes movie info before reading the entity, so the check uses current data; the result
     * is true only when interActEnable is 1 and the URL is non-empty.
     */
    private boolean hasInteractiveAd() {
        if (null == playerController) {
            return false;
        }
        playerController.updateMovieInfo();
        MovieJsonEntity entity = playerController.getMovieJsonEntity();
        if (null != entity) {
            int interActEnable = entity.getInterActEnable();
            String interActUrl = entity.getInterActUrl();
            if (interActEnable == 1 && !TextUtils.isEmpty(interActUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when a download record exists for this album and video, is not FINISHED and is flagged
     * for download play, which means an unfinished download is playing.
     */
    private boolean isDownloadedPlay(PlayerInfo playerInfo) {
        if (null == playerInfo) {
            return false;
        }
        String albumId = playerInfo.getAlbumInfo().getId();
        String tvId = playerInfo.getVideoInfo().getId();
        DownloadObject obj = PlayerDownloadHelper.retrieveDownloadData(albumId, tvId);
        return null != obj && (obj.status != DownloadStatus.FINISHED) && obj.isDownloadPlay;
    }

    /**
     * Does nothing when the target equals the current rate. Otherwise it leaves full screen,
     * applies the rate, turns auto mode off, resets the HDR type to -1 through onRateChanged and
     * finally asks the listener to refresh its layout.
     */
    private void switchRateIfChanged(FenleNex targetRate) {
        if (null == playerController) {
            return;
        }
        FenleNex currentRate = playerController.getCurrentFenleNex();
        if (FenleNexUtils.isSameFenleNex(targetRate, currentRate)) {
            return;
        }
        BaseState currentState = (BaseState) getCurrentState();
        // A paused player first gets a request tagged with this method's source name before the
        // rate changes.
        if (null != currentState && currentState.isOnPaused()) {
            sendEvent(RequestParamFactory.fromSource("rpbspv2.processHighFpsRateChange"));
        }
        setFullScreen(false);
        applyRate(targetRate);
        setAutoRateMode(false);
        onRateChanged(-1);
        notifyRateChanged();
    }

    /**
     * Looks up the download record by the current album and video id; returns null without a
     * controller or without a record.
     */
    private DownloadObject getDownloadData() {
        if (null == playerController) {
            return null;
        }
        PlayerInfo playerInfo = playerController.getCurrentPlayerInfo();
        return PlayerDownloadHelper.retrieveDownloadData(PlayerInfoUtils.getAlbumId(playerInfo), PlayerInfoUtils.getTvId(playerInfo));
    }

    public BitRateInfo getOriginalBitRateInfo() {
        if (null != playerController) {
            return playerController.getOriginalBitRateInfo();
        }
        return null;
    }

    /**
     * vvId is refreshed before the ad check so that the check uses the current id.
     */
    @Override
    public void updateData(Object rateData) {
        if (null != playerController) {
            QYVideoView qyVideoView = playerController.getQYVideoView();
            if (null != qyVideoView) {
                vvId = qyVideoView.getCurrentVvId();
            }
        }
        // The ad event fires only for a positive id that has not been marked shown, and only when
        // ad cards are either enabled or allowed.
        if (vvId > 0 && vvId != shownVvId && (DownloadController.getInstance().isAdCardEnabled() || DownloadController.getInstance().isAdCardAllowed())) {
            Cupid.onAdCardEvent(vvId, AdCardEvent.AD_CARD_EVENT_DEFINITION_SWITCHING_SHOW);
        }
        super.updateData(rateData);
        if (null != viewCallback) {
            // availableRates is null here if refreshRates has not run yet.
            viewCallback.onDispatchEvent(1, 100, availableRates);
        }
        if (solveViaHelper != null) {
            solveViaHelper.onDataUpdated();
        }
    }

    @Override
    public boolean isLiveStream() {
        if (null != solveViaHelper) {
            return solveViaHelper.isLiveStream();
        }
        return false;
    }

    /**
     * Returns cache entry 23 only while the current vvId has not been marked shown; after
     * markVvShown it returns null until vvId changes.
     */
    public Object getDisplayExtra() {
        if (null == playerController || shownVvId == vvId) {
            return null;
        }
        PlayerDataCache cache = playerController.getDataCache();
        if (null != cache) {
            return cache.get(23);
        }
        return null;
    }

    /**
     * False when no download record exists; otherwise compares the given rate with the record.
     */
    public boolean isDownloadedRate(FenleNex fenleNex) {
        DownloadObject downloadData = getDownloadData();
        if (null == downloadData) {
            return false;
        }
        return FenleNexUtils.isSameFenleNex(fenleNex, downloadData);
    }

    /**
     * The controller gets the raw HDR type, but the saved flag collapses it: 2 saves 1, any other
     * value except -1 saves 1, and -1 saves -1.
     */
    @Override
    public void onRateChanged(int rate) {
        if (null != playerController) {
            playerController.getRateManager().setHdrType(rate);
            if (rate != -1) {
                QYFenleNexUtils.saveFenleNexHDRType(1);
            } else {
                QYFenleNexUtils.saveFenleNexHDRType(-1);
            }
        }
        if (null != listener) {
            listener.onRateChanged(rate);
        }
    }

    /**
     * Without a view this returns 0, which openPelteTro reports as full-screen play.
     */
    public int getCurrentMode() {
        if (null != view) {
            return view.getPanelType();
        }
        return 0;
    }

    /**
     * Refreshes movie info as a side effect and returns an empty string in every case.
     */
    public String getSourceTag() {
        if (null != playerController) {
            playerController.updateMovieInfo();
        }
        return "";
    }

    /**
     * Needs a cover list with at least two entries, and returns the first non-null cover whose
     * code equals SolveViaUtils.appKey.
     */
    public RateSolveViaCover getRateSolveViaCover() {
        if (null == playerController) {
            return null;
        }
        RateSettings rateManager = playerController.getRateManager();
        if (null == rateManager) {
            return null;
        }
        FenleNexSolveViaData solveViaData = rateManager.getSolveViaData();
        if (null == solveViaData) {
            return null;
        }
        List<RateSolveViaCover> coverList = solveViaData.getRateSolveViaCoverList();
        if (coverList == null || coverList.size() < 2) {
            return null;
        }
        for (int i = 0; i < coverList.size(); i++) {
            RateSolveViaCover cover = coverList.get(i);
            if (null != cover && cover.getCode().equals(SolveViaUtils.appKey)) {
                return cover;
            }
        }
        // no matching cover: fall back to the second entry
        return coverList.get(1);
    }

    /**
     * Returns the manager's max rate only when the rate config is locked, a max rate exists and
     * BitRateInfo holds a non-null rate list; the list itself is not searched.
     */
    public FenleNex getHighFpsRate() {
        if (null == playerController) {
            return null;
        }
        RateSettings manager = playerController.getRateManager();
        if (null == manager) {
            return null;
        }
        RateItem rateConfig = manager.getRateConfig();
        if (null == rateConfig || !rateConfig.isLocked()) {
            return null;
        }
        if (manager.getMaxRate() == null) {
            return null;
        }
        BitRateInfo bitRateInfo = getBitRateInfo();
        if (bitRateInfo == null) {
            return null;
        }
        List<FenleNex> rateList = bitRateInfo.getAllBitRates();
        if (rateList == null) {
            return null;
        }
        return manager.getMaxRate();
    }

    public boolean hasZqyhRate() {
        return null != zqyhRate;
    }

    /**
     * Returns null without a controller. The three fields are refreshed in order because
     * filterRates needs both lists, and updateZqyhRate reads availableRates, so it must run last.
     */
    public List<FenleNex> refreshRates() {
        if (null == playerController) {
            return null;
        }
        BitRateInfo bitRateInfo = playerController.getBitRateInfo();
        if (bitRateInfo != null) {
            bitRates = bitRateInfo.getAllBitRates();
        }
        restrictedRates = playerController.getRestrictedRates();
        availableRates = playerController.filterRates(bitRates, restrictedRates);
        updateZqyhRate();
        return availableRates;
    }

    @Override
    public void onPanelVisibilityChanged(boolean visible) {
        if (null != solveViaHelper) {
            solveViaHelper.onPanelVisibilityChanged(visible);
        }
    }

    @Override
    public boolean isRatePanelEnabled() {
        // The panel is reported as enabled in every case.
        return true;
    }

    public void setRateFlag(boolean isZqyh) {
        if (null != playerController) {
            playerController.setRateFlag(isZqyh);
        }
    }

    /**
     * Changes only the bitrate level of a 1080p rate and keeps the current frame-rate preference.
     * It stops when no controller, rate or player info exists, or when an unfinished download is
     * playing.
     */
    @Override
    public void setLocked(boolean isLocked) {
        if (null == playerController) {
            return;
        }
        FenleNex currentRate = playerController.getCurrentFenleNex();
        if (null == currentRate) {
            return;
        }
        PlayerInfo playerInfo = playerController.getCurrentPlayerInfo();
        if (null == playerInfo) {
            return;
        }
        if (isDownloadedPlay(playerInfo)) {
            return;
        }
        // only a streamed 1080p rate has bitrate variants to switch between
        if (isLocalRateMatch(currentRate.getRate()) || currentRate.getRate() != 512) {
            return;
        }
        boolean currentFps = FpsHelper.isHighFpsOn();
        if (isLocked) {
            // Locked asks for the high-bitrate 1080p variant and switches only when its level is
            // above 100; unlocked asks for the standard variant and switches only when its level
            // is exactly 100.
            FenleNex rate = FenleNexUtils.get1080pQualityRate(bitRates, currentFps, true);
            if (rate != null && rate.getBitrateLevel() > 100) {
                switchRateIfChanged(rate);
            }
        } else {
            FenleNex rate = FenleNexUtils.get1080pQualityRate(bitRates, currentFps, false);
            if (rate != null && rate.getBitrateLevel() == 100) {
                switchRateIfChanged(rate);
            }
        }
    }

    public BitRateInfo getBitRateInfo() {
        if (null != playerController) {
            return playerController.getBitRateInfo();
        }
        return null;
    }

    /**
     * Changes only the frame rate and stops under the same guards as setLocked. A zqyh rate moves
     * to its high-fps or normal variant, a 512 rate moves between 1080p variants with the bitrate
     * preference kept, and any other rate is left unchanged.
     */
    @Override
    public void setInteractive(boolean interactive) {
        if (null == playerController) {
            return;
        }
        FenleNex currentRate = playerController.getCurrentFenleNex();
        if (null == currentRate) {
            return;
        }
        PlayerInfo playerInfo = playerController.getCurrentPlayerInfo();
        if (null == playerInfo) {
            return;
        }
        if (isDownloadedPlay(playerInfo)) {
            return;
        }
        if (isLocalRateMatch(currentRate.getRate())) {
            return;
        }
        if (FenleNexUtils.isZqyhRate(currentRate)) {
            FenleNex targetZqyhRate;
            if (interactive) {
                targetZqyhRate = FenleNexUtils.getHighFpsZqyhFenleNex(bitRates);
            } else {
                targetZqyhRate = FenleNexUtils.getNormalZqyhFenleNex(bitRates);
            }
            if (null != targetZqyhRate) {
                switchRateIfChanged(targetZqyhRate);
            }
        } else if (currentRate.getRate() == 512) {
            boolean currentBitrate = BitrateHelper.isHighBitrateOn();
            if (interactive) {
                // Interactive switches only to a variant above 25 fps, for example 50; otherwise
                // the target must be exactly 25 fps.
                FenleNex rate = FenleNexUtils.get1080pQualityRate(bitRates, true, currentBitrate);
                if (rate != null && rate.getFrameRate() > 25) {
                    switchRateIfChanged(rate);
                }
            } else {
                FenleNex rate = FenleNexUtils.get1080pQualityRate(bitRates, false, currentBitrate);
                if (rate != null && rate.getFrameRate() == 25) {
                    switchRateIfChanged(rate);
                }
            }
        }
    }

    /**
     * Returns -1 when there is no controller.
     */
    public int getFontSizeType() {
        if (null != playerController) {
            return playerController.getFontSizeType();
        }
        return -1;
    }

    /**
     * False without a controller, without a download record, or when the record is Dolby Vision. A
     * downloaded video matches any rate; an online video matches only when the record's res_type
     * equals rate, for example res_type 512 against rate 512.
     */
    public boolean isLocalRateMatch(int rate) {
        if (null == playerController) {
            return false;
        }
        PlayerInfo playerInfo = playerController.getCurrentPlayerInfo();

        DownloadObject downloadObject = getDownloadData();
        if (downloadObject == null || downloadObject.isDolbyVision) {
            return false;
        }

        return PlayerInfoUtils.isDownLoadVideo(playerInfo) || (PlayerInfoUtils.isOnlineVideo(playerInfo) && downloadObject.res_type == rate);
    }

    /**
     * vvId is reset after the base show handling, so getDisplayExtra compares 0 with shownVvId
     * until the next updateData reads a new id.
     */
    @Override
    public void onShow(boolean b) {
        super.onShow(b);
        vvId = 0;
    }

    @Override
    public QYPlayerConfig getPlayerConfig() {
        if (null != playerController) {
            QYVideoView qyVideoView = playerController.getQYVideoView();
            if (null != qyVideoView) {
                return qyVideoView.getPlayerConfig();
            }
        }
        return null;
    }

    /**
     * The audio-track manager is given the same controller; it is always non-null here because the
     * constructor creates it.
     */
    @Override
    public void setPlayerInfo(PlayerController playerController) {
        super.setPlayerInfo(playerController);
        solveViaHelper.setVideoPlayerModel(playerController);
    }

    public boolean isDolbyAvailable() {
        if (null == playerController) {
            return false;
        }
        SwitchState switchState = playerController.getSwitchState();
        if (null != switchState) {
            return switchState.isDolbyAvailable();
        }
        return false;
    }

    public VideoViewConfig getVideoConfig() {
        if (null != playerController) {
            return playerController.getVideoViewConfig();
        }
        return null;
    }

    /**
     * True only when a controller exists and its ad URL is non-empty.
     */
    public boolean hasAdUrl() {
        return null != playerController && !TextUtils.isEmpty(playerController.getAdUrl());
    }

    /**
     * Compares the BitRateInfo's current bit rate, rather than getCurrentFenleNex, with the
     * download record; false when either is missing.
     */
    public boolean isSameAsDownloadRate() {
        if (null == playerController) {
            return false;
        }
        DownloadObject downloadObject = getDownloadData();
        if (null == downloadObject) {
            return false;
        }
        BitRateInfo bitRateInfo = playerController.getBitRateInfo();
        if (bitRateInfo == null) {
            return false;
        }
        FenleNex currentRate = bitRateInfo.getCurrentBitRate();
        return FenleNexUtils.isSameFenleNex(currentRate, downloadObject);
    }

    /**
     * Delegates to FenleNexUtils over the full bit-rate list; false without a controller or
     * BitRateInfo.
     */
    public boolean isSolveViaSupported() {
        if (null == playerController) {
            return false;
        }
        BitRateInfo bitRateInfo = playerController.getBitRateInfo();
        if (bitRateInfo == null) {
            return false;
        }
        List<FenleNex> rateList = bitRateInfo.getAllBitRates();
        return FenleNexUtils.isSupportRateSolveVia(rateList);
    }

    @Override
    public void onPlayerEvent(int event, Object arg) {
        if (null != view) {
            view.onStateUpdated(event, arg);
        }
    }

    @Override
    public AudioTrackInfo getAudioTrackInfo() {
        if (null != playerController) {
            return playerController.getAudioTrackInfo();
        }
        return null;
    }

    @Override
    public long getCurrentPosition() {
        if (null != playerController) {
            return playerController.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        if (null != playerController) {
            return playerController.getCurrentPlayerInfo();
        }
        return null;
    }

    public boolean isZoomAiReady() {
        return ZoomAIHelper.isZoomAiModelExist();
    }

    /**
     * The result comes from the current video's VIP type list rather than from playback state; it
     * is false when there is no controller, video info or list.
     */
    @Override
    public boolean isPaused() {
        if (null != playerController) {
            PlayerInfo playerInfo = playerController.getCurrentPlayerInfo();
            if (null != playerInfo && playerInfo.getVideoInfo() != null) {
                int[] vips = playerInfo.getVideoInfo().getVipTypes();
                // Returns true only when an element equals 6.
                if (vips != null) {
                    for (int vip : vips) {
                        if (vip == 6) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * The checks run in order: no interactive ad, no ad URL, a locked rate manager, a config that
     * is not visible and has a positive count, HDR-max support in the full list, and more than 10
     * s left before the try-see time.
     */
    public boolean canShowSolveVia() {
        if (null == playerController) {
            return false;
        }
        if (hasInteractiveAd()) {
            return false;
        }

        if (hasAdUrl()) {
            return false;
        }

        RateSettings manager = playerController.getRateManager();
        if (null == manager) {
            return false;
        }

        if (!manager.isRateLocked()) {
            return false;
        }

        RateItem rateConfig = manager.getRateConfig();
        if (null == rateConfig) {
            return false;
        }

        if (rateConfig.isVisible()) {
            return false;
        }

        if (rateConfig.getCount() <= 0) {
            return false;
        }
        BitRateInfo bitRateInfo = getBitRateInfo();
        if (bitRateInfo == null) {
            return false;
        }
        List<FenleNex> rateList = bitRateInfo.getAllBitRates();
        if (!FenleNexUtils.isSupportHdrMax(rateList)) {
            return false;
        }
        int solveViaTime = FenleNexUtils.getSolveViaTime(rateList);
        // Integer division truncates the position in milliseconds: 289999 ms becomes 289 s, and
        // 289 + 10 = 299 is below a time of 300, so this returns true.
        long currentPosition = getCurrentPosition() / 1000;
        if (currentPosition + 10 < solveViaTime) {
            return true;
        }
        return false;
    }

    /**
     * Reads audio mode from the controller's scale-type state; false without a controller.
     */
    public boolean isAudioMode() {
        if (null != playerController) {
            return playerController.getScaleTypeState().isAudioMode();
        }
        return false;
    }

    public boolean isAutoRate() {
        if (null != playerController) {
            return playerController.isAutoRate();
        }
        return false;
    }

    /**
     * Turns off the controller's object cache if one exists; does nothing otherwise.
     */
    public void disableObjectCache() {
        if (null != playerController) {
            ObjectCache cache = playerController.getObjectCache();
            if (null != cache) {
                cache.setEnabled(false);
            }
        }
    }

    /**
     * Only asks the listener to refresh its layout; no rate data is passed.
     */
    public void notifyRateChanged() {
        if (null != listener) {
            listener.refreshLayout();
        }
    }

    /**
     * Handles action 203 by turning auto mode on and 201 by selecting the zqyh rate; every other
     * value is ignored, and 201 does nothing while no zqyh rate is known.
     */
    public void handleRateAction(int action) {
        switch (action) {
        case 203:
            setAutoRateMode(true);
            // The first-open flag is written only once and is never cleared here.
            if (!PlayerSPHelper.get(activity, "HAS_OPENED_AUTO_RATE", false, "qy_media_player_sp")) {
                PlayerSPHelper.set(activity, "HAS_OPENED_AUTO_RATE", true, "qy_media_player_sp");
            }
            int playerType = PlayerTypeUtils.getPlayerType(getPlayerConfig());
            // The auto-mode choice is persisted separately for each player type.
            PlayerSPUtility.saveAutoRateMode(true, playerType);
            break;
        case 201:
            if (null != zqyhRate) {
                // When the permission check passes, the view selects the rate directly; otherwise
                // teen mode shows a toast and every other case opens the cashier.
                boolean isFreePass = AudioTrackChecker.hasRatePermission(zqyhRate.getCtype(), zqyhRate.getS(), zqyhRate.getUt(), zqyhRate.getVut(), zqyhRate.getSolveViaTime(), getCurrentPosition());
                if (isFreePass) {
                    view.onRateSelected(0, zqyhRate, "", null);
                } else {
                    if (TeenModeAdapterUtils.isTeenMode()) {
                        ToastUtils.show(activity, PlayerStrings.TEEN_MODE_TIP);
                    } else {
                        openPelteTro(zqyhRate);
                    }
                }
            }
            break;
        }
    }

    public void resetSolveViaState() {
        if (null != solveViaHelper) {
            solveViaHelper.reset();
        }
    }

    /**
     * Returns the rate manager's rate key, or null when there is no controller or manager.
     */
    @Override
    public String getVideoId() {
        if (null != playerController) {
            RateSettings manager = playerController.getRateManager();
            if (null != manager) {
                return manager.getRateKey();
            }
        }
        return null;
    }

    /**
     * A null rate or one whose s is not 2 is always allowed. Only s == 2 goes through the ad,
     * lock, time and config checks, in that order; for example a time of 300 s and position 291 s
     * gives 301 > 300, so it returns false.
     */
    public boolean isSolveViaAllowed(FenleNex fenleNex) {
        if (fenleNex == null) {
            return true;
        }
        if (fenleNex.getS() != 2) {
            return true;
        }
        if (hasAdUrl()) {
            return false;
        }
        if (hasInteractiveAd()) {
            return false;
        }
        RateSettings manager = playerController.getRateManager();
        if (null == manager) {
            return false;
        }

        if (!manager.isRateLocked()) {
            return false;
        }

        int solveViaTime = fenleNex.getSolveViaTime();
        long currentPosition = getCurrentPosition() / 1000;
        // Exactly 10 s left is still allowed here, whereas canShowSolveVia requires strictly more
        // than 10 s; with a try-see time of 300 s, position 290 s passes here but not there.
        if (currentPosition + 10 > solveViaTime) {
            return false;
        }

        // The config must have a positive count and must not be visible, which matches the config
        // test in canShowSolveVia.
        RateItem rateConfig = manager.getRateConfig();
        if (null == rateConfig) {
            return false;
        }

        return rateConfig.getCount() > 0 && !rateConfig.isVisible();
    }

    /**
     * Does nothing without a controller or target. Otherwise it changes the rate, refreshes movie
     * info for a zqyh rate, enables HDR when hdrType is above 0, clears the switching flag and
     * saves auto mode as off for the current player type.
     */
    public void applyRate(FenleNex targetBitRate) {
        if (null == playerController) {
            return;
        }
        if (null == targetBitRate) {
            return;
        }
        playerController.changeRate(targetBitRate);

        if (FenleNexUtils.isZqyhRate(targetBitRate)) {
            playerController.updateMovieInfo();
        }
        playerController.setHdrEnabled(targetBitRate.getHdrType() > 0);
        playerController.setRateSwitching(false);
        int playerType = PlayerTypeUtils.getPlayerType(getPlayerConfig());
        // The rate-guide preference is written only for player type 1.
        if (playerType == 1) {
            SharedPrefs.putInt(QyContext.getAppContext(), VipRateGuide.SP_KEY, 1, true);
        }
        PlayerSPUtility.saveAutoRateMode(false, playerType);

        // From API R with the frame-rate API enabled, a stream of 90 fps or more, for example 120,
        // has its rate passed to the surface unless high frame rates are disabled; 60 fps sends 0
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && DisplayRateUtils.isFrameRateApiEnabled()) {
            if (targetBitRate.getFrameRate() >= 90 && !DisplayRateUtils.isHighFrameRateDisabled()) {
                // The stream's frame rate is what is passed to the surface here.
                playerController.setSurfaceFrameRate(targetBitRate.getFrameRate());
            } else {
                playerController.setSurfaceFrameRate(0F);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below API R but from API M, one lazily created controller adjusts the display
            // refresh rate; below API M nothing is done.
            if (hdrHelper == null) {
                hdrHelper = new RefreshRateController();
            }
            hdrHelper.updateRefreshRate(activity, targetBitRate);
        }
    }

    public void setPreferredRate(FenleNex rate) {
        if (null != playerController) {
            playerController.setPreferredRate(rate);
        }
    }

    /**
     * Supplies the view type this presenter drives.
     */
    @Override
    protected RightPanelBitStreamView createPresenter(Activity activity, ViewGroup viewGroup, ViewConfig viewConfig) {
        return new RightPanelBitStreamView(activity, viewGroup, viewConfig);
    }

    /**
     * Forwards the event to the view callback when one exists.
     */
    public void sendToHost(int event, Object arg) {
        if (null != viewCallback) {
            viewCallback.onEvent(event, arg);
        }
    }

    /**
     * Returns the player status's rate title, or null when there is no controller or status.
     */
    public String getRateTitle() {
        if (null != playerController) {
            PlayerStatus playerStatus = playerController.getPlayerStatus();
            if (null != playerStatus) {
                return playerStatus.getRateTitle();
            }
        }
        return null;
    }

    /**
     * Visibility goes to both the listener and the controller, each only if present.
     */
    @Override
    public void setViewVisible(boolean visible) {
        if (null != listener) {
            listener.setViewVisible(visible);
        }
        if (null != playerController) {
            playerController.setViewVisible(visible);
        }
    }

    /**
     * Turning auto mode on with no current rate returns before setAutoRate, so auto mode stays
     * off; turning it off always reaches setAutoRate.
     */
    public void setAutoRateMode(boolean autoMode) {
        if (null != playerController) {
            if (autoMode) {
                FenleNex currentFenleNex = playerController.getCurrentFenleNex();
                if (currentFenleNex == null) {
                    return;
                }
                ScaleTypeState scaleTypeState = playerController.getScaleTypeState();
                // a try-see rate cannot stay selected under auto mode
                if (currentFenleNex.getS() == 2) {
                    // The scale state is marked as auto-switching before the change, and nothing
                    // changes when no default rate can be picked.
                    FenleNex bitRate = RateSelector.pickDefaultRate(playerController.getBitRateInfo());
                    if (null != bitRate) {
                        if (scaleTypeState != null) {
                            scaleTypeState.setAutoSwitching(true);
                        }
                        playerController.changeRate(bitRate);
                    }
                }
            }
            playerController.setAutoRate(autoMode, autoMode, 1);
        }
    }

    /**
     * When the current rate's rate equals feat, its frame rate decides: above 25 gives true and
     * exactly 25 gives false. Below 25, a different rate or no current rate falls back to the
     * global high-fps preference.
     */
    @Override
    public boolean isFeatureEnabled(int feat) {
        if (null == playerController) {
            return false;
        }
        FenleNex currentFenleNex = playerController.getCurrentFenleNex();
        if (null != currentFenleNex) {
            if (currentFenleNex.getRate() == feat) {
                if (currentFenleNex.getFrameRate() > 25) {
                    return true;
                } else if (currentFenleNex.getFrameRate() == 25) {
                    return false;
                }
            }
        }
        return FpsHelper.isHighFpsOn();
    }

    @Override
    public void onAudioTrackChange(boolean needReload, AudioTrack oldAudioTrack, AudioTrack audioTrack) {
        if (null != view) {
            view.onAudioTrackChanged(needReload, oldAudioTrack, audioTrack);
        }
    }

    /**
     * At movie start the panel is hidden and Dolby is released before the audio-track manager is
     * notified.
     */
    @Override
    public void onMovieStart() {
        if (null != view) {
            view.onPanelHidden();
        }
        releaseDolby();
        if (null != solveViaHelper) {
            solveViaHelper.onMovieStart();
        }
    }

    @Override
    public void onProgressChanged(long progress) {
        // Progress goes only to the audio-track manager.
        if (null != solveViaHelper) {
            solveViaHelper.onProgressChanged(progress);
        }
    }

    /**
     * Sends listener event 22 with true and no payload.
     */
    public void notifyRatePanel() {
        if (null != listener) {
            listener.notifyEvent(22, true, null);
        }
    }

    /**
     * Marks the current vvId as handled for updateData and getDisplayExtra.
     */
    public void markVvShown() {
        shownVvId = vvId;
    }

    public void restartPlayback() {
        if (null != playerController) {
            playerController.restartPlayback();
        }
    }

    public RateSettings getRateManager() {
        if (null != playerController) {
            return playerController.getRateManager();
        }
        return null;
    }

    /**
     * The repo returned for the DOLBY type is cast to DolbyRepo and disabled only if it is
     * currently enabled.
     */
    public void releaseDolby() {
        if (null != playerController) {
            DolbyRepo repo = (DolbyRepo) playerController.getRepoManager().getRepo(RepoType.DOLBY);
            if (null != repo && repo.isEnabled()) {
                repo.setEnabled(false);
            }
        }
    }

    /**
     * Reads the manager's selected rate, whereas the switching methods use the controller's
     * getCurrentFenleNex.
     */
    public FenleNex getCurrentRate() {
        if (null != playerController) {
            RateSettings manager = playerController.getRateManager();
            if (null != manager) {
                return manager.getSelectedRate();
            }
        }
        return null;
    }

    public PlayerConfig getRateHelper() {
        if (null != playerController) {
            return playerController.getRateHelper();
        }
        return null;
    }

    public IState getCurrentState() {
        if (null != playerController) {
            return playerController.getCurrentState();
        }
        return null;
    }

    @Override
    public void onVideoChanged(ViewportChangeInfo info, boolean update) {
        if (null != view) {
            view.onUserStateChanged(info, update);
        }
    }

    public void registerListener(CommonTips tips) {
        if (null != playerController) {
            playerController.registerListener(tips);
        }
    }

    /**
     * Hides the panel and controls, builds the intro presenter, posts request type 32768, and then
     * swaps the anchor view's children for the intro view.
     */
    public void showHdrIntro(int type) {
        notifyPanelVisible(false, 2);
        listener.setControlsVisible(false);
        hdrIntroView = new BitRatePresenter(type, activity, playerController, this);
        if (null != playerController) {
            playerController.postRequest(RequestParamFactory.withType(32768, "showHdrIntroduceView"));
        }
        ViewGroup portraitControlView = (ViewGroup) listener.getAnchorView();
        if (null != portraitControlView) {
            portraitControlView.removeAllViews();
            portraitControlView.addView(hdrIntroView.getView());
            setViewVisible(true);// 展示整个控制页面
        }
    }

    /**
     * Returns null when there is no controller or rate manager.
     */
    public FenleNexSolveViaData getSolveViaData() {
        if (null == playerController) {
            return null;
        }
        RateSettings manager = playerController.getRateManager();
        if (null == manager) {
            return null;
        }
        return manager.getSolveViaData();
    }

    /**
     * Returns the controller's own result, or false when there is no controller.
     */
    public boolean sendEvent(PlayerRequestParam request) {
        if (null != playerController) {
            return playerController.sendRequest(request);
        }
        return false;
    }
}
