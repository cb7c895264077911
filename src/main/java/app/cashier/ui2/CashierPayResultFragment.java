/*
 * Shows the full-page screen after a payment, with the account and fee rows, optional marketing
 * entries, and a button that ends the flow. onResume drives each pass: it sets the title bar and
 * back handling, wires the action button, fills the info rows, then asks the server for marketing
 * entries. A successful response goes to showMarkets, which either lists the entries or schedules
 * verifyAndPay after a delay. verifyAndPay may first send the user to set a payment password or
 * turn on fingerprint, and it ends in finishWithResult. Every exit clears the shared
 * autoFinishHandler, so a stale delayed step cannot finish the page twice.
 */
package app.cashier.ui2;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import app.util6.ToastUtils;
import com.iqiyi.commoncashier.adapter.MarketAdapter;
import com.iqiyi.commoncashier.model.MarketData;
import com.iqiyi.payment.model.CashierPayResultInternal;

import java.util.HashMap;
import java.util.Map;

import app.callback3.ResultCallback;
import app.cashier2.QidouResultTracker;
import app.http3.ResponseListener;
import logging.Logger2;
import app.user2.UserInfoUtil;
import app.util8.AppUtils;
import app.util8.ArgsUtils;
import app.util8.Md5Util;
import finance.pay.FinanceJumpUtil;
import com.velreren.video.child.R;
import ids.base.IdRes;
import ids.extra.ResIdsBulk;
import pay.info.PayBaseInfoUtils;
import payment.CashierRequests;

/**
 * Arguments are read in onCreate and views are found in onCreateView, so every other method
 * assumes both have run.
 */
public class CashierPayResultFragment extends CashierBaseFragment {
    private Bundle args;
    private Uri uri;
    private ScrollView scrollView;
    private MarketAdapter marketAdapter;
    private CashierPayResultInternal pay_result;
    /**
     * Starts empty, but Uri.getQueryParameter returns null when the query lacks cashierType, and
     * onCreate stores that null here.
     */
    private String cashierType = "";
    /**
     * Bound to the main looper so the delayed verifyAndPay runs on the UI thread, where it may
     * touch views and open screens.
     */
    private final Handler autoFinishHandler = new Handler(Looper.getMainLooper());

    /**
     * 设置营销跳转数据
     */
    private void showMarkets(MarketData marketData) {
        // With no marketing entries the user is moved on automatically after 3000 ms, unless the
        // user has moved on or left first. With entries, the page stays until the user acts.
        // markets must be non-null when marketData is non-null.
        autoFinishHandler.removeCallbacksAndMessages(null);
        // A null marketData takes this branch before markets is read, so the isEmpty call only
        // runs on a real response.
        if (marketData == null || marketData.markets.isEmpty()) {
            autoFinishHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    verifyAndPay();
                }
            }, 3000);

            if(null != pay_result) {
                QidouResultTracker.reportResultError(pay_result.getPay_type(), "activity=N", pay_result.getPartner());
            }
        } else {
            View view = findView(R.id.marketLayout);
            view.setVisibility(View.VISIBLE);
            view.setBackgroundColor(-1644566);
            setupMarketList(marketData);

            if(null != pay_result) {
                QidouResultTracker.reportResultError(pay_result.getPay_type(), "activity=Y", pay_result.getPartner());
            }
        }

        applyTheme();
    }

    /**
     * When maxWidth is positive, the value is cut with an ellipsis at the end to fit that many
     * pixels, measured with the value view's own paint; the callers here pass 0f, so values show
     * in full.
     */
    private void addInfoRow(LinearLayout target, String label, CharSequence value, boolean strong, float maxWidth) {
        RelativeLayout row = (RelativeLayout) View.inflate(getActivity(), R.layout.infoRowLayout, null);
        TextView labelText = (TextView) row.findViewById(R.id.infoRowLabel);
        labelText.setTextColor(-5393734);
        labelText.setText(label);
        TextView valueText = (TextView) row.findViewById(R.id.infoRowValue);
        valueText.setTextColor(-13418925);

        if (maxWidth > 0) {
            valueText.setText(TextUtils.ellipsize(value, valueText.getPaint(), maxWidth, TextUtils.TruncateAt.END));
        } else {
            valueText.setText(value);
        }

        target.addView(row);
    }

    /**
     * Funnels back handling and each path of verifyAndPay into the base overload, after dropping
     * any pending automatic step so it cannot fire once the result is sent.
     */
    private void finishWithResult() {
        autoFinishHandler.removeCallbacksAndMessages(null);
        finishWithResult(this.pay_result, 610001);
    }

    private void loadMarketData() {
        // Without a network this returns after the toast and showMarkets is never called, so no
        // automatic step is scheduled and the page waits for the user.
        if (!AppUtils.isNetworkAvailable(getActivity())) {
            ToastUtils.showToast(getActivity(), getString(R.string.networkError));
            return;
        }

        // The map holds the same values that go to buildMarketRequest, and the signature is
        // computed over it, so a value changed in one place must change in the other.
        Map<String, String> params = new HashMap<>();
        String uid = UserInfoUtil.getUserId();
        params.put("uid", uid);
        params.put("partner", partner);
        params.put("version", "1.0");
        params.put("platform", PayBaseInfoUtils.getPlatform());
        String clientVersion = PayBaseInfoUtils.getClientVersion2();
        params.put("client_version", clientVersion);
        params.put("cashier_type", cashierType);
        String order_code = this.pay_result.getOrder_code();
        params.put("order_code", order_code);
        String signParams = Md5Util.signParams(params, "YOUR_MARKET_SIGN_KEY");
        CashierRequests.buildMarketRequest(uid, partner, "1.0", PayBaseInfoUtils.getPlatform(),
                clientVersion, cashierType, order_code, signParams).setCallback(new ResponseListener<MarketData>() {
            @Override
            public void onError(Exception e) {
                // A failed request is only logged and not retried; as with no network, the page
                // then stays until the user acts.
                Logger2.d(e);
            }

            @Override
            public void onResponse(MarketData data) {
                // Only the "SUC00000" code is treated as success; any other response is ignored, as
                // is one that lands after the page's views are gone.
                if (data != null && "SUC00000".equals(data.code) && getView() != null) {
                    showMarkets(data);
                }
            }
        });
    }

    private void setupMarketList(MarketData marketData) {
        // onResume requests markets on every resume, so this can run more than once; the single
        // adapter is kept and rebound with the newest data.
        RecyclerView listView = (RecyclerView) getActivity().findViewById(R.id.marketList);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(manager);
        if (this.marketAdapter == null) {
            this.marketAdapter = new MarketAdapter(getActivity());
        }

        this.marketAdapter.setMarketData(marketData);
        // Reads pay_result directly, so this relies on onCreate having found a result in the
        // arguments.
        this.marketAdapter.setBizId(pay_result.getPartner());
        listView.setAdapter(this.marketAdapter);
    }

    private void setupActionButton() {
        // The button is relabelled and rebound on each onResume; setting the listener again
        // replaces the old one rather than adding a second.
        TextView actionButton = (TextView) findView(IdRes.actionButtonId);
        actionButton.setText(getString(R.string.cancelText));
        actionButton.setTextColor(-1);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reporting comes after verifyAndPay, so the tracker still gets the order status
                // from pay_result even when verifyAndPay has already opened another screen.
                verifyAndPay();
                QidouResultTracker.reportResultFinishBlock(pay_result.getPay_type(), pay_result.getOrder_status(), pay_result.getPartner());
            }
        });
    }

    private void fillPaymentInfo() {
        setScrollVisible(true);

        // Clearing first keeps repeated onResume calls from stacking duplicate rows.
        LinearLayout container = (LinearLayout) getActivity().findViewById(R.id.infoContainer);
        if (container != null) {
            container.removeAllViews();
        }

        String account = "";
        if (UserInfoUtil.isLogin()) {
            // Stays empty for a logged-out user, so the account row still appears, with a blank
            // value.
            account = UserInfoUtil.getUserIcon();
        }

        String fee = "";
        if (pay_result != null) {
            // The fee is the value from getFee() followed by the feeUnit string, e.g. 30 with unit
            // "X" gives "30X"; with no result the row is blank.
            fee = pay_result.getFee() + getString(R.string.feeUnit);
        }

        addInfoRow(container, getString(R.string.accountLabel), account, true, 0f);
        addInfoRow(container, getString(R.string.feeLabel), fee, false, 0f);

        ImageView icon = (ImageView) getActivity().findViewById(R.id.logoImage);
        String logoUrl = "https://img.cashier.example/logo/pay_result_logo.png";
        icon.setTag(logoUrl);
        ImageLoader.resetView(icon);
        applyTheme();
    }

    public static CashierPayResultFragment newInstance(CashierPayResultInternal qidouPayResultInternal, String data) {
        CashierPayResultFragment newFragment = new CashierPayResultFragment();
        Bundle bundle = new Bundle();
        // Stored as a Parcelable under the key onCreate reads back with getParcelable.
        bundle.putParcelable("arg.qidou.pay.result", qidouPayResultInternal);
        bundle.putString("uri_data", data);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    private void setScrollVisible(boolean visible) {
        // INVISIBLE keeps the scroll view's layout space; scrollView is only set in onCreateView,
        // so calls must follow it.
        this.scrollView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Reapplied after rows or markets change and when the debug flag flips in onResume, so the
     * colours stay the same after views are rebuilt.
     */
    private void applyTheme() {
        View root = findView(R.id.pageRootLayout);
        root.setBackgroundColor(-1);

        View content = findView(R.id.pageContentLayout);
        content.setBackgroundColor(-1);

        View infoLayout = findView(R.id.infoContainer);
        infoLayout.setBackgroundColor(-1);

        TextView tipText = (TextView) findView(R.id.tipText);
        tipText.setTextColor(-13418925);
    }

    @Override
    public void handleBack() {
        finishWithResult();
        QidouResultTracker.reportResultBack(pay_result.getPartner(), pay_result.getPay_type());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.args = getArguments();
        if (this.args != null) {
            this.pay_result = this.args.getParcelable("arg.qidou.pay.result");
            this.uri = ArgsUtils.getUri(this.args);
            if (this.uri != null) {
                partner = this.uri.getQueryParameter("partner");
                cashierType = this.uri.getQueryParameter("cashierType");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.payResultLayout, container, false);
        this.scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        autoFinishHandler.removeCallbacksAndMessages(null);
        QidouResultTracker.reportResultTimer(pay_result.getPay_type(), String.valueOf(stayDuration));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Colours are recomputed only when the support flag differs from the stored value, not on
        // every resume.
        if (debugEnabled != PayBaseInfoUtils.isSupported(getContext())) {
            debugEnabled = PayBaseInfoUtils.isSupported(getContext());
            applyTheme();
        }
        setTitleBar(getString(R.string.cashierTitle), -1, -15132391, R.drawable.backIcon);
        setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
                QidouResultTracker.reportResultBack(pay_result.getPartner(), pay_result.getPay_type());
            }
        });

        setupActionButton();
        // The content is hidden first, and fillPaymentInfo shows it again once the rows are
        // rebuilt.
        setScrollVisible(false);
        fillPaymentInfo();
        loadMarketData();
    }

    private void verifyAndPay() {
        // The user's own step (or the automatic one) drops the pending automatic step.
        autoFinishHandler.removeCallbacksAndMessages(null);
        // The callback finishes the page whatever code or message the opened screen returns.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int code, String msg) {
                finishWithResult();
            }
        };

        // 先检查是否已设置支付密码
        if (!pay_result.is_pwd_set) {
            // Password setup takes priority: with no password set, the fingerprint step is not
            // offered on this pass.
            FinanceJumpUtil.openSetPayPassword(getContext(), "", callback);
            QidouResultTracker.reportResultFinish(pay_result.getPartner(), pay_result.getPay_type(), "paycode");
            return;
        }

        // 再检查是否已开启指纹
        if (!pay_result.is_fp_open) {
            FinanceJumpUtil.openFingerprintRecommend(getContext(), "", callback);
            QidouResultTracker.reportResultFinish(pay_result.getPartner(), pay_result.getPay_type(), "fingercode");
            return;
        }

        finishWithResult();
        // The empty tag marks a plain finish, as against the "paycode" and "fingercode" branches
        // above.
        QidouResultTracker.reportResultFinish(pay_result.getPartner(), pay_result.getPay_type(), "");
    }
}
