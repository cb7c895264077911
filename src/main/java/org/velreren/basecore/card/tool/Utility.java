/*
 * Static helpers for card views: an MD5 hex digest, a JSON string of playback statistics built
 * from a block's click event, card and page statistics, the fromType and fromSubType rules those
 * statistics use, and a TextView max-line setter. The shorter getVideoStatistics overloads chain
 * into the six-argument form with vvauto 0 and fromType -1, and that form then takes fromType from
 * the card through resetFromType. It nests a second JSON object, seeded with rcstp by
 * buildRcstpJson, as the albumExtInfo string.
 */
package org.velreren.basecore.card.tool;

import android.os.Build;
import android.text.TextUtils;
import android.widget.TextView;

import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.statistics.CardStatistics;
import org.velreren.basecore.card.model.statistics.PageStatistics;
import org.velreren.basecore.card.model.unit.EVENT;
import com.velreren.video.child.utils.StringUtils;

public final class Utility {

    private final static String LOG_TAG = "Utility";

    private Utility() {

    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes. On any exception, including a
     * null str, it logs the error and returns the input unchanged.
     */
    public static String md5(String str) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.reset();
            messagedigest.update(str.getBytes("UTF-8"));
            byte[] bytes = messagedigest.digest();
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // Integer.toHexString drops leading zeros, so single-digit bytes are padded: 0x0a
                // gives "a" and is written as "0a", which keeps two characters per byte.
                if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                    s.append("0").append(Integer.toHexString(0xFF & bytes[i]));
                } else {
                    s.append(Integer.toHexString(0xFF & bytes[i]));
                }
            }
            return s.toString();
        } catch (RuntimeException e1) {
            CardLog.e(LOG_TAG, e1);
        } catch (Exception e) {
            CardLog.e(LOG_TAG, e);
        }
        return str;
    }

    /**
     * 获取视频点击的统计，bstp和tcid取自click_event，若click_event中没有bstp则取自card
     */
    public static String getVideoStatistics(_B block, boolean isAlbum, int pos, String vvFrom) {
        return getVideoStatistics(block, isAlbum, pos, vvFrom, 0);
    }

    /**
     * 获取视频点击的统计，bstp和tcid取自click_event，若click_event中没有bstp则取自card
     */
    public static String getVideoStatistics(_B block, boolean isAlbum, int pos, String vvFrom,
                                            int vvauto) {

        return getVideoStatistics(block, isAlbum, pos, vvFrom, vvauto, -1);
    }

    /**
     * fromType 小于0时取自卡片统计，否则使用传入的值
     */
    public static String getVideoStatistics(_B block, boolean isAlbum, int pos, String vvFrom,
                                            int vvauto, int fromType) {
        // Returns null unless the click event, the card, the card's statistics and its page are
        // all present.
        if (block == null || block.click_event == null || block.card == null || block.card.statistics == null
                || block.card.page == null) {
            return null;
        }
        EVENT event = block.click_event;
        CardStatistics statistics = block.card.statistics;
        PageStatistics pageStatistics = block.card.page.statistics;
        JSONObject p = new JSONObject();
        try {
            JSONObject ext = new JSONObject(buildRcstpJson(block));
            // pos字段
            ext.put("pos", String.valueOf(block.show_order));
            // vvauto is remapped: 2 becomes 1, 4 becomes 3, and anything else, including the
            // default 0 from the shorter overloads, becomes 2.
            if (vvauto == 2) {
                ext.put("vvauto", 1);
            } else if (vvauto == 4) {
                ext.put("vvauto", 3);
            } else {
                ext.put("vvauto", 2);
            }
            // A negative fromType, as the shorter overloads pass, defers to resetFromType; a value
            // of 0 or above is used as given.
            if (fromType < 0) {
                p.put("fromType", resetFromType(block));
            } else {
                p.put("fromType", String.valueOf(fromType));
            }


            p.put("fromSubType", resetFromSubType(block));

            String bstp = null;
            if (event.eventStatistics != null) {
                ext.put("rtype", event.eventStatistics.rtype);
                p.put("categoryId", event.eventStatistics.tcid);
                if (!StringUtils.isEmpty(event.eventStatistics.bstp)) {
                    bstp = event.eventStatistics.bstp;
                }
            }
            // The click event's bstp takes priority, and the card's bstp is the fallback when the
            // event has none or it is empty.
            if (StringUtils.isEmpty(bstp) && block.card != null && block.card.statistics != null) {
                bstp = block.card.statistics.bstp;
            }

            if (!StringUtils.isEmpty(bstp)) {
                p.put("bstp", bstp);
            }
            p.put("leafCategoryId", "");
            // cardInfo has the form page,card:order,showType,assetId,pos. For example, page p1,
            // card c2, order 3, type 100, not an album and pos 5 give "p1,c2:3,100,,5", with the
            // asset slot left empty.
            String cardInfo = statistics.from_page_id + "," + statistics.from_card_id + ":" + String.valueOf(statistics.from_card_show_order)
                    + "," + String.valueOf(statistics.from_card_show_type);
            //是否需要传assetId
            if (isAlbum) {
                cardInfo += ("," + event.data.id);
            } else {
                cardInfo += ",";
            }
            cardInfo += ("," + String.valueOf(pos));
            p.put("cardInfo", cardInfo);
            if (pageStatistics != null) {
                if (!StringUtils.isEmptyStr(pageStatistics.from_category_id)) {
                    p.put("fromCategoryId", pageStatistics.from_category_id);
                }
                if (!TextUtils.isEmpty(pageStatistics.tunetype)) {
                    ext.put("tunetype", pageStatistics.tunetype);
                }
            }
            // ext is stored as a string, so albumExtInfo holds escaped JSON inside the outer
            // object.
            p.put("albumExtInfo", ext.toString());
            if (vvFrom != null) {
                p.put("fv", vvFrom);
            }
        } catch (JSONException e) {
            CardLog.e(LOG_TAG, e);
        }
        CardLog.d("card_openPlayer", p.toString());
        return p.toString();
    }


    /**
     * Returns {"rcstp":...} as text, or an empty string if the block is null or reading the page
     * statistics throws.
     */
    private static String buildRcstpJson(_B block) {
        String result = "";
        if(block != null) {
            JSONObject rcstpJson = new JSONObject();
            try {
                rcstpJson.put("rcstp", block.card.page.statistics.rcstp);
                result = rcstpJson.toString();
            } catch (Exception e) {
                CardLog.e(LOG_TAG, e);
            }
        }
        return result;
    }

    public static String resetFromSubType(_B item) {
        if (item == null || item.card == null) {
            return "0";
        } else if (item.card.statistics != null && item.card.statistics.from_card_show_type == 100 && item.card.subshow_type == 1) {
            return String.valueOf(item.show_order + 1);
        } else {
            return item.card.statistics != null ? item.card.statistics.from_subtype : "0";
        }
    }

    public static String resetFromType(_B item) {
        if (item == null || item.card == null) {
            return "0";
        } else if (item.card.statistics != null && item.card.statistics.from_card_show_type == 100 && item.card.subshow_type == 1) {
            return "1";
        }
        return item.card.statistics != null ? item.card.statistics.from_type : "0";
    }

    public static void setTextViewMaxLine(TextView view, int maxLine) {
        if (view != null) {
            // From API 16 getMaxLines can be read, so an unchanged value is skipped; older
            // versions always reapply the setting.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                if (view.getMaxLines() != maxLine) {
                    if (maxLine == 1) {
                        view.setSingleLine();
                    } else {
                        // setSingleLine(false) undoes an earlier single-line mode before the new
                        // limit is set, because single-line mode also fixes the line count at one.
                        view.setSingleLine(false);
                        view.setMaxLines(maxLine);
                    }
                }
            } else {
                if (maxLine == 1) {
                    view.setSingleLine();
                } else {
                    view.setSingleLine(false);
                    view.setMaxLines(maxLine);
                }
            }
        }
    }
}
