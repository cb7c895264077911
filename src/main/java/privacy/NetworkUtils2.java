package privacy;

/**
 * Names a value's content strategy for the privacy values' debug text: 0 is the default handling,
 * 2 answers every read with the value's default; other strategies are shown by number.
 */
public final class NetworkUtils2 {

    private NetworkUtils2() {
    }

    public static String strategyName(int strategy) {
        switch (strategy) {
            case 0:
                return "DEFAULT";
            case 2:
                return "DEFAULT_VALUE";
            default:
                return "STRATEGY_" + strategy;
        }
    }
}
