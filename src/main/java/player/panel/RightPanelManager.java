/*
 * Manages the overlay panels of a video player: it creates panel objects by integer type, shows
 * one at a time over the player and hides them, with optional enter and exit animations and a
 * gradient backdrop. Panels are built by createPanel and cached per orientation in two
 * SparseArrays. Showing a secondary panel pushes the current one onto panelStack, and hiding the
 * top panel pops the previous one back. Reserved types can be handed to a split screen presenter
 * instead of a container. Exit animations finish asynchronously, and their listener reads the
 * shared pendingAction and hidingPanel fields to decide what to detach. The constructor with
 * arguments or initialize must run before any other call.
 */
package player.panel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.videoview.panelservice.LinearGradientRelativeLayout;
import com.iqiyi.videoview.player.VideoViewConfig;
import com.iqiyi.videoview.player.ViewConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.bubble.BubbleManager;
import app.bubble.BubbleParams;
import app.panel4.SleepTimerPanel;
import app.player.splitscreen.SplitScreenAnimationListener;
import app.player.splitscreen.SplitScreenController;
import app.player.splitscreen.SplitScreenCloseable;
import app.player.splitscreen.SplitScreenDelegate;
import app.player.splitscreen.SplitScreenPresenter;
import app.player.ui2.CupidAdCardPresenter;
import app.player.ui2.RightPanelSpeedPresenter;
import app.player4.PlayerAdapter;
import app.player4.PlayerController;
import app.player4.SplitScreenCallback;
import app.player4.VideoPlayerPresenter;
import app.player4.ViewportChangeInfo;
import app.player9.PlayerUiCallback;
import app.player11.Logger2;
import app.player11.PlayTools;
import app.fenlenex.FenleNexPresenter;
import ralleno.RalleNoController;
import ralleno.PlayerPanelPresenter;
import config.ConfigInitializer;
import download.DownloadPanelHolder;
import function.FunctionPanel;
import logging.DebugLog;
import media.util.ColorUtils2;
import overlay.TransparentPanel;
import playback.stats.LowEndDevice;
import player.bottom.BottomPanel;
import player.component.DataListener;
import player.control2.PlayerControlPanel;

/**
 * Implements PlayerViewCallback so that each panel it creates can call back into it to hide
 * itself, dispatch events or open a secondary panel.
 */
public class RightPanelManager implements PlayerViewCallback {
   // Panel types that are shown through the split screen when possible.
   private static final ArrayList<Integer> reservedTypes = new ArrayList();
   private Activity activity;
   private RelativeLayout rootLayout;
   /**
    * The panel on top that is showing now, or null when none is shown; animations and background
    * choices read it.
    */
   private PlayerView currentPanel;
   /**
    * Holds the type 20 panel each time createPanel builds one, in addition to its entry in the
    * panel cache.
    */
   private TransparentPanel subPanel;
   private VideoViewConfig viewConfig;
   private app.player9.PlayerController playerCallback;
   private PlayerUiCallback playerInfo;
   /**
    * Float panel layout settings taken from the view config; its layout type decides container
    * sizing and whether reserved types use split screen.
    */
   private ViewConfig floatPanelConfig;
   /**
    * True while a panel is meant to be visible. Posted runnables check it again later, so a hide
    * that happens before they run leaves the view hidden.
    */
   private boolean panelShowing = false;
   private DataListener stateSource;
   /**
    * The panel whose exit animation is running during a single hide; the exit listener removes its
    * root view when the animation ends.
    */
   private PlayerView hidingPanel;
   /**
    * Type of currentPanel; -2 means no panel is shown.
    */
   private int currentType = -2;
   /**
    * The single type 5 panel instance, kept so that every request for type 5 reuses the same
    * object.
    */
   private PlayerControlPanel danmakuPanel;
   /**
    * Panels covered by secondary panels, newest first, because entries are added with push and
    * taken with pop.
    */
   private LinkedList<PanelStackEntry> panelStack = new LinkedList<>();
   private PlayerController playerController;
   /**
    * The gradient animation now running, kept so its listener can be detached before a new enter
    * animation starts.
    */
   private Animation currentAnimation;
   /**
    * Tells the exit animation listener what to do when it fires: 1 dispatches to one listener and
    * removes only hidingPanel, 2 dispatches to all listeners and clears the containers, -1 does
    * nothing.
    */
   private int pendingAction = -1;
   /**
    * Backdrop behind portrait panels; touches on it hide panels, and it gets a gradient built from
    * the current panel.
    */
   private LinearGradientRelativeLayout gradientOverlay;
   private ViewGroup portraitContainer;
   private ViewGroup landscapeContainer;
   /**
    * Panel caches keyed by type, one per orientation, so a panel built for one orientation is
    * never reused in the other.
    */
   private SparseArray<PlayerView> portraitPanels = new SparseArray<>();
   private SparseArray<PlayerView> landscapePanels = new SparseArray<>();
   private AnimationFactory panelAnimator;
   /**
    * Time of the last accepted showPanel2 call, used to drop requests that follow within 500 ms.
    */
   private long lastShowTime;
   /**
    * Null unless the player callback is a VideoPlayerPresenter; when it is null, every split
    * screen path is skipped and isLocked returns false.
    */
   private SplitScreenController splitScreenManager;
   /**
    * Time of the last touch the overlay consumed while a panel was showing.
    */
   private long lastTouchTime;

   /**
    * Leaves every field unset, so initialize must be called before the manager is used.
    */
   public RightPanelManager() {
   }

   public RightPanelManager(Activity activity, PlayerController actionListener,
           app.player9.PlayerController callback, VideoViewConfig config,
           PlayerUiCallback playerInfo, ViewGroup panelContainer,
           ViewGroup shadowContainer) {
      this.activity = activity;
      this.playerController = actionListener;
      this.playerCallback = callback;
      this.viewConfig = config;
      this.playerInfo = playerInfo;
      this.portraitContainer = panelContainer;
      // The shadow container must be a LinearGradientRelativeLayout, or this cast throws
      // ClassCastException.
      this.gradientOverlay = (LinearGradientRelativeLayout) shadowContainer;
      // initPanelManager creates panelAnimator before applyFloatPanelLayout uses it, so this call
      // has to come before any layout or animation work.
      this.initPanelManager(callback);
      this.initTouchListener();
   }

   /**
    * Lists the stacked panel types from oldest to newest and then appends extraType. For example,
    * pushing 5 and then 6 gives the list [6,5], and with extraType 7 the result is [5,6,7]. An
    * empty stack gives [extraType].
    */
   private int[] buildPanelTypeArray(LinkedList<PanelStackEntry> stack, int extraType) {
      int size = stack.size();
      int[] types = new int[size + 1];
      int i;
      for (i = 0; i < size; ++i) {
         types[i] = ((PanelStackEntry) stack.get(stack.size() - 1 - i)).getType();
      }

      types[i] = extraType;
      return types;
   }

   /**
    * Leaves split screen only when it is active, so calling this at other times does nothing.
    */
   private void dismissSplitScreen() {
      if (this.splitScreenManager != null && this.splitScreenManager.isInSplitScreen()) {
         this.splitScreenManager.exitSplitScreen();
      }

   }

   /**
    * Sizes the panel containers from the float panel config; a null config changes nothing. In
    * landscape the landscape container is set to full width, wrap-content height and bottom
    * aligned. In portrait, layout type 1 does the same for the portrait container, type 0 makes it
    * wrap-content wide and full height, and other types keep the current params.
    */
   private void applyFloatPanelLayout(VideoViewConfig config) {
      if (config != null) {
         this.floatPanelConfig = config.getFloatPanelConfig();
         this.panelAnimator.setFloatPanelConfig(this.floatPanelConfig);
         if (this.portraitContainer != null) {
            RelativeLayout.LayoutParams portraitParams = (RelativeLayout.LayoutParams) this.portraitContainer.getLayoutParams();
            int layoutType = floatPanelConfig.getLayoutType();
            if (playerController != null
                  && playerController.getOrientationState() != null && playerController.getOrientationState().isLandscape()
                  && landscapeContainer != null) {
               RelativeLayout.LayoutParams landscapeParams = (RelativeLayout.LayoutParams) landscapeContainer.getLayoutParams();
               landscapeParams.width = -1;
               landscapeParams.height = -2;
               landscapeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else if (layoutType == 1) {
               portraitParams.width = -1;
               portraitParams.height = -2;
               portraitParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else if (layoutType == 0) {
               portraitParams.width = -2;
               portraitParams.height = -1;
            }

            // Re-applies the portrait params in every branch, including landscape, where they are
            // unchanged.
            this.portraitContainer.setLayoutParams(portraitParams);
         }
      }

   }

   /**
    * Wraps a view supplied by the caller in a BottomPanel. Only type 10 gives a panel; other
    * types, or a missing activity, container or view, give null.
    */
   private PlayerView createPanelForView(int panelType, View panelView) {
      BottomPanel panel = null;
      if (this.activity != null && portraitContainer != null && panelView != null) {
         if (panelType != 10) {
            return null;
         }
         panel = new BottomPanel(activity, portraitContainer, panelView, this, floatPanelConfig, panelType);
      }
      return panel;
   }

   /**
    * Moves the panel's root view into targetContainer and hands the data to currentPanel, which
    * showPanelInternal must already have set. Visibility, the backdrop and the animation are
    * applied later in a posted runnable. With attached false the view is only detached here,
    * because the caller places it.
    */
   private void showPanelAnimated(int panelType, Object panelData, boolean withAnim,
                                  final View rootView, final ViewGroup targetContainer, boolean attached) {
      if (targetContainer != null && this.activity != null && !this.activity.isFinishing()) {
         final View view = rootView;
         // The view stays invisible until the posted runnable decides how it appears, so it is not
         // drawn before its animation or background is set.
         rootView.setVisibility(View.INVISIBLE);
         ViewParent parent = rootView.getParent();
         if (parent != null) {
            // If removing the view from its old parent throws, the show is abandoned and
            // onPanelShown is not called.
            try {
               ((ViewGroup) parent).removeView(rootView);
            } catch (IndexOutOfBoundsException e) {
               e.printStackTrace();
               return;
            }
         }

         if (attached) {
            targetContainer.addView(rootView);
         }

         // Stops any exit animation still running on the container before the new panel appears in
         // it.
         targetContainer.clearAnimation();
         // With bubble parameters only their tag reaches the panel; any other data is passed on as
         // is.
         if (!this.isCompactMode() && BubbleManager.isEnabled && panelData instanceof BubbleParams) {
            BubbleParams bubbleParams = (BubbleParams) panelData;
            this.currentPanel.updateData(bubbleParams.tag);
         } else {
            this.currentPanel.updateData(panelData);
         }

         (new Handler(this.activity.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
               if (panelShowing) {
                  rootView.setVisibility(View.VISIBLE);
                  if (withAnim) {
                     showGradientOverlay(true, view);
                     startEnterAnimation(rootView);
                  } else {
                     // Type 20 panels get neither a backdrop nor a background here.
                     if (panelType != 20) {
                        // In bubble mode with fullscreen allowed the view is left visible with no
                        // background or backdrop.
                        if (BubbleManager.isEnabled && !isCompactMode()
                              && PlayTools.isFullscreenModeAllowed(playerController.getPlayMode())) {
                           return;
                        }
                        showGradientOverlay(false, rootView);
                        // In split screen the view gets a resource background. Otherwise the fixed
                        // color is used when the panel reports isSupported, or when no panel is
                        // current.
                        if (isLocked()) {
                           view.setBackgroundResource(LayoutSizes.getTextSizeRes());
                        } else if (currentPanel == null
                              || currentPanel.isSupported()) {
                           view.setBackgroundColor(ColorUtils2.parseColor("#E601050D"));
                        }
                     }
                  }
               }
            }
         });
         // Runs right away, before the posted runnable has made the view visible.
         this.playerCallback.onPanelShown(panelType);
      }
   }

   /**
    * Has no effect; showPanel2 calls it before every accepted show.
    */
   private void resetPanelState() {
   }

   /**
    * Returns the landscape cache only when the orientation state reports landscape; a missing
    * controller or state selects the portrait cache.
    */
   private SparseArray<PlayerView> getPanelMap() {
      return playerController != null && playerController.getOrientationState() != null && playerController.getOrientationState().isLandscape() ? landscapePanels : portraitPanels;
   }

   /**
    * Returns the cached panel for the current orientation or builds one, using createPanel when no
    * view is given and createPanelForView otherwise. New panels get initView.
    */
   private PlayerView getOrCreatePanel(int type, View panelView) {
      PlayerView panel = (PlayerView) this.getPanelMap().get(type);
      if (panel == null) {
         if (panelView == null) {
            panel = this.createPanel(type);
         } else {
            panel = this.createPanelForView(type, panelView);
         }

         // Type 5 is initialized but not cached. createPanel returns the same danmakuPanel each
         // time, so initView runs on that one instance at every request. Type -1 is not cached
         // either.
         if (panel != null && type == 5) {
            panel.initView();
            return panel;
         } else if (panel != null && type != -1) {
            panel.initView();
            this.getPanelMap().put(type, panel);
            return panel;
         } else {
            return panel;
         }
      } else {
         return panel;
      }
   }

   /**
    * Order matters: the split screen presenter is created first, and panelAnimator must exist
    * before applyFloatPanelLayout calls setFloatPanelConfig on it.
    */
   private void initPanelManager(app.player9.PlayerController callback) {
      this.initSplitScreen(callback);
      this.panelAnimator = new AnimationFactory();
      this.applyFloatPanelLayout(this.viewConfig);
      PanelInitializer.init(this.activity);
   }

   private void initSplitScreen(app.player9.PlayerController callback) {
      if (this.activity != null && callback instanceof VideoPlayerPresenter) {
         VideoPlayerPresenter videoCallback = (VideoPlayerPresenter) callback;
         // Built only when the callback is a VideoPlayerPresenter; with any other callback, split
         // screen stays off for this manager.
         this.splitScreenManager = new SplitScreenPresenter(this.activity, new SplitScreenCallback(videoCallback, this.activity));
      }

   }

   /**
    * While a panel shows outside split screen, an ACTION_UP or ACTION_CANCEL on the backdrop hides
    * all panels with animation, and every event is consumed. Otherwise an event is consumed only
    * within 150 ms of the last consumed one. For example, after a hide at time t, an event at
    * t+100 is swallowed and one at t+200 passes through.
    */
   private void initTouchListener() {
      if (this.gradientOverlay != null) {
         this.gradientOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint({"ClickableViewAccessibility"})
            public boolean onTouch(View v, MotionEvent event) {
               long touchTime = System.currentTimeMillis();
               if (isPanelShowing() && !isLocked()) {
                  if (event.getAction() == 1) {
                     hideAllPanels(true);
                  } else if (event.getAction() == 3) {
                     hideAllPanels(true);
                  }

                  lastTouchTime = touchTime;
                  return true;
               } else {
                  return touchTime - lastTouchTime < 150L;
               }
            }
         });
      }
   }

   /**
    * Always false, so every !isCompactMode() test in this class passes and bubble behaviour
    * depends only on BubbleManager.isEnabled.
    */
   private boolean isCompactMode() {
      return false;
   }

   /**
    * Always false; split screen delegates report it through isSuppressed.
    */
   private boolean isPanelSuppressed() {
      return false;
   }

   /**
    * Fades the backdrop out and then makes it GONE and not clickable. A single hide with panels
    * still stacked keeps the backdrop, because a stacked panel is about to be shown again.
    */
   private void fadeOutGradient(boolean immediate) {
      if (immediate || this.panelStack.isEmpty()) {
         this.gradientOverlay.clearAnimation();
         this.currentAnimation = this.panelAnimator.createGradientExitAnimation(this.currentPanel);
         this.currentAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
               gradientOverlay.setVisibility(View.GONE);
               gradientOverlay.setClickable(false);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
         });
         this.gradientOverlay.startAnimation(this.currentAnimation);
      }
   }

   /**
    * Only in portrait, with a current panel and nothing stacked. In split screen the root view
    * gets a resource background and the overlay is left as it is. Otherwise the overlay is made
    * INVISIBLE and then set up in a posted runnable, so the checks inside see the state at that
    * later time.
    */
   private void showGradientOverlay(final boolean withAnim, final View rootView) {
      if (this.currentPanel != null && this.panelStack.isEmpty()
            && !this.playerController.getOrientationState().isLandscape()) {
         if (isLocked()) {
            rootView.setBackgroundResource(LayoutSizes.getTextSizeRes());
         } else {
            this.gradientOverlay.setVisibility(View.INVISIBLE);
            this.gradientOverlay.post(new Runnable() {
               @Override
               public void run() {
                  gradientOverlay.setVisibility(View.VISIBLE);
                  // In bubble mode with fullscreen allowed the overlay becomes visible with no
                  // gradient.
                  if (!isCompactMode() && BubbleManager.isEnabled
                        && PlayTools.isFullscreenModeAllowed(playerController.getPlayMode())) {
                     gradientOverlay.setGradient(null);
                     return;
                  }
                  // A hide or a secondary show may have happened since the post, so the conditions
                  // are checked again.
                  if (currentPanel != null && panelStack.isEmpty()) {
                     // Only panels whose background color is 0 and whose canShow is true get a
                     // gradient; any other panel clears it.
                     if (currentPanel.getBackgroundColor() == 0
                           && currentPanel.canShow()) {
                        gradientOverlay.setGradient(panelAnimator.createGradientDrawable(currentPanel, gradientOverlay, activity));
                        if (withAnim) {
                           // The previous animation's listener is removed first, so the fade-out
                           // listener, which sets the overlay GONE when it ends, cannot act on the
                           // overlay that is now being shown.
                           if (currentAnimation != null) {
                              currentAnimation.setAnimationListener(null);
                           }
                           gradientOverlay.clearAnimation();

                           currentAnimation = panelAnimator.createGradientEnterAnimation(currentPanel);
                           gradientOverlay.startAnimation(currentAnimation);
                        }
                     } else {
                        gradientOverlay.setGradient(null);
                     }
                  }
               }
            });
         }
      }
   }

   /**
    * The exit animation is built from currentPanel, and attachExitListener sends its callbacks to
    * the given listeners according to pendingAction.
    */
   private void startExitAnimation(View target, List<Animation.AnimationListener> listeners) {
      if (target != null) {
         Animation anim = this.panelAnimator.createPanelExitAnimation(this.currentPanel);
         this.attachExitListener(anim, listeners);
         target.clearAnimation();
         target.startAnimation(anim);
      }

   }

   /**
    * Plays the enter animation built for currentPanel, forwards it to the panel's show listener,
    * and makes the target visible once the animation has started.
    */
   private void startEnterAnimation(View target) {
      if (target != null) {
         Animation anim = this.panelAnimator.createPanelEnterAnimation(this.currentPanel);
         this.wrapAnimationListener(anim, this.currentPanel.getShowListener());
         target.clearAnimation();
         target.startAnimation(anim);
         target.setVisibility(View.VISIBLE);
      }

   }

   /**
    * Makes panel current and places its root view. A type 6 request while that setting is disabled
    * only logs and changes no state. Reserved types go to the split screen presenter when split
    * screen is not active; secondary panels go to the split screen container while split screen is
    * active; all others go to the container for the orientation or the one named in the bubble
    * parameters.
    */
   private void showPanelInternal(final int panelType, final PlayerView panel, boolean withAnim, final Object panelData, boolean secondary) {
      if (panelType == 6 && !this.playerCallback.isDanmakuSettingEnabled()) {
         DebugLog.w("RightPanelManager", "not show danmaku setting panel");
      } else {
         // State is set before the root view is checked, so the null-view path below hides this
         // same panel through setFullScreen.
         this.panelShowing = true;
         this.currentType = panelType;
         this.currentPanel = panel;
         DebugLog.i("RightPanelManager", "Show panel, type=", "" + this.currentType);
         boolean bubbleEnabled = BubbleManager.isEnabled;
         if (bubbleEnabled && !this.isCompactMode()) {
            if (this.currentPanel == this.danmakuPanel && panelData instanceof BubbleParams) {
               this.danmakuPanel.applyBubbleExtra(((BubbleParams) panelData).extra);
            }

            // Animations are turned off on low-end devices, and in bubble mode also whenever
            // fullscreen mode is allowed.
            if (PlayTools.isFullscreenModeAllowed(this.playerController.getPlayMode()) || LowEndDevice.isLowEndDevice()) {
               withAnim = false;
            }
         } else if (LowEndDevice.isLowEndDevice()) {
            withAnim = false;
         }

         final View rootView = this.currentPanel.getRootView();
         // A panel without a root view is dropped from the cache and hidden without animation; if
         // panels are stacked, the previous one becomes current again.
         if (rootView == null) {
            Logger2.e("RightPanelManager", "Panel root view is null, type=", "" + this.currentType);
            this.getPanelMap().remove(panelType);
            this.setFullScreen(false);
         } else {
            // withAlbumAnim holds isLocked(), which is true only while split screen is active.
            boolean withAlbumAnim = this.isLocked();
            if (this.splitScreenManager != null && this.isReservedType(panelType)
                  && !withAlbumAnim) {
                // Keeps a reference to this manager for use inside the delegate's methods.
                final RightPanelManager manager = this;
               SplitScreenDelegate delegate = new SplitScreenDelegate() {
                  @Override
                  public boolean isCancelable() {
                     return true;
                  }
                  @Override
                  public boolean isDismissible() {
                     return true;
                  }
                  @Override
                  public String getTag() {
                     return null;
                  }
                  @Override
                  public String getTitle() {
                     return null;
                  }
                  @Override
                  public String getSubtitle() {
                     return null;
                  }

                  @Override
                  public boolean isSuppressed() {
                     return manager.isPanelSuppressed();
                  }

                  @Override
                  public boolean isTransparent() {
                     return false;
                  }

                  @Override
                  public String getExtra() {
                     return null;
                  }

                  @Override
                  public String getSource() {
                     return null;
                  }
                  @Override
                  public boolean isFullScreen() {
                     return false;
                  }

                  @Override
                  public void onClose() {
                  }

                  @Override
                  public void onModeChanged(int mode) {
                  }

                  @Override
                  public void onAnimationUpdate(boolean expand, int animationType, int progress) {
                  }

                  @Override
                  public void onSplitScreenAnimationStart(boolean expand) {
                  }

                  // When the split screen close animation ends, every panel is hidden without
                  // animation so that manager state matches the closed screen.
                  @Override
                  public void onSplitScreenModeCloseAnimationEnd() {
                     manager.hideAllPanels(false);
                  }

                  // The presenter pulls the content through this method: the view is prepared
                  // without animation and not attached, and the presenter places the returned
                  // view.
                  @Override
                  public View getContentView() {
                     showPanelAnimated(panelType, panelData, false, rootView, portraitContainer, false);
                     return rootView;
                  }
               };
               this.splitScreenManager.addPanel(delegate);
            } else {
               // A secondary panel opened while split screen is active goes into the split screen
               // panel container.
               if (secondary && withAlbumAnim && this.splitScreenManager != null
                     && this.splitScreenManager.getPanelContainer() != null) {
                  this.showPanelAnimated(panelType, panelData, withAnim, rootView, this.splitScreenManager.getPanelContainer(), true);
                  return;
               }

               // Without bubble parameters, or when bubble mode is off, the container matches the
               // current orientation.
               if (this.isCompactMode() || !bubbleEnabled || !(panelData instanceof BubbleParams)) {
                  ViewGroup container = this.playerController.getOrientationState() != null && this.playerController.getOrientationState().isLandscape() ? this.landscapeContainer : this.portraitContainer;
                  this.showPanelAnimated(panelType, panelData, withAnim, rootView, container, true);
                  return;
               }

               BubbleParams bubbleParams = (BubbleParams) panelData;
               ViewGroup container = bubbleParams.container;
               if (container == null) {
                  container = this.playerController.getOrientationState() != null && this.playerController.getOrientationState().isLandscape() ? this.landscapeContainer : this.portraitContainer;
               }

               // Type 26 is only detached and given its data; its view is not added to the
               // container here.
               if (panelType != 26) {
                  this.showPanelAnimated(panelType, bubbleParams.tag, withAnim, rootView, container, true);
                  return;
               }

               this.showPanelAnimated(panelType, bubbleParams.tag, withAnim, rootView, container, false);
               return;
            }

         }
      }
   }

   /**
    * While split screen is active, the split screen container replaces the given one, so the
    * portrait and landscape calls both act on that same container. A null container is skipped.
    */
   private void removeFromContainer(ViewGroup container) {
      if (this.isLocked() && this.splitScreenManager != null
            && this.splitScreenManager.getPanelContainer() != null) {
         container = this.splitScreenManager.getPanelContainer();
      }
      if (container != null) {
         container.removeView(this.currentPanel.getRootView());
      }

   }

   /**
    * Dispatches animation callbacks according to pendingAction as read at callback time, not at
    * attach time. On start, mode 1 notifies only the first listener and mode 2 notifies all of
    * them. On end, the container is chosen again and the work is posted to it.
    */
   private void attachExitListener(Animation anim, final List<Animation.AnimationListener> listeners) {
      if (anim != null) {
         anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationStart(final Animation animation) {
               int i;
               if (pendingAction == 1) {
                  if (listeners.size() > 0) {
                     Animation.AnimationListener listener = (Animation.AnimationListener) listeners.get(0);
                     if (listener != null) {
                        listener.onAnimationStart(animation);
                     }
                  }
               } else if (pendingAction == 2) {
                  for (i = 0; i < listeners.size(); ++i) {
                     Animation.AnimationListener listener = (Animation.AnimationListener) listeners.get(i);
                     if (listener != null) {
                        listener.onAnimationStart(animation);
                     }
                  }
               }

            }

            @Override
            public void onAnimationEnd(final Animation animation) {
               // The container is chosen at end time: the split screen container if split screen
               // is active then, the portrait container otherwise.
               final ViewGroup container;
               if (isLocked() && splitScreenManager != null
                     && splitScreenManager.getPanelContainer() != null) {
                  container = splitScreenManager.getPanelContainer();
               } else {
                  container = portraitContainer;
               }

               // Posted, so views are removed after the animation's end callback has returned.
               container.post(new Runnable() {
                  @Override
                  public void run() {
                     int i;
                     if (pendingAction == 1) {
                        if (listeners.size() > 0) {
                           Animation.AnimationListener listener = (Animation.AnimationListener) listeners.get(0);
                           if (listener != null) {
                              listener.onAnimationEnd(animation);
                           }
                        }

                        // A single hide removes only the hidden panel's view, from both
                        // containers, and leaves any restored stacked panel in place.
                        if (hidingPanel != null) {
                           container.removeView(hidingPanel.getRootView());
                           if (landscapeContainer != null) {
                              landscapeContainer.removeView(hidingPanel.getRootView());
                           }
                        }
                     } else if (pendingAction == 2) {
                        // For example, with a current panel and two stacked panels that all have
                        // hide listeners, all three get onAnimationEnd before the containers are
                        // cleared.
                        for (i = 0; i < listeners.size(); ++i) {
                           Animation.AnimationListener listener = (Animation.AnimationListener) listeners.get(i);
                           if (listener != null) {
                              listener.onAnimationEnd(animation);
                           }
                        }

                        container.removeAllViews();
                        if (landscapeContainer != null) {
                           landscapeContainer.removeAllViews();
                        }
                     }

                     // Reset here so that a later hide starts from no pending action.
                     pendingAction = -1;
                     hidingPanel = null;
                  }
               });
            }
         });
      }
   }

   /**
    * Forwards each callback to listener when it is not null, and after the end requests a layout
    * of the portrait container.
    */
   private void wrapAnimationListener(Animation anim, final Animation.AnimationListener listener) {
      if (anim != null) {
         anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
               if (listener != null) {
                  listener.onAnimationStart(animation);
               }
            }
            @Override
            public void onAnimationEnd(Animation animation) {
               if (listener != null) {
                  listener.onAnimationEnd(animation);
               }
               portraitContainer.requestLayout();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
               if (listener != null) {
                  listener.onAnimationRepeat(animation);
               }
            }
         });
      }
   }

   /**
    * Builds a new panel for type; unknown types give null, and null is also returned if activity,
    * controller, callback or portrait container is missing. The orientation state must be non-null
    * here. Types 7, 8 and 23 always use the portrait container. Every panel built gets the player
    * controller through setPlayerInfo.
    */
   protected PlayerView createPanel(int type) {
      PlayerView panel = null;
      if (this.activity != null && this.playerController != null
            && this.playerCallback != null && this.portraitContainer != null) {
         final ViewGroup container = this.playerController.getOrientationState().isLandscape() ? this.landscapeContainer : this.portraitContainer;
         View view;
         switch (type) {
            case 1:
               panel = new FenleNexPresenter(this.activity, container, this, this.playerInfo, this.floatPanelConfig);
               break;
            case 5:
               if (this.danmakuPanel == null) {
                  this.danmakuPanel = new PlayerControlPanel(this.activity, this.playerController, container, this.playerCallback, this, this.playerInfo, this.floatPanelConfig);
                  this.danmakuPanel.setViewConfig(this.viewConfig);
                  // Passes on the state source stored earlier, so a setStateSource call made
                  // before this panel exists still takes effect.
                  this.danmakuPanel.setDataListener(this.stateSource);
               }

               panel = this.danmakuPanel;
               break;
            case 6:
               view = this.playerCallback.getPanelView(6);
               panel = new BottomPanel(this.activity, container, view, this, this.floatPanelConfig, type);
               break;
            case 7:
               view = this.playerCallback.getPanelView(7);
               panel = new BottomPanel(this.activity, this.portraitContainer, view, this, this.floatPanelConfig, type);
               break;
            case 8:
               view = this.playerCallback.getPanelView(8);
               panel = new BottomPanel(this.activity, this.portraitContainer, view, this, this.floatPanelConfig, type);
               break;
            case 11:
               boolean isFirst = true;
               if (this.viewConfig != null
                     && this.viewConfig.getPlayerFunctionConfig() != null) {
                  // Uses the config's flag when a function config exists and true otherwise.
                  isFirst = this.viewConfig.getPlayerFunctionConfig().isCupidAdEnabled();
               }

               panel = new CupidAdCardPresenter(this.activity, container, this.playerCallback, this, this.floatPanelConfig, isFirst);
               break;
            case 15:
               panel = new FunctionPanel(this.activity, this.playerController, container, this, this.floatPanelConfig);
               break;
            case 18:
               panel = new SleepTimerPanel(this.activity, this.playerController, container, this, this.floatPanelConfig);
               break;
            case 20:
               this.subPanel = new TransparentPanel(this.activity, container, this, null, this.floatPanelConfig);
               panel = this.subPanel;
               break;
            case 22:
               panel = new PlayerPanelPresenter(this.activity, this.playerController, container, this, this.playerInfo, this.floatPanelConfig);
               break;
            case 23:
               view = this.playerCallback.getPanelView(23);
               panel = new BottomPanel(this.activity, this.portraitContainer, view, this, this.floatPanelConfig, type);
               break;
            case 24:
               panel = new RightPanelSpeedPresenter(this.activity, container, this.playerCallback, this.playerController.getFontSizeType(), this, this.floatPanelConfig);
               break;
            case 25:
               panel = new RalleNoController(this.activity, container, this, this.floatPanelConfig, this.playerController);
               break;
            case 26:
               panel = new DownloadPanelHolder(this.activity, container, new FrameLayout(this.activity), this, this.floatPanelConfig, type);
         }

         if (panel != null && this.playerController != null) {
            panel.setPlayerInfo(this.playerController);
         }

         return panel;
      } else {
         return panel;
      }
   }

   /**
    * Reaches only a panel already cached for the current orientation; messages for other types are
    * dropped.
    */
   public void sendPanelMessage(int panelType, int message, Object data) {
      PlayerView panel = (PlayerView) this.getPanelMap().get(panelType);
      if (panel != null) {
         panel.onPlayerEvent(message, data);
      }

   }

   public void setSplitScreenEnabled(boolean enable) {
      if (this.splitScreenManager != null) {
         this.splitScreenManager.setEnabled(enable);
      }

   }

   /**
    * Hides only the top panel, with reason 0, and restores a stacked panel if there is one.
    */
   @Override
   public void setFullScreen(boolean useAnim) {
      this.setPanelVisible(useAnim, 0);
   }

   public int getCurrentType() {
      return this.currentType;
   }

   /**
    * Stores the new config and recomputes the container layout from it.
    */
   public void updateViewConfig(VideoViewConfig config) {
      this.viewConfig = config;
      this.applyFloatPanelLayout(config);
   }

   public void hideAllPanels(boolean useAnim) {
      this.hideAllPanelsInternal(useAnim, 0);
   }

   /**
    * Hides the current panel and all stacked panels together, unless the current panel reports the
    * reason as handled. With an empty stack this is a single hide. Otherwise all hide listeners
    * share one exit animation on the portrait container with pendingAction 2, and the callback
    * gets every type, oldest first. For example, stack [6,5] with current 7 reports [5,6,7].
    */
   public void hideAllPanelsInternal(boolean useAnim, int reason) {
      if (this.currentPanel != null && this.isPanelShowing()
            && !this.currentPanel.isEventHandled(reason)) {
         if (this.panelStack.isEmpty()) {
            this.setFullScreen(useAnim);
         } else {
            Logger2.d("RightPanelManager", "Hide all panels, withAnim=", useAnim);
            this.panelShowing = false;
            this.pendingAction = 2;
            // The current panel and every stacked panel get onShow(useAnim) before any animation
            // starts.
            this.currentPanel.onShow(useAnim);
            Iterator i$ = this.panelStack.iterator();

            while (i$.hasNext()) {
               PanelStackEntry entry = (PanelStackEntry) i$.next();
               PlayerView panel = entry.getPanel();
               if (panel != null) {
                  panel.onShow(useAnim);
               }
            }

            if (useAnim) {
               this.fadeOutGradient(true);
               List<Animation.AnimationListener> listeners = new ArrayList();
               if (this.currentPanel.getHideListener() != null) {
                  listeners.add(this.currentPanel.getHideListener());
               }

               i$ = this.panelStack.iterator();

               while (i$.hasNext()) {
                  PanelStackEntry entry = (PanelStackEntry) i$.next();
                  PlayerView panel = entry.getPanel();
                  if (panel != null && panel.getHideListener() != null) {
                     listeners.add(panel.getHideListener());
                  }
               }

               this.startExitAnimation(this.portraitContainer, listeners);
            }

            this.playerCallback.setAvailableRates(this.buildPanelTypeArray(this.panelStack, this.currentType));
            // Without animation, views are removed right away, because no exit listener will run.
            if (!useAnim) {
               this.pendingAction = -1;
               this.hidingPanel = null;
               this.portraitContainer.removeAllViews();
               if (this.landscapeContainer != null) {
                  this.landscapeContainer.removeAllViews();
               }
               // isLocked() being true means splitScreenManager is non-null.
               if (this.isLocked() && this.splitScreenManager.getPanelContainer() != null) {
                  this.splitScreenManager.getPanelContainer().removeAllViews();
               }

               this.gradientOverlay.setVisibility(View.GONE);
               this.gradientOverlay.setClickable(false);
            }

            // The stack is cleared only after its types have been reported.
            this.currentType = -2;
            this.currentPanel = null;
            this.panelStack.clear();
         }
      }
   }

   /**
    * Same setup as the constructor with arguments. Calling it again builds a new animator and
    * split screen presenter but keeps both panel caches.
    */
   public void initialize(Activity activity, PlayerController actionListener,
           app.player9.PlayerController callback, VideoViewConfig config,
           PlayerUiCallback playerInfo, ViewGroup panelContainer,
           ViewGroup shadowContainer) {
      this.activity = activity;
      this.playerController = actionListener;
      this.playerCallback = callback;
      this.viewConfig = config;
      this.playerInfo = playerInfo;
      this.portraitContainer = panelContainer;
      this.gradientOverlay = (LinearGradientRelativeLayout) shadowContainer;
      this.initPanelManager(callback);
      this.initTouchListener();
   }

   public boolean isPanelShowing() {
      return this.panelShowing;
   }

   /**
    * True only for portrait with float layout type 0 and a type listed in the shared
    * reservedTypes; floatPanelConfig and the orientation state must be non-null when this runs.
    */
   public boolean isReservedType(int type) {
      ConfigInitializer.ensureInitialized();
      return this.floatPanelConfig.getLayoutType() == 0 && !this.playerController.getOrientationState().isLandscape() && reservedTypes.contains(type);
   }

   /**
    * Forwards to the cached type 1 panel for the current orientation; nothing happens if that
    * panel has not been built.
    */
   public void onAudioTrackChanged(boolean switching, AudioTrack currentTrack, AudioTrack targetTrack) {
      if (this.getPanelMap() != null && this.getPanelMap().size() > 0) {
         PlayerView panel = (PlayerView) this.getPanelMap().get(1);
         if (panel != null) {
            panel.onAudioTrackChange(switching, currentTrack, targetTrack);
         }
      }

   }

   /**
    * Only leaves split screen; cached panels and views are kept.
    */
   public void release() {
      this.dismissSplitScreen();
   }

   @Override
   public void onDispatchEvent(int action, int code, Object data) {
      if (this.playerController != null) {
         this.playerController.onDispatchEvent(action, code, data);
      }

   }

   /**
    * Passes the flag to the cached type 1 panel's setInteractive, if that panel has been built.
    */
   public void setSubtitleVisible(boolean visible) {
      if (this.getPanelMap() != null && this.getPanelMap().size() > 0) {
         PlayerView panel = (PlayerView) this.getPanelMap().get(1);
         if (panel != null) {
            panel.setInteractive(visible);
         }
      }

   }

   /**
    * Prefers the cached type 1 panel. The current panel is used only when the cache is empty and
    * isPanelSuppressed is true.
    */
   public void onMovieStart() {
      if (this.getPanelMap() != null && this.getPanelMap().size() > 0) {
         PlayerView panel = (PlayerView) this.getPanelMap().get(1);
         if (panel != null) {
            panel.onMovieStart();
         }
      } else if (this.isPanelSuppressed() && this.currentPanel != null) {
         this.currentPanel.onMovieStart();
      }

   }

   /**
    * Passes the flag to the cached type 1 panel's setLocked; it shows and hides nothing.
    */
   public void setPanelVisible(boolean visible) {
      if (this.getPanelMap() != null && this.getPanelMap().size() > 0) {
         PlayerView panel = (PlayerView) this.getPanelMap().get(1);
         if (panel != null) {
            panel.setLocked(visible);
         }
      }

   }

   public void onResume() {
      this.dismissSplitScreen();
   }

   public void onPause() {
      this.dismissSplitScreen();
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
   }

   /**
    * Notifies the cached type 1 panel and the split screen presenter; each is skipped if absent.
    */
   public void onVideoChanged(ViewportChangeInfo info, boolean isSwitching) {
      if (this.getPanelMap() != null && this.getPanelMap().size() > 0) {
         PlayerView panel = (PlayerView) this.getPanelMap().get(1);
         if (panel != null) {
            panel.onVideoChanged(info, isSwitching);
         }
      }

      if (this.splitScreenManager != null) {
         this.splitScreenManager.onVideoChanged(info);
      }

   }

   /**
    * Passes the progress to the cached type 1 panel and to the split screen presenter.
    */
   public void onProgressChanged(long newProgress) {
      if (this.getPanelMap() != null && this.getPanelMap().size() > 0) {
         PlayerView panel = (PlayerView) this.getPanelMap().get(1);
         if (panel != null) {
            panel.onProgressChanged(newProgress);
         }
      }

      if (this.splitScreenManager != null) {
         this.splitScreenManager.onProgressChanged(newProgress);
      }

   }

   public void setDanmakuVisible(boolean visible) {
      if (this.danmakuPanel != null) {
         this.danmakuPanel.setDanmakuVisible(visible);
      }

   }

   /**
    * Hides everything without animation, with reason 1, when there is no current panel or the
    * current one reports isAnimationEnabled. With no current panel the hide itself does nothing.
    */
   public void hideOnPlayerEvent() {
      if (!this.isPanelSuppressed()
            && (this.currentPanel == null || this.currentPanel != null
            && this.currentPanel.isAnimationEnabled())) {
         this.hideAllPanelsInternal(false, 1);
      }

   }

   public boolean shouldKeepCurrentPanel() {
      return this.currentPanel != null && this.currentPanel.shouldKeepShowing();
   }

   public void onPlayerReady() {
      this.isPanelShowing();
   }

   public void onTagChanged(Tag2 tag) {
   }

   /**
    * Closes split screen, passing the listener, and then tells the player callback to reset; each
    * step is skipped if its object is null.
    */
   @Override
   public void setOrientation(SplitScreenAnimationListener listener) {
      SplitScreenCloseable callback = this.splitScreenManager;
      if (callback != null) {
         callback.close(listener);
      }

      app.player9.PlayerController controller = this.playerCallback;
      if (controller != null) {
         controller.onSplitScreenReset();
      }

   }

   /**
    * Only acts when the current panel is a PlayerControlPanel and split screen is not active.
    */
   public void refreshDanmakuPanel() {
      if (this.currentPanel instanceof PlayerControlPanel && !this.isLocked()) {
         ((PlayerControlPanel) this.currentPanel).releaseListener();
      }

   }

   /**
    * Forwards with code -1.
    */
   @Override
   public void onEvent(int event, Object paramObject) {
      this.onDispatchEvent(event, -1, paramObject);
   }

   public void onSplitScreenChanged(int currentState, int outWidth,
           int outHeight) {
      if (this.splitScreenManager != null && this.splitScreenManager.isInSplitScreen()) {
         this.splitScreenManager.onSplitScreenChanged(currentState, outWidth, outHeight);
      }

   }

   /**
    * Returns null when this manager has no split screen presenter.
    */
   public SplitScreenCloseable addSplitScreenPanel(SplitScreenDelegate adapter) {
      return this.splitScreenManager != null ? this.splitScreenManager.addPanel(adapter) : null;
   }

   /**
    * True only while a split screen presenter exists and reports that it is in split screen.
    */
   @Override
   public boolean isLocked() {
      return this.splitScreenManager != null && this.splitScreenManager.isInSplitScreen();
   }

   /**
    * Clears only the cache for the current orientation; panels cached for the other orientation
    * remain.
    */
   public void clearPanels() {
      if (this.rootLayout != null
            && this.rootLayout.getParent() != null) {
         ((ViewGroup) this.rootLayout.getParent()).removeView(this.rootLayout);
      }

      this.getPanelMap().clear();
   }

   @Override
   public void onRetry() {
      // Only a type 1 panel that is a FenleNexPresenter has its state reset.
      if (this.getPanelMap() != null && this.getPanelMap().size() > 0) {
         PlayerView panel = (PlayerView) this.getPanelMap().get(1);
         if (panel instanceof FenleNexPresenter) {
            FenleNexPresenter ratePanel = (FenleNexPresenter) panel;
            ratePanel.resetSolveViaState();
         }
      }

   }

   /**
    * Gets or creates the panel and shows it as the only panel, subject to the 500 ms throttle in
    * showPanel2.
    */
   public void showPanelOfType(int type, boolean withAnim, Object panelData) {
      PlayerView panel = this.getOrCreatePanel(type, null);
      this.showPanel2(type, panel, withAnim, panelData);
   }

   /**
    * With no current panel this is a normal show. Otherwise the current panel is pushed and stays
    * attached, the new panel is shown above it without the throttle, and the covered panel gets
    * onResume. A null panel, or type 6 while that setting is disabled, changes nothing and pushes
    * nothing.
    */
   public void showSecondaryPanel(int secondaryType, PlayerView secondaryPanel, boolean withAnim, Object panelData) {
      PlayerView current = this.currentPanel;
      if (current == null) {
         this.showPanel2(secondaryType, secondaryPanel, withAnim, panelData);
      } else {
         int primaryType = this.currentType;
         if (secondaryPanel != null && (secondaryType != 6 || this.playerCallback.isDanmakuSettingEnabled())) {
            Logger2.d("RightPanelManager", "Prepare show secondary panel, current type=", "" + primaryType, ", secondary type=", secondaryType);
            PanelStackEntry stackEntry = new PanelStackEntry(primaryType, current);
            this.panelStack.push(stackEntry);

            this.showPanelInternal(secondaryType, secondaryPanel, withAnim, panelData, true);
            current.onResume();
         }
      }
   }

   /**
    * reservedTypes is static, so the removal affects every instance of this class.
    */
   public void removeReservedType(int type) {
      if (reservedTypes.contains(type)) {
         reservedTypes.remove(Integer.valueOf(type));
      }

   }

   /**
    * Shows or hides the portrait container and the backdrop together; panel state is not changed.
    */
   public void setContainersVisible(boolean visible) {
      if (this.portraitContainer != null) {
         this.portraitContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
      }

      if (this.gradientOverlay != null) {
         this.gradientOverlay.setVisibility(visible ? View.VISIBLE : View.GONE);
      }

   }

   /**
    * Always opens the panel as a secondary panel over the current one.
    */
   @Override
   public void onStateChanged(int type, boolean withAnim, Object panelData) {
      PlayerView panel = this.getOrCreatePanel(type, null);
      this.showSecondaryPanel(type, panel, withAnim, panelData);
   }

   public void onPlayerEvent(PlayerAdapter event) {
   }

   /**
    * Stored so that a type 5 panel built later gets the same source.
    */
   public void setStateSource(DataListener source) {
      this.stateSource = source;
      if (this.danmakuPanel != null) {
         this.danmakuPanel.setDataListener(source);
      }

   }

   public void setPlayingState(boolean playing) {
      if (this.getPanelMap() != null && this.getPanelMap().size() > 0) {
         PlayerView panel = (PlayerView) this.getPanelMap().get(1);
         if (panel != null) {
            panel.onVisibilityChanged(playing);
         }
      }

   }

   public void setSplitScreenVisible(boolean visible) {
      if (this.splitScreenManager != null) {
         this.splitScreenManager.setVisible(visible);
      }

   }

   /**
    * Hides only the top panel, unless it reports the reason as handled, and then pops the stack.
    * For example, with stack [5] and current 6, panel 6 is removed, 5 becomes current and
    * panelShowing is true again. With an empty stack, a reserved type in split screen also closes
    * split screen.
    */
   @Override
   public void setPanelVisible(boolean useAnim, int reason) {
      if (this.currentPanel != null && this.isPanelShowing()
            && !this.currentPanel.isEventHandled(reason)) {
         Logger2.d("RightPanelManager", "Hide current panel, withAnim=", useAnim, ", type=", this.currentType);
         this.panelShowing = false;
         this.pendingAction = 1;
         this.currentPanel.onShow(useAnim);
         if (useAnim) {
            // Passing false keeps the backdrop while stacked panels remain.
            this.fadeOutGradient(false);
            final ArrayList<Animation.AnimationListener> listeners = new ArrayList();
            if (this.currentPanel.getHideListener() != null) {
               listeners.add(this.currentPanel.getHideListener());
            }

            this.startExitAnimation(this.currentPanel.getRootView(), listeners);
         }

         // Set after the animation starts, but the exit listener reads it only when the animation
         // ends.
         this.hidingPanel = this.currentPanel;
         this.playerCallback.onPanelHidden(this.currentType, reason);
         if (!useAnim) {
            this.pendingAction = -1;
            this.hidingPanel = null;
            this.removeFromContainer(this.portraitContainer);
            this.removeFromContainer(this.landscapeContainer);
            if (this.panelStack.isEmpty()) {
               this.gradientOverlay.setVisibility(View.GONE);
               this.gradientOverlay.setClickable(false);
            }
         }

         // The restored panel is already attached from when it was covered, so it only gets
         // onPause and is not shown again.
         if (!this.panelStack.isEmpty()) {
            this.panelShowing = true;
            PanelStackEntry entry = (PanelStackEntry) this.panelStack.pop();
            this.currentType = entry.getType();
            this.currentPanel = entry.getPanel();
            this.currentPanel.onPause();
         } else {
            if (this.isReservedType(this.currentType) && this.isLocked()) {
               this.setOrientation((SplitScreenAnimationListener) null);
            }

            this.currentType = -2;
            this.currentPanel = null;
         }
      }

   }

   /**
    * Replaces all panels with newPanel: everything is hidden without animation before the new
    * panel is shown. Calls within 500 ms of the last accepted one are ignored; for example, with a
    * call accepted at 1000 ms, a call at 1300 ms is dropped and one at 1500 ms is accepted. The
    * timestamp updates even when newPanel is null.
    */
   public void showPanel2(int currentType, PlayerView newPanel, boolean withAnim, Object panelData) {
      // Ignore repeated requests within 500 ms.
      if (System.currentTimeMillis() - this.lastShowTime >= 500L) {
         this.resetPanelState();
         this.lastShowTime = System.currentTimeMillis();
         long startTime1 = System.currentTimeMillis();
         if (newPanel != null) {
            this.hideAllPanels(false);
            this.showPanelInternal(currentType, newPanel, withAnim, panelData, false);
         }

         Logger2.d("RightPanelManager", "showPanel(), cost=", "" + (System.currentTimeMillis() - startTime1));
      }
   }

   /**
    * Immutable pair of a covered panel and its type, kept in panelStack until the panel above it
    * is hidden.
    */
   public static class PanelStackEntry {
      final int type;
      final PlayerView panel;

      public PanelStackEntry(int type, PlayerView panel) {
         this.type = type;
         this.panel = panel;
      }

      public PlayerView getPanel() {
         return this.panel;
      }

      public int getType() {
         return this.type;
      }
   }

   static {
      // Type 5 is reserved from class load, before any instance exists.
      reservedTypes.add(Integer.valueOf(5));
   }
}
