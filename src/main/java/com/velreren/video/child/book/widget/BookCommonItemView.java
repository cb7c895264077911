/*
 * Displays one book cell: a background frame image, a cover image laid over it, and optional mark
 * badges and a creation-time label around the cover. Callers pass an item to bind, render or
 * bindPosition. render picks either a placeholder state or the cover state, lays out the cover
 * according to the item's stype, then reads the item's marks map under the keys tr, bl, br and tl.
 * Mark views are not in the inflated layout: each getter builds its view on first use, places it
 * relative to the cover, adds it as a child and keeps it in a field, and later getter calls just
 * make it visible again. Layout that needs the cell's measured size or a loaded picture's size is
 * finished later, in a pre-draw listener or in image-load listeners.
 */
package com.velreren.video.child.book.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.pingback.BabelStatics;
import com.velreren.video.child.utils.MarkUtils;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FontTextView;

import java.util.concurrent.atomic.AtomicInteger;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._MARK;

public class BookCommonItemView extends RelativeLayout {

    /**
     * Both images are looked up from the inflated layout by ButterKnife.bind in the constructor
     * and stay null until then.
     */
    @BindView(R.id.fiv_item_bg) FrescoImageView mFivItemBg;
    @BindView(R.id.fiv_item_book) FrescoImageView mFivItemBook;
    /**
     * Each mark view below stays null until its getter creates it; hideView accepts the null.
     */
    TextView topText;
    FrescoImageView topRightImage;
    TextView bottomLeftText;
    FrescoImageView bottomLeftImage;
    FrescoImageView cornerImage;
    TextView cornerText;
    TextView timeText;

    FrescoImageView centerImage;
    TextView bottomText;

    /**
     * Passed to both images on every render; it comes from the item_ratio attribute (1 when
     * absent) or from setAspectRatio.
     */
    private float aspectRatio;
    /**
     * Static, so ids handed to dynamically added mark views are drawn from one counter across
     * every cell.
     */
    private static final AtomicInteger idGenerator = new AtomicInteger(1);
    /**
     * Set by bind and passed to the cover on each render; it stays null if only render or
     * bindPosition is ever called.
     */
    private BabelStatics pingback;
    ViewTreeObserver viewTreeObserver;
    private boolean overlayEnabled = false;

    public BookCommonItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The attribute is read and the array recycled before inflating. The layout is then
        // inflated straight into this view and bound, so both image fields exist once the
        // constructor returns.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BookCommonItemView, defStyle, 0);
        aspectRatio = typedArray.getFloat(R.styleable.BookCommonItemView_item_ratio, 1f);

        typedArray.recycle();
        View view = inflate(context, R.layout.book_common_item_view, this);
        ButterKnife.bind(BookCommonItemView.this, view);
        setBackgroundResource(R.drawable.book_item_bg);
        // Children may draw into the padding area instead of being clipped to the content box.
        setClipToPadding(false);
    }

    public void setOverlayEnabled(boolean overlayEnabled) {
        this.overlayEnabled = overlayEnabled;
    }

    /**
     * Takes effect at the next render, which reapplies the ratio to both images.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public BookCommonItemView(Context context) {
        this(context, null);
    }

    public BookCommonItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void bind(_B b, BabelStatics babelStatics) {
        // The pingback must be stored before render, which hands it to the cover image.
        this.pingback = babelStatics;
        this.render(b);
    }

    public void render(_B b) {
        // Applied before the null check, so placeholder cells get the same proportions.
        mFivItemBg.setAspectRatio(aspectRatio);
        mFivItemBook.setAspectRatio(aspectRatio);
        // A null item or stype -100 switches to the placeholder state and returns, so marks are
        // touched only as far as applyVisibility hides them.
        if (b == null) {
            setContentVisible(true);
            return;
        }
        if (b.stype == -100) {
            setContentVisible(true);
            return;
        }
        setContentVisible(false);
        mFivItemBook.bindPingbackTag(b, pingback);
        mFivItemBook.setImageUrl(b.img);
        // Cover layout by stype: 5 and 7 show the cover_bg frame and schedule margins scaled to
        // the cell; 4 and 1 place the cover with zero margins. Every other value, for example 3,
        // takes the same path as 5 and 7, with the frame set up after the listener is registered.
        if (b.stype == 5 || b.stype == 7) {
            showBackgroundImage();
        } else if (b.stype == 4) {
            resetBookMargins();
        } else if (b.stype != 1) {
            addPreDrawListener();
            mFivItemBg.setBackgroundResource(R.drawable.book_cover_bg);
            mFivItemBg.setVisibility(View.VISIBLE);
        } else {
            resetBookMargins();
        }
        // The label appears only when the item's create_time entry is non-empty. Otherwise any
        // earlier label is detached, which matters when a recycled cell is rebound.
        if (!StringUtils.isEmpty(b.getStrOtherInfo("create_time"))) {
            showCreateTime(b);
        } else {
            removeCreateTime();
        }
        // Without a marks map the method ends here, so mark views created for an earlier item keep
        // their current visibility.
        if (b.marks == null) {
            return;
        }
        _MARK tr = b.marks.get("tr");
        // For stype 1, a tr mark becomes the whole frame image, fitted inside it. Both the frame
        // and cell backgrounds are removed and the top-right badge is hidden. In every other case
        // tr becomes a top-right badge (hidden when absent), and the cell background and
        // center-crop scaling are restored, undoing a previous stype-1 bind.
        if (b.stype == 1 && tr != null) {
            mFivItemBg.setImageUrl(MarkUtils.getImageUrl(tr));
            mFivItemBg.setBackground(null);
            mFivItemBg.setImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            setBackground(null);
            hideView(topRightImage);
            hideView(topText);
        } else {
            updateTopRightMark(tr);
            setBackgroundResource(R.drawable.book_item_bg);
            mFivItemBg.setImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
        // These three run after both branches, so bl, br and tl are handled even when tr filled
        // the frame.
        updateBottomLeftMark(b.marks.get("bl"));
        updateCornerMark(b.marks.get("br"));
        updateTopMark(b.marks.get("tl"));
    }

    /**
     * Same frame set-up as the fallback branch of render; the margins are applied in the next
     * pre-draw, once the cell has been measured.
     */
    private void showBackgroundImage() {
        mFivItemBg.setBackgroundResource(R.drawable.book_cover_bg);
        mFivItemBg.setVisibility(View.VISIBLE);
        addPreDrawListener();
    }

    private void resetBookMargins() {
        applyBookMargins(false);
    }

    /**
     * When hasBg is true, the cover's margins are scaled to the cell with integer division. A 360
     * by 480 cell gives left 360*11/360 = 11 and bottom 480*12/360 = 16 pixels, and a 200-wide
     * cell gets left 2200/360 = 6. When hasBg is false, both margins are zeroed.
     */
    private void applyBookMargins(boolean hasBg) {
        final RelativeLayout.LayoutParams layoutParams = (LayoutParams) mFivItemBook.getLayoutParams();
        // The params are reapplied only when the left margin differs from before; a differing
        // bottom margin alone does not trigger setLayoutParams here.
        int leftMargin = layoutParams.leftMargin;
        if (hasBg) {
            layoutParams.bottomMargin = getHeight() * 12 / 360;
            layoutParams.leftMargin = getWidth() * 11 / 360;
        } else {
            layoutParams.bottomMargin = 0;
            layoutParams.leftMargin = 0;
        }
        if (leftMargin != layoutParams.leftMargin) {
            mFivItemBook.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Stores the observer for this attachment in the field; addPreDrawListener asks the view
        // for its observer directly.
        viewTreeObserver = getViewTreeObserver();
    }

    private void addPreDrawListener() {
        // A new listener is added on each call; each one removes itself after a single pre-draw.
        getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
    }


    /**
     * Only type 2013 shows the center badge, loading the icon URL with a placeholder drawable. Any
     * other non-null type leaves the badge as it was, and a null mark hides it.
     */
    private void updateTopMark(_MARK topMark) {
        if (topMark != null) {
            switch (topMark.type) {
                case 2013:
                    getCenterImage().setImageUrlWithPlaceholder(MarkUtils.getIconUrl(topMark), R.drawable.mark_placeholder);
                    break;
            }
        } else {
            hideView(centerImage);
        }
    }

    /**
     * Like render, but a null item shows the placeholder chosen by position: position 1 gets
     * book_placeholder_special, any other position book_placeholder. The pingback is left as an
     * earlier bind set it.
     */
    public void bindPosition(_B b, int position) {
        if (b == null) {
            applyVisibility(true, position);
            return;
        }
        render(b);
    }

    /**
     * Replaces the frame's background drawable with a loaded image and rounds its corners by
     * item_corner_radius; the next render may overwrite this.
     */
    public void setBackgroundUrl(String url) {
        mFivItemBg.setImageUrl(url);
        mFivItemBg.setBackground(null);
        mFivItemBg.setCornersRadius2((float) getResources().getDimensionPixelSize(R.dimen.item_corner_radius));
    }

    /**
     * Type 6 fills the corner image with the mark's image URL and overlays its text. Type 7 writes
     * the text into the bottom strip. Other non-null types change nothing, and a null mark hides
     * all three views.
     */
    private void updateCornerMark(_MARK cornerMark) {
        if (cornerMark != null) {
            switch (cornerMark.type) {
                case 6:
                    getCornerImage().setImageUrl(MarkUtils.getImageUrl(cornerMark));
                    getCornerText().setText(cornerMark.t);
                    break;
                case 7:
                    getBottomText().setText(cornerMark.t);
                    break;
            }

        } else {
            hideView(cornerImage);
            hideView(cornerText);
            hideView(bottomText);
        }
    }

    private void updateTopRightMark(_MARK topRightMark) {
        if (topRightMark != null) {
            // The same params object is handed to the load listener, which sets its height from
            // the loaded icon and then applies it to the view, carrying along the topMargin
            // written below.
            final LayoutParams layoutParams = (LayoutParams) getTopRightImage().getLayoutParams();
            AbstractDraweeController controller = null;
            // Passing the old controller lets Fresco reuse it for the new URI.
            controller = Fresco.newDraweeControllerBuilder().setOldController(getTopRightImage().getController())
                    .setControllerListener(new TopMarkControllerListener(BookCommonItemView.this, layoutParams))
                    .setUri(MarkUtils.getIconUrl(topRightMark)).build();
            getTopRightImage().setController(controller);
            // Reset on every bind, so a margin changed for a titled mark does not carry over to
            // the next item.
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.top_right_mark_margin);
            // Types 2003 and 2004 with non-empty text show the text label and use
            // item_corner_radius as the badge's top margin; every other case hides the label.
            if (topRightMark.type == 2003
                    || topRightMark.type == 2004) {
                if (!StringUtils.isEmpty(topRightMark.t)) {
                    layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.item_corner_radius);
                    getTopText().setText(topRightMark.t);
                } else {
                    hideView(topText);
                }
            } else {
                hideView(topText);
            }
        } else {
            hideView(topRightImage);
            hideView(topText);
        }
    }

    private void updateBottomLeftMark(_MARK bottomLeft) {
        if (bottomLeft != null) {
            // The size is reset to the square default each time, because the load listener widens
            // it to the picture's ratio.
            LayoutParams layoutParams = (LayoutParams) getBottomLeftImage().getLayoutParams();
            layoutParams.width = getResources().getDimensionPixelOffset(R.dimen.bottom_left_mark_size);
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.bottom_left_mark_size);
            getBottomLeftImage().setLayoutParams(layoutParams);
            //update marks
            if (!StringUtils.isEmpty(bottomLeft.t)) {
                getBottomLeftText().setText(bottomLeft.t);
                // Moves the badge image to the end of the child list so it draws above the label.
                getBottomLeftImage().bringToFront();
            } else {
                hideView(bottomLeftText);
            }
            String url = MarkUtils.getIconUrl(bottomLeft);
            // Type 2016 always shows the bundled mark_newer drawable, whatever the URL. Otherwise
            // an empty URL hides the image, and a non-empty one loads through a controller whose
            // listener resizes the width.
            if (bottomLeft.type == 2016) {
                getBottomLeftImage().loadImageResource(R.drawable.mark_newer);
            } else if (StringUtils.isEmpty(url)) {
                hideView(bottomLeftImage);
            } else {
                AbstractDraweeController controller = null;
                controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(getBottomLeftImage().getController())
                        .setControllerListener(new BottomMarkControllerListener(BookCommonItemView.this))
                        .setUri(url).build();
                getBottomLeftImage().setController(controller);
            }
        } else {
            hideView(bottomLeftImage);
            hideView(bottomLeftText);
        }
    }

    /**
     * Views never created (null) or no longer children are skipped, so it can be called on any
     * mark field.
     */
    private void hideView(View view) {
        if (view != null && indexOfChild(view) != -1) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike hideView, this needs a non-null view; the getters call it only on views they have
     * already created.
     */
    private void showView(View view) {
        if (!(view.getVisibility() == View.VISIBLE)) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * true shows the placeholder state and false the cover state; passing type 0 always picks the
     * regular placeholder.
     */
    private void setContentVisible(boolean visible) {
        applyVisibility(visible, 0);
    }

    /**
     * In the placeholder state the frame shows a bundled placeholder (book_placeholder_special
     * when type is 1), both backgrounds are cleared and the cover is hidden. The top and
     * bottom-left marks are hidden and the time label is detached. In the cover state the cell
     * background is restored and the cover shown, with marks left to the caller.
     */
    private void applyVisibility(boolean visible, int type) {
        int bookVisibility;
        if (visible) {
            if (type == 1) {
                mFivItemBg.loadImageResource(R.drawable.book_placeholder_special);
            } else {
                mFivItemBg.loadImageResource(R.drawable.book_placeholder);
            }
            mFivItemBg.setBackground(null);
            setBackground(null);
            bookVisibility = View.GONE;
            hideView(topText);
            hideView(topRightImage);
            hideView(bottomLeftImage);
            hideView(bottomLeftText);
            removeCreateTime();
        } else {
            setBackgroundResource(R.drawable.book_item_bg);
            bookVisibility = View.VISIBLE;
        }
        mFivItemBook.setVisibility(bookVisibility);
    }

    /**
     * Each getter below either shows its view when it exists, or builds it once with layout rules
     * relative to the cover and adds it as a child; the caller then fills it. Calling a getter is
     * therefore also how a mark is shown.
     */
    private TextView getBottomText() {
        if (bottomText != null) {
            showView(bottomText);
        } else {
            // Spans between the cover's left and right edges, inset by horizontal margins, and
            // sits on the cover's bottom.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            bottomText = new FontTextView(getContext());

            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mFivItemBook.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, mFivItemBook.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, mFivItemBook.getId());
            layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.bottom_text_margin_horizontal);
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.bottom_text_margin_horizontal);
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.bottom_text_margin_bottom);
            bottomText.setLayoutParams(layoutParams);
            bottomText.setBackgroundResource(R.drawable.bottom_text_bg);
            bottomText.setGravity(Gravity.CENTER);
            bottomText.setTextColor(Color.parseColor("#444444"));
            bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.bottom_text_size));
            addView(bottomText);
        }
        return bottomText;
    }

    /**
     * Also called from BottomMarkControllerListener, so a finished load makes the image visible as
     * a side effect.
     */
    final FrescoImageView getBottomLeftImage() {
        if (bottomLeftImage != null) {
            showView(bottomLeftImage);
        } else {
            LayoutParams layoutParams = new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.bottom_left_mark_size), getResources()
                    .getDimensionPixelOffset(R.dimen.bottom_left_mark_size));
            bottomLeftImage = new FrescoImageView(getContext());
            // An id is needed because getBottomLeftText positions the label relative to this
            // image.
            bottomLeftImage.setId(nextViewId());
            // Anchored vertically to the cell's bottom rather than the cover's, and horizontally
            // to the cover's left edge.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, mFivItemBook.getId());
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.bottom_left_mark_margin_bottom);
            layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.bottom_left_mark_margin_left);
            bottomLeftImage.setLayoutParams(layoutParams);
            addView(bottomLeftImage);
        }
        return bottomLeftImage;
    }

    private TextView getBottomLeftText() {
        if (bottomLeftText != null) {
            showView(bottomLeftText);
        } else {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            bottomLeftText = new FontTextView(getContext());
            bottomLeftText.setId(nextViewId());
            // Calling getBottomLeftImage here creates and shows the image first if needed, so the
            // label always has a sibling to align to.
            layoutParams.addRule(RelativeLayout.RIGHT_OF, getBottomLeftImage().getId());
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, getBottomLeftImage().getId());
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, getBottomLeftImage().getId());
            layoutParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.bottom_left_text_margin_left);
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.mark_text_margin);
            bottomLeftText.setLayoutParams(layoutParams);
            bottomLeftText.setBackgroundResource(R.drawable.bottom_left_text_bg);
            bottomLeftText.setGravity(Gravity.CENTER);
            bottomLeftText.setTextColor(Color.WHITE);
            bottomLeftText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.bottom_left_text_size));
            addView(bottomLeftText);
        }
        return bottomLeftText;
    }

    /**
     * Height starts as wrap_content and is later set from the icon's ratio by
     * TopMarkControllerListener, which also calls this getter.
     */
    final FrescoImageView getTopRightImage() {
        if (topRightImage != null) {
            showView(topRightImage);
        } else {
            LayoutParams layoutParams = new LayoutParams(getResources()
                    .getDimensionPixelOffset(R.dimen.mark_icon_size), LayoutParams.WRAP_CONTENT);
            topRightImage = new FrescoImageView(getContext());
            topRightImage.setId(nextViewId());
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, mFivItemBook.getId());
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, mFivItemBook.getId());
            layoutParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.top_right_mark_margin);
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.top_right_mark_margin);
            topRightImage.setLayoutParams(layoutParams);
            addView(topRightImage);
        }
        return topRightImage;
    }

    private TextView getTopText() {
        if (topText != null) {
            showView(topText);
        } else {
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            topText = new FontTextView(getContext());
            // -1 is the RelativeLayout.TRUE value that the single-argument addRule would pass.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
            // The label covers the top-right image's horizontal span and ends at its bottom, so
            // the text is drawn over the badge; these calls also make the badge visible.
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, getTopRightImage().getId());
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, getTopRightImage().getId());
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, getTopRightImage().getId());
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.mark_text_margin);
            topText.setLayoutParams(layoutParams);
            topText.setGravity(Gravity.CENTER);
            topText.setTextColor(Color.WHITE);
            topText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            topText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.mark_small_dimen));
            addView(topText);
        }
        return topText;
    }

    private FrescoImageView getCenterImage() {
        if (centerImage != null) {
            showView(centerImage);
        } else {
            // A square of mark_icon_size at the cover's top-left corner.
            LayoutParams cImageLayoutParams = new LayoutParams(getResources()
                    .getDimensionPixelOffset(R.dimen.mark_icon_size), getResources()
                    .getDimensionPixelOffset(R.dimen.mark_icon_size));
            centerImage = new FrescoImageView(getContext());
            centerImage.setId(nextViewId());
            cImageLayoutParams.addRule(RelativeLayout.ALIGN_TOP, mFivItemBook.getId());
            cImageLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, mFivItemBook.getId());
            centerImage.setLayoutParams(cImageLayoutParams);
            addView(centerImage);
        }
        return centerImage;
    }

    private FrescoImageView getCornerImage() {
        if (cornerImage != null) {
            showView(cornerImage);
        } else {
            LayoutParams cornerImageParams = new LayoutParams(getResources()
                    .getDimensionPixelOffset(R.dimen.corner_mark_width), getResources()
                    .getDimensionPixelOffset(R.dimen.mark_icon_size));
            cornerImage = new FrescoImageView(getContext());
            cornerImage.setId(nextViewId());
            cornerImageParams.addRule(RelativeLayout.ALIGN_BOTTOM, mFivItemBook.getId());
            cornerImageParams.addRule(RelativeLayout.ALIGN_RIGHT, mFivItemBook.getId());
            cornerImageParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.mark_small_dimen);
            cornerImageParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.corner_mark_margin_right);
            cornerImage.setLayoutParams(cornerImageParams);
            addView(cornerImage);
        }
        return cornerImage;
    }

    private TextView getCornerText() {
        if (cornerText != null) {
            showView(cornerText);
        } else {
            LayoutParams cornerTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            cornerText = new FontTextView(getContext());
            // Aligned to all four sides of the corner image, so the centered text sits over it;
            // getCornerImage also shows the image.
            cornerTextParams.addRule(RelativeLayout.ALIGN_RIGHT, getCornerImage().getId());
            cornerTextParams.addRule(RelativeLayout.ALIGN_LEFT, getCornerImage().getId());
            cornerTextParams.addRule(RelativeLayout.ALIGN_BOTTOM, getCornerImage().getId());
            cornerTextParams.addRule(RelativeLayout.ALIGN_TOP, getCornerImage().getId());
            cornerTextParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.mark_small_dimen);
            cornerText.setLayoutParams(cornerTextParams);
            cornerText.setGravity(Gravity.CENTER);
            cornerText.setTextColor(Color.WHITE);
            cornerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.corner_text_size));
            addView(cornerText);
        }
        return cornerText;
    }

    // Hands out view ids from 1 up to 0xFFFFFF, wrapping back to 1
    public static int nextViewId() {
        // Reads the counter, computes its successor and swaps only if no other thread changed it
        // in between, retrying otherwise. The value read is returned: with the counter at
        // 16777215, that id is handed out and the counter goes back to 1.
        int current;
        int next;
        do {
            current = idGenerator.get();
            next = current + 1;
            if (next > 16777215) {
                next = 1;
            }
        } while (!idGenerator.compareAndSet(current, next));
        return current;
    }

    private void showCreateTime(_B b) {

        // A label that is already attached is reused; only its text is updated with this item's
        // time.
        if (timeText != null && indexOfChild(timeText) != -1) {
            timeText.setText(b.getStrOtherInfo("create_time"));
            return;
        }

        // Full width of the cover, sitting on its bottom edge.
        LayoutParams mTime = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        timeText = new FontTextView(getContext());
        mTime.addRule(ALIGN_BOTTOM, R.id.fiv_item_book);
        mTime.addRule(ALIGN_LEFT, R.id.fiv_item_book);
        mTime.addRule(ALIGN_RIGHT, R.id.fiv_item_book);
        timeText.setLayoutParams(mTime);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.mark_small_dimen));
        timeText.setText(b.getStrOtherInfo("create_time"));
        timeText.setTextColor(getResources().getColor(R.color.create_time_text_color));
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        int radius = getResources().getDimensionPixelOffset(R.dimen.item_corner_radius);
        // Corner radii come in pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the two bottom corners are rounded.
        gradientDrawable.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        // If the color fails to parse, the method returns before addView and leaves timeText as a
        // detached label; the next call finds it is not a child and builds a fresh one.
        try {
            gradientDrawable.setColor(Color.parseColor("#F78400"));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return;
        }

        timeText.setBackground(gradientDrawable);
        timeText.setGravity(Gravity.CENTER);
        addView(timeText);
    }

    private void removeCreateTime() {
        // Detaches the label from whichever parent holds it, then drops the reference so the next
        // showCreateTime builds a new one.
        if (timeText != null && timeText.getParent() != null) {
            ((ViewGroup) timeText.getParent()).removeView(timeText);
        }
        timeText = null;
    }

    /**
     * Only forwards the argument 4 to the cover image's sendPingbackIfVisible; no image is reset
     * here.
     */
    public void resetBookImage() {
        mFivItemBook.sendPingbackIfVisible(4);
    }

    /**
     * Runs once before the next draw, when the cell has its size: lays the cover out inside the
     * frame (margins scaled to the cell), then removes itself.
     */
    static class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        private final BookCommonItemView view;

        PreDrawListener(BookCommonItemView view) {
            this.view = view;
        }

        @Override
        public boolean onPreDraw() {
            // Removing the listener first limits it to one run per registration; returning true
            // lets the pending draw go ahead.
            view.getViewTreeObserver().removeOnPreDrawListener(this);
            // By now the cell has been measured, so the proportional margins come from real sizes.
            view.applyBookMargins(true);
            return true;
        }
    }

    /** The top-right mark keeps its width and takes the height of the loaded picture's ratio. */
    static class TopMarkControllerListener
            extends com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> {
        private final BookCommonItemView view;
        private final LayoutParams layoutParams;

        TopMarkControllerListener(BookCommonItemView view, LayoutParams layoutParams) {
            this.view = view;
            this.layoutParams = layoutParams;
        }

        @Override
        public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo,
                android.graphics.drawable.Animatable animatable) {
            if (imageInfo == null || imageInfo.getWidth() <= 0 || imageInfo.getHeight() <= 0) {
                return;
            }
            // Width stays at mark_icon_size: a width of 48 with a 96 by 64 picture gives height
            // 48*64/96 = 32. Missing or non-positive sizes return early above, which avoids
            // dividing by zero.
            layoutParams.height = layoutParams.width * imageInfo.getHeight() / imageInfo.getWidth();
            view.getTopRightImage().setLayoutParams(layoutParams);
        }
    }

    /** The bottom-left mark keeps its height and takes the width of the loaded picture's ratio. */
    static class BottomMarkControllerListener
            extends com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo> {
        private final BookCommonItemView view;

        BottomMarkControllerListener(BookCommonItemView view) {
            this.view = view;
        }

        @Override
        public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo,
                android.graphics.drawable.Animatable animatable) {
            if (imageInfo == null || imageInfo.getWidth() <= 0 || imageInfo.getHeight() <= 0) {
                return;
            }
            FrescoImageView image = view.getBottomLeftImage();
            LayoutParams layoutParams = (LayoutParams) image.getLayoutParams();
            // Height stays at bottom_left_mark_size: a height of 30 with a 90 by 30 picture gives
            // width 30*90/30 = 90.
            layoutParams.width = layoutParams.height * imageInfo.getWidth() / imageInfo.getHeight();
            image.setLayoutParams(layoutParams);
        }
    }
}
