/*
 * Gives the web container's core delegate the app's answers: theme colors, default plugin classes,
 * config switches, the process name, the permission popup and the back-button policy. Most methods
 * forward to a single helper. pluginMethodCallBack instead records which plugin methods a page
 * called, keyed by the page's URL.
 */
package app.webview.delegate;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.WebBridge;
import com.iqiyi.webview.webcore.deletate.QYWebCoreDelegate;
import com.iqiyi.webview.webcore.utils.WebColorUtil;

import com.velreren.brivolio.wrap.MixWrapHost;

import java.util.List;

import app.calendar.JsItem;
import app.cupid.PluginRegistry;
import app.brivolio.BrivoLioUtils;
import popup.TipPopup;
import web.switches.AppConfig;

import org.velreren.context.QyContext;

public class WebDelegateImpl extends QYWebCoreDelegate {
    @Override
    public int getThemeTextColor(Context context) {
        return WebColorUtil.getThemeTextColor(context);
    }

    @Override
    public int getThemeBackgroundColor(Context context) {
        return WebColorUtil.getThemeBackgroundColor(context);
    }

    @Override
    public List<Class<? extends Plugin>> getDefaultPlugins() {
        return PluginRegistry.getPluginClasses();
    }

    @Override
    public void pluginMethodCallBack(WebBridge mFragment, String pluginName, String callBackId) {
        // Nothing is recorded when the bridge is null or when no JsItem is stored for its current
        // URL.
        if (mFragment != null) {

            JsItem jsItem = DelegateUtil.getInstance().getJsItemFromMap(mFragment.getUrl());
            // Calls from the plugin named "legacyCompat" are skipped. Other calls are added as
            // "pluginName.callBackId"; for example, plugin "share" with id "7" adds "share.7".
            if (jsItem != null && !"legacyCompat".equals(pluginName)) {
                jsItem.pluginMethodCalls.add(pluginName + "." + callBackId);
            }
        }
    }

    @Override
    public boolean isEnablePreloadTemplate() {
        return AppConfig.isPreloadTemplateEnabled();
    }

    @Override
    public String getWebAPMMonitorConfig() {
        return AppConfig.getApmMonitorConfig();
    }

    @Override
    public String getCurrentProcessName(Context context) {
        return QyContext.getCurrentProcessName(context);
    }

    @Override
    public String getGeoPermissionRequestBlackList() {
        return AppConfig.getGeoPermissionBlackList();
    }

    @Override
    public PopupWindow createPermissionPopupWindow(View anchor, String title, String adScreenView) {
        // Returns the popup created by TipPopup.showTipPopup for the anchor view.
        return TipPopup.showTipPopup(anchor, title, adScreenView);
    }

    @Override
    public boolean disableBackBtn(Context context) {
        // True only on a device detected as a pad whose context is a MixWrapHost asking to disable
        // the back button. Short-circuit evaluation means the cast runs only after the instanceof
        // check passes.
        return (BrivoLioUtils.detectPad(context) && context instanceof MixWrapHost &&
                ((MixWrapHost) context).disableBackBtn());
    }

}
