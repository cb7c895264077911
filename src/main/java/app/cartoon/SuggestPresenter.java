/*
 * Requests search suggestions for a keyword and delivers them to a SuggestView as a map from index
 * to text. The query carries fixed client parameters, the encoded keyword, the app version and
 * rltnum=20, and is passed through UrlParamBuilder.buildSignedUrl before sending. parseJsonTags
 * turns the response into the map. release only clears the view, so a pending response is still
 * parsed but not delivered.
 */
package app.cartoon;

import android.net.Uri;

import lanmetra.RequestParams;
import app.globals.AppContext;
import app.cartoon.view.SuggestPresenter2;
import app.cartoon.view.SuggestView;
import androidx.collection.ArrayMap;
import app.url2.UrlParamBuilder;
import app.util6.DeviceUtils2;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索提示
 */
public class SuggestPresenter implements SuggestPresenter2 {
    private SuggestView presenter;

    public SuggestPresenter(SuggestView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void requestSuggest(String keyword) {
        // The keyword is encoded, so a keyword containing "&" or "=" does not change the query.
        StringBuffer sb = new StringBuffer("https://suggest.video.example");
        sb.append("?").append("if").append("=").append("mobile").append("&")
                .append("from").append("=").append("donghuawu").append("&")
                .append("key").append("=").append(Uri.encode(keyword)).append("&")
                .append("version").append("=").append(DeviceUtils2.getAppVersion()).append("&")
                .append("platform").append("=").append("Gphone_comic").append("&")
                .append("rltnum").append("=").append(20);
        String url = UrlParamBuilder.buildSignedUrl(AppContext.getContext(), sb.toString(), 0);
        RequestParams request = new RequestParams();
        request.setUrl(url);
        // Sent without a key, and release does not cancel it. A failure is ignored, and the view
        // hears nothing.
        CartoonRequestManager.getInstance().sendWithContext(null, request, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                // A null map from parseJsonTags is still passed to onSuggestLoaded, so the view
                // must handle null.
                if (response != null) {
                    ArrayMap<Integer, String> map = parseJsonTags(response);
                    if (presenter != null) {
                        presenter.onSuggestLoaded(map);
                    }
                }
            }

            @Override
            public void onFail(int code, Object msg) {

            }
        });
    }

    //解析联想词
    private ArrayMap<Integer, String> parseJsonTags(String json) {
        // Returns null when the body is not JSON, when its code field is not "A00000", or when
        // data is missing, since getJSONArray then throws. Otherwise each entry's name is mapped
        // to 0, 1, 2 and so on, with "" for a missing name. Example: data
        // [{"name":"a"},{"name":"b"}] gives {0:"a", 1:"b"}.
        try {
            JSONObject object = new JSONObject(json);
            if (!object.optString("code").equals("A00000")) {
                return null;
            }
            JSONArray array = object.getJSONArray("data");
            if (array == null) {
                return null;
            }
            ArrayMap<Integer, String> suggestKeys = new ArrayMap<>();
            int index = 0;
            for (int i = 0; i < array.length(); i++) {
                // getJSONObject throws for an entry that is not an object, which makes the whole
                // parse return null.
                JSONObject item = array.getJSONObject(i);
                if (item != null) {
                    suggestKeys.put(index, item.optString("name", ""));
                    index++;
                }
            }
            return suggestKeys;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Clears the view so later responses are dropped after parsing.
     */
    @Override
    public void release() {
        presenter = null;
    }
}
