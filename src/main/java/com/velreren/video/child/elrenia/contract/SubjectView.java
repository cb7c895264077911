package com.velreren.video.child.elrenia.contract;

import org.velreren.basecore.card.model.Page;

/**
 * The subject list screen as its presenter sees it.
 */
public interface SubjectView {

    /** An empty message stands for the generic network error. */
    void showMessage(String message);

    void showPage(Page page);
}
