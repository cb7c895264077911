/*
 * Holds one frame sent for OCR: the pixel buffer with its format, size and timestamp, plus tuning
 * values (ratio, rectIou, needCalIou) and a rectangle. cloneData overwrites this instance from
 * another in place, so a single object can be refilled frame after frame.
 */
package com.iqiyi.iig.shai.ocr.bean;

import android.graphics.RectF;

import com.iqiyi.iig.shai.detect.bean.PixFormat;

public class OcrRequestPara {

    /**
     * 送检图的数据(常用于原图大小的 yuv数据)
     */
    public byte[] data;
    public int pixFormat = PixFormat.QYAR_PIXEL_NV21;
    public int width;
    public int height;
    //是否为 rgba数据
    public boolean isRgba = false;
    public long timeStamp;
    public float ratio = 0.1f;
    public float rectIou = 0.5f;
    public boolean needCalIou = true;
    public RectF rect = new RectF(0, 0, 0, 0);

    //用参数的值覆盖当前对象的成员,不另外新建对象
    //减少开辟空间的次数
    public void cloneData(OcrRequestPara clone) {
        //基本类型的数值直接赋值
        timeStamp = clone.timeStamp;
        pixFormat = clone.pixFormat;
        width = clone.width;
        height = clone.height;
        isRgba = clone.isRgba;
        ratio = clone.ratio;
        rectIou = clone.rectIou;
        needCalIou = clone.needCalIou;
        // Rect edges are copied one by one, so this object keeps its own RectF instead of sharing
        // the source's.
        rect.left = clone.rect.left;
        rect.right = clone.rect.right;
        rect.top = clone.rect.top;
        rect.bottom = clone.rect.bottom;
        //数据只在长度不同时重新分配,减少开辟空间的次数
        if (data == null || data.length != clone.data.length) {
            data = new byte[clone.data.length];
        }
        try {
            System.arraycopy(clone.data, 0, data, 0, clone.data.length);
        } catch (Exception e) {
            e.printStackTrace();
            // If the copy fails, this object shares the source array, so later writes to either
            // are visible in both.
            data = clone.data;
        }
    }
}
