/*
 * Builds CardLayoutStyle objects from JSON by copying only the "layout_type" string; the inherited
 * parseList and parseMap call newInstance and then fillFrom once for each element.
 */
package app.card.parser;

import org.json.JSONObject;
import org.velreren.basecore.card.model.item.CardLayoutStyle;

/**
 * Parser for {@link CardLayoutStyle}.
 */
public class CardLayoutStyleParser<T extends CardLayoutStyle> extends BaseParser<T> {

    public CardLayoutStyleParser(ParserHolder holder) {
        super(holder);
    }

    @Override
    public T newInstance() {
        return (T) new CardLayoutStyle();
    }

    @Override
    public T fillFrom(T target, JSONObject json, Object model) {
        if (target instanceof CardLayoutStyle) {
            CardLayoutStyle layoutStyle = (CardLayoutStyle) target;
            // A null json returns the empty instance rather than null, so the caller still gets an
            // object whose layout_type is unset.
            if (json == null) return (T) layoutStyle;
            layoutStyle.layout_type = json.optString("layout_type");
            return (T) layoutStyle;
        }
        // Reached only when target is not a CardLayoutStyle; since T extends CardLayoutStyle, that
        // happens only for a null target.
        return null;
    }
}
