/*
 * Lists one row per distinct audio language from an AudioTrackInfo, ordered by each track's sort
 * value, and reports taps through a ValueCallback2. The constructor and updateInfo store the info,
 * rebuild mTracks through buildTrackList, then record the current language. getView compares each
 * row's language with that value to decide whether the row is highlighted and clickable. A
 * non-current row carries its position as its plain tag, which onClick reads back to index
 * mTracks, so a rebuild between drawing and a tap maps the tap to whatever track then sits at that
 * position.
 */
package com.iqiyi.videoview.panelservice.language;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrack;
import com.iqiyi.video.qyplayersdk.player.data.model.AudioTrackInfo;
import com.velreren.qyui.component.QYControlTextView;

import app.player11.ContextHelper;
import app.player11.Logger2;
import app.res2.DrawableIdsSetB;
import com.velreren.video.child.R;

import player.audio.AudioTrackLabels;
import player.panel.ValueCallback2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.velreren.basecore.widget.QiyiDraweeView;

public class PlayerAudioTrackAdapter extends BaseAdapter implements View.OnClickListener {

    private Activity mActivity;
    private AudioTrackInfo mInfo;
    private ValueCallback2<AudioTrack> mCallback;
    /**
     * Language id of the current track; it stays at the int default of zero until a current track
     * is seen.
     */
    private int mCurrentlanguage;
    private List<AudioTrack> mTracks;

    public PlayerAudioTrackAdapter(Activity activity,  AudioTrackInfo info, ValueCallback2<AudioTrack> callback) {
        mActivity = activity;
        mInfo = info;
        mCallback = callback;
        updateInfo(info);
    }

    /**
     * Keeps only the first track met for each language, then orders the kept tracks by getSort
     * ascending. Collections.sort is stable, so equal sort values keep the first-seen order.
     * Example: languages 1, 2, 1 with sort values 5, 3, 9 keep the first two tracks and end as
     * language 2, then language 1. When getAllAudioTracks returns null the list is left as it was,
     * possibly still null.
     */
    private void buildTrackList() {
        List<AudioTrack> audioTracks = mInfo.getAllAudioTracks();
        if (audioTracks == null) return;
        HashSet<Integer> languages = new HashSet<>();
        // Once the list exists, the same object is cleared and refilled rather than replaced.
        if (mTracks == null) {
            mTracks = new ArrayList<>();
        } else {
            mTracks.clear();
        }
        for (AudioTrack track : audioTracks) {
            if (languages.add(track.getLanguage())) {
                mTracks.add(track);
            }
        }
        Collections.sort(mTracks, new Comparator<AudioTrack>() {
            @Override
            public int compare(AudioTrack o1, AudioTrack o2) {
                return o1.getSort() - o2.getSort();
            }
        });
    }

    @Override
    public AudioTrack getItem(int position) {
        // Null only while no list has been built; on a built list an out-of-range position throws
        // from List.get.
        return (mTracks != null) ? mTracks.get(position) : null;
    }

    /**
     * The info argument is stored and supplies both the tracks and the current language. With a
     * null info, or no current track, the previous language is kept.
     */
    public void updateInfo(AudioTrackInfo info) {
        if (info != null) {
            mInfo = info;
            buildTrackList();
            AudioTrack currentAudioTrack = info.getCurrentAudioTrack();
            if (currentAudioTrack != null) {
                mCurrentlanguage = currentAudioTrack.getLanguage();
            }
        }
    }

    @Override
    public int getCount() {
        return mTracks != null ? mTracks.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger2.debug("PlayerAudioTrackAdapter", " getView position ", position, " , view = ", convertView);
        AudioTrack item = getItem(position);
        // With no list built, the recycled view is returned unchanged, which may be null.
        if (item == null) return convertView;
        ViewHolder2 holder;
        if (convertView == null) {

            convertView = View.inflate(ContextHelper.getOriginalContext(mActivity), DrawableIdsSetB.audioTrackItem, null);
            holder = new ViewHolder2();

            holder.icon = convertView.findViewById(R.id.selectedIcon);
            holder.title = convertView.findViewById(R.id.audioTrackName);
            // The holder is stored under a keyed tag so that the plain tag stays free for the row
            // position set below.
            convertView.setTag(R.id.viewHolderTag, holder);

        } else {
            holder = (ViewHolder2) convertView.getTag(R.id.viewHolderTag);
        }
        String language = AudioTrackLabels.getLanguageName(item);
        holder.title.setText(language);
        // The current language's row shows the mark and highlight colour and has its listener
        // removed, so tapping it reports nothing. A recycled view needs this reset because it may
        // still hold the listener from an earlier row.
        if (mCurrentlanguage == item.getLanguage()) {
            convertView.setOnClickListener(null);
            holder.icon.setVisibility(View.VISIBLE);
            holder.title.setColorIndex(4);
        } else {
            convertView.setOnClickListener(this);
            convertView.setTag(position);
            holder.icon.setVisibility(View.GONE);
            holder.title.setColorIndex(0);
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (mCallback != null) {
            // The tag is the position set in getView, used directly as an index into mTracks.
            int index = (Integer) v.getTag();
            AudioTrack audioTrack = mTracks.get(index);
            mCallback.onResult(audioTrack);
        }
    }

    static class ViewHolder2 {
        QiyiDraweeView icon;
        QYControlTextView title;
    }
}
