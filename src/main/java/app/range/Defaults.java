package app.range;

public final class Defaults {
    /**
     * Shared default instance, created once when the class loads.
     */
    public static final ExceptionUtil instance = new platform.DefaultExceptionUtil();
}
