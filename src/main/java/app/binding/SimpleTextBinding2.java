/*
 * Binds a ConstraintLayout row that holds an avatar image and two FontTextView lines, a name and a
 * description. inflate inflates simple_text_2, optionally attaches it to a parent and hands the
 * root to bind. bind looks up the three IDs in order and throws, naming the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import com.velreren.video.child.R;

public final class SimpleTextBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrescoImageView avatarImage;

    /**
     * nameText and descriptionText share a type, so the constructor call must keep fontTextView
     * before fontTextView2 for each view to land in its own field.
     */
    @NonNull
    public final FontTextView nameText;

    @NonNull
    public final FontTextView descriptionText;

    private SimpleTextBinding2(@NonNull ConstraintLayout constraintLayout, @NonNull FrescoImageView frescoImageView,
                              @NonNull FontTextView fontTextView, @NonNull FontTextView fontTextView2) {
        this.rootView = constraintLayout;
        this.avatarImage = frescoImageView;
        this.nameText = fontTextView;
        this.descriptionText = fontTextView2;
    }

    @NonNull
    public static SimpleTextBinding2 bind(@NonNull View view) {
        // i is reassigned before each lookup. With simple_text_name_text absent, the throw names
        // R.id.simple_text_name_text and the description lookup never runs.
        int i = R.id.simple_text_avatar_image;
        FrescoImageView frescoImageView = (FrescoImageView) ViewBindings.findChildViewById(view, i);
        if (frescoImageView != null) {
            i = R.id.simple_text_name_text;
            FontTextView fontTextView = (FontTextView) ViewBindings.findChildViewById(view, i);
            if (fontTextView != null) {
                i = R.id.simple_text_description_text;
                FontTextView fontTextView2 = (FontTextView) ViewBindings.findChildViewById(view, i);
                if (fontTextView2 != null) {
                    // view is cast to ConstraintLayout only after all three lookups succeed; a
                    // root of another type fails here with ClassCastException.
                    return new SimpleTextBinding2((ConstraintLayout) view, frescoImageView, fontTextView, fontTextView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static SimpleTextBinding2 inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false, so viewGroup only provides layout parameters. The conditional
        // addView does the attaching, and bind runs after it.
        View inflate = layoutInflater.inflate(R.layout.simple_text_2, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
