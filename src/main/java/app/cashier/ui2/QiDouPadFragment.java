/*
 * Shows a recharge panel where the user picks an amount from a grid and pays by scanning a QR
 * code. After the view is built, it requests product data from a QidouInfoPresenterApi;
 * onQidouInfoLoaded stores a response with code A00000 and showRecharge lays out the grid. The
 * grid's selection drives showAmount, loadQrCode and startPolling. Two shared timers run
 * meanwhile: primaryTimer reloads the QR image every qrCodeExpire milliseconds, and secondaryTimer
 * polls the order every two seconds until status "1" switches to a success view and a countdown
 * that finishes with 610001. Picking another amount calls cancelTimers and restarts both.
 */
package app.cashier.ui2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.basepay.imageloader.AbstractImageLoader;
import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.commoncashier.model.QdOrderInfo;
import com.iqiyi.commoncashier.model.QidouInfo;

import java.util.Timer;
import java.util.TimerTask;

import app.cashier.ui.QidouAdapter;
import app.util8.PriceFormatter;
import cashier.api.QidouInfoPresenterApi;
import cashier.api.QidouInfoView;
import elralin.StatusBarUtils;
import app.http3.ResponseListener;
import app.pay5.Stage;
import app.pay5.PayUi;
import pay.info.PayBaseInfoUtils;
import cashier.presenter.QidouInfoPresenter;
import payment.CashierRequests;
import com.velreren.video.child.R;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.cashier2.QidouCashierTracker;
import app.cashier2.QidouResultTracker;
import app.util8.AppUtils;
import app.util8.ArgsUtils;
import app.util8.DrawableUtils;
import app.util8.NavigationHelper;
import app.util8.StringColorUtil;
import app.util8.TimeUtil;

public class QiDouPadFragment extends CashierBaseFragment implements QidouInfoView, PayUi {

    /**
     * Set only by setPresenter; requestInfo and getQrCodeUrl do nothing useful while it is null.
     */
    private QidouInfoPresenterApi presenter4;
    private View rootView;
    private ImageView closeButton;
    private TextView titleText;
    private View payArea;
    private RecyclerView amountRecycler;
    private QidouAdapter adapter;
    private View qrContainer;
    private ImageView qrCodeImage;
    private TextView balanceLabel;
    private TextView amountValueText;
    private TextView ruleLabel;
    private TextView payLabel;
    private TextView agreementLabel;
    private TextView protocolLink;
    /**
     * Set only from a response with code A00000; onViewCreated shows it again instead of
     * requesting anew.
     */
    private QidouInfo qidouInfo;
    private LinearLayout productLayout;
    private View successView;
    private TextView feeText;
    private TextView countdownText;

    /**
     * An empty amount returns before any image load or timer. The QR URL comes from the
     * presenter's signature, and a failed load or null bitmap goes to resetQrCode, which also
     * stops order polling.
     */
    private void loadQrCode(final QidouInfo.Qidou qidou) {
        if (AppUtils.isNullOrEmpty(qidou.amount))
            return;
        String url = getQrCodeUrl(qidou.amount);
        ImageLoader.preloadImage(getContext(), url, true, new AbstractImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(int statusCode) {
                resetQrCode();
            }

            @Override
            public void onSuccessResponse(Bitmap bitmap, String url) {
                if (bitmap != null)
                    qrCodeImage.setImageBitmap(bitmap);
                else
                    resetQrCode();
            }
        });
        // Reload the QR code each time it expires.
        if (primaryTimer == null) {
            primaryTimer = new Timer();
            primaryTimerTask = new TimerTask() {
                @Override
                public void run() {
                    loadQrCode(qidou);
                }
            };
            primaryTimer.schedule(primaryTimerTask, qidouInfo.qrCodeExpire, qidouInfo.qrCodeExpire);
        }
    }

    /**
     * Shows the placeholder and cancels both timers, nulling the fields so loadQrCode and
     * startPolling can create fresh ones.
     */
    private void resetQrCode() {
        qrCodeImage.setImageResource(R.drawable.qrPlaceholder);
        if (primaryTimer != null) {
            primaryTimer.cancel();
            primaryTimer = null;
            primaryTimerTask = null;
        }
        if (secondaryTimer != null) {
            secondaryTimer.cancel();
            secondaryTimer = null;
            secondaryTimerTask = null;
        }
    }

    /**
     * Each call gets pairs of colors for the two display modes. onResume runs the method again
     * when the isSupported check changes.
     */
    private void applyColors() {
        DrawableUtils.setCardBackground(rootView, 0xffffffff, 0xff272727, 10F);
        DrawableUtils.setIconStates(closeButton, R.drawable.closeIcon, R.drawable.closeIconPressed);
        DrawableUtils.setTextColors(titleText, 0xff333333, 0xffffffff);
        DrawableUtils.setBorderStyle(payArea, 1, 0xffe5e5e5, 0xff333333, 0xffffffff, 0xff252525, 5);
        DrawableUtils.setBorderStyle(qrContainer, 1, 0xffe5e5e5, 0xff333333, 0xffffffff, 0xff252525, 5);
    }

    /**
     * Only one polling timer can exist; a second call while it runs does nothing.
     */
    private void startPolling() {
        if (secondaryTimer != null)
            return;
        secondaryTimer = new Timer();
        secondaryTimerTask = new TimerTask() {
            @Override
            public void run() {
                CashierRequests.buildQdOrderRequest().setCallback(new ResponseListener<QdOrderInfo>() {
                    @Override
                    public void onResponse(QdOrderInfo response) {
                        // A response that arrives after polling was stopped is dropped, so a late
                        // reply cannot switch to the success view.
                        if (secondaryTimer == null)
                            return;
                        // Only a code A00000 response is acted on. A null response, any other code
                        // or an onError call leaves polling running.
                        if (response != null && "A00000".equals(response.code)) {
                            if ("1".equals(response.status)) {
                                if (payArea != null)
                                    payArea.setVisibility(View.GONE);
                                if (productLayout != null)
                                    productLayout.setVisibility(View.GONE);
                                if (successView != null)
                                    successView.setVisibility(View.VISIBLE);
                                DrawableUtils.setTextColors((TextView) findView(R.id.textView4), 0xff333333, 0xffffffff);
                                if (feeText != null) {
                                    int color = DrawableUtils.isDarkMode(getContext()) ? 0xffffffff : 0xff333333;
                                    // The fee line is colored in three parts: label, fee in
                                    // orange, unit. For a fee "30" the parts are the label plus a
                                    // space, "30", and a space plus the unit.
                                    StringColorUtil.applyColors(feeText, new String[]{getString(R.string.feeLabel) + " ", response.fee, " " + getString(R.string.yuanUnit)},
                                            new Integer[]{color, 0xfffc6320, color});
                                }
                                // Polling stops before the countdown starts, so the success view
                                // is built only once.
                                secondaryTimer.cancel();
                                secondaryTimer = null;
                                secondaryTimerTask.cancel();
                                secondaryTimerTask = null;
                                startCountdown(new CountdownListener() {
                                    @Override
                                    public void onTick(int time) {
                                        if (countdownText != null)
                                            countdownText.setText(getString(R.string.countdownFormat, time));
                                    }

                                    @Override
                                    public void close() {
                                        // The countdown ends by finishing with result 610001.
                                        finishWithResult(null, 610001);
                                    }

                                });
                                QidouResultTracker.reportResultError("",response.status, partner);
                            } else {
                                // A status other than "1" stops polling only when needRetry is
                                // false; with needRetry true the next tick asks again.
                                if (!response.needRetry) {
                                    secondaryTimer.cancel();
                                    secondaryTimer = null;
                                    secondaryTimerTask.cancel();
                                    secondaryTimerTask = null;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                    }
                });
            }
        };
        // Poll the order status every two seconds.
        secondaryTimer.schedule(secondaryTimerTask, 2000, 2000);

    }

    /**
     * Binds views through findView; applyColors runs after the views it styles are bound.
     */
    private void initViews() {
        rootView = findView(R.id.rootView);
        closeButton = (ImageView) findView(R.id.closeButton);
        titleText = (TextView) findView(R.id.titleText);
        payArea = findView(R.id.payArea);
        amountRecycler = (RecyclerView) findView(R.id.amountRecycler);
        qrContainer = findView(R.id.qrContainer);
        qrCodeImage = (ImageView) findView(R.id.qrCodeImage);
        balanceLabel = (TextView) findView(R.id.balanceLabel);
        amountValueText = (TextView) findView(R.id.amountValueText);
        ruleLabel = (TextView) findView(R.id.ruleLabel);
        payLabel = (TextView) findView(R.id.payLabel);
        agreementLabel = (TextView) findView(R.id.agreementLabel);
        protocolLink = (TextView) findView(R.id.protocolLink);
        applyColors();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        productLayout = (LinearLayout) findView(R.id.productLayout);
        successView = findView(R.id.successView);
        feeText = (TextView) findView(R.id.feeText);
        countdownText = (TextView) findView(R.id.countdownText);
    }

    public static QiDouPadFragment newInstance(Uri uri) {

        QiDouPadFragment fragment = new QiDouPadFragment();

        Bundle args = new Bundle();
        args.putString("uri_data", uri.toString());

        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Ignores a null product or empty amount. The unit character is appended and both spans stop
     * one character short, so only the number gets 32dp and orange. If formatAmount returned "30",
     * the label "30元" has spans over indices 0 to 2.
     */
    private void showAmount(QidouInfo.Qidou qidou) {
        if (qidou == null || AppUtils.isNullOrEmpty(qidou.amount))
            return;
        DrawableUtils.setTextColors(amountValueText, 0xff333333, 0xffffffff);
        String label = PriceFormatter.formatAmount(qidou.amount) + "元";
        SpannableString amountSpan = new SpannableString(label);
        amountSpan.setSpan(new AbsoluteSizeSpan(AppUtils.dpToPx(getContext(), 32F)), 0, label.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        amountSpan.setSpan(new ForegroundColorSpan(0xfffc6320), 0, label.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        amountValueText.setText(amountSpan);
    }

    @Override
    public void handleBack() {
        closeActivity();
    }

    @Override
    public void onStep(int step) {

    }

    @Override
    public void onFinish(String orderCode, String code, Stage result) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = ArgsUtils.getUri(getArguments());
        if (uri != null) {
            partner = uri.getQueryParameter("partner");
            source = uri.getQueryParameter("rpage");
            orderNo = uri.getQueryParameter("block");
            extraInfo = uri.getQueryParameter("rseat");
            tag = uri.getQueryParameter("diy_tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qiDouPadLayout, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        // cancelTimers is called before stayDuration is reported.
        super.onDestroy();
        cancelTimers();
        QidouCashierTracker.reportCashierTimer(String.valueOf(stayDuration), partner);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the isSupported result differs from debugEnabled, the new value is stored, passed
        // to the status bar as the dark-mode flag and followed by a recolor.
        if (debugEnabled != PayBaseInfoUtils.isSupported(getContext())) {
            debugEnabled = PayBaseInfoUtils.isSupported(getContext());
            StatusBarUtils.applyDarkMode(getContext(), debugEnabled);
            applyColors();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        if (qidouInfo != null)
            showRecharge();
        else
            requestInfo();
    }

    public void closeActivity() {
        if (activity != null)
            activity.finish();
    }

    /**
     * Returns without a progress view when no presenter has been set.
     */
    public void requestInfo() {
        if (presenter4 == null)
            return;
        showProgress();
        presenter4.loadQidouInfo(partner);
    }

    /**
     * Returns "" when no presenter exists, and loadQrCode then requests that empty URL.
     */
    public String getQrCodeUrl(String amount) {
        String url = "";
        if (presenter4 != null) {
            url = presenter4.sign(partner, amount);
        }

        return url;
    }

    @Override
    public void setPresenter(QidouInfoPresenterApi presenter) {
        if (presenter != null) {
            presenter4 = presenter;
        } else {
            presenter4 = new QidouInfoPresenter(this);
        }
    }

    @Override
    public void onQidouInfoLoaded(QidouInfo qidouInfo, String share, String reqErrorType, Exception e) {
        if (isActive()) {
            dismissLoading();
            long qdNativeStartTime = System.nanoTime();
            if (qidouInfo != null) {
                if ("A00000".equals(qidouInfo.code)) {
                    this.qidouInfo = qidouInfo;
                    showRecharge();
                    QidouCashierTracker.reportCashierError("", partner, source, orderNo, extraInfo, "", "");
                    String reqTime = TimeUtil.elapsedMillisText(qdNativeStartTime);
                    reportQos("qidoupad", share, "", "", reqTime );
                } else {
                    showErrorAndExit(qidouInfo.msg);
                    reportQos("qidoupad", share, ErrorTypes.reqErrorType, qidouInfo.code, "");
                }
            } else {
                showErrorAndExit("");
                reportQos("qidoupad", share, ErrorTypes.netErrorType, PayErrorCodes.errorMessage(e), "");
            }
        }
    }

    /**
     * The parameter is shown as the message, and an empty or null value falls back to the default
     * error string. The load failure is reported and the activity finished.
     */
    public void showErrorAndExit(String errCode) {
        String err = AppUtils.isNullOrEmpty(errCode) ? getString(R.string.defaultError) : errCode;
        com.iqiyi.basepay.toast.PayToast.show(getActivity(), err);
        QidouCashierTracker.reportLoadFailed(partner);
        getActivity().finish();
    }

    /**
     * Columns follow screen width: 600dp or more gives 3, 400dp or more gives 2, otherwise 1. At
     * 500dp the grid has 2 columns, and because 500 reaches 480dp the product layout is
     * horizontal.
     */
    public void showRecharge() {
        rootView.setVisibility(View.VISIBLE);
        DrawableUtils.setTextColors(ruleLabel, 0xff333333, 0xffffffff);
        DrawableUtils.setTextColors(balanceLabel, 0xff333333, 0xffffffff);
        DrawableUtils.setTextColors(payLabel, 0xff999999, 0xff999999);
        DrawableUtils.setTextColors(agreementLabel, 0xff999999, 0xff999999);
        DrawableUtils.setTextColors(protocolLink, 0xff999999, 0xff999999);
        protocolLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.openUrl(getContext(), "https://account.videoservice.example/recharge/protocol.action");
            }
        });
        int width = AppUtils.getScreenWidth(getContext());
        int threeColumn = AppUtils.dpToPx(getContext(), 600f);
        int twoColumn = AppUtils.dpToPx(getContext(), 400f);
        int spanCount = width >= threeColumn ? 3 : width >= twoColumn ? 2 : 1;
        setupRecycler(spanCount);
        int verticalMin = AppUtils.dpToPx(getContext(), 480f);
        if (width >= verticalMin) {
            productLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            productLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    private void setupRecycler(int spanCount) {
        // The last item flagged checked wins, and 0 is used when none is flagged: flags false,
        // true, true give 2. get(selected) needs a non-empty qidouList.
        int checkedIndex = 0;
        for (int i = 0; i < qidouInfo.qidouList.size(); i++) {
            if (qidouInfo.qidouList.get(i).checked)
                checkedIndex = i;
        }
        adapter = new QidouAdapter(getActivity(), qidouInfo, checkedIndex);
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        amountRecycler.setLayoutManager(layoutManager);
        amountRecycler.setAdapter(adapter);
        final int selected = checkedIndex;
        // The first selection shows its amount, loads its QR code and starts polling before the
        // listener is attached.
        showAmount(qidouInfo.qidouList.get(selected));
        loadQrCode(qidouInfo.qidouList.get(selected));
        startPolling();
        adapter.setListener(new QidouAdapter.OnQidouSelectListener() {
            @Override
            public void onQidouSelected(QidouInfo.Qidou qidou, int index) {
                // The timers are cancelled first because loadQrCode and startPolling create timers
                // only when their fields are null. The grid position is reported 1-based.
                cancelTimers();
                showAmount(qidou);
                loadQrCode(qidou);
                startPolling();
                QidouCashierTracker.reportProductDisplay(String.valueOf(index + 1), partner );
            }
        });
    }
}
