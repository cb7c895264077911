package com.iqiyi.muses.data.template;

import java.io.Serializable;

/**
 * Common base of the editor's template data (album templates and the like): kept serializable
 * so a template can travel in an intent; each template makes its own deep copy in clone().
 */
public abstract class BaseTemplateBean implements Serializable, Cloneable {
}
