/*
 * Shows the outcome of a cashier payment. It takes the parcelled pay result and a URI from its
 * arguments and builds a PayResultPresenterImpl. On every resume it starts the presenter and fills
 * the fee, bonus, finish button and status icon from the current theme style. The presenter calls
 * back through showAdSpace, which either lists ad cards in a RecyclerView or centres the result
 * block when there are none. The root layout found in the activity is shared by the exit animation
 * and the delayed layout reset, and analytics pingbacks go out when results are bound and when the
 * fragment is destroyed.
 */
package com.iqiyi.pay.common.fragments;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.basepay.utils.AnimationFactory;
import com.iqiyi.basepay.utils.ColorUtils;
import com.iqiyi.basepay.util.CommonUtils;
import com.iqiyi.basepay.utils.MoneyUtils;
import com.iqiyi.basepay.utils.PayBundleUtils;
import com.iqiyi.basepay.utils.ResUtils;
import com.iqiyi.pay.common.adapter.PayResultAdvertiseSpaceAdapter;
import com.iqiyi.pay.common.contract.PayResultContract.PayResultPresenter;
import com.iqiyi.pay.common.contract.PayResultContract.PayResultView;
import com.iqiyi.pay.common.stats.PayAnalytics;
import com.iqiyi.pay.common.presenter.PayResultPresenterImpl;
import com.iqiyi.pay.common.theme.ThemeManager;
import com.iqiyi.pay.common.models.PayResultAdSpaceModel;
import com.iqiyi.pay.common.models.PayResultStyle;

import org.velreren.android.video.pay.R;
import com.iqiyi.payment.model.CashierPayResultInternal;

public class CommonPayResultFragment extends CommonBaseFragment implements PayResultView {
    /**
     * Set from the arguments in onViewCreated and read by binding, analytics, retry and
     * getOrderCode.
     */
    CashierPayResultInternal payResult;

    private PayResultPresenter presenter;
    private PayResultStyle styleConfig;
    private PayResultAdvertiseSpaceAdapter adSpaceAdapter;
    /**
     * Looked up lazily from the activity; once it is set, scheduleLayoutReset posts nothing more.
     */
    LinearLayout rootLayout;
    private Uri uri;

    /**
     * The result is stored under arg.common.pay.result, the key onViewCreated reads it back with,
     * and the URI under uri_data.
     */
    public static CommonPayResultFragment newInstance(@NonNull CashierPayResultInternal payResult, String uri) {
        CommonPayResultFragment fragment = new CommonPayResultFragment();
        Bundle args = new Bundle();
        args.putParcelable("arg.common.pay.result", payResult);
        args.putString("uri_data", uri);

        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.p_common_payresult, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The style must be loaded here, before onResume, because bindPayResultViews reads its
        // finish colour and icon name.
        initStyleConfig();
        Bundle args = getArguments();
        // Without arguments neither the result nor the presenter is created.
        if (args != null) {
            payResult = args.getParcelable("arg.common.pay.result");
            uri = PayBundleUtils.getUri(args);
            presenter = new PayResultPresenterImpl(getActivity(), this, uri);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Entering returns the shared enter animation; on exit the root layout's background is
        // cleared to transparent before the exit animation is returned.
        if (enter) {
            return AnimationFactory.enterAnimation();
        } else {
            if (rootLayout == null) {
                rootLayout = (LinearLayout) getActivity().findViewById(R.id.px_root_layout);
            }
            rootLayout.setBackgroundColor(Color.TRANSPARENT);
            return AnimationFactory.exitAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts the presenter, posts the one-time layout reset, then rebinds the
        // views and sends the result pingback again.
        presenter.start();
        scheduleLayoutReset();
        bindPayResultViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports the stay time held in lastDuration together with the order's partner and pay
        // type.
        PayAnalytics.sendLeavePingback(String.valueOf(lastDuration), payResult.getPartner(), payResult.getPay_type());
    }

    private void initStyleConfig() {
        styleConfig = ThemeManager.getStyle();
    }

    protected void bindPayResultViews() {
        PayAnalytics.sendPayResultPingback(payResult.getPartner(), payResult.getOrder_status(), payResult.getPay_type());
        if (payResult != null) {
            TextView fee = (TextView) findView(R.id.order_fee_tv);
            // The fee is shown only when present, formatted by MoneyUtils.formatMoney with 100d
            // and followed by the yuan suffix; otherwise the view is hidden.
            if (!CommonUtils.isEmpty(payResult.getFee())) {
                fee.setText(MoneyUtils.formatMoney(payResult.getFee(), 100d) + getString(R.string.p_yuan));
                fee.setVisibility(View.VISIBLE);
            } else {
                fee.setVisibility(View.GONE);
            }

            TextView tvBonus = (TextView) findView(R.id.order_bonus_tv);
            String bonus = payResult.getBonus();
            if (!CommonUtils.isEmpty(bonus)) {
                // The bonus string resource is rendered as HTML with the formatted amount
                // inserted; an empty bonus hides the line.
                tvBonus.setText(Html.fromHtml(getString(R.string.p_pay_result_bonus, MoneyUtils.formatMoney(bonus, 100d))));
                tvBonus.setVisibility(View.VISIBLE);
            } else {
                tvBonus.setVisibility(View.GONE);
            }
        }

        TextView btnFinish = (TextView) findView(R.id.px_result_finish_btn);
        btnFinish.setTextColor(ColorUtils.parseColor(styleConfig.finishTextColor));
        // A new listener holding this fragment is attached on every bind.
        btnFinish.setOnClickListener(new PayResultClickListener(this));

        ImageView statusImg = (ImageView) getActivity().findViewById(R.id.px_result_status);
        if (statusImg != null) {
            // If the theme's icon name resolves to no drawable (an id of 0 or less), the default
            // success icon is used instead.
            int resId = ResUtils.getDrawableId(styleConfig.statusIconName);
            if (resId > 0) {
                statusImg.setImageResource(resId);
            } else {
                statusImg.setImageResource(R.drawable.px_ic_pay_success);
            }
        }
    }

    @Override
    public void showAdSpace(PayResultAdSpaceModel model) {
        // Ads appear only when the model exists and has at least one market entry.
        boolean isAdSpaceDisplay = model != null && !model.markets.isEmpty();
        if (isAdSpaceDisplay) {
            ((RelativeLayout) findView(R.id.px_ad_space_holder)).setVisibility(View.VISIBLE);
            bindAdSpace(model);
        } else {
            // With no ads, the result container keeps its size but gains CENTER_IN_PARENT, and
            // CenterLayoutRunnable is posted to run 2000 ms later.
            RelativeLayout rlContainer = (RelativeLayout) findView(R.id.px_result_container);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rlContainer.getLayoutParams());
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlContainer.setLayoutParams(params);
            Handler handler = new Handler();
            handler.postDelayed(new CenterLayoutRunnable(this), 2000);
        }
    }

    @Override
    public String getOrderCode() {
        if (payResult != null) {
            return payResult.getOrder_code();
        }
        // Returns an empty string, not null, when no result was passed.
        return "";
    }

    @Override
    public void setPresenter(PayResultPresenter presenter) {
        // A null presenter is ignored, so the one built in onViewCreated stays.
        if (presenter != null) {
            this.presenter = presenter;
        }
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onRetry() {
        // Ends the page and hands the same result back with code 610001.
        finishWithResult(payResult, 610001);
    }

    private void bindAdSpace(PayResultAdSpaceModel model) {
        RecyclerView rvAdSpace = (RecyclerView) getActivity().findViewById(R.id.px_content_ad_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvAdSpace.setLayoutManager(layoutManager);
        // One adapter is created and then reused; each call swaps in the new model and result and
        // turns on compact mode.
        if (adSpaceAdapter == null) {
            adSpaceAdapter = new PayResultAdvertiseSpaceAdapter(getActivity());
        }
        adSpaceAdapter.setAdSpace(model);
        adSpaceAdapter.setCompact(true);
        adSpaceAdapter.setPayResult(payResult);
        rvAdSpace.setAdapter(adSpaceAdapter);
    }

    private void scheduleLayoutReset() {
        // Only a call made before rootLayout is found posts LayoutResetRunnable, 500 ms later, and
        // later resumes skip it because the field is already set. If the exit animation looked the
        // layout up first, no reset is posted.
        if (rootLayout == null) {
            rootLayout = (LinearLayout) getActivity().findViewById(R.id.px_root_layout);
            rootLayout.postDelayed(new LayoutResetRunnable(this), 500);
        }
    }

}
