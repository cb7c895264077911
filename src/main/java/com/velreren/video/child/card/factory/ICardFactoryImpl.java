package com.velreren.video.child.card.factory;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velreren.video.child.card.model.CardViewHolder;

/**
 * Base factory that owns one LayoutInflater per instance; subclasses that do not override
 * createHolder return null.
 */
public abstract class ICardFactoryImpl implements CardFactory {
	
    /** inflater */
    public LayoutInflater inflater;
    
    protected ArrayMap<Class,View> viewCache = new ArrayMap<Class, View>();

    public ICardFactoryImpl(Context context){
        // Instance fields start as null, so this check always passes and the inflater is always
        // created here.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
    }

    @Override
    public CardViewHolder createHolder(Context context) {
        // Null means this factory builds no holder, and callers must handle that.
        return null;
    }

    @Override
    public CardViewHolder createHolder(Context context, ViewGroup parent) {
        return null;
    }

    /**
     * Inflates a factory's row layout; a parent lends the layout's root its layout parameters
     * without attaching the row to it, and a null parent leaves them unset.
     */
    protected View inflateView(Context context, int layoutId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutId, parent, false);
    }
}
