package com.iqiyi.passportsdk.external;

import com.iqiyi.passportsdk.external.http.IHttpProxy;

/**
 * What the host app hands passport at init: its device and app parameters, the store of its user,
 * its pages and sign-in services, its storage, toasts and background work, and its UI
 * configuration. Built with {@link Builder}.
 */
public class PassportConfig {

    final IContext getter;
    final IHttpProxy httpProxy;
    final UserCache cache;
    final IClient client;
    final IBaseCore baseCore;
    final IUIConfig uiConfig;

    /** Whether the logout dialog shown now follows the server's scene style (its own pages and pingbacks). */
    private static volatile boolean incentiveScene;

    private PassportConfig(Builder builder) {
        getter = builder.getter;
        httpProxy = builder.httpProxy;
        cache = builder.cache;
        client = builder.client;
        baseCore = builder.baseCore;
        uiConfig = builder.uiConfig;
    }

    public IContext getGetter() {
        return getter;
    }

    public IHttpProxy getHttpProxy() {
        return httpProxy;
    }

    public UserCache getCache() {
        return cache;
    }

    public IClient getClient() {
        return client;
    }

    public IBaseCore getBaseCore() {
        return baseCore;
    }

    public IUIConfig getUIConfig() {
        return uiConfig;
    }

    public static boolean isIncentiveScene() {
        return incentiveScene;
    }

    /** Set when the logout strategy is read: true when it carried a scene style. */
    public static void setIncentiveScene(boolean scene) {
        incentiveScene = scene;
    }

    public static class Builder {
        private IContext getter;
        private IHttpProxy httpProxy;
        private UserCache cache;
        private IClient client;
        private IBaseCore baseCore;
        private IUIConfig uiConfig;

        public Builder setGetter(IContext getter) {
            this.getter = getter;
            return this;
        }

        public Builder setHttpProxy(IHttpProxy httpProxy) {
            this.httpProxy = httpProxy;
            return this;
        }

        public Builder setCache(UserCache cache) {
            this.cache = cache;
            return this;
        }

        public Builder setClient(IClient client) {
            this.client = client;
            return this;
        }

        public Builder setBaseCore(IBaseCore baseCore) {
            this.baseCore = baseCore;
            return this;
        }

        public Builder setUIConfig(IUIConfig uiConfig) {
            this.uiConfig = uiConfig;
            return this;
        }

        public PassportConfig build() {
            return new PassportConfig(this);
        }
    }
}
