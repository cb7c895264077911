package http3;

/**
 * Callback2 base whose onSuccess does nothing; subclasses implement handleResult and onFailed.
 */
public abstract class TypedCallback<T, M> implements Callback2<T> {

    @Override
    public void onSuccess(T result) {

    }

    public abstract void handleResult(T data, M modelResult);
}
