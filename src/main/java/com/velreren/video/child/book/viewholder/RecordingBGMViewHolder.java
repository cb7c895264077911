/*
 * Shows one background-music entry as a row with a selection icon, a title and a play control.
 * initView forces every row to full width and a 40dp height. bindBgm sets the icons from the
 * entry's selected and playing flags and stores the entry as the tag on the row and on the play
 * control. onClick reads that tag back, sends two click pingbacks and posts the entry on the event
 * bus, using event 4140 for a row tap and 4138 for a play-control tap.
 */
package com.velreren.video.child.book.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velreren.video.child.annotation.ViewHolder;
import com.velreren.video.child.baseview.BaseNewViewHolder;
import com.velreren.video.child.R;
import com.velreren.video.child.book.entity.AudioBGM;
import com.velreren.video.child.pingback.ClickPingback;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.DensityUtils;
import com.velreren.video.child.utils.EventBuilder;
import app.util6.EventBusUtils;
import com.velreren.video.child.view.FontTextView;

@ViewHolder(mType = 1109, mLayout = "item_recording_bgm_layout")
public class RecordingBGMViewHolder extends BaseNewViewHolder {

    @BindView(com.velreren.video.child.book.R.id.layout_pop_bgm)
    RelativeLayout layoutPopBgm;
    @BindView(com.velreren.video.child.book.R.id.img_pop_bgm_selection)
    ImageView imgPopBgmSelection;
    @BindView(com.velreren.video.child.book.R.id.img_pop_bgm_play_control)
    ImageView imgPopBgmPlayControl;
    @BindView(com.velreren.video.child.book.R.id.txt_pop_bgm_title)
    FontTextView txtPopBgmTitle;

    @Override
    public void bindView(Object obj, int position) {
        bindBgm((AudioBGM) obj, position);
    }

    public RecordingBGMViewHolder(Context context, View view) {
        super(context, view);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The 40dp height is converted to pixels for this context and replaces the row's existing
        // layout params.
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(mContext, 40.0f));
        view.setLayoutParams(params);
    }

    public void bindBgm(AudioBGM audioBGM, int position) {
        // The selected flag sets both the row's selected state and the selection icon, so a
        // drawable that depends on the selected state follows it as well.
        if (audioBGM.isSelected()) {
            layoutPopBgm.setSelected(true);
            imgPopBgmSelection.setImageResource(R.drawable.bgm_selected);
        } else {
            layoutPopBgm.setSelected(false);
            imgPopBgmSelection.setImageResource(R.drawable.bgm_unselected);
        }

        // The entry matching this string has nothing to preview, so no play control.
        if (audioBGM.getVoice_name().equals(
                mContext.getString(R.string.bgm_none))) {
            // Hiding the control also means no preview click can come from this row.
            imgPopBgmPlayControl.setVisibility(View.GONE);
        } else {
            imgPopBgmPlayControl.setVisibility(View.VISIBLE);
            if (audioBGM.isPlaying()) {
                imgPopBgmPlayControl.setImageResource(R.drawable.bgm_state_playing);
            } else {
                imgPopBgmPlayControl.setImageResource(R.drawable.bgm_state_stopped);
            }
        }
        // Both clickable views carry the same entry, which onClick reads back from whichever view
        // was tapped.
        layoutPopBgm.setTag(audioBGM);
        imgPopBgmPlayControl.setTag(audioBGM);
        txtPopBgmTitle.setText(audioBGM.getVoice_name());

    }

    @Override
    @OnClick
    public void onClick(View v) {
        // The handler chooses the branch by view id and ignores a tap whose tag is not an
        // AudioBGM.
        if (v.getId() == R.id.layout_pop_bgm) {
            if (v.getTag() instanceof AudioBGM) {
                AudioBGM audioBGM = (AudioBGM) v.getTag();
                // The same page and action names go to both pingback paths; only the second one
                // includes mBabelStatics.
                ClickPingback.send("",
                        "book_recording_musiclist",
                        "book_recording_musiclist_select");

                PingbackSender.send(
                        PingbackSender.createClick(mBabelStatics,
                                "book_recording_musiclist",
                                "book_recording_musiclist_select"));
                // Event id 4140 marks a row selection, and 4138 below marks a play-control tap, so
                // receivers can tell the two apart.
                EventBusUtils.post(
                        new EventBuilder<AudioBGM>().setEventId(4140)
                                .setData(audioBGM));
            }
        } else if (v.getId() == R.id.img_pop_bgm_play_control) {
            if (v.getTag() instanceof AudioBGM) {
                AudioBGM audioBGM = (AudioBGM) v.getTag();
                // This branch differs from the row branch only in its action name and event id.
                ClickPingback.send("",
                        "book_recording_musiclist",
                        "book_recording_musiclist_test");
                PingbackSender.send(
                        PingbackSender.createClick(mBabelStatics,
                                "book_recording_musiclist",
                                "book_recording_musiclist_test"));
                EventBusUtils.post(
                        new EventBuilder<AudioBGM>()
                                .setEventId(4138).setData(audioBGM));
            }
        }
    }
}
