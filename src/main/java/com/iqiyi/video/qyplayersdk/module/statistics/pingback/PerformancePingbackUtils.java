/*
 * Shared static helpers for both pingback controllers: two filters that decide whether a play is
 * reported (a random sample and a configured source type), a matcher that pairs a begin-play
 * request with the player info seen at movie start, and the single sender that builds and posts
 * the report. The sender writes a readable text block of play details and buffered logs, then
 * posts it along with keyed fields through prn.a().a as a PLAY_ERROR pingback.
 */
package com.iqiyi.video.qyplayersdk.module.statistics.pingback;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.adapter.PlayerSwitchHelper;
import com.iqiyi.video.qyplayersdk.core.PumaPlayerDecorator;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.PlayerExtraInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.model.PlayerVideoInfo;
import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;
import com.iqiyi.video.qyplayersdk.player.data.utils.PlayerInfoUtils;
import com.iqiyi.video.qyplayersdk.util.QYContextUtil;
import com.velreren.baselib.utils.com4;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import org.teldetix.video.mode.PlayData;
import org.teldetix.video.statistics.AbstractPingbackAdapter;
import org.teldetix.video.statistics.prn;

public class PerformancePingbackUtils {
    public static final String VALUE_UNKNOWN = "Unknown";

    /**
     * These codes go into the "key4" field, which records which check triggered the report; only
     * END_PLAY and MOVIE_START are passed by the controllers in this package.
     */
    public static final int SEND_PERIOD_TYPE_END_PLAY = 0;
    public static final int SEND_PERIOD_TYPE_MOVIE_START = 1;
    public static final int SEND_PERIOD_TYPE_ON_VV_FAKE_LOADTIME = 2;
    public static final int SEND_PERIOD_TYPE_ON_VV_TRUE_LOADTIME = 3;

    public static boolean hitFromType(Context context, PlayerInfo playerInfo) {
        if (playerInfo == null) {
            return false;
        }
        String fromTypeStr = PlayerSwitchHelper.getFromType4CustomPlayFailLog();
        String fromSubTypeStr = PlayerSwitchHelper.getFromSubType4CustomPlayFailLog();
        // When com4.p holds for both configured values, no source filter is set and every play
        // with player info passes.
        if (com4.p(fromTypeStr) && com4.p(fromSubTypeStr)) {
            return true;
        }

        PlayerStatistics statistics = playerInfo.getStatistics();
        if (statistics == null) {
            return false;
        }
        // Both the type and the sub-type must match; they are compared as strings, so an int
        // source type of 3 is turned into "3" before being checked against the configured value.
        boolean isSuitable = com4.k(fromTypeStr, "" + statistics.getFromType()) &&
                             com4.k(fromSubTypeStr, "" + statistics.getFromSubType());
        return isSuitable;
    }

    public static boolean hitSample(Context context) {
        int sampleRate = PlayerSwitchHelper.getPlayLogSampleRate();
        if (sampleRate <= 0) {
            return false;
        }
        // Each call has a 1-in-sampleRate chance: a rate of 10 passes about 10% of plays, a rate
        // of 1 passes all of them, and zero or a negative rate disables reporting.
        return new Random().nextInt(sampleRate) == 0;
    }

    /**
     * Returns true when any one of the three identifiers agrees: tv id, play address or H5 url;
     * null inputs never match.
     */
    public static boolean isMatch(PlayData playData, PlayerInfo playerInfo) {
        if (playData == null || playerInfo == null) {
            return false;
        }
        String playDataTvid = playData.getTvId();
        String playDataPlayAddress = playData.getPlayAddress();
        String playDataH5Url = playData.getH5Url();

        PlayerExtraInfo playerExtraInfo = playerInfo.getExtraInfo();
        String tvidInPlayerInfo = PlayerInfoUtils.getTvId(playerInfo);
        // A missing extra info or video info becomes an empty string; an empty address or url in
        // the play data is not counted as a match.
        String playAddressInPlayerInfo = playerExtraInfo != null ? playerExtraInfo.getPlayAddress() : "";
        PlayerVideoInfo videoInfo = playerInfo.getVideoInfo();
        String h5UrlInPlayerInfo = videoInfo != null ? videoInfo.getWebUrl() : "";

        // An empty tv id in the play data can still match an equal tv id from the player info,
        // because only the address and url checks exclude empty strings.
        return (playDataTvid != null && playDataTvid.equals(tvidInPlayerInfo)) ||
               (playDataPlayAddress != null && !playDataPlayAddress.isEmpty() && playDataPlayAddress.equals(playAddressInPlayerInfo)) ||
               (playDataH5Url != null && !playDataH5Url.isEmpty() && playDataH5Url.equals(h5UrlInPlayerInfo));
    }

    /**
     * sdkPlayOnTime and sdkEndPlayTime are epoch milliseconds; sdkCost is passed as text, so
     * callers can send either a number or VALUE_UNKNOWN.
     */
    public static void sendPlayFailPingback(
            PlayerInfo playerInfo,
            boolean isMovieStarted,
            long sdkPlayOnTime,
            long sdkEndPlayTime,
            String sdkCost,
            String errorCode,
            int sendPeriodType
    ) {
        if (playerInfo == null) {
            return;
        }
        String aid = PlayerInfoUtils.getAlbumId(playerInfo);
        String tvid = PlayerInfoUtils.getTvId(playerInfo);
        String cid = "" + PlayerInfoUtils.getCid(playerInfo);
        PlayerStatistics playerStatistics = PlayerInfoUtils.getPlayerStatistics(playerInfo);
        String fromType = "";
        String fromSubType = "";
        String cInfo = "";
        if (playerStatistics != null) {
            fromType = "" + playerStatistics.getFromType();
            fromSubType = "" + playerStatistics.getFromSubType();
            cInfo = "" + playerStatistics.getCardInfo();
        }
        // For example, a begin at 1000 ms and an end at 4500 ms give a playCost of 3500; the
        // movie-start callers pass the movie-start time as the end, so the cost then measures time
        // to first frame.
        long playCost = sdkEndPlayTime - sdkPlayOnTime;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String beginTime = sdf.format(new Date(sdkPlayOnTime));
        String endTime = sdf.format(new Date(sdkEndPlayTime));

        // The same switch decides whether the player log section is appended below and is also
        // written into the header, so the receiving side can tell whether that section is
        // expected.
        boolean sendPumaWhenSendPlayLog = PlayerSwitchHelper.needAttachPumaWhenSendPlayLog();
        StringBuffer sb = new StringBuffer();
        sb.append("\n-------------LOG BEGIN-------------\n");
        sb.append("[grayVersion]").append(QYContextUtil.KEY_QIYI_CLIENT_VERSION_FOR_HUIDU).append("\n");
        sb.append("[pumaVersion]").append(PumaPlayerDecorator.getMctoPlayerVersion()).append("\n");
        sb.append("[sendPumaLog]").append(sendPumaWhenSendPlayLog).append("\n");
        sb.append("[movieStarted]").append(isMovieStarted).append("\n");
        sb.append("[errorCode]").append(errorCode).append("\n");
        sb.append("[beginTime]").append(beginTime).append("\n");
        sb.append("[endTime]").append(endTime).append("\n");
        sb.append("[playCost]").append("" + playCost).append("\n");
        sb.append("[sdkCost]").append("" + sdkCost).append("\n");
        sb.append("[fromType]").append(fromType).append("\n");
        sb.append("[fromSubType]").append(fromSubType).append("\n");
        sb.append("[tvId]").append(tvid).append("\n");
        sb.append("[cId]").append(cid).append("\n");

        sb.append("-------------load lib log-------------\n");
        sb.append(PlayerSdkLog.getLoadLibLogBuffer()).append("\n\n");
        sb.append("-------------sdk log-------------\n");
        sb.append(PlayerSdkLog.getSDKLogBuffer()).append("\n\n");
        if (sendPumaWhenSendPlayLog) {
            sb.append("-------------puma log-------------\n");
            sb.append(PumaPlayerDecorator.getMctoPlayerLog()).append("\n\n");
        }
        sb.append("-------------LOG END-------------\n").append("\n");
        String logs = sb.toString();

        String os = DeviceUtil.y();
        HashMap<String, String> map = new HashMap<>();
        map.put("ec", errorCode);
        map.put("errdt", logs);
        map.put("c1", cid);
        map.put("aid", aid);
        map.put("qpid", tvid);
        map.put("os", os);
        map.put("f_t", fromType);
        map.put("f_s_t", fromSubType);
        map.put("c_info", cInfo);
        // The numbered keys carry play cost, SDK cost, a 1/0 movie-started flag and the
        // send-period type, in that order.
        map.put("key1", "" + playCost);
        map.put("key2", "" + sdkCost);
        map.put("key3", isMovieStarted ? "1" : "0");
        map.put("key4", "" + sendPeriodType);
        prn.a().a(AbstractPingbackAdapter.PingbackUrlType.PLAY_ERROR, map);
    }
}
