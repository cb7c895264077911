package theme;

/**
 * Colours for account screens shown over a transparent page.
 */
public class TransThemeConfig extends ThemeConfig {
}
