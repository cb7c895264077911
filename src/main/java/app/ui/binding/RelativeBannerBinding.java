/*
 * Binds the relative_banner_holder_view layout: a RelativeLayout root with four required children,
 * a background image, an inner content layout, an icon and a label. Either inflate overload builds
 * the tree and passes it to bind. bind checks each child by ID in order and creates the binding
 * only when all four are present. Otherwise it throws a NullPointerException naming the missing
 * ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;

public final class RelativeBannerBinding implements ViewBinding {
    public final FrescoImageView backgroundImage;
    public final RelativeLayout contentLayout;
    public final ImageView iconView;
    public final TextView labelText;
    private final RelativeLayout rootView;

    private RelativeBannerBinding(RelativeLayout rootView, FrescoImageView backgroundImage,
                                  RelativeLayout contentLayout, ImageView iconView, TextView labelText) {
        this.rootView = rootView;
        this.backgroundImage = backgroundImage;
        this.contentLayout = contentLayout;
        this.iconView = iconView;
        this.labelText = labelText;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static RelativeBannerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static RelativeBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against parent for LayoutParams but never attached by the inflater; the manual
        // addView that follows requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.relative_banner_holder_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RelativeBannerBinding bind(View rootView) {
        // The background image comes from the ID banner_view and is held in the local banner
        // before being stored as backgroundImage. id tracks the current lookup; for example, if
        // banner_view and content_layout exist but icon_view does not, the message names icon_view
        // and label_text is never checked.
        int id = R.id.banner_view;
        FrescoImageView banner = ViewBindings.findChildViewById(rootView, R.id.banner_view);
        if (banner != null) {
            id = R.id.content_layout;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
            if (contentLayout != null) {
                id = R.id.icon_view;
                ImageView iconView = ViewBindings.findChildViewById(rootView, R.id.icon_view);
                if (iconView != null) {
                    id = R.id.label_text;
                    TextView labelText = ViewBindings.findChildViewById(rootView, R.id.label_text);
                    if (labelText != null) {
                        // The root must be a RelativeLayout, or the cast throws ClassCastException
                        // after all four children were found.
                        return new RelativeBannerBinding((RelativeLayout) rootView, banner, contentLayout,
                                iconView, labelText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
