/*
 * Shows the player's network notice. On a usable non-Wi-Fi connection it offers audio and, when
 * allowed, video playback, each with its data size; in every other case it shows a title and a
 * retry button. onShow and onRefresh both read the current network status and rebuild the controls
 * in updateNetworkStatus. Each button calls retryPlay with a mode. retryPlay accepts at most one
 * click per second, then inside the focus guard marks the playback state and pauses. When paused
 * it may switch the play mode and reports one callback; otherwise it reports another callback and
 * toggles playback.
 */
package app.promo;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import app.merch.PlaybackState2;
import app.merch.PlayerSessionManager;
import app.condition.EpisodeListHelper;
import com.velreren.video.child.pingback.PingbackSender;
import app.resources7.ResourceIdTable;
import app.resources7.ResourceIds;
import app.util6.NetworkUtils2;
import app.util9.PlayerDataSizeUtils;

import app.globals.AppContext;

import com.iqiyi.video.qyplayersdk.R;
import com.velreren.plugin.qimo.NetworkStatus;

import logging.Logger2;

import org.teldetix.video.activity.TeldeVioActivity;
import org.teldetix.video.cartoon.message.BaseMessage2;
import org.teldetix.video.cartoon.ui.PlayerUiHandler;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.player.audio.LockScreenPlaybackCoordinator;

//没网络时提示框
public class NetworkStatusMessage extends BaseMessage2 {

    /**
     * Time of the last accepted click in milliseconds. It starts at 0, so the first click passes
     * the one-second check.
     */
    private long lastClickTime;

    @Override
    public void onEvent(int id, Object... objects) {
    }

    TextView titleText;
    TextView audioButton;
    TextView videoButton;
    TextView retryButton;

    private View rootView;

    public NetworkStatusMessage(Activity activity, int id) {
        super(activity, id);
    }

    /**
     * mode is -1 for retry, 0 for the video button and 1 for the audio button. The method returns
     * early whenever the network is off, so the steps below run only with a network.
     */
    private void retryPlay(final int mode) {

        if (NetworkUtils2.isOffline()) {
            return;
        }
        // Read before the debounce check, so a dropped click still queries the network.
        final boolean is3G = NetworkUtils2.isNetworkConnected(activity);

        // Clicks within 1000 ms of the last accepted one are dropped. For example, after a click
        // at 1000, a click at 1500 returns, while one at 2000 passes and becomes the new
        // reference.
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        LockScreenPlaybackCoordinator.runWithFocusGuard(playerId, () -> {
            PingbackSender.sendClick("dhw_player", "", mode == 1 ? "unwifi_sound" : "unwifi_video");
            //重试3G
            PlaybackState2.getOrCreate(playerId).setCompleted(is3G);
            PlayerUiHandler.getInstance(playerId).pausePlayback(false, 256, true);
            Logger2.i("CARTOON_PLAYER", "MessageImplNetWorkStatusUI", "continueToPlay", "3G/wifi", "点击重试  is3G = ", is3G);
            if (PlaybackState2.getOrCreate(playerId).isPaused()) {
                // The play-mode message is sent only for the audio or video button, and only when
                // that mode differs from the current one; retry (-1) never switches the mode.
                if (mode != -1 && PlayerSessionManager.sharedInstance().getPlayMode2(playerId) != mode) {
                    PlayerUiHandler.getInstance(playerId).obtainMessage(40, mode, 0, true).sendToTarget();
                }
                // Audio reports 262, while video and retry both report 257.
                this.host.onBusinessCallback(mode == 1 ? 262 : 257);

            } else {
                this.host.onBusinessCallback(258);
                PlayerUiHandler.getInstance(playerId).togglePlayPause();
            }

            // The panel is hidden for retry and video and left up for audio.
            if (mode != 1) {
                PlayerUiHandler.getInstance(playerId).onPanelHide();
            }
        });
    }

    private void bindViews(View parent) {
        titleText = parent.findViewById(R.id.network_title);
        retryButton = parent.findViewById(R.id.network_retry_btn);
        audioButton = parent.findViewById(R.id.network_audio_btn);
        videoButton = parent.findViewById(R.id.network_video_btn);
        audioButton.setOnClickListener(this::onClick);
        videoButton.setOnClickListener(this::onClick);
        retryButton.setOnClickListener(this::onClick);
    }

    /**
     * Dispatches by view id to the three retryPlay modes; any other id is ignored.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.network_retry_btn) {
            retryPlay(-1);
        } else if (id == R.id.network_video_btn) {
            retryPlay(0);
        } else if (id == R.id.network_audio_btn) {
            retryPlay(1);
        }
    }

    @Override

    public View getView() {
        return rootView;
    }

    @Override
    public void initView() {
        rootView = View.inflate(activity, R.layout.player_network_status_layout, null);
        bindViews(rootView);
    }

    @Override
    public void onShow(Object... objects) {
        NetworkStatus status = NetworkUtils2.getNetworkStatus(AppContext.getContext());
        updateNetworkStatus(status);
    }

    @Override
    public void onRefresh(Object... objects) {
        // Refresh reruns the show logic, so both rebuild the controls from the live network
        // status.
        onShow(objects);
    }

    private void updateNetworkStatus(NetworkStatus status) {
        // A usable network that is not Wi-Fi gets the data-size buttons; Wi-Fi or an unavailable
        // network gets the retry layout.
        if (NetworkUtils2.isNetworkAvailable() && status != NetworkStatus.WIFI) {
            // The first size goes on the video button and the second on the audio button.
            Pair<String, String> sizes = PlayerDataSizeUtils.getRateDataSizes(playerId);
            Logger2.i("CARTOON_PLAYER", "MessageImplNetWorkStatusUI", " audio size", sizes.first, " second:", sizes.second);
            //3G壳
            titleText.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
            audioButton.setText(AppContext.getContext().getString(R.string.network_audio_play) + "(" + sizes.second + ")");
            audioButton.setVisibility(View.VISIBLE);
            int fromType = PlayerSessionManager.sharedInstance().getUiConfig(playerId).getFromType();
            PlayData playData = PlayerSessionManager.sharedInstance().getPlayData(playerId) ;
            // Interactive content hides the video option entirely. Otherwise video appears only
            // after playback has started, for from-types other than 1, 2 and 7, and outside
            // TeldeVioActivity.
            if (EpisodeListHelper.isInteractData(playerId, playData)) {
                //互动视频没有播放视频选项
                videoButton.setVisibility(View.GONE);
            } else if (PlayerSessionManager.sharedInstance().isPlayStarted(playerId)
                    && fromType != 2 && fromType != 1
                    && fromType != 7 && !(activity instanceof TeldeVioActivity)) {
                videoButton.setText(AppContext.getContext().getString(R.string.network_video_play) + "(" + sizes.first + ")");
                videoButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                videoButton.setVisibility(View.INVISIBLE);
            }

        } else {
            // The title text depends on the network: the network-off message when it is off, a
            // network error tip when it is on.
            titleText.setText(NetworkUtils2.isOffline() ? R.string.dialog_network_off : R.string.network_error_tip);
            retryButton.setText(R.string.network_retry);
            titleText.setVisibility(View.VISIBLE);
            retryButton.setVisibility(View.VISIBLE);
            audioButton.setVisibility(View.GONE);
            videoButton.setVisibility(View.GONE);
        }

    }


}
