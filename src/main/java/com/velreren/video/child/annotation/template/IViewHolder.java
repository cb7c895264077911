package com.velreren.video.child.annotation.template;

import com.velreren.video.child.annotation.model.ViewHolderModel;

import java.util.Map;

/**
 * One module's table of card view types: loadInto puts each type's holder class and layout into
 * the given map, keyed by the view type.
 */
public interface IViewHolder {
    void loadInto(Map<Integer, ViewHolderModel> viewHolderMap);
}
