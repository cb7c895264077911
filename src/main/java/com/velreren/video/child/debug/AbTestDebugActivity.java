/*
 * Shows a debug screen of boolean switches. It reads a JSON object stored in prefs under
 * SWITCH_LOCAL_DATA and sorts its keys. For each key whose value reads as true or false and that
 * names a public boolean field of CartoonConstants, it adds a row with the key and a toggle. The
 * toggle starts from the field's current value, not the JSON value. A tap writes the flipped value
 * into that static field by reflection and toasts what was stored. onCreate must set the content
 * view and container before initView builds the rows.
 */
package com.velreren.video.child.debug;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.mode.PrefsStore;

import app.util6.ToastUtils;

import com.velreren.video.child.common.CartoonConstants;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import app.globals.AppContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AbTestDebugActivity extends AppCompatActivity {

    /**
     * Row holder looked up in onCreate; buildSwitchViews appends one row per usable switch to it,
     * so it must be set before initView runs.
     */
    LinearLayout container;

    /**
     * Returns null both when nothing is stored under SWITCH_LOCAL_DATA and when the stored text is
     * not a valid JSON object; the parse error is only printed.
     */
    private JSONObject loadSwitchData() {
        String json = PrefsStore.getString(AppContext.getContext(), "SWITCH_LOCAL_DATA", null);
        if (json == null) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * A null object adds no rows, and so does an object with no keys, since names() then returns
     * null.
     */
    private void buildSwitchViews(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        JSONArray names = jsonObject.names();
        if (names == null) {
            return;
        }
        ArrayList<String> namesList = new ArrayList<>();
        // Sorting puts the rows in alphabetical order; if reading a name throws, the loop and the
        // sort are skipped together, leaving the names collected so far in their original order.
        try {
            for (int i = 0; i < names.length(); i++) {
                namesList.add(names.get(i).toString());
            }
            Collections.sort(namesList);
        }catch (JSONException e) {
            e.printStackTrace();
        }

        for (int i = 0; i < namesList.size(); i++) {
            final String key = namesList.get(i);
            // optString turns JSON booleans into text as well, so true, "true" and "TRUE" all pass
            // the check below; for example {"B":true,"A":"1"} sorts to A, B and only B can get a
            // row.
            String valueString = jsonObject.optString(key, "");
            if (valueString.equalsIgnoreCase("true") || valueString.equalsIgnoreCase("false")) {
                boolean value;
                try {
                    // 常量名称和变量名称要一致
                    Field declaredField = CartoonConstants.class.getField(key);
                    declaredField.setAccessible(true);
                    value = (boolean) declaredField.get(null);
                } catch (NoSuchFieldException | IllegalAccessException | ClassCastException e) {
                    continue;
                }
                // value is boolean
                RelativeLayout relativeLayout = new RelativeLayout(this);
                RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rootParam.setMargins(0, 0, 0,
                        getResources().getDimensionPixelOffset(2131165440));
                relativeLayout.setLayoutParams(rootParam);
                relativeLayout.setBackgroundResource(2131234534);

                TextView textView = new TextView(this);
                RelativeLayout.LayoutParams textViewParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                textViewParams.setMargins(
                        getResources().getDimensionPixelOffset(2131165559),
                        getResources().getDimensionPixelOffset(2131165730),
                        0,
                        getResources().getDimensionPixelOffset(2131165730));
                textView.setLayoutParams(textViewParams);
                textView.setText(key);
                textView.setTextColor(Color.BLACK);
                // The size is given in pixels because getDimensionPixelSize has already converted
                // the dimension.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        AppContext.getContext().getResources().getDimensionPixelSize(2131165488));

                RelativeLayout.LayoutParams viewSwitchParam = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                viewSwitchParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                viewSwitchParam.addRule(RelativeLayout.CENTER_VERTICAL);
                viewSwitchParam.setMargins(0, 0,
                        getResources().getDimensionPixelOffset(2131165559), 0);
                final TextView viewSwitch = new TextView(this);
                viewSwitch.setLayoutParams(viewSwitchParam);
                viewSwitch.setBackgroundResource(2131234553);
                viewSwitch.setSelected(value);
                viewSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // v is viewSwitch itself, so the new state is the inverse of what it shows
                        // now; the view flips before the field is written, and if set throws
                        // IllegalAccessException only the trace is printed while the toggle stays
                        // flipped.
                        boolean newSelected = !v.isSelected();
                        viewSwitch.setSelected(newSelected);
                        // modify value
                        try {
                            Field field = CartoonConstants.class.getField(key);
                            field.setAccessible(true);
                            field.set(null, newSelected);
                            // The toast reads the field back, showing the value actually stored;
                            // nothing here writes the change back to the prefs.
                            ToastUtils.showShortText(key+ "  修改后:"+ field.get(null));
                        } catch (NoSuchFieldException e) {
                            ToastUtils.showShortText("未找到对应AB实验的名称");
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });
                relativeLayout.addView(textView);
                relativeLayout.addView(viewSwitch);

                container.addView(relativeLayout);
            }

        }

    }

    private void initView() {
        JSONObject switchData = loadSwitchData();
        buildSwitchViews(switchData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain the container looked up next before initView adds rows to it.
        setContentView(2131558434);
        container = (LinearLayout) findViewById(2131361810);
        initView();
    }
}
