/*
 * Generic RecyclerView adapter that builds each row's holder by reflection from the model
 * registered for its view type and binds it through AbstractViewHolder. Display mode 1 makes the
 * list an endless loop: it reports Integer.MAX_VALUE rows and maps positions modulo the real size;
 * otherwise an optional footer slot follows the items. As a download callback it gets progress
 * messages through the DownloadHandler set up in registerHandler and rebinds matching rows with
 * the progress as payload. Two sets track bound holders and EventBus-tied holders so release can
 * recycle and unregister them; release leaves both sets null.
 */
package org.teldetix.video.cartoon.adapter;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velreren.video.child.annotation.model.ViewHolderModel;
import com.velreren.video.child.baseview.BaseNewRecyclerAdapter;
import com.velreren.video.child.baseview.ViewHolderUtils;
import com.velreren.video.child.data.UserControlDataOperator;
import com.velreren.video.child.model.UsercontrolDataNew;
import logging.Logger;

import app.download.panel2.DownloadCallback2;
import app.download.panel2.DownloadHandler;
import app.download2.DownloadModuleHelper;
import logging.Logger2;
import app.util6.EventBusUtils;
import app.util6.TextHelper;
import app.util6.ToastUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.globals.AppContext;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;
import org.velreren.basecore.card.model.unit.EVENT;
import org.velreren.video.module.download.exbean.DownloadObject;

public class RecycleListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DownloadCallback2 {

        private Context context;
        private List<T> items;
        private boolean showFooter;
        private T footerItem;
        /**
         * -1 means nothing is selected; rows compare it to their position on bind, modulo the item
         * count in display mode 1.
         */
        public int selectedPosition = -1;
        /**
         * Passed as the int argument to every reflectively created holder's (View, int)
         * constructor.
         */
        private int holderArg = -1;
        private boolean editMode = false;
        /**
         * Forwarded to bindItemState; only setItemOffset and clearItems change it.
         */
        private int itemOffset = 0;
        private BaseNewRecyclerAdapter.OnItemClickListener itemListener;
        /**
         * 1 selects the looping mode used by getItemCount, getItem and bindHolder; any other value
         * gives a plain list with an optional footer.
         */
        private int displayMode = 0;
        /**
         * Holders to unregister from EventBus in release: selected audio episode holders whose
         * registration returned non-null, and every CardSub511ViewHolder bound.
         */
        private Set<AbstractViewHolder> activeHolders = new HashSet<>();
        /**
         * Every holder bound and not yet recycled; release calls onViewRecycled on whatever
         * remains.
         */
        private Set<AbstractViewHolder> attachedHolders = new HashSet<>();
        /**
         * 1 means each row's type comes from its Card through ViewHolderUtils; any other value is
         * returned as the type of every non-footer row.
         */
        private int viewType;
        /**
         * Created lazily by registerHandler and nulled by release.
         */
        private DownloadHandler refreshHandler;



        public RecycleListAdapter(Context context, int viewType, int arg) {
            items = new ArrayList<T>();
            this.holderArg = arg;
            this.context = context;
            this.viewType = viewType;
        }

        /**
         * Loads the named class and calls its declared (View, int) constructor with the inflated
         * view and holderArg. The class must extend AbstractViewHolder; a missing class, a missing
         * constructor or a failed cast is logged and null is returned.
         */
        private RecyclerView.ViewHolder createViewHolder(View v, String className) {
            try {
                Class<?> cls = Class.forName(className);
                Constructor<?> constructor = cls.getDeclaredConstructor(new Class[]{View.class, int.class});
                Object[] params = {v, holderArg};
                return (AbstractViewHolder) constructor.newInstance(params);
            } catch (Exception e) {
                Logger.e("RecycleListAdapter", Log.getStackTraceString(e));
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Shared by both onBindViewHolder overloads; null or empty payloads mean a full bind. In
         * loop mode with 5 items and selectedPosition 2, position 7 gives 7 % 5 = 2 and counts as
         * selected; selectedPosition -1 gives -1 in Java, so no row matches.
         */
        private void bindHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
            boolean hasPayload = payloads != null && !payloads.isEmpty();

            AbstractViewHolder viewHolder = (AbstractViewHolder) holder;
            // Null once release has run, so binds after release are not tracked.
            if (attachedHolders != null) {
                attachedHolders.add(viewHolder);
            }

            // display mode 1 loops the list, so positions are compared modulo the real size
            boolean isSelectedPos = (displayMode == 1) ?
                    position % items.size() == selectedPosition % items.size() :
                    selectedPosition == position;

            if (viewHolder instanceof AudioEpisodeItemViewHolder) {
                // An audio holder is registered with EventBus only while it is at the selected
                // position, and it is tracked only when registration returns non-null.
                if (isSelectedPos && activeHolders != null && EventBusUtils.register(viewHolder) != null) {
                    activeHolders.add(viewHolder);
                }
            } else if (viewHolder instanceof CardSub511ViewHolder) {
                if (activeHolders != null) {
                    activeHolders.add(viewHolder);
                }
            }

            // Any row of type 701, or the last row while the footer shows, is bound with
            // footerItem and a count of 1, skipping item state and click handling.
            if (getItemViewType(position) == 701
                    || (showFooter && position == getItemCount() - 1)) {
                viewHolder.bind(footerItem, position, 1, displayMode);
            } else {
                if (!hasPayload) {
                    viewHolder.bind(getItem(position), position, getItemCount(), displayMode);
                } else {
                    viewHolder.bindWithPayloads(getItem(position), position, getItemCount(), displayMode, payloads);
                }

                // EpisodeItemHolder gets the adapter count, which includes the footer or is
                // Integer.MAX_VALUE in loop mode; other holders get the real item count.
                int gridSize = (viewHolder instanceof EpisodeItemHolder) ? getItemCount() : items.size();
                viewHolder.bindItemState(getItem(position), isSelectedPos, editMode,
                        position, itemOffset, gridSize);

                // Click handling is wired only when an item listener is present; the selected flag
                // here uses plain position equality, not the modulo match above.
                if (itemListener != null) {
                    viewHolder.itemView.setSelected(selectedPosition == position);
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reports the position captured when this row was bound.
                            itemListener.onItemClick(v, position);
                        }
                    });
                }
            }
        }

        /**
         * Removes, in place from the given list, each _B item whose _id equals the _id of a
         * forbidden album, and returns that same list. With no forbidden albums or a null list
         * nothing changes; items of other types are kept.
         */
        private List filterForbidden(List<T> items) {
            List<UsercontrolDataNew.FobiddenAlbum> albums = UserControlDataOperator.getInstance().getForbiddenAlbums();
            if (items != null && !TextHelper.isListEmpty(albums)) {
                Iterator<T> iterator = items.iterator();
                while (iterator.hasNext()) {
                    T item = iterator.next();
                    if (item instanceof _B) {
                        for (UsercontrolDataNew.FobiddenAlbum album : albums) {
                            if (album != null && album._id.equals(((_B) item)._id)) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                }
            }
            return items;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder(holder, position, null);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List<Object> payloads) {
            bindHolder(holder, position, payloads);
        }

        /**
         * Looks up the ViewHolderModel for the view type in ViewHolderUtils, inflates its layout
         * (resolved by name when the model has no layout id) and creates the view holder class
         * named by the model.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
            ViewHolderModel viewHolderModel = ViewHolderUtils.getViewHolder(viewType);
            int layoutId = viewHolderModel.getLayoutId();
            if (layoutId < 0) {
                layoutId = AppContext.getAppContext().getResources()
                        .getIdentifier(viewHolderModel.getLayout(), "layout", AppContext.getAppContext().getPackageName());
            }
            // attachToRoot is false so RecyclerView attaches the view itself; holderArg reaches
            // the holder through createViewHolder.
            return createViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false),
                    viewHolderModel.getClassName());
        }

        /**
         * Lets the holder release its row and drops it from attachedHolders so release does not
         * recycle it a second time; activeHolders keeps it.
         */
        @Override public void onViewRecycled(RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            if (holder instanceof AbstractViewHolder) {
                AbstractViewHolder viewHolder = (AbstractViewHolder) holder;
                viewHolder.onViewRecycled();
                if (attachedHolders != null) {
                    attachedHolders.remove(viewHolder);
                }
            }
        }

        @Override
        public int getItemCount() {
            // In loop mode the footer is ignored. Example: 3 items with a footer give 4; the same
            // list in mode 1 gives Integer.MAX_VALUE; no items give 0 in either mode, plus 1 for a
            // shown footer outside mode 1.
            if (displayMode == 1) return TextHelper.isListEmpty(items) ? 0 : Integer.MAX_VALUE;
            return (TextHelper.isListEmpty(items) ? 0 : items.size()) + (showFooter ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            // A Card footer takes its type from subshow_type; any other footer falls through to
            // the item lookup below.
            if (showFooter && position == getItemCount() - 1 && footerItem instanceof Card) {
                return ((Card) footerItem).subshow_type;
            }
            // Type 1 requires the items to be Card instances, since each one is cast to choose its
            // holder model.
            return (viewType != 1) ? viewType :
                    ViewHolderUtils.getViewHolderForCard((Card) getItem(position)).getType();
        }

        /**
         * Outside loop mode the position indexes the list directly. In loop mode it wraps: with 3
         * items, position 7 maps to 7 % 3 = 1.
         */
        public T getItem(int position) {
            if (displayMode != 1)
                return items.get(position);

            int realSize = items.size();
            int realPos = position >= realSize ? position % realSize : position;
            return items.get(realPos);
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public boolean isEditMode() {
            return editMode;
        }

    /**
     * Every item is cast to _B. A row matches when the task's albumId and tvId equal, under
     * TextHelper.contentEquals, the album_id and tv_id in the item's click event data, which are
     * read as empty strings when the event or data is missing. Each match is notified with
     * task.progress as payload, which bindHolder routes to bindWithPayloads.
     */
    public void refreshProgress(DownloadObject task, int pos) {
        for (int i = 0; i < items.size(); i++) {
            _B subItem = (_B) items.get(i);
            EVENT event = subItem.click_event;
            String accurateId = (event != null && event.data != null) ? event.data.album_id : "";
            String showId = (event != null && event.data != null) ? event.data.tv_id : "";
            boolean isSameAlbum = TextHelper.contentEquals(task.albumId, accurateId);
            boolean isSameShow = TextHelper.contentEquals(task.tvId, showId);
            if (isSameAlbum && isSameShow) {
                notifyItemChanged(i, task.progress);
            }
        }
    }

    @Override
    public void updateDownload(DownloadObject task) {
        refreshProgress(task, -1);
    }

    /**
     * Reuses the existing handler if there is one, points its callback at this adapter, adds it to
     * the download module's main UI handlers and sends it an initial empty message.
     */
    public void registerHandler() {
        if (refreshHandler == null) {
            refreshHandler = new DownloadHandler();
        }
        refreshHandler.setCallback(this);
        DownloadModuleHelper.addMainUiHandler(refreshHandler);
        refreshHandler.sendEmptyMessage(6);
    }


    /**
     * Tears down in order: clears the rows, detaches and empties the download handler, resets the
     * selection, recycles holders still attached and unregisters tracked holders from EventBus.
     * Both holder sets end null, so later binds stop tracking holders.
     */
    public void release() {
        items.clear();
        notifyDataSetChanged();
        DownloadModuleHelper.removeMainUiHandler(refreshHandler);
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
            refreshHandler.setCallback(null);
        }
        refreshHandler = null;
        selectedPosition = -1;
        if (attachedHolders != null) {
            for (AbstractViewHolder v : attachedHolders) {
                v.onViewRecycled();
            }
            attachedHolders.clear();
        }
        attachedHolders = null;
        if (activeHolders != null) {
            for (AbstractViewHolder v : activeHolders) {
                v.unRegisterEventBus();
                EventBusUtils.unregister(v);
            }
            activeHolders.clear();
        }
        activeHolders = null;

    }

    /**
     * Also resets edit mode and item offset, unlike setItems, which keeps them.
     */
    public void clearItems() {
        items.clear();
        editMode = false;
        itemOffset = 0;
        notifyDataSetChanged();
        selectedPosition = -1;
    }

    /**
     * A null or empty list is ignored and the current rows stay; clearItems is the way to empty
     * the adapter. With needCheckForbidden the caller's own list loses its forbidden albums before
     * being copied in.
     */
    public void setItems(List<T> list, boolean needCheckForbidden) {
        if (list == null || list.size() == 0) return;

        Logger2.info("RecycleListAdapter", list.size());
        if (needCheckForbidden) {
            list = filterForbidden(list);
        }
        if (items != null) {
            int oldSize = items.size();
            items.clear();
            // The removal notice for the old range is followed by a full data-set change once the
            // new items are added.
            notifyItemRangeRemoved(0, oldSize);
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

        /**
         * Shows a short toast warning that device storage is low.
         */
        @Override
        public void onLowStorage() {
            ToastUtils.showShortText("容量空间已不足15M，为保护您的设备，请清理后继续");
        }

        @Override
        public void onErrorCode(int code) {

        }

        @Override
        public void onClear() {

        }

        /**
         * msg.obj must be a DownloadObject. Starting, waiting, downloading, failed and finished
         * tasks refresh matching rows; any other status goes to onClear, and onRefresh runs after
         * either branch. Both of those are empty here.
         */
        @Override
        public void onProgressMessage(Message msg) {
            if(msg != null) {
                DownloadObject task = (DownloadObject) msg.obj;
                if (task != null) {
                    Logger2.debug("Allegro", "refreshSingleView # progress", task.progress);
                    switch (task.status) {
                        case STARTING:
                        case WAITING:
                        case DOWNLOADING:
                        case FAILED:
                        case FINISHED:
                            refreshProgress(task, msg.arg1);
                            break;
                        default:
                            onClear();
                            break;
                    }
                    onRefresh();
                }
            }
        }

        @Override
        public void setLoading(boolean show) {

        }

        @Override
        public void onRefresh() {

        }

        @Override
        public void onFinish() {

        }

        /**
         * Turning the footer on or off notifies the inserted or removed last slot, then rebinds
         * the last real item, since its bind receives getItemCount, which has changed. Example:
         * with 4 items, showing the footer makes the count 5, inserts slot 4 and changes item 3;
         * hiding it brings the count back to 4, removes slot 4 and changes item 3.
         */
        public void setFooter(boolean isNeedShowfooter, T footerItem) {
            Logger2.info("BaseNewRecyclerAdapter", "setFooterItem:", showFooter, " isNeedShowfooter:", isNeedShowfooter);

            if (showFooter != isNeedShowfooter) {
                showFooter = isNeedShowfooter;
                this.footerItem = footerItem;
                // -1 when there are no items, so no item is rebound.
                int tag = TextHelper.isListEmpty(items) ? -1 : items.size() - 1;
                if (showFooter) {
                    notifyItemInserted(getItemCount() - 1);
                } else {
                    notifyItemRemoved(getItemCount());
                }
                if (tag >= 0) {
                    notifyItemChanged(tag);
                }
            } else if (isNeedShowfooter) {
                // Footer already shown: only its slot is rebound with the new item.
                this.footerItem = footerItem;
                notifyItemChanged(getItemCount() - 1);
            } else {
                // Footer hidden and staying hidden: the item is kept for when the footer is shown.
                this.footerItem = footerItem;
            }

        }

        /**
         * No notify here, nor in setItemOffset or setDisplayMode; rows pick up the new value on
         * their next bind.
         */
        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
        }

        public void setItemOffset(int itemOffset) {
            this.itemOffset = itemOffset;
        }

        public void setDisplayMode(int displayMode) {
            this.displayMode = displayMode;
        }

        /**
         * Rebinds every row so the old and new selections both redraw.
         */
        public void setSelectedPosition(int position) {
            selectedPosition = position;
            Logger2.info("RecycleListAdapter setPosition ", position);
            notifyDataSetChanged();
        }

    }
