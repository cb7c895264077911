/*
 * Binds a type-633 card that shows the user's membership state above a carousel of the card's
 * items. The state covers the title, expiry text, buy or renew button, VIP icon and level badge.
 * The constructor wires the clicks, lays out the views, registers a login listener keyed by this
 * holder's hash code and attaches an ad observer; onDestroy releases both with the same key and
 * instance. Each bind runs updateBuyState, which picks a view state from the account flags and
 * userVipCode. Outside the abnormal-account case, it then loads the first ad into the background
 * image and keeps its data for startPurchase.
 */
package com.velreren.video.child.card.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import ad.click.AdClickHandler;
import ads.AdJsonParser;
import com.velreren.video.child.ads.DetailAdsSubject;
import com.velreren.video.child.ads.IAdsObserver;

import com.facebook.drawee.generic.RoundingParams;
import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.common.CartoonConstants;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.imageloader.FrescoImageView;
import com.velreren.video.child.model.UsercontrolDataNew;
import com.velreren.video.child.passport.CartoonPassportUtils;
import com.velreren.video.child.pay.VipPayLauncher;
import com.velreren.video.child.view.VipHeadView;

import login.LoginListener;
import app.passport.LoginListenerRegistry;

import app.pay2.PayRequestBuilder;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.globals.AppContext;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.video.view.banner.Banner;
import org.teldetix.video.view.banner.IndicatorView;
import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._AD;
import org.velreren.basecore.card.model.item._B;
import org.velreren.video.router.intent.QYIntent;

import app.util6.ImmersionHelper;
import app.util6.ParamBuilder;
import org.velreren.basecore.utils.ColorUtil;
import app.util6.TextHelper;
import app.ui.ClickThrottle;
import app.util6.PortraitUtil;
import app.util6.DeviceUtils2;
import app.util6.NetworkUtils2;
import app.util6.CartoonRouterUtils;
import app.util6.ScreenUtils;
import app.util6.ResourceUtils;
import app.util6.DateUtils2;

import app.dialog7.VipInfoDialog;

import app.pingback3.PingbackHelper;
import app.player.dialog.LoginChecker;
import app.mode.PrefsStore;
import app.log5.ListUtils;

import org.teldetix.video.view.banner.BannerViewCreator;
import org.teldetix.video.view.banner.OnPageItemClickListener;

/**
 * @Type 633
 */
@ViewHolder(mType = 633, mLayoutId = R.layout.card_sub_633)
public class CardSub633ViewHolder extends BaseNewViewHolder<Card> {

	TextView buyButton;
	FrescoImageView bgImage;
	TextView expireText;
	TextView titleText;
	FrescoImageView vipIcon;
	VipHeadView headView;
	FrescoImageView vipLevelIcon;
	ImageView decorButton;
	ConstraintLayout container;

	// 轮播相关字段
	Banner banner;
	IndicatorView indicator;
	LinearLayout headerLayout;
	/**
	 * Set only by loadAdBanner, and only from a non-null ad.data, so a later ad without data
	 * leaves the earlier value in place; startPurchase builds the pay request from it.
	 */
	private _AD.Data adData;
	/**
	 * Maps a carousel position to the hash code of the item whose block pingback was last sent
	 * there, so selecting the same item at that position again sends nothing; entries are never
	 * cleared between binds.
	 */
	private Map<Integer, Integer> itemHashes = new ArrayMap<>();

	/**
	 * 过期文字当前是否为默认颜色
	 */
	private boolean textColorOn = true;
	/**
	 * Kept in a field so onDestroy can detach the exact instance that setupViews attached.
	 */
	private IAdsObserver playerListener;

	public CardSub633ViewHolder(Context context, View itemView) {
		super(context, itemView);
		buyButton = itemView.findViewById(R.id.buy_button);
		bgImage = itemView.findViewById(R.id.background);
		expireText = itemView.findViewById(R.id.expire_text);
		titleText = itemView.findViewById(R.id.title_text);
		vipIcon = itemView.findViewById(R.id.vip_icon);
		headView = itemView.findViewById(R.id.head_portrait);
		vipLevelIcon = itemView.findViewById(R.id.vip_level_icon);

		decorButton = itemView.findViewById(R.id.button_head_custom);
		container = itemView.findViewById(R.id.container);

		banner = itemView.findViewById(R.id.banner);
		indicator = itemView.findViewById(R.id.banner_indicator);
		headerLayout = itemView.findViewById(R.id.header_layout);

		// Buy, title and expiry clicks pass through the throttle wrapper; the decor button is
		// bound directly and instead checks isRapidClickWithin(500) inside onClick.
		buyButton.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
		decorButton.setOnClickListener(this::onClick);
		titleText.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
		expireText.setOnClickListener(ClickThrottle.throttleClick(this::onClick));
		// Runs after every findViewById above, because it reads banner, buyButton, container and
		// the other views.
		setupViews(itemView);
	}

	/**
	 * textColorOn records whether the default colour is showing, so a call whose flag matches it
	 * returns without touching the view. With forceRed true the default resource colour is set;
	 * with false the card's colour string is parsed. Example: with textColorOn true, a call with
	 * true returns at once; a call with false parses colorStr and sets textColorOn to false.
	 */
	private void applyExpirationColor(String colorStr, boolean forceRed) {
		if (textColorOn == forceRed) {
			return;
		}
		textColorOn = forceRed;
		if (forceRed) {
			expireText.setTextColor(mContext.getResources().getColor(R.color.vip_expire_default));
		} else {
			expireText.setTextColor(ColorUtil.parseColor(colorStr));
		}
	}

	private void updateBuyState(Card card) {
		buyButton.setVisibility(View.VISIBLE);
		bgImage.setVisibility(View.VISIBLE);
		// The card_bg value becomes the VIP icon URL in applyVipIcon, but only in the member
		// branch.
		String str = card.getOtherStr("card_bg", "");
		buyButton.setTextColor(ResourceUtils.getColor2(R.color.buy_button_text));
		updateTitleStyle();
		// Either flag puts the card into the abnormal-account state: background hidden, default
		// icon and colour, no level badge. It returns before the code switch, the head refresh and
		// ad loading.
		if (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) {
			titleText.setText("爱奇艺账号异常");
			expireText.setText("已开启账户保护措施");
			buyButton.setText(R.string.account_abnormal_action);
			bgImage.setVisibility(View.INVISIBLE);
			buyButton.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.vip_buy_button_bg));
			applyVipIcon(false, str);
			applyExpirationColor(card.getOtherStr("expiration_color", ""), true);
			vipLevelIcon.setVisibility(View.GONE);
			return;
		}
		String textBuyButton = card.getOtherStr("buybutton", "");
		// A missing or empty buybutton value falls back to the built-in label.
		if (TextUtils.isEmpty(textBuyButton)) {
			textBuyButton = "立即开通";
		}
		buyButton.setText(textBuyButton);
		// Runs before the switch, so the non-member branches below can overwrite the title and
		// expiry text it sets for VIP users.
		showExpireDate();
		// 判断 视图展示
		int code = TextHelper.toInt(card.getOtherStr("userVipCode", "-1"), -1);
		switch (code) {
			// Member codes 109 to 112 show the level badge and the renew background, use card_bg
			// as the icon, and switch the expiry text to the card's own colour.
			case 109:
			case 110:
			case 111:
			case 112:
				loadVipLevelIcon();
				vipLevelIcon.setVisibility(View.VISIBLE);
				buyButton.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.vip_renew_button_bg));
				applyVipIcon(true, str);
				applyExpirationColor(card.getOtherStr("expiration_color", ""), false);
				break;
			case 101:
				expireText.setText("登录同步爱奇艺会员");
				buyButton.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.vip_buy_button_bg));
				applyVipIcon(false, str);
				applyExpirationColor(card.getOtherStr("expiration_color", ""), true);
				decorButton.setClickable(true);
				// Tag 1 marks this not-logged-in state; the login listener registered in
				// setupViews clears the tag again.
				decorButton.setTag(1);
				vipLevelIcon.setVisibility(View.GONE);
				break;
			case 108: // 过期用户
				titleText.setText("会员已过期");
				loadVipLevelIcon();
				vipLevelIcon.setVisibility(View.VISIBLE);
				expireText.setText(R.string.vip_expire_hint);
				// Tries the dated pattern first and then a general date-time parse; if both fail,
				// the hint text set just above stays.
				Date expireDate = DateUtils2.parseDate(CartoonPassportUtils.getUserPhone(), "yyyy年MM月dd日");
				if (expireDate == null) {
					expireDate = DateUtils2.parseDateTime(CartoonPassportUtils.getUserPhone());
				}
				if (expireDate != null) {
					// Integer division truncates to whole days. Example: an expiry 36 hours ago
					// gives 129,600,000 ms / 86,400,000 = 1, so the text reads 1 day.
					long day = (System.currentTimeMillis() - expireDate.getTime()) / (1000 * 3600 * 24);
					String time = String.valueOf(day);
					expireText.setText("已经过期" + time + "天");
				}
				buyButton.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.vip_buy_button_bg));
				applyVipIcon(false, str);
				applyExpirationColor(card.getOtherStr("expiration_color", ""), true);
				decorButton.setClickable(true);
				break;
			default:
				vipLevelIcon.setVisibility(View.GONE);
				titleText.setText(R.string.vip_not_opened_title);
				expireText.setText(R.string.vip_expire_hint);
				buyButton.setBackground(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.vip_buy_button_bg));
				applyVipIcon(false, str);
				applyExpirationColor(card.getOtherStr("expiration_color", ""), true);
				decorButton.setClickable(true);
				break;
		}
		// Reached by every branch except the abnormal-account return, so the head portrait and ad
		// background refresh only there.
		headView.refreshVip(CartoonPassportUtils.isVipUser());
		loadAdBanner();
	}

	// 基础布局设置
	private void setupViews(View itemView) {
		// Sizes the item view and banner first; applyLayoutSizes runs at the end of that call.
		setupBannerLayout(itemView);
		// Screens whose ratio is below 1.5 get a narrower buy button and smaller expiry text.
		if (ScreenUtils.getInstance().getScreenRatio() < 1.5) {
			ViewGroup.LayoutParams layoutParams = buyButton.getLayoutParams();
			layoutParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.buy_button_narrow_width);
			buyButton.setLayoutParams(layoutParams);
			expireText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
					.getDimensionPixelOffset(R.dimen.vip_card_small));
		}
		// The cast requires the container's parent to be a RelativeLayout; any other parent type
		// throws ClassCastException here.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container
				.getLayoutParams();
		layoutParams.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.vip_card_margin);
		if (DeviceUtils2.isTablet()) {
			layoutParams.topMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.vip_card_top_offset);
		}
		container.setLayoutParams(layoutParams);
		vipIcon.setCornersRadius2(mContext.getResources()
				.getDimensionPixelOffset(R.dimen.vip_card_small));
		// The key is the class name plus this holder's hash code, and onDestroy must unregister
		// with the same string. Login makes the decor button clickable and clears its tag. Logout
		// blanks the shared pendant URL, and a user-info change blanks the shared level URL, which
		// makes loadVipLevelIcon fall back to the default name.
		LoginListenerRegistry.getInstance().registerListener("CardSub633ViewHolder" + this.hashCode(), new LoginListener() {
			@Override
			public void login() {
				decorButton.setClickable(true);
				decorButton.setTag(null);
			}

			@Override
			public void logout() {
				CartoonConstants.ICON_HEAD_PENDANT_URL = "";
			}

			@Override
			public void onLoginUserInfoChanged() {
				CartoonConstants.ICON_VIP_LEVEL_URL = "";
			}
		});
		// Any ad-subject update reruns loadAdBanner; the payload is ignored.
		playerListener = new IAdsObserver() {
			@Override
			public void update(Object c) {
				loadAdBanner();
			}
		};
		DetailAdsSubject.getInstace().attach(playerListener);
	}

	private void loadVipLevelIcon() {
		// The level URL is a shared static. When it is empty it is filled with the default name,
		// so later holders reuse that value until the login listener blanks it again.
		if (!TextHelper.isNullString(CartoonConstants.ICON_VIP_LEVEL_URL)) {
			vipLevelIcon.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
		} else {
			CartoonConstants.ICON_VIP_LEVEL_URL = CartoonPassportUtils.getDefaultVipName();
			vipLevelIcon.setImageUrl(CartoonConstants.ICON_VIP_LEVEL_URL);
		}
	}

	/**
	 * 平板布局设置
	 */
	private void applyLayoutSizes() {
		// Only tablets change these sizes and margins; phones keep the values from the layout
		// file.
		if (DeviceUtils2.isTablet()) {
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
					.getDimensionPixelSize(R.dimen.vip_title_text_size));
			expireText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
					.getDimensionPixelSize(R.dimen.vip_card_small));
			buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources()
					.getDimensionPixelSize(R.dimen.vip_buy_text_size));
			// These casts require margin-capable parent layouts for the header, button and
			// background.
			ViewGroup.MarginLayoutParams headerParams = (ViewGroup.MarginLayoutParams) headerLayout
					.getLayoutParams();
			headerParams.topMargin = mContext.getResources()
					.getDimensionPixelSize(R.dimen.vip_buy_text_size);
			headerLayout.setLayoutParams(headerParams);
			ViewGroup.MarginLayoutParams buyBtnParams = (ViewGroup.MarginLayoutParams) buyButton
					.getLayoutParams();
			buyBtnParams.bottomMargin = mContext.getResources()
					.getDimensionPixelSize(R.dimen.vip_card_small);
			buyBtnParams.topMargin = mContext.getResources()
					.getDimensionPixelSize(R.dimen.vip_buy_top_margin);
			buyBtnParams.height = mContext.getResources()
					.getDimensionPixelSize(R.dimen.vip_buy_height);
			buyButton.setLayoutParams(buyBtnParams);

			ViewGroup.MarginLayoutParams bgParams = (ViewGroup.MarginLayoutParams) bgImage
					.getLayoutParams();
			bgParams.height = mContext.getResources()
					.getDimensionPixelSize(R.dimen.vip_bg_height);
			bgImage.setLayoutParams(bgParams);

			ViewGroup.LayoutParams decorParams = decorButton.getLayoutParams();
			decorParams.width = mContext.getResources().getDimensionPixelSize(R.dimen.vip_decor_size);
			decorParams.height = mContext.getResources()
					.getDimensionPixelSize(R.dimen.vip_decor_size);
			decorButton.setLayoutParams(decorParams);
		}
	}

	private void setupBannerLayout(View itemView) {
		int bannerHeight;
		// On tablets the height is the screen height minus the top offset; on phones it comes from
		// the immersion helper.
		if (DeviceUtils2.isTablet()) {
			bannerHeight = ScreenUtils.getInstance().getScreenHeight()
					- mContext.getResources().getDimensionPixelOffset(R.dimen.vip_card_top_offset);
		} else {
			bannerHeight = ImmersionHelper.getCardHeight();
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		params.height = bannerHeight;
		// The width is 0.93 of the height, truncated. Example: a 1000 px height gives a 930 px
		// width.
		params.width = (int) (bannerHeight * 0.93);
		// The cast requires mContext to be an Activity. A positive navigation-bar height becomes
		// the left margin; otherwise a fixed dimension is used.
		int systemNavigationHeight = ImmersionHelper.getNavigationBarHeight((Activity) mContext);
		if (systemNavigationHeight > 0) {
			params.leftMargin = systemNavigationHeight;
		} else {
			params.leftMargin = mContext.getResources()
					.getDimensionPixelOffset(R.dimen.vip_card_left_margin);
		}
		itemView.setLayoutParams(params);
		// Each page is a Fresco image with a placeholder and its bottom corners rounded by 8. The
		// data is cast to _B, so every page object must be a _B.
		banner.setViewCreator(new BannerViewCreator() {
			@Override
			public View createView(Context context, int position, Object data) {
				ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				FrescoImageView imageView = new FrescoImageView(context);
				imageView.setLayoutParams(layoutParams);
				_B item = (_B) data;
				imageView.setImageUrlWithPlaceholder(item.img, R.drawable.banner_placeholder);
				imageView.bindPingbackTag(item, mBabelStatics);
				RoundingParams roundingParams = RoundingParams.fromCornersRadii(0, 0, 8, 8);
				imageView.getHierarchy().setRoundingParams(roundingParams);
				return imageView;
			}
		});
		applyLayoutSizes();
	}

	private void showExpireDate() {
		// Only VIP users get this text. A date that parses with the pattern is shown as yyyy-MM-dd
		// plus the suffix; an unparsable value is shown raw.
		if (CartoonPassportUtils.isVipUser()) {
			titleText.setText(R.string.vip_member_title);
			Date expireDate = DateUtils2.parseDate(CartoonPassportUtils.getUserPhone(), "yyyy年MM月dd日");
			String expireText1 = expireDate == null ? CartoonPassportUtils.getUserPhone() :
					DateUtils2.formatDateWithPattern(expireDate, "yyyy-MM-dd") + "到期 >";
			expireText.setText(expireText1);
		}
	}

	@Override
	public void bindView(Card card, int rowIndex) {
		super.bindView(card, rowIndex);
		// A null item list hides the buy button and skips all other binding. An empty list still
		// runs updateBuyState but leaves the indicator unstyled.
		if (card.bItems == null) {
			buyButton.setVisibility(View.GONE);
			return;
		}
		updateBuyState(card);
		// The indicator is styled only when at least one item exists.
		if (ListUtils.hasIndex(card.bItems, 0)) {
			indicator.setRadius(3);
			banner.setIndicator(indicator.setNormalColor(Color.parseColor("#66000000")).setIndicatorStyle(1)
					.setSelectedColor(Color.parseColor("#FFFCC87E")).setSelectedWidthRatio(1.5F).setSpacing(2), false);
		}

		banner.setPages(card.bItems);
		// Set on every bind; the listener of the last bind replaces the earlier one.
		banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				// Reads card.bItems when the page is selected, through the card captured at bind
				// time.
				List<_B> items = card.bItems;
				if (items != null) {
					// get(position) assumes the pager position is inside the list.
					_B cardItem = items.get(position);
					if (cardItem == null) return;
					String block = cardItem.click_event != null && cardItem.click_event.eventStatistics != null ? cardItem.click_event.eventStatistics.block : "";
					//需要去重，只去重itemHash一样的
					if (itemHashes.get(position) == null || !Objects.equals(itemHashes.get(position), cardItem.hashCode())) {
						if (!TextHelper.isNullString(block)) {
							PingbackHelper.sendBlock(mBabelStatics, block);
							itemHashes.put(position, cardItem.hashCode());
						}
					}
				}
			}
		});
		banner.setOnPageItemClickListener(new OnPageItemClickListener() {
			@Override
			public void onPageItemClick(View view, int position) {
				// The clicked item is taken from the view's tag, not from the list; a view whose
				// tag is not a _B does nothing.
				if (ListUtils.hasIndex(card.bItems, position)) {
					if (view.getTag() instanceof _B) {
						_B cardItem = (_B) view.getTag();
						if (cardItem != null && cardItem.click_event != null && cardItem.click_event.eventStatistics != null) {
							// The click pingback needs both block and rseat, but the ad click
							// handler below runs either way.
							if (!TextHelper.isNullString(cardItem.click_event.eventStatistics.block) && !TextHelper.isNullString(cardItem.click_event.eventStatistics.rseat)) {
								PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, cardItem.click_event.eventStatistics.block
										, cardItem.click_event.eventStatistics.rseat));
							}
						}

						AdClickHandler.getInstance()
								.handleClick(mContext, (_B) view.getTag(), mBabelStatics);
					}
				}
			}
		});

		UsercontrolDataNew usercontrolData = UserControlDataOperator
				.getInstance().getUserData();
		// The head portrait is bound from a clone of the current child data; it is skipped when
		// there is no user data.
		if (usercontrolData != null) {
			PortraitUtil.bindChildInfo(null,
					null,
					headView,
					usercontrolData.clone()
							.mCurrentChild);
		}
	}

	@Override
	public boolean isNeedLifecycleObserver() {
		// onDestroy below is where the login listener and ad observer are released.
		return true;
	}

	@Subscribe(sticky = false, threadMode = ThreadMode.MAIN)
	public void handleEventMessage(ParamBuilder<_B> message) {
		// Only these two event ids are handled. The first one, with _B data, sets the VIP icon and
		// the expiry colour; the second only refreshes the head badge.
		if (message.getEventId() == 0x1092) {
			if (message.getData() instanceof _B) {
				vipIcon.setImageUrl(message.getData().img);
				// Setting the flag to true first makes the call below apply the new colour even if
				// a non-default colour was already showing.
				textColorOn = true;
				if (message.getData() != null) {
					applyExpirationColor(message.getData().getStrOtherInfo("expiration_color"), false);
				}
			}
		} else if (message.getEventId() == 0x109F) {
			headView.refreshVip(CartoonPassportUtils.isVipUser());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.buy_button) {
			PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_buyvip", "dhw_buyvip"));
			startPurchase();
		} else if (v.getId() == R.id.button_head_custom) {
			// The decor button is bound without the throttle wrapper, so it runs its own 500 check
			// here.
			if (ClickThrottle.isRapidClickWithin(500)) return;
			// Offline, the tap ends at the pay intercept; online, it sends the skin pingback,
			// stores 3 under the intro key and opens the vip center.
			if (NetworkUtils2.isOffline()) {
				LoginChecker.interceptVipPay((Activity) mContext, mBabelStatics);
			} else {
				PingbackHelper.sendEventWithRandom(PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "skin", "skin"));
				PrefsStore.put(AppContext.getContext(), "VIP_DECORATIONS_DIALOG_INTRO", 3);
				openVipCenter();
			}
		} else if (v.getId() == R.id.title_text || v.getId() == R.id.expire_text) {
			// A logged-out user is sent to login; a logged-in VIP gets the info dialog; anyone
			// else starts a purchase.
			if (!CartoonPassportUtils.isLoggedIn()) {
				CartoonPassportUtils.launchLogin(v.getContext(), PingbackHelper.cloneWithPageAndBlock(mBabelStatics, "dhw_buyvip", "dhw_login"));
			} else {
				if (CartoonPassportUtils.isVipUser()) {
					new VipInfoDialog(mContext, mBabelStatics, "a979c48347c8044e", false).show();
				} else {
					startPurchase();
				}
			}
		}
	}

	private void applyVipIcon(boolean isVip, String style) {
		// A VIP with a style URL loads that URL, otherwise the fixed fallback image, and the decor
		// button becomes clickable. A non-VIP gets the local drawable, and clickability is left as
		// it was.
		if (isVip) {
			if (!TextHelper.isNullString(style)) {
				vipIcon.setImageUrl(style);
			} else {
				vipIcon.setImageUrl("https://images.example/vip/default_card_bg.png");
			}
			decorButton.setClickable(true);
		} else {
			vipIcon.loadImageResource(R.drawable.vip_icon_default);
		}
	}

	/**
	 * Offline, purchase stops at the pay-limit tip. Online, an abnormal account gets the
	 * warning. Otherwise the cashier opens with ad data when present, or with the fixed fc value.
	 */
	private void startPurchase() {
		if (NetworkUtils2.isOffline()) {
			LoginChecker.interceptVipPay((Activity) mContext, mBabelStatics);
		} else {
			if (CartoonPassportUtils.isAgreementAccepted() || CartoonPassportUtils.isEmailBound()) {
				LoginChecker.showSecurityDialog(mContext);
			} else {
				if (adData != null) {
					String fc = "8f35338250f26c41";
					// The ad's fc replaces the fixed default only when it is non-empty; album and
					// tv ids stay blank.
					if (!TextHelper.isNullString(adData.fc)) {
						fc = adData.fc;
					}
					VipPayLauncher.launchVipPayFromProduct(mContext,
							new PayRequestBuilder().setAlbumId("").setTvId("").setFc(fc).setPelteTroType(adData.pelteTroType)
									.setAppoint(adData.appoint)
									.setVipPayAutoRenew(adData.vipPayAutoRenew)
									.setAmount(adData.amount).setMarketExtendContent(adData.marketExtendContent).build());
				} else {
					VipPayLauncher.launchVipPay(mContext, "", "", "8f35338250f26c41");
				}
			}
		}
	}

	private void openVipCenter() {
		// Opens the vip_cards route on tab position 2.
		QYIntent qyIntent = CartoonRouterUtils.buildIntent("vip_cards");
		qyIntent.withParams("TabPos", 2);
		CartoonRouterUtils.startIntent(mContext, qyIntent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The string must match the registration key built in setupViews.
		LoginListenerRegistry.getInstance().unregisterListener("CardSub633ViewHolder" + this.hashCode());
		DetailAdsSubject.getInstace().detach(playerListener);
	}

	private void loadAdBanner() {
		// Only the first ad of the list is used. A null or empty list leaves the background image
		// and adData unchanged. An ad pingback is sent on every call that finds an ad, including
		// repeat binds and subject updates.
		List<_AD> list = AdJsonParser.getAds(458);

		if (list != null && list.size() > 0) {
			_AD ad = list.get(0);
			if (ad != null) {
				if (ad.data != null) {
					adData = ad.data;
				}
				bgImage.setImageUrl(ad.banner_pic);
				PingbackHelper.sendAdEvent(this.mBabelStatics, ad);
			}
		}
	}

	private void updateTitleStyle() {
		// A logged-out title becomes a padded, clickable login button. Logged in, the padding and
		// background are removed and the text is left for later steps. The abnormal-account branch
		// runs after this and overwrites the text.
		if (!CartoonPassportUtils.isLoggedIn()) {
			titleText.setClickable(true);
			titleText.setPadding(mContext.getResources().getDimensionPixelSize(R.dimen.vip_card_margin),
					mContext.getResources().getDimensionPixelSize(R.dimen.vip_title_padding_vertical),
					mContext.getResources().getDimensionPixelSize(R.dimen.vip_card_margin),
					mContext.getResources().getDimensionPixelSize(R.dimen.vip_title_padding_vertical));
			titleText.setBackground(mContext.getResources().getDrawable(R.drawable.vip_login_button_bg));
			titleText.setText(R.string.login_title);
		} else {
			titleText.setClickable(false);
			titleText.setPadding(0, 0, 0, 0);
			titleText.setBackground(null);
		}
	}

}
