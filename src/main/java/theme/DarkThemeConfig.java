package theme;

/**
 * Colours for the account screens in dark mode; screens test for it with instanceof.
 */
public class DarkThemeConfig extends ThemeConfig {
}
