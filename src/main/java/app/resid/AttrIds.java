/*
 * Holds two theme attribute resource ids as fixed compile-time int constants.
 */
package app.resid;

public final class AttrIds {

  public static final int dialogThemeAttr = 0x7f01008f;

  public static final int tabStyleAttr = 0x7f010095;
}
