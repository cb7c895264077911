/*
 * Builds and drives the portrait player's middle overlay: a container inflated into the root
 * layout, holding a play/pause button and an optional full-screen button. initComponent turns the
 * incoming mask into playerConfig, inflates and binds the views, then runs the bindExtraViews and
 * onConfigChanged hooks that subclasses can override. modifyConfig reapplies only when the
 * resolved value changes. Button clicks go to the PlayerControlView presenter to play, pause or
 * change orientation, and are reported to an optional DataListener. release removes the container
 * from its parent and clears every reference.
 */
package app.player.portrait;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.video.qyplayersdk.adapter.PlayerCommonParameterHelper;
import com.iqiyi.video.qyplayersdk.util.ViewUtils;
import com.iqiyi.videoview.player.VideoViewConfig;

import component.BaseComponent;
import player.component.DataListener;
import logging.PlayerLog;
import app.pelravo.ComponentDescriptions;
import app.pelravo.ComponentMaskBuilder6;
import app.pelravo.ComponentMasks;
import app.player4.PlayerConfig;
import app.player4.ViewportChangeInfo;
import app.player11.PlayTools;
import app.res2.DrawableIdsSetA;
import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;

public class PortraitMiddleComponent extends BaseComponent<PlayerControlView>
        implements View.OnClickListener, PlaybackView<PlayerControlView> {
    private Context context;
    /**
     * Holds payload bits produced by resolveConfig; flag checks on it decide which buttons appear.
     * Reset to 0 by release.
     */
    private long playerConfig;
    protected RelativeLayout container;
    private RelativeLayout parentLayout;
    protected ImageView playButton;
    protected ImageView fullScreenButton;
    protected PlayerControlView presenter;
    /**
     * Written by setHiddenState, including when no container exists yet.
     */
    private boolean hiddenByPresenter;
    protected DataListener clickListener;

    public PortraitMiddleComponent(Context context, RelativeLayout root) {
        this.context = context;
        this.parentLayout = root;
    }

    /**
     * Called from modifyConfig. It needs playButton to be bound, so initComponent must have run
     * first.
     */
    private void updatePlayButtonVisibility() {
        // play button flag
        boolean hasPlayButton = ComponentDescriptions.hasFlag(playerConfig, 134217728L);
        playButton.setVisibility(hasPlayButton ? View.VISIBLE : View.GONE);
        updatePlayButtonImage();
    }

    private void togglePlayPause() {
        if (presenter != null) {
            // The requested state is the inverse of what the presenter reports now. The icon is
            // refreshed right after the request, and the listener receives the portrait-typed
            // payload together with that requested state.
            boolean shouldPlay = !presenter.isPlaying();
            presenter.playOrPause(shouldPlay);
            updatePlayButtonImage();

            long payload = ComponentMasks.withPortraitType(134217728L);
            if (clickListener != null) {
                clickListener.onData(payload, shouldPlay);
            }
        }
    }

    private void updateFullScreenButton(boolean canShow) {
        // full-screen button flag
        if (!ComponentDescriptions.hasFlag(playerConfig, 131072L)) {
            ViewUtils.goneView(fullScreenButton);
        } else {
            if (fullScreenButton != null) {
                fullScreenButton.setVisibility(canShow && PlayTools.isLandscapeContext(context) ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void bindViews() {
        if (parentLayout == null) return;

        // Drop a previously inflated container before inflating a fresh one
        RelativeLayout oldContainer = (RelativeLayout) parentLayout.findViewById(R.id.middleContainer);
        container = oldContainer;
        if (oldContainer != null) {
            parentLayout.removeView(oldContainer);
        }
        container = (RelativeLayout) inflateLayout();
        // Without a root or an inflated container, buttons are not bound and the init-visibility
        // check is skipped.
        if (container == null) return;

        // Buttons are looked up in the root layout. The play button must be present there, because
        // it is used without a null check; the full-screen button is optional.
        playButton = (ImageView) parentLayout.findViewById(R.id.playButton);
        playButton.setOnClickListener(this);
        boolean hasPlay = ComponentDescriptions.hasFlag(playerConfig, 134217728L);
        playButton.setVisibility(hasPlay ? View.VISIBLE : View.GONE);
        updatePlayButtonImage();

        fullScreenButton =(ImageView)parentLayout.findViewById(R.id.fullScreenButton);
        if (fullScreenButton != null) {
            fullScreenButton.setOnClickListener(this);
            updateFullScreenButton(true);
        }

        hideIfNotVisibleAtInit();
    }

    /**
     * When debug logging is on, the incoming mask is described in the log. A mask with any type
     * bits set is replaced by ComponentMaskBuilder6.DEFAULT_MASK, and only the payload bits of the
     * result are returned.
     */
    private long resolveConfig(long original) {
        if (PlayerLog.isDebugEnabled()) {
            PlayerLog.log("PLAY_UI",
                    "{PortraitBaseMiddleComponent}",
                    ComponentDescriptions.describe(original));
        }
        if (ComponentMasks.typeBits(original) != 0) {
            original = ComponentMaskBuilder6.DEFAULT_MASK;
        }
        return ComponentMasks.payloadBits(original);
    }

    /**
     * When the property config says the view is hidden at init, showing is allowed only while the
     * presenter's isComponentVisible returns false. With PortraitMiddlePresenter, the first
     * showComponent after setup or after a movie start still sees true, so the container stays
     * gone. The second call sees false and shows it. This needs a non-null presenter.
     */
    protected boolean isVisibleAllowed() {
        if (propertyConfig != null && !propertyConfig.isVisibleAtInit()) {
            return !presenter.isComponentVisible();
        }
        return true;
    }

    /**
     * Hook that runs right after bindViews; empty here.
     */
    protected void bindExtraViews() {
    }

    /**
     * Returning false sends full-screen clicks to the orientation change. Subclasses that return
     * true get toggleFullScreen instead.
     */
    public boolean isFullScreen() {
        return false;
    }

    @Deprecated
    public void setHiddenState(boolean hidden) {
        hiddenByPresenter = hidden;
        if (container == null) {
            return;
        }
        container.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs at the end of binding, so a component configured as hidden at init starts gone.
     */
    protected void hideIfNotVisibleAtInit() {
        if (propertyConfig != null && !propertyConfig.isVisibleAtInit()) {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoChanged(ViewportChangeInfo playerInfo) {
        // The view is hidden when PlayTools recognizes full-screen info and shown otherwise.
        setHiddenState(PlayTools.isFullScreenInfo(playerInfo));
    }

    @Override
    public void onPlayStateChanged(boolean state) {
        updatePlayButtonImage();
    }

    protected void onConfigChanged() {
    }

    @Override
    public void hide(boolean animate) {
        // Animates only when the caller asks and shouldAnimate agrees; otherwise the container is
        // set to gone at once.
        if (animate && shouldAnimate()) {
            animateVisible(container, false);
            return;
        }
        ViewUtils.goneView(container);
    }

    protected View inflateLayout() {
        if (parentLayout == null) return null;
        // Inflates with the original context from PlayerCommonParameterHelper and attaches the
        // result to the root. The container is then found by id, and null is returned when there
        // is no root.
        LayoutInflater layoutInflater = LayoutInflater.from(PlayerCommonParameterHelper.getOriginalContext(context));
        layoutInflater.inflate(DrawableIdsSetB.middleLayout, parentLayout, true);
        return parentLayout.findViewById(R.id.middleContainer);
    }

    @Override
    public void initComponent(long mask) {
        // Order matters: the resolved flags must exist before binding reads them, and the hooks
        // run after the views exist.
        playerConfig = resolveConfig(mask);
        bindViews();
        bindExtraViews();
        onConfigChanged();
    }

    @Override
    public boolean isShowing() {
        return container != null && container.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setPresenter(PlayerControlView presenter) {
        super.setOwner(presenter);
        this.presenter = presenter;
    }

    @Override
    public void modifyConfig(long mask) {
        long resolved = resolveConfig(mask);
        // An unchanged resolved mask skips all work. A change refreshes only the play button, not
        // the full-screen button.
        if (playerConfig == resolved) return;

        playerConfig = resolved;
        updatePlayButtonVisibility();
        onConfigChanged();
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            togglePlayPause();
        } else if (v == fullScreenButton) {
            // When a function config exists and isAutoRate is false, the click is ignored entirely
            // and the listener is not told.
            VideoViewConfig config = presenter.getConfig();
            if (config != null) {
                PlayerConfig pfc = config.getPlayerFunctionConfig();
                if (pfc != null && !pfc.isAutoRate()) return;
            }

            if (isFullScreen()) {
                toggleFullScreen();
            } else {
                boolean subOn = (config != null) && config.getPlayerFunctionConfig() != null
                        && config.getPlayerFunctionConfig().isSubtitleOn();
                // The context must be an Activity for this cast; the presenter supplies its
                // activity.
                PlayTools.changeScreenAndFlag((Activity) this.context, true, subOn);
            }

            // The listener is notified after either path, with a portrait-typed payload and no
            // data.
            if (clickListener != null) {
                long mode = ComponentMasks.withPortraitType(33554432L);
                clickListener.onData(mode, null);
            }
        }
    }

    @Override
    public void onMovieStart() {
    }

    @Override
    public void setMode(int mode) {
        // Hides the container whatever mode value is passed.
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    protected void updatePlayButtonImage() {
        if (presenter != null) {
            boolean playing = presenter.isPlaying();
            if (playButton != null) {
                // The icon reflects the presenter's current play state; without a presenter or
                // button nothing changes.
                playButton.setImageResource(playing ? DrawableIdsSetA.playingIcon : DrawableIdsSetA.pausedIcon);
            }
        }
    }

    @Override
    public void release() {
        context = null;
        playerConfig = 0;
        presenter = null;
        // The container is removed from whichever parent holds it at the time, not only from the
        // original root.
        if (container != null) {
            ViewGroup parent = (ViewGroup) container.getParent();
            if (parent != null) {
                parent.removeView(container);
            }
        }
        parentLayout = null;
        container = null;
        clickListener = null;
    }

    @Override
    public void setPlayerComponentClickListener(DataListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void show(boolean animate) {
        if (container == null) return;

        // Both buttons are refreshed before the container appears. When showing is not allowed,
        // the container is forced to gone rather than left as it was.
        if (isVisibleAllowed()) {
            updatePlayButtonImage();
            updateFullScreenButton(true);
            if (animate && shouldAnimate()) {
                animateVisible(container, true);
                return;
            }
            container.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void setVolume(int volume) {
        // Makes the container visible for any volume value, without the isVisibleAllowed check
        // that show applies.
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty here; reached only from subclasses whose isFullScreen returns true.
     */
    public void toggleFullScreen() {
    }
}
