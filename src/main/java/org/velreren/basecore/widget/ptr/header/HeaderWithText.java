/*
 * Pull-to-refresh header holding a loading circle and a text label side by side in a row 60 dp
 * high. Both views start hidden and shifted up by the full header height. As the pull offset
 * grows, onPositionChanged slides them down with it and stops them at their rest position once the
 * offset passes the header height. onAttach makes that same height the refresh threshold, and
 * onReset hides both views again.
 */
package org.velreren.basecore.widget.ptr.header;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.baselib.utils.ui.ScreenTool;
import org.velreren.android.bizexception.utils.QYExceptionReportUtils;
import logging.DebugLog;
import org.velreren.basecore.widget.CircleLoadingView;
import org.velreren.basecore.widget.ptr.internal.PtrAbstractLayout;
import org.velreren.basecore.widget.ptr.internal.PtrIndicator;
import org.velreren.basecore.widget.ptr.internal.SimplePtrUICallbackView;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;
import org.velreren.pluginlibrary.utils.ContextUtils;

public class HeaderWithText extends SimplePtrUICallbackView {

    private final TextView headerText;

    private final CircleLoadingView loadingView;

    protected final int headerHeight;

    public HeaderWithText(Context context) {
        this(context, null);
    }

    public HeaderWithText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderWithText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        headerHeight = ScreenTool.dipToPx(context, 60.0f);
        // The child views reuse this view's attrs and default style.
        headerText = new TextView(context, attrs, defStyleAttr);
        loadingView = new CircleLoadingView(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        ResourcesToolForPlugin mResourcesTool = ContextUtils.getResourcesTool(context);

        setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams headerLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, headerHeight);
        setLayoutParams(headerLayoutParams);
        int loadingSize = ScreenTool.dipToPx(context, 22.0f);
        int id;

        // The loading view needs an id so the label can be placed to its right. generateViewId
        // exists only from API 17, so older versions look an id up by name in the plugin
        // resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            id = View.generateViewId();
        } else {
            try {
                id = mResourcesTool.getResourceIdForID("pull_to_refresh_header_text");
            } catch (Exception e) {
                String errorMessage = "GetIdError: " + e.getLocalizedMessage();
                QYExceptionReportUtils.report(3, "widget", "HeaderWithText", errorMessage, e);
                if (DebugLog.isDebug()) {
                    e.printStackTrace();
                }
                DebugLog.e("HeaderWithText", errorMessage);
                // Fallback id when the lookup fails, used after the error is reported and logged.
                id = 1;
            }
        }
        loadingView.setAutoAnimation(true);
        loadingView.setStaticPlay(true);
        loadingView.setId(id);
        RelativeLayout.LayoutParams loadingViewParams = new RelativeLayout.LayoutParams(loadingSize, loadingSize);
        // -1 is RelativeLayout.TRUE, which turns vertical centering on.
        loadingViewParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        addView(loadingView, loadingViewParams);
        // Starts a full header height above its rest position, hidden until the user pulls.
        loadingView.setTranslationY(-headerHeight);
        loadingView.setVisibility(View.GONE);

        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(0xff666666);
        headerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        headerText.setText("");
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, headerHeight);
        textParams.leftMargin = ScreenTool.dipToPx(context, 8.0f);
        textParams.addRule(RelativeLayout.RIGHT_OF, id);
        addView(headerText, textParams);
        headerText.setTranslationY(-headerHeight);
        headerText.setVisibility(View.GONE);
    }

    @Override
    public void onReset() {
        loadingView.setVisibility(View.GONE);
        headerText.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(PtrAbstractLayout layout, PtrIndicator indicator) {
        super.onAttach(layout, indicator);
        // Pulling past the header's own height is what starts a refresh.
        indicator.setOffsetToRefresh(headerHeight);
    }

    @Override
    public void onPositionChanged(boolean isUnderTouch, PtrAbstractLayout.PtrStatus status) {
        super.onPositionChanged(isUnderTouch, status);
        // The views are only shown here; they stay visible until onReset hides them.
        if(indicator.isAwayFromStart()){
            loadingView.setVisibility(View.VISIBLE);
            headerText.setVisibility(View.VISIBLE);
        }
        // Distance still to reveal. With headerHeight 180 px (60 dp at density 3) and curPos 90,
        // to is -90 and both views sit half revealed. At curPos 240, to is 60 and they stay at 0.
        int to = indicator.getCurPos() - headerHeight;
        if (to <= 0) {
            loadingView.setTranslationY(to);
            headerText.setTranslationY(to);
        } else {
            loadingView.setTranslationY(0);
            headerText.setTranslationY(0);
        }
    }
}
