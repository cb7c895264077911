/*
 * Builds a binding for the constraint layout that holds typed references to one image view and
 * three FontTextView children, each looked up once. bind checks the required IDs in a fixed order
 * and either returns the binding or throws an exception naming the first ID it could not find.
 * Both inflate paths end in bind, and getRoot returns the ConstraintLayout that the lookups
 * searched.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class ConstraintBinding implements ViewBinding {

    private final ConstraintLayout root;

    public final ImageView imageView;

    public final FontTextView firstText;

    public final FontTextView secondText;

    public final FontTextView thirdText;

    private ConstraintBinding(
            final ConstraintLayout root,
            final ImageView imageView,
            final FontTextView firstText,
            final FontTextView secondText,
            final FontTextView thirdText) {
        this.root = root;
        this.imageView = imageView;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    public static ConstraintBinding bind(final View rootView) {
        // id is reassigned before every lookup, so when one returns null it still holds that
        // lookup's ID for the error below; a missing secondText leaves id at R.id.secondText.
        int id = R.id.constraintImage;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageView != null) {
            id = R.id.firstText;
            FontTextView firstText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
            if (firstText != null) {
                id = R.id.secondText;
                FontTextView secondText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                if (secondText != null) {
                    id = R.id.thirdText;
                    FontTextView thirdText = (FontTextView) ViewBindings.findChildViewById(rootView, id);
                    if (thirdText != null) {
                        // The root cast only runs after all four children were found, so a root of
                        // another type fails here with ClassCastException rather than the
                        // missing-ID message.
                        return new ConstraintBinding((ConstraintLayout) rootView, imageView, firstText, secondText, thirdText);
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the int ID into its
        // readable resource name, and throwing keeps a binding with null fields from reaching
        // callers.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ConstraintBinding inflate(final LayoutInflater inflater) {
        // With a null parent the inflater gets no parent layout params and nothing is attached.
        return inflateWithParent(inflater, null, false);
    }

    public static ConstraintBinding inflateWithParent(final LayoutInflater inflater,
                                                      final ViewGroup parent,
                                                      final boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's own root, which bind needs, while
        // a non-null parent still supplies layout params; attachToParent true then requires a
        // non-null parent for addView.
        View root = inflater.inflate(R.layout.constraint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
