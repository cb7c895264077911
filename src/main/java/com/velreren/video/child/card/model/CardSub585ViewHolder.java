/*
 * Renders a card of up to four images over a rounded, colored background, with text for the second
 * and third items and optional mark images. The constructor wires the click handlers and sizes the
 * container and text once from screen metrics. bindView then fills each slot from the card's
 * bItems by index and shows or hides slots by item count. bindTextAndDuration, bindTrailer and
 * formatDuration are called per slot from bindView. sendItemPingback relies on the visibility that
 * bindView leaves behind.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velreren.video.child.R;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;

import java.util.List;

import app.util6.DeviceUtils2;
import app.util6.MarkUtil;
import app.util6.ScreenUtils;
import app.log5.ListUtils;
import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.TEXT;

@ViewHolder(mType = 585, mLayoutId = 2131558712)
public class CardSub585ViewHolder extends BaseNewViewHolder<Card> {

    /**
     * Card area whose height is computed in adjustContainerSize and whose rounded background is
     * repainted on each bind.
     */
    View container;
    FrescoImageView firstImage;
    FrescoImageView secondImage;
    FrescoImageView thirdImage;
    FrescoImageView fourthImage;
    /**
     * Images for the "tr" mark of the second and third items; each is hidden when its mark is
     * empty.
     */
    FrescoImageView trailerOne;
    FrescoImageView trailerTwo;
    TextView firstTitle;
    TextView firstSubtitle;
    TextView thirdTitle;
    TextView thirdSubtitle;

    public CardSub585ViewHolder(Context context, View view) {
        super(context, view);
        container = view.findViewById(R.id.container);
        firstImage = (FrescoImageView) view.findViewById(R.id.first_image);
        secondImage = (FrescoImageView) view.findViewById(R.id.second_image);
        thirdImage = (FrescoImageView) view.findViewById(R.id.third_image);
        fourthImage = (FrescoImageView) view.findViewById(R.id.fourth_image);
        trailerOne = (FrescoImageView) view.findViewById(R.id.tr1);
        trailerTwo = (FrescoImageView) view.findViewById(R.id.tr2);
        firstTitle = (TextView) view.findViewById(R.id.first_title);
        firstSubtitle = (TextView) view.findViewById(R.id.first_subtitle);
        thirdTitle = (TextView) view.findViewById(R.id.third_title);
        thirdSubtitle = (TextView) view.findViewById(R.id.third_subtitle);

        // Only the second and third images get long-click handling, while all four route clicks to
        // the base class through onClick.
        firstImage.setOnClickListener(this::onClick);
        secondImage.setOnClickListener(this::onClick);
        thirdImage.setOnClickListener(this::onClick);
        fourthImage.setOnClickListener(this::onClick);
        secondImage.setOnLongClickListener(this::onLongClick);
        thirdImage.setOnLongClickListener(this::onLongClick);
        // Sizing depends only on the screen, so it runs once here and not on each bind.
        initSizes();
    }

    /**
     * All four text views get one size, chosen by whether the device counts as a large screen; the
     * dimensions are in pixels and applied with COMPLEX_UNIT_PX so no extra scaling happens.
     */
    private void applyTextSizes() {
        int smallSize = mContext.getResources().getDimensionPixelOffset(2131165477);
        int largeSize = mContext.getResources().getDimensionPixelOffset(2131165440);
        firstTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils2.isLargeScreen() ? largeSize : smallSize);
        thirdTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils2.isLargeScreen() ? largeSize : smallSize);
        firstSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils2.isLargeScreen() ? largeSize : smallSize);
        thirdSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceUtils2.isLargeScreen() ? largeSize : smallSize);
    }

    /**
     * Puts the item's first meta text in textView and a secondary line in durationTextView;
     * textView's parent must be a View, and it is hidden when meta is null or empty or the first
     * text is empty.
     */
    private void bindTextAndDuration(_B cardItem, TextView textView, TextView durationTextView) {
        View textContainer = (View) textView.getParent();
        List<TEXT> texts = cardItem.meta;
        if (texts != null && texts.size() > 0) {
            TEXT text = texts.get(0);
            if (!TextUtils.isEmpty(text.text)) {
                textView.setText(text.text);
                textContainer.setVisibility(View.VISIBLE);

                // Duration wins over episode count: duration 90 gives "00:01:30" even when
                // total_num is 12, duration 0 with total_num 12 reads 共12集, and neither above zero
                // hides the line.
                int duration = cardItem.getIntOtherInfo("duration");
                int episodes = cardItem.getIntOtherInfo("total_num");
                durationTextView.setVisibility(View.VISIBLE);
                if (duration > 0) {
                    durationTextView.setText(formatDuration(duration));
                } else if (episodes > 0) {
                    durationTextView.setText("共" + episodes + "集");
                } else {
                    durationTextView.setVisibility(View.GONE);
                }
                // Returning here skips the hiding step below, which is reached only for missing
                // meta or an empty first text.
                return;
            }
        }
        textContainer.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh rounded GradientDrawable on each call; when colorStr does not parse, the
     * exception is swallowed and the view keeps its previous background, and a null view does
     * nothing.
     */
    private void applyBackgroundColor(View bgView, String colorStr) {
        if (bgView != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(bgView.getResources().getDimensionPixelSize(2131165650));
            try {
                drawable.setColor(Color.parseColor(colorStr));
                bgView.setBackground(drawable);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * trailerLoc 0 selects trailerOne, any other value trailerTwo.
     */
    private void bindTrailer(_B cardItem, int trailerLoc) {
        FrescoImageView trailerIv;
        if (trailerLoc == 0) {
            trailerIv = trailerOne;
        } else {
            trailerIv = trailerTwo;
        }
        String trailer = MarkUtil.getMarkText(cardItem, "tr");
        if (TextUtils.isEmpty(trailer)) {
            trailerIv.setVisibility(View.GONE);
        } else {
            trailerIv.setVisibility(View.VISIBLE);
            trailerIv.setImageUrl(trailer);
        }
    }

    /**
     * Splits seconds into zero-padded hh:mm:ss: 3725 gives 1 hour, (3725-3600)/60 = 2 minutes and
     * 5 seconds, so "01:02:05"; hours of 100 or more print in full since only values below 10 are
     * padded.
     */
    private String formatDuration(int duration) {
        int hours = duration / 3600;
        int minutes = (duration - hours * 3600) / 60;
        int seconds = duration - hours * 3600 - minutes * 60;
        String hours0 = hours < 10 ? "0" + hours : "" + hours;
        String minutes0 = minutes < 10 ? "0" + minutes : "" + minutes;
        String seconds0 = seconds < 10 ? "0" + seconds : "" + seconds;
        return hours0 + ":" + minutes0 + ":" + seconds0;
    }

    private void initSizes() {
        adjustContainerSize();
        applyTextSizes();
    }

    private void adjustContainerSize() {
        int imgSize = ScreenUtils.getInstance().getAlbumHeight();
        ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
        // Two album heights scaled by 0.8 and truncated: an album height of 300 px gives 480 px.
        layoutParams.height = (int) (2 * imgSize * 0.8);
        container.setLayoutParams(layoutParams);

        // On large screens both mark images get one fixed width and height; elsewhere they keep
        // their layout sizes.
        if (DeviceUtils2.isLargeScreen()) {
            ViewGroup.LayoutParams tr1Lp = trailerOne.getLayoutParams();
            tr1Lp.width = mContext.getResources().getDimensionPixelOffset(2131165594);
            tr1Lp.height = mContext.getResources().getDimensionPixelOffset(2131165477);
            trailerOne.setLayoutParams(tr1Lp);

            ViewGroup.LayoutParams tr2Lp = trailerTwo.getLayoutParams();
            tr2Lp.width = mContext.getResources().getDimensionPixelOffset(2131165594);
            tr2Lp.height = mContext.getResources().getDimensionPixelOffset(2131165477);
            trailerTwo.setLayoutParams(tr2Lp);
        }
    }

    @Override
    protected boolean isNeedMarginTopOnPad() {
        return true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    protected void resetPadCardInterval(ViewGroup.MarginLayoutParams lp) {
        lp.leftMargin = (int) (AppContext.getContext().getResources().getDimension(2131165868));
        lp.rightMargin = (int) (AppContext.getContext().getResources().getDimension(2131165871));
    }

    @Override
    public void sendItemPingback() {
        firstImage.sendPingbackIfVisible(4);
        secondImage.sendPingbackIfVisible(4);
        if (thirdImage.getVisibility() == View.VISIBLE) {
            thirdImage.sendPingbackIfVisible(4);
        }
        if (fourthImage.getVisibility() == View.VISIBLE) {
            fourthImage.sendPingbackIfVisible(4);
        }
    }

    @Override
    protected void bindView(Card data, int position) {
        super.bindView(data, position);
        // With no items nothing changes; with a single item only the background is applied and
        // every slot keeps what an earlier bind put there.
        if (!ListUtils.isEmpty(data.bItems)) {
            // Falls back to the given default color string when the card has no background_color.
            applyBackgroundColor(container, data.getOtherStr("background_color", "#FFE3BE"));
            int count = data.bItems.size();
            if (count >= 2) {
                // Indexes past 3 are visited but bind nothing, so items beyond the fourth are
                // ignored.
                for (int i = 0; i < count; i++) {
                    if (i == 0) {
                        firstImage.setImageUrl(data.bItems.get(0).img);
                        firstImage.setTag(data.bItems.get(0));
                    } else if (i == 1) {
                        secondImage.setImageUrl(data.bItems.get(1).img);
                        secondImage.setTag(data.bItems.get(1));
                        // The second item's text goes into the first title and subtitle views, and
                        // its mark into trailerOne.
                        bindTextAndDuration(data.bItems.get(1), firstTitle, firstSubtitle);
                        bindTrailer(data.bItems.get(1), 0);
                    } else if (i == 2) {
                        _B item = data.bItems.get(2);
                        // Only a click event of type 1 gets the wide 1.77 ratio and its own text
                        // block. Any other type gets a square image and hides the third text
                        // block.
                        if (item.click_event != null && item.click_event.type == 1) {
                            bindTextAndDuration(data.bItems.get(2), thirdTitle, thirdSubtitle);
                            thirdImage.setAspectRatio(1.77f);
                        } else {
                            thirdImage.setAspectRatio(1);
                            ((View) thirdTitle.getParent()).setVisibility(View.GONE);
                        }
                        thirdImage.setImageUrl(item.img);
                        thirdImage.setTag(data.bItems.get(2));
                        bindTrailer(item, 1);
                    } else if (i == 3) {
                        fourthImage.setImageUrl(data.bItems.get(3).img);
                        fourthImage.setTag(data.bItems.get(3));
                    }
                }
                // With three items the fourth slot is removed. With two items the third slot keeps
                // its space but is not shown. Four or more items show both slots.
                thirdImage.setVisibility(View.VISIBLE);
                // Both slots are reset to VISIBLE first, since an earlier bind of this holder may
                // have hidden them.
                fourthImage.setVisibility(View.VISIBLE);
                if (count == 3) {
                    fourthImage.setVisibility(View.GONE);
                } else if (count == 2) {
                    fourthImage.setVisibility(View.GONE);
                    // The loop never reaches index 2 here, so the third text block stays as the
                    // previous bind left it.
                    thirdImage.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

}
