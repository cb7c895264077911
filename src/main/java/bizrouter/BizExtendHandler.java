package bizrouter;

import android.content.Context;
import android.os.Bundle;

import org.velreren.video.router.registry.RegistryBean;

/**
 * A business's own router for registry entries the route table does not hold: the router asks
 * each one whether it takes an entry, and the first that does opens it.
 */
public interface BizExtendHandler {

    /**
     * Whether this handler opens the entry.
     */
    boolean canHandle(RegistryBean registry);

    /**
     * Opens the entry; registryJson is its registry JSON and extras the route's extras.
     */
    void handle(Context context, RegistryBean registry, String registryJson, Bundle extras);
}
