/*
 * Binds an icon FrescoImageView and two FontTextViews that are inflated directly into a caller's
 * parent, which becomes the binding's root. inflate adds the layout and then binds the parent.
 * bind can also be called on any view that contains the three ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class TwoTextImageBinding implements androidx.viewbinding.ViewBinding {

    /**
     * A plain View, because it is exactly the view given to bind. After inflate, it is the parent.
     */
    @NonNull
    private final View root;

    @NonNull
    public final FrescoImageView iconImage;

    @NonNull
    public final FontTextView nameText;

    @NonNull
    public final FontTextView valueText;

    private TwoTextImageBinding(@NonNull View root,
                                @NonNull FrescoImageView iconImage,
                                @NonNull FontTextView nameText,
                                @NonNull FontTextView valueText) {
        this.root = root;
        this.iconImage = iconImage;
        this.nameText = nameText;
        this.valueText = valueText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static TwoTextImageBinding bind(@NonNull View view) {
        // Lookups run icon, name, value, with id updated before each. If only valueText is
        // missing, the exception names R.id.valueText.
        int id = R.id.iconImage;
        FrescoImageView iconImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.iconImage);
        if (iconImage != null) {
            id = R.id.nameText;
            FontTextView nameText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.nameText);
            if (nameText != null) {
                id = R.id.valueText;
                FontTextView valueText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.valueText);
                if (valueText != null) {
                    return new TwoTextImageBinding(view, iconImage, nameText, valueText);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @NonNull
    public static TwoTextImageBinding inflate(@NonNull LayoutInflater inflater,
                                              @NonNull ViewGroup parent) {
        // A null parent fails immediately with the message "parent". The annotation does not
        // enforce non-null at run time.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root, the two-argument inflate attaches the new views to it. The binding
        // is then built on parent itself.
        inflater.inflate(R.layout.two_text_image, parent);
        return bind(parent);
    }

}
