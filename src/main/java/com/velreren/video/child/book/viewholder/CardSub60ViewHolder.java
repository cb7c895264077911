/*
 * Fills a card of type 60 from its item list: the first item supplies the title image, the age
 * text and a count text with a clickable span, and each later item goes to one of six item views
 * in order. ButterKnife fills the fields in initView, so bindCard relies on initView having run
 * first. Each bind first resets every item view's aspect ratio and overlay, then returns early
 * when there is no card or no items. The first item is set as the tag of the age, count and
 * content views, and each later item as the tag of its item view. sendItemPingback resets the
 * image of each item view.
 */
package com.velreren.video.child.book.viewholder;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.R;
import com.velreren.video.child.book.widget.BookCommonItemView;
import com.velreren.video.child.common.PreferenceUtils;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.utils.ResourceUtil;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;

import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

@ViewHolder(mType = 60, mLayout = "card_subtype_60_layout")
public class CardSub60ViewHolder extends BaseNewViewHolder {

    @BindView(R.id.rl_content)
    RelativeLayout rl_content;
    @BindView(R.id.iv_book_title)
    FrescoImageView iv_book_title;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_book_count)
    TextView tv_book_count;
    @BindViews({R.id.book_item_1, R.id.book_item_2, R.id.book_item_3, R.id.book_item_4, R.id.book_item_5, R.id.book_item_6})
    List<BookCommonItemView> bookItemViews;

    /**
     * One aspect ratio per item view, read by index in updateItemViews; it needs at least as many
     * entries as bookItemViews has views (six in the binding), or the loop there goes out of
     * bounds.
     */
    private float[] alphas = new float[] {1.0f, 0.8f, 1.25f, 1.25f, 1.0f, 0.8f};

    @Override
    protected void bindView(Object obj, int position) {
        bindCard((Card) obj, position);
    }


    public CardSub60ViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        ButterKnife.bind(this, view);
    }

    protected void bindCard(Card card, int position) {
        // updateItemViews runs before the null check, so item views get their ratios even when the
        // card is null or has no items.
        super.bindView(card, position);
        updateItemViews();
        if (card == null || StringUtils.isEmpty(card.bItems)) {
            return;
        }
        // The first item describes the book series itself; the rest fill the item views.
        _B _b = card.bItems.get(0);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_book_title.getLayoutParams();
        // The title image scales with the base screen height, and its width is 0.36 of its height;
        // with a base height of 500 the height is 600 and the width 216, both truncated to int.
        lp.height = (int) (ScreenUtils.getInstance().getBaseHeight() * 1.2f);
        lp.width = (int) (lp.height * 0.36f);
        iv_book_title.setLayoutParams(lp);
        iv_book_title.setImageUrl(_b.img);

        tv_age.setText(_b.getStrOtherInfo("age_area"));
        String content = ResourceUtil.getString(R.string.book_total_count,
                _b.getStrOtherInfo("total_count"));
        // In alternate mode a different string resource is used, but it is filled with the same
        // total_count value.
        if (PreferenceUtils.isAlternateMode()) {
            content = ResourceUtil.getString(R.string.book_total_count_alt,
                    _b.getStrOtherInfo("total_count"));
        }
        // Make the count inside the text clickable.
        String strLink = _b.getStrOtherInfo("total_count");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        // The span covers the first place where the count text appears in the formatted string;
        // no span is set when that text is missing or empty.
        int start = (strLink == null || strLink.isEmpty()) ? -1 : content.indexOf(strLink);
        // With content "Total 12" and count "12", start is 6 and the span covers indices 6 to 8.
        if (start >= 0) {
            spannableStringBuilder.setSpan(new BookCountClickSpan(this), start, start + strLink.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv_book_count.setText(spannableStringBuilder);
        // Without LinkMovementMethod the text view does not pass taps to the span set above.
        tv_book_count.setMovementMethod(LinkMovementMethod.getInstance());

        // The first item is stored as the tag on these three views.
        tv_age.setTag(_b);
        tv_book_count.setTag(_b);
        rl_content.setTag(_b);
        // Item i goes to view i - 1, and the loop stops at the smaller of the item count and the
        // view count plus one; with 4 items, views 0 to 2 are bound and views 3 to 5 keep whatever
        // they showed before.
        for (int i = 1; i < card.bItems.size() && i < bookItemViews.size() + 1; i++) {
            bookItemViews.get(i - 1).bind(card.bItems.get(i), mBabelStatics);
            bookItemViews.get(i - 1).setTag(card.bItems.get(i));
        }
    }

    /**
     * Applies the ratio for each view's index and turns its overlay on; called at the start of
     * each bind.
     */
    private void updateItemViews() {
        for (int i = 0; i < bookItemViews.size(); i++) {
            bookItemViews.get(i).setAspectRatio(alphas[i]);
            bookItemViews.get(i).setOverlayEnabled(true);
        }
    }

    @Override
    @OnClick
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void sendItemPingback() {
        if (StringUtils.isEmpty(bookItemViews)) {
            return;
        }
        for (BookCommonItemView itemView : bookItemViews) {
            itemView.resetBookImage();
        }
    }
}
