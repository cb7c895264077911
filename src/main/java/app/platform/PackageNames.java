/*
 * Package-name constants, built by turning each pipe in the literal into a dot.
 */
package app.platform;

public class PackageNames {

	public static final String VIDEO_APP_PACKAGE = "com|qiyi|video".replace('|', '.');
	public static final String MOBILE_APP_PACKAGE = "tv|pps|mobile".replace('|', '.');
}
