package app.constants;

import functional.Supplier2;

/**
 * Supplies the same string on every call, for settings that are fixed once given (the plugin
 * flag, the MAC address).
 */
public class StringSupplier implements Supplier2<String> {

    private final String value;

    public StringSupplier(String value) {
        this.value = value;
    }

    @Override
    public String get() {
        return value;
    }
}
