/*
 * Turns an ActShowResponse into a navigation. A private finder picks a JsonCursor from the
 * response: either the first cover's detail or one indexed entry of the first interface's cover
 * details. It asks that cursor for a JumpLink by the given keys, and the public show method calls
 * jump with the response's tracking values merged with the caller's. A null or out-of-range step
 * at any point ends quietly with no jump.
 */
package app.activity;

import android.content.Context;

import com.iqiyi.valdetro.model.ActShowResponse;

import java.util.Map;

import vip.response.JsonCursor;
import vip.response.JumpLink;

public class ActShowUtil {

    /**
     * Returns null when the response or its first cover detail is absent; otherwise the key lookup
     * is left to JsonCursor.getLink.
     */
    private static JumpLink findFirstCoverDetail(ActShowResponse actShowResponse, String... keys) {
        if (actShowResponse == null) {
            return null;
        }

        JsonCursor firstCoverDetailOfFirstCover = actShowResponse.getFirstCoverDetailOfFirstCover();
        if (firstCoverDetailOfFirstCover == null) {
            return null;
        }

        return firstCoverDetailOfFirstCover.getLink(keys);
    }

    private static JumpLink findCoverDetail(ActShowResponse actShowResponse, int index, String... keys) {
        if (actShowResponse == null || index < 0) {
            return null;
        }

        JsonCursor[] coverDetailsOfFirstInterface = actShowResponse.getCoverDetailsOfFirstInterface();
        // The length check rejects indexes past the end: with two cover details, index 2 returns
        // null instead of throwing.
        if (coverDetailsOfFirstInterface == null || coverDetailsOfFirstInterface.length <= index) {
            return null;
        }

        JsonCursor coverDetail = coverDetailsOfFirstInterface[index];
        if (coverDetail == null) {
            return null;
        }

        return coverDetail.getLink(keys);
    }

    public static void showFirstCover(Context context, String fromHint, String fc,
                                      String rfr, String rpage,
                                      Map<String, String> extras, ActShowResponse actShowResponse, String... keys) {
        if (context == null) {
            return;
        }

        // actShowResponse is dereferenced below only after a non-null link, which
        // findFirstCoverDetail can return only for a non-null response.
        JumpLink firstCoverLink = findFirstCoverDetail(actShowResponse, keys);
        if (firstCoverLink != null) {
            // Passes the first cover's fc, fv and rpage from the response, then the caller's fc,
            // rfr and rpage, then the first interface's interface, strategy and cover codes.
            firstCoverLink.jump(context, fromHint, actShowResponse.getFcForFirstCover(),
                    actShowResponse.getFvForFirstCover(), actShowResponse.getRpageForFirstCover(),
                    fc, rfr, rpage, actShowResponse.getFirstInterFaceCode(),
                    actShowResponse.getStrategyCodeOfFirstInterface(),
                    actShowResponse.getFirstCoverCodeOfFirstInterface(), extras);
        }
    }

    public static void showCover(Context context, String fromHint, String fc, String rfr,
                                 String rpage, Map<String, String> extras, ActShowResponse actShowResponse,
                                 int index, String... keys) {
        if (context == null || index < 0) {
            return;
        }

        JumpLink link = findCoverDetail(actShowResponse, index, keys);
        if (link != null) {
            // Unlike showFirstCover, the interface, strategy and cover code arguments are empty
            // strings here; fc, fv and rpage come from the response for this index.
            link.jump(context, fromHint, actShowResponse.getFcForWhichCover(index),
                    actShowResponse.getFvForWhichCover(index), actShowResponse.getRpageForWhichCover(index),
                    fc, rfr, rpage, "", "", "", extras);
        }
    }
}
