package com.baidu.duersdk.specability;

import android.content.Context;
import org.json.JSONObject;

/**
 * Special abilities of the host: detecting the apps a message names. The SDK picks an
 * implementation when it starts; the Null one stands when the host has none.
 */
public interface SpecAbilityInterface {

    boolean isAvailable();

    void destory();

    void startAppDetect(Context context, JSONObject jsonObj);

    boolean isEnableAppDetect();
}
