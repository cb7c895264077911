/*
 * Adapter for a mixed feed list in which each item's view type is a numeric holder type read from
 * the data object, and ViewHolderUtils maps each type to a layout and to a holder class that is
 * instantiated by reflection. Each bind injects the shared BabelStatics, may register the holder
 * with the lifecycle owner, chooses full-span layout from the type, and passes the item with a
 * position that is renumbered for type 1216. An optional footer takes the last position and is
 * bound with footerData instead of a list item. Attach and detach keep EventBus registration of
 * six work and UGC holder classes in step with visibility.
 */
package com.velreren.video.child.elrenia;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.elrenia.card.ClubFineWorkItemViewHolder;
import com.velreren.video.child.elrenia.card.ClubFineWorkItemViewHolderPad;
import com.velreren.video.child.elrenia.card.ClubMineWorkItemViewHolder;
import com.velreren.video.child.elrenia.card.ClubMineWorkItemViewHolderPad;
import com.velreren.video.child.elrenia.card.ClubUgcItemViewHolder;
import com.velreren.video.child.elrenia.card.ClubUgcItemViewHolderPad;
import com.velreren.video.child.elrenia.entities.ClubListItemData;
import com.velreren.video.child.elrenia.entities.ClubMessageItem;
import com.velreren.video.child.elrenia.entities.ClubMineCompetitionItem;
import com.velreren.video.child.elrenia.entities.ClubMineItemData;
import com.velreren.video.child.annotation.model.ViewHolderModel;
import com.velreren.video.child.baseview.ViewHolderUtils;
import com.velreren.video.child.pingback.BabelStatics;
import logging.Logger;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import app.globals.AppContext;

import logging.DebugLog;

import org.velreren.basecore.card.model.Card;

import com.velreren.video.child.utils.StringUtils;
import app.util6.EventBusUtils;

public class ClubListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Starts empty; setData assigns the caller's list to this field, so later edits made here
     * change that same list object.
     */
    private List<T> dataList = new ArrayList<>();
    private boolean hasFooter;
    /**
     * Bound at the last position while hasFooter is true; if it is a Card, its subshow_type
     * becomes the footer's view type, otherwise the type is 1218.
     */
    private T footerData;
    /**
     * Set in onAttachedToRecyclerView and handed to setFullSpan; it stays null until the adapter
     * is attached.
     */
    private RecyclerView.LayoutManager layoutManager;
    private String channelId;
    /**
     * One instance is shared by every bound holder; its rseat follows channelId.
     */
    private BabelStatics babelStatics = new BabelStatics();
    private LifecycleOwner lifecycleOwner;
    /**
     * Holders of the six EventBus classes that are currently attached. releaseAttachedHolders sets
     * this to null, after which attach and detach still register and unregister with EventBus but
     * no longer track the holders.
     */
    private List<RecyclerView.ViewHolder> attachedHolders = new ArrayList<>();
    /**
     * -1 means the first position of type 1216 has not been found yet; setData resets it so the
     * start is found again for the new data.
     */
    private int sectionStartPos = -1;
    private boolean lifecycleEnabled = true;

    /**
     * rseat becomes both channelId and the rseat of the shared BabelStatics.
     */
    public ClubListAdapter(Context context, String rseat) {
        this.context = context;
        setChannelId(rseat);
    }

    private void registerLifecycleObserver(AbstractClubViewHolder<?> holder) {
        // Called on every bind, not only when the holder is created.
        if (lifecycleEnabled && lifecycleOwner != null && holder.isNeedLifecycleObserver()) {
            lifecycleOwner.getLifecycle().addObserver(holder);
        }
    }

    /**
     * Renumbers type 1216 as an offset from the first 1216 item plus one; every other type keeps
     * its adapter position. The scan includes position itself, whose type is 1216, so it always
     * finds a start at or before it and the result is at least 1. Example: if 1216 items start at
     * position 3, position 5 binds as 5 - 3 + 1 = 3. The start is cached in sectionStartPos.
     */
    private int adjustPosition(int type, int position) {
        if (type == 1216) {
            if (sectionStartPos == -1) {
                for (int i = 0; i <= position; i++) {
                    if (getItemViewType(i) == 1216) {
                        sectionStartPos = i;
                        break;
                    }
                }
            }
            return position - sectionStartPos + 1;
        }
        return position;
    }

    private RecyclerView.ViewHolder createViewHolder(View convertView, String className) {
        // Needs the named class to declare a (Context, View) constructor; any failure is logged
        // and null is returned, and onCreateViewHolder hands that null back as is.
        try {
            Class<?> clazz = Class.forName(className);
            Constructor<?> c = clazz.getDeclaredConstructor(Context.class, View.class);
            return (RecyclerView.ViewHolder) c.newInstance(context, convertView);
        } catch (Exception e) {
            Logger.e("RecycleListAdapter", Log.getStackTraceString(e));
            e.printStackTrace();
        }
        return null;
    }

    private void bindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        boolean useBinder = (payloads != null && !payloads.isEmpty());
        // Every holder is cast to AbstractClubViewHolder, so every class that ViewHolderUtils maps
        // to must extend it.
        AbstractClubViewHolder viewHolder = ((AbstractClubViewHolder) holder);
        viewHolder.setBabelStatics(babelStatics);
        registerLifecycleObserver(viewHolder);

        // The footer is checked first: it is always full span, is bound through the two-argument
        // bindView even when payloads exist, and its position is not renumbered.
        if (hasFooter && position == getItemCount() - 1) {
            viewHolder.setFullSpan(layoutManager);
            viewHolder.bindView(footerData, position);
            return;
        }

        // 保证显示整行的样式
        int type = getItemViewType(position);
        // The types listed here keep their normal span and can share a row in a staggered grid;
        // every other type is stretched across the row. Example: a plain message (1213) goes full
        // span, while a comment message (1215) does not.
        if (type != 1216 && type != 1217
                && type != 1227
                && type != 1228
                && type != 1215
                && type != 1240 && type != 1244
                && type != 1277 && type != 1279
                && type != 1280 && type != 1281
                && type != 1282 && type != 1284
                && type != 1285 && type != 1286
                && type != 1247 && type != 1273) {
            viewHolder.setFullSpan(layoutManager);
        }

        // Null payloads, from the two-argument onBindViewHolder, and empty payloads both use the
        // plain overload.
        if (!useBinder) {
            viewHolder.bindView(getItem(position), adjustPosition(type, position));
        } else {
            viewHolder.bindView(getItem(position), adjustPosition(type, position), payloads);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        layoutManager = recyclerView.getLayoutManager();
        Context context = recyclerView.getContext();
        // The RecyclerView's context is used as the owner only when none has been set, so an
        // earlier setLifecycleOwner call takes precedence.
        if (context instanceof LifecycleOwner && lifecycleOwner == null) {
            this.setLifecycleOwner((LifecycleOwner) context);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder(holder, position, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        bindViewHolder(holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolderModel viewHolderModel = ViewHolderUtils.getViewHolder(viewType);
        int layoutId = viewHolderModel.getLayoutId();
        // A negative layout id means the model gives only a layout name, which is resolved by
        // getIdentifier in the app's own package.
        if (layoutId < 0) {
            layoutId = AppContext.getContext().getResources().getIdentifier(viewHolderModel.getLayout(), "layout",
                    AppContext.getContext().getPackageName());
        }
        // Inflating against the parent gives the view its layout params without attaching it; the
        // parent is the RecyclerView's job.
        return createViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false), viewHolderModel.getClassName());
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        DebugLog.log("ViewHolderWindow", "onViewAttachedToWindow");
        if (holder instanceof ClubMineWorkItemViewHolder
                || holder instanceof ClubUgcItemViewHolder
                || holder instanceof ClubFineWorkItemViewHolder
                || holder instanceof ClubMineWorkItemViewHolderPad
                || holder instanceof ClubUgcItemViewHolderPad
                || holder instanceof ClubFineWorkItemViewHolderPad) {
            // Registering on attach and unregistering on detach keeps only on-screen holders of
            // these six classes receiving events.
            EventBusUtils.register(holder);
            if (holder != null && attachedHolders != null) {
                attachedHolders.add(holder);
            }
        }

        if (holder instanceof AbstractClubViewHolder) {
            ((AbstractClubViewHolder) holder).onViewAttachedToWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        DebugLog.log("ViewHolderWindow", "onViewDetachedFromWindow");
        if (holder instanceof ClubMineWorkItemViewHolder
                || holder instanceof ClubUgcItemViewHolder
                || holder instanceof ClubFineWorkItemViewHolder
                || holder instanceof ClubMineWorkItemViewHolderPad
                || holder instanceof ClubUgcItemViewHolderPad
                || holder instanceof ClubFineWorkItemViewHolderPad) {
            EventBusUtils.unregister(holder);
            if (attachedHolders != null) {
                attachedHolders.remove(holder);
            }
        }
        if (holder instanceof AbstractClubViewHolder) {
            ((AbstractClubViewHolder) holder).onViewDetachedFromWindow();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof AbstractClubViewHolder) {
            ((AbstractClubViewHolder) holder).onViewRecycled();
        } else if (holder instanceof ClubUgcItemViewHolder) {
            ((ClubUgcItemViewHolder) holder).onViewRecycled();
        }
    }

    @Override
    public int getItemCount() {
        // Data items plus one for the footer; with 10 items and a footer the count is 11 and the
        // footer sits at position 10.
        return (StringUtils.isListEmpty(dataList) ? 0 : dataList.size()) + (hasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (hasFooter && position == this.getItemCount() - 1) {
            if (footerData instanceof Card) {
                return ((Card) footerData).subshow_type;
            }
            return 1218;
        }

        // The first matching class decides the type; anything not matched is cast to Card, so
        // every list item must be one of these four classes or a Card.
        T data = getItem(position);
        if (data instanceof ClubListItemData) {
            return ((ClubListItemData) data).getHolderType();
        } else if (data instanceof ClubMineItemData) {
            return ((ClubMineItemData) data).getType();
        } else if (data instanceof ClubMineCompetitionItem) {
            return ((ClubMineCompetitionItem) data).getType();
        } else if (data instanceof ClubMessageItem) {
            // Follow messages map to 1214 and comment messages to 1215; any other message maps to
            // 1213.
            if (((ClubMessageItem) data).isFollowMessage()) {
                return 1214;
            } else if (((ClubMessageItem) data).isCommentMessage()) {
                return 1215;
            } else {
                return 1213;
            }
        } else {
            return ViewHolderUtils.getViewHolderForCard((Card) data).getType();
        }
    }

    public T getItem(int position) {
        // Accepts data indices only; the footer's position is out of range here.
        return dataList.get(position);
    }

    /**
     * Counts data items only, without the footer.
     */
    public int getDataCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public List<T> getDataList() {
        return dataList;
    }

    public int indexOfItem(T item) {
        return dataList != null ? dataList.indexOf(item) : -1;
    }

    public void addItemsAt(List<T> items, int index) {
        // index may range from 0 to the current size, and the inserted range is notified starting
        // at that index.
        dataList.addAll(index, items);
        notifyItemRangeInserted(index, items.size());
    }

    /**
     * Unregisters every still-attached tracked holder from EventBus and then drops the list.
     */
    public void releaseAttachedHolders() {
        if (attachedHolders != null) {
            for (RecyclerView.ViewHolder holder : attachedHolders) {
                EventBusUtils.unregister(holder);
            }
            attachedHolders.clear();
        }
        attachedHolders = null;
    }

    public void removeFirstByHolderType(int holderType) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        int pos = -1;
        // The scan stops with no change at the first element that is not ClubListItemData, so only
        // a leading run of such items is searched.
        for (int i = 0; i < dataList.size(); i++) {
            T data = dataList.get(i);
            if (!(data instanceof ClubListItemData)) {
                return;
            }

            if (((ClubListItemData) data).getHolderType() == holderType) {
                pos = i;
                break;
            }
        }

        if (pos != -1) {
            dataList.remove(pos);
            // Refreshes the whole list rather than a single removed position.
            notifyDataSetChanged();
        }
    }

    public void removeRange(int position, int itemCount) {
        if (this.dataList != null) {
            // Clears positions position through position + itemCount - 1 through a subList view of
            // the backing list and sends no change notification of its own; a range outside the
            // list throws IndexOutOfBoundsException.
            this.dataList.subList(position, position + itemCount).clear();
        }
    }

    public void setData(List<T> data, boolean loadMore) {
        // Reset before the early return too, so even an empty load-more forces the 1216 start to
        // be found again.
        sectionStartPos = -1;
        if (loadMore) {
            if (data == null || data.isEmpty()) {
                return;
            }
            int count = this.getDataCount();
            // With existing data only the new range is notified; 20 items plus 5 new ones gives an
            // insertion at 20 covering 5 items, ahead of any footer.
            if (count > 0) {
                this.dataList.addAll(data);
                notifyItemRangeInserted(count, data.size());
            } else {
                this.dataList = data;
                notifyDataSetChanged();
            }
        } else {
            // A full load replaces the list object itself, null included, and refreshes
            // everything.
            this.dataList = data;
            notifyDataSetChanged();
        }
    }

    public void setFooter(boolean hasFooter, T footerData) {
        // When the flag does not change, nothing happens, so footerData is not updated in that
        // case either.
        if (this.hasFooter != hasFooter) {
            this.hasFooter = hasFooter;
            this.footerData = footerData;
            if (hasFooter) {
                // Called after hasFooter is set, so with 10 items the footer is inserted at
                // position 10.
                notifyItemInserted(getItemCount() - 1);
            } else {
                // After hasFooter is cleared, getItemCount() equals the old footer's index.
                notifyItemRemoved(getItemCount());
            }
        }
    }

    public ClubListAdapter<T> setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Returns the adapter for chaining; holders that were already registered stay with the
        // previous owner.
        this.lifecycleOwner = lifecycleOwner;
        return this;
    }

    public void setChannelId(String chanelId) {
        // Keeps channelId and the statistics rseat equal.
        this.channelId = chanelId;
        babelStatics.setRseat(chanelId);
    }

    public void insertAfterHolderType(int holderType, List<T> inserts) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        // 找到该类型连续区段的最后一个位置
        int findPos = -1;
        // Example: holder types [5, 7, 7, 9] with holderType 7 give findPos 2, and the inserts go
        // in at position 3.
        int len = dataList.size();
        for (int i = 0; i < len; i++) {
            T data = dataList.get(i);
            // The scan stops with no change at the first element that is not ClubListItemData,
            // just as removeFirstByHolderType does.
            if (!(data instanceof ClubListItemData)) {
                return;
            }

            if (((ClubListItemData) data).getHolderType() == holderType) {
                // A neighbour that is not ClubListItemData also ends the run.
                if (i + 1 >= len || !(dataList.get(i + 1) instanceof ClubListItemData)
                        || ((ClubListItemData) dataList.get(i + 1)).getHolderType() != holderType) {
                    findPos = i;
                    break;
                }
            }
        }

        if (findPos != -1 && inserts != null && !inserts.isEmpty()) {
            DebugLog.debug("ykdebug", "findPos: " + findPos + ", inserts.size = " + inserts.size());
            dataList.addAll(findPos + 1, inserts);
            notifyItemRangeInserted(findPos + 1, inserts.size());
        }
    }

    public void replaceFirstByHolderType(int holderType, T replace) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        int pos = -1;
        // Uses the same leading-run scan rule as removeFirstByHolderType.
        for (int i = 0; i < dataList.size(); i++) {
            T data = dataList.get(i);
            if (!(data instanceof ClubListItemData)) {
                return;
            }

            if (((ClubListItemData) data).getHolderType() == holderType) {
                pos = i;
                break;
            }
        }

        if (pos != -1) {
            dataList.set(pos, replace);
            // Only the replaced position is notified, so its holder is rebound in place.
            notifyItemChanged(pos);
        }
    }
}
