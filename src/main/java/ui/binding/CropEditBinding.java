/*
 * Binds the crop edit layout, which is inflated into a caller-given parent, and exposes the crop
 * view and its icon. inflate attaches the layout to the parent and then binds the parent itself,
 * so getRoot returns that parent rather than a view of its own.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;
import org.teldetix.video.camera.crop.CropEditView;

public final class CropEditBinding implements ViewBinding {
    private final View rootView;
    public final CropEditView cropEditView;
    public final ImageView cropEditIcon;

    private CropEditBinding(View rootView, CropEditView cropEditView, ImageView cropEditIcon) {
        this.rootView = rootView;
        this.cropEditView = cropEditView;
        this.cropEditIcon = cropEditIcon;
    }

    /**
     * Looks up crop_edit_view first and then crop_edit_icon; whichever is missing first is named
     * in the exception.
     */
    public static CropEditBinding bind(View view) {
        int viewId = R.id.crop_edit_view;
        CropEditView cropEditView = (CropEditView) ViewBindings.findChildViewById(view, viewId);
        if (cropEditView != null) {
            viewId = R.id.crop_edit_icon;
            ImageView cropEditIcon = (ImageView) ViewBindings.findChildViewById(view, viewId);
            if (cropEditIcon != null) {
                return new CropEditBinding(view, cropEditView, cropEditIcon);
            }
        }
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * The parent is required because the inflated layout is attached to it and then bound; a null
     * parent is rejected before inflation is attempted.
     */
    public static CropEditBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.crop_edit, parent);
        return bind(parent);
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}
