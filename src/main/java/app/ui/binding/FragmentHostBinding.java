/*
 * Binds the fragment host layout to typed view references. The inflate methods build its view tree
 * and pass the root to bind, which fetches four required children by id into an immutable
 * FragmentHostBinding or throws a NullPointerException naming the first one missing. The root must
 * be a RelativeLayout; it is returned by getRoot and also stored as overlayLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.SafeFragmentContainerLayout;

import org.teldetix.video.view.ShadowContainerView;

public final class FragmentHostBinding implements ViewBinding {
    private final RelativeLayout rootView;

    public final ShadowContainerView shadowContainer;
    public final LinearLayout actionBar;
    public final SafeFragmentContainerLayout fragmentContainer;
    public final FrescoImageView coverImage;
    /**
     * Not a child lookup: bind passes the root view here too, so this is the same object as
     * rootView.
     */
    public final RelativeLayout overlayLayout;

    /**
     * Private and reached only from bind once all four lookups are non-null, so no public field is
     * ever null.
     */
    private FragmentHostBinding(RelativeLayout rootView, ShadowContainerView shadowContainer, LinearLayout actionBar, SafeFragmentContainerLayout fragmentContainer, FrescoImageView coverImage, RelativeLayout overlayLayout) {
        this.rootView = rootView;
        this.shadowContainer = shadowContainer;
        this.actionBar = actionBar;
        this.fragmentContainer = fragmentContainer;
        this.coverImage = coverImage;
        this.overlayLayout = overlayLayout;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Checks overly_shadow_view, action_bar, fragment_container and host_cover_image in that
     * order, setting id before each lookup. Example: if only fragment_container is absent, the
     * chain stops at the third step, host_cover_image is never searched, and the message names
     * fragment_container.
     */
    public static FragmentHostBinding bind(View rootView) {
        int id;
        id = R.id.overly_shadow_view;
        ShadowContainerView shadowContainer = ViewBindings.findChildViewById(rootView, R.id.overly_shadow_view);
        if (shadowContainer != null) {
            id = R.id.action_bar;
            LinearLayout actionBar = ViewBindings.findChildViewById(rootView, R.id.action_bar);
            if (actionBar != null) {
                id = R.id.fragment_container;
                SafeFragmentContainerLayout fragmentContainer = ViewBindings.findChildViewById(rootView, R.id.fragment_container);
                if (fragmentContainer != null) {
                    id = R.id.host_cover_image;
                    FrescoImageView coverImage = ViewBindings.findChildViewById(rootView, R.id.host_cover_image);
                    if (coverImage != null) {
                        // The root is cast twice, for rootView and overlayLayout; a
                        // non-RelativeLayout root fails here with ClassCastException only after
                        // all lookups pass.
                        return new FragmentHostBinding((RelativeLayout) rootView,
                                shadowContainer, actionBar, fragmentContainer, coverImage,
                                (RelativeLayout) rootView);
                    }
                }
            }
        }
        // Only reached after a null lookup; id still holds the id that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static FragmentHostBinding inflate(LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    /**
     * Parent, when given, only supplies layout params to inflate; the root is attached through
     * addView only on request, which needs a non-null parent.
     */
    public static FragmentHostBinding inflateInto(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_host, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
