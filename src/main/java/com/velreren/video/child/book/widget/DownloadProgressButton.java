package com.velreren.video.child.book.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A button that shows an upload's progress: in state 1 it fills its background from the left up to
 * the progress (0 to 100) in the progress colour over the progress background colour, and the text
 * over the filled part takes the cover colour; in state 0 it is a plain button with its text.
 */
public class DownloadProgressButton extends AppCompatTextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progressColor = 0xFF00C853;
    private int progressBgColor = 0x00000000;
    private Integer textCoverColor;
    private float progress;
    private int state;

    public DownloadProgressButton(Context context) {
        super(context);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    public void setProgressColor(int color) {
        progressColor = color;
    }

    public void setProgressBgColor(int color) {
        progressBgColor = color;
    }

    public void setTextCoverColor(int color) {
        textCoverColor = color;
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (state != 1) {
            super.onDraw(canvas);
            return;
        }
        float filled = getWidth() * progress / 100f;
        paint.setColor(progressBgColor);
        canvas.drawRect(filled, 0, getWidth(), getHeight(), paint);
        paint.setColor(progressColor);
        canvas.drawRect(0, 0, filled, getHeight(), paint);
        super.onDraw(canvas);
        if (textCoverColor != null) {
            int textColor = getCurrentTextColor();
            canvas.save();
            canvas.clipRect(0, 0, filled, getHeight());
            getPaint().setColor(textCoverColor);
            getLayout().draw(canvas);
            canvas.restore();
            getPaint().setColor(textColor);
        }
    }
}
