/*
 * Connects an AudioTraceItemViewHolder to two views under a root view, a CD-style audio view and a
 * delete button. Each is stored in the holder, and clicks on both go to the holder's onClick.
 * Unbind clears both fields and both listeners once; a repeat call throws.
 */
package com.velreren.video.child.card.model;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.velreren.video.child.joyfulaudio.AudioCommonCDView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class AudioTraceItemViewHolder_ViewBinding implements Unbinder {
    private AudioTraceItemViewHolder target;
    /**
     * Stored so unbind can detach the listeners after the holder's fields are gone.
     */
    private View viewAudio;
    private View viewDelete;

    public AudioTraceItemViewHolder_ViewBinding(final AudioTraceItemViewHolder audioTraceItemViewHolder, View view) {
        this.target = audioTraceItemViewHolder;
        View viewAudio = ViewFinder.findView(view, 2131363981, "field 'mAudioView' and method 'onClick'");
        audioTraceItemViewHolder.cdView = ViewFinder.castView(viewAudio, 2131363981, "field 'mAudioView'", AudioCommonCDView.class);
        this.viewAudio = viewAudio;
        viewAudio.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                audioTraceItemViewHolder.onClick(v);
            }
        });
        // The delete button here is found under its own resource id, not the one the other audio
        // holders in this package use for their delete view.
        View viewDelete = ViewFinder.findView(view, 2131362084, "field 'mDelete' and method 'onClick'");
        audioTraceItemViewHolder.deleteButton = ViewFinder.castView(viewDelete, 2131362084, "field 'mDelete'", ImageView.class);
        this.viewDelete = viewDelete;
        viewDelete.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                audioTraceItemViewHolder.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AudioTraceItemViewHolder audioTraceItemViewHolder = this.target;
        if (audioTraceItemViewHolder != null) {
            this.target = null;
            audioTraceItemViewHolder.cdView = null;
            audioTraceItemViewHolder.deleteButton = null;
            this.viewAudio.setOnClickListener(null);
            this.viewAudio = null;
            this.viewDelete.setOnClickListener(null);
            this.viewDelete = null;
            return;
        }
        // Thrown when target is already null, meaning unbind already ran.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
