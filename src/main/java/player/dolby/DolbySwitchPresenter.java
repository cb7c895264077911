/*
 * Shows a one-line text tip when the player's audio track changes, and asks the panel host to show
 * follow-up tips in a separate tip box. update routes each input: when isEnabled2 is set it
 * handles a track change, otherwise it stores the start time in whole minutes into the shared
 * FlagState and returns false. A change to a type-1 track builds highlighted text and may post a
 * delayed message to SwitchHandler, which asks the host for tip index 4 five seconds later. Other
 * changes either show text naming the track being left or hand an index-5 or index-6 tip to the
 * host. Spans are built once in setSpannableText and applied again by refreshText whenever the
 * display state changes.
 */
package player.dolby;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.iqiyi.video.qyplayersdk.util.AudioTrackUtils;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.velreren.qyui.component.QYControlTextView;

import player.builder.PlayerInfoBuilder;
import player.builder.PlayerOptionsBuilder;
import app.player.model.BaseTips;
import app.player.capability.PassportHelper2;
import app.utils.SharedPrefs;
import com.velreren.video.child.R;
import app.player.text.TextSpanUtils;
import app.state.FlagState;
import app.player11.AudioTrackChecker;
import app.player11.Logger2;
import app.player11.PlayTools;
import app.player.ui.BasePanel;

import java.lang.ref.WeakReference;
import java.util.List;

import org.teldetix.video.mode.FenleNex;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 杜比切换弹窗类
 */
public class DolbySwitchPresenter extends BasePanel<PlayerOptionsBuilder, BaseTips.DefaultLayoutProvider> {

    /**
     * Character ranges of the highlighted part of spannableStr, or null when nothing is
     * highlighted; refreshText applies them again after layout changes.
     */
    private List<int[]> locations;
    /**
     * The tip text last built by setSpannableText, shown in textView and restyled by refreshText.
     */
    private SpannableStringBuilder spannableStr;
    /**
     * Created in setHost, so handleTrackChange can only post its delayed tip after setHost has
     * run.
     */
    private SwitchHandler handler;
    private QYControlTextView textView;

    /**
     * Start time in whole minutes, computed only while it is still 0; for example a start time of
     * 150000 ms gives 2.
     */
    private int cachedMinutes;
    private PlayerOptionsBuilder playerData;
    /**
     * Cleared after a change that ends in the index-6 tip and set back to true by
     * handleInitialTrack; while it is false, track changes take the index-5 branch instead of
     * building text.
     */
    private boolean userSwitched = true;
    /**
     * FlagState taken from host.getCurrentVideo(); this class writes its level and enabled flag.
     */
    private FlagState uiHelper;


    /**
     * Runs on the main looper and holds the host only through a WeakReference, so a queued delayed
     * message does not keep the host reachable; message 1 asks for tip index 4.
     */
    public static class SwitchHandler extends Handler {

        WeakReference<BasePanel.PanelHost> activityRef;

        public SwitchHandler() {
            super(Looper.getMainLooper());
        }

        public void bind(BasePanel.PanelHost activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // bind must run before any message is delivered, because activityRef is read here.
            if (activityRef.get() == null) return;
            final BasePanel.PanelHost activity = activityRef.get();
            switch (msg.what) {
                case 1:
                    // 延迟发出杜比提示框
                    PlayerInfoBuilder playerInfo = new PlayerInfoBuilder();
                    playerInfo.setEnabled(true);
                    playerInfo.setIndex(4);
                    // The skip flag mirrors whether the host's track view is currently visible at
                    // the moment the delayed message fires.
                    playerInfo.setSkipAd(activity.isTrackVisible());
                    playerInfo.setEnabled(true);
                    activity.setPlayerListener(playerInfo);
                    break;
            }
        }
    }



    public DolbySwitchPresenter(Activity activity, View anchor, View parent) {
        super(activity, anchor, parent);
    }

    @Override
    protected void initView(View anchor) {
        // textView stays null until initView runs; refreshText checks for that.
        textView = anchor.findViewById(R.id.player_dolby_tip);
    }

    @Override
    protected void onStateChanged(boolean largeMode, boolean reason) {
        super.onStateChanged(largeMode, reason);
        // A mode change alters size and style, so the current text and spans are applied again.
        refreshText();
    }

    @Override
    public void setHost(PanelHost host) {
        super.setHost(host);

        // The FlagState and the handler are both created here, so update must not be called before
        // setHost.
        uiHelper = host.getCurrentVideo();
        handler = new SwitchHandler();
        handler.bind(host);
    }

    @Override
    public boolean update(PlayerOptionsBuilder playerInfo) {
        // Kept for handleTrackChange and refreshText, which read the latest input from this field.
        playerData = playerInfo;
        boolean result;

        if (playerInfo.isEnabled2()) {
            result = handleTrackChange(playerInfo);
        } else {
            result = handleInitialTrack(playerInfo);
            // The 2000 ms timeout is set only on the initial-track path, and only when the input
            // asks for one.
            if (playerInfo.isTimeoutRequired()) {
                playerInfo.setTimeoutMillis(2000);
            }
        }

        // Only a true result means a new tip text was built, so only then is it restyled.
        if (result) {
            refreshText();
        }

        return result;
    }

    /**
     * 杜比开关提示
     * @param playerInfo
     */
    private boolean handleInitialTrack(PlayerOptionsBuilder playerInfo) {
        // Each initial-track update restores the user-switch mode, so the next change builds tip
        // text again.
        userSwitched = true;
        //会员不弹杜比提示
        if (PassportHelper2.isAnyPaidVip()) {
            return false;
        }
        host.setSkipEnabled(true);
        // A start time of 0 leaves cachedMinutes at 0, so the conversion is tried again on the
        // next update.
        if (cachedMinutes == 0) {
            long startTime = playerInfo.getStartTimeMillis();
            if (startTime != 0) {
                cachedMinutes = (int)(startTime / (1000*60));
                uiHelper.setLevel(cachedMinutes);
            }
        }
        return false;
    }

    /**
     * 音轨切换后的杜比提示
     * @param playerInfo
     */
    private boolean handleTrackChange(PlayerOptionsBuilder playerInfo) {
        //会员不弹杜比提示
        if (PassportHelper2.isAnyPaidVip()) {
            return false;
        }
        // Skip is turned off on the change path, while the initial path turns it on.
        host.setSkipEnabled(false);

        AudioTrack from = playerInfo.getAudioTrack();
        AudioTrack to = playerInfo.getBackupAudioTrack();

        PlayerInfo info = playerInfo.getPlayerInfo();
        if (from != null && to != null) {
            // The panel is shown only when the new track is type 1.
            if (to.getType() == 1) {
                host.setPanelVisible(true);
            } else {
                host.setPanelVisible(false);
            }
            Logger2.log("dolby", "onDolbyChanged  from = ", from.getType(), " to = ", to.getType(), " isUserSwitch=", userSwitched);
            if (userSwitched) {
                AudioTrackInfo trackInfo = playerData.getAudioTrackInfo();
                String dolby = activity.getString(R.string.player_cap_tip_iqiyi_atmos_vip);
                // Switching between tracks of the same type locks the panel and shows no tip.
                if (from.getType() == to.getType()) {
                    host.setPanelLocked(true);
                    return false;
                } else if (to.getType() == 1) {//开启杜比黄标
                    String open = getChannelLabel(to);
                    String tips = activity.getString(R.string.player_turn_on_dolby, open);
                    // For non-members the shared FlagState enabled flag is set before the text is
                    // shown.
                    if (!PassportHelper2.isVip()) {
                        uiHelper.setEnabled(true);
                    }
                    setSpannableText(tips, open);
                    textView.setText(spannableStr);

                    long startTime = playerData.getStartTimeMillis();
                    FenleNex fenleNex = playerData.getFenleNex();
                    // The delayed promo is queued only for a supported track info, a start time
                    // other than -1, and a present FenleNex whose getS is not 2.
                    if (trackInfo != null && isValidTrack(trackInfo) && startTime != -1 && fenleNex != null && fenleNex.getS() != 2) {
                        Message message = handler.obtainMessage(1);
                        // A pending promo is replaced, so repeated switches to Dolby queue only one.
                        handler.removeMessages(1);
                        handler.sendMessageDelayed(message, 5000); //延迟5秒
                    }
                    return true;
                } else if (!playerInfo.isPinned2() && !playerInfo.isLooping()) {

                    // The label starts as the old track's channel label, which is empty when the
                    // old track is not type 1.
                    String open = getChannelLabel(from);
                    String close;
                    // Sound channel 7 replaces the label with the follow-video text.
                    if (to.getSoundChannel() == 7) {
                        open = activity.getString(R.string.player_dolby_btn_follow_video) + "\u97f3\u6548";
                        close = activity.getString(R.string.player_video_follow_audio, open);
                    } else if (AudioTrackUtils.isPlayIQHimeroAudio(to)) {
                        open = activity.getString(R.string.player_dolby_btn_followpl);
                        // Both loops let the last saved track win, and the second loop runs later,
                        // so a saved normal track overrides a saved eq track.
                        List<AudioTrack> audioTracks = host.getAudioTracks();
                        for (AudioTrack audioTrack : audioTracks) {
                            if (PlayTools.isEqAudioTrackSaved(activity.getApplicationContext(), audioTrack)) {
                                open = getAudioTrackDesc("player_bitstream_iqhimero_eq_audio_track");
                            }
                        }
                        for (AudioTrack audioTrack : audioTracks) {
                            if (PlayTools.isNormalAudioTrackSaved(activity.getApplicationContext(), audioTrack)) {
                                open = getAudioTrackDesc("player_bitstream_iqhimero_normal_audio_track");
                            }
                        }
                        close = activity.getString(R.string.player_video_follow_audio, open);
                        // This branch also registers a ready callback that switches the host to
                        // full screen and stores the mode flags through PlayerSPUtility.
                        playerData.onPlayerReady(gear -> host.setFullScreen(true));
                        PlayerSPUtility.saveIQHimeroMode(true);
                        PlayerSPUtility.saveChangingIQHimeroMode(false);
                    } else {
                        close = activity.getString(R.string.player_aac_audio_tip, open);
                    }

                    setSpannableText(close, open); //close
                    textView.setText(spannableStr);
                    return true;
                }
                // Reached when pinned or looping: the host receives an index-6 tip carrying the
                // PlayerInfo, and userSwitched is cleared.
                PlayerInfoBuilder playerInfoBuilder = new PlayerInfoBuilder();
                playerInfoBuilder.setEnabled(true);
                playerInfoBuilder.setIndex(6);
                playerInfoBuilder.setSkipAd(host.isTrackVisible());
                playerInfoBuilder.setPlayerInfo(info);
                host.setPlayerListener(playerInfoBuilder);
                userSwitched = false;
            } else {
                if (!PassportHelper2.isVip()) {
                    // For non-members the index-5 tip is sent once the position is within 10 s of
                    // the start time; for a start of 60000 any position from 50000 qualifies.
                    int startTime = (int) playerInfo.getStartTimeMillis();
                    if (playerInfo.getCurrentPosition() >= startTime - 10000) {
                        PlayerInfoBuilder playerInfoBuilder = new PlayerInfoBuilder();
                        playerInfoBuilder.setEnabled(true);
                        AudioTrackInfo trackInfo = playerInfo.getAudioTrackInfo();
                        if (trackInfo != null) {
                            playerInfoBuilder.setAudioTrackInfo(trackInfo);
                        }
                        playerInfoBuilder.setIndex(5);
                        host.setPlayerListener(playerInfoBuilder);
                    }
                }
                return false;
            }
        }

        // A missing old or new track shows nothing.
        return false;
    }

    /**
     * 判断音轨是否支持
     */
    private boolean isValidTrack(AudioTrackInfo trackInfo) {
        // A track info passes when AudioTrackChecker does not flag it as unsupported.
        return !AudioTrackChecker.isUnsupported(trackInfo);
    }

    /**
     * 返回杜比音轨的声道名称，非杜比音轨返回空串
     */
    private String getChannelLabel(AudioTrack audioTrack) {
        // Type-1 tracks get a default label that sound channels 4, 3 and 2 each replace; any other
        // track, or null, gets an empty string.
        if (audioTrack != null && audioTrack.getType() == 1) {
            int soundChannel = audioTrack.getSoundChannel();
            String label = "";
            label = activity.getString(R.string.player_cap_tip_iqiyi_atmos_vip);
            if (soundChannel == 4) {
                label = activity.getString(R.string.player_cap_tip_iqiyi_tennis_vip);
            } else if (soundChannel == 3) {
                label = activity.getString(R.string.player_dolby_sound_channel_3);
            } else if (soundChannel == 2) {
                label = activity.getString(R.string.player_cap_tip_iqiyi_sport_vip);
            }
            return label;
        }
        return "";
    }

    /**
     * Reads JSON stored under the given key and takes its audioTrackDesc, then appends the audio
     * suffix string; missing or malformed JSON falls back to the default label with that suffix.
     */
    private String getAudioTrackDesc(String str) {
        String desc = "";
        String json = SharedPrefs.getDefaultString(activity, str, "");
        try {
            desc = new JSONObject(json).optString("audioTrackDesc", "");
        }  catch (JSONException e) {
            e.printStackTrace();
        }
        String defaultDesc = activity.getString(R.string.player_dolby_btn_iqhimero) ;
        if (!TextUtils.isEmpty(desc)) {
            desc += activity.getString(R.string.player_dolbyvision_audio);
        } else {
            desc = defaultDesc + activity.getString(R.string.player_dolbyvision_audio);
        }
        // A result equal to the mode-switch text is replaced by the follow text.
        if (desc.equals(activity.getString(R.string.player_ts_turn_iqhimero_mode))) {
            desc = activity.getString(R.string.player_dolby_btn_followpl);
        }
        return desc;
    }

    private void setSpannableText(String text, String partText) {
        spannableStr = new SpannableStringBuilder(text);
        locations = null;
        if (!TextUtils.isEmpty(partText)) {
            // Only the last match is highlighted. locations is cleared first, so an empty partText
            // leaves no ranges for refreshText to apply.
            locations = TextSpanUtils.findLastMatchRanges(text, partText);
            // Spans use the panel's textWidth and highlightColor.
            TextSpanUtils.applySpans(activity, spannableStr, locations, this.textWidth, this.highlightColor);
        }
    }

    /**
     * Does nothing until initView has set textView.
     */
    private void refreshText() {
        if (textView != null) {
            textView.setTextSizeLevel(this.textHeight);
            // Full-screen input gets the icon style, and every other case, including no input yet,
            // gets the reset style.
            if (playerData != null && playerData.isFullscreen()) {
                TextSpanUtils.applyIconStyle(activity, textView, controller);
            } else {
                TextSpanUtils.resetTextStyle(activity, textView);
            }
            TextSpanUtils.applySpans(activity, this.spannableStr, this.locations, this.textWidth, this.highlightColor);
        }
    }
}
