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
	 * A null obj still gives a PlayData that carries only the default statistics.
	 */
	public static PlayData convert(PlayerExtraObject obj) {
		PlayData.Builder builder = new PlayData.Builder();

		if (obj != null) {
			// album information
			PlayerAlbumInfo a = obj.getA();
			if (a != null) {
				builder.albumId(a._id);
				builder.ctype(a.ctype);
			}

			// video information
			PlayerVideoInfo t = obj.getT();
			if (t != null) {
				builder.tvId(t._id);
				if (!TextUtils.isEmpty(t.web_url)) {
					builder.playAddressType(100);
					builder.playAddr(t.web_url);
					builder.h5Url(t.web_url);
				}
			}

			// video type
			builder.videoType(obj.getVideo_type());
			// play time
			builder.playTime((int) obj.getPlayTime());
			// Qimo values are set after the album and video fields, so they replace albumId, tvId,
			// ctype and playTime.
			if (obj.getQimo() != null) {
				Qimo qimo = obj.getQimo();
				builder.albumId(qimo.getAlbum_id()).tvId(qimo.getTv_id())
						.ctype(StringUtils.toInt(qimo.getCtype(), -1))
						.playTime((int)qimo.playTime);
			}

			// An explicit play address takes priority over a downloaded file; -1 as its type means
			// unset and falls back to 6.
			if (!TextUtils.isEmpty(obj.getPlayAddr())) {
				builder.playAddr(obj.getPlayAddr());

				if (obj.getPlayAddrType() != -1) {
					builder.playAddressType(obj.getPlayAddrType());
				} else {
					builder.playAddressType(6);
				}

				builder.title(obj.getVideoName());

			} else {
				DownloadObject dobj = obj.getD();
				if (dobj != null) {
					// download play or download completely
					if (dobj.isDownloadPlay
							|| dobj.getStatus() == DownloadStatus.FINISHED
									.ordinal()) {
						// pfv download type
						if (dobj.getDownWay() == 4) {
							// The pfvs file is named after the download id; when it is missing, no
							// address is set.
							File file = new File(dobj.downloadFileDir,
									dobj.getId() + ".pfvs");
							if (file.exists()) {
								builder.playAddr(file.getAbsolutePath());
								builder.playAddressType(7);
							}

						} else {
							builder.playAddr(dobj.getPlayFile()
									.getAbsolutePath());
							builder.playAddressType(6);
						}
					}
				}
			}
			
			// RC check policy
			int policy = obj.getRCCheckPolicy();
			// A policy of 0 with the legacy check flag set is raised to 1.
			if(policy==0&&obj.isCheckRC()){
				policy = 1;
			}
			builder.rcCheckPolicy(policy);

			builder.isSaveRC(obj.isSaveRC());
			builder.loadImage(obj.getLoadingImage());
			builder.subLoadImage(obj.getSub_load_img());
			// saves other url extended parameters
			builder.extendParam(obj.getUrlExtend());
		}

		builder.playerStatistics(buildStatistics(obj));
		return builder.build();
	}

	private static PlayerStatistics buildStatistics(PlayerExtraObject obj) {

		PlayerStatistics.Builder builder = new PlayerStatistics.Builder();
		PlayerStatistics ps;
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
			// Defaults used when no statistics are attached: from type 3, sub type 0, category 6.
			builder.fromType(3).fromSubType(0).categoryId(6)
					.leafCategoryId("");

			ps = builder.build();
		}

		return ps;
	}

	public static void setPlistID(PlayerExtraObject obj, int current_player_data) {
		if (obj != null && obj.getA() != null) {
			PlayerDataManager.getInstance().setPlistID(current_player_data,
					obj.getA().plist_id);
		}
	}

}
