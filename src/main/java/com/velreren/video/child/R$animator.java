/*
 * Holds the two animator resource IDs as named integer constants.
 */
package com.velreren.video.child;

public final class R$animator
{

    private R$animator()
    {
    }

    public static final int anim_in_rotation = 0x7f020006;
    public static final int anim_out_rotation = 0x7f020007;
}
