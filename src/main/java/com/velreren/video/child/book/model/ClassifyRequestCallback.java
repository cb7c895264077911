package com.velreren.video.child.book.model;

import com.velreren.video.child.httpmanager.IRequestCallBack;

/**
 * Answer to BookClassifyDataModel's tag request: parses the tags from the answer text, keeps them
 * in the model and hands them to the model's callback while the model is not released.
 */
class ClassifyRequestCallback implements IRequestCallBack<String> {
    final BookClassifyDataModel model;

    ClassifyRequestCallback(BookClassifyDataModel model) {
        this.model = model;
    }

    @Override
    public void onSuccess(int key, String result) {
        model.filterTags = model.parseTags(result);
        if (model.callback != null) {
            model.callback.notifyTagsUpdata(model.filterTags);
        }
    }

    @Override
    public void onFail(int key, Object error) {
    }
}
