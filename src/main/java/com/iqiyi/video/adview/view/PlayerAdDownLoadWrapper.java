package com.iqiyi.video.adview.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.iqiyi.video.adview.view.download.DetailDownloadButtonView;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CommonPauseAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.iqiyi.video.qyplayersdk.model.cupid.CupidAdPingbackParams;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.velreren.context.QyContext;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.module.api.adappdownload.IAdAppDownload;
import org.velreren.video.module.api.adappdownload.IAdAppDownloadSameProcess;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

/**
 * Download button of an app-download ad (the pause max ad's button): follows the app's state in
 * the ad app download module (download progress, paused, downloaded, installed) and acts on a tap
 * by that state - resume, pause, install, open the installed app (deeplink first) - or, with no
 * download known, hands the tap to the listener as a plain ad click. The button logic is the small
 * pause ad's (AbsPauseRender).
 */
public class PlayerAdDownLoadWrapper {
    private static final String TAG = "{PlayerAdDownLoadWrapper}";

    /** init() keys. */
    private static final int KEY_DOWNLOAD_URL = 0;
    private static final int KEY_PACKAGE_NAME = 1;
    private static final int KEY_DEEPLINK = 2;
    private static final int KEY_APP_NAME = 3;
    private static final int KEY_FULL_SCREEN = 4;

    public interface OnClickListener {
        /** A tap with no download to act on: the ad's own click. */
        void onClick();

        /** Reports a tap on the button (the caller adds its own properties). */
        void deliverCupidClickEvent(int adId, String clickLocation, CupidAdPingbackParams bean,
                                    Map<String, Object> properties);
    }

    private final Activity mActivity;
    private final DetailDownloadButtonView mButton;
    private final CupidAD<CommonPauseAD> mCupidAd;
    private OnClickListener mOnClickListener;
    private IAdAppDownload mAdAppDownload;

    private String mDownloadUrl;
    private String mPackageName;
    private String mDeeplink;
    private boolean mFullScreen;

    public PlayerAdDownLoadWrapper(Activity activity, DetailDownloadButtonView button, CupidAD<CommonPauseAD> cupidAd) {
        mActivity = activity;
        mButton = button;
        mCupidAd = cupidAd;
    }

    public void setOnClickListener(OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * Params: 0 download url, 1 package name, 2 deeplink, 3 app name, 4 "1" in full screen.
     * Registers for the app's state and makes the button act on taps.
     */
    public void init(SparseArray<String> params) {
        mDownloadUrl = params.get(KEY_DOWNLOAD_URL);
        mPackageName = params.get(KEY_PACKAGE_NAME);
        mDeeplink = params.get(KEY_DEEPLINK);
        mFullScreen = "1".equals(params.get(KEY_FULL_SCREEN));
        if (mButton == null) {
            return;
        }
        mButton.setApkName(params.get(KEY_APP_NAME));
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked();
            }
        });
        registerCallback();
    }

    private IAdAppDownload getAdAppDownload() {
        if (mAdAppDownload == null) {
            mAdAppDownload = ModuleManager.getModule("adappdownload", IAdAppDownload.class);
        }
        return mAdAppDownload;
    }

    private AdAppDownloadExBean newExBean() {
        AdAppDownloadExBean exBean = new AdAppDownloadExBean();
        exBean.setDownloadUrl(mDownloadUrl);
        exBean.setPackageName(mPackageName);
        return exBean;
    }

    private void registerCallback() {
        IAdAppDownload download = getAdAppDownload();
        if (download == null) {
            mButton.setState(-2, true);
            return;
        }
        AdAppDownloadBean result = download.registerCallback(newExBean(), new Callback<AdAppDownloadBean>() {
            @Override
            public void onSuccess(AdAppDownloadBean bean) {
                if (bean != null) {
                    updateButton(bean);
                }
            }
        });
        updateButton(result);
    }

    /** Another app's (or no) state resets the button to -2; progress shows while downloading. */
    private void updateButton(AdAppDownloadBean bean) {
        if (!isSameApk(bean)) {
            mButton.setState(-2, true);
            return;
        }
        int status = bean.getStatus();
        mButton.setState(status, true);
        if (status == -2 || status == 1 || status == 0) {
            mButton.setProgress(bean.getProgress());
        } else if (status == 6 && !StringUtils.isEmpty(bean.getPackageName())) {
            mPackageName = bean.getPackageName();
        }
    }

    private boolean isSameApk(AdAppDownloadBean bean) {
        if (bean == null) {
            return false;
        }
        return (!StringUtils.isEmpty(mDownloadUrl) && StringUtils.equals(bean.getDownloadUrl(), mDownloadUrl))
                || (!StringUtils.isEmpty(mPackageName) && StringUtils.equals(bean.getPackageName(), mPackageName));
    }

    /** States 0/3 resume, 1 pauses, 2 installs, 6 opens the app, -2/-1 are a plain ad click. */
    private void onButtonClicked() {
        int state = mButton.getState();
        PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, " onButtonClicked state:", state);
        if (state == -2 || state == -1) {
            if (mOnClickListener != null) {
                mOnClickListener.onClick();
            }
            return;
        }
        if (mOnClickListener != null && mCupidAd != null) {
            Map<String, Object> properties = new HashMap<>();
            properties.put("clickType", 0);
            mOnClickListener.deliverCupidClickEvent(mCupidAd.getAdId(), "button",
                    CupidAdPingbackParams.getParams(QyContext.getAppContext(), mCupidAd), properties);
        }
        IAdAppDownload download = getAdAppDownload();
        AdAppDownloadExBean exBean = newExBean();
        switch (state) {
            case 0:
            case 3:
                if (mActivity != null) {
                    ModuleManager.getModule("adappdownload_same_process", IAdAppDownloadSameProcess.class)
                            .resumeDownloadTask(exBean, mFullScreen ? "full_ply" : "half_ply", mActivity);
                } else if (download != null) {
                    download.resumeDownloadTask(exBean);
                }
                break;
            case 1:
                if (download != null) {
                    download.pauseDownloadTask(exBean);
                }
                break;
            case 2:
                if (download != null) {
                    exBean.setInstallFromSource(4);
                    download.installApp(exBean);
                }
                break;
            case 6:
                openApp();
                break;
            default:
                break;
        }
    }

    /** The installed app: through the ad's deeplink (kept to its package) if any, else its launcher. */
    private void openApp() {
        Context context = mActivity != null ? mActivity : QyContext.getAppContext();
        if (context == null || TextUtils.isEmpty(mPackageName)) {
            return;
        }
        if (!TextUtils.isEmpty(mDeeplink)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mDeeplink));
                intent.setPackage(mPackageName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                PlayerSdkLog.d("PLAY_SDK_AD_PAUSE", TAG, e.toString());
            }
        }
        PackageManager packageManager = context.getPackageManager();
        Intent launch = packageManager != null ? packageManager.getLaunchIntentForPackage(mPackageName) : null;
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
