/*
 * Declares an empty public final class that holds no members.
 */
package com.iqiyi.webview.plugins;

public final class PluginConstants5 {}
