/*
 * Builds a PlayData from a _B card item. Ids, load images, video type and dimension type come from
 * the item's click event data when it exists. The title comes from the first meta text, or from
 * the "_t" entry of other as a fallback. getTitle applies the same title rule alone, and the id
 * helpers treat "0" and "-1" like null-string ids.
 */
package event;

import java.util.List;
import java.util.Map;

import com.velreren.video.child.utils.StringUtils;
import org.teldetix.video.mode.PlayData;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.basecore.card.model.unit.TEXT;

public class PlayDataUtils2 {
    public static PlayData toPlayData(_B item) {
        // Uses 2 as the default rc check policy.
        return toPlayDataWithType(item, 2);
    }

    public static PlayData toPlayDataWithType(_B cardItem, int rcPolicy) {
        if (cardItem == null) {
            return null;
        }

        // albumId starts as the item's own _id, but whenever click event data exists it is
        // replaced by that data's album_id, even if that value is null.
        String albumId = cardItem._id;
        String tvId = "";
        String videoLoadImg = "";
        String videoSubLoadImg = "";
        if ((cardItem.click_event != null) && (cardItem.click_event.data != null)) {
            EVENT.Data data = cardItem.click_event.data;
            albumId = data.album_id;
            tvId = data.tv_id;
            videoLoadImg = data.load_img;
            videoSubLoadImg = data.sub_load_img;
        }
        int ctype = cardItem.ctype;
        String title = "";
        if (cardItem.meta != null && !cardItem.meta.isEmpty()) {
            // Takes only the first meta entry.
            title = cardItem.meta.get(0).text;
        }

        // Falls back to other's "_t" only when StringUtils.isNullString rejects the first meta
        // text, or when there was no meta at all.
        if (StringUtils.isNullString(title) && cardItem.other != null) {
            title = cardItem.other.get("_t");
        }

        // Defaults of 0 and 1 are kept only when no click event data is present.
        int videoType = 0;
        int t_3d = 1;

        if ((cardItem.click_event != null) && (cardItem.click_event.data != null)) {
            EVENT.Data data = cardItem.click_event.data;
            videoType = data.video_type;
            t_3d = data.t_3d;
        }

        return new PlayData.PlayDataBuilder(albumId, tvId)
                .setCtype(ctype)
                .setLoadImage(videoLoadImg)
                .setSubLoadImage(videoSubLoadImg)
                .setTitle(title)
                .setRcCheckPolicy(rcPolicy)
                .setVideoType(videoType)
                .setDimensionType(t_3d)
                .build();
    }

    public static String getTitle(_B cardItem) {
        String title = "";
        if (cardItem == null) {
            return title;
        }

        if (cardItem.meta != null && !cardItem.meta.isEmpty()) {
            title = cardItem.meta.get(0).text;
        }

        if (StringUtils.isNullString(title) && cardItem.other != null) {
            title = cardItem.other.get("_t");
        }

        return title;
    }

    /**
     * For example, "0" and "-1" count as empty ids, while "12" does not.
     */
    public static boolean isEmptyId(String id) {
        return StringUtils.isNullString(id) ||
                        id.equals("0") ||
                        id.equals("-1");
    }

    public static boolean isSameSource(String sourceId, String sourceType,
                                       String targetSourceId, String targetSourceType) {
        // For example, sourceId "12" with targetSourceId "0" gives true, and sourceId "-1" gives
        // false whatever the targets are.
        return !isEmptyId(sourceId) &&
                (isEmptyId(targetSourceId) || isEmptyId(targetSourceType)
                        || targetSourceId.equals(targetSourceType));
    }
}
