/*
 * Tracks the background app-download status for a direct-download pre-roll ad and forwards each
 * status update to the owning GPhoneRollAdView. updateAdModel stores the ad and registers with the
 * "adappdownload" module, using a plain callback in the main process and a Stub callback in other
 * processes, after removing the callback left by the previous ad. The status returned at
 * registration is saved as the initial status and passed through the same onDownloadCallback path
 * as later updates. onAdViewHide and onPreAdEnd unregister, and both callbacks hold the manager
 * only by WeakReference.
 */
package com.iqiyi.video.adview.roll;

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

/**
 * This object will do app download callback related action on a per-ad basic.
 * And the exclusive object is created on per ad's model is prepared.
 * {@link RollAdDownloadManager#updateAdModel(CupidAD)}
 */
@Deprecated
public class RollAdDownloadManager {
    private static final String TAG = "{RollAdDownloadManager}";

    private IAdAppDownload mAdAppDownload;
    /**
     * Fixed at construction; picks which callback class and which register and unregister calls
     * are used.
     */
    private boolean isMainProcess;

    private GPhoneRollAdView mRollAdView;
    private FwDownloadCallback mFwDownloadCallback;

    /**
     * Both stay -2 until a registration returns a status; the initial value changes only on a new
     * registration, the current value on every update.
     */
    private int mInitialFwDownloadStatus = -2;
    private int mCurrentFwDownloadStatus = -2;

    private AdAppDownloadBean mCurrentFwResult;
    /**
     * Reused across ads: its URL and package are overwritten at each registration, and
     * unregistering uses whatever they hold at that moment.
     */
    private AdAppDownloadExBean exBean;
    private CupidAD<PreAD> mCupidAd;
    private FwPluginDownloadCallback mFwPluginDownloadCallback;
    private Context mContext;


    public RollAdDownloadManager(GPhoneRollAdView rollAdView, Context mContext) {
        mRollAdView = rollAdView;
        this.mContext = mContext;
        isMainProcess = QyContext.isMainProcess(mContext);
    }

    /**
     * Called when FW download statu changed.
     */
    private static class FwDownloadCallback extends Callback<AdAppDownloadBean> {
        /**
         * Held weakly, so updates arriving after the manager is collected are dropped.
         */
        WeakReference<RollAdDownloadManager> rollDownloadMgrWeakRef;

        public FwDownloadCallback(RollAdDownloadManager rollAdDownloadManager) {
            rollDownloadMgrWeakRef = new WeakReference<>(rollAdDownloadManager);
        }

        @Override
        public void onSuccess(AdAppDownloadBean mAdAppDownloadBean) {
            RollAdDownloadManager rollDownloadMgr = rollDownloadMgrWeakRef.get();
            if (rollDownloadMgr != null) {
                rollDownloadMgr.onDownloadCallback(mAdAppDownloadBean);
            }
        }
    }

    /**
     * Used instead of FwDownloadCallback when the manager is not in the main process, registered
     * through registerCallbackNew.
     */
    private static class FwPluginDownloadCallback extends AdAppDownloadCallback.Stub {

        WeakReference<RollAdDownloadManager> rollDownloadMgrWeakRef;

        public FwPluginDownloadCallback(RollAdDownloadManager rollAdDownloadManager) {
            rollDownloadMgrWeakRef = new WeakReference<>(rollAdDownloadManager);
        }

        @Override
        public void callback(AdAppDownloadBean adAppDownloadBean) {
            RollAdDownloadManager rollDownloadMgr = rollDownloadMgrWeakRef.get();
            if (rollDownloadMgr != null) {
                rollDownloadMgr.onDownloadCallback(adAppDownloadBean);
            }
        }
    }

    private void printFwCallbackInfo(AdAppDownloadBean result) {
        if (result != null) {
            PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " adAppDownloadBean, status: ",
                    result.getStatus(), ", pkgName: ", result.getPackageName(), "result.getDownloadUrl: ", result.getDownloadUrl());
        }
    }

    private void registerDownloadCallbackIfNeed() {
        if (mCupidAd != null) {
            // Since && binds tighter than ||, this reads as (main and plain callback set) or (not
            // main and Stub callback set).
            if (isMainProcess && mFwDownloadCallback != null || (!isMainProcess && mFwPluginDownloadCallback != null)) {
                /**
                 * 清除上个广告的downloadCallback.
                 */
                unRegisterDownloadCallbackIfNeed();
            }

            // 只有点击后台下载的才需要注册监听
            if (mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                if (mAdAppDownload == null) {
                    mAdAppDownload = ModuleManager.getModule("adappdownload", IAdAppDownload.class);
                }
                if (exBean == null) {
                    exBean = new AdAppDownloadExBean();
                }
                exBean.setDownloadUrl(mCupidAd.getClickThroughUrl());
                // Assumes the ad has a creative object.
                exBean.setPackageName(mCupidAd.getCreativeObject().getPackageName());

                AdAppDownloadBean initDownloadStatus = null;
                if (isMainProcess) {
                    if (mFwDownloadCallback == null) {
                        // Unregistering nulls the callback, so a new callback object is created
                        // for each registration.
                        mFwDownloadCallback = new FwDownloadCallback(this);
                    }
                    initDownloadStatus = mAdAppDownload.registerCallback(exBean, mFwDownloadCallback);
                } else {
                    if (mFwPluginDownloadCallback == null) {
                        mFwPluginDownloadCallback = new FwPluginDownloadCallback(this);
                    }
                    initDownloadStatus = mAdAppDownload.registerCallbackNew(exBean, mFwPluginDownloadCallback);
                }

                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " registerDownloadCallback. result as below:");
                if (initDownloadStatus != null) {
                    // Recorded before forwarding, so afterwards the initial and current status
                    // hold the same value.
                    mInitialFwDownloadStatus = initDownloadStatus.getStatus();
                    onDownloadCallback(initDownloadStatus);
                }
            }
        }

    }

    private void unRegisterDownloadCallbackIfNeed() {
        if (mAdAppDownload == null) {
            // Fetched here too because unregistering can happen before any registration did.
            mAdAppDownload = ModuleManager.getModule("adappdownload", IAdAppDownload.class);
        }

        if (isMainProcess && exBean != null && mFwDownloadCallback != null) {
            mAdAppDownload.unRegisterCallback(exBean, mFwDownloadCallback);
            // Nulling the callback makes repeated unregister calls no-ops.
            mFwDownloadCallback = null;
        }

        if (!isMainProcess && exBean != null && mFwPluginDownloadCallback != null) {
            mAdAppDownload.unRegisterCallbackNew(exBean, mFwPluginDownloadCallback);
            mFwPluginDownloadCallback = null;
        }
    }

    ////////////////////////////////////////////////////////////////////
    //////////////////// FW APP Download related //////////////////////
    ///////////////////////////////////////////////////////////////////

    int getCurrentDownloadStatus() {
        return mCurrentFwDownloadStatus;
    }

    AdAppDownloadBean getCurrentFwResult() {
        return mCurrentFwResult;
    }

    int getInitDownloadStatus() {
        return mInitialFwDownloadStatus;
    }

    /**
     * Unregister download callback and release it.
     */
    void onAdViewHide() {
        unRegisterDownloadCallbackIfNeed();
    }

    void onDownloadCallback(AdAppDownloadBean result) {
        // Null results are ignored; otherwise the result and its status are cached for the getters
        // before the view is notified.
        if (result != null) {
            printFwCallbackInfo(result);
            mCurrentFwResult = result;
            mCurrentFwDownloadStatus = result.getStatus();
            if (mRollAdView != null) {
                mRollAdView.onDownloadCallback(result);
            }
        }
    }

    /**
     * Unregister download callback and release it.
     */
    void onPreAdEnd() {
        unRegisterDownloadCallbackIfNeed();
    }

    /**
     * Register a new callback with the new pre-ad model.
     */
    void updateAdModel(CupidAD<PreAD> cupidAD) {
        // With a null model nothing is registered and the previous ad's callback is not removed.
        mCupidAd = cupidAD;
        registerDownloadCallbackIfNeed();
    }

}
