package effect.model;

import app.download.effect.EffectBase;

/**
 * An effect drawn from an external texture (effect_type 19); it adds no fields of its own, and an
 * empty one stands for an effect that could not be read.
 */
public class TextureEffect extends EffectBase {
}
