/*
 * Reports a new danmaku view size: the width in the field named with, the height, and a size type,
 * all zero until set.
 */
package org.velreren.video.module.danmaku.external.model;

public class DanmakuViewSizeChangeEvent extends DanmakuEvent {

    private int with;
    private int height;
    private int sizeType;

    public int getWith() {
        return with;
    }

    public void setWith(int with) {
        this.with = with;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSizeType() {
        return sizeType;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
    }

    /**
     * The fields are joined with no separator, so with 1080, height 608 and sizeType 1 print as
     * DanmakuViewSizeChangeEvent{with=1080height=608sizeType=1}.
     */
    @Override
    public String toString() {
        return "DanmakuViewSizeChangeEvent{" +
                "with=" + with +
                "height=" + height +
                "sizeType=" + sizeType +
                '}';
    }
}
