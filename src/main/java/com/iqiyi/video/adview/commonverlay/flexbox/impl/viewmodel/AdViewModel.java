package com.iqiyi.video.adview.commonverlay.flexbox.impl.viewmodel;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.iqiyi.video.adview.commonverlay.flexbox.utils.AdUtils;
import com.iqiyi.video.adview.view.img.AdDraweView;
import com.iqiyi.video.adview.view.img.AdImageLoaderListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of an ad's JSON flex layout: a box (FlexboxLayout, wrapping rows) holding child nodes,
 * a text or an image. Keys read from a node: "oid" (the id reported on a click), "type" ("text",
 * "image", anything else a box), "text", "url", "textSize" (dp), "textColor" (#rrggbb),
 * "width"/"height" (dp; absent: wrap content) and "children" (array of nodes).
 */
public class AdViewModel {

    /** Told about a tap on a node that carries an oid. */
    public interface OnClickListener {
        void onClick(String oid, View view);
    }

    private final String mOid;
    private final String mType;
    private final JSONObject mNode;
    private final List<AdViewModel> mChildren = new ArrayList<>();

    public AdViewModel(JSONObject node) {
        mNode = node;
        mOid = node.optString("oid", "");
        mType = node.optString("type", "");
        JSONArray children = node.optJSONArray("children");
        for (int i = 0; children != null && i < children.length(); i++) {
            JSONObject child = children.optJSONObject(i);
            if (child != null) {
                mChildren.add(new AdViewModel(child));
            }
        }
    }

    /** Builds this node's view (and its children's), wiring taps on nodes with an oid to listener. */
    public View createView(Context context, final OnClickListener listener) {
        View view;
        if ("text".equals(mType)) {
            TextView text = new TextView(context);
            text.setText(mNode.optString("text", ""));
            text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) mNode.optDouble("textSize", 12));
            String color = mNode.optString("textColor", "");
            if (!TextUtils.isEmpty(color)) {
                try {
                    text.setTextColor(Color.parseColor(color));
                } catch (IllegalArgumentException ignored) {
                    // an unreadable color leaves the default
                }
            }
            view = text;
        } else if ("image".equals(mType)) {
            AdDraweView image = new AdDraweView(context);
            String url = mNode.optString("url", "");
            if (!TextUtils.isEmpty(url)) {
                image.setImageURI(url, (AdImageLoaderListener) null);
            }
            view = image;
        } else {
            FlexboxLayout box = new FlexboxLayout(context);
            box.setFlexWrap(FlexWrap.WRAP);
            for (AdViewModel child : mChildren) {
                box.addView(child.createView(context, listener), child.layoutParams());
            }
            view = box;
        }
        if (!TextUtils.isEmpty(mOid)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(mOid, v);
                    }
                }
            });
        }
        return view;
    }

    private FlexboxLayout.LayoutParams layoutParams() {
        return new FlexboxLayout.LayoutParams(size("width"), size("height"));
    }

    private int size(String key) {
        return mNode.has(key) ? AdUtils.dip2px((float) mNode.optDouble(key, 0)) : ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
