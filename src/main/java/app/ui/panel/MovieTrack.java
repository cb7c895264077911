/*
 * Abstract base for panel models built on PanelSpec: it keeps a width, default 1000, optional show
 * and hide animators, open and close listeners and behaviour flags, all plain fields with no
 * checks. Its nested PresenterCallback is the config that createConfig returns; it derives text
 * style, sizes, margins, padding, a translation and a background from a screen type, using
 * PlayTools to classify the screen and reading dimension resources or dp values for each case.
 * Subclasses choose the PanelType and the holder type T.
 */
package app.ui.panel;

import com.velreren.video.child.R;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;

import app.player11.FontSizeUtils;
import app.player11.PlayTools;
import app.res2.DrawableIdsSetA;
import app.screen.DensityUtil;
import app.ui2.BoxHolder;
import player.panel2.PanelSpec;
import player.panel2.PanelType;

public abstract class MovieTrack<T extends BoxHolder, S extends MovieTrack.PresenterCallback> extends PanelSpec<T, S> {
    private int width;

    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    private PanelOpenListener listener;
    private PanelCloseListener callback;

    private boolean attached;
    /**
     * closeable, dismissible, cancelable and draggable start true; attached and expanded start
     * false.
     */
    private boolean closeable = true;
    private boolean dismissible = true;

    private int offset = 0;

    private boolean expanded = false;
    private boolean cancelable = true;
    private boolean draggable = true;

    public MovieTrack(PanelType type) {
        // Every subclass constructor without a width reaches this and gets 1000.
        this(type, 1000);
    }

    public MovieTrack(PanelType type, int width) {
        super(type);
        this.width = width;
    }

    @Override
    protected S createConfig() {
        return (S) new PresenterCallback();
    }

    public ValueAnimator getHideAnimator() {
        return hideAnimator;
    }

    public PanelOpenListener getListener() {
        return listener;
    }

    public PanelMarker getMarker() {
        // Always returns null; no marker is stored.
        return null;
    }

    public PanelCloseListener getCallback() {
        return callback;
    }

    /**
     * 获取宽度
     *
     * @return 数值
     */
    public int getWidth() {
        return width;
    }


    public ValueAnimator getShowAnimator() {
        return showAnimator;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public boolean isDismissible() {
        return dismissible;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public boolean isAttached() {
        return attached;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
    }

    public void setHideAnimator(ValueAnimator hideAnimator) {
        this.hideAnimator = hideAnimator;
    }

    public void setListener(PanelOpenListener listener) {
        this.listener = listener;
    }

    public void setCallback(PanelCloseListener callback) {
        this.callback = callback;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setShowAnimator(ValueAnimator showAnimator) {
        this.showAnimator = showAnimator;
    }

    /**
     * Receives the panel itself; the panel only stores the listener and never calls it.
     */
    public interface PanelOpenListener {
        void onOpen(MovieTrack panel);
    }

    public interface PanelMarker {
    }

    public interface PanelCloseListener {
        void onClose(MovieTrack panel);
    }

    /**
     * Each method maps the screen type, and for some the font size setting, to one value; a
     * Context is used where resources are read or dp are converted.
     */
    public static class PresenterCallback implements PanelSpecData {

        public int getOffset() {
            return 0;
        }

        /**
         * Style 3 when PlayTools counts the screen type as full screen, 2 otherwise.
         */
        public int getTextStyle(Context context, int panelWidth, int screenType) {
            boolean landscape = PlayTools.isFullScreenType(screenType);
            if (landscape) {
                return 3;
            }
            return 2;
        }

        public int getHeight(Context context, int panelWidth, int screenType) {
            // A fixed 39 dp converted to pixels, whatever the arguments.
            return PlayTools.dpToPxInt(39);
        }

        /**
         * Right margin of a left-bottom box in portrait, in pixels (228, as the holder logs it).
         */
        public int getBottomRightMargin() {
            return 228;
        }

        public int getMinHeight() {
            // The font size level value is used as a dp amount, so the minimum height follows the
            // font size setting.
            return PlayTools.dpToPxInt(FontSizeUtils.getFontSizeLevelValue());
        }

        public int getStartMargin(Context context, int panelWidth, int screenType) {
            boolean landscape = PlayTools.isFullScreenType(screenType);
            // The int cast truncates the float dimension, so 17.6 px becomes 17.
            return (int) (landscape ? context.getResources().getDimension(R.dimen.iconInsetFullScreen) : context.getResources().getDimension(R.dimen.iconInset));
        }

        public int getPadding(Context context, int panelWidth, int screenType) {
            boolean fullScreen = PlayTools.isFullScreenType(screenType);
            int fontIndex = FontSizeUtils.getFontSizeIndex();
            // Example: a textInset of 24.6 px and font index 2 give 24 + 6 = 30, since the
            // dimension is truncated before the font index times 3 is added.
            int textInset = (int) (fullScreen ? context.getResources().getDimension(R.dimen.textInsetFullScreen)
                    : context.getResources().getDimension(R.dimen.textInset)) + (fontIndex * 3);
            return textInset;
        }

        public int getPaddingSide(Context context, int panelWidth, int screenType) {
            return (int) (PlayTools.isFullScreenType(screenType) ? context.getResources().getDimension(R.dimen.spacingFullScreen)
                    : context.getResources().getDimension(R.dimen.spacing));
        }

        public int getEndMargin(Context context, int panelWidth, int screenType) {
            // isFullscreenModeAllowed is checked first, so when it holds the 104 dp margin wins
            // even for a full-screen type; only otherwise does the full-screen test choose between
            // the two dimension resources.
            boolean portrait = PlayTools.isFullscreenModeAllowed(screenType);
            if (portrait) {
                return DensityUtil.dpToPx(context, 104);
            } else if (PlayTools.isFullScreenType(screenType)) {
                return (int) context.getResources().getDimension(R.dimen.contentOffsetFullScreen);
            }
            return (int) context.getResources().getDimension(R.dimen.contentOffset);
        }

        /**
         * Picks an offset in dp: with a subtitle it is 37 outside full-screen types, 42 when
         * isFullscreenType also holds, else 85 or 75 by super-large font; without a subtitle it is
         * 35 or 16 only for live, unpaused play, and 0 otherwise. The result is positive when
         * isFullscreenModeAllowed holds and negated otherwise, so live unpaused play outside both
         * cases gives -dpToPx(16).
         */
        public int calculateTranslation(Context context, boolean subtitle, boolean live, boolean paused, int panelWidth, int screenType, int extra) {
            boolean landscape = PlayTools.isFullScreenType(screenType);
            boolean fullscreen = PlayTools.isFullscreenType(screenType);

            float off = 0f;
            if (subtitle) {
                if (!landscape) {
                    off = 37f;
                } else if (fullscreen) {
                    off = 42f;
                } else {
                    off = FontSizeUtils.isSuperLargeFont() ? 85f : 75f;
                }
            } else if (!paused && live) {
                off = landscape ? 35f : 16f;
            }

            boolean portrait = PlayTools.isFullscreenModeAllowed(screenType);
            if (portrait) {
                return DensityUtil.dpToPx(context, off);
            }
            return -DensityUtil.dpToPx(context, off);
        }

        public int getTextSize(Context context, int panelWidth, int screenType) {
            boolean landscapeScreenType = PlayTools.isFullScreenType(screenType);
            // The key chosen by screen type is looked up in FontSizeUtils, so the size follows the
            // font setting.
            String key = landscapeScreenType ? "qy-custom-font-size-h1-scale02" : "qy-custom-font-size-body1-scale02";
            return FontSizeUtils.getFontSizeIntByKey(key);
        }


        public int getSubTextSize(Context context, int panelWidth, int screenType) {
            boolean landscapeScreenType = PlayTools.isFullScreenType(screenType);
            return (int) (landscapeScreenType ? context.getResources().getDimension(R.dimen.subTextSizeFullScreen) : context.getResources().getDimension(R.dimen.subTextSize));
        }

        public int getBackgroundRes(int screenType) {
            // 0 is never a valid Android resource id, so it marks the case with no background
            // drawable.
            return PlayTools.isFullscreenModeAllowed(screenType) ? R.drawable.panel_background : 0;
        }
    }
}
