/*
 * Fills the fragment's three view fields from the inflated layout and clears them again on unbind.
 * Every lookup is required, so a layout missing any of these ids fails at bind time. The empty
 * view's id comes from a different R class than the other two.
 */
package com.velreren.video.child.joyfulaudio;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.R;
import com.velreren.video.child.book.view.custom_view.EmptyView;

public class JoyfulAudioMineFragment_ViewBinding implements Unbinder {
    private JoyfulAudioMineFragment mTarget;

    public JoyfulAudioMineFragment_ViewBinding(JoyfulAudioMineFragment target, View source) {
        mTarget = target;

        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
        target.loginoutPlaceHolder = Utils.findRequiredViewAsType(source, R.id.audio_loginout_placeholder, "field 'loginoutPlaceHolder'", ImageView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, com.iqiyi.video.upload.R.id.empty_view, "field 'mEmptyView'", EmptyView.class);
    }

    @Override
    public void unbind() {
        JoyfulAudioMineFragment target = mTarget;
        // A second unbind throws, because the first one has already cleared mTarget.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        mTarget = null;

        target.mRvContent = null;
        target.loginoutPlaceHolder = null;
        target.mEmptyView = null;
    }
}
