/*
 * Item view showing a cover image with a title, a corner mark keyed by "tr", an optional tags line
 * and a bottom row with an icon and a subtitle. The constructors inflate a fixed layout and look
 * up its child views. bind and bindWithVisibility both funnel into bindAll, which fills the mark,
 * then the cover and title from a _B item, then optionally the tags, and finally toggles the
 * bottom row. updateLayoutSize separately sizes the item and its cover from the screen width
 * according to itemType. setStatics should come before binding, because bindInfo hands the stored
 * statics to the cover's pingback tag.
 */
package com.velreren.video.child.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.view.FontTextView;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

import app.util6.MarkUtil;
import app.util6.ScreenUtils;
import app.globals.AppContext;

public class PadBItemView extends RelativeLayout {
    FrescoImageView imageView;
    FrescoImageView iconView;
    FrescoImageView markView;
    FontTextView tagsView;
    TextView titleView;
    FontTextView descView;
    LinearLayout bottomLayout;
    /**
     * Chooses the sizing branch in updateLayoutSize; the XML constructor defaults it to
     * COMMON_ITEM, but the (Context, String) constructor keeps what it is given, and a switch on a
     * null String throws NullPointerException.
     */
    private String itemType;
    private BabelStatics statics;
    /**
     * Read once per instance from the application context's resources, during field
     * initialization, before any constructor body runs.
     */
    private int gap = AppContext.getContext().getResources().getDimensionPixelOffset(2131165744);
    private int sideMargin = AppContext.getContext().getResources().getDimensionPixelOffset(2131165773);

    public PadBItemView(Context context, String itemType) {
        super(context, null, 0);
        this.itemType = itemType;
        init(context);
    }

    public PadBItemView(Context context) {
        this(context, null, 0);
    }

    public PadBItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PadBItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attribute at index 0 of the styleable array becomes the item type; the array is
        // recycled right after reading, as TypedArray requires.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PadBItemView, defStyleAttr, 0);
        itemType = a.getString(0);
        if (itemType == null) {
            itemType = "COMMON_ITEM";
        }
        a.recycle();
        init(context);
    }

    private void initViews() {
        imageView = (FrescoImageView) findViewById(R.id.pad_b_item_img);
        titleView = (TextView) findViewById(R.id.pad_b_item_title);
        markView = (FrescoImageView) findViewById(R.id.pad_b_item_mark);
        bottomLayout = (LinearLayout) findViewById(R.id.pad_b_item_mark_layout);
        iconView = (FrescoImageView) findViewById(R.id.pad_b_item_mark_icon);
        descView = (FontTextView) findViewById(R.id.pad_b_item_mark_desc);
        tagsView = (FontTextView) findViewById(R.id.pad_item_tags);
    }

    /**
     * Despite its name, this resizes markView rather than the cover image; only the
     * FOCUS_HISTORY_ITEM branch calls it.
     */
    private void setCoverSize(int width, int height) {
        ViewGroup.LayoutParams params = markView.getLayoutParams();
        params.width = width;
        params.height = height;
        markView.setLayoutParams(params);
    }

    private void init(Context context) {
        // The layout is inflated into this view itself, which lets initViews find the children
        // with findViewById on this.
        inflate(context, 2131559138, this);
        initViews();
    }

    private void bindInfo(_B item) {
        imageView.bindPingbackTag(item, statics);
        imageView.setImageUrlWithPlaceholder(item.img, 2131231763);
        // The title comes from the first meta entry only; when meta is missing or that text is
        // empty, the title keeps whatever text was set before.
        if (item.meta != null && !item.meta.isEmpty()) {
            TEXT title = item.meta.get(0);
            if (!TextUtils.isEmpty(title.text)) {
                titleView.setText(title.text);
            }
        }
    }

    private void bindCornerMark(_B item) {
        String markText = MarkUtil.getMarkText(item, "tr");
        // The mark is shown only when MarkUtil yields a non-empty string for "tr", and that string
        // is then loaded as the image URL.
        if (TextUtils.isEmpty(markText)) {
            markView.setVisibility(GONE);
        } else {
            markView.setVisibility(VISIBLE);
            markView.setImageUrl(markText);
        }
    }

    public void bind(_B item) {
        bindWithVisibility(item, true);
    }

    public void bindWithVisibility(_B item, boolean visible) {
        bindAll(item, visible, false);
    }

    /**
     * A null item changes nothing, not even the bottom row; tags are touched only when showTags is
     * true, so bind and bindWithVisibility leave them as they were.
     */
    public void bindAll(_B item, boolean visible, boolean showTags) {
        if (item == null) return;
        bindCornerMark(item);
        bindInfo(item);
        if (showTags) bindTags(item);
        bottomLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    public void updateLayoutSize() {
        ViewGroup.MarginLayoutParams iParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int w;
        int h;
        switch (itemType) {
            case "MOVIE_ITEM":
                // Fits about 4.85 posters across, with one side margin and four gaps, in a 198:274
                // shape; e.g. screen 2000, margin 40 and gaps of 20 give w = 1880 / 4.85 = 387 and
                // h = 387 / 198 * 274 = 535.
                w = (int) ((ScreenUtils.getInstance().getScreenWidth() - sideMargin - gap * 4) / 4.85);
                h = (int) ((w * 1.0f / 198) * 274);
                break;
            case "STORY_ITEM":
                w = (ScreenUtils.getInstance().getScreenWidth() - sideMargin * 2 - gap * 4) / 5;
                h = w;
                break;
            case "MOVIE_RECOMMEND_ITEM":
                w = (ScreenUtils.getInstance().getScreenWidth() - sideMargin * 2 - gap * 4) / 5;
                h = (int) ((w * 1.0f / 188) * 260);
                break;
            case "FOCUS_ITEM":
                // Spans three of four columns plus the two gaps between them, with the integer
                // division done first; e.g. screen 2000, margins 40 and gaps of 20 give a column
                // of 1860 / 4 = 465, so w = 1395 + 40 = 1435 and h = 1435 * 303 / 741 = 586.
                w = (ScreenUtils.getInstance().getScreenWidth() - sideMargin * 2 - gap * 3) / 4 * 3 + gap * 2;
                h = (int) (w * 303.0f / 741.0f);
                break;
            case "FOCUS_HISTORY_ITEM":
                // This type only gives the mark view a fixed size and returns, leaving the item's
                // and the cover's layout params unchanged.
                setCoverSize(AppContext.getContext().getResources().getDimensionPixelOffset(2131165511), AppContext.getContext().getResources().getDimensionPixelOffset(2131165786));
                return;
            case "HOT_COMMON_ITEM":
                w = (ScreenUtils.getInstance().getScreenWidth() - AppContext.getContext().getResources().getDimensionPixelOffset(2131165477) * 2 - gap * 3) / 4;
                h = (int) ((w * 9.0f) / 16);
                break;
            default:
                w = (ScreenUtils.getInstance().getScreenWidth() - sideMargin * 2 - gap * 3) / 4;
                h = (int) ((w * 9.0f) / 16);
                break;
        }
        // The item's width is fixed while its height wraps its content; the cover gets both the
        // computed width and height.
        if (iParams == null) {
            iParams = new ViewGroup.MarginLayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            iParams.width = w;
            iParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        this.setLayoutParams(iParams);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.MarginLayoutParams(w, h);
        } else {
            params.width = w;
            params.height = h;
        }
        imageView.setLayoutParams(params);
    }

    public void hideImage() {
        imageView.sendPingbackIfVisible(View.INVISIBLE);
    }

    public void setTitleColor(int defaultColor) {
        if (titleView != null)
            titleView.setTextColor(defaultColor);
    }

    public void setStatics(BabelStatics statics) {
        this.statics = statics;
    }


    /**
     * Hiding keeps the old subtitle text and only takes the view out of layout.
     */
    public void setSubtitle(String subtitle,boolean visible) {
        if(visible){
            descView.setVisibility(VISIBLE);
            descView.setText(subtitle);
        }else{
            descView.setVisibility(GONE);
        }
    }

    /**
     * Three outcomes: GONE when the item or the view is null; VISIBLE with text when the "tags"
     * extra is non-empty; otherwise INVISIBLE, so the line keeps its space.
     */
    public void bindTags(_B item) {
        if (item == null || tagsView == null) {
            if (tagsView != null) {
                tagsView.setVisibility(GONE);
            }

            return;
        }
        String tagsText = item.getStrOtherInfo("tags");
        if (!TextUtils.isEmpty(tagsText)) {
            tagsView.setVisibility(VISIBLE);
            tagsView.setText(tagsText);
        } else {
            tagsView.setVisibility(INVISIBLE);
        }
    }



    /**
     * Nothing in this class hides the icon again once it has been shown.
     */
    public void setIcon(int resource) {
        iconView.setVisibility(VISIBLE);
        iconView.loadImageResource(resource);
    }
}
