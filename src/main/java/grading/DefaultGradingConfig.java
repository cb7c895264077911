/*
 * Fallback grading config singleton that answers with an empty key and with false for every
 * boolean. The holder class builds it lazily when getInstance first loads it.
 */
package grading;

import app.logging.Logger2;

public class DefaultGradingConfig implements GradingConfig {

    public static DefaultGradingConfig getInstance() {
        return DefaultGradingConfig.DefaultConfigHolder.INSTANCE;
    }

    @Override
    public int compareTo(GradingConfig o) {
        // A null other sorts before this one. Otherwise the keys compare lexicographically, so ""
        // against "a" gives a negative result.
        if (o == null) {
            return 1;
        }
        String mKey = resultKey();
        String oKey = o.resultKey();

        return mKey.compareTo(oKey);
    }

    @Override
    public String resultKey() {
        Logger2.debug("DeviceGrading", "DefaultConfig#resultKey = ");
        return "";
    }

    @Override
    public boolean valueBool(String name) {

        return false;
    }

    private static class DefaultConfigHolder {

        private static final DefaultGradingConfig INSTANCE = new DefaultGradingConfig();
    }
}
