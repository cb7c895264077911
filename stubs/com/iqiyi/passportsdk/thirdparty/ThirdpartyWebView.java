// Stand-in for the sign-in SDK's third-party bind web view (not in the tree; the tree's
// ThirdPartyWebView only logs in): binding a third-party account needs the account server's bind
// pages, which can't be reached here, so a bind starts and then fails at once, as an unreachable
// server would.
package com.iqiyi.passportsdk.thirdparty;

import android.content.Context;
import android.util.AttributeSet;

public class ThirdpartyWebView extends ThirdPartyWebView {
    private ThirdpartyBindCallback bindCallback;

    public ThirdpartyWebView(Context context) {
        super(context);
    }

    public ThirdpartyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setThirdpartyBindCallback(ThirdpartyBindCallback callback) {
        bindCallback = callback;
    }

    public void bind(int bindType) {
        final ThirdpartyBindCallback callback = bindCallback;
        if (callback == null) {
            return;
        }
        callback.onBefore();
        post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed();
            }
        });
    }
}
