/*
 * Binds two children, a ScalableImageView and a FontTextView, that the include_text layout places
 * directly into a parent the caller supplies. inflate adds the layout's views to that parent and
 * binds the parent itself, so getRoot returns the parent rather than a view created by this
 * layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.elrenia.view.ScalableImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class IncludeTextBinding implements ViewBinding {
    /**
     * Typed as plain View because the root is whatever view or parent bind received; no cast is
     * applied, so any view type is accepted.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ScalableImageView scalableImage;

    @NonNull
    public final FontTextView captionText;

    private IncludeTextBinding(@NonNull View view, @NonNull ScalableImageView scalableImageView,
                              @NonNull FontTextView fontTextView) {
        this.rootView = view;
        this.scalableImage = scalableImageView;
        this.captionText = fontTextView;
    }

    @NonNull
    public static IncludeTextBinding bind(@NonNull View view) {
        // i is set before each of the two lookups. A missing caption leaves i at
        // R.id.include_text_caption_text for the message.
        int i = R.id.include_text_scalable_image;
        ScalableImageView scalableImageView = (ScalableImageView) ViewBindings.findChildViewById(view, i);
        if (scalableImageView != null) {
            i = R.id.include_text_caption_text;
            FontTextView fontTextView = (FontTextView) ViewBindings.findChildViewById(view, i);
            if (fontTextView != null) {
                return new IncludeTextBinding(view, scalableImageView, fontTextView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Requires a parent: the explicit null check throws a NullPointerException with the message
     * parent before any inflation happens.
     */
    @NonNull
    public static IncludeTextBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        if (viewGroup != null) {
            // The two-argument inflate attaches the inflated content to viewGroup. bind then
            // searches viewGroup for both IDs.
            layoutInflater.inflate(R.layout.include_text, viewGroup);
            return bind(viewGroup);
        }
        throw new NullPointerException("parent");
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }
}
