/*
 * Binds the karaoke recording layout, rooted at a NotchRelativeLayout. It holds thirteen required
 * views: a title, icons, two side panels, a lyric view, a pitch view, a progress ring, and time
 * and score texts. It also holds one optional overlay. inflate and inflateAttached inflate the
 * layout detached, optionally add it to a parent, then pass the inflated root to bind. bind checks
 * each required view in a fixed order and throws on the first one missing. The overlay lookup is
 * not checked, so overlay may be null while every other field is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velreren.video.child.elrenia.ktv.record.view.KaraokeLyricView;
import com.velreren.video.child.elrenia.ktv.record.view.KaraokePitchView;
import com.velreren.video.child.elrenia.ktv.record.view.KtvProgressRing;

import org.teldetix.video.view.NotchRelativeLayout;

import com.velreren.video.child.R;

public final class KtvRecordBinding implements ViewBinding {
    /**
     * Declared as NotchRelativeLayout so the covariant getRoot returns it without a cast at call
     * sites. bind performs the one cast from View.
     */
    private final NotchRelativeLayout root;
    public final ImageView centerIcon;
    public final LinearLayout leftPanel;
    public final KtvProgressRing progressRing;
    public final ImageView playIcon;
    public final ImageView leftIcon;
    public final KaraokeLyricView lyricView;
    public final ImageView rightIcon;
    public final KaraokePitchView pitchView;
    public final TextView titleText;
    public final LinearLayout rightPanel;
    public final ImageView leftBadge;
    public final TextView timeText;
    public final TextView scoreText;
    /**
     * The only field that can be null, when the layout has no ktv_overlay view. Callers must check
     * it before use.
     */
    public final View overlay;

    private KtvRecordBinding(NotchRelativeLayout root, TextView titleText, ImageView leftIcon,
                            LinearLayout leftPanel, ImageView leftBadge, LinearLayout rightPanel,
                            ImageView rightIcon, ImageView centerIcon, KaraokeLyricView lyricView,
                            KaraokePitchView pitchView, KtvProgressRing progressRing, ImageView playIcon,
                            TextView timeText, TextView scoreText, View overlay) {
        this.root = root;
        this.titleText = titleText;
        this.leftIcon = leftIcon;
        this.leftPanel = leftPanel;
        this.leftBadge = leftBadge;
        this.rightPanel = rightPanel;
        this.rightIcon = rightIcon;
        this.centerIcon = centerIcon;
        this.lyricView = lyricView;
        this.pitchView = pitchView;
        this.progressRing = progressRing;
        this.playIcon = playIcon;
        this.timeText = timeText;
        this.scoreText = scoreText;
        this.overlay = overlay;
    }

    @Override
    public NotchRelativeLayout getRoot() {
        return root;
    }

    /**
     * A null parent means no LayoutParams are generated for the root from a parent. Nothing is
     * attached, so the caller must add getRoot() to a container itself.
     */
    public static KtvRecordBinding inflate(LayoutInflater inflater) {
        return inflateAttached(inflater, null, false);
    }

    public static KtvRecordBinding inflateAttached(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so a given parent only supplies LayoutParams for the root. The
        // returned view is therefore always the inflated root, never the parent, which is what
        // bind needs.
        View view = inflater.inflate(R.layout.layout_ktv_record, parent, false);
        // attachToParent set to true requires a non-null parent, because addView is called on it.
        // The view is added before bind runs, so it is already in the parent when bind throws.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static KtvRecordBinding bind(View view) {
        // Required lookups run from title text to score text. The first one missing throws a
        // NullPointerException naming that ID's resource name, and the remaining lookups do not
        // run.
        int id = R.id.ktv_title_text;
        TextView titleText = ViewBindings.findChildViewById(view, id);
        if (titleText == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.ktv_left_icon;
        ImageView leftIcon = ViewBindings.findChildViewById(view, id);
        if (leftIcon == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.ktv_left_panel;
        LinearLayout leftPanel = ViewBindings.findChildViewById(view, id);
        if (leftPanel == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.ktv_left_badge;
        ImageView leftBadge = ViewBindings.findChildViewById(view, id);
        if (leftBadge == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.ktv_right_panel;
        LinearLayout rightPanel = ViewBindings.findChildViewById(view, id);
        if (rightPanel == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.ktv_right_icon;
        ImageView rightIcon = ViewBindings.findChildViewById(view, id);
        if (rightIcon == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.ktv_center_icon;
        ImageView centerIcon = ViewBindings.findChildViewById(view, id);
        if (centerIcon == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.lyric_view;
        KaraokeLyricView lyricView = ViewBindings.findChildViewById(view, id);
        if (lyricView == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.pitch_view;
        // KaraokePitchView and the other custom types are reached through the same generic lookup.
        // A view with a matching ID but another class fails with ClassCastException rather than
        // the missing-view message.
        KaraokePitchView pitchView = ViewBindings.findChildViewById(view, id);
        if (pitchView == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.progress_ring;
        KtvProgressRing progressRing = ViewBindings.findChildViewById(view, id);
        if (progressRing == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.ktv_play_icon;
        ImageView playIcon = ViewBindings.findChildViewById(view, id);
        if (playIcon == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.ktv_time_text;
        TextView timeText = ViewBindings.findChildViewById(view, id);
        if (timeText == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        id = R.id.ktv_score_text;
        TextView scoreText = ViewBindings.findChildViewById(view, id);
        if (scoreText == null) {
            String missing = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missing));
        }

        // Optional view; may be absent from the layout.
        View overlay = ViewBindings.findChildViewById(view, R.id.ktv_overlay);

        // The root cast comes after all lookups. Missing views are therefore reported first, and a
        // root that is not a NotchRelativeLayout throws ClassCastException only here.
        return new KtvRecordBinding((NotchRelativeLayout) view, titleText, leftIcon, leftPanel, leftBadge,
                rightPanel, rightIcon, centerIcon, lyricView, pitchView, progressRing, playIcon,
                timeText, scoreText, overlay);
    }
}
