/*
 * Connects GroupGuideViewHolder to its layout. The constructor fills voice_btn, voice_btn_anim and
 * say_hello_btn from source. It attaches debounced click listeners to the say-hello button and to
 * guide_msg_layout, both forwarding to the holder's onClick, which tells them apart by id.
 * guide_msg_layout has no field in the holder, so its view is kept only here. unbind nulls the
 * fields, removes both listeners and throws on a second call.
 */
package org.teldetix.video.cartoon.ui.groupchat.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.cartoon.imbase.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public class GroupGuideViewHolder_ViewBinding implements Unbinder {
    private GroupGuideViewHolder target;
    private View sayHelloBtnView;
    /**
     * The only reference to the card body, which unbind needs in order to detach its listener.
     */
    private View guideMsgLayoutView;

    public GroupGuideViewHolder_ViewBinding(final GroupGuideViewHolder target, View source) {
        this.target = target;

        target.voice_btn = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'voice_btn'", FrescoImageView.class);
        target.voice_btn_anim = Utils.findRequiredViewAsType(source, R.id.voice_btn_anim, "field 'voice_btn_anim'", LottieAnimationView.class);
        View view;
        // Required lookups throw when the layout lacks the id.
        view = Utils.findRequiredView(source, R.id.say_hello_btn, "field 'say_hello_btn' and method 'onClick'");
        target.say_hello_btn = Utils.castView(view, R.id.say_hello_btn, "field 'say_hello_btn'", ImageView.class);
        sayHelloBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Only the click is bound here, since the holder has no field for this view.
        view = Utils.findRequiredView(source, R.id.guide_msg_layout, "method 'onClick'");
        guideMsgLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GroupGuideViewHolder target = this.target;
        // Throws if the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.voice_btn = null;
        target.voice_btn_anim = null;
        target.say_hello_btn = null;

        sayHelloBtnView.setOnClickListener(null);
        sayHelloBtnView = null;
        guideMsgLayoutView.setOnClickListener(null);
        guideMsgLayoutView = null;
    }
}
