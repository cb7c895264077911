/*
 * Shows the purchase dialog and drives what happens after the user confirms. showBuyDialog fills
 * the dialog from the purchase and buy info, colouring words through applyExpireText and
 * applyViewingUpgradeText, and its confirm button calls requestPurchaseStatus. That request sends
 * the coupon request and, on code A00000, either polls batch authorization through
 * requestWithRetry and BuyRetryCallback or shows a two-second loading toast, before calling
 * PlayContinueCallback.continuePlay. Failures end in toasts and do not resume playback.
 */
package app.purchase2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.video.qyplayersdk.util.TeenModeAdapterUtils;

import java.util.List;

import res2.LayoutIds;
import com.velreren.video.child.R;
import res2.StyleIds;

import app.buy.BatchAuthRequest;
import app.buy.UseVodCouponRequest;
import app.playernetwork.facade.RequestFacade;
import media.util.ColorUtils2;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.android.corejar.model.BuyCommonData;
import org.velreren.android.corejar.model.BuyInfo;
import org.velreren.android.corejar.model.QYPurchaseInfo;
import org.velreren.android.corejar.model.QiyiComBuyData;
import org.velreren.android.corejar.model.TextStyle;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.basecore.widget.dialog.AlertDialog1;
import org.velreren.basecore.widget.toast.WeakLoadingToast;

import org.teldetix.video.playernetwork.httprequest.RequestCallback;

/**
 * 购买/权益弹窗工具类，负责展示购买详情、权益升级弹窗以及触发购买后的播放流程。
 */
public class BuyDialogs {
    /**
     * Colours entry i's value where the placeholder $(i+1) sits in the template. Offsets come from
     * the template after earlier placeholders are replaced, and the spans go onto
     * viewingUpgradeText, so they line up only when that text reads like the substituted template.
     * Example: template "Get $1 free", entry 0 with value "VIP", a colour and transform 0: "$1" is
     * found at 4, the template becomes "Get VIP free", and the span covers 4 to 7.
     */
    private static void applyViewingUpgradeText(TextView textView, QYPurchaseInfo purchaseInfo) {
        if (purchaseInfo == null) {
            // A null info leaves the view as it is, while an empty text hides it.
            return;
        }
        String viewingUpgradeText = purchaseInfo.getViewingUpgradeText();
        String viewTextTemplate = purchaseInfo.getViewTextTemplate();
        if (TextUtils.isEmpty(viewingUpgradeText)) {
            textView.setVisibility(View.GONE);
            return;
        }
        SpannableString spannableString = new SpannableString(viewingUpgradeText);
        List<TextStyle> viewUpgradeTextDics = purchaseInfo.getViewUpgradeTextDics();
        if (viewTextTemplate != null && viewUpgradeTextDics != null && viewUpgradeTextDics.size() > 0) {
            int i = 0;
            while (true) {
                if (i < viewUpgradeTextDics.size()) {
                    String str = viewUpgradeTextDics.get(i).getColor();
                    int d = viewUpgradeTextDics.get(i).getTransform();
                    // Entries without a colour or with a nonzero transform get no span but still
                    // use up their placeholder number.
                    if (!TextUtils.isEmpty(str) && d == 0) {
                        int index = i + 1;
                        String placeholder = "$" + index;
                        String content = viewUpgradeTextDics.get(i).getValue();
                        int indexOf = viewTextTemplate.indexOf(placeholder);
                        // A missing placeholder ends the loop, so later entries are not coloured
                        // either.
                        if (indexOf == -1) {
                            break;
                        }
                        viewTextTemplate = viewTextTemplate.replace(placeholder, content);
                        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                        spannableString.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(str)), indexOf, indexOf + content.length(), 33);
                        i++;
                    } else {
                        i++;
                    }
                } else {
                    break;
                }
            }
        }
        textView.setText(spannableString);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Colours the first occurrence of each styled entry's value inside the expire text itself,
     * with no template involved. Example: text "Member until end of term" and value "end of term"
     * give a span from 13 to 24.
     */
    private static void applyExpireText(TextView textView, QYPurchaseInfo purchaseInfo) {
        if (purchaseInfo == null) {
            return;
        }
        String text = purchaseInfo.getExpireObjUpgradeText();
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
            return;
        }
        SpannableString spannableString = new SpannableString(text);
        List<TextStyle> expireObjUpgradeTextDics = purchaseInfo.getExpireObjUpgradeTextDics();
        if (expireObjUpgradeTextDics != null && expireObjUpgradeTextDics.size() > 0) {
            for (int i = 0; i < expireObjUpgradeTextDics.size(); i++) {
                String color = expireObjUpgradeTextDics.get(i).getColor();
                int renderType = expireObjUpgradeTextDics.get(i).getTransform();
                if (!TextUtils.isEmpty(color) && renderType == 0) {
                    String content = expireObjUpgradeTextDics.get(i).getValue();
                    int start = text.indexOf(content);
                    // The first value not found stops the loop, leaving later entries uncoloured.
                    if (start == -1) {
                        break;
                    }
                    spannableString.setSpan(new ForegroundColorSpan(ColorUtils2.parseColor(color)), start, start + content.length(), 33);
                }
            }
        }
        textView.setText(spannableString);
        textView.setVisibility(View.VISIBLE);
    }

    // 查询鉴权结果，失败时按剩余次数重试
    static void requestWithRetry(Context context, String aid, int retryCount, RequestCallback<BatchAuthRequest.BatchAuthResult> callback) {
        // Each attempt builds a new request and wraps the caller's callback with the attempts
        // left; BuyRetryCallback passes on only subscribed results and reschedules this method
        // after failures.
        BatchAuthRequest request = new BatchAuthRequest();
        RequestCallback<BatchAuthRequest.BatchAuthResult> retryCallback =
                new BuyRetryCallback(callback, retryCount, context, aid);
        BatchAuthRequest.BatchAuthResponseParser parser =
                new BatchAuthRequest.BatchAuthResponseParser(aid);
        RequestFacade.sendRequestAsync(context, request, retryCallback, parser, aid);
    }

    /**
     * Asks the server to apply the purchase, then confirms the entitlement before resuming
     * playback. viewBizType must not be null; the value "102" skips the in-progress toast.
     * Separately, a response whose data reports bizType 102 resumes playback after a loading toast
     * without the authorization check.
     */
    public static void requestPurchaseStatus(final Context context, final PlayContinueCallback callback, final String source, final String aid, final String viewBizType, String useAddr, String extend) {
        if (!viewBizType.equals("102")) {
            ToastUtils.showResourceToastDuration(context, R.string.requestInProgress, 0);
        }
        final Context appContext = context;
        UseVodCouponRequest request = new UseVodCouponRequest();
        final Context context2 = appContext;
        RequestCallback requestCallback = new RequestCallback() {
            @Override // org.teldetix.video.playernetwork.httprequest.RequestCallback
            public void onSuccess(int statusCode, Object response) {
                // A null context drops the response without any toast.
                Context appContext = context2;
                if (appContext == null) {
                    return;
                }
                int bizType = 0;
                String tips = "";
                if (response == null) {
                    ToastUtils.showResourceToastDuration(appContext, R.string.requestFailed, 0);
                    return;
                }
                try {
                    // The response is turned into text and parsed as JSON; a missing code or msg
                    // throws JSONException and shows the generic failure toast.
                    JSONObject jsonObject = new JSONObject("" + response);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    JSONObject data = jsonObject.optJSONObject("data");
                    // Without a data object, bizType stays 0 and tips stay empty, which takes the
                    // authorization path.
                    if (data != null) {
                        bizType = data.optInt("bizType");
                        tips = data.optString("tips");
                    }
                    if ("A00000".equals(code)) {
                        if (bizType != Integer.valueOf("102").intValue()) {
                            final int resultBizType = bizType;
                            final String resultTips = tips;
                            // Up to three authorization requests, 300 ms apart, before authFailed
                            // is shown.
                            requestWithRetry(appContext, aid, 3, new RequestCallback<BatchAuthRequest.BatchAuthResult>() {
                                @Override
                                public void onSuccess(int statusCode, BatchAuthRequest.BatchAuthResult response) {
                                    // The same condition BuyRetryCallback applies; a result
                                    // failing it is routed to onFail here.
                                    if (response != null && "A00000".equals(response.code) && "1".equals(response.subscribe)) {
                                        if (callback != null) {
                                            callback.continuePlay();
                                        }
                                        // bizType 2 resumes without a toast; any other value shows
                                        // the server's tips.
                                        if (resultBizType != 2) {
                                            ToastUtils.showStringToast(appContext, resultTips);
                                            return;
                                        }
                                        return;
                                    }
                                    onFail(statusCode, response);
                                }

                                @Override
                                public void onFail(int errorCode, Object response) {
                                    ToastUtils.showResourceToastDuration(appContext, R.string.authFailed, 0);
                                }
                            });
                            return;
                        } else {
                            showLoadingThenContinue(appContext, callback);
                            return;
                        }
                    }
                    // Any other code shows the server message, or the generic failure text when
                    // that message is empty.
                    if (TextUtils.isEmpty(msg)) {
                        msg = appContext.getString(R.string.requestFailed);
                    }
                    ToastUtils.showToast(appContext, msg, 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showResourceToastDuration(appContext, R.string.requestFailed, 0);
                }
            }

            @Override
            public void onFail(int errorCode, Object response) {
                ToastUtils.showResourceToastDuration(context, R.string.requestFailed, 0);
            }
        };
        RequestFacade.sendRequest(appContext, request, requestCallback, aid, "1.0", viewBizType, useAddr, extend, source);
    }

    /**
     * Does nothing for a null activity; the dialog has a single button that only closes it.
     */
    public static void showErrorDialog(Activity activity) {
        if (activity == null) {
            return;
        }
        Resources resources = activity.getResources();
        new AlertDialog1.AlertDialog1Builder(activity).setTitle(resources.getString(R.string.errorDialogTitle)).setMessage(resources.getString(R.string.errorDialogMessage)).setPositiveButton(resources.getString(R.string.errorDialogButton), null).build().show();
    }

    /**
     * Shows a loading toast, then after 2000 ms on the main looper hides it and resumes playback.
     */
    private static void showLoadingThenContinue(Context context, final PlayContinueCallback callback) {
        String msg = context.getString(R.string.loadingText);
        final WeakLoadingToast toast = new WeakLoadingToast(context, msg);
        toast.show();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.hide();
                if (callback != null) {
                    callback.continuePlay();
                }
            }
        }, 2000L);
    }

    public static void showBuyDialog(final Context context, QYPurchaseInfo purchaseInfo, BuyInfo buyInfo, final String source, final String aid, final PlayContinueCallback callback) {
        // Teen mode is checked first and blocks the dialog with a toast.
        if (TeenModeAdapterUtils.isTeenMode()) {
            ToastUtils.showResourceToast(context, R.string.teenModeUnavailable);
            return;
        }
        if (context == null || purchaseInfo == null) {
            return;
        }
        final String viewBizType = String.valueOf(purchaseInfo.getViewBizType());
        View itemView = LayoutInflater.from(context).inflate(LayoutIds.buyDialog, null);
        TextView headerTxt = (TextView) itemView.findViewById(R.id.buyOrganizationName);
        TextView expireTxt = (TextView) itemView.findViewById(R.id.buyExpireText);
        TextView viewingTxt = (TextView) itemView.findViewById(R.id.buyViewingText);
        TextView btnCancel = (TextView) itemView.findViewById(R.id.buyCancelButton);
        TextView btnBuy = (TextView) itemView.findViewById(R.id.buyConfirmButton);
        // A null buyInfo shows nothing.
        if (buyInfo != null) {
            // Buy data is read from mQiyiComBuyData first and buyCommonData second; if neither has
            // it, no dialog appears.
            QiyiComBuyData qiyiComBuyData = buyInfo.mQiyiComBuyData;
            if (qiyiComBuyData == null) {
                BuyCommonData buyCommonData = buyInfo.buyCommonData;
                if (buyCommonData != null) {
                    qiyiComBuyData = buyCommonData.getQiyiComBuyData();
                }
            }
            if (qiyiComBuyData == null) {
                return;
            }
            String organizationName = qiyiComBuyData.getOrganizationNameObj();
            // An empty organization name keeps the layout's default header text.
            if (!TextUtils.isEmpty(organizationName)) {
                headerTxt.setText(organizationName);
            }
            applyExpireText(expireTxt, purchaseInfo);
            applyViewingUpgradeText(viewingTxt, purchaseInfo);
            btnBuy.setText(R.string.buyButtonText);
            // Only an Activity context gets a dialog; the listener casts the context back to check
            // isFinishing.
            if (context instanceof Activity) {
                final String useAddr = purchaseInfo.getViewUseAddr();
                final Dialog dialog = new Dialog(context, StyleIds.dialogStyle);
                dialog.setContentView(itemView);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // One listener serves both buttons and tells them apart by view id; cancel
                        // only closes the dialog.
                        if (v.getId() == R.id.buyCancelButton) {
                            if (!((Activity) context).isFinishing()) {
                                dialog.dismiss();
                            }
                        } else {
                            if (v.getId() != R.id.buyConfirmButton) {
                                return;
                            }
                            // Dismissing is skipped for a finishing activity, but the purchase
                            // request is still sent.
                            if (!((Activity) context).isFinishing()) {
                                dialog.dismiss();
                            }
                            requestPurchaseStatus(context, callback, source, aid, viewBizType,
                                    useAddr, purchaseInfo.getViewExtend());
                        }
                    }
                };
                btnCancel.setOnClickListener(listener);
                btnBuy.setOnClickListener(listener);
                if (!((Activity) context).isFinishing()) {
                    dialog.show();
                }
            }
        }
    }
}
