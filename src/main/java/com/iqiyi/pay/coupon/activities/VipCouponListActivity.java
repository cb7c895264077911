/*
 * Lists the VIP coupons available for a pay id and amount passed in the launching Intent, and lets
 * the user redeem a code for a new coupon. onCreate reads the extras, builds the views and sends
 * the coupon-list request; responses, clicks and dialog events go to callback objects built with
 * this activity. The coupons field is filled by handleCouponList and drawn by refreshView. Both
 * loading and exchanging need a non-empty pid and amount, and the back key hands the adapter's
 * selected coupon key to the caller.
 */
package com.iqiyi.pay.coupon.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iqiyi.basepay.base.PayBaseActivity;
import com.iqiyi.basepay.dialog.LoadingDialog;
import com.iqiyi.basepay.utils.CommonUtils;
import com.iqiyi.pay.coupon.models.CouponExchangeInfo;
import com.iqiyi.pay.coupon.models.VipCouponInfo;
import com.iqiyi.pay.coupon.request.CouponRequestBuilder;
import com.iqiyi.pay.coupon.views.ExchangeCouponDialog;
import com.iqiyi.pay.coupon.views.PayCouponUnlockPopupWindow;
import com.iqiyi.pay.vip.utils.VipPayUtils;

import org.velreren.android.video.pay.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VipCouponListActivity extends PayBaseActivity {
    private RecyclerView couponRecyclerView;
    private ViewGroup emptyView = null; // when there's no list
    View networkErrorView;
    private TextView guideLink;
    String guideUrl;
    /**
     * Null until showExchangeDialog first looks it up; onKeyDown checks it before use.
     */
    ExchangeCouponDialog exchangeDialog;

    com.iqiyi.pay.coupon.adapter.VipCouponListAdapter couponAdapter = null;
    /**
     * Null when there is nothing to show; otherwise usable coupons first, then unusable ones, each
     * group sorted.
     */
    private List<VipCouponInfo> coupons = null;
    private String payId = "";
    private String amount = "";
    private String autoRenew = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_coupon_list);

        // Order matters: the extras must be read before loadCoupons checks them, and initViews
        // creates the adapter and views that later rendering and the no-network path use.
        readIntentExtras();
        initViews();
        loadCoupons();
    }

    private void applyExpCard() {
        // Read from the Intent on every non-empty refresh; an empty value leaves the adapter as it
        // was.
        String expCard = this.getIntent().getStringExtra("expCard");
        if (!CommonUtils.isEmpty(expCard)) {
            couponAdapter.setExpCard(expCard);
        }
    }

    private void readIntentExtras() {
        payId = getIntent().getStringExtra("pid");
        amount = getIntent().getStringExtra("amount");
        autoRenew = getIntent().getStringExtra("vippayautorenew");
    }

    @Override
    public void onResume() {
        super.onResume();

        VipPayUtils.onPageResumed();

        View rl_backbtn = findViewById(R.id.title_back_layout);
        if (rl_backbtn != null) {
            rl_backbtn.setOnClickListener(new AvatarLoadCallback(this));
        }

        // Connectivity is checked on every resume; when offline, the list, guide link and empty
        // view are hidden in favour of the error layout.
        if (!CommonUtils.isNetworkAvailable(this)) {
            showNoNetwork();
        }
    }

    final void showNoNetwork() {

        couponRecyclerView.setVisibility(View.GONE);
        guideLink.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        initNetworkErrorView();
    }

    public void initNetworkErrorView() {

        // The view is looked up again when it is null or its id is anything but View.NO_ID (-1),
        // so once the layout view is found it is fetched again on each call.
        if (networkErrorView == null || networkErrorView.getId() != -1) {
            networkErrorView = findViewById(R.id.network_error_layout);
        }
        if (networkErrorView != null) {
            TextView iv = (TextView) networkErrorView.findViewById(R.id.network_error_text);
            // The text follows the current state: an unavailable-network message when offline, a
            // retry prompt otherwise.
            if (!CommonUtils.isNetworkAvailable(this)) {
                iv.setText(getString(R.string.network_unavailable));
            } else {
                iv.setText(getString(R.string.network_error_retry));
            }
            networkErrorView.setVisibility(View.VISIBLE);
            networkErrorView.setOnClickListener(new PendantListCallback(this));
        }
    }


    private void initViews() {
        initBackButton();

        String titleStr = "";
        guideLink = (TextView) findViewById(R.id.coupon_guide_text);
        guideLink.setOnClickListener(new AvatarSaveCallback(this));
        emptyView = (ViewGroup) findViewById(R.id.empty_coupon_layout);
        couponRecyclerView = (RecyclerView) findViewById(R.id.coupon_list_view);

        couponRecyclerView.setLayoutManager(
                new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        couponAdapter = new com.iqiyi.pay.coupon.adapter.VipCouponListAdapter(this);
        couponRecyclerView.setAdapter(couponAdapter);
        // the Taiwan site has its own texts and guide page
        if (com.iqiyi.basepay.api.utils.PayRegionUtils.isTaiwanMode()) {
            titleStr = getString(R.string.coupon_list_title_tw);
            showTitle(titleStr);
            ((TextView)findViewById(R.id.coupon_info_title)).setText(getString(R.string.coupon_info_title_tw));
            ((TextView)findViewById(R.id.coupon_info_subtitle)).setText(getString(R.string.coupon_info_subtitle_tw));
            guideLink.setText(R.string.coupon_guide_tw);

            guideUrl = "http://vip.tw.videoapp.example/coupon-use-guide.html";
        } else {
            // Outside Taiwan mode only the title and guide page are set; the info title, subtitle
            // and guide text keep the layout's values.
            titleStr = getString(R.string.coupon_list_title);
            showTitle(titleStr);
            guideUrl = "https://vip.videoapp.example/coupon-use-guide.html";
        }
    }

    public void showTitle(String title) {
        TextView tv_title = (TextView) findViewById(R.id.title_text);
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    private void initBackButton() {
        ImageView iv_backbtn = (ImageView) findViewById(R.id.title_back_image);
        if (iv_backbtn != null) {
            iv_backbtn.setBackgroundResource(R.drawable.title_back_icon);
            iv_backbtn.setVisibility(View.VISIBLE);
            iv_backbtn.setOnClickListener(new AvatarDownloadCallback(this));
        }
    }

    /**
     * Created with the field, so the lazily built popup below always gets the same callback.
     */
    private PayCouponUnlockPopupWindow.UnlockCallback unlockListener = new CouponUnlockCallback(this);

    private PayCouponUnlockPopupWindow unlockPopup;
    public void showUnlockPopup(String couponCode) {
        // Ignores an empty code and repeated calls while the popup is open; the popup is created
        // once, then reused, anchored on the list.
        if (CommonUtils.isEmpty(couponCode)) return;
        if (unlockPopup != null && unlockPopup.isShowing()) return;
        if (unlockPopup == null) unlockPopup = new PayCouponUnlockPopupWindow(this, unlockListener);
        unlockPopup.showForCode(couponRecyclerView, couponCode);
    }

    // enforce params on load coupons
    final void loadCoupons() {
        // finish() does not end this method, so it returns right after finishing.
        if (CommonUtils.isEmpty(payId) || CommonUtils.isEmpty(amount)) {
            // Without both a pid and an amount there is nothing to query, so the page closes.
            finish();
            return;
        }
        // The loading indicator goes up before the request; AvatarZipSaveCallback receives the
        // response.
        showDefaultLoading();
        CouponRequestBuilder.getCouponListRequest(payId, amount, autoRenew)
                .sendRequest(new AvatarZipSaveCallback(this));
    }

    private void handleCouponList(List<VipCouponInfo> resp) {
        // The old list is dropped first, so a null or empty response leaves coupons null and
        // refreshView shows the empty state.
        clearCoupons();
        if (resp == null) return;
        if (resp.isEmpty()) {
            return;
        }

        final List<VipCouponInfo> usable = new ArrayList<VipCouponInfo>(),
                            unusable = new ArrayList<VipCouponInfo>();

        // Splitting keeps every usable coupon ahead of every unusable one; for example [X
        // unusable, A usable, B usable] becomes sorted [A, B] followed by [X].
        for (VipCouponInfo info : resp) {
            if (info.isUsable()) usable.add(info);
            else unusable.add(info);
        }

        if (!usable.isEmpty()) {
            coupons = sortCoupons(usable);
        }
        if (!unusable.isEmpty()) {
            // Here coupons is the usable list itself, so the unusable ones are appended to it.
            if (coupons!=null) coupons.addAll(sortCoupons(unusable));
            else coupons = sortCoupons(unusable);
        }
    }

    private void clearCoupons() {
        if (coupons != null) {
            coupons.clear();
            coupons = null;
        }
    }

    final void refreshView() {
        // An empty list shows the empty layout and wires the recharge button; otherwise the list
        // and guide link show, and the adapter gets the list before being notified.
        if (coupons == null || coupons.isEmpty()) {
            couponRecyclerView.setVisibility(View.GONE);
            guideLink.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

            View rechargebtn = findViewById(R.id.recharge_button);
            if (rechargebtn != null) {
                rechargebtn.setOnClickListener(new ModifyIconCallback(this));
            }

        } else {
            couponRecyclerView.setVisibility(View.VISIBLE);
            guideLink.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            applyExpCard();
            couponAdapter.setCouponList(coupons);
            couponAdapter.notifyDataSetChanged();
        }
    }

    private List<VipCouponInfo> sortCoupons(List<VipCouponInfo> couponList) {
        if (couponList == null) return new ArrayList<VipCouponInfo>();
        // Sorts in place with the ExitConfirmListener comparator and returns the same list; null
        // yields a new empty list, and a single element is returned as is.
        if (couponList.size() == 1) return couponList;

        Collections.sort(couponList, new ExitConfirmListener(this));
        return couponList;
    }

    private void finishWithResult(String couponKey, int unUseCoupon) {
        Intent intent = new Intent();
        // The caller reads couponKey and unUseCoupon from the result; the back key passes -1 for
        // unUseCoupon.
        intent.putExtra("couponKey", couponKey);
        intent.putExtra("unUseCoupon", unUseCoupon);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // if showing exchange dialog, do hide it
            if (exchangeDialog != null && exchangeDialog.getVisibility()==View.VISIBLE) {
                // With the exchange dialog open, back only closes it and returns false, so the
                // page stays.
                exchangeDialog.dismiss();
                return false;
            }
            // Otherwise payDialog is closed and the page finishes with the adapter's selected
            // coupon key.
            payDialog.dismiss();
            // get checked coupon and update view on previous activity
            this.finishWithResult(couponAdapter.getSelectedCouponKey(), -1);
            // Returning true consumes the key; onBackPressed below has an empty body, so this key
            // path is what closes the page.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // should't back press
    @Override
    public void onBackPressed() {
    }

    public void showExchangeDialog() {
        if (CommonUtils.isEmpty(payId) || CommonUtils.isEmpty(amount)) {
            return; // need pay id and amount, do nothing if not set
        }

        // The exchange dialog is a view in this layout; its listener is set again each time it
        // opens.
        exchangeDialog = (ExchangeCouponDialog) findViewById(R.id.exchange_coupon_dialog);
        exchangeDialog.show();
        exchangeDialog.setOnExchangeListener(new ExitCancelListener(this));
    }

    private void exchangeCoupon(String code, String adid) {
        // Shows loading and hides the keyboard before sending the code and adid with the current
        // pid, amount and autoRenew; PendantPanelClickListener receives the reply.
        showDefaultLoading();
        CommonUtils.hideSoftKeyboard(VipCouponListActivity.this);
        CouponRequestBuilder.getCouponExchangeRequest(payId, amount, code, adid, autoRenew)
                .sendRequest(new PendantPanelClickListener(this));
    }

    // 优惠券兑换提示窗口在这
    private void showExchangeResult(CouponExchangeInfo result) {
        View rootView = View.inflate(this, R.layout.dialog_exchange_coupon_result, null);
        if (rootView == null) return;
        // A new payDialog is built for each result, replacing the one that onKeyDown closes.
        payDialog = LoadingDialog.createCustomDialog(this, rootView);
        payDialog.show();
        TextView tv_msg = (TextView) rootView.findViewById(R.id.exchange_result_message);
        TextView btn_confirm = (TextView) rootView.findViewById(R.id.exchange_result_confirm);

        if (!CommonUtils.isEmpty(result.getMsg()))
            tv_msg.setText(result.getMsg());
        // The confirm button and the dismiss listener both receive the same result object.
        btn_confirm.setOnClickListener(new PendantChosenTask(this, result));
        payDialog.setOnDismissListener(new ExchangeResultDismissListener(this, result));
    }

    private void onExchangeSuccess(Object Object){
        CouponExchangeInfo result = (CouponExchangeInfo)Object;

        com.iqiyi.basepay.toast.PayToast.showToast(VipCouponListActivity.this, result.getMsg());
        // The list is reloaded only when the exchange returned a coupon with a non-empty key;
        // loadCoupons again requires pid and amount.
        if (!CommonUtils.isEmpty(result.getVipCouponInfo().key)) {
            loadCoupons();
        }
    }

}
