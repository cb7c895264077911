/*
 * Holds two static string tags, one each for full and half ply.
 */
package app.pingback;

public class PlyModes {
  public static String fullPly = "full_ply";
  public static String halfPly = "half_ply";
}
