/*
 * Builds and drives a share panel dialog. show stores the ShareBean, the display mode and the
 * activity, then hands control to a SharePresenter built around this window; the rest of the flow
 * runs through the listener methods this class implements. onShareFinish lazily inflates the
 * layout, builds the Dialog and fills the platform list. isShareVisible shows the dialog and
 * starts listening for window changes, while onShareError and the dismiss listener remove those
 * listeners and report the stored dismiss reason. Mode 0 uses a wrapping grid; modes 1 to 3 use
 * horizontal rows, and mode 3 adds poster, lyric, highlight and gift cards.
 */
package com.velreren.share.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.velreren.baselib.utils.CollectionUtils2;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.share.bean.ShareItem;

import com.velreren.video.child.R;
import app.share3.ShareBizHelper;
import app.share3.ShareResIds;
import app.share3.ShareResIds2;

import shareadapter.ItemSpacingDecoration;
import shareadapter.ShareItemAdapter;
import shareadapter.ShareRowAdapter;

import animation.BounceAnimator;

import sharedialog.ShareDialogHelper;

import app.theme6.DarkModeUtil;
import app.theme6.ShareDialogListener;

import app.brivolio.BrivoLioUtils;
import app.screen.DensityUtil;
import app.screen.ScreenUtil;
import app.settings4.AppConfig;
import shareparams.ShareChannelParams;
import app.share7.ShareUtils;
import passport.util.ExceptionLogger;

import devicefeature.DeviceFeatureChecker;

import screen.ScreenChangeListener;
import screen.ScreenUtils;
import screen.WindowUtils;

import share.ShareActionListener;
import share.ShareHandler;

import share2.ShareDeliver;
import share2.ShareQualityDeliver;

import share3.SharePresenter;

import share4.ShareDataManager;

import sharelog.ShareLogger;

import logging.DebugLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.velreren.android.corejar.deliver.PingbackSimplified;
import org.velreren.android.corejar.deliver.share.CustomizedSharedItem;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.android.corejar.deliver.share.ShareModuleData;
import org.velreren.base.WindowChangeDispatcher;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.basecore.widget.VerticalPullDownLayoutView;
import org.velreren.video.module.player.exbean.HalfPlayActionData;

/**
 * 分享面板
 */

public class SnsSharePopWindow implements ShareActionListener, View.OnClickListener, ShareDialogListener {
    /**
     * Package-private so DonateCallback can read it; set in show and used as the context for every
     * view and helper call.
     */
    Activity activity;
    private Dialog dialog;
    private View rootView;
    private View contentView;
    private View bottomPanel;
    private View secondaryPanel;
    private View mainPanel;

    private TextView titleView;
    private TextView subTitleView;

    private RecyclerView recyclerView;
    /**
     * One list object shared by reference with adapter in mode 0 or with firstRowAdapter
     * otherwise; refreshItems clears and refills it in place, so each adapter only needs a refresh
     * afterwards.
     */
    private ArrayList<ShareItem> items;
    /**
     * Created only in mode 1 by initPanelLists and null in every other mode, which is why
     * refreshItems null-checks it before clearing.
     */
    private ArrayList<ShareItem> extraItems; //转多一个的二级菜单
    private ArrayList<String> highlightPlatforms;
    /**
     * Created only in mode 2; refreshItems refills it from the bean's second-row items.
     */
    private ArrayList<CustomizedSharedItem> secondRowItems;
    private ShareItemAdapter adapter;
    private ShareItemAdapter firstRowAdapter;
    private ShareItemAdapter extraAdapter;
    private ShareRowAdapter secondRowAdapter;

    private VerticalPullDownLayoutView pullDownLayout;
    /**
     * -1 means the pull-down layout's own threshold has not been captured yet; see
     * adjustPullDownHeight.
     */
    private int baseThreshold = -1;

    private FrameLayout innerImageContainer;
    private ImageView innerImageView;
    private FrameLayout rewardContainer;
    private Button rewardButton;

    private TextView cancelButton;
    private ImageView anonymousSwitch;

    private String rewardUrl;
    private String hdUrl;

    /**
     * Copied from the bean in show; createDialog branches on it once, 0 for the grid and 1, 2 or 3
     * for the row layouts.
     */
    private int mode = 0;
    ShareBean shareBean;
    private ShareHandler presenter;
    /**
     * Stays -1 until dismissDialog stores a reason; the dismiss listener passes whatever value is
     * held here to presenter.shareWithCode.
     */
    private int dismissReason = -1;
    private boolean isTablet = false;

    /**
     * Only created by initFlexboxList, so it is null outside mode 0; the dismiss listener
     * null-checks it.
     */
    private BounceAnimator pingbackHelper;

    /**
     * 添加一些自定义项
     *
     * @param originalItems 原始项目List
     * @param customItems   自定义项目
     */
    private void addCustomItems(ArrayList<ShareItem> originalItems, List<String> customItems) {
        // A "report" name always goes into extraItems, whatever list was passed, and sends a
        // pingback with t 21 each time; "share_collect" goes into originalItems. fillExtraItems
        // passes extraItems for both, so on that path both end up in the second row. Unknown names
        // are skipped, and a repeated name adds a repeated item.
        for (String customItem : customItems) {
            switch (customItem) {
                case "report": // 举报
                    extraItems.add(new ShareItem("report", R.string.share_report, R.drawable.ic_report, false));
                    PingbackSimplified.obtain()
                            .setBlock("share_report")
                            .setT("21")
                            .send();
                    break;
                case "share_collect": // 收藏
                    boolean hasCollect = false;
                    Bundle resultBundle = shareBean.getDialogBundle();
                    if (resultBundle != null) {
                        // Bundle.getInt returns 0 for a missing key, so only an explicit 1
                        // switches the label and icon to the collected state.
                        hasCollect = 1 == resultBundle.getInt("share_has_collect");
                    }
                    ShareItem shareItem = new ShareItem(
                            "share_collect",
                            hasCollect ? R.string.share_collected : R.string.share_collect,
                            hasCollect ? R.drawable.ic_collected : R.drawable.ic_collect,
                            false
                    );
                    originalItems.add(shareItem);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Derives the gap between five fixed 50dp item cells. The width left after 4dp of padding, the
     * five cells and, when ShareUtils.needExtraItemSpace says so, another 22dp, is split into six
     * equal parts.
     */
    private int calcColumnWidth(int parentWidth) {
        parentWidth -= DensityUtil.dpToPx(activity, 4);

        int shareItemWidth = DensityUtil.dpToPx(activity, 50);
        int numOfColumn = 5;
        int spaceWidth = shareItemWidth * numOfColumn;
        if (ShareUtils.needExtraItemSpace(shareBean, activity)) {
            spaceWidth += DensityUtil.dpToPx(activity, 22);
        }

        // Example with 1dp mapped to 3px: a parent of 1080 becomes 1068, the cells take 750, so
        // (1068 - 750) / 6 = 53; with the extra 22dp (66px) it is (1068 - 816) / 6 = 42. Integer
        // division drops the remainder.
        int columnWidth = (parentWidth - spaceWidth) / (numOfColumn + 1);
        // A parent narrower than the cells, or a width of 0 from an unmeasured view (which becomes
        // negative after the padding), gives a gap of zero or less, so a fixed 20dp is used
        // instead.
        if (columnWidth <= 0) {
            columnWidth = DensityUtil.dpToPx(activity, 20);
        }

        return columnWidth;
    }

    /**
     * Runs from show before the dialog is built, so the list is ready when initFlexboxList hands
     * it to the adapter. With no bean or no dialog bundle the field keeps its previous value.
     */
    private void readHighlightPlatforms(ShareBean showBean) {
        if (showBean == null || showBean.getDialogBundle() == null) {
            return;
        }

        highlightPlatforms = showBean.getDialogBundle().getStringArrayList("share_highlight_platforms");
    }

    /**
     * 关闭举报成功、失败、取消时toast
     *
     * @param showBean 入参
     */
    private void disableResultToasts(ShareBean showBean) {
        // Only a bean whose platform is "report" has its cancel, fail and success result toasts
        // turned off, and this happens in show before the presenter ever receives the bean.
        if ((!"report".equals(showBean.getPlatform()))) {
            return;
        } else {
            showBean.setShowCancelResultToast(false);
            showBean.setShowFailResultToast(false);
            showBean.setShowSuccessResultToast(false);
        }
    }

    /**
     * Entry point. It must run before any listener callback, because those callbacks read
     * activity, shareBean, mode and presenter, which are all set here.
     */
    public void show(Activity activity, ShareBean showBean) {
        ShareLogger.log("SNSSharePopWindow", "enter show :" + showBean.toString());
        isTablet = ShareUtils.isTabletMode(activity);

        // Drops any context the bean carries; code in this class uses the activity stored below
        // instead.
        showBean.context = null;
        this.shareBean = showBean;

        shareBean.setShowShareApkLog(ShareLogger.isApkLogEnabled());
        // mode must be set before createDialog runs, because the layout choice there is made once
        // and not revisited.
        mode = shareBean.getMode();
        this.activity = activity;
        presenter = new SharePresenter(this);

        disableResultToasts(showBean);
        readHighlightPlatforms(showBean);
        // Called last, so whatever the presenter does next, including calling back into this
        // window, finds every field above already set.
        presenter.sendToQq(activity, showBean);
    }

    public void toggleAnonymous() {
        // The new value is the inverse of the stored switch. The pingback names the state being
        // switched to ("open_niming" when turning on) and is sent before the value is stored; the
        // view's selected state then follows the stored value.
        boolean newVal = !ShareUtils.isAnonymousSwitchOn();
        String newEvent = newVal ? "open_niming" : "close_niming";
        ShareDeliver.sendShareData(ShareBizHelper.resolveRpage(shareBean),
                "share_panel", newEvent, "20",
                "", shareBean);
        ShareUtils.setAnonymousSwitch(newVal);
        anonymousSwitch.setSelected(newVal);
    }

    // type: 0 海报，1 歌词，2 高光
    private void generateShareContent(int type) {
        // Only the three card types that bindShareData binds are handled; any other value returns
        // at once without configuring params or sending a pingback.
        if (type != 0
                && type != 1
                && type != 2
        ) {
            return;
        }
        ShareChannelParams params = new ShareChannelParams();
        String block;
        // Lyric cards configure params from the lyric data. Posters and highlights share
        // configurePoster, with its boolean set only for type 2; the block name follows the same
        // split.
        if (type == 1) {
            params.configureLyric(activity, shareBean);
            block = "generate_lyric";
        } else {
            params.configurePoster(activity, shareBean, type == 2);
            block = 0 == type ?
                    "generate_poster" : "generate_highlight";
        }
        // When ShareBizHelper.isBlockShareChannel returns false, the panel is dismissed with
        // reason 0 before params is checked; when it returns true, the panel stays open.
        if (!ShareBizHelper.isBlockShareChannel(shareBean)) {
            onShareError(0);
        }
        // finishSharePanel runs only when SharePresenter.shouldReportResult accepts the configured
        // params, while the click pingback below is sent in every case.
        if (SharePresenter.shouldReportResult(activity, shareBean, params)) {
            ShareBizHelper.finishSharePanel(activity);
        }
        ShareDeliver.sendShareData(
                ShareBizHelper.resolveRpage(shareBean),
                "share_panel",
                block,
                "20",
                "",
                shareBean);
    }

    /**
     * 切换分享面板的视图
     *
     * @param panelType 面板类型
     */
    private void switchPanel(int panelType) {
        // The three panels are found in createDialog; before that has run, any call does nothing.
        if (bottomPanel == null || secondaryPanel == null || mainPanel == null) {
            return;
        }
        // Exactly one panel is left visible. Type 1 comes from a click on the main panel and also
        // calls presenter.dismissPanel; type 3 comes from onShareFinish and rebuilds the platform
        // list; any other value shows the main panel.
        if (panelType == 1) {
            bottomPanel.setVisibility(View.GONE);
            secondaryPanel.setVisibility(View.VISIBLE);
            mainPanel.setVisibility(View.GONE);
            presenter.dismissPanel();
        } else if (panelType == 3) {
            bottomPanel.setVisibility(View.VISIBLE);
            secondaryPanel.setVisibility(View.GONE);
            mainPanel.setVisibility(View.GONE);
            refreshItems();
            ShareLogger.log("SNSSharePopWindow", "intent to show share dialog " + shareBean.toString());
        } else {
            bottomPanel.setVisibility(View.GONE);
            secondaryPanel.setVisibility(View.GONE);
            mainPanel.setVisibility(View.VISIBLE);
        }
    }

    // 设置标题：主/副标题
    private void initTitle() {
        // The layout's title text is kept unless the bean supplies non-empty text, and the
        // subtitle is only made visible when the bean has one.
        if (titleView != null && !ShareUtils.isEmptyString(shareBean.getDialogTitle())) {
            titleView.setText(shareBean.getDialogTitle());
        }
        if (subTitleView != null && !ShareUtils.isEmptyString(shareBean.getDialogSubTitile())) {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(shareBean.getDialogSubTitile());
        }

        // When DebugLog.isDebug() is true, tapping the title shows a toast that identifies this
        // panel.
        if (DebugLog.isDebug() && titleView != null) {
            titleView.setOnClickListener(v -> ToastUtils.showStringToast(activity, "我是通用面板"));
        }
    }

    /**
     * 更新 RecyclerView 的 ItemDecoration
     */
    private void updateItemDecoration() {
        // Removes the decoration added by an earlier call. Window changes call this again, so
        // without the removal each change would stack another spacing decoration on the grid.
        if (recyclerView.getItemDecorationCount() > 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // On foldables the width is read from rootView itself, inside a posted Runnable, so the
        // view has a chance to be laid out first; a width that is still 0 falls back to 20dp in
        // calcColumnWidth.
        if (DeviceFeatureChecker.isFoldableDevice(activity)) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    int columnWidth = calcColumnWidth(rootView.getWidth());
                    recyclerView.addItemDecoration(new ItemSpacingDecoration(
                            columnWidth,
                            DensityUtil.dpToPx(activity, 23),
                            5));
                }
            });
        } else if (isTablet) {
            // Tablets use a fixed 18dp gap instead of one derived from the screen width.
            recyclerView.addItemDecoration(new ItemSpacingDecoration(
                    DensityUtil.dpToPx(activity, 18),
                    DensityUtil.dpToPx(activity, 23),
                    5));
        } else {
            int columnWidth;
            // In landscape the width passed in is 60% of the real screen width, the same factor
            // initPanelLists uses for mode 3 cards; for example, 2400px gives 1440px before
            // calcColumnWidth.
            if (ScreenUtil.isLandscape(activity)) {
                columnWidth = calcColumnWidth((int) (app.util9.ScreenUtils.getRealScreenWidth(activity, true) * 0.6));
            } else {
                columnWidth = calcColumnWidth(ScreenUtil.getScreenWidth(activity));
            }
            recyclerView.addItemDecoration(new ItemSpacingDecoration(
                    columnWidth,
                    DensityUtil.dpToPx(activity, 23),
                    5));
        }
    }

    /**
     * 刷新分享平台列表
     */
    private void refreshItems() {
        // Both lists are cleared in place rather than replaced, because the adapters hold these
        // same objects. The loop then maps each channel name from the presenter to an item, in the
        // presenter's order; names missing from the switch are dropped.
        items.clear();
        if (extraItems != null) {
            extraItems.clear();
        }

        for (String shortName : presenter.getShareChannels(activity, shareBean)) {
            int icon = ShareUtils.getChannelIconRes(ShareUtils.isNightTheme(shareBean), shortName);
            switch (shortName) {
                case "wechatpyq":
                    items.add(new ShareItem("wechatpyq", R.string.share_wechatpyq, icon));
                    break;
                case "wechat":
                    items.add(new ShareItem("wechat", R.string.share_wechat, icon));
                    break;
                case "qq":
                    items.add(new ShareItem("qq", R.string.share_qq, icon));
                    break;
                case "qqsp":
                    items.add(new ShareItem("qqsp", R.string.share_qqsp, icon));
                    break;
                case "paopao":
                    items.add(new ShareItem("paopao", R.string.share_paopao, icon));
                    break;
                case "xlwb":
                    items.add(new ShareItem("xlwb", R.string.share_xlwb, icon));
                    break;
                case "zfb":
                    items.add(new ShareItem("zfb", R.string.share_zfb, icon));
                    break;
                case "shortcut":
                    // When AppConfig.isReady() is true the shortcut is skipped; continue jumps to
                    // the next channel, past the rest of the switch.
                    if (AppConfig.isReady()) {
                        continue;
                    }
                    // In mode 1 the shortcut moves to the second row, replacing anything already
                    // there. In other modes it stays in the main list, built with true as its
                    // fourth argument when presenter.isShareEnabled() holds.
                    if (mode == 1) {
                        extraItems.clear();
                        extraItems.add(new ShareItem("shortcut", R.string.share_shortcut, icon, false));
                    } else if (presenter.isShareEnabled()) {
                        items.add(new ShareItem("shortcut", R.string.share_shortcut, icon, true));
                    } else {
                        items.add(new ShareItem("shortcut", R.string.share_shortcut, icon));
                    }
                    break;
                case "link":
                    items.add(new ShareItem("link", R.string.share_link, icon));
                    break;
                case "chatroom":
                    // The chatroom entry and its pingback appear only when BrivoLioUtils.detectPad
                    // returns false.
                    if (!BrivoLioUtils.detectPad(activity)) {
                        ShareDeliver.sendShareData(ShareBizHelper.resolveRpage(shareBean),
                                "yiqikan_entrance",
                                "0",
                                "21",
                                "",
                                shareBean
                        );
                        items.add(new ShareItem("chatroom", R.string.share_chatroom, icon));
                    }
                    break;
                case "poster":
                    items.add(new ShareItem("poster", R.string.share_poster, icon));
                    break;
            }
        }

        ShareBizHelper.share(shareBean, 0);

        // Unless animations are disabled, the bottom panel starts 500px below its place and slides
        // up over 150ms.
        if (!ShareUtils.isAnimationDisabled()) {
            bottomPanel.setTranslationY(500);
            bottomPanel.animate().translationY(0).setDuration(150).start();
        }

        // Each mode finishes the list differently and refreshes only the adapters it created. Mode
        // 3 rebuilds the first row, mode 1 also fills the second row, mode 2 copies the bean's
        // second-row items, and mode 0 adjusts the pull-down threshold and refreshes the grid.
        if (mode == 3) {
            // 去掉海报
            for (Iterator<ShareItem> iterator = items.iterator(); iterator.hasNext(); ) {
                ShareItem item = iterator.next();
                if (item != null && "poster".equals(item.getPlatform())) {
                    iterator.remove();
                }
            }
            List<CustomizedSharedItem> firstRowExtra = shareBean.getFirstRowCustomizedShareItems();
            if (!CollectionUtils2.isNullOrEmpty(firstRowExtra)) {
                // 始终要求总是把后面的放到前面去
                for (int i = firstRowExtra.size() - 1; i >= 0; i--) {
                    CustomizedSharedItem customizedSharedItem = firstRowExtra.get(i);
                    if (customizedSharedItem != null && !StringUtils.isEmpty(customizedSharedItem.getName())) {
                        switch (customizedSharedItem.getName()) {
                            case "grant":
                                items.add(0, new ShareItem("grant", R.string.share_grant, R.drawable.ic_grant));
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
            firstRowAdapter.refresh();
        } else if (mode == 1) {
            fillExtraItems();
        } else if (mode == 2) {
            List<CustomizedSharedItem> secondRowItemList = shareBean.getSecondRowCustomizedShareItems();
            // Refilled in place because secondRowAdapter holds this list; a null or empty list
            // from the bean leaves the second row empty.
            secondRowItems.clear();
            if (secondRowItemList != null && secondRowItemList.size() > 0) {
                secondRowItems.addAll(secondRowItemList);
            }
            firstRowAdapter.refresh();
            secondRowAdapter.refresh();
        } else {
            adjustPullDownHeight();
        }
        ShareQualityDeliver.sendShareLaunch(shareBean);
    }

    private void adjustPullDownHeight() {
        // 计算当平台小于等于5个时高度,微调整一下高度显示不要占满全屏
        if (baseThreshold < 0) {
            baseThreshold = pullDownLayout.getThreshold();
        }
        // Example: a saved threshold of 1000 becomes 600 with five or fewer platforms and stays
        // 1000 with six or more.
        if (items.size() <= 5) {
            // Sets the pull-down threshold to 60% of the original value when there are five or
            // fewer items.
            pullDownLayout.setThreshold((int) (baseThreshold * 0.6f));
        } else {
            pullDownLayout.setThreshold(baseThreshold);
        }
        adapter.refresh();

        // pingbackHelper is non-null here because this method only runs in mode 0, where
        // initFlexboxList creates it.
        pingbackHelper.startAnimation();
        if (ShareLogger.isDebugEnabled()) {
            pingbackHelper.bindDebugView(activity, dialog, contentView.findViewById(R.id.title));
        }
    }

    /**
     * 处理转多一个，填充view~
     */
    private void fillExtraItems() {
        List<String> customItems = shareBean.getExtraCustomizedShareItems();
        // A non-empty list from the bean goes through addCustomItems; otherwise a single report
        // item is added with the same pingback. refreshItems has already cleared extraItems and
        // may have put a shortcut in it, so these items come after that shortcut.
        if (customItems != null && customItems.size() != 0) {
            addCustomItems(extraItems, customItems);
        } else {
            extraItems.add(new ShareItem("report", R.string.share_report, R.drawable.ic_report, false));
            PingbackSimplified.obtain()
                    .setBlock("share_report")
                    .setT("21")
                    .send();
        }
        firstRowAdapter.refresh();
        extraAdapter.refresh();
    }

    /**
     * 关闭分享面板
     *
     * @param dismissReason    dismissReason
     */
    private void dismissDialog(int dismissReason) {
        // The reason is stored before the showing check, so it is kept even when there is nothing
        // to dismiss; the dismiss listener set in createDialog later hands it to
        // presenter.shareWithCode.
        this.dismissReason = dismissReason;
        if (dialog == null || !dialog.isShowing()) {
            return;
        }

        // Dialog.dismiss can throw IllegalArgumentException when its window is no longer attached;
        // the exception is logged instead of propagating.
        try {
            dialog.dismiss();
        } catch (IllegalArgumentException e) {
            ExceptionLogger.logError(e);
        }
    }

    /**
     * 初始化匿名开关
     */
    private void initAnonymousSwitch() {
        TextView bilibiliTips = contentView.findViewById(R.id.anonymous_tips);
        // When the bean hides the switch, its tips text is hidden as well and no click listener is
        // set.
        if (!shareBean.isShowAnonymousSwitch()) {
            anonymousSwitch.setVisibility(View.GONE);
            bilibiliTips.setVisibility(View.GONE);
            return;
        }
        if (ShareUtils.isNightTheme(shareBean)) {
            anonymousSwitch.setImageResource(R.drawable.ic_anonymous_dark);
        } else {
            anonymousSwitch.setImageResource(R.drawable.ic_anonymous);
        }
        // The tips are white in night theme and black otherwise, both at 0x80 alpha, which is
        // about half opacity.
        bilibiliTips.setTextColor(ShareUtils.isNightTheme(shareBean) ? 0x80FFFFFF : 0x80000000);
        anonymousSwitch.setSelected(ShareUtils.isAnonymousSwitchOn());
        anonymousSwitch.setVisibility(View.VISIBLE);
        bilibiliTips.setVisibility(View.VISIBLE);
        anonymousSwitch.setOnClickListener(v -> toggleAnonymous());
        // Placement rules are added only when the parent is a RelativeLayout. On tablets the
        // switch sits to the left of the close button that applyBackground shows there; otherwise
        // it sits against the parent's right edge.
        if (anonymousSwitch.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) anonymousSwitch.getLayoutParams();
            if (isTablet) {
                layoutParams.addRule(RelativeLayout.LEFT_OF, R.id.close_button);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            anonymousSwitch.setLayoutParams(layoutParams);
        }
    }

    /**
     * 初始化RecyclerView
     */
    private void initFlexboxList() {
        // Mode 0 only. items is created here and shared with the adapter, which also receives the
        // highlightPlatforms read earlier in show.
        items = new ArrayList<>();
        adapter = new ShareItemAdapter(activity, items, highlightPlatforms);
        adapter.setWrapEnabled(true);
        adapter.setDarkMode(ShareUtils.isNightTheme(shareBean));
        recyclerView.setAdapter(adapter);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(activity);
        flexboxLayoutManager.setFlexWrap(1);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setAlignItems(4);
        flexboxLayoutManager.setJustifyContent(0);
        // updateItemDecoration needs rootView and isTablet, and both are already set when
        // createDialog calls this.
        updateItemDecoration();
        recyclerView.setLayoutManager(flexboxLayoutManager);

        // A tap passes the item's platform name to presenter.shareWithPrefix.
        adapter.setOnItemClickListener(new ShareItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ShareItem item) {
                String platform = item.getPlatform();
                presenter.shareWithPrefix(activity, shareBean, platform);
            }
        });
        // The animator is bound to the grid. adjustPullDownHeight starts it, and the dismiss
        // listener stops it.
        pingbackHelper = new BounceAnimator(recyclerView);
    }

    private void showDialogIfNeeded(Context context, ShareBean channelBean) {
        // A null context or bean skips both dialog creation and the presenter call.
        if (context == null || channelBean == null) {
            return;
        }

        // The dialog is built only once, and dark-mode registration happens in the same step, so
        // it pairs with the unregister calls in onShareError and the dismiss listener.
        if (dialog == null) {
            DarkModeUtil.register(this);
            createDialog();
        }

        // presenter.sendToWeibo runs on every call, whether or not the dialog was just created.
        presenter.sendToWeibo(activity, shareBean);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The close_button listener exists only on tablets, and the reward
        // and inner-image listeners are only attached by onShareBitmap.
        int vid = v.getId();
        if (vid == R.id.main_panel) {
            // 点分享
            switchPanel(1);
        } else if (vid == R.id.cancel_button || vid == R.id.close_button) {
            // 点取消
            presenter.sendToWechat(activity, shareBean);
        } else if (vid == R.id.reward_container || vid == R.id.reward_button) {
            ShareDeliver.sendShareEvent("half_ply",
                    "bofangqi1",
                    "share_gift_review",
                    "20",
                    ""
            );
            presenter.shareWithUrl(activity, rewardUrl);
        } else if (vid == R.id.inner_image) {
            // An empty hdUrl makes the tap do nothing; onShareBitmap only attaches this listener
            // when hdUrl is non-empty and rewardUrl is empty.
            if (!TextUtils.isEmpty(hdUrl)) {
                presenter.shareWithUrl(activity, hdUrl);
                ShareDeliver.sendShareEvent(
                        "half_ply",
                        "bofangqi1",
                        "half_fxyl",
                        "20",
                        ""
                );
            }
        }
    }

    // 配置分享面板及平台列表
    private void initPanelLists() {
        // Used for modes 1, 2 and 3. The first row always gets a horizontal list backed by items;
        // the second row is backed by extraItems in mode 1 or by secondRowItems in mode 2; mode 3
        // then hides both rows and shows the poster section.
        items = new ArrayList<>();
        RecyclerView recyclerView = contentView.findViewById(R.id.first_row_list);
        firstRowAdapter = new ShareItemAdapter(activity, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new ItemSpacingDecoration());
        recyclerView.setAdapter(firstRowAdapter);
        firstRowAdapter.setDarkMode(ShareUtils.isNightTheme(shareBean));
        firstRowAdapter.setOnItemClickListener(new ShareItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ShareItem item) {
                String platform = item.getPlatform();
                presenter.shareWithPrefix(activity, shareBean, platform);
            }
        });
        View panel = contentView.findViewById(R.id.first_row_layout);
        panel.setVisibility(View.VISIBLE);

        if (mode == 1) {
            extraItems = new ArrayList<>();
            RecyclerView recyclerView2 = contentView.findViewById(R.id.second_row_list);
            extraAdapter = new ShareItemAdapter(activity, extraItems);
            extraAdapter.setDarkMode(ShareUtils.isNightTheme(shareBean));
            recyclerView2.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            recyclerView2.addItemDecoration(new ItemSpacingDecoration());
            recyclerView2.setAdapter(extraAdapter);
            extraAdapter.setOnItemClickListener(new ShareItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ShareItem item) {
                    String platform = item.getPlatform();
                    presenter.shareWithPrefix(activity, shareBean, platform);
                }
            });
        } else if (mode == 2) {
            secondRowItems = new ArrayList<>();
            RecyclerView recyclerView3 = contentView.findViewById(R.id.second_row_list);
            secondRowAdapter = new ShareRowAdapter(activity, secondRowItems);
            secondRowAdapter.setDarkMode(ShareUtils.isNightTheme(shareBean));
            recyclerView3.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            recyclerView3.addItemDecoration(new ItemSpacingDecoration());
            recyclerView3.setAdapter(secondRowAdapter);
            secondRowAdapter.setOnRowClickListener(new ShareRowAdapter.OnRowClickListener() {
                @Override
                public void onRowClick(int index) {
                    presenter.onShareResult(index);
                }
            });
        }

        if (mode == 3) {
            contentView.findViewById(R.id.first_row_layout).setVisibility(View.GONE);
            contentView.findViewById(R.id.second_row_list).setVisibility(View.GONE);
            View posterContainer = contentView.findViewById(R.id.poster_layout);
            posterContainer.setVisibility(View.VISIBLE);
            View posterContent = contentView.findViewById(R.id.poster_item);
            View lyricContent = contentView.findViewById(R.id.lyric_item);
            View highlightContent = contentView.findViewById(R.id.highlight_item);
            // Lyric and highlight cards start invisible rather than gone; bindShareData later
            // shows or removes each card depending on the data.
            lyricContent.setVisibility(View.INVISIBLE);
            highlightContent.setVisibility(View.INVISIBLE);
            posterContent.setVisibility(View.VISIBLE);
            int screenWidth = ScreenUtils.measureWidth(activity);
            int screenHeight = ScreenUtils.measureHeight(activity);
            // Cards are sized from the shorter screen side, or in landscape from 60% of the real
            // screen width. 32dp is taken off, the rest is split three ways, the result is capped
            // at 250dp, and the height is 4/3 of the width. Example with 1dp = 3px on a
            // 1080px-wide portrait screen: (1080 - 96) / 3 = 328px wide, under the 750px cap, and
            // 328 * 4 / 3 = 437px tall.
            int landscapeWidth = screenWidth < screenHeight ? screenWidth : screenHeight;
            if (ScreenUtil.isLandscape(activity)) {
                landscapeWidth = (int) (app.util9.ScreenUtils.getRealScreenWidth(activity, true) * 0.6F);
            }
            int contentWidth = landscapeWidth - DensityUtil.dpToPx(activity, 32);
            int itemWidth = contentWidth / 3;
            int itemWidthFullScreen = Math.min(itemWidth, DensityUtil.dpToPx(activity, 250));
            int itemHeight = itemWidthFullScreen * 4 / 3;
            ImageView posterImageView = posterContent.findViewById(R.id.poster_image);
            ViewGroup.LayoutParams layoutParams = posterImageView.getLayoutParams();
            layoutParams.width = itemWidthFullScreen;
            layoutParams.height = itemHeight;

            View lyricImageView = lyricContent.findViewById(R.id.lyric_poster);
            ViewGroup.LayoutParams layoutParams2 = lyricImageView.getLayoutParams();
            layoutParams2.width = itemWidthFullScreen;
            layoutParams2.height = itemHeight;

            ImageView highlightImageView = highlightContent.findViewById(R.id.highlight_image);
            ViewGroup.LayoutParams layoutParams3 = highlightImageView.getLayoutParams();
            layoutParams3.width = itemWidthFullScreen;
            layoutParams3.height = itemHeight;

            boolean isDarkMode = ShareUtils.isNightTheme(shareBean);
            int normalTextColor = isDarkMode ? 0xF2FFFFFF : 0xF2000000;

            TextView posterTextView = contentView.findViewById(R.id.poster_layout_title);
            posterTextView.setTextColor(normalTextColor);
            TextView posterTitleTextView = contentView.findViewById(R.id.poster_title);
            TextView lyricTitleTextView = contentView.findViewById(R.id.lyric_title);
            TextView highlightTitleTextView = contentView.findViewById(R.id.highlight_title);
            int normalTitleTextColor = isDarkMode ? 0xF2FFFFFF : 0xF2000000;
            posterTitleTextView.setTextColor(normalTitleTextColor);
            lyricTitleTextView.setTextColor(normalTitleTextColor);
            highlightTitleTextView.setTextColor(normalTitleTextColor);
            // Passing posterContainer lets bindShareData keep retrying for late data only while
            // that section is visible.
            bindShareData(posterContainer, isDarkMode, itemWidthFullScreen, itemHeight);
        }
    }

    private int getBackgroundResId() {
        // Precedence, from weakest to strongest: the narrow light panel; the wide variant on
        // tablets or in landscape; the dark variant of whichever shape applies in night theme; and
        // finally an id under "force_night_bg_id" in the share bundle. Bundle.getInt falls back to
        // the computed id when that key is missing.
        int resId = R.drawable.bg_panel;
        if (isTablet || ScreenUtil.isLandscape(activity)) {
            resId = R.drawable.bg_panel_wide;
        }
        if (ShareUtils.isNightTheme(shareBean)) {
            resId = isTablet || ScreenUtil.isLandscape(activity) ? R.drawable.bg_panel_wide_dark : R.drawable.bg_panel_dark;
        }
        if (shareBean.getShareBundle() != null) {
            resId = shareBean.getShareBundle().getInt("force_night_bg_id", resId);
        }
        return resId;
    }

    // 背景及按钮的色彩选择
    private void applyBackground() {
        // Runs once from createDialog and again from configChangeListener on each window change.
        if (rootView != null) {
            rootView.setBackgroundResource(getBackgroundResId());
            // On tablets the cancel button and its divider are hidden, and the close icon takes
            // their place, using this window's onClick.
            if (isTablet) {
                cancelButton.setVisibility(View.GONE);
                contentView.findViewById(R.id.cancel_divider).setVisibility(View.GONE);
                ImageView titleIcon = contentView.findViewById(R.id.close_button);
                titleIcon.setVisibility(View.VISIBLE);
                titleIcon.setOnClickListener(this);
            }
            // note: 深色模式下，cancelButton 带背景色
            if (ShareUtils.isNightTheme(shareBean)) {
                cancelButton.setBackgroundColor(activity.getResources().getColor(R.color.cancel_bg_dark));
                cancelButton.setTextColor(activity.getResources().getColor(R.color.title_text_dark));
                titleView.setTextColor(activity.getResources().getColor(R.color.title_text_dark));
                ((TextView) contentView.findViewById(R.id.row_tips)).setTextColor(
                        activity.getResources().getColor(R.color.tips_text_dark));
                contentView.findViewById(R.id.divider_top).setBackgroundColor(
                        activity.getResources().getColor(R.color.divider_dark));
                contentView.findViewById(R.id.divider_bottom).setBackgroundColor(
                        activity.getResources().getColor(R.color.divider_dark));
                contentView.findViewById(R.id.cancel_divider).setBackgroundColor(
                        activity.getResources().getColor(R.color.divider_dark));
            }
            // Checked after the night colours, so in landscape the cancel button's background ends
            // up transparent in either theme.
            if (ScreenUtil.isLandscape(activity)) {
                cancelButton.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * Uses only the first line text. A missing line poster, an empty list or a null first entry
     * gives null, which keeps the lyric card hidden in bindShareData.
     */
    private String getLineText(ShareModuleData moduleData) {
        if (moduleData.getLinePoster() != null
                && !CollectionUtils2.isEmpty(moduleData.getLinePoster().getLineTexts())) {
            ShareModuleData.LineText lineText = moduleData.getLinePoster().getLineTexts().get(0);
            if (lineText != null) {
                return lineText.getContent();
            }
        }
        return null;
    }

    /**
     * Returns only the first line image, or null when there is no line poster or its image list is
     * empty.
     */
    private ShareModuleData.LineImage getLineImage(ShareModuleData moduleData) {
        if (moduleData.getLinePoster() != null
                && !CollectionUtils2.isEmpty(moduleData.getLinePoster().getLineImages())) {
            return moduleData.getLinePoster().getLineImages().get(0);
        }
        return null;
    }

    /**
     * Makes two passes. The first looks for a poster with image type 1, pic layout 0 and a
     * non-empty image; failing that, the second takes any non-null poster with a non-empty image.
     * Returns null if neither pass finds one.
     */
    private String getHighEnergyPosterImage(ShareModuleData moduleData) {
        if (CollectionUtils2.isNullOrEmpty(moduleData.getHighEnergyPosters())) {
            return null;
        }

        for (ShareModuleData.Poster poster : moduleData.getHighEnergyPosters()) {
            if (poster != null && poster.getImageType() == 1 && poster.getPicLayout() == 0) {
                if (!StringUtils.isEmpty(poster.getPosterImage())) {
                    return poster.getPosterImage();
                }
            }
        }

        for (ShareModuleData.Poster poster : moduleData.getHighEnergyPosters()) {
            if (poster != null) {
                if (!StringUtils.isEmpty(poster.getPosterImage())) {
                    return poster.getPosterImage();
                }
            }
        }

        return null;
    }

    /**
     * Takes the first poster with pic layout 0 and stops there, even if its image is empty; only
     * then does the single getPoster image fill in. Returns null for null data, and an empty
     * string when there is neither a matching list entry nor a single poster.
     */
    private String getPosterImageUrl(ShareModuleData moduleData) {
        if (moduleData == null) {
            return null;
        }
        String posterUrl = "";
        if (!CollectionUtils2.isNullOrEmpty(moduleData.getPosterList())) {
            for (ShareModuleData.Poster poster : moduleData.getPosterList()) {
                if (poster != null && poster.getPicLayout() == 0) {
                    posterUrl = poster.getPosterImage();
                    break;
                }
            }
        }
        if (StringUtils.isEmpty(posterUrl) && moduleData.getPoster() != null) {
            posterUrl = moduleData.getPoster().getPosterImage();
        }
        return posterUrl;
    }

    /**
     * Registered in isShareVisible and removed on dismiss or error. It re-applies the background
     * and window layout after a window change, and recomputes item spacing only in mode 0, the
     * only mode whose grid uses width-based spacing.
     */
    private final ScreenChangeListener configChangeListener = (newConfig, status) -> {
        DebugLog.log("SNSSharePopWindow", "onConfigOrWindowChange");
        applyBackground();
        applyWindowParams();
        if (mode == 0) {
            updateItemDecoration();
        }
    };

    // 创建分享面板
    private void createDialog() {
        // The view tree and the dialog are each built only once; the two null checks let a later
        // call skip work already done.
        if (contentView == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.share_pop_window, null);
            rootView = contentView.findViewById(R.id.panel_root);

            View shareView = contentView.findViewById(R.id.row_layout);
            recyclerView = contentView.findViewById(R.id.share_list);
            // Modes 1 to 3 use the row layout and hide the poster section here. initPanelLists
            // runs afterwards, so mode 3 can turn that section back on.
            if (mode == 1 || mode == 2 ||
                    mode == 3) {
                shareView.setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.poster_layout).setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                initPanelLists();
            } else {
                shareView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                initFlexboxList();
            }

            // 监听下拉操作，直接取消分享
            pullDownLayout = contentView.findViewById(R.id.pull_down_layout);
            // Pulling the panel down dismisses it with reason 3.
            pullDownLayout.setOnPullDownListener(new VerticalPullDownLayoutView.PullDownListener() {
                @Override
                public void onPullDownFinished() {
                    onShareError(3);
                }
            });
            bottomPanel = contentView.findViewById(R.id.bottom_panel);
            secondaryPanel = contentView.findViewById(R.id.secondary_panel);
            mainPanel = contentView.findViewById(R.id.main_panel);
            cancelButton = contentView.findViewById(R.id.cancel_button);
            titleView = contentView.findViewById(R.id.title);
            subTitleView = contentView.findViewById(R.id.sub_title);
            anonymousSwitch = contentView.findViewById(R.id.anonymous_switch);

            // 设置标题
            initTitle();

            innerImageContainer = contentView.findViewById(R.id.inner_image_container);
            innerImageView = contentView.findViewById(R.id.inner_image);

            rewardContainer = contentView.findViewById(R.id.reward_container);
            rewardButton = contentView.findViewById(R.id.reward_button);

            // Only the main panel and cancel button get listeners here; the close icon and the
            // reward views get theirs later, from applyBackground and onShareBitmap.
            mainPanel.setOnClickListener(this);
            cancelButton.setOnClickListener(this); // 取消按钮

            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            // Both calls use cancelButton, titleView and anonymousSwitch found above, so they have
            // to run after those lookups.
            applyBackground();
            initAnonymousSwitch();
        }

        if (dialog == null) {
            dialog = new Dialog(activity, R.style.share_dialog_style);
            dialog.setContentView(contentView);
            // The window layout is applied right after the content is set, while the dialog is
            // still hidden.
            applyWindowParams();

            // Every dismissal, whatever caused it, stops the animation, removes both listeners and
            // reports dismissReason, which is -1 unless dismissDialog stored a value.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (pingbackHelper != null) {
                        pingbackHelper.stopAnimation();
                    }
                    WindowChangeDispatcher.getInstance().removeListener(configChangeListener);
                    DarkModeUtil.unregister(SnsSharePopWindow.this);
                    presenter.shareWithCode(activity, shareBean, dismissReason);
                }
            });
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Back is handled on key-up only and is consumed, so the dialog's default back
                    // handling never closes it and presenter.copyLink runs instead. Key-down
                    // events and other keys return false and get normal handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        presenter.copyLink(activity, shareBean);
                        return true;
                    }
                    return false;
                }
            });

        }
    }

    private void applyWindowParams() {
        // Runs from createDialog and on window changes; it does nothing before the dialog exists
        // or when the dialog has no window.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Chooses one of three layouts. Tablets get a centred wrap-content window. Foldables that
        // DeviceFeatureChecker allows get a bottom, horizontally centred window of
        // WindowUtils.getDialogWidth, lifted 40dp in landscape when there is no navigation bar.
        // Everything else gets a full-width window at the bottom.
        int windowWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        if (isTablet) {
            wlp.gravity = Gravity.CENTER;
            wlp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (DeviceFeatureChecker.isFoldableAndAllowed(activity)) {
            wlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            windowWidth = WindowUtils.getDialogWidth(dialog);
            wlp.width = windowWidth;
            if (WindowUtils.getNavigationBarHeight(activity) == 0 && ScreenUtil.isLandscape(activity)) {
                wlp.y = DensityUtil.dpToPx(activity, 40);
            } else {
                wlp.y = 0;
            }
        } else {
            wlp.gravity = Gravity.BOTTOM;
            wlp.width = windowWidth;
        }
        // A failure to set the transparent background is logged rather than propagated.
        try {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (IllegalArgumentException e) {
            ExceptionLogger.logError(e);
        }
    }

    @Override
    public void onShareStart(Activity activity, ShareBean channelId, String injection) {
        showInnerDialog(activity, channelId, injection);
    }

    private void showInnerDialog(Activity activity, ShareBean channelId, String injection) {
        // When the helper's dialog is dismissed, presenter.showSharePanel is called with the
        // activity.
        ShareDialogHelper.show(activity, channelId, injection, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                presenter.showSharePanel(activity);
            }
        });
    }

    @Override
    public void onShareBitmap(Bitmap bitmap, ShareBean channelId) {
        if (!ShareUtils.isActivityAlive(activity)) {
            ShareLogger.log("SNSSharePopWindow", "currentActivity is not exist , not show inner image");
            return;
        }

        // dialog is dereferenced directly, so this callback requires createDialog to have run
        // already.
        if (!dialog.isShowing()) {
            ShareLogger.log("SNSSharePopWindow", "dialog is not showing, so not show inner image");
            return;
        }

        if (innerImageContainer == null || innerImageView == null) {
            return;
        }
        innerImageContainer.setVisibility(View.VISIBLE);
        innerImageView.setImageBitmap(bitmap);
        Bundle resultBundle = channelId.getDialogBundle();
        // A reward URL takes precedence. With one, the reward views are shown and made clickable
        // and the image itself gets no listener; only without it does a non-empty hd_url make the
        // image clickable. Both fields are overwritten from the bundle for onClick to use.
        if (resultBundle != null) {
            rewardUrl = resultBundle.getString("reward_url");
            hdUrl = resultBundle.getString("hd_url");
            if (!TextUtils.isEmpty(rewardUrl)) {
                rewardContainer.setVisibility(View.VISIBLE);
                rewardContainer.setOnClickListener(this);
                rewardButton.setOnClickListener(this);
            } else if (!TextUtils.isEmpty(hdUrl)) {
                innerImageView.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onShareCancel() {
        // Only the inner image container is hidden; the panel itself stays open.
        if (innerImageContainer != null && innerImageView != null) {
            innerImageContainer.setVisibility(View.GONE);
        }
    }

    /**
     * @return 是否显示了分享面板
     */
    @Override
    public boolean isShareVisible() {
        // The pending flag is cleared first and set again only when this call shows the dialog.
        // The method returns true only in that case; a dialog that is already showing, not built
        // yet, or whose activity is gone gives false.
        ShareBizHelper.setSharePending(false);
        if (dialog != null && !dialog.isShowing()) {
            if (ShareUtils.isActivityAlive(activity)) {
                dialog.show();
                // The window-change listener is added only once the dialog is actually shown.
                WindowChangeDispatcher.getInstance().addListener(configChangeListener);
                ShareBizHelper.setSharePending(true);
                return true;
            } else {
                ShareLogger.log("SNSSharePopWindow", "current activity is not exist");
            }
        }
        return false;
    }

    @Override
    public void onShareError(int errorCode) {
        // Listeners are removed here as well, because dismissDialog does nothing when the dialog
        // is not showing, and in that case the dismiss listener never runs.
        dismissDialog(errorCode);
        WindowChangeDispatcher.getInstance().removeListener(configChangeListener);
        DarkModeUtil.unregister(this);
    }

    @Override
    public void onShareFinish(Context activity, ShareBean channelId) {
        // Builds the dialog on first use, then shows the bottom panel and fills the platform list;
        // actually showing the dialog is left to isShareVisible.
        showDialogIfNeeded(activity, channelId);
        switchPanel(3);
    }

    public void bindShareData(View containerView, boolean isDarkMode, int innerContentItemWidth, int itemHeight) {
        if (shareBean == null) {
            return;
        }
        View posterContent = contentView.findViewById(R.id.poster_item);
        View lyricContent = contentView.findViewById(R.id.lyric_item);
        View highlightContent = contentView.findViewById(R.id.highlight_item);
        ShareDataManager shareInstance = ShareDataManager.getInstance();
        ShareModuleData moduleData = shareInstance.getModuleData();
        String requestId = "";
        if (moduleData != null) {
            requestId = moduleData.getRequestId();
        }
        // Data counts as ready only when ShareDataManager holds module data whose request id is
        // non-empty and equals the bean's. Until then this retries every 300ms while the container
        // is visible. Each retry only rebinds if the dialog exists and is showing and the activity
        // is not finishing, so the polling stops the first time any of these fails.
        if (StringUtils.isEmpty(requestId) ||
                !requestId.equals(shareBean.getShareDataRequestId())) {
            // 数据还没有就绪，稍后再更新一下
            if (containerView != null && containerView.getVisibility() == View.VISIBLE) {
                containerView.postDelayed(() -> {
                    if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                        bindShareData(containerView, isDarkMode, innerContentItemWidth, itemHeight);
                    }
                }, 300);
            }
            return;
        }
        // && binds tighter than ||, so the section is hidden only when data is missing or both
        // poster lists are empty; one non-empty list is enough to keep it.
        if (moduleData == null || CollectionUtils2.isNullOrEmpty(moduleData.getPosterList()) &&
                CollectionUtils2.isNullOrEmpty(moduleData.getHighEnergyPosters())) {
            contentView.findViewById(R.id.poster_layout).setVisibility(View.GONE);
            return;
        } else {
            contentView.findViewById(R.id.poster_layout).setVisibility(View.VISIBLE);
        }
        String posterUrl = getPosterImageUrl(moduleData);
        // Each card is shown, given its click handler and sent a pingback with t 21 only when its
        // own data is present; otherwise it is hidden.
        if (!StringUtils.isEmpty(posterUrl)) {
            posterContent.setVisibility(View.VISIBLE);
            RoundedCornerImageView posterImageView = posterContent.findViewById(R.id.poster_image);
            posterImageView.setImageURI(Uri.parse(posterUrl));
            posterContent.setOnClickListener(v -> {
                generateShareContent(0);
            });
            ShareDeliver.sendShareData(
                    ShareBizHelper.resolveRpage(shareBean),
                    "share_panel_poster",
                    "",
                    "21",
                    "",
                    shareBean);
        } else {
            posterContent.setVisibility(View.GONE);
        }
        ShareModuleData.LineImage lineImage = getLineImage(moduleData);
        String lyricText = getLineText(moduleData);
        // The lyric card needs both a first line image with a URL and a first line text.
        if (lineImage != null && !StringUtils.isEmpty(lineImage.getUrl()) && !StringUtils.isEmpty(lyricText)) {
            lyricContent.setVisibility(View.VISIBLE);
            LinePosterView linePosterView = lyricContent.findViewById(R.id.lyric_poster);
            // 设置歌词
            linePosterView.bindImage(lineImage);
            // 设置内容
            linePosterView.setContent(lyricText);
            lyricContent.setOnClickListener(v -> {
                generateShareContent(1);
            });
            ShareDeliver.sendShareData(
                    ShareBizHelper.resolveRpage(shareBean),
                    "share_panel_lyric",
                    "",
                    "21",
                    "",
                    shareBean);
        } else {
            lyricContent.setVisibility(View.GONE);
        }

        String highEnergyImageUrl = getHighEnergyPosterImage(moduleData);
        if (!StringUtils.isEmpty(highEnergyImageUrl)) {
            highlightContent.setVisibility(View.VISIBLE);
            RoundedCornerImageView themeTopicImageView = highlightContent.findViewById(R.id.highlight_image);
            themeTopicImageView.setImageURI(Uri.parse(highEnergyImageUrl));
            highlightContent.setOnClickListener(v -> {
                generateShareContent(2);
            });
            ShareDeliver.sendShareData(
                    ShareBizHelper.resolveRpage(shareBean),
                    "share_panel_highlight",
                    "",
                    "21",
                    "",
                    shareBean);
        } else {
            highlightContent.setVisibility(View.GONE);
        }
        // 礼物区
        ShareModuleData.GiftVideo giftVideo = moduleData.getGiftVideo();
        // The gift card goes into the first or the last slot depending on giftVideo.isFirst; the
        // other slot is left as the layout has it.
        if (giftVideo != null) {
            GiftVideoLayout giftVideoLayout = containerView.findViewById(giftVideo.isFirst() ? R.id.gift_video_first : R.id.gift_video_last);
            giftVideoLayout.setVisibility(View.VISIBLE);
            ShareDeliver.sendShareData(
                    ShareBizHelper.resolveRpage(shareBean),
                    "share_panel_donate",
                    "",
                    "21",
                    "",
                    shareBean);

            giftVideoLayout.bindGiftVideo(
                    giftVideo,
                    (actionType, jumpUrl, objPath) -> {
                        ShareDeliver.sendShareData(
                                ShareBizHelper.resolveRpage(shareBean),
                                "share_panel_donate",
                                "click_donate",
                                "20",
                                "",
                                shareBean);
                        // Action type "4" opens the URL in a web view and dismisses the panel with
                        // reason 0, but only when the URL is non-empty and an activity exists.
                        // Either way it returns without the player action below.
                        if ("4".equals(actionType)) {
                            if (!TextUtils.isEmpty(jumpUrl) && activity != null) {
                                ShareUtils.openWebviewWithTitle(activity, jumpUrl, "", "SNSSharePopWindowV2");
                                onShareError(0);
                            }
                            return;
                        }
                        // Any other type dismisses the panel and hands player action 6 to the
                        // player API. Only type "5" with a non-empty URL counts as a jump: then
                        // arg5 is false and a DonateCallback carrying the URL is attached. For
                        // example, type "3" gives arg5 true and no callback.
                        boolean jump = "5".equals(actionType);
                        jump = jump && !StringUtils.isEmpty(jumpUrl);
                        onShareError(0);
                        HalfPlayActionData actionData = new HalfPlayActionData();
                        actionData.setAction(6);
                        actionData.setArg4(objPath);
                        actionData.setArg5(!jump);
                        if (jump) {
                            // this inside the lambda is the enclosing SnsSharePopWindow, from
                            // which DonateCallback reads activity and shareBean.
                            actionData.setObj(new DonateCallback(this, jumpUrl));
                        }
                        ShareBizHelper.getPlayerApi().doHalfPlayAction(actionData);
                    },
                    isDarkMode,
                    innerContentItemWidth,
                    itemHeight
            );
        }
    }
}
