/*
 * Binds a RelativeLayout-rooted layout with a back button, a poster image, a notch layout, a
 * content list, two text views and a VideoFilterView, plus the root again as bodyLayout. inflate
 * creates the tree and hands its root to bind. bind resolves seven views by id in order, takes
 * bodyLayout from the root, and throws, naming the first missing id, if any lookup fails. Several
 * of its ids match those bound in FilterScrollPageBinding, under other field names.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.baseview.BaseRecyclerView;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.npad.view.VideoFilterView;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.view.NotchRelativeLayout;

public final class NotchFilterBinding implements ViewBinding {
    /**
     * Returned by getRoot and also exposed as bodyLayout.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView btnBack;

    @NonNull
    public final FrescoImageView posterImage;

    @NonNull
    public final NotchRelativeLayout notchLayout;

    @NonNull
    public final BaseRecyclerView contentList;

    /**
     * The same object as rootView, since bind assigns the root directly.
     */
    @NonNull
    public final RelativeLayout bodyLayout;

    @NonNull
    public final FontTextView titleText;

    @NonNull
    public final FontTextView subtitleText;

    /**
     * Typed VideoFilterView, unlike the VideoFilterNPhoneView bound to the same id in
     * AppBarPageBinding and FilterScrollPageBinding. The inflated view must be of this class, or
     * the typed assignment fails.
     */
    @NonNull
    public final VideoFilterView filterView;

    private NotchFilterBinding(@NonNull RelativeLayout rootView, @NonNull ImageView btnBack,
            @NonNull FrescoImageView posterImage, @NonNull NotchRelativeLayout notchLayout,
            @NonNull BaseRecyclerView contentList, @NonNull RelativeLayout bodyLayout,
            @NonNull FontTextView titleText, @NonNull FontTextView subtitleText,
            @NonNull VideoFilterView filterView) {
        this.rootView = rootView;
        this.btnBack = btnBack;
        this.posterImage = posterImage;
        this.notchLayout = notchLayout;
        this.contentList = contentList;
        this.bodyLayout = bodyLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.filterView = filterView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotchFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root stays detached and gets no parent LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotchFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is left off so the inflater returns the layout root for bind.
        View root = inflater.inflate(2131558527, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotchFilterBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out with id naming that view, so only the first missing view
        // is reported.
        missingId: {
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            // The FilterScrollPageBinding imageOne id, bound here as posterImage.
            id = 2131364333;
            FrescoImageView posterImage = ViewBindings.findChildViewById(rootView, id);
            if (posterImage == null) {
                break missingId;
            }

            id = 2131364679;
            NotchRelativeLayout notchLayout = ViewBindings.findChildViewById(rootView, id);
            if (notchLayout == null) {
                break missingId;
            }

            id = 2131365286;
            BaseRecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
            if (contentList == null) {
                break missingId;
            }

            // Assigned from the root because findChildViewById never returns the root itself. No
            // lookup or null check happens for it.
            RelativeLayout bodyLayout = (RelativeLayout) rootView;

            // titleText and subtitleText use the ids that FilterScrollPageBinding binds as textOne
            // and textThree; the id between them is not looked up here.
            id = 2131369340;
            FontTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = 2131369342;
            FontTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = 2131369971;
            VideoFilterView filterView = ViewBindings.findChildViewById(rootView, id);
            if (filterView == null) {
                break missingId;
            }

            // The RelativeLayout cast throws ClassCastException if the root is another type;
            // bodyLayout repeats that same root.
            return new NotchFilterBinding((RelativeLayout) rootView, btnBack, posterImage,
                    notchLayout, contentList, bodyLayout, titleText, subtitleText, filterView);
        }
        // Builds the error text from the resource name of the failing id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
