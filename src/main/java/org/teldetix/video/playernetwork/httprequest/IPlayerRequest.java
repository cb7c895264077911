/*
 * Shared constants for query parameter names and for the separator characters that build query
 * strings. As interface fields they are implicitly public static final, and every
 * PlayerRequestImpl inherits them.
 */
package org.teldetix.video.playernetwork.httprequest;

public interface IPlayerRequest {

    final String JSON = "json";
    /** for uniqid */
    final String MAC_ADDRESS = "uniqid";
    final String UDID = "udid";
    final String DEVICE_ID = "device_id";
    final String PLATFORM = "platform";
    final String PLT_FULL = "plt_full";
    final String CARTOON_UC_AREA = "area";

    /**
     * The three characters of query syntax: Q starts the query, EQ joins a name to its value and
     * AND separates pairs, so ID and SIZE give ?id=1&size=20.
     */
    final char AND = '&';
    final char EQ = '=';
    final char Q = '?';
    final String ID = "id";
    final String QYID = "qyid";
    final String ALBUMID ="albumId";
    final String TV_ID = "tv_id";
    final String BLOCK = "block";
    final String TVID = "tvId";
    final String ALBUM_ID = "album_id";
    final String PCAT = "pcat";
    final String TYPE = "type";
    final String UA = "ua";
    final String REQ_SN = "req_sn";
    final String F_PS = "f_ps";
    final String SIZE = "size";
    final String PAGE = "page";
    final String CATEGORY_ID = "category_id";
    final String PLIST_ID = "plist_id";
    final String API = "api";
    final String ORDER = "order";
    final String BLOCK_MODE = "block_mode";
    final String KEY = "key";
    final String CPU = "cpu";
    final String VERSION = "version";
    final String NETWORK = "network";
    final String OS = "os";
    final String OPENUDID = "openudid";
    final String HWD = "hwd";
    final String CARDS = "cards";
    /**
     * A double, unlike the string constants around it, so concatenating it into a string gives 3.0
     * rather than 3.
     */
    final double CARD_VERSION = 3.0;
    final String FAKE_IDS = "fake_ids";
    final String DL_RES = "dl_res";
    final String DFP = "dfp";
    final String BASE_URL = "base_url";
    final String IP = "ip";
    final String EXCEPTION = "exception";
    final String SECURE_V = "secure_v";
    final String SECURE_P = "secure_p";
    final String DID = "did";
    final String GPHONE = "GPhone";

    /**
     * This group reuses values already present: ALIPAY_PLATFORM equals PLATFORM and ALIPAY_VERSION
     * equals VERSION.
     */
    final String ALIPAY_PLATFORM = "platform";
    final String ALIPAY_VERSION = "version";
    final String ALIPAY_AID = "aid";
    final String ALIPAY_CID = "cid";


}
