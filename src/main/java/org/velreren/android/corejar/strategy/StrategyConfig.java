package org.velreren.android.corejar.strategy;

/**
 * Switches of the corejar layer that the server turns on. The Baidu statistics switch (the
 * "need_baidu_statistics" value of the server's kv pairs) stays off while no server value is kept.
 */
public class StrategyConfig {

    private static final StrategyConfig INSTANCE = new StrategyConfig();

    private volatile boolean baiduStatEnabled;

    private StrategyConfig() {
    }

    public static StrategyConfig getInstance() {
        return INSTANCE;
    }

    public boolean isBaiduStatEnabled() {
        return baiduStatEnabled;
    }
}
