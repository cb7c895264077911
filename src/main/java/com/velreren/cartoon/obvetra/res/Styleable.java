package com.velreren.cartoon.obvetra.res;

import com.velreren.video.child.R;

/**
 * Styleable attributes of the IM views, read through the app's R. The IM SizedRadioButton reads
 * the SizedRadioButton styleable (its drawable size and side) that the app's own SizedRadioButton
 * reads.
 */
public final class Styleable {
    public static final int[] SizedRadioButton = R.styleable.SizedRadioButton;
    public static final int SizedRadioButton_rb_drawable_height = R.styleable.SizedRadioButton_height;
    public static final int SizedRadioButton_rb_drawable_width = R.styleable.SizedRadioButton_width;
    public static final int SizedRadioButton_rb_drawable_left = R.styleable.SizedRadioButton_drawableLeft;
    public static final int SizedRadioButton_rb_drawable_top = R.styleable.SizedRadioButton_drawableTop;
    public static final int SizedRadioButton_rb_drawable_right = R.styleable.SizedRadioButton_drawableRight;
    public static final int SizedRadioButton_rb_drawable_bottom = R.styleable.SizedRadioButton_drawableBottom;

    private Styleable() {
    }
}
