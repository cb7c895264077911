/*
 * A stateless static facade over the module that ModuleManager returns from getDlanModule. Every
 * method fetches that module, obtains a DlanExBean with its own fixed number, tags it with the
 * caller's hashCode and, where needed, attaches a Bundle of arguments under fixed key strings.
 * Setters and event forwarders hand the bean to sendDataToModule and ignore any result. Queries
 * call getDataFromModule and cast the answer to Boolean, Integer or String. The class keeps no
 * fields of its own, so the hashCode argument is the only per-caller value that reaches the
 * module.
 */
package org.velreren.android.coreplayer.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.ViewGroup;

import hessian.Qimo;

import org.velreren.video.dlanmodule.DlanExBean;
import org.velreren.video.dlanmodule.IDlanCallBack;
import org.velreren.video.module.icommunication.ICommunication;
import org.velreren.video.module.icommunication.ModuleManager;

public class PlayDlanUtils {

    /**
     * KEY_FROM_WHERE is the Bundle key used by onPushDlan; the other three carry
     * onActivityResult's arguments. A receiver can read a value only under the same key string.
     */
    public static final String KEY_FROM_WHERE = "fromWhere";
    public static final String KEY_REQUEST_CODE = "requestCode";
    public static final String KEY_RESULT_CODE = "resultCode";
    public static final String KEY_INTENT_DATA = "intentData";

    /**
     * These are the expected fromWhere values for onPushDlan, but nothing in this class checks
     * that a caller passes one of them.
     */
    public static final String VALUE_FROM_WHERE_VIDEO = "video";
    public static final String VALUE_FROM_WHERE_VIP_MASK = "vipMask";
    public static final String VALUE_FROM_WHERE_VIDEO_NEXT = "videoNext";
    public static final String VALUE_FROM_WHERE_QIMO_ICON = "qimoIcon";
    public static final String VALUE_FROM_WHERE_PUSH_ASISTANT = "pushAssistant";
    public static final String VALUE_FROM_WHERE_SEARCH_VOICE = "searchVoice";
    public static final String VALUE_FROM_WHERE_AD_MASK = "adMask";

    //初始化，传入Dlan的提示View
    //竖版的传入portraitAnchorView的android.view.ViewGroup对象；
    //横版的传入landAnchorView的android.view.ViewGroup对象
    public static void initDlanPlayController(Activity activity, ViewGroup portraitAnchorView, ViewGroup landAnchorView, IDlanCallBack callBack, int hashCode) {
        // The module is used without a null check, so it must be registered before this call;
        // isDlanModel is the only method here that tolerates a null module.
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        // Each method in this class passes a different number to obtain. Apart from the Bundle,
        // that number is the only thing that differs between requests, so reusing one would make
        // two methods send identical beans.
        DlanExBean exBean = DlanExBean.obtain(100);
        exBean.setContext(activity);
        exBean.setmPlayDlabCallback(callBack);
        exBean.setmHashCode(hashCode);
        // Both anchors go in under the fixed names portraitAnchorView and landAnchorView. No other
        // method here sends views, so this is the only call that supplies them.
        exBean.addAnchorView("portraitAnchorView", portraitAnchorView);
        exBean.addAnchorView("landAnchorView", landAnchorView);
        communication.sendDataToModule(exBean);
    }

    //投屏中
    public static boolean isPushing(int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(500);
        exBean.setmHashCode(hashCode);
        // The answer is cast and unboxed directly, so the module must return a non-null Boolean. A
        // null answer throws NullPointerException and any other type throws ClassCastException;
        // onKeyBackEvent, hasDlanDevices, isDongle and hasVipCastDevices share this requirement.
        return ((Boolean) communication.getDataFromModule(exBean)).booleanValue();
    }

    //把手机屏幕的 TouchEvent 交给投屏模块处理
    public static boolean onTouchEvent(int hashCode, MotionEvent event) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(101);
        exBean.setmHashCode(hashCode);

        Bundle bundle = new Bundle();
        // The event is attached as a Parcelable under the key MotionEvent. The Boolean answer is
        // returned unchanged and carries the same non-null requirement as isPushing.
        bundle.putParcelable("MotionEvent", event);
        exBean.setBundle(bundle);
        return ((Boolean) communication.getDataFromModule(exBean)).booleanValue();
    }

    //设置当前投屏的视频
    public static void setCurrentVideo(Qimo currentMo, int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(102);
        exBean.setmHashCode(hashCode);

        Bundle bundle = new Bundle();
        // putSerializable requires Qimo to be Serializable; a null currentMo is stored as null and
        // forwarded without a check.
        bundle.putSerializable("qimo", currentMo);
        exBean.setBundle(bundle);
        communication.sendDataToModule(exBean);
    }

    //是否是小助手，true 小助手
    public static void setIsPushAsistant(boolean isPushAsistant, int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(103);
        exBean.setmHashCode(hashCode);

        Bundle bundle = new Bundle();
        bundle.putBoolean("isPushAsistant", isPushAsistant);
        exBean.setBundle(bundle);
        communication.sendDataToModule(exBean);
    }

    //设置是否从图标入口播放
    public static void setIconPlay(boolean iconPlay, int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(104);
        exBean.setmHashCode(hashCode);

        Bundle bundle = new Bundle();
        bundle.putBoolean("iconPlay", iconPlay);
        exBean.setBundle(bundle);
        communication.sendDataToModule(exBean);
    }

    //设置是否从投屏按钮过来
    public static void setmIsFromDlanButton(boolean mIsFromDlanButton, int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(105);
        exBean.setmHashCode(hashCode);

        Bundle bundle = new Bundle();
        // The key is IsFromDlanButton, without the m of the parameter name. Anyone reading the
        // Bundle must use this exact string.
        bundle.putBoolean("IsFromDlanButton", mIsFromDlanButton);
        exBean.setBundle(bundle);
        communication.sendDataToModule(exBean);
    }

    //true投屏
    public static boolean isDlanModel(int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(502);
        exBean.setmHashCode(hashCode);
        // The result starts as false and stays false when the module is missing or answers null,
        // so neither case throws. A non-Boolean answer still fails the cast.
        boolean isDlanModel = false;

        if (communication != null) {
            Boolean b = (Boolean) communication.getDataFromModule(exBean);
            if (b != null) {
                isDlanModel = b.booleanValue();
            }
        }
        return isDlanModel;
    }

    //当前投屏视频的tvid
    public static String getPlayingTvid(int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(504);
        exBean.setmHashCode(hashCode);

        // A null answer passes through the cast unchanged, so callers must handle a null tvid.
        return (String) communication.getDataFromModule(exBean);
    }

    //播放的视频ablumid
    public static String getPlayingAlbumId(int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(503);
        exBean.setmHashCode(hashCode);
        // Same cast as getPlayingTvid: a null answer is returned as null, and a non-String answer
        // throws ClassCastException.
        return (String) communication.getDataFromModule(exBean);
    }

    //各种事件发送
    public static void broadcastEvent(int eEvent, int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(106);
        exBean.setmHashCode(hashCode);
        Bundle bundle = new Bundle();
        // eEvent is forwarded as a plain int with no range check.
        bundle.putInt("eEvent", eEvent);
        exBean.setBundle(bundle);

        communication.sendDataToModule(exBean);
    }

    //更新下一集需要的信息
    public static void setDatacenterData(String mTvYear, int mVideoOrder, String mNextTvId, int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(107);
        exBean.setmHashCode(hashCode);

        Bundle bundle = new Bundle();
        // Bundle accepts null strings, so a null mTvYear or mNextTvId is sent as null rather than
        // rejected.
        bundle.putString("mTvYear", mTvYear);
        bundle.putInt("mVideoOrder", mVideoOrder);
        bundle.putString("mNextTvId", mNextTvId);
        exBean.setBundle(bundle);
        communication.sendDataToModule(exBean);
    }

    //是否需要更新投屏端的UI
    public static void setmIsNeedUpdateUI(boolean mIsNeedUpdateUI, int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(505);
        exBean.setmHashCode(hashCode);
        Bundle bundle = new Bundle();
        // The flag travels under the key needUpdateUI, not the parameter name.
        bundle.putBoolean("needUpdateUI", mIsNeedUpdateUI);
        exBean.setBundle(bundle);

        communication.sendDataToModule(exBean);
    }

    //显示投屏界面
    public static void showDlan(boolean needGetSDK, int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(506);
        exBean.setmHashCode(hashCode);
        Bundle bundle = new Bundle();
        // needGetSDK is stored under the key showDlan, so the flag's name in the Bundle differs
        // from the parameter's.
        bundle.putBoolean("showDlan", needGetSDK);
        exBean.setBundle(bundle);

        communication.sendDataToModule(exBean);
    }

    //把返回键事件交给投屏模块处理
    public static boolean onKeyBackEvent(int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(507);
        exBean.setmHashCode(hashCode);
        return ((Boolean) communication.getDataFromModule(exBean)).booleanValue();
    }

    public static void onKeyVolumeChange(boolean up, int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(508);
        exBean.setmHashCode(hashCode);
        Bundle bundle = new Bundle();
        // The key isup carries true for the up key and false for the down key.
        bundle.putBoolean("isup", up);
        exBean.setBundle(bundle);

        communication.sendDataToModule(exBean);
    }

    /**
     * This method and the onActivityPause, onActivityStop and onActivityDestroy forwarders that
     * follow send only the hashCode, with no Bundle. Each reaches the module only if the caller
     * invokes it from the matching Activity callback.
     */
    public static void onActivityResume(int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(509);
        exBean.setmHashCode(hashCode);
        communication.sendDataToModule(exBean);
    }

    public static void onActivityPause(int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(510);
        exBean.setmHashCode(hashCode);
        communication.sendDataToModule(exBean);
    }

    public static void onActivityStop(int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(511);
        exBean.setmHashCode(hashCode);
        communication.sendDataToModule(exBean);
    }

    public static void onActivityDestroy(int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(512);
        exBean.setmHashCode(hashCode);
        communication.sendDataToModule(exBean);
    }

    //推送投屏
    //fromWhere 取值：
    //video
    //vipMask
    //videoNext
    //qimoIcon
    //pushAssistant
    //searchVoice
    //adMask
    public static void onPushDlan(int hashCode, String fromWhere) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(513);

        Bundle bundle = new Bundle();
        // fromWhere is not checked against the VALUE_FROM_WHERE constants, so any string, null
        // included, is sent.
        bundle.putString(KEY_FROM_WHERE, fromWhere);
        exBean.setBundle(bundle);
        exBean.setmHashCode(hashCode);
        communication.sendDataToModule(exBean);
    }

    //退出某个视频的投屏状态
    public static void onExitQimoPlay(int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(514);
        exBean.setmHashCode(hashCode);
        communication.sendDataToModule(exBean);
    }

    //是否存在投屏设备
    public static boolean hasDlanDevices(int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(515);
        exBean.setmHashCode(hashCode);
        return ((Boolean) communication.getDataFromModule(exBean)).booleanValue();
    }

    //是否存在奇谋设备
    public static boolean hasQimoDevices(int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(522);
        exBean.setmHashCode(hashCode);

        Boolean b = (Boolean) communication.getDataFromModule(exBean);
        // This is the null-tolerant form of the Boolean query: a null answer yields false instead
        // of throwing.
        return b != null && b.booleanValue();
    }

    public static boolean isDongle(int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(521);
        exBean.setmHashCode(hashCode);
        return ((Boolean) communication.getDataFromModule(exBean)).booleanValue();
    }

    //申请一个投屏token
    public static int requestCastToken(int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(516);
        exBean.setmHashCode(hashCode);
        // The answer is unboxed as an Integer, so the module must return a non-null Integer or
        // this call throws.
        return ((Integer) communication.getDataFromModule(exBean)).intValue();
    }

    //释放token
    public static void releaseToken(int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(517);
        exBean.setmHashCode(hashCode);
        // No token value is sent, only the hashCode, so the token obtained from requestCastToken
        // is not passed back here.
        communication.sendDataToModule(exBean);
    }

    public static void notifyAdPlayStatusChanged(int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(523);
        exBean.setmHashCode(hashCode);
        communication.sendDataToModule(exBean);
    }

    //是否存在会员投屏设备
    public static boolean hasVipCastDevices(int hashCode) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(518);
        exBean.setmHashCode(hashCode);
        return ((Boolean) communication.getDataFromModule(exBean)).booleanValue();
    }

    public static void onActivityResult(int hashCode, int requestCode, int resultCode, Intent data) {
        ICommunication communication = ModuleManager.getInstance().getDlanModule();
        DlanExBean exBean = DlanExBean.obtain(520);
        Bundle budle = new Bundle();
        budle.putInt(KEY_REQUEST_CODE, requestCode);
        budle.putInt(KEY_RESULT_CODE, resultCode);
        // data may be null; putParcelable stores it as given. The public KEY_ constants name all
        // three values.
        budle.putParcelable(KEY_INTENT_DATA, data);
        exBean.setBundle(budle);
        exBean.setmHashCode(hashCode);
        communication.sendDataToModule(exBean);
    }

}
