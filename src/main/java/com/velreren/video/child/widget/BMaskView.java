/*
 * A top-corner badge made of a text and an optional icon, filled either from a card banner or from
 * an item's "tr" mark. Showing text makes the badge visible. Every text update also rewrites the
 * left margin of the parent view's layout params. A vip mark swaps in a special background, and
 * any other mark restores the background captured when the views were bound.
 */
package com.velreren.video.child.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.DimenRes;

import com.velreren.video.child.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import java.util.Map;

import org.velreren.basecore.card.model.CardTopBanner;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._MARK;

import app.util6.DeviceUtils2;
import app.util6.TextHelper;

public class BMaskView extends LinearLayout {
    FontTextView textView;
    FrescoImageView iconImage;
    LinearLayout container;
    /**
     * Captured once from the inflated layout so bindMark can undo the vip background.
     */
    Drawable defaultBackground;

    public BMaskView(Context context) {
        super(context);
        init(context);
    }

    public BMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void bindViews() {
        textView = (FontTextView) findViewById(R.id.text_view);
        iconImage = (FrescoImageView) findViewById(R.id.icon_image);
        container = (LinearLayout) findViewById(R.id.container);
        defaultBackground = container.getBackground();
    }

    private void init(Context context) {
        // The views must be bound before the large-screen text size can be applied.
        inflate(context, 2131558657, this);
        bindViews();
        if(DeviceUtils2.isLargeScreen()){
            setTextSizeRes(2131165440);
        }
    }

    public void setBanner(CardTopBanner banner) {
        setBanner(banner,false);
    }
    /**
     * Only the icon and the text are applied here, with the margin following text presence through
     * setText. A null banner hides the badge.
     */
    public void setBanner(CardTopBanner banner,boolean hasMargin) {
        String text = "";
        String url = "";
        if (banner != null) {
            text = banner.card_name;
            url = banner.icon;
        }
        setText(text);
        // The icon is shown for a non-empty url and hidden otherwise.
        if(!TextHelper.isNullString(url))
        {
            iconImage.setVisibility(VISIBLE);
            iconImage.setImageUrl(url);
        }
        else
        {
            iconImage.setVisibility(GONE);
        }
    }

    public void bindMark(_B item) {
        if (item == null) {
            return;
        }
        Map<String, _MARK> marksMap = item.marks;
        // Without marks the badge is hidden but the parent margin is left as it was.
        if (marksMap == null) {
            container.setVisibility(GONE);
            return;
        }
        _MARK mark = marksMap.get("tr");
        // A missing or empty mark becomes empty text, which hides the badge.
        String text = mark != null && !TextUtils.isEmpty(mark.t) ? mark.t : "";
        setText(text);
        // The vip background is reset to the default for a non-vip mark.
        if(mark != null && TextHelper.contentEquals(mark.t_bg,"vip"))
            setVipBackground();
        else
            container.setBackground(defaultBackground);
    }
    /**
     * Same as bindMark(_B), except the parent margin follows hasMargin instead of text presence.
     */
    public void bindMark(_B item,boolean hasMargin) {
        if (item == null) {
            return;
        }
        Map<String, _MARK> marksMap = item.marks;
        if (marksMap == null) {
            container.setVisibility(GONE);
            return;
        }
        _MARK mark = marksMap.get("tr");
        String text = mark != null && !TextUtils.isEmpty(mark.t) ? mark.t : "";
        setText(text,hasMargin);
        if(mark != null && TextHelper.contentEquals(mark.t_bg,"vip"))
            setVipBackground();
        else
            container.setBackground(defaultBackground);
    }
    public void setVipBackground(){
        container.setBackgroundResource(2131230876);
    }

    public void setText(String s) {

        boolean hasText = !TextUtils.isEmpty(s);
        textView.setText(s);
        // The left margin follows text presence, so a hidden badge leaves no gap.
        container.setVisibility(hasText ? VISIBLE : GONE);
        updateMargins(hasText);
    }

    public void setText(String s, boolean hasMargin) {

        // Visibility still follows the text, while the margin follows the flag.
        boolean hasText = !TextUtils.isEmpty(s);
        textView.setText(s);
        container.setVisibility(hasText ? VISIBLE : GONE);
        updateMargins(hasMargin);
    }

    public void setTextSizeRes(@DimenRes int res) {

        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(res));
    }
    /**
     * Edits the parent's layout params, not this view's. Needs an attached parent whose params are
     * MarginLayoutParams. The right margin is kept, and the top and bottom margins are set to 0.
     */
    public void updateMargins(boolean hasMargin) {
        ViewGroup parent = (ViewGroup) getParent();
        ViewGroup.MarginLayoutParams marginParams = (MarginLayoutParams) parent.getLayoutParams();
        marginParams.setMargins(hasMargin ? getResources().getDimensionPixelOffset(2131165452) : 0, 0, marginParams.rightMargin, 0);
        parent.setLayoutParams(marginParams);
    }
}
