/*
 * Records a named event with a timestamp, plus an optional duration and note, alongside the
 * AppDetails fields.
 */
package app.stats2;

public class TaggedRecord extends AppDetails {
    private String name;
    private long timestamp;
    private long duration = 0;
    private String note = null;

    /**
     * This short form leaves duration at 0 and note at null, so readers should treat those values
     * as absent.
     */
    public TaggedRecord(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    public TaggedRecord(String name, long timestamp, long duration, String note) {
        this.name = name;
        this.timestamp = timestamp;
        this.duration = duration;
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    public long getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
