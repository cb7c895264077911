/*
 * Loading placeholder that stacks a spinning indicator above a short hint text in a vertical,
 * centred, transparent LinearLayout. Everything is built in the constructor, so the view is
 * complete as soon as it is created.
 */
package com.iqiyi.webview.widget;

import com.velreren.video.child.R;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.screen.DensityUtil;


import org.velreren.basecore.widget.SpinLoadingView;

public class WebLoadingView extends LinearLayout {
    public WebLoadingView(Context context) {
        super(context);

        configure();
        addSpinner(context);
        addHintText(context);
    }

    /**
     * The spinner starts by itself and loops forever (a repeat count of -1). It is drawn at half
     * scale inside a slot 40 dp tall.
     */
    private void addSpinner(Context context) {
        SpinLoadingView view = new SpinLoadingView(context);
        view.setAutoPlay(true);
        view.setRepeatCount(-1);
        view.setScale(0.5f);
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 40)));
    }

    /**
     * The hint uses 12 sp text, which is the default unit of setTextSize, and sits centred 10 dp
     * below the spinner.
     */
    private void addHintText(Context context) {
        TextView textView = new TextView(context);
        textView.setText("内容即将呈现…");
        textView.setTextSize(12);
        textView.setTextColor(context.getResources().getColor(R.color.bodyText));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dpToPx(context, 10);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(textView, params);
    }

    private void configure() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.TRANSPARENT);
    }
}
