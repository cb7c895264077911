/*
 * Base for DNS stores that keep a next store, set through setDelegate, so stores can be linked
 * into chains.
 */
package dns.resolver;

public abstract class DnsCacheChain implements DnsCacheStore {
    DnsCacheStore delegate;

    public DnsCacheStore getDelegate() {
        return delegate;
    }

    public void setDelegate(DnsCacheStore delegate) {
        this.delegate = delegate;
    }
}
