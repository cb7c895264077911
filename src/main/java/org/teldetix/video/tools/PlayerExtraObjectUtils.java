/*
 * Converts a PlayerExtraObject into the PlayData the player consumes, together with a
 * PlayerStatistics built from the object's statistics block or from fixed defaults. Fields are
 * written in stages, so later sources override earlier ones: album and video info first, then Qimo
 * ids and play time, then an explicit play address or a local download file. A separate helper
 * forwards the album's playlist id to PlayerDataManager.
 */
package org.teldetix.video.tools;

import android.text.TextUtils;

import com.iqiyi.video.qyplayersdk.player.data.model.PlayerStatistics;

import hessian.Qimo;

import java.io.File;

import org.teldetix.video.data.PlayerDataManager;
import org.teldetix.video.mode.PlayData;
import org.teldetix.video.mode.PlayerAlbumInfo;
import org.teldetix.video.mode.PlayerExtraObject;
import org.teldetix.video.mode.PlayerVideoInfo;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

public class PlayerExtraObjectUtils {

	private PlayerExtraObjectUtils() {

	}

	/**
	 * A null object still yields a PlayData, carrying only the default statistics.
	 */
	public static PlayData convert(PlayerExtraObject obj) {
		PlayData.PlayDataBuilder builder = new PlayData.PlayDataBuilder();

		if (obj != null) {
			// album information
			PlayerAlbumInfo a = obj.getA();
			if (a != null) {
				builder.setAlbumId(a._id);
				builder.setCtype(a.ctype);
			}

			// video information
			PlayerVideoInfo t = obj.getT();
			if (t != null) {
				builder.setTvId(t._id);
				// A web URL sets address type 100; it stays unless the play-address or download
				// step below overwrites it.
				if (!TextUtils.isEmpty(t.web_url)) {
					builder.setPlayAddressType(100);
					builder.setPlayAddress(t.web_url);
					builder.setH5Url(t.web_url);
				}
			}

			// video type
			builder.setVideoType(obj.getVideo_type());
			// play time
			builder.setPlayTime((int) obj.getPlayTime());
			// When present, Qimo overrides the album id, tv id, ctype and play time set above; a
			// ctype that StringUtils.toInt cannot read becomes -1.
			if (obj.getQimo() != null) {
				Qimo qimo = obj.getQimo();
				builder.setAlbumId(qimo.getAlbum_id()).setTvId(qimo.getTv_id())
						.setCtype(StringUtils.toInt(qimo.getCtype(), -1))
						.setPlayTime((int)qimo.playTime);
			}

			// An explicit play address takes priority over any download; its type defaults to 6
			// when the object reports -1.
			if (!TextUtils.isEmpty(obj.getPlayAddr())) {
				builder.setPlayAddress(obj.getPlayAddr());

				if (obj.getPlayAddrType() != -1) {
					builder.setPlayAddressType(obj.getPlayAddrType());
				} else {
					builder.setPlayAddressType(6);
				}

				builder.setTitle(obj.getVideoName());

			} else {
				DownloadObject dobj = obj.getD();
				// Only a download that is playing while it downloads, or one with FINISHED status,
				// supplies a local file.
				if (dobj != null) {
					// download play or download completely
					if (dobj.isDownloadPlay
							|| dobj.getStatus() == DownloadStatus.FINISHED
									.ordinal()) {
						// pfv download type
						if (dobj.getDownWay() == 4) {
							// Down way 4 plays <downloadFileDir>/<id>.pfvs with type 7 and leaves
							// the address unchanged if that file does not exist; other ways use
							// the play file with type 6.
							File file = new File(dobj.downloadFileDir,
									dobj.getId() + ".pfvs");
							if (file.exists()) {
								builder.setPlayAddress(file.getAbsolutePath());
								builder.setPlayAddressType(7);
							}

						} else {
							builder.setPlayAddress(dobj.getPlayFile()
									.getAbsolutePath());
							builder.setPlayAddressType(6);
						}
					}
				}
			}
			
			// RC check policy
			int policy = obj.getRCCheckPolicy();
			// A policy of 0 is raised to 1 when the object asks for an RC check; nonzero policies
			// pass through.
			if(policy==0&&obj.isCheckRC()){
				policy = 1;
			}
			builder.setRcCheckPolicy(policy);

			builder.setSaveRc(obj.isSaveRC());
			builder.setLoadImage(obj.getLoadingImage());
			builder.setSubLoadImage(obj.getSub_load_img());
			// saves other url extended parameters
			builder.setUrlExtend(obj.getUrlExtend());
		}

		builder.setPlayerStatistics(buildStatistics(obj));
		return builder.build();
	}

	private static PlayerStatistics buildStatistics(PlayerExtraObject obj) {

		PlayerStatistics.Builder builder = new PlayerStatistics.Builder();
		PlayerStatistics ps;
		// Copies the object's statistics field by field; with no statistics, fromType 3,
		// fromSubType 0, categoryId 6 and an empty leafCategoryId are used.
		if (obj != null && obj.getForStatistics() != null) {

			org.teldetix.video.mode.PlayerStatistics os = obj.getForStatistics();
			builder.fromType(os.fromType)
					.fromSubType(os.fromSubType)
					.categoryId(os.categoryId)
					.leafCategoryId(os.leafCategoryId)
					.cardInfo(os.cardInfo)
					.fromCategoryId(os.fromCategoryId)
					.albumExtInfo(os.albumExtInfo)
					.bstp(os.bstp)
					.ys(os.qy);

			ps = builder.build();

		} else {
			builder.fromType(3).fromSubType(0).categoryId(6)
					.leafCategoryId("");

			ps = builder.build();
		}

		return ps;
	}

	/**
	 * Does nothing unless both the object and its album info are present.
	 */
	public static void setPlistID(PlayerExtraObject obj, int current_player_data) {
		if (obj != null && obj.getA() != null) {
			PlayerDataManager.getInstance().setPlistID(current_player_data,
					obj.getA().plist_id);
		}
	}

}
