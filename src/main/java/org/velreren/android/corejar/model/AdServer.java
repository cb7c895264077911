/*
 * Serializable model holding only a priority, which starts at 100.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;

public class AdServer implements Serializable {
    private static final long serialVersionUID = -494774261190365075L;

    public int priority = 100;

    public AdServer() {

    }
}
