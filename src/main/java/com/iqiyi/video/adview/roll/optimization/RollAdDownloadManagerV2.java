/*
 * Tracks the download state of a roll ad's app when the ad's click-through type is direct
 * download. updateAdModel stores the ad and registers a listener with the "adappdownload" module.
 * The listener is a Callback in the main process and a Stub-based callback in other processes. The
 * registration result and every later event go through onDownloadCallback, which caches the bean
 * and status and forwards them to the roll view. onAdViewHide and onPreAdEnd unregister the
 * listener but keep the ad model, so a later updateAdModel registers again.
 */
package com.iqiyi.video.adview.roll.optimization;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.PreAD;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;
import com.norvabex.cupid.constant.CupidClickThroughType;

import java.lang.ref.WeakReference;

import org.velreren.context.QyContext;
import org.velreren.video.module.adappdownload.AdAppDownloadCallback;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadBean;
import org.velreren.video.module.adappdownload.exbean.AdAppDownloadExBean;
import org.velreren.video.module.api.adappdownload.IAdAppDownload;
import org.velreren.video.module.icommunication.Callback;
import org.velreren.video.module.v2.ModuleManager;

public class RollAdDownloadManagerV2 {
    private static final String TAG = "{RollAdDownloadManagerV2}";

    private CupidAD<PreAD> mCupidAd;
    private IAdAppDownload mAdAppDownload;
    /**
     * Keyed by the ad's download URL and package name; unregistering passes this same object, so
     * it must still hold the values that were used to register.
     */
    private AdAppDownloadExBean exBean;

    // 各种进度对应的回调来自于 FW 模块
    private FwDownloadCallback mFwDownloadCallback;
    private FwPluginDownloadCallback mFwPluginDownloadCallback;
    // run in main process ?
    private boolean isMainProcess;
    /**
     * Starts at -2 and changes only when a registration returns a non-null bean, whereas
     * mCurrentFwDownloadStatus also changes on every later event.
     */
    private int mInitialFwDownloadStatus = -2;
    private int mCurrentFwDownloadStatus = -2;
    private AdAppDownloadBean mCurrentFwResult;
    private AbsRollView mRollAdView;
    private Context mContext;

    public RollAdDownloadManagerV2(AbsRollView adView, Context context) {
        mRollAdView = adView;
        mContext = context;
        isMainProcess = QyContext.isMainProcess(mContext);
    }

    int getCurrentDownloadStatus() {
        return mCurrentFwDownloadStatus;
    }

    int getInitDownloadStatus() {
        return mInitialFwDownloadStatus;
    }

    AdAppDownloadBean getCurrentFwResult() {
        return mCurrentFwResult;
    }

    /**
     * A null model is stored but registers nothing, because registerDownloadCallbackIfNeed returns
     * early.
     */
    void updateAdModel(final CupidAD<PreAD> adModel) {
        mCupidAd = adModel;

        registerDownloadCallbackIfNeed();
    }

    private void printFwCallbackInfo(AdAppDownloadBean result) {
        if (null != result) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " adAppDownloadBean, status: ", result.getStatus(),
                    ", pkgName: ", result.getPackageName(), "result.getDownloadUrl: ", result.getDownloadUrl());
        }
    }

    private void registerDownloadCallbackIfNeed() {
        if (mCupidAd == null) {
            return;
        }

        if (isMainProcess && mFwDownloadCallback != null || !isMainProcess && mFwPluginDownloadCallback != null) {
            unRegisterDownloadCallbackIfNeed();
        }
        // Ads with any other click-through type only have their old listener removed and then stop
        // receiving download updates.
        if (mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
            if (mAdAppDownload == null) {
                mAdAppDownload = ModuleManager.getModule("adappdownload", IAdAppDownload.class);
            }
            if (exBean == null) {
                exBean = new AdAppDownloadExBean();
            }
            exBean.setDownloadUrl(mCupidAd.getClickThroughUrl());
            exBean.setPackageName(mCupidAd.getCreativeObject().getPackageName());
            AdAppDownloadBean result = null;
            // The process check decides which callback type and which register method are used;
            // unregistering makes the same choice.
            if (isMainProcess) {
                if (mFwDownloadCallback == null) {
                    mFwDownloadCallback = new FwDownloadCallback(this);
                }
                result = mAdAppDownload.registerCallback(exBean, mFwDownloadCallback);
            } else {
                if (mFwPluginDownloadCallback == null) {
                    mFwPluginDownloadCallback = new FwPluginDownloadCallback(this);
                }
                result = mAdAppDownload.registerCallbackNew(exBean, mFwPluginDownloadCallback);
            }
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " registerDownloadCallback. result as below:");
            if (null != result) {
                // Records the status that was in effect at registration time. Later callbacks
                // leave this value unchanged.
                mInitialFwDownloadStatus = result.getStatus();
                // Passes the registration result through the normal callback path, so the view
                // shows the current state at once instead of waiting for the first event.
                onDownloadCallback(result);
            }
        }
    }

    private void unRegisterDownloadCallbackIfNeed() {
        // Unregistering can run before any registration has fetched the module, so the module is
        // looked up here as well.
        if (null == mAdAppDownload) {
            mAdAppDownload = ModuleManager.getModule("adappdownload", IAdAppDownload.class);
        }
        // A null exBean means nothing was ever registered, and then neither branch does anything.
        if (isMainProcess && null != exBean && null != mFwDownloadCallback) {
            mAdAppDownload.unRegisterCallback(exBean, mFwDownloadCallback);
            mFwDownloadCallback = null;
        }
        if (!isMainProcess && null != exBean && null != mFwPluginDownloadCallback) {
            mAdAppDownload.unRegisterCallbackNew(exBean, mFwPluginDownloadCallback);
            mFwPluginDownloadCallback = null;
        }
    }

    // =========================== Download call backs ========================
    void onDownloadCallback(AdAppDownloadBean adAppDownloadBean) {
        // A null bean is ignored, so the cached result and status keep their last non-null values.
        if (adAppDownloadBean != null) {
            printFwCallbackInfo(adAppDownloadBean);
            mCurrentFwResult = adAppDownloadBean;
            mCurrentFwDownloadStatus = adAppDownloadBean.getStatus();
            if (mRollAdView != null) {
                mRollAdView.onDownloadCallback(adAppDownloadBean);
            }
        }
    }

    void onAdViewHide() {
        unRegisterDownloadCallbackIfNeed();
    }

    void onPreAdEnd() {
        unRegisterDownloadCallbackIfNeed();
    }

    /**
     * The weak reference lets the download module hold this callback without keeping the manager,
     * its view or its context reachable. Events that arrive after the manager is collected are
     * dropped.
     */
    private static class FwDownloadCallback extends Callback<AdAppDownloadBean> {
        WeakReference<RollAdDownloadManagerV2> rollDownloadMgrWeakRef;

        public FwDownloadCallback(RollAdDownloadManagerV2 mgr) {
            rollDownloadMgrWeakRef = new WeakReference<>(mgr);
        }

        @Override
        public void onSuccess(AdAppDownloadBean result) {
            RollAdDownloadManagerV2 manager = rollDownloadMgrWeakRef.get();
            if (manager != null) {
                manager.onDownloadCallback(result);
            }
        }
    }

    /**
     * Same forwarding as FwDownloadCallback, but used when the process is not the main one.
     */
    private static class FwPluginDownloadCallback extends AdAppDownloadCallback.Stub {
        WeakReference<RollAdDownloadManagerV2> rollDownloadMgrWeakRef;

        public FwPluginDownloadCallback(RollAdDownloadManagerV2 mgr) {
            rollDownloadMgrWeakRef = new WeakReference<>(mgr);
        }

        @Override
        public void callback(AdAppDownloadBean result) {
            RollAdDownloadManagerV2 manager = rollDownloadMgrWeakRef.get();
            if (manager != null) {
                manager.onDownloadCallback(result);
            }
        }
    }
}
