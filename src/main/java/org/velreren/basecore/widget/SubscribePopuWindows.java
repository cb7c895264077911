/*
 * Shows a subscription hint as a full-width popup bubble anchored below a view. The constructor
 * inflates the layout and fills in the text; showdown anchors the bubble, plays its show animation
 * and records in shared preferences that the hint was shown. A tap on the bubble calls dismiss,
 * which plays a hide animation instead of closing at once unless forceDismiss is set.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velreren.baselib.utils.ui.ScreenTool;

import org.velreren.basecore.utils.SharedPreferencesFactory;
import org.velreren.widget.R;

public class SubscribePopuWindows extends PopupWindow implements View.OnClickListener{

    /**
     * PopupWindow contentView对象
     */
    View contentView;
    /**
     * PLAYER SHARE PREFERENCE
     */
    public static final String HAS_SHOW_SUBSCRIBE = "HAS_SHOW_SUBSCRIBE";
    /**
     * Checked by dismiss so that a hide animation already under way is not started again.
     */
    boolean animating = false;
    private TextView subToastText;
    private String text;
    /**
     * When true, dismiss closes the window immediately and skips the hide animation.
     */
    boolean forceDismiss = false;

    /**
     * Width MATCH_PARENT and height WRAP_CONTENT make the bubble span the screen width and fit its
     * text height.
     */
    public SubscribePopuWindows(Context mContext,String text) {
        //设置contentView  
        super(View.inflate(mContext, R.layout.subscribe_popu_layout, null), ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);  
        this.text = text;
        initViews();
        initPopupWindow();
    }

    private void initViews() {
        contentView = this.getContentView();
        subToastText =  (TextView)contentView.findViewById(R.id.subToast);
        // A null or empty text keeps the layout's default hint text.
        if(!TextUtils.isEmpty(text)) {
            subToastText.setText(text);
        }
        setContentView(contentView);
        // Clicks anywhere on the bubble route to onClick, which calls dismiss.
        contentView.setOnClickListener(this);
    }
    /**
     * @return the contentView
     */
    public View getParentView() {
        return contentView;
    }
    private void initPopupWindow() {
        // Focusable plus outside-touchable lets touches outside the popup reach it, and the
        // transparent background below is what lets the window close on those touches.
        setFocusable(true);
        setOutsideTouchable(true);
        //这样设置才能点击屏幕外dismiss窗口
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));  
                     
    }




    public void showdown(View parent , int xoff ,int yoff) {
        int[] location = new  int[2];
        parent.getLocationOnScreen(location);
        // Shown only when the anchor's top is at or below a third of the screen height and the
        // anchor is visible; e.g. with a 1920-pixel screen the threshold is 640, so an anchor at
        // y=700 shows the bubble and one at y=500 does not.
        if (location[1] >= ScreenTool.getHeight(parent.getContext()) / 3 && parent.getVisibility() == View.VISIBLE) {
            showAsDropDown(parent, xoff, yoff);
            // The cast requires the text view's parent to be a LinearLayout; the right margin
            // equal to the anchor's width keeps the text clear of the space to the anchor's width.
            LinearLayout.LayoutParams params =  (LinearLayout.LayoutParams)subToastText.getLayoutParams();
            params.rightMargin = parent.getWidth();
            subToastText.setLayoutParams(params);
            PlayerAnimationUtils.showBubble(contentView,1, 0.9f ,1, 0.0f);
            // The flag is written only when the bubble was actually shown, not on every call.
            SharedPreferencesFactory.set(parent.getContext(), HAS_SHOW_SUBSCRIBE, true);
        }


    }
    
    @Override
    public void onClick(View v) {
        
        dismiss();
    }
    @Override
    public void dismiss() {
        // A forced dismiss closes the window at once.
        if (forceDismiss) {
            super.dismiss();
            return;
        }
        if (!animating) {
            // Otherwise the hide animation runs with BubbleHideListener2, and super.dismiss is not
            // called directly here.
            BubbleHideListener2 listenner = new BubbleHideListener2(this);
            PlayerAnimationUtils.hideBubble(contentView,1, 0.9f ,1, 0.0f, listenner);
        }

    }
}
