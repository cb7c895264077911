/*
 * Binds one history-style cover card for pad layouts. bindView puts a holder in one of three
 * states: a login prompt cover when the item asks for login, a normal cover card with an optional
 * delete button and mask title, or a placeholder for a null item or one whose _id is "placeId".
 * onClick routes taps by view id behind a 600 ms rapid-click guard. A delete tap posts a bus event
 * and stops there, while taps on the login cover and on the card go on to the base click handling.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.pingback3.PingbackHelper;
import app.ui.ClickThrottle;
import app.util6.EventBusUtils;
import app.util6.ImageUrlUtil;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import app.webbridge.WebBridge;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.PadCardTitleView;

import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131559529, mType = 1153)
public class AudioCartoonPadViewHolder extends BaseNewViewHolder<_B> {

	BItemView cardView;

	ImageView deleteButton;
	FrescoImageView loginCover;//登陆卡
	PadCardTitleView maskTitle;
	RelativeLayout container;

	public static String placeIdKey = "placeId";
	public AudioCartoonPadViewHolder (Context context,View v) {
        super(context,v);
		// findViews must run first, because bindClicks and setupCoverSize read the fields it sets.
		findViews(v);
        bindClicks();
        setupCoverSize();
	}

	private void bindClicks() {
		cardView.setOnClickListener(this::onClick);
		deleteButton.setOnClickListener(this::onClick);
		loginCover.setOnClickListener(this::onClick);
	}

	private void findViews(View v) {
		cardView = (BItemView) v.findViewById(2131369108);
		deleteButton = (ImageView) v.findViewById(2131369907);
		loginCover = v.findViewById(2131363929);
		maskTitle = v.findViewById(2131362768);
		container = (RelativeLayout)v.findViewById(2131367928);
	}

	private void setupCoverSize() {
        ViewGroup.LayoutParams lp = cardView.getLayoutParams();
        int baseHeight = ScreenUtils.getInstance().getAlbumHeight();
        lp.height = baseHeight;
        // Width follows the card's aspect ratio: an album height of 300 px with ratio 1.5 gives
        // 450 px, and the cast drops any fraction.
        lp.width = (int) (baseHeight * cardView.getAspectRatio());
        cardView.setLayoutParams(lp);
	}


	@Override
	public void onClick(View v) {
        // A click that ClickThrottle.recordRapidClick(600) reports as rapid is dropped entirely.
        if (!ClickThrottle.recordRapidClick(600)) {
            _B cardItem = (_B) v.getTag();
            // Views bound in the placeholder state carry no item tag, so their clicks end here.
            if (null == cardItem) {
                return;
            }
            switch (v.getId()) {
                case 2131369907:
                    // open_type 3 picks the 4253 event. Any other item, or one without click data,
                    // gets 4252 plus a "cancel" delete pingback.
                    if (cardItem.click_event != null && cardItem.click_event.data != null && cardItem.click_event.data.open_type == 3) {
                        EventBusUtils.post(new ParamBuilder<>().setLimit(4253).setValue(cardItem));
                    } else {
                        EventBusUtils.post(new ParamBuilder<>().setLimit(4252).setValue(cardItem));
                        PingbackHelper.sendBItemWithBlock(this.mBabelStatics.setExtraInfo("cancel"), cardItem, "delete");
                    }
                    // Returns so that a delete tap never reaches the base click handling.
                    return;
                case 2131363929:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.mBabelStatics, "logincard", "login"));
                    break;
                case 2131369108:
                    break;
                // Any other view id is ignored.
                default:
                    return;
            }
            super.onClick(v);
        }
	}

	@Override
	public void bindView(_B data, int rank) {
	    super.bindView(data,rank);
		// super.bindView runs before this check, so it also receives null items and placeholders.
		if (data != null && !StringUtils.contentEquals(placeIdKey, data._id)) {
			//login cover
			if (StringUtils.contentEquals("true", data.getStrOtherInfo("showLogin"))) {
				loginCover.setVisibility(View.VISIBLE);
				loginCover.setTag(data);
				loginCover.bindPingbackTag(data,mBabelStatics);
				loginCover.setImageUrl(data.img);
				cardView.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
				maskTitle.setVisibility(View.GONE);
				WebBridge.releaseBridge();
				WebBridge.evaluateJs("快来登录账号，查看更多观影历史，获得精准推荐吧");
				PingbackHelper.sendBlock(mBabelStatics,"logincard");
				// Returns early, so the margin and padding from an earlier bind stay as they were;
				// only the visibilities set above change.
				return;
			}
			loginCover.setVisibility(View.GONE);
			cardView.setVisibility(View.VISIBLE);

            boolean isPlaceId = StringUtils.contentEquals(placeIdKey, data._id);
            cardView.setTag(data);
            cardView.setStatics(mBabelStatics);
            // This rewrites data.img on the item itself before binding, so later binds of the same
            // item pass the already rewritten URL.
            data.img = ImageUrlUtil.replaceImageSuffix(data.img, "_480_270.jpg");
            cardView.bind(data);

			deleteButton.setTag(data);
			// INVISIBLE rather than GONE keeps the button's space in the layout.
			deleteButton.setVisibility(!isPlaceId && data.isShowDelete ? View.VISIBLE : View.INVISIBLE);
			//mask

			if (StringUtils.contentEquals("true", data.getStrOtherInfo("showMask"))) {
				maskTitle.setVisibility(View.VISIBLE);
				maskTitle.bindCard(data);
			} else {
				maskTitle.setVisibility(View.GONE);
			}

			// The cast requires cardView's parent to be a RelativeLayout.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)cardView.getLayoutParams();
			// The mask title padding follows the margin setting, so a recycled holder does not
			// keep the earlier padding.
			if(StringUtils.contentEquals("true",data.getStrOtherInfo("marginLeft"))){
				layoutParams.leftMargin = mContext.getResources().getDimensionPixelOffset(2131165730);
				maskTitle.setPadding(mContext.getResources().getDimensionPixelOffset(2131165730),0,0,0);
			}else {
				layoutParams.leftMargin = 0;
				maskTitle.setPadding(0,0,0,0);
			}
			cardView.setLayoutParams(layoutParams);

        } else {
			// Clearing the tag makes onClick ignore taps on the placeholder card.
			cardView.setTag(null);
			loginCover.setVisibility(View.GONE);
			cardView.setVisibility(View.VISIBLE);
			cardView.setPlaceholder(getPlaceHodlerImgId());
			deleteButton.setVisibility(View.INVISIBLE);
			maskTitle.setVisibility(View.GONE);
		}
	}

}
