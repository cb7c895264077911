package com.baidu.duersdk.openscheme;

import android.content.Context;
import org.json.JSONObject;

/**
 * Opens a link message (a scheme) that the assistant sends. The SDK picks an implementation when
 * it starts; the Null one stands when the host has none.
 */
public interface OpenSchemeInterface {

    boolean isAvailable();

    void openScheme(Context context, JSONObject linkMessage);

    void destory();
}
