/*
 * Base model for the tips shown at the bottom of the player. Each subclass passes a fixed TipsType
 * id to this constructor, which hands it to PanelSpec and sets the display order, and then adds
 * its own payload fields. The flags held here default to true, except customLayout, which defaults
 * to false; ignoreInsets simply reports customLayout. Sizes come from DefaultLayoutProvider, which
 * createConfig builds. It picks Android dimension resources and font-size keys by screen type and
 * orientation, so callers pass the same context and screen type they lay out with.
 */
package app.player.model;

import com.velreren.video.child.R;
import android.content.Context;
import android.view.ViewGroup;

import app.player.ui.BasePanel;
import app.player11.FontSizeUtils;
import app.player11.PlayTools;
import player.panel2.PanelSpec;
import player.panel2.PanelType;

public abstract class BaseTips<T extends BasePanel, S extends BaseTips.DefaultLayoutProvider> extends PanelSpec<T, S> {
    /**
     * Stays null until setBindListener is called, so readers of getBindListener must allow for no
     * listener.
     */
    private BindListener bindListener;
    private boolean autoDismiss = true;
    private boolean pauseOnTouch = true;
    /**
     * Protected so that subclasses can switch a tip off; this class has no setter for it.
     */
    protected boolean enabled = true;
    /** Set when the tip brings its own laid-out view, which then takes no inset background or padding. */
    private boolean customLayout;

    public BaseTips(PanelType panelType) {
        super(panelType);
        // All tips share order 3000, and none of the shown subclasses changes it, so order alone
        // never ranks one tip above another.
        setOrder(3000);
    }

    /**
     * The cast is unchecked and holds only while S is DefaultLayoutProvider, as it is in every
     * subclass here. A subclass with another S must override this method, or the mismatch surfaces
     * as a ClassCastException where the config is used.
     */
    @Override protected S createConfig() {
        return (S) new DefaultLayoutProvider();
    }

    public BindListener getBindListener() {
        return bindListener;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPauseOnTouch() {
        return pauseOnTouch;
    }

    public boolean isAutoDismiss() {
        return autoDismiss;
    }

    /**
     * Whether the panel ignores the notch and status bar insets altogether; tips take them into
     * account unless a subclass says otherwise or the tip has a custom layout.
     */
    public boolean ignoreInsets() {
        return customLayout;
    }

    public void setCustomLayout(boolean customLayout) {
        this.customLayout = customLayout;
    }

    /** Whether the panel moves clear of a notch. */
    public boolean adaptNotch() {
        return true;
    }

    /** Whether the panel leaves room for the status bar on curved screens. */
    public boolean adaptStatusBar() {
        return true;
    }

    public void setBindListener(BindListener bindListener) {
        this.bindListener = bindListener;
    }

    /**
     * Declared with the raw BaseTips type, so one listener can receive any tip subclass.
     */
    public interface BindListener {
        void onBind(BaseTips baseTips);
    }

    /**
     * None of these methods looks at panelType. Casting getDimension's float to int truncates it,
     * so for example 12.7px becomes 12.
     */
    public static class DefaultLayoutProvider implements PanelSpec.PanelSpecData {
        public int getAnchorHeight(Context context, int panelType, int screenType) {
            return
                    (int) (PlayTools.isFullScreenType(screenType) ? context.getResources().getDimension(R.dimen.tipsWidthFull) :
                            context.getResources().getDimension(R.dimen.tipsWidth));
        }

        public int getContentHeight(Context context, int panelType, boolean landscape, int screenType) {
            // Content height is WRAP_CONTENT for every orientation and screen type.
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        public int getHeaderHeight(Context context, int panelType, boolean landscape, int screenType) {
            // Portrait stretches the header to MATCH_PARENT, while landscape wraps it.
            return landscape ? ViewGroup.LayoutParams.WRAP_CONTENT :
                    ViewGroup.LayoutParams.MATCH_PARENT;
        }

        public int getHorizontalPadding(Context context, int panelType, boolean landscape, int screenType) {
            // Landscape is tested first, so a full-screen type in landscape still gets the
            // landscape dimension; only portrait tells full-screen apart from regular.
            return
                    (int)
                            (landscape
                                    ? context.getResources().getDimension(R.dimen.tipsMarginTopLand) :
                                    PlayTools.isFullScreenType(screenType) ? context.getResources().getDimension(R.dimen.tipsMarginTopFull) :
                                            context.getResources().getDimension(R.dimen.tipsMarginTop));
        }

        public int getContentWidth(Context context, int panelType, boolean landscape, int screenType) {
            // Portrait returns -1, which equals ViewGroup.LayoutParams.MATCH_PARENT. Landscape
            // adds 3dp per font size index to the dimension; for example, index 2 adds
            // dpToPxInt(6).
            return landscape ? (int) context.getResources().getDimension(R.dimen.tipsMarginBottomLand) + PlayTools.dpToPxInt(FontSizeUtils.getFontSizeIndex() * 3) : -1;
        }

        public int getTextSize(Context context, int panelType, int screenType) {
            boolean fullScreen = PlayTools.isFullScreenType(screenType);
            // Full-screen types read the h1 key and other types the body1 key, both with the
            // -number suffix.
            return FontSizeUtils.getFontSizeIntByKey(
                    fullScreen ? "qy-custom-font-size-h1-scale02-number" : "qy-custom-font-size-body1-scale02-number");
        }

        public int getTextHeight(Context context, int panelType, int screenType) {
            // Order matters: a screen type that passes both checks gets 3, not 5, and anything
            // that passes neither gets 2.
            if (PlayTools.isFullscreenModeAllowed(screenType)) {
                return 3;
            } else if (PlayTools.isFullScreenType(screenType)) {
                return 5;
            } else {
                return 2;
            }
        }

        public int getTextWidth(Context context, int panelType, int screenType) {
            // Makes the same h1/body1 choice as getTextSize but uses the keys without the -number
            // suffix, so the two methods can return different values for one screen type.
            return
                    FontSizeUtils.getFontSizeIntByKey(
                            PlayTools.isFullScreenType(screenType) ? "qy-custom-font-size-h1-scale02" :
                                    "qy-custom-font-size-body1-scale02");
        }

        public int getHeaderTopMargin(Context context, int panelType, int screenType) {
            return
                    (int)
                            (PlayTools.isFullScreenType(screenType)
                                    ? context.getResources().getDimension(R.dimen.tipsPaddingTopFull) :
                                    context.getResources().getDimension(R.dimen.tipsPaddingTop));
        }

        public int getVerticalPadding(Context context, int panelType, int screenType) {
            // Unlike the other paddings, this one ignores screenType and returns the same
            // dimension on every screen.
            return (int) (context.getResources().getDimension(R.dimen.tipsPaddingBottom));
        }

        public int getHighlightColor(Context context, int panelType, int screenType) {
            return
                    (int)
                            (PlayTools.isFullScreenType(screenType)
                                    ? context.getResources().getDimension(R.dimen.tipsPaddingStartFull) :
                                    context.getResources().getDimension(R.dimen.tipsPaddingStart));
        }
    }
}
