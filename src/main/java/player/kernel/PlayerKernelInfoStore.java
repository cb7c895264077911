package player.kernel;

import android.content.Context;
import android.text.TextUtils;

import app.storage4.PreferencesRegistry;

import app.utils.SharedPrefs;

/**
 * Reads kernel info from the PLAYER_KERNEL_INFO store; save ignores context and the boolean.
 */
public class PlayerKernelInfoStore implements UrlResolver {

    @Override
    public void save(Context context, String key, String value, boolean b) {
        PreferencesRegistry.getStoreByName("PLAYER_KERNEL_INFO").putString(key, value);
    }

    @Override
    public String get(Context context, String key, String defValue) {
        String content = PreferencesRegistry.getStoreByName("PLAYER_KERNEL_INFO").getString(key, defValue);
        if (TextUtils.isEmpty(content)) {
            // For these four keys an empty value falls back to the default preferences, so values written
            // before this store existed are still found.
            if (TextUtils.equals(key, "LAST_KERNEL_CONFIG_V2")
                    || TextUtils.equals(key, "PREVIOUS_SDK_VERSION_V2")
                    || TextUtils.equals(key, "PREVIOUS_ABI_V2")
                    || TextUtils.equals(key, "CURRENT_KERNEL_CONFIG_V2")) {
                content = SharedPrefs.getDefaultString(context, key, defValue);
            }
        }
        return content;
    }
}
