package app.login2;

/**
 * Told once a saved user has been taken in: after the account's cookies are written and the
 * user's change has been sent out.
 */
public interface MivoViaPreSubmitEvent {
    void onComplete();
}
