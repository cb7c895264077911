/*
 * Creates card view holders for cards stored in a SparseArray keyed by an int. The card's
 * subshow_type picks a factory class, and getOrCreateFactory builds it by reflection with the
 * application context and caches it per key, so later holders for that key reuse one factory.
 * show_type 700 creates holders with the parent ViewGroup; any other show_type is logged and uses
 * the context-only overload. A missing card or an unmapped sub type yields null.
 */
package com.velreren.video.child.card;

import android.content.Context;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.velreren.video.child.card.factory.HomeLibEditCardFactory;
import com.velreren.video.child.card.factory.HomeUgcCardFactory;
import com.velreren.video.child.card.factory.ICardFactory;
import com.velreren.video.child.card.model.AbstractCardViewHolder;
import com.velreren.video.child.card.model.BaseCardViewHolder;
import logging.Logger;

import logging.DebugLog;
import org.velreren.basecore.card.model.Card;

import java.lang.reflect.Constructor;

public class ProductBuild {

    //实现享元模式的Map
    private static SparseArray<ICardFactory> factoryCache = new SparseArray<>();

    public static AbstractCardViewHolder getTypeViewHolder(Context mContext, int binders, SparseArray rowsCache, ViewGroup parent) {
        BaseCardViewHolder holder = null;

        Card card = null;
        // The instanceof test also rejects a missing entry and any non-Card value, and both end in
        // a null return below.
        if (rowsCache.get(binders) instanceof Card) {
            card = (Card) rowsCache.get(binders);
        }
        if (null == card) {
            DebugLog.e("ProductBuild", "getTypeViewHolder: null == currentCard");
            return holder;
        }

        switch (card.show_type) {
            case 700: {
                ICardFactory factory = getFactoryForSubShowType(mContext, binders, card.subshow_type);

                if (null != factory) {
                    holder = factory.createCardViewHolder(mContext, parent);
                }
                break;
            }
            default: {
                Logger.e("ProductBuild", "currentCard.show_type=" + card.show_type + ",card is not defined");
                ICardFactory factory = getFactoryForSubShowType(mContext, binders, card.subshow_type);
                if (null != factory){
                    holder = factory.createCardViewHolder(mContext);
                }
                break;
            }
        }
        return holder;
    }

    private static ICardFactory getFactoryForSubShowType(Context mContext, int binders, int subShowType) {
        ICardFactory cardFactory = null;
        switch (subShowType) {
            // Sub types 18 and 1801 share one factory; anything other than 18, 1801 and 19 returns
            // null, which leads to a null holder.
            case 18:
            case 1801:
                cardFactory = getOrCreateFactory(mContext, binders, HomeLibEditCardFactory.class);
                break;
            case 19:
                cardFactory = getOrCreateFactory(mContext, binders, HomeUgcCardFactory.class);
                break;
            default:
                break;
        }
        return cardFactory;
    }

    private static ICardFactory getOrCreateFactory(Context mContext, int binders, Class C) {
        String defaultFactoryName = C.getName();
        DebugLog.d("ProductBuild", "getFlyWeightFactory: defaultFactoryName=" + defaultFactoryName);

        //享元模式
        ICardFactory factory = null;
        if (factoryCache.get(binders) == null) {
            Class<?> clazz;
            try {
                clazz = Class.forName(defaultFactoryName);
                // The factory class must declare a constructor taking exactly one Context; the
                // application context is passed, not the caller's.
                Constructor<?> mConstructor = clazz.getDeclaredConstructor(new Class[]{Context.class});
                factory = (ICardFactory) mConstructor.newInstance(new Object[]{mContext.getApplicationContext()});
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            DebugLog.d("ProductBuild", "getFlyWeightFactory: factory=" + factory);
            // A failed construction caches null, and since SparseArray.get also returns null for
            // it, the next call for this key tries again.
            factoryCache.put(binders, factory);
        } else {
            factory = factoryCache.get(binders);
        }
        return factory;
    }
}
