package app.promo;

/**
 * What a message panel reports back to the panel manager that hosts it: a key saying what the
 * user chose (256 hide this panel, 257 hide the network tip, 258 show loading, 260 hide the VIP
 * panel, 261 hide the tip, 262 show the audio panel) and any arguments that go with it.
 */
public interface BusinessCallback {

    void onBusinessCallback(int key, Object... param);
}
