/*
 * Binds a cover image and a title text that the layout adds straight into a caller-supplied
 * parent, and that parent becomes the binding's root. inflate attaches the content first; bind
 * then searches the parent for both children and throws, naming the first missing one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class FrescoTextBinding implements ViewBinding {
    /**
     * Typed as View because the root is whichever parent the children were inflated into.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final FrescoImageView cover;

    @NonNull
    public final FontTextView titleText;

    private FrescoTextBinding(
        @NonNull View rootView,
        @NonNull FrescoImageView cover,
        @NonNull FontTextView titleText
    ) {
        this.rootView = rootView;
        this.cover = cover;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static FrescoTextBinding bind(@NonNull View view) {
        int id = R.id.frescoCover;
        FrescoImageView cover = ViewBindings.findChildViewById(view, id);
        if (cover != null) {
            id = R.id.frescoTitleText;
            FontTextView titleText = ViewBindings.findChildViewById(view, id);
            if (titleText != null) {
                return new FrescoTextBinding(view, cover, titleText);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FrescoTextBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root) {
        // An explicit check despite @NonNull, because the annotation does not stop a null at run
        // time.
        if (root == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.frescoTextItem, root);
        return bind(root);
    }
}
