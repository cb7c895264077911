/*
 * Shows past search keywords as wrap-around chips inside a FlexboxLayout. setKeywords stores the
 * list and rebuilds every chip. Each chip's text and delete icon send a pingback and, when online,
 * pass the keyword to the SearchListenerHub singleton as a search (source "1") or as a deletion.
 * The actual search and the history update are left to the registered listeners.
 */
package com.velreren.video.child.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import app.player.dialog.LoginChecker;

import java.util.List;

import app.pingback3.PingbackHelper;

import app.screen.DensityUtil;

import app.util6.NetworkUtils2;

/**
 * 历史搜索关键字
 * Use this view to display the history keywords.
 */
public class HistoryKeyworsView extends LinearLayout {
    FlexboxLayout flexLayout;
    private BabelStatics pingback;
    private List<String> keywords;

    public HistoryKeyworsView(Context context) {
        super(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View content = layoutInflater.inflate(2131559464, this);
        // The layout is inflated with this view as its parent, so flexLayout sits inside this
        // LinearLayout; it is the only container the chips are added to.
        flexLayout = (FlexboxLayout) content.findViewById(R.id.flexlayout);
        setOrientation(VERTICAL);
    }

    /**
     * Clears the existing chips before rebuilding, so a second setKeywords call replaces the set
     * rather than appending to it. keywords must be non-null here, because the for-each loop would
     * throw on null.
     */
    private void renderKeywords() {
        flexLayout.removeAllViews();
        for (final String key : keywords) {
            // Each keyword gets its own inflated chip. key is captured per iteration, so each
            // listener below reports the keyword of its own chip.
            final View keyLayout = DensityUtil.inflateView(getContext(), 2131560653, null);
            final FontTextView textview = (FontTextView) keyLayout.findViewById(R.id.text);
            textview.setText(key);
            final ImageView icon = (ImageView) keyLayout.findViewById(R.id.delete);
            textview.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPage(pingback, "dhw_fig_history"));
                    // With the network off the tap only runs LoginChecker; the search event is
                    // dispatched through the hub only in the else branch.
                    if (NetworkUtils2.isOffline()) {
                        LoginChecker.check(v.getContext(), pingback);
                    } else {
                        SearchListenerHub.getInstance().notifyKeywordSearched(key, "1");
                    }
                }
            });
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PingbackHelper.sendEventWithRandom(PingbackHelper
                            .cloneWithPageAndBlock(pingback, "dhw_fig_history", "dhw_fig_history_del"));
                    // Same split as the text click: deletion is broadcast only when a network is
                    // available.
                    if (NetworkUtils2.isOffline()) {
                        LoginChecker.check(v.getContext(), pingback);
                    } else {
                        SearchListenerHub.getInstance().notifyHistoryDeleted(key);
                    }
                }
            });
            // Chip width wraps the text while its height comes from a dimension resource; the
            // margins space chips apart as the FlexboxLayout wraps them onto new rows.
            ViewGroup.MarginLayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    getResources().getDimensionPixelOffset(2131165617));
            layoutParams.topMargin = getContext().getResources().getDimensionPixelSize(2131165440);
            layoutParams.leftMargin = getContext().getResources().getDimensionPixelSize(2131165730);
            layoutParams.rightMargin = getContext().getResources().getDimensionPixelSize(2131165693);
            flexLayout.addView(keyLayout, layoutParams);
        }
    }

    /**
     * Keeps a reference to the caller's list rather than a copy and redraws at once; later changes
     * to that list appear only after another setKeywords call.
     */
    public void setKeywords(List<String> keywords0) {
        keywords = keywords0;
        renderKeywords();
    }
}
