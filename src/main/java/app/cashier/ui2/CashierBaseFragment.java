/*
 * Shared base for cashier screens: it times how long the page stays visible, routes a payment
 * response either to a result page or to an immediate finish of the host activity, runs a
 * three-second countdown on a Timer, shows an exit dialog, sends QoS pingbacks, and builds
 * statistics strings that describe the offered pay types. Subclasses pass whatever the pay manager
 * returns to onPayResponse. A CashierPayResultInternal that asks for a result page goes to one of
 * three result fragments, chosen by the concrete subclass. Every other outcome ends in
 * finishWithSubState, which writes the state codes and the serialized result into the activity's
 * result Intent. The countdown fields are shared with CountdownTask, TickRunnable and
 * CloseRunnable in the same package, which read, decrement and clear them directly.
 */
package app.cashier.ui2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dialog3.AppDialog;
import fragment.BaseFragment;
import logging.Logger2;
import app.pay5.PayManager;
import app.pay.stats.DiyStep;
import app.pay.stats.QosPingback;
import payres.PayStringIds;
import app.util8.AppUtils;
import app.util8.ArgsUtils;
import com.velreren.video.child.R;
import ids.base.IdRes;
import ids.extra.ResIdsBulk;

import com.iqiyi.basepay.pingback.QosDataModel;
import com.iqiyi.basepay.toast.PayToast;
import com.iqiyi.commoncashier.activity.QYCommonPayActivity;
import com.iqiyi.payment.model.CashierPayResultInternal;
import com.iqiyi.payment.model.CashierPayParams;
import com.iqiyi.payment.paytype.models.PayType;
import pay.info.PayBaseInfoUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cashier-specific base fragment with shared UI setup
 * Extends BaseFragment with cashier-specific functionality
 */
public abstract class CashierBaseFragment extends BaseFragment {

    // shared cashier business fields
    protected long    stayDuration = 0;
    /**
     * Wall-clock milliseconds set in onStart; onStop subtracts it to get stayDuration, so
     * stayDuration covers only the most recent visible span.
     */
    protected long    startTime    = 0;
    protected String  partner      = "";
    protected String  source       = "";
    protected String  orderNo      = "";
    protected String  extraInfo    = "";
    protected String  tag          = "";
    protected boolean debugEnabled;

    protected PayManager presenter;

    // qos
    public QosDataModel qosModel;

    // timers
    protected Timer     primaryTimer              = null;
    protected TimerTask primaryTimerTask          = null;
    protected Timer     secondaryTimer            = null;
    protected TimerTask secondaryTimerTask        = null;
    /**
     * Created by startCountdown and cleared either by cancelCountdown or by CountdownTask itself
     * when the count reaches zero; both null means no countdown is running.
     */
    protected Timer     countdownTimer            = null;
    protected TimerTask countdownTask             = null;
    /**
     * Reset to 3 on every start and decremented on the Timer's thread, so a listener sees onTick
     * with 3, 2 and 1 before close.
     */
    protected int       countdownSeconds          = 3;
    /**
     * Read when the exit dialog finishes the activity, so the value held at confirm or back-key
     * time is the one reported.
     */
    protected int       subState                  = 0;
    protected long      elapsedSeconds            = 0;
    /** When the page's last request or pay started (System.nanoTime), for the QoS wait time. */
    protected long      startTime2                = 0;

    // local fields
    private AppDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        debugEnabled = PayBaseInfoUtils.isSupported(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reset on every start, so a fragment that is shown several times measures only its latest
        // visible span.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Overwritten rather than accumulated: a start at 10000 ms and a stop at 13500 ms give
        // 3500, whatever earlier visits lasted.
        stayDuration = System.currentTimeMillis() - startTime;
    }

    // ================================================================================================
    //                                  Cashier result handling
    // ================================================================================================

    private void handlePayResult(CashierPayResultInternal result) {
        // A result page is shown only when the result asks for one and the fragment is still
        // active; otherwise the user gets a toast and the activity finishes with code 610001 and
        // the result attached.
        if (result.isShowResultPage && isActive()) {
            // The host activity is cast to QYCommonPayActivity, so this path requires that host;
            // String.valueOf turns a null URI into the text "null" instead of null.
            String cashierUri = String.valueOf(((QYCommonPayActivity) getActivity()).getCashierUri());
            // The subclass type picks the page: the full result page for QiDouRechargeFragment,
            // the half-screen page for QiDouFloatFragment, the common page for every other
            // subclass.
            if (this instanceof QiDouRechargeFragment) {
                showFragment(CashierPayResultFragment.newInstance(result, cashierUri), true);
            } else if (this instanceof QiDouFloatFragment) {
                showFragment(CashierPayResultHalfFragment.newInstance(result, cashierUri), true);
            } else {
                showFragment(CommonPayResultFragment.newInstance(result, cashierUri), true);
            }
        } else {
            // Falls back to the generic error string when the result carries no message.
            if (!AppUtils.isNullOrEmpty(result.getMessage())) {
                PayToast.show(getActivity(), result.getMessage());
            } else {
                PayToast.show(getActivity(), getActivity().getString(R.string.DEFAULT_ERROR_MESSAGE));
            }
            finishWithResult(result, 610001);
        }
    }

    /**
     * Only a CashierPayResultInternal is handled further; any other object, including null,
     * finishes the activity with no result data and then shows the default error toast.
     */
    protected void onPayResponse(Object result) {
        if (result instanceof CashierPayResultInternal) {
            handlePayResult((CashierPayResultInternal) result);
            return;
        }
        finishWithResult(null, 610001);
        PayToast.show(getActivity(), getActivity().getString(R.string.DEFAULT_ERROR_MESSAGE));
    }

    // ================================================================================================
    //                                  Timer management
    // ================================================================================================

    protected void cancelTimers() {
        // Each timer and task is cancelled and nulled separately, so repeated calls, or calls
        // where some fields are already cleared, do nothing more.
        if (primaryTimer != null) {
            primaryTimer.cancel();
            primaryTimer = null;
        }
        if (primaryTimerTask != null) {
            primaryTimerTask.cancel();
            primaryTimerTask = null;
        }
        if (secondaryTimer != null) {
            secondaryTimer.cancel();
            secondaryTimer = null;
        }
        if (secondaryTimerTask != null) {
            secondaryTimerTask.cancel();
            secondaryTimerTask = null;
        }
        // The countdown pair is cleared here too, so a single call stops every Timer job held by
        // this fragment.
        cancelCountdown();
    }

    private void cancelCountdown() {
        // The null checks matter because CountdownTask nulls these fields itself once it reaches
        // zero.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    /**
     * The first onTick(3) runs synchronously on the caller's thread; CountdownTask then fires
     * every 1000 ms after a 1000 ms delay and delivers onTick(2), onTick(1) and finally close on
     * the UI thread. Any running countdown is cancelled first, so only one task decrements
     * countdownSeconds.
     */
    protected void startCountdown(final CountdownListener listener) {
        cancelCountdown();
        countdownSeconds = 3;
        listener.onTick(countdownSeconds);
        countdownTimer = new Timer();
        countdownTask  = new CountdownTask(this, listener);
        countdownTimer.schedule(countdownTask, 1000, 1000);
    }

    /**
     * Callback pair for startCountdown: onTick receives the remaining whole seconds, and close is
     * called once when the count reaches zero.
     */
    interface CountdownListener {
        void onTick(int remaining);
        void close();
    }

    // ================================================================================================
    //                                  Helper methods
    // ================================================================================================

    protected void setTextIfAvailable(TextView textView, PayType data, int stringResId) {
        // A null pay type or an inactive fragment leaves the view untouched; otherwise the
        // resource text is set, also stored as the view's tag, and the view is made visible.
        if (data == null || !isActive()) return;
        String textValue = getString(stringResId);
        textView.setText(textValue);
        textView.setTag(textValue);
        textView.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        // Only while the fragment is active, the localized loading text and the animation file
        // name are passed to showLottieAnimation.
        if (isActive()) {
            String loadingText = getString(PayStringIds.loading);
            showLottieAnimation(loadingText, "p_security_loading.json");
        }
    }

    public void showExitDialog() {
        // The exit dialog is stored in the same loadingDialog field, so any dialog already held
        // there is dismissed first.
        dismissLoading();

        if (!isActive()) {
            return;
        }

        // Created with no custom content view; the title and the positive button are set on it
        // below.
        loadingDialog = AppDialog.createWithView(getActivity(), null);
        loadingDialog.setContainerBackground(R.drawable.CONTAINER_BG);
        loadingDialog.setDividerColor(0xffEEEEEE);
        loadingDialog.setPositiveBackground(new ColorDrawable(0));
        loadingDialog.setPositiveColor(0xffff7e00);
        loadingDialog.setTitleText(getString(R.string.EXIT_TITLE))
                .setPositiveButton(getString(R.string.CONFIRM), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirm finishes the activity with code 640004, the current subState and
                        // no result data.
                        finishWithSubState(null, 640004, subState);
                    }
                });
        loadingDialog.setTitleColor(0xff333333);
        // The back key on the dialog acts like confirm instead of only closing the dialog;
        // returning true consumes it, and other keys fall through.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && dialog != null) {
                    dialog.dismiss();
                    finishWithSubState(null, 640004, subState);
                    return true;
                }
                return false;
            }
        });
        loadingDialog.show();
    }

    public void dismissLoading() {
        // Does nothing if no dialog was ever created; the field keeps its reference after
        // dismissal.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected CashierPayParams buildPayParams(String payType) {
        // partner_order_no, partner and cashierType come from the query string of the cashier URI
        // in the arguments, and payType comes from the caller. The method returns null when there
        // is no URI, and a missing query parameter leaves its field null.
        Uri uri = ArgsUtils.getUri(getArguments());
        if (uri == null) {
            return null;
        }
        CashierPayParams payParams = new CashierPayParams();
        payParams.partnerOrderNo = uri.getQueryParameter("partner_order_no");
        payParams.partner = uri.getQueryParameter("partner");
        payParams.payType = payType;
        payParams.cashierType = uri.getQueryParameter("cashierType");
        return payParams;
    }

    // ================================================================================================
    //                                  QOS reporting
    // ================================================================================================

    protected void reportQos(String cashier, String requestTime, String failType, String failCode, String drawTime) {
        // Shorthand that sends s2, s3 and s4 as empty strings.
        reportQosDetail(cashier, requestTime, failType, failCode, drawTime, "", "", "");
    }

    protected void reportQosDetail(String cashier, String requestTime, String failType, String failCode, String drawTime, String s2, String s3, String s4) {
        // A fresh model replaces qosModel on each call and is sent at once. The tag and partner
        // come from fields, and a source "vip" becomes "r_vip" while an empty source stays empty.
        // The back time and the four flag fields are fixed values.
        qosModel = new QosDataModel();
        qosModel.diy_step    = DiyStep.DEFAULT_STEP;
        qosModel.diy_tag     = tag;
        qosModel.diy_reqtm   = requestTime;
        qosModel.diy_backtm  = "";
        qosModel.diy_failtype = failType;
        qosModel.diy_failcode = failCode;
        qosModel.diy_src     = AppUtils.isNullOrEmpty(source) ? "" : "r_" + source;
        qosModel.diy_drawtm  = drawTime;
        qosModel.diy_cashier = cashier;
        qosModel.diy_partner = partner;
        qosModel.diy_quiet   = "0";
        qosModel.diy_testmode = "0";
        qosModel.diy_getskutm = "0";
        qosModel.diy_iscache  = "0";
        // Null or empty extras are normalized to empty strings.
        qosModel.s2 = AppUtils.isNullOrEmpty(s2) ? "" : s2;
        qosModel.s3 = AppUtils.isNullOrEmpty(s3) ? "" : s3;
        qosModel.s4 = AppUtils.isNullOrEmpty(s4) ? "" : s4;
        QosPingback.send(qosModel);
    }

    // ================================================================================================
    //                                  Fragment result
    // ================================================================================================

    protected void finishWithResult(CashierPayResultInternal result, int resultCode) {
        // Same as finishWithSubState with sub-state 0.
        finishWithSubState(result, resultCode, 0);
    }

    public void finishWithSubState(CashierPayResultInternal result, int resultCode, int subState) {
        // Always uses RESULT_OK and carries the outcome in the extras. Nothing happens when the
        // fragment is detached or the activity is already finishing, so a second call after
        // finish() is ignored.
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("PAY_RESULT_STATE", resultCode);
            bundle.putInt("PAY_RESULT_SUB_STATE", subState);
            // A null result is stored as a null value instead of being omitted, so the key is
            // present either way.
            bundle.putSerializable("PAY_RESULT_DATA", result != null ? result.generatePayResult() : null);
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * Each title view is optional and skipped if absent; the icon uses iconResId only when it is
     * positive, so 0 selects the default icon background.
     */
    public void setTitleBar(String title, int textColor, int bgColor, int iconResId) {
        if (activity == null) {
            return;
        }
        TextView textView = (TextView) findView(IdRes.TITLE_TEXT);
        if (textView != null) {
            textView.setText(title);
            textView.setTextColor(textColor);
        }

        RelativeLayout titleBar = (RelativeLayout) findView(R.id.TITLE_BAR);
        if (titleBar != null) {
            titleBar.setBackgroundColor(bgColor);
        }
        ImageView icon = (ImageView) findView(IdRes.TITLE_ICON);
        if (icon != null) {
            if (iconResId > 0) {
                icon.setBackgroundResource(iconResId);
            } else {
                icon.setBackgroundResource(R.drawable.DEFAULT_ICON_BG);
            }
        }
    }

    public void setBackClickListener(View.OnClickListener listener) {
        // Attaches the listener to the title icon, the view that result pages use for back
        // navigation.
        View icon = findView(IdRes.TITLE_ICON);
        if (icon != null) {
            icon.setOnClickListener(listener);
        }
    }

    // ================================================================================================
    //                                  Shared utils
    // ================================================================================================

    public String buildPayTypesJson(List<PayType> payTypes, int startPosition) {
        // Produces {"type": single or list, "value": [...]} with one object per entry, where sort
        // = startPosition + index; startPosition 1 with three entries gives "1", "2", "3". A null
        // or empty list yields "", and on a JSONException the error is logged and the object built
        // so far is returned.
        if (payTypes != null && payTypes.size() > 0) {
            JSONObject fields = new JSONObject();
            try {
                if (payTypes.size() == 1) {
                    fields.put("type", "single");
                } else {
                    fields.put("type", "list");
                }
                JSONArray array = new JSONArray();
                for (int i = 0; i < payTypes.size(); i++) {
                    JSONObject obj = new JSONObject();
                    obj.put("sort", String.valueOf(startPosition + i));
                    // Card payments are split by bound card id: new_cardpay without one,
                    // binded_cardpay with one. The card type is credit when the name contains the
                    // literal below, debit for a bound card otherwise, and empty for a new card.
                    if ("CARDPAY".equals(payTypes.get(i).payType)) {
                        if (AppUtils.isNullOrEmpty(payTypes.get(i).cardId)) {
                            obj.put("pay_type", "new_cardpay");
                        } else {
                            obj.put("pay_type", "binded_cardpay");
                        }
                        if (payTypes.get(i).name.contains("信用卡")) {
                            obj.put("card_type ", "credit");
                        } else {
                            obj.put("card_type ", AppUtils.isNullOrEmpty(payTypes.get(i).cardId) ? "" : "debit");
                        }
                    } else {
                        obj.put("pay_type", payTypes.get(i).payType);
                        obj.put("card_type ", "");
                    }
                    // the bank code is the icon file name part between the last '/' and the last '_'
                    if (AppUtils.isNullOrEmpty(payTypes.get(i).iconUrl) || !payTypes.get(i).iconUrl.contains("/") || !payTypes.get(i).iconUrl.contains("_")) {
                        obj.put("bank", "");
                    } else {
                        // Example: ".../icons/abc_2x.png" has its last '/' before "abc" and its
                        // last '_' after it, so bank is "abc"; in ".../a_b/icon.png" the last '_'
                        // precedes the last '/', so bank stays empty.
                        int endIndex   = payTypes.get(i).iconUrl.lastIndexOf("/");
                        int beginIndex = payTypes.get(i).iconUrl.lastIndexOf("_");
                        if (beginIndex > endIndex) {
                            obj.put("bank", payTypes.get(i).iconUrl.substring(endIndex + 1, beginIndex));
                        } else {
                            obj.put("bank", "");
                        }
                    }
                    // activity=Y when a promotion text is present; fold=Y below only when is_hide
                    // is exactly "1".
                    if (!AppUtils.isNullOrEmpty(payTypes.get(i).promotion)) {
                        obj.put("activity", "Y");
                    } else {
                        obj.put("activity", "N");
                    }
                    if (payTypes.get(i).is_hide.equals("1")) {
                        obj.put("fold", "Y");
                    } else {
                        obj.put("fold", "N");
                    }
                    array.put(obj);
                }
                fields.put("value", array);
            } catch (JSONException e) {
                Logger2.error("CommonBaseFragment", e.toString());
            }
            return fields.toString();
        } else {
            return "";
        }
    }

    public String buildActivityParams(List<PayType> payTypes, boolean isAddSort) {
        // activity=Y if any entry has a promotion, and fold=Y if any entry has is_hide "1". With
        // isAddSort, sort ends as the last entry's value because each iteration overwrites it, so
        // sorts 4 and 7 with the second entry promoted give "activity=Y;fold=N;sort=7". A null or
        // empty list gives "activity=N;fold=N" with no sort part.
        if (payTypes != null && payTypes.size() > 0) {
            boolean isActivityExist = false;
            boolean isFold          = false;
            int     sort            = 0;
            for (int i = 0; i < payTypes.size(); i++) {
                if (!AppUtils.isNullOrEmpty(payTypes.get(i).promotion)) {
                    isActivityExist = true;
                }
                if (payTypes.get(i).is_hide.equals("1")) {
                    isFold = true;
                }
                if (isAddSort) {
                    sort = payTypes.get(i).sort;
                }
            }
            String params = isActivityExist ? "activity=Y" : "activity=N";
            params += isFold ? ";fold=Y" : ";fold=N";
            if (isAddSort) {
                params += ";sort=" + String.valueOf(sort);
            }
            return params;
        } else {
            return "activity=N;fold=N";
        }
    }
}
