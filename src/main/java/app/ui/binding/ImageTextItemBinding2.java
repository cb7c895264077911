/*
 * Binds an image-and-text layout whose views are inflated straight into a caller-given parent, so
 * the parent itself becomes the binding's root. bind looks up four children, two images and two
 * texts, in order and throws a NullPointerException naming the first one absent. Unlike bindings
 * with a fixed root type, bind casts nothing, so any View can serve as its root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class ImageTextItemBinding2 implements ViewBinding {
    /**
     * Typed as View because the root is whatever was passed to bind; after inflate it is the
     * parent container.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final FrescoImageView iconImage;

    @NonNull
    public final FontTextView titleText;

    @NonNull
    public final FontTextView subtitleText;

    @NonNull
    public final FrescoImageView thumbnail;

    private ImageTextItemBinding2(@NonNull View rootView, @NonNull FrescoImageView iconImage,
            @NonNull FontTextView titleText, @NonNull FontTextView subtitleText,
            @NonNull FrescoImageView thumbnail) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.thumbnail = thumbnail;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    // The layout is inflated straight into the parent, which then serves as the root.
    @NonNull
    public static ImageTextItemBinding2 inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The check runs before inflation, so a null parent fails with the message "parent" and
        // leaves nothing inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the new views to parent, and its return value is not
        // needed. The lookups then search the whole parent, so views already inside it can also
        // match these ids.
        inflater.inflate(2131559597, parent);
        return bind(parent);
    }

    /**
     * No cast is made, so unlike its siblings any View is accepted as root; only the four children
     * are required.
     */
    @NonNull
    public static ImageTextItemBinding2 bind(@NonNull View rootView) {
        // After a break, id holds the lookup that returned null, which is the one reported.
        int id;
        missingId: {
            id = 2131362134;
            FrescoImageView iconImage = ViewBindings.findChildViewById(rootView, 2131362134);
            if (iconImage == null) {
                break missingId;
            }

            id = 2131362135;
            FontTextView titleText = ViewBindings.findChildViewById(rootView, 2131362135);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362136;
            FontTextView subtitleText = ViewBindings.findChildViewById(rootView, 2131362136);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131368637;
            FrescoImageView thumbnail = ViewBindings.findChildViewById(rootView, 2131368637);
            if (thumbnail == null) {
                break missingId;
            }

            return new ImageTextItemBinding2(rootView, iconImage, titleText, subtitleText,
                    thumbnail);
        }
        // getResourceName yields the full resource name for the message, or throws
        // Resources.NotFoundException for an id with no entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
