/*
 * Connects NewUserTraceActivity's view fields to views in the inflated layout by id and routes
 * back-button clicks to the activity's onClick. unbind undoes this: it clears every field it set
 * and removes the click listener, and it may be called only once.
 */
package com.velreren.video.child.user_traces;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.video.upload.R;
import com.velreren.video.child.view.FontTextView;
import com.velreren.video.child.view.UserTraceTopView;

import org.teldetix.video.view.NotchRelativeLayout;

public class NewUserTraceActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity; null after unbind, which is how a second unbind is detected.
     */
    private NewUserTraceActivity target;
    /**
     * Keeps the back button so unbind can remove its listener.
     */
    private View btnBackView;

    /**
     * Each required lookup fails with the given description if the id is missing or the view has
     * the wrong type, so a layout change surfaces here first.
     */
    public NewUserTraceActivity_ViewBinding(final NewUserTraceActivity newUserTraceActivity, View view) {
        this.target = newUserTraceActivity;
        newUserTraceActivity.radioHistory = Utils.findRequiredViewAsType(view, R.id.radio_history, "field 'radioHistory'", RadioButton.class);
        newUserTraceActivity.radioDownload = Utils.findRequiredViewAsType(view, R.id.radio_download, "field 'radioDownload'", RadioButton.class);
        newUserTraceActivity.radioFavor = Utils.findRequiredViewAsType(view, R.id.radio_favor, "field 'radioFavor'", RadioButton.class);
        newUserTraceActivity.radioUserWorks = Utils.findRequiredViewAsType(view, R.id.radio_user_works, "field 'radioUserWorks'", RadioButton.class);
        newUserTraceActivity.radioMedal = Utils.findRequiredViewAsType(view, R.id.radio_medal, "field 'radioMedal'", RadioButton.class);
        newUserTraceActivity.radioGroupByType = Utils.findRequiredViewAsType(view, R.id.radio_group_byType, "field 'radioGroupByType'", RadioGroup.class);
        newUserTraceActivity.activitySecdFrl = Utils.findRequiredViewAsType(view, R.id.activity_secd_frl, "field 'activitySecdFrl'", NotchRelativeLayout.class);
        // The back button is looked up once and used both for the btnBack field and as the click
        // source; its description names both.
        View clickView = Utils.findRequiredView(view, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        newUserTraceActivity.btnBack = Utils.castView(clickView, R.id.btn_back, "field 'btnBack'", ImageView.class);
        this.btnBackView = clickView;
        // The debouncing listener sends a click on to the activity's onClick.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                newUserTraceActivity.onClick(view2);
            }
        });
        newUserTraceActivity.mDownloadNum = Utils.findRequiredViewAsType(view, R.id.download_count, "field 'mDownloadNum'", TextView.class);
        newUserTraceActivity.rela_left_title = Utils.findRequiredViewAsType(view, R.id.rl_title, "field 'rela_left_title'", RelativeLayout.class);
        newUserTraceActivity.icHand = Utils.findRequiredViewAsType(view, R.id.ic_hand, "field 'icHand'", ImageView.class);
        newUserTraceActivity.likeNum = Utils.findRequiredViewAsType(view, R.id.like_num, "field 'likeNum'", FontTextView.class);
        newUserTraceActivity.rlLike = Utils.findRequiredViewAsType(view, R.id.rl_like, "field 'rlLike'", RelativeLayout.class);
        newUserTraceActivity.userTopView = Utils.findRequiredViewAsType(view, R.id.user_top_view, "field 'userTopView'", UserTraceTopView.class);
        newUserTraceActivity.fl_radio_group = Utils.findRequiredViewAsType(view, R.id.fl_radio_group, "field 'fl_radio_group'", FrameLayout.class);
    }

    /**
     * Throws IllegalStateException when called a second time. It clears target first, then every
     * bound field, then the back button's listener, so the activity no longer holds its views.
     */
    @Override
    public void unbind() {
        NewUserTraceActivity newUserTraceActivity = this.target;
        if (newUserTraceActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        newUserTraceActivity.radioHistory = null;
        newUserTraceActivity.radioDownload = null;
        newUserTraceActivity.radioFavor = null;
        newUserTraceActivity.radioUserWorks = null;
        newUserTraceActivity.radioMedal = null;
        newUserTraceActivity.radioGroupByType = null;
        newUserTraceActivity.activitySecdFrl = null;
        newUserTraceActivity.btnBack = null;
        newUserTraceActivity.mDownloadNum = null;
        newUserTraceActivity.rela_left_title = null;
        newUserTraceActivity.icHand = null;
        newUserTraceActivity.likeNum = null;
        newUserTraceActivity.rlLike = null;
        newUserTraceActivity.userTopView = null;
        newUserTraceActivity.fl_radio_group = null;
        this.btnBackView.setOnClickListener(null);
        this.btnBackView = null;
    }
}
