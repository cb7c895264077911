/*
 * Gives typed access to the views of one inflated layout whose top-level view is a
 * ConstraintLayout. The inflate methods build the view tree from a layout resource and pass it to
 * bind. bind looks up twenty-five required descendants by id in a fixed order and builds the
 * object only when every lookup succeeds. The first absent id stops the walk and is reported in a
 * NullPointerException. A built instance never changes, and getRoot returns the view that bind
 * received.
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
 * Implements ViewBinding so generic code can reach the root through getRoot. The private
 * constructor means instances exist only after bind has resolved every child.
 */
public final class AgentPlayerBinding implements ViewBinding {

    /**
     * Private and reachable only through getRoot. It is the very view passed to bind, cast to
     * ConstraintLayout, so callers must hand bind the layout's top-level view and not one of its
     * children.
     */
    private final ConstraintLayout rootLayout;
    /**
     * Like every public field below, this is final and assigned once in the constructor. bind only
     * constructs after a non-null check on each child, so callers can use these fields without
     * null checks.
     */
    public final AgentRoleGoldPlatView goldPlatView;
    /**
     * Filled from the view found under R.id.btn_back. The local topIconId in bind is not used to
     * find this field.
     */
    public final ImageView topIcon;
    public final ImageView shareIcon;
    public final ImageView likeIcon;
    public final ImageView commentIcon;
    public final ImageView closeIcon;
    /**
     * backgroundImage, thumbnailImage and bannerImage share the type FrescoImageView, so only
     * their ids keep them apart. A swapped id would still pass the cast.
     */
    public final FrescoImageView backgroundImage;
    public final ImageView playIcon;
    public final FrescoImageView thumbnailImage;
    /**
     * The two lists are only located here. This class sets no adapter or layout manager on them.
     */
    public final RecyclerView firstList;
    public final RecyclerView secondList;
    /**
     * The three panels are all ConstraintLayout, like the root, but they are descendants found by
     * id and never the root itself.
     */
    public final ConstraintLayout firstPanel;
    public final ConstraintLayout secondPanel;
    public final ConstraintLayout thirdPanel;
    public final FrescoImageView bannerImage;
    public final BottomArcBlurView bottomBlurView;
    public final BlurRoundedCornerView leftBlurView;
    public final BlurRoundedCornerView rightBlurView;
    public final TextView nameText;
    public final TextView levelText;
    public final TextView descriptionText;
    public final AlwaysMarqueeTextView marqueeText;
    public final TextView statusText;
    /**
     * voiceButton and voiceWaveView come last in the lookup order, so a layout missing earlier
     * views never reaches their checks.
     */
    public final VoiceRecordButton voiceButton;
    public final VoiceRecordingView voiceWaveView;

    /**
     * Private, so the only caller is bind, which has already null-checked every argument. The
     * constructor itself checks nothing and only stores references.
     */
    private AgentPlayerBinding(
        ConstraintLayout rootLayout,
        AgentRoleGoldPlatView goldPlatView,
        ImageView topIcon,
        ImageView shareIcon,
        ImageView likeIcon,
        ImageView commentIcon,
        ImageView closeIcon,
        FrescoImageView backgroundImage,
        ImageView playIcon,
        FrescoImageView thumbnailImage,
        RecyclerView firstList,
        RecyclerView secondList,
        ConstraintLayout firstPanel,
        ConstraintLayout secondPanel,
        ConstraintLayout thirdPanel,
        FrescoImageView bannerImage,
        BottomArcBlurView bottomBlurView,
        BlurRoundedCornerView leftBlurView,
        BlurRoundedCornerView rightBlurView,
        TextView nameText,
        TextView levelText,
        TextView descriptionText,
        AlwaysMarqueeTextView marqueeText,
        TextView statusText,
        VoiceRecordButton voiceButton,
        VoiceRecordingView voiceWaveView
    ) {
        // Stored as given, with no copy. The binding holds the same view objects that live in the
        // inflated tree.
        this.rootLayout = rootLayout;
        this.goldPlatView = goldPlatView;
        this.topIcon = topIcon;
        this.shareIcon = shareIcon;
        this.likeIcon = likeIcon;
        this.commentIcon = commentIcon;
        this.closeIcon = closeIcon;
        this.backgroundImage = backgroundImage;
        this.playIcon = playIcon;
        this.thumbnailImage = thumbnailImage;
        this.firstList = firstList;
        this.secondList = secondList;
        this.firstPanel = firstPanel;
        this.secondPanel = secondPanel;
        this.thirdPanel = thirdPanel;
        this.bannerImage = bannerImage;
        this.bottomBlurView = bottomBlurView;
        this.leftBlurView = leftBlurView;
        this.rightBlurView = rightBlurView;
        this.nameText = nameText;
        this.levelText = levelText;
        this.descriptionText = descriptionText;
        this.marqueeText = marqueeText;
        this.statusText = statusText;
        this.voiceButton = voiceButton;
        this.voiceWaveView = voiceWaveView;
    }

    /**
     * Shortcut with no parent. It passes null and false, so the inflated root gets no layout
     * params derived from a parent and is attached nowhere.
     */
    public static AgentPlayerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot fixed at false, so the inflater uses parent only to build layout
     * params and returns the layout's own root, which bind needs. Attaching is then done by hand.
     * attachToParent set to true with a null parent fails with a NullPointerException at addView.
     */
    public static AgentPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(2131558442, parent, false);
        // addView runs before bind. If a required child is missing, the exception comes after the
        // view has already joined parent.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Each lookup sits inside the success branch of the previous one, so the order of ids fixes
     * which failure is reported. ViewBindings.findChildViewById searches the descendants of view,
     * not view itself, and returns null for a view that is not a ViewGroup. In that case the first
     * lookup already fails.
     */
    public static AgentPlayerBinding bind(View view) {
        // topIconId starts as the id used for goldPlatView and then serves as the failure slot.
        // Every else branch overwrites it with the id that was not found, so the single throw at
        // the end can name it.
        int topIconId = 2131361996;
        // The cast applies to whatever view carries the id. A view of another type under this id
        // throws ClassCastException rather than the missing-view exception.
        AgentRoleGoldPlatView goldPlatView = (AgentRoleGoldPlatView) ViewBindings.findChildViewById(view, topIconId);
        // If goldPlatView is missing, none of the else branches run. topIconId keeps its first
        // value, so the message names that id.
        if (goldPlatView != null) {
            // This id comes from the imported R class instead of a literal. The lookup and the
            // failure handling work the same way.
            int backIconId = R.id.btn_back;
            ImageView topIcon = (ImageView) ViewBindings.findChildViewById(view, backIconId);
            if (topIcon != null) {
                int shareId = 2131364322;
                ImageView shareIcon = (ImageView) ViewBindings.findChildViewById(view, shareId);
                if (shareIcon != null) {
                    int likeId = 2131364323;
                    ImageView likeIcon = (ImageView) ViewBindings.findChildViewById(view, likeId);
                    if (likeIcon != null) {
                        int commentId = 2131364324;
                        ImageView commentIcon = (ImageView) ViewBindings.findChildViewById(view, commentId);
                        if (commentIcon != null) {
                            int closeId = 2131364325;
                            ImageView closeIcon = (ImageView) ViewBindings.findChildViewById(view, closeId);
                            if (closeIcon != null) {
                                // Order matters for diagnosis. If both backgroundImage and
                                // playIcon are absent, only the id for backgroundImage appears in
                                // the message, because the lookup for playIcon never runs.
                                int backgroundId = 2131364334;
                                FrescoImageView backgroundImage = (FrescoImageView) ViewBindings.findChildViewById(view, backgroundId);
                                if (backgroundImage != null) {
                                    int playId = 2131364336;
                                    ImageView playIcon = (ImageView) ViewBindings.findChildViewById(view, playId);
                                    if (playIcon != null) {
                                        // A thumbnail found but of a type that is not a
                                        // FrescoImageView fails the cast here, before any later
                                        // view is looked up.
                                        int thumbnailId = 2131364433;
                                        FrescoImageView thumbnailImage = (FrescoImageView) ViewBindings.findChildViewById(view, thumbnailId);
                                        if (thumbnailImage != null) {
                                            // Each lookup is a separate search of the tree.
                                            // Twenty-five lookups mean twenty-five descent walks
                                            // each time bind runs, so bind belongs at creation
                                            // time and not in a per-frame path.
                                            int firstListId = 2131365277;
                                            RecyclerView firstList = (RecyclerView) ViewBindings.findChildViewById(view, firstListId);
                                            if (firstList != null) {
                                                int secondListId = 2131365296;
                                                RecyclerView secondList = (RecyclerView) ViewBindings.findChildViewById(view, secondListId);
                                                if (secondList != null) {
                                                    int firstPanelId = 2131367881;
                                                    ConstraintLayout firstPanel = (ConstraintLayout) ViewBindings.findChildViewById(view, firstPanelId);
                                                    if (firstPanel != null) {
                                                        int secondPanelId = 2131367883;
                                                        ConstraintLayout secondPanel = (ConstraintLayout) ViewBindings.findChildViewById(view, secondPanelId);
                                                        if (secondPanel != null) {
                                                            int thirdPanelId = 2131367892;
                                                            ConstraintLayout thirdPanel = (ConstraintLayout) ViewBindings.findChildViewById(view, thirdPanelId);
                                                            if (thirdPanel != null) {
                                                                int bannerId = 2131368764;
                                                                FrescoImageView bannerImage = (FrescoImageView) ViewBindings.findChildViewById(view, bannerId);
                                                                if (bannerImage != null) {
                                                                    int bottomBlurId = 2131368788;
                                                                    BottomArcBlurView bottomBlurView = (BottomArcBlurView) ViewBindings.findChildViewById(view, bottomBlurId);
                                                                    if (bottomBlurView != null) {
                                                                        // The left and right blur views are both
                                                                        // BlurRoundedCornerView. Only their distinct ids
                                                                        // decide which field each one lands in.
                                                                        int leftBlurId = 2131368789;
                                                                        BlurRoundedCornerView leftBlurView = (BlurRoundedCornerView) ViewBindings.findChildViewById(view, leftBlurId);
                                                                        if (leftBlurView != null) {
                                                                            int rightBlurId = 2131368790;
                                                                            BlurRoundedCornerView rightBlurView = (BlurRoundedCornerView) ViewBindings.findChildViewById(view, rightBlurId);
                                                                            if (rightBlurView != null) {
                                                                                int nameId = 2131369152;
                                                                                TextView nameText = (TextView) ViewBindings.findChildViewById(view, nameId);
                                                                                if (nameText != null) {
                                                                                    int levelId = 2131369521;
                                                                                    TextView levelText = (TextView) ViewBindings.findChildViewById(view, levelId);
                                                                                    if (levelText != null) {
                                                                                        int descriptionId = 2131369523;
                                                                                        TextView descriptionText = (TextView) ViewBindings.findChildViewById(view, descriptionId);
                                                                                        if (descriptionText != null) {
                                                                                            // The cast targets AlwaysMarqueeTextView directly. A
                                                                                            // plain TextView under this id would throw
                                                                                            // ClassCastException even though nameText and the
                                                                                            // others accept TextView.
                                                                                            int marqueeId = 2131369524;
                                                                                            AlwaysMarqueeTextView marqueeText = (AlwaysMarqueeTextView) ViewBindings.findChildViewById(view, marqueeId);
                                                                                            if (marqueeText != null) {
                                                                                                int statusId = 2131369525;
                                                                                                TextView statusText = (TextView) ViewBindings.findChildViewById(view, statusId);
                                                                                                if (statusText != null) {
                                                                                                    int voiceButtonId = 2131370179;
                                                                                                    VoiceRecordButton voiceButton = (VoiceRecordButton) ViewBindings.findChildViewById(view, voiceButtonId);
                                                                                                    if (voiceButton != null) {
                                                                                                        int voiceWaveId = 2131370182;
                                                                                                        VoiceRecordingView voiceWaveView = (VoiceRecordingView) ViewBindings.findChildViewById(view, voiceWaveId);
                                                                                                        if (voiceWaveView != null) {
                                                                                                            // Reached only when all twenty-five lookups returned
                                                                                                            // non-null. The root cast requires the top-level
                                                                                                            // view to be a ConstraintLayout, otherwise
                                                                                                            // ClassCastException is thrown here after every
                                                                                                            // child was found.
                                                                                                            return new AgentPlayerBinding(
                                                                                                                (ConstraintLayout) view,
                                                                                                                goldPlatView,
                                                                                                                topIcon,
                                                                                                                shareIcon,
                                                                                                                likeIcon,
                                                                                                                commentIcon,
                                                                                                                closeIcon,
                                                                                                                backgroundImage,
                                                                                                                playIcon,
                                                                                                                thumbnailImage,
                                                                                                                firstList,
                                                                                                                secondList,
                                                                                                                firstPanel,
                                                                                                                secondPanel,
                                                                                                                thirdPanel,
                                                                                                                bannerImage,
                                                                                                                bottomBlurView,
                                                                                                                leftBlurView,
                                                                                                                rightBlurView,
                                                                                                                nameText,
                                                                                                                levelText,
                                                                                                                descriptionText,
                                                                                                                marqueeText,
                                                                                                                statusText,
                                                                                                                voiceButton,
                                                                                                                voiceWaveView
                                                                                                            );
                                                                                                        }
                                                                                                        // Falling out of the innermost if means only
                                                                                                        // voiceWaveView was absent. Its id is stored and
                                                                                                        // control drops through every enclosing block to the
                                                                                                        // throw.
                                                                                                        topIconId = voiceWaveId;
                                                                                                    } else {
                                                                                                        topIconId = voiceButtonId;
                                                                                                    }
                                                                                                } else {
                                                                                                    topIconId = statusId;
                                                                                                }
                                                                                            } else {
                                                                                                topIconId = marqueeId;
                                                                                            }
                                                                                        } else {
                                                                                            topIconId = descriptionId;
                                                                                        }
                                                                                    } else {
                                                                                        topIconId = levelId;
                                                                                    }
                                                                                } else {
                                                                                    topIconId = nameId;
                                                                                }
                                                                            } else {
                                                                                topIconId = rightBlurId;
                                                                            }
                                                                        } else {
                                                                            topIconId = leftBlurId;
                                                                        }
                                                                    } else {
                                                                        // Example: if the bottom blur lookup returns null,
                                                                        // this branch stores bottomBlurId and skips the
                                                                        // lookups for leftBlurView through voiceWaveView.
                                                                        // The exception then carries the resource name of
                                                                        // bottomBlurId.
                                                                        topIconId = bottomBlurId;
                                                                    }
                                                                } else {
                                                                    topIconId = bannerId;
                                                                }
                                                            } else {
                                                                topIconId = thirdPanelId;
                                                            }
                                                        } else {
                                                            topIconId = secondPanelId;
                                                        }
                                                    } else {
                                                        topIconId = firstPanelId;
                                                    }
                                                } else {
                                                    topIconId = secondListId;
                                                }
                                            } else {
                                                topIconId = firstListId;
                                            }
                                        } else {
                                            // The same pattern repeats at every level. The else of
                                            // each null check records that level's id, so exactly
                                            // one id reaches the throw.
                                            topIconId = thumbnailId;
                                        }
                                    } else {
                                        topIconId = playId;
                                    }
                                } else {
                                    topIconId = backgroundId;
                                }
                            } else {
                                topIconId = closeId;
                            }
                        } else {
                            topIconId = commentId;
                        }
                    } else {
                        topIconId = likeId;
                    }
                } else {
                    // The share icon was the first missing view. Every lookup after it is skipped,
                    // and its id becomes the reported one.
                    topIconId = shareId;
                }
            } else {
                // Only the btn_back lookup failed, so the reported id is R.id.btn_back even though
                // the field is named topIcon.
                topIconId = backIconId;
            }
        }
        // The single exit for every failure. getResourceName turns the stored id into its
        // package-qualified resource name. If the id is unknown to these resources, that call
        // throws Resources.NotFoundException instead.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(topIconId)));
    }

    /**
     * Covariant override of ViewBinding.getRoot. It returns the view passed to bind, already typed
     * as ConstraintLayout.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
