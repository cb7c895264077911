package app.resid;

/**
 * Layout resource ids held as int constants, in the same id space as the other resource id
 * holders.
 */
public final class LayoutIds {

  public static final int splashLayout = 0x7f080da8;

  public static final int homeLayout = 0x7f080da9;
}
