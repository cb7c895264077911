package theme;

/**
 * Config handed out when a login session supplies none.
 */
public class DefaultThemeConfig extends ThemeConfig {
}
