/*
 * Connects an AudioAlbumItemViewHolder to the views under a root view. The constructor fills the
 * holder's title, count, layout and cover fields by resource id, and sends clicks on the layout to
 * the holder's onClick. Unbind reverses this by nulling those fields and detaching the listener.
 * It may run only once.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class AudioAlbumItemViewHolder_ViewBinding implements Unbinder {
    private AudioAlbumItemViewHolder target;
    /**
     * Kept so unbind can detach the click listener from the exact view it was set on.
     */
    private View viewLayoutAudioAlbum;

    public AudioAlbumItemViewHolder_ViewBinding(final AudioAlbumItemViewHolder audioAlbumItemViewHolder, View view) {
        this.target = audioAlbumItemViewHolder;
        audioAlbumItemViewHolder.titleView = ViewFinder.findViewAsType(view, 2131367687, "field 'txt_audio_album_name'", FontTextView.class);
        audioAlbumItemViewHolder.countView = ViewFinder.findViewAsType(view, 2131367685, "field 'txt_audio_album_counts'", FontTextView.class);
        // Found once as a plain View because it has two roles: it is cast into itemLayout and it
        // receives the click listener.
        View viewLayoutAudioAlbum = ViewFinder.findView(view, 2131364266, "field 'layout_audio_album' and method 'onClick'");
        audioAlbumItemViewHolder.itemLayout = ViewFinder.castView(viewLayoutAudioAlbum, 2131364266, "field 'layout_audio_album'", RelativeLayout.class);
        this.viewLayoutAudioAlbum = viewLayoutAudioAlbum;
        viewLayoutAudioAlbum.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                audioAlbumItemViewHolder.onClick(v);
            }
        });
        audioAlbumItemViewHolder.coverImage = ViewFinder.findViewAsType(view, 2131363821, "field 'img_history_icon'", FrescoImageView.class);
    }

    @Override
    public void unbind() {
        AudioAlbumItemViewHolder audioAlbumItemViewHolder = this.target;
        if (audioAlbumItemViewHolder != null) {
            this.target = null;
            audioAlbumItemViewHolder.titleView = null;
            audioAlbumItemViewHolder.countView = null;
            audioAlbumItemViewHolder.itemLayout = null;
            audioAlbumItemViewHolder.coverImage = null;
            // Removing the listener drops the anonymous class's captured reference to the holder,
            // so the view no longer keeps the holder reachable.
            this.viewLayoutAudioAlbum.setOnClickListener(null);
            this.viewLayoutAudioAlbum = null;
            return;
        }
        // Reached only when target is already null, so a second unbind call fails loudly.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
