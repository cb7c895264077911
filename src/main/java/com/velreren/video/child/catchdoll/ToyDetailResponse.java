/*
 * Turns a server response string into a list of toy models with Gson. The String overload of parse
 * does the work, while the other three overrides return null or false.
 */
package com.velreren.video.child.catchdoll;

import com.google.gson.Gson;
import com.velreren.video.child.httpmanager.CartoonBaseResponseAdapter;
import com.velreren.video.child.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToyDetailResponse extends CartoonBaseResponseAdapter<List<ToyGameEntity>> {
    @Override
    public List<ToyGameEntity> parse(JSONObject object) {
        return null;
    }

    @Override
    public boolean isSuccessData(List<ToyGameEntity> response) {
        return false;
    }

    @Override
    public List<ToyGameEntity> convert(byte[] data, String encoding) {
        return null;
    }

    @Override
    public List<ToyGameEntity> parse(String dada) {
        List<ToyGameEntity> models = new ArrayList<>();
        List<ToyGameEntity> gameEntities = null;
        try {
            JSONObject object = new JSONObject(dada);
            // Any result code other than "A00000" gives null, not an empty list.
            if(!StringUtils.equals("A00000",object.optString("resultCode"))) {
                return null;
            }
            // ToyModelListType supplies the generic list type that Gson needs to build the list.
            Type type = new ToyModelListType(this).getType();
            Gson gson = new Gson();
            gameEntities = gson.fromJson(object.getString("toyModels"),type);
        } catch (JSONException e) {
            e.printStackTrace();
            gameEntities = models;
        }
        return gameEntities;
    }
}
