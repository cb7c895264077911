/*
 * Tracks the video scale UI state in memory (crop, stretch, fit width or height, ratio lock, fill,
 * scale bounds and a count). It persists one value, the scale type, through PlayerSPUtility under
 * the key its ScaleTypeSource gives. Each read or write of that value first asks the source
 * whether it is unavailable; if so, nothing is stored and getScaleType answers 0.
 */
package app.player4;

import com.iqiyi.video.qyplayersdk.util.PlayerSPUtility;

public class ScaleTypeState {

    private final ScaleTypeSource source;
    private boolean scaleEnabled;
    private int minScale = 1;
    private int maxScale = 100;
    private boolean scaleSaved = false;
    private boolean scaleAnimating = false;
    private boolean fillScreen = false;
    private int scaleCount = 0;

    private boolean crop;
    private boolean stretch;
    private boolean defaultScale;
    private boolean fitHeight;
    private boolean fitWidth;
    private boolean ratioLocked;


    // A stored scale type other than 3 is reset to 0 on creation.
    public ScaleTypeState(ScaleTypeSource source) {
        this.source = source;
        // Example: a stored 2 becomes 0 and a stored 3 is kept; with an unavailable source the
        // stored value is not touched at all.
        if (!source.isUnavailable()) {
            String spKey = source.getSpKey();
            if (PlayerSPUtility.getCurrentScaleType(spKey) != 3) {
                PlayerSPUtility.saveCurrentScaleType(spKey, 0);
            }
        }
    }

    public int getScaleCount() {
        return scaleCount;
    }

    public int getScaleType() {
        // Returns 0 without touching storage when the source is unavailable, the same value the
        // constructor resets to.
        return source.isUnavailable() ? 0 : PlayerSPUtility.getCurrentScaleType(source.getSpKey());
    }

    public int getMaxScale() {
        return maxScale;
    }

    public int getMinScale() {
        return minScale;
    }


    public void setStretch(boolean stretch) {
        this.stretch = stretch;
    }

    public void setScaleEnabled(boolean isTrialAllowed) {
        this.scaleEnabled = isTrialAllowed;
    }


    public boolean isRatioLocked() {
        return this.ratioLocked;
    }

    public void setRatioLocked(boolean ratioLocked) {
        this.ratioLocked = ratioLocked;
    }


    public boolean isFillScreen() {
        return fillScreen;
    }

    public void setFillScreen(boolean fillScreen) {
        this.fillScreen = fillScreen;
    }

    public boolean isFitWidth() {
        return fitWidth;
    }

    public void setFitWidth(boolean fitWidth) {
        this.fitWidth = fitWidth;
    }

    public boolean isFitHeight() {
        return fitHeight;
    }

    public void setFitHeight(boolean fitHeight) {
        this.fitHeight = fitHeight;
    }


    public boolean isDefaultScale() {
        return defaultScale;
    }

    public boolean isStretch() {
        return stretch;
    }


    public boolean isCrop() {
        return crop;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }


    public boolean isScaleSaved() {
        return scaleSaved;
    }

    public void setScaleCount(int scaleCount) {
        this.scaleCount = scaleCount;
    }


    /**
     * No range check: any int is stored, and the next ScaleTypeState built for that key turns
     * anything but 3 back to 0.
     */
    public void saveScaleType(int scaleType) {
        if (source.isUnavailable()) {
            return;
        }
        PlayerSPUtility.saveCurrentScaleType(source.getSpKey(), scaleType);
    }

    /**
     * No check against minScale; the defaults are 1 and 100.
     */
    public void setMaxScale(int scale) {
        this.maxScale = scale;
    }

    public void setMinScale(int defaultFitScale) {
        this.minScale = defaultFitScale;
    }


    /**
     * Decides where the scale type is stored and whether it is stored at all.
     */
    public interface ScaleTypeSource {

        boolean isUnavailable();

        String getSpKey();


    }


}
