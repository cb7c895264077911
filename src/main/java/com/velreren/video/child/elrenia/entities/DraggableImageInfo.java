package com.velreren.video.child.elrenia.entities;

import java.io.Serializable;

/**
 * An image shown in the drag-to-close preview: the full image's URL and where its thumbnail sat
 * on the previous page (so the preview can grow from and shrink back to it).
 */
public class DraggableImageInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** URL of the full image. */
    public String originImg;
    /** Position and size of the thumbnail the preview opens from. */
    public DraggableParamsInfo draggableInfo;
    /** When the work was published, in seconds, as the server gives it; shown under the image. */
    public String beginDate;
    /** Where the author published from; shown after the date. */
    public String ip_address;

    public void setOriginImg(String originImg) {
        this.originImg = originImg;
    }

    public void setDraggableInfo(DraggableParamsInfo draggableInfo) {
        this.draggableInfo = draggableInfo;
    }
}
