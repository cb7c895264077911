package org.teldetix.video.cartoon.download;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velreren.video.child.customdialog.DialogHelper;
import com.velreren.video.child.customdialog.SimpleDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.teldetix.video.activity.PlayerActivity;
import org.teldetix.video.cartoon.view.CartoonDialog;
import org.teldetix.video.cartoon.view.CartoonDialogCommon;
import org.teldetix.video.data.CardDataMgrRegistry;
import org.teldetix.video.data.RecommendCardDataMgr;
import org.teldetix.video.data.VipStatsForDownload;
import org.velreren.android.corejar.LocalDownloadManager;
import org.velreren.android.corejar.factory.SharedPreferencesFactory;
import org.velreren.android.corejar.model.PlayerToDownloadParams;
import org.velreren.android.corejar.model.UserInfo;
import org.velreren.android.corejar.player.PlayerInvoker;
import org.velreren.android.corejar.utils.UserInfoUtils;
import org.velreren.android.res.LayoutIds;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.utils.LayoutInflaterUtils;
import org.velreren.basecore.utils.NetWorkTypeUtils;
import com.velreren.plugin.qimo.NetworkStatus;
import org.velreren.basecore.utils.ResourceUtils;
import org.velreren.basecore.utils.StringUtils2;

public class DownloadSecGridAdapter extends BaseAdapter {

	List<_B> pendingItems;

	/**
	 * Backs every row; getView and getItem index it directly by position.
	 */
	ArrayList<_B> items;

	Context context;

	DownloadListener helper;

	DialogInterface.OnClickListener positiveListener, negativeListener;

	CartoonDialog.Builder dialogBuilder;

	@Override
	public int getCount() {
		// Zero rows when isEmptyList holds for items, so no cell is bound in that case.
		return StringUtils2.isEmptyList(items) ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SecViewHolder holder;
		// Inflates only when no recycled view is offered; the holder stored in the tag is reused
		// with the view.
		if (convertView == null) {
			convertView = LayoutInflaterUtils.inflate(context, LayoutIds.downloadGridItem,
					null);
			holder = new SecViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (SecViewHolder) convertView.getTag();
		}
		final _B item = items.get(position);
		// Rewritten on each bind, since a recycled holder keeps its previous position.
		holder.position = position;
		holder.posterView.setImageURI(Uri.parse(item.imageUrl));
		String ep = "";
		// 优先使用子标题
		if (item.useSubtitle() && !StringUtils2.isEmpty(item.extras.get("subtitle")))
			ep = item.extras.get("subtitle");
		else
			ep = item.extras.get("_t");

		int playOrderIndex;
		RecommendCardDataMgr mRecommendCardDataMgr = (RecommendCardDataMgr) CardDataMgrRegistry
				.getDataMgr(CardInternalNameEnum.comic_playlist);
		if (mRecommendCardDataMgr == null) {
			playOrderIndex = -1;
		} else {
			playOrderIndex = mRecommendCardDataMgr.getOrderIndex();
		}
		// An item with order 7 gets the title "7." + ep, and order 0 or less gets no prefix. The
		// number is also hidden when the playlist order index is 3 and the grid sits in
		// PlayerActivity; a missing data manager gives -1 and keeps it.
		String firstName = playOrderIndex == 3
				&& context instanceof PlayerActivity ? "" : (item.order > 0 ? item.order
				+ "." : "");

		holder.titleView.setText(firstName+ep);
		
		// Pay types 20, 30 and 40 show the VIP mark; INVISIBLE keeps the mark's space in the
		// layout either way.
		boolean playStatus = (item.getPayType() == 20)
				|| (item.getPayType() == 30)
				|| (item.getPayType() == 40);
		// An absent or non-numeric comic_vip counts as not VIP.
		boolean monthTicketVideo;
		try {
			monthTicketVideo = Integer
					.valueOf(item.extras.get("comic_vip")) == 1;
		} catch (NumberFormatException e) {
			monthTicketVideo = false;
		}
		holder.vipMarkView.setVisibility(monthTicketVideo || playStatus ? View.VISIBLE
				: View.INVISIBLE);

		// Recomputed on every bind, so the cell tracks download and login changes when it is
		// redrawn.
		holder.updateDownloadState(getDownloadState(item));
		return convertView;
	}
	
	/**
	 * Shows a brief CartoonDialogCommon message with duration 2000, then tells the shared
	 * DialogHelper, which is fetched with the application context.
	 */
	private void showNetworkOffDialog() {
		new CartoonDialogCommon.Builder(context)
				.setMessage(context.getResources().getString(ResourceUtils.getStringId("network_is_off")))
				.setDuration(2000).create().show();
		DialogHelper.getInstance(context.getApplicationContext()).onNetworkOff(context);
	}

	private void checkNetworkAndDownload(_B mItem) {
		NetworkStatus netStatus = NetWorkTypeUtils.getNetworkStatus(context);
		// No network ends here with a dialog. On any non-WiFi network the allow setting must read
		// "1", otherwise a dialog says downloads are off off WiFi. That dialog casts context to
		// FragmentActivity, which throws ClassCastException for other Context types.
		if (netStatus == NetworkStatus.OFF) {
			showNetworkOffDialog();
		} else if ((netStatus != NetworkStatus.WIFI)
				&& !"1".equals(SharedPreferencesFactory.getSettingAllow(context,""))) {
			SimpleDialogFragment.createBuilder(context,((FragmentActivity)context).getSupportFragmentManager())
					.setMessage("当前不是WiFi网络，下载功能已关闭，请到设置中开启").setPositiveButtonText("确定")
					.show();
		} else {
			startDownloadTasks(mItem);
		}
	}
	
	private void startDownloadTasks(_B mItem){
		// The batch request gets a list holding only this item.
		List<_B> bList = new ArrayList<_B>();
		bList.add(mItem);
		// 交给播放器模块添加批量下载任务
		PlayerInvoker.getInstance().invoke(4292, null, null, new Object[]{buildDownloadParams(bList)});
	}

	/**
	 * 视频是否下载过，以及下载权限校验
	 * 
	 * @param mItem
	 *            视频
	 * @return 下载状态
	 */
	final DOWNLOAD_STATE getDownloadState(_B mItem) {
		// Starts at -1, but every branch below assigns a state, so a constant is always returned.
		int state = -1;
		DOWNLOAD_STATE dState = null;
		// Without event data both ids fall back to empty strings for the download lookups.
		String bId = mItem.event != null && mItem.event.data != null ? mItem.event.data.albumId : "";
		String sId = mItem.event != null && mItem.event.data != null ? mItem.event.data.videoId : "";
		// An item counts as downloaded while it is still downloading, so queued items skip the
		// checks below.
		boolean isDownloaded = LocalDownloadManager.getInstance()
				.isDownloaded(bId, sId)
				|| LocalDownloadManager.getInstance().isDownloading(bId,
						sId);

		if (isDownloaded) {
			state = DOWNLOAD_STATE.DOWNLOADDED_STATE.ordinal();
		} else {
			if (mItem.getCopyright() != 1) {
				state = DOWNLOAD_STATE.NO_COPYRIGHT_STATE.ordinal();
			} else if (mItem.getPayType() == 40) {
				state = DOWNLOAD_STATE.NEED_PAY_FOR_VIDEO_STATE.ordinal();
			} else if (VipStatsForDownload.needLoginVip(
					mItem.getVipFlag() == 1)
					|| mItem.getPayType() == 30
					&& !VipStatsForDownload.isVipValid()) {
				state = DOWNLOAD_STATE.NEED_LOGIN_VIP_STATE
						.ordinal();
			} else if (UserInfoUtils.isVip((UserInfo)null)
					|| !UserInfoUtils.isLogin((UserInfo)null)
					|| mItem.getPayType() <= 20) {

				// VIP pay types still need valid VIP status before the cell allows a download.
				if (VipStatsForDownload.isVipPayType(mItem.getPayType())) {
					if (!VipStatsForDownload.isVipValid())
						state = DOWNLOAD_STATE.NEED_LOGIN_VIP_STATE
								.ordinal();
					else
						state = DOWNLOAD_STATE.NOMAL_STATE.ordinal();
				}
				// 其它类型
				else {
					state = DOWNLOAD_STATE.NOMAL_STATE.ordinal();
				}
			} else {
				state = DOWNLOAD_STATE.NEED_LOGIN_VIP_STATE.ordinal();
			}
		}
		if (state != -1)
			dState = DOWNLOAD_STATE.values()[state];
		return dState;
	}
	
	private PlayerToDownloadParams buildDownloadParams(List<_B> bList) {
        // Batch add request with download type 2, download source 8, and a SecDownloadListener
        // holding this adapter.
        PlayerToDownloadParams params = new PlayerToDownloadParams(PlayerToDownloadParams.ACTION.addBatchDownloadTasks);
        params.setContext(context);
        params.setItems(bList);
        params.setDownloadSource(8);
        params.setDownloadType(2);
        params.downloadListener = new SecDownloadListener(this);
        return params;
    }

	/**
	 * States a cell can show; getDownloadState only ever returns one of the first five, never
	 * UN_KNOWN.
	 */
	public enum DOWNLOAD_STATE {
		NEED_LOGIN_VIP_STATE, NO_COPYRIGHT_STATE, DOWNLOADDED_STATE, NOMAL_STATE, NEED_PAY_FOR_VIDEO_STATE, UN_KNOWN
	}
	
	
}
