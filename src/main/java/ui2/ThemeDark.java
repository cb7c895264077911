/*
 * Eagerly built single DefaultTheme subclass instance; private constructor blocks outside
 * construction.
 */
package ui2;

public final class ThemeDark extends DefaultTheme {

	public static final ThemeDark INSTANCE = new ThemeDark();

	private ThemeDark() {}
}
