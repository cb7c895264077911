package com.velreren.video.child.shortvideo.view;

import android.view.View;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;

/**
 * A track of the music panel chosen (position 0: no music): the listener plays it, or fetches it
 * first.
 */
class MusicItemClickListener implements BaseNewRecyclerAdapter.OnItemClickListener {
    final UGCToolsView view;

    MusicItemClickListener(UGCToolsView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        if (position < 0 || position >= view.musics.size()) {
            return;
        }
        view.musicIndex = position;
        if (view.listener != null) {
            view.listener.onMusicSelected(view.musics.get(position));
        }
        view.refreshMusicList();
    }
}
