/*
 * Loads a list of click-event resources from the server and keeps them in memory for lookup by
 * play type. loadCommonResources fetches the list and turns each JSON item into an EVENT stored
 * under its play_type. getClickEvent reads that map and wraps a hit in a new _B. Lookups return
 * null until the asynchronous load has filled the map. Large-screen devices look up keys with a
 * "_gpad" suffix, so the server list has to carry those variants too.
 */
package app.cartoon.config;

import android.text.TextUtils;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.item._ITEM;
import org.velreren.basecore.card.model.unit.EVENT;

import app.ads.CartoonApi;

import app.url2.UrlParamBuilder;

import app.util6.DeviceUtils2;
import com.velreren.video.child.utils.StringUtils;

import lanmetra.RequestParams;

public class ResourceConfigManager {

    private static ResourceConfigManager instance;

    /**
     * Keyed by play_type. A later item with the same play_type replaces an earlier one, and
     * entries are only ever added or replaced, never removed.
     */
    private HashMap<String, EVENT> clickEvents = new HashMap<>();

    private ResourceConfigManager() {
    }

    public static ResourceConfigManager getInstance() {
        if (instance == null) {
            synchronized (ResourceConfigManager.class) {
                if (instance == null) {
                    instance = new ResourceConfigManager();
                }
            }
        }
        return instance;
    }


    public _B getClickEvent(String eventId) {
        // For example, on a large-screen device the id "banner" is looked up as "banner_gpad".
        if (DeviceUtils2.isLargeScreen()) {
            eventId = eventId + "_gpad";
        }

        _B cardItem = new _B();
        // Null both before loading finishes and for ids the server did not send.
        if (!clickEvents.containsKey(eventId)) return null;

        cardItem.click_event = clickEvents.get(eventId);
        return cardItem;
    }


    public void loadCommonResources() {
        final RequestParams params = new RequestParams();
        StringBuffer url = new StringBuffer(CartoonApi.baseUrl());
        url.append("cartoon_function/common_resource");
        UrlParamBuilder.appendDefaultParams(url);
        // location_type=42 goes after the default parameters, joined with "&".
        url.append("&").append("location_type").append("=").append(42);
        params.setUrl(url.toString());
        params.disableAutoAddParams();
        CartoonRequestManager.getInstance().send(hashCode(), params, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int code, String response) {
                if (TextUtils.isEmpty(response)) {
                    onFail(-1, response);
                    return;
                }
                try {
                    JSONObject resObject = new JSONObject(response);
                    // A missing "commonResource" key throws JSONException, which is caught below
                    // and leaves the map as it was.
                    JSONArray resourceArr = resObject.getJSONArray("commonResource");
                    if (resourceArr == null || resourceArr.length() == 0) return;
                    for (int i = 0; i < resourceArr.length(); i++) {
                        // A non-object element throws here and stops the loop, but items stored
                        // before it stay in the map.
                        JSONObject item = resourceArr.getJSONObject(i);
                        // Absent fields default to the empty string, so an item without play_type
                        // is stored under the key "".
                        String playType = item.optString("play_type", "");
                        String type = item.optString("type", "");
                        String openType = item.optString("open_type", "");
                        String typePage = item.optString("type_page", "");
                        String cross = item.optString("cross", "");
                        String webviewStyle = item.optString("webview_style", "");
                        String webviewType = item.optString("webview_type", "");
                        String fcCode = item.optString("fc_code", "");
                        String title = item.optString("title", "");
                        String imgDesc = item.optString("img_desc", "");
                        String gpadPopUpImg = item.optString("gpad_pop_up_img", "");

                        _ITEM _item = new _B();
                        EVENT event = new EVENT();
                        event.data = new EVENT.Data();
                        if (!StringUtils.isNullString(type)) {
                            // A non-numeric type is logged and leaves event.type at its default.
                            try {
                                event.type = Integer.parseInt(type);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!StringUtils.isNullString(openType)) {
                            event.data.open_type = Integer.parseInt(openType);
                        }
                        event.data.type_page = typePage;
                        event.data.cross = cross;
                        event.data.webview_style = webviewStyle;
                        event.data.webview_type = webviewType;
                        event.data.fc_code = fcCode;
                        event.txt = title;
                        // img_desc goes to the data icon, while gpad_pop_up_img goes to the
                        // event's own icon.
                        event.data.icon = imgDesc;
                        event.icon = gpadPopUpImg;
                        _item.click_event = event;
                        clickEvents.put(playType, event);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFail(int code, Object obj) {

            }
        });
    }

}
