package com.iqiyi.passportsdk.external;

/**
 * What the host app hands passport at init: its device and app parameters, the store of its user,
 * its storage, toasts and background work, and its UI configuration. Built with {@link Builder}.
 */
public class PassportConfig {

    final IContext getter;
    final UserCache cache;
    final IBaseCore baseCore;
    final IUIConfig uiConfig;

    private PassportConfig(Builder builder) {
        getter = builder.getter;
        cache = builder.cache;
        baseCore = builder.baseCore;
        uiConfig = builder.uiConfig;
    }

    public IContext getGetter() {
        return getter;
    }

    public UserCache getCache() {
        return cache;
    }

    public IBaseCore getBaseCore() {
        return baseCore;
    }

    public IUIConfig getUIConfig() {
        return uiConfig;
    }

    public static class Builder {
        private IContext getter;
        private UserCache cache;
        private IBaseCore baseCore;
        private IUIConfig uiConfig;

        public Builder setGetter(IContext getter) {
            this.getter = getter;
            return this;
        }

        public Builder setCache(UserCache cache) {
            this.cache = cache;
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
