/*
 * Holds one theme resource id as a compile-time int constant.
 */
package app.resources6;

public final class ThemeResourceIds {
    public static final int themeIdA = 2131623936;
}
