/*
 * Shared key names for recommendation pingback parameters; each value is the constant's name
 * without KEY_, in lower case (KEY_EVENT_ID is "event_id").
 */
package org.teldetix.video.constants;

/**
 * The class has only static constants and no instance state, so it is used only through these
 * fields.
 */
public class RecommendPingbackConstants
{
   public static final String KEY_AID = "aid";
   public static final String KEY_ALBUMLIST = "albumlist";
   public static final String KEY_AREA = "area";
   public static final String KEY_BKT = "bkt";
   public static final String KEY_CID = "cid";
   public static final String KEY_EVENT_ID = "event_id";
   public static final String KEY_ITEMID = "itemid";
   public static final String KEY_MKEY = "mkey";
   public static final String KEY_PLATFORM = "platform";
   public static final String KEY_PPUID = "ppuid";
   public static final String KEY_RANK = "rank";
   public static final String KEY_SOURCE = "source";
   public static final String KEY_TYPE = "type";
   public static final String KEY_UID = "uid";
   public static final String KEY_USRACT = "usract";
}
