/*
 * Binds the title layout, a RelativeLayout root with a single FontTextView; the root is stored
 * both as root and as container, so the two fields refer to one view.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;

public final class TitleBinding implements ViewBinding {
    public final RelativeLayout container;

    private final RelativeLayout root;

    public final FontTextView titleText;

    private TitleBinding(final RelativeLayout root, final RelativeLayout container, final FontTextView titleText) {
        this.root = root;
        this.container = container;
        this.titleText = titleText;
    }

    public static TitleBinding bind(final View view) {
        final int missingId;
        // The cast comes before the lookup, so a root of another type throws ClassCastException
        // even if title_text exists.
        final RelativeLayout relativeLayout = (RelativeLayout) view;
        // title_text is the only required child; if it is absent, the NullPointerException below
        // names it.
        final FontTextView fontTextView = (FontTextView) ViewBindings.findChildViewById(view, R.id.title_text);
        if (fontTextView == null) {
            missingId = R.id.title_text;
        } else {
            return new TitleBinding(relativeLayout, relativeLayout, fontTextView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static TitleBinding inflate(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        // bind receives the inflated view; with b true it is also added to the parent, which must
        // then be non-null.
        final View inflate = layoutInflater.inflate(R.layout.title, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }
}
