/*
 * Holds integer resource IDs for animation resources as static final constants, so code can refer
 * to each animation by name, and the class itself cannot be instantiated.
 */
package com.velreren.video.child;

public final class R$anim
{

    private R$anim()
    {
    }

    public static final int anim_pop_in = 0x7f01001f;
    public static final int refresh_anim = 0x7f010085;
    public static final int search_filter_popup_enter = 0x7f01008b;
    public static final int search_filter_popup_exit = 0x7f01008c;
    public static final int slide_in_bottom = 0x7f01008e;
    public static final int slide_out_bottom = 0x7f010094;
}
