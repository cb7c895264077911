package playflag;

/**
 * Remembers that a home autoplay check is owed: set when the home list finished loading while
 * another activity was on top, consumed (and cleared) when the home screen resumes.
 */
public final class AutoPlayFlag {

    private static volatile boolean pending;

    private AutoPlayFlag() {
    }

    public static boolean isPending() {
        return pending;
    }

    public static void setPending(boolean value) {
        pending = value;
    }
}
