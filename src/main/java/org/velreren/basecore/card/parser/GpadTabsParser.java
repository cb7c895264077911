package org.velreren.basecore.card.parser;

import org.velreren.basecore.card.model.block.Tab;

/**
 * Parses the tabs of a card on the pad (gpad) layout; they have the same form as the phone's tabs.
 */
public class GpadTabsParser extends TabParser<Tab> {

    public GpadTabsParser(ParserHolder parserHolder) {
        super(parserHolder);
    }
}
