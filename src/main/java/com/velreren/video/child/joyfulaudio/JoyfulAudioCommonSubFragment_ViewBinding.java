/*
 * Binds the fragment's recycler view and back-to-first image from the inflated view, and routes
 * clicks on the image to a BackToFirstClickListener that holds this binding and the fragment.
 * unbind clears those view fields and the click listener; calling it a second time throws.
 */
package com.velreren.video.child.joyfulaudio;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;

public class JoyfulAudioCommonSubFragment_ViewBinding implements Unbinder {

    private JoyfulAudioCommonSubFragment target;

    private View backToFirstView;

    public JoyfulAudioCommonSubFragment_ViewBinding(final JoyfulAudioCommonSubFragment
                                                            target, View source) {

        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.imgBackToFirst = Utils.findRequiredViewAsType(source, R.id.img_back_to_first, "field 'imgBackToFirst'",
                ImageView.class);
        // The image is looked up again so that this binding keeps its own reference for removing
        // the listener in unbind.
        view = Utils.findRequiredView(source, R.id.img_back_to_first, "method 'onViewClicked'");
        backToFirstView = view;
        view.setOnClickListener(new com.velreren.video.child.joyfulaudio.BackToFirstClickListener(this,
                target));
    }

    @Override
    public void unbind() {

        JoyfulAudioCommonSubFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.imgBackToFirst = null;

        backToFirstView.setOnClickListener(null);
        backToFirstView = null;
    }
}
