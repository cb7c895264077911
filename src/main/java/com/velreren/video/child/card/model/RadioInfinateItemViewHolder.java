/*
 * List item for an audio feed: binds each _B to a JoyfulAudioView with a display mode, and it
 * gates taps on network state and on the view's tag.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;

import app.player.dialog.LoginChecker;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.joyfulaudio.JoyfulAudioView;

import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.util6.NetworkUtils2;

@ViewHolder(mType = 1136, mLayoutId = 2131559556)
public class RadioInfinateItemViewHolder extends BaseNewViewHolder<_B> {
    JoyfulAudioView audioView;

    public RadioInfinateItemViewHolder(Context context, View rootView) {
        super(context, rootView);
        this.audioView = rootView.findViewById(2131364718);
        this.audioView.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View v) {
        // When the network is off, the network dialog is shown and the click stops here.
        if (NetworkUtils2.isOffline()) {
            LoginChecker.showNetworkDialog(mContext, mBabelStatics, false);
            return;
        }
        // A null tag marks the -100 item or an unbound view, and such taps never reach the base
        // class.
        if (v.getTag() == null) return;
        super.onClick(v);
    }

    public void bindAudioItem(_B cardItem) {
        if (cardItem == null) return;
        // stype -100 is bound with mode -100 and a null tag, so onClick ignores taps on it.
        if (cardItem.stype == -100) {
            this.audioView.bindData(-100, cardItem);
            this.audioView.setTag(null);
        } else {
            int t = -101;
            String tag = cardItem.getStrOtherInfo("item_type");
            this.audioView.setTag(cardItem);
            // An empty or "audio" item_type binds mode -101, and "more" binds -102. Any other type
            // gets the tag but no bindData call, so the view keeps what it showed last.
            if (TextHelper.isNullString(tag) || "audio".equals(tag)) {
                this.audioView.bindData(t, cardItem);
            } else if ("more".equals(tag)) {
                t = -102;
                this.audioView.bindData(t, cardItem);
            }
        }
    }

    @Override
    public void bindView(_B cardItem, int viewType) {
        super.bindView(cardItem, viewType);
        if (cardItem == null) return;
        bindAudioItem(cardItem);
    }
}
