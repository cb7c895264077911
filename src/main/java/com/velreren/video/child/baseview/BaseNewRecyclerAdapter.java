/*
 * Shows a list of items in a RecyclerView, with optional header views before it and an optional
 * footer item after it. Each data row's holder is built by reflection from a ViewHolderModel
 * looked up by view type. Adapter positions run headers first, then data rows, then the footer.
 * getItemViewType and bindHolder subtract the header count to reach a data index, and in infinite
 * mode they wrap that index modulo the list size. Binding also sets up click selection, lifecycle
 * observers and card pingbacks, with repeats filtered through pingbackCache. Attach hooks register
 * chosen holder types with the event bus so releaseHolders can unregister them.
 */
package com.velreren.video.child.baseview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.globals.AppContext;
import com.iqiyi.muses.scrap.DebugLog;
import com.velreren.video.child.annotation.model.ViewHolderModel;
import com.velreren.video.child.pingback.BabelStatics;
import app.log5.ListUtils;
import app.item.KnowledgeRecordHistoryItem;
import playertype.InnerTypeProvider;
import app.util6.EventBusUtils;
import app.util6.MarkUtil;
import app.util6.ParamBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;
import org.velreren.basecore.card.model.item._B;

public class BaseNewRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<T> dataList;
    private OnItemClickListener onItemClickListener;
    /**
     * Holders that registered with the event bus on attach. releaseHolders sets this to null, and
     * holders attached after that are no longer tracked.
     */
    private List<BaseNewViewHolder> holderList = new ArrayList();
    /**
     * Keyed by header view type. SparseArrayCompat keeps its keys sorted ascending, so keyAt(i)
     * gives the header shown at adapter position i.
     */
    private androidx.collection.SparseArrayCompat<View> headerViews = new androidx.collection.SparseArrayCompat<>();
    private boolean hasFooter;
    private T footerItem;
    private String pageName;
    /**
     * Maps a card's hashCode, or a holder's hashCode for non-card items, to the last position a
     * pingback was sent for. This filters out repeats when the same row is bound again.
     */
    private androidx.collection.ArrayMap<Integer, Integer> pingbackCache = new androidx.collection.ArrayMap<>();

    /**
     * Data index of the last clicked row. bindHolder uses it for the selected state, and
     * setDataWithHeaderCount seeds it.
     */
    private int currentPosition;
    /**
     * When true and data exists, getItemCount reports Integer.MAX_VALUE and data indices wrap
     * modulo the list size.
     */
    private boolean infinite = false;
    private LifecycleOwner lifecycleOwner;
    private boolean lifecycleEnabled = true;
    private boolean pingbackEnabled = true;
    private BabelStatics babelStatics = new BabelStatics();
    /**
     * Saved on attach so that header holders can be told to span the full width when bound.
     */
    private RecyclerView.LayoutManager layoutManager;

    public BaseNewRecyclerAdapter<T> setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        return this;
    }

    public BaseNewRecyclerAdapter<T> setLifecycleEnabled(boolean enabled) {
        lifecycleEnabled = enabled;
        return this;
    }

    /**
     * The holder is cast to LifecycleObserver without a check, so need may be true only for
     * holders that implement it; otherwise the cast throws ClassCastException.
     */
    private void registerLifecycleObserver(RecyclerView.ViewHolder viewHolder, boolean need) {
        if (lifecycleEnabled && lifecycleOwner != null && need) {
            lifecycleOwner.getLifecycle().addObserver((LifecycleObserver) viewHolder);
        }
    }

    // Fixed item view type; -1 and 1 resolve the type per item
    private int viewType;

    /**
     * Defaults to viewType 1, where types are resolved per Card, and an empty page name.
     */
    public BaseNewRecyclerAdapter(Context context) {
        this(context, 1, "");
    }

    public BaseNewRecyclerAdapter(Context context, int viewType) {
        this(context, viewType, "");
    }

    public BaseNewRecyclerAdapter(Context context, String pageName) {
        this(context, 1, pageName);
    }

    public BaseNewRecyclerAdapter(Context context, int viewType, String pageName) {
        // A null context falls back to the application context from AppContext.
        this.context = null == context ? AppContext.getContext() : context;
        this.viewType = viewType;

        setPageName(pageName);
    }

    public void setPingbackEnabled(boolean enabled) {
        pingbackEnabled = enabled;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
        // The page name becomes the rseat of babelStatics, which bindHolder hands to every
        // data-row holder.
        babelStatics.setRseat(pageName);
    }


    /**
     * position is a data index. Out-of-range values are ignored, but dataList must already be set
     * or size() throws.
     */
    public void setItem(T item, int position) {
        if (position >= 0 && position < dataList.size()) {
            dataList.set(position, item);
            notifyItemChanged(position);
        }
    }

    /** Redraws the item at position after its data was replaced in place (as setItem does). */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for StaggeredSpanViewHolder.applyFullSpan when header rows are bound.
        layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // Wraps any existing span lookup. Headers and the default footer type -9 take the
            // whole row, so with span count 3 they return 3. Other rows defer to the previous
            // lookup, or take 1 span.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (headerViews.get(viewType) != null) {
                        return gridLayoutManager.getSpanCount();
                    } else if (viewType == -9) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (spanSizeLookup != null) {
                        return spanSizeLookup.getSpanSize(position);
                    }
                    return 1;
                }
            });

            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }

        // If no owner was set, the RecyclerView's context is used when it is a LifecycleOwner, so
        // lifecycle-aware holders still get one.
        if (lifecycleOwner == null && recyclerView.getContext() instanceof LifecycleOwner) {
            setLifecycleOwner((LifecycleOwner) recyclerView.getContext());
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder(viewHolder, position, null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        bindHolder(holder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Header types reuse the stored View directly, with no inflation, wrapped in a
        // StaggeredSpanViewHolder.
        if (headerViews.get(viewType) != null) {
            return new StaggeredSpanViewHolder(headerViews.get(viewType)) {
            };
        }

        DebugLog.d("CARTOON_INIT", "BaseNewRecyclerAdapter onCreateViewHolder() " + viewType);

        // The view type selects a model that names the layout and the holder class to build.
        ViewHolderModel viewHolderModel = ViewHolderUtils.getViewHolder(viewType);
        int layoutId = viewHolderModel.getLayoutId();
        // A negative layout id means the layout is looked up by name; getIdentifier returns 0 when
        // no layout of that name exists.
        if (layoutId < 0) {
            int id = AppContext.getContext().getResources().getIdentifier(viewHolderModel.getLayout(), "layout", AppContext.getContext().getPackageName());
            layoutId = id;
            DebugLog.d("CARTOON_INIT", "BaseNewRecyclerAdapter layoutId =  " + layoutId);
        }

        View layout = LayoutInflater.from(context).inflate(layoutId, parent, false);
        viewHolder = newViewHolder(layout, viewHolderModel.getClassName());
        // Stamps the adapter-wide viewType field on the holder, not the per-row viewType parameter
        // passed to this method.
        if (viewHolder != null) {
            ((BaseNewViewHolder) viewHolder).setViewType(this.viewType);
        }
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only holders of these listed item types are registered with the event bus. They are
        // tracked for releaseHolders only when register returns non-null, and the tracked holder
        // is cast to BaseNewViewHolder.
        if ((holder.getItemViewType() == 1107 || holder.getItemViewType() == 55 || holder.getItemViewType() == 1121
                || holder.getItemViewType() == 1122 || holder.getItemViewType() == 1148 ||
                holder.getItemViewType() == 509 || holder.getItemViewType() == 999 || holder.getItemViewType() == 1114
                || holder.getItemViewType() == 551 || holder.getItemViewType() == 596 || holder.getItemViewType() == 624 || holder.getItemViewType() == 633 || holder.getItemViewType() == 11||holder.getItemViewType() == 1151||holder.getItemViewType() == 1203||holder.getItemViewType() == 1204||holder.getItemViewType() == 815||holder.getItemViewType() == 915) && null != EventBusUtils.register(holder)) {
            if (holderList != null) {
                holderList.add((BaseNewViewHolder) holder);
            }
        }

        // Holders implementing AttachListener are told when their view enters the window; the
        // detach hook below mirrors this.
        if(holder instanceof AttachListener){
            (( AttachListener)holder).onViewAttachedToWindow();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if(holder instanceof AttachListener){
            (( AttachListener)holder).onViewDetachedFromWindow();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Recycling a type-999 holder posts an event with limit 4218 and the holder's adapter
        // position. That position can be RecyclerView.NO_POSITION (-1) once the item has been
        // removed.
        if (holder.getItemViewType() == 999) {
            DebugLog.i("wqr", "onViewRecycled---" + holder.getAdapterPosition());
            EventBusUtils.post(new ParamBuilder<>().setLimit(4218).setValue(holder.getAdapterPosition()));
        }

        // Lets the holder drop per-item state before it is reused.
        if (holder instanceof BaseNewViewHolder) {
            ((BaseNewViewHolder) holder).onViewRecycled();
        }
    }

    private int getDataCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Loads the class by name through the context's class loader and calls its (Context, View)
     * constructor. A missing class, missing constructor, throwing constructor or failed cast to
     * BaseNewViewHolder is logged, and null is returned.
     */
    private RecyclerView.ViewHolder newViewHolder(View layout, String className) {

        try {
            Class<?> clazz = context.getClassLoader().loadClass(className);
            Class[] clazzParams = {Context.class, View.class};

            Constructor<?> constructor = clazz.getDeclaredConstructor(clazzParams);
            Object[] argObjets = {context, layout};
            return (BaseNewViewHolder) constructor.newInstance(argObjets);

        } catch (Exception e) {
            e.printStackTrace();
            // Unwraps the exception thrown inside the holder constructor so that its own stack
            // trace is logged.
            if (e instanceof InvocationTargetException) {
                Log.e("qibabu", Log.getStackTraceString(((InvocationTargetException) e).getTargetException()));
            }
        }
        return null;
    }

    /**
     * Headers fill adapter positions 0 to headerViews.size() - 1.
     */
    private boolean isHeaderPosition(int position) {
        return position < headerViews.size();
    }

    /**
     * Footer-type rows bind footerItem at the raw adapter position. Data rows bind the item at the
     * wrapped data index. Header rows only have full span applied.
     */
    private void bindHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder == null) {
            return;
        }

        // A non-empty payload list selects the partial-bind overload of bindView.
        boolean isPayload = payloads != null && !payloads.isEmpty();
        if (!isHeaderPosition(position)) {

            BaseNewViewHolder viewHolder = (BaseNewViewHolder) holder;
            // Any row whose resolved type is -9 or one of these listed types receives footerItem
            // instead of a data item, whether or not it is the last row.
            if (getItemViewType(position) == -9 || getItemViewType(position) == 699 || getItemViewType(position) == 6999 || getItemViewType(position) == 1174) {
                if (!isPayload) {
                    viewHolder.bindView(footerItem, position);
                } else {
                    viewHolder.bindView(footerItem, position, payloads);
                }
            } else {
                // Runs on every bind. The standard LifecycleRegistry ignores an observer that is
                // already added, so rebinding does not add it twice.
                registerLifecycleObserver(viewHolder, viewHolder.isNeedLifecycleObserver());
                // Example: with 2 headers, adapter position 5 becomes data index 3.
                final int dataPosition = position - headerViews.size();
                viewHolder.setBabelStatics(babelStatics);
                if (dataList != null && dataList.size() > 0) {
                    // The modulo matters only in infinite mode: with 4 items, data index 10 maps
                    // to item 2. In finite mode the index is already below the size.
                    T t = dataList.get(dataPosition % dataList.size());
                    if (onItemClickListener != null) {
                        // Selection is applied only when a click listener is set. Clicking updates
                        // currentPosition, but other rows show the new selected state only after
                        // they are rebound.
                        viewHolder.itemView.setSelected(currentPosition == dataPosition);
                        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                onItemClickListener.onItemClick(view, dataPosition);
                                currentPosition = dataPosition;
                            }
                        });
                    }

                    if (!isPayload) {
                        viewHolder.bindView(dataList.get(dataPosition % dataList.size()), dataPosition);
                    } else {
                        viewHolder.bindView(dataList.get(dataPosition % dataList.size()), dataPosition, payloads);
                    }

                    // This passes the adapter position to getItemViewType, so the type checked
                    // here belongs to this row.
                    if (getItemViewType(position) == 11) {
                        // Pingbacks go out only for type-11 rows, using the wrapped index, and
                        // only while pingbackEnabled is true.
                        int bindPosition = dataPosition % dataList.size();
                        if (pingbackEnabled) {
                            sendPingback(t, bindPosition, viewHolder);
                        }
                    }

                }
            }
        } else if (holder instanceof StaggeredSpanViewHolder) {
            ((StaggeredSpanViewHolder) holder).applyFullSpan(layoutManager);
        }
    }


    /**
     * For a _B holding a card, the card's show_order replaces the position and the card's hash is
     * the cache key. A plain Card uses its own hash with the given position, and any other item is
     * keyed by the holder's hash. Example: a card bound twice at 3 sends one pingback, and binding
     * it later at 5 sends another.
     */
    private void sendPingback(T item, int position, BaseNewViewHolder<T> holder) {

        Card card = null;
        if (item instanceof _B) {
            _B cardItem = (_B) item;
            if (cardItem.card != null) {
                position = cardItem.card.show_order;
                card = cardItem.card;
            }
        } else if (item instanceof Card) {
            card = (Card) item;
        }
        if (card != null) {
            if (pingbackCache.get(card.hashCode()) == null || position != pingbackCache.get(card.hashCode())) {
                pingbackCache.put(card.hashCode(), position);
                holder.sendCardPingback(position, card);
            }
        } else {
            if (pingbackCache.get(holder.hashCode()) == null || position != pingbackCache.get(holder.hashCode())) {
                pingbackCache.put(holder.hashCode(), position);
                holder.sendNonCardPingback(position, item);
            }
        }
    }


    /**
     * Receives the data index, that is, the adapter position minus the header count.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Each new header gets key -10 minus the current count: -10, -11, -12. Keys sort ascending, so
     * the most recently added header is shown first. isRestHeader clears existing headers, so
     * numbering starts again at -10.
     */
    public void addHeaderView(View view, boolean isRestHeader) {
        if (isRestHeader) {
            headerViews.clear();
        }
        // header view type keys start at -10 and count down
        int index = -headerViews.size() - 10;
        headerViews.put(index, view);
        notifyItemRangeChanged(0, headerViews.size());
    }

    /**
     * direction is used directly as the header's view-type key. Putting the same View under the
     * same key returns early, and isClear drops every other header first.
     */
    public void setHeaderView(View view, boolean isClear, int direction) {
        View headerView = headerViews.get(direction);
        if (headerView != null && headerView.equals(view)) {
            return;
        }
        if (isClear) {
            headerViews.clear();
        }
        headerViews.put(direction, view);
        notifyItemRangeChanged(0, headerViews.size());
    }

    public void clearHeaderViews() {
        // Off the main thread this only logs; the headers are still cleared.
        if (!MarkUtil.isMainThread()) {
            Log.e("BaseNewRecyclerAdapter", "[TEST]clearHeaderView not in main-thread");
        }
        // The removal is notified before clearing, while headerViews.size() still holds the number
        // of removed rows.
        notifyItemRangeRemoved(0, headerViews.size());
        headerViews.clear();
    }

    public List<T> getDataList() {
        return dataList;
    }

    /**
     * Returns null while the footer is hidden, even if footerItem is still stored.
     */
    public T getFooterItem() {
        if (hasFooter) {
            return footerItem;
        }
        return null;
    }


    public int getHeaderCount() {
        return headerViews.size();
    }

    public boolean hasHeaders() {
        return !headerViews.isEmpty();
    }

    public boolean hasFooter() {
        return hasFooter;
    }

    /**
     * Header and footer rows count too, so headers alone are enough to make this true.
     */
    public boolean shouldSendPingback() {
        return pingbackEnabled && getItemCount() != 0;
    }

    /**
     * Unregisters every tracked holder and releases those of type 999. It then sets holderList to
     * null, so holders attached later are not tracked and a second call does nothing.
     */
    public void releaseHolders() {
        if (holderList != null) {
            for (BaseNewViewHolder holder : holderList) {
                holder.unRegisterEventBus();
                EventBusUtils.unregister(holder);
                if (holder.getItemViewType() == 999) {
                    holder.relese();
                }
            }
            holderList.clear();
        }
        holderList = null;
    }

    public void setBabelStatics(BabelStatics babelStatics) {
        this.babelStatics = babelStatics;
    }

    /**
     * Keeps the caller's list reference and refreshes the whole adapter.
     */
    public void setData(List<T> dataList) {
        setDataInternal(dataList, false);
    }

    /**
     * position is stored as the selected data index before the refresh.
     */
    public void setDataWithHeaderCount(List<T> dataList, int position) {
        this.currentPosition = position;
        setDataInternal(dataList, false);
    }

    /**
     * When appending, a null or empty list is ignored. Existing rows get a range insert after the
     * headers and old items: with 2 headers and 5 items, adding 3 gives notifyItemRangeInserted(7,
     * 3). Otherwise the list is created if needed and fully refreshed. Appending writes into the
     * list last passed to setData.
     */
    public void setDataInternal(List<T> dataList, boolean isNeedAdd) {
        if (isNeedAdd) {
            if (dataList == null || dataList.isEmpty()) {
                return;
            }

            int dataCount = getDataCount();
            if (dataCount > 0) {
                this.dataList.addAll(dataList);
                notifyItemRangeInserted(dataCount + headerViews.size(), dataList.size());
            } else {
                if (this.dataList == null) {
                    this.dataList = new ArrayList<>();
                }
                this.dataList.addAll(dataList);
                notifyDataSetChanged();
            }
        } else {
            this.dataList = dataList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // In infinite mode the reported count stays at Integer.MAX_VALUE, so headers and footer
        // are not added on top.
        if (infinite && getDataCount() > 0)
            return Integer.MAX_VALUE;

        // Example: 5 items, 2 headers and a footer give 8.
        return (dataList == null ? 0 : dataList.size()) + headerViews.size() + (hasFooter ? 1 : 0);
    }

    /**
     * Passing isPingback as true turns pingbacks off, and false turns them on.
     */
    public void setDataWithPingback(List<T> dataList, boolean isNeedAdd, boolean isPingback) {
        setPingbackEnabled(!isPingback);
        setDataInternal(dataList, isNeedAdd);
    }

    /**
     * Sends no change notification; the caller must notify the adapter.
     */
    public void setDataDirect(List<T> dataList) {
        this.dataList = dataList;
    }

    /**
     * Headers return their key. The last row returns the footer's type when a footer is shown.
     * Other rows are resolved by the viewType mode: -1 asks the item through InnerTypeProvider, 1
     * reads the Card, and the listed ids may map special items to other types. Any other mode
     * returns viewType as is.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHeaderPosition(position)) {
            return headerViews.keyAt(position);
        } else if (hasFooter && position == getItemCount() - 1) {
            // A Card footer takes its own subshow_type as its row type instead of -9.
            if (footerItem != null && footerItem instanceof Card) {
                return ((Card) footerItem).subshow_type;
            }
            return -9;
        }
        position -= headerViews.size();
        switch (viewType) {
            case -1:
                // Items must implement InnerTypeProvider, since the cast is unchecked. The index
                // wraps modulo the size only in infinite mode.
                return ViewHolderUtils.getViewHolderOfItem((InnerTypeProvider) (infinite && !ListUtils.isEmpty(dataList) ? dataList.get(position % dataList.size()) : dataList.get(position))).getType();
            case 1:
                return ViewHolderUtils.getViewHolderForCard((Card) (infinite && !ListUtils.isEmpty(dataList) ? dataList.get(position % dataList.size()) : dataList.get(position))).getType();
            case 1269:
            case 1264:
            case 1265:
                // _B items with _id "placeId", "title" or "card_919", and
                // KnowledgeRecordHistoryItem entries of type 1, map to special types. An empty
                // list falls through the next group to default and returns viewType.
                if (!ListUtils.isEmpty(dataList)) {
                    if (dataList.get(position) instanceof _B && "placeId".equals(((_B) dataList.get(position))._id)) {
                        return -11;
                    }
                    if (dataList.get(position) instanceof _B && "title".equals(((_B) dataList.get(position))._id)) {
                        return -14;
                    }
                    if (dataList.get(position) instanceof _B && "card_919".equals(((_B) dataList.get(position))._id)) {
                        return 919;
                    }
                    if (dataList.get(position) instanceof KnowledgeRecordHistoryItem && ((KnowledgeRecordHistoryItem) dataList.get(position)).getType() == 1) {
                        return -13;
                    }
                    return viewType;
                }
            // Same checks as the group above, except that "title" maps to -12 here instead of -14.
            case 1237:
            case 1238:
            case 1239:
                if (!ListUtils.isEmpty(dataList)) {
                    if (dataList.get(position) instanceof _B && "placeId".equals(((_B) dataList.get(position))._id)) {
                        return -11;
                    }
                    if (dataList.get(position) instanceof _B && "title".equals(((_B) dataList.get(position))._id)) {
                        return -12;
                    }
                    if(dataList.get(position) instanceof KnowledgeRecordHistoryItem && ((KnowledgeRecordHistoryItem) dataList.get(position)).getType() == 1) {
                        return -13;
                    }
                    if (dataList.get(position) instanceof _B && "card_919".equals(((_B) dataList.get(position))._id)) {
                        return 919;
                    }
                    return viewType;
                }
            default:
                return viewType;
        }
    }

    /**
     * With noAnim false the list is swapped with no notification, so the caller must notify the
     * adapter.
     */
    public void setDataAndRefresh(List<T> dataList, boolean noAnim) {
        this.dataList = dataList;
        if (noAnim) {
            notifyDataSetChanged();
        }
    }

    /**
     * hasFooter is changed before notifying. When showing the footer, 5 items with no headers give
     * a count of 6, so the insert is at 5. When hiding it, the count drops back to 5, which is the
     * old footer index. If the state is unchanged and shown, the item is replaced and its row
     * refreshed; if unchanged and hidden, footerItem is left as it was.
     */
    public void setFooterItem(boolean isNeedShowfooter, T footerItem) {
        if (!MarkUtil.isMainThread()) {
            Log.e("BaseNewRecyclerAdapter", "[TEST]setFooterItem not in main-thread");
        }
        DebugLog.d("BaseNewRecyclerAdapter", "setFooterItem:" + this.hasFooter + " isNeedShowfooter:" + isNeedShowfooter);
        if (this.hasFooter != isNeedShowfooter) {
            this.hasFooter = isNeedShowfooter;
            this.footerItem = footerItem;
            if (isNeedShowfooter) {
                notifyItemInserted(getItemCount() - 1);
            } else {
                notifyItemRemoved(getItemCount());
            }
        } else if (isNeedShowfooter) {
            this.footerItem = footerItem;
            int footerPosition = getItemCount() - 1;
            if (footerPosition >= 0) {
                notifyItemChanged(footerPosition);
            }
        }
    }

    /**
     * Stored as the "gameid" extra on babelStatics, the object shared with bound holders.
     */
    public void setGameId(String gameId) {
        babelStatics.putExtra("gameid", gameId);
    }

    /**
     * Sends no notification; getItemCount changes only once the adapter is refreshed.
     */
    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }
}
