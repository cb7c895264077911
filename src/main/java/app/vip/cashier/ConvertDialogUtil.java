/*
 * Runs a points-for-unlock flow for one video: a confirm request, an optional confirmation dialog,
 * a spend request, and a final check of playback rights. requestTwiceConfirm starts it. Both
 * requests pass their parsed replies to handleResult, which reports a failure, shows the dialog,
 * or rechecks rights through BatchAuth. Confirming the dialog sends the spend request, and its
 * reply goes back through handleResult, so a successful reply whose dataType is not 1 shows the
 * dialog again. The instance keeps the loading toast, the caller's callback and the pingback map
 * across these steps, so setCallback belongs before the first request.
 */
package app.vip.cashier;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.iqiyi.basepay.imageloader.ImageLoader;
import com.iqiyi.vipbase.callback.IVipCallback;
import com.iqiyi.viplib.VipBasePingback;
import com.iqiyi.viplib.VipPassportUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;
import org.velreren.basecore.widget.Unit;
import org.velreren.basecore.widget.toast.StrongLoadingToast;
import org.velreren.context.QyContext;
import org.velreren.context.utils.PlatformUtil;
import org.velreren.net.Request;
import org.velreren.net.callback.IHttpCallback;
import org.velreren.net.exception.HttpException;

import app.dialog3.AppDialog;
import app.device5.AppPackages;
import app.screen.DensityUtil;
import app.util8.DrawableUtil;
import logging.DebugLog;
import parser.JSONObjectParser;
import uiresources.ContainerIds;
import uiresources.LayoutIds;
import uiresources.StyleIds;
import melrirel.BatchAuth;
import ralberex.VipPointConvertData;

public class ConvertDialogUtil {
    /**
     * At most one toast is held here: showLoading replaces it and dismissLoading clears it, so a
     * later dismiss never touches a toast that was already closed.
     */
    private StrongLoadingToast loadingToast;
    private Activity activity;
    private int type; // 1 == 解锁全集；其他 == 解锁单集
    private String tvid;
    /**
     * May be null; every place that notifies the caller checks it first, and a null callback makes
     * those outcomes silent.
     */
    private ConvertCallback callback;
    /**
     * Copied from the caller's map in the constructor and used only when building the spend URL.
     */
    private String fvValue;
    private String fcValue;

    /**
     * Exists only when the constructor received a map: it holds the copied rpage and a fixed block
     * value, and a confirm click later adds rseat to it.
     */
    private Map<String, String> pingbackParams;

    public ConvertDialogUtil(Activity activity, int type, String tvid, Map<String, String> pingbackParams) {
        this.activity = activity;
        this.type = type;
        this.tvid = tvid;
        // Only the fv, fc and rpage keys are read from the caller's map; any other entries are
        // ignored and the caller's map is not stored.
        if (pingbackParams != null) {
            fvValue = StringUtils.toSafeString(pingbackParams.get("fv"));
            fcValue = StringUtils.toSafeString(pingbackParams.get("fc"));
            this.pingbackParams = new HashMap<>();
            this.pingbackParams.put("rpage", StringUtils.toSafeString(pingbackParams.get("rpage")));
            this.pingbackParams.put("block", "unlockcover");
        }

        DebugLog.debugJoin("VipPlayerConvertDialogUtil", "create", ", type=", type, ", tvid=", tvid);

    }

    // 每个条目：左侧图标，右侧一行信息，下方一行补充说明
    private void fillRewardList(Context context, ScrollView parent, List<VipPointConvertData.ConvertExtendItem> extendItems) {
        // Without a context, a target view or a list there is nothing to build, so the scroll area
        // keeps its inflated state.
        if (context == null || parent == null || extendItems == null) {
            return;
        }
        if (extendItems.size() > 0) {
            parent.setVisibility(View.VISIBLE);
        } else {
            // An empty list hides the scroll area so it takes no space in the dialog.
            parent.setVisibility(View.GONE);
            return;
        }

        RelativeLayout.LayoutParams lp;
        RelativeLayout item;
        ImageView img;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) parent.getLayoutParams();
        // Past six entries the area is capped and scrolls. For example, seven entries give a fixed
        // 286dp height, while six or fewer wrap their content.
        if (extendItems.size() > 6) {
            params.height = DensityUtil.dpToPx(context, 286f);
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        parent.setLayoutParams(params);

        // A ScrollView takes a single direct child, so all rows are stacked inside one vertical
        // LinearLayout.
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);
        parent.addView(layout);

        VipPointConvertData.ConvertExtendItem item1;
        for (int i = 0; i < extendItems.size(); i++) {
            item1 = extendItems.get(i);
            // Null entries get no row, and the index still advances, so first-row and last-row
            // spacing are decided by list position.
            if (item1 == null) {
                continue;
            }

            // Each row is its own RelativeLayout, so the fixed ids set below are reused in every
            // row and only need to be unique within it.
            item = new RelativeLayout(context);
            lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.addView(item, lp);
            img = new ImageView(context);
            // The id lets the first text line be placed to the right of this icon.
            img.setId(0x00FFFF00);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.width = DensityUtil.dpToPx(context, 13f);
            lp2.height = DensityUtil.dpToPx(context, 13f);
            lp2.leftMargin = DensityUtil.dpToPx(context, 10f);
            // The first row gets more top space: 13dp against 11dp for the icon, and 10dp against
            // 8dp for the text. The 3dp offset between icon and text is the same in every row.
            if (i == 0) {
                lp2.topMargin = DensityUtil.dpToPx(context, 13f);
            } else {
                lp2.topMargin = DensityUtil.dpToPx(context, 11f);
            }
            img.setLayoutParams(lp2);
            img.setTag("http://images.example/lequ/20230324/838efd19-40fb-4396-9a61-4b92b5e54c88.png");
            ImageLoader.resetView(img);
            item.addView(img);

            TextView info = new TextView(context);
            // The id is the anchor for the second line, which is placed below it.
            info.setId(0x00FFFF10);
            lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.leftMargin = DensityUtil.dpToPx(context, 4f);
            lp2.rightMargin = DensityUtil.dpToPx(context, 10f);
            if (i == 0) {
                lp2.topMargin = DensityUtil.dpToPx(context, 10f);
            } else {
                lp2.topMargin = DensityUtil.dpToPx(context, 8f);
            }
            lp2.addRule(RelativeLayout.RIGHT_OF, img.getId());
            info.setLayoutParams(lp2);
            info.setText(item1.info);
            info.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f);
            info.setTextColor(0xE6000000);
            info.setLines(1);
            info.setEllipsize(TextUtils.TruncateAt.END);
            // An empty first line is hidden, so the row shows only the icon and the second line.
            if (!TextUtils.isEmpty(item1.info)) {
                info.setVisibility(View.VISIBLE);
            } else {
                info.setVisibility(View.GONE);
            }
            item.addView(info);

            TextView moreInfo = new TextView(context);
            lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp2.topMargin = DensityUtil.dpToPx(context, 4f);
            lp2.leftMargin = DensityUtil.dpToPx(context, 10f);
            lp2.rightMargin = DensityUtil.dpToPx(context, 10f);
            // Only the last list position gets a 10dp bottom margin, which separates the final row
            // from the edge of the scroll area.
            if (i == extendItems.size() - 1) {
                lp2.bottomMargin = DensityUtil.dpToPx(context, 10f);
            }
            // The 10dp left margin matches the icon's, so the second line starts at the row's left
            // edge under the icon, not under the first line.
            lp2.addRule(RelativeLayout.BELOW, info.getId());
            moreInfo.setLayoutParams(lp2);
            moreInfo.setText(item1.moreInfo);
            moreInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            moreInfo.setTextColor(0x80000000);
            moreInfo.setLines(1);
            moreInfo.setEllipsize(TextUtils.TruncateAt.END);
            if (!TextUtils.isEmpty(item1.moreInfo)) {
                moreInfo.setVisibility(View.VISIBLE);
            } else {
                moreInfo.setVisibility(View.GONE);
            }
            item.addView(moreInfo);
        }
    }

    /**
     * Adds the auth cookie, client platform, fixed version and source, and a per-call messageId.
     * For example, a base URL without "?" gets
     * "?P00001=<cookie>&platform=…&version=2.0&source=…&messageId=mainapp_<uuid>". The prefix is
     * "sideapp" when AppPackages does not report the video app, and an empty cookie leaves that
     * value blank.
     */
    private static void appendCommonParams(StringBuilder builder) {
        String code = "mainapp";
        if (!AppPackages.isVideoApp(QyContext.getAppContext())) {
            code = "sideapp";
        }
        String cookie = VipPassportUtils.getAuthcookie();
        // Both base URLs in this class lack a trailing "?", so the else branch is the one that
        // runs here.
        if (builder.toString().endsWith("?")) {
            builder.append("P00001=")
                    .append(TextUtils.isEmpty(cookie)? "" : cookie);
        } else {
            builder.append("?")
                    .append("P00001=")
                    .append(TextUtils.isEmpty(cookie) ? "" : cookie);
        }
        builder.append("&")
               .append("platform=")
               .append(PlatformUtil.getClientIdentity(QyContext.getAppContext()))
               .append("&")
               .append("version=")
               .append("2.0")
               .append("&")
               .append("source=")
               .append("android-vip-pointconfirm")
               .append("&")
               .append("messageId=")
               .append(code + "_" + UUID.randomUUID().toString());
    }

    /**
     * Shares the confirm URL's parameters and adds fv and fc. All values are appended as given,
     * with no encoding.
     */
    private static String buildExpendUrl(int type, String tvid, String fv, String fc) {
        StringBuilder builder = new StringBuilder();

        builder.append("https://vip-service.example/services/point_advance/expend.action");
        appendCommonParams(builder);

        builder.append("&").append("tvid=")
               .append(tvid)
               .append("&").append("type=")
               .append("" + type)
               .append("&").append("fv=")
               .append(fv)
               .append("&").append("fc=")
               .append(fc);
        return builder.toString();
    }

    /**
     * Identical to the spend URL except that it carries no fv or fc.
     */
    private static String buildConfirmUrl(int type, String tvid) {
        StringBuilder builder = new StringBuilder();

        builder.append("https://vip-service.example/services/point_advance/confirm.action");
        appendCommonParams(builder);

        builder.append("&").append("tvid=")
               .append(tvid)
               .append("&").append("type=")
               .append("" + type);
        return builder.toString();
    }

    /**
     * Shows the loading toast before sending. The reply and the failure both go through
     * parseSurplusData, with null on failure, so handleResult alone decides what the user sees.
     */
    private void requestPointExpend() {
        DebugLog.debug("VipPlayerConvertDialogUtil", "getPointExpendMsg");

        String url = buildExpendUrl(type, tvid, fvValue, fcValue);

        showLoading("兑换中，请稍后...");

        IHttpCallback<JSONObject> callback = new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                DebugLog.debug("VipPlayerConvertDialogUtil", "getPointExpendMsg success");

                // The spend reply uses parseSurplusData, while the confirm reply uses
                // parseConvertData; both feed the same handleResult.
                VipPointConvertData dataItem = VipPointConvertData.parseSurplusData(json);
                handleResult(dataItem);
            }

            @Override
            public void onErrorResponse(HttpException e) {
                DebugLog.error("VipPlayerConvertDialogUtil", "getPointExpendMsg error");

                VipPointConvertData dataItem = VipPointConvertData.parseSurplusData(null);
                handleResult(dataItem);
            }
        };

        Request<JSONObject> request = new Request.Builder<JSONObject>()
                .url(url)
                .parser(new JSONObjectParser())
                .build(JSONObject.class);
        request.sendRequest(callback);
    }

    /**
     * The field is nulled after dismissing, so repeated calls from different branches are
     * harmless.
     */
    private void dismissLoading() {
        if (loadingToast != null) {
            loadingToast.dismiss();
            loadingToast = null;
        }
    }

    /**
     * The single decision point for both requests. It either ends with a toast, starts the rights
     * check, or shows the confirmation dialog.
     */
    private void handleResult(VipPointConvertData data) {
        DebugLog.debug("VipPlayerConvertDialogUtil", "managerResult");

        if (data != null) {
            DebugLog.debugJoin("VipPlayerConvertDialogUtil", "managerResult, data=", data.toString());

            // A failed reply shows the server's errorMsg. Only the two listed codes also notify
            // the caller; any other failure ends with the toast alone.
            if (!data.success) {
                dismissLoading();

                Unit.showToast(QyContext.getAppContext(), data.errorMsg);

                if ("Q00507".equals(data.code) || "Q00510".equals(data.code)) {
                    DebugLog.infoJoin("VipPlayerConvertDialogUtil", "managerResult, code=", data.code);

                    if (callback != null) {
                        callback.onConverted();
                    }
                }

                return;
            }

            // A dataType of 1 means the points are settled, so playback rights are checked again
            // with BatchAuth. Any other value goes to the second-confirmation dialog.
            if (data.dataType == 1) {
                DebugLog.debug("VipPlayerConvertDialogUtil", "managerResult, dataType=1");

                BatchAuth.checkAuthorized(tvid, 4, new IVipCallback<BatchAuth.AuthResult>() {
                    @Override
                    public void onSuccess(BatchAuth.AuthResult videoAuthInfo) {
                        // A null result is treated like an unauthorized one, and both go to the
                        // delayed error path.
                        if (videoAuthInfo != null && videoAuthInfo.authorized) {
                            DebugLog.debug("VipPlayerConvertDialogUtil", "managerResult success replay");

                            dismissLoading();

                            if (ConvertDialogUtil.this.callback != null) {
                                ConvertDialogUtil.this.callback.onConverted();
                            }
                        } else {
                            // onError is reused so that a denied check and a failed check end the
                            // same way.
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // 延时后提示错误并回调
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DebugLog.debug("VipPlayerConvertDialogUtil", "managerResult error replay");

                                dismissLoading();

                                Unit.showToast(QyContext.getAppContext(), "网络错误，请重试");

                                if (ConvertDialogUtil.this.callback != null) {
                                    ConvertDialogUtil.this.callback.onConverted();
                                }
                            }
                        }, 2000);
                    }
                });
            } else {
                DebugLog.debug("VipPlayerConvertDialogUtil", "managerResult, dataType=0 to show twiceVerifyDialog");

                // A null subTitle causes showTwiceVerifyDialog to return without showing anything.
                // Any loading toast is dismissed before that call.
                dismissLoading();
                showTwiceVerifyDialog(data);
            }
        }
    }

    /**
     * Any earlier toast is closed first. An empty message or a null activity leaves no toast
     * showing and the field null.
     */
    private void showLoading(String msg) {
        dismissLoading();

        if (!TextUtils.isEmpty(msg) && activity != null) {
            loadingToast = new StrongLoadingToast(activity, msg);
            loadingToast.show();
        }
    }

    /**
     * Builds the confirmation dialog from the reply: icon, title, subtitle, two buttons, and an
     * optional list of extra items. The confirm button continues the flow with the spend request.
     */
    private void showTwiceVerifyDialog(VipPointConvertData data) {
        DebugLog.debug("VipPlayerConvertDialogUtil", "showTwiceVerifyDialog");

        if (activity == null || data == null || TextUtils.isEmpty(data.subTitle)) {
            return;
        }

        View inflate = View.inflate(activity, LayoutIds.twiceVerifyDialog, null);
        AppDialog dialog = AppDialog.createWithView(activity, inflate);
        // Back and outside touches cannot close it, so only the two buttons end the dialog.
        dialog.setCancelable(false);
        dialog.show();
        ImageView icon = (ImageView) inflate.findViewById(ContainerIds.icon);
        icon.setTag("http://images.example/lequ/20230324/476a4538-28ed-403f-8dc3-54c1e9503807.png");
        ImageLoader.resetView(icon);

        TextView title = (TextView) inflate.findViewById(ContainerIds.title);
        title.setText(data.title);

        TextView subtitle = (TextView) inflate.findViewById(ContainerIds.subTitle);
        subtitle.setText(data.subTitle);

        TextView btnCancel = (TextView) inflate.findViewById(ContainerIds.cancelButton);
        btnCancel.setText(activity.getString(StyleIds.cancelText));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog: no request is sent and the caller is not
                // notified.
                Dialog current = dialog;
                if (current != null) {
                    current.dismiss();
                }
            }
        });

        TextView btnConfirm = (TextView) inflate.findViewById(ContainerIds.confirmButton);
        btnConfirm.setText(activity.getString(StyleIds.confirmText));
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog current = dialog;
                if (current != null) {
                    current.dismiss();
                }

                // The dialog is closed before the request so that the loading toast shown by
                // requestPointExpend is not hidden behind it.
                requestPointExpend();

                if (pingbackParams != null) {
                    // rseat stays in the shared map afterwards, so later pingbacks from this
                    // instance carry it too.
                    pingbackParams.put("rseat", type == 1? "unlockall" : "unlockone");
                    VipBasePingback.sendClick(pingbackParams);
                }
            }
        });

        DrawableUtil.setStrokedRounded(btnCancel, 1.0f, 0xFFE2B987, 3, 3, 3, 3);
        DrawableUtil.setGradientDp(btnConfirm, 0xFFF7E1C1, 0xFFF2CF9D, 3, 3, 3, 3);

        ScrollView parent = (ScrollView) inflate.findViewById(ContainerIds.extendScroll);
        LinearLayout bestVip = (LinearLayout) inflate.findViewById(ContainerIds.bestVipLayout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bestVip.getLayoutParams();
        List<VipPointConvertData.ConvertExtendItem> list = data.extendItems;
        // With extra items the layout is pulled up by 54dp, and without them it gets 18dp of top
        // space. For example, an empty or null list gives the 18dp case.
        if (list != null && list.size() > 0) {
            params.topMargin = -DensityUtil.dpToPx(activity.getApplicationContext(), 54f);
        } else {
            params.topMargin = DensityUtil.dpToPx(activity.getApplicationContext(), 18f);
        }
        bestVip.setLayoutParams(params);
        // Rows are built with the application context; a null or empty list leaves the scroll area
        // hidden or unchanged, as fillRewardList decides.
        fillRewardList(activity.getApplicationContext(), parent, data.extendItems);

        // Sent each time the dialog is shown, even when the constructor had no pingback map.
        VipBasePingback.send("21", pingbackParams);
    }

    /**
     * Entry point of the flow. No loading toast is shown for this request; its result, or a
     * null-parsed result on failure, goes to handleResult.
     */
    public void requestTwiceConfirm() {
        DebugLog.debug("VipPlayerConvertDialogUtil", "getTwiceConfirmMsg");

        String url = buildConfirmUrl(type, tvid);
        IHttpCallback<JSONObject> callback = new IHttpCallback<JSONObject>() {
            @Override
            public void onResponse(JSONObject json) {
                DebugLog.debug("VipPlayerConvertDialogUtil", "getTwiceConfirmMsg success");

                VipPointConvertData dataItem = VipPointConvertData.parseConvertData(json);
                handleResult(dataItem);
            }

            @Override
            public void onErrorResponse(HttpException e) {
                DebugLog.error("VipPlayerConvertDialogUtil", "getTwiceConfirmMsg error");

                VipPointConvertData dataItem = VipPointConvertData.parseConvertData(null);
                handleResult(dataItem);
            }
        };

        Request<JSONObject> request = new Request.Builder<JSONObject>()
                .url(url)
                .parser(new JSONObjectParser())
                .build(JSONObject.class);
        request.sendRequest(callback);
    }

    /**
     * Replaces any earlier callback; the latest one set before a result arrives is the one
     * notified.
     */
    public void setCallback(ConvertCallback callback) {
        this.callback = callback;
    }

    /**
     * Fired when rights are confirmed, after the delayed error path, and for the two listed error
     * codes. It is not fired for other failures or when the dialog is shown or cancelled.
     */
    public interface ConvertCallback {
        void onConverted();
    }
}
