package com.velreren.video.child.book.pageflip;

/**
 * The reader's login listener: a login, logout or change of the user's info (VIP state) can change
 * what the book's pages allow, so the book is loaded again at the current page.
 */
class LoginListener implements login.LoginListener {
    final BookReadingActivity activity;

    LoginListener(BookReadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void login() {
        activity.reloadBook();
    }

    @Override
    public void logout() {
        activity.reloadBook();
    }

    @Override
    public void onLoginUserInfoChanged() {
        activity.reloadBook();
    }
}
