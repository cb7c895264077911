package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.view.DraggableImageContainer;

/**
 * Binding for the image preview screen: a FrameLayout holding the draggable image container.
 */
public final class ImagePreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final DraggableImageContainer imageContainer;

    private ImagePreviewBinding(@NonNull FrameLayout rootView,
            @NonNull DraggableImageContainer imageContainer) {
        this.rootView = rootView;
        this.imageContainer = imageContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImagePreviewBinding bind(@NonNull View view) {
        int id = R.id.imageContainer;
        DraggableImageContainer imageContainer = ViewBindings.findChildViewById(view, id);
        if (imageContainer != null) {
            return new ImagePreviewBinding((FrameLayout) view, imageContainer);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
