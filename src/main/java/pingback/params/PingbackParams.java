/*
 * Chainable holder of pingback query filters, with -1 defaults and a page size of 100.
 */
package pingback.params;

public class PingbackParams {
    /**
     * -1 marks a filter as unset; status starts at -2 instead, and neither status nor page has a
     * setter here, so both keep their defaults.
     */
    private int sourceType = -1;
    private int sourceId = -1;
    private int sourceSubtype = -1;
    private int channel = -1;
    private int eventType = -1;
    private int page = -1;
    private int status = -2;
    private int sequence = -1;
    private int pageSize = 100;

    /**
     * Every setter stores its value unchecked and returns this, so calls chain, as in new
     * PingbackParams().setChannel(3).setPageSize(20).
     */
    public PingbackParams setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public PingbackParams setSourceSubtype(int sourceSubtype) {
        this.sourceSubtype = sourceSubtype;
        return this;
    }

    public PingbackParams setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getStatus() {
        return status;
    }

    public int getChannel() {
        return channel;
    }

    public int getSequence() {
        return sequence;
    }

    public int getEventType() {
        return eventType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getSourceId() {
        return sourceId;
    }

    public PingbackParams setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    public int getPage() {
        return page;
    }

    public int getSourceSubtype() {
        return sourceSubtype;
    }

    public PingbackParams setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public PingbackParams setSourceType(int sourceType) {
        this.sourceType = sourceType;
        return this;
    }
}
