/*
 * Holds one effect entry, with each field bound to a serialized key through @FieldName and
 * conversion delegated to EffectAdapter through @TypeAdapter. id and type come from EffectBase;
 * property starts as "" and applyTargetType as 2 on a new instance.
 */
package app.download.effect;

import com.iqiyi.muses.data.adapter.EffectAdapter;

import app.serialization.FieldName;
import app.serialization.TypeAdapter;

@TypeAdapter(EffectAdapter.class)
public class EffectItem extends EffectBase {
    @FieldName("effect_id")
    public String effectId;
    @FieldName("effect_type")
    public int effectType;
    @FieldName("change_type")
    public int changeType;
    @FieldName("value")
    public double value;
    @FieldName("path")
    public String path;
    @FieldName("name")
    public String name;
    @FieldName("outer_id")
    public int outerId;
    @FieldName("muses_res_id")
    public String musesResId;
    @FieldName("property")
    public String property = "";
    @FieldName("apply_target_type")
    public int applyTargetType = 2;
}
