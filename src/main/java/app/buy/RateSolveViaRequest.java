/*
 * Requests promotion content from the same show endpoint as InteractShowRequest under a different,
 * public interface code, and parses it into a FenleNexSolveViaData holding RateSolveViaCover
 * items. The URL differs only in the interface code and in sending getClientIdentity as the
 * platform. The parser follows the same path of code, data[0], interfaceData, respData and covers,
 * but reads two more text fields per cover and an optional linkType block of link details. Any
 * missing level ends the walk and the partly filled object is returned.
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
import org.velreren.android.corejar.model.FenleNexSolveViaData;
import org.velreren.android.corejar.model.RateSolveViaCover;
import org.velreren.context.QyContext;
import org.velreren.context.mode.LocaleInfo;
import org.velreren.context.utils.PlatformUtil;

public class RateSolveViaRequest extends NoAutoParamsRequest {

    /**
     * Sent as interfaceCode; being public, it can be read from outside this class.
     */
    public static final String INTERFACE_CODE = "8da9c87d5ae25935";

    @Override
    public String buildRequestUrl(Context context, Object... argv) {
        String host = "http://act.vip.streaming.example/interact/api/v2/show";

        // The cookie parameter is always present, empty when StringUtils.isEmpty reports no
        // cookie.
        return Uri.parse(host).buildUpon()
                .appendQueryParameter("P00001", StringUtils.isEmpty(PassportHelper2.getAuthCookie()) ? "" : PassportHelper2.getAuthCookie())
                .appendQueryParameter("interfaceCode", INTERFACE_CODE)
                .appendQueryParameter("platform", PlatformUtil.getClientIdentity(context))
                .appendQueryParameter("qyid", QyContext.getQiyiId(context))
                .appendQueryParameter("version", QyContext.getClientVersion(context))
                .appendQueryParameter("lang", LocaleInfo.getLanguage())
                .appendQueryParameter("app_lm", "cn")
                .appendQueryParameter("cellphoneModel", StringUtils.normalize(DeviceUtil.getModelName()))
                .appendQueryParameter("phoneOperator", DeviceUtils2.getOperatorCode())
                .build().toString();
    }

    public static class RateSolveViaResponseParser extends ResponseAdapter<FenleNexSolveViaData> {

        @Override
        public boolean isSuccessData(FenleNexSolveViaData data) {
            // Everything is accepted, so an empty object from a failure code counts as success;
            // callers must check the filled fields instead.
            return true;
        }

        @Override
        public FenleNexSolveViaData convert(byte[] data, String t) {
            // Byte input is not parsed; only the String and JSONObject paths produce data.
            return null;
        }

        @Override
        public FenleNexSolveViaData parse(String data) {
            // Text that is not a JSON object is logged and gives null.
            try {
                return parse(new JSONObject(data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public FenleNexSolveViaData parse(JSONObject jSONObject) {
            if (jSONObject == null) {
                return null;
            }
            FenleNexSolveViaData fenleNexSolveViaData = new FenleNexSolveViaData();
            String code = jSONObject.optString("code");
            // Any other code, including a missing one read by optString as an empty string,
            // returns the object with nothing set.
            if ("A00000".equals(code)) {
                JSONArray data = jSONObject.optJSONArray("data");
                if (data != null && data.length() > 0) {
                    // Only the first data item is used; later items are ignored.
                    JSONObject item = data.optJSONObject(0);
                    if (item != null) {
                        fenleNexSolveViaData.setInterfaceCode(item.optString("interfaceCode"));
                        JSONObject interfaceData = item.optJSONObject("interfaceData");
                        if (interfaceData != null) {
                            JSONObject respData = interfaceData.optJSONObject("respData");
                            if (respData != null) {
                                fenleNexSolveViaData.setStrategyCode(respData.optString("strategyCode"));
                                fenleNexSolveViaData.setType(respData.optInt("type"));
                                // type and validPeriod read as 0 when missing or not numeric,
                                // since optInt defaults to 0.
                                fenleNexSolveViaData.setValidPeriod(respData.optInt("validPeriod"));
                                JSONArray covers = respData.optJSONArray("covers");
                                // An empty or absent covers array leaves the cover list unset
                                // instead of setting an empty list.
                                if (covers != null && covers.length() > 0) {
                                    List<RateSolveViaCover> rateSolveViaCovers = new ArrayList<>();
                                    for (int i = 0; i < covers.length(); i++) {
                                        JSONObject cover = covers.optJSONObject(i);
                                        RateSolveViaCover rateSolveViaCover = new RateSolveViaCover();
                                        rateSolveViaCover.setCode(cover.optString("code"));
                                        rateSolveViaCover.setFc(cover.optString("fc"));
                                        rateSolveViaCover.setFv(cover.optString("fv"));
                                        rateSolveViaCover.setRPage(cover.optString("rPage"));
                                        JSONObject detail = cover.optJSONObject("detail");
                                        // A cover is filled to one of three depths: without detail
                                        // it keeps only code, fc, fv and rPage; with detail but no
                                        // linkType it also gains text1 to text6; with both it also
                                        // gains the six link fields. Each branch adds the cover
                                        // once, so list order follows the covers array.
                                        if (detail == null) {
                                            rateSolveViaCovers.add(rateSolveViaCover);
                                            continue;
                                        } else {
                                            rateSolveViaCover.setText1(detail.optString("text1"));
                                            rateSolveViaCover.setText2(detail.optString("text2"));
                                            rateSolveViaCover.setText3(detail.optString("text3"));
                                            rateSolveViaCover.setText4(detail.optString("text4"));
                                            rateSolveViaCover.setText5(detail.optString("text5"));
                                            rateSolveViaCover.setText6(detail.optString("text6"));
                                            JSONObject linkType = detail.optJSONObject("linkType");
                                            if (linkType == null) {
                                                rateSolveViaCovers.add(rateSolveViaCover);
                                                continue;
                                            } else {
                                                // Missing link fields read as empty strings, since
                                                // optString defaults to "".
                                                rateSolveViaCover.setVipProduct(linkType.optString("vipProduct"));
                                                rateSolveViaCover.setPelteTroType(linkType.optString("pelteTroType"));
                                                rateSolveViaCover.setAutoRenew(linkType.optString("autoRenew"));
                                                rateSolveViaCover.setType(linkType.optString("type"));
                                                rateSolveViaCover.setUrl(linkType.optString("url"));
                                                rateSolveViaCover.setMarketExtendContent(linkType.optString("marketExtendContent"));
                                                rateSolveViaCovers.add(rateSolveViaCover);
                                            }
                                        }
                                    }
                                    // The list is set only after the loop ends, so the object
                                    // never holds a half-built list.
                                    fenleNexSolveViaData.setRateSolveViaCoverList(rateSolveViaCovers);
                                }
                            }
                        }
                    }
                }
            }
            return fenleNexSolveViaData;
        }
    }
}
