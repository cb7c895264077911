/*
 * Moves one child of this layout into another child when the layout is enlarged, and moves it back
 * when it shrinks. When onScale gets a ratio above 1, the child at moveViewIndex is removed,
 * widened to the screen width and inserted into the LinearLayout at parentIndex at position
 * insertIndex. A ratio of 1 or less reverses this and restores MATCH_PARENT. The inserted flag
 * makes each direction run once until the other direction happens.
 */
package com.velreren.brivolio.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velreren.baselib.utils.ui.ScreenTool;
import com.velreren.widget.res.ResourceIds;
import com.velreren.brivolio.transform.ScaleListener;

/**
 * 一个线性布局:<br/>
 * 1.根据<insertIndex>插入移动View<moveViewIndex>;<br/>
 * 2.缩放比大于1时移动View宽度为整屏宽度;<br/>
 */

public class UniversalLinearLayout extends LinearLayout implements ScaleListener {


    /**
     * Read from the insertIndex attribute; the default of -1 means the view is never moved.
     */
    private int insertIndex;
    private int parentIndex = 0;
    private int moveViewIndex = 1;
    private boolean inserted;

    public UniversalLinearLayout(Context context) {
        super(context);
        readAttributes(null, 0);
    }

    public UniversalLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public UniversalLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    /**
     * 读取属性
     *
     * @param attrs    属性attrs
     * @param defStyle styleId
     */
    private void readAttributes(AttributeSet attrs, int defStyle) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, ResourceIds.UniversalLinearLayout, defStyle, 0);
        insertIndex = a.getInteger(ResourceIds.UniversalLinearLayout_insertIndex,-1);
        a.recycle();
    }

    @Override
    public void onScale(float ratio) {
        if(ratio > 1){//放大
            if(!inserted){//未插入
                // The child at parentIndex must be a LinearLayout, or this cast fails.
                LinearLayout realParent = (LinearLayout) getChildAt(parentIndex);
                // insertIndex must be a valid position in that child; e.g. with 3 children, only 0
                // to 2 move the view.
                if(insertIndex > -1 && insertIndex < realParent.getChildCount() ){
                    inserted = true;
                    View moveView = getChildAt(moveViewIndex);
                    removeView(moveView);
                    moveView.getLayoutParams().width = ScreenTool.getWidth(getContext());
                    realParent.addView(moveView,insertIndex);
                }
            }
        }else{//缩小
            if(inserted){
                inserted = false;
                LinearLayout realParent = (LinearLayout) getChildAt(parentIndex);
                // The moved view is found again by insertIndex, so the target child must not be
                // reordered in between.
                View moveView = realParent.getChildAt(insertIndex);
                moveView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                realParent.removeView(moveView);
                addView(moveView,moveViewIndex);
            }
        }
    }
}
