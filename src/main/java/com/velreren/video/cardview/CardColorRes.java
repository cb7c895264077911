package com.velreren.video.cardview;

/**
 * Text colours of the card adapters, each the app's R colour. The "view all" label takes the
 * colour the home cards give their "see more" link.
 */
public final class CardColorRes {

    public static final int view_all_text = com.velreren.video.child.R.color.phone_home_see_more_color_v2;
}
