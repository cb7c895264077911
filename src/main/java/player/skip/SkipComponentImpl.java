/*
 * Links a SkipView to the player. The constructor builds a SkipViewImpl and binds itself to it at
 * once, and the view then queries this object for state. The player is kept only when it is a
 * VideoPlayerModel. Otherwise the field stays null and each query returns a fallback: 0 seconds,
 * screen mode 1, null state or info, or false. Skip clicks become a player command plus a click
 * pingback. Back presses are forwarded to the registered DataListener.
 */
package player.skip;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.player.state.IState;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;

import java.util.HashMap;

import app.player4.PlayerViewCallback;
import app.player4.PlayerController;
import app.player4.VideoPlayerModel;
import app.player4.ViewportChangeInfo;

import ui.immersive.CutoutUtil;

import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.teldetix.video.statistics.PingbackReporter;
import org.json.JSONException;
import org.json.JSONObject;

import app.player11.PlayTools;
import app.player11.RequestParamFactory;

import player.component.DataListener;

import app.pelravo.ComponentMasks;

public class SkipComponentImpl implements SkipComponent {
    private Activity activity;
    private DataListener clickListener;
    /**
     * Null when the supplied controller is not a VideoPlayerModel. Every method checks it before
     * use.
     */
    private VideoPlayerModel playerController;
    private SkipView skipView;
    private PlayerViewCallback stateProvider;

    public SkipComponentImpl(Activity activity, PlayerController playerController, PlayerViewCallback playerViewCallback) {
        this.activity = activity;
        this.playerController = playerController instanceof VideoPlayerModel ? (VideoPlayerModel) playerController : null;
        this.stateProvider = playerViewCallback;
        // Binding calls back into this object before the constructor returns, so activity,
        // playerController and stateProvider must be assigned first.
        this.skipView = new SkipViewImpl(activity);
        this.skipView.bindComponent(this);
    }

    /**
     * The click pingback uses t=20. The panel's show pingback in SkipViewImpl uses the same block
     * and rseat values with t=21.
     */
    private void sendSkipPingback() {
        // Reached from onSkipClicked even when the player is null, so the screen mode falls back
        // to the default.
        String rpage = PingbackReporter.resolvePageName(getScreenMode());
        String block = "qbb_skip";
        String rseat = "qbb_skip_click";
        PlayerInfo currentPlayerInfo = getPlayerInfo();
        String albumId = PlayerInfoUtils.getAlbumId(currentPlayerInfo);
        String tvId = PlayerInfoUtils.getTvId(currentPlayerInfo);
        String cid = String.valueOf(PlayerInfoUtils.getCid(currentPlayerInfo));
        HashMap<String, String> hashMap = new HashMap<>(7);
        hashMap.put("t", "20");
        hashMap.put("rpage", rpage);
        hashMap.put("block", block);
        hashMap.put("rseat", rseat);
        hashMap.put("aid", albumId);
        hashMap.put("c1", cid);
        hashMap.put("sc1", cid);
        hashMap.put("qpid", tvId);
        hashMap.put("sqpid", tvId);
        PingbackController.get().send(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, hashMap);
    }

    @Override
    public int getDurationSeconds() {
        if (this.playerController != null) {
            // Player command 41 returns a JSON string whose "duration" value is divided by 1000 to
            // give seconds.
            String commandResult = this.playerController.invokeQYPlayerCommand(41, "{}");
            if (!TextUtils.isEmpty(commandResult)) {
                try {
                    // Integer division truncates, so 15500 becomes 15. A missing "duration" reads
                    // as 0. SkipViewImpl treats 0 as having no countdown.
                    return new JSONObject(commandResult).optInt("duration") / 1000;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return 0;
                }
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public void updatePlayState(boolean playing) {
        SkipView skipView = this.skipView;
        if (skipView != null) {
            skipView.setPlayingIcon(playing);
        }
    }

    @Override
    public void onAdSkipClicked() {
        VideoPlayerModel videoPlayerModel = this.playerController;
        if (videoPlayerModel != null) {
            // Ad-skip clicks are sent to the player's ad UI as event 8, with no payload.
            videoPlayerModel.onAdUIEvent(8, null);
        }
    }

    @Override
    public void onPlayerEvent(ViewportChangeInfo viewportChangeInfo) {
        SkipView skipView = this.skipView;
        if (skipView != null) {
            skipView.onPlayerEvent(viewportChangeInfo);
        }
    }

    @Override
    public int getScreenMode() {
        if (this.playerController != null) {
            return this.playerController.getScreenMode();
        }
        // Fallback screen mode when no player is attached.
        return 1;
    }

    @Override
    public void onSkipClicked() {
        VideoPlayerModel videoPlayerModel = this.playerController;
        if (videoPlayerModel != null) {
            // Command 40 is sent only when a player exists, but the click pingback below is sent
            // either way.
            videoPlayerModel.invokeQYPlayerCommand(40, "{}");
        }
        sendSkipPingback();
    }

    @Override
    public IState getCurrentState() {
        if (this.playerController != null) {
            return this.playerController.getCurrentState();
        }
        return null;
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        if (this.playerController != null) {
            return this.playerController.getCurrentPlayerInfo();
        }
        return null;
    }

    @Override
    public View getView() {
        SkipView skipView = this.skipView;
        if (skipView != null) {
            return skipView.getView();
        }
        return null;
    }

    /**
     * Returns true only when a player, its video view and its config all exist, the config enables
     * immersive mode, and the given view supports cutout layout.
     */
    @Override
    public boolean isEnableImmersive(View view) {
        if (this.playerController == null) {
            return false;
        }
        QYVideoView qYVideoView = this.playerController.getQYVideoView();
        if (qYVideoView == null) {
            return false;
        }
        QYPlayerConfig playerConfig = qYVideoView.getPlayerConfig();
        if (playerConfig == null) {
            return false;
        }
        if (!playerConfig.getFunctionConfig().isEnableImmersive() || !CutoutUtil.supportsCutout(view)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isPlaying() {
        if (this.playerController != null) {
            return this.playerController.isPlaying();
        }
        return false;
    }

    @Override
    public void onActivityPause() {
        SkipView skipView = this.skipView;
        if (skipView != null) {
            skipView.onActivityPause();
        }
    }

    @Override
    public void onActivityResume() {
        SkipView skipView = this.skipView;
        if (skipView != null) {
            skipView.onActivityResume();
        }
    }

    @Override
    public void onKeyBack() {
        // The same value, 1, is wrapped as a landscape or a portrait type depending on the
        // activity's orientation. Nothing is sent when no listener has been set.
        if (PlayTools.isLandscapeActivity(this.activity)) {
            if (this.clickListener != null) {
                this.clickListener.onData(ComponentMasks.withLandscapeType(1L), null);
            }
        } else if (this.clickListener != null) {
            this.clickListener.onData(ComponentMasks.withPortraitType(1L), null);
        }
    }

    @Override
    public void playOrPause(boolean play) {
        if (this.playerController == null) {
            return;
        }
        // Each start or pause carries a user request whose label records the direction of the
        // toggle.
        if (play) {
            this.playerController.startPlayback(RequestParamFactory.createUserRequest("pqp.isPlaying"));
        } else {
            this.playerController.pausePlayback(RequestParamFactory.createUserRequest("pqp.isPlaying_false"));
        }
    }

    @Override
    public void setPlayerComponentClickListener(DataListener dataListener) {
        this.clickListener = dataListener;
    }
}
