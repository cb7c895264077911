/*
 * Serializable holder for a flat list of DiscoverObject entries and a map from Integer keys to
 * lists of them; both start empty rather than null.
 */
package org.velreren.android.corejar.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class DiscoverInfo implements Serializable {

    public ArrayList<DiscoverObject> discoverObjects = new ArrayList<DiscoverObject>();
    public HashMap<Integer, ArrayList<DiscoverObject>> objectsByType = new HashMap<Integer, ArrayList<DiscoverObject>>();
}
