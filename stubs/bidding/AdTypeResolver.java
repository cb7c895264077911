package bidding;

/**
 * Stand-in for the bidding SDK's ad type resolver (not available here): it maps a slot type and
 * code id to the ad network's ad type; without the SDK no type is known (0).
 */
public final class AdTypeResolver {
    private static final AdTypeResolver INSTANCE = new AdTypeResolver();

    public static AdTypeResolver getInstance() {
        return INSTANCE;
    }

    public int resolve(String slotType, String codeId) {
        return 0;
    }
}
