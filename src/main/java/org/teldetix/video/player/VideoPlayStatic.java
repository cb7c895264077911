/*
 * Static helpers that report ad and creative events through Cupid and generate random media codes
 * not yet registered in QYAPPStatus.
 */
package org.teldetix.video.player;

import com.norvabex.cupid.Cupid;
import com.norvabex.cupid.constant.AdEvent;
import com.norvabex.cupid.constant.CreativeEvent;
import com.velreren.video.child.utils.StringUtils;

import java.util.Random;

import logging.DebugLog;
import org.velreren.android.coreplayer.bigcore.DLController;

public class VideoPlayStatic {

	public static void deliverAd(int ad, AdEvent event, String bid) {
		// A null event sends nothing; bid is passed along as the event's properties string.
		if (event != null) {

			DebugLog.log("VideoPlayStatic", "deliverAD() ### onAdEvent Pingback  ad: ", ad, " adEvent: ", event.value(),
					" properties: ", bid);
			Cupid.onAdEvent(ad, event.value(), bid);
		}
	}

	// 生成不与现有播放器重复的vvid
	public static int generateMediaCode() {
		// Draws from 0 to 99,999,999 and recurses until QYAPPStatus.isValid accepts the value,
		// meaning it is not already a registered player code.
		int vvid = new Random().nextInt(100000000);
		DebugLog.log("vvid", "generateVVid-", StringUtils.toStr(vvid, ""));
		return QYAPPStatus.getInstance().isValid(vvid) ? vvid : generateMediaCode();
	}

	public static void deliverAd(int event, CreativeEvent creativeEvent, int creativeEventSourceType, String url,
			AdEvent adEvent) {
		// Both pingbacks are skipped unless DLController reports a big-core or simplified big-core
		// player; each is then sent independently when its own inputs are non-null.
		if (DLController.getInstance().checkIsSimplifiedBigCore()
				|| DLController.getInstance().checkIsBigCore()) {
			// creative pingback
			if (creativeEvent != null && url != null) {
				Cupid.onCreativeEvent(event, creativeEvent.value(), creativeEventSourceType, url);

				DebugLog.log("VideoPlayStatic", "deliverAD() ### Creative Pingback  ad: ", event, " creativeEvent.value:  ",
						creativeEvent.value(), " url: " + url);
			}

			// onAdEvent pingback
			if (adEvent != null) {
				Cupid.onAdEvent(event, adEvent.value());
				DebugLog.log("VideoPlayStatic", "deliverAD() ### onAdEvent Pingback  ad: ", event, " adEvent: ",
						adEvent.value());
			}
		}
	}
}
