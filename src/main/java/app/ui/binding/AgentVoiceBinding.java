/*
 * Holds typed references to the 23 required child views of the agent_voice_activity layout plus
 * its ConstraintLayout root, so callers reach each view through a field instead of repeated
 * lookups. Creation runs one way: either inflate overload builds the view tree and hands it to
 * bind, which looks up every child by resource ID in a fixed order and only then calls the private
 * constructor. Because the constructor is reached only after every lookup has returned a view, a
 * binding never holds a null field. A missing view ends in an exception that names the first one
 * not found. Every field is final and set once, so the binding does not change after creation.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.agent.view.AgentRoleGoldPlatView;
import com.velreren.video.child.agent.view.BlurRoundedCornerView;
import com.velreren.video.child.agent.view.BottomArcBlurView;
import com.velreren.video.child.agent.view.VoiceRecordButton;
import com.velreren.video.child.agent.view.VoiceRecordingView;
import com.velreren.video.child.imageloader.FrescoImageView;

import org.teldetix.video.view.AlwaysMarqueeTextView;

/**
 * Implements ViewBinding so code written against that interface can reach the root through
 * getRoot; each public field points into the same inflated tree as that root.
 */
public final class AgentVoiceBinding implements ViewBinding {
    /**
     * The public fields are filled from the lookups in bind; their declaration order differs from
     * the constructor and lookup order, which has no effect because each one is assigned by name.
     */
    public final ImageView arrowIcon;
    public final FrescoImageView avatarImage;
    public final FrescoImageView bgImage;
    public final BottomArcBlurView arcBlurView;
    public final ImageView btnBack;
    public final BlurRoundedCornerView bottomCornerBlur;
    public final BlurRoundedCornerView topCornerBlur;
    public final FrescoImageView roleImage;
    public final AlwaysMarqueeTextView marqueeText;
    public final TextView hintText;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ConstraintLayout topLayout;
    public final RecyclerView roleList;
    public final RecyclerView goldList;
    public final ConstraintLayout recordLayout;
    public final ConstraintLayout recordingLayout;
    public final VoiceRecordButton recordButton;
    public final VoiceRecordingView recordingView;
    /**
     * The view that was passed to bind, already cast to ConstraintLayout; it is kept private and
     * exposed only through getRoot.
     */
    private final ConstraintLayout rootView;
    public final ImageView coverIcon;
    public final ImageView micIcon;
    public final ImageView waveIcon;
    public final AgentRoleGoldPlatView goldPlatView;

    /**
     * Purely positional: each argument is stored in the field of the same name. Several parameters
     * share a type (five ImageViews, three FrescoImageViews, two RecyclerViews, three
     * ConstraintLayouts besides the root, two BlurRoundedCornerViews, and the TextViews title,
     * subtitle and hint). Swapping two of them in the call from bind still compiles and silently
     * wires the wrong view, so keep that call's argument order matched to this list.
     */
    private AgentVoiceBinding(ConstraintLayout rootView, AgentRoleGoldPlatView goldPlatView, ImageView btnBack,
                              ImageView coverIcon, ImageView micIcon, ImageView waveIcon, ImageView arrowIcon,
                              FrescoImageView avatarImage, FrescoImageView bgImage,
                              RecyclerView roleList, RecyclerView goldList, ConstraintLayout topLayout,
                              ConstraintLayout recordLayout, ConstraintLayout recordingLayout, FrescoImageView roleImage,
                              BottomArcBlurView arcBlurView, BlurRoundedCornerView topCornerBlur,
                              BlurRoundedCornerView bottomCornerBlur, TextView titleText, TextView subtitleText,
                              AlwaysMarqueeTextView marqueeText, TextView hintText, VoiceRecordButton recordButton,
                              VoiceRecordingView recordingView) {
        this.rootView = rootView;
        this.goldPlatView = goldPlatView;
        this.btnBack = btnBack;
        this.coverIcon = coverIcon;
        this.micIcon = micIcon;
        this.waveIcon = waveIcon;
        this.arrowIcon = arrowIcon;
        this.avatarImage = avatarImage;
        this.bgImage = bgImage;
        this.roleList = roleList;
        this.goldList = goldList;
        this.topLayout = topLayout;
        this.recordLayout = recordLayout;
        this.recordingLayout = recordingLayout;
        this.roleImage = roleImage;
        this.arcBlurView = arcBlurView;
        this.topCornerBlur = topCornerBlur;
        this.bottomCornerBlur = bottomCornerBlur;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.marqueeText = marqueeText;
        this.hintText = hintText;
        this.recordButton = recordButton;
        this.recordingView = recordingView;
    }

    /**
     * Covariant override of ViewBinding.getRoot that returns the root narrowed to
     * ConstraintLayout, so callers need no cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attaching, so the root is inflated without parent
     * LayoutParams; layout_width, layout_height and similar root attributes take effect only once
     * the view is added to a parent.
     */
    public static AgentVoiceBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static AgentVoiceBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, so the returned view is the layout's own root
        // rather than the parent. When parent is non-null it still supplies LayoutParams for that
        // root.
        View root = inflater.inflate(R.layout.agent_voice_activity, parent, false);
        // Attaching is done by hand so the value passed on is the inflated root in both cases;
        // parent must be non-null whenever attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after the root has been added, so if a child is missing the exception is
        // thrown while the root stays attached to parent.
        return bind(root);
    }

    /**
     * Each lookup goes through ViewBindings.findChildViewById, which searches below rootView and
     * does not match rootView itself. The nested ifs run the lookups in a fixed order, and the
     * first null skips all the remaining ones and falls through to the throw.
     */
    public static AgentVoiceBinding bind(View rootView) {
        // id always holds the ID of the lookup in progress, so the final throw can name exactly
        // the view that was not found. Example: if agent_gold_plat_view and btn_back exist but
        // cover_icon does not, id was last set to R.id.cover_icon, the message names cover_icon,
        // and mic_icon and every later ID are never checked.
        int id = R.id.agent_gold_plat_view;
        // The result is typed by the variable it is assigned to; a view with the right ID but an
        // incompatible class fails here with ClassCastException, not with the missing-view
        // message.
        AgentRoleGoldPlatView goldPlatView = ViewBindings.findChildViewById(rootView, R.id.agent_gold_plat_view);
        if (goldPlatView != null) {
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, R.id.btn_back);
            if (btnBack != null) {
                id = R.id.cover_icon;
                ImageView coverIcon = ViewBindings.findChildViewById(rootView, R.id.cover_icon);
                if (coverIcon != null) {
                    id = R.id.mic_icon;
                    ImageView micIcon = ViewBindings.findChildViewById(rootView, R.id.mic_icon);
                    if (micIcon != null) {
                        id = R.id.wave_icon;
                        ImageView waveIcon = ViewBindings.findChildViewById(rootView, R.id.wave_icon);
                        if (waveIcon != null) {
                            id = R.id.arrow_icon;
                            ImageView arrowIcon = ViewBindings.findChildViewById(rootView, R.id.arrow_icon);
                            if (arrowIcon != null) {
                                id = R.id.avatar_image;
                                FrescoImageView avatarImage = ViewBindings.findChildViewById(rootView, R.id.avatar_image);
                                if (avatarImage != null) {
                                    id = R.id.bg_image;
                                    FrescoImageView bgImage = ViewBindings.findChildViewById(rootView, R.id.bg_image);
                                    if (bgImage != null) {
                                        id = R.id.role_list;
                                        RecyclerView roleList = ViewBindings.findChildViewById(rootView, R.id.role_list);
                                        if (roleList != null) {
                                            id = R.id.gold_list;
                                            RecyclerView goldList = ViewBindings.findChildViewById(rootView, R.id.gold_list);
                                            if (goldList != null) {
                                                id = R.id.agent_top_layout;
                                                ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, R.id.agent_top_layout);
                                                if (topLayout != null) {
                                                    id = R.id.record_layout;
                                                    ConstraintLayout recordLayout = ViewBindings.findChildViewById(rootView, R.id.record_layout);
                                                    if (recordLayout != null) {
                                                        id = R.id.recording_layout;
                                                        ConstraintLayout recordingLayout = ViewBindings.findChildViewById(rootView, R.id.recording_layout);
                                                        if (recordingLayout != null) {
                                                            id = R.id.role_image;
                                                            FrescoImageView roleImage = ViewBindings.findChildViewById(rootView, R.id.role_image);
                                                            if (roleImage != null) {
                                                                id = R.id.arc_blur_view;
                                                                BottomArcBlurView arcBlurView = ViewBindings.findChildViewById(rootView, R.id.arc_blur_view);
                                                                if (arcBlurView != null) {
                                                                    id = R.id.top_corner_blur;
                                                                    BlurRoundedCornerView topCornerBlur = ViewBindings.findChildViewById(rootView, R.id.top_corner_blur);
                                                                    if (topCornerBlur != null) {
                                                                        id = R.id.bottom_corner_blur;
                                                                        BlurRoundedCornerView bottomCornerBlur = ViewBindings.findChildViewById(rootView, R.id.bottom_corner_blur);
                                                                        if (bottomCornerBlur != null) {
                                                                            id = R.id.title_text;
                                                                            TextView titleText = ViewBindings.findChildViewById(rootView, R.id.title_text);
                                                                            if (titleText != null) {
                                                                                id = R.id.subtitle_text;
                                                                                TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
                                                                                if (subtitleText != null) {
                                                                                    id = R.id.marquee_text;
                                                                                    AlwaysMarqueeTextView marqueeText = ViewBindings.findChildViewById(rootView, R.id.marquee_text);
                                                                                    if (marqueeText != null) {
                                                                                        id = R.id.hint_text;
                                                                                        TextView hintText = ViewBindings.findChildViewById(rootView, R.id.hint_text);
                                                                                        if (hintText != null) {
                                                                                            id = R.id.record_button;
                                                                                            VoiceRecordButton recordButton = ViewBindings.findChildViewById(rootView, R.id.record_button);
                                                                                            if (recordButton != null) {
                                                                                                id = R.id.recording_view;
                                                                                                VoiceRecordingView recordingView = ViewBindings.findChildViewById(rootView, R.id.recording_view);
                                                                                                if (recordingView != null) {
                                                                                                    // Reached only when all 23 lookups returned a view.
                                                                                                    // The cast requires the inflated root itself to be a
                                                                                                    // ConstraintLayout; any other root type throws
                                                                                                    // ClassCastException even though every child was
                                                                                                    // found.
                                                                                                    return new AgentVoiceBinding(
                                                                                                            (ConstraintLayout) rootView, goldPlatView, btnBack, coverIcon, micIcon,
                                                                                                            waveIcon, arrowIcon, avatarImage, bgImage, roleList, goldList,
                                                                                                            topLayout, recordLayout, recordingLayout, roleImage, arcBlurView,
                                                                                                            topCornerBlur, bottomCornerBlur, titleText, subtitleText,
                                                                                                            marqueeText, hintText, recordButton, recordingView);
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached by falling out of whichever if failed first. getResourceName turns the numeric
        // ID held in id into its full resource name of package, type and entry, so the message
        // identifies the missing view by name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
