/*
 * Shows the half-screen version of the payment result: a header with the account and fee, and at
 * most one marketing card. onCreate reads the result and URI from the arguments and builds a
 * MarketDataPresenter with this fragment as its view. Each onResume binds the views, reapplies
 * styles when the theme flag changes, hides the marketing card and asks the presenter to load.
 * showMarkets then either fills the card from the first entry or posts finishRunnable to close the
 * page after 3000 ms. Every way out goes through finishPay, and the pending runnable is removed in
 * showMarkets and onDestroy.
 */
package app.cashier.ui2;

import android.graphics.Color;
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

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.commoncashier.model.MarketClick;
import com.iqiyi.commoncashier.model.MarketData;
import com.iqiyi.commoncashier.model.MarketItem;
import com.iqiyi.payment.model.CashierPayResultInternal;

import java.util.List;

import app.cashier2.HalfCashierTracker;
import elralin.StatusBarUtils;
import cashier.api.MarketDataPresenterApi;
import cashier.api.MarketDataView;
import cashier.presenter.MarketDataPresenter;
import com.velreren.video.child.R;
import ids.base.ColorResIds;
import ids.extra.DrawableRes;
import ids.extra.ResIdsBulk;
import pay.info.PayBaseInfoUtils;
import app.user2.UserInfoUtil;
import app.util8.AppUtils;
import app.util8.ArgsUtils;
import app.util8.DrawableUtil;
import app.util8.DrawableUtils;

/**
 * The views are looked up again in bindViews on every resume, so the fields are only valid after
 * the first onResume.
 */
public class CashierPayResultHalfFragment extends CashierBaseFragment implements MarketDataView {
    private Bundle args;
    private CashierPayResultInternal pay_result;
    private Uri uri;
    private RelativeLayout contentLayout;
    private RelativeLayout marketLayout;
    private TextView titleText;
    private TextView finishText;
    private TextView statusText;
    private ImageView closeImage;
    private ImageView logoImage;
    private TextView accountLabelText;
    private TextView accountText;
    private TextView feeLabelText;
    private TextView marketTitleText;
    private TextView marketDescText;
    private View dividerView;
    private TextView marketButton;
    private TextView feeText;
    private MarketDataPresenterApi presenter;
    private String cashierType = "";
    /**
     * A single Runnable instance lets removeCallbacks cancel just the delayed finish without
     * clearing anything else posted to this handler.
     */
    private final Handler finishHandler = new Handler(Looper.getMainLooper());
    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finishPay();
        }
    };

    /**
     * Runs on every resume, so listeners are set again each time and replace the earlier ones.
     */
    private void bindViews() {
        this.titleText = (TextView) findView(R.id.halfTitle);
        this.finishText = (TextView) findView(R.id.halfFinish);
        this.statusText = (TextView) findView(R.id.halfStatus);
        this.closeImage = (ImageView) findView(R.id.halfClose);
        this.logoImage = (ImageView) findView(R.id.halfLogo);
        this.accountLabelText = (TextView) findView(R.id.halfAccountLabel);
        this.accountText = (TextView) findView(R.id.halfAccount);
        this.feeLabelText = (TextView) findView(R.id.halfFeeLabel);
        this.marketLayout = (RelativeLayout) findView(R.id.halfMarketLayout);
        this.contentLayout = (RelativeLayout) findView(R.id.halfContentLayout);
        this.marketTitleText = (TextView) findView(R.id.halfMarketTitle);
        this.marketDescText = (TextView) findView(R.id.halfMarketDesc);
        this.dividerView = findView(R.id.halfDivider);
        this.marketButton = (TextView) findView(R.id.halfMarketButton);
        this.feeText = (TextView) findView(R.id.halfFee);
        // The close icon finishes without reporting, unlike the finish text below.
        this.closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPay();
            }
        });


        this.finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPay();
                if (pay_result != null) {
                    HalfCashierTracker.reportHalfFinish(pay_result.getPay_type(), pay_result.getOrder_status(), partner);
                }
            }
        });

        // Called after accountText and feeText are bound, so the null checks in refreshFeeInfo
        // pass here.
        refreshFeeInfo();

        if (pay_result != null) {
            // This report is sent again each time the page resumes, since bindViews runs on every
            // resume.
            HalfCashierTracker.reportHalfResultError(pay_result.getPay_type(), pay_result.getOrder_status(), partner);
        }
    }

    public static CashierPayResultHalfFragment newInstance(CashierPayResultInternal qidouPayResultInternal, String data) {
        CashierPayResultHalfFragment newFragment = new CashierPayResultHalfFragment();
        Bundle bundle = new Bundle();
        bundle.putString("uri_data", data);
        // Stored as Serializable under its own key, which onCreate reads back with getSerializable
        // and a cast.
        bundle.putSerializable("arg.qidou.pay.result.half", qidouPayResultInternal);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    private void setMarketVisible(boolean visible) {
        // INVISIBLE keeps the card's space, so the header layout does not shift when entries
        // arrive.
        this.marketLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Each DrawableUtils call passes two resources per view and leaves the choice between them to
     * DrawableUtils; it runs after bindViews, since it styles the bound fields.
     */
    private void applyStyles() {
        int primaryColor = ColorResIds.colorPrimary;
        int secondaryColor = ColorResIds.colorSecondary;
        int labelColor = ColorResIds.colorLabel;
        int labelAltColor = ColorResIds.colorLabelAlt;
        DrawableUtils.setTextColors(this.titleText, primaryColor, secondaryColor);
        DrawableUtils.setTextColors(this.statusText, primaryColor, secondaryColor);
        DrawableUtils.setTextColors(this.accountLabelText, labelColor, labelAltColor);
        DrawableUtils.setTextColors(this.feeLabelText, labelColor, labelAltColor);
        DrawableUtils.setTextColors(this.feeText, primaryColor, secondaryColor);
        DrawableUtils.setTextColors(this.marketTitleText, primaryColor, secondaryColor);
        DrawableUtils.setTextColors(this.marketDescText, labelColor, labelAltColor);
        DrawableUtil.setHorizontalGradientStops(this.marketButton, -13447937, -16719560, -16719560, 15, 15, 15, 15);
        DrawableUtils.setDrawableRes(this.closeImage, DrawableRes.closeIconLight, DrawableRes.closeIconDark);
        String logoUrl = "https://img.cashier.example/logo/pay_result_logo.png";
        this.logoImage.setTag(logoUrl);
        ImageLoader.resetView(this.logoImage);
        DrawableUtils.setBackgroundColorRes(this.dividerView, ColorResIds.colorDivider, ColorResIds.colorDividerDark);
        DrawableUtils.setDrawableRes(this.contentLayout, R.drawable.bannerBgLight, R.drawable.bannerBgDark);
        DrawableUtils.setDrawableRes(this.marketLayout, R.drawable.marketBgLight, R.drawable.marketBgDark);
    }

    @Override
    public void handleBack() {
        finishPay();
    }

    @Override
    public void showMarkets(MarketData marketData) {
        boolean hasData = (marketData != null && !marketData.markets.isEmpty());
        // Cancelling first stops repeated calls from stacking delayed finishes; only the branch
        // below may post a new one.
        finishHandler.removeCallbacks(finishRunnable);
        setMarketVisible(hasData);

        if (hasData) {
            List<MarketItem> items = marketData.markets;
            // Always true once hasData holds; only the first entry is shown, and any others are
            // ignored.
            if (items.size() > 0) {
                MarketItem item = items.get(0);
                this.marketTitleText.setText(item.title);
                this.marketDescText.setText(item.des1);
                this.marketButton.setText(item.btnNane);
                // A new MarketClick is bound on each call, so the button acts on the entry shown
                // most recently.
                new MarketClick(getActivity()).bindClick(item, this.marketButton, new MarketClick.ClickCallback() {
                    @Override
                    public void onMarketClick(String originType) {
                        HalfCashierTracker.reportFullSuccessClick(partner);
                    }
                });
            }
            HalfCashierTracker.reportFullSuccessShow(partner);
        } else {
            // With no entries the page closes itself after 3000 ms unless the user leaves first or
            // a later call cancels it.
            finishHandler.postDelayed(finishRunnable, 3000);
        }

        applyStyles();
    }

    public void setStatusBarColor() {
        // Only when the debug flag is set does this make the navigation bar black; otherwise the
        // bar is left as it is.
        if (debugEnabled) {
            AppUtils.setNavigationBarColor2(getActivity(), Color.BLACK);
        }
    }

    @Override
    public String getOrderCode() {
        // Returns an empty string rather than null when no result was passed in.
        return pay_result == null ? "" : pay_result.getOrder_code();
    }

    public void finishPay() {
        // Passes null instead of pay_result, so the caller gets code 610001 and sub-state 0
        // without the result object.
        finishWithSubState(null, 610001, 0);
    }

    /**
     * Safe to call before bindViews because each view is null-checked; the fee text is getFee()
     * followed by the feeUnit string, or blank with no result.
     */
    public void refreshFeeInfo() {
        String accountValue = "";
        if (UserInfoUtil.isLogin()) {
            accountValue = UserInfoUtil.getUserIcon();
        }

        if (this.accountText != null) {
            this.accountText.setText(accountValue);
        }

        String feeValue = "";
        if (pay_result != null) {
            feeValue = pay_result.getFee() + getString(R.string.feeUnit);
        }
        if (this.feeText != null) {
            this.feeText.setText(feeValue);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.args = getArguments();
        if (this.args == null) {
            // With no arguments the method returns before the result, URI and presenter are set.
            return;
        }
        this.pay_result = (CashierPayResultInternal) this.args.getSerializable("arg.qidou.pay.result.half");
        this.uri = ArgsUtils.getUri(this.args);
        if (this.uri != null) {
            partner = this.uri.getQueryParameter("partner");
            cashierType = this.uri.getQueryParameter("cashierType");
        }

        presenter = new MarketDataPresenter(getActivity(), this, this.uri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.payResultHalfLayout, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the runnable keeps finishPay from running after the fragment is destroyed.
        finishHandler.removeCallbacks(finishRunnable);
        if (null != pay_result) {
            HalfCashierTracker.reportHalfResultTimer(pay_result.getPay_type(), String.valueOf(stayDuration), partner);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding comes first because applyStyles and setMarketVisible below use the bound views.
        bindViews();
        if (debugEnabled != PayBaseInfoUtils.isSupported(getContext())) {
            debugEnabled = PayBaseInfoUtils.isSupported(getContext());
            StatusBarUtils.applyDarkMode(getContext(), debugEnabled);
            applyStyles();

        }

        setStatusBarColor();
        // Hides the card shown on the last pass until the new load decides whether to show it
        // again.
        setMarketVisible(false);
        presenter.loadMarketData();
    }
}
