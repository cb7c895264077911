/*
 * Manages overlay boxes drawn over a video player: at most one common box (a MovieTrack) and one
 * permanent box (a MovieInfo) are tracked, inside mainContainer or, during an active ad,
 * panelContainer. Each show request runs through shouldPostponeBox, which compares the priorities
 * kept in views' TAG_PRIORITY tags and either lets the request displace the current box or parks
 * it in pendingQueue. addBox and enqueueBox fill waitingQueue, which scheduleQueue drains on a
 * timer; hides that schedule replay one waitingQueue entry, then one pendingQueue entry. Entries
 * carry type 99 for common boxes and 100 for permanent ones, and Handler message 9 auto-hides a
 * common box after its getOrder() delay.
 */
package piecemeal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.model.PlayerInfo;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Iterator;
import java.util.PriorityQueue;
import java.util.Queue;

import app.player4.ViewportChangeInfo;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.holder.TaggedValue;
import app.player11.PlayTools;
import logging.Logger2;
import logging.DebugLog;
import config.PanelConfig;
import app.ui.panel.MovieInfo;
import app.ui.panel.MovieTrack;
import box.BoxType;
import app.ui2.BoxHolder;
import app.ui2.SimpleInfoBoxHolder;
import app.ui2.ClickableTextHolder;
import app.ui2.NextTvBoxHolder;
import app.ui2.TextColorBoxHolder;
import app.ui2.CountdownBoxHolder;
import player.dolby.DolbyTipPresenter;
import panel.BasePanelManager;
import player.panel2.PanelHost;
import player.panel2.PanelHolder;
import player.panel2.PanelSpec;
import player.panel2.PanelType;
import player.panel2.PlayerController;

public class PiecemealPanelManager extends BasePanelManager implements SplitScreenViewContract {
    /**
     * Vertical distance of 45 dp, in pixels. In fullscreen-allowed modes a box's parent slides up
     * by this much when hidden and starts this far up when shown.
     */
    private static final int HIDE_OFFSET = PlayTools.dpToPxInt(45);

    /**
     * Counts timer drains done by scheduleQueue. enqueueBox adds it to waitingQueue's size when
     * deciding whether to trim, so each drain leaves room for one fewer waiting box. Only
     * hideAllBoxes with obtain set resets it.
     */
    private int skipCount = 0;
    private long delayMillis;
    /**
     * Mirrors the last ad state passed to setAdShowing while a box view existed. When true the
     * container already carries the ad shift, so showBox and showPermanentBox do not shift the box
     * view itself.
     */
    private boolean paused;
    /**
     * Non-null from the start of a show or hide transition until its end listener runs.
     * shouldPostponeBox treats non-null as a transition in progress.
     */
    private ValueAnimator boxAnimator;
    /**
     * The three common-box fields are set together in showBox and cleared together in
     * resetBoxState. A non-null commonBoxType is the test for a common box being on screen.
     */
    private BoxType commonBoxType;
    private MovieTrack<?, ?> commonBox;
    private View commonBoxView;
    /**
     * Permanent-box state: the spec, its priority-tagged footer view, and its header view, which
     * is the view actually added to the container.
     */
    private MovieInfo permanentBox;
    private View permanentBoxView;
    private View permanentBoxContainer;
    /**
     * Final translationY of the fullscreen show slide: the permanent box config offset when the
     * player is ready and a permanent box exists, else 0.
     */
    private int targetPosition = 0;
    private ViewGroup rootContainer;
    private ViewGroup mainContainer;
    private ViewGroup panelContainer;
    private Handler handler;
    /**
     * Set once a priority-2000 box enters waitingQueue. From then on addBox and enqueueBox refuse
     * priority-1940 boxes until hideAllBoxes clears the flag with obtain set.
     */
    private boolean priorityBoxQueued = false;



    /**
     * Both queues start empty. The 3 given to waitingQueue is only an initial capacity; the real
     * limit is enforced in enqueueBox. The handler holds this manager only weakly.
     */
    public PiecemealPanelManager(Activity activity, PlayerController player, PanelHost host,
                                 ViewGroup mainContainer, ViewGroup rootContainer) {
        super(activity, player, host);
        this.activity = activity;
        this.mainContainer = mainContainer;
        this.rootContainer = rootContainer;
        this.pendingQueue = new PriorityQueue<>();
        this.waitingQueue = new PriorityQueue<>(3);
        this.handler = new BoxHandler(this);
    }

    /**
     * pendingQueue holds requests postponed by shouldPostponeBox and permanent boxes put back
     * after being displaced. waitingQueue holds boxes handed in through addBox and enqueueBox.
     * Because of PostponedBox ordering, both poll the highest priority first.
     */
    private Queue<PostponedBox> pendingQueue;
    private Queue<PostponedBox> waitingQueue;

    /**
     * True only when a controller and its video controller exist and the video controller is
     * enabled. It selects panelContainer over mainContainer and turns off the "panel showing"
     * postponement rule.
     */
    private boolean isAdActive() {
        return playerController != null && playerController.getVideoController() != null && playerController.getVideoController().isEnabled();
    }

    private final PanelHolder.PanelListener<MovieTrack> viewHolderListener = new PanelHolder.PanelListener<MovieTrack>() {
    };


    /**
     * One queued show request: a priority, a type code (99 for a common track, 100 for a permanent
     * view or MovieInfo) and a payload. The timestamp is taken at construction, so a request
     * postponed again later gets a newer timestamp.
     */
    private static class PostponedBox implements Comparable<PostponedBox> {
        private final long timestamp;
        private Object data;
        private int priority;
        private int type;

        public PostponedBox(int priority) {
            timestamp = SystemClock.uptimeMillis();
            this.priority = priority;
        }

        // Higher priority first; on equal priority the newer entry first
        @Override
        public int compareTo(PostponedBox another) {
            // Example: this has priority 2000 and another has 1940, giving 1940 - 2000 = -60, so
            // this sorts first and PriorityQueue.poll returns it. For the same reason
            // Collections.max returns the lowest-priority entry.
            if (another.priority != this.priority) {
                return another.priority - this.priority;
            }
            // On equal priority the later uptime wins. For example, this at 5000 ms and another at
            // 4000 ms gives -1000, which puts this first.
            return (int) (another.timestamp - this.timestamp);
        }

        public Object getData() {
            return data;
        }

        public int getType() {
            return type;
        }

        public int getPriority() {
            return priority;
        }

        public void setData(Object data) {
            this.data = data;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * With debounce the permanent view animates out first and is torn down in the end listener;
     * otherwise it is torn down at once. hideBoxWithAnim returns early for a null view, so with
     * debounce and no permanentBoxView nothing is hidden.
     */
    private void hidePermanentBoxWithAnim(boolean debounce, final boolean enqueue,
                                          final boolean scheduleNext) {
        if (debounce) {
            hideBoxWithAnim(permanentBoxView, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    hidePermanentBox(enqueue, scheduleNext);
                }
            });
        } else {
            hidePermanentBox(enqueue, scheduleNext);
        }
    }

    /**
     * Clears every common and permanent field whichever box was hidden, so isBoxShowing() is false
     * after any hide, and returns the container to zero translation. The second flag passed on
     * says whether pendingQueue still holds entries.
     */
    private void resetBoxState(boolean triggerCheck, boolean typeCheck,
                               final MovieTrack pendingView) {
        mainContainer.setTranslationY(0);
        panelHost.setPanelState(triggerCheck, typeCheck);
        commonBoxType = null;
        commonBox = null;
        commonBoxView = null;
        permanentBox = null;
        permanentBoxContainer = null;
        permanentBoxView = null;

        // onBoxHidden is posted, not called directly, so it runs after the caller finishes,
        // including after any queued box the caller starts right after this reset. Posted
        // runnables bypass BoxHandler.handleMessage, so the shown check there does not apply to
        // them; hideAllBoxes removes them.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (pendingView != null && pendingView.getListener() != null) {
                    pendingView.getListener().onBoxHidden(pendingView);
                }
            }
        });
    }

    /**
     * When no ad is showing, repositions the container for the current buffering state with
     * translation type 2. It then runs the box's own callback and informs the panel host.
     */
    private void notifyBoxShown(boolean permanent, MovieTrack spec) {

        if (!isAdShowing()) {
            adjustBoxPosition(playerController.isBuffering(), false, 2);
        }

        if (spec != null && spec.getCallback() != null) {
            spec.getCallback().onBoxShown(spec);
        }
        panelHost.showPanel(permanent, spec);
    }

    /**
     * Returns true when the request must not be shown now. False means the caller may show it,
     * possibly after this method has torn down a lower-priority box. Branches are tested in order,
     * so the permanent-box rules are reached only when no transition is running and no common box
     * is showing.
     */
    private boolean shouldPostponeBox(int priority, int type, Object spec, String tag) {
        // In fullscreen-allowed screen modes, a showing panel defers every kind of box unless an
        // ad is active.
        if ((PlayTools.isFullscreenModeAllowed(playerController.getScreenMode()) &&
                panelHost.isPanelShowing()) && !isAdActive()) {
            Logger2.log("PiecemealPanelManager-Box", " tips is showing, postpone show box task, priority=", String.valueOf(priority), ", postponed type=", tag);
            postponeBox(priority, type, spec);
            return true;
        }
        // An interactive panel host defers only common boxes (type 99); permanent requests go on
        // to the later checks.
        if (PlayTools.isFullscreenModeAllowed(
                playerController.getScreenMode()) && panelHost.isInteractive() && (type == 99)) {
            Logger2.log("PiecemealPanelManager-Box", " guide is showing, cant show common=", String.valueOf(priority), ", postponed type=", tag);
            postponeBox(priority, type, spec);
            return true;

        } else if (PlayTools.isFullscreenModeAllowed(
                playerController.getScreenMode()) && permanentBox != null && (type == 99)) {
            // A common box arriving while a permanent box shows in these modes returns true
            // without being queued, so that request is dropped.
            Logger2.log("PiecemealPanelManager-Box", " Box permanent is showing, cant show common=", String.valueOf(priority), ", postponed type=", tag);
            return true;
        } else if (boxAnimator != null) {
            Logger2.log("PiecemealPanelManager-Box", "Box anim is executing, postpone show box task, priority=", String.valueOf(priority), ", postponed type=", tag);
            if (commonBoxView != null && (commonBoxView.getTag(R.id.TAG_PRIORITY) instanceof Integer)) {
                // Strictly greater wins. A 2000 request over a 1940 box hides that box at once,
                // without scheduling or re-queueing it, and lets the caller proceed; a second 1940
                // request is postponed instead.
                if (priority > (Integer) commonBoxView.getTag(R.id.TAG_PRIORITY)) {
                    hideCommonBox(false, false);
                    return false;
                }
            }
            postponeBox(priority, type, spec);
            return true;

        } else if (commonBoxType != null) {
            Logger2.log("PiecemealPanelManager-Box", "Type=", commonBoxType, " box is showing, postpone show box task", ", priority=",
                    String.valueOf(priority), ", postponed box type=", tag);
            // A box with higher priority replaces the current common box
            if (commonBoxView != null && (commonBoxView.getTag(R.id.TAG_PRIORITY) instanceof Integer)) {
                if (priority > (Integer) commonBoxView.getTag(R.id.TAG_PRIORITY)) {
                    hideCommonBox(false, false);
                    return false;
                }
            }
            postponeBox(priority, type, spec);
            return true;
        } else if (permanentBox != null) {
            Logger2.log("PiecemealPanelManager-Box", "Permanent box(e.g try see box) is showing, id=",
                    String.valueOf(permanentBoxView != null ? permanentBoxView.hashCode() : permanentBox.hashCode()),
                    ", postpone show box task", ", priority=", priority, ", tag=", tag);
            if (permanentBoxView != null) {
                // A permanent view without an Integer priority tag neither postpones the request
                // nor is hidden, so the request is allowed.
                if (permanentBoxView.getTag(R.id.TAG_PRIORITY) instanceof Integer) {
                    int currentPriority = (Integer) (permanentBoxView.getTag(R.id.TAG_PRIORITY));
                    // Example: the showing view is tagged 1940 and a 2000 request arrives; 2000 <
                    // 1940 is false, so the old box is hidden and re-queued, and the method
                    // returns false.
                    if (priority < currentPriority) {
                        postponeBox(priority, type, spec);
                        return true;
                    } else {
                        // remove current permanent box
                        hidePermanentBoxWithAnim(false, permanentBoxView != spec, false);
                    }
                }
            } else {
                // With no permanent view, the attached permanent box's getWidth() value acts as
                // its priority, and a displaced box is always re-queued.
                if (priority < permanentBox.getWidth()) {
                    postponeBox(priority, type, spec);
                    return true;
                } else {
                    // remove current permanent box
                    hidePermanentBoxWithAnim(false, true, false);
                }
            }

        }
        return false;

    }

    /**
     * Runs the delayed auto-hide. The weak reference keeps a pending message from holding the
     * manager, and messages are dropped once the manager is gone or the inherited shown flag is
     * set.
     */
    private static class BoxHandler extends Handler {

        private final WeakReference<PiecemealPanelManager> owner;

        public BoxHandler(PiecemealPanelManager manager) {
            owner = new WeakReference<PiecemealPanelManager>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            PiecemealPanelManager manager = owner.get();
            if (manager == null || manager.shown) {
                return;
            }
            switch (msg.what) {
                case 9:
                    MovieTrack box = (MovieTrack) msg.obj;
                    if (box != null) {
                        Logger2.log("PiecemealPanelManager-Box", "Execute delayed hide box task, box type=", box.getType(),
                                "-", box.getId());
                        // An animated hide that then schedules queued boxes; any non-null payload
                        // triggers it for whichever common box is current.
                        manager.hideCommonBox(true, true);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean isBoxShowing() {
        return commonBoxType != null || permanentBox != null;
    }

    /**
     * Tears down a common box: marks its holder not ready, hides the view, resets its ad offset,
     * then empties both containers, which also removes any permanent views. resetBoxState then
     * clears all state. With startNxtBox, one waitingQueue entry and then one pendingQueue entry
     * are replayed. The second replay goes through shouldPostponeBox again, so if the first
     * started a box, the second displaces it or is postponed or dropped by the same rules.
     */
    private void hideCommonBoxViews(final View pendingHide, final boolean startNxtBox) {
        PanelHolder boxHolder = (PanelHolder) pendingHide.getTag();
        if (boxHolder != null) {
            boxHolder.setReady(false);
        }
        pendingHide.setVisibility(View.GONE);
        restoreBoxPriority(commonBoxView);
        Logger2.log("PiecemealPanelManager-Box", "realHideCommonBox, type=", commonBoxType, "-",
                pendingHide.getTag(R.id.TAG_TYPE), "");
        mainContainer.removeAllViews();
        if (panelContainer != null) {
            panelContainer.removeAllViews();
        }
        if (commonBox != null) {
            commonBox.setDraggable(startNxtBox);
        }

        resetBoxState(false, !pendingQueue.isEmpty(), commonBox);
        if (startNxtBox) {
            showNextQueuedBox(waitingQueue);
            showNextQueuedBox(pendingQueue);
        }
    }

    /**
     * Hide common box.
     *
     * @param animate If true, it will execute hide animation first
     * @param obtain  If true, it will schedule next box
     */
    public void hideCommonBox(boolean animate, final boolean obtain) {
        // An expanded box first hides the bottom bar, which showBox may have made visible.
        // Removing message 9 stops a pending auto-hide from firing on a later box.
        if (commonBoxType != null) {
            if (commonBox.isExpanded()) {
                setBottomBarVisible(false);
            }
            handler.removeMessages(9);
            // The view is captured now because the end listener runs later, when commonBoxView may
            // already refer to another box.
            final View pendingHide = commonBoxView;
            DebugLog.warn("PiecemealPanelManager-Box", "Hide common box, type=", commonBoxType,
                    "-", pendingHide.getTag(R.id.TAG_TYPE), " withAnim:", animate, ""
            );

            // An animated hide keeps all box state and boxAnimator set until the animation ends,
            // so requests arriving in the meantime are postponed by shouldPostponeBox.
            if (animate) {
                hideBoxWithAnim(pendingHide, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        hideCommonBoxViews(pendingHide, obtain);
                    }
                });
            } else {
                hideCommonBoxViews(pendingHide, obtain);
            }
        } else {
            Logger2.log("PiecemealPanelManager-Box", "Hide common box, no common box showing");
        }
    }

    /**
     * Tears down the permanent box. With a view, the view is hidden and both containers are
     * emptied; with only an attached spec, no views are touched. enqueue puts the box back into
     * pendingQueue as a type-100 entry with its priority, and schedule replays one waitingQueue
     * entry, then one pendingQueue entry. If there is neither a view nor an attached spec, nothing
     * happens.
     */
    private void hidePermanentBox(boolean enqueue, boolean schedule) {

        if (permanentBoxView != null) {
            Logger2.log("PiecemealPanelManager-Box", "Hide permanent box, view=",
                    String.valueOf(permanentBoxView.hashCode()), ", enqueue current=", enqueue);
            PanelHolder boxHolder = (PanelHolder) permanentBoxView.getTag();
            if (boxHolder != null) {
                boxHolder.setReady(false);
            }
            permanentBoxView.setVisibility(View.GONE);
            restoreBoxPriority(permanentBoxView);
            mainContainer.removeAllViews();
            if (panelContainer != null) {
                panelContainer.removeAllViews();
            }
            // Re-queueing needs the Integer priority tag; a view without it is not put back. The
            // view itself is queued, and showNextQueuedBox later reads its MovieInfo from TAG_BOX.
            if (enqueue && (permanentBoxView.getTag(
                    R.id.TAG_PRIORITY) instanceof Integer)) {
                postponeBox((Integer) permanentBoxView.getTag(R.id.TAG_PRIORITY),
                        100, permanentBoxView);
            }
            if (permanentBox != null) {
                permanentBox.setAnimating(false);
            }
            resetBoxState(true, !pendingQueue.isEmpty(), permanentBox);
            if (schedule) {
                showNextQueuedBox(waitingQueue);
                showNextQueuedBox(pendingQueue);
            }
        } else if (permanentBox != null && permanentBox.isAttached()) {
            if (enqueue) {
                postponeBox(permanentBox.getWidth(), 100, permanentBox);
            }
            permanentBox.setAnimating(false);
            resetBoxState(true, !pendingQueue.isEmpty(), permanentBox);
            permanentBox = null;
            if (schedule) {
                showNextQueuedBox(waitingQueue);
                showNextQueuedBox(pendingQueue);
            }
        }
    }

    /**
     * Resets the view's ad shift by calling adjustPositionOnAd with 0 at the layer stored in
     * TAG_POSITION. Views without that tag are left alone.
     */
    private void restoreBoxPriority(View hideView) {
        if (hideView != null
                && (hideView.getTag(R.id.TAG_POSITION) instanceof Integer)) {
            adjustPositionOnAd(hideView, (Integer) hideView
                    .getTag(R.id.TAG_POSITION), 0);
        }
    }

    /**
     * Re-enters the container after data changes: it jumps to the translation for the given
     * direction and fades in over 300 ms. Cancelling first keeps an earlier container animation
     * from overriding the new start values. The ViewPropertyAnimator starts by itself on the next
     * frame.
     */
    private void animateContainerIn(boolean vertical) {
        if (isBoxShowing() && !isAdShowing()) {
            mainContainer.animate().cancel();
            int translationY = getTargetTranslation(vertical, 1);
            mainContainer.setTranslationY(translationY);
            mainContainer.setAlpha(0.0f);
            mainContainer.animate().alpha(1.0f).setDuration(300L);
        }
    }

    /**
     * Runs a show or hide transition for a box view. For an attached permanent box the box
     * animates itself and neither listener is attached here, so callers' end callbacks are not run
     * by this method. Otherwise any running transition is cancelled first, the new one is built,
     * and its end listener clears boxAnimator.
     */
    private void animateBoxView(final View boxView, final boolean showOrHide,
                                Animator.AnimatorListener showListener,
                                Animator.AnimatorListener hideListener) {
        if (boxView == null) {
            return;
        }
        // An attached permanent box handles the animation itself
        if (permanentBox != null && permanentBox.isAttached()) {
            permanentBox.onAttachedAnimate();
        } else {
            // Cancelling makes Android run the old animator's end listeners. Those clear
            // boxAnimator and can complete a pending hide before the new transition starts.
            if (boxAnimator != null && boxAnimator.isRunning()) {
                boxAnimator.cancel();
            }
            if (boxAnimator != null) {
                if(mainContainer.animate()!=null) {
                    mainContainer.animate().cancel();
                }
            }

            // The view is made visible in both directions; a hide only finishes when the caller's
            // listener sets it GONE.
            boxView.setVisibility(View.VISIBLE);
            boolean useAc = PlayTools.isFullscreenModeAllowed(
                    playerController.getScreenMode());
            if (showOrHide) {
                if (useAc) {
                    // In fullscreen-allowed modes the parent moves, not the box: it starts
                    // HIDE_OFFSET above and fully transparent, then slides to targetPosition.
                    View acView = (View) (boxView.getParent());
                    if (boxView.getParent() == null) {
                        return;
                    }
                    acView.setTranslationY(-HIDE_OFFSET);
                    acView.setAlpha(0.0f);
                    // showPermanentBox stores the new spec before the posted show runs, so this
                    // offset belongs to the box being shown.
                    this.targetPosition = (panelHost != null && panelHost.isPlayerReady() && permanentBox != null) ? permanentBox.getConfig().getOffset() : 0;
                    DebugLog.debug("PiecemealPanelManager-Box", " showOrHideBoxWithAnim:", showOrHide,
                            " targetPosition:", this.targetPosition, "");
                    // Two animations run on the parent's alpha with the same duration. The
                    // ViewPropertyAnimator adds the slide, while this ObjectAnimator carries the
                    // listeners and serves as boxAnimator.
                    boxAnimator = ObjectAnimator.ofFloat(
                            acView, "alpha", 0.0f, 1.0f);
                    acView.animate().alpha(1.0f)
                            .translationY(targetPosition)
                            .setDuration(getAnimDuration());
                } else {
                    if (commonBox != null && commonBox.getShowAnimator() != null) {
                        boxAnimator = commonBox.getShowAnimator();
                    } else {
                        // The default common-box reveal grows the right edge from 0 to its
                        // laid-out value, for example right 0 to 300 px for a box whose right is
                        // 300. This needs a measured view, which showBoxWithAnim waits for.
                        boxAnimator = ObjectAnimator.ofInt(boxView,
                                "right", 0, boxView.getRight());
                    }
                }

            } else {
                if (useAc) {
                    if (boxView.getParent() == null) {
                        return;
                    }
                    View acView = (View) boxView.getParent();
                    acView.setTranslationY(0);
                    acView.setAlpha(1.0f);
                    this.targetPosition = 0;
                    boxAnimator = ObjectAnimator.ofFloat(
                            boxView.getParent(), "alpha", 1.0f, 0.0f);
                    ((View) boxView.getParent()).animate().alpha(0.0f)
                            .translationY(-HIDE_OFFSET)
                            .setDuration(getAnimDuration());
                } else {
                    if (commonBox != null && commonBox.getHideAnimator() != null) {
                        boxAnimator = commonBox.getHideAnimator();
                    } else {
                        boxAnimator = ObjectAnimator.ofInt(boxView,
                                "right", boxView.getRight(), 0);
                    }
                }
            }
            boxAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            boxAnimator.setDuration(getAnimDuration());
            // Buffering is sampled at the start so a change during a show can be detected at the
            // end; onVisibilityChanged then re-runs box positioning for the new state.
            final boolean beforeBuffering = playerController != null && playerController.isBuffering();
            boxAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    boxAnimator = null;
                    // If buffering state changed, notify related players
                    if (showOrHide) {
                        boolean isBuffering = (playerController != null) && playerController.isBuffering();
                        if (beforeBuffering ^ isBuffering) {
                            onVisibilityChanged(isBuffering);
                        }
                    }
                }
            });
            if (showOrHide && showListener != null) {
                boxAnimator.addListener(showListener);
            } else if ((!showOrHide) && hideListener != null) {
                boxAnimator.addListener(hideListener);
            }
            boxAnimator.start();
        }
    }

    /**
     * Return bottom box translation px
     */
    private int getTargetTranslation(boolean upMove, int type) {
        // Sources are tried in order. A positive panel offset from the controller wins outright
        // (for example 120 returns 120), then the common box config, then the permanent box
        // config, else 0. The common config is cast to PresenterCallback, so common box configs
        // must implement it.
        int panelOffset = playerController.getPanelOffset(upMove, panelHost.isPanelShowing(), playerController.getScreenMode());
        if (panelOffset > 0) {
            return panelOffset;
        } else if (commonBox != null) {
            return ((MovieTrack.PresenterCallback) commonBox.getConfig()).calculateTranslation(
                    activity, upMove, panelHost.isPanelShowing(), playerController.isPlaying(),
                    commonBox.getLayer(), playerController.getScreenMode(), type);
        } else if (permanentBox != null) {
            return permanentBox.getConfig().calculateTranslation(
                    activity, upMove, panelHost.isPanelShowing(), playerController.isPlaying(),
                    permanentBox.getLayer(), playerController.getScreenMode(), type);
        }
        return 0;
    }

    /**
     * Sets layer 6 in fullscreen-allowed modes and 3 otherwise. The layer goes both to the
     * TAG_POSITION tag read by restoreBoxPriority and setAdShowing and to the holder, before the
     * holder gets the new viewport data. Views without a holder tag are skipped.
     */
    private void setBoxEventData(View boxView, ViewportChangeInfo criterion) {
        PanelHolder boxHolder = (PanelHolder) boxView.getTag();
        if (boxHolder != null) {
            if (PlayTools.isFullscreenModeAllowed(playerController.getScreenMode())) {
                boxView.setTag(R.id.TAG_POSITION, 6);
                boxHolder.setLayerLevel(6);
            } else {
                boxView.setTag(R.id.TAG_POSITION, 3);
                boxHolder.setLayerLevel(3);
            }
            boxHolder.onDataChanged(criterion);
        }
    }

    /**
     * Non-cancelable tracks are not queued; since the caller has already been told to postpone,
     * such a box is not shown at all. View payloads are always queued.
     */
    private void postponeBox(int priority, int type, Object spec) {
        if ((spec instanceof MovieTrack) && !((MovieTrack) spec).isCancelable()) {
            Logger2.log("PiecemealPanelManager-Box", " doPostponeShowBox, cant delay");
            return;
        }
        PostponedBox postponed = new PostponedBox(priority);
        postponed.setType(type);
        postponed.setData(spec);
        pendingQueue.offer(postponed);
    }


    private void hideBoxWithAnim(View view, Animator.AnimatorListener listener) {
        if (view == null) {
            return;
        }
        DebugLog.info("PiecemealPanelManager-Box", "Execute box hide anim");
        animateBoxView(view, false, null, listener);
    }


    /**
     * Only a hidden or not-yet-measured view is animated in. An already visible view with a width
     * keeps its state and gets no animation and no listener.
     */
    private void showBoxWithAnim(final View v, final Animator.AnimatorListener listener, final String type) {
        if (v == null) {
            return;
        }
        if (v.getVisibility() != View.VISIBLE || v.getWidth() == 0) {
            Logger2.log("PiecemealPanelManager-Box", "Execute box show anim type:", type);
            // INVISIBLE keeps the view in layout, so the posted step sees real bounds, which the
            // right-edge reveal needs.
            v.setVisibility(View.INVISIBLE);
            v.requestLayout();
            v.post(new Runnable() {
                @Override
                public void run() {
                    // The shown flag may have been set between post and run; the show is then
                    // abandoned and the listener never fires.
                    if (shown) {
                        return;
                    }
                    animateBoxView(v, true, listener, null);
                }
            });
        }
    }

    /**
     * Polls exactly one entry per call and removes it before showing. A show that is postponed
     * again therefore goes into pendingQueue as a new entry with a new timestamp, even if it came
     * from waitingQueue. An empty queue does nothing, and type codes other than 99 and 100 are
     * only logged.
     */
    private void showNextQueuedBox(Queue<PostponedBox> queue) {
        PostponedBox postponed = queue.poll();
        if (postponed != null) {
            switch (postponed.getType()) {
                case 99:
                    MovieTrack box = (MovieTrack) (postponed.getData());
                    if (box != null) {
                        Logger2.log("PiecemealPanelManager-Box", "Execute postponed show box task, box type=",
                                box.getType(), "-", box.getId());
                        showBox(box);
                    }
                    break;
                case 100:
                    // View entries come from addBox, showPermanentBox or hidePermanentBox and
                    // carry their MovieInfo in TAG_BOX. A null payload fails both instanceof
                    // checks and is skipped.
                    if (postponed.getData() instanceof View) {
                        View view = (View) postponed.getData();
                        if (view != null) {
                            Logger2.log("PiecemealPanelManager-Box", "Execute postponed show permanent box task, id=",
                                    String.valueOf(view.hashCode()));
                            MovieInfo spec = ((MovieInfo) view.getTag(R.id.TAG_BOX));
                            if (view.getTag() instanceof BoxHolder) {
                                ((BoxHolder) view.getTag()).updateMargins();
                            }
                            showPermanent(spec);
                        }
                    } else if (postponed.getData() instanceof MovieInfo) {
                        Logger2.log("PiecemealPanelManager-Box", "Execute postponed show permanent box task, id=",
                                String.valueOf(postponed.getData().hashCode()));
                        showPermanent(((MovieInfo) postponed.getData()));
                    }
                    break;
                default:
                    DebugLog.warn(
                            "PiecemealPanelManager-Box", "Unknown event, id=", String.valueOf(postponed.getType()));
                    break;
            }
        }
    }

    /**
     * Returns 300 ms when the inherited compact flag is set and 200 ms otherwise, used for both
     * showing and hiding.
     */
    private int getAnimDuration() {
        return compact ? 300 : 200;
    }

    /**
     * Returns panelContainer only during an active ad and only if it exists; mainContainer in
     * every other case.
     */
    private ViewGroup getBoxContainer() {
        if (isAdActive()) {
            if (panelContainer != null) {
                return panelContainer;
            }
        }
        return mainContainer;
    }

    @Override
    public void onAdStart() {
        playerController.onAdStart();
    }

    /**
     * Does nothing beyond the base call unless a box view exists. While an ad shows, the container
     * is reset to zero translation and shifted 50 dp through adjustPositionOnAd at the box's
     * layer, then the box view's own shift is reset to 0, so only the container carries the shift.
     * The common view is used when present, otherwise the permanent one; both must hold an Integer
     * in TAG_POSITION.
     */
    @Override
    public void setAdShowing(boolean showing) {
        super.setAdShowing(showing);
        if (commonBoxView == null && permanentBoxView == null) {
            return;
        }
        paused = showing;
        if (showing) {
            mainContainer.setTranslationY(0);
        }
        if (commonBoxView != null) {
            adjustPositionOnAd(
                    mainContainer,
                    (Integer) commonBoxView.getTag(R.id.TAG_POSITION),
                    showing ? DensityUtil.dpToPx(activity, 50) : 0);
            restoreBoxPriority(commonBoxView);
        } else {
            adjustPositionOnAd(
                    mainContainer,
                    (Integer) permanentBoxView.getTag(R.id.TAG_POSITION),
                    showing ? DensityUtil.dpToPx(activity, 50) : 0);
            restoreBoxPriority(permanentBoxView);
        }
        // A permanent box named "UnlockedContentTip" keeps the container visible during the ad;
        // for any other box the container is made invisible with it.
        if (permanentBox != null && TextUtils.equals("UnlockedContentTip", permanentBox.getName())) {
            return;
        }
        if (showing) {
            ViewUtils.invisibleView(mainContainer);
        } else {
            ViewUtils.visibileViews(mainContainer);
        }
    }

    @Override
    public MovieTrack getCommonBox() {
        return commonBox;
    }

    @Override
    public int getCustomPanelHeight(Context context, int playMode) {
        return playerController.getCustomPanelHeight(context, playMode);
    }

    @Override
    public View inflateBoxView(int layoutId) {
        // The container only supplies layout params to the inflated view, which is not attached;
        // showBox or showPermanentBox adds it later.
        ViewGroup container = isAdActive() ? panelContainer : mainContainer;
        return LayoutInflater.from(activity).inflate(layoutId, container, false);
    }

    @Override
    public void hideAllBoxes(boolean animate, boolean obtain) {
        DebugLog.warn("PiecemealPanelManager-Box", "Hide all bottom box, withAnim=", animate);
        // Removes every delayed task on the handler, even when obtain is false: auto-hide
        // messages, timed waitingQueue drains and posted onBoxHidden callbacks.
        handler.removeCallbacksAndMessages(null);
        if (obtain) {
            pendingQueue.clear();
            waitingQueue.clear();
            skipCount = 0;
            priorityBoxQueued = false;
        }
        // Only one branch runs. A permanent view takes precedence, and its teardown empties the
        // containers and clears common state too. Animated hides never schedule the next box;
        // immediate hides do.
        if (permanentBoxView != null) {
            hidePermanentBoxWithAnim(animate, false, !animate);
        } else {
            hideCommonBox(animate, !animate);
        }
    }

    /**
     * Only queue 1 is handled; other ids are ignored. The spec's footer view is tagged with
     * priority, layer and the spec itself, then queued as a type-100 entry. Unlike enqueueBox,
     * this leaves waiting 1940 entries in place and never trims waitingQueue.
     */
    @Override
    public void addBox(int queue, MovieInfo spec) {
        //处理优先级
        switch (queue) {
            case 1:
                // Skip a box whose priority is already waiting
                Iterator<PostponedBox> iterator = waitingQueue.iterator();
                PostponedBox next;
                while (iterator.hasNext()) {
                    next = iterator.next();
                    if (next.getPriority() == spec.getWidth()) {
                        return;
                    }
                }
                // Once a 2000 box is queued, 1940 boxes are no longer accepted
                if (spec.getWidth() == 2000) {
                    priorityBoxQueued = true;
                } else {
                    if (spec.getWidth() == 1940 && priorityBoxQueued) {
                        return;
                    }
                }
                View view = spec.getFooterView();
                int layerLevel = spec.getLayer();
                // In fullscreen-allowed modes the layer is forced to 6; otherwise the spec's own
                // layer is kept.
                spec.setLayer(PlayTools.isFullscreenModeAllowed(playerController.getScreenMode()) ? 6 : layerLevel);
                view.setTag(R.id.TAG_PRIORITY, spec.getWidth());
                view.setTag(R.id.TAG_POSITION, spec.getLayer());
                view.setTag(R.id.TAG_BOX, spec);
                PostponedBox postponed = new PostponedBox(spec.getWidth());
                postponed.setType(100);
                postponed.setData(view);
                waitingQueue.offer(postponed);
                break;
            default:
                break;
        }
    }

    @Override
    public void resetBoxPosition() {
        if (isBoxShowing()) {
            adjustBoxes(false, false);
        }
    }

    /**
     * Only queue 1 is handled. Entries are deduplicated by priority across both addBox and
     * enqueueBox, so two different boxes with equal priority never wait together: the later one is
     * discarded.
     */
    @Override
    public void enqueueBox(int queue, MovieTrack spec) {
        //处理优先级
        switch (queue) {
            case 1:
                // Skip a box whose priority is already waiting
                Iterator<PostponedBox> iterator = waitingQueue.iterator();
                PostponedBox next;
                while (iterator.hasNext()) {
                    next = iterator.next();
                    if (next.getPriority() == spec.getWidth()) {
                        return;
                    }
                }
                // A 2000 box drops the waiting 1940 boxes and blocks later ones
                if (spec.getWidth() == 2000) {
                    priorityBoxQueued = true;
                    // This removal also drops waiting permanent views with priority 1940, not only
                    // tracks.
                    Iterator<PostponedBox> iteratorTemp = waitingQueue.iterator();
                    while (iteratorTemp.hasNext()) {
                        next = iteratorTemp.next();
                        if (next.getPriority() == 1940) {
                            iteratorTemp.remove();
                        }
                    }
                } else {
                    if (spec.getWidth() == 1940 && priorityBoxQueued) {
                        return;
                    }
                }
                PostponedBox postponed = new PostponedBox(spec.getWidth());
                postponed.setType(99);
                postponed.setData(spec);
                waitingQueue.offer(postponed);
                // With skipCount 0, a fourth entry makes 4 > 3, so Collections.max removes the
                // lowest-priority entry, which may be the one just added. After two timer drains
                // (skipCount 2), any second entry gives 2 + 2 > 3 and one is removed, leaving a
                // single waiting box.
                if (waitingQueue.size() + skipCount > 3 && waitingQueue.size() > 1) {
                    waitingQueue.remove(Collections.max(waitingQueue));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public int getPanelHeight(Context context, int playMode) {
        return playerController.getPanelHeight(context, playMode);
    }

    /**
     * The layer is forced to 6 in fullscreen-allowed modes. A holder is reused only when the
     * current common box has the same type. Nothing happens if no holder is produced and the track
     * is not attached.
     */
    @Override
    public void showBox(MovieTrack track) {
        int defaultLayerLevel = track.getLayer();
        if (PlayTools.isFullscreenModeAllowed(playerController.getScreenMode())) {
            defaultLayerLevel = 6;
        }
        track.setLayer(defaultLayerLevel);
        ViewGroup container = getBoxContainer();
        BoxHolder hodler = null;
        if (commonBoxType != null && commonBoxType.equals(track.getType())) {
            // Reuse the holder only for the same box type
            hodler = (BoxHolder) obtainPanel(track, container, container, true, viewHolderListener);
        } else {
            hodler = (BoxHolder) createPanel(track, container, container, viewHolderListener);
        }
        if (hodler != null || track.isAttached()) {
            View view = null;
            if (hodler != null) {
                view = hodler.getRootView();
            }
            if (track.isHideOnAd()) {
                // Shown as a permanent box instead of a common box
                MovieInfo info = null;
                // An attached track is used directly when it is a MovieInfo; otherwise a new empty
                // MovieInfo is used. A detached track wraps its root view as both header and
                // footer, with the track's priority. Layer, name and, when the config is a
                // PresenterCallback, dimensions are then copied over.
                if (track.isAttached()) {
                    if (track instanceof MovieInfo) {
                        info = (MovieInfo) track;
                    } else {
                        info = new MovieInfo();
                    }
                } else if (view != null) {
                    info = new MovieInfo(track.getWidth(), view, view);
                }
                if (info != null) {
                    info.setLayer(defaultLayerLevel);
                    info.setName(track.getName());
                    PanelSpec.PanelSpecData config = track.getConfig();
                    if (config instanceof MovieTrack.PresenterCallback) {
                        info.setDimensions((MovieTrack.PresenterCallback) config);
                    }
                    showPermanent(info);
                }
            } else {
                // This type-id string is used only in log output.
                String tag = track.getType().toString() + '-' + track.getId();
                if (!shouldPostponeBox(track.getWidth(), 99, track, tag)) {
                    // When an ad is already showing but setAdShowing has not shifted the container
                    // (paused is false), the box view itself is raised 50 dp at its layer.
                    if (!paused && isAdShowing()) {
                        adjustPositionOnAd(view, track.getLayer(),
                                DensityUtil.dpToPx(activity, 50));
                    }

                    if (hodler != null) {
                        hodler.setReady(true);
                    }
                    commonBoxType = (BoxType) track.getType();
                    commonBox = track;
                    commonBoxView = view;
                    if (track.isExpanded()) {
                        setBottomBarVisible(!playerController.isBuffering());
                    }
                    // A reused view may just have been detached when shouldPostponeBox displaced
                    // the previous box and emptied the container, so the parent check re-adds it.
                    if ((view != null) && (view.getParent() == null)) {
                        Logger2.log("PiecemealPanelManager-Box", "addView, type=", track.getType(), "-", track.getId());
                        container.addView(view);
                    }
                    showBoxWithAnim(view, null, tag);
                    notifyBoxShown(false, commonBox);
                    int order = track.getOrder();
                    Logger2.log("PiecemealPanelManager-Box", "Show box, type=", track.getType(), "-",
                            track.getId(), ", duration=", order
                    );
                    // A positive getOrder() schedules message 9 that many milliseconds later; for
                    // example 5000 hides this box with animation after 5 s. Zero or less keeps the
                    // box until something else hides it.
                    if (order > 0) {
                        Message message = handler.obtainMessage(9);
                        message.obj = track;
                        handler.sendMessageDelayed(message, order);
                    }
                }
            }
        }
    }

    public void setBottomBarVisible(boolean isVisible) {
        View bottomBar = rootContainer.findViewById(R.id.ID_BOTTOM_BAR);
        if (isVisible) {
            ViewUtils.visibleView(bottomBar);
        } else {
            ViewUtils.goneView(bottomBar);
        }
    }

    @Override
    public void adjustBoxes(boolean movement, boolean immediately) {
        adjustBoxPosition(movement, immediately, 1);
    }

    /**
     * Showing the same footer view again is ignored unless forced or attached. Tags are written
     * before shouldPostponeBox so that a postponed view carries the priority, layer and spec that
     * showNextQueuedBox and hidePermanentBox read later. The footer view, not the spec, is what
     * gets postponed; with a null footer the queued entry is later skipped.
     */
    public void showPermanentBox(MovieInfo spec, boolean force) {
        View boxView = spec.getFooterView();
        if (permanentBoxView == boxView && !force && !spec.isAttached()) {
            DebugLog.verbose("PiecemealPanelManager-Box", "This permanent box view is already showing");
            return;
        }

        int defaultLayerLevel = spec.getLayer();
        if (PlayTools.isFullscreenModeAllowed(playerController.getScreenMode())
                ) {
            defaultLayerLevel = 6;
        }

        spec.setLayer(defaultLayerLevel);
        if (boxView != null) {
            boxView.setTag(R.id.TAG_PRIORITY, spec.getWidth());
            boxView.setTag(R.id.TAG_POSITION, spec.getLayer());
            boxView.setTag(R.id.TAG_BOX, spec);
        }
        String tag = String.valueOf(boxView != null ? boxView.hashCode() : spec.hashCode());
        if (!shouldPostponeBox(spec.getWidth(), 100, boxView, "PERMANENT, id=" + tag)) {
            DebugLog.warn("PiecemealPanelManager-Box", "Show permanent box(e.g try see box), id=", tag);

            if (isAdShowing() && !paused) {
                if (!spec.isAttached()) {
                    adjustPositionOnAd(boxView, spec.getLayer(),
                            DensityUtil.dpToPx(activity, 50));
                }
            }
            BoxHolder holder = boxView != null ? (BoxHolder) boxView.getTag() : null;
            if (holder != null) {
                holder.setReady(true);
            }
            // The previous permanent box is torn down without scheduling and is re-queued only
            // when it is a different view. This also empties mainContainer before the new header
            // view is added.
            hidePermanentBox(permanentBoxView != boxView, false);
            permanentBox = spec;
            permanentBoxContainer = spec.getHeaderView();
            permanentBoxView = boxView;
            // Attached boxes are not added to a container or animated here. Only detached ones get
            // their header view added, are placed by layer when they have no holder, and are
            // animated in.
            if (permanentBox != null && !permanentBox.isAttached()) {
                if (permanentBoxContainer.getParent() == null) {
                    getBoxContainer().addView(permanentBoxContainer);
                }

                if (holder == null) {
                    // The layer level is used as the position case in setBoxPosition; for example,
                    // 6 centres the container at the top.
                    setBoxPosition(defaultLayerLevel);
                }
                showBoxWithAnim(boxView, spec.getAnimatorListener(), tag);
                spec.setAnimating(true);
            }
            notifyBoxShown(true, permanentBox);

        }
    }

    /**
     * Moves the container only when a box shows, no ad shows and the screen mode is not
     * fullscreen-allowed. An expanded common box hides the bottom bar while raised and shows it
     * again when lowered. The translation comes from getTargetTranslation and animates over 300
     * ms.
     */
    public void adjustBoxPosition(boolean show, boolean immediately, int type) {
        if (!isBoxShowing() || isAdShowing()
                || PlayTools.isFullscreenModeAllowed(getScreenType())) {
            return;
        }
        if (commonBox != null && commonBox.isExpanded()) {
            setBottomBarVisible(!show);
        }
        DebugLog.debug("PiecemealPanelManager-Box", "Adjust box position, move up=", show);
        mainContainer.animate().translationY(getTargetTranslation(show, type)).setDuration(300L).start();
    }


    /**
     * Only queue 1 is handled. After the delay, one waitingQueue entry is replayed whether or not
     * a box is showing, and showBox then applies the usual postponement. Each run increments
     * skipCount, which tightens enqueueBox's limit; hideAllBoxes cancels pending runs.
     */
    @Override
    public void scheduleQueue(int queue, long timeInMillis) {
        switch (queue) {
            case 1:
                delayMillis = timeInMillis;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (waitingQueue != null) {
                            skipCount++;
                            showNextQueuedBox(waitingQueue);
                        }
                    }
                }, timeInMillis);
                break;
        }
    }

    /**
     * Refreshes the layer and data of every panel view. When not compact, persistent boxes are
     * removed at once: a permanent one without re-queueing but with scheduling, and a common one
     * with scheduling. A non-persistent permanent view is refreshed instead. Finally the container
     * re-enters for the current buffering state.
     */
    @Override
    public void onDataUpdated(ViewportChangeInfo criterion) {
        super.onDataUpdated(criterion);
        if (controlPanel != null) {
            for (int i = 0; i < controlPanel.size(); i++) {
                View boxView = controlPanel.valueAt(i);
                setBoxEventData(boxView, criterion);
            }
        }
        if (permanentBoxView != null
                && permanentBox != null && permanentBox.isPersistent() && !compact) {
            hidePermanentBoxWithAnim(false, false, true);
        } else if (permanentBoxView != null) {
            setBoxEventData(permanentBoxView, criterion);
        }
        // A permanent teardown above has already cleared common state, so in that case this check
        // only sees a common box the rescheduling started.
        if (commonBox != null && commonBox.isPersistent() && !compact) {
            hideCommonBox(false, true);
        }
        animateContainerIn(playerController.isBuffering());
    }

    /**
     * Showing the panel clears both queues and hides every box immediately.
     */
    @Override
    public void onPanelShown() {
        super.onPanelShown();
        hideAllBoxes(false, true);
    }

    @Override
    public void onPipModeChanged(boolean inPictureInPicture) {
        super.onPipModeChanged(inPictureInPicture);
        mainContainer.setVisibility(inPictureInPicture ? View.GONE : View.VISIBLE);
    }

    /**
     * Resume, pause and lock changes are forwarded as TaggedValue events to the holder of the
     * current common box, found in controlPanel under its type's view id.
     */
    @Override
    public void onActivityResume() {
        super.onActivityResume();
        if (commonBoxType != null) {
            View commonView = controlPanel.get(commonBoxType.getViewId());
            if (commonView == null) {
                return;
            }
            PanelHolder boxHolder = (PanelHolder) commonView.getTag();
            if (boxHolder != null) {
                boxHolder.onEvent(new TaggedValue(200));
            }
        }
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (commonBoxType != null) {
            View commonView = controlPanel.get(commonBoxType.getViewId());
            PanelHolder boxHolder = (PanelHolder) commonView.getTag();
            if (boxHolder != null) {
                boxHolder.onEvent(new TaggedValue(201));
            }
        }
    }

    @Override
    public void onBoxLockChanged(boolean locked) {
        if (commonBoxType != null) {
            View commonView = controlPanel.get(commonBoxType.getViewId());
            if (commonView == null) {
                return;
            }
            PanelHolder boxHolder = (PanelHolder) commonView.getTag();
            if (boxHolder != null) {
                boxHolder.onEvent(new TaggedValue(locked ? 203 : 202));
            }
        }
    }

    /**
     * Type ids 1 to 6 map to holders whose views are inflated for mainContainer. Ids 1 and 5 share
     * a layout with different holders, and any other id yields null.
     */
    @Override
    protected PanelHolder newPanel(PanelType panelType) {
        switch (panelType.getTypeId()) {
            case 1:
                View tipsView = inflatePanelView(
                        R.layout.BOX_TIPS, mainContainer);
                return new SimpleInfoBoxHolder(activity, mainContainer, tipsView);
            case 2:
                View promptView = inflatePanelView(
                        R.layout.BOX_PROMPT, mainContainer);
                return new ClickableTextHolder(activity, mainContainer, promptView);
            case 3:
                View nextTVView = inflatePanelView(
                        R.layout.BOX_NEXT_TV, mainContainer);
                return new NextTvBoxHolder(activity, mainContainer, nextTVView);
            case 4:
                View dolbyView = inflatePanelView(
                        R.layout.BOX_DOLBY, mainContainer);
                return new DolbyTipPresenter(activity, mainContainer, dolbyView);
            case 5:
                View greenInfoView = inflatePanelView(
                        R.layout.BOX_TIPS, mainContainer);
                return new TextColorBoxHolder(activity, mainContainer, greenInfoView);
            case 6:
                View countdownView = inflatePanelView(
                        R.layout.BOX_COUNTDOWN, mainContainer);
                return new CountdownBoxHolder(activity, mainContainer, countdownView, null);
                default:
                    return null;
        }
    }

    @Override
    public void onVisibilityChanged(boolean show) {
        super.onVisibilityChanged(show);
        if (isBoxShowing()) {
            adjustBoxes(show, false);
        }
    }

    /**
     * A common box animates out without scheduling. Otherwise a permanent box is removed at once
     * and put back into pendingQueue, to return on a later resumeQueue or scheduling hide.
     */
    @Override
    public void dismissDelayedBox() {
        Logger2.log("PiecemealPanelManager-Box", "setDelayedShowBox");
        if (commonBoxType != null) {
            hideCommonBox(true, false);
        } else if (permanentBox != null) {
            hidePermanentBox(true, false);
        }
    }

    /**
     * The new params copy only size and margins, because the MarginLayoutParams constructor is the
     * one selected, so alignment rules are rebuilt from scratch on each call. During an active ad,
     * panelContainer is centred horizontally at wrap width; otherwise mainContainer is placed by
     * case.
     */
    @Override
    public void setBoxPosition(int screenMode) {
        if (isAdActive() && panelContainer != null) {
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            (ViewGroup.MarginLayoutParams) panelContainer.getLayoutParams());
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            panelContainer.setLayoutParams(layoutParams);
            return;
        }
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        (ViewGroup.MarginLayoutParams) mainContainer.getLayoutParams());
        // Cases 1 to 4 pin the container to a corner (left or right, top or bottom), and 6 centres
        // it at the top with wrap width. Any other value leaves it with no alignment rule.
        switch (screenMode) {
            case 1:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                break;
            case 2:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                break;
            case 3:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
            case 4:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                break;
            case 6:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
        }
        mainContainer.setLayoutParams(layoutParams);

    }

    /**
     * Tags the bound view with priority and layer for the postponement and ad-offset logic, points
     * the holder at the ad container or mainContainer, and registers this manager as host. The
     * holder must be a BoxHolder.
     */
    @Override
    protected void bindPanel(PanelSpec<?, ?> panel, View boxView, PanelHolder holder) {
        super.bindPanel(panel, boxView, holder);
        MovieTrack spec = (MovieTrack) panel;
        boxView.setTag(R.id.TAG_PRIORITY, spec.getWidth());
        boxView.setTag(R.id.TAG_POSITION, spec.getLayer());
        ViewGroup container = isAdActive() ? panelContainer : mainContainer;
        if (container == null) {
            container = mainContainer;
        }
        holder.setContentView2(container);
        ((BoxHolder) holder).setHost(this);
    }

    @Override
    public PlayerInfo getPlayerInfo() {
        return playerController.getPlayerInfo();
    }

    /**
     * Boxes reporting ready are shown only while the shown flag is clear and the player is not
     * under remote control.
     */
    @Override
    public void onBoxReady(MovieTrack boxSpecV2) {
        if (!shown && !playerController.isRemoteControl() && boxSpecV2 != null) {
            showBox(boxSpecV2);
        }
    }
    @Override
    public void onBoxRefresh() {
        if (isBoxShowing()) {
            adjustBoxes(playerController.isBuffering(), false);
        }
    }

    @Override
    public int getScreenType() {
        return playerController.getScreenMode();
    }

    @Override
    public org.velreren.android.corejar.model.prn getAdInfo() {
        if (playerController != null) {
            return playerController.getAdInfo();
        }
        return null;
    }

    @Override
    public String getAlbumId(String tvid) {
        return playerController.getAlbumId();
    }


    @Override
    public boolean isPlayable() {
        return playerController.isPlayable();
    }

    @Override
    public PanelConfig getPanelConfig() {
        return panelHost.getPanelConfig();
    }

    /**
     * Everything is cleared unless the permanent box is attached, hidden on ads, still animating
     * and named "focus_tab"; in that case boxes and queues are left as they are.
     */
    @Override
    public void onRelease() {
        super.onRelease();
        if (permanentBox != null && permanentBox.isAttached() && permanentBox
                .isHideOnAd() && permanentBox.isAnimating()) {
            if ("focus_tab".equals(permanentBox.getName())) {
                return;
            }
        }
        hideAllBoxes(false, true);
    }

    @Override
    public int getSpeed() {
        return playerController.getSpeed();
    }

    @Override
    public boolean isCompleted() {
        return playerController.isCompleted();
    }

    /**
     * Does nothing while any box shows. Otherwise it replays one waitingQueue entry, then one
     * pendingQueue entry, and the second is checked by shouldPostponeBox against the first.
     */
    @Override
    public void resumeQueue() {
        Logger2.log("PiecemealPanelManager-Box", "resume queue");
        if (!isBoxShowing()) {
            showNextQueuedBox(waitingQueue);
            showNextQueuedBox(pendingQueue);
        }
    }

    @Override
    public String getAlbumName() {
        return playerController.getAlbumName();
    }

    @Override
    public void showPermanent(MovieInfo movieInfo) {
        showPermanentBox(movieInfo, false);
    }

    @Override
    public String getSourceTitle() {
        return playerController.getSourceTitle();
    }

    @Override
    public boolean isSeekable() {
        return playerController.isSeekable();
    }

    @Override
    public int getPlayMode() {
        return playerController.getPlayMode();
    }
}
