package paycallback;

/** Sets the pay module up; run once, before the first cashier opens (see {@link InitRegistry}). */
public interface InitCallback {
    void init();
}
