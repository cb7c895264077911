/*
 * Holds one OCR result (bitmap, score, class id, box, timestamp) and int constants naming result
 * kinds such as front, back, none, blurred, dark and partly hidden. copy overwrites this result
 * from another and returns this so calls can chain.
 */
package com.iqiyi.iig.shai.ocr.bean;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.Log;

public class OcrResponse {
    //检测识别出来到是什么内容
    public Bitmap bitmap = null;
    public float score = 0.0f;
    public int classId = -1;
    public RectF rect = new RectF();
    public long timeStamp;

    //检测模式定位
    public static final int FACE_OCR = 0x00;
    public static final int BACK_OCR = 0x01;
    public static final int NOT_OCR = 0x02;
    //完全模糊
    public static final int BLUR_OCR = 0x03;
    //光线太暗
    public static final int LIGHT_OCR = 0x04;
    //部分遮挡人脸
    public static final int FACE_OCR_PART = 0x05;
    public static final int BACK_OCR_PART = 0x06;

    public OcrResponse copy(OcrResponse aseOcrResponse) {
        if (aseOcrResponse == null) {
            Log.e("qyar", "response == null");
            // A null source leaves every field unchanged and only logs.
            return this;
        }
        this.classId = aseOcrResponse.classId;
        this.score = aseOcrResponse.score;
        // A new RectF is made so later edits to the source box don't reach this result; the bitmap
        // below is shared by reference.
        this.rect = new RectF(aseOcrResponse.rect);
        this.bitmap = aseOcrResponse.bitmap;
        this.timeStamp = aseOcrResponse.timeStamp;
        return this;
    }
}
