/*
 * Holds the app title's string resource id as a fixed compile-time constant.
 */
package app.resid;

public final class StringIds {

  public static final int appTitleString = 0x7f0d0838;
}
