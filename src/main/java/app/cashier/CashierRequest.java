package app.cashier;

import java.util.HashMap;
import java.util.Map;

import config.PayConfiguration;

/**
 * A cashier (pay page) request built from a marketing link: the product / renew / cashier type,
 * fc and fv, the source page, the caller's three statistics values and extra query parameters.
 * {@link #getConfiguration()} gives the pay configuration the cashier jump takes.
 */
public class CashierRequest {
    private final PayConfiguration configuration;

    private CashierRequest(PayConfiguration configuration) {
        this.configuration = configuration;
    }

    public PayConfiguration getConfiguration() {
        return configuration;
    }

    public static class Builder {
        private final PayConfiguration.CashierParamBuilder params = new PayConfiguration.CashierParamBuilder();

        /** The cashier (pelteTro) type of the page. */
        public Builder setCashierType(String cashierType) {
            params.pelteTroType(cashierType);
            return this;
        }

        public Builder setVipType(String vipType) {
            params.vipType(vipType);
            return this;
        }

        /** Where the request comes from (the cashier's fr). */
        public Builder setSourceType(String sourceType) {
            params.fr(sourceType);
            return this;
        }

        public Builder setFc(String fc) {
            params.fc(fc);
            return this;
        }

        /** The cover's fv. */
        public Builder setPageId(String pageId) {
            params.fv(pageId);
            return this;
        }

        /** The preselected product (the cashier's amount). */
        public Builder setVipProductType(String vipProductType) {
            params.amount(vipProductType);
            return this;
        }

        public Builder setAutoRenewType(String autoRenewType) {
            params.autoRenewType(autoRenewType);
            return this;
        }

        /** The page (rpage) the link was shown on. */
        public Builder setChannel(String channel) {
            params.rpage(channel);
            return this;
        }

        /** First of the caller's statistics values (s2). */
        public Builder setAgentType(String agentType) {
            params.s2(agentType);
            return this;
        }

        /** Second statistics value (s3). */
        public Builder setUserId(String userId) {
            params.s3(userId);
            return this;
        }

        /** Third statistics value (s4). */
        public Builder setAppVersion(String appVersion) {
            params.s4(appVersion);
            return this;
        }

        public Builder setMarketExtendContent(String marketExtendContent) {
            params.marketExtendContent(marketExtendContent);
            return this;
        }

        public Builder setFromType(int fromType) {
            params.fromType(fromType);
            return this;
        }

        /** Extra query parameters; entries are copied as strings, null values skipped. */
        public Builder setExtras(Map<?, ?> extras) {
            if (extras != null) {
                Map<String, String> copy = new HashMap<>();
                for (Map.Entry<?, ?> entry : extras.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        copy.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                    }
                }
                params.extraParams(copy);
            }
            return this;
        }

        public CashierRequest build() {
            return new CashierRequest(params.build());
        }
    }
}
