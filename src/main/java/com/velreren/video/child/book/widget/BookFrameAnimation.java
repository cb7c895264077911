/*
 * Copies the frames and per-frame durations of another AnimationDrawable and sums the durations.
 * On each start it posts an end task on a Handler, timed for when the whole sequence should have
 * played, and then calls the listener's onStart. stop cancels that task, and finish reports onEnd
 * and removes it.
 */
package com.velreren.video.child.book.widget;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

public class BookFrameAnimation extends AnimationDrawable {

    private OnFrameAnimationListener listener;
    private int totalDuration;
    private Handler handler;

    private Runnable endTask;

    public BookFrameAnimation(AnimationDrawable drawable){
        for (int i = 0 ; i < drawable.getNumberOfFrames();i++){
            addFrame(drawable.getFrame(i),drawable.getDuration(i));
            totalDuration += drawable.getDuration(i);
        }
        // A no-argument Handler uses the constructing thread's Looper, so this must be built on a
        // thread that has one, such as the main thread.
        handler = new Handler();
        endTask = new FrameAnimationEndTask(this);
    }

    @Override public void start() {
        super.start();
        // The end task is posted each time the animation starts, replacing any pending one; stop
        // removes it.
        scheduleFinish();
        if(null != listener)
            listener.onStart();
    }

    @Override public void stop() {
        super.stop();
        handler.removeCallbacks(endTask);
    }

    /**
     * 结束任务
     */
    private void scheduleFinish(){
        handler.removeCallbacks(endTask);
        // The delay is the summed frame time, so frames of 100 and 200 ms give 300 ms; with a zero
        // total it falls back to getDelayDuration, which yields 1000 ms.
        handler.postDelayed(endTask,totalDuration == 0 ? getDelayDuration():totalDuration);
    }

    final void finish(){
        if(null != listener)
            listener.onEnd();
        handler.removeCallbacks(endTask);
    }

    /**
     * 播放完整个动画的event延时
     */
    private int getDelayDuration(){
        int delayTime = (totalDuration >= 1000) ? totalDuration : 1000;
        return delayTime;
    }

    public void setOnFrameAnimationListener(OnFrameAnimationListener listener){
        this.listener = listener;
    }

    public interface OnFrameAnimationListener{
        void onEnd();
        void onStart();
    }

}
