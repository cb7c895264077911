/*
 * Final class that declares no members.
 */
package theme;

public final class ThemeHelper {
}
