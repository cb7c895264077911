/*
 * Shows a navigation entry made of a left image, a card image and a badge whose text comes from
 * the ClubManager singleton. Each constructor picks one of three layouts by screen type and host
 * activity, inflates it into this view and binds the child views. bindCard stores the statistics
 * object that refreshBadge and saveRecentClubIds later pass to PingbackHelper. refreshBadge
 * records the block name that saveRecentClubIds sends, so the click event goes out only after a
 * refresh has shown a badge. Tag calls are routed to the card image, so reading the tag of this
 * view returns whatever the card image holds.
 */
package com.velreren.video.child.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velreren.video.child.R;
import com.velreren.video.child.elrenia.view.ClubManager;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.npad.MainNPadActivity;
import com.velreren.video.child.pingback.BabelStatics;

import app.pingback3.PingbackHelper;
import app.mode.PrefsStore;
import app.util6.DeviceUtils2;
import app.util6.TextHelper;

import app.globals.AppContext;

import org.velreren.basecore.card.model.item._B;

public class CartoonNaviView extends RelativeLayout {
    FrescoImageView leftImage;
    FrescoImageView cardImage;
    FontTextView badgeText;
    /**
     * Name of the badge state last shown by refreshBadge, or null when the badge was hidden there.
     */
    private String blockName;
    private BabelStatics babelStatics;
    FrameLayout badgeContainer;

    public CartoonNaviView(Context context) {
        super(context);
        // The phone template layout wins whenever phone_rebuild is set on a non-large screen, even
        // inside MainNPadActivity. Only otherwise does a MainNPadActivity host get the npad
        // layout, and every other case keeps the default rebuild layout.
        int rebuildViewId = R.layout.navi_view_rebuild;
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            rebuildViewId = R.layout.navi_view_rebuild_template;
        } else if (getContext() != null && getContext() instanceof MainNPadActivity) {
            rebuildViewId = R.layout.navi_view_rebuild_npad;
        }
        // bindViews must run after inflation, because the child ids exist only once the chosen
        // layout has been added to this view.
        inflate(getContext(), rebuildViewId, this);
        bindViews();
    }

    public CartoonNaviView(Context context, AttributeSet attr) {
        super(context, attr);
        int rebuildViewId = R.layout.navi_view_rebuild;
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            rebuildViewId = R.layout.navi_view_rebuild_template;
        } else if (getContext() != null && getContext() instanceof MainNPadActivity) {
            rebuildViewId = R.layout.navi_view_rebuild_npad;
        }
        inflate(getContext(), rebuildViewId, this);
        bindViews();
        // adjustTextSize runs after bindViews because it sizes the badgeText and badgeContainer
        // found there.
        adjustTextSize();
    }

    public CartoonNaviView(Context context, AttributeSet attr, int defaltStyle) {
        super(context, attr, defaltStyle);
        int rebuildViewId = R.layout.navi_view_rebuild;
        if (CartoonConstants.phone_rebuild && !DeviceUtils2.isLargeScreen()) {
            rebuildViewId = R.layout.navi_view_rebuild_template;
        } else if (getContext() != null && getContext() instanceof MainNPadActivity) {
            rebuildViewId = R.layout.navi_view_rebuild_npad;
        }
        inflate(getContext(), rebuildViewId, this);
        bindViews();
        adjustTextSize();
    }

    /**
     * Every layout variant must provide these four ids; findViewById returns null for a missing
     * one, which leaves its field null.
     */
    private void bindViews() {
        this.leftImage =  findViewById(R.id.image_view_left);
        this.cardImage = findViewById(R.id.image_view_right);
        this.badgeText = findViewById(R.id.text_view_badge_count);
        this.badgeContainer = findViewById(R.id.frame_layout_badge);
    }

    private void adjustTextSize() {
        // Only on large screens or with phone_rebuild: the npad host gets the smaller 19 size, and
        // every other host gets size 27 plus a badge frame fixed at the px_45 width.
        if (DeviceUtils2.isLargeScreen() || CartoonConstants.phone_rebuild) {
            if (getContext() != null && getContext() instanceof MainNPadActivity) {
                badgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.alphabet_textsize_19));
            } else {
                badgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.alphabet_textsize_27));
                ViewGroup.LayoutParams vlp = badgeContainer.getLayoutParams();
                vlp.width = getResources().getDimensionPixelSize(R.dimen.px_45);
                badgeContainer.setLayoutParams(vlp);
            }
        }
    }

    /**
     * Caps the shown number at two digits: 7 shows "7", 99 shows "99", 150 shows "99+". It sets
     * neither blockName nor any pingback.
     */
    private void showBadgeCount(int count) {
        badgeText.setVisibility(View.VISIBLE);
        if (count > 99) {
            badgeText.setText("99+");
        } else {
            badgeText.setText(String.valueOf(count));
        }
    }

    /**
     * Picks the badge width from the shown text. One character (counts 1 to 9) gets the fixed
     * alphabet_40 width, two or three characters ("12", "99+", "NEW") wrap their content, and any
     * other length keeps the current width.
     */
    private void adjustTextWidth() {
        String badgeTextValue = badgeText.getText().toString();
        ViewGroup.LayoutParams vlp = badgeText.getLayoutParams();
        switch (badgeTextValue.length()) {
            case 1:
                vlp.width = getResources().getDimensionPixelSize(R.dimen.alphabet_40);
                break;
            case 2:
            case 3:
                vlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                break;
        }
        badgeText.setLayoutParams(vlp);
    }

    /**
     * Hides only the badge text; blockName keeps its last value, so a later saveRecentClubIds
     * still sends the event for it.
     */
    public void hideBadge() {
        badgeText.setVisibility(View.GONE);
    }

    /**
     * Sends the click event for the current badge block, if refreshBadge left one. Then it stores
     * each non-zero club id from ClubManager in PrefsStore, so a zero id never overwrites an id
     * stored earlier.
     */
    public void saveRecentClubIds() {
        if (!TextHelper.isNullString(blockName)) {
            PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(babelStatics, blockName, blockName));
        }
        ClubManager ctx = ClubManager.INSTANCE;
        if (ctx.getSubjectId() != 0) {
            PrefsStore.put(AppContext.getContext(), "CLUB_RECENT_SUBJECT_ID", ctx.getSubjectId());
        }
        if (ctx.getActiveId() != 0) {
            PrefsStore.put(AppContext.getContext(), "CLUB_RECENT_ACTIVE_ID", ctx.getActiveId());
        }
        if (ctx.getDubbingId() != 0) {
            PrefsStore.put(AppContext.getContext(), "CLUB_RECENT_DUBBING_ID", ctx.getDubbingId());
        }
    }

    public void setLeftImageUrl(String imgUrl) {
        leftImage.setImageUrl(imgUrl);
    }

    // Tags are kept on the card image.
    @Override
    public Object getTag(int key) {
        return cardImage.getTag(key);
    }

    public void setCardImageUrl(String imgUrl) {
        cardImage.setImageUrl(imgUrl);
    }

    /**
     * The statistics object is kept for the block and event pingbacks sent later by refreshBadge
     * and saveRecentClubIds.
     */
    public void bindCard(_B cardItem, BabelStatics babelStatics) {
        cardImage.bindPingbackTag(cardItem, babelStatics);
        this.babelStatics = babelStatics;
    }

    /**
     * Re-reads the club state on each call: recent updates show "NEW", otherwise a positive total
     * shows the count, otherwise the badge is hidden and blockName cleared. The text size set here
     * replaces the one from adjustTextSize, so non-npad hosts end at size 30.
     */
    public void refreshBadge() {
        if (DeviceUtils2.isLargeScreen() || CartoonConstants.phone_rebuild) {
            if (getContext() != null && getContext() instanceof MainNPadActivity) {
                badgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.alphabet_textsize_19));
            } else {
                badgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.alphabet_textsize_30));
            }
        }
        boolean hasUpdate = ClubManager.INSTANCE.hasRecentUpdates();
        int totalCount = ClubManager.INSTANCE.getTotalCount();
        if (hasUpdate) {
            badgeText.setVisibility(View.VISIBLE);
            badgeText.setText("NEW");
            // The same name is passed twice to cloneWithPageAndBlock when saveRecentClubIds sends
            // the click event.
            blockName = "top_menu_club_new";
        } else if (totalCount > 0) {
            showBadgeCount(totalCount);
            blockName = "top_menu_club_number";
        } else {
            badgeText.setVisibility(View.GONE);
            blockName = null;
        }
        if (!TextHelper.isNullString(blockName)) {
            // A block pingback goes out on every refresh that shows a badge, so repeated refreshes
            // send repeated pingbacks.
            PingbackHelper.sendBlock(babelStatics, blockName);
        }
        // Only the npad host fits the badge width to its text, e.g. "NEW" wraps its content while
        // a count of 5 uses the fixed width.
        if (getContext() != null && getContext() instanceof MainNPadActivity) {
            adjustTextWidth();
        }
    }

    @Override
    public void setTag(Object tag) {
        cardImage.setTag(tag);
    }

    @Override
    public Object getTag() {
        return cardImage.getTag();
    }

    @Override
    public void setTag(int key, Object cardItem) {
        cardImage.setTag(key, cardItem);
    }
}
