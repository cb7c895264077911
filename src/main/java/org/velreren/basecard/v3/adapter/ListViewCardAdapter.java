/*
 * Adapts the rows held by a CardDataManager to a ListView, with every lookup going through
 * dataManager and falling back to zero, null, -1 or an empty list while it is unset. getView wraps
 * bindView. For a fresh slot, bindView builds a view and its CardEventData holder; for a recycled
 * view, it recovers the holder from the view's tag. It then refreshes position, video registration
 * and neighbour links, and rebinds data only when needed. A binding failure is rethrown in debug
 * mode and otherwise replaced by an empty placeholder, and notifyDataSetChanged also informs the
 * video manager.
 */
package org.velreren.basecard.v3.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.List;

import org.velreren.basecard.common.channel.config.ChannelConfig;
import org.velreren.basecard.common.libs.CardSettings;
import org.velreren.basecard.common.statics.CardDebug;
import org.velreren.basecard.common.utils.CardLog;
import org.velreren.basecard.common.utils.CollectionUtils;
import org.velreren.basecard.common.video.CardVideoDataProvider;
import org.velreren.basecard.common.video.CardVideoManager;
import org.velreren.basecard.v3.config.CardConfig;
import org.velreren.basecard.v3.event.CardEventListener;
import org.velreren.basecard.v3.event.CardEventManager;
import org.velreren.basecard.v3.model.CardModel;
import org.velreren.basecard.v3.viewholder.CardEventData;
import org.velreren.basecard.v3.viewholder.CardEventDataExt;
import org.velreren.basecard.v3.viewmodel.row.CardRow;
import org.velreren.basecard.v3.viewtype.CardViewTypes;

public class ListViewCardAdapter extends BaseAdapter implements CardAdapter
{
    /**
     * Supplies the rows and every helper, listener and config this adapter hands out; while it is
     * null the adapter reports no rows.
     */
    private CardDataManager dataManager;

    @Override
    public Object getItem(int position)
    {
        return getCardRow(position);
    }

    @Override
    public int getCount()
    {
        return dataManager == null ? 0 : CollectionUtils.size(dataManager.getRows());
    }

    public CardRow getCardRow(int position)
    {
        return dataManager== null ? null : dataManager.getRow(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so a row that moves gets a different id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View vv;
        try
        {
            vv = bindView(position, convertView, parent);
        }
        catch (Throwable e)
        {
            // Debug builds log the row and rethrow so the failure surfaces; otherwise
            // createErrorView's placeholder is shown in place of the row.
            if (CardDebug.isDebug())
            {
                CardRow row = getCardRow(position);
                CardLog.d(CardDataManager.TAG, "card exception:  ", String.valueOf(row));
                throw e;
            }
            vv = createErrorView(parent.getContext());
        }
        return vv;
    }

    @Nullable
    private View bindView(int position, View convertView, ViewGroup parent)
    {
        View view;
        CardEventData cardEventData;
        if (dataManager == null)
        {
            return null;
        }
        CardRow cardRow = getCardRow(position);
        if (cardRow == null)
        {
            return null;
        }
        cardRow.setPosition(position);
        // The parent is handed to dataManager on every bind, before any view is created.
        dataManager.setParentView(parent);
        if (convertView == null)
        {
            view = cardRow.createView(parent, dataManager.getCreateHelper());
            cardEventData = cardRow.createViewHolder(view, dataManager.getCreateHelper());
            // Holder context and channel binding are applied only when the holder asks for them
            // and is a CardEventDataExt; other holders are used as created.
            if ((cardEventData.needsHolderContext()) &&
                (cardEventData instanceof CardEventDataExt)) {
                ((CardEventDataExt)cardEventData).setHolderContext(dataManager.getHolderContext());
            }
            if ((cardEventData.needsChannelBinding()) &&
                    ((cardEventData instanceof CardEventDataExt))) {
                ((CardEventDataExt)cardEventData).bindChannel(parent, getChannelConfig());
            }
            // The holder is kept in the view's tag so that a recycled convertView can recover it
            // below without a new holder being created.
            view.setTag(cardEventData);
            cardEventData.setAdapter(this);
        } else
        {
            view = convertView;
            cardEventData = (CardEventData)view.getTag();
        }

        if (cardEventData != null)
        {
            cardEventData.setPosition(position);
            if ((cardEventData.isVideoHolder()) ||
                    ((cardEventData instanceof CardVideoDataProvider))) {
                // Video rows are registered with dataManager on every bind, including rebinds of
                // recycled views.
                dataManager.addVideoRow(cardRow);
            }
            // link the row to its neighbours; the first and last rows have none on that side
            int count = getCount();
            if (position + 1 < count) {
                cardRow.setNextRow(getCardRow(position + 1));
            }
            if (position - 1 >= 0) {
                cardRow.setPrevRow(getCardRow(position - 1));
            }
            if (position == 0) {
                cardRow.setPrevRow(null);
            }
            // count is decremented to the last index here, so with 5 rows position 4 gets no next
            // row. The resets at the first and last index also drop links left over from earlier
            // data.
            if (position == --count) {
                cardRow.setNextRow(null);
            }

            // Rebinding happens only if the row is marked dirty, the holder currently shows a
            // different row, or force-bind is on. The dirty flag is cleared afterwards so the next
            // pass over this row skips the bind.
            if (cardRow.isDirty() || !cardRow.equals(cardEventData.getCurrentRow()) || CardDebug.isForceBind()) {
                cardEventData.setCurrentRow(cardRow);
                cardRow.bindViewData(cardEventData, dataManager.getBindHelper());
                cardRow.setDirty(false);
            }
        }
        return view;
    }

    /**
     * Fallback shown for a row whose binding threw outside debug mode; subclasses may return a
     * different view.
     */
    protected View createErrorView(Context context)
    {
        return new FrameLayout (context);
    }

    @Override
    public int getItemViewType(int position)
    {
        return dataManager == null ? -1 : dataManager.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount()
    {
        return CardViewTypes.count();
    }

    @Override
    public List<CardModel> getCardModels(int start, int len)
    {
        return dataManager== null ? Collections.<CardModel>emptyList() : dataManager.getCardModels(start, len);
    }

    public ChannelConfig getChannelConfig()
    {
        return dataManager== null ? null : dataManager.getChannelConfig();
    }

    @Override
    public CardEventListener getEventListener()
    {
        return dataManager== null ? null : dataManager.getEventListener();
    }

    @Override
    public CardEventListener getOuterEventListener()
    {
        return dataManager== null ? null : dataManager.getOuterEventListener();
    }

    @Override
    public CardEventManager getEventManager()
    {
        return dataManager== null ? null : dataManager.getEventManager();
    }

    @Override
    public CardConfig getCardConfig()
    {
        return dataManager== null ? null : dataManager.getCardConfig();
    }

    @Override
    public CardSettings getCardSettings()
    {
        return dataManager == null ? null : dataManager.getCardSettings();
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Observers are told first through the base class, then the video manager, if dataManager
        // has one.
        super.notifyDataSetChanged();
        if (dataManager != null){
            CardVideoManager cardVideoViewHolderManager = dataManager.getVideoManager();
            if (cardVideoViewHolderManager != null){
                cardVideoViewHolderManager.onDataChanged();
            }
        }
    }
}
