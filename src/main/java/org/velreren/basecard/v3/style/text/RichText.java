package org.velreren.basecard.v3.style.text;

import java.util.ArrayList;
import java.util.List;

/**
 * A meta's text after its spans were parsed: the lines to draw, each as styled text.
 */
public class RichText {

    private final List<CharSequence> lines = new ArrayList<>();

    public void addLine(CharSequence line) {
        lines.add(line);
    }

    public List<CharSequence> getLines() {
        return lines;
    }

    public boolean isEmpty() {
        return lines.isEmpty();
    }
}
