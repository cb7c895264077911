/*
 * Holds a mutable width and height pair and derives new sizes from it: swapped, squared to the
 * smaller side, or compared by pixel area. equals and hashCode use both fields in order, so
 * 640x480 and 480x640 are unequal.
 */
package com.android.share.camera.model;

import com.android.iqiyi.sdk.common.toolbox.LogUtils;

public class VideoSize implements Cloneable {
    /**
     * Public and mutable, so anyone holding a shared instance can change it for every other
     * holder.
     */
    public int width;
    public int height;

    public VideoSize(int width, int height) {
        setVideoSize(width, height);
    }

    /**
     * 设置宽和高
     * 
     * @param width
     * @param height
     */
    public void setVideoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public VideoSize clone() {
        VideoSize mVideoSize = null;
        try {
            // super.clone already copies both ints, and because the class implements Cloneable the
            // catch branch and its null result are not reached.
            mVideoSize = (VideoSize)super.clone();
            mVideoSize.width = width;
            mVideoSize.height = height;
        } catch (CloneNotSupportedException e) {
            LogUtils.e("TAG", e.toString());
        }
        return mVideoSize;
    }

    /**
     * 宽和高调换
     * 
     * @return
     */
    public VideoSize switchVideoSize() {
        return new VideoSize(height, width);
    }

    /**
     * 获取正方形的videoSize 大小为拿到videoSize的最小值
     * 
     * @return
     */
    public VideoSize getSquareSize() {
        // Example: 1280x720 gives 720x720.
        int minSize = Math.min(width, height);
        return new VideoSize(minSize, minSize);
    }

    public boolean isHighVideoSize(VideoSize videoSize) {
        // Strict area comparison, so equal areas such as 640x480 and 480x640 give false; the
        // products are int and wrap for very large sizes.
        return width * height > videoSize.width * videoSize.height;
    }

    public boolean isHighVideoSize(int width, int height) {
        return this.width * this.height > width * height;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + height;
        result = prime * result + width;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VideoSize other = (VideoSize)obj;
        if (height != other.height)
            return false;
        if (width != other.width)
            return false;
        return true;
    }

}
