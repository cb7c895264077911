/*
 * Connects GroupEmoViewHolder to its layout. The constructor fills the holder's four view fields
 * from source, throwing if any id is missing, and forwards debounced avatar clicks to the holder's
 * onClick. unbind nulls those fields and detaches the avatar listener through the saved view,
 * throwing if called a second time.
 */
package org.teldetix.video.cartoon.ui.groupchat.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velreren.cartoon.imbase.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public class GroupEmoViewHolder_ViewBinding implements Unbinder {
    private GroupEmoViewHolder target;
    /**
     * Kept so unbind can remove the listener after the holder's field has been cleared.
     */
    private View userIconView;

    public GroupEmoViewHolder_ViewBinding(final GroupEmoViewHolder target, View source) {
        this.target = target;

        View view;
        // The lookup throws with the quoted field name when the layout has no view with this id.
        view = Utils.findRequiredView(source, R.id.user_icon, "field 'user_icon' and method 'onClick'");
        target.user_icon = Utils.castView(view, R.id.user_icon, "field 'user_icon'", FrescoImageView.class);
        userIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", FontTextView.class);
        target.emo_msg = Utils.findRequiredViewAsType(source, R.id.emo_msg, "field 'emo_msg'", FrescoImageView.class);
        target.msg_container = Utils.findRequiredViewAsType(source, R.id.msg_container, "field 'msg_container'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GroupEmoViewHolder target = this.target;
        // A second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user_icon = null;
        target.user_name = null;
        target.emo_msg = null;
        target.msg_container = null;

        userIconView.setOnClickListener(null);
        userIconView = null;
    }
}
