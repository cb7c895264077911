/*
 * Binds a layout with a RelativeLayout root that holds a Lottie animation, an image, a title text
 * and a LinearLayoutCompat container. inflate creates the tree and calls bind, which finds the
 * four children by ID and casts each to its expected class. The resulting holder exposes them as
 * final fields. Any absent child makes bind throw with that child's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class LottieBinding implements androidx.viewbinding.ViewBinding {
    private final RelativeLayout rootView;

    public final LottieAnimationView animationView;

    public final LinearLayoutCompat tabLayout;

    public final FontTextView titleText;

    public final FrescoImageView imageView;

    private LottieBinding(RelativeLayout rootView,
            LottieAnimationView animationView, LinearLayoutCompat tabLayout,
            FontTextView titleText, FrescoImageView imageView) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.tabLayout = tabLayout;
        this.titleText = titleText;
        this.imageView = imageView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static LottieBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated detached so its layout parameters come from parent. The view is
        // added only if attachToParent is true, and then parent must be non-null.
        View root = inflater.inflate(2131558605, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LottieBinding bind(View rootView) {
        int id;
        missingId: {
            // Lookups run in a fixed order: title, animation, image, then container. id always
            // records the step in progress, so a break leaves it on the missing view.
            id = 2131362147;
            FontTextView titleText = (FontTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131362149;
            // The cast throws ClassCastException if a view with this ID exists but is not a
            // LottieAnimationView.
            LottieAnimationView animationView = (LottieAnimationView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) {
                break missingId;
            }

            id = 2131364111;
            FrescoImageView imageView = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131365742;
            LinearLayoutCompat tabLayout = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout here, the last step. A root of another class
            // therefore fails only after all four children have been found.
            return new LottieBinding((RelativeLayout) rootView, animationView, tabLayout, titleText,
                    imageView);
        }
        // This is reached only through a break, and the message carries the resource name of the
        // child that was missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
