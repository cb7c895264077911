/*
 * Presenter for the landscape top bar of the player. The constructor adopts a supplied custom view
 * or builds the default LandscapeBaseTopComponent in the given container, and links view and
 * presenter both ways. Calls then go to three collaborators: the view, the PlayerController for
 * title, duration and video id, and the FullPlayerCallback set through setPlayerDataProvider for
 * ad, switching and VR state. The volatile isActive flag is cleared by release, which turns view
 * and controller calls into no-ops. Methods that check only for a null view also stop once release
 * has cleared it.
 */
package player.landscape;

import android.app.Activity;
import android.widget.RelativeLayout;

import app.merch.PlayerErrorTracker;
import app.player.model.BaseTips;
import app.player4.PlayerController;
import app.player4.PlayerPingbackConfig;
import app.player4.ViewportChangeInfo;
import app.player9.FullPlayerCallback;
import app.player11.Logger2;
import app.player11.PlayTools;

import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.view.masklayer.IMaskLayerDataSource;
import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.VideoViewPropertyConfig;
import com.iqiyi.videoview.viewcomponent.BaseComponentHelper;
import com.velreren.baselib.utils.com4;

import org.velreren.context.QyContext;

import player.component.DataListener;

public class LandscapeTopPresenter implements PlayerPresenterContract<PlayerStatusContract> {

    private Activity activity;
    /**
     * Starts true and is only ever set false, by release; volatile so other threads see the change
     * at once.
     */
    private volatile boolean isActive = true;
    private PlayerController playerController;
    private PlayerStatusContract statusComponent;
    /**
     * Set by initVideo for the active video and reset to 0 by release.
     */
    private long tvId;
    private VideoViewConfig mVideoViewConfig;
    private FullPlayerCallback mDataController;

    public LandscapeTopPresenter(Activity activity, RelativeLayout container, PlayerController playerController, ComponentView statusComponent, VideoViewConfig mVideoViewConfig) {

        this.activity = activity;
        this.playerController = playerController;
        this.mVideoViewConfig = mVideoViewConfig;
        PlayerStatusContract statusComponentLocal;
        // A null view, or one BaseComponentHelper reports as default, is replaced by the built-in
        // top component. Any other view must implement PlayerStatusContract, or the cast throws
        // ClassCastException.
        if (statusComponent == null || BaseComponentHelper.isDefault(statusComponent)) {
            statusComponentLocal = new LandscapeBaseTopComponent(activity, container);
        } else {
            statusComponentLocal = (PlayerStatusContract) statusComponent;
        }
        // The view gets its presenter before being stored, so it can call back as soon as the
        // presenter uses it.
        statusComponentLocal.setPresenter(this);
        setView(statusComponentLocal);
    }

    @Override
    public void showComponent(boolean isAnim) {
        // The view is read once, so a concurrent release() cannot clear it between the check
        // and the call.
        PlayerStatusContract component = statusComponent;
        if (isActive && component != null) {
            component.show(isAnim);
        }
    }

    @Override
    public void setLandscape(boolean isLandscape) {
        if (statusComponent != null) {
            statusComponent.setLandscape(isLandscape);
        }
    }

    @Override
    public boolean isInteractive() {
        // Reports the data controller's switching state; false until setPlayerDataProvider has
        // been called.
        if (mDataController != null) {
            return mDataController.isSwitching();
        }
        return false;
    }

    @Override
    public void setPlayerDataProvider(FullPlayerCallback dataController) {
        this.mDataController = dataController;
    }

    @Override
    public boolean isVrSupported() {
        if (mDataController != null) {
            return mDataController.isVrSupported();
        }
        return false;
    }

    @Override
    public String getCurrentTitle() {
        // After release this returns null instead of asking the controller.
        if (isActive) {
            return playerController.getCurrentTitle();
        }
        return null;
    }

    @Override
    public void setGyroEnabled(boolean isEnabled) {
        if (mDataController != null) {
            mDataController.setGyroEnabled(isEnabled);
        }
    }

    @Override
    public boolean isGyroEnabled() {
        if (mDataController != null) {
            return mDataController.isGyroEnabled();
        }
        return false;
    }

    @Override
    public void openTrafficPage(String originalUrl) {
        String finalTargetUrl = originalUrl;
        // When com4.u(originalUrl) is true, the URL from PlayerTrafficHelper.getPlayerControlUrl
        // replaces the given one. Both URLs are logged before the jump, which passes the full_ply
        // source tag.
        if (com4.u(originalUrl)) {
            finalTargetUrl = PlayerTrafficHelper.getPlayerControlUrl();
        }
        Logger2.log("LandscapeBaseTopPresenter", " LandscapeBaseTopComponent buy net Data finalTargetUrl: ", finalTargetUrl, "; originalUrl:", originalUrl);
        PlayerTrafficHelper.jumpToTrafficLittleProgram(QyContext.j(), finalTargetUrl, "full_ply");
    }

    @Override
    public void showVipTip() {
        // Does nothing while the view reports it is intercepted.
        if (statusComponent != null && statusComponent.isIntercepted()) {
            return;
        }
        // Stays false unless the config and its function config both exist and X() returns true;
        // the result is passed, with false, to changeScreenAndFlag.
        boolean pIsVnDevice = false;
        if (mVideoViewConfig != null) {
            if (mVideoViewConfig.getPlayerFunctionConfig() != null && mVideoViewConfig.getPlayerFunctionConfig().X()) {
                pIsVnDevice = true;
            }
        }
        PlayTools.changeScreenAndFlag(activity, false, pIsVnDevice);
    }

    @Override
    public void initVideo(long tvId, Long startTime, VideoViewPropertyConfig propertyConfig) {
        PlayerStatusContract component = statusComponent;
        // Reads the view once and applies the id, start time and property config only while
        // active, so a call after release changes nothing, tvId included.
        if (isActive && component != null) {
            this.tvId = tvId;
            component.initComponent(tvId);
            component.setFunctionConfig(startTime);
            component.setPropertyConfig(propertyConfig);
        }

    }

    @Override
    public void onPreviewStart() {
    }

    @Override
    public void onVideoChanged(ViewportChangeInfo info) {

    }

    @Override
    public void setTitleVisible(boolean isVisible) {
        if (statusComponent != null) {
            statusComponent.setTitleVisible(isVisible);
        }
    }

    @Override
    public void setControlsVisible(boolean isVisible) {
        if (statusComponent != null) {
            statusComponent.setControlsVisible(isVisible);
        }
    }

    @Override
    public void setPlayerListener(BaseTips playerListener) {
        if (mDataController != null) {
            mDataController.setListener(playerListener);
        }
    }

    @Override
    public long getDuration() {
        // Returns 0 after release or when no controller is present.
        if (isActive && playerController != null) {
            return playerController.getDuration();
        }
        return 0L;
    }

    @Override
    public boolean isAdShowing() {
        if (mDataController != null) {
            return mDataController.isAdShowing();
        }
        return false;
    }

    @Override
    public boolean isAudioMode() {
        // True only when the controller is in audio mode and not playing in the background.
        return (playerController != null && playerController.isAudioMode() && !playerController.isPlayBackground());
    }

    @Override
    public boolean isForceIgnoreFlow() {
        // Any null link in the chain from controller to error tracker leaves the result false.
        boolean isForceIgnoreFlow = false;
        if (playerController != null && playerController.getQYVideoView() != null) {
            IMaskLayerDataSource mGetter = playerController.getQYVideoView().getMaskLayerDataSource();
            if (mGetter != null) {
                PlayerErrorTracker mPlayerErrorTracker = mGetter.getmPlayerNetStatus();
                if (mPlayerErrorTracker != null) {
                    isForceIgnoreFlow = mPlayerErrorTracker.isFlagged();
                }
            }

        }
        return isForceIgnoreFlow;
    }

    @Override
    public boolean isShowing() {
        PlayerStatusContract component = statusComponent;
        if (isActive && component != null) {
            return component.isShowing();
        }
        return false;
    }

    @Override
    public void updateTime(long currentTimeMillis) {
        PlayerStatusContract component = statusComponent;
        if (isActive && component != null) {
            component.modifyConfig(currentTimeMillis);
        }
    }

    @Override
    public void setBottomVisible(boolean isVisible) {
        if (statusComponent != null) {
            statusComponent.setBottomVisible(isVisible);
        }
    }

    @Override
    public void resetComponent() {
        // resetComponent and reset both just reset the view.
        if (statusComponent != null) {
            statusComponent.reset();
        }
    }

    @Override
    public void reset() {
        if (statusComponent != null) {
            statusComponent.reset();
        }
    }

    @Override
    public void onAudioTrackChange(boolean mRate, AudioTrack form, AudioTrack next) {
        // Reacts only when the audio type parsed from the old and new tracks' extend info differs,
        // and skips the view while playing in the background. The view, the controller and both
        // tracks must be non-null when this is called.
        if (PlayTools.parseAudioType(form.getExtendInfo()) != PlayTools.parseAudioType(next.getExtendInfo())) {
            if (!playerController.isPlayBackground()) {
                statusComponent.onAudioTypeChanged();
            }
        }
    }

    @Override
    public void onMovieStart() {
        if (statusComponent != null) {
            statusComponent.onMovieStart();
        }

    }


    @Override
    public void onNextVideoPrepareStart() {
        // Preparing the next video resets the view, just as reset does.
        if (statusComponent != null) {
            statusComponent.reset();
        }
    }

    @Override
    public void onVideoSizeChanged() {
        PlayerStatusContract component = statusComponent;
        if (isActive && component != null) {
            component.onVideoSizeChanged();
        }
    }

    @Override
    public void setProgressValue(int progress) {
        if (mDataController != null) {
            mDataController.setProgress(progress);
        }
    }

    @Override
    public void hideComponent(boolean isAnim) {
        PlayerStatusContract component = statusComponent;
        if (isActive && component != null) {
            component.hide(isAnim);
        }
    }

    @Override
    public void setView(PlayerStatusContract statusComponent) {
        // Replaces the stored view without releasing the previous one.
        this.statusComponent = statusComponent;
    }

    @Override
    public void onPause() {
        if (statusComponent != null) {
            statusComponent.onPause();
        }
    }


    @Override
    public void release() {
        // isActive is cleared before the view is released and nulled, so gated methods on other
        // threads stop first. A second call finds the view null and only repeats the field resets.
        isActive = false;
        activity = null;
        if (statusComponent != null) {
            statusComponent.release();
            statusComponent = null;
        }
        tvId = 0L;
    }

    @Override
    public PlayerPingbackConfig getPingbackConfig() {
        // mVideoViewConfig must be non-null here, as it is dereferenced without a check.
        return mVideoViewConfig.getPingbackConfig();
    }

    @Override
    public void setPlayerComponentClickListener(DataListener listener) {
        if (statusComponent != null) {
            statusComponent.setPlayerComponentClickListener(listener);
        }
    }

    @Override
    public void setMode(int mode) {
        if (statusComponent != null) {
            statusComponent.setMode(mode);
        }
    }

    @Override
    public String getVideoId() {
        // Returns null after release instead of asking the controller.
        return (isActive ? playerController.getVideoId() : null);
    }

    @Override
    public boolean isOnlineVideo() {
        // Requires setPlayerDataProvider to have been called first, since mDataController is used
        // without a null check.
        return PlayerInfoUtils.isOnlineVideo(mDataController.getNullablePlayerInfo());
    }
    
}
