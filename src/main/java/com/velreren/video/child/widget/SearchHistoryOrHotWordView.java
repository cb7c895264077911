/*
 * Shows one row of search words, either the user's search history or trending terms, with a title,
 * a delete or refresh button, and click-through search for each word. Callers pick the mode with
 * showHistoryWords or showTrendWords, and both funnel into showItems. showItems rebuilds the
 * FlowLayout from the shared items list and offset, starting at offset and wrapping around the
 * list. After layout it slides the visible button to sit just after the last word that fits.
 * Refresh advances offset by the number of words that were visible and redraws from the same list.
 * setBabelStatics should be called before showing words, because every pingback reads that field.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.iqiyi.video.upload.R;
import app.globals.AppContext;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.pingback.PingbackHelper;
import com.velreren.video.child.search.SearchHistoryManager;
import com.velreren.video.child.utils.CollectionUtils;
import utils.DeviceUtils;
import com.velreren.video.child.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import app.log5.ListUtils;

import org.teldetix.video.cartoon.view.CartoonCommonDialog;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

public class SearchHistoryOrHotWordView extends RelativeLayout {

    /**
     * Current word list, replaced on each showItems call; refresh pages through it again using
     * offset.
     */
    List<_B> items = new ArrayList<>();

    @BindView(R.id.search_history_words)
    FlowLayout mFlowLayout;

    @BindView(R.id.search_history_delete)
    ImageView mDelete;

    @BindView(R.id.trend_refresh)
    ImageView mRefresh;

    @BindView(R.id.search_history_type)
    TextView mTypeText;

    private Context context;

    private BabelStatics babelStatics;

    private String pingbackBlock;

    /**
     * Upper bound on words built per page: 6 on large screens, 5 otherwise; the single-line
     * FlowLayout may still show fewer.
     */
    private final int maxItems = DeviceUtils.isLargeScreen() ? 6 : 5;

    /**
     * Start position of the current page; it only grows on refresh, and indices wrap through
     * modulo in createItemView.
     */
    private int offset = 0;

    public SearchHistoryOrHotWordView(Context context) {
        super(context);
        init(context);
    }

    public SearchHistoryOrHotWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Wraps each plain history string as a _B whose meta holds one TEXT, so history and trend
     * words render through the same path; null or empty input gives an empty list.
     */
    private List<_B> toItemList(List<String> words) {
        List<_B> items = new ArrayList<>();
        if (!CollectionUtils.isEmpty(words)) {
            for (final String word : words) {
                _B item = new _B();
                List<TEXT> metas = new ArrayList<>();
                TEXT text = new TEXT();
                text.text = word;
                metas.add(text);
                item.meta = metas;
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Builds one word chip for position offset, wrapping into the list. For example, with total 8
     * and offset 10 it shows entry 2; an entry with empty meta shows an empty label.
     */
    private TextView createItemView(final List<_B> itemList, final int total, final int offset, final boolean isHistory) {
        final TextView textView = new TextView(context);
        int index = offset % total;
        textView.setText(!ListUtils.isEmpty(itemList.get(index).meta) ? itemList.get(index).meta.get(0).text : "");
        textView.setTextColor(Color.parseColor("#432622"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.isLargeScreen() ? getContext().getResources().getDimensionPixelSize(R.dimen.dimen_11dp) : getContext().getResources().getDimensionPixelSize(R.dimen.dimen_12dp));
        textView.setGravity(Gravity.CENTER);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine(true);
        textView.setMaxWidth(getResources().getDimensionPixelOffset(R.dimen.dimen_80dp));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searches the chip's displayed text, tagging the source as "1" for history and
                // "3" for trending.
                SearchHistoryManager.getInstance().searchWord(textView.getText().toString(), isHistory ? "1" : "3");
                // The pingback position is the unwrapped offset, so it can exceed the list size
                // after several refreshes.
                PingbackHelper.sendClick(PingbackHelper.createClickEvent(babelStatics, pingbackBlock, Integer.toString(offset)));
            }
        });
        return textView;
    }

    /**
     * Inflates the layout into this view and binds the annotated fields; the FlowLayout must be
     * bound before any items are shown.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cv_view_search_history_or_hot_words, this);
        ButterKnife.bind(this, view);
        mFlowLayout.setMaxLines(1);
        mFlowLayout.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.dimen_11dp));
        mTypeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils.isLargeScreen() ? getContext().getResources().getDimensionPixelSize(R.dimen.dimen_12dp) : getContext().getResources().getDimensionPixelSize(R.dimen.dimen_14dp));

        // On smaller screens the title gets 12dp side margins and the buttons are sized to 36dp
        // square.
        if (!DeviceUtils.isLargeScreen()) {
            RelativeLayout.LayoutParams params = (LayoutParams) mTypeText.getLayoutParams();
            params.setMargins(context.getResources().getDimensionPixelSize(R.dimen.dimen_12dp), 0, context.getResources().getDimensionPixelSize(R.dimen.dimen_12dp), 0);
            mTypeText.setLayoutParams(params);

            params = (LayoutParams) mDelete.getLayoutParams();
            params.width = context.getResources().getDimensionPixelSize(R.dimen.dimen_36dp);
            params.height = context.getResources().getDimensionPixelSize(R.dimen.dimen_36dp);
            mDelete.setLayoutParams(params);

            // The refresh button receives the same params object as delete, so it shares the 36dp
            // size.
            mRefresh.setLayoutParams(params);
        }
    }

    private void showItems(List<_B> items, final boolean isHistory) {
        this.items = items;
        if (mFlowLayout.getChildCount() > 0) {
            mFlowLayout.removeAllViews();
        }
        int total = items.size();
        // An empty list makes limit 0, so no chip is built and createItemView never takes a modulo
        // by zero.
        int limit = Math.min(total, maxItems);
        for (int i = offset; i < offset + limit; i++) {
            TextView textView = createItemView(items, total, i, isHistory);
            mFlowLayout.addView(textView);
        }

        // Once laid out, move the action button right behind the last visible word.
        mFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the repositioning runs once per showItems call and not on every
                // later layout pass.
                mFlowLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                FlowLayout flowLayout = mFlowLayout;
                // Uses the visible count because the one-line FlowLayout may hide chips that do
                // not fit; with no visible chip the button stays where it is.
                View lastView = flowLayout.getChildAt(flowLayout.getVisibleChildCount() - 1);
                if (lastView == null) {
                    return;
                }

                int[] location = new int[2];
                lastView.getLocationOnScreen(location);

                int[] buttonLocation = new int[2];
                // Gap kept between the last word and the button; this local shadows the offset
                // field inside this callback.
                int offset = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.dimen_5dp);

                if (isHistory) {
                    // Translation is reset before measuring so the screen position is the button's
                    // untranslated layout spot.
                    mDelete.setTranslationX(0);
                    mDelete.getLocationOnScreen(buttonLocation);
                    // For example, with the button at x=600, the last word at x=300 and 100 wide,
                    // and a 10px gap, distance is 190 and the button moves left to x=410.
                    int distance = buttonLocation[0] - location[0] - lastView.getWidth() - offset;
                    mDelete.setTranslationX(-distance);
                } else {
                    mRefresh.setTranslationX(0);
                    mRefresh.getLocationOnScreen(buttonLocation);
                    int distance = buttonLocation[0] - location[0] - lastView.getWidth() - offset;
                    mRefresh.setTranslationX(-distance);
                }
            }
        });
    }

    /**
     * Asks for confirmation before clearing history; only the positive button clears, while close
     * and cancel just record a pingback.
     */
    private void showClearHistoryDialog() {
        PingbackHelper.sendBlockShow(babelStatics, "dhw_fig_history_pop");
        CartoonCommonDialog.Builder builder = new CartoonCommonDialog.Builder(context);
        builder.setMessage("\u786e\u8ba4\u6e05\u7a7a\u6240\u6709\u641c\u7d22\u5386\u53f2\u5417\uff1f");
        builder.setDialogStyle(CartoonCommonDialog.DialogStyle.positive_tips_style);
        builder.setShowClose(true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog handlers skip their pingback when babelStatics has not been set.
                if (babelStatics != null) {
                    PingbackHelper.sendClick(PingbackHelper.createClickEvent(babelStatics, "dhw_fig_history_pop", "close"));
                }
            }
        });
        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (babelStatics != null) {
                    PingbackHelper.sendClick(PingbackHelper.createClickEvent(babelStatics, "dhw_fig_history_pop", "cancel"));
                }
            }
        });
        builder.setPositiveButton("\u6e05\u7a7a", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SearchHistoryManager.getInstance().clearHistory();
                if (babelStatics != null) {
                    PingbackHelper.sendClick(PingbackHelper.createClickEvent(babelStatics, "dhw_fig_history_pop", "yes"));
                }
            }
        });
        builder.create().show();
    }

    /**
     * An empty or null list still redraws, which leaves the row with no words.
     */
    public void showHistoryWords(List<String> words) {
        pingbackBlock = "dhw_fig_history";
        mTypeText.setText("\u5386\u53f2\u8bb0\u5f55");
        mRefresh.setVisibility(GONE);
        mDelete.setVisibility(VISIBLE);
        showItems(toItemList(words), true);

        PingbackHelper.sendBlockShow(babelStatics, pingbackBlock);
    }

    /**
     * Empty input returns early, so the previous content and mode stay on screen.
     */
    public void showTrendWords(List<_B> items) {
        if (ListUtils.isEmpty(items)) {
            return;
        }
        pingbackBlock = "dhw_fig_trend";
        mTypeText.setText("\u70ed\u95e8\u641c\u7d22");
        mRefresh.setVisibility(VISIBLE);
        mDelete.setVisibility(GONE);
        showItems(items, false);

        PingbackHelper.sendBlockShow(babelStatics, pingbackBlock);
    }

    @OnClick({R.id.search_history_delete, R.id.trend_refresh})
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.search_history_delete) {
            // Large screens confirm through a dialog, while other screens clear at once; the click
            // pingback below is sent in both cases before any confirmation.
            if (DeviceUtils.isLargeScreen()) {
                showClearHistoryDialog();
            } else {
                SearchHistoryManager.getInstance().clearHistory();
            }
            PingbackHelper.sendClick(PingbackHelper.createClickEvent(babelStatics, pingbackBlock, "dhw_fig_history_del"));
        } else if (viewId == R.id.trend_refresh) {
            // Moves past exactly the words that fit on screen, so the next page starts at the
            // first hidden or unseen word.
            offset += mFlowLayout.getVisibleChildCount();
            showItems(items, false);
            PingbackHelper.sendClick(PingbackHelper.createClickEvent(babelStatics, pingbackBlock, "refresh"));
        }
    }

    /**
     * Tracking context used by every pingback this view sends.
     */
    public void setBabelStatics(BabelStatics babelStatics) {
        this.babelStatics = babelStatics;
    }
}
