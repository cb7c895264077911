package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;

/**
 * Binding for the AI picture preview: the picture and the shadow under it, both required. The
 * root is a ConstraintLayout, so the picture's layout params are constraint params.
 */
public final class ImageDetailShadowImageBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrescoImageView imageView;

    @NonNull
    public final View shadowView;

    private ImageDetailShadowImageBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrescoImageView imageView, @NonNull View shadowView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.shadowView = shadowView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageDetailShadowImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageDetailShadowImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.image_detail_shadow_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageDetailShadowImageBinding bind(@NonNull View view) {
        int id = R.id.image_view;
        FrescoImageView imageView = ViewBindings.findChildViewById(view, id);
        if (imageView != null) {
            id = R.id.shadow_view;
            View shadowView = ViewBindings.findChildViewById(view, id);
            if (shadowView != null) {
                return new ImageDetailShadowImageBinding((ConstraintLayout) view, imageView, shadowView);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
