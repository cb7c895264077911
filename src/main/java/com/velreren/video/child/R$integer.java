/*
 * Holds the integer resource IDs for two animation length values.
 */
package com.velreren.video.child;

public final class R$integer
{

    private R$integer()
    {
    }

    public static final int anim_half_length = 0x7f0b0002;
    public static final int anim_length = 0x7f0b0003;
}
