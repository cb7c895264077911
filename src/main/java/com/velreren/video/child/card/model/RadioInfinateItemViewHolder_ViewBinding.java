/*
 * Binds the JoyfulAudioView of a RadioInfinateItemViewHolder and sends clicks on it to the
 * holder's onClick. unbind clears the field and the listener, and throws if called twice.
 */
package com.velreren.video.child.card.model;

import android.view.View;

import butterknife.Unbinder;

import com.velreren.video.child.joyfulaudio.JoyfulAudioView;

import butterknife.internal.DebouncingOnClickListener;
import binding.ViewFinder;

public class RadioInfinateItemViewHolder_ViewBinding implements Unbinder {
    private RadioInfinateItemViewHolder target;
    private View audioView;

    public RadioInfinateItemViewHolder_ViewBinding(final RadioInfinateItemViewHolder target, View source) {
        this.target = target;
        // The lookup feeds castView, so the holder's audioView and this binding's audioView are
        // the same object.
        View audioView = ViewFinder.findRequiredView(source, 2131363981, "field 'mAudioView' and method 'onClick'");
        target.audioView = ViewFinder.castView(audioView, 2131363981, "field 'mAudioView'", JoyfulAudioView.class);
        this.audioView = audioView;
        audioView.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        RadioInfinateItemViewHolder target = this.target;
        if (target != null) {
            this.target = null;
            target.audioView = null;
            // The listener captured target, so removing it stops the view from keeping the holder
            // reachable.
            this.audioView.setOnClickListener(null);
            this.audioView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
