/*
 * Registers the same friend row layout under a second view type, inheriting all binding and click
 * handling from ClubIntimacyFriendItemViewHolder unchanged.
 */
package com.velreren.video.child.elrenia.card;

import android.content.Context;
import android.view.View;

import com.velreren.video.child.annotation.ViewHolder;

@ViewHolder(mLayout = "item_intimacy_friend", mType = 1291)
public class ClubIntimacyFriendItemPadViewHolder extends ClubIntimacyFriendItemViewHolder{

    public ClubIntimacyFriendItemPadViewHolder(Context context, View rootView) {
        super(context, rootView);
    }
}
