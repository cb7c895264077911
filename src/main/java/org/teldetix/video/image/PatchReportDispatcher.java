package org.teldetix.video.image;

/**
 * What an image load reports on success: the loaded image's size in pixels.
 */
public class PatchReportDispatcher {

    private final int width;
    private final int height;

    public PatchReportDispatcher(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
