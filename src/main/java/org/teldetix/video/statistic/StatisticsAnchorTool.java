/*
 * Static facade for player statistics (pingback) events. Most public methods hand their arguments,
 * unchanged, to a method of the same or nearly the same name on LandscapePingbackSender or
 * PortraitPingbackSender. For a few events the class builds the pingback itself through
 * PlayerPingbackController.getInstance().sendLongyuanPingback. Those direct sends depend on two
 * runtime checks, QYProperties.isClientPad() and ScreenOrienUtils.isLandscapeForPad(). Together
 * the checks pick the rpage constant (VALUE_RPAGE_FULL_PLAY or VALUE_RPAGE_HALF_PLAY), the block
 * string and the rseat string. The class holds no state; its only setup call is
 * onInitPingbackImpl, and the sender each method reaches follows the code, not the Portrait or
 * Land words in its name.
 */
package org.teldetix.video.statistic;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.coupons.CouponsData;
import com.iqiyi.video.qyplayersdk.util.ScreenOrienUtils;

import java.util.HashMap;

import org.teldetix.video.constants.LongyuanPingbackConstants;
import org.teldetix.video.constants.VIDEO_TYPE;
import org.velreren.basecore.properties.QYProperties;

/**
 * 播放器打点入口，转发到横屏和竖屏的PingbackSender，平板的部分打点在此直接发送
 */
@Deprecated
public class StatisticsAnchorTool {
    /**
     * Installs the adapter through the static PlayerPingbackController.setPingbackImpl and keeps
     * no reference to it here. No null check is made, so how a null impl is handled is decided by
     * the controller.
     */
    public static void onInitPingbackImpl(AbstractPingbackAdapter impl) {
        PlayerPingbackController.setPingbackImpl(impl);
    }

    /**
     * Three cases come from the two checks. A phone (isClientPad false) goes to
     * LandscapePingbackSender whatever the orientation, and so does a pad in landscape. Only a pad
     * held in portrait sends directly. Example: isClientPad true and isLandscapeForPad false give
     * !true || false, which is false, so the else branch runs.
     */
    public static void onStatisticsDragSeekBarForwardVideoPlay(boolean isLongVideo, int videoType, int movingTime) {
        if (!QYProperties.isClientPad() || ScreenOrienUtils.isLandscapeForPad()) {
            LandscapePingbackSender.onStatisticsDragSeekBarForwardVideoPlay(isLongVideo, videoType, movingTime);
        } else {
            // Pad portrait branch: rpage is VALUE_RPAGE_HALF_PLAY, block is "bokonglan1" and rseat
            // is "half_ply_wqtd". The final slot is movingTime, so isLongVideo and videoType are
            // dropped on this path.
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                    "bokonglan1", "half_ply_wqtd", movingTime);
        }
    }

    /**
     * Forwarded with no pad or orientation check, so phones and pads both reach the landscape
     * sender.
     */
    public static void onStatisticsClickChangeToLandButton() {
        LandscapePingbackSender.onStatisticsClickChangeToLandButton();
    }

    //统计往上滑动过老节目页
    public static void onStatisticsSlipUpOldProgramPanel(String rposition, boolean isLongVideo, int videoType) {
        // rposition, isLongVideo and videoType are passed through in the same order. A null
        // rposition reaches the portrait sender as null.
        PortraitPingbackSender.onStatisticsSlipUpOldProgramPanel(rposition, isLongVideo, videoType);
    }

    //统计往下滑动过老节目页
    public static void onStatisticsSlipDownOldProgramPanel(String rposition, boolean isLongVideo, int videoType) {
        // Mirror of the slide-up method above, reaching its own slide-down counterpart with
        // identical arguments.
        PortraitPingbackSender.onStatisticsSlipDownOldProgramPanel(rposition, isLongVideo, videoType);
    }

    //统计左滑剧集页
    public static void onStatisticsSlipLeftEpisodePanel(boolean isLongVideo, int videoType) {
        // Pads skip PortraitPingbackSender and send directly without consulting isLandscapeForPad,
        // so a pad in landscape still reports VALUE_RPAGE_HALF_PLAY.
        if (QYProperties.isClientPad()) {
            // The block argument is null here and videoType fills the last slot; isLongVideo is
            // unused on the pad path.
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                    null, "hp1_xjzhtab", videoType);
        } else {
            // Only phones reach this line, and they pass both the flag and the video type to the
            // portrait sender.
            PortraitPingbackSender.onStatisticsSlipLeftEpisodePanel(isLongVideo, videoType);
        }
    }

    public static void onStatisticsSlipLeftPortraitEpisode(boolean isLongVideo, int videoType) {
        PortraitPingbackSender.onStatisticsSlipLeftPortraitEpisode(isLongVideo, videoType);
    }

    /**
     * Episode-tab and old-program-tab clicks are forwarded on every device class. Unlike the
     * slide-left method above, they have no pad branch.
     */
    public static void onStatisticsClickPanelEpisodeTab(boolean isLongVideo, int videoType) {
        PortraitPingbackSender.onStatisticsClickPanelEpisodeTab(isLongVideo, videoType);
    }

    public static void onStatisticsClickPanelOldProgramTab(boolean isLongVideo, int videoType) {
        PortraitPingbackSender.onStatisticsClickPanelOldProgramTab(isLongVideo, videoType);
    }

    //关闭"选集看点提示"，仅平板打点
    public static void onStatisticsClickCloseNextTvTip(boolean isLongVideo, int videoType) {
        // Only pads record this event. On a phone isClientPad is false and the method returns
        // without sending anything, either directly or through a sender.
        if (QYProperties.isClientPad()) {
            // Orientation chooses the rpage and the block. A pad in landscape sends
            // VALUE_RPAGE_FULL_PLAY with a null block, while a pad in portrait sends
            // VALUE_RPAGE_HALF_PLAY with block "lbtips". The rseat "half_ply_gblb" is the same in
            // both.
            if (ScreenOrienUtils.isLandscapeForPad()) {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                        null, "half_ply_gblb", videoType);
            } else {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                        "lbtips", "half_ply_gblb", videoType);
            }
        }
    }

    //横屏点击更多
    public static void onStatisticsClickLandMore() {
        LandscapePingbackSender.onStatisticsClickLandMore();
    }

    public static void onStatisticsClickLandScapeAudioTrackDoor() {
        LandscapePingbackSender.onStatisticsClickLandScapeAudioTrackDoor();
    }

    /**
     * 统计点击字幕入口
     */
    public static void onStatisticClickSubtitleDoor() {
        // The three subtitle events (entry click, panel shown, subtitle changed) are separate
        // forwards with no arguments and no device check. Each reaches the landscape sender method
        // of the same name.
        LandscapePingbackSender.onStatisticClickSubtitleDoor();
    }

    /**
     * 统计弹出切换字幕面板
     */
    public static void onStatisticShowSubtitlePanel() {
        LandscapePingbackSender.onStatisticShowSubtitlePanel();
    }

    /**
     * 统计用户点击进行切换字幕
     */
    public static void onStatisticClickChangeSubtitle() {
        LandscapePingbackSender.onStatisticClickChangeSubtitle();
    }

    /**
     * The isOpen flag is the only data passed, so how open and close differ in the pingback is
     * decided by the sender.
     */
    public static void onStatisticOpenOrCloseHdr(boolean isOpen) {
        LandscapePingbackSender.onStatisticOpenOrCloseHdr(isOpen);
    }

    /**
     * 在播放器中点击超清1080P
     */
    public static void onStatisticsClickLandscapeRateChaoqing1080P(String rPage) {
        // The 1080P, 2K and 4K forwards take only the caller's rPage. The 720P, Gaoqing, Liuchang
        // and Jisu forwards below take isLongVideo, rseat and videoType instead, so a call site
        // that switches between them must supply a different set of arguments.
        LandscapePingbackSender.onStatisticsClickLandscapeRateChaoqing1080P(rPage);
    }

    /**
     * 在播放器中点击超清2K
     */
    public static void onStatisticsClickLandscapeRateChaoqing2K(String rPage) {
        LandscapePingbackSender.onStatisticsClickLandscapeRateChaoqing2K(rPage);
    }

    /**
     * 在播放器中点击超清4K
     */
    public static void onStatisticsClickLandscapeRateChaoqing4K(String rPage) {
        LandscapePingbackSender.onStatisticsClickLandscapeRateChaoqing4K(rPage);
    }

    /**
     * 横屏码率面板点击超清720P
     */
    public static void onStatisticsClickLandscapeRateChaoqing720P(boolean isLongVideo, String rseat, int videoType) {
        LandscapePingbackSender.onStatisticsClickLandscapeRateChaoqing720P(isLongVideo, rseat, videoType);
    }

    /**
     * 在播放器中点击高清
     */
    public static void onStatisticsClickLandscapeRateGaoqing(boolean isLongVideo, String rseat, int videoType) {
        LandscapePingbackSender.onStatisticsClickLandscapeRateGaoqing(isLongVideo, rseat, videoType);
    }

    /**
     * 在播放器中点击流畅
     */
    public static void onStatisticsClickLandscapeRateLiuchang(boolean isLongVideo, String rseat, int videoType) {
        LandscapePingbackSender.onStatisticsClickLandscapeRateLiuchang(isLongVideo, rseat, videoType);
    }

    /**
     * 在播放器中点击极速
     */
    public static void onStatisticsClickLandscapeRateJisu(boolean isLongVideo, String rseat, int videoType) {
        LandscapePingbackSender.onStatisticsClickLandscapeRateJisu(isLongVideo, rseat, videoType);
    }

    /**
     * 在播放器中点击本地
     */
    public static void onStatisticsClickLandscapeRateBendi(boolean isLand, int videoType) {
        // The first parameter here is isLand rather than isLongVideo, and there is no rseat; the
        // flag is handed over in the same position.
        LandscapePingbackSender.onStatisticsClickLandscapeRateBendi(isLand, videoType);
    }

    /**
     * The auto-rate click takes an rpage, while the auto-rate tip and stall tip forwards just
     * below take nothing.
     */
    public static void onStatisticsClickLandscapeAutoRate(String rpage) {
        LandscapePingbackSender.onStatisticsClickLandscapeAutoRate(rpage);
    }

    public static void onStatisticsClickLandscapeAutoRateTip() {
        LandscapePingbackSender.onStatisticsClickLandscapeAutoRateTip();
    }

    public static void onStatisticShowKadunAutoRateTip() {
        LandscapePingbackSender.onStatisticShowKadunAutoRateTip();
    }

    /**
     * These right-side landscape episode events (slide up, slide down and episode number click)
     * are routed to PortraitPingbackSender, not LandscapePingbackSender, despite Landscape in
     * their names.
     */
    public static void onStatisticsSlipUpRightLandscapeEpisode(int videoType) {
        PortraitPingbackSender.onStatisticsSlipUpRightLandscapeEpisode(videoType);
    }

    public static void onStatisticsSlipDownRightLandscapeEpisode(int videoType) {
        PortraitPingbackSender.onStatisticsSlipDownRightLandscapeEpisode(videoType);
    }

    /**
     * Unlike the slide-left episode method, this slide-down variant takes only rposition and has
     * no pad branch.
     */
    public static void onStatisticsSlipDownEpisodePanel(String rposition) {
        PortraitPingbackSender.onStatisticsSlipDownEpisodePanel(rposition);
    }

    public static void onStatisticsClickEpisodeNumberRightLandscapeEpisode(int videoType) {
        PortraitPingbackSender.onStatisticsClickEpisodeNumberRightLandscapeEpisode(videoType);
    }

    //横屏播放器
    public static void onStatisticsShowOfflineReplay(boolean isLongVideo, int videoType) {
        // Offline replay show, replay click and return click all pass isLongVideo and videoType
        // straight to the landscape sender.
        LandscapePingbackSender.onStatisticsShowOfflineReplay(isLongVideo, videoType);
    }

    public static void onStatisticsClickOfflineReplay(boolean isLongVideo, int videoType) {
        LandscapePingbackSender.onStatisticsClickOfflineReplay(isLongVideo, videoType);
    }

    public static void onStatisticsClickOfflineReturn(boolean isLongVideo, int videoType) {
        LandscapePingbackSender.onStatisticsClickOfflineReturn(isLongVideo, videoType);
    }

    /**
     * The item title and its index are forwarded as given. No bounds check is made on index, so a
     * negative or out-of-range value reaches the sender unchanged.
     */
    public static void onStatisticsClickPortraitLiveHotRecommendedItem(boolean isLongVideo, String itemTitle, int videoType,
                                                                       int index) {
        PortraitPingbackSender.onStatisticsClickPortraitLiveHotRecommendedItem(isLongVideo, itemTitle, videoType, index);
    }

    /**
     * Same argument order as the hot-recommended item forward above, with the title before
     * videoType and the index last.
     */
    public static void onStatisticsClickPortraitUgcLiveTaVideoItem(boolean isLongVideo, String itemTitle, int videoType,
                                                                   int index) {
        PortraitPingbackSender.onStatisticsClickPortraitUgcLiveTaVideoItem(isLongVideo, itemTitle, videoType, index);
    }

    /**
     * Both onStatisticsShowPortrait and onStatisticsShowLand go to PortraitPingbackSender with
     * only the isLongVideo flag.
     */
    public static void onStatisticsShowPortrait(boolean isLongVideo) {
        PortraitPingbackSender.onStatisticsShowPortrait(isLongVideo);
    }

    public static void onStatisticsShowLand(boolean isLongVideo) {
        PortraitPingbackSender.onStatisticsShowLand(isLongVideo);
    }

    /**
     * Conversely, the portrait and land video show events and the control and tip show events
     * below go to LandscapePingbackSender. The portrait-named variants take type, v_type and oct
     * strings, while the land variants take a boolean or nothing.
     */
    public static void onStatisticShowVideoPortrait(String type, String v_type, String oct, boolean isLive) {
        LandscapePingbackSender.onStatisticShowVideoPortrait(type, v_type, oct, isLive);
    }

    public static void onStatisticShowVideoLand(boolean isLive) {
        LandscapePingbackSender.onStatisticShowVideoLand(isLive);
    }

    public static void onStatisticShowControl(String type, String v_type, String oct) {
        LandscapePingbackSender.onStatisticShowControl(type, v_type, oct);
    }

    public static void onStatisticShowControlLand() {
        LandscapePingbackSender.onStatisticShowControlLand();
    }

    public static void onStatisticShowLandMore() {
        LandscapePingbackSender.onStatisticShowLandMore();
    }

    public static void onStatisticLandEpisodeShow() {
        LandscapePingbackSender.onStatisticLandEpisodeShow();
    }

    /**
     * rpage is forwarded even when null or empty; only onStatisticsShowABLogic further down
     * filters an empty rpage.
     */
    public static void onStatisticLandBitstreamShow(String rpage) {
        LandscapePingbackSender.onStatisticLandBitstreamShow(rpage);
    }

    public static void onStatisticLandRatePanelHdrShow() {
        LandscapePingbackSender.onStatisticLandRatePanelHdrShow();
    }

    public static void onStatisticLandAudioTrackShow() {
        LandscapePingbackSender.onStatisticLandAudioTrackShow();
    }

    public static void onStatisticShowTip(String type, String v_type, String oct) {
        LandscapePingbackSender.onStatisticShowTip(type, v_type, oct);
    }

    public static void onStatisticShowTipLand() {
        LandscapePingbackSender.onStatisticShowTipLand();
    }

    /**
     * The rate, language and subtitle tip shows share the same shape, a single isLongVideo flag.
     */
    public static void onStatisticShowTipRate(boolean isLongVideo) {
        LandscapePingbackSender.onStatisticShowTipRate(isLongVideo);
    }

    public static void onStatisticShowTipLanguage(boolean isLongVideo) {
        LandscapePingbackSender.onStatisticShowTipLanguage(isLongVideo);
    }

    public static void onStatisticShowTipSubtitle(boolean isLongVideo) {
        LandscapePingbackSender.onStatisticShowTipSubtitle(isLongVideo);
    }

    /**
     * r, block, aid and tvid are passed by position. Because all four are strings, swapping aid
     * and tvid at a call site would not be caught by the compiler.
     */
    public static void onStatisticShowFoucusDetail(String r, String block, String aid, String tvid) {
        PortraitPingbackSender.onStatisticShowFoucusDetail(r, block, aid, tvid);
    }

    public static void onStatisticsClickUgcPanelToClosePanel(boolean isLongVideo, int videoType) {
        LandscapePingbackSender.onStatisticsClickUgcPanelToClosePanel(isLongVideo, videoType);
    }

    //发圈卡片展示
    public static void onStatisticsShowPublishCard(String s) {
        // The single string s is passed through unchanged, with no emptiness check.
        PortraitPingbackSender.onStatisticsShowPublishCard(s);
    }

    /**
     * Publish click, meta enter, feed message and feed detail close each take only videoType and
     * always reach the portrait sender.
     */
    public static void onStatisticsClickPublishClick(int videoType) {
        PortraitPingbackSender.onStatisticsClickPublishClick(videoType);
    }

    public static void onStatisticsClickMetaEnterPaopao(int videoType) {
        PortraitPingbackSender.onStatisticsClickMetaEnterPaopao(videoType);
    }

    public static void onStatisticsClickFeedMsg(int videoType) {
        PortraitPingbackSender.onStatisticsClickFeedMsg(videoType);
    }

    public static void onStatisticsClickFeedDetailFlayerClose(int videoType) {
        PortraitPingbackSender.onStatisticsClickFeedDetailFlayerClose(videoType);
    }

    /**
     * rPage comes first and videoType second in both the feed subject show and the feed video
     * show.
     */
    public static void onStatisticsShowFeedSubjectShow(String rPage, int videoType) {
        PortraitPingbackSender.onStatisticsShowFeedSubjectShow(rPage, videoType);
    }

    public static void onStatisticsShowFeedVideoShow(String rPage, int videoType) {
        PortraitPingbackSender.onStatisticsShowFeedVideoShow(rPage, videoType);
    }

    public static void onStatisticsShowShareCard(String s, int videoType) {
        PortraitPingbackSender.onStatisticsShowShareCard(s, videoType);
    }

    public static void onStatisticsClickFeedPicPanel(String s) {
        PortraitPingbackSender.onStatisticsClickFeedPicPanel(s);
    }

    public static void onStatisticsClickFeedCircleInto(String s) {
        PortraitPingbackSender.onStatisticsClickFeedCircleInto(s);
    }

    public static void onStatisticsClickFeedEventWords() {
        PortraitPingbackSender.onStatisticsClickFeedEventWords();
    }

    public static void onStatisticsRefreshFeedDetail() {
        PortraitPingbackSender.onStatisticsRefreshFeedDetail();
    }

    /**
     * The land paopao click and show forwards are routed to the portrait sender as well, with no
     * arguments.
     */
    public static void onStatisticsClickLandPaopao() {
        PortraitPingbackSender.onStatisticsClickLandPaopao();
    }

    public static void onStatisticsShowLandPaopao() {
        PortraitPingbackSender.onStatisticsShowLandPaopao();
    }

    /**
     * showbasePlayLog, stype, buvid and bucid are all strings and are forwarded in this order.
     */
    public static void onStatisticsShowCircles(String showbasePlayLog, String stype, String buvid, String bucid) {
        PortraitPingbackSender.onStatisticsShowCircles(showbasePlayLog, stype, buvid, bucid);
    }

    public static void onStatisticsShowVoiceCard(String s) {
        PortraitPingbackSender.onStatisticsShowVoiceCard(s);
    }

    public static void onStatisticsCircleClick(String s) {
        PortraitPingbackSender.onStatisticsCircleClick(s);
    }

    public static void onStatisticsVoiceClick(String rseat, String s) {
        PortraitPingbackSender.onStatisticsVoiceClick(rseat, s);
    }

    public static void onStatisticsShowPaopaoGuide() {
        PortraitPingbackSender.onStatisticsShowPaopaoGuide();
    }

    public static void onLongyuanShowFeedCircle(String r, String block, String buvid, String bucid) {
        PortraitPingbackSender.onLongyuanShowFeedCircle(r, block, buvid, bucid);
    }

    /**
     * This entry point begins with a capital O while its target begins with a lowercase o. The
     * same holds for OnLongyuanShowTopicEntranceNew and OnLongyuanClickTopicEntranceFeed, so a
     * search for one spelling does not find the other.
     */
    public static void OnLongyuanShowTopicEntranceFeed() {
        PortraitPingbackSender.onLongyuanShowTopicEntranceFeed();
    }

    public static void OnLongyuanShowTopicEntranceNew(String rpage, String r1, String r2, String rseat) {
        PortraitPingbackSender.onLongyuanShowTopicEntranceNew(rpage, r1, r2, rseat);
    }

    public static void onLongyuanShowFeedRelateCircle(String r, String block, String buvid, String bucid) {
        PortraitPingbackSender.onLongyuanShowFeedRelateCircle(r, block, buvid, bucid);
    }

    public static void OnLongyuanClickTopicEntranceFeed() {
        PortraitPingbackSender.onLongyuanClickTopicEntranceFeed();
    }

    /**
     * Uses the same rpage, r1, r2, rseat order as OnLongyuanShowTopicEntranceNew, so the show and
     * click events for a topic item can be built from the same values.
     */
    public static void onLongyuanNewClickTopicItem(String rpage, String r1, String r2, String rseat) {
        PortraitPingbackSender.onLongyuanNewClickTopicItem(rpage, r1, r2, rseat);
    }

    public static void onStatisticsShowFeedDetailComment(String r, String block, String buvid, String bucid) {
        PortraitPingbackSender.onStatisticsShowFeedDetailComment(r, block, buvid, bucid);
    }

    public static void onStatisticsShowFeedDetailPublish(String r, String block, String buvid, String bucid) {
        PortraitPingbackSender.onStatisticsShowFeedDetailPublish(r, block, buvid, bucid);
    }

    /**
     * The comment show carries s, rclkPage and rAccelerator, while the comment panel show below
     * carries s1, s and rFc, in that order.
     */
    public static void onStatisticsShowComment(String s, String rclkPage, String rAccelerator) {
        PortraitPingbackSender.onStatisticsShowComment(s, rclkPage, rAccelerator);
    }

    public static void onStatisticsShowCommentPanel(String s1, String s, String rFc) {
        PortraitPingbackSender.onStatisticsShowCommentPanel(s1, s, rFc);
    }

    /**
     * The ticket notice and ticket use events go to the landscape sender with videoType alone.
     */
    public static void onStatisticsShowTicketNotice(int videoType) {
        LandscapePingbackSender.onStatisticsShowTicketNotice(videoType);
    }

    public static void onStatisticsClickUseTicket(int videoType) {
        LandscapePingbackSender.onStatisticsClickUseTicket(videoType);
    }

    public static void onStatisticsClickFlowOrder(boolean isLongVideo, int videoType) {
        LandscapePingbackSender.onStatisticsClickFlowOrder(isLongVideo, videoType);
    }

    /**
     * The caller's HashMap reference is passed on as is; this method makes no copy of it.
     */
    public static void onStatisticsNewPingbackNativeLandPlay(HashMap<String, String> properties) {
        PortraitPingbackSender.onStatisticsNewPingbackNativeLandPlay(properties);
    }

    public static void onStatisticsNewPingbackClickNativeEpisodeItem(HashMap<String, String> properties) {
        PortraitPingbackSender.onStatisticsNewPingbackClickNativeEpisodeItem(properties);
    }

    /**
     * The view point show events take videoType alone, while the matching click events also take
     * isLongVideo.
     */
    public static void onStatisticsViewPointShow(int videoType) {
        LandscapePingbackSender.onStatisticsViewPointShow(videoType);
    }

    public static void onStatisticsViewPointClick(boolean isLongVideo, int videoType) {
        LandscapePingbackSender.onStatisticsViewPointClick(isLongVideo, videoType);
    }

    public static void onStatisticsViewPointBottomAdTipShow(int videoType) {
        LandscapePingbackSender.onStatisticsViewPointBottomAdTipShow(videoType);
    }

    public static void onStatisticsViewPointBottomAdClick(boolean isLongVideo, int videoType) {
        LandscapePingbackSender.onStatisticsViewPointBottomAdClick(isLongVideo, videoType);
    }

    /**
     * The cast guide and cast button shows take videoType and a string, while the cast pop show
     * takes videoType only.
     */
    public static void onStatisticsCastGuideShow(int videoType, String s) {
        LandscapePingbackSender.onStatisticsCastGuideShow(videoType, s);
    }

    public static void onStatisticsCastButtonShow(int videoType, String s) {
        LandscapePingbackSender.onStatisticsCastButtonShow(videoType, s);
    }

    public static void onStatisticsCastPopShow(int videoType) {
        LandscapePingbackSender.onStatisticsCastPopShow(videoType);
    }

    /**
     * The cast click, VIP exit and VIP member events share the shape videoType, aids, tvids,
     * linkids, forwarded in that order.
     */
    public static void onStatisticsCastClickEpisode(int videoType, String aids, String tvids, String linkids) {
        LandscapePingbackSender.onStatisticsCastClickEpisode(videoType, aids, tvids, linkids);
    }

    /**
     * This episode number click sits among the cast events but goes to PortraitPingbackSender and
     * takes no arguments.
     */
    public static void onStatisticsClickEpisodeNumber() {
        PortraitPingbackSender.onStatisticsClickEpisodeNumber();
    }

    public static void onStatisticsCastClickItem(int videoType, String aids, String tvids, String linkids) {
        LandscapePingbackSender.onStatisticsCastClickItem(videoType, aids, tvids, linkids);
    }

    public static void onStatisticsCastVipExitShow(int videoType, String aids, String tvids, String linkids) {
        LandscapePingbackSender.onStatisticsCastVipExitShow(videoType, aids, tvids, linkids);
    }

    /**
     * The flow order show takes isLongVideo and a string, unlike the flow order click above, which
     * takes videoType.
     */
    public static void onStatisticsFlowOrderShow(boolean isLongVideo, String s) {
        LandscapePingbackSender.onStatisticsFlowOrderShow(isLongVideo, s);
    }

    public static void onStatisticsCastClickVipExitBtn(int videoType, String aids, String tvids, String linkids) {
        LandscapePingbackSender.onStatisticsCastClickVipExitBtn(videoType, aids, tvids, linkids);
    }

    public static void onStatisticsCastClickVipMember(int videoType, String aids, String tvids, String linkids) {
        LandscapePingbackSender.onStatisticsCastClickVipMember(videoType, aids, tvids, linkids);
    }

    /**
     * The live reserve add and cancel forwards pass isLive, not isLongVideo, as the first flag.
     */
    public static void onStatistcClickLiveAddReserveButton(boolean isLive, int videotype) {
        LandscapePingbackSender.onStatistcClickLiveAddReserveButton(isLive, videotype);
    }

    public static void onStatistcClickLiveCancelReserveButton(boolean isLive, int videotype) {
        LandscapePingbackSender.onStatistcClickLiveCancelReserveButton(isLive, videotype);
    }

    /**
     * Pads send directly in both orientations, using VALUE_RPAGE_FULL_PLAY in landscape and
     * VALUE_RPAGE_HALF_PLAY in portrait. The block "qtgg1" and rseat "half_ply_ggmgg" are the same
     * in both, and currentTime fills the last slot. isLong and videoType are used only on the
     * phone path.
     */
    public static void onStatisticAdSkipClick(boolean isLong, int videoType, int currentTime) {
        if (QYProperties.isClientPad()) {
            if (ScreenOrienUtils.isLandscapeForPad()) {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                        "qtgg1", "half_ply_ggmgg", currentTime);
            } else {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                        "qtgg1", "half_ply_ggmgg", currentTime);
            }
        } else {
            // Only phones reach this forward, and they pass all three arguments.
            LandscapePingbackSender.onStatisticAdSkipClick(isLong, videoType, currentTime);
        }
    }

    public static void onStatisticQimoPushClick(boolean isLongVideo, String aid, int videoType) {
        LandscapePingbackSender.onStatisticQimoPushClick(isLongVideo, aid, videoType);
    }

    /**
     * Collection success, failure and cancel each have their own forward taking isLong and
     * videoType. The caller picks which one to call from the outcome, since no result is examined
     * here.
     */
    public static void onStatisticAddCollectionSuccess(boolean isLong, int videoType) {
        LandscapePingbackSender.onStatisticAddCollectionSuccess(isLong, videoType);
    }

    public static void onStatisticAddCollectionFail(boolean isLong, int videoType) {
        LandscapePingbackSender.onStatisticAddCollectionFail(isLong, videoType);
    }

    public static void onStatisticCancelCollection(boolean isLong, int videoType) {
        LandscapePingbackSender.onStatisticCancelCollection(isLong, videoType);
    }

    public static void onStatisticNextVideoClick(int videoType) {
        LandscapePingbackSender.onStatisticNextVideoClick(videoType);
    }

    /**
     * The timer-finish quit takes videoType only, while the dialog events below also take isLong.
     */
    public static void onStatisticTimerFinishQuitTimer(int videoType) {
        LandscapePingbackSender.onStatisticTimerFinishQuitTimer(videoType);
    }

    public static void onStatisticTimerFinishDialogAutoQuit(boolean isLong, int videoType) {
        LandscapePingbackSender.onStatisticTimerFinishDialogAutoQuit(isLong, videoType);
    }

    public static void onStatisticTimerFinishDialogClosePlayerClick(boolean isLong, int videoType) {
        LandscapePingbackSender.onStatisticTimerFinishDialogClosePlayerClick(isLong, videoType);
    }

    public static void onStatisticTimerFinishDialogContinuePlayClick(boolean isLong, int videoType) {
        LandscapePingbackSender.onStatisticTimerFinishDialogContinuePlayClick(isLong, videoType);
    }

    public static void onStatisticTimerFinishDialogClickBackContinuePlay(boolean isLong, int videoType) {
        LandscapePingbackSender.onStatisticTimerFinishDialogClickBackContinuePlay(isLong, videoType);
    }

    /**
     * s, rAccelerator and albumId are forwarded in order, with no emptiness check.
     */
    public static void onStatisticFullScreenBackButtonClick(String s, String rAccelerator, String albumId) {
        LandscapePingbackSender.onStatisticFullScreenBackButtonClick(s, rAccelerator, albumId);
    }

    public static void onStatisticQimoChangeToPortraitClickBack(int videoType) {
        LandscapePingbackSender.onStatisticQimoChangeToPortraitClickBack(videoType);
    }

    /**
     * The address click and address display each take rAccelerator first, followed by the pingback
     * string the caller holds for that event.
     */
    public static void onStatisticAddressClick(String rAccelerator, String ad, String clkPingback) {
        LandscapePingbackSender.onStatisticAddressClick(rAccelerator, ad, clkPingback);
    }

    public static void onStatisticAddressDisplay(String rAccelerator, String showPingback) {
        LandscapePingbackSender.onStatisticAddressDisplay(rAccelerator, showPingback);
    }

    /**
     * The brightness and volume slides share one pattern. A pad in landscape sends with
     * VALUE_RPAGE_FULL_PLAY and a null block, and a pad in portrait sends with
     * VALUE_RPAGE_HALF_PLAY and block "bofangqi1". A phone forwards isLong and videoType to the
     * landscape sender, and videoType fills the last slot of the direct send.
     */
    public static void onStatisticSlipScreenUpBrightVideoPlay(boolean isLong, int videoType) {
        if (QYProperties.isClientPad()) {
            if (ScreenOrienUtils.isLandscapeForPad()) {
                // Only the rseat strings change between the brightness up, brightness down, volume
                // up and volume down methods, so changing one event's rseat means editing both
                // orientation branches.
                PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                        null, "full_ply_pmwshdld", videoType);
            } else {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                        "bofangqi1", "half_ply_pmwshdld", videoType);
            }
        } else {
            LandscapePingbackSender.onStatisticSlipScreenUpBrightVideoPlay(isLong, videoType);
        }
    }

    /**
     * Uses the same two-level pad and orientation check as the brightness-up method above, with
     * its own rseat pair.
     */
    public static void onStatisticSlipScreenDownBrightVideoPlay(boolean isLong, int videoType) {
        if (QYProperties.isClientPad()) {
            if (ScreenOrienUtils.isLandscapeForPad()) {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                        null, "full_ply_pmwxhdld", videoType);
            } else {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                        "bofangqi1", "half_ply_pmwxhdld", videoType);
            }
        } else {
            LandscapePingbackSender.onStatisticSlipScreenDownBrightVideoPlay(isLong, videoType);
        }
    }

    /**
     * The volume-up slide follows the same pad and orientation split as the brightness slides,
     * with videoType in the last slot.
     */
    public static void onStatisticSlipScreenUpVolumeVideoPlay(boolean isLong, int videoType) {
        if (QYProperties.isClientPad()) {
            if (ScreenOrienUtils.isLandscapeForPad()) {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                        null, "half_ply_pmwshdyl", videoType);
            } else {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                        "bofangqi1", "half_ply_pmwshdyl", videoType);
            }
        } else {
            LandscapePingbackSender.onStatisticSlipScreenUpVolumeVideoPlay(isLong, videoType);
        }
    }

    public static void onStatisticSlipScreenDownVolumeVideoPlay(boolean isLong, int videoType) {
        if (QYProperties.isClientPad()) {
            if (ScreenOrienUtils.isLandscapeForPad()) {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                        null, "half_ply_pmwxhdyl", videoType);
            } else {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                        "bofangqi1", "half_ply_pmwxhdyl", videoType);
            }
        } else {
            LandscapePingbackSender.onStatisticSlipScreenDownVolumeVideoPlay(isLong, videoType);
        }
    }

    /**
     * The seek slides differ from the brightness and volume ones in what fills the last slot.
     * currentTime is sent there, so videoType and isLong reach only the phone path.
     */
    public static void onStatisticSlipScreenBackwardVideoPlay(boolean isLong, int videoType, int currentTime) {
        if (QYProperties.isClientPad()) {
            if (ScreenOrienUtils.isLandscapeForPad()) {
                // Here the landscape and portrait branches carry different rseat strings, not just
                // a different rpage and block.
                PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                        null, "half_ply_pmwhhd", currentTime);
            } else {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                        "bofangqi1", "half_ply_pmwhtd", currentTime);
            }
        } else {
            LandscapePingbackSender.onStatisticSlipScreenBackwardVideoPlay(isLong, videoType, currentTime);
        }
    }

    /**
     * The forward seek keeps the same shape as the backward seek, with currentTime as the value.
     */
    public static void onStatisticSlipScreenForwardVideoPlay(boolean isLong, int videoType, int currentTime) {
        if (QYProperties.isClientPad()) {
            if (ScreenOrienUtils.isLandscapeForPad()) {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                        null, "half_ply_pmwshdld", currentTime);
            } else {
                PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_HALF_PLAY,
                        "bofangqi1", "half_ply_pmwshdld", currentTime);
            }
        } else {
            LandscapePingbackSender.onStatisticSlipScreenForwardVideoPlay(isLong, videoType, currentTime);
        }
    }

    /**
     * Both offline cache forwards start with a capital O, while their targets start with a
     * lowercase o.
     */
    public static void OnStatisticQimoOfflineCacheSuccess() {
        LandscapePingbackSender.onStatisticQimoOfflineCacheSuccess();
    }

    public static void OnStatisticQimoOfflineCacheFail() {
        LandscapePingbackSender.onStatisticQimoOfflineCacheFail();
    }

    public static void onStatisticAppstoreDownloadSuccessTipShow(int videoType) {
        LandscapePingbackSender.onStatisticAppstoreDownloadSuccessTipShow(videoType);
    }

    public static void onStatisticAppstoreDownloadSuccessTipClick(int videoType) {
        LandscapePingbackSender.onStatisticAppstoreDownloadSuccessTipClick(videoType);
    }

    /**
     * aId, tvId and puId are forwarded as three strings, with no null handling.
     */
    public static void onStatisticChangeDolbyBuyVipClick(String aId, String tvId, String puId) {
        LandscapePingbackSender.onStatisticChangeDolbyBuyVipClick(aId, tvId, puId);
    }

    /**
     * The Dolby, subtitle and language close clicks each pass only isLong.
     */
    public static void onStatisticChangeDolbyCloseClick(boolean isLong) {
        LandscapePingbackSender.onStatisticChangeDolbyCloseClick(isLong);
    }

    public static void onStatisticChangeSubtitleCloseClick(boolean isLong) {
        LandscapePingbackSender.onStatisticChangeSubtitleCloseClick(isLong);
    }

    public static void onStatisticChangeLanguageCloseClick(boolean isLong) {
        LandscapePingbackSender.onStatisticChangeLanguageCloseClick(isLong);
    }

    public static void onStatisticTimerCloseTipClickUse(int videoType) {
        LandscapePingbackSender.onStatisticTimerCloseTipClickUse(videoType);
    }

    public static void onStatisticTimerCloseTipClickClose(int videoType) {
        LandscapePingbackSender.onStatisticTimerCloseTipClickClose(videoType);
    }

    /**
     * 横屏切换清晰度弹出面板中的点击事件
     */
    public static void onStatisticRightLandRateClick(String way, String rate, int videoType) {
        // way and rate are strings supplied by the caller, and this method does not check them
        // against any list of rates.
        LandscapePingbackSender.onStatisticRightLandRateClick(way, rate, videoType);
    }

    public static void onStatisticVipPanelShow(boolean isLong, int videoType, String aId) {
        LandscapePingbackSender.onStatisticVipPanelShow(isLong, videoType, aId);
    }

    /**
     * 全屏购买信息弹窗 点击购买VIP
     */
    public static void onStatisticBuyinfoPanelBuyVipClick(boolean isLong, int videoType) {
        // The buy-info panel forwards, for both the main buttons and the sub-links, all take
        // isLong and videoType and differ only in the target method.
        LandscapePingbackSender.onStatisticBuyinfoPanelBuyVipClick(isLong, videoType);
    }

    /**
     * 全屏购买信息弹窗 点击购买单点
     */
    public static void onStatisticBuyinfoPanelBuyVideoClick(boolean isLong, int videoType) {
        LandscapePingbackSender.onStatisticBuyinfoPanelBuyVideoClick(isLong, videoType);
    }

    /**
     * 全屏购买信息弹窗 点击片包跳转
     */
    public static void onStatisticBuyinfoPanelBuyPackageClick(boolean isLong, int videoType) {
        LandscapePingbackSender.onStatisticBuyinfoPanelBuyPackageClick(isLong, videoType);
    }

    /**
     * 购买信息弹窗子链接 点击购买VIP
     */
    public static void onStatisticBuyinfoPanelSubLinkBuyVipClick(boolean isLong, int videoType) {
        LandscapePingbackSender.onStatisticBuyinfoPanelSubLinkBuyVipClick(isLong, videoType);
    }

    /**
     * 购买信息弹窗子链接 点击购买单点
     */
    public static void onStatisticBuyinfoPanelSubLinkBuyVideoClick(boolean isLong, int videoType) {
        LandscapePingbackSender.onStatisticBuyinfoPanelSubLinkBuyVideoClick(isLong, videoType);
    }

    /**
     * 横屏选集面板
     */
    public static void onStatisticLandscapeEpisodeClick(int videoType) {
        LandscapePingbackSender.onStatisticLandscapeEpisodeClick(videoType);
    }

    /**
     * The lock, pause-or-play and next button clicks carry no arguments.
     */
    public static void onStatisticLandLockScreenClick() {
        LandscapePingbackSender.onStatisticLandLockScreenClick();
    }

    public static void onStatisticLandPauseOrPlay() {
        LandscapePingbackSender.onStatisticLandPauseOrPlay();
    }

    public static void onStatisticLandNextButtonClick() {
        LandscapePingbackSender.onStatisticLandNextButtonClick();
    }

    public static void onStatisticNextTipButtonClick(boolean isLong) {
        LandscapePingbackSender.onStatisticNextTipButtonClick(isLong);
    }

    public static void onStatisticLandRateClick(String rpage) {
        LandscapePingbackSender.onStatisticLandRateClick(rpage);
    }

    public static void onStatisticLandEpisodeClick() {
        LandscapePingbackSender.onStatisticLandEpisodeClick();
    }

    /**
     * Each player size option (full, 100, 75 and 50) and the jump setting has its own
     * argument-free forward. The size is chosen by which method is called, not by a parameter.
     */
    public static void onStatisticonLandSettingPlayerSizeFullClick() {
        LandscapePingbackSender.onStatisticonLandSettingPlayerSizeFullClick();
    }

    public static void onStatisticonLandSettingPlayerSize100Click() {
        LandscapePingbackSender.onStatisticonLandSettingPlayerSize100Click();
    }

    public static void onStatisticonLandSettingPlayerSize75Click() {
        LandscapePingbackSender.onStatisticonLandSettingPlayerSize75Click();
    }

    public static void onStatisticonLandSettingPlayerSize50Click() {
        LandscapePingbackSender.onStatisticonLandSettingPlayerSize50Click();
    }

    public static void onStatisticonLandSettingPlayerJumpClick() {
        LandscapePingbackSender.onStatisticonLandSettingPlayerJumpClick();
    }

    /**
     * isClose and isShow are the sole flags of the download-player Dolby click and show forwards.
     */
    public static void onStatisticLandDownloadPlayerClickDolby(boolean isClose) {
        LandscapePingbackSender.onStatisticLandDownloadPlayerClickDolby(isClose);
    }

    public static void onStatisticLandDownloadPlayerShowDolby(boolean isShow) {
        LandscapePingbackSender.onStatisticLandDownloadPlayerShowDolby(isShow);
    }

    /**
     * Pads always send directly with VALUE_RPAGE_FULL_PLAY and a null block, without checking
     * isLandscapeForPad. Phones forward videoType to the landscape sender.
     */
    public static void onStatisticLandscapeAutoSkipSlideOpenClick(int videoType) {
        if (QYProperties.isClientPad()) {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                    null, "full_ply_tgptw", videoType);
        } else {
            LandscapePingbackSender.onStatisticLandscapeAutoSkipSlideOpenClick(videoType);
        }
    }

    /**
     * Close counterpart of the auto-skip open method, differing only in the rseat and in the
     * landscape sender method reached.
     */
    public static void onStatisticLandscapeAutoSkipSlideCloseClick(int videoType) {
        if (QYProperties.isClientPad()) {
            PlayerPingbackController.getInstance().sendLongyuanPingback(20, null, LongyuanPingbackConstants.VALUE_RPAGE_FULL_PLAY,
                    null, "full_ply_gbtgptw", videoType);
        } else {
            LandscapePingbackSender.onStatisticLandscapeAutoSkipSlideCloseClick(videoType);
        }
    }

    /**
     * onStatisticGyroClick1 and onStatisticGyroClick are distinct forwards, each reaching its own
     * sender method, and both take rpage.
     */
    public static void onStatisticGyroClick1(String rpage) {
        LandscapePingbackSender.onStatisticGyroClick1(rpage);
    }

    public static void onStatisticGyroClick(String rpage) {
        LandscapePingbackSender.onStatisticGyroClick(rpage);
    }

    /**
     * The half and full gesture events take no arguments.
     */
    public static void onStatisticGestureHalf() {
        LandscapePingbackSender.onStatisticGestureHalf();
    }

    public static void onStatisticGestureFull() {
        LandscapePingbackSender.onStatisticGestureFull();
    }

    public static void onStatisticLandVrClick(String rpage) {
        LandscapePingbackSender.onStatisticLandVrClick(rpage);
    }

    public static void onStatisticDragRightLandscapeSettingBrightSeekBarNew() {
        LandscapePingbackSender.onStatisticDragRightLandscapeSettingBrightSeekBarNew();
    }

    public static void onStatisticDragLeftLandscapeSettingBrightSeekBarNew() {
        LandscapePingbackSender.onStatisticDragLeftLandscapeSettingBrightSeekBarNew();
    }

    public static void onStatisticLandSettingPlayerSubtitleClick() {
        LandscapePingbackSender.onStatisticLandSettingPlayerSubtitleClick();
    }

    public static void onStatisticLandPlayerAudioTrackClick() {
        LandscapePingbackSender.onStatisticLandPlayerAudioTrackClick();
    }

    /**
     * The video-end, 30, 60 and 90 minute timer choices each have their own forward taking
     * videoType, while the close-player event takes nothing.
     */
    public static void onStatisticTimerCloseVideoEnd(int videoType) {
        LandscapePingbackSender.onStatisticTimerCloseVideoEnd(videoType);
    }

    public static void onStatisticTimerClose30Minites(int videoType) {
        LandscapePingbackSender.onStatisticTimerClose30Minites(videoType);
    }

    public static void onStatisticTimerClose60Minites(int videoType) {
        LandscapePingbackSender.onStatisticTimerClose60Minites(videoType);
    }

    public static void onStatisticTimerClose90Minites(int videoType) {
        LandscapePingbackSender.onStatisticTimerClose90Minites(videoType);
    }

    public static void onStatisticTimerClosePlayer() {
        LandscapePingbackSender.onStatisticTimerClosePlayer();
    }

    public static void onStatisticClickSpeed(String rseat) {
        LandscapePingbackSender.onStatisticClickSpeed(rseat);
    }

    /**
     * r, startTime as a long, videoType and currentTime as an int are passed in that order.
     * Because startTime and currentTime have different widths, they are not interchangeable at the
     * call site.
     */
    public static void onStatisticSendPlayerScorePlayTime(String r, long startTime, int videoType, int currentTime) {
        LandscapePingbackSender.onStatisticSendPlayerScorePlayTime(r, startTime, videoType, currentTime);
    }

    /**
     * The score events from here take videoType, except the 30-minute task-done forward, whose
     * only parameter is named taskType.
     */
    public static void onStatisticNotloginPlayerScore30minCompeletToastShow(int videoType) {
        LandscapePingbackSender.onStatisticNotloginPlayerScore30minCompeletToastShow(videoType);
    }

    /**
     * 已登录用户观看满30分钟的积分toast展示
     */
    public static void onStatisticLoginPlayerScore30minCompeletToastShow(int videoType) {
        LandscapePingbackSender.onStatisticLoginPlayerScore30minCompeletToastShow(videoType);
    }

    public static void onStatisticPlayerScore30minCompeletClickToLogin(int videoType) {
        LandscapePingbackSender.onStatisticPlayerScore30minCompeletClickToLogin(videoType);
    }

    public static void onStatisticPlayerScore30minCompeletLoginViewShow(int videoType) {
        LandscapePingbackSender.onStatisticPlayerScore30minCompeletLoginViewShow(videoType);
    }

    public static void onStatisticNotloginPlayerScoreSharePanelShow(int videoType) {
        LandscapePingbackSender.onStatisticNotloginPlayerScoreSharePanelShow(videoType);
    }

    public static void onStatisticNotloginPlayerScoreSharePanelButtonClick(int videoType) {
        LandscapePingbackSender.onStatisticNotloginPlayerScoreSharePanelButtonClick(videoType);
    }

    public static void onStatisticLoginPlayerScoreShareToastShow(int videoType) {
        LandscapePingbackSender.onStatisticLoginPlayerScoreShareToastShow(videoType);
    }

    public static void onStatisticPlayerScoreShareTaskHaveDone(int videoType) {
        LandscapePingbackSender.onStatisticPlayerScoreShareTaskHaveDone(videoType);
    }

    public static void onStatisticPlayerScore30minTaskHaveDone(int taskType) {
        LandscapePingbackSender.onStatisticPlayerScore30minTaskHaveDone(taskType);
    }

    /**
     * Dislike and like go to PortraitPingbackSender with videoType only.
     */
    public static void onStatisticDislikeVideo(int videoType) {
        PortraitPingbackSender.onStatisticDislikeVideo(videoType);
    }

    public static void onStatisticLikeVideo(int videoType) {
        PortraitPingbackSender.onStatisticLikeVideo(videoType);
    }

    /**
     * isFull, the VIDEO_TYPE value vt and seekTime are passed through. The panel download forward
     * below has the same parameters but reaches a different sender method.
     */
    public static void onStatisticDownloadVideo(boolean isFull, VIDEO_TYPE vt, int seekTime) {
        PortraitPingbackSender.onStatisticDownloadVideo(isFull, vt, seekTime);
    }

    /**
     * The education package buy and card see-more clicks share r, block, rseat, qpId and seekTime,
     * in one order.
     */
    public static void onStatisticEducationPackageBuyClick(String r, String block, String rseat, String qpId, int seekTime) {
        PortraitPingbackSender.onStatisticEducationPackageBuyClick(r, block, rseat, qpId, seekTime);
    }

    public static void onStatisticCardSeeMoreClick(String r, String block, String rseat, String qpId, int seekTime) {
        PortraitPingbackSender.onStatisticCardSeeMoreClick(r, block, rseat, qpId, seekTime);
    }

    /**
     * The scroll, drag and tag change events each pass one int named seek.
     */
    public static void onStatisticPortraitEpisodeScrollDragTag(int seek) {
        PortraitPingbackSender.onStatisticPortraitEpisodeScrollDragTag(seek);
    }

    public static void onStatisticEducationPanelShow(String tvId, String aId, int seek) {
        PortraitPingbackSender.onStatisticEducationPanelShow(tvId, aId, seek);
    }

    public static void onStatisticEpisodePanelScrollDragTag(int seek) {
        PortraitPingbackSender.onStatisticEpisodePanelScrollDragTag(seek);
    }

    public static void onStatisticEpisodeUserScrollTag(int seek) {
        PortraitPingbackSender.onStatisticEpisodeUserScrollTag(seek);
    }

    public static void onStatisticEpisodeUserClickTagChange(int seek) {
        PortraitPingbackSender.onStatisticEpisodeUserClickTagChange(seek);
    }

    public static void onStatisticDownloadPanelVideo(boolean isFull, VIDEO_TYPE vt, int seekTime) {
        PortraitPingbackSender.onStatisticDownloadPanelVideo(isFull, vt, seekTime);
    }

    public static void onStatisticShowVVGraph(int seek) {
        PortraitPingbackSender.onStatisticShowVVGraph(seek);
    }

    /**
     * couponsData is passed as given, including null, together with isLong and retain. The show
     * and click dialog forwards take identical arguments.
     */
    public static void onStatisticShowDownloadDialog(boolean isLong, CouponsData couponsData, boolean retain) {
        LandscapePingbackSender.onStatisticShowDownloadDialog(isLong, couponsData, retain);
    }

    public static void onStatisticClickDownloadDialog(boolean isLong, CouponsData couponsData, boolean retain) {
        LandscapePingbackSender.onStatisticClickDownloadDialog(isLong, couponsData, retain);
    }

    /**
     * The Dolby on, off, invalid and button show events take videoType, while auto open takes
     * none.
     */
    public static void onStatisticDolbyOnClick(int videoType) {
        LandscapePingbackSender.onStatisticDolbyOnClick(videoType);
    }

    public static void onStatisticDolbyOffClick(int videoType) {
        LandscapePingbackSender.onStatisticDolbyOffClick(videoType);
    }

    public static void onStatisticInvalidDolbyClick(int videoType) {
        LandscapePingbackSender.onStatisticInvalidDolbyClick(videoType);
    }

    public static void onStatisticDolbyButtonShow(int videoType) {
        LandscapePingbackSender.onStatisticDolbyButtonShow(videoType);
    }

    public static void onStatisticAutoOpenDolby() {
        LandscapePingbackSender.onStatisticAutoOpenDolby();
    }

    public static void onStatisticDownloadButtonShow(String r) {
        PortraitPingbackSender.onStatisticDownloadButtonShow(r);
    }

    //码率提示关闭点击
    public static void onStatisticRateTipCloseClick(boolean isLong) {
        LandscapePingbackSender.onStatisticRateTipCloseClick(isLong);
    }

    //尊享VIP下的广告折叠栏
    public static void OnSaveVIPPreADTimeTipsShow() {
        // The method name starts with a capital O, while its target starts with a lowercase o.
        LandscapePingbackSender.onSaveVIPPreADTimeTipsShow();
    }

    /**
     * For 视频摘抄，first time icon click
     */
    public static void onStatisticFirstCaptureVideoCircleIconClick() {
        LandscapePingbackSender.onStatisticFirstCaptureVideoCircleIconClick();
    }

    /**
     * For 视频摘抄，vote entrance click
     *
     * @param r        rpage
     * @param block    block
     * @param rseat    rseat
     */
    public static void onStatisticLandVoteIconClick(String r, String block, String rseat) {
        // r, block and rseat are forwarded in order, and the share capture click below takes the
        // same three.
        LandscapePingbackSender.onStatisticLandVoteIconClick(r, block, rseat);
    }
    
    /**
     * For 视频摘抄，capture icon click
     */
    public static void onStatisticCaptureIconClick() {
        LandscapePingbackSender.onStatisticCaptureIconClick();
    }

    /**
     * For 视频摘抄，share capture entrance click
     *
     * @param r         rpage
     * @param block     block
     * @param rseat     rseat
     */
    public static void onStatisticShareCaptureClick(String r, String block, String rseat) {
        LandscapePingbackSender.onStatisticShareCaptureClick(r, block, rseat);
    }

    /**
     * For 视频摘抄，"capture view" show
     */
    public static void onStatisticCaptureViewShow() {
        // The capture view, count-down, preview, stop and edit-title forwards from here take no
        // arguments and have no device check.
        LandscapePingbackSender.onStatisticCaptureViewShow();
    }

    /**
     * For 视频摘抄，"capture view" cancel click
     */
    public static void onStatisticCaptureViewClickCancel() {
        LandscapePingbackSender.onStatisticCaptureViewClickCancel();
    }

    /**
     * For 视频摘抄，"capture count down" close click
     */
    public static void onStatisticCaptureCountTimeCloseClick() {
        LandscapePingbackSender.onStatisticCaptureCountTimeCloseClick();
    }

    /**
     * For 视频摘抄，"capture video" close
     */
    public static void onStatisticCapturePreViewVideoCloseClick() {
        LandscapePingbackSender.onStatisticCapturePreViewVideoCloseClick();
    }

    /**
     * For 视频摘抄，capture video stop button click
     */
    public static void onStatisticCaptureVideoClickStopButton() {
        LandscapePingbackSender.onStatisticCaptureVideoClickStopButton();
    }

    /**
     * For 视频摘抄，edit title click
     */
    public static void onStatisticCaptureVideoEditTitleClick() {
        LandscapePingbackSender.onStatisticCaptureVideoEditTitleClick();
    }

    /**
     * For 视频摘抄，edit title submit
     */
    public static void onStatisticCaptureVideoEditTitleSubmit() {
        LandscapePingbackSender.onStatisticCaptureVideoEditTitleSubmit();
    }

    /**
     * For 视频摘抄，edit title submit success
     */
    public static void onStatisticCaptureVideoEditTitleSubmitSuccess() {
        LandscapePingbackSender.onStatisticCaptureVideoEditTitleSubmitSuccess();
    }

    /**
     * For 视频摘抄，edit title cancel
     */
    public static void onStatisticCaptureVideoEditTitleCancel() {
        LandscapePingbackSender.onStatisticCaptureVideoEditTitleCancel();
    }

    /**
     * For 视频摘抄，edit title continue
     */
    public static void onStatisticCaptureVideoEditTitleContinue() {
        LandscapePingbackSender.onStatisticCaptureVideoEditTitleContinue();
    }

    /**
     * For 视频摘抄，capture video result page show
     */
    public static void onStatisticCaptureVideoResultPageShow() {
        LandscapePingbackSender.onStatisticCaptureVideoResultPageShow();
    }

    /**
     * For 视频摘抄，has login user view gain score tip show
     */
    public static void onStatisticCaptureVideoHasLoginUserToGetScoreTipShow() {
        // The logged-in and not-logged-in score tips are separate forwards, so the caller chooses
        // between them by login state.
        LandscapePingbackSender.onStatisticCaptureVideoHasLoginUserToGetScoreTipShow();
    }

    /**
     * For 视频摘抄，not login user view gain score tip show
     */
    public static void onStatisticCaptureVideoNotLoginUserToGetScoreTipShow() {
        LandscapePingbackSender.onStatisticCaptureVideoNotLoginUserToGetScoreTipShow();
    }

    public static void onStatisticSolvevia(String rAccelerator) {
        LandscapePingbackSender.onStatisticSolvevia(rAccelerator);
    }

    /**
     * Two flags are passed, finishNetDataSize then isMobile.
     */
    public static void onStatisticNetDataSizeShow(boolean finishNetDataSize, boolean isMobile) {
        LandscapePingbackSender.onStatisticNetDataSizeShow(finishNetDataSize, isMobile);
    }

    public static void onStatisticNetDataSizeClickPlay(boolean isLong) {
        LandscapePingbackSender.onStatisticNetDataSizeClickPlay(isLong);
    }

    //1.只你可见展示打点
    public static void onstatisticOnlyYouLayerShowPingback(String rpage) {
        LandscapePingbackSender.onstatisticOnlyYouLayerShowPingback(rpage);
    }

    //2.点击只你可见Btn打点
    public static void onstatisticOnlyYouBtnClickPingback(String rpage) {
        LandscapePingbackSender.onstatisticOnlyYouBtnClickPingback(rpage);
    }

    //3.头部点击只你可见打点
    public static void onstatisticOnlyYouIconClickPingback(String rpage) {
        LandscapePingbackSender.onstatisticOnlyYouIconClickPingback(rpage);
    }

    //4.点击只你可见弹出Item打点
    public static void onstatisticOnlyYouLayerItemClickPingback(String diffBlock, String rpage) {
        // diffBlock precedes rpage here, while the other OnlyYou forwards take rpage alone.
        LandscapePingbackSender.onstatisticOnlyYouLayerItemClickPingback(diffBlock, rpage);
    }

    // pk预测——点击pk卡片
    public static void onStatisticPortraitClickPKCard(String s) {
        // Despite Portrait in its name, the PK card click goes to LandscapePingbackSender. So do
        // the portrait share popup events and the portrait audio panel events further down.
        LandscapePingbackSender.onStatisticPortraitClickPKCard(s);
    }

    //实时反馈——点击气泡
    public static void onStatisticClickAnimationTips(String r) {
        LandscapePingbackSender.onStatisticClickAnimationTips(r);
    }

    //实时反馈——点击关闭气泡
    public static void onStatisticClickAnimationTipsClose() {
        LandscapePingbackSender.onStatisticClickAnimationTipsClose();
    }

    //全屏免流后展示福利免流条幅并点击立即免流打点
    public static void onStatisticsClickFreeNetDataFullPlay(int type) {
        // type is an int passed through unchanged.
        LandscapePingbackSender.onStatisticsClickFreeNetDataFullPlay(type);
    }

    //实时反馈——气泡展示
    public static void onStatisticAnimationTipsShow(String s, String tvId, int liveTime) {
        // liveTime is an int forwarded together with s and tvId.
        LandscapePingbackSender.onStatisticAnimationTipsShow(s, tvId, liveTime);
    }

    //直播点赞引导——点击关闭分享气泡
    public static void onStatisticsClickPortraitSharePopupWindowClose() {
        LandscapePingbackSender.onStatisticsClickPortraitSharePopupWindowClose();
    }

    //直播点赞引导——点击赚取点赞
    public static void onStatisticsClickPortraitSharePopupWindowGet() {
        LandscapePingbackSender.onStatisticsClickPortraitSharePopupWindowGet();
    }

    //直播点赞引导——弹出分享气泡
    public static void onStatisticsShowPortraitSharePopupWindow() {
        LandscapePingbackSender.onStatisticsShowPortraitSharePopupWindow();
    }

    public static void onStatisticsCastPopClicked(int videoType) {
        LandscapePingbackSender.onStatisticsCastPopClicked(videoType);
    }

    /**
     * 播放器打点打开ABlogic接口，rpage为空时不打点
     */
    public static void onStatisticsShowABLogic(boolean isLong, String rpage) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so a null or empty
        // rpage sends nothing. Any other value, including one made only of spaces, is forwarded
        // with isLong.
        if (!TextUtils.isEmpty(rpage))
            LandscapePingbackSender.onStatisticsShowABLogic(isLong, rpage);
    }

    /**
     * 视频摘抄，点击
     */
    public static void onStatisticCaptureVideoClick(boolean isLong) {
        LandscapePingbackSender.onStatisticCaptureVideoClick(isLong);
    }

    /**
     * 视频摘抄，登录确认
     */
    public static void onStatisticCaptureVideoClickLoginOK() {
        LandscapePingbackSender.onStatisticCaptureVideoClickLoginOK();
    }

    /**
     * 视频摘抄，登录取消
     */
    public static void onStatisticCaptureVideoClickLoginCancel() {
        LandscapePingbackSender.onStatisticCaptureVideoClickLoginCancel();
    }

    /**
     * 视频摘抄，makesure
     */
    public static void onStatisticCaptureVideoFinishButtonClick() {
        LandscapePingbackSender.onStatisticCaptureVideoFinishButtonClick();
    }

    /**
     * 视频摘抄，生成视频成功
     */
    public static void onStatisticCaptureVideoCreatSuccess() {
        LandscapePingbackSender.onStatisticCaptureVideoCreatSuccess();
    }

    /**
     * 视频摘抄，查询视频失败次数
     */
    public static void onStatisticCaptureVideoQueryFail() {
        LandscapePingbackSender.onStatisticCaptureVideoQueryFail();
    }


    //横屏影迷打点
    public static void onShowLandMovieRatingEntrance(String r, String block, String rseat, String tvId) {
        LandscapePingbackSender.onShowLandMovieRatingEntrance(r, block, rseat, tvId);
    }

    /**
     * ratingNum is a String here, while the pad rating-submit-recommend forward further down takes
     * an int ratingNum. block comes before r1 and rseat.
     */
    public static void onClickLandMovieRatingSubmit(String tvId, String ratingNum, int ratingType, String block, String r1, String rseat) {
        LandscapePingbackSender.onClickLandMovieRatingSubmit(tvId, ratingNum, ratingType, block, r1, rseat);
    }

    public static void onClickLandMovieRatingClose(String r) {
        LandscapePingbackSender.onClickLandMovieRatingClose(r);
    }

    /**
     * 横屏-点击影片评分
     */
    public static void onClickLandMovieScoreIcon() {
        LandscapePingbackSender.onClickLandMovieScoreIcon();
    }

    //平版影迷打点
    public static void onShowMovieRatingEntrance() {
        LandscapePingbackSender.onShowMovieRatingEntrance();
    }

    /**
     * isLandscape is supplied by the caller; ScreenOrienUtils is not consulted in this method.
     */
    public static void onClickMovieRatingEntrance(boolean isLandscape) {
        LandscapePingbackSender.onClickMovieRatingEntrance(isLandscape);
    }

    /**
     * 平板-点击评分提交
     */
    public static void onClickMovieRatingSubmit() {
        LandscapePingbackSender.onClickMovieRatingSubmit();
    }

    /**
     * 平板-评分提交推荐
     */
    public static void onClickMovieRatingSubmitRecommend(boolean isShow, int ratingNum, String block, String r, String rseat) {
        // The parameter order is isShow, ratingNum, block, r, rseat.
        LandscapePingbackSender.onClickMovieRatingSubmitRecommend(isShow, ratingNum, block, r, rseat);
    }

    /**
     * 平板-点击全屏评分气泡关闭
     */
    public static void onClickMovieRatingClose() {
        LandscapePingbackSender.onClickMovieRatingClose();
    }

    /**
     * The show forward takes rpage and the click forward takes rseat.
     */
    public static void onStatisticsShowTaldeNexLayer(String rpage) {
        LandscapePingbackSender.onStatisticsShowTaldeNexLayer(rpage);
    }

    public static void onStatisticsClickTaldeNexLayer(String rseat) {
        LandscapePingbackSender.onStatisticsClickTaldeNexLayer(rseat);
    }

    public static void onSegmentVideoEndShow(boolean isLong, int videoType) {
        LandscapePingbackSender.onSegmentVideoEndShow(isLong, videoType);
    }

    /**
     * The argument order is videoType, aid, tvid, r.
     */
    public static void onSegmentVideoClick(int videoType, String aid, String tvid, String r) {
        LandscapePingbackSender.onSegmentVideoClick(videoType, aid, tvid, r);
    }

    //品味FV/FC广告挂片打点
    public static void onStatisticFcOrFv(String rAccelerator) {
        LandscapePingbackSender.onStatisticFcOrFv(rAccelerator);
    }

    //全屏点击音频模式按钮
    public static void onStatisticFullPanelAudioIconClick(boolean isVip) {
        // isVip is the only value passed for the full and portrait audio icon clicks.
        LandscapePingbackSender.onStatisticFullPanelAudioIconClick(isVip);
    }

    //平版点击音频模式按钮
    public static void onStatisticPortraitPanelAudioIconClick(boolean isVip) {
        LandscapePingbackSender.onStatisticPortraitPanelAudioIconClick(isVip);
    }

    //音频模式从全屏返回视频控制栏
    public static void onStatisticFullAudioPanelBackToVideoClick() {
        LandscapePingbackSender.onStatisticFullAudioPanelBackToVideoClick();
    }

    //音频模式从平版返回视频控制栏
    public static void onStatisticPortraitAudioPanelBackToVideoClick() {
        LandscapePingbackSender.onStatisticPortraitAudioPanelBackToVideoClick();
    }

    //音频模式wifi转移动，点击继续播放
    public static void onStatisticAudioWifiToMobileContinuePlay(boolean isVip) {
        LandscapePingbackSender.onStatisticAudioWifiToMobileContinuePlay(isVip);
    }

    //音频模式，音频转视频
    public static void onStatisticAudioToVideoLoadingShow(boolean isVip, String aId, String tvId, String parentId) {
        // The audio mode show and error forwards from here share isVip, aId, tvId and parentId, in
        // that order.
        LandscapePingbackSender.onStatisticAudioToVideoLoadingShow(isVip, aId, tvId, parentId);
    }

    //音频模式，视频转音频
    public static void onStatisticVideoToAudioLoadingShow(boolean isVip, String aId, String tvId, String parentId) {
        LandscapePingbackSender.onStatisticVideoToAudioLoadingShow(isVip, aId, tvId, parentId);
    }

    //音频模式，视频转音频不支持弹窗展示
    public static void onStatisticVideoNotSupportToAudio(boolean isVip, String aId, String tvId, String parentId) {
        LandscapePingbackSender.onStatisticVideoNotSupportToAudio(isVip, aId, tvId, parentId);
    }

    //音频模式，切换音频失败
    public static void onStatisticAudioPlayError(boolean isVip, String aId, String tvId, String parentId) {
        LandscapePingbackSender.onStatisticAudioPlayError(isVip, aId, tvId, parentId);
    }

    //音频模式，WIFI切换为移动网络提示
    public static void onStatisticMobileToAudioTipShow(boolean isVip, String aId, String tvId, String parentId) {
        LandscapePingbackSender.onStatisticMobileToAudioTipShow(isVip, aId, tvId, parentId);
    }

    //音频模式，从仅播放音频返回视频模式
    public static void onStatisticBackToVideoShow(boolean isVip, String aId, String tvId, String parentId) {
        LandscapePingbackSender.onStatisticBackToVideoShow(isVip, aId, tvId, parentId);
    }

    //音频模式，从视频切换仅播放音频
    public static void onStatisticSwitchToAudioShow(boolean isVip, String aId, String tvId, String parentId) {
        LandscapePingbackSender.onStatisticSwitchToAudioShow(isVip, aId, tvId, parentId);
    }

    //音频模式，设置面板
    public static void onStatisticAudioModePanelClick(boolean isFull) {
        LandscapePingbackSender.onStatisticAudioModePanelClick(isFull);
    }

    //片段视频落页面
    public static void segmentVideoChangetoLand() {
        LandscapePingbackSender.segmentVideoChangetoLand();
    }

    //横屏-VIP蒙层 展示
    public static void onCastBtnInVipMaskShow() {
        LandscapePingbackSender.onCastBtnInVipMaskShow();
    }

    //横屏-VIP蒙层 点击
    public static void onCastBtnInVipMaskClick() {
        LandscapePingbackSender.onCastBtnInVipMaskClick();
    }

    /**
     * 平板VIP赠送入口点击
     */
    public static void onClickVipGiveIconPingback() {
        // The VIP give forwards that follow take no arguments, except the channel item click,
        // which passes an int type.
        LandscapePingbackSender.onClickVipGiveIconPingback();
    }

    /**
     * 平板VIP赠送入口展示
     */
    public static void onShowVipGiveIconPingback() {
        LandscapePingbackSender.onShowVipGiveIconPingback();
    }

    /**
     * 对应功能icon无此功能提示 - 平版VIP赠送未赠送入口点击
     */
    public static void onClickVipGiveTabPingback() {
        LandscapePingbackSender.onClickVipGiveTabPingback();
    }

    /**
     * 对应功能icon无此功能提示 - 平版VIP赠送未赠送入口展示
     */
    public static void onShowVipGiveTabPingback() {
        LandscapePingbackSender.onShowVipGiveTabPingback();
    }

    /**
     * VIP赠送，渠道页-机会提示 - 未赠送提示展示
     */
    public static void onShowVipGiveTipsNoConsumePingback() {
        LandscapePingbackSender.onShowVipGiveTipsNoConsumePingback();
    }

    /**
     * VIP赠送，渠道页-机会提示 - 已赠送提示展示
     */
    public static void onShowVipGiveTipsConsumePingback() {
        LandscapePingbackSender.onShowVipGiveTipsConsumePingback();
    }

    /**
     * VIP赠送，渠道页-机会提示 - 未赠送提示点击
     */
    public static void onClickVipGiveTipsNoConsumePingback() {
        LandscapePingbackSender.onClickVipGiveTipsNoConsumePingback();
    }

    /**
     * VIP赠送，渠道页-机会提示 - 已赠送提示点击
     */
    public static void onClickVipGiveTipsConsumePingback() {
        LandscapePingbackSender.onClickVipGiveTipsConsumePingback();
    }

    /**
     * VIP赠送，渠道页-item - 某行某个item点击
     *
     * @param type 点击的渠道类型
     */
    public static void onClickVipGiveQuDaoItemPingback(int type) {
        LandscapePingbackSender.onClickVipGiveQuDaoItemPingback(type);
    }

    /**
     * VIP赠送，点击浮层 - 购买VIP
     */
    public static void onClickVipGiveDialogBuyVipPingback() {
        LandscapePingbackSender.onClickVipGiveDialogBuyVipPingback();
    }

    /**
     * VIP赠送，点击浮层 - 登录或跳转单点
     */
    public static void onClickVipGiveDialogLoginOrBuyPingback() {
        LandscapePingbackSender.onClickVipGiveDialogLoginOrBuyPingback();
    }

    /**
     * VIP赠送，VIP推荐 - 亲爱的用户，请选择赠送的对象（使用赠送券）浮层
     */
    public static void onShowVipGiveUsingCouponPingback() {
        LandscapePingbackSender.onShowVipGiveUsingCouponPingback();
    }

    /**
     * VIP赠送，新建浮层 - 购买单点浮层
     */
    public static void onShowVipGiveBuyVideoPingback() {
        LandscapePingbackSender.onShowVipGiveBuyVideoPingback();
    }

    /**
     * VIP赠送，VIP推荐 - 暂无赠送的次数 浮层
     */
    public static void onShowVipGiveNoSendTimesPingback() {
        LandscapePingbackSender.onShowVipGiveNoSendTimesPingback();
    }

    /**
     * VIP赠送，VIP推荐 - 亲爱的用户，您的账号未登录 浮层
     */
    public static void onShowVipGiveUnloginPingback() {
        LandscapePingbackSender.onShowVipGiveUnloginPingback();
    }

    /**
     * VIP赠送，VIP推荐 - 暂无赠送的次数 浮层-暂不购买
     */
    public static void onClickVipGiveNoSendTimesCancelBtnPingback() {
        LandscapePingbackSender.onClickVipGiveNoSendTimesCancelBtnPingback();
    }

    /**
     * VIP赠送，VIP推荐 - 亲爱的用户，您的账号未登录 浮层-暂不购买
     */
    public static void onClickVipGiveUnloginCancelBtnPingback() {
        LandscapePingbackSender.onClickVipGiveUnloginCancelBtnPingback();
    }

    /**
     * VIP赠送，渠道页-Icon - 关闭Icon点击
     */
    public static void onClickVipGiveCloseIconPingback() {
        LandscapePingbackSender.onClickVipGiveCloseIconPingback();
    }

    /**
     * VIP赠送，弹窗 - 亲，请先使用赠送券再购买VIP 点击使用赠送券
     */
    public static void onClickVipGiveUsingCouponPingback() {
        LandscapePingbackSender.onClickVipGiveUsingCouponPingback();
    }

    /**
     * VIP赠送，点击浮层 - 新建-使用赠送券
     */
    public static void onClickVipGiveTipsUsingCouponPingback() {
        LandscapePingbackSender.onClickVipGiveTipsUsingCouponPingback();
    }

    /**
     * VIP赠送，点击浮层 - 新建-购买单点
     */
    public static void onClickVipGiveTipsBuyVideoPingback() {
        LandscapePingbackSender.onClickVipGiveTipsBuyVideoPingback();
    }

    /**
     * VIP赠送，新建浮层 - 点击购买单点
     */
    public static void onClickVipGiveBuyVideoPingback() {
        LandscapePingbackSender.onClickVipGiveBuyVideoPingback();
    }

    /**
     * VIP赠送，VIP推荐 - 点击购买VIP
     */
    public static void onClickVipGiveBuyVipPingback() {
        LandscapePingbackSender.onClickVipGiveBuyVipPingback();
    }

    /**
     * VIP赠送，渠道页-Icon - 账号无网络浮层
     */
    public static void onShowVipGiveNetworkErrorPingback() {
        LandscapePingbackSender.onShowVipGiveNetworkErrorPingback();
    }

    /**
     * 杜比提示的展示打点
     * 横屏销售提示展示
     */
    public static void onDolbyTipsShowPingback(String rSeat, String tipType, String tvId, String aId) {
        // The Dolby tip show sends rSeat, tipType, tvId and aId, while the click forward sends
        // only tipType and tvId.
        LandscapePingbackSender.onDolbyTipsShowPingback(rSeat, tipType, tvId, aId);
    }

    /**
     * 杜比提示的点击打点
     * 横屏销售提示点击
     */
    public static void onDolbyTipsClickPingback(String tipType, String tvId) {
        LandscapePingbackSender.onDolbyTipsClickPingback(tipType, tvId);
    }

    /**
     * 横屏-“分享领取vip”浮层点击
     */
    public static void onShareLimitVipClickPingback(String block) {
        // The click passes block and the show passes rPage, so the two share no parameter.
        LandscapePingbackSender.onShareLimitVipClickPingback(block);
    }

    /**
     * 横屏-“分享领取vip”浮层展示
     */
    public static void onShareLimitVipShowPingback(String rPage) {
        LandscapePingbackSender.onShareLimitVipShowPingback(rPage);
    }

    /**
     * 平板banner展示
     */
    public static void onStatisticPortraitTopBannerShow() {
        // The top banner events are forwarded to LandscapePingbackSender with no arguments.
        LandscapePingbackSender.onStatisticPortraitTopBannerShow();
    }

    /**
     * 平板banner点击去播放
     */
    public static void onStatisticPortraitTopBannerPlayClick() {
        LandscapePingbackSender.onStatisticPortraitTopBannerPlayClick();
    }

    /**
     * 平板banner点击返回
     */
    public static void onStatisticPortraitTopBannerBackClick() {
        LandscapePingbackSender.onStatisticPortraitTopBannerBackClick();
    }

    /**
     * 音频模式-点击定时关闭打点
     */
    public static void onStatisticAudioModeShowTimingPanelClick() {
        // Each audio timing option has its own argument-free forward.
        LandscapePingbackSender.onStatisticAudioModeShowTimingPanelClick();
    }

    /**
     * 音频模式-关闭定时关闭点击打点
     */
    public static void onStatisticAudioModeTimingCloseClick() {
        LandscapePingbackSender.onStatisticAudioModeTimingCloseClick();
    }

    /**
     * 音频模式-播放本视频结束后关闭点击打点
     */
    public static void onStatisticAudioModeTimingVideoCompleteClick() {
        LandscapePingbackSender.onStatisticAudioModeTimingVideoCompleteClick();
    }

    /**
     * 音频模式-30分钟点击打点
     */
    public static void onStatisticAudioModeTiming30MinClick() {
        LandscapePingbackSender.onStatisticAudioModeTiming30MinClick();
    }

    /**
     * 音频模式-60分钟点击打点
     */
    public static void onStatisticAudioModeTiming60MinClick() {
        LandscapePingbackSender.onStatisticAudioModeTiming60MinClick();
    }

    /**
     * 音频模式-90分钟点击打点
     */
    public static void onStatisticAudioModeTiming90MinClick() {
        LandscapePingbackSender.onStatisticAudioModeTiming90MinClick();
    }

    /**
     * 网络面板点击仅播放音频按钮
     */
    public static void onStatisticNetworkPanelClickAudioMode(boolean isFull) {
        LandscapePingbackSender.onStatisticNetworkPanelClickAudioMode(isFull);
    }

    /**
     * 离线模式下toast打点
     */
    public static void onOfflineToastShow(String r) {
        // r is forwarded as given; unlike onStatisticsShowABLogic, this method has no emptiness
        // check.
        LandscapePingbackSender.onOfflineToastShow(r);
    }
}
