/*
 * Decides download, audio-track and video-quality benefits by comparing the local VIP types from
 * PassportTool with the user-type data the server attached to each source. When the two agree, the
 * server's precomputed flags such as dl, s and a are used as they are. When they differ, the
 * answer is rebuilt from dlUser or vut against the local types. Subclasses made by StrategyFactory
 * override canDownloadVipRate and appendExtraDlUserKey, and generateDownloadBenefit asks one such
 * subclass per local VIP type; no fields are kept, so each call stands alone.
 */
package com.iqiyi.video.memberbenefit.strategy;

import android.text.TextUtils;

import com.iqiyi.video.memberbenefit.AudioBenefit;
import com.iqiyi.video.memberbenefit.DownloadBenefit;
import com.iqiyi.video.memberbenefit.IQHimeroAudioBenefit;
import com.iqiyi.video.memberbenefit.MemberBenefitTool;
import com.iqiyi.video.memberbenefit.PassportTool;
import com.iqiyi.video.memberbenefit.VideoBenefit;
import com.iqiyi.video.memberbenefit.videosource.DownloadSource;
import com.iqiyi.video.memberbenefit.videosource.IQHimeroAudioSource;
import com.iqiyi.video.memberbenefit.videosource.VipAudioSource;
import com.iqiyi.video.memberbenefit.videosource.VipRateSource;
import com.velreren.video.child.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import passport.util.ExceptionLogger;

/**
 * 登录用户的权益策略
 */
public class MemberStrategy {
    protected static final String DL_USER_KEY_LOGIN = "999";
    protected static final String DL_USER_KEY_LOGOUT = "0";
    /**
     * dlLevel values checked by subclass strategies; GoldVipStrategy refuses VIP-quality download
     * for the sports and tennis levels.
     */
    protected static final int DL_LEVEL_TENNIS = 100;
    protected static final int DL_LEVEL_FUN = 110;
    protected static final int DL_LEVEL_SPORTS = 120;
    /**
     * dlUser key whose presence denies download outright and whose value, when present, supplies
     * the hint ahead of any per-type entry.
     */
    private static final String KEY_ALL_CANT_DOWNLOAD = "1000";
    private static final int CANT_DOWNLOAD_MSG_DEFAULT = -1;
    private static final int CANT_DOWNLOAD_TYPE_TOAST = 1;

    /**
     * With unchanged VIP status the server's dl decides, with 1 allowing and anything else
     * denying. With changed status, dlCtrl must be 1 and dlLevel other than 40 before dlUser is
     * examined.
     */
    private boolean canDownload(DownloadSource source) {
        if (!isVipStatusChanged(source)) {
            return 1 == source.dl;
        }

        //用户状态发送改变，需要进行DL_USER的详细解析了
        if (source.dlCtrl == 1) {
            if (source.dlLevel == 40) {
                //该用户不可以下载任何视频
                return false;
            } else {
                //其他情况要继续优先级的判断
                return canDownloadByDLUser(source);
            }
        }
        //dlCtrl不为1时，不可以缓存
        return false;
    }

    /**
     * dlUser is parsed as a JSON object keyed by VIP type, and download is allowed as soon as one
     * local type is absent from it. Example: local '1,4' with {"1":{}} allows through type 4,
     * while {"1":{},"4":{}} denies.
     */
    private boolean canDownloadByDLUser(DownloadSource source) {
        String dlUser = source.dlUser;
        if (TextUtils.isEmpty(dlUser)) {
            //dlUser为空，按服务端给的dl的值判断
            return source.dl == 1;
        }

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(dlUser);
        } catch (JSONException e) {
            ExceptionLogger.d(e);
            jsonObject = null;
        }
        // A dlUser that fails to parse denies download instead of falling back to dl.
        if (jsonObject == null) {
            return false;
        }

        if (jsonObject.has(KEY_ALL_CANT_DOWNLOAD)) {
            //1000:{}无法下载
            return false;
        }

        //获取所有的vipTypes
        String allVipTypes = PassportTool.getAllVipTypes();
        allVipTypes = appendExtraDlUserKey(allVipTypes);
        String[] vipTypeList = allVipTypes.split(MemberBenefitTool.SPLIT);
        //逐个遍历，找到一个不在DL_USER中的类型就可以缓存
        for (String vipType : vipTypeList) {
            if (!jsonObject.has(vipType)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Follows canUseVipRate's decision order, but where s decides, only 0 and -1 grant it; s 3
     * does not.
     */
    private boolean canUseDolby(VipRateSource source, String allVipTypes) {
        if (source.ctype == 1) {
            //ctype为1时，登录用户可以使用
            return PassportTool.isLogin();
        }
        if (source.ctype == 0) {
            if (!userStateChanged(source.ut, allVipTypes)) {
                //用户状态没有发送变化，直接按s判断
                return source.s == 0 || source.s == -1;
            } else {
                //用户状态有变化，需要进行VUT的详细解析了
                return canUseVipRateByVut(source.vut, allVipTypes);
            }
        }
        return source.s == 0 || source.s == -1;
    }

    /**
     * Checks run in order: an active trial when s is 1, then s 0 or 2 granting full use, then vut
     * against the local types. After an s 1 trial expires, the answer rests on vut alone.
     */
    private IQHimeroAudioBenefit canUseIQHimeroAudio(IQHimeroAudioSource source, String allVipTypes) {
        if (source.s == 1) {
            // time counts seconds when timeUnit is 1 and minutes otherwise, while position is in
            // milliseconds with a 3000 ms margin. Example: time 30 with unit 1 gives 30000 >
            // position - 3000, so the trial holds until position reaches 33000; in minutes, time 2
            // holds until 123000.
            if (source.timeUnit == 1) {//s
                //如果试听时长大于当前进度减3s，则还处于试听状态
                if (source.time * 1000 > source.position - 3000) {
                    return new IQHimeroAudioBenefit.Builder().canUseAudio(false).isOnTrialListening(true).build();
                }
            } else {//min
                //如果试听时长大于当前进度减3s，则还处于试听状态
                if (source.time * 60000 > source.position - 3000) {
                    return new IQHimeroAudioBenefit.Builder().canUseAudio(false).isOnTrialListening(true).build();
                }
            }
        }
        if (source.s == 0 || source.s == 2) {
            return new IQHimeroAudioBenefit.Builder().canUseAudio(true).isOnTrialListening(false).build();
        }

        // Reached by s 1 past its trial window and by any other s value; the trial flag stays
        // false here.
        if (canUseVipRateByVut(source.vut, allVipTypes)) {
            return new IQHimeroAudioBenefit.Builder().canUseAudio(true).isOnTrialListening(false).build();
        }
        return new IQHimeroAudioBenefit.Builder().canUseAudio(false).isOnTrialListening(false).build();

    }

    /**
     * Exactly one flag is true in every result, because each path that denies full use sets trial
     * listening instead. Changed user state lets only vut decide, while unchanged state takes an a
     * of 0 or 2 as final and sends other values to vut.
     */
    private AudioBenefit canUseVipAudio(VipAudioSource source, String allVipTypes) {
        if (userStateChanged(source.ut, allVipTypes)) {
            //用户状态有变化，需要进行VUT的详细解析了
            if (canUseVipRateByVut(source.vut, allVipTypes)) {
                return new AudioBenefit.Builder().canUseAudio(true).build();
            }
            //没有正常音源权限
            return new AudioBenefit.Builder().isOnTrialListening(true).build();
        }
        //用户状态没有发送变化
        //0为可看音轨，2为试听音轨
        if (source.a == 0) {
            return new AudioBenefit.Builder().canUseAudio(true).build();
        } else if (source.a == 2) {
            return new AudioBenefit.Builder().isOnTrialListening(true).build();
        }
        if (canUseVipRateByVut(source.vut, allVipTypes)) {
            return new AudioBenefit.Builder().canUseAudio(true).build();
        }
        return new AudioBenefit.Builder().isOnTrialListening(true).build();
    }

    private boolean canUseVipRate(VipRateSource source, String allVipTypes) {
        return canUseVipRate(source.ctype, source.s, source.ut, source.vut, allVipTypes);
    }

    /**
     * A null or empty vut grants access to everyone, even with no local types; otherwise one local
     * type found in vut is enough. Example: vut {1,4} with local '3,4' grants through 4, and an
     * empty local string denies.
     */
    private boolean canUseVipRateByVut(int[] vut, String allVipTypes) {
        if (vut == null || vut.length <= 0) {
            //VUT为空，所有用户可以使用
            return true;
        }

        if (TextUtils.isEmpty(allVipTypes)) {
            return false;
        }

        String[] vutList = allVipTypes.split(MemberBenefitTool.SPLIT);
        if (vutList.length > 0) {
            for (String vip : vutList) {
                if (isInclude(vut, StringUtils.toInt(vip, -1))) {
                    return true;
                }
            }
        }

        //否则如果所有的VIP都不在VUT中，则表示无权限
        return false;
    }


    /**
     * s 2 counts as usable only while currentPosition, in whole seconds, is below solveViaTime.
     * Example: 59999 ms with solveViaTime 60 gives 59 < 60, so usable.
     */
    private boolean canUseVipRateIncludingSolveVia(VipRateSource source, String allVipTypes) {
        // The trial-aware value is computed first but used only for ctype 0 with unchanged user
        // state, or for a ctype other than 0 and 1. ctype 1 returns the login state, and a changed
        // state defers to vut.
        boolean canUseIncludingSolveVia;
        // 试看状态且当前进度未超过试看时长
        boolean hasVip = source.s == 2
                && (source.currentPosition / 1000) < source.solveViaTime;
        canUseIncludingSolveVia = source.s == 0 || source.s == -1 ||
                source.s == 3 || hasVip;
        //确定是否可以使用了试看权益，接下来判断可能的特殊情况

        if (source.ctype == 1) {
            //ctype为1时，登录用户可以使用
            return PassportTool.isLogin();
        }
        if (source.ctype == 0) {
            if (!userStateChanged(source.ut, allVipTypes)) {
                //用户状态没有发送变化
                return canUseIncludingSolveVia;
            } else {
                //用户状态有变化，需要进行VUT的详细解析了
                return canUseVipRateByVut(source.vut, allVipTypes);
            }
        }
        return canUseIncludingSolveVia;
    }

    /**
     * ctype 1 grants any logged-in user; ctype 0 uses s while the local types still match ut and
     * uses vut once they differ; any other ctype uses s alone. s grants access for 0, -1 and 3.
     */
    private boolean canUseVipRate(int ctype, int s, int[] ut, int[] vut, String allVipTypes) {
        if (ctype == 1) {
            //ctype为1时，登录用户可以使用
            return PassportTool.isLogin();
        }
        if (ctype == 0) {
            if (!userStateChanged(ut, allVipTypes)) {
                //用户状态没有发送变化，直接按s判断
                return s == 0 || s == -1
                        || s == 3;
            } else {
                //用户状态有变化，需要进行VUT的详细解析了
                return canUseVipRateByVut(vut, allVipTypes);
            }
        }
        return s == 0 || s == -1
                || s == 3;
    }

    /**
     * 扩展子类DL_USER的key
     *
     * @param allVipTypes 所有VIP类型
     * @return 默认原样返回
     */
    protected String appendExtraDlUserKey(String allVipTypes) {
        // Both canDownloadByDLUser and getCantDownloadOperation call this, so an override changes
        // the allow decision and the hint lookup together.
        return allVipTypes;
    }

    /**
     * Returns {type, msg}, starting from the toast type and the default message. Unchanged status
     * reads dlHint; changed status reads dlUser, taking the 1000 entry first and otherwise the
     * first local type present as a key. Empty or unparseable JSON keeps the defaults, and a
     * parsed object missing type or msg falls back for that key alone.
     */
    private int[] getCantDownloadOperation(DownloadSource source) {
        int type = CANT_DOWNLOAD_TYPE_TOAST;
        int msg = CANT_DOWNLOAD_MSG_DEFAULT;

        if (!isVipStatusChanged(source)) {
            //用户状态没有发送变化
            String dlHint = source.dlHint;
            if (TextUtils.isEmpty(dlHint)) {
                //默认为toast
                return new int[]{type, msg};
            }
            JSONObject json = null;
            try {
                json = new JSONObject(dlHint);
            } catch (JSONException e) {
                ExceptionLogger.d(e);
            }

            if (json != null) {
                type = json.optInt("type", CANT_DOWNLOAD_TYPE_TOAST);
                msg = json.optInt("msg", CANT_DOWNLOAD_MSG_DEFAULT);
            }
        } else {
            //用户状态发送改变，需要进行DL_USER的详细解析了
            JSONObject jsonObject;
            String dlUser = source.dlUser;
            if (TextUtils.isEmpty(dlUser)) {
                jsonObject = null;
            } else {
                try {
                    jsonObject = new JSONObject(dlUser);
                } catch (JSONException e) {
                    ExceptionLogger.d(e);
                    jsonObject = null;
                }
            }
            if (jsonObject == null) {
                return new int[]{type, msg};
            }

            // optString gives an empty string when 1000 is absent, which starts the per-type
            // search.
            String cantDownloadOperation = jsonObject.optString(KEY_ALL_CANT_DOWNLOAD);
            if (TextUtils.isEmpty(cantDownloadOperation)) {
                //没有直接查到1000，进行常规的比对
                //获取所有的vipTypes
                String allVipTypes = PassportTool.getAllVipTypes();
                allVipTypes = appendExtraDlUserKey(allVipTypes);
                String[] vipTypeList = allVipTypes.split(MemberBenefitTool.SPLIT);
                //逐个遍历，取第一个在DL_USER中的类型的提示
                for (String vipType : vipTypeList) {
                    // Order follows the local type string: with '1,4' and both keys present, type
                    // 1's hint is used.
                    if (jsonObject.has(vipType)) {
                        cantDownloadOperation = jsonObject.optString(vipType);
                        break;
                    }
                }
            }

            if (!TextUtils.isEmpty(cantDownloadOperation)) {
                try {
                    JSONObject optionsJsonObject = new JSONObject(cantDownloadOperation);
                    type = optionsJsonObject.optInt("type", CANT_DOWNLOAD_TYPE_TOAST);
                    msg = optionsJsonObject.optInt("msg", CANT_DOWNLOAD_MSG_DEFAULT);
                } catch (JSONException e) {
                    ExceptionLogger.d(e);
                }
            }
        }
        return new int[]{type, msg};
    }

    private boolean isInclude(int[] vut, int vip) {
        boolean isVutContainsTheVip = false;
        for (int vutValue : vut) {
            if (vutValue == vip) {
                isVutContainsTheVip = true;
                break;
            }
        }
        return isVutContainsTheVip;
    }

    /**
     * Compares the local type string with ut as raw text, so order counts and '1,4' against '4,1'
     * is a change. Empty or null on both sides counts as unchanged.
     */
    private boolean isVipStatusChanged(DownloadSource source) {
        String allVipTypes = PassportTool.getAllVipTypes();
        if (TextUtils.isEmpty(allVipTypes) && TextUtils.isEmpty(source.ut)) {
            //双方都为空，代表无变化
            return false;
        } else {
            return !TextUtils.equals(allVipTypes, source.ut);
        }
    }

    /**
     * Compares by count and membership, so order is ignored: '4,1' against {1,4} is unchanged,
     * while '1' against {1,4} changes on length. Empty local types never count as a change,
     * whatever ut holds.
     */
    private boolean userStateChanged(int[] ut, String allVipTypes) {
        if (ut == null) {
            //ut为空时，本地有VIP类型即代表状态改变
            if (!TextUtils.isEmpty(allVipTypes)) {
                return true;
            }
        } else {
            if (!TextUtils.isEmpty(allVipTypes)) {
                String[] vipLured = allVipTypes.split(MemberBenefitTool.SPLIT);
                if (vipLured.length > 0) {
                    if (vipLured.length != ut.length) {
                        return true;
                    }
                    for (String vip : vipLured) {
                        //如果ut中不包含本地的VIP类型，则代表状态改变
                        if (!isInclude(ut, StringUtils.toInt(vip, -1))) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * 是否可以缓存VIP清晰度，只是判断，不一定是当前视频能不能缓存VIP清晰度
     *
     * @return true表示可以缓存VIP清晰度
     */
    protected boolean canDownloadVipRate(DownloadSource source) {
        // The base answer is false; the per-type strategies from StrategyFactory override it.
        return false;
    }

    /**
     * 按所有VIP类型判断是否可以缓存VIP清晰度，任一类型可以即可
     *
     * @return true表示可以缓存VIP清晰度
     */
    protected boolean canDownloadVipRateByAllVipTypes(DownloadSource source) {
        // Asks a fresh factory strategy for each local type and returns true on the first that
        // allows; this instance's own override is not consulted. Example: '3,1' with dlLevel 110
        // is true through GoldVipStrategy for type 1.
        String allVipTypes = PassportTool.getAllVipTypes();
        String[] vipTypes = allVipTypes.split(MemberBenefitTool.SPLIT);
        for (String vipType : vipTypes) {
            if (StrategyFactory.createStrategy(vipType).canDownloadVipRate(source)) {
                return true;
            }
        }
        return false;
    }

    public DownloadBenefit generateDownloadBenefit(DownloadSource source) {
        // The download and VIP-quality flags are worked out independently; the hint is looked up
        // only when download is denied, otherwise the defaults go out unchanged.
        boolean canDownload = canDownload(source);
        boolean canDownloadVipRate = canDownloadVipRateByAllVipTypes(source);
        int cantDownloadType = CANT_DOWNLOAD_TYPE_TOAST;
        int cantDownloadMsg = CANT_DOWNLOAD_MSG_DEFAULT;

        if (!canDownload) {
            int[] operation = getCantDownloadOperation(source);
            cantDownloadType = operation[0];
            cantDownloadMsg = operation[1];
        }

        return new DownloadBenefit.Builder()
                .canDownload(canDownload)
                .canDownloadVipRate(canDownloadVipRate)
                .cantDownloadType(cantDownloadType)
                .cantDownloadMsgId(cantDownloadMsg)
                .build();
    }

    public IQHimeroAudioBenefit generateIQHimeroAudioBenefit(IQHimeroAudioSource source) {
        return canUseIQHimeroAudio(source, PassportTool.getAllVipTypes());
    }

    public AudioBenefit generateVipAudioBenefit(VipAudioSource source) {
        return canUseVipAudio(source, PassportTool.getAllVipTypes());
    }


    public VideoBenefit generateVipRateBenefit(VipRateSource source) {
        String allVipTypes = PassportTool.getAllVipTypes();
        boolean canUseVipRate = canUseVipRate(source, allVipTypes);
        boolean canUseDolby = canUseDolby(source, allVipTypes);

        return new VideoBenefit.Builder()
                .canUseDolby(canUseDolby)
                .canUseVipRate(canUseVipRate)
                .build();
    }

    public VideoBenefit generateVipRateBenefitIncludingSolveVia(VipRateSource source) {
        String allVipTypes = PassportTool.getAllVipTypes();

        // Only the quality check is trial-aware here; canUseDolby still does not accept s 2.
        boolean canUseVipRate = canUseVipRateIncludingSolveVia(source, allVipTypes);
        boolean canUseDolby = canUseDolby(source, allVipTypes);

        return new VideoBenefit.Builder()
                .canUseDolby(canUseDolby)
                .canUseVipRate(canUseVipRate)
                .build();
    }

}
