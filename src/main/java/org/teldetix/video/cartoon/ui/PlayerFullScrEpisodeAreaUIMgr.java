/*
 * Drives a full-screen player side panel that shows either the album's episodes, a same-series
 * list or a recommended list in one vertical RecyclerView. When the episode changes,
 * onEpisodeChanged calls loadEpisodePage. That method either redisplays a cached list, when the
 * album id equals lastAlbumId, or asks CardDataRepository (keyed by hostId) for cards, after which
 * switchTab picks the list to show. A negative 120dp right margin hides the panel off the right
 * edge, and slideIn animates that margin to zero. panelOpen, the static expanded flag and the
 * drawable id stored as the iv_expand tag together record whether the panel is open, and clicks
 * and block-show pingbacks read them.
 */
package org.teldetix.video.cartoon.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import app.globals.AppContext;
import com.velreren.video.child.pingback.PingbackSender;
import com.velreren.video.child.utils.DialogUtils;
import com.velreren.video.child.utils.EventBusHelper;
import com.velreren.video.child.utils.EventMessage;
import com.velreren.video.child.utils.StringUtils;
import com.velreren.video.child.view.FontTextView;

import org.teldetix.video.R;
import org.teldetix.video.cartoon.adapter.EpisodeAdapter;
import org.teldetix.video.data.PlayerDataManager;
import org.teldetix.video.data.PlayerEventDispatcher;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecore.card.CardInternalNameEnum;
import org.velreren.basecore.card.model.item._B;
import org.velreren.child.data.AlbumData;
import org.velreren.child.data.CardDataRepository;
import org.velreren.child.data.SeriesData;
import org.velreren.child.datahelper.INetReqCallback;
import org.velreren.child.net.request.EpisodeRequestParams;

public class PlayerFullScrEpisodeAreaUIMgr extends PanelMsgUIBase {
    @BindView(R.id.rv_album_list)
    RecyclerView rv_album_list;
    @BindView(R.id.tv_episode_title)
    FontTextView tv_episode_title;
    @BindView(R.id.iv_expand)
    ImageView iv_expand;

    /**
     * Cached episode items of the current album, refilled by showEpisodeList; showCachedTab reuses
     * them while the album id stays the same.
     */
    private List<_B> episodeList = new ArrayList<>();

    /**
     * Cached items from the play_like card, refilled by loadGuessLikeData and shown under the
     * "猜你喜欢" title.
     */
    private List<_B> guessLikeList = new ArrayList<>();

    /**
     * Cached items from the play_series card, refilled by loadSeriesData and shown under the
     * "同系列剧集" title.
     */
    private List<_B> sameSeriesList = new ArrayList<>();

    private EpisodeAdapter adapter;

    /**
     * True while the panel is slid in; slideIn sets it from the first animation frame, so a second
     * expand during the animation does nothing.
     */
    private boolean panelOpen;

    private LinearLayoutManager layoutManager;
    View panelView;
    AlbumData albumData;
    /**
     * Album and episode of the last successful card request; lastAlbumId decides whether
     * showCachedTab may reuse the cached lists, and both are null after resetState.
     */
    private String lastEpisodeId;
    private String lastAlbumId;
    /**
     * Row selected in the adapter, never below 0 once refreshEpisodes has run.
     */
    private int currentIndex;
    /**
     * Static, so it is shared by every instance; set by expand and cleared by collapse and on
     * hide.
     */
    public static boolean expanded;
    /**
     * Key for this instance's CardDataRepository; it is taken from hashCode in initList, so it
     * must be set before any repository call.
     */
    private int hostId;
    /**
     * Pingback block of the list currently shown; clicks on rows of an open panel are reported
     * under it.
     */
    private String currentBlock = "dhw_pla_float_entry";

    protected PlayerFullScrEpisodeAreaUIMgr(Activity activity, int playerId, ViewGroup parentView) {
        super(activity, playerId, parentView);
    }

    @Override
    protected void initViews(ViewGroup container) {
        // Inflating into container attaches the layout, and binding must precede initList because
        // initList uses the bound views.
        panelView = View.inflate(activity, R.layout.cartoon_player_full_scr_episode_layout, container);
        ButterKnife.bind(this, panelView);
        initList();
    }

    private void initList() {
        hostId = hashCode();
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rv_album_list.setLayoutManager(layoutManager);
        adapter = new EpisodeAdapter(activity, 1190, playerId);
        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 10dp gap below every row.
                outRect.bottom = AppContext.get().getResources().getDimensionPixelOffset(R.dimen.dimen_10dp);
            }
        };
        rv_album_list.addItemDecoration(itemDecoration);

        rv_album_list.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseNewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // A row tap on a closed panel only opens it and reports the entry block; it does
                // not change the selection.
                if (!panelOpen) {
                    expand();
                    PingbackSender.sendClick(PingbackSender.buildClick(getPingbackPage(),"dhw_pla_float_entry","dhw_pla_float_entry"));
                } else {
                    // The position is reported one-based, so row 0 is sent as "1"; any other block
                    // value sends no click pingback.
                    switch (currentBlock) {
                        case "dhw_pla_float_cnxh":
                            PingbackSender.sendClick(PingbackSender.buildClick(getPingbackPage(), "dhw_pla_float_cnxh",
                                    position+1+""));
                            break;
                        case "dhw_pla_float_tongxilie":
                            PingbackSender.sendClick(PingbackSender.buildClick(getPingbackPage(), "dhw_pla_float_tongxilie",
                                    position+1+""));
                            break;
                        case "dhw_pla_float_list":
                            PingbackSender.sendClick(PingbackSender.buildClick(getPingbackPage(), "dhw_pla_float_list",
                                    position+1+""));
                            break;
                    }
                    // Re-highlights the playing episode before collapsing; collapse then reloads
                    // the page with from 2.
                    refreshEpisodes(lastAlbumId, lastEpisodeId);
                    collapse();
                    PlayerEventDispatcher.getInstance();
                    PlayerEventDispatcher.post(528);
                }
            }
        });

        // The panel starts hidden by a -120dp right margin; onPanelVisibilityChanged, collapse and
        // the start offset in expand use the same value, so they must be changed together.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panelView.getLayoutParams();
        params.rightMargin = -AppContext.get().getResources().getDimensionPixelOffset(R.dimen
                .dimen_120dp);
        panelView.setLayoutParams(params);
        // The tag holds a drawable id that getTagId reads back; the unexpand icon here means the
        // panel is closed.
        iv_expand.setTag(R.drawable.icon_album_unexpand_for_fs_ctrl);
        org.teldetix.video.utils.ViewUtils.expandTouchArea(iv_expand, AppContext.get().getResources().getDimensionPixelOffset(R.dimen
                .dimen_18dp));
    }

    /**
     * On hide, the panel is snapped shut without animation, so the next show starts closed; on
     * show, only the entry block is reported.
     */
    protected void onPanelVisibilityChanged(boolean isShowing) {
        if (!isShowing) {
            panelOpen = false;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panelView.getLayoutParams();
            params.rightMargin = -AppContext.get().getResources().getDimensionPixelOffset(R.dimen
                    .dimen_120dp);
            panelView.setLayoutParams(params);
            expanded = false;
        } else {
            PingbackSender.sendBlockShow(getPingbackStatics(),"dhw_pla_float_entry");
        }
        super.setContainerVisible(isShowing);
    }

    /**
     * With the unexpand tag, the click opens the panel; with any other non-zero tag (panel open),
     * it sends message 1 to the player handler, as expand itself does.
     */
    @OnClick(R.id.iv_expand)
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.iv_expand == id) {
            int index = getTagId((ImageView) v);
            if (index == 0) {
                return;
            }
            if (index == R.drawable.icon_album_unexpand_for_fs_ctrl) {
                expand();
                PingbackSender.sendClick(PingbackSender.buildClick(getPingbackStatics(), "dhw_pla_float_entry", "dhw_pla_float_entry"));
            } else {
                PlayerLauncher.getHandler(playerId).sendEmptyMessage(1);
            }
        }
    }


    /**
     * Clears this host's card cache and forgets the last ids; the three lists stay filled, but
     * with lastAlbumId null showCachedTab cannot use them until a new request succeeds.
     */
    protected void resetState() {
        CardDataRepository.getInstance(hostId).clear();
        currentIndex = 0;
        adapter.reset();
        lastAlbumId = null;
        lastEpisodeId = null;
    }

    /**
     * For from types 8 and 9 with indexOfCat 3, the list and title are emptied and nothing is
     * loaded.
     */
    public void onEpisodeChanged(int playerHash, int indexOfCat, int from) {
        if (PlayerDataManager.getInstance().getPlayInfo(playerId).getFromType() == 8 && indexOfCat == 3) {
            adapter.clearData();
            tv_episode_title.setText("");
            return;
        }

        if (PlayerDataManager.getInstance().getPlayInfo(playerId).getFromType() == 9 && indexOfCat == 3) {
            adapter.clearData();
            tv_episode_title.setText("");
            return;
        }

        // Ids are looked up by playerHash here, whereas refreshEpisodes falls back to ids looked
        // up by playerId.
        String albumId = PlayerDataManager.getInstance().getAlbumId(playerHash);
        String episodeId = PlayerDataManager.getInstance().getEpisodeId(playerHash);
        loadEpisodePage(albumId, episodeId, indexOfCat, from);

    }

    /**
     * Nothing loads while the coin task dialog is showing or the album id is null or empty. A
     * cache hit returns without a request; otherwise the cards are fetched, and on failure the
     * panel keeps what it shows.
     */
    private void loadEpisodePage(String albumId, String episodeId, final int indexOfCat, final int from) {
        boolean showCoinTaskDialog = DialogUtils.isCoinTaskDialogShowing();
        if (showCoinTaskDialog) {
            return;
        }
        if (albumId == null || albumId.isEmpty() || showCachedTab(albumId, episodeId, indexOfCat, from)) {
            return;
        }
        EpisodeRequestParams params = new EpisodeRequestParams();
        params.albumId = albumId;
        params.episodeId = episodeId;
        params.indexOfCat = indexOfCat;
        CardDataRepository.getInstance(hostId).requestCards(albumId, episodeId, indexOfCat, new INetReqCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The ids are stored before switchTab, so refreshEpisodes inside showEpisodeList
                // sees them and later calls for the same album hit the cache.
                lastAlbumId = albumId;
                lastEpisodeId = episodeId;
                switchTab(from);
            }

            @Override
            public void onFail(INetReqCallback.ResultCode code, Object data) {

            }
        }, params);
    }

    /**
     * Returns true only when albumId equals lastAlbumId and the list chosen by from (3 same
     * series, 2 recommended, 1 episodes) has items. For example, from 2 with an empty
     * guessLikeList breaks out and returns false, so the caller requests cards.
     */
    private boolean showCachedTab(String albumId, String episodeId, final int indexOfCat, final int from) {
        if (albumId.equals(lastAlbumId)) {
            switch (from) {
                case 3:
                    if (!CollectionUtils.isNullOrEmpty(sameSeriesList)) {
                        clearSelection();
                        layoutManager.scrollToPositionWithOffset(0, 0);
                        adapter.setDataList(sameSeriesList, true);
                        adapter.notifyDataSetChanged();
                        tv_episode_title.setText("同系列剧集");
                        currentBlock = "dhw_pla_float_tongxilie";
                        // The block show is reported only while the tag is the expanded icon, so a
                        // closed panel switching lists reports nothing.
                        int index = getTagId(iv_expand);
                        if(index != 0){
                            if(index == R.drawable.icon_album_expand_for_fs_ctrl){
                                PingbackSender.sendBlockShow(getPingbackStatics(),currentBlock);
                            }
                        }
                        // Of the cached branches, only the same-series one posts event 4244, with
                        // data true.
                        EventMessage message = new EventMessage<>();
                        EventBusHelper.post(message.setEventID(4244).setData(true));
                        return true;
                    }
                    break;
                case 2:
                    if (!CollectionUtils.isNullOrEmpty(guessLikeList)) {
                        clearSelection();
                        layoutManager.scrollToPositionWithOffset(0, 0);
                        adapter.setDataList(guessLikeList, true);
                        adapter.notifyDataSetChanged();
                        tv_episode_title.setText("猜你喜欢");
                        currentBlock = "dhw_pla_float_cnxh";
                        int index = getTagId(iv_expand);
                        if(index != 0){
                            if(index == R.drawable.icon_album_expand_for_fs_ctrl){
                                PingbackSender.sendBlockShow(getPingbackStatics(),currentBlock);
                            }
                        }
                        return true;
                    }
                    break;
                case 1:
                    if (!CollectionUtils.isNullOrEmpty(episodeList)) {
                        // Unlike the other branches, this one keeps the scroll position and lets
                        // refreshEpisodes restore the highlighted row instead of clearing it.
                        adapter.setDataList(episodeList, true);
                        adapter.notifyDataSetChanged();
                        tv_episode_title.setText("选集");
                        refreshEpisodes(albumId, episodeId);
                        currentBlock = "dhw_pla_float_list";
                        int index = getTagId(iv_expand);
                        if(index != 0){
                            if(index == R.drawable.icon_album_expand_for_fs_ctrl){
                                PingbackSender.sendBlockShow(getPingbackStatics(),currentBlock);
                            }
                        }
                        return true;
                    }
                    break;
            }
        }
        return false;
    }


    /**
     * Runs after fresh cards arrive: 1 shows the episode list, while 2 and 3 refill both cached
     * lists and then show one of them. Any other value changes nothing, and if the chosen list is
     * empty the adapter keeps its previous rows and title.
     */
    private void switchTab(int fromType) {
        switch (fromType) {
            case 1:
                showEpisodeList();
                currentBlock = "dhw_pla_float_list";
                int index = getTagId(iv_expand);
                if(index != 0){
                    if(index == R.drawable.icon_album_expand_for_fs_ctrl){
                        PingbackSender.sendBlockShow(getPingbackStatics(),currentBlock);
                    }
                }
                break;
            case 2:
            case 3:
                // Both lists are refilled whichever one is shown, so a later cache hit for the
                // other list has data; loadSeriesData also posts event 4244.
                loadSeriesData();
                loadGuessLikeData();
                if (fromType == 2) {
                    if (!CollectionUtils.isNullOrEmpty(guessLikeList)) {
                        clearSelection();
                        layoutManager.scrollToPositionWithOffset(0, 0);
                        adapter.setDataList(guessLikeList, true);
                        adapter.notifyDataSetChanged();
                        tv_episode_title.setText("猜你喜欢");
                        currentBlock = "dhw_pla_float_cnxh";
                        int index1 = getTagId(iv_expand);
                        if(index1 != 0){
                            if(index1 == R.drawable.icon_album_expand_for_fs_ctrl){
                                PingbackSender.sendBlockShow(getPingbackStatics(),currentBlock);
                            }
                        }
                    }
                } else if (fromType == 3) {
                    if (!CollectionUtils.isNullOrEmpty(sameSeriesList)) {
                        clearSelection();
                        layoutManager.scrollToPositionWithOffset(0, 0);
                        adapter.setDataList(sameSeriesList, true);
                        adapter.notifyDataSetChanged();
                        tv_episode_title.setText("同系列剧集");
                        currentBlock = "dhw_pla_float_tongxilie";
                        int index2 = getTagId(iv_expand);
                        if(index2 != 0){
                            if(index2 == R.drawable.icon_album_expand_for_fs_ctrl){
                                PingbackSender.sendBlockShow(getPingbackStatics(),currentBlock);
                            }
                        }
                        EventMessage message = new EventMessage<>();
                        EventBusHelper.post(message.setEventID(4244).setData(true));
                    }
                }
                break;
        }
    }


    private void showEpisodeList() {
        // albumData is kept in a field because refreshEpisodes returns early while it is null;
        // with no items in the card, the panel keeps its old content.
        albumData = (AlbumData) CardDataRepository.getInstance(hostId).getCardData(CardInternalNameEnum.play_old_program);
        if (albumData != null && albumData.card != null && !CollectionUtils.isNullOrEmpty(albumData.card.bItems)) {
            episodeList.clear();
            episodeList.addAll(albumData.getItemList());
            adapter.setDataList(episodeList, true);
            adapter.notifyDataSetChanged();
            tv_episode_title.setText("选集");
            refreshEpisodes(lastAlbumId, lastEpisodeId);
        }
    }


    private void loadSeriesData() {
        SeriesData series = (SeriesData) CardDataRepository.getInstance(hostId).getCardData(CardInternalNameEnum.play_series);
        // Event 4244 carries true when the series data is non-empty and false otherwise; the list
        // itself is refilled only when bItems has entries, so in every other case the previous
        // items remain.
        if(series != null && !series.isEmpty()){
            if (series.card != null && series.card.bItems != null && series.card.bItems.size() > 0) {
                sameSeriesList.clear();
                sameSeriesList.addAll(series.card.bItems);
            }
            EventMessage message = new EventMessage<>();
            EventBusHelper.post(message.setEventID(4244).setData(true));
        }else{
            EventMessage message = new EventMessage<>();
            EventBusHelper.post(message.setEventID(4244).setData(false));
        }

    }


    private void loadGuessLikeData() {
        AlbumData like = (AlbumData) CardDataRepository.getInstance(hostId).getCardData(CardInternalNameEnum.play_like);
        // A missing or empty card leaves the previous recommended items in place.
        if (like != null && like.card != null && !CollectionUtils.isNullOrEmpty(like.card.bItems)) {
            guessLikeList.clear();
            guessLikeList.addAll(like.getItemList());
        }
    }


    //动画展开剧集面板
    public void expand(){
        // Does nothing when already open; the tag switches to the expanded icon before the slide,
        // so onClick and the block-show checks treat the panel as open at once.
        if (!panelOpen){
            expanded = true;
            PlayerEventDispatcher.post(544);
            iv_expand.setImageResource(R.drawable.icon_album_expand_for_fs_ctrl);
            iv_expand.setTag(R.drawable.icon_album_expand_for_fs_ctrl);
            // The start offset equals the hidden margin, so the slide begins exactly where the
            // closed panel sits.
            int ofset = -AppContext.get().getResources()
                    .getDimensionPixelOffset(R.dimen.dimen_120dp);
            slideIn(panelView, ofset);
            PlayerLauncher.getHandler(playerId).sendEmptyMessage(1);
        }
    }

    //展开面板动画
    public void slideIn(final View view, int offset) {
        if(view == null){
            return;
        }
        if(panelOpen){
            return;
        }
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Animates an int from offset to 0 over 300ms and applies it to rightMargin; "left" is
        // only the holder name read back below. For example, -360px (120dp at density 3) moves to
        // 0.
        ValueAnimator posAnimator = ValueAnimator.ofPropertyValuesHolder(
                PropertyValuesHolder.ofInt("left", offset, 0)
        );
        //设置动画持续时间
        posAnimator.setDuration(300);
        posAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Set on the first frame so that expand and slideIn return early while the
                // animation is still running.
                panelOpen = true;
                params.rightMargin = ((Integer) animation.getAnimatedValue("left")).intValue();
                view.setLayoutParams(params);
            }
        });
        posAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so the panel always finishes fully open
                // with margin 0.
                super.onAnimationEnd(animation);
                panelOpen = true;
                params.rightMargin = 0;
                view.setLayoutParams(params);
            }
        });
        posAnimator.start();
    }

    //回归正常大小状态
    public void collapse() {
        // Closes instantly without animation. The icon is reset first, so when loadEpisodePage
        // then shows the recommended list (from 2, indexOfCat 3), no block show is reported.
        iv_expand.setImageResource(R.drawable.icon_album_unexpand_for_fs_ctrl);
        iv_expand.setTag(R.drawable.icon_album_unexpand_for_fs_ctrl);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) panelView.getLayoutParams();
        params.rightMargin = -AppContext.get().getResources().getDimensionPixelOffset(R.dimen.dimen_120dp);
        panelView.setLayoutParams(params);
        panelOpen = false;
        expanded = false;
        loadEpisodePage(lastAlbumId, lastEpisodeId, 3, 2);
    }


    /**
     * Returns 0 for a null view; otherwise returns the drawable id stored as the tag by initList,
     * expand or collapse.
     */
    private int getTagId(ImageView imageView) {
        if (imageView == null) {
            return 0;
        }
        return (int) imageView.getTag();
    }

    /**
     * Highlights the playing episode and sends its index and the list size to the player handler.
     * It returns early until albumData is loaded, and empty ids are replaced by the ids for
     * playerId.
     */
    public void refreshEpisodes(String albumId, String episodeId) {
        if (albumData == null || episodeList == null) {
            return;
        }
        if (StringUtils.isEmpty(albumId) || StringUtils.isEmpty(episodeId)) {
            albumId = PlayerDataManager.getInstance().getAlbumId(playerId);
            episodeId = PlayerDataManager.getInstance().getEpisodeId(playerId);
        }
        // When the album differs from lastAlbumId and the player needs its tabs requested again or
        // the adapter is in full-list mode, only the new ids are stored and the selection is left
        // alone.
        if (!StringUtils.isEmpty(lastAlbumId) && !lastAlbumId.equals(albumId) && (PlayerDataManager.getInstance().getPlayInfo(playerId).isNeedRequestPlayerTabs() || adapter.isFullListMode())) {
            lastAlbumId = albumId;
            lastEpisodeId = episodeId;
            return;
        }
        // A negative indexOf result is clamped, so an episode not in the album selects row 0; for
        // example, -1 becomes 0.
        currentIndex = Math.max(albumData.indexOf(albumId, episodeId), 0);
        if (adapter.getSelectedPosition() != currentIndex) {
            adapter.setSelectedPosition(currentIndex);
            int firstVisible = layoutManager.t();
            int lastVisible = layoutManager.r();

            // Scrolls only when the row is outside the visible range, keeping one earlier row
            // above it: index 7 scrolls to 6, while index 1 or 0 scrolls to 0.
            if (currentIndex < firstVisible || currentIndex >= lastVisible) {
                layoutManager.scrollToPositionWithOffset(currentIndex > 1 ? currentIndex - 1 : 0, 0);
            }
        }
        // Message 24 carries the index as arg1 and, as arg2, the full album item count in
        // full-list mode or the episodeList size otherwise.
        PlayerLauncher.getHandler(playerId).obtainMessage(24, currentIndex,
                adapter.isFullListMode() ? albumData.getItemList().size() : episodeList.size()).sendToTarget();
    }

    private void clearSelection() {
        // -1 leaves no row highlighted; it is used before showing the non-episode lists, whose
        // positions are unrelated to the playing episode.
        adapter.setSelectedPosition(-1);
    }

}
