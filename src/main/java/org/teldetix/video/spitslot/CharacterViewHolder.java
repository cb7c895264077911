package org.teldetix.video.spitslot;

import android.widget.TextView;

/**
 * Views of one row of SpitslotCharacterAdapter, kept in the row's tag.
 */
class CharacterViewHolder {

    TextView textView;
}
