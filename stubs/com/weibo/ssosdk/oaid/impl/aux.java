// Stand-in for the share SDK's device-vendor OAID provider lookup (the vendor identifier services
// are not available here): no vendor provider is found, so the caller gets null.
package com.weibo.ssosdk.oaid.impl;

import android.content.Context;

import oaid.OaidProvider;

public class aux {

    public static OaidProvider a(Context context) {
        return null;
    }
}
