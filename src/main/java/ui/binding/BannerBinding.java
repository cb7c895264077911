/*
 * Gives typed access to the three required children of the banner layout, whose root is a
 * RelativeLayout. inflate builds the view tree and passes its root to bind, which looks up each
 * child by ID and either returns the binding or throws, naming the first ID it could not find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources7.ResourceIds;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class BannerBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final View bannerDivider;
    public final FrescoImageView bannerImage;
    public final FontTextView bannerText;

    private BannerBinding(RelativeLayout rootView, View bannerDivider, FrescoImageView bannerImage, FontTextView bannerText) {
        this.rootView = rootView;
        this.bannerDivider = bannerDivider;
        this.bannerImage = bannerImage;
        this.bannerText = bannerText;
    }

    /**
     * Lookups run in a fixed order, and viewId is set before each one, so on failure it holds the
     * missing ID. For example, with the divider and image present but the text absent, the message
     * names R.id.banner_text.
     */
    public static BannerBinding bind(View view) {
        int viewId = R.id.banner_divider;
        View bannerDivider = ViewBindings.findChildViewById(view, viewId);
        if (bannerDivider != null) {
            viewId = R.id.banner_image;
            FrescoImageView bannerImage = (FrescoImageView) ViewBindings.findChildViewById(view, viewId);
            if (bannerImage != null) {
                viewId = R.id.banner_text;
                FontTextView bannerText = (FontTextView) ViewBindings.findChildViewById(view, viewId);
                if (bannerText != null) {
                    return new BannerBinding((RelativeLayout) view, bannerDivider, bannerImage, bannerText);
                }
            }
        }
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static BannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent, if given, supplies layout params while attachToRoot stays false; attachment
        // happens only through the addView below, which fails if parent is null.
        View root = inflater.inflate(R.layout.banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
