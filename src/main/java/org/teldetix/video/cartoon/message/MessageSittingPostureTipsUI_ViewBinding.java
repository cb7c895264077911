/*
 * Wires a posture-tips screen to its layout with ButterKnife: the constructor looks up the blurred
 * background image and the tips text in the given view and stores them in the target's fields.
 * unbind() later clears both fields and the stored target, and a second call fails.
 */
package org.teldetix.video.cartoon.message;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velreren.video.child.imageloader.FrescoImageView;

import com.velreren.video.child.R;

public class MessageSittingPostureTipsUI_ViewBinding implements Unbinder {
    private MessageSittingPostureTipsUI target;

    /**
     * Each lookup throws if the id is missing or the view has the wrong type; the quoted field
     * name is only used in that error message.
     */
    public MessageSittingPostureTipsUI_ViewBinding(MessageSittingPostureTipsUI messageSittingPostureTipsUI, View view) {
        this.target = messageSittingPostureTipsUI;
        messageSittingPostureTipsUI.mBlurBg = Utils.findRequiredViewAsType(view, R.id.blur_bg, "field 'mBlurBg'", FrescoImageView.class);
        messageSittingPostureTipsUI.mTips = Utils.findRequiredViewAsType(view, R.id.tips, "field 'mTips'", TextView.class);
    }

    @Override
    public void unbind() {
        MessageSittingPostureTipsUI messageSittingPostureTipsUI = this.target;
        // Clearing target first makes unbind one-shot: any later call finds null and reaches the
        // exception below.
        if (messageSittingPostureTipsUI != null) {
            this.target = null;
            messageSittingPostureTipsUI.mBlurBg = null;
            messageSittingPostureTipsUI.mTips = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
