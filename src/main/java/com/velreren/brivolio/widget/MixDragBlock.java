/*
 * A view the user drags horizontally. On DOWN it vibrates briefly and stores the offset between
 * its position and the finger. On MOVE it sets translationX so it follows the finger and reports
 * the new translation. On UP or CANCEL it reports the end of the drag. It returns true for every
 * event, so it keeps receiving the rest of each gesture it starts.
 */
package com.velreren.brivolio.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MixDragBlock extends View {

    private float startX;

    private DragListener dragListener;

    private Vibrator vibrator;

    private boolean dragging = false;

    public MixDragBlock(Context context) {
        super(context);
    }

    public MixDragBlock(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixDragBlock(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The service is looked up once and cached; any exception is swallowed so a failed vibration
     * never interrupts the drag.
     */
    private void vibrate() {
        try {
            if (vibrator == null) {
                vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            }
            if (vibrator != null) {
                vibrator.vibrate(70L);
            }
        } catch (Exception ignore) {
        }
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = true;
            vibrate();
            // getX() is left plus translation, so startX holds the finger offset relative to the
            // view.
            startX = getX() - event.getRawX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // The result is the translation at DOWN plus the finger's travel. For example, with
            // left 100, translation 20 and a DOWN at raw X 300, startX is -180, and a move to 350
            // gives -180 + 350 - 100 = 70, which is 20 + 50.
            float newX = startX + event.getRawX() - getLeft();
            setTranslationX(newX);
            if (dragListener != null) {
                dragListener.onDragMove(newX);
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (dragListener != null) {
                dragListener.onDragEnd();
            }
        }
        return true;
    }

    public interface DragListener {
        void onDragEnd();

        void onDragMove(float x);
    }

}
