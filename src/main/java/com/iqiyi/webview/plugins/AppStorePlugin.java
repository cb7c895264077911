package com.iqiyi.webview.plugins;

import android.content.Intent;
import android.net.Uri;

import com.iqiyi.webcontainer.utils.VivoInstaller;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;

import com.velreren.video.child.utils.StringUtils;

import webview.util.IntentLauncher;

@WebViewPlugin(
        name = "AppStore"
)
public class AppStorePlugin extends Plugin {

    public AppStorePlugin() {
        super();
    }

    /**
     * Rejects the call when the name is empty and returns false, so callers must return at once
     * rather than resolve an already rejected call.
     */
    private boolean checkPackageName(PluginCall call, String packageName) {
        if (StringUtils.isEmpty(packageName)) {
            call.reject("packageName不能为空");
            return false;
        }
        return true;
    }

    @PluginMethod
    public void openAppStore(PluginCall call) {
        String brand = call.getData().optString("brand");
        if ("oppo".equals(brand)) {
            String packageName = call.getData().optString("packageName");
            if (!checkPackageName(call, packageName)) {
                return;
            }
            IntentLauncher.launchUri(
                    getContext(),
                    call.getData().optString("uri"),
                    packageName,
                    call.getData().optInt("type")
            );
        } else if ("vivo".equals(brand)) {
            // This branch skips the package name check and passes all arguments through.
            new VivoInstaller(getContext()).install(call.getData());
        } else {
            String packageName = call.getData().optString("packageName");
            if (!checkPackageName(call, packageName)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            getActivity().startActivity(intent);
        }
        call.resolve();
    }
}
