/*
 * Decides whether a navigation inside a commercial ad page must be stopped, and asks the user
 * before running a scheme jump. shouldBlockNavigation applies its blocking rules in a fixed order.
 * User clicks, and all navigations on devices matching a fixed manufacturer name while a switch is
 * on, are passed to handleScheme. handleScheme runs the supplied jump at once for whitelisted
 * schemes or schemes confirmed within the ad's dialog interval, and otherwise shows a confirm
 * dialog. A confirmed jump saves the scheme's time and records the scheme on the current page's JS
 * item.
 */
package ad.webview;

import com.velreren.video.child.R;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import app.calendar.JsItem;

import logging.Logger2;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.video.child.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.widget.dialog.AbstractAlertDialog;
import org.velreren.basecore.widget.dialog.AlertDialog2;

import web.switches.AppConfig;

import webview.util.WebViewTimeStore;

public class AdUrlInterceptor {
    /**
     * runnable performs the actual jump. It runs at once for whitelisted schemes, and it is not
     * run when the user cancels the dialog.
     */
    private static void handleScheme(final QYWebviewCorePanel panel, String url, String scheme, final Set<String> whitelist, final Runnable runnable) {
        if (whitelist.contains(scheme)) {
            runnable.run();
            return;
        }
        final String origin_scheme = scheme;
        boolean ischeckdialog = false;
        // The interval comes from the ad extras and stays 0 when they are missing. The scheme is
        // checked against times kept under webview_sp_scheme_jump_file, and an empty scheme always
        // goes to the dialog.
        if (!StringUtils.isEmpty(scheme)) {
            long time = 0;
            AdExtraEntity adConfig = null;
            if (null != panel.webDependent && null != panel.webDependent.getDownloadConfig()) {
                adConfig = panel.webDependent.getDownloadConfig().getExtra();
            }
            if (null != adConfig) {
                time = adConfig.getDialogInterval();
            }
            ischeckdialog = WebViewTimeStore.isWithinSeconds(panel.mHostActivity,
                    "webview_sp_scheme_jump_file", scheme, time);
        }
        String url1 = "";
        if (null != panel) {
            url1 = panel.getCurrentPagerUrl();
        }
        // A recent confirmation skips the dialog: the jump runs and the scheme is recorded on the
        // page's JS item, but the stored time is not refreshed.
        if (ischeckdialog) {
            runnable.run();
            JsItem jsItemFromMap = DelegateUtil.getInstance().getJsItemFromMap(url1);
            if (null != jsItemFromMap) {
                jsItemFromMap.jumpScheme = StringUtils.isEmpty(scheme) ? "" : scheme;
            }
            return;
        }
        // Confirming runs the jump, records the scheme and saves its time, so later jumps to the
        // same scheme within the interval skip the dialog. Cancelling only dismisses it.
        if (null != panel) {
            ((AbstractAlertDialog.Builder) new AlertDialog2.AlertDialog2Builder(panel.mHostActivity).
                    setMessage(panel.mHostActivity.getResources().getString(R.string.jumpDialogMessage)).
                    setPositiveButton(panel.mHostActivity.getResources().getString(R.string.jumpDialogConfirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            runnable.run();
                            String currentUrl = null != panel ? panel.getCurrentPagerUrl() : "";
                            JsItem jsItemFromMap = DelegateUtil.getInstance().getJsItemFromMap(currentUrl);
                            if (null != jsItemFromMap) {
                                jsItemFromMap.jumpScheme = StringUtils.isEmpty(origin_scheme) ? "" : origin_scheme;
                            }
                            if (!StringUtils.isEmpty(origin_scheme) && null != panel) {
                                WebViewTimeStore.saveTime(panel.mHostActivity, "webview_sp_scheme_jump_file", origin_scheme);
                            }
                            dialog.dismiss();
                        }
                    }).
                    setNegativeButtonRes(R.string.jumpDialogCancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })).show();
        }
    }

    /**
     * 是否为FW下载链接
     */
    private static boolean isFwDownloadLink(Uri uri) {
        // Matches URIs with exactly two path segments whose first is register_business and whose
        // pluginParams value, URL-decoded as UTF-8, is JSON with biz_plugin equal to
        // android.app.fw. Parse errors are logged and count as no match.
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() == 2 && TextUtils.equals("register_business", pathSegments.get(0))) {
            try {
                String pluginParams = uri.getQueryParameter("pluginParams");
                if (TextUtils.isEmpty(pluginParams)) {
                    return false;
                }
                String decodedPluginParams = URLDecoder.decode(pluginParams, "UTF-8");
                JSONObject json = new JSONObject(decodedPluginParams);
                return "android.app.fw".equals(json.getString("biz_plugin"));
            } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
                Logger2.error("AdWebViewClient", "failed to parse pluginParams: ", e);
            }
        }
        return false;
    }

    /**
     * Returns true to stop the navigation; pages whose configuration is missing or whose
     * mIsCommercial is not 1 are never blocked here. Commercial pages are checked in order: fw
     * link, click deeplink ban (tel: exempt), non-click deeplink ban, manufacturer path, non-click
     * scheme ban, then the click path. Example: a click on tel:123 with forbidClickDeeplink 1
     * passes the ban and, off the manufacturer path, reaches handleScheme with scheme tel.
     */
    public static boolean shouldBlockNavigation(final QYWebviewCorePanel panel, String url, Uri uri, final Set<String> whitelist, Runnable runnable) {
        CommonWebViewConfiguration conf = panel.getWebViewConfiguration();
        if (conf == null || conf.mIsCommercial != 1) {
            return false;
        }

        if (isFwDownloadLink(uri)) {
            Logger2.info("AdWebViewClient", "fw download link detected in ad, will block");
            return true;
        }

        AdExtraEntity adConfig = null;
        if (panel.webDependent != null && panel.webDependent.getDownloadConfig() != null) {
            adConfig = panel.webDependent.getDownloadConfig().getExtra();
        }

        String scheme = uri.getScheme();

        if (panel.getIsValidClick()) {
            // 禁用点击跳转 deeplink
            if (adConfig != null && adConfig.getForbidClickDeeplink() == 1 && !url.startsWith("tel:")) {
                return true;
            }
        } else {
            // 禁用跳转deeplink
            if (adConfig != null && adConfig.getForbidDeeplink() == 1) {
                return true;
            }
        }

        // On matching devices with the switch on, every remaining navigation is blocked. The jump
        // is offered through handleScheme only while the host activity is alive, whether or not it
        // came from a click.
        if (Build.MANUFACTURER.toLowerCase().contains("samsung") && AppConfig.isSamsungClickOpen()) {
            //不管走不走跳转判定逻辑，都要阻止三星手机直接跳转到第三方APP
            if (panel.mHostActivity != null && !panel.mHostActivity.isFinishing()) {
                handleScheme(panel, url, scheme, whitelist, runnable);
            }
            return true;
        } else {
            // webview 层配置为 1 且非用户点击时禁止跳转三方
            if (panel.getWebViewConfiguration().mForbidScheme == 1 && !panel.getIsValidClick()) {
                Logger2.info("AdWebViewClient", "AD Page，click cancel，forbid auto jump", url);
                return true;
            }

            // User clicks are always blocked from the default navigation and routed through
            // handleScheme; an exception while showing the dialog is logged, and the navigation is
            // still blocked.
            if (panel.getIsValidClick()) {
                Logger2.info("AdWebViewClient", "AD Page，click for jump，ready to jump", url);
                try {
                    if (panel.mHostActivity != null && !panel.mHostActivity.isFinishing()) {
                        handleScheme(panel, url, scheme, whitelist, runnable);
                    }
                } catch (Exception e1) {
                    Logger2.warn("AdWebViewClient", "dialog show failed");
                }
                return true;
            }
        }

        return false;
    }
}
