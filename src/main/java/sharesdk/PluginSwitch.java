package sharesdk;

import app.share3.ShareConfig;

/**
 * The share module's host configuration, installed once at start (ShareHelper.initShare). While it
 * is enabled the module runs as in the main video app: QQ, Weibo and Alipay shares go through the
 * share plugin, and share pingbacks, share data and share codes are used. Off until a configuration
 * is installed.
 */
public class PluginSwitch {
    private static final PluginSwitch INSTANCE = new PluginSwitch();

    private volatile ShareConfig config;

    private PluginSwitch() {
    }

    public static PluginSwitch getInstance() {
        return INSTANCE;
    }

    public void init(ShareConfig shareConfig) {
        this.config = shareConfig;
    }

    public boolean isEnabled() {
        ShareConfig current = config;
        return current != null && current.isEnabled();
    }
}
