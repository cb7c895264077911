/*
 * Shows the entitlement upgrade dialog and runs the upgrade. showUpgradeDialog styles its texts
 * and buttons through applyHighlightSpans and applyTextStyle, and its right button calls
 * checkPurchase. checkPurchase sends a ProxyRequest and, on success, polls batch authorization up
 * to six times through requestWithRetry and UpgradeRetryCallback behind a loading dialog. Every
 * outcome other than a confirmed subscription ends in showAlertAndContinue, so playback resumes
 * once the user closes the alert.
 */
package app.purchase2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import res2.LayoutIds;
import com.velreren.video.child.R;
import res2.StyleIds;

import app.buy.BatchAuthRequest;
import app.buy.ProxyRequest;
import app.playernetwork.facade.RequestFacade;
import app.player11.VipDialogLauncher;
import media.util.ColorUtils2;
import app.theme6.DarkModeUtil;

import org.teldetix.video.playernetwork.httprequest.RequestCallback;
import org.velreren.android.corejar.model.ProxyResult;
import org.velreren.android.corejar.model.QYPurchaseInfo;
import org.velreren.android.corejar.model.TextStyle;
import org.velreren.basecore.widget.dialog.AlertDialog1;

public class UpgradeDialogs {
    // 查询鉴权结果，失败时按剩余次数重试
    static void requestWithRetry(Context context, String str, int i, RequestCallback<BatchAuthRequest.BatchAuthResult> requestCallback) {
        // Each attempt wraps the caller's callback with the attempts left; UpgradeRetryCallback
        // forwards only subscribed results and reschedules this method after failures.
        UpgradeRetryCallback upgradeRetryCallback = new UpgradeRetryCallback(requestCallback, i, context, str);
        RequestFacade.sendRequestAsync(context, new BatchAuthRequest(), upgradeRetryCallback, new BatchAuthRequest.BatchAuthResponseParser(str), str);
    }

    /**
     * packageType goes into the ProxyRequest along with useAddr and extend, and param is the
     * identifier used for the authorization checks.
     */
    public static void checkPurchase(final Activity activity, final PlayContinueCallback callback, String useAddr, String extend, String packageType, final String param) {
        final ProxyRequest request = new ProxyRequest(useAddr, extend, packageType);
        RequestFacade.sendRequest(activity, request, new RequestCallback() {
            @Override // org.teldetix.video.playernetwork.httprequest.RequestCallback
            public void onSuccess(int statusCode, Object response) {
                ProxyResult parsed = request.parseResponse(response);
                // Success needs code A00000 and data true; only then is authorization polled, up
                // to six requests 300 ms apart, with the loading dialog shown until the outcome.
                if (parsed != null && "A00000".equals(parsed.code) && parsed.data) {
                    final VipDialogLauncher loadingLauncher = new VipDialogLauncher();
                    loadingLauncher.showTipDialog(activity);
                    UpgradeDialogs.requestWithRetry(activity, param, 6, new RequestCallback<BatchAuthRequest.BatchAuthResult>() {
                        @Override // org.teldetix.video.playernetwork.httprequest.RequestCallback
                        public void onSuccess(int statusCode, BatchAuthRequest.BatchAuthResult response) {
                            // The loading dialog is dismissed on both outcomes before anything
                            // else is shown.
                            loadingLauncher.dismiss();
                            if (response != null && "A00000".equals(response.code) && "1".equals(response.subscribe)) {
                                if (callback != null) {
                                    callback.continuePlay();
                                    return;
                                }
                                return;
                            }
                            onFail(statusCode, response);
                        }

                        @Override // org.teldetix.video.playernetwork.httprequest.RequestCallback
                        public void onFail(int errorCode, Object response) {
                            loadingLauncher.dismiss();
                            UpgradeDialogs.showAlertAndContinue(activity, activity.getString(R.string.upgradeFailed), callback);
                        }
                    });
                } else if (parsed != null && "Q00504".equals(parsed.code)) {
                    UpgradeDialogs.showAlertAndContinue(activity, parsed.message, callback);
                } else {
                    UpgradeDialogs.showAlertAndContinue(activity, activity.getString(R.string.upgradeFailed), callback);
                }
            }

            @Override // org.teldetix.video.playernetwork.httprequest.RequestCallback
            public void onFail(int errorCode, Object response) {
                UpgradeDialogs.showAlertAndContinue(activity, activity.getString(R.string.upgradeFailed), callback);
            }
        });
    }

    /**
     * Playback resumes only after the user taps the confirm button, whatever the message was.
     */
    private static void showAlertAndContinue(final Activity activity, String message, final PlayContinueCallback callback) {
        new AlertDialog1.AlertDialog1Builder(activity).setMessage(message).setPositiveButtonRes(R.string.alertConfirm, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    callback.continuePlay();
                }
            }
        }).build().show();
    }

    /**
     * Joins the text pieces into one string and colours the first occurrence of each styled
     * entry's value, preferring the dark colour in dark mode. Example: pieces "Watch ", "HD" and "
     * now" give "Watch HD now"; entry "HD" is found at 6 and coloured from 6 to 8.
     */
    private static void applyHighlightSpans(TextView textView, List<String> list, List<TextStyle> list2) {
        int start;
        // With no styles the view keeps its previous text, since setText is never reached.
        if (textView == null || list == null || list2 == null || list2.size() < 1) {
            return;
        }
        String str = TextUtils.join("", list);
        SpannableString spannableString = new SpannableString(str);
        for (int i = 0; i < list2.size(); i++) {
            TextStyle textDic = list2.get(i);
            String color = textDic.getColor();
            int renderType = textDic.getTransform();
            if (!TextUtils.isEmpty(color) && renderType == 0) {
                String text = textDic.getValue();
                int indexOf = str.indexOf(text);
                // The first value not found ends the loop, so later entries stay uncoloured.
                if (indexOf == -1) {
                    break;
                }
                if (DarkModeUtil.isDarkMode(textView.getContext()) && !TextUtils.isEmpty(textDic.getDarkColor())) {
                    start = ColorUtils2.parseColor(textDic.getDarkColor());
                } else if (!TextUtils.isEmpty(textDic.getColor())) {
                    start = ColorUtils2.parseColor(textDic.getColor());
                } else {
                    // Falls back to opaque black, 0xFF000000.
                    start = -16777216;
                }
                spannableString.setSpan(new ForegroundColorSpan(start), indexOf, text.length() + indexOf, 33);
            }
        }
        textView.setText(spannableString);
    }

    /**
     * Sets a button's text and colour from a style entry, using the dark colour in dark mode when
     * present; without any colour the current colour stays. isBold "1" gives style 1 (bold),
     * anything else 0 (normal).
     */
    private static void applyTextStyle(TextView textView, TextStyle textDic) {
        if (textView == null || textDic == null) {
            return;
        }
        textView.setText(textDic.getValue());
        if (DarkModeUtil.isDarkMode(textView.getContext()) && !TextUtils.isEmpty(textDic.getDarkColor())) {
            textView.setTextColor(ColorUtils2.parseColor(textDic.getDarkColor()));
        } else if (!TextUtils.isEmpty(textDic.getColor())) {
            textView.setTextColor(ColorUtils2.parseColor(textDic.getColor()));
        }
        int style = "1".equals(textDic.getIsBold()) ? 1 : 0;
        textView.setTypeface(null, style);
    }

    /**
     * Builds the upgrade dialog from payInfo and shows it unless the activity is finishing; param
     * is passed on to checkPurchase for the authorization checks.
     */
    public static void showUpgradeDialog(final Activity activity, final PlayContinueCallback callback, QYPurchaseInfo payInfo, final String param) {
        if (activity == null || payInfo == null) {
            return;
        }
        View itemView = LayoutInflater.from(activity).inflate(LayoutIds.upgradeDialog, null);
        TextView viewText = (TextView) itemView.findViewById(R.id.upgradeViewText);
        TextView viewExpireObtext = (TextView) itemView.findViewById(R.id.upgradeViewDesc);
        TextView btnContinue = (TextView) itemView.findViewById(R.id.upgradeLeftButton);
        TextView btnUpgrade = (TextView) itemView.findViewById(R.id.upgradeRightButton);
        // The upgrade text takes priority over the plain viewing text; when both are empty the
        // layout text stays.
        if (!TextUtils.isEmpty(payInfo.getViewingUpgradeText())) {
            viewText.setText(payInfo.getViewingUpgradeText());
        } else if (!TextUtils.isEmpty(payInfo.getViewingText())) {
            viewText.setText(payInfo.getViewingText());
        }
        // The description joins the view text pieces and colours them with the upgrade styles.
        applyHighlightSpans(viewExpireObtext, payInfo.getViewTextDics(), payInfo.getViewUpgradeTextDics());
        applyTextStyle(btnContinue, payInfo.getLeftBtnUpgradeTextDic());
        applyTextStyle(btnUpgrade, payInfo.getRightBtnUpgradeTextDic());
        final Dialog dialog = new Dialog(activity, StyleIds.dialogStyle);
        dialog.setContentView(itemView);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                // The left button only closes the dialog; the right one closes it and starts
                // checkPurchase, passing the view method type as the package type.
                if (v.getId() == R.id.upgradeLeftButton) {
                    if (!activity.isFinishing()) {
                        dialog.dismiss();
                    }
                } else if (v.getId() == R.id.upgradeRightButton) {
                    // For a finishing activity the dismiss is skipped but checkPurchase still
                    // runs.
                    if (!activity.isFinishing()) {
                        dialog.dismiss();
                    }
                    UpgradeDialogs.checkPurchase(activity, callback, payInfo.getViewUseAddr(), payInfo.getViewExtend(), payInfo.getViewMethodType(), param);
                }
            }
        };
        btnContinue.setOnClickListener(listener);
        btnUpgrade.setOnClickListener(listener);
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }
}
