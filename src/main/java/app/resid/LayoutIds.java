package app.resid;

/**
 * Layout resource ids held as int constants, in the same id space as the other resource id
 * holders.
 */
public final class LayoutIds {

  public static final int splashLayout = 0x7f080da8;

  public static final int homeLayout = 0x7f080da9;

  /** The floating cast icon (DlanFloatCastIcon): icon, title box and title in a pill. */
  public static final int floatCastIcon = com.velreren.video.child.R.layout.dlan_float_cast_icon;
}
