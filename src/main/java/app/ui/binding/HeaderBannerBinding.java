/*
 * Binds a header-banner layout, with a RelativeLayout root, to eight typed views plus a nested
 * binding for an included title-bar sub-layout. inflate creates the tree and calls bind. bind
 * searches the children in a fixed order, stopping at the first one absent. For the last id it
 * finds a plain View and hands it to NotchTitleBarBinding.bind, storing that result instead of the
 * view. Only a tree where all nine ids resolve yields an instance.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import ui.binding.NotchTitleBarBinding;

public final class HeaderBannerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final SimpleDraweeView avatar;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final SimpleDraweeView bannerImage;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final FrescoImageView posterImage;

    @NonNull
    public final ConstraintLayout footerLayout;

    @NonNull
    public final FontTextView titleText;

    @NonNull
    public final FontTextView subtitleText;

    /**
     * Holds a binding object for the included sub-layout, not a View. Callers reach its children
     * through this binding's own fields.
     */
    @NonNull
    public final NotchTitleBarBinding topBar;

    private HeaderBannerBinding(@NonNull RelativeLayout rootView, @NonNull SimpleDraweeView avatar,
            @NonNull ConstraintLayout headerLayout, @NonNull SimpleDraweeView bannerImage,
            @NonNull LinearLayout infoLayout, @NonNull FrescoImageView posterImage,
            @NonNull ConstraintLayout footerLayout, @NonNull FontTextView titleText,
            @NonNull FontTextView subtitleText, @NonNull NotchTitleBarBinding topBar) {
        this.rootView = rootView;
        this.avatar = avatar;
        this.headerLayout = headerLayout;
        this.bannerImage = bannerImage;
        this.infoLayout = infoLayout;
        this.posterImage = posterImage;
        this.footerLayout = footerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent and no attaching, so the root's layout attributes are not converted to layout
     * parameters until the caller adds it somewhere.
     */
    @NonNull
    public static HeaderBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot stays false at the inflater, and addView does the attaching when asked. A null
     * parent with attachToParent true is not supported, because addView is called on it.
     */
    @NonNull
    public static HeaderBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558562, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HeaderBannerBinding bind(@NonNull View rootView) {
        int id;
        // A null from any lookup breaks to the throw. id always holds the last id tried, so, for
        // example, a tree lacking only bannerImage reports bannerImage's id after avatar and
        // headerLayout were found.
        missingId: {
            id = 2131363292;
            SimpleDraweeView avatar = ViewBindings.findChildViewById(rootView, 2131363292);
            if (avatar == null) {
                break missingId;
            }

            id = 2131366354;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, 2131366354);
            if (headerLayout == null) {
                break missingId;
            }

            id = 2131367465;
            SimpleDraweeView bannerImage = ViewBindings.findChildViewById(rootView, 2131367465);
            if (bannerImage == null) {
                break missingId;
            }

            id = 2131367468;
            LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, 2131367468);
            if (infoLayout == null) {
                break missingId;
            }

            id = 2131368006;
            FrescoImageView posterImage = ViewBindings.findChildViewById(rootView, 2131368006);
            if (posterImage == null) {
                break missingId;
            }

            id = 2131368007;
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, 2131368007);
            if (footerLayout == null) {
                break missingId;
            }

            id = 2131368008;
            FontTextView titleText = ViewBindings.findChildViewById(rootView, 2131368008);
            if (titleText == null) {
                break missingId;
            }

            id = 2131368025;
            FontTextView subtitleText = ViewBindings.findChildViewById(rootView, 2131368025);
            if (subtitleText == null) {
                break missingId;
            }

            // The included sub-layout is matched by the id on its include tag, using a named
            // constant from an imported R class.
            id = R.id.top_bar;
            // Looked up as plain View because only its existence is checked here; its children are
            // resolved by the nested bind.
            View topBar = ViewBindings.findChildViewById(rootView, R.id.top_bar);
            if (topBar == null) {
                break missingId;
            }
            // Runs only after topBar was found. Any exception thrown by the nested bind leaves
            // this method directly and does not pass through the missing-id message below.
            NotchTitleBarBinding binding = NotchTitleBarBinding.bind(topBar);

            // The root is cast to RelativeLayout only here, after every lookup and the nested bind
            // succeeded.
            return new HeaderBannerBinding((RelativeLayout) rootView, avatar, headerLayout,
                    bannerImage, infoLayout, posterImage, footerLayout, titleText, subtitleText,
                    binding);
        }
        // Names the absent view by its resource name. An id with no entry makes getResourceName
        // throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
