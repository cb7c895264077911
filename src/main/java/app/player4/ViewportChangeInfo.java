/*
 * Describes one viewport change from lastViewportMode to viewportMode, both fixed at construction.
 * The target size, three redo flags and a scale type are public mutable fields that callers fill
 * in before passing the object on.
 */
package app.player4;

public class ViewportChangeInfo {

    public final int lastViewportMode;
    public final int viewportMode;

    public int width;
    public int height;

    public boolean needChangeVideoLayout = true;
    public boolean needChangeVideoSize = true;
    public boolean needRefresh = false;

    public int scaleType = -1;


    @Override
    public String toString() {
        return "ViewportChangeInfo{" +
                "width=" + width +
                ", height=" + height +
                ", lastViewportMode=" + lastViewportMode +
                ", viewportMode=" + viewportMode +
                ", needChangeVideoLayout=" + needChangeVideoLayout +
                ", needChangeVideoSize=" + needChangeVideoSize +
                ", scaleType=" + scaleType +
                '}';
    }

    public ViewportChangeInfo(int viewportMode) {
        // Delegates with lastViewportMode set to -1.
        this(-1, viewportMode);
    }

    public ViewportChangeInfo(int lastViewportMode, int viewportMode) {
        this.lastViewportMode = lastViewportMode;
        this.viewportMode = viewportMode;
    }

}
