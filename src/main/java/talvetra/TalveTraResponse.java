/*
 * Turns a JSON body into a list of Points for a curve, where x is an index into the "value" array
 * and y is the integer stored there. parse(String) builds the JSONObject and delegates to
 * parse(JSONObject). Malformed JSON, a "valid" field other than 1, or a missing "value" array each
 * give an empty list.
 */
package talvetra;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.teldetix.video.playernetwork.response.ResponseAdapter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.PlayerLog;

/**
 * 绿鉴返回的解析数据
 * valid: int, 数据状态
 * value: array, 返回的点阵数组
 */
public class TalveTraResponse extends ResponseAdapter<List<Point>> {

    /**
     * 如果点数大于100，那么按步长从中抽取约100个数据点
     */
    private static final int REFER_KEEP_SIZE = 100;

    @Override
    public List<Point> convert(byte[] data, String s) {
        return null;
    }

    @Override
    public List<Point> parse(JSONObject jsonObject) {
        // optInt returns 0 for a missing key, so a body without "valid" also yields an empty list.
        if (jsonObject.optInt("valid") != 1) {
            PlayerLog.log("{TalveTraDataReponse}", "cdn reponse data doesn't need show green mirror curve.");
            return Collections.emptyList();
        }

        JSONArray pointArray = jsonObject.optJSONArray("value");
        if (pointArray != null) {
            int size = pointArray.length();
            // The initial capacity leaves a little room above the keep size, since sampling can
            // return more than 100 points.
            List<Point> result = new ArrayList<>(REFER_KEEP_SIZE + 10);
            if (size > REFER_KEEP_SIZE) {
                // The step comes from integer division: 250 entries give a step of 2 and keep
                // indices 0, 2, ..., 248, which is 125 points; 1000 give a step of 10 and 100
                // points; 150 give a step of 1 and keep all 150. Entries that are not numbers
                // become 0 through optInt.
                int skip = size / REFER_KEEP_SIZE;
                for (int i = 0; i < size; i += skip) {
                    int point = pointArray.optInt(i);
                    result.add(new Point(i, point));
                }
            } else {
                for (int i = 0; i < size; i++) {
                    int point = pointArray.optInt(i);
                    result.add(new Point(i, point));
                }
            }
            return result;
        }
        return Collections.emptyList();
    }

    @Override
    public List<Point> parse(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            return parse(jsonObject);
        } catch (JSONException e) {
            PlayerLog.log("{TalveTraDataReponse}", "parse response data has exception, e = ", e);
        }
        return Collections.emptyList();
    }

    @Override
    public boolean isSuccessData(List<Point> data) {
        return false;
    }
}
