/*
 * Builds a binding for the frame image layout, which holds typed references to two image views,
 * two LinearLayouts and three FontTextViews. bind looks up the seven required children in
 * declaration order and stops at the first missing one, reporting that ID. inflate creates the
 * layout, optionally adds it to a parent, then delegates to bind. getRoot exposes the FrameLayout
 * root that was searched.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class FrameImageBinding2 implements ViewBinding {

    private final FrameLayout root;

    public final ImageView imageView;

    public final FrescoImageView frescoImage;

    public final LinearLayout leftLayout;

    public final LinearLayout rightLayout;

    public final FontTextView titleText;

    public final FontTextView subtitleText;

    /**
     * Filled from the view with ID R.id.valueText, so error messages about this field name
     * valueText rather than priceText.
     */
    public final FontTextView priceText;

    private FrameImageBinding2(
            final FrameLayout root,
            final ImageView imageView,
            final FrescoImageView frescoImage,
            final LinearLayout leftLayout,
            final LinearLayout rightLayout,
            final FontTextView titleText,
            final FontTextView subtitleText,
            final FontTextView priceText) {
        this.root = root;
        this.imageView = imageView;
        this.frescoImage = frescoImage;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
    }

    public static FrameImageBinding2 bind(final View rootView) {
        // Each step reassigns id before its lookup, so the throw after the nested checks names the
        // ID that just failed; a missing leftLayout leaves id at R.id.leftLayout.
        int id = R.id.itemImage;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.frescoImage;
            FrescoImageView frescoImage = (FrescoImageView) ViewBindings.findChildViewById(rootView, id);
            if (frescoImage != null) {
                id = R.id.leftLayout;
                LinearLayout leftLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (leftLayout != null) {
                    id = R.id.rightLayout;
                    LinearLayout rightLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (rightLayout != null) {
                        id = R.id.titleText;
                        FontTextView titleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                        if (titleText != null) {
                            id = R.id.subtitleText;
                            FontTextView subtitleText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                            if (subtitleText != null) {
                                // This lookup uses the valueText ID even though the result is
                                // stored as priceText.
                                id = R.id.valueText;
                                FontTextView priceText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                                if (priceText != null) {
                                    // Only reached once all seven lookups returned non-null; the
                                    // FrameLayout cast throws ClassCastException if the root is of
                                    // another type.
                                    return new FrameImageBinding2((FrameLayout) rootView, imageView, frescoImage, leftLayout, rightLayout, titleText, subtitleText, priceText);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the failing int ID into its resource name so the message shows
        // which required child the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Only this three-argument form exists here; callers without a parent pass null with
     * attachToParent false, since true with null would fail in addView.
     */
    public static FrameImageBinding2 inflate(final LayoutInflater inflater,
                                             final ViewGroup parent,
                                             final boolean attachToParent) {
        // Inflating detached returns the layout root itself rather than the parent, which bind
        // expects; attachment, when requested, happens separately afterwards.
        View root = inflater.inflate(R.layout.frameImage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
