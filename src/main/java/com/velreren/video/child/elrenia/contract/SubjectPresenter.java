package com.velreren.video.child.elrenia.contract;

/**
 * Loads the subject list page for a SubjectView.
 */
public interface SubjectPresenter {

    /** Sends the page request; the result goes to the view's showPage or showMessage. */
    void start();

    /** Cancels the request in flight and drops the view. */
    void release();
}
