/*
 * Adapts a LegacyPingbackContext to ParameterDelegate by forwarding each getter the legacy
 * interface declares. Getters it lacks keep DefaultPingbackContext's defaults. A null argument
 * falls back to PingbackContextSingleton, so the wrapped context is never null. DEFAULT is a
 * ready-made wrapper over that fallback.
 */
package app.pingback9;

import android.content.Context;

public final class PingbackContextWrapper extends DefaultPingbackContext {
    public static final ParameterDelegate DEFAULT =
            new PingbackContextWrapper(PingbackContextSingleton.getInstance());
    private final LegacyPingbackContext context;

    public PingbackContextWrapper(LegacyPingbackContext context) {
        this.context = context == null ? PingbackContextSingleton.getInstance() : context;
    }

    @Override
    public String getQiyiId() {
        return context.getQiyiId();
    }

    @Override
    public String getAppKey() {
        return context.getAppKey();
    }

    @Override
    public String getOsVersion() {
        return context.getOsVersion();
    }

    @Override
    public String getSid() {
        return context.getSid();
    }

    @Override
    public String getDfp() {
        return context.getDfp();
    }

    @Override
    public String getAppId() {
        return context.getAppId();
    }

    @Override
    public Context getContext() {
        return context.getContext();
    }

    @Override
    public String getNetworkStatus() {
        return context.getNetworkStatus();
    }

    @Override
    public String getNetworkType() {
        // Forwards directly instead of deriving from getNetworkStatus, so the legacy context's own
        // network type is reported even when it differs from its status.
        return context.getNetworkType();
    }

    @Override
    public String getPlatformId() {
        return context.getPlatformId();
    }

    @Override
    public String getChannelId() {
        return context.getChannelId();
    }

    @Override
    public String getUserId() {
        return context.getUserId();
    }

    @Override
    public String getClientVersion() {
        // The inherited getAppVersion calls this, so it also reports the legacy context's client
        // version.
        return context.getClientVersion();
    }
}
