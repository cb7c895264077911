package paypanel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iqiyi.finance.commonforpay.state.core.StateWrapperLayout;

import callback.LayoutCallback;

/**
 * A state panel over a pay page: it shows a progress spinner while a request runs, then a result
 * with a title, a sub-title and one action button. Its view is built when a StateController first
 * shows it; the callback is told each time the view is laid out, so the page can style it.
 */
public class PanelHost {
    private FrameLayout contentView;
    private ProgressBar progressView;
    private LinearLayout resultView;
    private TextView titleView;
    private TextView subTitleView;
    private TextView actionView;
    private int backgroundColor = Color.WHITE;
    private LayoutCallback<FrameLayout> callback;
    private boolean inProgress;
    private boolean resultVisible;

    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        if (contentView != null) {
            contentView.setBackgroundColor(color);
        }
    }

    public void setCallback(LayoutCallback<FrameLayout> callback) {
        this.callback = callback;
    }

    /** The panel's root view, or null before the panel was first shown. */
    public View getContentView() {
        return contentView;
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public boolean isResultVisible() {
        return resultVisible;
    }

    /**
     * Turns the panel from progress to its result: title, sub-title and the action button with its
     * click listener. Ignored before the panel was first shown.
     */
    public void configure(String title, String subTitle, String actionText, View.OnClickListener listener) {
        if (contentView == null) {
            return;
        }
        titleView.setText(title);
        subTitleView.setText(subTitle);
        subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        actionView.setText(actionText);
        actionView.setOnClickListener(listener);
        actionView.setVisibility(TextUtils.isEmpty(actionText) ? View.GONE : View.VISIBLE);
        progressView.setVisibility(View.GONE);
        resultView.setVisibility(View.VISIBLE);
        inProgress = false;
        resultVisible = true;
        notifyLayout();
    }

    /**
     * Builds the view on first use, lays it over the page's content and puts the panel into its
     * progress state; StateController calls this when it shows the panel. The wrapper hands its
     * own background to what it adds, so the panel's colour is set after.
     */
    public void showProgress(Context context, StateWrapperLayout layout) {
        if (contentView == null) {
            createView(context);
        }
        if (contentView.getParent() != layout) {
            layout.addContent(contentView);
        }
        contentView.setBackgroundColor(backgroundColor);
        resultView.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        inProgress = true;
        resultVisible = false;
        notifyLayout();
    }

    /** StateController calls this when it takes the panel away again. */
    public void onHidden() {
        inProgress = false;
        resultVisible = false;
    }

    private void notifyLayout() {
        if (callback != null) {
            callback.onLayout(contentView);
        }
    }

    private void createView(Context context) {
        contentView = new FrameLayout(context);
        contentView.setClickable(true);

        progressView = new ProgressBar(context);
        contentView.addView(progressView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        resultView = new LinearLayout(context);
        resultView.setOrientation(LinearLayout.VERTICAL);
        resultView.setGravity(Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        subTitleView = new TextView(context);
        subTitleView.setTextSize(14);
        subTitleView.setTextColor(Color.DKGRAY);
        subTitleView.setGravity(Gravity.CENTER);
        actionView = new TextView(context);
        actionView.setTextSize(16);
        actionView.setTextColor(Color.BLACK);
        actionView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        actionView.setPadding(pad, pad, pad, pad);
        resultView.addView(titleView);
        resultView.addView(subTitleView);
        resultView.addView(actionView);
        contentView.addView(resultView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
