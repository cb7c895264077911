/*
 * Forwards three goods-theme calls from the web page to the qypage module, passing the PluginCall
 * itself so the module settles it.
 */
package com.iqiyi.webview.plugins;

import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;

import org.velreren.video.module.api.qypage.IQYPageApi;
import org.velreren.video.module.v2.ModuleManager;

@WebViewPlugin(name = "IGoodsTheme")
public class IGoodsThemePlugin extends Plugin {

    @PluginMethod
    public void getCommonParams(PluginCall pluginCall){
        IQYPageApi module = ModuleManager.getModule("qypage", IQYPageApi.class);
        // The module is looked up on every call; when the lookup returns null, the call is never
        // resolved or rejected.
        if(module != null){
            module.getIGoodsCommonParams(pluginCall);
        }
    }

    @PluginMethod
    public void updateIGoods(PluginCall pluginCall){
        IQYPageApi module = ModuleManager.getModule("qypage", IQYPageApi.class);
        if(module != null){
            module.updateIGoodsIconTheme(pluginCall);
        }
    }

    @PluginMethod
    public void updateTheme(PluginCall pluginCall){
        IQYPageApi module = ModuleManager.getModule("qypage", IQYPageApi.class);
        if(module != null){
            module.updateIGoodsBasicTheme(pluginCall);
        }
    }
}
