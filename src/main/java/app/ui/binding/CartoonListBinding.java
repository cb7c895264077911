/*
 * Gives typed access to a list screen whose root is a RelativeLayout holding a content
 * ConstraintLayout, four FrescoImageView views, a CartoonRecyclerView and two text views. inflate
 * creates the layout without attaching it, optionally adds it to a parent, then hands it to bind.
 * bind resolves all eight children in a fixed order. It either returns an instance with all fields
 * set or throws, naming the first child it could not find. All fields are final, so a binding
 * always reflects the one tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.velreren.video.child.baseview.CartoonRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;

public final class CartoonListBinding implements androidx.viewbinding.ViewBinding {

    /**
     * The view passed to bind, cast to RelativeLayout. getRoot returns it with that type.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final FrescoImageView imageTop;

    @NonNull
    public final FrescoImageView imageLeft;

    @NonNull
    public final FrescoImageView imageRight;

    @NonNull
    public final FrescoImageView imageBottom;

    /**
     * Found under R.id.listView. The binding only stores it and does no adapter or layout manager
     * setup on it.
     */
    @NonNull
    public final CartoonRecyclerView listView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Reached only from bind, after every lookup has succeeded. The parameter order must match the
     * call in bind. Four arguments share the FrescoImageView type and two share TextView, so a
     * reorder would compile and silently swap views.
     */
    private CartoonListBinding(@NonNull RelativeLayout root,
                               @NonNull ConstraintLayout contentLayout,
                               @NonNull FrescoImageView imageTop,
                               @NonNull FrescoImageView imageLeft,
                               @NonNull FrescoImageView imageRight,
                               @NonNull FrescoImageView imageBottom,
                               @NonNull CartoonRecyclerView listView,
                               @NonNull TextView titleText,
                               @NonNull TextView subtitleText) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.imageTop = imageTop;
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.imageBottom = imageBottom;
        this.listView = listView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static CartoonListBinding bind(@NonNull View view) {
        // Lookups run contentLayout, imageTop, imageLeft, imageRight, imageBottom, listView,
        // titleText, subtitleText. If both imageLeft and listView were absent, the chain stops
        // with id holding R.id.imageLeft, so only the first missing view is ever reported.
        int id = R.id.contentLayout;
        ConstraintLayout contentLayout = (ConstraintLayout) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.contentLayout);
        if (contentLayout != null) {
            id = R.id.imageTop;
            FrescoImageView imageTop = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.imageTop);
            if (imageTop != null) {
                id = R.id.imageLeft;
                FrescoImageView imageLeft = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.imageLeft);
                if (imageLeft != null) {
                    id = R.id.imageRight;
                    FrescoImageView imageRight = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.imageRight);
                    if (imageRight != null) {
                        id = R.id.imageBottom;
                        FrescoImageView imageBottom = (FrescoImageView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.imageBottom);
                        if (imageBottom != null) {
                            id = R.id.listView;
                            CartoonRecyclerView listView = (CartoonRecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.listView);
                            if (listView != null) {
                                id = R.id.titleText;
                                TextView titleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.titleText);
                                if (titleText != null) {
                                    id = R.id.subtitleText;
                                    TextView subtitleText = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(view, R.id.subtitleText);
                                    if (subtitleText != null) {
                                        // The root is cast to RelativeLayout only after all eight
                                        // child lookups have passed. A layout with another root
                                        // type throws ClassCastException here.
                                        return new CartoonListBinding((RelativeLayout) view, contentLayout, imageTop, imageLeft, imageRight, imageBottom, listView, titleText, subtitleText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still refers to the lookup that returned null. getResourceName converts it to the
        // name shown in the exception text.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @NonNull
    public static CartoonListBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // parent is used here only for layout params. When attachToParent is true, addView is
        // called on it, so it must then be non-null.
        View view = inflater.inflate(R.layout.cartoon_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

}
