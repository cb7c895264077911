/*
 * Appends configured buttons to a share panel's second row and routes their clicks. Per config
 * slot, appendCustomButtons picks a button with findButton, filters it with isValidButton and
 * renders its icon in two tints with loadIcon. It then rewrites the ShareBean: existing second-row
 * items stay first and keep their original listener or callback. Taps on appended items go to the
 * title controller with the button's btnId and url.
 */
package com.iqiyi.webcontainer.interactive;

import com.velreren.video.child.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import app.screen.DensityUtil;
import logging.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.velreren.android.corejar.deliver.share.CustomizedSharedItem;
import org.velreren.android.corejar.deliver.share.ShareBean;
import org.velreren.video.module.icommunication.Callback;

final class CustomShareButtons {
    static void appendCustomButtons(QycTitleController titleController, Context context, ShareBean shareBean, JSONArray buttons,
                                    boolean showFollow, boolean followVisible, boolean collectCurrent, String bizId) {
        // shareBean must be non-null; when no slot yields a valid button, the bean is left
        // unchanged.
        if (titleController == null || buttons == null || buttons.length() == 0) {
            return;
        }
        List<CustomizedSharedItem> merged = new ArrayList<>();
        if (shareBean.getSecondRowCustomizedShareItems() != null) {
            merged.addAll(shareBean.getSecondRowCustomizedShareItems());
        }
        // Positions below builtInCount belong to items already in the bean, which lets the
        // listener split clicks by position alone.
        int builtInCount = merged.size();
        final List<JSONObject> configured = new ArrayList<>();
        for (int i = 0; i < buttons.length(); i++) {
            JSONObject button = findButton(buttons.optJSONArray(i), showFollow, collectCurrent);
            if (!isValidButton(button, followVisible)) {
                continue;
            }
            String iconName = button.optString("icon_n");
            merged.add(new CustomizedSharedItem(button.optString("btnName"), loadIcon(context, iconName, 0xE6191C21),
                    0xE6191C21, loadIcon(context, iconName, 0xE6FFFFFF), 0xE6FFFFFF));
            configured.add(button);
        }
        if (configured.isEmpty()) {
            return;
        }

        final ShareBean.IOnCustomizedShareItemClickListener listener = shareBean.getCustomizedShareItemClickListener();
        final Callback originalCallback = shareBean.getCustomizedShareItemClickCallback();
        // A weak reference keeps the panel's listener from holding the controller alive; clicks
        // after it is collected are ignored.
        final WeakReference<QycTitleController> controller = new WeakReference<>(titleController);
        shareBean.setMode(2);
        // The bundle is copied before the flag is added, so the bean's earlier Bundle object is
        // not modified.
        Bundle bundle = shareBean.getShareBundle() == null ? new Bundle() : new Bundle(shareBean.getShareBundle());
        bundle.putBoolean("webview_share_functions_on_top", true);
        shareBean.setShareBundle(bundle);
        // A non-empty platform is moved into the customized shared items when none are set, then
        // cleared.
        if (!android.text.TextUtils.isEmpty(shareBean.getPlatform())) {
            if (shareBean.getCustomizedSharedItems() == null || shareBean.getCustomizedSharedItems().isEmpty()) {
                shareBean.setCustomizedSharedItems(shareBean.getPlatform());
            }
            shareBean.setPlatform("");
        }
        shareBean.setSecondRowCustomizedShareItems(merged);
        shareBean.setCustomizedShareItemClickListener(new ShareBean.IOnCustomizedShareItemClickListener() {
            @Override
            public void onCustomizedShareItemClick(int position) {
                if (position < 0) {
                    return;
                }
                // With 2 built-in items and 3 configured buttons, positions 0 and 1 go to the
                // original listener, or to the original callback as "0" or "1" when there is no
                // listener. Position 3 maps to configured index 1. Position 5 and negative
                // positions are ignored.
                if (position < builtInCount) {
                    if (listener != null) {
                        listener.onCustomizedShareItemClick(position);
                    } else if (originalCallback != null) {
                        originalCallback.onSuccess(String.valueOf(position));
                    }
                    return;
                }
                int customIndex = position - builtInCount;
                if (customIndex >= configured.size()) {
                    return;
                }
                JSONObject button = configured.get(customIndex);
                QycTitleController qycController = controller.get();
                if (qycController != null) {
                    qycController.onCustomShareButtonClick(bizId, button.optString("btnId"), button.optString("url"));
                }
            }
        });
    }

    private static Bitmap loadIcon(Context c, String iconName, int tint) {
        if (c == null || TextUtils.isEmpty(iconName)) {
            return null;
        }
        // A leading "vector_" is dropped, so "vector_base_edit" and "base_edit" resolve alike.
        // Unlisted names are looked up as the drawable "vector_" plus the name, and restart reuses
        // the refresh icon.
        String name = iconName.startsWith("vector_") ? iconName.substring(7) : iconName;
        int resId;
        switch (name) {
            case "base_suike_followed":
                resId = R.drawable.vector_base_suike_followed;
                break;
            case "base_suike_follow":
                resId = R.drawable.vector_base_suike_follow;
                break;
            case "base_restart":
            case "base_refresh":
                resId = R.drawable.vector_base_refresh;
                break;
            case "base_collect":
                resId = R.drawable.vector_base_collect;
                break;
            case "base_collect_fill":
                resId = R.drawable.vector_base_collect_fill;
                // The filled collect icon ignores the requested tint.
                tint = 0xFFFFC71F;
                break;
            case "base_edit":
                resId = R.drawable.vector_base_edit;
                break;
            case "base_warning_triangle":
                resId = R.drawable.vector_base_warning_triangle;
                break;
            default:
                resId = c.getResources().getIdentifier("vector_" + name, "drawable", c.getPackageName());
        }
        if (resId == 0) {
            Logger2.logParts("QycShareButtons", "share button icon missing: ", iconName);
            return null;
        }
        Drawable d = ContextCompat.getDrawable(c, resId);
        if (d == null) {
            return null;
        }
        // mutate keeps the tint off the shared drawable; the icon is drawn into a 26dp square
        // ARGB_8888 bitmap.
        d = d.mutate();
        d.setTint(tint);
        int size = DensityUtil.dpToPx(c, 26.0F);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, size, size);
        d.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Needs a btnName and a known btnId. follow and disfollow pass only when followVisible is set.
     * jubao and feedback pass only with an http or https URL that has a host. restart, collection
     * and discollection always pass.
     */
    private static boolean isValidButton(JSONObject button, boolean followVisible) {
        if (button == null || TextUtils.isEmpty(button.optString("btnName"))) {
            return false;
        }
        String id = button.optString("btnId");
        if ("follow".equals(id) || "disfollow".equals(id)) {
            return followVisible;
        }
        if ("jubao".equals(id) || "feedback".equals(id)) {
            Uri url = Uri.parse(button.optString("url"));
            String scheme = url.getScheme();
            return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme)) &&
                    !TextUtils.isEmpty(url.getHost());
        }
        return "restart".equals(id) || "collection".equals(id) || "discollection".equals(id);
    }

    /**
     * Picks one button from a slot of alternatives: showFollow true picks "disfollow" and false
     * picks "follow", and collectCurrent chooses between "discollection" and "collection" the same
     * way. A slot with control ids but no match gives null; a slot without any gives its first
     * object.
     */
    private static JSONObject findButton(JSONArray buttons, boolean showFollow, boolean collectCurrent) {
        if (buttons == null) {
            return null;
        }
        JSONObject first = null;
        boolean hasControlButton = false;
        for (int i = 0; i < buttons.length(); i++) {
            JSONObject button = buttons.optJSONObject(i);
            if (button == null) {
                continue;
            }
            if (first == null) {
                first = button;
            }
            String id = button.optString("btnId");
            if (!"follow".equals(id) && !"disfollow".equals(id) &&
                    !"collection".equals(id) && !"discollection".equals(id)) {
                continue;
            }
            hasControlButton = true;
            if (("follow".equals(id) || "disfollow".equals(id)) && (showFollow ? "disfollow" : "follow").equals(id)) {
                return button;
            }
            if (("collection".equals(id) || "discollection".equals(id)) &&
                    (collectCurrent ? "discollection" : "collection").equals(id)) {
                return button;
            }
        }
        return hasControlButton ? null : first;
    }
}
