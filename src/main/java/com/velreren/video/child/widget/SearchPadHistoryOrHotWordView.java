/*
 * Shows one row of search words: either the search history with a delete icon, or the hot searches
 * with a refresh icon. The words sit in a FlowLayout limited to one row. showHistory and
 * showHotWords set the title, choose which icon is visible, store a block tag and call
 * populateWords. populateWords builds a TextView per word and, after the next layout pass, slides
 * the visible icon to sit just after the last word. Refresh advances pageOffset and repopulates
 * from the stored items, wrapping around the list; delete opens a confirmation dialog. Word taps
 * and dialog buttons report to SearchListenerHub and send pingbacks built from babelStatics and
 * pageTag.
 */
package com.velreren.video.child.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.pingback3.PingbackHelper;
import app.log5.ListUtils;
import app.globals.AppContext;

import com.velreren.video.child.R;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.search.SearchListenerHub;
import com.velreren.video.child.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.velreren.basecore.card.model.item._B;

public class SearchPadHistoryOrHotWordView extends RelativeLayout {

    TextView titleView;

    ImageView deleteIcon;

    FlowLayout flowLayout;

    ImageView refreshIcon;

    private Context context;

    /**
     * Last list passed to populateWords; refresh re-pages over this list, so it must be the one
     * currently shown.
     */
    List<_B> items = new ArrayList<>();
    /**
     * Most words built per populateWords call; fewer when the list is shorter.
     */
    private final int pageSize = 6;
    /**
     * Index of the first word to show; only refresh changes it and neither show method resets it,
     * so it carries over between history and hot-word lists.
     */
    private int pageOffset;
    private BabelStatics babelStatics;
    /**
     * Block name for pingbacks, set by showHistory or showHotWords; null until one of them has
     * run.
     */
    private String pageTag;

    public SearchPadHistoryOrHotWordView(Context context) {
        super(context);
        initView(context);
    }

    public SearchPadHistoryOrHotWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Builds the tappable word at position index, wrapping with index % totalSize so pages past
     * the end restart at the front; e.g. 8 words with index 9 shows word 1. totalSize must be
     * above zero. The text is the first meta entry's text, or empty when meta is empty.
     */
    private TextView createWordView(List<_B> data, int totalSize, int index) {
        TextView textView = new TextView(context);
        _B item = data.get(index % totalSize);
        textView.setText(!ListUtils.isEmpty(item.meta) ? item.meta.get(0).text : "");
        textView.setTextColor(Color.parseColor("#432622"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(2131165452));
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine(true);
        textView.setMaxWidth(getResources().getDimensionPixelOffset(2131165761));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // The word's own text is what gets searched, passed with the fixed value "1".
                SearchListenerHub.getInstance().notifyKeywordSearched(textView.getText().toString(),
                        "1");

                // Reports the unwrapped index, so on a later page the number can exceed the list
                // size (9 in the example above, not 1).
                PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                        babelStatics, pageTag, Integer.toString(index)));
            }
        });
        return textView;
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates into this view, so the lookups below search the inflated layout.
        View view = LayoutInflater.from(context).inflate(2131560654, this);
        flowLayout = view.findViewById(R.id.flow_layout);
        deleteIcon = view.findViewById(R.id.delete);
        refreshIcon = view.findViewById(R.id.refresh);
        titleView = view.findViewById(R.id.title);

        refreshIcon.setOnClickListener(this::onControlClick);
        deleteIcon.setOnClickListener(this::onControlClick);
        // One row only; refresh uses the row's child count to know how far to advance.
        flowLayout.setMaxRows(1);
        // The horizontal gap uses the same dimension resource as the word text size.
        flowLayout.setHorizontalSpacing(getResources().getDimensionPixelOffset(2131165452));

    }

    /**
     * Replaces the words with up to pageSize entries starting at pageOffset, then schedules the
     * icon move. With 10 words and pageOffset 6 it builds indices 6 to 11, showing words 6, 7, 8,
     * 9, 0, 1. An empty list builds nothing, which also keeps createWordView from taking a modulus
     * by zero.
     */
    private void populateWords(List<_B> data, final boolean isHistory) {
        items = data;
        if (flowLayout.getChildCount() > 0) {
            flowLayout.removeAllViews();
        }
        int totalSize = data.size();
        int forSize = Math.min(totalSize, pageSize);
        for (int i = pageOffset ; i < pageOffset + forSize; i++) {
            TextView textView = createWordView(data, totalSize, i);
            flowLayout.addView(textView);
        }

                                        // Screen positions are only known after layout, so the
                                        // icon move waits for the next global layout.
                                        flowLayout.getViewTreeObserver()
                                                  .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                                      @Override
                                                      public void onGlobalLayout() {
                                                          // Removed first so the move runs once per
                                                          // populateWords call, not on every later layout.
                                                          flowLayout.getViewTreeObserver()
                                                                    .removeOnGlobalLayoutListener(this);
                                                          FlowLayout flowLayout = SearchPadHistoryOrHotWordView.this.flowLayout;
                                                          View lastChild = flowLayout.getChildAt(flowLayout.getTotalChildCount() - 1);
                                                          // If no child is found at that index, for example
                                                          // after an empty list, the icons keep their current
                                                          // translation.
                                                          if (lastChild == null) {
                                                              return;
                                                          }
                                                          // get absolute position of the last view
                                                          int[] visibleChildLoc = new int[2];
                                                          lastChild.getLocationOnScreen(visibleChildLoc);
                                                          // get absolute position of the icon
                                                          int[] iconLoc = new int[2];
                                                          int margin = AppContext.getAppContext()
                                                                                 .getResources()
                                                                                 .getDimensionPixelOffset(2131165730);
                                                          if (isHistory) {
                                                              // Clearing the translation first makes the measured
                                                              // location the icon's untranslated place, so
                                                              // repeated calls don't add up offsets.
                                                              deleteIcon.setTranslationX(0);
                                                              deleteIcon.getLocationOnScreen(iconLoc);
                                                              // Distance from the icon to a point margin past the
                                                              // last word's right edge. E.g. icon at x 900, word
                                                              // at x 500 with width 200, margin 20 gives 180;
                                                              // translating by -180 puts the icon at 720.
                                                              int offsetRequired =
                                                                      iconLoc[0] - visibleChildLoc[0] -
                                                                              lastChild.getWidth() -
                                                                              margin;
                                                              deleteIcon.setTranslationX(-offsetRequired);
                                                          }
                                                          else {
                                                              // Same alignment as the history branch, applied to
                                                              // the refresh icon.
                                                              refreshIcon.setTranslationX(0);
                                                              refreshIcon.getLocationOnScreen(iconLoc);
                                                              int offsetRequired =
                                                                      iconLoc[0] - visibleChildLoc[0] -
                                                                              lastChild.getWidth() -
                                                                              margin;
                                                              refreshIcon.setTranslationX(-offsetRequired);
                                                          }
                                                      }
                                                  });
    }

    /**
     * Asks for confirmation before clearing the history. Only the negative button calls
     * notifyHistoryCleared; the close and positive buttons only send pingbacks. Each button checks
     * babelStatics for null before its pingback, but the block pingback sent on opening does not.
     */
    private void showClearHistoryDialog() {
        PingbackHelper.sendBlock(babelStatics, "dhw_fig_history_pop");
        CartoonCommonDialog dialog =
           new CartoonCommonDialog.Builder(context).setMessage("确认清空所有搜索历史吗？")
                                                   .setStyle(CartoonCommonDialog.DialogStyle.positive_tips_style)
                                                   .setCloseButton(true, new DialogInterface.OnClickListener() {
                                                       @Override
                                                       public void onClick(DialogInterface dialog, int which) {
                                                           if (babelStatics != null) {
                                                               PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                                                                       babelStatics, "dhw_fig_history_pop", "close"));
                                                           }

                                                       }
                                                   })
                                                   .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                                       @Override
                                                       public void onClick(DialogInterface dialog, int which) {
                                                           if (babelStatics != null) {
                                                               PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                                                                       babelStatics, "dhw_fig_history_pop", "cancel"));
                                                           }
                                                       }
                                                   })
                                                   .setNegativeButton("清空", new DialogInterface.OnClickListener() {
                                                       @Override
                                                       public void onClick(DialogInterface dialog, int which) {
                                                           SearchListenerHub.getInstance().notifyHistoryCleared();
                                                           if (babelStatics != null) {
                                                               PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                                                                       babelStatics, "dhw_fig_history_pop", "yes"));
                                                           }
                                                       }
                                                   })
                                                   .build();
        dialog.show();
    }

    /**
     * Shared click handler for both icons, dispatched by view id.
     */
    public void onControlClick(View view) {
        switch (view.getId()) {
        case R.id.refresh:
            // Advances by the number of words the FlowLayout holds, so the next page starts right
            // after the one just shown; e.g. 6 shown from offset 0 moves the offset to 6.
            pageOffset += flowLayout.getTotalChildCount();
            // Always repopulates in hot-word mode, which moves the refresh icon.
            populateWords(items, false);
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                    babelStatics, pageTag, "refresh"));
            break;
        case R.id.delete:
            showClearHistoryDialog();
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(
                    babelStatics, pageTag, "dhw_fig_history_del"));
            break;
        default:
            break;
        }
    }

    public void setBabelStatics(BabelStatics babelStatics) {
        this.babelStatics = babelStatics;
    }

    /**
     * Unlike showHotWords, this does not skip an empty list, so the row is cleared and the delete
     * icon keeps its previous translation.
     */
    public void showHistory(List<_B> data) {
        pageTag = "dhw_fig_history";
        titleView.setText("历史记录");
        refreshIcon.setVisibility(GONE);
        deleteIcon.setVisibility(VISIBLE);
        populateWords(data, true);
        PingbackHelper.sendBlock(babelStatics, pageTag);
    }

    /**
     * An empty or null list returns early, keeping what was shown before and leaving pageTag
     * unchanged.
     */
    public void showHotWords(List<_B> data) {
        if (ListUtils.isEmpty(data)) {
            return;
        }
        pageTag = "dhw_fig_trend";
        titleView.setText("热门搜索");
        refreshIcon.setVisibility(VISIBLE);
        deleteIcon.setVisibility(GONE);
        populateWords(data, false);
        PingbackHelper.sendBlock(babelStatics, pageTag);
    }
}
