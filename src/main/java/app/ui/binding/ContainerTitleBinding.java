/*
 * Binds a RelativeLayout-rooted layout and exposes six of its descendants: a back ImageView, a
 * LinearLayout container, two FontTextViews and two FrescoImageViews. inflate builds the tree and
 * passes its root to bind, which finds each view by id beneath the root in a fixed order and
 * throws if any is absent, so a returned instance has all six fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

public final class ContainerTitleBinding implements ViewBinding {
    /**
     * Returned by getRoot typed as RelativeLayout; bind's cast ensures that type.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final FontTextView textOne;

    @NonNull
    public final FontTextView textTwo;

    @NonNull
    public final FrescoImageView imageOne;

    @NonNull
    public final FrescoImageView imageTwo;

    private ContainerTitleBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
            @NonNull LinearLayout container, @NonNull FontTextView textOne,
            @NonNull FontTextView textTwo, @NonNull FrescoImageView imageOne,
            @NonNull FrescoImageView imageTwo) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.container = container;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContainerTitleBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root receives no parent-derived LayoutParams and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContainerTitleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching returns this layout's root, which bind must receive. The
        // parent, when given, only shapes the root's LayoutParams.
        View root = inflater.inflate(2131558529, parent, false);
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContainerTitleBinding bind(@NonNull View rootView) {
        int id;
        // On the first null lookup, control leaves this block with id set to the failing id, and
        // later lookups are skipped.
        missingId: {
            // btnBack here comes from a numeric id, unlike the R.id.btn_back used by the other
            // bindings. This layout's back button carries a different id.
            id = 2131363044;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            // Resolved through the R class rather than a numeric literal; either way, the value
            // must equal the id carried by the inflated view.
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = 2131363387;
            FontTextView textOne = ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = 2131365023;
            FontTextView textTwo = ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = 2131365200;
            FrescoImageView imageOne = ViewBindings.findChildViewById(rootView, id);
            if (imageOne == null) {
                break missingId;
            }

            id = 2131367463;
            FrescoImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
            if (imageTwo == null) {
                break missingId;
            }

            // The RelativeLayout cast throws ClassCastException if the root is another type.
            return new ContainerTitleBinding((RelativeLayout) rootView, btnBack, container, textOne,
                    textTwo, imageOne, imageTwo);
        }
        // The message names the resource of the first id that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
