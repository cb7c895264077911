/*
 * Binds the fresco_card layout, a LinearLayout root holding an image view and a text view, and
 * exposes both as final fields. inflate creates the view detached, adds it to the parent when
 * asked, then passes it to bind. bind resolves the two children by id and throws, naming the first
 * one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class FrescoCardBinding implements ViewBinding {
    public final FrescoImageView imageView;
    public final FontTextView textView;
    private final LinearLayout root;

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    private FrescoCardBinding(LinearLayout root, FrescoImageView imageView2, FontTextView fontTextView) {
        this.root = root;
        this.imageView = imageView2;
        this.textView = fontTextView;
    }

    /**
     * The image is looked up before the text, so if both are absent the message names
     * fresco_card_image.
     */
    public static FrescoCardBinding bind(View view) {
        int id = R.id.fresco_card_image;
        FrescoImageView frescoImageView = (FrescoImageView) ViewBindings.findChildViewById(view, id);
        if (frescoImageView != null) {
            id = R.id.fresco_card_text;
            FontTextView fontTextView = (FontTextView) ViewBindings.findChildViewById(view, id);
            if (fontTextView != null) {
                return new FrescoCardBinding((LinearLayout) view, frescoImageView, fontTextView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * parent is dereferenced only when attach is true; otherwise it just supplies layout params to
     * the new root.
     */
    public static FrescoCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View inflate = inflater.inflate(R.layout.fresco_card, parent, false);
        if (attach) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }
}
