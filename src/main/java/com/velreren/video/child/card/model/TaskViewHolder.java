/*
 * Lays out one task card and fills its four task slots from the card's item list. The views are
 * injected by the generated binding class before initView sizes the card from the screen height.
 * bindCard then fills one slot per item in list order and shows a placeholder image in each unused
 * slot. It also writes a headline from today's star total in ScoreManager. Each filled button
 * carries its item as a tag, and clicks on the buttons go through onClick to the base holder.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.velreren.video.child.R;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.utils.ScreenInfo;

import java.util.List;

import cartoon.score.ScoreManager;
import org.teldetix.video.view.FontTextView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

/**
 * Every list field below holds four views in slot order, so index i in btns, lls, texts, stars and
 * places all belong to the same task slot.
 */
public class TaskViewHolder extends BaseNewViewHolder {
    @BindView(R.id.task_title_text)
    FontTextView task_title_text;
    @BindViews({R.id.task_content_btn_1, R.id.task_content_btn_2, R.id.task_content_btn_3, R.id.task_content_btn_4})
    List<FontTextView> btns;
    @BindViews({R.id.task_content_ll_1, R.id.task_content_ll_2, R.id.task_content_ll_3, R.id.task_content_ll_4})
    List<LinearLayout> lls;
    @BindViews({R.id.task_content_text_1, R.id.task_content_text_2, R.id.task_content_text_3, R.id.task_content_text_4})
    List<FontTextView> texts;
    @BindViews({R.id.task_star_num_1, R.id.task_star_num_2, R.id.task_star_num_3, R.id.task_star_num_4})
    List<FontTextView> stars;
    @BindViews({R.id.task_place_1, R.id.task_place_2, R.id.task_place_3, R.id.task_place_4})
    List<ImageView> places;

    @Override
    public void bindView(Object bean, int position) {
        bindCard((Card) bean, position);
    }

    public TaskViewHolder(Context context, View itemView) {
        super(context, itemView);
    }

    /**
     * Sets the card height to the screen height minus 30dp of margin on each side, and keeps the
     * width at a 710:740 ratio to that height.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        mBabelStatics = new BabelStatics();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // For example, a 1080-pixel screen with 30dp at 45 pixels gives a height of 1080 - 90 =
        // 990, and a width of 990 * 710 / 740 = 949 after integer division.
        lp.height = ScreenInfo.getInstance().getScreenHeight() - view.getResources().getDimensionPixelOffset(R.dimen.dimen_30dp) * 2;
        lp.width = lp.height * 710 / 740;
        view.setLayoutParams(lp);
    }

    /**
     * The annotation lists no IDs, so this handler takes clicks from whatever the binding class
     * wires to it, which is the four task buttons.
     */
    @OnClick
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * The base bind runs first, even when the card is null. A null card or an empty item list
     * hides every slot and shows all four placeholders.
     */
    public void bindCard(Card card, int position) {
        super.bindView(card, position);
        if (card == null) {
            updateStarSlots(0);
            return;
        }
        List<_B> items = card.bItems;
        if (items == null || items.size() == 0) {
            updateStarSlots(0);
            return;
        }

        int size = items.size();
        updateStarSlots(size);
        for (int i = 0; i < size; i++) {
            _B item = items.get(i);
            // The tag stores the item on its button, so a click handler can tell from the clicked
            // view which task it came from.
            btns.get(i).setTag(item);
            // The button is enabled only while the status is exactly "0". Any other value, or a
            // missing status, shows the task as done and makes the button unclickable.
            btns.get(i).setEnabled(TextUtils.equals("0", item.other.get("status")));
            btns.get(i).setText(TextUtils.equals("0", item.other.get("status")) ? R.string.task_get_stars : R.string.task_stars_done);
            texts.get(i).setText(item.other.get("title"));
            // An award of "0" shows an empty star label instead of the number.
            stars.get(i).setText(TextUtils.equals("0", item.other.get("awardScores")) ? "" : "" + item.other.get("awardScores"));
        }

        // With no stars today the default headline is shown. Otherwise the total is placed in a
        // sentence with the number colored yellow.
        if (ScoreManager.getInstance().getTodayScore() == 0) {
            task_title_text.setText(R.string.task_title_default);
        } else {
            task_title_text.setText(Html.fromHtml("今日已经获得 <font color= '#fbed3a'>" + ScoreManager.getInstance().getTodayScore() + "</font> 颗星"));
        }
    }

    /**
     * Hides the content and shows the placeholder for slots num and above, then does the reverse
     * for slots below num. With num 2, slots 0 and 1 show content and slots 2 and 3 show
     * placeholders. Slots are made INVISIBLE rather than GONE, so the four-slot layout keeps its
     * spacing.
     */
    private void updateStarSlots(int num) {
        for (int i = num; i < lls.size(); i++) {
            lls.get(i).setVisibility(View.INVISIBLE);
            places.get(i).setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < num; i++) {
            lls.get(i).setVisibility(View.VISIBLE);
            places.get(i).setVisibility(View.INVISIBLE);

        }
    }
}
