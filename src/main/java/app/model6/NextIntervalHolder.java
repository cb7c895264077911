/*
 * Carries a nullable next_interval value, named for serialization through FieldName, with a getter
 * only.
 */
package app.model6;

import app.serialization.FieldName;

public final class NextIntervalHolder {
    @FieldName("next_interval")
    private Long nextInterval;

    public final Long getNextInterval() {
        return this.nextInterval;
    }
}
