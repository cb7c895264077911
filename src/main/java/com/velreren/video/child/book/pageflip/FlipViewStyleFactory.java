/*
 * Chooses a page holder by page style and flip type: style 0 gives a single-page holder and style
 * 1 a double-page one. ReadingFlip gets the flipping holders, and any other flip type gets the
 * non-flipping holders, which also receive that flipType. Any other style returns null.
 */
package com.velreren.video.child.book.pageflip;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

public class FlipViewStyleFactory {
    public static int ReadingFlip = 0;  //绘本正常翻页
    public static int RecordingFlip = 1; //绘本录音 无翻页
    public static int RecordPreviewFlip = 2; //绘本预览 无翻页

    public static AbstractFlipViewHolder getFlipViewHolder(int style, Context context, ViewGroup parent, Handler mHandler,int flipType,String displayMode) {
        AbstractFlipViewHolder holder = null;
        if(flipType == ReadingFlip) {
            switch (style) {
                case 0:
                    holder = new OnePageFlipViewHolder(context, parent, mHandler,displayMode);
                    break;
                case 1:
                    holder = new TwoPageFlipViewHolder(context, parent, mHandler,displayMode);
                    break;
            }
        }else {
            switch (style) {
                case 0:
                    holder = new OnePageNoFlipViewHolder(context, parent, mHandler,flipType,displayMode);
                    break;
                case 1:
                    holder = new TwoPageNoFlipViewHolder(context, parent, mHandler,flipType,displayMode);
                    break;
            }
        }
        return holder;
    }
}
