/*
 * Shows the outcome of a single-item purchase: it reads the order and timing data from its
 * arguments, asks a presenter to query the order, and renders either a success card or an error
 * panel. The presenter must be set before the view is created, because onViewCreated starts the
 * first query and the answer comes back through onUpgradeSingleResult. That callback records the
 * outcome in shared fields (pageState, resultState, failCode, checkTime), retries one result code
 * up to twice, fills the quality-tracking model and sends it, and reports to PayStats.
 * onCloseClicked and the back key then use pageState to decide whether to finish the activity with
 * a result or call closePage.
 */
package app.pay.result;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.basepay.pingback.QosDataModel;
import com.iqiyi.basepay.view.HorizontalDashedLine;
import com.iqiyi.peltetro.model.UpgradeSingleResult;

import app.peltetro.callback.StringCallback;
import app.peltetro.callback.UpgradeSingleCallback;
import app.casher.GiftCardPingback;
import fragment.BaseFragment;
import app.vip.adapter.LinkAdapter;
import app.peltetro.UpgradeResultPresenter;
import app.theme.ThemeConfig;
import app.pay.stats.DiyStep;
import app.pay.stats.ErrorTypes;
import app.pay.stats.PayErrorCodes;
import app.pay.stats.PayStats;
import app.pay.stats.QosPingback;
import app.user2.UserInfoUtil;
import pay.info.PayBaseInfoUtils;
import app.util8.ArgsUtils;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import app.util8.DrawableUtils;
import app.util8.PayState;
import app.util8.PriceFormatter;
import app.util8.TimeUtil;
import com.velreren.video.child.R;
import app.res.values.StringRes;
import app.res.values.ViewIds;

public class PayResultFragment extends BaseFragment implements UpgradeSingleCallback {
    /**
     * Starts the order query; when setPresenter is given null it falls back to an
     * UpgradeResultPresenter built around this fragment as its callback.
     */
    private StringCallback presenter;
    private View topView;
    private View playerView;
    private View errorView;
    private TextView statusText;
    private View statusIcon;
    private View statusDivider;
    private ImageView closeButton;
    private View buyTipView;
    private TextView buyTipText;
    private View priceView;
    private TextView priceLabel;
    private TextView priceText;
    private View titleView;
    private TextView titleLabel;
    private TextView titleText;
    private TextView episodeText;
    private View shelfTimeView;
    private TextView shelfTimeLabel;
    private TextView shelfTimeText;
    private View expireView;
    private TextView expireLabel;
    private TextView expireText;

    private String payRequestTime;
    private String failCode;
    private String failMessage;
    private String payType;
    private String cashAmount;
    private String orderCode;
    private String checkTime;
    /**
     * Outcome code: 0 until a result arrives, 5 on success, 3 when a failure message came in
     * through the arguments, 4 for any other failure.
     */
    private int resultState;
    private boolean supported;
    /**
     * Drives onCloseClicked: -1 before any result, 0 success, 1 result still pending with a
     * refresh button, 2 failure that closes through closePage, 3 any other failure.
     */
    private int pageState;
    /**
     * Counts automatic re-queries for the pending code; once it reaches 2 that code goes to the
     * error panel instead.
     */
    private int retryCount;
    private LinkAdapter giftAdapter;
    private RecyclerView giftList;
    private HorizontalDashedLine giftDivider;
    /**
     * Tracking model from the arguments; the result paths fill in its step, check time, failure
     * fields and closed flag, then send it.
     */
    private QosDataModel qosData;
    /**
     * Created only when the refresh button is first tapped, so onDestroy has to allow for null.
     */
    private Handler handler;

    private View vipTypeLayout;
    private TextView vipTypeLabel;
    private TextView vipTypeText;
    private View vipExpireLayout;
    private TextView vipExpireLabel;
    private TextView vipExpireText;

    public PayResultFragment() {
        failCode = "";
        checkTime = "";
        payRequestTime = "";
        resultState = 0;
        supported = false;
        // -1 means no result yet, which onCloseClicked handles through its final else branch.
        pageState = -1;
        retryCount = 0;
        qosData = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supported = PayBaseInfoUtils.isSupported(getActivity());

        ThemeConfig.applyTheme("1");

        Uri uri = ArgsUtils.getUri(getArguments());
        Bundle args = getArguments();
        // Both the URI and the bundle must be present; if either is missing every field keeps its
        // constructor default and orderCode stays null for the query.
        if (uri != null && args != null) {
            orderCode = uri.getQueryParameter("orderCode");
            failMessage = args.getString("fail");
            payType = args.getString("paytype");
            cashAmount = args.getString("cash");
            payRequestTime = args.getString("dopayrequesttime");
            qosData = (QosDataModel) args.getSerializable("qosdata");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.upgradeResultLayout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Delayed runnables already posted on the handler are removed, then the handler is dropped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        dismissLoading();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // With no presenter set, no query runs and the page stays in its inflated state.
        if (presenter != null) {
            showProgress();
            presenter.onResult(orderCode);
        }
    }

    private void initViews() {
        topView = findView(ViewIds.topView);
        playerView = findView(ViewIds.playerView);
        errorView = findView(ViewIds.errorView);
        // Must run after playerView and errorView are found, since it reads their layout params
        // directly.
        adjustHeights();
        statusText = (TextView) findView(ViewIds.statusText);
        statusIcon = findView(ViewIds.statusIcon);
        statusDivider = findView(ViewIds.statusDivider);
        closeButton = (ImageView) findView(ViewIds.closeButton);
        buyTipView = findView(ViewIds.buyTipView);
        buyTipText = (TextView) findView(ViewIds.buyTipText);
        priceView = findView(ViewIds.priceView);
        priceLabel = (TextView) findView(ViewIds.priceLabel);
        priceText = (TextView) findView(ViewIds.priceText);
        titleView = findView(ViewIds.titleView);
        titleLabel = (TextView) findView(ViewIds.titleLabel);
        titleText = (TextView) findView(ViewIds.titleText);
        episodeText = (TextView) findView(ViewIds.episodeText);
        shelfTimeView = findView(ViewIds.shelfTimeView);
        shelfTimeLabel = (TextView) findView(ViewIds.shelfTimeLabel);
        shelfTimeText = (TextView) findView(ViewIds.shelfTimeText);
        expireView = findView(ViewIds.expireView);
        expireLabel = (TextView) findView(ViewIds.expireLabel);
        expireText = (TextView) findView(ViewIds.expireText);

        // vip info
        vipTypeLayout = findView(ViewIds.vipTypeLayout);
        vipTypeLabel = (TextView) findView(ViewIds.vipTypeLabel);
        vipTypeText = (TextView) findView(ViewIds.vipTypeText);
        vipExpireLayout = findView(ViewIds.vipExpireLayout);
        vipExpireLabel = (TextView) findView(ViewIds.vipExpireLabel);
        vipExpireText = (TextView) findView(ViewIds.vipExpireText);

        // gifts
        giftDivider = (HorizontalDashedLine) findView(ViewIds.giftDivider);
        giftList = (RecyclerView) findView(ViewIds.giftList);

        // Runs last so the views it colours are already found; it skips any that are null.
        applyBackgrounds();
    }

    private void applyBackgrounds() {
        if (playerView != null) {
            playerView.setBackgroundColor(ThemeConfig.whiteColor);
        }
        if (errorView != null) {
            errorView.setBackgroundColor(ThemeConfig.whiteColor);
        }
    }

    private void adjustHeights() {
        // Both panels get the height left over once a 16:9 area the width of the screen is taken
        // off. On a 1080x1920 screen, 1080 * 9 / 16 is 607 in integer math, so each panel is 1920
        // - 607 = 1313 px high.
        int screenHeight = AppUtils.getScreenHeight(getContext());
        int screenWidth = AppUtils.getScreenWidth(getContext());
        // make sure screenHeight holds the longer side
        if (screenWidth >= screenHeight) {
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }

        int heightMax = screenHeight - (screenWidth * 9 / 16);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
        if (params != null) {
            params.height = heightMax;
            playerView.setLayoutParams(params);
        }

        params = (RelativeLayout.LayoutParams) errorView.getLayoutParams();
        if (params != null) {
            params.height = heightMax;
            errorView.setLayoutParams(params);
        }
    }

    private void clearPendingState() {
    }

    private void showErrorView(final UpgradeSingleResult result) {
        // Looked up again in case it is still null here, because every branch below uses it.
        if (errorView == null) {
            errorView = findView(ViewIds.errorView);
        }
        errorView.setVisibility(View.VISIBLE);

        ImageView backButton = (ImageView) errorView.findViewById(ViewIds.errorBackButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked();
            }
        });

        TextView messageView = (TextView) errorView.findViewById(ViewIds.errorMessage);
        TextView retryButton = (TextView) errorView.findViewById(ViewIds.errorRetryButton);

        // Null means the query itself failed; that path already sent its tracking data in
        // onUpgradeSingleResult, so this branch only sets the text.
        if (result != null) {
            // This code shows the server's own message with no retry, and sets pageState 2 so that
            // closing goes through closePage instead of finishing with a result.
            if ("Q00300".equals(result.code)) {
                pageState = 2;
                messageView.setText(result.msg);
                retryButton.setVisibility(View.GONE);
                clearPendingState();
                QosDataModel qos = qosData;
                if (qos != null) {
                    qos.diy_step = DiyStep.checkFailed;
                    qos.diy_checktm = checkTime;
                    // A failure code that is already recorded is kept, so only the first failure
                    // is reported; the closed flag and the send happen either way.
                    if (AppUtils.isEmpty(qos.diy_failcode)) {
                        qos.diy_failtype = ErrorTypes.reqErrorType;
                        qos.diy_failcode = result.code;
                    }
                    qos.diy_closed = "1";
                    QosPingback.send(qos);
                }
            } else if ("Q00301".equals(result.code)) {
                pageState = 1;
                messageView.setText(getString(StringRes.checkingResult) + "...");
                retryButton.setText(getString(StringRes.refreshResult));
                retryButton.setVisibility(View.VISIBLE);
                retryButton.setTextColor(0xFF68400B);
                DrawableUtil.setUniformGradient(retryButton, 0xFFFFE9CA, 0xFFE7BB78, 2);
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each tap posts a query after 500 ms on one shared Handler. Several
                        // taps can queue several queries.
                        if (handler == null) {
                            handler = new Handler(Looper.getMainLooper());
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (presenter != null) {
                                    showProgress();
                                    presenter.onResult(orderCode);
                                }
                            }
                        }, 500L);
                    }
                });
            } else {
                // Any other code counts as a payment failure with no retry and is tracked like the
                // first branch.
                pageState = 3;
                messageView.setText(getString(StringRes.payFailed));
                retryButton.setVisibility(View.GONE);
                clearPendingState();
                QosDataModel qos = qosData;
                if (qos != null) {
                    qos.diy_step = DiyStep.checkFailed;
                    qos.diy_checktm = checkTime;
                    if (AppUtils.isEmpty(qos.diy_failcode)) {
                        qos.diy_failtype = ErrorTypes.reqErrorType;
                        qos.diy_failcode = result.code;
                    }
                    qos.diy_closed = "1";
                    QosPingback.send(qos);
                }
            }
        } else {
            pageState = 3;
            messageView.setText(getString(StringRes.payFailed));
            retryButton.setVisibility(View.GONE);
        }
        // Sent on every path through this method, including a null result.
        GiftCardPingback.sendPayResultShow();
    }

    /**
     * The error panel is hidden first so the success card shows. Each bind step returns early when
     * its view or the result is null, so the order only sets which views are filled, not whether
     * the others run.
     */
    private void bindResult(UpgradeSingleResult result) {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        showStatusHeader();
        bindBuyTip(result);
        bindPrice(result);
        bindTitle(result);
        bindEpisode(result);
        bindShelfTime(result);
        bindVipExpire(result);
        bindVipInfo(result);
        bindGifts(result);
    }

    private void showStatusHeader() {
        // The icon is sized to 31 dp square by hand because setCompoundDrawables uses the
        // drawable's bounds as they stand.
        statusText.setText(StringRes.paySuccess);
        statusText.setTextColor(0xFFBB8B51);
        Drawable drawable = getResources().getDrawable(R.drawable.successIcon);
        drawable.setBounds(0, 0, AppUtils.dpToPx(getContext(), 31.0f), AppUtils.dpToPx(getContext(), 31.0f));
        statusText.setCompoundDrawables(drawable, null, null, null);
        statusIcon.setVisibility(View.VISIBLE);
        statusDivider.setVisibility(View.VISIBLE);
    }

    private void bindBuyTip(UpgradeSingleResult result) {
        // With no tip text, the status text gets a 25 dp bottom margin; when a tip is shown it
        // gets 10 dp, so the tip sits closer beneath it.
        if (buyTipView == null || result == null || AppUtils.isEmpty(result.episodesBuyTip)) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusText.getLayoutParams();
            params.bottomMargin = AppUtils.dpToPx(getContext(), 25.0f);
            return;
        }
        buyTipView.setVisibility(View.VISIBLE);
        buyTipText.setTextColor(0xFF666666);
        buyTipText.setText(result.episodesBuyTip);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusText.getLayoutParams();
        params.bottomMargin = AppUtils.dpToPx(getContext(), 10.0f);
    }

    private void bindPrice(UpgradeSingleResult result) {
        if (priceView == null || result == null) {
            return;
        }
        priceView.setVisibility(View.VISIBLE);
        // The formatted price always has the yuan character appended, so it reads as an amount in
        // yuan.
        String priceStr = PriceFormatter.formatPrice(result.price) + "元";
        priceText.setText(priceStr);
        priceLabel.setTextColor(0xFF666666);
        priceText.setTextColor(0xFF222222);
    }

    private void bindTitle(UpgradeSingleResult result) {
        if (titleView == null || result == null) {
            return;
        }
        titleView.setVisibility(View.VISIBLE);
        String displayTitle;
        // Product type "1" joins name and episode number with nothing between them, so "Show" and
        // "3" give "Show3". A presale item with a shelf value gets the presale label in brackets;
        // anything else shows the plain name.
        if ("1".equals(result.productType)) {
            displayTitle = result.vodName + result.vodEpisodeNum;
        } else if (result.isPreSale && !AppUtils.isEmpty(result.shelf)) {
            displayTitle = result.vodName + "(" + getString(StringRes.preSale) + ")";
        } else {
            displayTitle = result.vodName;
        }
        titleText.setText(displayTitle);
        titleLabel.setTextColor(0xFF666666);
        titleText.setTextColor(0xFF222222);
    }

    private void bindEpisode(UpgradeSingleResult result) {
        if (episodeText == null || result == null) {
            return;
        }
        // Shown only for product type "1" with a non-empty description; otherwise the view is left
        // as it was inflated.
        if (AppUtils.isEmpty(result.vodEpisodeDesc) || !"1".equals(result.productType)) {
            return;
        }
        episodeText.setText(result.vodEpisodeDesc);
        episodeText.setVisibility(View.VISIBLE);
        episodeText.setTextColor(0xFFBB8B51);
        DrawableUtils.setRoundBackground(episodeText, 0xFFFAF4EC, 0x0AFFFFFF, 2.0f);
    }

    private void bindShelfTime(UpgradeSingleResult result) {
        if (shelfTimeView == null || result == null) {
            return;
        }
        // The shelf-time row uses the same three cases as bindTitle and is visible only for a
        // presale item with a shelf value, formatted to minute precision.
        if ("1".equals(result.productType)) {
            shelfTimeView.setVisibility(View.GONE);
        } else if (result.isPreSale && !AppUtils.isEmpty(result.shelf)) {
            String formattedTime = TimeUtil.formatTimestamp(result.shelf, "yyyy-MM-dd HH:mm");
            shelfTimeView.setVisibility(View.VISIBLE);
            shelfTimeText.setText(formattedTime);
        } else {
            shelfTimeView.setVisibility(View.GONE);
        }
        shelfTimeLabel.setTextColor(0xFF666666);
        shelfTimeText.setTextColor(0xFF222222);
    }

    private void bindVipExpire(UpgradeSingleResult result) {
        if (expireView == null || result == null) {
            return;
        }
        // Product type "1" hides the expiry row; any other type shows vodExpireDateTime.
        if ("1".equals(result.productType)) {
            expireView.setVisibility(View.GONE);
        } else if (result.isPreSale && !AppUtils.isEmpty(result.shelf)) {
            String expireTime = result.vodExpireDateTime;
            expireView.setVisibility(View.VISIBLE);
            expireText.setText(expireTime);
        } else {
            String expireTime = result.vodExpireDateTime;
            expireView.setVisibility(View.VISIBLE);
            expireText.setText(expireTime);
        }
        expireLabel.setTextColor(0xFF666666);
        expireText.setTextColor(0xFF222222);
    }

    private void bindVipInfo(UpgradeSingleResult result) {
        if (vipTypeLayout == null || vipExpireLayout == null || result == null) {
            return;
        }
        // Both the type name and the date are needed; if either is empty, both rows are hidden
        // together.
        if (AppUtils.isEmpty(result.vipTypeName) || AppUtils.isEmpty(result.vipExpireDate)) {
            vipExpireLayout.setVisibility(View.GONE);
            vipTypeLayout.setVisibility(View.GONE);
            return;
        }

        String typeText = result.vipTypeName;
        String expireText = result.vipExpireDate;
        // A renewal duration is added after a full-width comma, so type "Gold" with duration "1"
        // becomes "Gold，" + the auto-renew label + "1".
        if (!AppUtils.isEmpty(result.autoRenewDuration)) {
            typeText = typeText + "，" + getString(StringRes.autoRenew) + result.autoRenewDuration;
        }

        vipExpireLayout.setVisibility(View.VISIBLE);
        vipTypeLayout.setVisibility(View.VISIBLE);
        vipTypeText.setText(typeText);
        vipExpireText.setText(expireText);

        vipTypeLabel.setTextColor(0xFF666666);
        vipTypeText.setTextColor(0xFF222222);
        vipExpireLabel.setTextColor(0xFF666666);
        vipExpireText.setTextColor(0xFFBB8B51);
    }

    public void bindGifts(UpgradeSingleResult result) {
        // With a null list the divider and list keep their inflated visibility. An empty but
        // non-null list still shows the divider over an empty list.
        if (giftList == null || result == null || result.giftList == null) {
            return;
        }
        giftDivider.setVisibility(View.VISIBLE);
        DrawableUtils.setDashLineColors(giftDivider, 0xFFE7E7E7, 0x19FFFFFF);
        giftList.setVisibility(View.VISIBLE);
        new GridLayoutManager(getContext(), 1);
        // A one-column vertical grid lays items out like a plain vertical list.
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        giftList.setLayoutManager(layoutManager);
        // The adapter gets the item's contentId and an empty string as its third argument.
        giftAdapter = new LinkAdapter(getContext(), result.giftList, "", result.contentId);
        giftList.setAdapter(giftAdapter);
    }

    @Override
    public void onUpgradeSingleResult(UpgradeSingleResult result, String checkTime, String messageCode, Exception error) {
        // The query answers asynchronously and may arrive after the fragment is no longer active;
        // in that case the result is dropped without touching any views.
        if (!isActive()) {
            return;
        }
        // Stored in the field so that showErrorView, which has no parameter for it, can put it
        // into the tracking model.
        this.checkTime = checkTime;
        failCode = messageCode;

        if (result != null) {
            // This code is the success path. Besides binding the card, it clears the user cache so
            // user data is loaded again next time, and it sends the tracking model with all
            // failure fields emptied.
            if ("A00000".equals(result.code)) {
                dismissLoading();
                pageState = 0;
                bindResult(result);
                UserInfoUtil.clearUserCache();
                resultState = 5;
                failCode = "";
                clearPendingState();
                QosDataModel qos = qosData;
                if (qos != null) {
                    qos.diy_step = DiyStep.checkSucceeded;
                    qos.diy_checktm = this.checkTime;
                    qos.diy_failtype = "";
                    qos.diy_failcode = "";
                    qos.diy_closed = "1";
                    QosPingback.send(qos);
                }
                PayStats.setPartnerInfo(checkTime, PayStats.defaultStatus, 0L);
                PayStats.reportWithWaitTime(0L);
            } else if (result.code.equals("Q00301") && retryCount < 2) {
                retryCount++;
                playerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (presenter != null) {
                            presenter.onResult(orderCode);
                        }
                    }
                }, 300L);
                PayStats.setPartnerInfo(checkTime, PayStats.payErrorCode, 0L);
                PayStats.reportInit();
            } else {
                dismissLoading();
                // A failure message passed in through the arguments takes priority over the server
                // code as the recorded failure.
                if (!AppUtils.isEmpty(failMessage)) {
                    resultState = 3;
                    failCode = failMessage;
                } else {
                    resultState = 4;
                    failCode = result.code;
                }
                showErrorView(result);
                PayStats.setPartnerInfo(checkTime, PayStats.payErrorCode, 0L);
                PayStats.reportInit();
            }
        } else {
            dismissLoading();
            pageState = 3;
            if (!AppUtils.isEmpty(failMessage)) {
                resultState = 3;
                failCode = failMessage;
            } else {
                resultState = 4;
                // A messageCode that starts with "ErrorResponse" is kept as the failure code; any
                // other code is replaced by "CheckDataNull". For example, "ErrorResponse500" stays
                // and "timeout" becomes "CheckDataNull".
                if (!failCode.startsWith("ErrorResponse")) {
                    failCode = "CheckDataNull";
                }
            }
            clearPendingState();
            QosDataModel qos = qosData;
            if (qos != null) {
                qos.diy_step = DiyStep.checkFailed;
                qos.diy_checktm = this.checkTime;
                // As in showErrorView, an existing failure code is kept; only an empty one is
                // filled, here marked as a network error with text taken from the exception.
                if (AppUtils.isEmpty(qos.diy_failcode)) {
                    qos.diy_failtype = ErrorTypes.netErrorType;
                    qos.diy_failcode = PayErrorCodes.errorMessage(error);
                }
                qos.diy_closed = "1";
                QosPingback.send(qos);
            }
            showErrorView(null);
            PayStats.setPartnerInfo(checkTime, PayStats.netErrorCode, 0L);
            PayStats.reportInit();
        }

        // This class sets the close listener only here, after the first answer, retries included,
        // so before any answer arrives it attaches no close action.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloseClicked();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The super call runs first, then the same close logic as the close button.
        onCloseClicked();
    }

    public void finishWithPayResult() {
        // Guarded so that a fragment that is no longer active, or an activity already finishing,
        // does not set a result or finish twice.
        if (isActive() && getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The caller receives PayState.requestCount under this key, always with RESULT_OK,
            // whatever the outcome.
            bundle.putInt("KEY_CLICK_PAY_BUTTON", PayState.requestCount);
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    public void onCloseClicked() {
        // Every state finishes with a result except 2, which closes through closePage; states 0,
        // 1, 3 and -1 differ only in the extra clearPendingState call for 1.
        if (pageState == 0) {
            finishWithPayResult();
        } else if (pageState == 1) {
            finishWithPayResult();
            clearPendingState();
        } else if (pageState == 2) {
            closePage();
        } else {
            finishWithPayResult();
        }
    }

    @Override
    public void setPresenter(StringCallback presenter) {
        // A null argument does not clear the presenter; it installs a default one wired to this
        // fragment.
        if (presenter != null) {
            this.presenter = presenter;
        } else {
            this.presenter = new UpgradeResultPresenter(this);
        }
    }
}
