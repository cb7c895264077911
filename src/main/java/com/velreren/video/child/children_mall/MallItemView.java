/*
 * Card view for one mall product. The constructor inflates its layout into itself, looks up the
 * child views and derives itemWidth from the screen's row height. bind() then fills the title,
 * image, current price and struck-through original price from a _B item. Both price strings get a
 * yen sign prepended when none is present, and the current price also gets a smaller-size span on
 * its first character. onMeasure ignores the parent's constraints and forces exact sizes derived
 * from itemWidth.
 */
package com.velreren.video.child.children_mall;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.imageloader.FrescoImageView;

import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.card.model.item._B;

import app.util6.TextHelper;
import app.util6.ScreenUtils;

import app.log5.ListUtils;

public class MallItemView extends RelativeLayout {
    private Context context;

    FrescoImageView image;

    TextView title;

    TextView subtitle;

    TextView tag;

    TextView badge;
    TextView price;
    TextView originPrice;

    RelativeLayout container;

    /**
     * Base size for onMeasure, set only in the constructor.
     */
    private int itemWidth;


    public MallItemView(Context context) {
        this(context, null);
    }

    /**
     * Both the full-width ￥ and the regular ¥ count as an existing sign, so "￥39" stays as is
     * while "39" becomes "¥39". Input that TextHelper.isNullString flags gives empty text rather
     * than a bare sign.
     */
    private String withYenSign(String value) {
        if (TextHelper.isNullString(value)) {
            return "";
        }
        return (value.contains("￥") || value.contains("¥")) ? value : ("¥" + value);
    }

    private CharSequence buildPriceText(String price) {
        if (TextHelper.isNullString(price)) {
            return "";
        }
        String finalPrice = (price.contains("¥") || price.contains("￥")) ? price : ("¥" + price);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(finalPrice);
        int smallerSize = getResources().getDimensionPixelSize(2131165499);
        // The span covers index 0 only, which is the yen sign after the prefix step, so in "¥39"
        // just the sign is drawn at the smaller dimension. INCLUSIVE_EXCLUSIVE means text inserted
        // at the start would also take that size.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(smallerSize), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableStringBuilder;
    }

    public void bind(_B item) {
        if (item == null) {
            return;
        }
        // The title comes only from the first meta entry, and only when that index exists;
        // otherwise the earlier text stays, which matters when the view is rebound.
        if (ListUtils.isValidIndex(item.meta, 0)) {
            title.setText(item.meta.get(0).text);
        }
        image.setImageUrlWithPlaceholder(item.img, 2131231764);
        price.setText(buildPriceText(item.getStrOtherInfo("price")));

        // setFlags replaces the paint's whole flag set, so only strike-through and anti-aliasing
        // remain on the original-price text.
        originPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        originPrice.setText(withYenSign(item.getStrOtherInfo("originPrice")));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The incoming specs are ignored. Both new specs are EXACTLY, the second being 2.1 times
        // itemWidth truncated to int, so an itemWidth of 200 gives 200 and 420.
        int outWidthMeasureSpec = MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY);
        int outHeightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (itemWidth * 2.1), MeasureSpec.EXACTLY);
        super.onMeasure(outHeightMeasureSpec, outWidthMeasureSpec);
    }

    public MallItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MallItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor chains down to this one, so the background, equal padding on all four
        // sides and the inflated children are set up whichever constructor is used.
        setBackground(getResources().getDrawable(2131235218));
        int padding = getResources().getDimensionPixelOffset(2131165440);
        setPadding(padding, padding, padding, padding);
        this.context = context;
        // Inflating with this view as root attaches the layout's views directly, so the
        // findViewById calls below only succeed after this call.
        inflate(this.context, 2131559567, this);

        image = findViewById(R.id.img);
        title = findViewById(R.id.tv_title);
        subtitle = findViewById(R.id.tv_subtitle);
        tag = findViewById(R.id.tv_tag);
        badge = findViewById(R.id.tv_badge);
        price = findViewById(R.id.tv_price);
        originPrice = findViewById(R.id.tv_origin_price);
        container = findViewById(R.id.container);


        // The row height minus the same dimension used for padding; a row height of 300 and
        // padding of 20 give 280.
        itemWidth = ScreenUtils.getInstance().getRowHeight() - this.context.getResources().getDimensionPixelOffset(2131165440);
    }
}
