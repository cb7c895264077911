/*
 * Serializable, cloneable holder of one layout type string; clone returns a shallow Object.clone
 * copy.
 */
package org.velreren.basecore.card.model.item;

import java.io.Serializable;

public class CardLayoutStyle implements Serializable, Cloneable {
    public String layout_type;


    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
