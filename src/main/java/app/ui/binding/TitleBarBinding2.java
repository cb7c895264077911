/*
 * Binds a title bar laid out in a RelativeLayout, holding a FontTextView title and an action icon.
 * bind looks up both by id and throws a NullPointerException naming the first one missing. This
 * binding has no inflate method, so callers must pass bind an existing view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.view.FontTextView;

public final class TitleBarBinding2 implements ViewBinding {

    private final RelativeLayout rootLayout;
    public final FontTextView pageTitle;
    public final ImageView actionIcon;

    private TitleBarBinding2(RelativeLayout rootLayout, FontTextView pageTitle, ImageView actionIcon) {
        this.rootLayout = rootLayout;
        this.pageTitle = pageTitle;
        this.actionIcon = actionIcon;
    }

    /**
     * The title is checked first. If both views are missing, only R.id.page_title is reported.
     */
    public static TitleBarBinding2 bind(View view) {
        int titleId = R.id.page_title;
        FontTextView pageTitle = (FontTextView) ViewBindings.findChildViewById(view, titleId);
        if (pageTitle != null) {
            int actionId = 2131369047;
            ImageView actionIcon = (ImageView) ViewBindings.findChildViewById(view, actionId);
            if (actionIcon != null) {
                return new TitleBarBinding2((RelativeLayout) view, pageTitle, actionIcon);
            }
            // Only the action icon was missing, so its id replaces titleId before the throw.
            titleId = actionId;
        }
        // The single failure exit. getResourceName converts the recorded id to its resource name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(titleId)));
    }

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
