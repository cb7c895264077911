/*
 * Holds the serialized id and type fields that EffectItem inherits.
 */
package app.download.effect;

import app.serialization.FieldName;

public abstract class EffectBase {
    @FieldName("id")
    public String id;
    @FieldName("type")
    public String type;
}
