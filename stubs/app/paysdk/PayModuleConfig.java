/*
 * Stand-in for the pay SDK's module config (the pay SDK is not served): the host's base and
 * membership interfaces, its default implementation and its init callback, as the host hands
 * them to the pay module.
 */
package app.paysdk;

import app.pay2.PayDefaultImpl;

public final class PayModuleConfig {

    final i7.aux baseInterface;
    final PayDefaultImpl defaultImpl;
    final i7.prn vipInterface;
    final PayInitCallback initCallback;

    private PayModuleConfig(Builder builder) {
        baseInterface = builder.baseInterface;
        defaultImpl = builder.defaultImpl;
        vipInterface = builder.vipInterface;
        initCallback = builder.initCallback;
    }

    public static final class Builder {
        private i7.aux baseInterface;
        private PayDefaultImpl defaultImpl;
        private i7.prn vipInterface;
        private PayInitCallback initCallback;

        public Builder setBaseInterface(i7.aux baseInterface) {
            this.baseInterface = baseInterface;
            return this;
        }

        public Builder setDefaultImpl(PayDefaultImpl defaultImpl) {
            this.defaultImpl = defaultImpl;
            return this;
        }

        public Builder setVipInterface(i7.prn vipInterface) {
            this.vipInterface = vipInterface;
            return this;
        }

        public Builder setInitCallback(PayInitCallback initCallback) {
            this.initCallback = initCallback;
            return this;
        }

        public PayModuleConfig build() {
            return new PayModuleConfig(this);
        }
    }
}
