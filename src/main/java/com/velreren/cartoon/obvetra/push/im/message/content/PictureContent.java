package com.velreren.cartoon.obvetra.push.im.message.content;

/**
 * A picture message's body: the image url and its size in pixels.
 */
public class PictureContent {

    private final String url;
    private final int width;
    private final int height;

    public PictureContent(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
