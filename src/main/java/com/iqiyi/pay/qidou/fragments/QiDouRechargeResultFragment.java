/*
 * Shows the result screen after a QiDou recharge. onCreate reads the pay result and the launch uri
 * from the arguments, takes partner, platform and cashierType from the uri's query string, loads
 * the theme and sends a show pingback. onCreateView inflates the layout and caches the scroll
 * view. onResume styles the title bar and the right-hand button from the theme, fills the account
 * and amount rows and the result icon, then sends a signed ad-space request for the order. onRetry
 * finishes with the pay result, and onDestroy sends a stay pingback.
 */
package com.iqiyi.pay.qidou.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iqiyi.basepay.user.SavedPhoneUtils;
import com.iqiyi.basepay.utils.ColorUtils;
import com.iqiyi.basepay.utils.CommonUtils;
import com.iqiyi.basepay.utils.PayBundleUtils;
import com.iqiyi.basepay.utils.PlatformUtils;
import com.iqiyi.basepay.utils.ResUtils;
import com.iqiyi.basepay.utils.SignUtils;
import com.iqiyi.pay.common.adapter.PayResultAdvertiseSpaceAdapter;
import com.iqiyi.pay.common.fragments.CommonBaseFragment;
import com.iqiyi.pay.common.theme.ThemeManager;
import com.iqiyi.pay.common.models.PayResultAdSpaceModel;
import com.iqiyi.pay.qidou.models.QiDouTheme;

import java.util.HashMap;
import java.util.Map;

import org.velreren.android.video.pay.R;
import com.iqiyi.payment.model.CashierPayResultInternal;

public class QiDouRechargeResultFragment extends CommonBaseFragment {

    /**
     * Launch uri from the arguments; its query string supplies partner, platform and cashierType
     * for the ad request.
     */
    private Uri uri;
    private String cashierType = "";
    private PayResultAdvertiseSpaceAdapter adapter;
    private Bundle arguments;
    /**
     * Pay result from newInstance; it feeds the amount row, the order code in the ad request, both
     * pingbacks and the result returned on retry.
     */
    CashierPayResultInternal payResult;
    private ScrollView scrollView;
    /**
     * Theme loaded in onCreate; onResume, setupActionButton and showPayInfo read its colours, back
     * icon and result icon name from it.
     */
    private QiDouTheme rechargeInfo;

    public QiDouRechargeResultFragment() {

    }

    /**
     * onCreate reads both bundle keys set here, and the theme is only loaded when arguments are
     * present, so the fragment is meant to be built through this method.
     */
    public static QiDouRechargeResultFragment newInstance(@NonNull CashierPayResultInternal payResult, String uri) {
        QiDouRechargeResultFragment resultFragment = new QiDouRechargeResultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("arg.qidou.pay.result", payResult);
        bundle.putString("uri_data", uri);
        resultFragment.setArguments(bundle);
        return resultFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments();
        if (arguments == null) return;

        payResult = arguments.getParcelable("arg.qidou.pay.result");
        uri = PayBundleUtils.getUriData(arguments);
        if (uri != null) {
            // partner and platform are fields of the base fragment; requestResultInfo reads them
            // later for the ad request.
            partner = uri.getQueryParameter("partner");
            platform = uri.getQueryParameter("platform");

            cashierType = uri.getQueryParameter("cashierType");

            // Falls back to the value from PlatformUtils when the uri has no platform parameter or
            // an empty one.
            if (TextUtils.isEmpty(platform)) {
                platform = PlatformUtils.getPlatform("");
            }
        }
        loadRechargeInfo();

        // Sent once per creation with the pay type, order status and partner of the result.
        com.iqiyi.pay.qidou.pingback.QiDouPingback.sendResultShowPingback(payResult.getPay_type(), payResult.getOrder_status(), payResult.getPartner());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qidou_recharge_result, container, false);
        // Cached so setContentVisible can toggle it; it must be set here, before onResume calls
        // setContentVisible.
        scrollView = (ScrollView) view.findViewById(R.id.qidou_result_scroll_view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Colours and back icon come from the theme loaded in onCreate.
        setTitleBar(getString(R.string.qidou_recharge_result_title), rechargeInfo.titleBarBackground, rechargeInfo.titleColor, rechargeInfo.titleBackIcon);
        setRetryListener(new retryQryOrderDataCallBack(this));
        setupActionButton();
        // The content is hidden here, but showPayInfo makes it visible again at once, before the
        // ad request is sent.
        setContentVisible(false);
        showPayInfo();
        // The ad request runs last, so the account rows are filled even when the network is down.
        requestResultInfo();
    }

    private void loadRechargeInfo() {
        rechargeInfo = ThemeManager.getQiDouTheme();
    }

    private void setupActionButton() {
        TextView bonusClaimIcon = (TextView) findView(R.id.title_right_button);
        bonusClaimIcon.setText(getString(R.string.finish_text));
        bonusClaimIcon.setTextColor(ColorUtils.parseColor(rechargeInfo.buttonTextColor));
        bonusClaimIcon.setVisibility(View.VISIBLE);
        bonusClaimIcon.setOnClickListener(new DoneButtonCallBack(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reports lastDuration, a base-fragment field, as a string together with the pay type.
        com.iqiyi.pay.qidou.pingback.QiDouPingback.sendResultStayPingback(payResult.getPay_type(), String.valueOf(lastDuration));
    }

    private void requestResultInfo() {
        // When offline, a toast is shown and no ad request is sent, so the ad layout keeps its
        // state from the layout file.
        if (!CommonUtils.isNetAvailable(getActivity())) {
            com.iqiyi.basepay.toast.PayToastUtils.showToast(getActivity(), getString(R.string.network_unavailable));
            return;
        }

        Map<String, String> parameters = new HashMap<>();
        String uid = SavedPhoneUtils.getUserId();
        parameters.put("uid", uid);
        parameters.put("partner", partner);
        parameters.put("version", "1.0");
        parameters.put("platform", platform);
        String clientVersion = com.iqiyi.basepay.api.info.ClientInfoUtils.getClientVersion();
        parameters.put("client_version", clientVersion);
        parameters.put("cashier_type", cashierType);
        String orderId = payResult.getOrder_code();
        parameters.put("order_code",orderId);

        // The signature covers every entry in the map, so adding or changing a parameter here
        // changes the sign sent with the request.
        String sign = SignUtils.getSign(parameters, "");

        // The response is delivered to DownloadAvatarCallBack, which holds this fragment.
        com.iqiyi.pay.common.request.CommonPayRequest.getResultAdSpaceRequest(uid, partner, "", platform, clientVersion, cashierType, orderId, sign)
                .sendRequest(new DownloadAvatarCallBack(this));
    }


    private void showAd(PayResultAdSpaceModel adSpace) {
        // The ad section is shown only when the response is non-null and has at least one market
        // entry; otherwise nothing changes.
        boolean showAdList = (adSpace!=null && !adSpace.markets.isEmpty());
        if (showAdList) {
            RelativeLayout adLayout = (RelativeLayout) findView(R.id.ad_space_layout);
            adLayout.setVisibility(View.VISIBLE);

            showAdList(adSpace);
        }
    }

    private void setContentVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the scroll view's space in the layout while it is
        // hidden.
        scrollView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void showPayInfo() {
        setContentVisible(true);
        LinearLayout llContent = (LinearLayout) getActivity().findViewById(R.id.pay_info_container);
        llContent.removeAllViews();

        // The account row is empty when no user is logged in.
        String phone = SavedPhoneUtils.isLogin()?SavedPhoneUtils.getUserName():"";
        // Builds the amount by appending the unit string to the fee, for example fee "30" gives
        // "30" followed by the unit; empty when there is no pay result.
        String amount = payResult != null ? (payResult.getFee() + getString(R.string.qidou_unit)) : "";

        // Both rows pass maxWidth 0, so their values are never ellipsized.
        addInfoRow(llContent, getString(R.string.recharge_account), phone, true, 0);
        addInfoRow(llContent, getString(R.string.recharge_amount), amount, false, 0);
        ImageView bonusClaimIcon = (ImageView) getActivity().findViewById(R.id.result_icon);
        int iconRes = ResUtils.getDrawableId(rechargeInfo.resultIconName);
        if(bonusClaimIcon!=null) {
            // A positive id means the theme names an existing drawable; otherwise the default
            // result icon is used.
            if (iconRes > 0) {
                bonusClaimIcon.setImageResource(iconRes);
            } else {
                bonusClaimIcon.setImageResource(R.drawable.default_result_icon);
            }
        }
    }

    private void showAdList(PayResultAdSpaceModel adSpace) {
        RecyclerView adListView = (RecyclerView) getActivity().findViewById(R.id.ad_space_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adListView.setLayoutManager(mLayoutManager);

        // The adapter is created once and reused, so a later ad response replaces its ad space and
        // pay result.
        if(adapter==null) {
            adapter = new PayResultAdvertiseSpaceAdapter(getActivity());
        }

        adapter.setAdSpace(adSpace);

        adapter.setPayResult(payResult);
        adListView.setAdapter(adapter);
    }



    /**
     * 回调客户端支付结果信息。
     */
    final void sendResultCallback(){
        // Hands the pay result back through finishWithResult with the fixed code 610001.
        finishWithResult(payResult, 610001);
    }

    private void addInfoRow(LinearLayout parent, String labelType, CharSequence labelValue, boolean showLine, float maxWidth) {
        RelativeLayout infoItem = (RelativeLayout) View.inflate(getActivity(), R.layout.pay_info_row, null);
        TextView type = (TextView) infoItem.findViewById(R.id.info_label);
        type.setText(labelType);
        TextView value = (TextView) infoItem.findViewById(R.id.info_value);
        // maxWidth is measured with the value's paint; for example, text wider than 200 pixels is
        // cut and ends with an ellipsis.
        if (maxWidth > 0) {
            value.setText(TextUtils.ellipsize(labelValue, value.getPaint(), maxWidth, TextUtils.TruncateAt.END));
        } else {
            value.setText(labelValue);
        }
        if (!showLine) {
            // The 5dp top padding is converted to pixels for the screen density.
            infoItem.setPadding(0, CommonUtils.dipToPx(getContext(),5), 0, 0);
            View bottomLine = infoItem.findViewById(R.id.info_divider);
            bottomLine.setVisibility(View.INVISIBLE);
        } else {
            infoItem.setPadding(0, CommonUtils.dipToPx(getContext(),5), 0, 0);
            View bottomLine = infoItem.findViewById(R.id.info_divider);
            bottomLine.setVisibility(View.INVISIBLE);
        }
        parent.addView(infoItem);
    }


    @Override
    public void onRetry() {
        // Retrying does not re-send the ad request; it returns the pay result and finishes.
        sendResultCallback();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true in every case, whatever the state of the screen.
        return true;
    }
}
