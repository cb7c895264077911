/*
 * A header view that inflates its own layout and shows one saved login account: an avatar, a
 * nickname, an optional VIP badge and an optional phone number. Construction inflates the layout
 * and caches the child views. bindData then fills them from a PsdkLoginInfoBean, or hides the
 * whole view when the bean is null. It calls applyLayoutSizes first, so sizes depend on screenType
 * before any content is set. Long-pressing the avatar reveals a delete icon. While that icon is
 * shown, the next avatar tap only hides it and is not passed on to the caller's click listener.
 */
package psdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.iqiyi.passportsdk.bean.PsdkLoginInfoBean;

import org.velreren.android.video.ui.account.R;
import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.basecore.widget.QiyiDraweeView;

import passport.util.PBUtils;
import passport.util.PassportPrefs;

public class PVerifyView extends PLL {
	private QiyiDraweeView iconLogo;
	private PRL iconLayout;
	private PTV userName;
	private PTV phoneNumber;
	private QiyiDraweeView vipLevel;
	private ImageView deleteIcon;

	public PVerifyView(Context context) {
		this(context, null);
	}

	public PVerifyView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PVerifyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, attrs, defStyle);
	}
	
	/**
	 * Runs from the constructor, so every cached field is set before bindData can be called;
	 * bindData dereferences them without null checks.
	 */
	private void initViews(Context context, AttributeSet attrs, int defStyle ){
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a non-null root, inflate attaches the layout to this view and returns the root, so
		// main is this view and the lookups below search its own tree.
		View main = inflater.inflate(R.layout.noverify_login_head_layout, this);		
		iconLogo = (QiyiDraweeView) main.findViewById(R.id.iv_icon_logo);
		iconLayout = (PRL) main.findViewById(R.id.icon_layout);
		userName = (PTV) main.findViewById(R.id.tv_user_name);
		vipLevel = (QiyiDraweeView) main.findViewById(R.id.psdk_show_vip_level);
		phoneNumber = (PTV) main.findViewById(R.id.phone_number_hidden);
		deleteIcon = (ImageView) main.findViewById(R.id.iv_delete_icon);		
	}
	
	/**
	 * Null-checked so it can be called safely even if the layout lacks the delete icon.
	 */
	public void hideDeleteIcon() {
		if (deleteIcon != null) {
			deleteIcon.setVisibility(View.GONE);
		}
	}

	public void bindData(final PsdkLoginInfoBean data,int screenType,final View.OnClickListener iconClickListener,final OnClickListener deleteClickListener){
		if(data == null){
			setVisibility(View.GONE);
		}else{
			setVisibility(View.VISIBLE);
			boolean hasIconUrl = !PBUtils.isNullOrEmpty(data.getUserIconUrl());
			applyLayoutSizes(screenType,hasIconUrl);
			// Keyed tags do not overwrite the plain tag set later for the icon URL; the view
			// handed to iconClickListener is this avatar, so it carries the token and uid.
			iconLogo.setTag(R.id.tag_token, data.getUserToken());
			iconLogo.setTag(R.id.tag_uid, data.getUserId());
			iconLogo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// a click while the delete icon is shown only hides it
					if (deleteIcon.getVisibility() == View.VISIBLE) {
						deleteIcon.setVisibility(View.GONE);
					} else {
						iconClickListener.onClick(v);
					}
				}
			});
			// Each bind starts with the delete icon hidden, so a reused view never shows a delete
			// choice left over from an earlier account.
			deleteIcon.setVisibility(View.GONE);
			// deleteClickListener receives this icon as its view, so the uid tag tells it which
			// account was chosen.
			deleteIcon.setTag(R.id.tag_uid, data.getUserId());
			iconLogo.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					deleteIcon.setVisibility(View.VISIBLE);
					// Returning true consumes the long press, so no ordinary click fires after it
					// and the icon stays visible.
					return true;
				}
			});
			deleteIcon.setOnClickListener(deleteClickListener);
			
			if(!PBUtils.isNullOrEmpty(data.getUserIconUrl())){
				// The URL goes into the plain tag before displayFromTag is called on the same
				// view.
				iconLogo.setTag(data.getUserIconUrl());
				ImageLoader.displayFromTag(iconLogo);
			}
			if(!PBUtils.isNullOrEmpty(data.getUserNickname())){
				// Set only when a nickname exists; otherwise the description keeps whatever value
				// it had before.
				iconLogo.setContentDescription("快读登录账号" + data.getUserNickname());
			}

			userName.setText(data.getUserNickname());
			if(!PBUtils.isNullOrEmpty(data.getUserVipLevel())){
				// The badge image comes from the stored preference URL, not from the bean; the
				// bean's level string only decides whether the badge is shown.
				String url = PassportPrefs.getVipLevelIconUrl();
				vipLevel.setVisibility(View.VISIBLE);
				vipLevel.setImageURI(url);

				// Screen types 4, 5 and 6 take the same colors as dark mode. The phone color keeps
				// the name color's RGB but lowers the alpha to 0x80, roughly half opacity.
				if(PBUtils.isDarkMode(null) || screenType == 4 || screenType == 5 || screenType == 6){
					userName.setTextColor(0xFFF2CF9D);
					phoneNumber.setTextColor(0x80F2CF9D);
				}
				else{
					userName.setTextColor(0xFF663C00);
					phoneNumber.setTextColor(0x80663C00);
				}
			}else{
				vipLevel.setVisibility(View.GONE);
				// Without VIP, text colors change only for types 4 to 6; other types keep the
				// colors already on the views.
				if(screenType == 4 || screenType == 5 || screenType == 6){
					userName.setTextColor(0xE6FFFFFF);
					phoneNumber.setTextColor(0x7FFFFFFF);
				}
			}
			// An empty phone number leaves the previous text in place rather than clearing it.
			if(!PBUtils.isNullOrEmpty(data.getUserPhoneNum())){
				String phoneNumStr = data.getUserPhoneNum();
				phoneNumber.setText(phoneNumStr);
			}
		}
	}
	
	/**
	 * Types are handled in pairs 1/4, 2/5 and 3/6, and any other value leaves every size
	 * unchanged. Existing layout params are changed in place. For example, type 1 gives a 125dp
	 * frame, a 100dp avatar and a 28dp delete icon with 10dp margins, while type 4 gives 80, 64
	 * and 20 with 8dp margins. Text sizes are converted from dp to px and then applied in px
	 * units.
	 */
	private void applyLayoutSizes(int screenType,boolean hasIconUrl) {
		ViewGroup.LayoutParams iconLayoutParams = iconLayout.getLayoutParams();
		ViewGroup.LayoutParams iconLogoLayoutParams = iconLogo.getLayoutParams();
		// This cast requires the delete icon's layout params to be RelativeLayout params; any
		// other kind throws ClassCastException.
		RelativeLayout.LayoutParams iconRemoveParams = (RelativeLayout.LayoutParams) deleteIcon.getLayoutParams();
		switch (screenType) {
			case 1:
			case 4:
				iconLayoutParams.width = iconLayoutParams.height = PBUtils.dipToPx(screenType == 1 ? 125 : 80);
				iconLogoLayoutParams.width = iconLogoLayoutParams.height = PBUtils.dipToPx(screenType == 1 ? 100 : 64);
				iconRemoveParams.width = iconRemoveParams.height = PBUtils.dipToPx(screenType == 1 ? 28 : 20);
				iconRemoveParams.topMargin = PBUtils.dipToPx(screenType == 1 ? 10 : 8);
				iconRemoveParams.leftMargin = PBUtils.dipToPx(screenType == 1 ? 10 : 8);
				userName.setMaxWidth(PBUtils.dipToPx(180));
				userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PBUtils.dipToPx(15));
				phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, PBUtils.dipToPx(13));
				break;
			case 2:
			case 5:
				if (screenType == 2) {
					iconLayoutParams.width = iconLayoutParams.height = PBUtils.dipToPx(86);
					iconLogoLayoutParams.width = iconLogoLayoutParams.height = PBUtils.dipToPx(70);
				} else {
					iconLayoutParams.width = iconLayoutParams.height = PBUtils.dipToPx(80);
					iconLogoLayoutParams.width = iconLogoLayoutParams.height = PBUtils.dipToPx(64);
				}
				iconRemoveParams.width = iconRemoveParams.height = PBUtils.dipToPx(20);
				iconRemoveParams.topMargin = PBUtils.dipToPx(8);
				iconRemoveParams.leftMargin = PBUtils.dipToPx(8);
				// The name is given less width when an avatar URL exists: 80dp instead of 95dp.
				userName.setMaxWidth(PBUtils.dipToPx(hasIconUrl ? 80 : 95));
				userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PBUtils.dipToPx(15));
				phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, PBUtils.dipToPx(13));
				break;
			case 3:
			case 6:
				iconLayoutParams.width = iconLayoutParams.height = PBUtils.dipToPx(80);
				iconLogoLayoutParams.width = iconLogoLayoutParams.height = PBUtils.dipToPx(64);
				iconRemoveParams.width = iconRemoveParams.height = PBUtils.dipToPx(20);
				iconRemoveParams.topMargin = PBUtils.dipToPx(8);
				iconRemoveParams.leftMargin = PBUtils.dipToPx(8);
				// Same rule as above with tighter widths, 63dp versus 70dp, and smaller text.
				userName.setMaxWidth(PBUtils.dipToPx(hasIconUrl ? 63 : 70));
				userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, PBUtils.dipToPx(13));
				phoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, PBUtils.dipToPx(12));
				break;
		}
	}
}
