/*
 * A video view that adds two behaviours to its base class. When its item is shown and a numbered
 * feature is supported, it builds action args carrying its video data and passes them to the
 * action listener. Any exception thrown while drawing children is rethrown in debug builds and
 * reported in release builds.
 */
package org.velreren.basecard.common.video.view.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import org.velreren.basecard.common.statics.CardStatics;
import org.velreren.basecard.common.video.actions.abs.CardVideoActionListener;
import org.velreren.basecard.common.video.event.CardVideoActionArgs;
import org.velreren.basecore.exception.reporter.ExceptionReporter;

/**
 * 视频播放view
 */
public class CardVideoView extends AbsCardVideoView {
    public CardVideoView(Context context) {
        super(context);
    }

    public CardVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void handleViewShown(View itemView) {
        super.handleViewShown(itemView);
        if (isFeatureSupported(24)) {
            CardVideoActionListener actionListener = getActionListener();
            // If obtainActionArgs returns null, nothing is dispatched. Otherwise the args get the
            // current video data and are prepared before onVideoViewAction receives this view and
            // the shown item view.
            CardVideoActionArgs args = actionListener.obtainActionArgs(11727);
            if (null != args) {
                args.setVideoData(getVideoData());
                args.prepare();
                actionListener.onVideoViewAction(this, itemView, args);
            }
        }
    }

    /**
     * 发现底层异常，由底层自动上报上去
     *
     * @param canvas canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // In debug builds the exception propagates. Otherwise it is reported under "card_player",
        // and the children are not fully drawn for that frame instead of the app crashing.
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            if (CardStatics.isDebug()) {
                throw e;
            }
            ExceptionReporter.report("card_player", e);
        }
    }
}
