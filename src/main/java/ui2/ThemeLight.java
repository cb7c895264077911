/*
 * Eagerly built single DefaultTheme subclass instance, created once at class initialisation.
 */
package ui2;

public final class ThemeLight extends DefaultTheme {

	public static final ThemeLight INSTANCE = new ThemeLight();

	private ThemeLight() {}
}
