/*
 * A configuration holder built from a context, a name, SDK settings and a listener, with a nested
 * empty listener interface.
 */
package app.speech2;

import android.content.Context;

import sdkconfig.SdkSettings;

public class VoiceConfig {
    public VoiceConfig(Context context, String name, SdkSettings settings, ConfigListener listener) {
        Context appContext = context.getApplicationContext();
    }

    public interface ConfigListener {
    }

}
