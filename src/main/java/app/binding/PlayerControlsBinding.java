/*
 * Binds the player_controls layout, whose root must be a ConstraintLayout, to typed fields for
 * playback controls and for a second group of preview, progress, tag and button views. bind
 * resolves the first group through nested null checks and the second through a labeled block left
 * with break. Every failure, in either group, reaches the same throw, which names the ID held in
 * id at that moment. Lookups stop at the first missing view, so one call reports only one absent
 * ID. Both inflate overloads end in bind, and getRoot returns the cast root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.teldetix.video.view.RoundRelativeLayout;

import com.velreren.video.child.R;

public final class PlayerControlsBinding implements ViewBinding {
    /**
     * The layout's top view after the ConstraintLayout cast in bind; the same object is also
     * stored in bottomPanel.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * Found under R.id.top_panel, the first lookup; the root is cast only after it is found, so a
     * layout without top_panel fails with the missing-view error before any cast.
     */
    @NonNull
    public final ConstraintLayout topPanel;
    /**
     * Not looked up by ID: bind assigns the root itself, so any change made through bottomPanel,
     * such as hiding it, applies to the whole layout.
     */
    @NonNull
    public final ConstraintLayout bottomPanel;
    /**
     * playIcon and pauseIcon come from separate IDs, play_icon then pause_icon, and both must
     * exist.
     */
    @NonNull
    public final ImageView playIcon;
    @NonNull
    public final ImageView pauseIcon;
    /**
     * nextIcon (next_icon) is checked before prevIcon (prev_icon); if both are missing, the error
     * names next_icon.
     */
    @NonNull
    public final ImageView nextIcon;
    @NonNull
    public final ImageView prevIcon;
    /**
     * From control_panel, a ConstraintLayout distinct from the root.
     */
    @NonNull
    public final ConstraintLayout controlPanel;
    /**
     * From progress_frame; this is a different view from layoutProgress, which has its own ID in
     * the second group.
     */
    @NonNull
    public final FrameLayout progressFrame;
    /**
     * From episode_scroll, a HorizontalScrollView; episodeList is a separate RecyclerView lookup
     * further on.
     */
    @NonNull
    public final HorizontalScrollView episodeScroll;
    /**
     * lockIcon, fullscreenIcon and danmakuIcon are ImageView lookups in that order; if a view
     * under one of these IDs has another class, the generic lookup result fails its cast at the
     * assignment in bind with ClassCastException.
     */
    @NonNull
    public final ImageView lockIcon;
    @NonNull
    public final ImageView fullscreenIcon;
    @NonNull
    public final ImageView danmakuIcon;
    /**
     * From overlay_frame, checked right after danmaku_icon.
     */
    @NonNull
    public final FrameLayout overlayFrame;
    @NonNull
    public final LinearLayout sideBar;
    /**
     * Typed as RoundRelativeLayout, so the view under round_panel must be that class or a
     * subclass.
     */
    @NonNull
    public final RoundRelativeLayout roundPanel;
    @NonNull
    public final ConstraintLayout hintPanel;
    @NonNull
    public final RelativeLayout tipLayout;
    @NonNull
    public final RecyclerView episodeList;
    @NonNull
    public final LinearLayout actionBar;
    /**
     * Not a single view but a NotchBinding built from the player_notch_layout subtree;
     * ListPageBinding builds the same type from notch_layout instead.
     */
    @NonNull
    public final NotchBinding includedBinding;
    /**
     * titleText and timeText are plain TextViews from title_text and time_text.
     */
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView timeText;
    /**
     * gestureView and touchView are typed only as View, so any view class under gesture_view and
     * touch_view is accepted.
     */
    @NonNull
    public final View gestureView;
    @NonNull
    public final View touchView;

    // The AI creation screen's own views, looked up after the player controls.
    @NonNull
    public final IncludedLayoutBinding titleBar;

    /**
     * From qy_video_host_view, the second lookup of the later group, right after title_bar.
     */
    @NonNull
    public final RelativeLayout qyVideoHostView;

    /**
     * From cl_content, a ConstraintLayout separate from both the root and controlPanel.
     */
    @NonNull
    public final ConstraintLayout clContent;

    /**
     * flPreviewContainer, layoutPreviewCard and layoutPlayerFrame are FrameLayouts looked up in
     * that order; the error names the first one absent.
     */
    @NonNull
    public final FrameLayout flPreviewContainer;

    @NonNull
    public final FrameLayout layoutPreviewCard;

    @NonNull
    public final FrameLayout layoutPlayerFrame;

    /**
     * From layout_bottom_bar, a LinearLayout.
     */
    @NonNull
    public final LinearLayout layoutBottomBar;

    /**
     * From layout_progress; distinct from progressFrame, which comes from progress_frame.
     */
    @NonNull
    public final FrameLayout layoutProgress;

    /**
     * viewProgressTrack and viewProgressFill are typed as View, from view_progress_track then
     * view_progress_fill.
     */
    @NonNull
    public final View viewProgressTrack;

    @NonNull
    public final View viewProgressFill;

    /**
     * tvCurrentTime and tvTotalTime are TextViews from tv_current_time and tv_total_time.
     */
    @NonNull
    public final TextView tvCurrentTime;

    @NonNull
    public final TextView tvTotalTime;

    /**
     * From rv_lines_preview; ivLinesPreviewScrollbar is the next lookup after it.
     */
    @NonNull
    public final RecyclerView rvLinesPreview;

    @NonNull
    public final ImageView ivLinesPreviewScrollbar;

    /**
     * From hs_selected_tags, a HorizontalScrollView.
     */
    @NonNull
    public final HorizontalScrollView hsSelectedTags;

    /**
     * Typed as LinearLayout, so the view under rv_selected_tags must be a LinearLayout or a
     * subclass.
     */
    @NonNull
    public final LinearLayout rvSelectedTags;

    /**
     * btnAiScript, btnVoice and btnDialect are typed as View, so any view class under
     * btn_ai_script, btn_voice and btn_dialect is accepted.
     */
    @NonNull
    public final View btnAiScript;

    @NonNull
    public final View btnVoice;

    @NonNull
    public final View btnDialect;

    /**
     * From iv_generate_video, the final lookup; if every earlier view exists but this one does
     * not, the error names iv_generate_video.
     */
    @NonNull
    public final ImageView ivGenerateVideo;

    /**
     * Only bind calls this. It stores each reference as given, and root and bottomPanel receive
     * the same object.
     */
    private PlayerControlsBinding(@NonNull ConstraintLayout root,
            @NonNull ConstraintLayout topPanel,
            @NonNull ConstraintLayout bottomPanel,
            @NonNull ImageView playIcon,
            @NonNull ImageView pauseIcon,
            @NonNull ImageView nextIcon,
            @NonNull ImageView prevIcon,
            @NonNull ConstraintLayout controlPanel,
            @NonNull FrameLayout progressFrame,
            @NonNull HorizontalScrollView episodeScroll,
            @NonNull ImageView lockIcon,
            @NonNull ImageView fullscreenIcon,
            @NonNull ImageView danmakuIcon,
            @NonNull FrameLayout overlayFrame,
            @NonNull LinearLayout sideBar,
            @NonNull RoundRelativeLayout roundPanel,
            @NonNull ConstraintLayout hintPanel,
            @NonNull RelativeLayout tipLayout,
            @NonNull RecyclerView episodeList,
            @NonNull LinearLayout actionBar,
            @NonNull NotchBinding includedBinding,
            @NonNull TextView titleText,
            @NonNull TextView timeText,
            @NonNull View gestureView,
            @NonNull View touchView,
            @NonNull IncludedLayoutBinding titleBar,
            @NonNull RelativeLayout qyVideoHostView,
            @NonNull ConstraintLayout clContent,
            @NonNull FrameLayout flPreviewContainer,
            @NonNull FrameLayout layoutPreviewCard,
            @NonNull FrameLayout layoutPlayerFrame,
            @NonNull LinearLayout layoutBottomBar,
            @NonNull FrameLayout layoutProgress,
            @NonNull View viewProgressTrack,
            @NonNull View viewProgressFill,
            @NonNull TextView tvCurrentTime,
            @NonNull TextView tvTotalTime,
            @NonNull RecyclerView rvLinesPreview,
            @NonNull ImageView ivLinesPreviewScrollbar,
            @NonNull HorizontalScrollView hsSelectedTags,
            @NonNull LinearLayout rvSelectedTags,
            @NonNull View btnAiScript,
            @NonNull View btnVoice,
            @NonNull View btnDialect,
            @NonNull ImageView ivGenerateVideo) {
        this.root = root;
        this.topPanel = topPanel;
        this.bottomPanel = bottomPanel;
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
        this.nextIcon = nextIcon;
        this.prevIcon = prevIcon;
        this.controlPanel = controlPanel;
        this.progressFrame = progressFrame;
        this.episodeScroll = episodeScroll;
        this.lockIcon = lockIcon;
        this.fullscreenIcon = fullscreenIcon;
        this.danmakuIcon = danmakuIcon;
        this.overlayFrame = overlayFrame;
        this.sideBar = sideBar;
        this.roundPanel = roundPanel;
        this.hintPanel = hintPanel;
        this.tipLayout = tipLayout;
        this.episodeList = episodeList;
        this.actionBar = actionBar;
        this.includedBinding = includedBinding;
        this.titleText = titleText;
        this.timeText = timeText;
        this.gestureView = gestureView;
        this.touchView = touchView;
        this.titleBar = titleBar;
        this.qyVideoHostView = qyVideoHostView;
        this.clContent = clContent;
        this.flPreviewContainer = flPreviewContainer;
        this.layoutPreviewCard = layoutPreviewCard;
        this.layoutPlayerFrame = layoutPlayerFrame;
        this.layoutBottomBar = layoutBottomBar;
        this.layoutProgress = layoutProgress;
        this.viewProgressTrack = viewProgressTrack;
        this.viewProgressFill = viewProgressFill;
        this.tvCurrentTime = tvCurrentTime;
        this.tvTotalTime = tvTotalTime;
        this.rvLinesPreview = rvLinesPreview;
        this.ivLinesPreviewScrollbar = ivLinesPreviewScrollbar;
        this.hsSelectedTags = hsSelectedTags;
        this.rvSelectedTags = rvSelectedTags;
        this.btnAiScript = btnAiScript;
        this.btnVoice = btnVoice;
        this.btnDialect = btnDialect;
        this.ivGenerateVideo = ivGenerateVideo;
    }

    /**
     * Binds the provided view.
     *
     * @throws NullPointerException When this binding finds any missing mandatory view.
     */
    @NonNull
    public static PlayerControlsBinding bind(@NonNull View view) {
        // id is reassigned before every lookup and read only by the throw at the end, which is how
        // that message names whichever lookup failed.
        int id = R.id.top_panel;
        ConstraintLayout topPanel = ViewBindings.findChildViewById(view, id);
        if (topPanel != null) {
            // Cast only after top_panel is found; a root that is not a ConstraintLayout throws
            // ClassCastException here rather than the missing-view error.
            ConstraintLayout root = (ConstraintLayout) view;
            // The root view is also exposed as bottomPanel
            ConstraintLayout bottomPanel = root;
            // From here on, each view that is found opens one more nested block; a null skips
            // every remaining block and falls through to the throw.
            id = R.id.play_icon;
            ImageView playIcon = ViewBindings.findChildViewById(view, id);
            if (playIcon != null) {
                id = R.id.pause_icon;
                ImageView pauseIcon = ViewBindings.findChildViewById(view, id);
                if (pauseIcon != null) {
                    id = R.id.next_icon;
                    ImageView nextIcon = ViewBindings.findChildViewById(view, id);
                    if (nextIcon != null) {
                        id = R.id.prev_icon;
                        ImageView prevIcon = ViewBindings.findChildViewById(view, id);
                        if (prevIcon != null) {
                            id = R.id.control_panel;
                            ConstraintLayout controlPanel = ViewBindings.findChildViewById(view, id);
                            if (controlPanel != null) {
                                id = R.id.progress_frame;
                                FrameLayout progressFrame = ViewBindings.findChildViewById(view, id);
                                if (progressFrame != null) {
                                    id = R.id.episode_scroll;
                                    HorizontalScrollView episodeScroll = ViewBindings.findChildViewById(view, id);
                                    if (episodeScroll != null) {
                                        id = R.id.lock_icon;
                                        ImageView lockIcon = ViewBindings.findChildViewById(view, id);
                                        if (lockIcon != null) {
                                            id = R.id.fullscreen_icon;
                                            ImageView fullscreenIcon = ViewBindings.findChildViewById(view, id);
                                            if (fullscreenIcon != null) {
                                                id = R.id.danmaku_icon;
                                                ImageView danmakuIcon = ViewBindings.findChildViewById(view, id);
                                                if (danmakuIcon != null) {
                                                    id = R.id.overlay_frame;
                                                    FrameLayout overlayFrame = ViewBindings.findChildViewById(view, id);
                                                    if (overlayFrame != null) {
                                                        id = R.id.side_bar;
                                                        LinearLayout sideBar = ViewBindings.findChildViewById(view, id);
                                                        if (sideBar != null) {
                                                            id = R.id.round_panel;
                                                            RoundRelativeLayout roundPanel = ViewBindings.findChildViewById(view, id);
                                                            if (roundPanel != null) {
                                                                id = R.id.hint_panel;
                                                                ConstraintLayout hintPanel = ViewBindings.findChildViewById(view, id);
                                                                if (hintPanel != null) {
                                                                    id = R.id.tip_layout;
                                                                    RelativeLayout tipLayout = ViewBindings.findChildViewById(view, id);
                                                                    if (tipLayout != null) {
                                                                        id = R.id.episode_list;
                                                                        RecyclerView episodeList = ViewBindings.findChildViewById(view, id);
                                                                        if (episodeList != null) {
                                                                            id = R.id.action_bar;
                                                                            LinearLayout actionBar = ViewBindings.findChildViewById(view, id);
                                                                            if (actionBar != null) {
                                                                                id = R.id.player_notch_layout;
                                                                                View includedBindingView = ViewBindings.findChildViewById(view, id);
                                                                                if (includedBindingView != null) {
                                                                                    // The player_notch_layout subtree is turned into a
                                                                                    // NotchBinding by NotchBinding.bind before
                                                                                    // title_text is looked up.
                                                                                    NotchBinding includedBinding = NotchBinding.bind(includedBindingView);
                                                                                    id = R.id.title_text;
                                                                                    TextView titleText = ViewBindings.findChildViewById(view, id);
                                                                                    if (titleText != null) {
                                                                                        id = R.id.time_text;
                                                                                        TextView timeText = ViewBindings.findChildViewById(view, id);
                                                                                        if (timeText != null) {
                                                                                            id = R.id.gesture_view;
                                                                                            View gestureView = ViewBindings.findChildViewById(view, id);
                                                                                            if (gestureView != null) {
                                                                                                id = R.id.touch_view;
                                                                                                View touchView = ViewBindings.findChildViewById(view, id);
                                                                                                if (touchView != null) {
                                                                                                    // A labeled block replaces deeper nesting for the
                                                                                                    // remaining lookups. break missing leaves the block,
                                                                                                    // the enclosing ifs have nothing after it, and
                                                                                                    // control reaches the same throw as a failed nested
                                                                                                    // check, with id still naming the failed lookup. For
                                                                                                    // example, a layout with every player control but no
                                                                                                    // cl_content breaks out with id equal to
                                                                                                    // R.id.cl_content.
                                                                                                    missing: {
                                                                                                    id = R.id.title_bar;
                                                                                                    View titleBarView = ViewBindings.findChildViewById(view, id);
                                                                                                    if (titleBarView == null) break missing;
                                                                                                    // title_bar becomes an IncludedLayoutBinding through
                                                                                                    // IncludedLayoutBinding.bind, not a plain view.
                                                                                                    IncludedLayoutBinding titleBar = IncludedLayoutBinding.bind(titleBarView);
                                                                                                    id = R.id.qy_video_host_view;
                                                                                                    RelativeLayout qyVideoHostView = ViewBindings.findChildViewById(view, id);
                                                                                                    if (qyVideoHostView == null) break missing;
                                                                                                    id = R.id.cl_content;
                                                                                                    ConstraintLayout clContent = ViewBindings.findChildViewById(view, id);
                                                                                                    if (clContent == null) break missing;
                                                                                                    id = R.id.fl_preview_container;
                                                                                                    FrameLayout flPreviewContainer = ViewBindings.findChildViewById(view, id);
                                                                                                    if (flPreviewContainer == null) break missing;
                                                                                                    id = R.id.layout_preview_card;
                                                                                                    FrameLayout layoutPreviewCard = ViewBindings.findChildViewById(view, id);
                                                                                                    if (layoutPreviewCard == null) break missing;
                                                                                                    id = R.id.layout_player_frame;
                                                                                                    FrameLayout layoutPlayerFrame = ViewBindings.findChildViewById(view, id);
                                                                                                    if (layoutPlayerFrame == null) break missing;
                                                                                                    id = R.id.layout_bottom_bar;
                                                                                                    LinearLayout layoutBottomBar = ViewBindings.findChildViewById(view, id);
                                                                                                    if (layoutBottomBar == null) break missing;
                                                                                                    id = R.id.layout_progress;
                                                                                                    FrameLayout layoutProgress = ViewBindings.findChildViewById(view, id);
                                                                                                    if (layoutProgress == null) break missing;
                                                                                                    id = R.id.view_progress_track;
                                                                                                    View viewProgressTrack = ViewBindings.findChildViewById(view, id);
                                                                                                    if (viewProgressTrack == null) break missing;
                                                                                                    id = R.id.view_progress_fill;
                                                                                                    View viewProgressFill = ViewBindings.findChildViewById(view, id);
                                                                                                    if (viewProgressFill == null) break missing;
                                                                                                    id = R.id.tv_current_time;
                                                                                                    TextView tvCurrentTime = ViewBindings.findChildViewById(view, id);
                                                                                                    if (tvCurrentTime == null) break missing;
                                                                                                    id = R.id.tv_total_time;
                                                                                                    TextView tvTotalTime = ViewBindings.findChildViewById(view, id);
                                                                                                    if (tvTotalTime == null) break missing;
                                                                                                    id = R.id.rv_lines_preview;
                                                                                                    RecyclerView rvLinesPreview = ViewBindings.findChildViewById(view, id);
                                                                                                    if (rvLinesPreview == null) break missing;
                                                                                                    id = R.id.iv_lines_preview_scrollbar;
                                                                                                    ImageView ivLinesPreviewScrollbar = ViewBindings.findChildViewById(view, id);
                                                                                                    if (ivLinesPreviewScrollbar == null) break missing;
                                                                                                    id = R.id.hs_selected_tags;
                                                                                                    HorizontalScrollView hsSelectedTags = ViewBindings.findChildViewById(view, id);
                                                                                                    if (hsSelectedTags == null) break missing;
                                                                                                    id = R.id.rv_selected_tags;
                                                                                                    LinearLayout rvSelectedTags = ViewBindings.findChildViewById(view, id);
                                                                                                    if (rvSelectedTags == null) break missing;
                                                                                                    id = R.id.btn_ai_script;
                                                                                                    View btnAiScript = ViewBindings.findChildViewById(view, id);
                                                                                                    if (btnAiScript == null) break missing;
                                                                                                    id = R.id.btn_voice;
                                                                                                    View btnVoice = ViewBindings.findChildViewById(view, id);
                                                                                                    if (btnVoice == null) break missing;
                                                                                                    id = R.id.btn_dialect;
                                                                                                    View btnDialect = ViewBindings.findChildViewById(view, id);
                                                                                                    if (btnDialect == null) break missing;
                                                                                                    id = R.id.iv_generate_video;
                                                                                                    ImageView ivGenerateVideo = ViewBindings.findChildViewById(view, id);
                                                                                                    if (ivGenerateVideo == null) break missing;
                                                                                                    // Reached only when every lookup succeeds. The
                                                                                                    // argument order must match the constructor's
                                                                                                    // parameters, and root and bottomPanel here are the
                                                                                                    // same object.
                                                                                                    return new PlayerControlsBinding(root, topPanel, bottomPanel, playIcon, pauseIcon, nextIcon, prevIcon, controlPanel, progressFrame, episodeScroll, lockIcon, fullscreenIcon, danmakuIcon, overlayFrame, sideBar, roundPanel, hintPanel, tipLayout, episodeList, actionBar, includedBinding, titleText, timeText, gestureView, touchView,
                                                                                                            titleBar, qyVideoHostView, clContent, flPreviewContainer, layoutPreviewCard, layoutPlayerFrame, layoutBottomBar, layoutProgress, viewProgressTrack, viewProgressFill, tvCurrentTime, tvTotalTime, rvLinesPreview, ivLinesPreviewScrollbar, hsSelectedTags, rvSelectedTags, btnAiScript, btnVoice, btnDialect, ivGenerateVideo);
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
        }
        // getResourceName turns the failing ID into its full package:type/entry name, so the
        // message shows the layout ID rather than a raw integer.
        final String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayerControlsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent with attach set to false, so the root can take layout params
        // from parent, then attaches it separately if asked; a true attachToParent needs a
        // non-null parent.
        View view = inflater.inflate(R.layout.player_controls, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The new view goes through the same bind checks as any view inflated elsewhere.
        return bind(view);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the ConstraintLayout stored by bind, the same object as bottomPanel.
        return root;
    }
}
