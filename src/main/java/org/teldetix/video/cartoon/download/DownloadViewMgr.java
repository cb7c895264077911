/*
 * Builds one download panel for the right-side popup, chosen by a view-type code in the first
 * constructor argument, and exposes that panel's view as mView. On command 3 it asks the popup
 * callback to switch views according to the current type. Single and episode panels switch to
 * 1001. The full list switches to the single or episode panel, depending on the player page's
 * episode count. The section list switches back to the full list. release frees whichever panel
 * was built.
 */
package org.teldetix.video.cartoon.download;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.List;

import org.teldetix.video.cartoon.common.AbsPanelRightViewController;
import org.teldetix.video.cartoon.common.PanelRightPopupWindow;
import org.teldetix.video.cartoon.download.bean.DownloadCard;
import org.teldetix.video.cartoon.download.ui.DownlaodListPanel;
import org.teldetix.video.cartoon.download.ui.DownloadSecListPanel;
import org.teldetix.video.cartoon.download.ui.MultiDownloadPanel;
import org.teldetix.video.cartoon.download.ui.SingleDownloadPanel;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.child.data.EpisodeDataCenter;
import org.velreren.child.data.PlayerPageDataMgr;

public class DownloadViewMgr extends AbsPanelRightViewController
{
	public static final int SINGLE = 1;
	public static final int EPISODE = 2;
	public static final int ALL = 3;
	public static final int CLM =4;
	private int viewType = SINGLE;
	private boolean singleEpisode = false;
	
	public DownloadViewMgr(@NonNull Context context,
						   PanelRightPopupWindow.ChildViewCooperationCallBack callBack,
						   int hashCode,
						   Object... args){
		super(context, callBack, hashCode);
		// With no arguments viewType stays SINGLE, but no panel or view is built.
		if (args.length > 0) {
			viewType = StringUtils.toInt(args[0], SINGLE);
			switch (viewType){
				case SINGLE:
					singlePanel = new SingleDownloadPanel(mContext, callBack, mHashCode);
					mView = singlePanel.getView();
					break;
				case EPISODE:
					multiPanel =  new MultiDownloadPanel(mContext, callBack, mHashCode);
					mView = multiPanel.getView();
					break;
				case ALL:
					listPanel = new DownlaodListPanel(mContext, mHashCode);
					mView = listPanel.getView();		
					break;
				case CLM:
					// Without a DownloadCard as the second argument, no panel is built and mView
					// is not set here.
					if(args.length > 1 && args[1] instanceof DownloadCard){
						secListPanel = new DownloadSecListPanel(mContext, mHashCode,((DownloadCard)args[1]).key);
						mView = secListPanel.getView();
					}
					break;
				default:
					break;
			}
		}
	}
	
	private MultiDownloadPanel multiPanel;
	private SingleDownloadPanel singlePanel;
	private DownlaodListPanel listPanel;
	private DownloadSecListPanel secListPanel;

	@Override
	public void onEvent(int command, Object... args){
		if (command == 3) {
			switch (viewType){
				case SINGLE:
				case EPISODE:
					mCallBack.onChildViewSwitch(1001);
					break;
				case ALL:
					PlayerPageDataMgr mgr = PlayerPageDataMgr.getInstance(mHashCode);
					EpisodeDataCenter episodeDataCenter = (EpisodeDataCenter) mgr.getCardDataMgr(CardInternalNameEnum.play_old_program);
					List<_B> mCardItems = episodeDataCenter == null ? null : episodeDataCenter.getAllData();
					// Only exactly one episode counts as single; a missing data center or list
					// leads to the episode panel.
					singleEpisode = (mCardItems != null && mCardItems.size() == 1);
					if (singleEpisode) {
						mCallBack.onChildViewSwitch(1003,SINGLE);
					} else {
						mCallBack.onChildViewSwitch(1003,EPISODE);
					}
					break;
				case CLM:
					mCallBack.onChildViewSwitch(1003,ALL);
					break;
				// Reached only when the first argument gave a code outside 1 to 4, and the popup
				// is then dismissed.
				default:
					mCallBack.onRequestDismiss();
					break;
			}
		}
	}
	
	@Override
	public void release() {
		if(multiPanel !=null){
			multiPanel.release();
		}
		if(singlePanel !=null){
			singlePanel.release();
		}
		if(listPanel !=null){
			listPanel.release();
		}
		if(secListPanel !=null){
			secListPanel.release();
		}
		singlePanel = null;
		super.release();
	}
}
