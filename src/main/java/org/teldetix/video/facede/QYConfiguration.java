/*
 * Fluent settings object: builder keeps a Context, and each setter applies its change at once and
 * returns the same instance for chaining.
 */
package org.teldetix.video.facede;

import android.content.Context;

import com.iqiyi.video.qyplayersdk.util.IPrompt;

import org.teldetix.video.utils.QYPromptTools;
import org.velreren.basecore.utils.SharedPreferencesFactory;

/**
 * video lib configuration factory
 *
 */
public class QYConfiguration {
    private Context context;

    private QYConfiguration() {
    }

    public static QYConfiguration builder(Context context) {
        QYConfiguration configuration = new QYConfiguration();
        configuration.context = context;

        return configuration;
    }

    public QYConfiguration setEnableSkipTitles(boolean enable) {
        // Stored as the string "1" or "-1" under KEY_SETTING_SKIP, so readers of that key must
        // compare strings rather than booleans.
        SharedPreferencesFactory.set(context, "KEY_SETTING_SKIP", enable ? "1" : "-1");
        return this;
    }

    public QYConfiguration setPromptImpl(IPrompt prompt) {
        QYPromptTools.setPrompt(prompt);
        return this;
    }
}
