/*
 * Binds an image and three FontTextViews that are inflated straight into a caller's parent, so the
 * binding's root is that parent rather than a view of its own. inflate adds the layout's views to
 * the parent and then binds the parent. bind can also be called alone on any existing view that
 * contains the four ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class ThreeTextImageBinding implements androidx.viewbinding.ViewBinding {

    /**
     * Typed as a plain View because it is whatever view was passed to bind. After inflate, it is
     * the parent ViewGroup.
     */
    @NonNull
    private final View root;

    @NonNull
    public final FrescoImageView iconImage;

    /**
     * The field names differ from the ids here: titleText comes from R.id.nameText and
     * subtitleText from R.id.numText.
     */
    @NonNull
    public final FontTextView titleText;

    @NonNull
    public final FontTextView subtitleText;

    @NonNull
    public final FontTextView valueText;

    private ThreeTextImageBinding(@NonNull View root,
                                  @NonNull FrescoImageView iconImage,
                                  @NonNull FontTextView titleText,
                                  @NonNull FontTextView subtitleText,
                                  @NonNull FontTextView valueText) {
        this.root = root;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ThreeTextImageBinding bind(@NonNull View view) {
        // Lookups run icon, name, number, value. A missing R.id.numText stops the chain with id
        // pointing at it, so later ids are not checked.
        int id = R.id.iconImage;
        FrescoImageView iconImage = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.iconImage);
        if (iconImage != null) {
            id = R.id.nameText;
            FontTextView titleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.nameText);
            if (titleText != null) {
                id = R.id.numText;
                FontTextView subtitleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.numText);
                if (subtitleText != null) {
                    id = R.id.valueText;
                    FontTextView valueText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.valueText);
                    if (valueText != null) {
                        return new ThreeTextImageBinding(view, iconImage, titleText, subtitleText, valueText);
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @NonNull
    public static ThreeTextImageBinding inflate(@NonNull LayoutInflater inflater,
                                                @NonNull ViewGroup parent) {
        // A null parent is rejected up front with a NullPointerException whose message is
        // "parent". The NonNull annotation alone does not stop a null at run time.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the layout to parent. bind then searches parent
        // itself, so the returned binding's root is that parent.
        inflater.inflate(R.layout.three_text_image, parent);
        return bind(parent);
    }

}
