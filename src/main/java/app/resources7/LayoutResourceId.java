package app.resources7;

/**
 * A single integer resource identifier.
 */
public final class LayoutResourceId
{

  /**
   * Compile-time constant; code that reads it keeps the old value until rebuilt.
   */
  public static final int layoutResId = 2130903043;

}
