package com.velreren.video.child.mvp.filter;

import com.velreren.video.child.httpmanager.IRequestCallBack;

/**
 * Answer of the filter tag request of {@link FilterDataModel}: the reply's tag groups become the
 * model's filter map; when the reply can't be read or the request fails, the built-in groups are
 * used. The groups then go to the listener (none once the model was released).
 */
class FilterTagCallback implements IRequestCallBack<Object> {

    private final FilterDataModel model;

    FilterTagCallback(FilterDataModel model) {
        this.model = model;
    }

    @Override
    public void onSuccess(int key, Object result) {
        if (result != null) {
            model.parseFilterTags(String.valueOf(result));
        }
        if (model.filterMap == null || model.filterMap.isEmpty()) {
            model.initDefaultFilters();
        }
        if (model.listener != null) {
            model.listener.notifyTagsUpdata(model.filterMap);
        }
    }

    @Override
    public void onFail(int key, Object error) {
        model.initDefaultFilters();
        if (model.listener != null) {
            model.listener.notifyTagsUpdata(model.filterMap);
        }
    }
}
