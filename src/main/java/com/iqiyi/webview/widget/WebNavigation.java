/*
 * Title bar for a web page, built in code as a 40 dp FrameLayout. It holds four layers: a left
 * area with back and close icons and an extension slot, a title, a hidden bottom divider, and a
 * right menu created when needed. Colours and whether the back button shows come from the shared
 * web-core delegate. The title can move between being centred in the frame and sitting in the left
 * area. setTitleText, setShouldHideTitle and the title lock together decide whether page titles
 * are shown. Right-menu items go either straight into the bar or, when there are several, into a
 * popup whose content setMoreItemPopWindow must set up first.
 */
package com.iqiyi.webview.widget;

import com.velreren.video.child.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.iqiyi.webview.WebBridge;
import com.iqiyi.webview.webcore.deletate.QYWebCoreDelegateUtil;

import logging.Logger2;

import app.cupid.DisplayScaler;




public class WebNavigation extends FrameLayout implements IWebWidget {
    public static final int TITLE_ALIGN_CENTER = 0;
    public static final int TITLE_ALIGN_LEFT = 1;

    /**
     * The left area leaves a 50 dp margin on its right so its content stops short of the right
     * menu.
     */
    private static final int LEFT_EXTEND_SPACING_DP = 12;
    private static final int LEFT_AREA_END_SAFE_MARGIN_DP = 50;

    public static final String TAG = "WebNavigation";

    public WebBridge mBridge;

    /**
     * Holds only TITLE_ALIGN_LEFT or TITLE_ALIGN_CENTER, because setTitleAlign turns any other
     * value into centre.
     */
    private int mTitleAlign = TITLE_ALIGN_CENTER;

    /**
     * When true, WebNavigationListener does not replace the title with titles reported by the
     * page.
     */
    private boolean mShouldLockTitle;
    protected RelativeLayout mRightMenuLayout;
    /**
     * When true, setTitleText is ignored and the title is kept empty.
     */
    private boolean mShouldHideTitle;
    protected LinearLayout mRightMoreMenuItemParent;
    protected AppCompatImageView mFinishButton;
    protected AppCompatImageView mCloseButton;
    protected TextView mTitleLabel;
    protected TextView mBottomLine;
    protected LinearLayout mLeftAreaLayout;
    protected LinearLayout mLeftExtendContainer;

    public WebNavigation(Context context) {
        super(context);
    }

    @Override
    public View init(WebBridge webBridge) {
        mBridge = webBridge;

        // Builds the whole bar on each call and returns this view; it is meant to be called once
        // per bridge.
        return buildContent(getContext());
    }

    public View buildContent(Context context) {
        Logger2.log(TAG, "buildContent(): " + this);
        setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayScaler.dpToPx(context, 40)));
        // Frame child order ends up as left area, title, bottom line, then right menu if needed.
        // Later children draw on top, and the title-alignment logic depends on this order.
        setBackgroundColor(QYWebCoreDelegateUtil.getInstance().getQYWebCoreDelegate().getThemeBackgroundColor(context));

        int colorThemeText = QYWebCoreDelegateUtil.getInstance().getQYWebCoreDelegate().getThemeTextColor(context);

        int iconSize = DisplayScaler.dpToPx(context, 22);
        int spacing = DisplayScaler.dpToPx(context, LEFT_EXTEND_SPACING_DP);

        mLeftAreaLayout = new LinearLayout(context);
        mLeftAreaLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLeftAreaLayout.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams leftLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        leftLayoutParams.rightMargin = DisplayScaler.dpToPx(context, LEFT_AREA_END_SAFE_MARGIN_DP);
        addView(mLeftAreaLayout, leftLayoutParams);

        mFinishButton = createNavigationIcon(context);
        mFinishButton.setImageResource(R.drawable.backIcon);
        // The tint colour is also stored as the view tag, the same way setImageViewColorFilter
        // does, so code that reads the tag can find the current tint.
        mFinishButton.setTag(colorThemeText);
        mFinishButton.setColorFilter(colorThemeText);
        LinearLayout.LayoutParams backButtonLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        backButtonLayoutParams.leftMargin = DisplayScaler.dpToPx(context, LEFT_EXTEND_SPACING_DP);
        backButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mLeftAreaLayout.addView(mFinishButton, backButtonLayoutParams);
        // The back button is added first and then hidden if the delegate disables it, so it keeps
        // its place in the left area.
        if (QYWebCoreDelegateUtil.getInstance().getQYWebCoreDelegate().disableBackBtn(context)) {
            showBackButton(false);
        }

        mCloseButton = createNavigationIcon(context);
        mCloseButton.setImageResource(R.drawable.closeIcon);
        mCloseButton.setTag(colorThemeText);
        mCloseButton.setColorFilter(colorThemeText);
        // The close button starts hidden, and it joins the left area only when the close button
        // does not belong on the right.
        mCloseButton.setVisibility(GONE);

        if (!isCloseButtonOnRight()) {
            LinearLayout.LayoutParams closeButtonLayoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            closeButtonLayoutParams.leftMargin = spacing;
            closeButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
            mLeftAreaLayout.addView(mCloseButton, closeButtonLayoutParams);
        }

        mLeftExtendContainer = new LinearLayout(context);
        mLeftExtendContainer.setOrientation(LinearLayout.HORIZONTAL);
        mLeftExtendContainer.setGravity(Gravity.CENTER_VERTICAL);
        // Zero width with weight 1 makes the extension slot fill whatever the icons leave in the
        // left area while the title is centred.
        LinearLayout.LayoutParams leftExtendLayoutParams = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f);
        leftExtendLayoutParams.leftMargin = spacing;
        leftExtendLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        mLeftAreaLayout.addView(mLeftExtendContainer, leftExtendLayoutParams);

        mTitleLabel = createNavigationTitle(context);
        mTitleLabel.setSingleLine();
        mTitleLabel.setGravity(Gravity.CENTER);
        mTitleLabel.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        mTitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mTitleLabel.setTextColor(QYWebCoreDelegateUtil.getInstance().getQYWebCoreDelegate().getThemeTextColor(context));

        // This is the centred title: 215 dp wide with 96 px side margins, which are raw pixels and
        // not dp. The same values are used again in applyTitleAlignment when the title returns to
        // the centre.
        LayoutParams titleLabelLayoutParams = new LayoutParams(
                DisplayScaler.dpToPx(context, 215), DisplayScaler.dpToPx(context, -1));
        titleLabelLayoutParams.gravity = Gravity.CENTER;
        titleLabelLayoutParams.setMargins(96, 0, 96, 0);
        addView(mTitleLabel, titleLabelLayoutParams);

        mBottomLine = new TextView(context);
        // A 1 px divider at the bottom edge that stays hidden until showBottomLine(true).
        mBottomLine.setHeight(1);
        mBottomLine.setBackgroundColor(Color.parseColor("#E6E7EA"));
        mBottomLine.setVisibility(GONE);
        addView(mBottomLine);
        LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.gravity = Gravity.BOTTOM;
        mBottomLine.setLayoutParams(lineParams);

        if (isCloseButtonOnRight()) {
            initRightMenuLayout();
        }

        return this;
    }

    protected AppCompatImageView createNavigationIcon(Context context) {
        return new AppCompatImageView(context);
    }

    protected TextView createNavigationTitle(Context context) {
        return new TextView(context);
    }

    public ImageView getFinishButton() {
        return mFinishButton;
    }

    public ImageView getCloseButton() {
        return mCloseButton;
    }

    public TextView getTitleTextView() {
        return mTitleLabel;
    }

    public int getTitleAlign() {
        return mTitleAlign;
    }

    public TextView getBottomLine() {
        return mBottomLine;
    }

    public void setTitleText(String titleText) {
        if (!mShouldHideTitle) {
            if (mTitleLabel != null) {
                mTitleLabel.setText(titleText);
            }
        }
    }

    public void setBottomLineColor(int color) {
        if (mBottomLine != null) {
            mBottomLine.setBackgroundColor(color);
        }
    }

    /**
     * Any value other than TITLE_ALIGN_LEFT becomes centre; for example, 5 is stored as
     * TITLE_ALIGN_CENTER. The title is then moved at once.
     */
    public void setTitleAlign(int titleAlign) {
        if (titleAlign != TITLE_ALIGN_LEFT) {
            titleAlign = TITLE_ALIGN_CENTER;
        }
        mTitleAlign = titleAlign;
        applyTitleAlignment();
    }

    public void setShouldLockTitle(boolean shouldLockTitle) {
        mShouldLockTitle = shouldLockTitle;
    }

    public boolean getShouldLockTitle() {
        return mShouldLockTitle;
    }

    public void setTitleColor(int color) {
        if (mTitleLabel != null) {
            mTitleLabel.setTextColor(color);
        }
    }

    public void setTitleTextSize(int unit, float size) {
        if (mTitleLabel != null) {
            mTitleLabel.setTextSize(unit, size);
        }
    }

    /**
     * Returns an empty string rather than null when the title view does not exist yet.
     */
    public String getTitleText() {
        String title = "";
        if (mTitleLabel != null) {
            title = mTitleLabel.getText().toString();
        }
        return title;
    }

    public void setTitleTextTypeface(Typeface tf) {
        if (mTitleLabel != null) {
            mTitleLabel.setTypeface(tf);
        }
    }

    /**
     * Inflates the popup menu content and keeps its item container. This must run before
     * addRightMoreMenuItem is given more than one item, because those items are added to that
     * container.
     */
    public void setMoreItemPopWindow(PopupWindow overflowMenuWindow) {
        View menuItems = LayoutInflater.from(getContext()).inflate(R.layout.web_more_menu, null);
        mRightMoreMenuItemParent = (LinearLayout) menuItems.findViewById(R.id.moreMenuItems);
        overflowMenuWindow.setContentView(menuItems);
    }

    public void setRightMenuBackground(Drawable background) {
        if (mRightMoreMenuItemParent != null) {
            mRightMoreMenuItemParent.setBackgroundDrawable(background);
        }
    }

    /**
     * Creates the right menu container on first use, then shows or removes it from layout.
     */
    public void showRightMenu(boolean show) {
        if (mRightMenuLayout == null) {
            mRightMenuLayout = initRightMenuLayout();
        }
        mRightMenuLayout.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Created at most once. It is added to the frame aligned vertically centred at the end edge,
     * on top of the earlier children.
     */
    public RelativeLayout initRightMenuLayout() {
        if (mRightMenuLayout == null) {
            mRightMenuLayout = new RelativeLayout(getContext());
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
            mRightMenuLayout.setLayoutParams(params);
            addView(mRightMenuLayout);
        }
        return mRightMenuLayout;
    }

    public void clearRightMenu() {
        if (mRightMenuLayout != null) {
            mRightMenuLayout.removeAllViews();
        }
    }

    /**
     * Replaces the whole right menu with the single view. An ImageView is made a 22 dp square with
     * a 12 dp right margin, and any other view keeps its own layout params.
     */
    public void showRightMenuIcon(View v) {
        if (mRightMenuLayout == null) {
            mRightMenuLayout = initRightMenuLayout();
        }
        mRightMenuLayout.removeAllViews();

        if (v instanceof ImageView) {
            int iconSize = DisplayScaler.dpToPx(getContext(), 22);
            ((ImageView) v).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            RelativeLayout.LayoutParams moreBtnRl = new RelativeLayout.LayoutParams(iconSize, iconSize);
            moreBtnRl.rightMargin = DisplayScaler.dpToPx(getContext(), 12);
            v.setLayoutParams(moreBtnRl);
        }
        mRightMenuLayout.addView(v);
    }

    /**
     * Uses the right menu container without creating it, so showRightMenu or initRightMenuLayout
     * must have run first. A null or empty array changes nothing.
     */
    public void addRightMoreMenuItem(View[] items, ImageView menuIcon) {
        if (items == null || items.length <= 0) {
            return;
        }
        mRightMenuLayout.removeAllViews();
        // With one item it goes straight into the bar: a 22 dp square if it is an ImageView,
        // otherwise wrap content, with a 6 dp right margin.
        if (items.length == 1) {
            RelativeLayout.LayoutParams layoutParams;
            if (items[0] instanceof ImageView) {
                int iconSize = DisplayScaler.dpToPx(getContext(), 22);
                layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
            } else {
                layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.rightMargin = DisplayScaler.dpToPx(getContext(), 6);
            mRightMenuLayout.addView(items[0], layoutParams);
            return;
        }
        // With two or more items, for example three, only menuIcon goes into the bar, and all
        // three items are moved into the popup container after it is cleared.
        int iconSize = DisplayScaler.dpToPx(getContext(), 22);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(iconSize, iconSize);
        params.rightMargin = DisplayScaler.dpToPx(getContext(), 3);
        mRightMenuLayout.addView(menuIcon, params);
        mRightMoreMenuItemParent.removeAllViews();
        for (View v : items
        ) {
            mRightMoreMenuItemParent.addView(v);
        }
    }

    public int getRightMenuChildCount() {
        if (mRightMenuLayout == null) {
            mRightMenuLayout = initRightMenuLayout();
        }

        return mRightMenuLayout.getChildCount();
    }

    /**
     * Returns 0 until the right menu has been through a layout pass, because getHeight reports
     * laid-out size.
     */
    public int getRightMenuHeight() {
        if (mRightMenuLayout == null) {
            mRightMenuLayout = initRightMenuLayout();
        }
        return mRightMenuLayout.getHeight();
    }

    public void showBackButton(boolean shown) {
        if (mFinishButton != null) {
            mFinishButton.setVisibility(shown ? VISIBLE : GONE);
        }
    }

    public void showCloseButton(boolean show) {
        if (mCloseButton != null) {
            mCloseButton.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void showBottomLine(boolean show) {
        if (mBottomLine != null) {
            mBottomLine.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public LinearLayout getLeftExtendContainer() {
        return mLeftExtendContainer;
    }

    /**
     * Hiding also clears any title already shown, and later setTitleText calls are ignored until
     * this is set back to false.
     */
    public void setShouldHideTitle(boolean shouldHideTitle) {
        mShouldHideTitle = shouldHideTitle;
        if (mShouldHideTitle && mTitleLabel != null) {
            mTitleLabel.setText("");
        }
    }

    public void setImageViewColorFilter(ImageView view, int color) {
        if (view != null) {
            view.setTag(color);
            view.setColorFilter(color);
        }
    }

    /**
     * Subclasses can return true to keep the close button out of the left area and create the
     * right menu during buildContent.
     */
    protected boolean isCloseButtonOnRight() {
        return false;
    }

    /**
     * Does nothing until buildContent has created the title and left area, so setTitleAlign can be
     * called early without effect.
     */
    private void applyTitleAlignment() {
        if (mTitleLabel == null || mLeftAreaLayout == null) {
            return;
        }

        if (mTitleAlign == TITLE_ALIGN_LEFT) {
            // The title is removed from its current parent first, because a view can have only one
            // parent and addView would otherwise fail.
            if (mTitleLabel.getParent() != mLeftAreaLayout) {
                if (mTitleLabel.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mTitleLabel.getParent()).removeView(mTitleLabel);
                }
                // Placing the title just before the extension slot gives the order back, close,
                // title, extension. It is appended at the end if the slot is missing.
                int insertIndex = mLeftAreaLayout.indexOfChild(mLeftExtendContainer);
                if (insertIndex < 0) {
                    insertIndex = mLeftAreaLayout.getChildCount();
                }
                // With left alignment the title takes the flexible weight, and the extension slot
                // shrinks to its content.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                params.leftMargin = DisplayScaler.dpToPx(getContext(), LEFT_EXTEND_SPACING_DP);
                params.gravity = Gravity.CENTER_VERTICAL;
                mLeftAreaLayout.addView(mTitleLabel, insertIndex, params);
            }
            mTitleLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
            setLeftExtendFlexible(false);
        } else {
            if (mTitleLabel.getParent() != this) {
                if (mTitleLabel.getParent() instanceof ViewGroup) {
                    ((ViewGroup) mTitleLabel.getParent()).removeView(mTitleLabel);
                }
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        DisplayScaler.dpToPx(getContext(), 215), DisplayScaler.dpToPx(getContext(), -1));
                params.gravity = Gravity.CENTER;
                params.setMargins(96, 0, 96, 0);
                // Putting the title back at the bottom line's index restores the frame order, so
                // the divider still draws above it.
                int insertIndex = indexOfChild(mBottomLine);
                if (insertIndex < 0) {
                    insertIndex = getChildCount();
                }
                addView(mTitleLabel, insertIndex, params);
            }
            mTitleLabel.setGravity(Gravity.CENTER);
            setLeftExtendFlexible(true);
        }
    }

    /**
     * Switches the extension slot between taking up the free width (0 width, weight 1) and
     * wrapping its content (weight 0). It returns silently if the slot has no LinearLayout params
     * yet.
     */
    protected void setLeftExtendFlexible(boolean flexible) {
        if (mLeftExtendContainer == null) {
            return;
        }
        ViewGroup.LayoutParams params = mLeftExtendContainer.getLayoutParams();
        if (!(params instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) params;
        if (flexible) {
            linearLayoutParams.width = 0;
            linearLayoutParams.weight = 1f;
        } else {
            linearLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            linearLayoutParams.weight = 0f;
        }
        mLeftExtendContainer.setLayoutParams(linearLayoutParams);
    }
}
