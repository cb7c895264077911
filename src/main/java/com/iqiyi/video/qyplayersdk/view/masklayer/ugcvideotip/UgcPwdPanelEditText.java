/*
 * An EditText that shows a clear icon at its right edge while it holds text, and empties itself
 * when a touch ends over that icon. init makes the view its own focus and text listener. Focus
 * changes and every text edit call setClearIconVisable to add or remove the right drawable. Each
 * edit also tells an optional listener whether text is now present.
 */
package com.iqiyi.video.qyplayersdk.view.masklayer.ugcvideotip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.iqiyi.video.qyplayersdk.R;

import logging.DebugLog;

public class UgcPwdPanelEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private UgcPwdPanelEditTextListener mListener;

    public UgcPwdPanelEditText(Context context) {
        super(context);
    }
    public UgcPwdPanelEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }
    public UgcPwdPanelEditText(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // The one-argument constructor does not call init(), so views built with it get no focus
        // or text listener and no initial icon hiding.
        init();
    }

    private void init() {
        //获取右侧图片，如果未设置返回为null
        Drawable drawableRight = getCompoundDrawables()[2];
        if (drawableRight == null) {
            drawableRight = getResources().getDrawable(R.drawable.ugc_pwd_clear);
        }

        //设置图片的边界
        drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());

        // Starts with no right drawable, whatever was set in XML and even if the view already has
        // text; the icon first appears on the next focus gain or edit.
        setClearIconVisable(false);

        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     *设置右侧清除图标是否显示
     * @param right 是否显示
     */
    private void setClearIconVisable(boolean right) {
        // Null removes the right drawable; the left, top and bottom drawables are read back and
        // kept as they are.
        Drawable rightDrawable = null;
        if (right) {
            rightDrawable = getResources().getDrawable(R.drawable.ugc_pwd_clear);;
            rightDrawable.setBounds(0, 0, rightDrawable.getIntrinsicWidth(), rightDrawable.getIntrinsicHeight());
        }
        setCompoundDrawables(getCompoundDrawables()[0],getCompoundDrawables()[1],
                rightDrawable, getCompoundDrawables()[3]);
    }

    /**
     *
     *  手指松开时，若位置在清除图标范围内则清空文本
     **/
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The icon area lies between the right padding and the total right padding, which
                // also counts the drawable width and its drawable padding; for width 300,
                // paddingRight 10 and a 24px icon with no drawable padding, x must fall strictly
                // between 266 and 290.
                boolean isClean = (event.getX() > (getWidth() - getTotalPaddingRight())) && (event.getX() < ((getWidth() - getPaddingRight())));
                if (isClean) {
                    // Clearing runs onTextChanged, which hides the icon and tells the listener
                    // there is no text.
                    setText("");
                }
            }
        }
        // The event still goes to EditText, so cursor placement and focus handling happen on every
        // release, whether or not the text was cleared.
        return super.onTouchEvent(event);
    }
    /**
     *焦点发生变化时，
     *  根据文本是否为空显示或隐藏清除按钮
     **/
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {

            setClearIconVisable(getText().length() > 0);
            if (DebugLog.isDebug()) {
                DebugLog.log("UgcPwdPanelEditText", (Object) ("Text length = " + getText().length()));
            }
        } else {
            // Losing focus hides the icon even when text remains.
            setClearIconVisable(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //文本不为空时显示清除图标
        setClearIconVisable(s.length() > 0);

        if (mListener != null) {
            mListener.onTextChanged(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void setmListener(UgcPwdPanelEditTextListener mListener) {
        this.mListener = mListener;
    }

    public interface UgcPwdPanelEditTextListener {
        /**
         * 文本变化时回调，hasText表示文本是否不为空
         */
        void onTextChanged(boolean hasText);
    }
}
