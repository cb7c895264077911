/*
 * Shows a bottom sheet with three options, each reported to its own listener before the dialog
 * closes. Back presses and outside taps cannot cancel it, so it closes through an option or
 * through a direct call to dismiss. The window is laid out again on each show.
 */
package org.teldetix.video.cartoon.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.velreren.video.child.pingback.BabelStatics;

import l50.AnimRes;
import com.velreren.video.child.R;

import app.screen.ScreenUtil;

import org.teldetix.video.cartoon.common.BaseDialog;

/**
 * 相册选择Dialog
 */

public class PhotoSelectDialog extends BaseDialog{
    private DialogInterface.OnClickListener firstOptionListener;
    private DialogInterface.OnClickListener secondOptionListener;
    private DialogInterface.OnClickListener thirdOptionListener;

    public PhotoSelectDialog(Context context, BabelStatics statics) {
        super(context, statics);
        this.setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_photo_select;
    }

    protected void setupWindow() {
        Window window = getWindow();
        // With bottom gravity, y counts from the bottom edge toward the center, so -20 moves the
        // window 20 pixels down. The width spans the full screen.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = -20;
        params.width = ScreenUtil.getScreenWidth(getContext());
        params.alpha = 9f;
        window.setAttributes(params);
        window.setWindowAnimations(AnimRes.photo_select_anim);
    }

    @OnClick
    void onClick(View view) {
        // Options report which as 0, 1 and 2 in order. Each listener runs before dismiss, and a
        // missing listener is skipped while the dialog still closes.
        if (view.getId() == R.id.first) {
            if (null != firstOptionListener){
                firstOptionListener.onClick(PhotoSelectDialog.this, 0);
            }
            dismiss();

        } else if(view.getId() == R.id.second){
            if (null != secondOptionListener){
                secondOptionListener.onClick(PhotoSelectDialog.this, 1);
            }
            dismiss();
        }else if(view.getId() == R.id.third) {
            if (null != thirdOptionListener){
                thirdOptionListener.onClick(PhotoSelectDialog.this, 2);
            }
            dismiss();
        }
    }

    @Override
    public void show() {
        setupWindow();
        super.show();
    }

    public void setFirstOptionListener(DialogInterface.OnClickListener firstOptionListener) {
        this.firstOptionListener = firstOptionListener;
    }

    public void setThirdOptionListener(DialogInterface.OnClickListener thirdOptionListener) {
        this.thirdOptionListener = thirdOptionListener;
    }

    public void setSecondOptionListener(DialogInterface.OnClickListener secondOptionListener) {
        this.secondOptionListener = secondOptionListener;
    }


}
