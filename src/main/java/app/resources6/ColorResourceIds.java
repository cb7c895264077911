/*
 * Holds four color resource ids as compile-time int constants, inlined wherever they are
 * referenced.
 */
package app.resources6;

public final class ColorResourceIds {
    public static final int colorIdA = 2131755009;
    public static final int colorIdB = 2131755018;
    public static final int colorIdC = 2131755019;
    public static final int colorIdD = 2131755315;
}
