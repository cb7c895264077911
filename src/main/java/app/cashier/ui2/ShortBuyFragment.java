/*
 * Shows a short-video cashier that loads panel data through a CashierRouter and displays a buy
 * panel or an unlock dialog depending on the data's shortType. It runs the chosen payment through
 * PayManager and returns a result to the calling activity. onViewCreated creates the pay
 * presenter, then parseArguments builds payInfo from the URI and calls refreshPanel, which asks
 * presenter7 for data. showCyleTia takes the loaded data and notifyResult an error. payInfo and
 * shortData are shared by the panel callbacks, the lifecycle methods and finishWithResult. A local
 * "close_short_pay" broadcast closes the screen, and sendResultBroadcast announces the shown
 * shortType, or 0 on finish.
 */
package app.cashier.ui2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iqiyi.basepay.pingback.QosDataModel;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.commoncashier.model.CyleTiaData;
import com.iqiyi.commoncashier.view.ShortBuyPannelDialog;
import com.iqiyi.commoncashier.view.ShortUnlockDialog;
import com.iqiyi.payment.model.CashierPayResultInternal;
import com.iqiyi.payment.model.CashierPayParams;

import app.util6.ToastUtils;
import cashier.api.CashierRouterApi;
import cashier.api.CashierRouterHost;
import contract.PingbackComponents;

import app.pay5.PayError;
import app.pay5.PayManager;
import app.pay5.PayUi;
import app.pay5.Payment;
import app.pay5.Stage;
import app.util8.AppUtils;
import app.util8.ArgsUtils;
import app.util8.TimeUtil;
import cashier.presenter.CashierRouter;
import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;
import payres.PayStringIds;
import pay.info.PayBaseInfoUtils;
import pay.info.VipInfoUtils;
import logging.Logger2;
import app.payment2.PayParamUtils;

public class ShortBuyFragment extends CashierBaseFragment implements CashierRouterHost, PayUi {

    /**
     * Set by parseArguments; it stays null when the arguments carry no URI.
     */
    private Uri uri;

    /**
     * The content view: made visible when panel data arrives and hidden when notifyResult reports
     * an error.
     */
    private View loadingView;

    private ShortBuyPannelDialog buyPanel;
    private ShortUnlockDialog unlockDialog;

    /**
     * The last panel data accepted by showCyleTia. Its shortType decides which view's countdown
     * the lifecycle methods cancel and what finishWithResult reports.
     */
    private CyleTiaData shortData;

    /**
     * Loads the panel data; it is separate from the inherited pay presenter, which runs the
     * payment itself.
     */
    private CashierRouterApi presenter7;

    /**
     * Starts from the URI and is replaced when the panel reports a selected suite or ready pay
     * params.
     */
    private CashierPayParams payInfo;

    /**
     * Read from the "short_data" query parameter and passed with payInfo to every panel data
     * request.
     */
    private String cashierType;
    /**
     * Non-null once registered, which stops onCreate and onCreateView from registering twice.
     */
    private CloseReceiver closeReceiver;

    /**
     * Posts to the main looper so payment and router callbacks can call it from any thread. It
     * dismisses loading, picks the icon from success, then passes the same success flag to
     * listener.onShown.
     */
    private void showResultToast(final boolean success, final String text, final PingbackComponents listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                if (success) {
                    ToastUtils.showToastText(text, R.drawable.successIcon);
                } else {
                    ToastUtils.showToastText(text, R.drawable.failIcon);
                }
                if (listener != null) {
                    listener.onShown(success);
                }
            }
        });

    }

    /**
     * Uses the server message when it is not empty. Otherwise it builds a fallback with the unlock
     * count, so 3 becomes "支付成功，已解锁3集权益". The listener always receives true here, so the screen
     * closes with the pay-click flag set and the amount.
     */
    private void onPaySuccess(CashierPayResultInternal response, int unLockCount, final String amount) {
        String success = AppUtils.isNullOrEmpty(response.getMessage()) ? "支付成功，已解锁" + unLockCount + "集权益" : response.getMessage();
        showResultToast(true, success, new PingbackComponents() {
            @Override
            public void onShown(boolean dismiss) {
                if (dismiss) {
                    finishWithResult(true, amount);
                }
            }
        });
    }

    private void onPayCancelled() {
        // Only shows a toast; the screen stays open so the user can try again.
        showResultToast(false, "已取消支付", null);
    }

    /**
     * Any failure while unregistering is printed and swallowed, so teardown goes on.
     */
    private void unregisterCloseReceiver() {
        if (closeReceiver != null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                try {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(closeReceiver);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates the pay presenter if it is missing, for instance after onDestroy cleared it. It then
     * refills the shared QoS model for this attempt: s2 to s4 come from ps2 to ps4, or "" when
     * those are empty.
     */
    private void startPay(final CashierPayParams info) {
        if (presenter == null) {
            createPayHelper(this);
        }

        if (qosModel == null) {
            qosModel = new QosDataModel();
        }
        qosModel.diy_autorenew = "0";
        qosModel.diy_cashier = info.cashierType;
        qosModel.diy_paytype = info.payType;// 支付方式
        qosModel.s2 = !AppUtils.isNullOrEmpty(info.ps2) ? info.ps2 : "";
        qosModel.s3 = !AppUtils.isNullOrEmpty(info.ps3) ? info.ps3 : "";
        qosModel.s4 = !AppUtils.isNullOrEmpty(info.ps4) ? info.ps4 : "";
        qosModel.diy_payname = PayParamUtils.getChannelName(info.payType);//qos打点用
        qosModel.diy_pid = "";
        qosModel.diy_bossplat = VipInfoUtils.getBossPlatform();
        qosModel.diy_quiet = "0";
        qosModel.diy_testmode = "0";
        qosModel.diy_appid = "";
        qosModel.diy_sku = "";

        // Registers this presenter with PayManager before starting, so onResume's resendPayData
        // acts on the same instance.
        PayManager.setInstance(presenter);
        presenter.startPay(info.payType, info, qosModel, true, new Payment.PayCallback() {
            @Override
            public void onSuccess(Object event, Object response, String tag, String stepName, QosDataModel qosModel) {
                // A response of any other type is shown as the default error, and the screen stays
                // open.
                if (response instanceof CashierPayResultInternal) {
                    ShortBuyFragment.this.qosModel = qosModel;
                    onPaySuccess((CashierPayResultInternal) response, info.unlockVideoCnt, info.amount);
                } else {
                    showPayError(null);
                }
            }

            @Override
            public void onFailure(Object event, PayError payError) {
                if (payError != null) {
                    // A silent error is treated as a cancel and gets only the cancel toast; any
                    // other error goes to showPayError.
                    if (payError.isSilent()) {
                        onPayCancelled();
                    } else {
                        showPayError(payError);
                    }
                } else {
                    showPayError(null);
                }
            }

            @Override
            public void onEvent(Object event, String tag, String step) {

            }
        });
    }

    /**
     * Broadcasts shortType 0 before setting the result, so listeners see the close even when the
     * activity result is not read.
     */
    private void finishWithResult(boolean isPayBtnClick, String amount) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            sendResultBroadcast(0);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Reports 0 when no panel data was ever accepted.
            bundle.putInt("KEY_FROM_TYPE_SHORT_PAY", shortData != null ? shortData.shortType : 0);
            bundle.putInt("KEY_CLICK_PAY_BUTTON", isPayBtnClick ? 1 : 0);
            // payInfo comes from parseArguments or the panel callbacks, and is null when no uri
            // was passed.
            bundle.putString("KEY_PULL_AWARD_AD", String.valueOf(payInfo != null ? payInfo.isAutoPullAd : null));
            // The amount is added only for a pay-button close with a non-empty amount;
            // unlock-dialog successes pass null and leave it out.
            if (isPayBtnClick && !TextUtils.isEmpty(amount)) {
                bundle.putString("KEY_PAY_AMOUNT", amount);
            }
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

    @Override
    public void onUserCancel() {
        super.onUserCancel();
        // Only the buy panel (shortType 1) reacts to a back press, through its own close handling;
        // other types get only the base behaviour.
        if (shortData != null && shortData.shortType == 1) {
            if (buyPanel != null) {
                buyPanel.onCloseClick();
            }
        }
    }

    @Override
    public void showCyleTia(CyleTiaData response, String tMBabysitterScreenOpen) {
        // Null data or shortType 0 shows an error toast and closes the screen whatever the toast
        // listener reports.
        if (response == null || response.shortType == 0) {
            showResultToast(false, "数据请求失败，请继续尝试", new PingbackComponents() {
                @Override
                public void onShown(boolean dismiss) {
                    cancelAndFinish();
                }
            });
            return;
        }

        // shortType 3 carries an automatic exchange result. The toast shows its message with its
        // success flag, and the screen then closes either way.
        if (response.shortType == 3) {
            CyleTiaData.AutoExchangeInfoBean autoExchangeInfo = response.data.exchangeRightInfo.autoExchangeInfo;
            showResultToast(autoExchangeInfo.autoExchangeSuccess, autoExchangeInfo.errorMsg, new PingbackComponents() {
                @Override
                public void onShown(boolean isExchangeSuccess) {
                    cancelAndFinish();
                }
            });
            return;
        }
        // Close when the data belongs to another video than the one playing now
        String albumId = null;
        if (payInfo != null && !AppUtils.isNullOrEmpty(PayBaseInfoUtils.getAvatarUrl())) {
            albumId = payInfo.videoQipuId;
            if (!TextUtils.equals(albumId, PayBaseInfoUtils.getAvatarUrl())) {
                Logger2.e("BuyWeiDuanJuManager, tvid=", albumId, ", currentTvid=", PayBaseInfoUtils.getAvatarUrl());
                finishWithResult(false, null);
                return;
            }
        }

        // From here the data is accepted: the content is shown and the data is bound to the view
        // that matches its type (1 for the panel, 2 for the dialog).
        loadingView.setVisibility(View.VISIBLE);
        shortData = response;
        if (response.shortType == 1 && buyPanel != null) {
            buyPanel.setData(response, payInfo);
        } else if (response.shortType == 2 && unlockDialog != null) {
            unlockDialog.bindData(response, payInfo);
        }
        // Announces the type now on screen; finishWithResult later sends 0.
        sendResultBroadcast(response.shortType);
        String s2 = !AppUtils.isNullOrEmpty(payInfo.ps2) ? payInfo.ps2 : "";
        String s3 = !AppUtils.isNullOrEmpty(payInfo.ps3) ? payInfo.ps3 : "";
        String s4 = !AppUtils.isNullOrEmpty(payInfo.ps4) ? payInfo.ps4 : "";
        // The elapsed time is measured from startTime2, which refreshPanel sets just before
        // requesting the data.
        reportQosDetail("shortCashier", tMBabysitterScreenOpen, "", "", TimeUtil.elapsedMillisText(startTime2), s2, s3, s4);
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }


    /**
     * Error path for panel data: hides the content, reports the step to QoS, then shows the
     * message and closes the screen after the toast.
     */
    @Override
    public void notifyResult(String tag, String tMBabysitterScreenOpen, String stepName, String errorMsg) {
        loadingView.setVisibility(View.GONE);
        String s2 = !AppUtils.isNullOrEmpty(payInfo.ps2) ? payInfo.ps2 : "";
        String s3 = !AppUtils.isNullOrEmpty(payInfo.ps3) ? payInfo.ps3 : "";
        String s4 = !AppUtils.isNullOrEmpty(payInfo.ps4) ? payInfo.ps4 : "";
        reportQosDetail("shortCashier", tag, tMBabysitterScreenOpen, stepName, "", s2, s3, s4);
        showResultToast(false, errorMsg, new PingbackComponents() {
            @Override
            public void onShown(boolean dismiss) {
                cancelAndFinish();
            }
        });
    }

    /**
     * Event 0 shows a loading text, events 2 and 4 show the processing text, and any other value
     * changes nothing.
     */
    @Override
    public void onStep(int event) {
        if (0 == event) {
            showLoading("加载中");
        } else if (2 == event) {
            showLoading(getString(PayStringIds.processingText));
        } else if (4 == event) {
            showLoading(getString(PayStringIds.processingText));
        }
    }

    @Override
    public void onFinish(String event, String response, Stage stage) {

    }

    /**
     * Passes only broadcasts whose action is "close_short_pay" to its listener.
     */
    private static final class CloseReceiver extends BroadcastReceiver {

        private final CloseListener listener;

        private CloseReceiver(CloseListener listener) {
            this.listener = listener;
        }

        public interface CloseListener {
            void close();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), "close_short_pay")) {
                listener.close();
            }
        }
    }

    /**
     * Closes without the pay-click flag and without an amount.
     */
    public void cancelAndFinish() {
        finishWithResult(false, null);
    }

    private void initPresenter() {
        presenter7 = new CashierRouter(this);
    }

    /**
     * Must run before any panel data arrives, because showCyleTia and the lifecycle methods use
     * buyPanel and unlockDialog. onCreateView calls it before onViewCreated starts the first load.
     */
    private void initViews(View view) {
        loadingView = view.findViewById(R.id.shortContentView);
        buyPanel = (ShortBuyPannelDialog) view.findViewById(R.id.shortBuyPanel);
        buyPanel.setActivity(getActivity());
        buyPanel.setCallback(new ShortBuyPannelDialog.PannelCallback() {
            @Override
            public void onCountDownFinish() {
                // When the panel countdown ends, the data is reloaded with autoShow set to false.
                refreshPanel(false);
            }

            @Override
            public void onSuiteSelected(CashierPayParams suite) {
                // Only stores the selected suite; the payment starts in onPayParamsReady.
                payInfo = suite;
            }

            @Override
            public void onPayParamsReady(CashierPayParams info) {
                payInfo = info;
                startPay(info);
            }

            @Override
            public void onClose() {
                cancelAndFinish();
            }
        });
        unlockDialog = (ShortUnlockDialog) view.findViewById(R.id.shortUnlockDialog);
        unlockDialog.setListener(new ShortUnlockDialog.UnlockListener() {
            @Override
            public void onUnlockResult(Boolean success, String satus) {
                // A successful unlock closes with the pay-click flag and no amount; a failure only
                // shows the message and keeps the screen open.
                if (success) {
                    finishWithResult(true, null);
                } else {
                    showResultToast(success, satus, null);
                }
            }

            @Override
            public void onClose() {
                cancelAndFinish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPresenter();
        // It is called again in onCreateView; the guard inside makes the second call a no-op once
        // a receiver exists, and lets it register if no activity was available here.
        registerCloseReceiver(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        registerCloseReceiver(getActivity());
        View shortBuyView = inflater.inflate(R.layout.shortBuyLayout, container, false);
        initViews(shortBuyView);
        return shortBuyView;
    }

    /**
     * Stops the countdown of whichever view the current shortType shows, and releases both
     * presenters.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.reset();
            presenter = null;
        }
        if (presenter7 != null) {
            presenter7.release();
        }
        if (shortData != null && shortData.shortType == 2) {
            if (unlockDialog != null) {
                unlockDialog.cancelCountdown();
            }
        }
        if (shortData != null && shortData.shortType == 1) {
            if (buyPanel != null) {
                buyPanel.cancelCountDown();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is removed with the view, although it was registered as early as onCreate.
        unregisterCloseReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Countdowns stop while paused; onResume rebinds the panel data for shortType 1.
        if (shortData != null && shortData.shortType == 2) {
            if (unlockDialog != null) {
                unlockDialog.cancelCountdown();
            }
        }
        if (shortData != null && shortData.shortType == 1) {
            if (buyPanel != null) {
                buyPanel.cancelCountDown();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.resendPayData();
        }
        if (shortData != null && shortData.shortType == 1) {
            if (buyPanel != null) {
                // refreshPanel(true) sets autoShow for the first load; it is cleared here so later
                // rebinds on resume run with it false.
                if (buyPanel.autoShow) {
                    buyPanel.autoShow = false;
                }
                buyPanel.setData(shortData, payInfo);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the pay presenter exists before parseArguments starts the data load that
        // can lead to a payment.
        createPayHelper(this);
        applyStatusBar();
        parseArguments();
    }

    private void createPayHelper(PayUi payUi) {
        presenter = PayManager.create(2, getActivity(), payUi);

    }

    private void applyStatusBar() {
        // The navigation bar colour changes only when debugEnabled is set.
        if (debugEnabled) {
            AppUtils.setNavigationBarColor2(getActivity(), Color.BLACK);
        }
    }

    /**
     * Without arguments or a URI, payInfo stays null and no panel data is requested.
     */
    private void parseArguments() {
        Bundle args = getArguments();
        if (args != null) {
            uri = ArgsUtils.getUri(args);
            if (uri != null) {
                payInfo = new CashierPayParams();
                payInfo.adImpressionId = uri.getQueryParameter("adImpressionId");
                payInfo.albumQipuId = uri.getQueryParameter("albumQipuId");
                payInfo.videoQipuId = uri.getQueryParameter("videoQipuId");
                // Pay mode, cashier type and pay scene are fixed for this screen; everything else
                // comes from query parameters.
                payInfo.payMode = "BASELINE";
                payInfo.source = uri.getQueryParameter("source");
                payInfo.cashierType = "shortCashier";
                payInfo.payScene = "PAY_SPECIFY_UNLOCK";
                uri.getQueryParameter("r_area");
                payInfo.isAutoPullAd = uri.getQueryParameter("is_auto_pull_ad");
                payInfo.s2 = uri.getQueryParameter("s2");
                payInfo.s3 = uri.getQueryParameter("s3");
                payInfo.s4 = uri.getQueryParameter("s4");
                payInfo.ps2 = uri.getQueryParameter("ps2");
                payInfo.ps3 = uri.getQueryParameter("ps3");
                payInfo.ps4 = uri.getQueryParameter("ps4");
                payInfo.abTestInfo = uri.getQueryParameter("ab_text_info");
                cashierType = uri.getQueryParameter("short_data");
                refreshPanel(true);
            }
        }
    }

    /**
     * Starts from the default message, and a non-empty server message replaces it. Code "-90001"
     * reloads the panel data as well, but only when that message is non-empty.
     */
    private void showPayError(PayError payError) {
        String errorMsg = getString(R.string.defaultErrorMsg);
        if (payError != null) {
            if (!AppUtils.isNullOrEmpty(payError.getErrorMsg())) {
                errorMsg = payError.getErrorMsg();
                if ("-90001".equals(payError.getErrorCode())) {
                    refreshPanel(false);
                }
            }
        }
        showResultToast(false, errorMsg, null);
    }

    private void sendResultBroadcast(int shortType) {
        Intent intent = new Intent();
        intent.setAction("wei_duan_ju_buy_manager");
        intent.putExtra("shortType", shortType);
        if (payInfo != null) {
            intent.putExtra("videoQipuId", String.valueOf(payInfo.videoQipuId));
            // Activity id and type are added only when payInfo exists and the panel data holds a
            // non-empty activityListId.
            if (shortData != null && shortData.data != null && shortData.data.marketingInfoBean != null) {
                if (!AppUtils.isNullOrEmpty(shortData.data.marketingInfoBean.activityListId)) {
                    intent.putExtra("activityId", String.valueOf(shortData.data.marketingInfoBean.activityListId));
                    intent.putExtra("activityType", String.valueOf(shortData.data.marketingInfoBean.activityListType));
                }
            }
        }
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Sets autoShow on the panel before the request, then records startTime2 so showCyleTia can
     * report how long the load took.
     */
    private void refreshPanel(boolean autoUpdate) {
        if (buyPanel != null) {
            buyPanel.autoShow = autoUpdate;
        }
        if (presenter7 != null) {
            startTime2 = System.nanoTime();
            presenter7.startPayment(payInfo, cashierType);
        }
    }

    private void registerCloseReceiver(FragmentActivity activity) {
        Logger2.e("BuyWeiDuanJuManager, activity=", activity != null);
        // Registers at most once; the close listener stops the unlock countdown for shortType 2
        // and then finishes without the pay-click flag.
        if (activity != null && closeReceiver == null) {
            final CloseReceiver.CloseListener listener = new CloseReceiver.CloseListener() {
                @Override
                public void close() {
                    if (shortData != null) {
                        if (shortData.shortType == 2) {
                            if (unlockDialog != null) {
                                unlockDialog.cancelCountdown();
                            }
                        }
                    }
                    finishWithResult(false, null);
                }
            };
            closeReceiver = new CloseReceiver(listener);
            LocalBroadcastManager.getInstance(activity).registerReceiver(closeReceiver, new IntentFilter("close_short_pay"));
        }
    }
}
