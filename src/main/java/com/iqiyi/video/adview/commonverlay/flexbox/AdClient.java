package com.iqiyi.video.adview.commonverlay.flexbox;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;
import com.iqiyi.video.adview.commonverlay.flexbox.impl.viewmodel.AdViewModel;
import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Renders an ad from a JSON flex layout in the assets: loadJson reads the file (one layout object
 * or an array of them), buildViewModel turns each layout into an AdViewModel tree, render(i) builds
 * layout i's views (its root always a FlexboxLayout) and getView(i) hands them out. Taps on nodes
 * with an oid go to the listener set by setOnClickListener. A missing or unreadable file gives no
 * layouts; render then builds an empty FlexboxLayout.
 */
public class AdClient {
    private static final String TAG = "AdClient";

    private final Context mContext;
    private String mJson;
    private final List<AdViewModel> mViewModels = new ArrayList<>();
    private final SparseArray<View> mViews = new SparseArray<>();
    private AdViewModel.OnClickListener mOnClickListener;

    public AdClient(Context context) {
        mContext = context;
    }

    public void loadJson(String assetName) {
        InputStream in = null;
        try {
            in = mContext.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            mJson = out.toString("UTF-8");
        } catch (Exception e) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " loadJson failed: ", assetName, " ", e.getMessage());
            mJson = null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                    // nothing to do
                }
            }
        }
    }

    public void buildViewModel() {
        mViewModels.clear();
        mViews.clear();
        if (mJson == null) {
            return;
        }
        try {
            String json = mJson.trim();
            if (json.startsWith("[")) {
                JSONArray layouts = new JSONArray(json);
                for (int i = 0; i < layouts.length(); i++) {
                    JSONObject layout = layouts.optJSONObject(i);
                    if (layout != null) {
                        mViewModels.add(new AdViewModel(layout));
                    }
                }
            } else {
                mViewModels.add(new AdViewModel(new JSONObject(json)));
            }
        } catch (Exception e) {
            PlayerSdkLog.d("PLAY_SDK_AD_MAIN", TAG, " buildViewModel failed: ", e.getMessage());
            mViewModels.clear();
        }
    }

    public void render(int index) {
        View view = null;
        if (index >= 0 && index < mViewModels.size()) {
            view = mViewModels.get(index).createView(mContext, new AdViewModel.OnClickListener() {
                @Override
                public void onClick(String oid, View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(oid, v);
                    }
                }
            });
        }
        if (!(view instanceof FlexboxLayout)) {
            FlexboxLayout root = new FlexboxLayout(mContext);
            if (view != null) {
                root.addView(view);
            }
            view = root;
        }
        mViews.put(index, view);
    }

    public View getView(int index) {
        return mViews.get(index);
    }

    public void setOnClickListener(AdViewModel.OnClickListener listener) {
        mOnClickListener = listener;
    }
}
