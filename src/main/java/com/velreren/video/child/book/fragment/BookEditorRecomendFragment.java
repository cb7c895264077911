/*
 * Builds a horizontal row of recommendation cards from a book detail passed in the fragment's
 * arguments. onViewCreated hands the arguments to refreshViewFromBundle, which stores the detail,
 * event and purchase flag, then picks the card at the "currentTab" index and keeps its item list.
 * addBookCards turns each item into an inflated card: a reason title, plus content text in which
 * every non-blank line starts with an inline mark image. It then sizes and spaces each card and
 * hides the two connector views on the last one.
 */
package com.velreren.video.child.book.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.velreren.video.child.baseview.BaseNewFragment;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.entity.BookDetail;
import com.velreren.video.child.config.CartoonGlobalContext;

import java.util.List;

import com.iqiyi.video.adview.roll.vertical.VerticalCenterAlignImageSpan;
import org.teldetix.video.view.FontTextView;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;

public class BookEditorRecomendFragment extends BaseNewFragment {


    /**
     * Container that addBookCards only appends inflated cards to; it is never cleared here.
     */
    @BindView(R.id.layout_book_card)
    LinearLayout layoutBookCard;
    private BookDetail detail;
    List<_B> recommendItems;
    EVENT event;
    /**
     * Stays -1 until a bundle is read; after that Bundle.getInt yields 0 when "isBuyGoingOn" is
     * absent.
     */
    private int buyGoingOn = -1;



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment created without arguments passes null, which refreshViewFromBundle ignores.
        refreshViewFromBundle(getArguments());
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_editor_recommand;
    }

    public void refreshViewFromBundle(Bundle bundle){
        if(bundle == null) return;
        detail = (BookDetail) bundle.getParcelable("detailData");
        event = (EVENT) bundle.getSerializable("eventData");
        this.buyGoingOn = bundle.getInt("isBuyGoingOn");
        if(detail == null || detail.getCards() == null) return;
        int currentTab = bundle.getInt("currentTab",0);
        // Index 0 is never shown here, and a missing "currentTab" defaults to 0; with 3 cards, tab
        // 1 or 2 selects that card, while 0 or 3 adds nothing.
        if(currentTab > 0 && currentTab < detail.getCards().size()) {
            recommendItems = detail.getCards().get(currentTab).bItems;
            addBookCards();
        }
    }

    private void addBookCards() {
        // A context is needed for inflation and resources, so a detached fragment adds no cards.
        if(CollectionUtils.isNullOrEmpty(recommendItems) || getContext() == null) return;
        String[] contents;
        RelativeLayout layoutBook;
        SpannableString drawableSpanSring;
        int bookSize = recommendItems.size();
        for(int k = 0; k < bookSize; k++){
            // Inflated without a parent, so the card has no layout params until they are set
            // below.
            layoutBook = (RelativeLayout) View.inflate(getContext(), R.layout.book_detail_card,null);
            ((FontTextView) layoutBook.findViewById(R.id.txt_recommand_reason)).setText(recommendItems.get(k).other.get("title"));
            // Each newline-separated line of the item's content becomes one paragraph of the
            // description.
            contents = recommendItems.get(k).other.get("content").split("\\n");
            FontTextView tvContent = (FontTextView) layoutBook.findViewById(R.id.detail_desc);
            for(int m = 0; m < contents.length; m++) {
                // Whitespace-only lines are skipped, so "a\n\nb" yields two paragraphs, not three.
                if(contents[m].trim().length() > 0){
                    // The placeholder text only reserves characters: the span on 0..4 replaces
                    // "icon" with the image, and the trailing space remains as a gap before the
                    // text.
                    drawableSpanSring = new SpannableString("icon ");
                    Drawable imgMark = getContext().getResources().getDrawable(R.drawable.img_book_title_mark);
                    // Without bounds the drawable has zero size and the span would draw nothing.
                    imgMark.setBounds(0,0,imgMark.getIntrinsicWidth(),imgMark.getIntrinsicHeight());
                    drawableSpanSring.setSpan(new VerticalCenterAlignImageSpan(imgMark),0,4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tvContent.append(drawableSpanSring);
                    tvContent.append(contents[m]);
                    // Each paragraph is followed by a blank line, so the text always ends with
                    // "\n\n".
                    tvContent.append("\n\n");
                }
            }
            layoutBookCard.addView(layoutBook);
            // Every card is a fixed 240dp wide and fills the container's height.
            LayoutParams param = new LayoutParams((int) CartoonGlobalContext.getAppContext().getResources().getDimension(R.dimen.dimen_240dp),LayoutParams.MATCH_PARENT);
            // A left margin only between cards, so the first card sits flush with the start.
            if(k != 0) {
                param.leftMargin = (int) CartoonGlobalContext.getAppContext().getResources().getDimension(R.dimen.dimen_10dp);
            }
            param.bottomMargin = (int) CartoonGlobalContext.getAppContext().getResources().getDimension(R.dimen.dimen_10dp);
            layoutBook.setLayoutParams(param);
            // The last card hides both joint views, since nothing follows it.
            if(k == bookSize -1) {
                layoutBook.findViewById(R.id.view_joint).setVisibility(View.GONE);
                layoutBook.findViewById(R.id.view_joint1).setVisibility(View.GONE);

            }
        }
    }





}
