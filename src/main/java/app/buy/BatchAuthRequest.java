/*
 * Builds a GET URL for a batch authorization check on album ids and parses the reply into a code
 * plus one subscription value. buildRequestUrl stamps each URL with a fresh message id and the
 * user's auth cookie. BatchAuthResponseParser is built with the single aid whose entry it should
 * pick out of the returned data array. The two halves share no state, so the caller passes the ids
 * to the request and the matching aid to the parser.
 */
package app.buy;

import android.content.Context;
import android.net.Uri;

import java.util.UUID;

import app.player.capability.PassportHelper2;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.teldetix.video.playernetwork.httprequest.NoAutoParamsRequest;
import org.teldetix.video.playernetwork.response.ResponseAdapter;
import org.velreren.context.utils.PlatformUtil;

public class BatchAuthRequest extends NoAutoParamsRequest {
    @Override
    public String buildRequestUrl(Context context, Object... argv) {
        // With no argument the aids parameter is sent empty; otherwise argv[0] is turned into a
        // string as is, so a null first argument becomes the text "null".
        String aids = "";
        if (argv != null && argv.length > 0) {
            aids = "" + argv[0];
        }
        String baseUrl = "http://api.vip.streaming.example/services/batchAuth.action";
        // Dashes are stripped from the random UUID in messageId, giving a 32-hex-digit suffix, so
        // every call yields a different URL.
        return Uri.parse(baseUrl).buildUpon()
            .appendQueryParameter("appname", "bassline-contentbuy")
            .appendQueryParameter("messageId", "bassline-contentbuy_" + UUID.randomUUID().toString().replace("-", ""))
            .appendQueryParameter("aids", aids)
            .appendQueryParameter("cid", "YOUR_CLIENT_ID")
            .appendQueryParameter("platform", PlatformUtil.getClientIdentity(context))
            .appendQueryParameter("P00001", PassportHelper2.getAuthCookie())
            .appendQueryParameter("version", "11.0")
            .build().toString();
    }

    public static class BatchAuthResponseParser extends ResponseAdapter<BatchAuthResult> {

        private String aid;

        public BatchAuthResponseParser(String aid) {
            this.aid = aid;
        }

        @Override
        public boolean isSuccessData(BatchAuthResult data) {
            return data != null;
        }

        @Override
        public BatchAuthResult convert(byte[] data, String t) {
            return null;
        }

        @Override
        public BatchAuthResult parse(JSONObject jSONObject) {
            if (jSONObject == null) {
                return null;
            }
            BatchAuthResult result = new BatchAuthResult();
            // The code is copied whatever its value, and isSuccessData accepts any non-null
            // result.
            result.code = jSONObject.optString("code");
            JSONArray array = jSONObject.optJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject data = array.optJSONObject(i);
                    if (data != null) {
                        // Concatenation makes a null aid compare as "null" instead of throwing.
                        // Every array entry is checked, so if several match, the last one's
                        // subscribe value is kept.
                        String aid = ""+this.aid;
                        if (aid.equals(data.optString("aid"))) {
                            result.subscribe = data.optString("subscribe");
                        }
                    }
                }
            }
            return result;
        }

        @Override
        public BatchAuthResult parse(String data) {
            try {
                return parse(new JSONObject(data));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    public static class BatchAuthResult {
        public String code;
        public String subscribe;
    }
}
