/*
 * Phone-layout counterpart of the pad cover card. bindView shows a login cover, a normal cover
 * with a delete button and a BMaskView mask, or a placeholder. onClick routes delete, login and
 * card taps by view id behind a 600 ms rapid-click guard. Unlike the pad holder, it binds the
 * item's image URL as given and sets the left margin on the container's grid layout params.
 */
package com.velreren.video.child.card.model;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import app.pingback3.PingbackHelper;
import app.ui.ClickThrottle;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;
import app.util6.ScreenUtils;
import com.velreren.video.child.utils.StringUtils;
import app.webbridge.WebBridge;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.widget.BItemView;
import com.velreren.video.child.widget.BMaskView;

import org.velreren.basecore.card.model.item._B;

@ViewHolder(mLayoutId = 2131559528, mType = 1152)
public class AudioCartoonViewHolder extends BaseNewViewHolder<_B> {

	BItemView cardView;
	BMaskView maskView;

	ImageView deleteButton;
	FrescoImageView loginCover;
	RelativeLayout container;

	public static String placeIdKey = "placeId";
	public AudioCartoonViewHolder(Context context, View v) {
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
		maskView = (BMaskView) v.findViewById(2131364719);
		loginCover = v.findViewById(2131363929);
		container = (RelativeLayout)v.findViewById(2131367928);
	}

	private void setupCoverSize() {
        ViewGroup.LayoutParams lp = cardView.getLayoutParams();
        int baseHeight = ScreenUtils.getInstance().getAlbumHeight();
        lp.height = baseHeight;
        // For example, a height of 240 px with ratio 16/9 gives 426.67, which the cast truncates
        // to 426 px.
        lp.width = (int) (baseHeight * cardView.getAspectRatio());
        cardView.setLayoutParams(lp);
	}


	@Override
	public void onClick(View v) {
        // A click that ClickThrottle.recordRapidClick(600) reports as rapid is dropped entirely.
        if (!ClickThrottle.recordRapidClick(600)) {
            _B cardItem = (_B) v.getTag();
            // Placeholder-state views have no item tag, so their clicks stop here.
            if (null == cardItem) {
                return;
            }
            switch (v.getId()) {
                case 2131369907:
                    // open_type 3 picks the 4253 event. Anything else, including a missing click
                    // event or missing data, gets 4252 plus a "cancel" delete pingback.
                    if (cardItem.click_event != null && cardItem.click_event.data != null && cardItem.click_event.data.open_type == 3) {
                        EventBusUtils.post(new ParamBuilder<>().setLimit(4253).setValue(cardItem));
                    } else {
                        EventBusUtils.post(new ParamBuilder<>().setLimit(4252).setValue(cardItem));
                        PingbackHelper.sendBItemWithBlock(this.mBabelStatics.setExtraInfo("cancel"), cardItem, "delete");
                    }
                    // A delete tap never reaches super.onClick.
                    return;
                case 2131363929:
                    PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(this.mBabelStatics, "logincard", "login"));
                    break;
                case 2131369108:
                    break;
                default:
                    return;
            }
            super.onClick(v);
        }
	}

	@Override
	public void bindView(_B data, int rank) {
	    // super.bindView also runs for null items and placeholders, because it comes before the
	    // check.
	    super.bindView(data,rank);

		if (data != null && !StringUtils.contentEquals(placeIdKey, data._id)) {

			//login
			if (StringUtils.contentEquals("true", data.getStrOtherInfo("showLogin"))) {
				loginCover.setVisibility(View.VISIBLE);
				loginCover.setTag(data);
				loginCover.bindPingbackTag(data,mBabelStatics);
				loginCover.setImageUrl(data.img);
				cardView.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
				maskView.setVisibility(View.GONE);
				WebBridge.releaseBridge();
				WebBridge.evaluateJs("快来登录账号，查看更多观影历史，获得精准推荐吧");
				PingbackHelper.sendBlock(mBabelStatics,"logincard");
				// Returns early, so the container margins from an earlier bind are not reset on
				// this path.
				return;
			}
			loginCover.setVisibility(View.GONE);
			cardView.setVisibility(View.VISIBLE);

            boolean isPlaceId = StringUtils.contentEquals(placeIdKey, data._id);
            cardView.setTag(data);
            cardView.setStatics(mBabelStatics);
            cardView.bind(data);

			deleteButton.setTag(data);
			// INVISIBLE keeps the button's space in the layout, so the cover does not move when
			// the button is hidden.
			deleteButton.setVisibility(!isPlaceId && data.isShowDelete ? View.VISIBLE : View.INVISIBLE);
			//mask
			if (StringUtils.contentEquals("true", data.getStrOtherInfo("showMask"))) {
				maskView.setVisibility(View.VISIBLE);
				maskView.bindMark(data, false);
			} else {
				maskView.setVisibility(View.GONE);
			}

			if(StringUtils.contentEquals("true",data.getStrOtherInfo("marginLeft"))){
				// The cast requires the container to carry GridLayoutManager.LayoutParams.
				// setMargins changes that params object in place.
				GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) container.getLayoutParams();
				params.setMargins(mContext.getResources().getDimensionPixelOffset(2131165452), 0, 0, 0);
			}else {
				// Resets the margins that a recycled holder may carry from an item bound with
				// marginLeft.
				GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) container.getLayoutParams();
				params.setMargins(0, 0, 0, 0);
			}
        } else {
			loginCover.setVisibility(View.GONE);
			cardView.setVisibility(View.VISIBLE);
			// With no tag, onClick ignores taps on the placeholder card.
			cardView.setTag(null);
			cardView.setPlaceholder(getPlaceHodlerImgId());
			deleteButton.setVisibility(View.INVISIBLE);
			maskView.setVisibility(View.GONE);
		}
	}

}
