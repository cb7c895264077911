/*
 * Story summary card that shows author and translator, a bulleted description, a star score, the
 * price and discount area and the action button for a BookDetail. The three-argument constructor
 * inflates the layout, binds the fields and sizes the rating bar; updateView then fills everything
 * from one BookDetail and, unless a purchased or free full set hides them, hands the button state
 * to setPackBtnStatus. updateView writes only the parts its data covers, so views not touched keep
 * their earlier state.
 */
package com.velreren.video.child.book.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velreren.video.child.book.R;
import com.velreren.video.child.book.entity.BookDetail;
import com.velreren.video.child.utils.StringUtils;

import java.util.regex.PatternSyntaxException;

import com.iqiyi.video.adview.roll.vertical.VerticalCenterAlignImageSpan;
import org.teldetix.video.view.FontTextView;

/**
 * 故事简介CardView
 *
 */
public class BookDetailCardView extends RelativeLayout{

    /**
     * These fields are assigned by ButterKnife in the three-argument constructor and are null
     * before it runs.
     */
    @BindView(R.id.book_detail_recomand_image)
    RatingBar reatingRecommand;
    @BindView(R.id.book_detail_author)
    FontTextView mPackAuthor;
    @BindView(R.id.book_detail_recommand_rate)
    FontTextView txtRecommandRate;
    @BindView(R.id.book_detail_pack_desc)
    FontTextView mPackDesc;
    @BindView(R.id.book_detail_pack_buy)
    FontTextView mPackBuy;
    @BindView(R.id.book_detail_member_only_hint_layout)
    RelativeLayout layoutMemberOnly;
    @BindView(R.id.book_detail_not_free_layout)
    RelativeLayout layoutNotFree;
    @BindView(R.id.book_detail_price_current)
    FontTextView txtBookPriceCurrent;
    @BindView(R.id.book_detail_price_original)
    FontTextView txtBookPriceOriginal;
    @BindView(R.id.book_detail_price_discount_layout)
    RelativeLayout layoutPriceDiscount;
    @BindView(R.id.book_detail_discount)
    FontTextView txtPriceDiscount;

    private Context context;

    /**
     * Every constructor chains to the three-argument one, which already sets context, so the later
     * assignment here repeats it.
     */
    public BookDetailCardView(Context context) {
        this(context, null, 0);
        this.context = context;
    }

    public BookDetailCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public BookDetailCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // The layout is attached to this view, and binding must follow inflation so the fields
        // exist before initCardViews.
        View v = inflate(context, R.layout.book_detail_card_view, this);
        ButterKnife.bind(this, v);
        initCardViews();
    }

    private void initCardViews() {
        // Stays 0 if the star image cannot be decoded, which leaves the rating bar 0 px tall.
        int imgHeight = 0;
        try {
            Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.book_rate_star_solid);
            imgHeight = image.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //重新设置图片的宽度
        LayoutParams reatingLP = (LayoutParams) reatingRecommand.getLayoutParams();
        reatingLP.width = LayoutParams.WRAP_CONTENT;
        reatingLP.height = imgHeight;
        reatingRecommand.setLayoutParams(reatingLP);

        mPackBuy.setOnClickListener(new PackBuyClickListener(this));
        mPackBuy.getPaint().setFakeBoldText(true);
    }

    public void updateView(BookDetail bookDetail) {
        //作者
        String strAuthor = bookDetail.getAuthor();
        if (!StringUtils.isEmpty(strAuthor)) {
            strAuthor = context.getString(R.string.book_detail_author, strAuthor);
        }
        //译者
        String strTranslator = bookDetail.getTranslator();
        if(!StringUtils.isEmpty(strTranslator)){
            strTranslator = context.getString(R.string.book_detail_translator, strTranslator);
            strAuthor = StringUtils.isEmpty(strAuthor) ? strTranslator : strAuthor + strTranslator;
        }
        // The description is cleared first because showDescription appends; without this, calling
        // updateView again would add the text twice.
        mPackDesc.setText("");
        mPackAuthor.setText(strAuthor);

        // The full detail text wins over the brief one; with neither, the description stays empty.
        if (!StringUtils.isEmpty(bookDetail.getDetailInfo())) {
            showDescription(bookDetail.getDetailInfo());
        } else if (!StringUtils.isEmpty(bookDetail.getDescription_brief())) {
            showDescription(bookDetail.getDescription_brief());
        }

        //推荐指数
        String strRate = bookDetail.getScore();
        // A missing or unparsable score shows 4 stars.
        reatingRecommand.setRating(StringUtils.toFloat(strRate, 4));

        BookDetail.PictureBookChargeControl pictureBookChargeControl = bookDetail.getPictureBookChargeControl();
        // Without charge data the price area and button keep their current state.
        if(pictureBookChargeControl != null){
            // An empty price hides the price area; the member-only hint appears only for the vip
            // charge method.
            if(StringUtils.isEmpty(bookDetail.getPictureBookChargeControl().getPrice())) {
                layoutNotFree.setVisibility(GONE);
                if(StringUtils.equals(pictureBookChargeControl.getCharge_method(), "vip")) {
                    layoutMemberOnly.setVisibility(VISIBLE);
                }
            } else {
                //如果不需要显示discount，就不显示整个区域了
                if(!StringUtils.isEmpty(bookDetail.getPictureBookChargeControl().getDiscount())) {
                    layoutPriceDiscount.setBackground(context.getResources().getDrawable(R.drawable.img_price_discount_bg));
                    txtPriceDiscount.setText(bookDetail.getPictureBookChargeControl().getDiscount());
                } else {
                    layoutPriceDiscount.setVisibility(GONE);
                }

                //不返回originalPrice仅表示不显示原价，不会阻碍其他内容的显示
                if(!StringUtils.isEmpty(bookDetail.getPictureBookChargeControl().getOriPrice())) {
                    txtBookPriceOriginal.setText(bookDetail.getPictureBookChargeControl().getOriPrice() + "奇豆");
                    // setFlags replaces the paint's flags, so the strike-through line keeps
                    // anti-aliasing only because both flags are set together.
                    txtBookPriceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                } else {
                    txtBookPriceOriginal.setVisibility(GONE);
                }
                // The current price is always shown when a price exists, with a fixed currency
                // suffix.
                txtBookPriceCurrent.setText(bookDetail.getPictureBookChargeControl().getPrice() + "奇豆");
            }

            //设置最后按钮布局状态
            if (StringUtils.equals("full_set", bookDetail.getBook_type())
                    && (StringUtils.equals("play", pictureBookChargeControl.getStatus())
                    || StringUtils.equals("none", pictureBookChargeControl.getStatus())
                    || StringUtils.equals("hasBuy", pictureBookChargeControl.getStatus()))) {
                mPackBuy.setVisibility(INVISIBLE);
                layoutMemberOnly.setVisibility(GONE);
                layoutNotFree.setVisibility(GONE);
            } else {
                setPackBtnStatus(pictureBookChargeControl.getStatus(), StringUtils.equals("book", bookDetail.getBook_type()));
            }
        }
    }

    private void showDescription(String strDescription) {

        if (!StringUtils.isEmpty(strDescription)) {

            String[] items;

            try {
                // The regex splits on each newline character, so blank lines become empty items.
                items = strDescription.split("\\n");
            } catch (PatternSyntaxException e) {
                e.printStackTrace();
                return;
            }

            mPackDesc.setVisibility(View.VISIBLE);

            for (int i = 0; i < items.length; i++) {
                // Blank items are skipped, so "a\n\nb" gives two paragraphs. An image span covers
                // the first four characters of the prefix, leaving the space as a gap before the
                // text, and two newlines follow each item.
                if (items[i].trim().length() > 0) {
                    SpannableString ss = new SpannableString("icon ");


                    Drawable d = getContext().getResources().getDrawable(R.drawable.img_book_title_mark);
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    VerticalCenterAlignImageSpan span = new VerticalCenterAlignImageSpan(d);
                    ss.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mPackDesc.append(ss);
                    mPackDesc.append(items[i]);
                    mPackDesc.append("\n\n");
                }
            }
        }
    }

    public void setPackBtnStatus(String status, boolean book) {
        // The raw status is kept on the button's tag before any branch, including statuses no
        // branch handles.
        mPackBuy.setTag(status);
        // Play shows the read text with the button enabled and not selected; the buy and member
        // branches set selected instead.
        if (StringUtils.equals("play", status)) {
            mPackBuy.setText(R.string.book_go_reading);
            mPackBuy.setEnabled(true);
            mPackBuy.setSelected(false);
        } else if (StringUtils.equals("hasBuy", status)) {
            mPackBuy.setVisibility(View.INVISIBLE);
            layoutMemberOnly.setVisibility(View.GONE);
            layoutNotFree.setVisibility(View.GONE);
        } else if (StringUtils.equals("buy", status)
                || StringUtils.equals("buyAndTrail", status)) {
            // A single book and a set get different buy labels.
            if (book) {
                mPackBuy.setText(R.string.book_go_buy);
            } else {
                mPackBuy.setText(R.string.book_set_buy);
            }
            mPackBuy.setEnabled(true);
            mPackBuy.setSelected(true);

        } else if (StringUtils.equals("none", status)) {
            mPackBuy.setVisibility(View.INVISIBLE);
        } else if (StringUtils.equals("buyMember", status)
                || StringUtils.equals("buyMemberAndTrail", status)) {
            mPackBuy.setText(R.string.book_go_vip);
            mPackBuy.setEnabled(true);
            mPackBuy.setSelected(true);
        }
    }
}
