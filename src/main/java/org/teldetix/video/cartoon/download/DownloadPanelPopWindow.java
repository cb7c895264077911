/*
 * Shows a side panel of downloadable episodes as one page per group in an expandable list, lets
 * the user start a batch download of the open page, and restores playback when the panel is
 * dismissed. setDownloadData splits the incoming list into pages of pageSize and expands the first
 * one. onGroupExpand keeps only one page open and records it in expandedGroup, which
 * refreshDownloadButton and onClick both read. A click filters the open page to the items that can
 * be downloaded. It then either sends them as batch parameters to the player command dispatcher
 * or, if any need VIP, opens a VIP dialog.
 */
package org.teldetix.video.cartoon.download;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velreren.video.child.customdialog.SimpleDialogFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.cartoon.adapter.DownloadGroupAdapter;
import org.teldetix.video.cartoon.ui.TitleViewAreaUIMgr;
import org.teldetix.video.cartoon.view.CartoonDialog;
import org.teldetix.video.data.VipStatsForDownload;
import org.teldetix.video.player.PlayerManager;
import org.teldetix.video.player.PlayerState;
import org.teldetix.video.ui.PlayerHandler;
import org.velreren.android.res.DrawableRes;
import com.velreren.video.child.R;
import org.velreren.android.res.StringRes;
import org.velreren.android.res.StyleRes;
import org.velreren.android.corejar.DownloadChecker;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.PlayerToDownloadParams;
import org.velreren.android.corejar.player.PlayerCommandDispatcher;
import org.velreren.android.corejar.utils.UserTools;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.uiutils.UIUtils;

public class DownloadPanelPopWindow extends PopupWindow implements View.OnClickListener, ExpandableListView.OnGroupExpandListener, PopupWindow.OnDismissListener, DownloadDataListener {

    Context context;
    DownloadGroupAdapter adapter;
    /**
     * Read only in the constructor and in setDownloadData, so changing pageSize or groupSize
     * affects windows built or filled afterwards.
     */
    public static int pageSize = 50;
    public static int groupSize = 3;
    private ExpandableListView listView;
    private TextView downloadButton;
    private ViewGroup contentView;
    private WeakReference<List<_B>> dataRef;
    /**
     * -1 means no page is open yet, and onClick ignores the download button in that state.
     */
    private int expandedGroup = -1;
    /**
     * Holds the filtered items when the VIP dialog is shown, so they outlive onClick.
     */
    List<_B> selectedItems;

    public DownloadPanelPopWindow(Context context) {
        this.context = context;
        contentView = (ViewGroup) UIUtils.inflateView(this.context, R.layout.download_panel, null);
        setContentView(contentView);
        // The width is three quarters of the screen width and the height is the full screen
        // height, both taken from PlayerManager.
        setWidth(PlayerManager.getInstance().getScreenWidth() * 3 / 4);
        setHeight(PlayerManager.getInstance().getScreenHeight());
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(false);
        // A background drawable is set so that, with focusable and outside-touchable enabled, a
        // touch outside the panel dismisses it and triggers onDismiss.
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(this);
        setAnimationStyle(StyleRes.pop_window_animation);
        listView = (ExpandableListView) contentView.findViewById(R.id.download_list);
        downloadButton = (TextView) contentView.findViewById(R.id.download_button);
        adapter = new DownloadGroupAdapter(this.context, this);
        // Paging must be configured before setAdapter so the list is built with these sizes.
        adapter.setPageConfig(pageSize, groupSize);
        listView.setAdapter(adapter);
        listView.setGroupIndicator(null);
        downloadButton.setOnClickListener(this);
        listView.setOnGroupExpandListener(this);
    }

    /**
     * 下载弹层中， 接收可以下载的集数
     */
    public void setDownloadData(List<_B> data) {
        // Only a weak reference is kept; the pages handed to the adapter are fresh lists, so they
        // do not depend on this reference staying alive.
        dataRef = new WeakReference<>(data);
        adapter.setGroupData(this.splitIntoPages(this.dataRef.get(),
                pageSize), null);
        // Expanding page 0 runs onGroupExpand through the listener registered in the constructor,
        // which sets expandedGroup and the initial button state.
        listView.expandGroup(0, true);
    }

    /**
     * 将所有的 Item 集合分割成一个或多个页
     *
     * @param dataSize page size
     */
    private List<Pair<Integer, List<_B>>> splitIntoPages(List<_B> data, int dataSize) {
        List<Pair<Integer, List<_B>>> pairList = new ArrayList<Pair<Integer, List<_B>>>();
        int size = data.size();
        //表示数量需要的页数
        int pageNumber = (size - 1) / dataSize + 1;

        for (int i = 0; i < pageNumber; i++) {
            List<_B> pageItems = new ArrayList<_B>();
            int start = i * dataSize;
            // The last page is clipped to the list size. In the example the pages span 0–50,
            // 50–100 and 100–120, with counts 50, 50 and 20.
            int end = ((i + 1) * dataSize > size) ? size : (i + 1) * dataSize;
            pageItems.addAll(data.subList(start, end));
            Pair<Integer, List<_B>> pair = new Pair<Integer, List<_B>>(
                    end - start, pageItems);
            pairList.add(pair);
        }

        return pairList;
    }

    /**
     * 刷新页面按钮显示、状态
     */
    final void refreshDownloadButton() {
        // Uses the page recorded by onGroupExpand, so expandedGroup must be set before this is
        // called.
        Pair<Integer, List<_B>> pair = adapter.getPage(expandedGroup);
        List<_B> list = pair.second;
        // Filters a copy so the adapter's page list is left unchanged.
        ArrayList<_B> could = new ArrayList<>(list);
        filterDownloadableItems(could);
        downloadButton.setBackgroundResource((StringUtils.isEmpty(could)) ?
                DrawableRes.download_button_disabled : DrawableRes.download_button_normal);
        downloadButton.setTextColor(StringUtils.isEmpty(could) ?
                Color.parseColor("#FFFFFF") : Color.parseColor("#CEF3F5"));
        // Removing the listener as well as changing the look means a page with nothing
        // downloadable cannot start a download.
        downloadButton.setOnClickListener((StringUtils.isEmpty(could)) ? null : this);
    }

    /**
     * Rewrites the given list in place to keep only items that are neither downloaded nor
     * downloading, have download flag 1 and pay type other than 40. Returns true if any kept item
     * meets one of the VIP conditions and false otherwise. An empty list is left unchanged and
     * gives null.
     */
    private Boolean filterDownloadableItems(List<_B> could) {
        Boolean needVip = null;
        if (!StringUtils.isEmpty(could)) {
            needVip = false;
            List<_B> list = new ArrayList<_B>(could.size());
            for (_B item : could) {
                String str = "";
                String str1 = "";
                // Missing event data falls back to empty ids for the download checks.
                str = (item.event != null && item.event.data != null) ? item.event.data.albumId : "";
                str1 = (item.event != null && item.event.data != null) ? item.event.data.tvId : "";
                boolean isDownloaded =
                        DownloadChecker.getInstance().isDownloaded(str, str1)
                                || DownloadChecker.getInstance().isDownloading(str, str1);
                if (!isDownloaded && item.getDownloadFlag() == 1 && item.getPayType() != 40) {
                    if (VipStatsForDownload.needsVipForExclusive(Boolean.valueOf(item.getVipFlag() == 1))
                            || (item.getPayType() == 30 && !VipStatsForDownload.hasVipPrivilege())
                            || (!UserTools.isVip(null) && UserTools.isSilverVip(null) && item.getPayType() > 20) ||
                            (VipStatsForDownload.needsVipForType(item.getPayType()) &&
                                    !VipStatsForDownload.hasVipPrivilege())) {
                        needVip = true;
                    }
                    list.add(item);
                }
            }
            // Replacing the contents, rather than returning a new list, is what lets callers see
            // the filtered items through their own reference.
            could.clear();
            could.addAll(list);
        }
        return needVip;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Collapsing every other group keeps at most one page open, so expandedGroup always names
        // the page shown.
        for (int i = 0; i < this.adapter.getGroupCount(); i++) {
            if (groupPosition != i)
                listView.collapseGroup(i);
        }
        listView.setSelectedGroup(groupPosition);
        // Set before refreshing because refreshDownloadButton reads it.
        expandedGroup = groupPosition;
        refreshDownloadButton();
    }

    @Override
    public void onClick(final View view) {
        if (view.getId() == R.id.download_button && expandedGroup != -1) {

            final Pair<Integer, List<_B>> pair = adapter.getPage(expandedGroup);
            List<_B> list = pair.second;
            // A copy is made because filterDownloadableItems rewrites the list it receives.
            ArrayList<_B> could = new ArrayList<>(list);
            // Off WiFi, downloading is blocked with a notice unless the stored setting equals "1".
            // This check uses the unfiltered page, so it fires whenever the page has any items.
            if (!StringUtils.isEmpty(could) && NetWorkTypeUtils.getNetworkStatus(context) != NetworkStatus.WIFI && !"1".equals(SharedPreferencesFactory.getSettingAllow(context, ""))) {
                SimpleDialogFragment.createBuilder(context, ((FragmentActivity) context).getSupportFragmentManager())
                        .setMessage("当前不是WiFi网络，下载功能已关闭，请到设置中开启")
                        .setPositiveButtonText("确定")
                        .show();
                return;
            }
            // At this point could holds only the downloadable items. False means none of them hits
            // a VIP condition, so the batch goes straight to the dispatcher.
            if (!filterDownloadableItems(could)) {
                PlayerCommandDispatcher.getInstance().sendCommand(4292, null, null, new Object[]{buildDownloadParams(could)});
            } else {
                selectedItems = could;
                new CartoonDialog.Builder(this.context).
                        setStyle(CartoonDialog.CartoonDialogStyle.STYLE_HUANG_GUAN_X).
                        setPositiveButton("开通星光视频会员",
                                vipClickListener).setMessage(listView.getContext().getResources().getString(StringRes.download_vip_tip)).create().show();
            }
        }
    }

    /**
     * Initialized before the constructor body runs, so it is ready by the time any click arrives.
     */
    private DialogInterface.OnClickListener vipClickListener = new VipDialogClickListener(this);

    @Override
    public void onDismiss() {
        TitleViewAreaUIMgr.downloadPanelShown = false;
        // After these references are cleared, onClick and buildDownloadParams no longer have a
        // context to use on this instance.
        context = null;
        listView = null;
        if (!PlayerState.getInstance().isPausedByUser()) {
            PlayerHandler.getInstance().resumePlay(0);
        }
        // Removing any pending 602 message first leaves only one queued, delivered 5 seconds after
        // this dismissal.
        PlayerHandler.getInstance().removeMessages(602);
        PlayerHandler.getInstance().sendEmptyMessageDelayed(
                602, 5000L);
    }

    @Override
    public void onDownloadStateChanged() {
        refreshDownloadButton();
    }


    final PlayerToDownloadParams buildDownloadParams(List<_B> downloadItems) {

        PlayerToDownloadParams paramsFordownload =
                new PlayerToDownloadParams(PlayerToDownloadParams.ACTION.addBatchDownloadTasks);
        paramsFordownload.setContext(context);
        paramsFordownload.setDownloadList(downloadItems);
        // The request is tagged with from type 8 and sub type 2, and its result is reported
        // through a DownloadResultCallback bound to this panel.
        paramsFordownload.setFromType(8);
        paramsFordownload.setSubType(2);
        paramsFordownload.callback = new DownloadResultCallback(this);
        return paramsFordownload;
    }

}
