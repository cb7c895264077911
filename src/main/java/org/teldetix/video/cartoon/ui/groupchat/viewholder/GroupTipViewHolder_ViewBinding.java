/*
 * Connects GroupTipViewHolder to its layout. The constructor fills the two voice views from
 * source, throwing if an id is missing, and sends debounced clicks on tip_chat_content to the
 * holder's onClick. unbind nulls both fields, detaches that listener and throws if it is called a
 * second time.
 */
package org.teldetix.video.cartoon.ui.groupchat.viewholder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.cartoon.imbase.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class GroupTipViewHolder_ViewBinding implements Unbinder {
    private GroupTipViewHolder target;
    /**
     * tip_chat_content has no field in the holder, so this is the only reference unbind can use to
     * detach its listener.
     */
    private View tipChatContentView;

    public GroupTipViewHolder_ViewBinding(final GroupTipViewHolder target, View source) {
        this.target = target;

        target.voice_btn = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'voice_btn'", FrescoImageView.class);
        target.voice_btn_anim = Utils.findRequiredViewAsType(source, R.id.voice_btn_anim, "field 'voice_btn_anim'", LottieAnimationView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tip_chat_content, "method 'onClick'");
        tipChatContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GroupTipViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so a second unbind throws at the check above.
        this.target = null;

        target.voice_btn = null;
        target.voice_btn_anim = null;

        tipChatContentView.setOnClickListener(null);
        tipChatContentView = null;
    }
}
