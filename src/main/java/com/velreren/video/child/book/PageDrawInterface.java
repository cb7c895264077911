/*
 * Declares the drawing callbacks a page renderer supplies: per-page text and background, plus the
 * page number.
 */
package com.velreren.video.child.book;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 主要记录绘制需要实现的接口
 */

public interface PageDrawInterface {

    void drawWholePageText(int index, Canvas canvas, Paint paint);
    void drawPageBg(int index, Canvas canvas, Paint paint);
    void drawPageNumber(int pageCount, Canvas canvas, Paint paint);
}
