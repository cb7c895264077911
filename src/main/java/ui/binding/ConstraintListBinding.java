/*
 * Inflates the constraint_list layout and keeps typed references to its icon image, list and
 * header views. Both inflate overloads end in bind. bind looks up each required child under the
 * root and either builds the binding or throws, naming the first child it could not find. The view
 * given to bind is kept as root and must be a ConstraintLayout, or the cast fails.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.R;

public final class ConstraintListBinding implements ViewBinding  {
    public final ImageView icon;
    public final RelativeLayout headerLayout;
    private final ConstraintLayout root;
    public final RecyclerView recyclerView;

    private ConstraintListBinding(ConstraintLayout root, ImageView icon, RecyclerView recyclerView,
            RelativeLayout headerLayout) {
        this.root = root;
        this.icon = icon;
        this.recyclerView = recyclerView;
        this.headerLayout = headerLayout;
    }

    /**
     * Passes a null parent, so the root is created detached and gets no layout params from a
     * container.
     */
    public static ConstraintListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ConstraintListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches here, because attaching would make inflate return the parent
        // instead of the new root that bind needs. The parent still supplies layout params, and
        // when attachToParent is true it must be non-null for addView.
        View root = inflater.inflate(R.layout.constraint_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ConstraintListBinding bind(View view) {
        int i;
        ImageView icon = ViewBindings.findChildViewById(view, R.id.icon_image);
        if (icon == null) {
            i = R.id.icon_image;
        } else {
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.list_view);
            if (recyclerView == null) {
                i = R.id.list_view;
            } else {
                RelativeLayout headerLayout = ViewBindings.findChildViewById(view, R.id.header_layout);
                if (headerLayout == null) {
                    i = R.id.header_layout;
                } else {
                    return new ConstraintListBinding((ConstraintLayout) view, icon, recyclerView, headerLayout);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(i));
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
