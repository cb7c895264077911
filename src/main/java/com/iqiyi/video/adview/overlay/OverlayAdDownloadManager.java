/*
 * Tracks the download status of a direct-download overlay ad and relays each status update to an
 * OverlayDownloadButtonCallBack. updateCupidAd stores the ad and calls registerDownloadCallback.
 * That method first drops any earlier registration, then fills a request bean from the ad's
 * click-through URL and package name. It registers with the adappdownload module using one of two
 * callback types, chosen by isMainProcess. The status returned at registration and every later
 * update both pass through onDownloadCallback, which records the latest bean and status. Both
 * callback types hold the manager only weakly.
 */
package com.iqiyi.video.adview.overlay;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.cupid.data.model.CupidAD;
import com.iqiyi.video.qyplayersdk.cupid.data.model.TemplateRenderAD;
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

public class OverlayAdDownloadManager {

    private static final String TAG = "{OverlayAdDownloadManager}";

    private boolean isMainProcess;
    /**
     * -2 until a registration returns a bean. After that, it holds the status reported at
     * registration time.
     */
    private int mInitialFwDownloadStatus = -2;
    private int mCurrentFwDownloadStatus = -2;
    /**
     * Public, but assigning it directly does not register anything; registerDownloadCallback or
     * updateCupidAd must run afterwards.
     */
    public CupidAD<TemplateRenderAD> mCupidAd;
    private AdAppDownloadBean mCurrentFwResult;

    private IAdAppDownload mAdAppDownload;
    private AdAppDownloadExBean mExBean;
    private PluginDownloadCallback mFwPluginDownloadCallback;
    private DownloadCallback mDownloadCallback;
    private Context mContext;
    private OverlayDownloadButtonCallBack mOverlayDownloadView;

    public OverlayAdDownloadManager(
            OverlayDownloadButtonCallBack overlayDownloadView, Context context
    ){
        mContext = context;
        // Fixed at construction. It decides which register/unregister pair is used, so only the
        // matching callback field is ever created.
        isMainProcess = QyContext.K(mContext);
        mOverlayDownloadView = overlayDownloadView;
    }

    void onDownloadCallback(AdAppDownloadBean result) {
        // Null results are ignored, leaving the last recorded bean and status in place.
        if (result != null) {
            mCurrentFwResult = result;
            mCurrentFwDownloadStatus = result.getStatus();
            if (null != mOverlayDownloadView) {
                mOverlayDownloadView.onDownloadCallback(result);
            }
        }
    }

    public void registerDownloadCallback() {
        if (mCupidAd != null) {
            // An existing callback is unregistered before mExBean is rewritten below, so the old
            // URL and package are used for removal. If the new ad is not direct-download, nothing
            // is registered afterwards.
            if ((isMainProcess && mDownloadCallback != null)
                    || (!isMainProcess && mFwPluginDownloadCallback != null)) {
                unRegisterDownloadCallback();
            }

            //不同进程单独设置默认状态
            if (mCupidAd.getClickThroughType() == CupidClickThroughType.CLICK_THROUGH_TYPE_DIRECT_DOWNLOAD.value()) {
                if (mAdAppDownload == null) {
                    mAdAppDownload = ModuleManager.getModule("adappdownload", IAdAppDownload.class);
                }
                if (null == mExBean) {
                    mExBean = new AdAppDownloadExBean();
                }
                mExBean.setDownloadUrl(mCupidAd.getClickThroughUrl());
                mExBean.setPackageName(mCupidAd.getCreativeObject().getPackageName());

                AdAppDownloadBean downloadResult;
                if (isMainProcess) {
                    if (null == mDownloadCallback) {
                        mDownloadCallback = new DownloadCallback(this);
                    }
                    // Registration returns the current state of this download, which may be null.
                    downloadResult = mAdAppDownload.registerCallback(mExBean, mDownloadCallback);
                } else {
                    if (null == mFwPluginDownloadCallback) {
                        mFwPluginDownloadCallback = new PluginDownloadCallback(this);
                    }
                    downloadResult = mAdAppDownload.registerCallbackNew(mExBean, mFwPluginDownloadCallback);
                }
                PlayerSdkLog.d("PLAY_SDK_AD_ROLL", TAG, " registerDownloadCallback. result as below:");
                if (downloadResult != null) {
                    mInitialFwDownloadStatus = downloadResult.getStatus();
                    // The initial bean is also routed through onDownloadCallback, so the button
                    // shows the state at once instead of waiting for the first update.
                    onDownloadCallback(downloadResult);
                }
            }
        }
    }

    /**
     * Callback used outside the main process. The weak reference means the module holding it does
     * not keep the manager alive; once the manager is collected, updates are dropped.
     */
    private static class PluginDownloadCallback extends AdAppDownloadCallback.Stub {
        WeakReference<OverlayAdDownloadManager> downloadMgrWeakRef;
        public PluginDownloadCallback(OverlayAdDownloadManager downloadMgr) {
            downloadMgrWeakRef = new WeakReference<>(downloadMgr);
        }

        @Override
        public void callback(AdAppDownloadBean result) {
            OverlayAdDownloadManager downloadMgr = downloadMgrWeakRef.get();
            if (null != downloadMgr) {
                downloadMgr.onDownloadCallback(result);
            }
        }
    }

    /**
     * Main-process counterpart of PluginDownloadCallback, with the same weak-reference behaviour.
     */
    private static class DownloadCallback extends Callback<AdAppDownloadBean> {
        WeakReference<OverlayAdDownloadManager> downloadMgrWeakRef;
        public DownloadCallback(OverlayAdDownloadManager downloadMgr) {
            downloadMgrWeakRef = new WeakReference<>(downloadMgr);
        }

        @Override
        public void onSuccess(AdAppDownloadBean result) {
            OverlayAdDownloadManager downloadMgr = downloadMgrWeakRef.get();
            if (null != downloadMgr) {
                downloadMgr.onDownloadCallback(result);
            }
        }
    }

    public void unRegisterDownloadCallback(){
        if (mAdAppDownload == null) {
            mAdAppDownload = ModuleManager.getModule("adappdownload", IAdAppDownload.class);
        }
        // Nothing is removed if no bean was ever built. Nulling the callback makes a repeat call a
        // no-op and makes the next registration create a fresh callback.
        if (isMainProcess
                && null != mExBean
                && null != mDownloadCallback) {
            mAdAppDownload.unRegisterCallback(mExBean, mDownloadCallback);
            mDownloadCallback = null;
        }
        if (!isMainProcess
                && null != mExBean
                && null != mFwPluginDownloadCallback) {
            mAdAppDownload.unRegisterCallbackNew(mExBean, mFwPluginDownloadCallback);
            mFwPluginDownloadCallback = null;
        }
    }

    public void updateCupidAd(CupidAD<TemplateRenderAD> cupidAd) {
        // A null ad is ignored, keeping the previous ad and its registration.
        if (cupidAd == null) {
            return;
        }

        mCupidAd = cupidAd;
        registerDownloadCallback();
    }
}
