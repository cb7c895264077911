package theme;

/**
 * Config installed by a host that styles the account screens itself;
 * PBUtils.isCustomLayerActive tests the current config for it.
 */
public class CustomStyle extends ThemeConfig {
}
