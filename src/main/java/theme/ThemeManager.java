package theme;

/**
 * Holds the colour config that the account screens draw with. The screens read it under several
 * names (getConfig, getTheme, getThemeConfig, getColors, getCurrentStyle); all give the config
 * last passed to setThemeConfig, or a plain ThemeConfig until one is set.
 */
public final class ThemeManager {

    private static final ThemeManager INSTANCE = new ThemeManager();

    private volatile ThemeConfig themeConfig = new ThemeConfig();

    private ThemeManager() {
    }

    public static ThemeManager getInstance() {
        return INSTANCE;
    }

    public void setThemeConfig(ThemeConfig config) {
        themeConfig = config;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public ThemeConfig getConfig() {
        return themeConfig;
    }

    public ThemeConfig getTheme() {
        return themeConfig;
    }

    public ThemeConfig getColors() {
        return themeConfig;
    }

    public ThemeConfig getCurrentStyle() {
        return themeConfig;
    }
}
