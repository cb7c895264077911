/*
 * Decides which start-of-playback tips appear over the player and passes each one to the
 * presenter's showTip with 1 as the first argument. showStartBoxes runs three checks in order: a
 * mobile-data traffic tip, an auto-rate tip and a VIP prompt tip, and each check returns early
 * when a guard fails. Traffic tips are capped per day by a stored day string and a counter in
 * shared preferences; the cap is checked before showing, and the counter moves only from the tip's
 * open listener. The two rate tips reuse one flow popup, and each keeps appearing until its own
 * preference flag is set on open. Pingbacks report that the traffic tip was shown and that its
 * link was clicked.
 */
package player.startbox;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.adapter.PlayerTrafficHelper;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.QYPlayerConfig;
import com.iqiyi.video.qyplayersdk.model.QYPlayerControlConfig;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.PlayerSPHelper;
import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;
import com.iqiyi.video.qyplayersdk.view.QYVideoView;
import com.iqiyi.videoview.player.VideoViewConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.player4.PlayerViewCallback;
import app.player4.PlayerController;
import app.player4.PlayerConfig;

import app.ui.panel.ClickableTextModel;
import app.ui.panel.MovieTrack;
import app.ui.panel.TipMessage;

import app.network5.NetworkUtils2;

import app.util9.DataSizeUtil;

import app.utils.SharedPrefs;

import app.lorlelio.LorleLio;

import com.velreren.video.child.R;

import app.network4.NetworkTypeUtils;

import app.player.text.TextSpanUtils;

import app.player11.PlayTools;

import player.rate.VipRateGuide;

import org.teldetix.video.mode.FenleNex;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.PingbackController;
import org.teldetix.video.statistics.PingbackReporter;
import org.velreren.context.QyContext;

import logging.Logger2;

public class MovieStartBoxController {
    /**
     * Both limits come from LorleLio.getValue under "vip_tips" and fall back to "1" when the value
     * is empty. trafficTimesLimit caps the clickable traffic tip, and trafficTimes1Limit caps the
     * plain one.
     */
    private static final String trafficTimes = LorleLio.getInstance().getValue("vip_tips", "traffic_times");
    private static final int trafficTimesLimit = Integer.valueOf(TextUtils.isEmpty(trafficTimes) ? "1" : trafficTimes);
    private static final String trafficTimes1 = LorleLio.getInstance().getValue("vip_tips", "traffic_times_1");
    private static final int trafficTimes1Limit = Integer.valueOf(TextUtils.isEmpty(trafficTimes1) ? "1" : trafficTimes1);
    /**
     * Supplies the player controller, view config and play mode, and receives tips through
     * showTip; when it is null, every tip and pingback method returns without doing anything.
     */
    private PlayerViewCallback presenter;

    public MovieStartBoxController(PlayerViewCallback presenter) {
        this.presenter = presenter;
    }

    /**
     * Builds the popup shared by the auto-rate and VIP prompt tips and picks its subtitle from
     * network state. Connected with no mobile flow available gives the no-flow text. Otherwise,
     * metered, or connected with flow available, gives the flow text, and any other state gives an
     * empty subtitle.
     */
    private TipMessage createFlowTipPopup() {
        TipMessage tipMessage = new TipMessage(1960);
        boolean isFlowAvailable = PlayerTrafficHelper.isMobileFlowAvailable();
        boolean isNetworkConnected = NetworkUtils2.isNetworkConnected(QyContext.getAppContext());
        boolean isNetworkMetered = NetworkUtils2.isNetworkMetered(QyContext.getAppContext());
        String subTitle = "";
        if(isNetworkConnected && !isFlowAvailable) {
            subTitle = QyContext.getAppContext().getString(R.string.startBoxNoFlowTip);
        } else if (!(isNetworkMetered || (isNetworkConnected && isFlowAvailable))) {
            subTitle = "";
        } else {
            subTitle = QyContext.getAppContext().getString(R.string.startBoxFlowTip);
        }
        tipMessage.setSubtitle(subTitle);

        return tipMessage;
    }

    /**
     * Reads the player type from the video view's control config and returns -1 when the view,
     * config or control config is missing; callers act only on type 1, so a missing one never
     * shows a rate tip.
     */
    private int getPlayerType(PlayerController player) {
        QYVideoView qyVideoView = player.getQYVideoView();
        if(qyVideoView == null) {
            return -1;
        }

        QYPlayerConfig qyPlayerConfig = qyVideoView.getPlayerConfig();
        if(qyPlayerConfig != null) {
            QYPlayerControlConfig controlConfig = qyPlayerConfig.getControlConfig();
            if(controlConfig != null) {
                return controlConfig.getPlayerType();
            }
        }

        return -1;
    }

    /**
     * Checks the daily cap without writing anything; the count moves only when recordShowTimes
     * runs from a tip's open listener, and a limit of zero or less always blocks the tip.
     */
    private boolean isShowLessThreePerDay(String dayKey, String freqKey, int showTimes) {
        if(showTimes <= 0) {
            return false;
        }

        String lastDay = SharedPrefs.getDefaultString(QyContext.getAppContext(), dayKey, "");
        String currentDay = new SimpleDateFormat("yyyyMMDD", Locale.getDefault()).format(new Date());
        // A stored day that differs from today, including the empty default on first use, belongs
        // to an earlier day, so the tip is allowed without reading the counter.
        if(!currentDay.equals(lastDay)) {
            Logger2.i("MovieStartBoxController", "isShowLessThreePerDay = true: dateKey = ", dayKey, ", freqKey = ", freqKey, ", maxShowTime = " + showTimes);
            return true;
        }

        int freq = SharedPrefs.getDefaultInt(QyContext.getAppContext(), freqKey, 0);
        Logger2.i("MovieStartBoxController", "isShowLessThreePerDay = true: dateKey = ", dayKey, ", freqKey = ", freqKey, ", maxShowTime = " + showTimes, " freq = " + freq);
        // Example with the default limit 1: after one recorded open today freq is 1, and 1 >= 1
        // blocks the tip until the day changes. With limit 3 and freq 2, the tip is still allowed.
        if(freq >= showTimes) {
            Logger2.i("MovieStartBoxController", "isShowLessThreePerDay = false: dateKey = ", dayKey, ", freqKey = ", freqKey, ", maxShowTime = " + showTimes, " freq = " + freq);
            return false;
        }

        return true;
    }

    /**
     * Shows the flow popup for player type 1 when auto-rate and mobile auto mode are both
     * supported, the user has not changed the rate for type 1, and auto mode is off.
     */
    private void showAutoRateTip() {
        // The flag is written only when the popup opens, so a tip that is requested but never
        // opened is offered again on the next call.
        if(SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "show_abs_start_box", false)) {
            return;
        }

        if(presenter == null || presenter.getPlayerController() == null) {
            return;
        }

        PlayerController playerController = presenter.getPlayerController();
        if(!playerController.isSupportAutoRate()) {
            return;
        }

        int playerType = getPlayerType(playerController);
        if(playerType == 1 && !PlayerSPUtility.isRateChangedByUser(1) && PlayerSwitchHelper.isSupportMobileAutoMode(playerType)) {
            boolean isAutoMode = PlayerSPUtility.getAutoRateMode(playerType);
            // Auto mode already on ends the check without setting the flag, so the tip can still
            // appear later if auto mode is turned off.
            if(isAutoMode) {
                return;
            }

            MovieTrack movieTrack = createFlowTipPopup();
            movieTrack.setListener(new MovieTrack.PanelOpenListener() {
                @Override
                public void onOpen(MovieTrack panel) {
                    SharedPrefs.putDefaultBooleanCommit(QyContext.getAppContext(), "show_abs_start_box", true, true);
                }
            });
            presenter.showTip(1, movieTrack);
        }
    }

    /**
     * Advances the counter that isShowLessThreePerDay reads. On a new day it stores today and
     * resets the count to 1; otherwise it adds one, so a matching day with freq 1 writes 2.
     */
    private void recordShowTimes(String dayKey, String freqKey) {
        String lastDay = SharedPrefs.getDefaultString(QyContext.getAppContext(), dayKey, "");
        String currentDay = new SimpleDateFormat("yyyyMMDD", Locale.getDefault()).format(new Date());
        if(!currentDay.equals(lastDay)) {
            SharedPrefs.putDefaultStringCommit(QyContext.getAppContext(), dayKey, currentDay, true);
            SharedPrefs.putDefaultIntCommit(QyContext.getAppContext(), freqKey, 1, true);
        } else {
            int freq = SharedPrefs.getDefaultInt(QyContext.getAppContext(), freqKey, 0);
            freq++;
            SharedPrefs.putDefaultIntCommit(QyContext.getAppContext(), freqKey, freq, true);
        }
    }

    /**
     * Shows at most one traffic tip. It requires a mobile network, a video that is not a download,
     * a player config with ads enabled, and a known current FenleNex.
     */
    private void showTrafficTip() {
        if(presenter == null || presenter.getPlayerController() == null || !NetworkTypeUtils.isMobileNetworkCompat(QyContext.getAppContext())) {
            return;
        }

        PlayerInfo currentPlayerInfo = presenter.getPlayerController().getCurrentPlayerInfo();
        if(PlayerInfoUtils.isDownLoadVideo(currentPlayerInfo)) {
            return;
        }

        VideoViewConfig videoViewConfig = presenter.getVideoViewConfig();
        if(videoViewConfig == null) {
            return;
        }

        PlayerConfig playerConfig = videoViewConfig.getPlayerFunctionConfig();
        if(playerConfig == null || !playerConfig.isAdEnabled()) {
            return;
        }

        // These flags choose the branch. Flow available gives the plain tip; otherwise, open
        // mobile free net data suppresses any tip, and its absence gives the clickable tip.
        boolean isFlowAvailable = PlayerTrafficHelper.isMobileFlowAvailable();
        boolean isMobileFlowAvailable = PlayerTrafficHelper.isOpenMobileFreeNetData();
        FenleNex currentFenleNex = presenter.getPlayerController().getCurrentFenleNex();
        if(currentFenleNex != null) {
            String sizeText = "";
            // A size of zero or less leaves sizeText empty, which drops the size clause from the
            // clickable text.
            if(currentFenleNex.getVideoSize() > 0) {
                sizeText = DataSizeUtil.formatFileSize(currentFenleNex.getVideoSize());
            }

            app.player11.Logger2.d("MovieStartBoxController", " isFlowAvailable:", isFlowAvailable,
                    "; isOpenMobileFreeNetData:", isMobileFlowAvailable);
            if (isFlowAvailable) {
                // The plain and clickable tips use separate day keys, counter keys and limits, so
                // showing one never uses up the other's daily allowance.
                if(!isShowLessThreePerDay("traffic_times_1_last_day", "traffic_times_1_frequency", trafficTimes1Limit)) {
                    return;
                }

                TipMessage tipMessage = new TipMessage(1980);
                tipMessage.setSubtitle(PlayerTrafficHelper.getPlayNormalToast());
                // Both tips ask for a 32 dp offset, which PlayTools.dpToPxInt converts to pixels
                // on each call.
                tipMessage.setPresenterCallback(new MovieTrack.PresenterCallback() {
                    @Override
                    public int getOffset() {
                        return PlayTools.dpToPxInt(32);
                    }
                });
                // Counting happens on open rather than when the tip is requested, so a tip that
                // never opens does not use up today's allowance.
                tipMessage.setListener(new MovieTrack.PanelOpenListener() {
                    @Override
                    public void onOpen(MovieTrack panel) {
                        recordShowTimes("traffic_times_1_last_day", "traffic_times_1_frequency");
                    }
                });
                presenter.showTip(1, tipMessage);
            } else if (!isMobileFlowAvailable) {
                if(!isShowLessThreePerDay("traffic_times_last_day", "traffic_times_frequency", trafficTimesLimit)) {
                    return;
                }

                // The text is the prefix, followed, when a size is known, by the size, its suffix
                // and a full-width comma; the clickable range starts right after it.
                String text = QyContext.getAppContext().getResources().getString(R.string.trafficTipPrefix);
                if (!TextUtils.isEmpty(sizeText)) {
                    text = text + sizeText + QyContext.getAppContext().getString(R.string.trafficTipSizeSuffix) + "，";
                }

                // When the helper returns empty tips text, it falls back to the value stored under
                // "player_sdk_net_flow_tips_text" in the "qy_media_player_sp" preferences.
                String playerTipsText = PlayerTrafficHelper.getPlayerTipsText();
                if (TextUtils.isEmpty(playerTipsText)) {
                    playerTipsText = PlayerSPHelper.get(QyContext.getAppContext(), "player_sdk_net_flow_tips_text", "",
                            "qy_media_player_sp");
                }

                // Example: a 12-character text and a 6-character tips string give the range 12 to
                // 18, which matches where the tips text sits in the subtitle built below. The
                // subtitle must keep the text-then-tips order for the range to line up.
                ClickableTextModel clickableTextModel = new ClickableTextModel(1980);
                // only the tips text part after the size prefix is clickable
                clickableTextModel.setClickableRange(new TextSpanUtils.Range2(text.length(), text.length() + playerTipsText.length()));
                // A click calls jumpToTrafficLittleProgram with the tips URL and "player", then
                // reports the click through sendVipOrderPingback.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String playerTipsUrl = PlayerTrafficHelper.getPlayerTipsUrl();
                        PlayerTrafficHelper.jumpToTrafficLittleProgram(QyContext.getAppContext(), playerTipsUrl, "player");
                        sendVipOrderPingback();
                    }
                };

                clickableTextModel.setPresenterCallback(new MovieTrack.PresenterCallback() {
                    @Override
                    public int getOffset() {
                        return PlayTools.dpToPxInt(32);
                    }
                });

                String subTitle = text + playerTipsText;
                clickableTextModel.setOnClickListener(onClickListener);
                clickableTextModel.setText(subTitle);
                clickableTextModel.setClickableColor(ContextCompat.getColor(QyContext.getAppContext(), R.color.trafficTipLinkColor));
                clickableTextModel.setListener(new MovieTrack.PanelOpenListener() {
                    @Override
                    public void onOpen(MovieTrack panel) {
                        recordShowTimes("traffic_times_last_day", "traffic_times_frequency");
                    }
                });

                presenter.showTip(1, clickableTextModel);
                // The display pingback is sent as soon as the tip is handed over, not from the
                // open listener, so it does not depend on the counter recorded on open.
                sendTrafficPingback();
            }
        }
    }

    /**
     * Shows the shared flow popup as a VIP prompt. It needs the "show_vip_prompt_abs_start_box"
     * flag unset, a VipRateGuide shown count of 0 and an enabled value of exactly 1. It also needs
     * the same player-type and auto-rate conditions as showAutoRateTip, except the mobile auto
     * mode check.
     */
    private void showVipPromptTip() {
        if(SharedPrefs.getDefaultBoolean(QyContext.getAppContext(), "show_vip_prompt_abs_start_box", false)) {
            return;
        }

        if(SharedPrefs.getDefaultInt(QyContext.getAppContext(), VipRateGuide.SHOWN_COUNT_KEY, 0) != 0) {
            return;
        }

        if(SharedPrefs.getDefaultInt(QyContext.getAppContext(), VipRateGuide.ENABLED_KEY, 0) != 1) {
            return;
        }

        if(presenter == null || presenter.getPlayerController() == null) {
            return;
        }

        PlayerController playerController = presenter.getPlayerController();
        int playerType = getPlayerType(playerController);
        if(playerType != 1 || PlayerSPUtility.isRateChangedByUser(1) || !playerController.isSupportAutoRate()) {
            return;
        }

        boolean isAutoMode = PlayerSPUtility.getAutoRateMode(playerType);
        if(isAutoMode) {
            return;
        }

        MovieTrack movieTrack = createFlowTipPopup();
        movieTrack.setListener(new MovieTrack.PanelOpenListener() {
            public void onOpen(MovieTrack panel) {
                SharedPrefs.putDefaultBooleanCommit(QyContext.getAppContext(), "show_vip_prompt_abs_start_box", true, true);
            }
        });

        presenter.showTip(1, movieTrack);
    }

    /**
     * Runs the traffic, auto-rate and VIP prompt checks in that order; each check is independent,
     * so one call can pass up to three tips to showTip.
     */
    public void showStartBoxes() {
        showTrafficTip();
        showAutoRateTip();
        showVipPromptTip();
    }

    /**
     * Reports a click on the traffic tip's link with t "20" and rseat "order_vplay". qpid and
     * sqpid both carry the current video id, or null when there is no controller or player info.
     */
    public void sendVipOrderPingback() {
        if (presenter != null) {
            String pageType = PingbackReporter.resolvePageName(presenter.getPlayMode());
            String qpid = null;
            PlayerInfo playerInfo;
            if (presenter.getPlayerController() != null && (playerInfo = presenter.getPlayerController().getCurrentPlayerInfo()) != null) {
                qpid = playerInfo.getVideoInfo().getId();
            }

            HashMap<String, String> params = new HashMap<>();
            // rpage comes from PingbackReporter.resolvePageName applied to the presenter's play
            // mode.
            params.put("t", "20");
            params.put("rseat", "order_vplay");
            params.put("block", "mdata_tip");
            params.put("rpage", pageType);
            params.put("qpid", qpid);
            params.put("sqpid", qpid);
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
        }
    }

    /**
     * Reports that the clickable traffic tip was shown, with t "21", the same page, block and
     * video id fields as the click pingback, and no rseat.
     */
    public void sendTrafficPingback() {
        if (presenter != null) {
            String pageType = PingbackReporter.resolvePageName(presenter.getPlayMode());
            String qpid = null;
            PlayerInfo playerInfo;
            if (presenter.getPlayerController() != null && (playerInfo = presenter.getPlayerController().getCurrentPlayerInfo()) != null) {
                qpid = playerInfo.getVideoInfo().getId();
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("t", "21");
            params.put("rpage", pageType);
            params.put("block", "mdata_tip");
            params.put("qpid", qpid);
            params.put("sqpid", qpid);
            PingbackController.get().send2(AbstractPingbackAdapter.PingbackUrlType.LONGYUAN_ALT, params);
        }
    }
}
