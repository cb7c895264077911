/*
 * Reads and saves play records (RC) through the play-record module that ModuleManager provides. A
 * lookup builds a PlayRecordExBean with action 103 and a key, then casts the module's reply to RC.
 * A save uses action 207 and goes either to the local module or to the host-process module,
 * depending on whether the caller runs in the host process. buildRcFromObject maps the album data
 * (getA) and video data (getT) of a PlayerExtraObject into a new RC, including a resume position
 * in seconds. The four-argument getRc tries key3 first and then falls back to the three-argument
 * lookup.
 */
package org.velreren.android.coreplayer.utils;

import android.content.Context;
import android.text.TextUtils;

import com.velreren.video.child.utils.StringUtils;

import org.teldetix.video.mode.PlayerExtraObject;
import device.type.DeviceType2;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;
import org.velreren.video.module.playrecord.exbean.PlayRecordExBean;
import org.velreren.video.module.playrecord.exbean.RC;

public class PlayerRecordUtils {

    /**
     * An empty key1 is first replaced by key2. from 9 and 11 then always look up key2, and any
     * other value looks up key1. For example, from=9, key1="a", key2="b" looks up "b", while
     * from=1, key1="", key2="b" also looks up "b".
     */
    public static RC getRc(int from, String key1, String key2) {
        if (TextUtils.isEmpty(key1)) {
            key1 = key2;
        }
        switch (from) {
            case 9:
            case 11:
                return getRcByKeyAlt(key2);
            default:
                return getRcByKey(key1);
        }
    }

    /**
     * The cast to RC throws ClassCastException if the module answers with another type. A null
     * reply is returned as null.
     */
    private static RC getRcByKey(String key) {
        ICommunication cmt = ModuleManager.getInstance().getPlayRecordModule();
        PlayRecordExBean request = PlayRecordExBean.obtain(103);
        request.key = key;
        return (RC) cmt.getDataFromModule(request);
    }

    /**
     * Builds exactly the same action-103 request as getRcByKey, so both branches of getRc differ
     * only in which key they pass.
     */
    private static RC getRcByKeyAlt(String key) {
        ICommunication cmt = ModuleManager.getInstance().getPlayRecordModule();
        PlayRecordExBean request = PlayRecordExBean.obtain(103);
        request.key = key;
        return (RC) cmt.getDataFromModule(request);
    }

    /**
     * buildRcFromObject returns null when the object, its album or its video is missing, and that
     * null is then handed to saveRC as the record.
     */
    public static void saveRC(PlayerExtraObject extraObject, Context context) {
        saveRC(buildRcFromObject(extraObject), context);
    }

    /**
     * Action 207 carries the context and the record. isHostProcess decides whether the request
     * goes to the module directly or across to the host process.
     */
    public static void saveRC(RC mRc, Context mContext) {
        ICommunication cmt = ModuleManager.getInstance().getPlayRecordModule();
        PlayRecordExBean request = PlayRecordExBean.obtain(207);
        request.mContext = mContext;
        request.mRc = mRc;
        if (ModuleManager.getInstance().isHostProcess())
            cmt.sendDataToModule(request);
        else
            cmt.sendDataToHostProcessModule(request);
    }

    /**
     * Returns null unless extraObject, getA() and getT() are all non-null. Otherwise every field
     * below is filled from that snapshot.
     */
    private static RC buildRcFromObject(PlayerExtraObject extraObject) {
        RC mRc = null;
        if (extraObject != null && extraObject.getA() != null && extraObject.getT() != null) {
            mRc = new RC();
            long playTime = extraObject.getPlayTime();
            mRc.albumSubTitle = extraObject.feedId; // the player SDK record adapter keeps the feed id here
            // getUserId is called twice, and a null user id is stored as an empty string.
            mRc.userId = PlayerPassportUtils.getUserId() != null ? PlayerPassportUtils.getUserId() : "";
            // The timestamp is stored in whole seconds, not milliseconds.
            mRc.addtime = System.currentTimeMillis() / 1000;
            mRc.tvId = extraObject.getT()._id;
            mRc.videoName = extraObject.getT()._n;
            mRc.videoDuration = StringUtils.toLong(extraObject.getT()._dn,
                    0L);
            mRc.albumId = extraObject.getA()._id;
            mRc.albumName = extraObject.getA()._t;
            mRc.terminalId = DeviceType2.PHONE_222.code; // phone client
            mRc.channelId = extraObject.getA()._cid;
            mRc.nextVideoUrl = extraObject.getPlayAddr();
            // Play time above 1000 is divided down to seconds, and anything at or below 1000
            // becomes 1. For example, 2500 gives 2 and 800 gives 1.
            mRc.videoPlayTime = (playTime > 1000L ? playTime * 1 / 1000 : 1L); // 防止时间过少，变成0
            mRc.imageUrl = extraObject.getA()._img; // 专辑封面
            mRc.bigImageUrl = extraObject.getA()._sc; // 播放子标题
            mRc.smallImageUrl = extraObject.getA().tvfcs;
            // solo == 0 marks the album as a series (1), and any other solo value gives 0.
            mRc.isSeries = extraObject.getA().solo == 0 ? 1 : 0; // 是否是连续剧
            mRc.videoOrder = StringUtils.toStr(extraObject.getT()._od,
                    ""); // 该视频在专辑中的序号
            mRc.is3D = (extraObject.is3DSource() ? 1 : 0); // 是否是3D视频（0 不是，1
            // 是）
            mRc.videoType = extraObject.getT().video_ctype; // 资源的视频类型(1-指定视频;2-指定专辑)；
            mRc.sourceId = extraObject.getT().source_id;
            mRc.playStatus = extraObject.getA()._pc; // 专辑状况
            mRc.progressStatus = extraObject.getA().t_pc; // 视频状况
            mRc.ctype = (extraObject.getA().ctype + ""); //频道类型ID的字符串表示
            // keyType is 2 for a videoType-1 record whose sourceId is non-empty and not "0".
            // Otherwise channels 9, 11 and 12 give 1 and every other channel gives 0.
            if (mRc.videoType == 1 && !StringUtils.isEmpty(mRc.sourceId) && !mRc.sourceId.equals("0"))
                mRc.keyType = 2;
            else {
                switch (mRc.channelId) {
                    case 9:
                    case 11:
                    case 12:
                        mRc.keyType = 1;
                        break;
                    default:
                        mRc.keyType = 0;
                        break;
                }
            }
            // The position is reset to 0 when it is within 5 s of a positive e_t, within 1 s of
            // a non-zero duration, or, when e_t is empty or "-1" and the duration is non-zero, within 5 s
            // of the duration. For example, duration 600 and play time 596 with no e_t gives 0.
            if (StringUtils.toInt(extraObject.getT().e_t,
                    0) > 0 && mRc.videoPlayTime >= StringUtils.toInt(extraObject.getT().e_t,
                    0) - 5)
                mRc.videoPlayTime = 0;
            else if (mRc.videoDuration != 0 && mRc.videoPlayTime + 1 >= mRc.videoDuration)
                mRc.videoPlayTime = 0;
            else if ("-1".equals(StringUtils.isEmpty(extraObject.getT().e_t) ? "-1" : extraObject.getT().e_t) && mRc.videoDuration != 0 && mRc.videoPlayTime + 5 >= mRc.videoDuration)
                mRc.videoPlayTime = 0;
            // A null next tvid is stored as an empty string.
            mRc.nextTvid = StringUtils.toStr(extraObject.getNextTvid(),
                    "");
            // 专辑来源
            if (mRc.channelId == 3)
                mRc.sourceName = extraObject.getA()._t;
            else if (mRc.videoType == 1) {
                // Only non-channel-3 records with videoType 1 take sourceName from clm and also
                // get tvYear. Channel 3 uses the album title, and all other records leave both
                // fields unset.
                mRc.sourceName = extraObject.getA().clm;
                mRc.tvYear = extraObject.getA().cn_year;
            }
            mRc.uploadVideoType = extraObject.getVideo_type();
        }
        return mRc;
    }

    /**
     * key3 wins when it is non-empty and finds a record. An empty key3 or a null result falls back
     * to getRc(from, key1, key2).
     */
    public static RC getRc(int from, String key1, String key2, String key3) {
        RC mRc = null;
        if (!StringUtils.isEmpty(key3)) {
            ICommunication cmt = ModuleManager.getInstance().getPlayRecordModule();
            PlayRecordExBean request = PlayRecordExBean.obtain(103);
            request.key = key3;
            mRc = (RC) cmt.getDataFromModule(request);
        }

        if (mRc != null)
            return mRc;
        else
            return getRc(from, key1, key2);
    }
}
