/*
 * Holds IDs for three raw resources as named constants; each is a plain int, not the resource's
 * contents.
 */
package com.velreren.video.child;

public final class R$raw
{

    private R$raw()
    {
    }

    public static final int prefecture_phone_bottom_tab = 0x7f10013a;
    public static final int prefecture_phone_home_content = 0x7f10013b;
    public static final int prefecture_phone_home_top_tab = 0x7f10013c;
}
