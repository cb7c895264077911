/*
 * A no-op OpenSchemeInterface that reports itself unavailable and ignores every scheme it is asked
 * to open.
 */
package com.baidu.duersdk.openscheme;

import android.content.Context;

import org.json.JSONObject;

public class NullOpenSchemeImpl implements OpenSchemeInterface {

    public NullOpenSchemeImpl(Context context) {
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public void openScheme(Context context, JSONObject linkMessage) {

    }

    @Override
    public void destory() {

    }
}
