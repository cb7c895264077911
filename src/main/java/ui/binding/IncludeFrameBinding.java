/*
 * Binds views that include_frame adds directly into an existing parent rather than into a view of
 * their own. inflateInto inflates the layout into the parent and then runs bind on that parent.
 * The three required children are therefore searched across everything the parent holds, and
 * getRoot returns the parent.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public final class IncludeFrameBinding implements ViewBinding {
    public final RelativeLayout container;

    public final FrameLayout frame;

    private final View root;

    public final FontTextView textView;

    private IncludeFrameBinding(final View root, final FrameLayout frame, final FontTextView textView, final RelativeLayout container) {
        this.root = root;
        this.frame = frame;
        this.textView = textView;
        this.container = container;
    }

    /**
     * No cast is applied to the root, so any view type is accepted; only frame_content, frame_text
     * and frame_container must be found, and they are checked in that order.
     */
    public static IncludeFrameBinding bind(final View view) {
        final int missingId;
        final FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, R.id.frame_content);
        if (frameLayout == null) {
            missingId = R.id.frame_content;
        } else {
            final FontTextView fontTextView = (FontTextView) ViewBindings.findChildViewById(view, R.id.frame_text);
            if (fontTextView == null) {
                missingId = R.id.frame_text;
            } else {
                final RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.frame_container);
                if (relativeLayout == null) {
                    missingId = R.id.frame_container;
                } else {
                    return new IncludeFrameBinding(view, frameLayout, fontTextView, relativeLayout);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static IncludeFrameBinding inflateInto(final LayoutInflater layoutInflater, final ViewGroup viewGroup) {
        if (viewGroup == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the result to viewGroup, so bind has to run on the
        // parent. A view already in the parent that carries one of these ids and sits in an
        // earlier child can be matched instead of the newly inflated one.
        layoutInflater.inflate(R.layout.include_frame, viewGroup);
        return bind(viewGroup);
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
