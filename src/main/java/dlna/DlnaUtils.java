/*
 * Static helpers for DLNA casting. Two switch tables turn a bitrate code into a quality label, one
 * of them adding the resolution. An hour check picks one of two GIF URLs, and a sort orders
 * playlist items by descending episodeId, with special handling for 128.
 */
package dlna;

import app.merch.PlayDataCenter;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import logging.Logger2;

public class DlnaUtils {

    /**
     * @param rate 码率
     * @return 清晰度标签，未匹配时为 null
     */
    public static String getRateLabel(int rate) {
        String msg = null;
        switch (rate) {
            case 10:
                msg = "4K";
                break;
            case 16:
                msg = "4K";
                break;
            case 96:
                msg = "极速";
                break;
            case 5:
                msg = "高清";
                break;
            case 15:
                msg = "高清";
                break;
            case 3:
            case 4:
                msg = "准高清";
                break;
            case 14:
                msg = "准高清";
                break;
            case 2:
                msg = "标清";
                break;
            case 1:
                msg = "流畅";
                break;
            default:
                // Any code not listed, such as 0 or 6, only logs and leaves msg null, so callers
                // get null back.
                Logger2.verbose("DlanPlayDataCenter", "Dlan rate not match use default rate ");
        }
        return msg;

    }


    /**
     * 获取带分辨率的清晰度标签信息
     *
     * @param rate 码率
     * @return 清晰度标签，未匹配时为 null
     */
    public static String getRateFullLabel(int rate) {
        // Same code grouping as getRateLabel, but the labels add a resolution; for example 14
        // gives 准高清720P where getRateLabel gives 准高清.
        String msg = null;
        switch (rate) {
            case 10:
                msg = "4K";
                break;
            case 16:
                msg = "4K";
                break;
            case 96:
                msg = "极速";
                break;
            case 5:
                msg = "高清1080P";
                break;
            case 15:
                msg = "高清1080P";
                break;
            case 3:
            case 4:
                msg = "准高清720P";
                break;
            case 14:
                msg = "准高清720P";
                break;
            case 2:
                msg = "标清480P";
                break;
            case 1:
                msg = "流畅360P";
                break;

            default:
                Logger2.verbose("DlanPlayDataCenter", "Dlan rate not match use default rate ");
                break;
        }
        return msg;
    }

    public static String getOverGifUrl() {
        String overurl = "https://img-host.example/static";

        // HH yields the hour 00 to 23 in the default time zone, so the parsed value is 0 to 23.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
        String currentTime = simpleDateFormat.format(new Date());
        int curHOUR = Integer.valueOf(currentTime);
        // Hours 7 through 18 inclusive pick the noon GIF; for example 18:59 still parses as 18 and
        // gives noon, while 19:00 gives night.
        if (curHOUR <= 18 && curHOUR >= 7) {
            overurl += "/noon_time_over.gif";
        } else {
            overurl += "/night_time_over.gif";
        }
        return overurl;
    }

    public static void sortByBitrate(List<PlayDataCenter.PlaylistItem> notSortedList) {
        Collections.sort(notSortedList, new Comparator<PlayDataCenter.PlaylistItem>() {
            @Override
            public int compare(PlayDataCenter.PlaylistItem one, PlayDataCenter.PlaylistItem another) {
                // Subtracting one from another sorts the list in place by descending episodeId,
                // for example 16, 5, 2.
                return another.episodeId - one.episodeId;
            }
        });
        // 码率为 128 的项排到末尾
        if (!notSortedList.isEmpty() && notSortedList.get(0) != null && notSortedList.get(0).episodeId == 128) {
            PlayDataCenter.PlaylistItem dolbyItem2 = notSortedList.remove(0);
            notSortedList.add(dolbyItem2);
        }
    }
}
