/*
 * Renders a floating book button that shows a buy price, a membership prompt, a read prompt or a
 * loading animation, chosen from a charge-control status string. The constructor inflates the
 * float layout into this view and binds its three children, which must happen before any update.
 * updateView maps the status to a numeric state, and setButtonState applies the text, colour and
 * background, swapping between the text and the Lottie loader. sendPingBack walks the same status
 * mapping but reports a block name instead of changing the view.
 */
package com.velreren.video.child.book.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.velreren.video.child.book.R;
import com.velreren.video.child.book.entity.BookDetail;
import com.velreren.video.child.pingback.PingBackUtils;
import com.velreren.video.child.utils.StringUtils;

public class BookFloatBtnView extends RelativeLayout {
    @BindView(R.id.layout_book_float)
    RelativeLayout layoutBookFloat;
    @BindView(R.id.txt_book_float)
    TextView txtBookFloat;
    @BindView(R.id.loading_book_float)
    LottieAnimationView loadingBookFloat;

    public BookFloatBtnView(Context context) {
        this(context, null);
    }

    public BookFloatBtnView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookFloatBtnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With this as root, the inflated children are attached here and the call returns this
        // view, so binding searches this view's own tree.
        View view = inflate(context, R.layout.book_outline_float_view, this);
        ButterKnife.bind(this, view);
    }

    /**
     * state: 0 buy, 1 vip, 2 read, 3 loading
     */
    private void setButtonState(int state, String bottomTitle, boolean isSingleBook, boolean isJustForBuy) {
        // Any state other than 3 hides the loader and restores the text, but only if the loader is
        // currently shown.
        if (state != 3 && loadingBookFloat.getVisibility() == VISIBLE) {
            loadingBookFloat.setVisibility(GONE);
            txtBookFloat.setVisibility(VISIBLE);
        }
        switch (state) {
            case 0:
                // The buy state shows the caller's title as given, which may span two lines, such
                // as a price, a newline and the currency label.
                txtBookFloat.setText(bottomTitle);
                txtBookFloat.setTextColor(getResources().getColor(R.color.white));
                layoutBookFloat.setBackgroundResource(R.drawable.img_book_set_buy);
                break;
            case 1:
                txtBookFloat.setText(R.string.floating_btn_vip);
                txtBookFloat.setTextColor(getResources().getColor(R.color.white));
                layoutBookFloat.setBackgroundResource(R.drawable.img_book_set_buy);
                break;
            case 2:
                // The read state differs from buy and vip: blue text on the open background
                // instead of white text on the buy background.
                txtBookFloat.setText(R.string.floating_btn_read);
                txtBookFloat.setTextColor(getResources().getColor(R.color.book_common_blue));
                layoutBookFloat.setBackgroundResource(R.drawable.img_book_set_open);
                break;
            case 3:
                txtBookFloat.setVisibility(GONE);
                loadingBookFloat.setVisibility(VISIBLE);
                // Loading shows only the animation; isJustForBuy alone picks the buy or the open
                // background behind it.
                if (isJustForBuy) {
                    layoutBookFloat.setBackgroundResource(R.drawable.img_book_set_buy);
                } else {
                    layoutBookFloat.setBackgroundResource(R.drawable.img_book_set_open);
                }
                break;
        }
    }

    public void updateView(BookDetail.PictureBookChargeControl bookChargeControl, boolean isSingleBook) {
        updateView(bookChargeControl, isSingleBook, false);
    }

    public void updateView(BookDetail.PictureBookChargeControl bookChargeControl, boolean isSingleBook, boolean isJustForBuy) {
        if (bookChargeControl != null) {
            // Status play maps to state 2; hasBuy, none and any unlisted status leave the button
            // as it was.
            if (StringUtils.equals("play", bookChargeControl.getStatus())) {
                setButtonState(2, "", isSingleBook, false);
            } else if (StringUtils.equals("hasBuy", bookChargeControl.getStatus())) {
            } else if (StringUtils.equals("buy", bookChargeControl.getStatus())
                    || StringUtils.equals("buyAndTrail", bookChargeControl.getStatus())) {
                // An empty price gives the generic buy label; a price of 30 becomes 30, a newline,
                // then 奇豆.
                if (StringUtils.isEmpty(bookChargeControl.getPrice())) {
                    setButtonState(0, getResources().getString(R.string.floating_btn_buy), isSingleBook, false);
                } else {
                    setButtonState(0, bookChargeControl.getPrice() + "\n奇豆", isSingleBook, false);
                }
            } else if (!StringUtils.equals("none", bookChargeControl.getStatus())
                    && (StringUtils.equals("buyMember", bookChargeControl.getStatus())
                    || StringUtils.equals("buyMemberAndTrail", bookChargeControl.getStatus()))) {
                // Both member statuses, with or without trial, show the vip state.
                setButtonState(1, "", isSingleBook, false);
            }
        } else {
            // A null charge control means the loading state; only this path forwards isJustForBuy,
            // and every other path passes false.
            setButtonState(3, "", true, isJustForBuy);
        }
    }

    public void sendPingBack(BookDetail.PictureBookChargeControl bookChargeControl, boolean isSingleBook) {
        if (bookChargeControl != null) {
            if (StringUtils.equals("play", bookChargeControl.getStatus())) {
                // Block names pair single versus suit with read, pay or vip; a null control,
                // hasBuy, none and unlisted statuses send nothing.
                PingBackUtils.sendBlock("",isSingleBook ? "book_single_floatread_block" : "book_suit_floatread_block",0);
            } else if (StringUtils.equals("hasBuy", bookChargeControl.getStatus())) {

            } else if (StringUtils.equals("buy", bookChargeControl.getStatus())
                    || StringUtils.equals("buyAndTrail", bookChargeControl.getStatus())) {
                PingBackUtils.sendBlock("",isSingleBook ? "book_single_floatpay_block" : "book_suit_floatpay_block",0);
            } else if (!StringUtils.equals("none", bookChargeControl.getStatus())
                    && (StringUtils.equals("buyMember", bookChargeControl.getStatus())
                    || StringUtils.equals("buyMemberAndTrail", bookChargeControl.getStatus()))) {
                PingBackUtils.sendBlock("",isSingleBook ? "book_single_floatvip_block" : "book_suit_floatvip_block",0);
            }
        }
    }


}
