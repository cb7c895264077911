/*
 * Builds, reuses and animates panel views for the player. obtainPanel screens a spec against the
 * current compact, ad and audio state. It then reuses the cached view for the type, or creates a
 * holder through the spec's factory or newPanel. It binds the spec and caches the view by type id
 * unless an ad is active. compact and tablet are refreshed from viewport info in onDataUpdated,
 * and panelCache is created lazily.
 */
package player.panel2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import logging.DebugLog;
import com.velreren.video.child.R;
import app.player.text.TextSpanUtils;
import app.player11.PlayTools;
import app.player4.ViewportChangeInfo;

public abstract class PiecemealPanelManager extends
        BasePanelPresenter {
    /**
     * Slide distance for vertical-video animations: 45 dp converted to pixels once, at class load.
     */
    private static final int ANIM_OFFSET = PlayTools.dpToPxInt(45);
    /**
     * Mirrors full-screen state, taken from the screen mode at construction and from viewport info
     * on each update; it also becomes each bound holder's enabled flag.
     */
    protected boolean compact;
    protected boolean tablet;
    /**
     * Maps a type id to the last root view cached for it; the holder stored as that view's tag is
     * how a cache hit recovers the holder.
     */
    protected SparseArray<View> panelCache;

    public PiecemealPanelManager(Activity activity, PlayerController playerController, PanelHost container) {
        super(activity, playerController, container);
        this.tablet = PlayTools.isLandscapeActivity(activity);
        this.compact = PlayTools.isFullScreenType(playerController.getScreenMode());
    }

    /**
     * A null controller or null video controller reads as no active ad.
     */
    private boolean isAdActive() {
        return playerController != null
                && playerController.getVideoController() != null
                && playerController.getVideoController().isActive();
    }

    private boolean isVerticalVideo() {
        return playerController != null
                && playerController.getVideoController() != null
                && PlayTools.isFullscreenModeAllowed(playerController.getVideoController().getMode());
    }
    private boolean isAudioMode() {
        return playerController != null && playerController.isAudioMode();
    }

    /**
     * Returns null for floating types and while an ad is active, so those cases build a fresh
     * holder; otherwise returns the view cached for the type id, or null.
     */
    private View getCachedView(PanelType type) {
        if(panelCache == null) {
            panelCache = new SparseArray<>();
        }
        if(type.isFloating()) {
            return null;
        }
        if(isAdActive()) {
            return null;
        }
        return panelCache.get(type.getTypeId());
    }

    /**
     * Ignores the pushed ad flag, so the inherited field stays false and isAdShowing depends on
     * the controller alone.
     */
    @Override
    public void setAdShowing(boolean adShowing) {
    }

    /**
     * Moves only highlight-type panel ids. Compact types take position as top margin and others as
     * bottom margin, with the opposite margin zeroed. Example: position 120 on a non-compact
     * highlight panel gives topMargin 0 and bottomMargin 120.
     */
    protected void adjustPositionOnAd(View view, int panelId, int position) {
        if(view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            if(TextSpanUtils.isHighlightType(panelId)) {
                DebugLog.log("BoxEntity", "adjustPositionOnAdStartOrEnd:" + position);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                if(TextSpanUtils.isCompactType(panelId)) {
                    layoutParams.topMargin = position;
                    layoutParams.bottomMargin = 0;
                } else {
                    layoutParams.topMargin = 0;
                    layoutParams.bottomMargin = position;
                }
                view.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onDataUpdated(ViewportChangeInfo info) {
        this.tablet = PlayTools.isLandscapeActivity(activity);
        this.compact = PlayTools.isFullScreenInfo(info);
    }

    /**
     * The plain tag holds the holder, which cache hits read back; the spec id goes under a keyed
     * tag.
     */
    protected void bindPanel(PanelSpec spec, View view, PanelHolder renderer) {
        view.setTag(renderer);
        view.setTag(R.id.panelSpecIdTag, spec.getId());
        renderer.setEnabled(compact);
    }

    @Override
    public void setPlayerController(PlayerController playerController) {
        this.playerController = playerController;
    }

    /**
     * Fades the view in or out over 500 ms; with vertical video it also slides from -ANIM_OFFSET
     * to 0 on add and back on removal. Only onAnimationEnd reaches the caller's listener, and
     * removal leaves the view visible but transparent.
     */
    protected void animatePanel(View panelView, boolean add, AnimatorListenerAdapter listener) {
        if(isVerticalVideo()) {
            if(add) {
                panelView.setVisibility(View.VISIBLE);
                panelView.setAlpha(0f);
                panelView.setTranslationY(-ANIM_OFFSET);
                panelView.animate().setListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if(listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }
                });
                panelView.animate().alpha(1.0f).translationY(0f).setDuration(500);
            } else {
                panelView.setAlpha(1.0f);
                panelView.setTranslationY(0);
                panelView.animate().setListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if(listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }
                });
                panelView.animate().alpha(0f).translationY(-ANIM_OFFSET)
                        .setDuration(500);
            }
        } else {
            if(add) {
                panelView.setVisibility(View.VISIBLE);
                panelView.setAlpha(0f);
                panelView.animate().setListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if(listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }
                });
                panelView.animate().alpha(1.0f).setDuration(500);
            } else {
                panelView.setAlpha(1.0f);
                panelView.animate().alpha(0f).setDuration(500);
                panelView.animate().setListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if(listener != null) {
                            listener.onAnimationEnd(animation);
                        }
                    }
                });
            }
        }
    }

    protected PanelHolder createPanel(PanelSpec spec, View parent, ViewGroup parentView, PanelHolder.PanelListener listener) {
        return obtainPanel(spec, parent, parentView, false, listener);
    }

    /**
     * Returns null on any null argument, a sticky spec while compact, or a persistent spec while
     * not compact and no ad is active. It also returns null for an audio-only spec in audio mode,
     * a floating type without a factory, or a failed creation. force skips the cache lookup.
     */
    protected PanelHolder obtainPanel(PanelSpec spec,
                                      View parent,
                                      ViewGroup parentView,
                                      boolean force,
                                      PanelHolder.PanelListener listener) {
        if(spec == null ||
                parent == null ||
                parentView == null ||
                listener == null) {
            return null;
        }
        if(compact && spec.isSticky()) {
            return null;
        }
        if(!compact && spec.isPersistent() && !isAdActive()) {
            return null;
        }
        if(isAudioMode() && spec.isAudioOnly()) {
            return null;
        }
        PanelType type = spec.getType();

        if(type.isFloating() && spec.getFactory() == null) {
            return null;
        }
        View panelView = force ? null : getCachedView(type);
        // Needed because getCachedView, which would otherwise create the cache, is skipped when
        // force is true.
        if(panelCache == null) {
            panelCache = new SparseArray<>();
        }
        PanelHolder renderer;
        if(panelView == null) {
            DebugLog.logAll("PiecemealPanelManager", "Not hit cache, type=", type);
            if(spec.getFactory() == null) {
                renderer = newPanel(spec.getType());
            } else {
                renderer = (PanelHolder) spec.getFactory().create(activity, parent, parentView);
            }
            if(renderer == null) {
                return null;
            }
            panelView = renderer.getRootView();
            if(panelView == null) {
                return null;
            }
        } else {
            DebugLog.logAll("PiecemealPanelManager", "Hit cache, type=", type);
            renderer = (PanelHolder) panelView.getTag();
        }
        renderer.setAudioOnly(isAudioMode());
        bindPanel(spec, panelView, renderer);

        // Auto-close, non-lazy specs are bound and cached at once, but the caller always gets
        // null.
        if(spec.isAutoClose() && !spec.isLazy()) {
            renderer.bind(spec, listener);
            if(!isAdActive()) {
                panelCache.put(type.getTypeId(), panelView);
            }
            return null;
        }

        // A non-auto-close spec is refreshed and dropped when shouldDisplay is false; an
        // auto-close lazy spec skips refresh.
        if(!spec.isAutoClose() && !renderer.refresh(spec)) {
            return null;
        }
        // Only specs that are hideOnAd, have a positive order, or are pinned come back; a default
        // spec with order -1 and no flags yields null.
        if(!spec.isHideOnAd() && spec.getOrder() <= 0 && !spec.isPinned()) {
            return null;
        }

        // Views obtained during an ad are not cached, matching getCachedView, which does not serve
        // cached views then.
        if(!isAdActive()) {
            panelCache.put(type.getTypeId(), panelView);
        }
        return renderer;
    }

    @Override
    public void onPrepareMovieSync(long pos, String type) {

    }

    /**
     * attachToRoot is false, so the parent only supplies layout params and the caller adds the
     * view.
     */
    protected View inflatePanelView(int layoutId, ViewGroup parentView) {
        return LayoutInflater.from(activity).inflate(layoutId, parentView, false);
    }


    protected abstract PanelHolder newPanel(PanelType type);

    @Override
    public void onPanelShown() {
        shown = true;
    }
}
