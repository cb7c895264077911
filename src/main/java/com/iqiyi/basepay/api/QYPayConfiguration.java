package com.iqiyi.basepay.api;

import com.iqiyi.basepay.api.interfaces.IQYPayAutoRenewInterface;
import com.iqiyi.basepay.api.interfaces.IQYPayBaiDuInterface;
import com.iqiyi.basepay.api.interfaces.IQYPayBaseInterface;
import com.iqiyi.basepay.api.interfaces.IQYPayFinanceInterface;
import com.iqiyi.basepay.api.interfaces.IQYPayPingbackInterface;
import com.iqiyi.basepay.api.interfaces.IQYPayTwVipInterface;
import com.iqiyi.basepay.api.interfaces.IQYPayVipInterface;

/**
 * The host app's implementations that the pay SDK reads through {@link QYPayManager}; an
 * interface the host does not give stays null, and the SDK's info utils then use their fallback.
 */
public class QYPayConfiguration {

    IQYPayBaseInterface baseInterface;
    IQYPayPingbackInterface pingbackInterface;
    IQYPayVipInterface vipInterface;
    IQYPayAutoRenewInterface autoRenewInterface;
    IQYPayBaiDuInterface baiDuInterface;
    IQYPayFinanceInterface financeInterface;
    IQYPayTwVipInterface twVipInterface;

    public static final class Builder {
        private final QYPayConfiguration config = new QYPayConfiguration();

        public Builder setIQYPayBaseInterface(IQYPayBaseInterface baseInterface) {
            config.baseInterface = baseInterface;
            return this;
        }

        public Builder setIQYPayPingbackInterface(IQYPayPingbackInterface pingbackInterface) {
            config.pingbackInterface = pingbackInterface;
            return this;
        }

        public Builder setIQYPayVipInterface(IQYPayVipInterface vipInterface) {
            config.vipInterface = vipInterface;
            return this;
        }

        public QYPayConfiguration build() {
            return config;
        }
    }
}
