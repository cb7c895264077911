package concurrent;

/**
 * Reads tuning values of the coroutine classes from the system properties, falling back to a default
 * when the property is not set.
 */
public final class SystemProps {

    private SystemProps() {
    }

    private static String read(String name) {
        try {
            return System.getProperty(name);
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The int property {@code name}, or {@code def} when unset; a set value must parse and lie in [min, max]. */
    public static int getInt(String name, int def, int min, int max) {
        String value = read(name);
        if (value == null) {
            return def;
        }
        int parsed;
        try {
            parsed = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + name + "' has unrecognized value '" + value + "'");
        }
        if (parsed < min || parsed > max) {
            throw new IllegalStateException("System property '" + name + "' should be in range " + min + ".." + max + ", but is '" + parsed + "'");
        }
        return parsed;
    }

    /** The boolean property {@code name}, or {@code def} when unset. */
    public static boolean getBoolean(String name, boolean def) {
        String value = read(name);
        return value == null ? def : Boolean.parseBoolean(value.trim());
    }
}
