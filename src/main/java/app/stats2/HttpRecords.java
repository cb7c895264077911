/*
 * Holds a list of HttpModel entries, exposed through a single getter.
 */
package app.stats2;

import com.velreren.qyapm.agent.android.model.HttpModel;

import java.util.List;

public class HttpRecords {
    private List<HttpModel> models;

    public List<HttpModel> getModels() {
        return models;
    }
}
