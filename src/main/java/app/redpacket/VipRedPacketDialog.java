/*
 * Shows a red packet offer on the cashier screen, either as a tear-open block or as a float with
 * one, two or three packages, and reports the outcome through DialogCallback. show stores the
 * model and callback, dismisses any open dialog and builds the matching view and dialog. It then
 * posts the actual show 400 ms later on the root view, which rechecks the activity at that point.
 * The block path hands off to ShowDialogTask and TearRedPacketListener, which read this object's
 * package-private fields and call requestRedPacketCodes and dismissDialog. The callback field is
 * read when each event happens, so a later show call redirects pending results.
 */
package app.redpacket;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.iqiyi.valdetro.views.VipSendOnePackageView;
import com.iqiyi.valdetro.views.VipSendThreePackageView;
import com.iqiyi.valdetro.views.VipSendTwoPackageView;
import com.iqiyi.valdetro.views.VipTearRedPackageView;

import app.casher.CasherPingback;
import app.dialog3.AppDialog;
import com.velreren.net.adapter.INetworkCallback;
import payment.cashier2.ProductInfo;
import payment.cashier2.RedEnvelopeModel;
import app.peltetro.pay.VipStoreRequests;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VipRedPacketDialog
{
    private VipSendOnePackageView sendOneView;
    private VipSendThreePackageView sendThreeView;
    private VipSendTwoPackageView sendTwoView;
    /**
     * The dialog currently built or shown; it is null after dismissDialog, and the delayed show
     * tasks rebuild it if they find it null.
     */
    AppDialog dialog;
    Activity activity;
    Context context;
    private View rootView;
    /**
     * Replaced on every show call, even when the packet is not shown; the delayed tasks and
     * listeners read it when they run, not when they are posted.
     */
    RedEnvelopeModel info;
    /**
     * May be null; every call site checks it before use.
     */
    DialogCallback callback;
    /**
     * Created anew for each block show and read by ShowDialogTask.
     */
    VipTearRedPackageView tearView;
    
    /**
     * All three must be non-null or show returns without doing anything; rootView only supplies
     * postDelayed.
     */
    public VipRedPacketDialog(final Activity activity, final Context context, final View rootView) {
        this.activity = activity;
        this.rootView = rootView;
        this.context = context;
    }
    
    /**
     * Sends the batch request for the comma-separated codes in s2 with product pid s. A failed
     * request, a null body, a missing data object or a data status other than 1 gives onError(3).
     * Otherwise onSuccess gets a map from each packet code to its validTime.
     */
    final void requestRedPacketCodes(final String s, final String s2, final int n) {
        VipStoreRequests.buildRedPacketBatchRequest(s, s2, n).sendRequest(new INetworkCallback<JSONObject>() {
            @Override
            public void onErrorResponse(final Exception ex) {
                if (callback != null) {
                    callback.onError(3);
                }
            }
            
            @Override
            public void onResponse(final JSONObject jsonObject) {
                if (jsonObject == null) {
                    if (callback != null) {
                        callback.onError(3);
                    }
                    return;
                }
                final JSONObject optJSONObject = jsonObject.optJSONObject("data");
                if (optJSONObject == null || optJSONObject.optInt("status", 0) != 1) {
                    if (callback != null) {
                        callback.onError(3);
                    }
                    return;
                }
                final HashMap<String, Long> hashMap = new HashMap<String, Long>();
                final JSONArray optJSONArray = optJSONObject.optJSONArray("redPacketCodeAndValidTimeList");
                // An absent or empty list still reaches onSuccess, with an empty map.
                if (optJSONArray != null && optJSONArray.length() > 0) {
                    for (int i = 0; i < optJSONArray.length(); ++i) {
                        final JSONObject optJSONObject2 = optJSONArray.optJSONObject(i);
                        if (optJSONObject2 != null) {
                            // A repeated code keeps the last entry's time, and a missing validTime
                            // becomes 0.
                            hashMap.put(optJSONObject2.optString("redPacketCode"), optJSONObject2.optLong("validTime"));
                        }
                    }
                }
                if (callback != null) {
                    callback.onSuccess(hashMap);
                }
            }
        });
    }
    
    /**
     * Does nothing when no dialog exists. Any exception from dismiss is swallowed, and in that
     * case the field keeps the old dialog.
     */
    public void dismissDialog() {
        try {
            if (this.dialog != null) {
                this.dialog.dismiss();
                this.dialog = null;
            }
        }
        catch (Exception ex) {}
    }
    
    /**
     * n selects the pingback family for the float: 1 sends CasherPingback login events, and any
     * other value sends VipPingbackLogger float events. The method returns early when the
     * activity, context or root view is missing, when the model is null or when isShow is false.
     */
    public void show(final ProductInfo productInfo, final RedEnvelopeModel info, final int n, final DialogCallback callback) {
        if (this.activity == null || this.context == null || this.rootView == null) {
            return;
        }
        this.info = info;
        this.callback = callback;
        // info and callback are assigned before this check, so a hidden packet still replaces the
        // previous model and callback.
        if (this.info == null || !this.info.isShow) {
            return;
        }
        // Closes any earlier dialog before the field is overwritten by the new one.
        this.dismissDialog();
        // A packet shown as a block (showBlock 1) shows the tear view and skips the float check;
        // otherwise it needs the float and picks its view by the packet count (subCount, 1 to 3).
        if (this.info.showBlock == 1) {
            if (this.tearView != null) {
                this.tearView = null;
            }
            // The dialog is built now but shown by ShowDialogTask after 400 ms; if it was
            // dismissed in between, the task rebuilds it around the same tear view.
            this.dialog = AppDialog.createCustom(this.context, this.tearView = new VipTearRedPackageView(this.context));
            this.rootView.postDelayed(new ShowDialogTask(this, productInfo), 400L);
            // Logged at once, not when the delayed show runs, so it is sent even if the activity
            // finishes first.
            VipPingbackLogger.logBlockShow(productInfo.productId, this.info);
            return;
        }
        if (!this.info.showFloat) {
            return;
        }
        // One listener serves whichever float view is built below, so its events send the same
        // pingbacks for every package count.
        final VipSendOnePackageView.PackageListener packageListener = new VipSendOnePackageView.PackageListener() {
            @Override
            public void onCancel() {
                if (VipRedPacketDialog.this.activity == null || VipRedPacketDialog.this.activity.isFinishing()) {
                    return;
                }
                VipRedPacketDialog.this.dismissDialog();
                // Cancelling after the shown validity time has passed reports onError(0), and
                // cancelling earlier, or when no time is shown, reports onComplete. For example,
                // validTime 1000 with a current time of 1000 counts as expired.
                if (VipRedPacketDialog.this.info.showValidTime && System.currentTimeMillis() >= VipRedPacketDialog.this.info.validTime) {
                    if (VipRedPacketDialog.this.callback != null) {
                        VipRedPacketDialog.this.callback.onError(0);
                    }
                }
                else if (VipRedPacketDialog.this.callback != null) {
                    VipRedPacketDialog.this.callback.onComplete();
                }
            }
            
            @Override
            public void onConfirm() {
                // Only logs: with n 1 it sends CasherPingback.clickLoginGo, otherwise the float
                // click event with pid, amount, payAutoRenew and productId.
                if (n == 1) {
                    CasherPingback.clickLoginGo(n, VipRedPacketDialog.this.info.pingbackE, VipRedPacketDialog.this.info.pingbackBkt, VipRedPacketDialog.this.info.pingbackRArea, productInfo.productId);
                    return;
                }
                VipPingbackLogger.logRedPacketFloatClick(productInfo.pid, productInfo.amount, productInfo.payAutoRenew, productInfo.productId, VipRedPacketDialog.this.info);
            }
            
            @Override
            public void onDismiss() {
                // Only dismisses; unlike onCancel it calls no callback.
                if (VipRedPacketDialog.this.activity == null || VipRedPacketDialog.this.activity.isFinishing()) {
                    return;
                }
                VipRedPacketDialog.this.dismissDialog();
            }
            
            @Override
            public void onExpire() {
                if (productInfo == null) {
                    return;
                }
                // Logs a close event with the same split on n as onConfirm.
                if (n == 1) {
                    CasherPingback.clickLoginClose(n, VipRedPacketDialog.this.info.pingbackE, VipRedPacketDialog.this.info.pingbackBkt, VipRedPacketDialog.this.info.pingbackRArea, productInfo.productId);
                    return;
                }
                VipPingbackLogger.logRedPacketFloatClose(productInfo.pid, productInfo.amount, productInfo.payAutoRenew, productInfo.productId, VipRedPacketDialog.this.info);
            }
            
            @Override
            public void onLoaded() {
                // Logs the float show once the view reports it has loaded, again split on n.
                if (n == 1) {
                    CasherPingback.showLoginResult(n, VipRedPacketDialog.this.info.pingbackE, VipRedPacketDialog.this.info.pingbackBkt, VipRedPacketDialog.this.info.pingbackRArea, productInfo.productId);
                    return;
                }
                VipPingbackLogger.logRedPacketFloatShow(productInfo.pid, productInfo.amount, productInfo.payAutoRenew, productInfo.productId, VipRedPacketDialog.this.info);
            }
        };
        // A count other than 1, 2 or 3 builds no dialog and shows nothing, although the
        // previous dialog was already dismissed.
        final int packageType = this.info.subCount;
        if (packageType == 1) {
            if (this.sendOneView != null) {
                this.sendOneView = null;
            }
            (this.dialog = AppDialog.createWide(this.activity, this.sendOneView = new VipSendOnePackageView(this.context))).setDimAmount(0.7f);
            this.rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rechecked after the delay because the activity may have finished, or a later
                    // show call may have set info to null, during the 400 ms.
                    if (VipRedPacketDialog.this.activity == null || VipRedPacketDialog.this.activity.isFinishing() || VipRedPacketDialog.this.info == null) {
                        return;
                    }
                    if (VipRedPacketDialog.this.dialog == null) {
                        // A rebuild after dismissal uses the context, not the activity that was
                        // used at first.
                        VipRedPacketDialog.this.dialog = AppDialog.createWide(VipRedPacketDialog.this.context, VipRedPacketDialog.this.sendOneView);
                    }
                    VipRedPacketDialog.this.dialog.showWithBackKey();
                    // The one-package view takes floatTitle and the float image floatImg, while the
                    // two and three package views take floatTitleV2 and the sub-packets' texts
                    // and prices.
                    VipRedPacketDialog.this.sendOneView.show(VipRedPacketDialog.this.activity, true, VipRedPacketDialog.this.info.floatTitle, VipRedPacketDialog.this.info.floatPackageText, VipRedPacketDialog.this.info.floatButtonText, VipRedPacketDialog.this.info.price, VipRedPacketDialog.this.info.showValidTime, VipRedPacketDialog.this.info.validTime, VipRedPacketDialog.this.info.floatImg, packageListener);
                }
            }, 400L);
            return;
        }
        if (packageType == 2) {
            if (this.sendTwoView != null) {
                this.sendTwoView = null;
            }
            this.dialog = AppDialog.createCustom(this.context, this.sendTwoView = new VipSendTwoPackageView(this.context));
            this.rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (VipRedPacketDialog.this.activity == null || VipRedPacketDialog.this.activity.isFinishing() || VipRedPacketDialog.this.info == null) {
                        return;
                    }
                    if (VipRedPacketDialog.this.dialog == null) {
                        VipRedPacketDialog.this.dialog = AppDialog.createCustom(VipRedPacketDialog.this.context, VipRedPacketDialog.this.sendTwoView);
                    }
                    VipRedPacketDialog.this.dialog.showWithBackKey();
                    // Full screen is set after showing, as in the block path.
                    VipRedPacketDialog.this.dialog.setFullScreen();
                    VipRedPacketDialog.this.sendTwoView.show(VipRedPacketDialog.this.activity, true, VipRedPacketDialog.this.info.floatTitleV2, VipRedPacketDialog.this.info.floatPackageText, VipRedPacketDialog.this.info.floatButtonText, VipRedPacketDialog.this.info.price, VipRedPacketDialog.this.info.priceText, VipRedPacketDialog.this.info.firstSubPackageText, VipRedPacketDialog.this.info.firstSubPrice, VipRedPacketDialog.this.info.showValidTime, VipRedPacketDialog.this.info.validTime, packageListener);
                }
            }, 400L);
            return;
        }
        if (packageType == 3) {
            if (this.sendThreeView != null) {
                this.sendThreeView = null;
            }
            this.dialog = AppDialog.createCustom(this.context, this.sendThreeView = new VipSendThreePackageView(this.context));
            this.rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (VipRedPacketDialog.this.activity == null || VipRedPacketDialog.this.activity.isFinishing() || VipRedPacketDialog.this.info == null) {
                        return;
                    }
                    if (VipRedPacketDialog.this.dialog == null) {
                        VipRedPacketDialog.this.dialog = AppDialog.createCustom(VipRedPacketDialog.this.context, VipRedPacketDialog.this.sendThreeView);
                    }
                    VipRedPacketDialog.this.dialog.showWithBackKey();
                    VipRedPacketDialog.this.dialog.setFullScreen();
                    // The three-package view adds the second sub-packet's text and price to the
                    // two-package arguments.
                    VipRedPacketDialog.this.sendThreeView.show(VipRedPacketDialog.this.activity, true, VipRedPacketDialog.this.info.floatTitleV2, VipRedPacketDialog.this.info.floatPackageText, VipRedPacketDialog.this.info.floatButtonText, VipRedPacketDialog.this.info.price, VipRedPacketDialog.this.info.priceText, VipRedPacketDialog.this.info.firstSubPackageText, VipRedPacketDialog.this.info.firstSubPrice, VipRedPacketDialog.this.info.secondSubPackageText, VipRedPacketDialog.this.info.secondSubPrice, VipRedPacketDialog.this.info.showValidTime, VipRedPacketDialog.this.info.validTime, packageListener);
                }
            }, 400L);
        }
    }
    
    /**
     * onError receives 0 for a cancel after expiry, 2 for a closed block and 3 for a failed code
     * request.
     */
    public interface DialogCallback
    {
        void onComplete();
        
        void onSuccess(Map<String, Long> p0);
        
        void onError(int p0);
    }
}
