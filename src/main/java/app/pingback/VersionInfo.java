/*
 * Holds the version name as one static, non-final string field.
 */
package app.pingback;

public class VersionInfo {
  /**
   * version name
   */
  public static String version = "16.5.5";
}
