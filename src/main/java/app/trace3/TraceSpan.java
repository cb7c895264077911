/*
 * Holds one span's timing: only the first non-zero start and end times are kept, and finish turns
 * them into a duration and resets both.
 */
package app.trace3;

public class TraceSpan {
    private String name;
    private long startTime = 0L;
    private long endTime = 0L;
    private long durationMs = 0L;
    private boolean ended = false;
    private long markerTime = 0L;
    private String extraInfo = null;

    TraceSpan(String spanName) {
        this.name = spanName;
    }

    public long getDurationMs() {
        return this.durationMs;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public long getMarkerTime() {
        return this.markerTime;
    }

    public String getName() {
        return this.name;
    }

    public boolean isEnded() {
        return this.ended;
    }

    public void finish() {
        this.ended = true;
        // Duration is 0 when either time is unset; e.g. start 1000 and end 1250 give 250. Both
        // times are then zeroed while ended stays true.
        this.durationMs = (this.endTime <= 0L || this.startTime <= 0L) ? 0L : this.endTime - this.startTime;
        this.endTime = 0L;
        this.startTime = 0L;
    }

    public void setEndTime(long endTime) {
        // Later calls are ignored until finish clears endTime back to 0.
        if (this.endTime == 0L) {
            this.endTime = endTime;
        }
    }

    public void setStartTime(long startTime) {
        if (this.startTime == 0L) {
            this.startTime = startTime;
        }
    }
}
