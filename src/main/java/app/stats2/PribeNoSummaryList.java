/*
 * Carries the PribeNoSummaryModel list given at construction. The list is stored and returned as
 * is, so changes made through either reference are shared.
 */
package app.stats2;

import com.velreren.qyapm.agent.android.model.PribeNoSummaryModel;

import java.util.List;

public class PribeNoSummaryList {
    private List<PribeNoSummaryModel> pribeNoSummaries;

    public PribeNoSummaryList(List<PribeNoSummaryModel> pribeNoSummaries) {
        this.pribeNoSummaries = pribeNoSummaries;
    }

    public List<PribeNoSummaryModel> getPribeNoSummaries() {
        return pribeNoSummaries;
    }
}
