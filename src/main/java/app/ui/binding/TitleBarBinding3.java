/*
 * Binds a title-bar layout, with a LinearLayout root, to three text views and a nested binding for
 * an included sub-layout. inflate builds the tree and calls bind, which resolves the ids in a
 * fixed order. The third id is located as a plain View and passed to ImageTextItemBinding3.bind,
 * and the resulting binding is stored in place of the view. A missing id ends binding with a
 * NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.norvabex.cupid.R;
import com.velreren.video.child.view.FontTextView;

public final class TitleBarBinding3 implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FontTextView leftTitle;

    @NonNull
    public final FontTextView rightTitle;

    /**
     * A binding object for the included sub-layout rather than a View; its children are reached
     * through that binding's fields.
     */
    @NonNull
    public final ImageTextItemBinding3 titleBar;

    @NonNull
    public final FontTextView bottomText;

    private TitleBarBinding3(@NonNull LinearLayout rootView, @NonNull FontTextView leftTitle,
            @NonNull FontTextView rightTitle, @NonNull ImageTextItemBinding3 titleBar,
            @NonNull FontTextView bottomText) {
        this.rootView = rootView;
        this.leftTitle = leftTitle;
        this.rightTitle = rightTitle;
        this.titleBar = titleBar;
        this.bottomText = bottomText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Forwards with no parent and no attaching, so the root gets no layout parameters until it is
     * added to a container.
     */
    @NonNull
    public static TitleBarBinding3 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitleBarBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558565, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleBarBinding3 bind(@NonNull View rootView) {
        int id;
        missingId: {
            // On each null result, id holds the lookup that failed, and the throw below reports
            // it.
            id = 2131362589;
            FontTextView leftTitle = ViewBindings.findChildViewById(rootView, 2131362589);
            if (leftTitle == null) {
                break missingId;
            }

            id = 2131362591;
            FontTextView rightTitle = ViewBindings.findChildViewById(rootView, 2131362591);
            if (rightTitle == null) {
                break missingId;
            }

            id = R.id.title_bar;
            // Found as plain View because only its presence is checked here; its inner views are
            // resolved by the nested bind.
            View titleBar = ViewBindings.findChildViewById(rootView, R.id.title_bar);
            if (titleBar == null) {
                break missingId;
            }
            // Runs before bottomText is searched, so an exception from the nested bind is raised
            // even when bottomText is also missing. It propagates without the missing-id message.
            ImageTextItemBinding3 binding = ImageTextItemBinding3.bind(titleBar);

            id = 2131369472;
            FontTextView bottomText = ViewBindings.findChildViewById(rootView, 2131369472);
            if (bottomText == null) {
                break missingId;
            }

            // The root cast to LinearLayout happens only after all lookups and the nested bind
            // succeeded.
            return new TitleBarBinding3((LinearLayout) rootView, leftTitle, rightTitle, binding,
                    bottomText);
        }
        // Uses the resource's full name in the message; getResourceName throws
        // Resources.NotFoundException for an id with no entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
