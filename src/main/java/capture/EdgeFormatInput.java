/*
 * Immutable value holder that pairs a DelegatingConsumer edge with an integer format. Equality and
 * hashing use both fields, so it compares equal to any InputHolder.EdgeFormat that has the same
 * pair.
 */
package capture;

import app.listener.DelegatingConsumer;

final class EdgeFormatInput extends InputHolder.EdgeFormat {
    private final DelegatingConsumer<InputHolder.Packet> edge;
    private final int format;

    EdgeFormatInput(DelegatingConsumer<InputHolder.Packet> delegatingConsumer, int i) {
        // The edge must be non-null because equals, hashCode and toString call methods on it; the
        // format has no range check.
        if (delegatingConsumer == null) {
            throw new NullPointerException("Null edge");
        }
        this.edge = delegatingConsumer;
        this.format = i;
    }

    @Override
    DelegatingConsumer<InputHolder.Packet> getEdge() {
        return this.edge;
    }

    @Override
    int getFormat() {
        return this.format;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Comparison goes through the abstract getters, so another EdgeFormat subclass with an
        // equal edge and the same format counts as equal.
        if (obj instanceof InputHolder.EdgeFormat) {
            InputHolder.EdgeFormat edgeFormat = (InputHolder.EdgeFormat) obj;
            if (this.edge.equals(edgeFormat.getEdge()) && this.format == edgeFormat.getFormat()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The int multiply wraps around on overflow; equal objects still get equal hashes because
        // both fields feed into the result.
        return ((this.edge.hashCode() ^ 1000003) * 1000003) ^ this.format;
    }

    public String toString() {
        return "In{edge=" + this.edge + ", format=" + this.format + "}";
    }
}
