package app.resources7;

/**
 * A single integer resource identifier.
 */
public final class IconResourceId
{

  /**
   * Compile-time constant; code that reads it keeps the old value until rebuilt.
   */
  public static final int iconResId = 2130837535;

}
