/*
 * Base for popup snackbars. The constructor builds a QYPopupWindow at once, taking the layout from
 * getBackgroundRes and the height from getDefaultHeight, and keeps the popup's root as
 * contentView. Because this build runs inside the base constructor, subclass overrides are called
 * before the subclass's own fields are initialized.
 */
package org.velreren.basecore.widget.snackbar;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.screen.DensityUtil;

import app.resources3.ResourceIdsSetTwo;

import java.util.HashMap;
import java.util.Map;

import org.velreren.basecore.widget.QYPopupWindow;

public abstract class BaseSnackbar implements PopupWindow.OnDismissListener{

    protected Context context;
    protected ViewGroup contentView = null;
    protected QYPopupWindow popupWindow = null;
    private PopupWindow.OnDismissListener dismissListener;

    protected Map<View, String> viewTexts = new HashMap<View, String>();

    private int offsetX = -1;
    private int offsetY = -1;
    private boolean shadowEnabled = true;
    private boolean touchable = true;
    private boolean focusable = true;
    private boolean dismissOnTouchOutside = true;
    /**
     * A value of -1 makes createPopupWindow use the default color ResourceIdsSetTwo.idSecond.
     */
    private int backgroundColorRes = -1;

    public BaseSnackbar(Context context) {
        this.context = context;
        createPopupWindow(0,0);
    }


    protected void createPopupWindow(int width,int height){
        // A zero width means WRAP_CONTENT and a zero height falls back to getDefaultHeight, so the
        // constructor's (0,0) gives, for example, wrap width by 50dp here.
        width = (0 == width ? ViewGroup.LayoutParams.WRAP_CONTENT : width);
        height = (0 == height ? getDefaultHeight() : height);
        int color = backgroundColorRes == -1?ResourceIdsSetTwo.idSecond:backgroundColorRes;
        popupWindow = QYPopupWindow.builder(context)
                 .setSize(width, height)
                 .setContentRes(getBackgroundRes())
                 .setFocusable(focusable)
                 .setOutsideTouchable(focusable)
                 .setBackgroundDrawable(new BitmapDrawable())
                 .setBackgroundColorRes(color)
                 .setOnDismissListener(this)
                 .build();
        // The layout from getBackgroundRes must have a ViewGroup root, or this cast fails.
        contentView = (ViewGroup) popupWindow.getContentView();
    }

    public abstract int getBackgroundRes();

    public void dismiss(){
        if(null != popupWindow) {
            popupWindow.dismiss();
        }
    }

    public int getDefaultHeight(){
        return DensityUtil.dpToPx(50.0F);
    }

    @Override
    public void onDismiss() {
        // Forwards the popup's dismiss event only when a listener is set.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
