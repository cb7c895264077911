/*
 * Grid adapter that shows the episode items of one album and plays the one a user taps. Items are
 * copied in through replaceItems. getView binds the image and the first meta text, and marks the
 * title selected when the item's id equals the current session video id for albumId. A tap on a
 * different episode closes the player panel, builds PlayData from the item, asks
 * CartoonPlayerController to play it and then calls the PlayCallback.
 */
package org.teldetix.video.cartoon.detail;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.velreren.video.child.imageloader.FrescoImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.ui.CartoonPlayerController;
import app.merch.PlayerSessionManager;
import org.teldetix.video.helper.ResourceHelper;
import org.teldetix.video.helper.ToastHelper;
import org.teldetix.video.mode.PlayData;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.uiutils.UIUtils;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.basecore.widget.ToastUtils;
import org.velreren.child.datahelper.PlayDataHelper;
import org.velreren.context.AppContextHolder;

public class DetialGirdAdapter extends BaseAdapter {

    /**
     * Called at the end of a click that gets past every early return in onClick.
     */
    private PlayCallback listener;

    interface PlayCallback{
        void onPlay();
    }

    /**
     * albumId selects both the PlayerSessionManager session and the CartoonPlayerController
     * instance.
     */
    private int albumId;

    public DetialGirdAdapter(PlayCallback listener,int albumId) {
        this.listener = listener;
        this.albumId = albumId;
    }
    private ArrayList<_B> items = new ArrayList<_B>();

    /**
     * Elements are copied into the adapter's own list, so later changes to items2 do not reach it;
     * null input leaves the list empty.
     */
    public void replaceItems(List<_B> items2) {
        if (items == null) {
            items = new ArrayList<_B>();
        }
        items.clear();
        if (items2 != null) {
            items.addAll(items2);
        }

    }

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public int getCount() {
        return StringUtils.isEmptyList(items) ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hold;
        // A new row is inflated only when there is no view to recycle; its holder is kept in the
        // tag so recycled rows reuse it.
        if (convertView == null) {
            convertView = UIUtils.inflateView(AppContextHolder.appContext, R.layout.detail_grid_item, null);
            hold = new ViewHolder(convertView);
            convertView.setTag(hold);
        } else {
            hold = (ViewHolder) convertView.getTag();
        }

        _B item = items.get(position);

        // Selection is set on every bind, so a recycled row never keeps the highlight of an
        // earlier item.
        hold.setTitleSelected(isCurrentTvId(item._id));
        hold.imageView.setImageURI(Uri.parse(item.img));
        // The title is the text of the first meta entry, or an empty string when meta counts as an
        // empty list.
        String mTitle = StringUtils.isEmptyList((Collection<?>) item.meta)?"":item.meta.get(0).text;
        hold.titleView.setText(mTitle);
        // The position is stored on each bind because onClick uses it to find the item behind a
        // recycled row.
        hold.position = position;
        return convertView;
    }

    private boolean isCurrentTvId(String tv_id){
        return PlayerSessionManager.sharedInstance().getSessionVideoId(albumId).equals(tv_id);
    }

    class ViewHolder implements View.OnClickListener {
        private FrescoImageView imageView;
        private TextView titleView;
        private View itemView;
        private int position;

        public ViewHolder(View convertView) {
            itemView = convertView;
            imageView = (FrescoImageView) itemView.findViewById(R.id.detail_grid_item_img);
            titleView = (TextView) itemView.findViewById(R.id.detail_grid_item_title);
            itemView.setOnClickListener(this);
        }

        protected void setTitleSelected(boolean selected){
            titleView.setSelected(selected);
        }

        @Override
        public void onClick(View v) {
            // The listener sits on itemView, which is the convertView whose tag holds this holder,
            // so the tag lookup returns this holder.
            ViewHolder holder = (ViewHolder) v.getTag();
            String tvId = items.get(holder.position)._id;
            // Tapping the episode that is already playing shows a toast and returns before the
            // panel is dismissed.
            if(isCurrentTvId(tvId)){
                ToastHelper.show(AppContextHolder.appContext, ResourceHelper.getResourceString("recommend_self_toast_str"));
                return;
            }
            // The panel is dismissed before the remaining checks, so it stays closed even when a
            // later check returns.
            CartoonPlayerController.getInstance(albumId).dismissPanel(true,0,true);
            // Nothing is played when the album has no player info or the stored position is past
            // the end of the list.
            if(PlayerSessionManager.sharedInstance().getPlayerInfo(albumId) == null || items == null || items.size() < position + 1){
                return;
            }
            _B item = items.get(holder.position);
            // Items without click event data carry no play target and are skipped.
            if(item.click_event == null || item.click_event.data == null)
                return;
            // This toast only informs; playback is still requested below.
            if(TextUtils.equals(item.click_event.data.tv_id , PlayerSessionManager.sharedInstance().getSessionVideoId(albumId))){
                ToastUtils.showToast(AppContextHolder.appContext,R.string.playing_episode_tip,Toast.LENGTH_LONG);
            }
            if (item != null) {
                // The item is converted by PlayDataHelper and handed to the album's controller.
                PlayData playData = PlayDataHelper.toPlayData(item);
                CartoonPlayerController.getInstance(albumId).doPlay(playData, 6 , new Object[0]);
            }
            listener.onPlay();
        }
    }
}
