/*
 * Keeps an in-memory pool of card items built from the common_resource endpoint and hands out one
 * of them at random. requestCommonResources replaces the pool only when the response carries a
 * non-empty "commonResource" array, and pickRandomItem reads a snapshot of the same list, so the
 * network callback and any reader share it through a copy-on-write list. One lazily created
 * instance holds the pool, and pickRandomItem returns null until a response has filled it.
 */
package app.cartoon.support;

import android.text.TextUtils;

import com.velreren.video.child.httpmanager.CartoonRequestManager;
import com.velreren.video.child.httpmanager.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.item._ITEM;
import org.velreren.basecore.card.model.unit.EVENT;

import app.ads.CartoonApi;
import app.log5.ListUtils;
import app.url2.UrlParamBuilder;
import app.util6.TextHelper;
import lanmetra.RequestParams;

public class CommonResourceManager {

    /**
     * Refilled by clear followed by addAll; a reader running between those two calls sees an empty
     * list and gets null from pickRandomItem.
     */
    CopyOnWriteArrayList<_B> items;
    /**
     * volatile together with the double-checked lock in getInstance means a thread that sees a
     * non-null value sees a fully constructed object.
     */
    private static volatile CommonResourceManager instance;

    private CommonResourceManager() {
        this.items = new CopyOnWriteArrayList<>();
    }

    public static CommonResourceManager getInstance() {
        if (instance == null) {
            synchronized (CommonResourceManager.class) {
                if (instance == null) {
                    instance = new CommonResourceManager();
                }
            }
        }
        return instance;
    }

    public _B pickRandomItem() {
        // Copying first makes the size used for the random index and the later get refer to the
        // same contents, even if a refresh clears the live list in between.
        CopyOnWriteArrayList<_B> arrayList = new CopyOnWriteArrayList<>(this.items);
        if (!ListUtils.isEmpty(arrayList)) {
            Random random = new Random();
            // nextInt(size) yields 0 to size - 1; with 3 items the index is 0, 1 or 2, each
            // equally likely.
            return arrayList.get(random.nextInt(arrayList.size()));
        }
        return null;
    }

    public void requestCommonResources() {
        RequestParams requestParams = new RequestParams<String>();
        StringBuffer stringBuffer = new StringBuffer(CartoonApi.baseUrl());
        stringBuffer.append("cartoon_function/common_resource");
        UrlParamBuilder.appendDefaultParams(stringBuffer);
        // The location_type parameter is fixed at 38 for this request, added after the default
        // parameters.
        stringBuffer.append("&").append("location_type").append("=").append(38);
        requestParams.setUrl(stringBuffer.toString());
        requestParams.disableAutoAddParams();
        CartoonRequestManager.getInstance().send(hashCode(), requestParams, new ResponseCallback<String>() {
            @Override
            public void onSuccess(int statusCode, String result) {
                // An empty body is passed to onFail, which does nothing, so the current pool is
                // kept.
                if (TextUtils.isEmpty(result)) {
                    onFail(-1, result);
                    return;
                }
                try {
                    // getJSONArray throws JSONException when "commonResource" is absent or not an
                    // array, and so does getJSONObject for a non-object element; both land in the
                    // catch below before the pool is touched.
                    org.json.JSONArray resObjArr = new JSONObject(result).getJSONArray("commonResource");
                    if (resObjArr != null && resObjArr.length() != 0) {
                        List itemList = new ArrayList<>();
                        for (int i = 0; i < resObjArr.length(); i++) {
                            JSONObject resObj = resObjArr.getJSONObject(i);
                            // Absent fields fall back to "", so the string fields later copied
                            // into click.data are not null in that case.
                            String typeStr = resObj.optString("type", "");
                            String openTypeStr = resObj.optString("open_type", "");
                            String typePage = resObj.optString("type_page", "");
                            String cross = resObj.optString("cross", "");
                            String pageName = resObj.optString("page_name", "");

                            // Built as a _B so that itemList can later be copied into the _B-typed
                            // pool.
                            _ITEM item = new _B();
                            EVENT click = new EVENT();
                            click.data = new EVENT.Data();
                            int openType = 0, type = 0;
                            // A non-numeric type such as "abc" throws in parseInt, is printed and
                            // skipped, so click.type keeps whatever value EVENT gives it by
                            // default.
                            if (!TextHelper.isEmptySequence(typeStr)) {
                                try {
                                    type = Integer.parseInt(typeStr);
                                    click.type = type;
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Like type, a non-numeric open_type is skipped and keeps its default.
                            if (!TextHelper.isEmptySequence(openTypeStr)) {
                                try {
                                    openType = Integer.parseInt(openTypeStr);
                                    click.data.open_type = openType;
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            click.data.type_page = typePage;
                            click.data.cross = cross;
                            click.data.page_name = pageName;
                            item.click_event = click;
                            itemList.add(item);
                        }
                        // Replacement happens only after every element has parsed, so a failure
                        // part-way through leaves the previous pool in place, and an empty array
                        // also leaves it unchanged.
                        CommonResourceManager.this.items.clear();
                        CommonResourceManager.this.items.addAll(itemList);
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onFail(int statusCode, Object result) {
            }
        });
    }
}
