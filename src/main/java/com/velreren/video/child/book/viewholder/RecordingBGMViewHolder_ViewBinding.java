/*
 * Binds the views of a background-music list item onto a RecordingBGMViewHolder, wires two click
 * listeners, and undoes both on unbind. The constructor looks up each required view in source,
 * casts it, and stores it in the holder's fields. It also keeps the two clickable views in its own
 * fields so that unbind can detach their listeners. unbind runs at most once: it clears target
 * first, so a second call throws IllegalStateException.
 */
package com.velreren.video.child.book.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.book.R;
import com.velreren.video.child.view.FontTextView;

public class RecordingBGMViewHolder_ViewBinding implements Unbinder {
    private RecordingBGMViewHolder target;

    private View playControlView;
    private View bgmLayoutView;

    public RecordingBGMViewHolder_ViewBinding(final RecordingBGMViewHolder target, View source) {
        this.target = target;

        View view;
        target.imgPopBgmSelection = Utils.findRequiredViewAsType(source, R.id.img_pop_bgm_selection, "field 'imgPopBgmSelection'", ImageView.class);
        target.txtPopBgmTitle = Utils.findRequiredViewAsType(source, R.id.txt_pop_bgm_title, "field 'txtPopBgmTitle'", FontTextView.class);
        // The play control is both a field and a click target, so it is fetched as a plain View,
        // then cast for the field. The raw view is kept for unbind.
        view = Utils.findRequiredView(source, R.id.img_pop_bgm_play_control, "field 'imgPopBgmPlayControl' and method 'onClick'");
        target.imgPopBgmPlayControl = Utils.castView(view, R.id.img_pop_bgm_play_control, "field 'imgPopBgmPlayControl'", ImageView.class);
        playControlView = view;
        // The listener gets both this binding and the holder.
        view.setOnClickListener(new BgmPlayControlClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.layout_pop_bgm, "field 'layoutPopBgm' and method 'onClick'");
        target.layoutPopBgm = Utils.castView(view, R.id.layout_pop_bgm, "field 'layoutPopBgm'", RelativeLayout.class);
        bgmLayoutView = view;
        view.setOnClickListener(new BgmLayoutClickListener(this, target));
    }

    @Override
    public void unbind() {
        RecordingBGMViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgPopBgmSelection = null;
        target.txtPopBgmTitle = null;
        target.imgPopBgmPlayControl = null;
        target.layoutPopBgm = null;

        // Clearing the listeners stops the views from holding listeners that refer to this binding
        // and the holder after unbind.
        playControlView.setOnClickListener(null);
        playControlView = null;
        bgmLayoutView.setOnClickListener(null);
        bgmLayoutView = null;
    }
}
