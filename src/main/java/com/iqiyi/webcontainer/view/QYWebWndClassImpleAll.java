/*
 * Manages the right side of a web container's title bar: a share icon, a "more" icon that toggles
 * a popup, and menu items that a page requests through the SHOW_MENU and HIDE_MENU bridge actions.
 * onContainerReady caches the container, its navigation and its panel, builds the right layout,
 * the share button and the popup, and then registers the two bridge callbacks; onFinish
 * unregisters them. A SHOW_MENU payload is parsed into EventText items. A single item becomes one
 * title-bar view through createMenuItemView, several become popup rows through buildMenuViews, and
 * both go through addMenuItems. Item clicks report their index through the callback saved from
 * that request, and menuShowing, guarded by a static lock, stops onProgressChanged from putting
 * the share icon back over a page menu.
 */
package com.iqiyi.webcontainer.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jsbridge.JsBridgeState;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.interactive.QYWebContainerConf;
import com.iqiyi.webcontainer.interactive.QYWebCustomNav;
import com.iqiyi.webcontainer.interactive.WebContainerPlugin;
import com.iqiyi.webcontainer.utils.CommonWebViewHelper;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerAgent;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerBundle;
import com.iqiyi.webcontainer.webview.QYWebviewCoreCallback;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.container.R;
import com.iqiyi.webview.webcore.utils.WebColorUtil;
import com.iqiyi.webview.webcore.utils.WebIconUtil;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.qyui.component.QYScaleImageView;

import app.calendar.EventText;

import java.util.ArrayList;
import java.util.List;



import webview.util.WebViewHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.context.font.FontSizeTextView;

import app.cupid.DisplayScaler;

import logging.Logger2;



public class QYWebWndClassImpleAll extends WebContainerPlugin
{
    /**
     * Bridge callback saved from the last SHOW_MENU request that produced items;
     * triggerMenuItemCallback reports clicks through it, and onPageStarted and onFinish clear it
     * so clicks are not reported to an earlier page's request.
     */
    private QYWebviewCoreCallback menuCallback;
    /**
     * Both action names carry the bridge prefix, and the same strings are used to register in
     * registerMenuCallbacks and to unregister in onFinish.
     */
    public  static final String HIDE_MENU_ACTION = JsBridgeState.getBridgePrefix() + "HIDE_MENU";
    public  static final String SHOW_MENU_ACTION = JsBridgeState.getBridgePrefix() + "SHOW_MENU";
    /**
     * Set to true when a SHOW_MENU request is accepted; while it is true, onProgressChanged does
     * not call updateShareIcon. It is read and written under menuLock.
     */
    protected boolean  menuShowing;
    /**
     * When true, SHOW_MENU requests are ignored and onPageStarted leaves the right menu in place.
     */
    private boolean menuSuppressed = false;
    /**
     * Static, so every instance of this plugin shares one lock.
     */
    private static final Object menuLock = new Object();

    public boolean isMenuSuppressed() {
        return menuSuppressed;
    }

    private QYWebviewCoreBridgerAgent.Callback hideMenuCallback;
    private QYWebviewCoreBridgerAgent.Callback showMenuCallback;
    @Override
    public void onCreate(QYWebContainer container, QYWebContainerConf conf, QYWebviewCoreBridgerBundle bundle) {
        super.onCreate(container, conf, bundle);
    }

    /**
     * Set in onContainerReady; most methods return early or skip their work while it is null.
     */
    public QYWebContainer container2;
    private ImageView shareIcon;
    private ImageView moreIcon;

    private QYWebCustomNav customNav;

    private QYWebviewCorePanel webPanel;

    private RelativeLayout rightMenuLayout;

    private PopupWindow moreMenuPopup;

    public ImageView getMoreIcon() {
        return moreIcon;
    }

    public RelativeLayout getRightMenuLayout() {
        return rightMenuLayout;
    }

    public ImageView getShareIcon() {
        return shareIcon;
    }

    /**
     * Shows the share icon only when a container and a navigation exist and the container's
     * fullscreen flag is set. The panel is fetched lazily if it was not cached.
     */
    public void updateShareIcon() {

        if (this.container2 == null) {
            return;

        }

        // addMenuItems and the HIDE_MENU handler clear the fullscreen flag, so this check keeps
        // the share icon from replacing page-supplied items.
        if ((this.customNav == null) || (!this.container2.isFullscreenFlag())) {
            return;
        }
        if(webPanel == null)
        {
            this.webPanel = this.container2.getPanel();
        }
        CommonWebViewConfiguration config = null;
        if(webPanel != null)
        {
            config = webPanel.getWebViewConfiguration();
        }
        // For example, mIsCommercial == 1 with non-empty negative-feedback data shows the "more"
        // drawable in the share slot; any other case, including a missing config, shows the share
        // drawable.
        if ((config != null) && (config.mIsCommercial == 1) && (!StringUtils.isEmpty(config.mNegativeFeedBackData)))
        {
            this.shareIcon.setImageResource(R.drawable.titleBarMore);
        } else {
            this.shareIcon.setImageResource(R.drawable.titleBarShare);
        }

        this.customNav.showRightMenuIcon(this.shareIcon);
        this.customNav.onQycShareButtonShown(this.shareIcon);
    }


    @Override
    public void onContainerReady(QYWebContainer container)
    {
        Logger2.debug("QYWebWndClassImpleAll", new Object[] { "container  ", container, ", getNavigationBar  ", container.getNavigation() });
        // These fields must be set first: initShareButton and initMoreMenu build their views with
        // container2 as the context, and initMoreMenu creates the popup only when customNav is
        // present.
        this.container2 = container;
        this.customNav  = container.getNavigation();

        webPanel = this.container2.getPanel();
        super.onNavReady(this.container2.getNavigation());

        initRightMenu(this.container2.getNavigation());
        initShareButton();
        initMoreMenu();

        // Registered last, so a SHOW_MENU request that arrives finds the icons and the popup
        // already built.
        registerMenuCallbacks();

    }
    private static final String TAG = "QYWebWndClassImpleAll";

    @Override
    public void onFinish() {
        super.onFinish();
        // Removes the same callback objects that registerMenuCallbacks stored; the null checks
        // cover finishing before onContainerReady has run.
        if(showMenuCallback != null)
            QYWebviewCoreBridgerAgent.shareIntance().unregisterSingle(SHOW_MENU_ACTION, showMenuCallback);

        if(hideMenuCallback != null)
            QYWebviewCoreBridgerAgent.shareIntance().unregisterSingle(HIDE_MENU_ACTION, hideMenuCallback);

        menuCallback = null;
    }

    @Override
    public void onPageStarted(QYWebviewCorePanel webviewCorePanel, WebView webView, String url, Bitmap favicon)
    {
        super.onPageStarted(webviewCorePanel, webView, url, favicon);

        // When the panel has a share popup and the host is a QYWebContainer, the fullscreen flag
        // is set back to true, which lets updateShareIcon show the share icon for the new page.
        if(webviewCorePanel.getSharePopWindow() != null)
            if(webviewCorePanel.mHostActivity instanceof QYWebContainer){
                ((QYWebContainer) webviewCorePanel.mHostActivity).setFullscreenFlag(true);
            }


        // Page-supplied menu items are cleared at the start of each page load unless the menu is
        // suppressed.
        if (!isMenuSuppressed()) {
            if(customNav != null)
                customNav.clearRightMenu();
        }
        menuCallback = null;
    }

    /**
     * Rounds to the nearest pixel: 3dp at density 2.75 gives 8.25 + 0.5 = 8.75, which truncates to
     * 8. With no display metrics the density is taken as 0, so the result is 0.
     */
    public int dpToPx(float dp) {
        DisplayMetrics displayMetrics = resolveDisplayMetrics(this.container2);
        float density = displayMetrics == null ? 0.0F : displayMetrics.density;
        return (int)(dp * density + 0.5F);
    }

    /**
     * Falls back to the system resources when the context has none; returns null only when no
     * context is given.
     */
    private DisplayMetrics resolveDisplayMetrics(Context context) {
        if (context == null) return null;
        Resources resources = context.getResources();
        if (resources == null) {
            resources = Resources.getSystem();
        }
        return resources == null ? null : resources.getDisplayMetrics();
    }
    /**
     * Clearing the fullscreen flag first stops updateShareIcon from overwriting the added items.
     * Items are passed to the navigation together with the more icon; a null or empty array adds
     * nothing.
     */
    public void addMenuItems(Activity activity, View[] items)

    {
        if(activity instanceof QYWebContainer)
            ((QYWebContainer) activity).setFullscreenFlag(false);

        if ((items != null) && (items.length > 0) && (this.customNav != null)) {
            this.customNav.addRightMoreMenuItem(items, this.moreIcon);
        }

    }

    // 100 means no icon color was configured
    private int getTitleBarIconColor() {
        // Prefers the container's own configuration and falls back to the panel's; the first one
        // found supplies mTitleBarIconColor.
        CommonWebViewConfiguration config = null;
        if (this.container2 != null && (this.container2.getConf() instanceof CommonWebViewConfiguration)) {
            config = (CommonWebViewConfiguration)container2.getConf();
        }
        if(config == null)
        {
            if(webPanel != null)
               config = webPanel.getWebViewConfiguration();
        }
        int color = 100;
        if(config != null)
            color = config.mTitleBarIconColor;
        return color;
    }

    private void initRightMenu(QYWebCustomNav navigation) {

        if(this.container2 != null && this.customNav != null)
        {
            // The layout is created only when both the container and the navigation exist;
            // otherwise rightMenuLayout stays null.
            rightMenuLayout = this.customNav.initRightMenuLayout();
        }
    }

    private void initMoreMenu() {
        // Built with container2 as the context, so this must run after onContainerReady has set
        // it.
        moreIcon = new QYScaleImageView(container2);

        int textColor = WebColorUtil.getThemeTextColor(container2);
        moreIcon.setColorFilter(textColor);
        moreIcon.setImageResource(R.drawable.titleBarMore);
        moreIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // The icon is a 22dp square with 3dp of right padding.
        int size = DisplayScaler.dipToPx(container2, 22.0F);
        RelativeLayout.LayoutParams moreIconLp = new RelativeLayout.LayoutParams(size, size);

        moreIcon.setPadding(0, 0, dpToPx(3.0F), 0);
        moreIcon.setLayoutParams(moreIconLp);
        if(this.customNav != null)
        {
            // -2 is WRAP_CONTENT for both sides. Focusable, outside-touchable and a transparent
            // background together let a tap outside the popup close it.
            moreMenuPopup = new PopupWindow(-2, -2);
            moreMenuPopup.setFocusable(true);
            moreMenuPopup.setOutsideTouchable(true);
            moreMenuPopup.setBackgroundDrawable(new ColorDrawable(0));
            moreMenuPopup.setAnimationStyle(R.style.right_more_menu_anim);
            // Each tap toggles the popup: it is dismissed if it is showing and otherwise dropped
            // down below the more icon.
            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    if (QYWebWndClassImpleAll.this.moreMenuPopup.isShowing())
                    {
                        QYWebWndClassImpleAll.this.moreMenuPopup.dismiss();
                    } else{
                        QYWebWndClassImpleAll.this.moreMenuPopup.showAsDropDown(QYWebWndClassImpleAll.this.moreIcon);
                    }
                }
            });
            customNav.setMoreItemPopWindow(moreMenuPopup);

        }
    }

    private void initShareButton() {
        int iconColor =  WebColorUtil.getThemeTextColor(container2);
        shareIcon = new QYScaleImageView(container2);

        shareIcon.setImageResource(R.drawable.titleBarShare);
        // The theme colour is stored as the view's tag as well as being applied as a colour
        // filter.
        shareIcon.setTag(Integer.valueOf(iconColor));
        shareIcon.setColorFilter(iconColor);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Logger2.info(TAG, "onclick");

                // The navigation is notified before sharing starts; the share itself is skipped
                // when there is no container.
                if(customNav != null){
                    QYWebWndClassImpleAll.this.customNav.onQycShareButtonClicked();
                }
                if(QYWebWndClassImpleAll.this.container2 == null)
                {
                    return;
                }
                WebViewHelper.shareWebPage(QYWebWndClassImpleAll.this.container2.getPanel(), "titlebar");
            }
        });
    }

    public void dismissMorePopup() {
        if ((this.moreMenuPopup != null) && (this.moreMenuPopup.isShowing()))
            this.moreMenuPopup.dismiss();
    }

    /**
     * Builds one row per event in list order from the menuItem layout; returns null when there is
     * no container.
     */
    private View[] buildMenuViews(List<EventText> events) {
        if(container2 == null)
            return null;

        View[] itemViews = new View[events.size()];
        int index = 0;
        View curItem;
        RelativeLayout  itemLayout;
        QiyiDraweeView itemIcon;
        TextView itemText;
        for(final EventText menu : events) {

            curItem  = LayoutInflater.from(container2).inflate(R.layout.menuItem, null);
            itemLayout = curItem.findViewById(R.id.itemLayout);
            itemIcon = curItem.findViewById(R.id.itemIcon);
            itemText = curItem.findViewById(R.id.itemText);
            itemText.setText(menu.value2);
            itemText.getPaint().setFakeBoldText(true);
            // A share row opens third-party sharing, and any other row loads its link; both kinds
            // report their index and then close the popup.
            if(ACTION_SHARE.equals(menu.value4)){
                itemIcon.setImageResource(R.drawable.menuShare);
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        triggerMenuItemCallback(menu.value5);
                        if(container2 != null && container2.getPanel() != null)
                            container2.getPanel().shareToThirdParty("titlebar");
                        dismissMorePopup();
                    }
                });
            }
            else{
                // The link is captured for the listener; when it is empty, a click only reports
                // the index and closes the popup.
                final String link = menu.value3;
                // Icons are chosen in this order: a fixed icon matched by title, then a named
                // vector icon (used only when its id is positive), then an image URL from value1.
                // If none applies, the icon view is hidden.
                int resIcon = getMenuIconRes(menu.value2);
                if(resIcon != -1){
                    itemIcon.setImageResource(resIcon);
                }
                else if(StringUtils.isNotEmpty(menu.value6)){
                    int resId = WebIconUtil.getVectorResIdWithName(container2, menu.value6);
                    if(resId > 0)
                        itemIcon.setImageResource(resId);
                }
                else {
                    if(!StringUtils.isEmpty(menu.value1)){
                        itemIcon.setImageURI(Uri.parse(menu.value1));
                    }
                    else{
                        itemIcon.setVisibility(View.GONE);
                    }
                }
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       triggerMenuItemCallback(menu.value5);

                       if(StringUtils.isNotEmpty(link)){
                           if(QYWebWndClassImpleAll.this.container2 != null && QYWebWndClassImpleAll.this.container2.getPanel()!= null)
                                QYWebWndClassImpleAll.this.container2.getPanel().loadUrlWithOutFilter(link);
                       }
                       dismissMorePopup();
                    }
                });

            }

            // Rows keep the order of the input list.
            itemViews[index++] = curItem;
        }
        return itemViews;
    }

    /**
     * Maps three fixed Chinese titles to bundled drawables and returns -1 for any other title,
     * including null.
     */
    public int getMenuIconRes(String title){
        if("获奖记录".equals(title)){
            return R.drawable.menuPrizeRecord;
        }
        else if("修改信息".equals(title)){
            return R.drawable.menuEditInfo;
        }
        else if("联系客服".equals(title)){
            return R.drawable.menuCustomerService;
        }
        return -1;
    }

    private static  final String ACTION_SHARE = "ACTION_SHARE";

    private static final String ACTION_LINK = "ACTION_LINK";

    /**
     * Sends {"result":1,"data":{"menuIndex":…}} to the saved callback. The index is "share" for
     * the share item or the item's position in the page's menus array; nothing is sent when no
     * callback was saved.
     */
    private void triggerMenuItemCallback(String menuIndex){
        if(menuCallback != null){
            JSONObject jsonObject = new JSONObject();
            JSONObject data = new JSONObject();

            try {
                data.put("menuIndex",menuIndex);
                jsonObject.put("result", 1);
                jsonObject.put("data",data);
            } catch (JSONException e) {
                Logger2.error(TAG,"triggerMenuItemClickCallback error",e);
            }
            menuCallback.invoke(jsonObject,true);
        }
    }

    /**
     * Builds a single title-bar view: a share icon for the share action, an image view when an
     * icon URL or vector name is present, and otherwise a text label.
     */
    private View createMenuItemView(final EventText item) {
        if (this.container2 == null) return null;
        int color = getTitleBarIconColor();
        // 100 falls back to the theme text colour.
        if (color == 100) {
            color = WebColorUtil.getThemeTextColor(this.container2);
        }

        if(ACTION_SHARE.equals(item.value4))
        {
            QYScaleImageView moreMenuItem = new QYScaleImageView(this.container2);
            moreMenuItem.setColorFilter(color);
            moreMenuItem.setImageResource(R.drawable.titleBarShare);
            moreMenuItem.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v) {

                    triggerMenuItemCallback(item.value5);
                    if(container2 != null && container2.getPanel() != null){
                            container2.getPanel().shareToThirdParty("titlebar");
                    }
                }
            });
            return moreMenuItem;
        }
        else if(StringUtils.isNotEmpty(item.value1) || StringUtils.isNotEmpty(item.value6)) {
            QiyiDraweeView tempView = new QiyiDraweeView(container2);
            tempView.setColorFilter(color);
            // A vector icon name takes precedence over the URL in value1.
            if(StringUtils.isNotEmpty(item.value6)){
                int resId = WebIconUtil.getVectorResIdWithName(container2, item.value6);
                if(resId > 0)
                    tempView.setImageResource(resId);
            }
            else {
                tempView.setImageURI(item.value1);
            }
            tempView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            GenericDraweeHierarchy hierarchy = tempView.getHierarchy();
            // A grey placeholder is shown while the image loads.
            if(hierarchy != null) hierarchy.setPlaceholderImage(new ColorDrawable(Color.parseColor("#DCDCDC")));

            tempView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    triggerMenuItemCallback(item.value5);
                    // This route opens the online-service activity instead of loading the link,
                    // and the return keeps the link from also being loaded.
                    if(item.value3.equals("iqiyi://router/online_service_new")){
                        CommonWebViewHelper.getInstance().explicitInvokeCommonOnLineServiceActivityWithParams(container2,"ONLINE_SERVICE_URL", "https://help.example/m/?entry=app-help");
                         return;
                     }
                    if(StringUtils.isNotEmpty(item.value3)){
                        if(container2.getPanel() != null)
                            container2.getPanel().loadUrlWithOutFilter(item.value3);
                    }
                }
            });
            return tempView;
        }
        else{
            // The label is cut to four characters, so "ABCDEFG" shows as "ABCD", and a null or
            // empty title shows as empty text.
            String cutStr =  item.value2;
            if(StringUtils.isEmpty(cutStr))
                cutStr = "";
            else{
                if(cutStr.length() > 4)
                     cutStr = cutStr.substring(0,4);
            }
            FontSizeTextView rightMenuView = new FontSizeTextView(container2);
            rightMenuView.setText(cutStr);
            rightMenuView.setTextColor(color);
            rightMenuView.setFontSizeByKey("base_font_size_3-1");
            rightMenuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    triggerMenuItemCallback(item.value5);
                    if(item.value3.equals("iqiyi://router/online_service_new")){
                        CommonWebViewHelper.getInstance().explicitInvokeCommonOnLineServiceActivityWithParams(container2,"ONLINE_SERVICE_URL", "https://help.example/m/?entry=app-help");
                        return;
                    }
                    if(StringUtils.isNotEmpty(item.value3)){
                        if(container2 != null && container2.getPanel() != null)
                           container2.getPanel().loadUrlWithOutFilter(item.value3);
                    }
                }
            });
            return rightMenuView;
        }
    }

    /**
     * Writes under menuLock so that onProgressChanged reads a consistent flag.
     */
    public void setMenuShowing(boolean menuShowing) {
        synchronized (menuLock) {
            this.menuShowing = menuShowing;
        }
        return;
    }

    /**
     * Both callbacks ignore actions that come from any activity other than this plugin's context,
     * and their UI changes are posted with runOnUiThread.
     */
    public void registerMenuCallbacks()
    {
        hideMenuCallback = new QYWebviewCoreBridgerAgent.Callback() {
            public void invoke(final Activity ctx, final QYWebviewCorePanel panel, JSONObject json, QYWebviewCoreCallback callback)
            {
                if (ctx != QYWebWndClassImpleAll.this.getContext())return;
                ctx.runOnUiThread(new Runnable()
                {


                    public void run()
                    {
                        // Hides the whole right menu and clears the fullscreen flag, so
                        // updateShareIcon does not bring the share icon back.
                        if(QYWebWndClassImpleAll.this.customNav != null){
                            QYWebWndClassImpleAll.this.customNav.showRightMenu(false);
                            Logger2.debug(QYWebWndClassImpleAll.TAG, JsBridgeState.getBridgePrefix() + "HIDE_MENU");
                            if(ctx instanceof QYWebContainer)
                                ((QYWebContainer) ctx).setFullscreenFlag(false);
                        }
                    }
                });
            }
        };
        QYWebviewCoreBridgerAgent.shareIntance().register(HIDE_MENU_ACTION, hideMenuCallback);
        showMenuCallback = new QYWebviewCoreBridgerAgent.Callback() {
            public void invoke(final Activity ctx, final QYWebviewCorePanel panel, final JSONObject json, final QYWebviewCoreCallback callback) {
                // menuShowing is set before the UI work is posted, so a progress update that lands
                // in between does not put the share icon up.
                if (ctx != QYWebWndClassImpleAll.this.getContext() || QYWebWndClassImpleAll.this.isMenuSuppressed()) return;
                synchronized (menuLock) {
                    Logger2.debug(TAG, JsBridgeState.getBridgePrefix() + "SHOW_MENU will begin 。。。。。");
                    menuShowing = true;
                }

                ctx.runOnUiThread(new Runnable() {

                    public void run() {
                        Logger2.debug(TAG, JsBridgeState.getBridgePrefix() + "SHOW_MENU  begin");
                           if(customNav != null) {
                               customNav.showRightMenu(true);
                           }
                               boolean hasShare = true;
                               // With a null payload the menu is shown but nothing is added.
                               if (json != null) {
                                   // "share" defaults to true; false also clears the fullscreen
                                   // flag.
                                   hasShare = json.optBoolean("share", true);
                                   if(!hasShare)
                                   {
                                       if(ctx instanceof QYWebContainer)
                                           ((QYWebContainer) ctx).setFullscreenFlag(false);
                                   }
                                   List<EventText> rightMenuList = new ArrayList<>();
                                   try {
                                       // A missing "menus" array throws here before the share item
                                       // is added, which leaves the list empty: nothing is added
                                       // and the callback is not saved.
                                       JSONArray menusArray = json.getJSONArray("menus");
                                       //if json.share== true, add the share menu item
                                       if (hasShare) {
                                           EventText shareItem = new EventText();
                                           shareItem.value5 = "share";
                                           shareItem.value4 = ACTION_SHARE;
                                           shareItem.value2 = "分享";
                                           rightMenuList.add(shareItem);
                                       }

                                       // For example, share=true with two menus gives
                                       // [share("share"), item "0", item "1"], three entries that
                                       // become popup rows. share=false with one menu gives a
                                       // single title-bar view.
                                       for(int i = 0; i < menusArray.length(); i++)
                                       {
                                           JSONObject jo = menusArray.optJSONObject(i);
                                           EventText item = new EventText();
                                           item.value5 = String.valueOf(i);
                                           item.value4 = ACTION_LINK;
                                           // optString returns "" for missing keys, so these
                                           // fields end up empty rather than null.
                                           item.value1 = jo.optString("icon");
                                           item.value6 = jo.optString("vector_icon");
                                           item.value2 = jo.optString("text");
                                           item.value3 = jo.optString("link");
                                           rightMenuList.add(item);
                                       }

                                   } catch (JSONException e) {
                                       e.printStackTrace();
                                   }
                                   if (rightMenuList.size() > 0) {
                                       // The callback is saved only when there is something to
                                       // show.
                                       menuCallback = callback;
                                       if (rightMenuList.size() == 1) {
                                           View child = createMenuItemView(rightMenuList.get(0));
                                           addMenuItems(ctx, new View[]{child});
                                           if(QYWebWndClassImpleAll.this.customNav!= null){
                                               Logger2.debug(TAG, "mTitleBarRightView child count", QYWebWndClassImpleAll.this.customNav.getRightMenuChildCount());
                                               Logger2.debug(TAG, "mTitleBarRightView height", QYWebWndClassImpleAll.this.customNav.getRightMenuHeight());
                                           }
                                       } else {
                                           View[] views = buildMenuViews(rightMenuList);
                                           addMenuItems(ctx, views);
                                       }
                                   }
                               }
                    }
                });
            }
        };
        QYWebviewCoreBridgerAgent.shareIntance().register(SHOW_MENU_ACTION, showMenuCallback);
    }

    @Override
    public synchronized void onProgressChanged(QYWebContainer webContainer, int newProgress) {
        super.onProgressChanged(webContainer, newProgress);

        // Pages configured to hide the share button skip the share-icon update entirely.
        if((webContainer != null) &&
            (webContainer.getPanel() != null) &&
            (webContainer.getPanel().getWebViewConfiguration() != null) &&
            (webContainer.getPanel().getWebViewConfiguration().mHideShareBtn))
        {
            return;
        }

        synchronized (menuLock) {
            // Fires only for progress of 89 to 100 and only when no page menu is showing.
            if ((newProgress > 88) && (!this.menuShowing))
                updateShareIcon();
        }
    }

    @Override
    public void onIconChanged(Drawable icon)
    {
        // The icon drawable becomes the background of the right menu.
        if(this.customNav != null)
            this.customNav.setRightMenuBackground(icon);
    }

}
