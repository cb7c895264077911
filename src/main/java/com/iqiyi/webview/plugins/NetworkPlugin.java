package com.iqiyi.webview.plugins;

import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.annotation.WebViewPlugin;

/**
 * The page plugin that PluginRegistry registers under this name. Nothing in the tree names a
 * method of it, so it holds none.
 */
@WebViewPlugin(name = "Network")
public class NetworkPlugin extends Plugin {
}
