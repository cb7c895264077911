package com.iqiyi.video.qyplayersdk.view.masklayer.tkcloud;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.contentbuy.ticketcloud.TkCloudActionInfoTask;
import com.iqiyi.video.qyplayersdk.contentbuy.ticketcloud.TkGarriTorTask;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import app.playernetwork.facade.RequestFacade;
import garritor.GarriTorData;
import garritor.GarriTorRecord;

import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.velreren.android.corejar.model.tkcloud.TkCloudInfo;
import org.velreren.basecore.widget.ToastUtils;

/**
 * Uses the user's cloud-cinema ticket for a title: subscribes through the button's address and shows
 * the ticket popup (title, start and end of the viewing window), or asks the ticket service which
 * action the title's button leads to and follows it. The listener hears the popup's show, dismiss,
 * replay and the leave-for-another-page (auto picture in picture off) steps.
 */
public class TkCloudCheckTool {
    private static final String TAG = "TkCloudCheckTool";
    private static final String CODE_OK = "A00000";

    private final Activity mActivity;
    private OnCloudCheckListener mListener;

    public TkCloudCheckTool(Activity activity) {
        mActivity = activity;
    }

    /**
     * Preloads the cloud player plugin that a cloud title (vod source 1) plays in. This build has
     * no plugin host, so there is nothing to load.
     */
    public static void preLoadPlugin(Context context) {
        PlayerSdkLog.d(TAG, "no cloud player plugin to preload");
    }

    public void setOnCloudCheckListener(OnCloudCheckListener listener) {
        mListener = listener;
    }

    /** Subscribes the title (qipuId) at url; on success shows the ticket popup, else the service's message. */
    public void requestSubscribe(String url, String qipuId) {
        if (mActivity == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(qipuId)) {
            return;
        }
        TkGarriTorTask task = new TkGarriTorTask(url, qipuId);
        RequestFacade.request(mActivity.getApplicationContext(), task, new RequestCallback<Object>() {
            @Override
            public void onSuccess(int tag, Object data) {
                PlayerSdkLog.d(TAG, "subscribe result: ", data);
                final TkCloudInfo info = TkGarriTorTask.parseCloudInfo(data instanceof String ? (String) data : null);
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (CODE_OK.equals(info.code) && info.subscribeData != null) {
                            showUsePopup(info.subscribeData);
                        } else {
                            toast(info.msg);
                        }
                    }
                });
            }

            @Override
            public void onFail(int tag, Object error) {
                PlayerSdkLog.d(TAG, "subscribe failed: ", error);
            }
        });
    }

    /** Asks which action the title's ticket button leads to and opens its page. */
    public void requestActionInfo(String qipuId) {
        if (mActivity == null || TextUtils.isEmpty(qipuId)) {
            return;
        }
        RequestFacade.request(mActivity.getApplicationContext(), new TkCloudActionInfoTask(), new RequestCallback<Object>() {
            @Override
            public void onSuccess(int tag, Object data) {
                final GarriTorRecord action = TkCloudActionInfoTask.parse(data instanceof String ? (String) data : null);
                if (action == null || TextUtils.isEmpty(action.hint)) {
                    return;
                }
                runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.disableAutoPip();
                            mListener.doReplay(true);
                        }
                        TkCloudUsePopup.jumpToPage(mActivity, action.type, action.hint);
                    }
                });
            }

            @Override
            public void onFail(int tag, Object error) {
                PlayerSdkLog.d(TAG, "action info failed: ", error);
            }
        }, qipuId);
    }

    private void showUsePopup(GarriTorData data) {
        if (mActivity.isFinishing()) {
            return;
        }
        TkCloudUsePopup.TKCloudUserBean bean = new TkCloudUsePopup.TKCloudUserBean();
        GarriTorData.GarriTorProductInfo product = data.productInfo;
        if (product != null) {
            bean.cloudTitle = product.productName;
            bean.isOnline = product.isOnline;
            bean.releaseTime = toMillis(product.releaseTime);
            bean.vodSource = product.sortIndex;
        }
        // The viewing window ends at the watch end time, or at the ticket's expiry without one.
        bean.endTime = toMillis(!TextUtils.isEmpty(data.cycleType) ? data.cycleType : data.expireTime);
        if (data.subscribeSeat != null) {
            bean.type = data.subscribeSeat.type;
            bean.addr = data.subscribeSeat.hint;
        }
        TkCloudUsePopup popup = new TkCloudUsePopup(mActivity, bean);
        popup.setOnCloudUseListener(new TkCloudUsePopup.OnCloudUseListener() {
            @Override
            public void doShow() {
                if (mListener != null) {
                    mListener.doShow();
                }
            }

            @Override
            public void doDismiss() {
                if (mListener != null) {
                    mListener.doDismiss();
                }
            }

            @Override
            public void disableAutoPip() {
                if (mListener != null) {
                    mListener.disableAutoPip();
                }
            }

            @Override
            public void doReplay(boolean isJumpCurrentPage) {
                if (mListener != null) {
                    mListener.doReplay(isJumpCurrentPage);
                }
            }
        });
        popup.showCloudUsePopupWindow();
    }

    private void runOnUi(Runnable runnable) {
        if (!mActivity.isFinishing()) {
            mActivity.runOnUiThread(runnable);
        }
    }

    private void toast(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.showStringToast(mActivity, msg);
        }
    }

    /** A millisecond time stamp string; 0 when empty or not a number. */
    private static long toMillis(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public interface OnCloudCheckListener {
        void doShow();

        void doReplay(boolean isTryingSee);

        void doDismiss();

        void disableAutoPip();
    }
}
