/*
 * Holds typed references to the views of the crop layout so callers use fields instead of repeated
 * id lookups. Both inflate methods inflate that layout and hand the new view to bind. bind finds
 * six required children, checks each for null in a fixed order and casts the root to
 * RelativeLayout. Every field is final and set once, so an instance always points into the one
 * tree returned by getRoot.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.teldetix.video.camera.crop.CropImageView;

import com.velreren.video.child.R;

public final class CropBinding implements ViewBinding {
    public final RelativeLayout container;

    public final CropImageView cropImage;

    public final ConstraintLayout constraintLayout;

    public final ImageView imageOne;

    public final ImageView imageThree;

    public final ImageView imageTwo;

    private final RelativeLayout root;

    private CropBinding(final RelativeLayout root, final ConstraintLayout constraintLayout, final ImageView imageOne, final CropImageView cropImage, final ImageView imageTwo, final RelativeLayout container, final ImageView imageThree) {
        this.root = root;
        this.constraintLayout = constraintLayout;
        this.imageOne = imageOne;
        this.cropImage = cropImage;
        this.imageTwo = imageTwo;
        this.container = container;
        this.imageThree = imageThree;
    }

    /**
     * Each id is looked up with ViewBindings.findChildViewById, which searches below the given
     * view, so an id on the root itself is not matched. The first null stops the chain: if
     * crop_image_one is absent, crop_image_view and the later ids are never queried, and the
     * message names crop_image_one.
     */
    public static CropBinding bind(final View view) {
        final int missingId;
        final ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.crop_constraint_layout);
        if (constraintLayout == null) {
            missingId = R.id.crop_constraint_layout;
        } else {
            final ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.crop_image_one);
            if (imageView == null) {
                missingId = R.id.crop_image_one;
            } else {
                final CropImageView cropImageView = (CropImageView) ViewBindings.findChildViewById(view, R.id.crop_image_view);
                if (cropImageView == null) {
                    missingId = R.id.crop_image_view;
                } else {
                    final ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.crop_image_two);
                    if (imageView2 == null) {
                        missingId = R.id.crop_image_two;
                    } else {
                        final RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.crop_container);
                        if (relativeLayout == null) {
                            missingId = R.id.crop_container;
                        } else {
                            final ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(view, R.id.crop_image_three);
                            if (imageView3 == null) {
                                missingId = R.id.crop_image_three;
                            } else {
                                // The root is cast only after all six lookups succeed, so a root
                                // that is not a RelativeLayout throws ClassCastException rather
                                // than the missing-view error.
                                return new CropBinding((RelativeLayout) view, constraintLayout, imageView, cropImageView, imageView2, relativeLayout, imageView3);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    public static CropBinding inflate(final LayoutInflater layoutInflater) {
        // With no parent, LayoutInflater cannot build layout params for the root, so the root's
        // layout_ attributes are not applied and nothing is attached.
        return inflateWithParent(layoutInflater, null, false);
    }

    public static CropBinding inflateWithParent(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final boolean b) {
        // attachToRoot is false, so the parent only supplies layout params and bind gets the
        // inflated view rather than the parent. Attaching is done by hand below, and a true b with
        // a null parent fails in addView.
        final View inflate = layoutInflater.inflate(R.layout.crop, viewGroup, false);
        if (b) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.root;
    }
}
