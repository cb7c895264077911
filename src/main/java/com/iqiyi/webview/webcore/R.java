package com.iqiyi.webview.webcore;

public final class R {
    private R() {
    }
}
