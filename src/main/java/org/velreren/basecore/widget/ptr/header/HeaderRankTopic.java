/*
 * Shows a brief topic line at the top of a pull-to-refresh layout without being a view itself. It
 * creates a TextView, has the ViewLayouter add it and lay it out 35dp tall, and moves it down with
 * the pull position. The text starts transparent on attach and becomes visible only through
 * showTopicAfterDelay, which sets the text, makes it opaque and then fades it out.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.video.child.R;

import app.screen.DensityUtil;

import org.velreren.basecore.widget.ptr.internal.BasePtrUICallback;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;
import org.velreren.basecore.widget.ptr.internal.ViewLayouter;

import listener.ViewAttachListener;

public class HeaderRankTopic extends BasePtrUICallback implements ViewAttachListener {

    private final TextView topicView;
    private final int topicHeight;
    private final String defaultTopic;
    private boolean suppressed = false;

    public HeaderRankTopic(Context context) {
        this.topicView = createTopicView(context);
        this.topicHeight = DensityUtil.dpToPx(context, 35);
        this.defaultTopic = context.getString(R.string.topic_default);
    }

    private TextView createTopicView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        // The 15dp size is converted to pixels first, which is why the pixel unit is used here.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.dpToPx(context, 15));
        view.setVisibility(View.VISIBLE);
        view.setPadding(0, DensityUtil.dpToPxFloat(10), 0, 0);
        return view;
    }

    @Override
    public void onLayoutHeader(ViewLayouter viewLayouter) {
        viewLayouter.layoutHeaderView(topicView,
                new PtrAbstractLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topicHeight));
    }

    @Override
    public void onPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        if (indicator != null) {
            topicView.setTranslationY(indicator.getCurPos());
        }
    }

    @Override
    public void onAttach(PtrAbstractLayout frame, PtrIndicator ptrIndicator) {
        super.onAttach(frame, ptrIndicator);
        // Kept hidden until a topic is shown.
        topicView.setAlpha(0);
    }

    @Override
    public void onAddHeader(ViewLayouter viewLayouter) {
        viewLayouter.addHeaderView(topicView);
    }

    /**
     * Shows nothing while suppressed or when the indicator is not above its start; an empty or
     * null text falls back to the default topic string.
     */
    public void showCompleteTopic(String text) {
        if (suppressed) {
            return;
        }
        if (indicator != null && indicator.isAboveStart()) {
            if (TextUtils.isEmpty(text)) {
                text = defaultTopic;
            }
            showTopic(text);
        }
    }

    public void showTopic(String topic) {
        showTopicAfterDelay(topic, 1000);
    }

    /**
     * Brings the view above the layout's other children, shows the text at full opacity, then
     * waits delayMillis before a 1000 ms fade to transparent. Does nothing while ptrLayout is
     * null.
     */
    public void showTopicAfterDelay(String topic, long delayMillis) {
        if (ptrLayout == null) {
            return;
        }
        ptrLayout.bringChildToFront(topicView);
        topicView.setText(topic);
        topicView.setAlpha(1.0f);
        topicView.animate().setDuration(1000)
                .setStartDelay(delayMillis)
                .alpha(0.0f).start();
    }


}
