package initinfo;

/**
 * The last init_login answer InitLogin received (null until one arrives).
 */
public final class InitAppHolder {

    public static InitAppInfo current;

    private InitAppHolder() {
    }
}
