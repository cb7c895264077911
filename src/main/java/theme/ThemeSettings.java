package theme;

/**
 * Theme settings a login session hands out through LoginService.getThemeSettings. Nothing reads a
 * member of it.
 */
public class ThemeSettings {
}
