/*
 * Lets the user pick a VIP coupon from a server-fetched list, or redeem one by code, and hands the
 * choice back to the calling screen. onCreate reads the request parameters and VIP type from the
 * intent, builds the views and calls loadCouponList; the response goes through populateCoupons,
 * which fills the shared coupons field, and then updateCouponListView shows either the list or an
 * empty layout whose add button opens the exchange dialog. A redemption goes through
 * exchangeCoupon and a success dialog, then reloads the list. The loading dialog lives in the
 * inherited payDialog field, and every exit path ends in finishWithResult.
 */
package com.iqiyi.vipcashier.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.financesdk.forpay.base.api.bean.QYPayWebviewBean;
import com.iqiyi.basepay.base.PayBaseActivity;
import com.iqiyi.vipcashier.model.CouponExchangeInfo;
import com.iqiyi.vipcashier.model.CouponInfoList;
import com.iqiyi.vipcashier.model.SerializableMap;
import com.iqiyi.vipcashier.model.VipCouponInfo;
import com.iqiyi.vipcashier.request.CouponRequest;
import com.iqiyi.vipcashier.views.ExchangeCouponDialog;
import com.iqiyi.vipcashier.views.PayCouponUnlockPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import adapters.CouponListAdapter;

import baseres.Colors;

import dialog.PayDialogs;

import helper.PayHelper;

import network.RequestCallback;

import palette.PayColors;

import pingback.VipPingback;

import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;

import style.VipTypeStyle;

import util.PayUtils;

public class VipCouponListActivity extends PayBaseActivity {
    private ViewGroup listEmptyLayout = null;
    private CouponListAdapter adapter = null;
    private List<VipCouponInfo> coupons = null;
    /**
     * pid and amount act as a gate: loadCouponList finishes the activity and showExchangeDialog
     * does nothing while either is empty.
     */
    private String pid = "";
    private String amount = "";
    private String payAutoRenew = "";
    private String skuId = "";
    /**
     * Defaults to "1" and is replaced only by an intent value found in VIP_TYPES; the adapter and
     * the button colours both read it.
     */
    private String vipType = "1";
    private RecyclerView couponRecyclerView;
    /**
     * Filled from the "paramMap" entry of the intent's SerializableMap; supplies pid, amount,
     * skuId and payAutoRenew and is passed unchanged to the exchange request.
     */
    private Map couponParamMap;
    /**
     * Filled from the "paramArray" entry and used only as the body of the coupon list request.
     */
    private List<Map> couponParamArray;
    private TextView useCouponButton;
    private ImageView gradientView;
    private static final List<String> VIP_TYPES = Arrays.asList("4", "13", "1", "58");
    private View tkEmptyLayout;
    private ExchangeCouponDialog exchangeDialog;
    private PayCouponUnlockPopupWindow unlockPopupWindow;
    /**
     * Every dismissal of the unlock popup reloads the coupon list, whatever key the popup reports.
     */
    private PayCouponUnlockPopupWindow.UnlockCallback unlockListener = new PayCouponUnlockPopupWindow.EmptyUnlockCallback() {
        @Override
        public void onDismissed(String couponKey) {
            loadCouponList();
        }
    };

    /**
     * Configures the help/guide button and navigates to the guide page.
     */
    private void setupGuideButton() {
        ImageView guideIcon = findViewById(Ids.phoneRightImg);
        if (guideIcon != null) {
            guideIcon.setBackgroundResource(Drawables.p_question_1);
            guideIcon.setVisibility(View.VISIBLE);
            guideIcon.setOnClickListener(v -> {
                QYPayWebviewBean params = new QYPayWebviewBean.Builder()
                        .setUrl("https://vip.example/coupon-use-guide.html")
                        .setTitle(getString(Strings.p_vipcoupon_user_guide)).build();
                PayHelper.toWebView(VipCouponListActivity.this, params);
                VipPingback.sendGuideClick();
            });
        }
    }

    /**
     * Shows the empty/error state when loading coupons fails.
     */
    private void showEmptyState() {
        // Skipped once the activity is finishing, so a late network callback does not touch views
        // of a closing screen.
        if (!isFinishing()) {
            couponRecyclerView.setVisibility(View.GONE);
            useCouponButton.setVisibility(View.GONE);
            gradientView.setVisibility(View.GONE);
            // Hides the normal empty layout too, so only the error view from showEmptyErrorView is
            // visible.
            listEmptyLayout.setVisibility(View.GONE);
            showEmptyErrorView();
        }
    }

    /**
     * Displays a dialog after a successful coupon redemption,
     * then refreshes the list.
     */
    private void showExchangeSuccessDialog(CouponExchangeInfo exchangeInfo) {
        View dialogView = View.inflate(this, Layouts.p_vip_coupon_add_coupon_success, null);
        if (dialogView != null) {
            payDialog = PayDialogs.createCustomDialog(this, dialogView);
            payDialog.getWindow().setBackgroundDrawableResource(Colors.transparent);
            payDialog.show();
            TextView successMsg = (TextView) dialogView.findViewById(Ids.p_vipcoupon_success_message);
            TextView confirmBtn = (TextView) dialogView.findViewById(Ids.p_vipcoupon_success_btn);
            if (!PayUtils.isEmpty(exchangeInfo.getMsg())) {
                successMsg.setText(exchangeInfo.getMsg());
            }
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is cleared before dismissing so refreshAfterExchange runs once;
                    // otherwise dismiss would fire the listener below and refresh a second time.
                    payDialog.setOnDismissListener(null);
                    payDialog.dismiss();
                    refreshAfterExchange(exchangeInfo);
                }
            });
            // Covers closing the dialog without the button, such as a tap outside, so the list is
            // still refreshed.
            payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    refreshAfterExchange(exchangeInfo);
                }
            });
        }
    }

    /**
     * Sorts coupons by value descending, then by deadline ascending.
     */
    private List<VipCouponInfo> sortCoupons(List<VipCouponInfo> coupons) {
        if (coupons == null) {
            return new ArrayList<>();
        }
        // A one-item list is returned as is; for larger lists the same list instance is sorted in
        // place and returned, so callers get back the list they passed in.
        if (coupons.size() == 1) {
            return coupons;
        }
        // Example: A (value 20, deadline 5), B (value 20, deadline 3) and C (value 10) sort as B,
        // A, C: higher value first, then the earlier deadline among equal values.
        Collections.sort(coupons, new Comparator<VipCouponInfo>() {
            @Override
            public int compare(VipCouponInfo a, VipCouponInfo b) {
                // Sort by value descending first
                int valueComp = Double.compare(b.getFeeValue(), a.getFeeValue());
                if (valueComp != 0) {
                    return valueComp;
                }
                // Same value — sort by deadline ascending
                long deadlineDelta = a.deadlineTime - b.deadlineTime;
                if (deadlineDelta != 0L) {
                    return deadlineDelta > 0L ? 1 : -1;
                }
                return 0;
            }
        });
        return coupons;
    }

    private void initView() {
        setupGuideButton();
        useCouponButton = (TextView) findViewById(Ids.use_coupon);
        useCouponButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Return the currently selected coupon's key
                finishWithResult(adapter.getSelectedCouponKey(), 100);
            }
        });
        gradientView = (ImageView) findViewById(Ids.gradient);
        listEmptyLayout = (ViewGroup) findViewById(Ids.list_empty_layout);
        couponRecyclerView = (RecyclerView) findViewById(Ids.couponlist);
        couponRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        // The adapter gets vipType after parseIntentExtras has run, which is why onCreate calls
        // parseIntentExtras before initView.
        adapter = new CouponListAdapter(this, vipType);
        couponRecyclerView.setAdapter(adapter);
        setTopTitle(getString(Strings.p_vip_pay_couponlist_title));
        applyVipTypeStyle(vipType);
    }

    /**
     * Redeems a coupon by its virtual code and promo code.
     */
    private void exchangeCoupon(String virtualCode, String promoCode) {
        showDefaultLoading();
        PayUtils.hideSoftKeyboard(this);
        // The request is built from couponParamMap, which has to come from the intent first; the
        // loading dialog shown above is the payDialog dismissed in both callbacks.
        CouponRequest.buildExchangeRequest(couponParamMap, virtualCode, promoCode)
                .sendRequest(new RequestCallback<CouponExchangeInfo>() {
                    @Override
                    public void onResponse(CouponExchangeInfo exchangeInfo) {
                        payDialog.dismiss();
                        if (exchangeInfo != null) {
                            // Either code counts as a successful redemption: the exchange dialog
                            // closes and the success dialog takes over.
                            if ("A00000".equals(exchangeInfo.getCode())
                                    || "Q00302".equals(exchangeInfo.getCode())) {
                                // "Q00302" is handled the same as success
                                if (exchangeDialog != null) {
                                    exchangeDialog.dismissDialog();
                                }
                                PayUtils.hideSoftKeyboard(VipCouponListActivity.this);
                                showExchangeSuccessDialog(exchangeInfo);
                            } else {
                                // Show error message
                                if (!PayUtils.isEmpty(exchangeInfo.getMsg())) {
                                    com.iqiyi.basepay.toast.PayToast.showToast(VipCouponListActivity.this, exchangeInfo.getMsg());
                                } else {
                                    com.iqiyi.basepay.toast.PayToast.showToast(VipCouponListActivity.this,
                                            getString(Strings.p_coupon_change_error));
                                }
                                // On any failure the exchange dialog stays open and its exchange
                                // action is turned back on so the user can try another code.
                                if (exchangeDialog != null) {
                                    exchangeDialog.setExchangeEnabled(true);
                                }
                            }
                        } else {
                            com.iqiyi.basepay.toast.PayToast.showToast(VipCouponListActivity.this,
                                    getString(Strings.p_coupon_change_error));
                            if (exchangeDialog != null) {
                                exchangeDialog.setExchangeEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception e) {
                        if (payDialog != null) {
                            payDialog.dismiss();
                        }
                        com.iqiyi.basepay.toast.PayToast.showToast(VipCouponListActivity.this,
                                getString(Strings.p_network_error));
                        if (exchangeDialog != null) {
                            exchangeDialog.setExchangeEnabled(true);
                        }
                    }
                });
    }

    /**
     * Fetches the coupon list from the server.
     */
    private void loadCouponList() {
        // String.valueOf on a missing map key yields the text "null" rather than an empty string,
        // so this check only catches values that really are empty.
        if (PayUtils.isEmpty(pid) || PayUtils.isEmpty(amount)) {
            finish();
            return;
        }
        showDefaultLoading();
        CouponRequest.buildCouponListRequest(couponParamArray).sendRequest(new RequestCallback<CouponInfoList>() {
            @Override
            public void onResponse(CouponInfoList couponList) {
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                if (couponList != null) {
                    // populateCoupons runs only for a non-empty array; updateCouponListView then
                    // decides between list and empty layout from whatever the coupons field holds.
                    if (couponList.mArrayList != null && !couponList.mArrayList.isEmpty()) {
                        populateCoupons(couponList.mArrayList);
                    }
                    updateCouponListView();
                } else {
                    // A null body is treated like a network failure and shows the retryable error
                    // view.
                    showEmptyState();
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                if (payDialog != null) {
                    payDialog.dismiss();
                }
                showEmptyState();
            }
        });
    }

    private void parseIntentExtras() {
        Bundle extras = this.getIntent().getExtras();
        // The "couponMap" extra is expected to be a SerializableMap whose inner map holds
        // "paramMap" and "paramArray".
        SerializableMap couponMapWrapper = (SerializableMap) extras.getSerializable("couponMap");
        if (couponMapWrapper != null) {
            if (couponMapWrapper.getMap() != null) {
                couponParamMap = (Map) couponMapWrapper.getMap().get("paramMap");
                this.couponParamArray = (List<Map>) couponMapWrapper.getMap().get("paramArray");
            }
            if (couponParamMap != null) {
                pid = String.valueOf(couponParamMap.get("pid"));
                amount = String.valueOf(couponParamMap.get("amount"));
                skuId = String.valueOf(couponParamMap.get("skuId"));
                payAutoRenew = String.valueOf(couponParamMap.get("payAutoRenew"));
            }
        }
        String intentVipType = extras.getString("viptype");
        // Only the four listed types are accepted; any other value, or none, keeps the default
        // "1".
        if (intentVipType != null && VIP_TYPES.contains(intentVipType)) {
            vipType = intentVipType;
        }
    }

    /**
     * Applies the colour scheme for the given VIP type.
     */
    private void applyVipTypeStyle(String vipType) {
        // Button background and text colour both come from the style set chosen by the VIP type.
        VipTypeStyle styleSet = VipTypeStyle.ofVipType(vipType);
        VipTypeStyle.ButtonStyle btnColors = styleSet.getButtonStyle();
        VipTypeStyle.TextStyle textColors = styleSet.getTextStyle();
        useCouponButton.setBackgroundResource(btnColors.backgroundRes);
        useCouponButton.setTextColor(textColors.textColor);
    }

    /**
     * If an experience card key is passed, hands it to the adapter.
     */
    private void handleExpCard() {
        String expCard = this.getIntent().getStringExtra("expCard");
        if (!PayUtils.isEmpty(expCard)) {
            adapter.setExpCard(expCard);
        }
    }

    /**
     * Updates the RecyclerView with the current coupon list.
     */
    private void updateCouponListView() {
        if (coupons != null && !coupons.isEmpty()) {
            couponRecyclerView.setVisibility(View.VISIBLE);
            useCouponButton.setVisibility(View.VISIBLE);
            gradientView.setVisibility(View.VISIBLE);
            listEmptyLayout.setVisibility(View.GONE);
            // The experience card is passed to the adapter before setCoupons and refreshList, so
            // the card is known when the list redraws.
            handleExpCard();
            adapter.setCoupons(coupons);
            adapter.refreshList();
        } else {
            // No coupons — show the empty state
            couponRecyclerView.setVisibility(View.GONE);
            useCouponButton.setVisibility(View.GONE);
            gradientView.setVisibility(View.GONE);
            listEmptyLayout.setVisibility(View.VISIBLE);
            // The add button is wired only on the empty layout, and it is the only place here that
            // opens the exchange dialog.
            View addButton = findViewById(Ids.add);
            if (addButton != null) {
                addButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showExchangeDialog();
                    }
                });
            }
        }
    }

    /**
     * Returns data back to the calling activity.
     */
    private void finishWithResult(String couponKey, int unUseCoupon) {
        Intent result = new Intent();
        // skuId is returned only with a real coupon key; with no key the caller gets an empty
        // couponKey and no skuId.
        if (!PayUtils.isEmpty(couponKey)) {
            result.putExtra("couponKey", couponKey);
            result.putExtra("skuId", skuId);
        } else {
            result.putExtra("couponKey", "");
        }
        result.putExtra("unUseCoupon", unUseCoupon);
        result.putExtra("amount", amount);
        result.putExtra("vippayautorenew", payAutoRenew);
        // -1 is Activity.RESULT_OK, so every exit through this method reports a result, including
        // a back press with no selection.
        setResult(-1, result);
        finish();
    }

    /**
     * Called after a successful coupon exchange — shows a toast,
     * then reloads the list if the exchanged coupon has a key.
     */
    private void refreshAfterExchange(Object dataObj) {
        CouponExchangeInfo exchangeInfo = (CouponExchangeInfo) dataObj;
        com.iqiyi.basepay.toast.PayToast.showToast(this, exchangeInfo.getMsg());
        // The list is reloaded only when the redeemed coupon carries a key; the toast shows in
        // either case.
        if (!PayUtils.isEmpty(exchangeInfo.getVipCouponInfo().key)) {
            loadCouponList();
        }
    }

    /**
     * Splits fetched coupons into usable and unusable groups,
     * sorts each, and merges them for display.
     */
    private void populateCoupons(List<VipCouponInfo> allCoupons) {
        // Existing coupons are dropped first, so each load rebuilds the list from the new
        // response.
        clearCoupons();
        if (allCoupons != null && !allCoupons.isEmpty()) {
            List<VipCouponInfo> usable = new ArrayList<>();
            List<VipCouponInfo> unusable = new ArrayList<>();
            // Separate into usable and unusable
            for (VipCouponInfo coupon : allCoupons) {
                if (coupon.isUsable()) {
                    usable.add(coupon);
                } else {
                    unusable.add(coupon);
                }
            }
            // Sort usable coupons first, then append unusable
            if (!usable.isEmpty()) {
                coupons = sortCoupons(usable);
            }
            if (!unusable.isEmpty()) {
                if (coupons != null) {
                    coupons.addAll(sortCoupons(unusable));
                } else {
                    coupons = sortCoupons(unusable);
                }
            }
        }
    }

    private void clearCoupons() {
        if (coupons != null) {
            coupons.clear();
            coupons = null;
        }
    }

    public void showEmptyErrorView() {
        // The error view is looked up again unless the cached view has no id.
        if (tkEmptyLayout == null || tkEmptyLayout.getId() != -1) {
            tkEmptyLayout = findViewById(Ids.tk_empty_layout);
        }
        if (tkEmptyLayout != null) {
            tkEmptyLayout.setBackgroundColor(PayColors.pageBackground);
            TextView errorText = (TextView) tkEmptyLayout.findViewById(Ids.phoneEmptyText);
            // The message depends on connectivity at the time of display: a no-network text or a
            // generic load-failure text.
            if (!PayUtils.isNetworkAvailable(this)) {
                errorText.setText(getString(Strings.p_loading_data_not_network));
            } else {
                errorText.setText(getString(Strings.p_load_page_fail));
            }
            errorText.setTextColor(-10066330);
            tkEmptyLayout.setVisibility(View.VISIBLE);
            // Tapping the error view hides it and retries the load.
            tkEmptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tkEmptyLayout != null) {
                        tkEmptyLayout.setVisibility(View.GONE);
                    }
                    loadCouponList();
                }
            });
        }
    }

    /**
     * Shows the coupon unlock popup anchored to the coupon list.
     */
    public void showUnlockPopup(String couponKey) {
        if (PayUtils.isEmpty(couponKey)) {
            return;
        }
        // A second request while the popup is showing is ignored rather than re-anchored.
        if (unlockPopupWindow != null && unlockPopupWindow.isShowing()) {
            return;
        }
        // The popup is created lazily once and reused, always with the list-reloading
        // unlockListener.
        if (unlockPopupWindow == null) {
            unlockPopupWindow = new PayCouponUnlockPopupWindow(this, unlockListener);
        }
        unlockPopupWindow.show(couponRecyclerView, couponKey);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared as soon as the screen opens; other code reads this shared PayHelper flag.
        PayHelper.needRefresh = false;
        this.setContentView(Layouts.p_vip_coupon_list);
        // The order matters: extras set pid, amount and vipType, initView builds the adapter from
        // vipType, and the load needs pid and amount.
        parseIntentExtras();
        initView();
        loadCouponList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the exchange dialog is visible, dismiss it instead
            if (exchangeDialog != null && exchangeDialog.getVisibility() == View.VISIBLE) {
                exchangeDialog.dismissDialog();
                return false;
            }
            payDialog.dismiss();
            // Back leaves the screen with the adapter's current selection and -1 as unUseCoupon.
            finishWithResult(adapter.getSelectedCouponKey(), -1);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Left empty so back navigation goes only through onKeyDown and the top back button, both of
     * which call finishWithResult.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResume() {
        super.onResume();
        VipPingback.sendCouponListShow();
        View backButton = this.findViewById(Ids.phoneTopBack);
        if (backButton != null) {
            // The top back button is wired on every resume and returns the same result as the back
            // key.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishWithResult(adapter.getSelectedCouponKey(), -1);
                }
            });
        }
        // Without a network the error view is shown on every resume, even over a list that is
        // already loaded.
        if (!PayUtils.isNetworkAvailable(this)) {
            showEmptyState();
        }
    }

    public void showExchangeDialog() {
        if (PayUtils.isEmpty(pid) || PayUtils.isEmpty(amount)) {
            return;
        }
        // The dialog is a view in this layout, fetched again on each open; the callback set here
        // sends the entered codes to exchangeCoupon.
        exchangeDialog = (ExchangeCouponDialog) findViewById(Ids.exchangedialog);
        exchangeDialog.showDialog();
        exchangeDialog.setExchangeCallback(new ExchangeCouponDialog.ExchangeCouponListener() {
            @Override
            public void onRefreshRequested() {
                // The dialog's refresh request only brings the soft keyboard back; it does not
                // reload anything.
                PayUtils.showSoftKeyboard(VipCouponListActivity.this);
            }

            @Override
            public void onExchange(String virtualCode, String promoCode) {
                exchangeCoupon(virtualCode, promoCode);
            }
        });
    }

    public void setTopTitle(String title) {
        TextView titleView = (TextView) findViewById(Ids.phoneTitle);
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
