package app.passport.editinfo;

/**
 * A screen that takes the outcome of an avatar or nickname upload from the edit view holder: the
 * uploaded avatar's URL, or the nickname that was refused.
 */
public interface ResultCallback {
    void onResult(String result);
    void onError(String nick);
}
