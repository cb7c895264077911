/*
 * Requests interactive promotion content from the show endpoint under a fixed interface code and
 * turns the reply into an InteractShowData with a list of covers. The URL carries the auth cookie,
 * platform code, device id, client version, language, device model and operator code.
 * InteractShowResponseParser walks code, data[0], interfaceData, respData and covers in turn. Each
 * missing level just stops the walk, so once it has a JSON object the parser returns a partly
 * filled or empty object instead of null.
 */
package app.buy;

import android.content.Context;
import android.net.Uri;

import com.velreren.video.child.utils.StringUtils;
import com.velreren.baselib.utils.device.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

import app.player.capability.PassportHelper2;
import app.player.util.DeviceUtils2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.teldetix.video.playernetwork.response.ResponseAdapter;
import org.velreren.android.corejar.model.InteractCover;
import org.velreren.android.corejar.model.InteractShowData;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.context.utils.PlatformUtil;

public class InteractShowRequest extends NoAutoParamsRequest {

    /**
     * Sent as the interfaceCode query parameter; the parser separately copies the interfaceCode
     * found in the first data item.
     */
    private static final String INTERFACE_CODE = "80001abe62f2096d";

    @Override
    public String buildRequestUrl(Context context, Object... argv) {
        String host = "http://act.vip.streaming.example/interact/api/v2/show";

        // An empty cookie is sent as an empty string, so the P00001 key is present either way. The
        // platform comes from getPlatformCode, whereas RateSolveViaRequest sends getClientIdentity
        // to the same endpoint.
        return Uri.parse(host).buildUpon()
                .appendQueryParameter("P00001", StringUtils.isEmpty(PassportHelper2.getAuthCookie()) ? "" : PassportHelper2.getAuthCookie())
                .appendQueryParameter("interfaceCode", INTERFACE_CODE)
                .appendQueryParameter("platform", PlatformUtil.getPlatformCode(context))
                .appendQueryParameter("qyid", QyContext.getQiyiId(context))
                .appendQueryParameter("version", QyContext.getClientVersion(context))
                .appendQueryParameter("lang", LocaleInfo.getLanguage())
                .appendQueryParameter("app_lm", "cn")
                .appendQueryParameter("cellphoneModel", StringUtils.normalize(DeviceUtil.getModelName()))
                .appendQueryParameter("phoneOperator", DeviceUtils2.getOperatorCode())
                .build().toString();
    }

    public static class InteractShowResponseParser extends ResponseAdapter<InteractShowData> {

        @Override
        public boolean isSuccessData(InteractShowData data) {
            // Every result counts as success, including the empty object returned for a
            // non-"A00000" code, so callers must check the filled fields themselves.
            return true;
        }

        /**
         * Byte input is not parsed; convert returns null.
         */
        @Override
        public InteractShowData convert(byte[] data, String t) {
            return null;
        }

        @Override
        public InteractShowData parse(String data) {
            // Malformed JSON is logged and returns null, the only way besides a null object to get
            // no result at all.
            try {
                return parse(new JSONObject(data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public InteractShowData parse(JSONObject jSONObject) {
            if (jSONObject == null) {
                return null;
            }
            InteractShowData interactShowData = new InteractShowData();
            String code = jSONObject.optString("code");
            // Any code other than "A00000", including a missing code read as an empty string,
            // skips all parsing and yields a fresh, empty InteractShowData.
            if ("A00000".equals(code)) {
                JSONArray data = jSONObject.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    // Only the first element of data is read; any others are ignored.
                    JSONObject item = data.optJSONObject(0);
                    if (item != null) {
                        interactShowData.setInterfaceCode(item.optString("interfaceCode"));
                        JSONObject interfaceData = item.optJSONObject("interfaceData");
                        if (interfaceData != null) {
                            JSONObject respData = interfaceData.optJSONObject("respData");
                            if (respData != null) {
                                interactShowData.setStrategyCode(respData.optString("strategyCode"));
                                interactShowData.setType(respData.optInt("type"));
                                interactShowData.setValidPeriod(respData.optInt("validPeriod"));
                                JSONArray covers = respData.optJSONArray("covers");
                                // setCovers is called only for a non-empty covers array, so with
                                // none the object keeps whatever default covers value it has.
                                if (covers != null && covers.length() > 0) {
                                    List<InteractCover> interactCoverList = new ArrayList<>();
                                    for (int i = 0; i < covers.length(); i++) {
                                        JSONObject cover = covers.optJSONObject(i);
                                        InteractCover interactCover = new InteractCover();
                                        interactCover.setCode(cover.optString("code"));
                                        interactCover.setFc(cover.optString("fc"));
                                        interactCover.setFv(cover.optString("fv"));
                                        interactCover.setRPage(cover.optString("rPage"));
                                        JSONObject detail = cover.optJSONObject("detail");
                                        // A cover without a detail object is still added, with
                                        // only code, fc, fv and rPage set; with detail, text1
                                        // through text4 are filled as well, so both branches add
                                        // the cover once and list order follows the covers array.
                                        if (detail == null) {
                                            interactCoverList.add(interactCover);
                                            continue;
                                        } else {
                                            interactCover.setText1(detail.optString("text1"));
                                            interactCover.setText2(detail.optString("text2"));
                                            interactCover.setText3(detail.optString("text3"));
                                            interactCover.setText4(detail.optString("text4"));
                                            interactCoverList.add(interactCover);
                                        }
                                    }
                                    interactShowData.setCovers(interactCoverList);
                                }
                            }
                        }
                    }
                }
            }
            return interactShowData;
        }
    }
}
