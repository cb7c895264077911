/*
 * Exposes UI operations to web pages under the plugin name UI. The plugin methods read their
 * arguments from the PluginCall data, act on the hosting activity, on the QYWebviewCorePanel
 * passed to the constructor, or on global helpers, and then settle the call either directly or
 * from a later callback. Work that touches views is posted to the main looper or run through
 * runOnUiThread, and several of those methods resolve before that work has run. showMenu turns a
 * JSON menus array into right-side title-bar items and keeps the call in pendingCall, so a later
 * click can resolve it with the chosen menu index; handleOnDestroy drops that reference. Container
 * features apply only when the activity is a QYWebContainer or CommonWebView.
 */
package com.iqiyi.webview.plugins;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.iqiyi.webcontainer.commonwebview.CommonWebView;
import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.interactive.QYWebContainer;
import com.iqiyi.webcontainer.utils.CommonWebViewHelper;
import com.iqiyi.webcontainer.view.QYWebWndClassImpleAll;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.JSCallback;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;
import com.iqiyi.webview.webcore.utils.ColorParseResult;
import com.iqiyi.webview.webcore.utils.WebColorUtil;
import com.iqiyi.webview.webcore.utils.WebIconUtil;
import com.iqiyi.webview.widget.WebNavigation;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.qyui.component.QYScaleImageView;

import app.calendar.EventText;
import com.velreren.video.child.R;
import app.screen.DensityUtil;
import app.util9.ScreenUtils;
import app.webdownload.StringCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.widget.QiyiDraweeView;
import org.velreren.context.font.FontSizeTextView;
import org.velreren.context.font.FontUtils;
import org.velreren.video.module.api.qypage.IQYPageApi;
import org.velreren.video.module.v2.ModuleManager;

/**
 * UI操作相关插件
 * <p>
 * 提供UI展示、交互处理等功能
 */
@WebViewPlugin(name = "UI")
public class UIPlugin extends Plugin {

    /**
     * Panel injected at construction. Most methods null-check it, and when it is null they skip
     * the panel work but still resolve the call.
     */
    private final QYWebviewCorePanel webviewPanel;

    public UIPlugin(QYWebviewCorePanel panel) {
        super();
        this.webviewPanel = panel;
    }

    /**
     * Hands the raw call data to the panel as long-press arguments, then registers a callback on
     * the panel. The call stays open until the panel invokes that callback, and it is resolved
     * with whatever JSObject the panel passes in.
     */
    @PluginMethod
    public void setLongPressedStyle(final PluginCall call) {
        webviewPanel.setLongPressedEventArguments(call.getData());
        webviewPanel.setJSCallBack(new JSCallback() {
            @Override
            public boolean handle(JSObject webData, boolean isCallJs) {
                call.resolve(webData);
                return true;
            }
        });
    }

    @PluginMethod
    public void closeStoreAlertDialog(PluginCall call) {
        // The call is resolved even when there is no panel, so the page cannot tell whether a
        // dialog was dismissed.
        if (webviewPanel != null) {
            webviewPanel.dissmissDialog();
        }
        call.resolve();
    }

    @PluginMethod
    public void disableGesture(PluginCall call) {
        if (webviewPanel != null) {
            // optBoolean falls back to false when the key is missing, so an empty payload
            // re-enables gestures rather than leaving them unchanged.
            boolean disable = call.getData().optBoolean("disable");
            webviewPanel.setDisableGesture(disable);
        }
        call.resolve();
    }

    @PluginMethod
    public void getFontType(PluginCall call) {
        // Reports the enum ordinal, so the value depends on the declaration order of the font size
        // type's constants; reordering them changes what pages receive.
        if (FontUtils.getFontSizeType() != null) {
            JSObject ret = new JSObject();
            ret.put("fontType", FontUtils.getFontSizeType().ordinal());
            call.resolve(ret);
        } else {
            call.reject("获取字体失败");
        }
    }

    @PluginMethod
    public void getNavigationBarStatus(PluginCall call) {
        // Rejects with an empty message unless a panel exists and the activity is a
        // QYWebContainer.
        if (webviewPanel == null || !(getActivity() instanceof QYWebContainer)) {
            call.reject("");
        } else {
            JSObject obj = new JSObject();
            WebNavigation navigation = ((QYWebContainer) getActivity()).getNavigation();
            // A missing navigation bar counts as hidden, as does one that is INVISIBLE or GONE;
            // only VISIBLE yields hidden 0.
            if (navigation == null || navigation.getVisibility() != View.VISIBLE) {
                obj.put("hidden", 1);
            } else {
                obj.put("hidden", 0);
            }
            call.resolve(obj);
        }
    }

    @PluginMethod
    public void getScreenSize(PluginCall call) {
        // Prefers the activity and falls back to the plugin context, rejecting only when neither
        // is available.
        Context ctx = getActivity();
        if (ctx == null) {
            ctx = getContext();
        }
        if (ctx == null) {
            call.reject("context is null");
            return;
        }

        Point point = new Point();
        ScreenUtils.getScreenSize(ctx, point);

        JSObject ret = new JSObject();
        // Both sizes are converted from pixels to dp with the same context before being returned.
        ret.put("width", DensityUtil.pxToDp(ctx, point.x));
        ret.put("height", DensityUtil.pxToDp(ctx, point.y));
        call.resolve(ret);
    }

    @PluginMethod
    public void getStatusBarHeight(PluginCall call) {
        Activity activity = getActivity();
        if (activity == null) {
            call.reject("activity is null");
            return;
        }

        JSObject ret = new JSObject();
        // The status bar height is measured in pixels on the activity and returned in dp.
        ret.put("height", DensityUtil.pxToDp(activity, DensityUtil.getStatusBarHeight(activity)));
        call.resolve(ret);
    }

    @PluginMethod
    public void getTitleBarStyle(PluginCall call) {
        if (getActivity() instanceof QYWebContainer) {
            // collectStyleObject is read on the main thread, so the call resolves asynchronously
            // from the posted runnable.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    call.resolve(((QYWebContainer) getActivity()).collectStyleObject());
                }
            });
        } else {
            call.reject("容器不支持");
        }
    }

    @PluginMethod
    public void getTopChannelHeight(PluginCall call) {
        Activity activity = getActivity();
        if (activity == null) {
            call.reject("activity is null");
            return;
        }

        // When the qypage module is unavailable the height stays 0 and the call resolves with 0
        // instead of rejecting.
        IQYPageApi pageApi = ModuleManager.getModule("qypage", IQYPageApi.class);
        int topChannelHeight = 0;
        if (pageApi != null) {
            topChannelHeight = pageApi.getTopMenuHeight(activity);
        }
        JSObject ret = new JSObject();
        ret.put("height", DensityUtil.pxToDp(activity, topChannelHeight));
        call.resolve(ret);
    }

    @Override
    public void handleOnDestroy() {
        super.handleOnDestroy();
        // Clearing the stored menu call makes resolveMenuClick a no-op for clicks that arrive
        // after destruction.
        pendingCall = null;
    }

    @PluginMethod
    public void hideBottomButton(PluginCall call) {
        // Delegates to the shared DelegateUtil instance and resolves without checking any result.
        DelegateUtil.getInstance().hideBottomBtn(true);
        call.resolve();
    }

    @PluginMethod
    public void hideLoading(PluginCall call) {
        // The hide request is posted to the main looper and the call resolves before it runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (webviewPanel != null) {
                    webviewPanel.requestHideLoadingFromH5();
                }
            }
        });
        call.resolve();
    }

    @PluginMethod
    public void hideMenu(PluginCall call) {
        // On the UI thread, hides the right menu and clears the fullscreen flag, but only inside a
        // QYWebContainer.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity instanceof QYWebContainer) {
                    QYWebContainer wnd = (QYWebContainer) activity;
                    WebNavigation nav = wnd.getNavigation();
                    if (nav != null) {
                        nav.showRightMenu(false);
                    }
                    wnd.setFullscreenFlag(false);
                }
            }
        });
        call.resolve();
    }


    /**
     * Only a CommonWebView activity is configured; the call is resolved later, when the activity
     * invokes the back callback. mode is read with optInt, so 0 or a missing key gives
     * setFinishOnBack(false) and any other number, such as 1, gives true.
     */
    @PluginMethod
    public void setGoBackListener(final PluginCall call) {
        if (getActivity() instanceof CommonWebView) {
            ((CommonWebView) getActivity()).setFinishOnBack((call.getData().optInt("mode")) != 0);

            ((CommonWebView) getActivity()).setBackCallback(new JSCallback() {
                @Override
                public boolean handle(JSObject data, boolean ifTrue) {
                    call.resolve();
                    return false;
                }
            });
        }
    }

    @PluginMethod
    public void showLoading(PluginCall call) {
        // Same pattern as hideLoading: the loading view is shown from a posted runnable and the
        // call resolves first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (webviewPanel != null) {
                    webviewPanel.showLoadingView();
                }
            }
        });
        call.resolve();
    }

    /** 当前菜单点击的回调，点击后 resolve */
    private PluginCall pendingCall;

    /**
     * Three checks must pass before anything changes: the activity is a QYWebContainer, its window
     * delegate is QYWebWndClassImpleAll, and the menu is not suppressed. Each failure rejects.
     * After that the menu is marked as showing, the items are built on the UI thread, and the call
     * resolves at once. The same call object is also kept for resolveMenuClick.
     */
    @PluginMethod
    public void showMenu(final PluginCall call) {
        Activity activity = getActivity();
        QYWebContainer container = (activity instanceof QYWebContainer) ? (QYWebContainer) activity : null;
        if (container == null) {
            call.reject("容器不支持");
            return;
        }
        if (!(container.wndDelegate instanceof QYWebWndClassImpleAll)) {
            call.reject("容器不支持");
            return;
        }
        QYWebWndClassImpleAll wnd = (QYWebWndClassImpleAll) container.wndDelegate;
        if (wnd.isMenuSuppressed()) {
            call.reject("本地定制，不支持修改");
            return;
        }
        wnd.setMenuShowing(true); // 标记菜单已展示

        QYWebContainer webContainer = container; // 捕获到 final
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webContainer.getNavigation() != null) {
                    webContainer.getNavigation().showRightMenu(true);
                }
                // share defaults to true. When the page sets it to false, no share item is added
                // and the fullscreen flag is cleared.
                boolean showShareMark = call.getData().optBoolean("share", true);
                if (!showShareMark) {
                    webContainer.setFullscreenFlag(false);
                }

                List<EventText> menuConfList = new ArrayList();
                try {
                    // The share item always goes first and uses value5 "share", so clicking it
                    // reports menuIndex "share" rather than a number.
                    if (showShareMark) {
                        //分享
                        EventText menuItem = new EventText();
                        menuItem.value5 = "share";
                        menuItem.value4 = "ACTION_SHARE";
                        menuItem.value2 = "分享";
                        menuConfList.add(menuItem);
                    }
                    // getJSONArray throws when menus is missing or is not an array. The catch
                    // keeps the items built so far, so share true with no menus still yields a
                    // single share item.
                    JSONArray menu = call.getData().getJSONArray("menus");
                    for (int i = 0; i < menu.length(); i++) {
                        JSONObject menuItemObj = menu.optJSONObject(i);
                        EventText menuItem = new EventText();
                        // menuIndex is the item's position in the page's menus array as a string,
                        // not its position in the displayed list. With share enabled, the second
                        // entry of menus still reports "1".
                        menuItem.value5 = i + "";
                        menuItem.value4 = "ACTION_LINK";
                        menuItem.value1 = menuItemObj.optString("icon");
                        menuItem.value6 = menuItemObj.optString("vector_icon");
                        menuItem.value2 = menuItemObj.optString("text");
                        menuItem.value3 = menuItemObj.optString("link");

                        menuConfList.add(menuItem);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With share false and no menus entries nothing is added, and pendingCall keeps
                // its previous value.
                if (menuConfList.size() > 0) {
                    pendingCall = call; // 保存 call，点击后 resolve
                    // Exactly one item is shown directly in the title bar as an icon or text. Two
                    // or more, for example share plus one link, become popup rows behind the
                    // window's more icon.
                    if (menuConfList.size() == 1) {
                        addRightMenuItems(webContainer, wnd, new View[]{createSingleMenuView(webContainer, menuConfList.get(0))});
                    } else {
                        addRightMenuItems(webContainer, wnd, createMenuViews(webContainer, wnd, menuConfList));
                    }
                }
            }
        });

        call.resolve();
    }

    @PluginMethod
    public void updateTitleBarStyle(PluginCall call) {
        // A QYWebContainer applies the whole payload through applyStyleFromJs. Any other host only
        // applies bodyBackgroundColor and originTextColor to the panel. The call resolves before
        // the posted work runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (getActivity() instanceof QYWebContainer) {
                    ((QYWebContainer) getActivity()).applyStyleFromJs(call.getData());
                    return;
                }
                if (webviewPanel != null && call.getData() != null) {
                    // optString gives an empty string for a missing key, and each color is applied
                    // only when its parse result is valid, so absent or unparsable colors leave
                    // the current style alone.
                    ColorParseResult bodyBackgroundColor = WebColorUtil.parseColor(call.getData().optString("bodyBackgroundColor"));
                    if (bodyBackgroundColor.isValid()) {
                        webviewPanel.updateBackgroundMainThread(bodyBackgroundColor.getColor());
                    }
                    ColorParseResult originTextColor = WebColorUtil.parseColor(call.getData().optString("originTextColor"));
                    if (originTextColor.isValid()) {
                        webviewPanel.updateHeadTextColorMainThread(originTextColor.getColor());
                    }
                }
            }
        });
        call.resolve();
    }


    @PluginMethod
    public void showSoftInput(PluginCall call) {
        if (webviewPanel != null) {
            // Requests the soft keyboard for the bridge's WebView with SHOW_IMPLICIT, and only
            // when a panel is present.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(getBridge().getWebView(), InputMethodManager.SHOW_IMPLICIT);
        }
        call.resolve();
    }


    @PluginMethod
    public void updateDownloadStyle(PluginCall call) {

        // Caches appName under its url in StringCache.cache when both are non-empty; otherwise
        // nothing is stored, but the call still resolves.
        String appName = call.getData().optString("appName");
        String url = call.getData().optString("url");
        if(!StringUtils.isEmpty(appName) && !StringUtils.isEmpty(url)){
            StringCache.cache.put(url,appName);
        }

        call.resolve();
    }

    /**
     * The fullscreen flag is cleared even when there are no views to add. Views go to the
     * navigation bar together with the window's more icon.
     */
    private void addRightMenuItems(QYWebContainer container, QYWebWndClassImpleAll wnd, View[] menuArray) {
        container.setFullscreenFlag(false);
        if (menuArray != null && menuArray.length > 0) {
            WebNavigation nav = container.getNavigation();
            if (nav != null) {
                nav.addRightMoreMenuItem(menuArray, wnd.getMoreIcon());
            }
        }
    }

    /** 单个菜单时：分享用原生图标，其他用图标或文字 */
    private View createSingleMenuView(QYWebContainer container, EventText eventText) {
        // Text and icon tint come from the configured title-bar icon color. When
        // getTitleBarIconColor returns 100, the theme text color is used instead.
        if (container == null) return null;

        int themeTextColor = getTitleBarIconColor(container);
        if (themeTextColor == 100) {
            themeTextColor = WebColorUtil.getThemeTextColor(container);
        }
        // The share item always uses the bundled share icon. A click first resolves the pending
        // call with "share" and then asks the panel to share with the source "titlebar".
        if ("ACTION_SHARE".equals(eventText.value4)) {
            QYScaleImageView shareImageView = new QYScaleImageView(container);
            shareImageView.setColorFilter(themeTextColor);
            shareImageView.setImageResource(R.drawable.shareIcon);
            shareImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resolveMenuClick(eventText.value5);
                    if (container.getPanel() != null) {
                        container.getPanel().shareToThirdParty("titlebar");
                    }
                }
            });
            return shareImageView;
        }

        // 有 icon 或矢量图标时使用图片
        if (StringUtils.isNotEmpty(eventText.value1) || StringUtils.isNotEmpty(eventText.value6)) {
            QiyiDraweeView imageView = new QiyiDraweeView(container);
            imageView.setColorFilter(themeTextColor);
            if(StringUtils.isNotEmpty(eventText.value6)){
                int vectorResIdWithName = WebIconUtil.getVectorResIdWithName(container,eventText.value6);
                if(vectorResIdWithName > 0){
                    imageView.setImageResource(vectorResIdWithName);
                }
            }else{
                imageView.setImageURI(eventText.value1);
            }
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
            if (hierarchy != null) {
                hierarchy.setPlaceholderImage(new ColorDrawable(Color.parseColor("#DCDCDC")));
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every click resolves the pending call before acting. This route string opens
                    // the online service activity with a fixed help URL and returns without
                    // loading the link.
                    resolveMenuClick(eventText.value5);
                    if(eventText.value3.equals("iqiyi://router/online_service_new")){
                        CommonWebViewHelper.getInstance().explicitInvokeCommonOnLineServiceActivityWithParams(
                                container,
                                "ONLINE_SERVICE_URL",
                                "https://help.example/m/?entry=app-help");
                        return;
                    }
                    // Any other non-empty link is loaded in the container's panel with
                    // loadUrlWithOutFilter.
                    if (StringUtils.isNotEmpty(eventText.value3) && container.getPanel() != null) {
                        // 加载菜单链接
                        container.getPanel().loadUrlWithOutFilter(eventText.value3);
                    }
                }
            });
            return imageView;
        } else {
            // 无图标时使用文字展示
            String title = eventText.value2;
            // Text labels are cut to their first four characters, so "Feedback" shows as "Feed",
            // and an empty text gives an empty label.
            if (StringUtils.isEmpty(title)) {
                title = "";
            } else if (title.length() > 4) {
                title = title.substring(0, 4);
            }

            FontSizeTextView textView = new FontSizeTextView(container);
            textView.setText(title);
            textView.setTextColor(themeTextColor);
            // The font size is resolved through FontSizeTextView by key, not set as a fixed size.
            textView.setFontSizeByKey("base_font_size_3-1");
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same click handling as the icon branch: resolve, then either open the online
                    // service route or load the link.
                    resolveMenuClick(eventText.value5);
                    if(eventText.value3.equals("iqiyi://router/online_service_new")){
                        CommonWebViewHelper.getInstance().explicitInvokeCommonOnLineServiceActivityWithParams(
                                container,
                                "ONLINE_SERVICE_URL",
                                "https://help.example/m/?entry=app-help");
                        return;
                    }
                    if (StringUtils.isNotEmpty(eventText.value3) && container.getPanel() != null) {
                        container.getPanel().loadUrlWithOutFilter(eventText.value3);
                    }
                }
            });
            return textView;
        }
    }

    /** 获取标题栏图标/文字配置色，未配置时返回 100 用主题色 */
    private int getTitleBarIconColor(QYWebContainer container) {
        // The container's own configuration is used first when it is a CommonWebViewConfiguration;
        // otherwise the panel's configuration is used. 100 is returned only when neither exists.
        CommonWebViewConfiguration conf = null;
        if (container != null && container.getConf() instanceof CommonWebViewConfiguration) {
            conf = (CommonWebViewConfiguration) container.getConf();
        }
        if (conf == null && container != null && container.getPanel() != null) {
            conf = container.getPanel().getWebViewConfiguration();
        }
        return conf != null ? conf.mTitleBarIconColor : 100;
    }

    /**
     * Inflates one row per item in list order, so a share row comes first when present, and every
     * label is drawn in fake bold. It returns null when the container is null.
     */
    private View[] createMenuViews(QYWebContainer container, QYWebWndClassImpleAll wnd, List<EventText> navMenuList) {
        if (container == null) {
            return null;
        }
        View[] ret = new View[navMenuList.size()];
        int i = 0;
        for (EventText item : navMenuList) {
            View itemView = LayoutInflater.from(container).inflate(R.layout.menuItem, null);
            RelativeLayout itemLayout = itemView.findViewById(R.id.menuItemLayout);
            final QiyiDraweeView menuIcon = itemView.findViewById(R.id.menuItemIcon);
            TextView menuText = itemView.findViewById(R.id.menuItemText);
            menuText.setText(item.value2);
            menuText.getPaint().setFakeBoldText(true);

            // The share row uses a fixed bundled icon and, like the link rows, dismisses the popup
            // after resolving and acting.
            if ("ACTION_SHARE".equals(item.value4)) {
                menuIcon.setImageResource(R.drawable.icon_share);
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resolveMenuClick(item.value5);
                        //进行分享
                        if (container.getPanel() != null) {
                            container.getPanel().shareToThirdParty("titlebar");
                        }
                        wnd.dismissMorePopup();
                    }

                });
            } else {
                final String link = item.value3;
                // Icon order: a preset icon matched by the menu text, then a named vector
                // resource, then the network URL, and otherwise the icon view is hidden. A text
                // matching a preset wins even if the page also sent an icon URL.
                int iconRes = wnd.getMenuIconRes(item.value2);
                if (iconRes != -1) { // 按菜单文字匹配预制图标
                    menuIcon.setImageResource(iconRes);
                } else if(StringUtils.isNotEmpty(item.value6)){ // 使用本地矢量图标
                    int vectorResIdWithName = WebIconUtil.getVectorResIdWithName(container, item.value6);
                    if (vectorResIdWithName > 0) {
                        menuIcon.setImageResource(vectorResIdWithName);
                    }
                }else if (!StringUtils.isEmpty(item.value1)) {
                    // 使用传入的网络图标
                    menuIcon.setImageURI(Uri.parse(item.value1));
                } else {
                    menuIcon.setVisibility(View.GONE);
                }
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        resolveMenuClick(item.value5);
                        if (StringUtils.isNotEmpty(link) && container.getPanel() != null) {
                            container.getPanel().loadUrlWithOutFilter(link);
                        }
                        // The popup is dismissed after the pending call is resolved and the link
                        // is loaded.
                        wnd.dismissMorePopup();
                    }
                });
            }

            ret[i++] = itemView;
        }
        return ret;
    }

    /** 用户点击时调用，resolve( {result:1,data:{menuIndex} } ) */
    private void resolveMenuClick(String menuIndex) {
        // The stored call is not cleared here, so every click resolves the same call again with
        // that click's menuIndex.
        if (pendingCall != null) {
            JSObject ret = new JSObject();
            JSObject menuData = new JSObject();
            menuData.put("menuIndex", menuIndex);
            ret.put("result", 1);
            ret.put("data", menuData);
            pendingCall.resolve(ret);
        }
    }
}
