/*
 * A horizontal scroller that watches whether a marker view inside its content is on screen, and
 * posts an EventBus event with id 4105 whenever that changes. The event carries false when the
 * view comes into sight and true when it leaves. The titleHidden flag remembers the last state, so
 * each change is posted once.
 */
package com.velreren.video.child.book.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.velreren.video.child.R;
import com.velreren.video.child.utils.EventBuilder;
import app.util6.EventBusUtils;

/**
 * 水平滚动，当滚动到不可见检测当前海报，top view 的变化
 */


public class BookHorizontalScrollView extends HorizontalScrollView {

    private boolean titleHidden = false;

    public BookHorizontalScrollView(Context context) {
        super(context);
    }

    public BookHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public BookHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The hit rect only supplies a Rect to fill; getLocalVisibleRect overwrites it with the
        // marker's visible part and returns whether any part is visible.
        Rect rect = new Rect();
        getHitRect(rect);
        // Requires the first child to be a ViewGroup containing book_bottom_view; otherwise this
        // cast or the lookup below fails.
        ViewGroup viewGroup = (ViewGroup) getChildAt(0);
        View bottomImage = viewGroup.findViewById(R.id.book_bottom_view);
        if (bottomImage.getLocalVisibleRect(rect)) {
            //bottomView可见
            if (!titleHidden) {
                EventBusUtils.post(new EventBuilder<>().setEventId(4105).setData(false));
                titleHidden = true;
            }
        } else {
            if (titleHidden) {
                EventBusUtils.post(new EventBuilder<>().setEventId(4105).setData(true));
                titleHidden = false;
            }
        }
    }
}
