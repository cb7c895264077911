/*
 * Builds card items from the finished downloads returned for an album and serves next, previous
 * and index queries over them through PlayDataHelper. load fills the list once and then does
 * nothing until clear or release resets the loaded flag.
 */
package app.child.growth;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;
import org.velreren.video.module.download.exbean.DownloadObject;

import app.download2.DownloadModuleHelper;
import com.velreren.video.child.utils.StringUtils;
import app.globals.AppContext;
import event.EventDistributor;

public class OfflineCardData {
	/**
	 * Passed unchanged as the last argument of the event that load broadcasts.
	 */
	private int type;
	private List<_B> items = new ArrayList<>();
	private String title = "";
	private boolean loaded = false;
	/**
	 * Set to SINGLE_EPISODE when load starts, then overwritten by each download, so it ends as the
	 * last download's value; null after clear.
	 */
	private DownloadObject.DisplayType displayType;

	public OfflineCardData(int type) {
		this.type = type;
	}

	/**
	 * Each download becomes an item whose click event carries its album and tv ids and whose meta
	 * holds its text, subtitle and formatted file size in that order; items are then sorted by
	 * episode ascending. The title, the loaded flag and the broadcast are set even when no
	 * downloads are found.
	 */
	public void load(String albumId) {
		if (loaded)
			return;
		items.clear();
		displayType = DownloadObject.DisplayType.SINGLE_EPISODE;
		List<DownloadObject> list = DownloadModuleHelper.getFinishedVideoListByAid2(AppContext.getContext(), albumId);
		if (!StringUtils.isListEmpty(list)) {
			for(int i = 0 ;i < list.size() ;i++) {
				DownloadObject download = list.get(i);
				_B item = new _B();

				EVENT event = new EVENT();
				event.data = new EVENT.Data();
				event.data.album_id = download.getAlbumId();
				event.data.tv_id = download.getTVId();

				item.click_event = event;
				item._id = download.getAlbumId();
				item.img = download.imgUrl;

				ArrayList<TEXT> texts = new ArrayList<>();
				TEXT text0 = new TEXT();
				text0.text = download.text;
				TEXT text1 = new TEXT();
				text1.text = download.subTitle;
				TEXT text2 = new TEXT();
				text2.text = StringUtils.formatCount(download.fileSize);
				texts.add(text0);
				texts.add(text1);
				texts.add(text2);
				item.meta = texts;
				item.order = download.episode;
				displayType = download.displayType;
				items.add(item);
			}
			Collections.sort(items, new Comparator() {
				@Override
				public int compare(Object a, Object b) {
					// Subtraction compare: orders 3 and 1 give 2, so episode 1 sorts first.
					return ((_B) a).order - ((_B)b).order;
				}
			});
		}
		title = "离线选集";
		loaded = true;
		EventDistributor.broadcastEvent(7, null, type);
	}
	
	/**
	 * Returns the live list; clear empties it in place.
	 */
	public List<_B> getItems() {
		return items;
	}

	/**
	 * 查找 tvId 对应的合集里的下一个
	 */
	public _B findItem(String albumId, String tvId) {
		return PlayDataHelper.findNextInList(items, albumId, tvId);
	}

	/**
	 * 查找 tvId 属于的合集的上一个
	 */
	public _B findItemByTvId(String aid, String tvId) {
		return PlayDataHelper.findPreviousItem(items, aid, tvId);
	}

	public _B getItemAt(int index) {
		return PlayDataHelper.getItemAt(items, index);
	}

	public void release() {
		clear();
	}

	public void clear() {
		items.clear();
		displayType = null;
		loaded = false;
	}

}
