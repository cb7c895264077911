/*
 * Registers a singleton "player" communication module that answers queries and takes play
 * commands, both as PlayerExBean objects. getDataFromModule accepts only beans tagged with the
 * primary module number, maps the action to a value from the play core, the third-partner config
 * or the app config, and releases the bean in every case. sendDataToModule sends primary-module
 * beans to dispatchAction, which runs the play methods on the main thread. Secondary-module beans
 * go to onLoginEvent, which only logs. Each play path builds a PlayerExtraObject and ends in
 * startPlayerActivity.
 */
package com.velreren.video.child.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.module.statistics.vv.StatUtility;
import com.velreren.video.child.config.APPConfiguration;
import com.velreren.video.child.config.CartoonGlobalContext;

import hessian.Qimo;

import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.mode.PlayerAlbumInfo;
import org.teldetix.video.mode.PlayerExtraObject;
import org.teldetix.video.mode.PlayerStatistics;
import org.teldetix.video.mode.PlayerVideoInfo;
import org.teldetix.video.tools.PlayTools;
import org.json.JSONException;
import org.json.JSONObject;
import logging.DebugLog;
import org.velreren.android.corejar.strategy.PlayerStrategy;
import org.velreren.android.corejar.strategy.ThirdPartnerConfig;
import org.velreren.android.corejar.utils.Utility;
import org.velreren.android.coreplayer.bigcore.DLController;
import org.velreren.annotation.module.SingletonMethod;
import org.velreren.basecore.utils.ResourcesTool;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.icommunication.BaseCommunication;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.player.exbean.PlayerExBean;

@org.velreren.annotation.module.Module("player")
public class PlayerModule extends BaseCommunication<PlayerExBean> {

    /**
     * Created eagerly. The constructor registers events 1 and 2 under "player", the same action
     * numbers that onLoginEvent logs.
     */
    private static final PlayerModule instance = new PlayerModule() ;
    private PlayerModule (){
        registerEvent(1, "player",PlayerExBean.class) ;
        registerEvent(2,"player",PlayerExBean.class) ;
    }

    @Override
    public String getModuleName() {
        return "player";
    }

    @SingletonMethod(false)
    public static PlayerModule getInstance() {
        return instance;
    }

    /**
     * Compares the module number exactly; a null bean is never accepted.
     */
    private boolean isPlayerModuleBean(PlayerExBean bean) {
        return bean != null && bean.getModule() == 20971520;
    }

    private boolean isSecondaryModuleBean(PlayerExBean bean) {
        return bean != null && bean.getModule() == 12582912;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <V> V getDataFromModule(PlayerExBean bean) {
        // The finally block hands the bean to PlayerExBean.release even when it is rejected or the
        // lookup throws, so callers must not use the bean after this call.
        try {
            if (!isPlayerModuleBean(bean)) {
                return null;
            }
            // An unknown action and an action whose value is null both return null.
            Object object = getActionValue(bean);
            if (object == null){
                return null;
            }else {
                return (V) object;
            }

        } finally {
            PlayerExBean.release(bean);
        }
    }

    @Nullable
    @SuppressWarnings("unchecked")
    private <V> V getActionValue(PlayerExBean bean) {
        Object object = null;
        // Actions 502 and 505 both return the PTID, 215 always returns true, 506 returns the
        // constant string "3.4", and 220 returns a boxed Integer.
        switch (bean.getAction()) {
            case 201: {
                object = DLController.getInstance().getPlayCoreStatus().isSupportHWDecodeUseNative;
                break;
            }
            case 202: {
                object = DLController.getInstance().getPlayCoreStatus().mAdVersion;
                break;
            }
            case 203: {
                object = getCoreType();
                break;
            }
            case 204: {
                object = DLController.getInstance().getPlayCoreStatus().mCurrentKernelType;
                break;
            }
            case 205: {
                object = PlayerStrategy.getInstance().isThirdPartner();
                break;
            }
            case 206: {
                object = ThirdPartnerConfig.thirdPartnerVersion;
                break;
            }
            case 207: {
                object = ThirdPartnerConfig.getThirdPartnerPlatform();
                break;
            }
            case 208: {
                object = ThirdPartnerConfig.getThirdPartnerSecurityCodeOne();
                break;
            }
            case 209: {
                object = ThirdPartnerConfig.getThirdPartnerSecurityCodeTwo();
                break;
            }
            case 215: {
                object = true;
                break;
            }
            case 220: {
                object = new Integer(PlayTools.getSaveCodeRate(CartoonGlobalContext.getAppContext()));
                break;
            }
            case 501: {
                object = APPConfiguration.getPlatformType();
                break;
            }
            case 502: {
                object = APPConfiguration.getPTID();
                break;
            }
            case 503: {
                object = Utility.getSecurityHeaderInfor(CartoonGlobalContext.getAppContext());
                break;
            }
            case 504: {
                object = APPConfiguration.getBossPlatform();
                break;
            }
            case 505: {
                object = APPConfiguration.getPTID();
                break;
            }
            case 506: {
                object = String.valueOf("3.4");
                break;
            }
            default: {
                break;
            }
        }

        return (V) object;
    }

    /**
     * Checks run in order and the first match wins. Both big-core variants give "1", the system
     * core gives "2", and anything else gives an empty string.
     */
    private String getCoreType() {
        String coreType = "";
        if(DLController.getInstance().checkIsBigCore()){
            coreType = "1";
        } else if(DLController.getInstance().checkIsSimplifiedBigCore()){
            coreType = "1";
        } else if(DLController.getInstance().checkIsSystemCore()){
            coreType = "2";
        }
        return coreType;
    }

    @Override
    public <V> void sendDataToModule(PlayerExBean bean, Callback<V> callback) {
        // Beans with any other module number are ignored, and the callback is never invoked on any
        // path.
        if (isPlayerModuleBean(bean)) {
            dispatchAction(bean);
        } else if (isSecondaryModuleBean(bean)) {
            // 登录事件回调
            onLoginEvent(bean);
        }

    }

    /**
     * Only logs; events other than 1 and 2 get just the first log line.
     */
    private void onLoginEvent(PlayerExBean bean) {
        int event = bean.getAction();
        DebugLog.i("PlayerModule", "onEvent action = "+event);
        if (event == 1) {
            DebugLog.i("PlayerModule", "onEvent event = EVENT_LOGIN");
        } else if (event == 2){
            DebugLog.i("PlayerModule", "onEvent event = EVENT_LOGIN_OUT");
        }

    }

    private void dispatchAction(PlayerExBean bean){
        int action = bean.getAction();
        boolean isMainThread = isMainThread();
        DebugLog.i("PlayerModule", "doAction action = "+action);
        // Each play action runs directly on the main thread, or is posted to a main-Looper Handler
        // inside a helper object built from this and the bean. Actions other than 101, 102, 103
        // and 105 are dropped.
        switch (action) {
            case 101: {
                if (isMainThread) {
                    playWithQimo(bean);
                } else {
                    new Handler(Looper.getMainLooper()).post(new NegativeClickListener(this,bean));
                }
                break;
            }

            case 102: {
                if (isMainThread) {
                    playWithDownloadObject(bean);
                } else {
                    new Handler(Looper.getMainLooper()).post(new AddRCCallback(this,bean));
                }
                break;
            }

            case 103: {
                if (isMainThread) {
                    playFromBean(bean);
                } else {
                    new Handler(Looper.getMainLooper()).post(new BackKeyListener(this,bean));
                }
                break;
            }

            case 105: {
                if (isMainThread) {
                    playWithMediaRecord(bean);
                } else {
                    new Handler(Looper.getMainLooper()).post(new ClubRequestCallback(this,bean));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Shares buildExtraObject with playWithMediaRecord; the two differ only in the isPlaylistTail
     * argument.
     */
    final void playFromBean(PlayerExBean bean) {
        PlayerExtraObject extraObject = buildExtraObject(bean);
        startPlayerActivity(bean.context, extraObject, true);
    }


    final void playWithDownloadObject(PlayerExBean bean) {
        DownloadObject dObj = bean.dObj;
        // A missing DownloadObject throws only when DebugLog.isDebug() is true; otherwise nothing
        // is launched.
        if (dObj == null) {
            if (DebugLog.isDebug()) {
                throw new NullPointerException(
                        "DownloadObject object must not be null when use ACTION_PLAY_WITH_DOWNLOAD_OBJECT");
            }
        } else {
            PlayerExtraObject extraObject = new PlayerExtraObject();
            extraObject.setD(dObj);
            // The parsed statistics are passed on as returned, with no default object.
            extraObject.setForStatistics(StatUtility.getPlayerStatistics(bean.mStatisticsStr));
            startPlayerActivity(bean.context, extraObject, false);
        }
    }
    final void playWithQimo(PlayerExBean bean) {
        Qimo q = bean.q;
        if (q == null) {
            if (DebugLog.isDebug()) {
                throw new NullPointerException(
                        "Qimo object must not be null when use ACTION_PLAY_WITH_QIMO");
            }
        } else {
            PlayerExtraObject extraObject = new PlayerExtraObject();
            extraObject.setQimo(q);
            extraObject.setVideoName(q.getVideoName());

            PlayerAlbumInfo albumInfo = new PlayerAlbumInfo();
            // Only the album and video ids are copied from the Qimo; no other album or video
            // fields are set.
            albumInfo._id = q.getAlbum_id();

            PlayerVideoInfo videoInfo = new PlayerVideoInfo();
            videoInfo._id = q.getTv_id();

            extraObject.setA(albumInfo);
            extraObject.setT(videoInfo);
            PlayerStatistics playerStatistics = StatUtility.getPlayerStatistics(bean.mStatisticsStr);
            // A null parse result is replaced by an empty PlayerStatistics, so the extras always
            // carry one.
            extraObject.setForStatistics(playerStatistics == null ? new PlayerStatistics() : playerStatistics);
            extraObject.setFc(bean.fc);

            startPlayerActivity(bean.context, extraObject, false);
        }
    }
    final void playWithMediaRecord(PlayerExBean bean) {
        PlayerExtraObject extraObject = buildExtraObject(bean);
        startPlayerActivity(bean.context, extraObject, false);

    }

    /**
     * Copies the bean's fields onto a new extra object. Statistics are set only when the string is
     * non-null, and ext_info is parsed separately by applyExtInfo.
     */
    private PlayerExtraObject buildExtraObject(@NonNull PlayerExBean bean) {
        PlayerExtraObject extraObject = new PlayerExtraObject();
        extraObject.setA(buildAlbumInfo(bean));
        extraObject.setLoadingImage(bean.load_img);
        extraObject.setIsCheckRC(bean.isCheckRC);
        extraObject.setPlt_episode(bean.plt_episode);
        extraObject.setT(buildVideoInfo(bean));
        if (bean.mStatisticsStr != null) {
            extraObject.setForStatistics(StatUtility.getPlayerStatistics(bean.mStatisticsStr));
        }
        extraObject.setFc(bean.fc);
        applyExtInfo(bean.ext_info, extraObject);
        extraObject.setPingBackId(bean.pingBackId);
        extraObject.isLocatePaoPao = bean.isLocatePaoPao;
        extraObject.fromPush = bean.fromPush;
        extraObject.setPlaySource(bean.playSource);
        extraObject.outFromApp = bean.outFromApp;
        extraObject.wallID = bean.wallID;
        extraObject.propid = bean.propid;
        extraObject.atoken = bean.atoken;
        extraObject.paopaoLevel = bean.paopaoLevel;
        extraObject.starNickname = bean.starNickname;
        extraObject.userLevel = bean.userLevel;
        return extraObject;
    }

    /**
     * An empty or invalid ext_info leaves both fields unset. Missing keys default to video_type -1
     * and is3DSource false. Example: {"video_type":2} gives type 2 and 3D false.
     */
    private void applyExtInfo(String extInfo, PlayerExtraObject extraObject) {
        if (!TextUtils.isEmpty(extInfo)) {
            try {
                JSONObject jsonObject = new JSONObject(extInfo);
                int videoType = jsonObject.optInt("video_type", -1);
                boolean isThreeD = jsonObject.optBoolean("is3DSource", false);
                extraObject.setIs3DSource(isThreeD);
                extraObject.setVideo_type(videoType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only tvid and _od are copied onto the video info.
     */
    private PlayerVideoInfo buildVideoInfo(PlayerExBean bean) {
        if (bean == null) {
            return null;
        }
        PlayerVideoInfo video = new PlayerVideoInfo();
        video._id = bean.tvid;
        video._od = bean._od;
        return video;
    }

    private PlayerAlbumInfo buildAlbumInfo(PlayerExBean bean) {
        PlayerAlbumInfo album = new PlayerAlbumInfo();
        album._id = bean.aid;
        album.plist_id = bean.plist_id;
        // ctype is converted with StringUtils.toInt using 0 as the default.
        album.ctype = StringUtils.toInt(bean.ctype, 0);
        album._pc = bean._pc;
        album._cid = bean._cid;
        return album;
    }

    @UiThread
    private void startPlayerActivity(Context context, PlayerExtraObject ori, boolean isPlaylistTail) {
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and push
        // launches also get MULTIPLE_TASK. An Activity context gets no flags, but replaces the
        // transition animation with the "no_change" resource.
        boolean isActivity = context instanceof Activity;
        Intent intent = new Intent(context, PlayerActivity.class);
        intent.putExtra("EXTRA_NAME_FORSTATISTICS", ori);
        if (!isActivity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (ori != null) {
                if (ori.fromPush) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
            }
        }
        context.startActivity(intent);
        if (isActivity) {
            ((Activity) context).overridePendingTransition(
                    ResourcesTool.getResourceForAnim("no_change"),
                    ResourcesTool.getResourceForAnim("no_change"));
        }
    }


    private boolean isMainThread() {
        // Compares the current thread's Looper with the main Looper; a thread with no Looper gives
        // false.
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
