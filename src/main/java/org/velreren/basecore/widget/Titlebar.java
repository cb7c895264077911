/*
 * Builds a reusable title bar by inflating a fixed layout into this RelativeLayout and keeping
 * references to its logo, title, custom-content container, menu container and divider. Each
 * constructor runs init, which reads XML attributes to style the logo, title, divider and menu,
 * and may inflate a menu resource. Menu XML is parsed through a PopupMenu that is never shown.
 * Each parsed item becomes an ImageView or TextView in the menu container, and onClick maps a
 * tapped child back to the menu item at the same index. The setMenu methods find those views by
 * menu item id, and visibility changes re-run the margin pass.
 */
package org.velreren.basecore.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.velreren.context.QyContext;
import org.velreren.context.font.FontUtils;
import app.screen.DensityUtil;
import app.theme6.DarkModeUtil;
import titlebar.R;

/**
 * A common titlebar <br>
 * <br>
 * <Call {@link #setLogo(Drawable)} to set logo icon.><br>
 * <Call {@link #setTitle(CharSequence)} to set title text.><br>
 * <Call {@link #inflateMenu(int)} to set menu.><br>
 * 
 */
public class Titlebar extends RelativeLayout implements OnClickListener {

	/**
	 * 顶部标题栏：包容标题、logo、menu、content view
	 */
	protected RelativeLayout mTitleLayout;
	/**
	 * LOGO图标控件
	 */
	protected ImageView mLogoView;
	/**
	 * 标题控件
	 */
	protected TextView mTitleView;
	/**
	 * 用来容纳{@link #setContentView(View)}添加的控件
	 */
	protected FrameLayout mContentContainer;
	/**
	 * 用来容纳Menu控件，并处理按钮的点击
	 */
	protected LinearLayout mMenuContainer;
	/**
	 * 弹出菜单（PopupMenu只是通过其来解析menu的xml文件，并生成Menu控件）
	 */
	protected PopupMenu mPopupMenu;

	/**
	 * Receives the MenuItem for a tapped menu view; it is read at click time, so it may be set
	 * before or after inflateMenu.
	 */
	private MenuItem.OnMenuItemClickListener mMenuItemListener;
	/**
	 * Pixel size from the menuTextSize attribute; -1 means unset, and only values above zero
	 * replace the 16dp default in inflateMenu.
	 */
	private int mMenuItemTextSize = -1;
	/**
	 * Field initializers run after the RelativeLayout constructor and before init, so getContext
	 * is available here and the attribute values read in init overwrite these defaults.
	 */
	protected int mMenuItemTextColor = ContextCompat.getColor(getContext(), R.color.plus_titlebar_menu_text_default_color);
	/**
	 * Typeface style from menuTextStyle; -1 means unset, and only values of zero or more are
	 * applied.
	 */
	private int mMenuItemTextStyle = -1;
	/**
	 * Right margin for visible icon items other than the rightmost visible one, as set by
	 * adjustMenuItemMargin.
	 */
	private int mMenuSpace = dp2px(16);
	

	protected boolean mEnableSkin = false;
	/**
	 * Set to true when the logo_src attribute supplies the logo image.
	 */
	protected boolean mIsCustomLogo = false;

	private View mDivider;

	/**
	 * Rounds dp times screen density to the nearest pixel by adding 0.5 before truncating; for
	 * example 18dp at density 2.75 is 49.5 + 0.5 = 50 px.
	 */
	private int dp2px(int dp) {
		return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5);
	}
	
	protected void init(Context context, AttributeSet attrs) {
		// Attaching with true makes the layout's views children of this title bar, so the
		// findViewById lookups below can resolve them.
		LayoutInflater.from(context).inflate(R.layout.basecore_widght_titleba, this, true);
		mTitleLayout = (RelativeLayout) findViewById(R.id.titlebar); // 顶部标题栏View
		mLogoView = (ImageView) findViewById(R.id.logo); // LOGO OR 返回按钮
		mTitleView = (TextView) findViewById(R.id.title); // Titlebar Text
		mContentContainer = (FrameLayout) findViewById(R.id.content_container); // 承载用户自定义View的容器视图
		mMenuContainer = (LinearLayout) findViewById(R.id.menu_container); // 用来填充Menu的ViewGroup
		mDivider = findViewById(R.id.divider); // 分割线

		// Created before any attribute handling because the menu attribute below calls
		// inflateMenu, which needs this PopupMenu's Menu and MenuInflater.
		mPopupMenu = new PopupMenu(context, mMenuContainer);

		// With no attributes, as from the one-argument constructor, this whole block is skipped,
		// so setHomeAsUp is never called and the logo gets no finishing click listener.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Titlebar);
			if (a.hasValue(R.styleable.Titlebar_enable_skin)) {
				mEnableSkin = a.getBoolean(R.styleable.Titlebar_enable_skin, false);
			}

			// Only in super-large font mode does the logo get a circular tinted background and a
			// 10dp left margin; a logoTintColor attribute wins over the dark-mode switch.
			if(FontUtils.isSuperLarge()){
				if (a.hasValue(R.styleable.Titlebar_logoTintColor)) {
					//如果配置了颜色，则用作Logo的圆形背景色
					applyDefaultLogoViewScale(context, a.getColor(R.styleable.Titlebar_logoTintColor, Color.TRANSPARENT));
				} else if (a.hasValue(R.styleable.Titlebar_switchDarkMode) && a.getBoolean(R.styleable.Titlebar_switchDarkMode, false)) {
					applyDefaultLogoViewScale(context, DarkModeUtil.isDarkMode(context)? 0xff1c1d1f : 0xfff2f5fa);
				}

				//设置LogoView的Margin
				if((mLogoView.getLayoutParams() instanceof MarginLayoutParams)){
					int marginLeft = DensityUtil.dpToPx(context,10);
					((MarginLayoutParams)mLogoView.getLayoutParams()).leftMargin = marginLeft;
				}
			}


			if (a.hasValue(R.styleable.Titlebar_logo_src)) {
				mIsCustomLogo = true;
				Drawable drawable = a.getDrawable(R.styleable.Titlebar_logo_src);
				mLogoView.setImageDrawable(drawable);
			}

			// Home-as-up defaults to true, so unless the attribute says false, tapping the logo
			// finishes the hosting Activity.
			if (a.hasValue(R.styleable.Titlebar_home_as_up)) {
				setHomeAsUp(a.getBoolean(R.styleable.Titlebar_home_as_up, true));
			} else {
				setHomeAsUp(true);
			}

			if (a.hasValue(R.styleable.Titlebar_title_visible)) {
				mTitleView.setVisibility(a.getBoolean(R.styleable.Titlebar_title_visible, true) ? VISIBLE : GONE);
			} else {
				mTitleView.setVisibility(VISIBLE);
			}
			if (a.hasValue(R.styleable.Titlebar_title_text)) {
				setTitle(a.getText(R.styleable.Titlebar_title_text));
			}
			if (a.hasValue(R.styleable.Titlebar_title_textColor)) {
				mTitleView.setTextColor(a.getColor(R.styleable.Titlebar_title_textColor, ContextCompat.getColor(getContext(), R.color.plus_titlebar_title_default_text_color)));
			}
			if (a.hasValue(R.styleable.Titlebar_title_textSize)) {
				// getDimensionPixelSize returns pixels, so the value is applied in px here.
				mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(R.styleable.Titlebar_title_textSize, dp2px(18)));
			}
			if (a.hasValue(R.styleable.Titlebar_divider_color)) {
				mDivider.setBackgroundDrawable(new ColorDrawable(a.getColor(R.styleable.Titlebar_divider_color, Color.parseColor("#e7e7e7"))));
			}

			if (a.hasValue(R.styleable.Titlebar_menuTextSize)) {
				mMenuItemTextSize = a.getDimensionPixelSize(R.styleable.Titlebar_menuTextSize, -1);
			}
			if (a.hasValue(R.styleable.Titlebar_menuTextColor)) {
				mMenuItemTextColor = a.getColor(R.styleable.Titlebar_menuTextColor, ContextCompat.getColor(getContext(), R.color.plus_titlebar_menu_default_text_color));
			}
			if (a.hasValue(R.styleable.Titlebar_menuTextStyle)) {
				mMenuItemTextStyle = a.getInt(R.styleable.Titlebar_menuTextStyle, -1);
			}
			if (a.hasValue(R.styleable.Titlebar_menuSpace)) {
				mMenuSpace = a.getDimensionPixelSize(R.styleable.Titlebar_menuSpace, dp2px(16));
			}

			// Runs after the menu text size, color, style and spacing are read, because
			// inflateMenu applies those values as it creates each view.
			if (a.hasValue(R.styleable.Titlebar_menu)) {
				inflateMenu(a.getResourceId(R.styleable.Titlebar_menu, 0));
			}

			// Runs last, so the font-driven title size replaces any title_textSize applied above.
			if (a.hasValue(R.styleable.Titlebar_adjust_font) && a.getBoolean(R.styleable.Titlebar_adjust_font, false)) {
				adjustFont();
			}
			// The TypedArray is released only after every attribute has been read.
			a.recycle();
		}
	}

	/**
	 * Sets the title size from FontUtils and gives the title, content container and menu container
	 * one shared height in dp, chosen by FontUtils.getSizeForType from 40, 43, 46 or 49.
	 */
	public void adjustFont() {
		mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, FontUtils.getFontSize("base_font_size_4-2"));

		//动态设置标题、内容及菜单容器的高度
		float layoutHeightDp = FontUtils.getSizeForType(40, 43, 46, 49);
		mTitleView.getLayoutParams().height = DensityUtil.dpToPx(QyContext.getAppContext(), layoutHeightDp);
		mContentContainer.getLayoutParams().height = DensityUtil.dpToPx(QyContext.getAppContext(), layoutHeightDp);
		mMenuContainer.getLayoutParams().height = DensityUtil.dpToPx(QyContext.getAppContext(), layoutHeightDp);
	}

	/**
	 * 设置默认LogoView的缩放比例以适应巨大字号
	 */
	public void applyDefaultLogoViewScale(Context context, int scaleColor) {
		float padding = 6;
		float imageSize = 28.599998f;
		// The oval becomes the logo's background, so the circle spans the image plus the padding
		// on each side.
		ShapeDrawable mDrawable = new ShapeDrawable(new OvalShape());
		if (mDrawable.getPaint() != null) mDrawable.getPaint().setColor(scaleColor);
		mDrawable.setIntrinsicWidth(DensityUtil.dpToPx(context, imageSize));
		mDrawable.setIntrinsicHeight(DensityUtil.dpToPx(context, imageSize));

		int paddingPx = DensityUtil.dpToPx(getContext(), padding);
		// The side length is the image size plus padding on both sides; if dpToPx gives 57 for the
		// image and 12 for the padding, the logo becomes 57 + 24 = 81 px square.
		int logoViewSize = DensityUtil.dpToPx(context, imageSize) + 2 * paddingPx;
		ViewGroup.LayoutParams params = mLogoView.getLayoutParams();
		params.width = params.height = logoViewSize;
		mLogoView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
		mLogoView.setBackground(mDrawable);
	}

	/**
	 * 根据resId来解析菜单menu.xml文件，由此来更改菜单按钮
	 * 
	 * @param menuId
	 *            fromat:{@code R.menu.xxx}
	 */
	@SuppressLint("WrongConstant")
	public void inflateMenu(int menuId) {
		// Items go into the PopupMenu's Menu, which is kept so onClick can look them up by index;
		// a second call appends both more items and more views.
		Menu menu = mPopupMenu.getMenu();
		mPopupMenu.getMenuInflater().inflate(menuId, menu);
		for (int i = 0, size = menu.size(); i < size; i++) {
			MenuItem item = menu.getItem(i);
			View mi;
			// Each item gets fresh params with weight 1, so visible items share any spare width in
			// the container.
			LinearLayout.LayoutParams milp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			milp.bottomMargin = 0;
			milp.topMargin = 0;
			milp.leftMargin = 0;
			// Items with an icon become image buttons; the others become text buttons styled from
			// the menu attributes.
			if (item.getIcon() != null) {
				ImageView iv = new ImageView(getContext());
				iv.setImageDrawable(item.getIcon());
				iv.setBackgroundResource(R.drawable.item_bg);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				milp.height = LayoutParams.WRAP_CONTENT;
				milp.width = LayoutParams.WRAP_CONTENT;
				milp.rightMargin = dp2px(16);
				// The tag holds the item's position in the menu.
				iv.setTag(i);
				mi = iv;
			} else { // 简易文本
				TextView tv = new TextView(getContext());
				tv.setText(item.getTitle());
				tv.setTextColor(mMenuItemTextColor);
				// The 16dp default is set first and replaced only when a positive pixel size came
				// from XML.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
				if (mMenuItemTextSize > 0) {
					// The size read from XML is in pixels, so it is applied in px.
					tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMenuItemTextSize);
				}
				if (mMenuItemTextStyle >= 0) {
					tv.setTypeface(tv.getTypeface(), mMenuItemTextStyle);
				}
				milp.rightMargin = dp2px(16);
				mi = tv;
			}
			// Giving the view the menu item's id is what lets setMenuVisibility, setMenuIcon,
			// setMenuText and adjustMargin find it with findViewById.
			mi.setId(item.getItemId());
			mi.setOnClickListener(this);
			milp.weight = 1.0f;
			mMenuContainer.addView(mi, milp);
			// Hidden items are still added, so they keep their index in step with the menu while
			// taking no space.
			mi.setVisibility(item.isVisible() ? VISIBLE : GONE);
		}
		// Margins are computed only after every item is added, since they depend on which visible
		// view is rightmost.
		adjustMenuItemMargin();
	}

	/**
	 * Walks children from last to first, skipping any that are not VISIBLE. The rightmost visible
	 * view gets a 16dp right margin, and every other visible view gets 16dp if it is a TextView
	 * and mMenuSpace otherwise. For children icon A, icon B and text C, all visible, C gets 16dp
	 * while B and A get mMenuSpace; hiding C gives B the 16dp margin.
	 */
	private void adjustMenuItemMargin() {
		boolean setTitleMargin = false;
		for (int child=mMenuContainer.getChildCount()-1; child>=0; child--) {
			View mi = mMenuContainer.getChildAt(child);
			if (mi.getVisibility() != VISIBLE) {
				continue;
			}
			LinearLayout.LayoutParams milp = (LinearLayout.LayoutParams)mi.getLayoutParams();
			if (!setTitleMargin) {
				if ((mi instanceof TextView)) {
					milp.rightMargin = dp2px(16);
				} else {
					milp.rightMargin = dp2px(16);
				}
				setTitleMargin = true;
			} else {
				milp.rightMargin = mi instanceof TextView ? dp2px(16) : mMenuSpace;
			}
		}

	}

	/**
	 * 设置标题栏上Logo图标
	 * 
	 * @param drawable
	 */
	public void setLogo(Drawable drawable) {
		if (mLogoView != null) {
			mLogoView.setImageDrawable(drawable);
		}
	}

	/**
	 * 获取标题栏上的Logo图标
	 */
	public ImageView getLogoView() {
		return mLogoView;
	}

	/**
	 * 设置标题栏上Logo图标的点击事件
	 */
	public void setOnLogoClickListener(OnClickListener listener) {
		if (mLogoView != null) {
			mLogoView.setOnClickListener(listener);
		}
	}

	/**
	 * 点击logo finish当前Activity
	 */
	public void setHomeAsUp(boolean homeAsUp) {
		// Passing false adds nothing and leaves any listener already on the logo in place.
		if (homeAsUp && mLogoView != null) {
			mLogoView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					finishActivity();
				}
			});
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param resId
	 */
	public void setTitle(int resId) {
		mTitleView.setText(resId);
	}

	/**
	 * 获取标题栏上的title
	 */
	public TextView getTitleView() {
		return mTitleView;
	}

	/**
	 * 设置标题
	 * 
	 * @param text
	 */
	public void setTitle(CharSequence text) {
		mTitleView.setText(text);
	}

	/**
	 * 标题Title的点击事件
	 */
	public void setOnTitleClickListener(OnClickListener listener) {
		if (mTitleView != null) {
			mTitleView.setOnClickListener(listener);
		}
	}

	/**
	 * <p>
	 * 设置标题的可见性，对应{@link TextView#setVisibility(int)}
	 * </p>
	 * <p>
	 * 参数为true：对应{@link View#VISIBLE}<br>
	 * 参数为false：对应{@link View#GONE}
	 * </p>
	 */
	public void setTitleVisibility(boolean visible) {
		if (mTitleView != null) {
			mTitleView.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	/**
	 * <p>
	 * 设置Item Menu的可见性，对应{@link View#setVisibility(int)}
	 * </p>
	 * <p>
	 * 第二个参数为true：对应{@link View#VISIBLE}<br>
	 * 第二个参数为false：对应{@link View#GONE}
	 * </p>
	 */
	public void setMenuVisibility(int menuId, boolean visible) {
		// Searches only within the menu container, so only views created by inflateMenu match; an
		// unknown id is ignored and the margin pass is not re-run.
		View mi = mMenuContainer.findViewById(menuId);
		if (mi != null) {
			mi.setVisibility(visible ? VISIBLE : GONE);
			adjustMenuItemMargin();
		}
	}

	/**
	 * <p>
	 * 设置Logo的可见性，对应{@link View#setVisibility(int)}
	 * </p>
	 * <p>
	 * 参数为true：对应{@link View#VISIBLE}<br>
	 * 参数为false：对应{@link View#GONE}
	 * </p>
	 */
	public void setLogoVisibility(boolean visible) {
		if (mLogoView != null) {
			mLogoView.setVisibility(visible ? VISIBLE : GONE);
		}
	}

	/**
	 * 设置标题栏背景色
	 * 
	 * @param color
	 */
	public void setTitlebarBackground(int color) {
		setBackgroundColor(color);
	}

	/**
	 * Hides the logo and shows the content container; each call adds one more child, so repeated
	 * calls stack views in the FrameLayout rather than replacing them.
	 */
	public void setContentView(View contentView) {
		if (mLogoView != null) {
			mLogoView.setVisibility(GONE);
		}
		mContentContainer.setVisibility(VISIBLE);
		mContentContainer.addView(contentView);
	}

	public void setContentView(View contentView, FrameLayout.LayoutParams lp) {
		if (mLogoView != null) {
			mLogoView.setVisibility(GONE);
		}
		mContentContainer.setVisibility(VISIBLE);
		mContentContainer.addView(contentView, lp);
	}

	/**
	 * 设置Menu按钮点击事件
	 */
	public void setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
		mMenuItemListener = listener;
	}

	public void setMenuIcon(int menuId, int resId) {
		View miv = mMenuContainer.findViewById(menuId);
		// Only icon items are changed; text items are TextViews and unknown ids give null, so both
		// are ignored.
		if (miv instanceof ImageView) {
			((ImageView) miv).setImageResource(resId);
		}
	}
	/**
	 * Turns an icon item into a 44dp square with no horizontal margins. The cast holds because
	 * inflateMenu gave every menu view LinearLayout params, and setLayoutParams makes the new size
	 * take effect.
	 */
	public void setMenuIconVip(int menuId, Bitmap bitmap) {
		if(bitmap == null)
			return;
		View miv = mMenuContainer.findViewById(menuId);
		if (miv instanceof ImageView) {
			ImageView imageView = (ImageView) miv;
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)imageView.getLayoutParams();
			layoutParams.height = dp2px(44);
			layoutParams.width = dp2px(44);
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = 0;
			imageView.setLayoutParams(layoutParams);
			((ImageView) miv).setImageBitmap(bitmap);
		}
	}

	public void setMenuIcon(int menuId, Drawable drawable) {
		if(drawable == null)
			return;
		View miv = mMenuContainer.findViewById(menuId);
		if (miv instanceof ImageView) {
			((ImageView) miv).setImageDrawable(drawable);
		}
	}

	public void setMenuText(int menuId, int resId) {
		View miv = mMenuContainer.findViewById(menuId);
		// This and the text setters below act only on text items; icon items and unknown ids are
		// ignored.
		if (miv != null && miv instanceof TextView) {
			((TextView) miv).setText(resId);
		}
	}

	public void setMenuText(int menuId, String text) {
		View miv = mMenuContainer.findViewById(menuId);
		if (miv != null && miv instanceof TextView) {
			((TextView) miv).setText(text);
		}
	}

	public void setMenuTextSize(int menuId, int unit, float size) {
		View miv = mMenuContainer.findViewById(menuId);
		if (miv != null && miv instanceof TextView) {
			((TextView) miv).setTextSize(unit, size);
		}
	}
	
	public void setMenuTextColor(int menuId, int color) {
		View miv = mMenuContainer.findViewById(menuId);
		if (miv != null && miv instanceof TextView) {
			((TextView) miv).setTextColor(color);
		}
	}
	
	public void setMenuTextStyle(int menuId, int style) {
		// A negative style is ignored, the same rule that treats -1 in mMenuItemTextStyle as
		// unset.
		if(style < 0) return;
		View miv = mMenuContainer.findViewById(menuId);
		if (miv != null && miv instanceof TextView) {
			((TextView) miv).setTypeface(((TextView) miv).getTypeface(), style);
		}
	}
	/**
	 * Sets the left margin of an icon item and clears the right margin of the view just before it,
	 * so the gap between them becomes exactly leftMargin. For an unknown id, indexOfChild gives -1
	 * and no neighbour is touched; for a text item only the neighbour's right margin is cleared.
	 */
	public void adjustMargin(int menuId, int leftMargin) {
		View miv = mMenuContainer.findViewById(menuId);
		if (miv instanceof  ImageView) {
			LinearLayout.LayoutParams milp = (LinearLayout.LayoutParams)((ImageView) miv).getLayoutParams();
			if (milp != null) {
				milp.leftMargin = leftMargin;
			}
		}

		int index = mMenuContainer.indexOfChild(miv);
		if (index > 0) {
			View mi = mMenuContainer.getChildAt(index - 1);
			if (mi != null) {
				LinearLayout.LayoutParams milp = (LinearLayout.LayoutParams)(mi.getLayoutParams());
				if (milp != null) {
					milp.rightMargin = 0;
				}
			}
		}
	}

	public LinearLayout getmMenuContainer() {
		return mMenuContainer;
	}

	@Override
	public void onClick(View v) {
		// Finds the tapped view's position among the menu container's children and passes the menu
		// item at that same position, which relies on inflateMenu adding one child per item in
		// menu order; with no listener set the tap is ignored.
		Menu menu = mPopupMenu.getMenu();
		for (int i = 0, size = mMenuContainer.getChildCount(); i < size; i++) {
			if (mMenuContainer.getChildAt(i) == v) {
				if (mMenuItemListener != null) {
					mMenuItemListener.onMenuItemClick(menu.getItem(i));
					return;
				}
			}
		}
	}

	private void finishActivity() {
		// Only finishes when the view's context is itself an Activity; a wrapping context such as
		// a ContextThemeWrapper is not unwrapped, so then the tap does nothing.
		if (getContext() instanceof Activity) {
			((Activity) getContext()).finish();
		}
	}

	/**
	 * Runs init with no attributes, so default styling applies and the logo gets no click
	 * listener.
	 */
	public Titlebar(Context context) {
		super(context);
		init(context, null);
	}

	public Titlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public Titlebar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * The four-argument RelativeLayout constructor exists only from API 21, hence the annotation.
	 */
	@TargetApi(21)
	public Titlebar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}

}
