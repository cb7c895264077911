/*
 * Shows the outcome of a finished payment: a white panel with either the isFreeDut texts or the
 * paid fee, a list of market activities loaded by MarketDataPresenter, and a finish button.
 * newInstance stores the result and the cashier URI in the arguments. onViewCreated reads them
 * back and builds the presenter, and every onResume reloads market data and redraws the panel.
 * When the presenter calls showMarkets with nothing to show, the result block is centered and the
 * security check starts by itself after three seconds. Each path that finishes the activity
 * reports code 610001 together with the result.
 */
package app.cashier.ui2;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.cashier2.CommonResultTracker;
import app.callback3.ResultCallback;
import app.util8.ArgsUtils;
import app.util8.AppUtils;
import app.util8.DrawableUtil;
import app.util8.FontUtil;
import app.util8.PriceFormatter;
import app.util.TransitionUtils;
import cashier.presenter.MarketDataPresenter;
import cashier.api.MarketDataView;
import cashier.api.MarketDataPresenterApi;
import finance.pay.FinanceJumpUtil;
import com.velreren.video.child.R;
import ids.extra.ResIdsBulk;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.commoncashier.adapter.MarketAdapter;
import com.iqiyi.commoncashier.model.MarketData;
import com.iqiyi.payment.model.CashierPayResultInternal;

/**
 * Pay result page showing the paid fee and, when available, market activities
 */
public class CommonPayResultFragment extends CashierBaseFragment implements MarketDataView {

    private CashierPayResultInternal payResult;
    private MarketDataPresenterApi    marketPresenter;
    private MarketAdapter             marketAdapter;
    private Uri                       uri;
    private View                      roundedView;
    private LinearLayout              rootLayout;
    /**
     * Main-thread handler that only holds the delayed security check; it is cleared whenever
     * markets arrive and in onDestroy, so no stale check runs later.
     */
    private final Handler             securityCheckHandler = new Handler(Looper.getMainLooper());

    /**
     * The result goes into the arguments as a Parcelable under the key that onViewCreated reads,
     * and the URI as a string under uri_data.
     */
    public static CommonPayResultFragment newInstance(CashierPayResultInternal result, String cashierUri) {
        CommonPayResultFragment fragment = new CommonPayResultFragment();
        Bundle args = new Bundle();
        args.putParcelable("arg.common.pay.result", result);
        args.putString("uri_data", cashierUri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.COMMON_RESULT, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // Without arguments nothing is read and no presenter is created.
        if (args == null) {
            return;
        }

        payResult = args.getParcelable("arg.common.pay.result");
        uri = ArgsUtils.getUri(args);
        // The presenter is created here, before onResume, which is where data is first loaded.
        marketPresenter = new MarketDataPresenter(getActivity(), this, uri);
    }

    @Override
    public void handleBack() {
        // payResult is dereferenced without a check here, so it must be set by this point.
        CommonResultTracker.reportBackClick(payResult.getPartner(), payResult.getPay_type());
        finishWithResult(payResult, 610001);
    }

    @Override
    public void showMarkets(MarketData data) {
        // Any pending check from an earlier call is dropped first, so at most one is scheduled.
        securityCheckHandler.removeCallbacksAndMessages(null);
        // With no markets the result block keeps its size but is re-laid out centered. The
        // security check then runs after 3000 ms unless markets arrive or the fragment is
        // destroyed first, and statistics get activity=N.
        if (data == null || data.markets.isEmpty()) {
            RelativeLayout targetView = (RelativeLayout) findView(R.id.RESULT_CONTAINER);
            if (null != targetView) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(targetView.getLayoutParams());
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                targetView.setLayoutParams(params);
                securityCheckHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startSecurityCheck();
                    }
                }, 3000);
            }
            if (payResult != null) {
                CommonResultTracker.reportError(payResult.getPartner(), "activity=N", payResult.getPay_type());
            }
            return;
        }
        // With markets the container is shown and the list is bound; statistics get activity=Y.
        RelativeLayout marketsLayout = (RelativeLayout) findView(R.id.MARKET_CONTAINER);
        marketsLayout.setVisibility(View.VISIBLE);
        bindMarkets(data);
        if (payResult != null) {
            CommonResultTracker.reportError(payResult.getPartner(), "activity=Y", payResult.getPay_type());
        }
    }

    @Override
    public String getOrderCode() {
        // An empty string when there is no result, so callers always get a non-null code.
        return (payResult != null) ? payResult.getOrder_code() : "";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stayDuration was set in the base class's onStop, so the reported time covers the last
        // visible span.
        securityCheckHandler.removeCallbacksAndMessages(null);
        CommonResultTracker.reportTimer(String.valueOf(stayDuration), payResult.getPartner(), payResult.getPay_type());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Market data is requested again and the panel redrawn on every resume, not only the
        // first.
        marketPresenter.loadMarketData();
        updateView();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entering uses the shared enter animation; on exit the activity's root layout background
        // is set to 0 first, and the layout is looked up once and then cached.
        if (enter) {
            return TransitionUtils.enterAnimation();
        } else {
            if (rootLayout == null) {
                rootLayout = (LinearLayout) getActivity().findViewById(R.id.ROOT_LAYOUT);
            }
            rootLayout.setBackgroundColor(0);
            return TransitionUtils.exitAnimation();
        }
    }

    private void bindMarkets(MarketData data) {
        // One adapter is reused across calls, with its data, common mode and partner biz id
        // refreshed each time; the layout manager is rebuilt on every call.
        RecyclerView recyclerView = (RecyclerView) getActivity().findViewById(R.id.MARKET_LIST);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        if (marketAdapter == null) {
            marketAdapter = new MarketAdapter(getActivity());
        }
        marketAdapter.setMarketData(data);
        marketAdapter.setCommonMode(true);
        marketAdapter.setBizId(payResult.getPartner());
        recyclerView.setAdapter(marketAdapter);
    }

    private void startSecurityCheck() {
        // Without a pay password the setup screen opens; otherwise, without fingerprint, its
        // recommendation opens; otherwise the activity finishes at once. In the first two cases
        // finishing waits for the callback, whatever code it reports, and each branch reports its
        // own label.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                finishWithResult(payResult, 610001);
            }
        };
        if (!payResult.is_pwd_set) {
            FinanceJumpUtil.openSetPayPassword(getContext(), "", callback);
            CommonResultTracker.reportFinishClick(payResult.getOrder_status(), payResult.getPartner(), payResult.getPay_type(), "paycode");
        } else if (!payResult.is_fp_open) {
            FinanceJumpUtil.openFingerprintRecommend(getContext(), "", callback);
            CommonResultTracker.reportFinishClick(payResult.getOrder_status(), payResult.getPartner(), payResult.getPay_type(), "fingercode");
        } else {
            finishWithResult(payResult, 610001);
            CommonResultTracker.reportFinishClick(payResult.getOrder_status(), payResult.getPartner(), payResult.getPay_type(), "common_cashier_result");
        }
    }

    protected void updateView() {
        if (payResult != null) {
            roundedView = findView(R.id.CONTENT_PANEL);
            // The panel gets a white background with radii 8, 8, 0, 0 through DrawableUtil.
            DrawableUtil.setSolidCornerRadii(roundedView, Color.WHITE, 8.0f, 8.0f, 0.0f, 0.0f);
            TextView titleText  = (TextView) findView(R.id.RESULT_TITLE);
            TextView feeText    = (TextView) findView(R.id.RESULT_SUBTITLE);
            TextView feeAmount  = (TextView) findView(R.id.RESULT_FEE);
            FontUtil.applyTypeface(getContext(), feeAmount);
            if (payResult.isFreeDut) {
                titleText.setText(getString(R.string.FREE_TITLE));
                feeText.setText(getString(R.string.FREE_DESC));
                feeAmount.setVisibility(View.GONE);
            } else {
                titleText.setText(getString(R.string.FEE_TITLE));
                feeText.setText(getString(R.string.DEFAULT_ERROR_MESSAGE));
                if (!AppUtils.isNullOrEmpty(payResult.getFee())) {
                    // The fee text is the currency sign followed by PriceFormatter's output; the
                    // span from index 0 to 1 enlarges only that sign to 22 dp.
                    String fee = "¥" + PriceFormatter.format(payResult.getFee(), 100.0d);
                    SpannableString ss = new SpannableString(fee);
                    AbsoluteSizeSpan timesSpan = new AbsoluteSizeSpan(AppUtils.dpToPx(getContext(), 22.0f));
                    ss.setSpan(timesSpan, 0, 1, 0x21);
                    feeAmount.setText(ss);
                    feeAmount.setVisibility(View.VISIBLE);
                } else {
                    feeAmount.setVisibility(View.GONE);
                }
            }
        }
        // The title icon runs handleBack and also reports a back click.
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack();
                if (payResult != null) {
                    CommonResultTracker.reportBackClick(payResult.getPartner(), payResult.getPay_type());
                }
            }
        });
        TextView secureButton = (TextView) findView(R.id.FINISH_BUTTON);
        // The finish button starts the same security check as the timed path.
        secureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSecurityCheck();
            }
        });
        // The icon view gets a fixed image address as its tag before ImageLoader.resetView is
        // called on it.
        ImageView iconView = (ImageView) getActivity().findViewById(R.id.RESULT_ICON);
        iconView.setTag("https://images.example/pay/result_banner.png");
        ImageLoader.resetView(iconView);
    }
}
