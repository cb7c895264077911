/*
 * Wraps the AndroidX ViewPager so an exception during child drawing is rethrown in debug mode but
 * otherwise logged and reported instead of crashing.
 */
package org.velreren.basecore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import logging.Logger2;
import app.utils.CommonInteractFallback;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    private Object[] debugLog;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        try{
            super.dispatchDraw(canvas);
        } catch(Exception e){
            // Outside debug mode the rest of this frame's drawing is skipped, and the report
            // carries debugLog joined into one string, or an empty string when it is null.
            if(Logger2.isDebugMode())
                throw e;

            StringBuilder builder = new StringBuilder();
            if(debugLog != null){
                for(Object obj : debugLog) builder.append(obj);
            }

            Logger2.logError("S_ViewPager", e);
            CommonInteractFallback.logCommonInteractNull(e, "S_ViewPager", "S_ViewPager", "3", builder.toString());
            return;
        }
    }


}
