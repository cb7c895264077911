/*
 * Holds one page of resources mapped from the resource_list and next_interval keys, exposed
 * through read-only getters.
 */
package app.resource2;

import app.serialization.FieldName;
import java.util.List;

public final class ResourcePage {

    @FieldName("resource_list")
    private List<ResourceItem> resourceList;

    @FieldName("next_interval")
    private Long nextInterval;

    public final Long getNextInterval() {
        return this.nextInterval;
    }
    
    public final List<ResourceItem> getResourceList() {
        return this.resourceList;
    }
}
