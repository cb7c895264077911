/*
 * Connects SettingFunctionControlFragment to its inflated layout. The constructor looks up each
 * annotated view by id, casts it and stores it in the fragment's field. It gives the clear cache,
 * notification, back and playlist views click listeners that forward to the fragment's onClick.
 * Those four views are kept here so unbind can remove their listeners. The constructor runs first,
 * and unbind may run only once after it.
 */
package com.velreren.video.child.setting.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;

public class SettingFunctionControlFragment_ViewBinding implements Unbinder {
    private SettingFunctionControlFragment target;

    /**
     * These views are held only so unbind can remove their click listeners.
     */
    private View backView;

    private View playlistView;

    private View clearCacheView;

    private View notificationView;

    public SettingFunctionControlFragment_ViewBinding(final SettingFunctionControlFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type. The quoted text names the field in that error.
        target.top_bar_title = Utils.findRequiredViewAsType(source, R.id.top_bar_title, "field 'top_bar_title'", TextView.class);
        target.m3GDownloadBtn = Utils.findRequiredViewAsType(source, R.id.m3GDownloadBtn, "field 'm3GDownloadBtn'", CheckBox.class);
        target.m3GPlayCheckbox = Utils.findRequiredViewAsType(source, R.id.m3GMobileNetwork, "field 'm3GPlayCheckbox'", CheckBox.class);
        target.setting_switch_player_volume = Utils.findRequiredViewAsType(source, R.id.setting_switch_player_volume, "field 'setting_switch_player_volume'", CheckBox.class);
        target.hasOpenTips = Utils.findRequiredViewAsType(source, R.id.hasOpenTips, "field 'hasOpenTips'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.clearCache, "field 'clearCache' and method 'onClick'");
        target.clearCache = Utils.castView(view, R.id.clearCache, "field 'clearCache'", TextView.class);
        clearCacheView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first, so quick repeated taps do not open two dialogs.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mLLNotification, "field 'mLLNotification' and method 'onClick'");
        target.mLLNotification = Utils.castView(view, R.id.mLLNotification, "field 'mLLNotification'", LinearLayout.class);
        notificationView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.cb_deer_switch = Utils.findRequiredViewAsType(source, R.id.cb_deer_switch, "field 'cb_deer_switch'", CheckBox.class);
        target.btn_short_video = Utils.findRequiredViewAsType(source, R.id.btn_short_video, "field 'btn_short_video'", CheckBox.class);
        target.short_video_switch = Utils.findRequiredViewAsType(source, R.id.short_video_switch, "field 'short_video_switch'", RelativeLayout.class);
        // Back and playlist are looked up only to get a click listener; the fragment has no field
        // for them.
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.customized_playlist, "method 'onClick'");
        playlistView = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }


    @Override
    public void unbind() {
        SettingFunctionControlFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top_bar_title = null;
        target.m3GDownloadBtn = null;
        target.m3GPlayCheckbox = null;
        target.setting_switch_player_volume = null;
        target.hasOpenTips = null;
        target.clearCache = null;
        target.mLLNotification = null;
        target.cb_deer_switch = null;
        target.btn_short_video = null;
        target.short_video_switch = null;

        clearCacheView.setOnClickListener(null);
        clearCacheView = null;
        notificationView.setOnClickListener(null);
        notificationView = null;
        backView.setOnClickListener(null);
        backView = null;
        playlistView.setOnClickListener(null);
        playlistView = null;
    }
}
