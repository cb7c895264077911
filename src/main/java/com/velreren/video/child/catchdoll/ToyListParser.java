/*
 * Parses a toy list response string into ToyGameEntity objects with Gson. parseString returns null
 * when "resultCode" is not "A00000" and the Gson list when it is. It returns an empty list when
 * the content is not valid JSON or "toyModels" is missing, because the JSONException is caught.
 * parseJson always returns null, so only the string path gives data.
 */
package com.velreren.video.child.catchdoll;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.velreren.video.child.httpmanager.ResponseParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util6.TextHelper;

public class ToyListParser extends ResponseParser<List<ToyGameEntity>> {
    @Override
    public List<ToyGameEntity> parseJson(JSONObject obj) {
        return null;
    }

    @Override
    public List<ToyGameEntity> parseString(String content) {
        List<ToyGameEntity> list = new ArrayList<>();
        try {
            JSONObject o = new JSONObject(content);
            String code = o.optString("resultCode");
            if (TextHelper.contentEquals("A00000", code)) {
                // The anonymous TypeToken subclass keeps the generic element type that erasure
                // would otherwise lose, so Gson builds ToyGameEntity objects.
                Type tt = new TypeToken<List<ToyGameEntity>>() {
                }.getType();

                Gson gson = new Gson();
                list = gson.fromJson(o.getString("toyModels"), tt);
            } else {
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
