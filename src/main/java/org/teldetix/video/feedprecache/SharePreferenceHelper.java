package org.teldetix.video.feedprecache;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.context.QyContext;

/**
 * The feed preload's switches, kept in the app's shared preferences next to
 * "feed_preload_maxsize".
 */
public class SharePreferenceHelper {

    private static final String KEY_PRELOAD_ENABLE = "feed_preload_enable";

    private static final SharePreferenceHelper INSTANCE = new SharePreferenceHelper();

    private SharePreferenceHelper() {
    }

    public static SharePreferenceHelper getInstance() {
        return INSTANCE;
    }

    /** Whether videos may be pushed to the player core for preloading; on unless switched off. */
    public boolean isEnabledPreload() {
        return SharedPreferencesFactory.get(QyContext.sAppContext, KEY_PRELOAD_ENABLE, true);
    }
}
