package navi;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;

import com.velreren.video.child.pingback.BabelStatics;

import app.util6.EventBusUtils;
import app.util6.ParamBuilder;

/**
 * The navigation bar along the top of the home root layout: one entry per navigation card, named by
 * the card's first item text. Tapping an entry posts the card on the bus (limit 4100), which the
 * home screen opens as its category panel.
 */
public class NaviControllerImpl implements NaviController {
    private final Activity activity;
    private final RelativeLayout rootLayout;
    private final BabelStatics statics;
    private final LinearLayout bar;
    private final TextView headAdView;
    private final List<Card> cards = new ArrayList<>();
    private int selectedIndex = -1;

    public NaviControllerImpl(Activity activity, RelativeLayout rootLayout, BabelStatics statics) {
        this.activity = activity;
        this.rootLayout = rootLayout;
        this.statics = statics;
        bar = new LinearLayout(activity);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        headAdView = new TextView(activity);
        headAdView.setVisibility(View.GONE);
        bar.addView(headAdView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rootLayout.addView(bar, params);
    }

    @Override
    public void setData(List<Card> list, boolean isLocalData) {
        cards.clear();
        if (list != null) {
            cards.addAll(list);
        }
        // Entries follow the head ad view, which stays first.
        bar.removeViews(1, bar.getChildCount() - 1);
        for (int i = 0; i < cards.size(); i++) {
            final Card card = cards.get(i);
            TextView entry = new TextView(activity);
            entry.setText(titleOf(card));
            entry.setPadding(24, 12, 24, 12);
            entry.setOnClickListener(v -> EventBusUtils.post(new ParamBuilder<Card>().setLimit(4100).setValue(card)));
            bar.addView(entry);
        }
        select(selectedIndex);
    }

    private static String titleOf(Card card) {
        if (card.bItems != null && !card.bItems.isEmpty()) {
            _B item = card.bItems.get(0);
            if (item != null && item.meta != null && !item.meta.isEmpty() && item.meta.get(0) != null) {
                return item.meta.get(0).text;
            }
        }
        return "";
    }

    private void select(int index) {
        selectedIndex = index;
        for (int i = 1; i < bar.getChildCount(); i++) {
            bar.getChildAt(i).setSelected(i - 1 == index);
        }
    }

    @Override
    public void showHeadAd(_AD ad) {
        if (ad == null) {
            headAdView.setVisibility(View.GONE);
            return;
        }
        headAdView.setText(ad.ad_name);
        headAdView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClickMessage(ParamBuilder<Integer> message) {
        // The value is the index of the entry to mark as current.
        Integer index = message.getValue();
        if (index != null) {
            select(index);
        }
    }

    @Override
    public void onStickyMessage(ParamBuilder message) {
        // A sticky message replays the current cards, so the bar redraws with the latest state.
        setData(new ArrayList<>(cards), false);
    }

    @Override
    public void onResume() {
        bar.setVisibility(cards.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void release() {
        rootLayout.removeView(bar);
        cards.clear();
    }
}
