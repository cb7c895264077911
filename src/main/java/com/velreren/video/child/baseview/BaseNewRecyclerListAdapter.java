/*
 * Shows an AsyncListDiffer's current list in a RecyclerView, with header views before it and an
 * optional footer item after it. The differ sends its change notifications to this adapter through
 * AdapterListUpdateCallback. getItemCount, getItemViewType and bindHolder all read the differ's
 * current list, with headers first, then rows, then the footer. Row holders are built by
 * reflection from a ViewHolderModel keyed by view type. A fixed set of holder types is registered
 * with the event bus on attach and tracked in holderList.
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
import com.velreren.video.child.annotation.model.ViewHolderModel;
import com.velreren.video.child.pingback.BabelStatics;
import app.log5.ListUtils;
import logging.Logger;
import app.util6.CardAdapter;
import app.util6.EventBusUtils;
import app.util6.ParamBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.card.model.Card;

public class BaseNewRecyclerListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the current list. AsyncListDiffer computes diffs on a background thread and applies
     * the result to this adapter on the main thread.
     */
    private androidx.recyclerview.widget.AsyncListDiffer<T> asyncDiffer;
    private Context context;
    private List<T> dataList;
    private List<BaseNewViewHolder> holderList = new ArrayList();
    /**
     * Keyed by header view type, sorted ascending, so keyAt(i) gives the header at adapter
     * position i.
     */
    private androidx.collection.SparseArrayCompat<View> headerViews = new androidx.collection.SparseArrayCompat<>();
    private boolean hasFooter;
    private T footerItem;
    private String pageName;
    private androidx.collection.ArrayMap<Integer, Integer> pingbackCache = new androidx.collection.ArrayMap<>();

    private boolean infinite = false;
    private LifecycleOwner lifecycleOwner;
    private boolean lifecycleEnabled = true;
    private boolean pingbackEnabled = true;
    private BabelStatics babelStatics = new BabelStatics();

    public BaseNewRecyclerListAdapter<T> setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        return this;
    }

    /**
     * The holder is cast to LifecycleObserver without a check, so need may be true only for
     * holders that implement it.
     */
    private void registerLifecycleObserver(RecyclerView.ViewHolder viewHolder, boolean need) {
        if (lifecycleEnabled && lifecycleOwner != null && need) {
            lifecycleOwner.getLifecycle().addObserver((LifecycleObserver) viewHolder);
        }
    }

    // Fixed item view type; 1 resolves the type per card
    private int viewType;

    private final androidx.recyclerview.widget.AsyncListDiffer.ListListener<T> diffCallbackBuilder = new androidx.recyclerview.widget.AsyncListDiffer.ListListener<T>() {
        @Override
        public void onCurrentListChanged(List<T> previousList, List<T> currentList) {
        }
    };

    public BaseNewRecyclerListAdapter(Context context) {
        // Defaults to card-based type resolution (1), an empty page name and CardAdapter as the
        // item diff callback.
        this(context, 1, "", new CardAdapter());
    }


    public BaseNewRecyclerListAdapter(Context context, int viewType, String pageName, androidx.recyclerview.widget.DiffUtil.ItemCallback<T> callback) {
        this.context = null == context ? AppContext.getContext() : context;
        this.viewType = viewType;
        setPageName(pageName);
        // The callback decides item identity and content equality for diffs, and this adapter
        // receives the resulting insert, remove, move and change notifications.
        asyncDiffer = new androidx.recyclerview.widget.AsyncListDiffer<>(new androidx.recyclerview.widget.AdapterListUpdateCallback(this), new androidx.recyclerview.widget.AsyncDifferConfig.Builder<>(callback).build());
        asyncDiffer.addListListener(diffCallbackBuilder);
        dataList = new ArrayList<>();
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
        babelStatics.setRseat(pageName);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // Headers and the default footer type -9 fill the whole row, so with span count 2 they
            // return 2. Other rows use the previous lookup, or take 1 span.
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

        // Without an explicit owner, the RecyclerView's context is used when it is a
        // LifecycleOwner.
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
        // Header types reuse their stored View in a plain anonymous ViewHolder, with no inflation.
        if (headerViews.get(viewType) != null) {
            return new RecyclerView.ViewHolder(headerViews.get(viewType)) {
            };
        }

        Logger.info("CARTOON_INIT", "BaseNewRecyclerAdapter", " onCreateViewHolder() ", viewType);

        ViewHolderModel viewHolderModel = ViewHolderUtils.getViewHolder(viewType);
        // A view type with no registered model produces a null holder.
        if (viewHolderModel != null) {
            int layoutId = viewHolderModel.getLayoutId();
            // A negative id means the layout is looked up by name; getIdentifier returns 0 if none
            // matches.
            if (layoutId < 0) {
                int id = AppContext.getContext().getResources().getIdentifier(viewHolderModel.getLayout(), "layout", AppContext.getContext().getPackageName());
                layoutId = id;
            }

            View layout = LayoutInflater.from(context).inflate(layoutId, parent, false);
            viewHolder = newViewHolder(layout, viewHolderModel.getClassName());
        }
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Only these listed types register with the event bus, and they are tracked only when
        // register returns non-null.
        if ((holder.getItemViewType() == 1107 || holder.getItemViewType() == 55 || holder.getItemViewType() == 1121
                || holder.getItemViewType() == 1122 || holder.getItemViewType() == 1148 ||
                holder.getItemViewType() == 509 || holder.getItemViewType() == 999 || holder.getItemViewType() == 1114
                || holder.getItemViewType() == 551) && null != EventBusUtils.register(holder)) {
            if (holderList != null) {
                holderList.add((BaseNewViewHolder) holder);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Recycling a type-999 holder posts an event with limit 4218 and its adapter position,
        // which may be NO_POSITION (-1).
        if (holder.getItemViewType() == 999) {
            Logger.log("wqr", "onViewRecycled---" + holder.getAdapterPosition());
            EventBusUtils.post(new ParamBuilder<>().setLimit(4218).setValue(holder.getAdapterPosition()));
        }

        if (holder instanceof BaseNewViewHolder) {
            ((BaseNewViewHolder) holder).onViewRecycled();
        }
    }


    /**
     * Builds the holder through its (Context, View) constructor. Any failure, including a cast to
     * BaseNewViewHolder that fails, is logged and null is returned.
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
            if (e instanceof InvocationTargetException) {
                Log.e("qibabu", Log.getStackTraceString(((InvocationTargetException) e).getTargetException()));
            }
        }
        return null;
    }

    private boolean isHeaderPosition(int position) {
        return position < headerViews.size();
    }

    private void bindHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder == null) {
            return;
        }

        boolean isPayload = payloads != null && !payloads.isEmpty();
        if (!isHeaderPosition(position)) {
            BaseNewViewHolder viewHolder = (BaseNewViewHolder) holder;
            // Rows of these types bind footerItem at the raw adapter position instead of a list
            // item.
            if (getItemViewType(position) == -9 || getItemViewType(position) == 699 || getItemViewType(position) == 6999 || getItemViewType(position) == 1174) {
                if (!isPayload) {
                    viewHolder.bindView(footerItem, position);
                } else {
                    viewHolder.bindView(footerItem, position, payloads);
                }
            } else {
                registerLifecycleObserver(viewHolder, viewHolder.isNeedLifecycleObserver());
                // Example: with 1 header, adapter position 4 becomes data index 3.
                final int dataPosition = position - headerViews.size();
                viewHolder.setBabelStatics(babelStatics);
                // Binds only when the differ holds items. The modulo wraps the index in infinite
                // mode: with 3 items, index 7 maps to item 1.
                if (asyncDiffer.getCurrentList() != null && asyncDiffer.getCurrentList().size() > 0) {
                    T t = asyncDiffer.getCurrentList().get(dataPosition % asyncDiffer.getCurrentList().size());

                    if (!isPayload) {
                        viewHolder.bindView(asyncDiffer.getCurrentList().get(dataPosition % asyncDiffer.getCurrentList().size()), dataPosition);
                    } else {
                        viewHolder.bindView(asyncDiffer.getCurrentList().get(dataPosition % asyncDiffer.getCurrentList().size()), dataPosition, payloads);
                    }
                }
            }
        }
    }

    public boolean isPingbackEnabled() {
        return pingbackEnabled;
    }

    @Override
    public int getItemCount() {
        // In infinite mode with items present the count is Integer.MAX_VALUE, so headers and
        // footer are not added on top.
        if (infinite && !ListUtils.isEmpty(asyncDiffer.getCurrentList()))
            return Integer.MAX_VALUE;

        // Example: 4 diffed items, 1 header and a footer give 6.
        return (asyncDiffer.getCurrentList() == null ? 0 : asyncDiffer.getCurrentList().size()) + headerViews.size() + (hasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Headers return their key; the last row returns the footer's subshow_type when it is a
        // Card, or -9 otherwise.
        if (isHeaderPosition(position)) {
            return headerViews.keyAt(position);
        } else if (hasFooter && position == getItemCount() - 1) {
            if (footerItem != null && footerItem instanceof Card) {
                return ((Card) footerItem).subshow_type;
            }
            return -9;
        }
        position -= headerViews.size();
        // Only mode 1 resolves the type per item, by casting it to Card; every other mode returns
        // the fixed viewType.
        switch (viewType) {
            case 1:
                return ViewHolderUtils.getViewHolderForCard((Card) (infinite && !ListUtils.isEmpty(asyncDiffer.getCurrentList()) ? asyncDiffer.getCurrentList().get(position % asyncDiffer.getCurrentList().size()) : asyncDiffer.getCurrentList().get(position))).getType();
        }
        return viewType;
    }
}
