/*
 * Holds one resource entry filled from the id, resource and model_list keys; the final getters
 * return the stored fields as they are, without copying.
 */
package app.resource2;

import app.serialization.FieldName;
import java.util.List;

public final class ResourceItem {

    @FieldName("id")
    private Long id;

    @FieldName("resource")
    private String resource;

    @FieldName("model_list")
    private List<NetworkLibModel> modelList;

    public final Long getId() {
        return this.id;
    }

    public final List<NetworkLibModel> getModelList() {
        return this.modelList;
    }

    public final String getResource() {
        return this.resource;
    }
}
