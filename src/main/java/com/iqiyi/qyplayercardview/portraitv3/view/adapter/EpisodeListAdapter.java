/*
 * List adapter that shows one row per Block: a poster image with its corner marks, up to three
 * meta texts, a selected state for the episode now playing and a status icon when a watch record
 * exists. getView inflates a row or reuses one through an EpisodeItemHolder tag, then binds the
 * block through bindBlockModel and bindPlayState. Clicks go to an EpisodeItemClickListener built
 * from this adapter and the row's block. setBlocks only stores the list and does not notify
 * observers.
 */
package com.iqiyi.qyplayercardview.portraitv3.view.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.teldetix.video.mode.PlayerGlobals;
import org.teldetix.video.player.PlayerInstanceManager;
import org.teldetix.video.util.LayoutResources;
import org.teldetix.video.util.VideoRecordHelper;
import org.velreren.basecard.common.statics.CardDebug;
import org.velreren.basecard.v3.data.component.Block;
import org.velreren.basecard.v3.data.element.Image;
import org.velreren.basecard.v3.data.element.Mark;
import org.velreren.basecard.v3.data.element.Meta;
import org.velreren.basecard.v3.manager.CardManager;
import org.velreren.basecard.v3.mark.view.MarkViewManager;
import org.velreren.basecard.v3.viewmodel.mark.MarkViewModel;
import org.velreren.basecore.card.tool.CardResourcesTool;
import com.velreren.video.child.utils.StringUtils;
import org.velreren.card.v3.block.blockmodel.Block1Model;

public class EpisodeListAdapter extends BaseAdapter {

    final BackKeyHandler listener;
    /**
     * Selects the player instance whose current tv id marks the playing row.
     */
    private final int playerId;
    private List<Block> blocks;

    public EpisodeListAdapter(BackKeyHandler listener, int playerId) {
        this.listener = listener;
        this.playerId = playerId;
    }

    public void setBlocks(List<Block> blocks) {
        this.blocks = blocks;
    }

    public int getCount() {
        // A null block list counts as empty, and getItem then returns null.
        return blocks != null ? blocks.size() : 0;
    }


    public Object getItem(int position) {
        return blocks != null ? blocks.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EpisodeItemHolder holder = null;

        if (convertView == null) {
            // Inflated without a parent, so the layout params on the row layout's root element are
            // not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.getLayoutId("player_old_program_panel_list_item"), null);
            holder = new EpisodeItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EpisodeItemHolder) convertView.getTag();
        }

        if (blocks != null) {
            Block model = blocks.get(position);
            if (model != null) {
                // Only the first image of the block is used for both the poster and its marks.
                if (model.imageItemList != null && model.imageItemList.size() > 0) {
                    Image image = model.imageItemList.get(0);
                    holder.posterView.setImageURI(image.url);
                    // The poster's parent is cast to RelativeLayout, so the row layout must keep
                    // the poster directly inside one.
                    bindBlockModel(model, image, (RelativeLayout) holder.posterView.getParent(), holder.posterView);
                }

                String currentTvId = PlayerInstanceManager.getInstance(playerId).getCurrentTvId();
                // The row is current when the block's click data tv_id equals the player's current
                // tv id; if any of these pieces is null, the row is not current.
                boolean isCurrent = currentTvId != null && model.getClickEvent() != null && model.getClickEvent().data != null && currentTvId.equals(model.getClickEvent().data.tv_id);

                // Each meta view is shown only when that many metas exist; for example, two metas
                // show the first two views and hide the third.
                if (model.metaItemList != null) {
                    List<Meta> metas = model.metaItemList;
                    if (metas.size() > 0) {
                        holder.firstMetaView.setVisibility(View.VISIBLE);
                        holder.firstMetaView.setText(metas.get(0).text);
                    } else {
                        holder.firstMetaView.setVisibility(View.GONE);
                    }

                    if (metas.size() > 1) {
                        holder.secondMetaView.setVisibility(View.VISIBLE);
                        holder.secondMetaView.setText(metas.get(1).text);
                    } else {
                        holder.secondMetaView.setVisibility(View.GONE);
                    }

                    if (metas.size() > 2) {
                        holder.thirdMetaView.setVisibility(View.VISIBLE);
                        holder.thirdMetaView.setText(metas.get(2).text);
                    } else {
                        holder.thirdMetaView.setVisibility(View.GONE);
                    }

                    // All three meta views are selected for the playing episode and explicitly
                    // deselected otherwise, because rows are reused.
                    if (isCurrent) {
                        holder.firstMetaView.setSelected(true);
                        holder.secondMetaView.setSelected(true);
                        holder.thirdMetaView.setSelected(true);
                    } else {
                        holder.firstMetaView.setSelected(false);
                        holder.secondMetaView.setSelected(false);
                        holder.thirdMetaView.setSelected(false);
                    }
                }

                // A new click listener is set on each bind, so a reused row acts on its current
                // block.
                convertView.setOnClickListener(new EpisodeItemClickListener(this, model));

                bindPlayState(model, holder);
            }
        }

        return convertView;
    }

    private void bindPlayState(@NonNull Block model, EpisodeItemHolder holder) {
        // The icon is hidden first, so a reused row does not keep it from a previous block.
        holder.statusIcon.setVisibility(View.GONE);

        String albumId = "";
        String tvid = "";

        if (model.getClickEvent() != null && model.getClickEvent().data != null) albumId = model.getClickEvent().data.album_id;
        if (model.getClickEvent() != null && model.getClickEvent().data != null) tvid = model.getClickEvent().data.tv_id;

        // Example: tv_id "0" with album id A checks the record for (A, A), while tv_id T checks
        // (A, T); a block with neither id shows no icon.
        if (!TextUtils.isEmpty(albumId) || !TextUtils.isEmpty(tvid)) {
            // fall back to the album id when there is no usable tv id
            String checkedId = StringUtils.isEmpty(tvid) || tvid.equals("0") ? albumId : tvid;

            if (VideoRecordHelper.hasRecord(albumId, checkedId)) {
                holder.statusIcon.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Builds a mark view model for each mark on the image, keyed by its position name, and binds
     * them onto the poster's container. Nothing is bound when the card manager or its mark view
     * manager is missing.
     */
    private void bindBlockModel(Block block, Image image, RelativeLayout parentContainer, View iconImage) {
        CardManager cardManager = CardManager.getInstance();
        if (cardManager != null && cardManager.getMarkViewManager() != null) {
            Map<String, MarkViewModel> viewModels = new HashMap<>();
            MarkViewManager modelManager = cardManager.getMarkViewManager();

            Map<String, Mark> stringMarkMap = image != null ? image.marks : null;
            if (stringMarkMap != null) {
                for (Map.Entry<String, Mark> markEntry : stringMarkMap.entrySet()) {
                    Mark mark = markEntry.getValue();
                    String markPosition = markEntry.getKey();
                    MarkViewModel viewModel = modelManager.getMarkViewModelFactory().createMarkViewModel(markPosition, mark, CardDebug.isDebug());
                    // Marks for which the factory returns null are left out of the map.
                    if (viewModel != null) {
                        viewModels.put(markPosition, viewModel);
                    }
                }
            }
            // Binding runs even with an empty map, for example for an image that has no marks.
            modelManager.bindMarks(new Block1Model(null, null, block, null), viewModels, null, parentContainer, iconImage, new CardResourcesTool(PlayerGlobals.appContext), cardManager);
        }
    }


}
