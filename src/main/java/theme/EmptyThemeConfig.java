package theme;

/**
 * Config with no colours set, the alternative default of a login session.
 */
public class EmptyThemeConfig extends ThemeConfig {
}
