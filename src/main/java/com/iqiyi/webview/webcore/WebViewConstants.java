/*
 * Declares a final class with no members, holding no state or behavior.
 */
package com.iqiyi.webview.webcore;

public final class WebViewConstants {
}
