/*
 * An EditText for portrait comments that lets a listener handle the back key before the input
 * method sees it. On a back key release, a set CommentKeyListener decides the result directly;
 * with no listener, or for any other key or action, the base handling applies.
 */
package com.iqiyi.qyplayercardview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class PortraitCommentEditText extends EditText
{
    /**
     * Optional; null leaves back key handling to the base EditText.
     */
    private CommentKeyListener backKeyListener;

    public PortraitCommentEditText(Context context) {
        super(context);
    }
    
    public PortraitCommentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public PortraitCommentEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
            && event.getAction() == KeyEvent.ACTION_UP) {
            if (backKeyListener != null) {
                // The listener's return value is passed back unchanged, so returning true consumes
                // the release before the input method gets it.
                return backKeyListener.onBackKey();
            }
        }

        // Other keys go through the base pre-IME handling, so the input method still gets them.
        return super.onKeyPreIme(keyCode, event);
    }
    
    public void setBackKeyListener(CommentKeyListener listener) {
        this.backKeyListener = listener;
    }
}
