package pagemodule;

/**
 * The result callback of the page module's movie subscription: told once the subscription was
 * added or cancelled, or that it failed.
 */
public interface ClubAiImageViewModel {

    void onSuccess();

    void onFail();
}
