/*
 * Wraps the PribeNoModel list passed to the constructor; the getter returns that same list
 * reference.
 */
package app.stats2;

import com.velreren.qyapm.agent.android.model.PribeNoModel;

import java.util.List;

public class PribeNoList {
    private List<PribeNoModel> bizTraces;

    public PribeNoList(List<PribeNoModel> bizTraces) {
        this.bizTraces = bizTraces;
    }

    public List<PribeNoModel> getBizTraces() {
        return bizTraces;
    }
}
