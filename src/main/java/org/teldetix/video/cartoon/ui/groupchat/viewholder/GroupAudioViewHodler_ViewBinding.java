/*
 * Connects GroupAudioViewHodler to its layout. The constructor finds each required view in source,
 * stores it in the holder's fields, and puts debounced click listeners on the avatar and the voice
 * bubble, both forwarding to the holder's onClick. Both clicked views are kept here so that unbind
 * can detach their listeners. unbind clears the holder's fields and throws if it is called a
 * second time.
 */
package org.teldetix.video.cartoon.ui.groupchat.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.cartoon.imbase.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public class GroupAudioViewHodler_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. Null means the bindings have already been released.
     */
    private GroupAudioViewHodler target;
    private View audioChatContentView;
    private View userIconView;

    public GroupAudioViewHodler_ViewBinding(final GroupAudioViewHodler target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with a message naming the field when the layout lacks this id,
        // so a layout missing any of these views cannot be bound.
        view = Utils.findRequiredView(source, R.id.user_icon, "field 'user_icon' and method 'onClick'");
        target.user_icon = Utils.castView(view, R.id.user_icon, "field 'user_icon'", FrescoImageView.class);
        userIconView = view;
        // The forwarded view is the clicked one, which is how onClick tells the avatar and the
        // bubble apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", FontTextView.class);
        target.voice_btn = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'voice_btn'", FrescoImageView.class);
        target.voice_btn_anim = Utils.findRequiredViewAsType(source, R.id.voice_btn_anim, "field 'voice_btn_anim'", LottieAnimationView.class);
        view = Utils.findRequiredView(source, R.id.audio_chat_content, "field 'audio_chat_content' and method 'onClick'");
        target.audio_chat_content = Utils.castView(view, R.id.audio_chat_content, "field 'audio_chat_content'", LinearLayout.class);
        audioChatContentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.voice_duration = Utils.findRequiredViewAsType(source, R.id.voice_duration, "field 'voice_duration'", FontTextView.class);
        target.msg_container = Utils.findRequiredViewAsType(source, R.id.msg_container, "field 'msg_container'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GroupAudioViewHodler target = this.target;
        // A repeat call throws here instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user_icon = null;
        target.user_name = null;
        target.voice_btn = null;
        target.voice_btn_anim = null;
        target.audio_chat_content = null;
        target.voice_duration = null;
        target.msg_container = null;

        // The listeners are removed through the saved views, because the holder's fields were
        // already nulled above.
        userIconView.setOnClickListener(null);
        userIconView = null;
        audioChatContentView.setOnClickListener(null);
        audioChatContentView = null;
    }
}
