/*
 * Swaps the thumb drawable of a seek bar from message codes, holding the bar only weakly so a
 * queued message does not keep it alive. Code 0 sets a fixed thumb drawable, code 1 sets the
 * drawable whose id FontSizeUtils.getFontTextStyle() returns, and each then drops any further
 * queued messages with the same code.
 */
package com.iqiyi.videoview.widgets;

import com.velreren.video.child.R;
import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;

import java.lang.ref.WeakReference;

import app.player11.FontSizeUtils;

import org.velreren.context.QyContext;

public class ThumbHandler extends Handler {
    WeakReference<SeekBar> barRef = null;

    public ThumbHandler(SeekBar bar){
        barRef = new WeakReference<SeekBar>(bar);
    }

    @Override
    public void handleMessage(Message msg) {
        SeekBar bar = barRef.get();
        // Once the bar has been collected, every message is ignored.
        if(bar != null){
            if(msg.what == 0){
                Message message = new Message();
                message.what = 0;
                bar.setThumb(QyContext.getAppContext().getDrawable(R.drawable.seekBarThumb));
                removeMessages(message.what);
            }else if(msg.what == 1){
                Message message = new Message();
                message.what = 1;
                bar.setThumb(QyContext.getAppContext().getDrawable(FontSizeUtils.getFontTextStyle()));
                removeMessages(message.what);
            }
        }
    }
}
