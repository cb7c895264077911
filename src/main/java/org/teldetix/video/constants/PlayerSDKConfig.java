/*
 * Fixed version identifiers; SDK_V_INT repeats the leading 134 of SDK_V_BUILD.
 */
package org.teldetix.video.constants;

public class PlayerSDKConfig
{
   public static final String SDK_CTRL_V = "9.12.0";
   public static final String SDK_V_BUILD = "134.0.9120";
   public static final int SDK_V_INT = 134;
}
