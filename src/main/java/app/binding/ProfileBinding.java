/*
 * Binds a profile view, rooted at a RelativeLayout, to typed fields for its avatar, name and level
 * text, badge, cover and background images, two stats rows and four count texts. Both inflate
 * overloads build the view from R.layout.profile and pass it to bind. Every looked-up child is
 * required and produces a NullPointerException naming its id when missing. One field, actionBar,
 * is not looked up at all; it is the root view itself.
 */
package app.binding;

import com.velreren.video.child.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ProfileBinding implements ViewBinding {
    private final RelativeLayout root;
    public final ImageView avatar;
    /**
     * Resolved through R.id.top_view, not an id that matches the field name; the same id appears
     * in DetailPageBinding2 for an ImageView, so each layout must give it the class its binding
     * expects.
     */
    public final FontTextView nameText;
    public final FontTextView levelText;
    public final ImageView badge;
    public final FrescoImageView coverImage;
    public final FrescoImageView backgroundImage;
    public final LinearLayout statsRowA;
    public final LinearLayout statsRowB;
    /**
     * Holds the root view, not a child. root and actionBar always reference the same
     * RelativeLayout instance.
     */
    public final RelativeLayout actionBar;
    public final FontTextView followText;
    public final FontTextView fansText;
    public final FontTextView workText;
    /**
     * Filled from R.id.info_text rather than an id that matches the field name.
     */
    public final FontTextView likeText;

    private ProfileBinding(RelativeLayout root, ImageView avatar, FontTextView nameText, FontTextView levelText, ImageView badge, FrescoImageView coverImage, FrescoImageView backgroundImage, LinearLayout statsRowA, LinearLayout statsRowB, RelativeLayout actionBar, FontTextView followText, FontTextView fansText, FontTextView workText, FontTextView likeText) {
        this.root = root;
        this.avatar = avatar;
        this.nameText = nameText;
        this.levelText = levelText;
        this.badge = badge;
        this.coverImage = coverImage;
        this.backgroundImage = backgroundImage;
        this.statsRowA = statsRowA;
        this.statsRowB = statsRowB;
        this.actionBar = actionBar;
        this.followText = followText;
        this.fansText = fansText;
        this.workText = workText;
        this.likeText = likeText;
    }

    /**
     * Lookups run in field order, so the first absent id in that sequence is the one named in the
     * exception. FontTextView and FrescoImageView fields need views of exactly those classes (or
     * subclasses); otherwise the assignment throws ClassCastException.
     */
    public static ProfileBinding bind(View rootView) {
        final int id_avatar = R.id.avatar;
        ImageView avatar = ViewBindings.findChildViewById(rootView, id_avatar);
        if (avatar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_avatar));
        }
        final int id_top_view = R.id.top_view;
        FontTextView nameText = ViewBindings.findChildViewById(rootView, id_top_view);
        if (nameText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_top_view));
        }
        final int id_level_text = R.id.level_text;
        FontTextView levelText = ViewBindings.findChildViewById(rootView, id_level_text);
        if (levelText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_level_text));
        }
        final int id_profile_badge = R.id.profile_badge;
        ImageView badge = ViewBindings.findChildViewById(rootView, id_profile_badge);
        if (badge == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_profile_badge));
        }
        final int id_profile_cover = R.id.profile_cover;
        FrescoImageView coverImage = ViewBindings.findChildViewById(rootView, id_profile_cover);
        if (coverImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_profile_cover));
        }
        final int id_background_image = R.id.background_image;
        FrescoImageView backgroundImage = ViewBindings.findChildViewById(rootView, id_background_image);
        if (backgroundImage == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_background_image));
        }
        final int id_stats_row_a = R.id.stats_row_a;
        LinearLayout statsRowA = ViewBindings.findChildViewById(rootView, id_stats_row_a);
        if (statsRowA == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_stats_row_a));
        }
        final int id_stats_row_b = R.id.stats_row_b;
        LinearLayout statsRowB = ViewBindings.findChildViewById(rootView, id_stats_row_b);
        if (statsRowB == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_stats_row_b));
        }
        // The root is cast here, mid-sequence. A non-RelativeLayout root throws ClassCastException
        // only after the eight checks from avatar to statsRowB pass, and before followText is
        // looked up.
        RelativeLayout actionBar = (RelativeLayout) rootView;
        final int id_follow_text = R.id.follow_text;
        FontTextView followText = ViewBindings.findChildViewById(rootView, id_follow_text);
        if (followText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_follow_text));
        }
        final int id_fans_text = R.id.fans_text;
        FontTextView fansText = ViewBindings.findChildViewById(rootView, id_fans_text);
        if (fansText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_fans_text));
        }
        final int id_work_text = R.id.work_text;
        FontTextView workText = ViewBindings.findChildViewById(rootView, id_work_text);
        if (workText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_work_text));
        }
        final int id_info_text = R.id.info_text;
        FontTextView likeText = ViewBindings.findChildViewById(rootView, id_info_text);
        if (likeText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id_info_text));
        }
        // The root is cast again here and passed as root, while actionBar carries the earlier cast
        // of the same view.
        return new ProfileBinding((RelativeLayout) rootView, avatar, nameText, levelText, badge, coverImage, backgroundImage, statsRowA, statsRowB, actionBar, followText, fansText, workText, likeText);
    }

    public static ProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the profile root is returned; addView runs only when
     * attachToParent is true, which needs a non-null parent. bind runs afterwards, so a lookup
     * failure happens after the view is already in parent.
     */
    public static ProfileBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.profile, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    /**
     * Returns the RelativeLayout root; it is the same object exposed as actionBar.
     */
    @Override
    public RelativeLayout getRoot() {
        return root;
    }

}
