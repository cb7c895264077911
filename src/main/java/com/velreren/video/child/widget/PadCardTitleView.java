/*
 * Card header holding a title, an icon, a more view and a content row. It is filled from a card's
 * top banner, from an item's "tr" mark, or directly through setTitle. Both bind methods first set
 * the title and the icon's visibility, then let adjustIconMargin derive the icon's spacing from
 * that visibility, and finally hide the more view when the title ended up empty. Only
 * setMoreVisibility shows the more view again.
 */
package com.velreren.video.child.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iqiyi.video.adview.R;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.view.FontTextView;

import org.velreren.basecore.card.model.CardTopBanner;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit._MARK;

import app.util6.TextHelper;
import app.globals.AppContext;

public class PadCardTitleView extends FrameLayout {
    FontTextView titleView;
    FrescoImageView titleIcon;
    ImageView moreView;
    LinearLayout contentLayout;
    /**
     * Holds the icon from the last bindBanner that showed it; while it is non-empty,
     * adjustIconMargin gives the icon wrap-content width, and bindCard never clears it.
     */
    private String iconUrl;

    public PadCardTitleView(Context context) {
        super(context);
        init(context);
    }

    public PadCardTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PadCardTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void initViews() {
        // Looked up in the inflated content: the cards give this view itself the id titleView.
        android.view.View content = getChildAt(0);
        titleView = (FontTextView) content.findViewById(R.id.titleView);
        titleIcon = (FrescoImageView) content.findViewById(R.id.title_icon);
        moreView = (ImageView) content.findViewById(R.id.ivMore);
        contentLayout = (LinearLayout) content.findViewById(R.id.content_layout);
    }

    private void init(Context context) {
        inflate(context, 2131558660, this);
        initViews();
    }

    private void adjustIconMargin() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleIcon.getLayoutParams();
        // A margin is given only while the icon is visible, so a hidden icon adds no extra
        // spacing.
        if (titleIcon.getVisibility() == VISIBLE) {
            params.rightMargin = AppContext.getContext().getResources().getDimensionPixelOffset(2131165713);
        } else {
            params.rightMargin = 0;
        }
        if (!TextHelper.isNullString(iconUrl)) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        titleIcon.setLayoutParams(params);
    }

    public void bindBanner(CardTopBanner cardTopBanner) {
        String title = "";
        String icon = "";
        if (cardTopBanner != null) {
            title = cardTopBanner.card_name;
            icon = cardTopBanner.icon;
        }
        titleView.setText(title);
        // The icon is hidden only when both title and icon are empty; a title without an icon
        // still makes it visible and passes the empty icon value to setImageUrl.
        if (TextHelper.isNullString(icon) && TextHelper.isNullString(title)) {
            titleIcon.setVisibility(GONE);
        } else {
            iconUrl = icon;
            titleIcon.setVisibility(VISIBLE);
            titleIcon.setImageUrl(icon);
        }
        adjustIconMargin();
        // Hiding is one-way here, so a header that later gets a title needs setMoreVisibility to
        // show the more view again.
        if (!hasTitle()) {
            moreView.setVisibility(GONE);
        }

    }

    public void bindCard(_B item) {
        if (item == null) return;
        if (item.marks != null) {
            _MARK tr = item.marks.get("tr");
            // The title is the "tr" mark's text, or empty when the mark or its text is missing,
            // and the icon is shown only when that title is non-empty; with null marks, title and
            // icon keep their earlier state.
            String title = (tr != null && !TextUtils.isEmpty(tr.t)) ? tr.t : "";
            titleView.setText(title);
            titleIcon.setVisibility(TextHelper.isNullString(title) ? GONE : VISIBLE);
            // A "vip" background value only sets a placeholder resource; no image URL is loaded
            // here.
            if (tr != null && TextHelper.contentEquals(tr.t_bg, "vip")) {
                titleIcon.setPlaceholderResource(2131233080);
            }
        }
        adjustIconMargin();
        if (!hasTitle()) {
            moreView.setVisibility(GONE);
        }
    }

    public boolean hasTitle() {
        // Reads back the displayed text, so the result reflects whichever bind method or setTitle
        // ran last.
        return !TextHelper.isEmptySequence(titleView.getText());
    }

    public void setMoreVisibility(int visibility) {
        moreView.setVisibility(visibility);
    }

    public void setTitle(String title, int resource,boolean hasPadding) {
        titleView.setText(title);
        titleIcon.setVisibility(VISIBLE);
        titleIcon.loadImageResource(resource);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        // The left margin is set from a dimension resource when requested and reset to 0
        // otherwise, so repeated calls don't add up.
        params.leftMargin = hasPadding ? getResources().getDimensionPixelOffset(2131165773) : 0;
        contentLayout.setLayoutParams(params);
        ViewGroup.MarginLayoutParams params1 = (ViewGroup.MarginLayoutParams)titleIcon.getLayoutParams();
        // Gives the same margin that adjustIconMargin gives a visible icon, but leaves the icon's
        // width as it is.
        params1.rightMargin = AppContext.getContext().getResources().getDimensionPixelOffset(2131165713);
        titleIcon.setLayoutParams(params1);
    }
}
