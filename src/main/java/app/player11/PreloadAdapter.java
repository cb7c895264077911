/*
 * Adjusts preload video data in two independent steps. The first fills in audio track settings
 * when both audio type and sound channel type are 0. The second applies the play record found for
 * the data's cid, aid and tvid. Each step can be switched off globally by a LorleLio value of 1,
 * or for specific pages by a semicolon-separated rule string that matchesConfig checks against the
 * data's s2 and s3. The record step either restores the start time for the same tvid (policy 0) or
 * may move on to the next episode (policy 1).
 */
package app.player11;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.adapter.PlayerRecordAdapter;
import com.iqiyi.video.qyplayersdk.adapter.PlayerRecordHelper;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import org.teldetix.video.feedprecache.PreloadVideoData;
import org.velreren.video.module.playrecord.exbean.RC;

import app.lorlelio.LorleLio;

/**
 * 预推送数据处理策略
 */
public class PreloadAdapter implements org.teldetix.video.feedprecache.PreloadVideoDataProcessor {

    private static PlayerRecordAdapter recordAdapter = new PlayerRecordAdapter();
    /**
     * These rule strings are read once at class load. Each is a list such as "home|7;detail|3" of
     * rpage and vplay pairs.
     */
    private static String closeAudioAdaptConfig = LorleLio.getInstance().getQiyiTech("close_preload_audio_adapt_s2s3");
    private static String closeRcAdaptConfig = LorleLio.getInstance().getQiyiTech("close_preload_rc_adapt_s2s3");
    private static String removeEnterVerticalConfig = LorleLio.getInstance().getQiyiTech("remove_enter_vertical_s2s3");

    private boolean matchesConfig(String config, String rpage, String vplay) {
        // Empty config, rpage or vplay always gives false.
        if (TextUtils.isEmpty(config) || TextUtils.isEmpty(rpage) || TextUtils.isEmpty(vplay)) {
            return false;
        }

        String[] conditions = config.split(";");
        int n = conditions.length;
        if (n > 0) {
            for (String condition : conditions) {
                if (!TextUtils.isEmpty(condition)) {
                    String[] sVal = condition.split("\\|");
                    if (sVal.length > 0) {
                        boolean matchS2 = false;
                        boolean matchS3 = false;
                        if (TextUtils.equals(sVal[0], rpage)) {
                            matchS2 = true;
                            // A rule matches only when the part before '|' equals rpage and the
                            // part after it equals vplay. For example, "home|7" matches rpage
                            // "home" with vplay "7" and nothing else. A rule without a second part
                            // never matches, because vplay is non-empty here.
                            if (sVal.length > 1 ? !TextUtils.equals(sVal[1], vplay) : !TextUtils.isEmpty(vplay)) {
                                matchS3 = false;
                            } else {
                                matchS3 = true;
                            }
                        }
                        if (matchS2 && matchS3) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Continue with the next episode only when rc.nextTvid names a real episode ("0" and empty are
     * excluded) and the recorded time rc.videoPlayTime is 0.
     */
    private boolean shouldPlayNext(RC rc) {
        //下一集
        if (rc == null || TextUtils.isEmpty(rc.nextTvid) || rc.nextTvid.equals("0")) {
            return false;
        }
        //类型为0或1且播放时间为0
        return (rc.videoType == 0 || rc.videoType == 1) && rc.videoPlayTime == 0L;
    }

    @Override
    public PreloadVideoData process(PreloadVideoData preloadData) {
        if (preloadData == null) {
            return null;
        }
        //修复音轨
        int disableAudioAdapt = LorleLio.getInstance().getIntQiyiTech("close_preload_audio_adapt");
        // The audio step is skipped when it is disabled globally or when the s2/s3 pair matches
        // the close rule. It only fills in data whose audio type and channel type are both 0.
        if (disableAudioAdapt != 1
                && !matchesConfig(closeAudioAdaptConfig, preloadData.getS2(), preloadData.getS3())) {
            if (preloadData.getAudioType() == 0 && preloadData.getSoundChannelType() == 0) {
                // array[0] becomes the audio type and array[1] the sound channel type. A null
                // result leaves the data unchanged.
                int[] array = PlayTools.getAudioTrackRates(true, -1, false);
                if (array != null) {
                    preloadData.setAudioType(array[0]);
                    preloadData.setSoundChannelType(array[1]);
                    PlayerSdkLog.v("{PreloadBizAdapter}",
                            "tvid:", preloadData.getTvid(), " s2:", preloadData.getS2(), " s3:", preloadData.getS3(),
                            " updateAudioLang type: ", array[0], " channel:", array[1]);
                }
            }
        }

        //续播点
        int disableRcAdapt = LorleLio.getInstance().getIntQiyiTech("close_preload_rc_adapt");
        if (disableRcAdapt != 1
                && !matchesConfig(closeRcAdaptConfig, preloadData.getS2(), preloadData.getS3())) {
            int audioLang = preloadData.getLanguage();
            String tvid = preloadData.getTvid();
            long startTime = preloadData.getStart_time();
            int policy = preloadData.getRcCheckPolicy();

            PlayerSdkLog.v("{PreloadBizAdapter}", " " + "before check rc. tvid:", tvid, " audioLang:", audioLang, " startTime:", startTime, " rcCheckPolicy:", policy);

            // When PlayerRecordHelper.getRc returns null, the record step changes nothing.
            RC rc = PlayerRecordHelper.getRc(preloadData.getCid(), preloadData.getAid(), tvid);
            if (rc != null) {
                //更新音轨
                if (rc.albumId != null && rc.audioLang > 0) {
                    // The language is replaced only when the album ids match and the recorded
                    // audioLang, which must be positive, differs from the current one.
                    if (TextUtils.equals(preloadData.getAid(), rc.albumId) && audioLang != rc.audioLang) {
                        PlayerSdkLog.v("{PreloadBizAdapter}",
                                "tvid:", tvid, " s2:", preloadData.getS2(), " s3:", preloadData.getS3(),
                                " updateAudioLang = ", String.valueOf(rc.audioLang));
                        preloadData.setLanguage(rc.audioLang);
                    }
                }

                // Policy 0 keeps the tvid and corrects only the start time, and only when the
                // record has the same tvid. Policy values other than 0 and 1 change nothing beyond
                // the language.
                if (policy == 0) {
                    if (!TextUtils.isEmpty(tvid)) {
                        // rc.videoPlayTime is in seconds and start times are in milliseconds. For example,
                        // rc.videoPlayTime = 95 gives 95000.
                        if (tvid.equals(rc.tvId) && startTime != rc.videoPlayTime * 1000L) {
                            long nextStartTime = rc.videoPlayTime * 1000L;
                            preloadData.setStart_time(nextStartTime);
                            PlayerSdkLog.v("{PreloadBizAdapter}",
                                    "tvid:", tvid, " s2:", preloadData.getS2(), " s3:", preloadData.getS3(),
                                    " updateStartTime = ", (rc.videoPlayTime * 1000L));
                        }
                    }
                } else if (policy == 1) {
                    if (shouldPlayNext(rc)) {
                        PlayerSdkLog.v("{PreloadBizAdapter}",
                                "tvid:", tvid, " s2:", preloadData.getS2(), " s3:", preloadData.getS3(), " shouldPlayNext");
                        if (TextUtils.equals(rc.albumId, rc.tvId)) {
                            // rc.albumId follows the switch only when it equalled the old tvid.
                            rc.albumId = rc.nextTvid;
                        }
                        rc.tvId = rc.nextTvid;
                        rc.playStatus = rc.syncStatus;
                    }
                    // Policy 1 overwrites tvid and start time from the record whether or not it
                    // moved on. After a switch, videoPlayTime is 0, so the next episode starts at
                    // 0 ms.
                    preloadData.setTvid(rc.tvId);
                    preloadData.setStart_time(rc.videoPlayTime * 1000L);
                    PlayerSdkLog.v("{PreloadBizAdapter}",
                            "tvid:", tvid, " s2:", preloadData.getS2(), " s3:", preloadData.getS3(),
                            " update tvid:", rc.tvId, " updateStartTime:", (rc.videoPlayTime * 1000L));
                }
            }
        }
        // The same object is returned, modified in place.
        return preloadData;
    }
}
