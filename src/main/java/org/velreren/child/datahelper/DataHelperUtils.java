/*
 * Helpers for video identity and play data. isSameVideo compares album and episode ids, treating
 * null, empty, "0" and "-1" as absent ids. extractPlayData turns a card item into a PlayData
 * through its builder, taking the ids and images from the item's click event when one is present.
 */
package org.velreren.child.datahelper;

import org.teldetix.video.mode.PlayData;
import org.velreren.basecore.card.model.item._B;
import com.velreren.video.child.utils.StringUtils;

public class DataHelperUtils {
    public static boolean isEmptyId(String id) {
        return StringUtils.isEmpty(id) || id.equals("0") || id.equals("-1");
    }

    public static boolean isSameVideo(String aid1, String aid2, String tv_id1, String tv_id2) {
        // The album ids must be present and equal; the tv ids then match if either is absent,
        // either equals its own album id, or they are equal. For example, aid "100"/"100" with tv
        // "0" and "300" gives true, while tv "200" and "300" gives false.
        if (!isEmptyId(aid1) && aid1.equals(aid2) && (isEmptyId(tv_id1) || tv_id1.equals(aid1) || isEmptyId(tv_id2) || tv_id2.equals(aid2) || tv_id1.equals(tv_id2))) {
            return true;
        }
        return false;
    }

    public static PlayData extractPlayData(_B cardItem) {
        // Uses rcCheckPolicy 2 by default.
        return extractPlayData(cardItem, 2);
    }

    public static PlayData extractPlayData(_B cardItem, int rcCheckPolicy) {
        int video_type = 0;
        if (cardItem == null) {
            return null;
        }
        int t3d;
        String tv_id;
        String loadImage;
        String sub_loadImage;
        String aid = cardItem._id;
        // Without click event data, the album id falls back to the item's _id, images are empty,
        // t3d is 1 and video_type stays 0; with it, album_id replaces _id even when empty.
        if (cardItem.click_event == null || cardItem.click_event.data == null) {
            tv_id = "";
            loadImage = "";
            sub_loadImage = "";
            t3d = 1;
        } else {
            aid = cardItem.click_event.data.album_id;
            tv_id = cardItem.click_event.data.tv_id;
            loadImage = cardItem.click_event.data.load_img;
            sub_loadImage = cardItem.click_event.data.sub_load_img;
            video_type = cardItem.click_event.data.video_type;
            t3d = cardItem.click_event.data.t_3d;
        }
        int ctype = cardItem.ctype;
        String title = "";
        // The title comes from the first meta entry, else from the "_t" entry of the other map,
        // else stays "".
        if (cardItem.meta != null && !cardItem.meta.isEmpty()) {
            title = cardItem.meta.get(0).text;
        }
        if (StringUtils.isEmpty(title) && cardItem.other != null) {
            title = cardItem.other.get("_t");
        }
        return new PlayData.PlayDataBuilder(aid, tv_id).setCtype(ctype).setLoadImage(loadImage).setSubLoadImage(sub_loadImage).setTitle(title).setRcCheckPolicy(rcCheckPolicy).setVideoType(video_type).setDimensionType(t3d).build();
    }
}
