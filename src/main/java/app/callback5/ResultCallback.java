package app.callback5;

/** Callback that receives an integer result. */
public interface ResultCallback {
    void onResult(int result);
}
