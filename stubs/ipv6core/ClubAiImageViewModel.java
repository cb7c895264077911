// Stand-in for the IPv6 policy SDK (its cloud configuration service is not available here): IPv6 stays off,
// so lookups keep the system's order.
package ipv6core;

import android.content.Context;

/** The SDK's configuration; without its cloud configuration IPv6 is off. */
public final class ClubAiImageViewModel {
    private static final ClubAiImageViewModel INSTANCE = new ClubAiImageViewModel();

    private Gradient storage;
    private KtvEventViewModel network;
    private Context context;

    public static ClubAiImageViewModel getInstance() {
        return INSTANCE;
    }

    public void init(Builder builder) {
        if (builder != null) {
            storage = builder.storage;
            network = builder.network;
            context = builder.context;
        }
    }

    public ClubAiImageViewModel getSettings() {
        return this;
    }

    public boolean isIPv6Enabled() {
        return false;
    }

    public boolean isIPv6FirstAll() {
        return false;
    }

    /** 0: IPv6 off. */
    public int getStatus() {
        return 0;
    }

    public void refresh() {
    }

    public static final class Builder {
        private Gradient storage;
        private KtvEventViewModel network;
        private Context context;

        public Builder setStorage(Gradient storage) {
            this.storage = storage;
            return this;
        }

        public Builder setNetwork(KtvEventViewModel network) {
            this.network = network;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }
    }
}
